/*
 * Scrolling-content behavior for a CoordinatorLayout that sizes a match_parent child against the
 * AppBarLayout it depends on. When that app bar has been laid out the child gets an exact height;
 * otherwise it returns false and the parent measures the child as usual.
 */
package calranix.camera.blurcamera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

public class FixedScrollingViewBehavior extends AppBarLayout.ScrollingViewBehavior {
    public FixedScrollingViewBehavior() {
    }

    public FixedScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the first AppBarLayout among the child's dependencies, or null if there is none.
     */
    private static AppBarLayout findAppBarLayout(List<View> views) {
        int i = 0;
        int j = views.size();
        while (i < j) {
            View view = views.get(i);
            if (view instanceof AppBarLayout) {
                return (AppBarLayout) view;
            }
            i++;
        }
        return null;
    }

    // A match_parent child is measured to fill the height left below the app bar plus its scroll range
    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        if (child.getLayoutParams().height == -1) {
            List<View> dependencies = parent.getDependencies(child);
            if (!dependencies.isEmpty()) {
                AppBarLayout appBarLayout = findAppBarLayout(dependencies);
                if ((appBarLayout != null) && ViewCompat.isLaidOut(appBarLayout)) {
                    if (ViewCompat.getFitsSystemWindows(appBarLayout)) {
                        ViewCompat.setFitsSystemWindows(child, true);
                    }
                    int i = appBarLayout.getTotalScrollRange();
                    // 1073741824 is MeasureSpec.EXACTLY. Example: parent 2000 high, app bar 300
                    // high with a scroll range of 200 and heightUsed 0 give 2000 - 300 + min(200,
                    // 2000) = 1900, the height visible once the bar scrolls away.
                    int j = View.MeasureSpec.makeMeasureSpec(parent.getHeight() - appBarLayout.getMeasuredHeight() + Math.min(i, parent.getHeight() - heightUsed), 1073741824);
                    parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, j, heightUsed);
                    // Returning true tells the parent the child is already measured.
                    return true;
                }
            }
        }
        return false;
    }
}
