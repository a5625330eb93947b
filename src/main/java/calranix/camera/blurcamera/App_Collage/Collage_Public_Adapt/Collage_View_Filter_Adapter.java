/*
 * Shows filter thumbnails in a RecyclerView, one per effect, with names and a highlight on the
 * chosen one. previews, EFFECT_NAMES and effectConfigs are matched by index. A tap records the
 * index, rebinds every item to move the highlight, and calls onFilterSelected with the config at
 * that index.
 */
package calranix.camera.blurcamera.App_Collage.Collage_Public_Adapt;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import calranix.camera.blurcamera.App_Collage.Collage_Filter_Utils;
import calranix.camera.blurcamera.App_Collage.Collage_Other.Dialog_Filter_Listener;
import calranix.camera.blurcamera.R;

/**
 * Row of filter previews with their names. A tap marks the filter and hands its effect config to
 * the listener.
 */
public class Collage_View_Filter_Adapter extends RecyclerView.Adapter<Collage_View_Filter_Adapter.ViewHolder> {
    private final List<Bitmap> previews;
    private final Dialog_Filter_Listener listener;
    private final Context context;
    private final List<String> effectConfigs;
    /**
     * Starts at 0, so the first filter is highlighted before any tap.
     */
    private int selectedIndex = 0;

    public Collage_View_Filter_Adapter(List<Bitmap> previews, Dialog_Filter_Listener listener, Context context, List<String> effectConfigs) {
        this.previews = previews;
        this.listener = listener;
        this.context = context;
        this.effectConfigs = effectConfigs;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.collage_filter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.preview.setImageBitmap(previews.get(position));
        // Positions without a name in EFFECT_NAMES get an empty label.
        holder.name.setText(position < Collage_Filter_Utils.EFFECT_NAMES.length ? Collage_Filter_Utils.EFFECT_NAMES[position] : "");
        // The selected index gets the highlight colour and every other item the unselected colour;
        // setting both cases keeps recycled items correct.
        holder.name.setTextColor(ContextCompat.getColor(context, position == selectedIndex ? R.color.button_bg : R.color.unselected_color));
        holder.itemView.setOnClickListener(v -> {
            int clickedIndex = holder.getAdapterPosition();
            // NO_POSITION occurs while the holder is being removed or after the data changed, and
            // such a tap is ignored.
            if (clickedIndex == RecyclerView.NO_POSITION) {
                return;
            }
            selectedIndex = clickedIndex;
            // Refreshes all items so the old highlight is cleared.
            notifyDataSetChanged();
            listener.onFilterSelected(effectConfigs.get(selectedIndex));
        });
    }

    @Override
    public int getItemCount() {
        // Items past the shorter list are not shown; for example, 20 previews and 18 configs give
        // 18 items.
        return Math.min(previews.size(), effectConfigs.size());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView preview;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.filter_preview);
            name = itemView.findViewById(R.id.filter_name);
        }
    }
}
