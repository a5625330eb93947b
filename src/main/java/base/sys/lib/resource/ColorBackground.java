/*
 * Holds one fixed ARGB colour int under a list name and shows that colour as its own icon.
 */
package base.sys.lib.resource;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * A plain colour background.
 */
public class ColorBackground extends BackgroundItem {

    private final int color;

    public ColorBackground(String name, int color) {
        super(name);
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    @Override
    public Drawable getIcon(Context context) {
        // A new ColorDrawable on each call; the context goes unused.
        return new ColorDrawable(color);
    }
}
