/*
 * Binds each font file name in the list to a row, showing the name without its extension, drawn in
 * that font from the assets fonts folder. The list is kept by reference and is indexed by adapter
 * position both when binding and on a tap.
 */
package calranix.camera.blurcamera.TextBehindImage;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import calranix.camera.blurcamera.R;

/**
 * Lists the asset fonts, each name drawn in its own font. A tap hands the font's file name to the
 * listener.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.ViewHolder> {

    public interface OnFontClickListener {
        void onFontClick(String fontName);
    }

    Context context;
    List<String> fonts;
    OnFontClickListener listener;

    public FontAdapter(Context context, List<String> fonts, OnFontClickListener listener) {
        this.context = context;
        this.fonts = fonts;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_font, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String font = fonts.get(position);
        // Because the check is dot > 0, a name that only starts with a dot stays whole:
        // "Lobster.ttf" shows as "Lobster", while ".ttf" stays ".ttf".
        int dot = font.lastIndexOf('.');
        holder.tvFont.setText(dot > 0 ? font.substring(0, dot) : font);
        // The file must be in the fonts/ asset folder, and it is read again on every bind.
        holder.tvFont.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + font));
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvFont;

        public ViewHolder(View itemView) {
            super(itemView);
            tvFont = itemView.findViewById(R.id.tv_font);
            tvFont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up when the tap happens, so it follows later moves.
                    // It is NO_POSITION while the item is being removed or before layout, and the
                    // tap is then ignored.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // The listener gets the full file name, extension included.
                        listener.onFontClick(fonts.get(position));
                    }
                }
            });
        }
    }
}
