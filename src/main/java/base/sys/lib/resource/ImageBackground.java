package base.sys.lib.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * A picture background (also used for stickers and frames): a file in the assets or on the
 * device, drawn tiled (TITLE) or stretched (SCALE).
 */
public class ImageBackground extends BackgroundItem {

    public enum Layout {
        TITLE,
        SCALE
    }

    public interface LoadCallback {
        void onLoaded(Bitmap bitmap);

        void onLoadFailed();
    }

    protected String path;
    protected Source source = Source.ASSERT;
    protected Layout layout = Layout.SCALE;
    /** The longest side a loaded picture is decoded to; 0 decodes it at full size. */
    protected int maxSide;

    public ImageBackground(String name, String path, Source source, Layout layout) {
        super(name);
        this.path = path;
        this.source = source;
        this.layout = layout;
    }

    public String getPath() {
        return path;
    }

    public Source getSource() {
        return source;
    }

    public Layout getLayout() {
        return layout;
    }

    /** Decodes the picture and hands it to the callback, or reports that it could not be read. */
    public void load(Context context, LoadCallback callback) {
        Bitmap bitmap = decode(context, maxSide);
        if (bitmap != null) {
            callback.onLoaded(bitmap);
        } else {
            callback.onLoadFailed();
        }
    }

    @Override
    public Drawable getIcon(Context context) {
        Bitmap bitmap = decode(context, 120);
        if (bitmap == null) {
            return new ColorDrawable(0xFF9E9E9E);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    private Bitmap decode(Context context, int side) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (side > 0) {
                options.inJustDecodeBounds = true;
                decodeStream(context, options);
                int sample = 1;
                while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= side) {
                    sample *= 2;
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = sample;
            }
            return decodeStream(context, options);
        } catch (Exception e) {
            return null;
        }
    }

    private Bitmap decodeStream(Context context, BitmapFactory.Options options) throws Exception {
        if (source == Source.CACHE) {
            return BitmapFactory.decodeFile(path, options);
        }
        InputStream in = context.getAssets().open(path);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
