package calranix.camera.blurcamera.App_Bg_Changer.Extra_Class;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

import calranix.camera.blurcamera.R;

/**
 * Background colors for a WBHorizontalListView. Item 0 is the transparent choice, shown as a
 * checkerboard; every other item is a WBColorRes swatch. The int given to the constructor is the
 * item shown as selected at first.
 */
public class NewBgAdapter1 extends BaseAdapter {
    private static final String[] COLORS = {
            "#FFFFFF", "#000000", "#9E9E9E", "#F44336", "#E91E63", "#9C27B0", "#673AB7",
            "#3F51B5", "#2196F3", "#03A9F4", "#00BCD4", "#009688", "#4CAF50", "#8BC34A",
            "#CDDC39", "#FFEB3B", "#FFC107", "#FF9800", "#FF5722", "#795548", "#607D8B"
    };

    private final Context context;
    private final ArrayList<WBColorRes> items = new ArrayList<>();
    private final int selectedPosition;
    private int itemWidth = 100;
    private int itemHeight = 100;
    private int itemMargin = 8;

    public NewBgAdapter1(Context context, int selectedPosition) {
        this.context = context;
        this.selectedPosition = selectedPosition;
        WBColorRes transparent = new WBColorRes();
        transparent.setContext(context);
        transparent.setColorValue(Color.TRANSPARENT);
        items.add(transparent);
        for (String color : COLORS) {
            WBColorRes res = new WBColorRes();
            res.setContext(context);
            res.setColorValue(Color.parseColor(color));
            items.add(res);
        }
    }

    /**
     * Item width and height and the space around each item, in pixels.
     */
    public void setSize(int width, int height, int margin) {
        this.itemWidth = width;
        this.itemHeight = height;
        this.itemMargin = margin;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout item = new FrameLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        params.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
        item.setLayoutParams(params);
        // A white frame marks the selected item.
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.TRANSPARENT);
        frame.setStroke(Math.max(2, itemMargin / 2), Color.WHITE);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_selected}, frame);
        item.setForeground(states);

        View swatch = new View(context);
        if (position == 0) {
            swatch.setBackgroundResource(R.drawable.transparent1);
        } else {
            swatch.setBackgroundColor(items.get(position).getColorValue());
        }
        item.addView(swatch, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        item.setSelected(position == selectedPosition);
        return item;
    }
}
