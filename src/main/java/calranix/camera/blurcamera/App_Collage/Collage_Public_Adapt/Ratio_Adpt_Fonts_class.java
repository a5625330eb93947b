package calranix.camera.blurcamera.App_Collage.Collage_Public_Adapt;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import calranix.camera.blurcamera.App_Collage.Collage_Public_Activity.Collage_Main_Grid_ViewActivity;
import calranix.camera.blurcamera.R;

/**
 * Row of the fonts in assets/fonts, each written in itself. A tap gives the font to the collage
 * editor's text.
 */
public class Ratio_Adpt_Fonts_class extends RecyclerView.Adapter<Ratio_Adpt_Fonts_class.ViewHolder> {
    private final Collage_Main_Grid_ViewActivity activity;
    private final ArrayList<String> fontFiles;

    public Ratio_Adpt_Fonts_class(Collage_Main_Grid_ViewActivity activity, ArrayList<String> fontFiles) {
        this.activity = activity;
        this.fontFiles = fontFiles;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.collage_font_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/" + fontFiles.get(position));
        holder.sample.setTypeface(typeface);
        holder.itemView.setOnClickListener(v -> activity.onFontClick(typeface));
    }

    @Override
    public int getItemCount() {
        return fontFiles.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView sample;

        ViewHolder(View itemView) {
            super(itemView);
            sample = itemView.findViewById(R.id.font_sample);
        }
    }
}
