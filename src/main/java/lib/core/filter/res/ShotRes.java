package lib.core.filter.res;

import android.graphics.Bitmap;

import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.WBImageRes;

/**
 * A shot format: an aspect ratio the picture is cut to. Its list picture is the centre of the
 * source bitmap cut to that ratio.
 */
public class ShotRes extends WBImageRes {

    private final int ratioWidth;
    private final int ratioHeight;
    private Bitmap srcBitmap;

    public ShotRes(String name, int ratioWidth, int ratioHeight) {
        setName(name);
        this.ratioWidth = ratioWidth;
        this.ratioHeight = ratioHeight;
    }

    public void setSrcBitmap(Bitmap bitmap) {
        this.srcBitmap = bitmap;
    }

    /** A new bitmap: the centre of the source bitmap in this ratio, or null when none is set. */
    @Override
    public Bitmap getLocalImageBitmap() {
        if (srcBitmap == null || srcBitmap.isRecycled()) {
            return null;
        }
        int w = srcBitmap.getWidth();
        int h = srcBitmap.getHeight();
        int cw = w;
        int ch = w * ratioHeight / ratioWidth;
        if (ch > h) {
            ch = h;
            cw = h * ratioWidth / ratioHeight;
        }
        Bitmap cut = Bitmap.createBitmap(srcBitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
        return cut == srcBitmap ? srcBitmap.copy(srcBitmap.getConfig(), false) : cut;
    }
}
