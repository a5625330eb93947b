/*
 * Lays out a grid like GridLayoutManager, with predictive item animations off. An
 * IndexOutOfBoundsException during child layout is logged instead of thrown. Item prefetch is
 * turned off only after a layout pass succeeds.
 */
package calranix.camera.blurcamera;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapContentgridmanager extends GridLayoutManager {


    public WrapContentgridmanager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    @Override
    public boolean supportsPredictiveItemAnimations()
    {
        return false;
    }
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
            // Prefetch stays on until the first layout pass completes without an exception.
            setItemPrefetchEnabled(false);
        } catch (IndexOutOfBoundsException e) {
            Log.e("TAG", "meet a IOOBE in RecyclerView");
        }
    }
}
