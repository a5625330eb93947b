/*
 * Feeds a RecyclerView of square previews, one per layout, each drawn by LayoutPreview straight
 * onto a canvas. refreshData sets the layouts and the optional photos, then rebinds everything.
 * Binding passes each preview its layout, the photos and a colour that marks the selected index. A
 * tap moves the selected index, rebinds all items so only one stays marked, and reports the layout
 * with its position.
 */
package calranix.camera.blurcamera.App_Collage.Collage_Section.Collage_adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import calranix.camera.blurcamera.App_Collage.Collage_Section.Collage_Grid_Layout;
import calranix.camera.blurcamera.R;

/**
 * Row of layout previews: each area drawn as a box (or with the photo for that area when photos
 * are given). A tap marks the layout and reports it.
 */
public class Collage_Grid_Adapter extends RecyclerView.Adapter<Collage_Grid_Adapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(Collage_Grid_Layout gridLayout, int position);
    }

    /**
     * The adapter's own copy, refilled by refreshData.
     */
    private final List<Collage_Grid_Layout> layouts = new ArrayList<>();
    /**
     * May be null or empty, in which case the previews show plain boxes.
     */
    private List<Bitmap> bitmaps;
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * -1 marks no selection. The value is read at bind time, so a value set through
     * setVar_Selected_Index shows after the next rebind.
     */
    private int var_Selected_Index = -1;

    public void refreshData(Context context, List<Collage_Grid_Layout> layouts, List<Bitmap> bitmaps) {
        this.context = context;
        this.layouts.clear();
        this.layouts.addAll(layouts);
        this.bitmaps = bitmaps;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setVar_Selected_Index(int index) {
        var_Selected_Index = index;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutPreview preview = new LayoutPreview(parent.getContext());
        // 64 dp in pixels, with a margin of a tenth of that: at density 2 this is 128 pixels with
        // a 12-pixel margin.
        int size = Math.round(64 * parent.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        int margin = size / 10;
        params.setMargins(margin, margin, margin, margin);
        preview.setLayoutParams(params);
        return new ViewHolder(preview);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LayoutPreview preview = (LayoutPreview) holder.itemView;
        preview.bind(layouts.get(position), bitmaps, position == var_Selected_Index
                ? ContextCompat.getColor(context, R.color.colorAccent) : Color.GRAY);
        preview.setOnClickListener(v -> {
            // The position is read at click time because the bound position goes stale when items
            // move; NO_POSITION means the item is being removed.
            int index = holder.getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) {
                return;
            }
            var_Selected_Index = index;
            // Rebinds every item, so the old selection loses its accent colour.
            notifyDataSetChanged();
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(layouts.get(index), index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return layouts.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    // Draws one layout: a box per area in the given colour, or the area's photo.
    static class LayoutPreview extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        private Collage_Grid_Layout layout;
        private List<Bitmap> bitmaps;
        private int color;

        LayoutPreview(Context context) {
            super(context);
        }

        void bind(Collage_Grid_Layout layout, List<Bitmap> bitmaps, int color) {
            this.layout = layout;
            this.bitmaps = bitmaps;
            this.color = color;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (layout == null) {
                return;
            }
            // A quarter of the layout padding, but at least 2 pixels: padding 20 gives 5, and
            // padding 4 gives 2.
            float gap = Math.max(2f, layout.getVar_padding() / 4f);
            // A sixth of the layout's radius, capped at 6: 24 gives 4, and 60 gives 6.
            float radius = Math.min(layout.getVar_radian() / 6f, 6);
            paint.setColor(color);
            for (int i = 0; i < layout.getAreaCount(); i++) {
                RectF area = layout.getArea(i);
                RectF box = new RectF(area.left * getWidth() + gap, area.top * getHeight() + gap,
                        area.right * getWidth() - gap, area.bottom * getHeight() - gap);
                if (bitmaps != null && !bitmaps.isEmpty()) {
                    // Photos repeat across the areas, as in updateLayout; each one is stretched to
                    // its box without keeping its aspect ratio, and without rounded corners.
                    Bitmap bitmap = bitmaps.get(i % bitmaps.size());
                    canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), box, paint);
                } else {
                    canvas.drawRoundRect(box, radius, radius, paint);
                }
            }
        }
    }
}
