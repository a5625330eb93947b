/*
 * Lists the editor's bottom tools in a RecyclerView and reports a tapped tool to the
 * OnItemSelected callback. The constructor fills two parallel lists, tools and names, through add,
 * so index i of one matches index i of the other. Binding sets the label from names, and the click
 * handler looks the tool up by the holder's current position.
 */
package calranix.camera.blurcamera.App_Collage.Collage_Public_Adapt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import calranix.camera.blurcamera.App_Collage.Collage_Other.Dialog_Type_Tools;
import calranix.camera.blurcamera.R;

/**
 * The editor's tool list (layout, border, ratio only for a collage; then sticker, text,
 * background, filter). A tap reports the tool.
 */
public class Collage_Popub_Bottom_Edit_Tools_Adapter extends RecyclerView.Adapter<Collage_Popub_Bottom_Edit_Tools_Adapter.ViewHolder> {

    public interface OnItemSelected {
        void onToolSelected(Dialog_Type_Tools toolType);
    }

    private final OnItemSelected onItemSelected;
    /**
     * Parallel to names; only add appends to either list, which keeps both the same length.
     */
    private final List<Dialog_Type_Tools> tools = new ArrayList<>();
    private final List<String> names = new ArrayList<>();

    public Collage_Popub_Bottom_Edit_Tools_Adapter(OnItemSelected onItemSelected, boolean isCollage) {
        this.onItemSelected = onItemSelected;
        // With isCollage the list has seven entries with layout at position 0; without it there
        // are four, with sticker at position 0.
        if (isCollage) {
            add(Dialog_Type_Tools.LAYOUT, "Layout");
            add(Dialog_Type_Tools.BORDER, "Border");
            add(Dialog_Type_Tools.RATIO, "Ratio");
        }
        add(Dialog_Type_Tools.STICKER, "Sticker");
        add(Dialog_Type_Tools.TEXT, "Text");
        add(Dialog_Type_Tools.BACKGROUND, "Background");
        add(Dialog_Type_Tools.FILTER, "Filter");
    }

    private void add(Dialog_Type_Tools tool, String name) {
        tools.add(tool);
        names.add(name);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.collage_tool_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.name.setText(names.get(position));
        // Reads the position at tap time instead of capturing position, so the lookup follows the
        // holder if items shift after binding.
        holder.itemView.setOnClickListener(v -> onItemSelected.onToolSelected(tools.get(holder.getAdapterPosition())));
    }

    @Override
    public int getItemCount() {
        // The count comes from tools, which always has the same length as names.
        return tools.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tool_name);
        }
    }
}
