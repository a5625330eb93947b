/*
 * Turns a list of Collage_Img_Model entries into album rows. Each row is inflated from the layout
 * id given to the constructor, or a recycled row is reused; the entry's name is set as text and
 * its file path is loaded as a centre-cropped image. A tap reports the row position to whatever
 * Interface_On_Album is set when the tap happens.
 */
package calranix.camera.blurcamera.App_Collage.Collage_Section.Collage_photopicker.Collage_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import calranix.camera.blurcamera.App_Collage.Collage_Section.Collage_photopicker.Collage_model.Collage_Img_Model;
import calranix.camera.blurcamera.App_Collage.Collage_Section.Collage_photopicker.Collage_myinterface.Interface_On_Album;
import calranix.camera.blurcamera.R;

/**
 * Album grid of the collage picker: the first image and the folder name of each album. A tap
 * reports the album's position.
 */
public class Collage_Img_Album_Adapter extends ArrayAdapter<Collage_Img_Model> {
    /**
     * Layout for each new row; it must contain the imageAlbum and txtNameAlbum views that getView
     * looks up.
     */
    private final int Var_layout;
    private Interface_On_Album Var_on_Item;

    public Collage_Img_Album_Adapter(Context context, int layout, ArrayList<Collage_Img_Model> data) {
        super(context, layout, data);
        Var_layout = layout;
    }

    public void setVar_on_Item(Interface_On_Album onItem) {
        Var_on_Item = onItem;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list offers no recycled view, so every binding must
        // overwrite all row content.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(Var_layout, parent, false);
        Collage_Img_Model item = getItem(position);
        ImageView imageAlbum = view.findViewById(R.id.imageAlbum);
        TextView txtNameAlbum = view.findViewById(R.id.txtNameAlbum);
        txtNameAlbum.setText(item.getVar_name());
        // Glide drops any earlier load aimed at this ImageView, so a recycled row shows the
        // placeholder rather than the previous album while this one loads.
        Glide.with(getContext()).load(item.getVar_pathFile()).placeholder(R.drawable.place_holder_gallery).centerCrop().into(imageAlbum);
        // The listener field is read at tap time, so a listener set after binding still works;
        // each bind replaces the click listener with one holding this binding's position.
        view.setOnClickListener(v -> {
            if (Var_on_Item != null) {
                Var_on_Item.OnItemAlbumClick(position);
            }
        });
        return view;
    }
}
