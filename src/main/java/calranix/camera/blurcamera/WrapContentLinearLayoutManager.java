package calranix.camera.blurcamera;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Linear layout manager whose layout pass swallows IndexOutOfBoundsException instead of crashing.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        z1(false);
    }


    @Override
    public boolean M1() {
        return false;
    }

    @Override
    public void X0(RecyclerView.v recycler, RecyclerView.a0 state) {
        try {
            super.X0(recycler, state);
            z1(false);
        } catch (IndexOutOfBoundsException e) {
            Log.e("TAG", "meet a IOOBE in RecyclerView");
        }
    }
}
