/*
 * Lists the six tools for a selected collage photo and reports the tapped one through
 * OnPieceFuncItemSelected. Two static arrays drive the list: TOOLS gives the tool for each
 * position and NAMES gives its label. Both arrays must therefore keep the same length and order.
 */
package calranix.camera.blurcamera.App_Collage.Collage_Public_Adapt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import calranix.camera.blurcamera.App_Collage.Collage_Other.Dialog_Type_Tools;
import calranix.camera.blurcamera.R;

/**
 * Tools for the selected photo of the collage. A tap reports the tool.
 */
public class Collage_ToolsAdapter extends RecyclerView.Adapter<Collage_ToolsAdapter.ViewHolder> {

    public interface OnPieceFuncItemSelected {
        void onPieceFuncSelected(Dialog_Type_Tools toolType);
    }

    /**
     * Display order of the tools, which differs from the enum's own order.
     */
    private static final Dialog_Type_Tools[] TOOLS = {
            Dialog_Type_Tools.REPLACE, Dialog_Type_Tools.FILTER, Dialog_Type_Tools.CROP,
            Dialog_Type_Tools.ROTATE, Dialog_Type_Tools.H_FLIP, Dialog_Type_Tools.V_FLIP};
    /**
     * Labels by position, matching TOOLS. getItemCount reads only TOOLS, so a shorter NAMES would
     * fail during binding.
     */
    private static final String[] NAMES = {"Replace", "Filter", "Crop", "Rotate", "Flip H", "Flip V"};

    private final OnPieceFuncItemSelected listener;

    public Collage_ToolsAdapter(OnPieceFuncItemSelected listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.collage_tool_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.name.setText(NAMES[position]);
        // Looks up the tool at tap time from the holder's current position rather than the bound
        // one.
        holder.itemView.setOnClickListener(v -> listener.onPieceFuncSelected(TOOLS[holder.getAdapterPosition()]));
    }

    @Override
    public int getItemCount() {
        return TOOLS.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tool_name);
        }
    }
}
