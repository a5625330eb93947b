/*
 * Feeds a RecyclerView of background swatches, and the constructor used decides the whole list:
 * the fixed colours, the gradient drawables, or the given photo drawables. Each SquareView carries
 * what its square shows, and binding chooses the view call from its flags. A tap stores the index
 * and rebinds all items, so one item carries the accent highlight. It then passes the SquareView
 * to the listener, which applies it.
 */
package calranix.camera.blurcamera.App_Collage.Collage_Section.Collage_adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import calranix.camera.blurcamera.R;

/**
 * Row of collage backgrounds: plain colours, gradients, or the collage's own photos (to be shown
 * blurred). A tap marks the square and reports it.
 */
public class Collage_Grid_Bg_Adapter extends RecyclerView.Adapter<Collage_Grid_Bg_Adapter.ViewHolder> {

    public interface BackgroundChangeListener {
        void onBackgroundSelected(SquareView squareView);
    }

    /**
     * One background: a colour (isColor, drawableId holds the colour), a drawable resource
     * (drawableId holds the resource id) or a photo drawable (isBitmap, drawable).
     */
    public static class SquareView {
        /**
         * A colour value or a drawable resource id, depending on isColor; 0 for photo squares.
         */
        public int drawableId;
        /**
         * Every constructor here sets it to an empty string.
         */
        public String text;
        public boolean isColor;
        public boolean isBitmap;
        public Drawable drawable;

        public SquareView(int drawableId, String text, boolean isColor) {
            this.drawableId = drawableId;
            this.text = text;
            this.isColor = isColor;
        }
    }

    /**
     * Turned into colour ints with Color.parseColor when the colour list is built.
     */
    private static final String[] COLORS = {
            "#ffffff", "#000000", "#9e9e9e", "#f44336", "#e91e63", "#9c27b0", "#3f51b5",
            "#2196f3", "#00bcd4", "#009688", "#4caf50", "#ffeb3b", "#ff9800", "#795548"};
    private static final int[] GRADIENTS = {
            R.drawable.collage_gradient_1, R.drawable.collage_gradient_2,
            R.drawable.collage_gradient_3, R.drawable.collage_gradient_4};

    private final Context context;
    private final BackgroundChangeListener listener;
    private final List<SquareView> squares = new ArrayList<>();
    /**
     * -1 means nothing is highlighted; the value is read at bind time.
     */
    private int var_selected_SquareIndex = -1;

    // Plain colours.
    public Collage_Grid_Bg_Adapter(Context context, BackgroundChangeListener listener) {
        this.context = context;
        this.listener = listener;
        for (String color : COLORS) {
            squares.add(new SquareView(Color.parseColor(color), "", true));
        }
    }

    // Gradients.
    public Collage_Grid_Bg_Adapter(Context context, BackgroundChangeListener listener, boolean isGradient) {
        this.context = context;
        this.listener = listener;
        for (int gradient : GRADIENTS) {
            squares.add(new SquareView(gradient, "", false));
        }
    }

    // The collage's photos, to be blurred into a background.
    public Collage_Grid_Bg_Adapter(Context context, BackgroundChangeListener listener, List<Drawable> photos) {
        this.context = context;
        this.listener = listener;
        for (Drawable photo : photos) {
            SquareView square = new SquareView(0, "", false);
            square.isBitmap = true;
            square.drawable = photo;
            squares.add(square);
        }
    }

    public void setVar_selected_SquareIndex(int index) {
        var_selected_SquareIndex = index;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.collage_square_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SquareView square = squares.get(position);
        // Recycled holders may still show an earlier square's image or background, so both are
        // cleared before the new one is set.
        holder.square.setImageDrawable(null);
        holder.square.setBackground(null);
        // The colour flag is checked first, then a photo drawable, and only then a resource id.
        if (square.isColor) {
            holder.square.setBackgroundColor(square.drawableId);
        } else if (square.drawable != null) {
            holder.square.setImageDrawable(square.drawable);
        } else {
            holder.square.setBackgroundResource(square.drawableId);
        }
        // The highlight goes on the item's own background, not on the square.
        holder.itemView.setBackgroundColor(position == var_selected_SquareIndex
                ? ContextCompat.getColor(context, R.color.colorAccent) : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time; NO_POSITION means the item is leaving the list.
            int clickedIndex = holder.getAdapterPosition();
            if (clickedIndex == RecyclerView.NO_POSITION) {
                return;
            }
            var_selected_SquareIndex = clickedIndex;
            notifyDataSetChanged();
            // The listener is called directly, so every constructor expects a non-null one.
            listener.onBackgroundSelected(squares.get(var_selected_SquareIndex));
        });
    }

    @Override
    public int getItemCount() {
        return squares.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView square;

        ViewHolder(View itemView) {
            super(itemView);
            square = itemView.findViewById(R.id.square);
        }
    }
}
