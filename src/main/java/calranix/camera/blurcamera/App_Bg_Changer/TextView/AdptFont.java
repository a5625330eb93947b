/*
 * Keeps the activity and a list of font file names. Each bind loads that file from assets, shows
 * the sample in it, and wires a tap to pass the same Typeface object to the activity through
 * FontListener.
 */
package calranix.camera.blurcamera.App_Bg_Changer.TextView;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import calranix.camera.blurcamera.R;

/**
 * Font list of the editors' text tools. Each item shows a sample in its font, taken from the
 * assets "fonts" folder; a tap hands the font to the editor.
 */
public class AdptFont extends RecyclerView.Adapter<AdptFont.Holder> {
    /** The editor that takes the chosen font. */
    public interface FontListener {
        void onFontClick(Typeface typeface);
    }

    private final Activity activity;
    private final ArrayList<String> fonts;

    /**
     * The bound makes the caller be an Activity that also implements FontListener, which is why
     * the cast in the click handler holds.
     */
    public <A extends Activity & FontListener> AdptFont(A activity, ArrayList<String> fonts) {
        this.activity = activity;
        this.fonts = fonts;
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView tvFont;

        Holder(View itemView) {
            super(itemView);
            tvFont = itemView.findViewById(R.id.tv_font);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.adpt_font_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Loaded on each bind; a name missing from assets fails here, not at click time.
        final Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/" + fonts.get(position));
        holder.tvFont.setTypeface(typeface);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FontListener) activity).onFontClick(typeface);
            }
        });
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }
}
