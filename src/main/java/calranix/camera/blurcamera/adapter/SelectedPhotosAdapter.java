package calranix.camera.blurcamera.adapter;

import android.app.Activity;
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
 * The strip of picked images under the older pickers' grid. Each thumbnail has a remove button that
 * takes the image out of the picker's selection.
 */
public class SelectedPhotosAdapter extends RecyclerView.Adapter<SelectedPhotosAdapter.ViewHolder> {
    /** The picker whose selection the strip shows. */
    public interface Picker {
        void removeImage(Uri uri);
    }

    Activity activity;
    ArrayList<Uri> images = new ArrayList<>();
    LayoutInflater inflater;

    public <A extends Activity & Picker> SelectedPhotosAdapter(A activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Shows a copy of the list; later changes to the picker's list show after the next call.
     */
    public void setImages(ArrayList<Uri> images) {
        this.images = new ArrayList<>(images);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_selected_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(activity)
                .load(images.get(position).toString()).thumbnail(0.1f).dontAnimate().centerCrop().placeholder(R.drawable.place_holder_gallery)
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView removeButton;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.selected_image);
            removeButton = itemView.findViewById(R.id.btn_remove);
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        ((Picker) activity).removeImage(images.get(position));
                    }
                }
            });
        }
    }
}
