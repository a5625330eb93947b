/*
 * Adapts a fixed array of WBRes to list items, building each item view anew in getView and caching
 * one picture per position. The constructor gives every resource the adapter's context before any
 * picture is asked for. The layout setters only change sizes used by later getView calls, while
 * setSelectPosition refreshes the list itself. dispose() recycles the cached pictures and clears
 * the cache.
 */
package org.aurona.lib.resource.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.WBImageRes;
import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.WBRes;

/**
 * Items of a resource list for a WBHorizontalListView: each shows the resource's picture
 * (WBImageRes.getLocalImageBitmap) and, when a text height is set, its name over the bottom of
 * the picture. Sizes are in dp, the text size in pixels. The selected item is drawn on an opaque
 * background.
 */
public class ResourceListAdapter extends BaseAdapter {

    private final Context context;
    private final WBRes[] resources;
    /**
     * Same length as resources. A null entry means no picture is made yet, so a resource whose
     * getLocalImageBitmap gave null is asked again on the next getView.
     */
    private final Bitmap[] icons;
    private int itemWidth = 60;
    private int itemHeight = 60;
    private int imageHeight = 60;
    private int textHeight;
    private int textMargin;
    private int textSize = 12;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    private int itemBackgroundColor = Color.TRANSPARENT;
    /**
     * -1 means no item is drawn as selected.
     */
    private int selectPosition = -1;

    public ResourceListAdapter(Context context, WBRes[] resources) {
        this.context = context;
        this.resources = resources;
        this.icons = new Bitmap[resources.length];
        for (WBRes res : resources) {
            res.setContext(context);
        }
    }

    public void setItemLayout(int width, int imageHeight, int height) {
        this.itemWidth = width;
        this.imageHeight = imageHeight;
        this.itemHeight = height;
    }

    public void setItemSize(int width, int height) {
        // The picture height equals the item height, e.g. setItemSize(48, 60) gives 48x60 dp items
        // holding a 48x60 dp picture.
        setItemLayout(width, height, height);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setItemBackgroundColor(int color) {
        this.itemBackgroundColor = color;
    }

    public void setTextSize(int px) {
        this.textSize = px;
    }

    public void setTextHeight(int dp) {
        this.textHeight = dp;
    }

    public void setTextMargin(int dp) {
        this.textMargin = dp;
    }

    public void setSelectPosition(int position) {
        this.selectPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return resources.length;
    }

    @Override
    public WBRes getItem(int position) {
        return resources[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private int dp(int v) {
        // Rounds to the nearest pixel: at density 2.75, 60 dp is 165 px, and 2 dp is 5.5 plus 0.5,
        // giving 6 px.
        return (int) (v * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused; a new item view is built on each call, while the picture
        // comes from the icons cache.
        FrameLayout item = new FrameLayout(context);
        int bg = itemBackgroundColor;
        // OR-ing in 0xFF000000 keeps the colour but makes it opaque, e.g. 0x80FF0000 becomes
        // 0xFFFF0000, and the default TRANSPARENT (0) becomes opaque black.
        item.setBackgroundColor(position == selectPosition ? (bg | 0xFF000000) : bg);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(itemWidth), dp(itemHeight));
        lp.setMargins(dp(2), 0, dp(2), 0);
        item.setLayoutParams(lp);

        ImageView image = new ImageView(context);
        image.setScaleType(scaleType);
        WBRes res = resources[position];
        // Resources that are not WBImageRes get no picture and leave the ImageView empty.
        if (icons[position] == null && res instanceof WBImageRes) {
            icons[position] = ((WBImageRes) res).getLocalImageBitmap();
        }
        image.setImageBitmap(icons[position]);
        item.addView(image, new FrameLayout.LayoutParams(dp(itemWidth), dp(imageHeight)));

        // The text view spans the item width with its text at the bottom and is pushed down by the
        // text margin, so the name lies over the lower part of the picture.
        if (textHeight > 0 && res.getName() != null) {
            TextView text = new TextView(context);
            text.setText(res.getName());
            text.setTextColor(Color.WHITE);
            text.setShadowLayer(2, 1, 1, Color.BLACK);
            // textSize is taken as pixels, so unlike the other sizes it is not scaled by dp.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            text.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            FrameLayout.LayoutParams tp = new FrameLayout.LayoutParams(dp(itemWidth), dp(textHeight));
            tp.topMargin = dp(textMargin);
            item.addView(text, tp);
        }
        return item;
    }

    /** Recycles the pictures made for the items. */
    public void dispose() {
        for (int i = 0; i < icons.length; i++) {
            if (icons[i] != null && !icons[i].isRecycled()) {
                icons[i].recycle();
            }
            // Nulling each entry lets a later getView make the picture again instead of showing a
            // recycled one.
            icons[i] = null;
        }
    }
}
