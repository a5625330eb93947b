/*
 * Supplies grid cells, each an ImageView filled by a center-cropped Glide load from a file path.
 * The two-argument constructor stores the path list on the instance and also in the static
 * galleryFiles. getCount reads that static copy, while getItem and getView read the instance list.
 * A one-argument instance, as DisplayImage uses, therefore reports the size of the last list any
 * instance was given.
 */
package calranix.camera.blurcamera.App_My_Allbum;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import calranix.camera.blurcamera.R;

public class Gallery_Adapter extends BaseAdapter {
    /**
     * Shared by every instance and replaced by reference each time the two-argument constructor
     * runs.
     */
    static ArrayList<String> galleryFiles = new ArrayList<>();
    File[] listFile;
    final int THUMBSIZE = 110;
    String applicationname;
    Context context;
    ArrayList<String> filePaths = new ArrayList<>();
    LayoutInflater inflater;

    public Gallery_Adapter(Context context2) {
        this.context = context2;
    }

    public Gallery_Adapter(Context context2, ArrayList<String> filePath) {
        // "layout_inflater" is Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater) context2.getSystemService("layout_inflater");
        this.context = context2;
        this.filePaths = filePath;
        galleryFiles = filePath;
    }

    @Override
    public int getCount() {
        return galleryFiles.size();
    }

    @Override
    public String getItem(int position) {
        return this.filePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View grid;
        ViewHolder holder;
        // New cells are inflated once and keep their ImageView in a ViewHolder tag; recycled cells
        // reuse it.
        if (view == null) {
            holder = new ViewHolder();
            grid = this.inflater.inflate(R.layout.custom_gallery_grid_item, null);
            holder.imageview = (ImageView) grid.findViewById(R.id.grid_item);
            grid.setTag(holder);
        } else {
            grid = view;
            holder = (ViewHolder) view.getTag();
        }
        // Glide cancels any earlier load into a recycled ImageView, so a reused cell shows only
        // its own image.
        Glide.with(this.context).load((String) this.filePaths.get(position)).centerCrop().into(holder.imageview);
        Log.d("sdasdasdas", "gsdfgsdg" + ((String) this.filePaths.get(position)));
        return grid;
    }

    class ViewHolder {
        ImageView imageview;

        ViewHolder() {
        }
    }
}
