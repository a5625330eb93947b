package square.lib.maker.background.res.bar;

import android.content.Context;
import android.util.DisplayMetrics;

import base.sys.lib.resource.ImageBackground;

/**
 * An ImageBackground filled in step by step (path, source, layout). Attached to a screen, it
 * decodes the picture no larger than that screen.
 */
public class ImageBgLoader extends ImageBackground {

    public ImageBgLoader() {
        super(null, null, Source.ASSERT, Layout.SCALE);
    }

    public void attach(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        maxSide = Math.max(dm.widthPixels, dm.heightPixels);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
    }
}
