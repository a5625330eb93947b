/*
 * Builds every child up front from the adapter, with no recycling, and lays them out in a row
 * shifted left by scrollOffset. The gesture detector turns drags into new offsets and taps into
 * item clicks. Each change calls requestLayout, and onLayout clamps the offset again before it
 * places the children. A data change rebuilds all children, so a child's index always equals its
 * adapter position.
 */
package calranix.camera.blurcamera.Openimg;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A one-row list that scrolls sideways: one view per adapter item, laid out left to right. A
 * drag scrolls the row and a tap on an item goes to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Pixels of content hidden past the left edge. clampOffset keeps it between 0 and the content
     * width minus the view width.
     */
    private int scrollOffset;
    private final GestureDetector gestureDetector;

    /**
     * Any change or invalidation drops and recreates all children, because fillViews keeps no
     * state for each item.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // The detector only sees the rest of a gesture if the down event is claimed, since
                // onTouchEvent returns this value to the framework.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, so a leftward drag raises the
                // offset and shows the items further right.
                scrollOffset = clampOffset(scrollOffset + Math.round(distanceX));
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Rect hit = new Rect();
                // Children are added in adapter order, so the index i of the hit child is also the
                // adapter position passed on.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(hit);
                    if (hit.contains((int) e.getX(), (int) e.getY())) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = newAdapter;
        scrollOffset = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        fillViews();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** Scrolls the row so that the item at position starts at the left edge. */
    @Override
    public void setSelection(int position) {
        int x = 0;
        // Uses measured widths, so before the first measure every width is 0 and the row stays at
        // the start; a position past the last child sums the whole row, which clampOffset then
        // limits.
        for (int i = 0; i < position && i < getChildCount(); i++) {
            x += getChildAt(i).getMeasuredWidth();
        }
        scrollOffset = clampOffset(x);
        requestLayout();
    }

    /** Builds one child per adapter item. */
    private void fillViews() {
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // No view is passed for reuse, so the adapter makes a new view for every item on
                // each rebuild.
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Without layout parameters, an item takes its natural width and is offered
                    // the row's height.
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    private int contentWidth() {
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    private int clampOffset(int offset) {
        // Example: three children 100 px wide in a view 250 px wide give max 50, so an offset of
        // 80 becomes 50 and -10 becomes 0. Content narrower than the view gives max 0, so the row
        // does not scroll.
        int max = Math.max(0, contentWidth() - getWidth());
        return Math.max(0, Math.min(max, offset));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // A positive fixed width is kept exactly. Wrap or match width lets the child take its
            // natural width, because the row sets no width limit for each item.
            int widthSpec = params.width > 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightSpec = params.height > 0
                    ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                    : childHeightSpec;
            child.measure(widthSpec, heightSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        // Width always comes from the parent. Height is the exact size given, or the tallest child
        // capped by the parent's limit, or the tallest child when there is no bound.
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize
                : heightMode == MeasureSpec.AT_MOST ? Math.min(heightSize, maxChildHeight) : maxChildHeight;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Clamped again because the measured widths or the view width may have changed since the
        // offset was set.
        scrollOffset = clampOffset(scrollOffset);
        int x = -scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            child.layout(x, 0, x + w, child.getMeasuredHeight());
            x += w;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every gesture is handled here, so the items' own touch handling never runs.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
