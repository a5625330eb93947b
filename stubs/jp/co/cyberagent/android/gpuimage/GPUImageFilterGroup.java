// Stand-in for jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup (gpuimage-library 1.4.0):
// applies its filters one after the other, in the order they were added.
package jp.co.cyberagent.android.gpuimage;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {

    private final List<GPUImageFilter> filters = new ArrayList<>();

    public GPUImageFilterGroup() {
    }

    public void addFilter(GPUImageFilter filter) {
        if (filter != null) {
            filters.add(filter);
        }
    }

    @Override
    protected void processPixels(int[] pixels, int width, int height) {
        for (GPUImageFilter filter : filters) {
            filter.processPixels(pixels, width, height);
        }
    }
}
