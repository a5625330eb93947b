/*
 * Binds a list of image Uris to a RecyclerView grid and picks the holder type for each row from
 * whether its entry is null. Real entries inflate the thumbnail layout and load through Glide,
 * while null entries get a bare zero-height FrameLayout. The click listener set through
 * setOnImageClickListener receives the layout position, which counts the null rows too.
 */
package calranix.camera.blurcamera;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Thumbnail grid of one folder in the older picker with ads. A null entry of the list is an ad
 * slot; no ad loads in this build, so the slot stays empty and takes no room. Taps on a thumbnail
 * go back to the picker as adapter positions.
 */
public class AdsImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_AD = 0;
    private static final int TYPE_ITEM = 1;

    public interface AdsImageClickListener {
        void onImageClick(int position);
    }

    ImagePickerActivityWithAds activity;
    List<Uri> images;
    LayoutInflater inflater;
    AdsImageClickListener listener;

    public AdsImageAdapter(ImagePickerActivityWithAds activity, Context context, List<Uri> images) {
        this.activity = activity;
        // The list is kept as given, not copied, so positions reported to the listener index this
        // same list, null slots included.
        this.images = images;
        inflater = LayoutInflater.from(context);
    }

    public void setOnImageClickListener(AdsImageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a list [uriA, null, uriB] gives types 1, 0, 1.
        return images.get(position) == null ? TYPE_AD : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            FrameLayout adFrame = new FrameLayout(parent.getContext());
            // Full width with height 0 keeps the slot from showing as a gap in the grid.
            adFrame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return new AdViewHolder(adFrame);
        }
        return new ViewHolder(inflater.inflate(R.layout.picker_grid_item_gallery_thumbnail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Ad holders bind nothing, so only thumbnail rows reach images.get(position), where the
        // entry is non-null.
        if (holder instanceof ViewHolder) {
            // thumbnail(0.1f) first shows a tenth-size load, and the same placeholder covers both
            // loading and a failed load.
            Glide.with(activity)
                    .load(images.get(position).toString()).thumbnail(0.1f).dontAnimate().centerCrop().placeholder(R.drawable.place_holder_gallery).error(R.drawable.place_holder_gallery)
                    .into(((ViewHolder) holder).thumbnail);
        }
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
                    // Reports the holder's current layout position rather than the one it was
                    // bound at.
                    listener.onImageClick(getLayoutPosition());
                }
            });
        }
    }

    static class AdViewHolder extends RecyclerView.ViewHolder {
        AdViewHolder(View itemView) {
            super(itemView);
        }
    }
}
