package square.lib.maker.background.res;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import base.sys.lib.resource.BackgroundItem;

/**
 * A linear gradient background through the given colours, in one of the eight directions.
 */
public class GradientBackground extends BackgroundItem {

    private final int[] colors;
    private GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;

    public GradientBackground(String name, int[] colors) {
        super(name);
        this.colors = colors;
    }

    /** Turns the gradient's direction a step (45 degrees) clockwise. */
    public void turn() {
        GradientDrawable.Orientation[] all = GradientDrawable.Orientation.values();
        orientation = all[(orientation.ordinal() + 1) % all.length];
    }

    public GradientDrawable toDrawable() {
        return new GradientDrawable(orientation, colors);
    }

    @Override
    public Drawable getIcon(Context context) {
        return toDrawable();
    }
}
