/*
 * Full-screen viewer that pages through the album images. onCreate decodes each path in
 * My_Card_gridActivity.imagePaths into its own ImageView, downsampled to the screen size, hands
 * the list to an ImagePagerAdapter and opens at AppConfig.selectedPosition, with page changes
 * reported to a PageChangeListener. Back goes through the back ad before returning to the album
 * grid.
 */
package calranix.camera.blurcamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import calranix.camera.blurcamera.statushd_video_adss.nativeads.NativeAdLoader;

public class DisplayImage extends Activity {


	ImageView backButton;

	ImageView currentImage;
	ImageView shareIcon;
	ViewPager viewPager;
	List<ImageView> imageViews;

	public static GridView gridView;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.display_image);

		final TextView tv = (TextView) findViewById(R.id.textView1);
		NativeAdLoader nativeAdLoader = new NativeAdLoader();
		nativeAdLoader.showNativeAd(this, (ViewGroup) findViewById(R.id.Admob_Native_Frame));

		start_activity.styleTextView(tv);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// An empty VM policy lets the share action pass a file:// URI
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		context = getApplicationContext();
		context = this;
		ImageAdapter gridAdapter = new ImageAdapter(context);

		imageViews = new ArrayList<ImageView>();
		// The adapter count sets the page count while paths come from imagePaths, so that list
		// must hold at least getCount() entries.
		for (int i = 0; i < gridAdapter.getCount(); i++) {

			currentImage = new ImageView(this);
			currentImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// Added before decoding so a failed decode still leaves a blank page and page indexes
			// keep matching imagePaths indexes.
			imageViews.add(currentImage);


				String path = My_Card_gridActivity.imagePaths.get(i);


				try {

					BitmapFactory.Options options = new BitmapFactory.Options();
					// The first pass reads only the dimensions, without allocating pixels.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(path, options);
					int maxSide = Math.max(getResources().getDisplayMetrics().widthPixels,
							getResources().getDisplayMetrics().heightPixels);
					options.inSampleSize = 1;
					// Doubles the sample size until the longer side fits the longer screen side;
					// e.g. a 4000x3000 photo on a 1080x2400 screen: 4000/1 > 2400, then 4000/2 =
					// 2000 stops at 2, decoding about 2000x1500.
					while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSide) {
						options.inSampleSize *= 2;
					}
					options.inJustDecodeBounds = false;

					Bitmap bitmap = BitmapFactory.decodeFile(path, options);

					currentImage.setImageBitmap(bitmap);


				} catch (Exception | OutOfMemoryError e) {
					e.printStackTrace();
				}

				getResources().getString(R.string.app_name);




				// Runs inside the loop, so the back arrow gets its listener only when there is at
				// least one image.
				backButton = (ImageView) findViewById(R.id.back);
				backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });

		}

		viewPager = (ViewPager) findViewById(R.id.displayimage);
		ImagePagerAdapter myImageView = new ImagePagerAdapter(imageViews);
		viewPager.setAdapter(myImageView);
		viewPager.setCurrentItem(AppConfig.selectedPosition);
		viewPager.setOnPageChangeListener(new PageChangeListener(DisplayImage.this));

	}

	@Override
	public void onBackPressed() {

		// Navigation happens in the ad callback, not here, so the grid opens only once AdManager
		// calls onComplete.
		calranix.camera.blurcamera.statushd_video_adss.AdManager.getInstance().showBackAd(this, new calranix.camera.blurcamera.statushd_video_adss.AdManager.AdCallback() {
			@Override
			public void onComplete() {
				Intent intent = new Intent(DisplayImage.this,  My_Card_gridActivity.class);
				startActivity(intent);
				finish();
			}

		});

	}

	@Override
	protected void onResume() {
		super.onResume();

	}
}
