package calranix.camera.blurcamera.tabadapter;

import androidx.viewpager.widget.ViewPager;

import com.miribex.insquarelite.activity.QuatesStickerActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import calranix.camera.blurcamera.Set_Background;

/**
 * The pager, its tab strip and the adapter last installed on it, kept for the pages.
 */
public class PagerHolder {
    public static Set_Background.BackgroundPagerAdapter backgroundPagerAdapter;
    public static Set_Background.EffectPagerAdapter effectPagerAdapter;
    public static ViewPager viewPager;
    public static SmartTabLayout tabLayout;
    public static MainQuotesActivity.CategoryPagerAdapter categoryAdapter;
    public static MainQuotesActivity.TrendingPagerAdapter trendingAdapter;
    /** QuatesStickerActivity's sticker pager and its adapter. */
    public static QuatesStickerActivity.StickerPagerAdapter adapter;
    public static ViewPager pager;
}
