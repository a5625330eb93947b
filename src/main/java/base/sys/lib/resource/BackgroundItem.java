package base.sys.lib.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One background a bar offers (a colour, a gradient or a picture), with the name it is listed
 * under and the small icon its list shows.
 */
public abstract class BackgroundItem {

    /** Where a picture item is read from: the app's assets or a file on the device. */
    public enum Source {
        ASSERT,
        CACHE
    }

    private final String name;

    protected BackgroundItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The thumbnail shown for this item in a list. */
    public abstract Drawable getIcon(Context context);
}
