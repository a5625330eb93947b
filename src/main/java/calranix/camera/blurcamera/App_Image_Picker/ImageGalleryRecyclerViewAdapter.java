/*
 * Shows a grid of image thumbnails from a list of Uris and passes taps to a listener by position.
 * Binding asks the hosting Image_Picker_Activity whether each Uri is already selected, and if it
 * is, hands the Uri to activity.next. Binding also loads the thumbnail through Glide, but skips
 * the load when the holder already shows that Uri. The context passed in must be an
 * Image_Picker_Activity, because binding casts it.
 */
package calranix.camera.blurcamera.App_Image_Picker;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import calranix.camera.blurcamera.R;

public class ImageGalleryRecyclerViewAdapter extends RecyclerView.Adapter<ImageGalleryRecyclerViewAdapter.ViewHolder> {

    public OnItemClickListener listener;
    Context context;
    Image_Picker_Activity activity;
    List<Uri> images;
    LayoutInflater inflater;


    public ImageGalleryRecyclerViewAdapter(Image_Picker_Activity activity, Context context, List<Uri> images) {
        this.activity = activity;
        this.context = context;
        this.images = images;
        inflater = LayoutInflater.from(this.context);
    }

    public void setListner(OnItemClickListener listener){
        this.listener= listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View convertView = inflater.inflate(R.layout.picker_grid_item_gallery_thumbnail, parent, false);

        ViewHolder vh = new ViewHolder(convertView);

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


        final Uri path = images.get(position);

        // The cast needs context to be an Image_Picker_Activity; any other Context throws
        // ClassCastException here.
        final boolean selected = ((Image_Picker_Activity) context).containsImage(path);

        if (holder.root instanceof FrameLayout) {
            // Select frame

            FrameLayout frame = holder.root;

            if (selected) {


                // Runs on every bind of a selected image, so scrolling it out of view and back
                // calls next again.
                activity.next(path);

            }
        }
        // holder.uri remembers what this recycled holder last loaded; rebinding the same Uri skips
        // a new Glide request.
        if (holder.uri == null || !holder.uri.equals(path)) {

            // The placeholder drawable shows while the thumbnail loads and stays if loading fails.
            Glide.with(context)
                    .load(path.toString()).thumbnail(0.1f).dontAnimate().centerCrop().placeholder(R.drawable.place_holder_gallery).error(R.drawable.place_holder_gallery)
                    .into(holder.mThumbnail);

            holder.uri = path;
        }

    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public interface OnItemClickListener {
        void onImageClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        Uri uri;
        CustomSquareFrameLayout root;
        ImageView mThumbnail;
        TextView txt_Size;

        public ViewHolder(View itemView) {
            super(itemView);


            root = (CustomSquareFrameLayout) itemView.findViewById(R.id.root);
            mThumbnail = itemView.findViewById(R.id.thumbnail_image);
            txt_Size = itemView.findViewById(R.id.txt_Size);

            mThumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener must be set through setListner before the first tap;
                    // getLayoutPosition indexes images.
                    listener.onImageClick(getLayoutPosition());
                }
            });


        }
    }
}
