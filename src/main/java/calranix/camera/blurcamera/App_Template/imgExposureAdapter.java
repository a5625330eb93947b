/*
 * A RecyclerView adapter for the list of exposure image names. Each row loads a thumbnail through
 * Glide and, when tapped, records the chosen category and file in static Utils fields before
 * starting the picker screen. The category is read from HindiUtils.Tabid at Utils.position each
 * time, so it follows whichever tab is current when the row binds or is tapped.
 */
package calranix.camera.blurcamera.App_Template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import calranix.camera.blurcamera.App_Image_Picker.Image_Picker_Activity;
import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.Utils.Utils;

/**
 * Shows the exposure images of the current tab. Each item is an image file name inside the
 * category folder HindiUtils.Tabid.get(Utils.position). Tapping an item stores the category and
 * the file name in Utils.itemnm and Utils.imgbgnmae and opens Image_Picker_Activity.
 */
public class imgExposureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context c;
    /**
     * Glide is tied to this activity, so its loads follow the activity's lifecycle.
     */
    Activity act;
    /**
     * Each entry is a bare file name, which is added to the category path to build the URL.
     */
    ArrayList<String> list;

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView img;
        LinearLayout rootview;

        public MyHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            rootview = itemView.findViewById(R.id.rootview);
        }
    }

    public imgExposureAdapter(Context c, Activity act, ArrayList<String> list) {
        this.c = c;
        this.act = act;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one layout, so viewType is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_video_list, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderr, final int posi) {
        // The cast holds because onCreateViewHolder only ever returns a MyHolder.
        MyHolder holder = (MyHolder) holderr;

        try {
            // The thumbnail path is Utils.base + "explosure/" + category + "/thumb/" + name. Any
            // exception leaves the placeholder or the earlier image in place.
            Glide.with(act).load(Utils.base + "explosure/" + HindiUtils.Tabid.get(Utils.position) + "/thumb/" + list.get(posi)).centerCrop().placeholder(R.drawable.place_holder_gallery).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.img);
        } catch (Exception e) {
        }

        // posi is the position at bind time. A fresh listener is set on each bind, so a recycled
        // row acts for its new item.
        holder.rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // These two fields must be set before the activity starts, because the picker
                    // receives no extras and reads them from Utils.
                    Utils.itemnm = HindiUtils.Tabid.get(Utils.position);
                    Utils.imgbgnmae = list.get(posi);
                    Intent i = new Intent(c, Image_Picker_Activity.class);
                    c.startActivity(i);
                } catch (Exception e) {
                    Toast.makeText(c, "Something Went Wrong..", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of failing.
        return list != null ? list.size() : 0;
    }
}
