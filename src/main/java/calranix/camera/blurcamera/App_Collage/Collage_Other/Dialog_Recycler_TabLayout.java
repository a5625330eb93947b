/*
 * Links a horizontal RecyclerView of tabs to a ViewPager. setUpWithAdapter installs the layout
 * manager and adapter, registers a page listener on the adapter's pager, and marks the pager's
 * current item. Page scrolls and selections both go through markTab, which stores the marked index
 * in the adapter, rebinds every tab and scrolls the strip to it. Tab adapters read
 * getCurrentIndicatorPosition while binding to draw the mark.
 */
package calranix.camera.blurcamera.App_Collage.Collage_Other;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * A horizontal strip of tabs for a ViewPager, built from a RecyclerView. The tab of the shown
 * page is marked; while swiping, the next page's tab is marked once the swipe passes the
 * position threshold.
 */
public class Dialog_Recycler_TabLayout extends RecyclerView {

    /**
     * Tab adapter: knows its pager and which tab is marked.
     */
    public abstract static class Adapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
        protected final ViewPager viewPager;
        /**
         * Index of the marked tab; it starts at 0, so a pager already on page 0 triggers no first
         * refresh in markTab.
         */
        private int currentIndicatorPosition;

        public Adapter(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        public ViewPager getViewPager() {
            return viewPager;
        }

        public int getCurrentIndicatorPosition() {
            return currentIndicatorPosition;
        }

        public void setCurrentIndicatorPosition(int position) {
            currentIndicatorPosition = position;
        }
    }

    /**
     * Fraction of a swipe after which the next page's tab is marked.
     */
    private float positionThreshold = 0.6f;
    private Adapter<?> tabAdapter;

    public Dialog_Recycler_TabLayout(Context context) {
        super(context);
    }

    public Dialog_Recycler_TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUpWithAdapter(Adapter<?> adapter) {
        tabAdapter = adapter;
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        setAdapter(adapter);
        adapter.getViewPager().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // positionOffset is how far the swipe has moved from page position toward position
                // + 1. With threshold 0.6 on page 2, offset 0.7 marks tab 3 and offset 0.5 keeps
                // tab 2.
                markTab(positionOffset > positionThreshold ? position + 1 : position);
            }

            @Override
            public void onPageSelected(int position) {
                markTab(position);
            }
        });
        // Marks the tab of the page that is shown at setup time.
        markTab(adapter.getViewPager().getCurrentItem());
    }

    public void setPositionThreshold(float threshold) {
        positionThreshold = threshold;
    }

    private void markTab(int position) {
        // Skips repeats, since onPageScrolled fires on every scroll frame and each change rebinds
        // the whole list.
        if (tabAdapter == null || position == tabAdapter.getCurrentIndicatorPosition()) {
            return;
        }
        tabAdapter.setCurrentIndicatorPosition(position);
        // Rebinds all tabs so the old mark is cleared and the new one drawn.
        tabAdapter.notifyDataSetChanged();
        scrollToPosition(position);
    }
}
