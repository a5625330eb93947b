/*
 * Static slots shared across screens: a bitmap, the home tab pager adapter, and a ViewPager.
 */
package calranix.com.gallery;

import android.graphics.Bitmap;
import androidx.viewpager.widget.ViewPager;

public class Universal {
    public static Bitmap Ringtone_Bitmap;
    public static HomeTab.TabPagerAdapter fadt;
    public static ViewPager vobj;
}
