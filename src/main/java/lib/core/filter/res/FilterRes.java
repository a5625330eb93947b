package lib.core.filter.res;

import android.graphics.Bitmap;

import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.WBImageRes;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * A named photo filter. Its list picture is the source bitmap with the filter applied.
 */
public class FilterRes extends WBImageRes {

    private final GPUImageFilter filter;
    private Bitmap srcBitmap;

    public FilterRes(String name, GPUImageFilter filter) {
        setName(name);
        this.filter = filter;
    }

    public void setSrcBitmap(Bitmap bitmap) {
        this.srcBitmap = bitmap;
    }

    /** A new bitmap: the source bitmap filtered, or null when no source is set. */
    @Override
    public Bitmap getLocalImageBitmap() {
        return srcBitmap == null ? null : apply(srcBitmap);
    }

    /** A new bitmap holding the given one with this filter applied. */
    public Bitmap apply(Bitmap bitmap) {
        GPUImage gpuImage = new GPUImage(getContext());
        gpuImage.setFilter(filter);
        return gpuImage.getBitmapWithFilterApplied(bitmap);
    }
}
