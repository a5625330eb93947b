/*
 * Supplies the horizontal strip of aspect-ratio chips. The constructor builds the items from a
 * fixed width:height table, putting a 0:0 entry first when not used for a collage. Binding labels
 * each chip and gives the chip at var_lastSelectedView the selected background. A tap moves that
 * index, redraws every row and passes the tapped ratio to the listener. setVar_lastSelectedView
 * sets which chip starts marked.
 */
package calranix.camera.blurcamera.App_Collage.Image_Crop_Section.Collage_adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.steelkiwi.cropiwa.AspectRatio;

import java.util.ArrayList;
import java.util.List;

import calranix.camera.blurcamera.R;

/**
 * Row of aspect ratios (width:height). For cropping the list starts with "Free" (ratio 0:0, no
 * fixed shape). A tap marks the ratio and reports it.
 */
public class Ratio_Ratio_Aspect_PreviewAdapter extends RecyclerView.Adapter<Ratio_Ratio_Aspect_PreviewAdapter.ViewHolder> {

    public interface OnNewSelectedListener {
        void onNewAspectRatioSelected(AspectRatio aspectRatio);
    }

    /**
     * Each pair is width then height; this order is the order of the chips after the optional Free
     * entry.
     */
    private static final int[][] RATIOS = {{1, 1}, {4, 5}, {5, 4}, {3, 4}, {4, 3}, {2, 3}, {3, 2}, {9, 16}, {16, 9}};

    private final List<Collage_Ratio_AspectCustom> ratios = new ArrayList<>();
    private OnNewSelectedListener var_listener;
    /**
     * Index into ratios of the marked chip; -1 marks none.
     */
    private int var_lastSelectedView = -1;

    public Ratio_Ratio_Aspect_PreviewAdapter(boolean isCollage) {
        // With isCollage false the Free entry takes index 0, which shifts every fixed ratio one
        // place later, so 1:1 becomes index 1.
        if (!isCollage) {
            ratios.add(new Collage_Ratio_AspectCustom(0, 0, R.drawable.collage_ratio_item, R.drawable.collage_ratio_item_selected));
        }
        for (int[] ratio : RATIOS) {
            ratios.add(new Collage_Ratio_AspectCustom(ratio[0], ratio[1], R.drawable.collage_ratio_item, R.drawable.collage_ratio_item_selected));
        }
    }

    public void setVar_listener(OnNewSelectedListener listener) {
        var_listener = listener;
    }

    public void setVar_lastSelectedView(int index) {
        var_lastSelectedView = index;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.collage_ratio_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Collage_Ratio_AspectCustom ratio = ratios.get(position);
        // A width of 0 or below is labelled Free instead of 0:0.
        holder.label.setText(ratio.getWidth() <= 0 ? "Free" : ratio.getWidth() + ":" + ratio.getHeight());
        holder.label.setBackgroundResource(position == var_lastSelectedView ? ratio.getVar_selectedIem() : ratio.getVar_unselectItem());
        holder.itemView.setOnClickListener(v -> {
            // Reads the position at tap time instead of the bound one, because the listener is set
            // at bind time and positions can change after that. NO_POSITION means the row is no
            // longer in the list.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            var_lastSelectedView = pos;
            // Redraws every row so the old chip loses the selected background and the new one
            // gains it.
            notifyDataSetChanged();
            if (var_listener != null) {
                var_listener.onNewAspectRatioSelected(ratios.get(var_lastSelectedView));
            }
        });
    }

    @Override
    public int getItemCount() {
        return ratios.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView label;

        ViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.ratio_label);
        }
    }
}
