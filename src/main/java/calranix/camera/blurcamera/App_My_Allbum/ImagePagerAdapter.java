/*
 * Adapts a fixed list of ready-made ImageViews to a ViewPager. Each page object is the view
 * itself: it is added to the container when the pager asks for the page and removed when the pager
 * drops it. That is why isViewFromObject compares by identity.
 */
package calranix.camera.blurcamera.App_My_Allbum;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages over ready-made image views, one page each.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private final List<ImageView> images;

    public ImagePagerAdapter(List<ImageView> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = images.get(position);
        // A view can have only one parent, so this works only because destroyItem removes the same
        // view before the page is instantiated again.
        container.addView(imageView, 0);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
