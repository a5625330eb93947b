package calranix.camera.blurcamera.Healper;

import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import calranix.camera.blurcamera.App_Bg_Changer.Set_Background_Activity;
import calranix.camera.blurcamera.App_Template.TemplateActivity;

/**
 * Static holders for the pagers, pager adapters and tab strips of the template and background
 * screens, shared with their adapters and fragments for the life of the process.
 */
public class Universal {
    public static Set_Background_Activity.TabPagerAdapter fadt1;
    public static Set_Background_Activity.TabPagerAdapter1 pagerAdapter1;
    public static TemplateActivity.TabPagerAdapter fadt12;
    public static TemplateActivity.TabPagerAdapter1 tabPagerAdapter1;
    public static SmartTabLayout smartTabLayout;
    public static ViewPager vobj;
    public static ViewPager vp;
}
