/*
 * Backs the strip of picked images. updateItems replaces the shown list with a copy and redraws.
 * Binding loads each Uri as a center-cropped Glide thumbnail, and each holder's remove button asks
 * the picker activity to drop that Uri. This adapter never edits its own list; the strip changes
 * only when updateItems is called again.
 */
package calranix.camera.blurcamera.App_Image_Picker;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import calranix.camera.blurcamera.R;

/**
 * The strip of picked images under the picker grid. Each thumbnail has a remove button that takes
 * the image out of the picker's selection.
 */
public class Adapter_Selected_Photo extends RecyclerView.Adapter<Adapter_Selected_Photo.ViewHolder> {

    Image_Picker_Activity activity;
    ArrayList<Uri> images = new ArrayList<>();
    LayoutInflater inflater;

    public Adapter_Selected_Photo(Image_Picker_Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Shows a copy of the list, so later changes to the picker's list only appear after the next
     * call.
     */
    public void updateItems(ArrayList<Uri> images) {
        this.images = new ArrayList<>(images);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_selected_photo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Uri uri = images.get(position);
        // thumbnail(0.1f) first shows a version at a tenth of the size, and dontAnimate skips
        // Glide's transition when the full image arrives.
        Glide.with(activity)
                .load(uri.toString()).thumbnail(0.1f).dontAnimate().centerCrop().placeholder(R.drawable.place_holder_gallery)
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView btnRemove;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.selected_image);
            btnRemove = itemView.findViewById(R.id.btn_remove);
            btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is set once per holder, not per bind, so the position must be
                    // read at click time to match the row the holder shows now.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // Passes the Uri, not the index, so the picker removes that image from its
                        // own list wherever it sits there.
                        activity.removeImage(images.get(position));
                    }
                }
            });
        }
    }
}
