/*
 * Builds a fixed list of six GPUImage filters, each wrapped in a FilterRes with a display name,
 * and serves them by position through the WBManager count-and-lookup pair. The constructor fills
 * the list and hands each entry the context, so an entry from getRes is ready right after
 * construction.
 */
package app.square.res.edit.selector.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.WBManager;
import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.WBRes;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;
import lib.core.filter.res.FilterRes;

/**
 * The photo filters the editor offers, the unfiltered original first.
 */
public class FilterManager implements WBManager {

    private final List<FilterRes> filters = new ArrayList<>();

    public FilterManager(Context context) {
        // Kept at position 0: a plain GPUImageFilter passes the picture through unchanged.
        filters.add(new FilterRes("Original", new GPUImageFilter()));
        // Warm and Cool differ only in white-balance temperature, 6500 against 3500, both with
        // zero tint.
        filters.add(new FilterRes("Warm", new GPUImageWhiteBalanceFilter(6500f, 0f)));
        filters.add(new FilterRes("Cool", new GPUImageWhiteBalanceFilter(3500f, 0f)));
        filters.add(new FilterRes("Bright", new GPUImageHighlightShadowFilter(0.6f, 1f)));
        filters.add(new FilterRes("Soft", new GPUImageHighlightShadowFilter(0.3f, 0.7f)));
        filters.add(new FilterRes("Hue", new GPUImageHueFilter(90f)));
        for (FilterRes res : filters) {
            res.setContext(context);
        }
    }

    @Override
    public int getCount() {
        return filters.size();
    }

    @Override
    public WBRes getRes(int pos) {
        // Positions outside 0 to 5 throw IndexOutOfBoundsException from List.get.
        return filters.get(pos);
    }
}
