/*
 * Shows the photos of one album, one row per Collage_Img_Model, each loaded from its file path as
 * a centre-cropped image with a placeholder. Rows come from the constructor's layout id or are
 * recycled. A tap hands the bound model itself, not its position, to the Interface_On_List_Album
 * current at tap time.
 */
package calranix.camera.blurcamera.App_Collage.Collage_Section.Collage_photopicker.Collage_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import calranix.camera.blurcamera.App_Collage.Collage_Section.Collage_photopicker.Collage_model.Collage_Img_Model;
import calranix.camera.blurcamera.App_Collage.Collage_Section.Collage_photopicker.Collage_myinterface.Interface_On_List_Album;
import calranix.camera.blurcamera.R;

/**
 * Photo grid of one album in the collage picker. A tap reports the photo.
 */
public class Collage_Img_List_Album_Adapter extends ArrayAdapter<Collage_Img_Model> {
    /**
     * Layout for each new row; it must contain the imageItem view.
     */
    private final int Var_layout;
    private Interface_On_List_Album Var_on_List_Album;

    public Collage_Img_List_Album_Adapter(Context context, int layout, ArrayList<Collage_Img_Model> data) {
        super(context, layout, data);
        Var_layout = layout;
    }

    public void setVar_on_List_Album(Interface_On_List_Album onListAlbum) {
        Var_on_List_Album = onListAlbum;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when offered, so the image load and click listener below must
        // be applied on every bind.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(Var_layout, parent, false);
        // Captured for the click listener, so a tap reports the model bound at that moment, even
        // after the row is recycled and rebound.
        final Collage_Img_Model item = getItem(position);
        ImageView imageItem = view.findViewById(R.id.imageItem);
        Glide.with(getContext()).load(item.getVar_pathFile()).placeholder(R.drawable.place_holder_gallery).centerCrop().into(imageItem);
        // Read at tap time, so setting the listener late still works; without one, taps are
        // ignored.
        view.setOnClickListener(v -> {
            if (Var_on_List_Album != null) {
                Var_on_List_Album.OnItemListAlbumClick(item);
            }
        });
        return view;
    }
}
