/*
 * Shows a list of image URIs as a RecyclerView grid. Each thumbnail is loaded centre-cropped
 * through Glide, with a placeholder while loading and on error. A tap on a thumbnail goes to the
 * registered click listener as its layout position. While binding, a URI the picker reports as
 * selected opens the picker's crop, but only when it differs from the URI last opened, so
 * rebinding that row does not reopen the crop.
 */
package calranix.camera.blurcamera.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import calranix.camera.blurcamera.ImagePickerActivity;
import calranix.camera.blurcamera.R;

/**
 * Thumbnail grid of one folder in the older picker. Taps go back to the picker as adapter
 * positions; a selected image, once bound, is handed to the picker's openCrop.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ViewHolder> {

    public interface ImageClickListener {
        void onImageClick(int position);
    }

    ImagePickerActivity activity;
    List<Uri> images;
    LayoutInflater inflater;
    ImageClickListener listener;
    /**
     * Starts null, so the first selected URI that gets bound always opens the crop.
     */
    private Uri cropOpenedFor;

    public ImageGridAdapter(ImagePickerActivity activity, Context context, List<Uri> images) {
        this.activity = activity;
        this.images = images;
        inflater = LayoutInflater.from(context);
    }

    public void setOnImageClickListener(ImageClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.picker_grid_item_gallery_thumbnail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Uri uri = images.get(position);
        if (activity.isSelected(uri) && !uri.equals(cropOpenedFor)) {
            cropOpenedFor = uri;
            activity.openCrop(uri);
        }
        // The thumbnail(0.1f) request first shows a copy at a tenth of the size while the full
        // image loads.
        Glide.with(activity)
                .load(uri.toString()).thumbnail(0.1f).dontAnimate().centerCrop().placeholder(R.drawable.place_holder_gallery).error(R.drawable.place_holder_gallery)
                .into(holder.thumbnail);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail_image);
            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called without a null check, so it has to be set before the
                    // grid can be tapped.
                    listener.onImageClick(getLayoutPosition());
                }
            });
        }
    }
}
