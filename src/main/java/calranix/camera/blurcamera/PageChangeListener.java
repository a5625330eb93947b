/*
 * Keeps the viewer's delete and share icons pointed at the page on screen by replacing their click
 * listeners with new ones built for that position.
 */
package calranix.camera.blurcamera;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import calranix.camera.blurcamera.App_My_Allbum.DisplayImage;

class PageChangeListener implements ViewPager.OnPageChangeListener {

	final DisplayImage displayImage;

	PageChangeListener(DisplayImage displayImage) {
		super();
		this.displayImage = displayImage;
	}

	@Override
	public void onPageScrollStateChanged(int pos) {
	}


	/**
	 * Runs on every scroll callback with the index of the leftmost visible page, which is the
	 * current page once scrolling settles, so the icons act on the page being shown.
	 */
	@Override
	public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {


		ImageView imageView = (ImageView) displayImage.findViewById(R.id.delete_icon);
		imageView.setOnClickListener(new DeleteClickListener(this, pos));


		ImageView shareIcon = (ImageView) displayImage.findViewById(R.id.share_icon);
		shareIcon.setOnClickListener(new ShareClickListener(this, pos));

	}

	@Override
	public void onPageSelected(int pos) {
	}


}
