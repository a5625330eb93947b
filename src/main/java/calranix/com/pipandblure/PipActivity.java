/*
 * Edits one shared photo by layering a sharp copy over a blurred one. On create, the photo from
 * Utils.bits is scaled so its longer side is 700 pixels and blurred with a GPUImage Gaussian
 * filter into blurbits. The loadimage task then copies its pixels into the static outbits and
 * stacks a DrawView holding outbits over imglow holding the blur. Each tool button snapshots the
 * composed flEditor frame from its drawing cache, makes the snapshot mutable and hands it to a
 * fresh DrawView. The list places frame-and-mask or shape overlays into the ImageViewTouch, and
 * the done button stores the composition as PNG bytes in Utils.byst.
 */
package calranix.com.pipandblure;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileChannel.MapMode;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;

import calranix.camera.blurcamera.Openimg.HorizontalListView;
import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.Zoomable_View;
import calranix.com.gallery.Utils;

public class PipActivity extends Activity {

	ImageViewTouch touch;
	FrameLayout flEditor;
	DisplayMetrics om;
	LinearLayout slider;
	/**
	 * Static bitmaps outlive any single activity instance; outbits and blurbits are also
	 * reassigned by the static helpers below, so every call to them replaces what the views were
	 * last given.
	 */
	static Bitmap b;
	static Bitmap scaledBitmap, blurbits, outbits;
	Zoomable_View zoomble;
	View main_lay, pip_lay;
	DrawView dv;
	RelativeLayout rel;
	ImageView blur, restore, undo, redo, erasebtn, pinch_zoom, imglow,
			slidersize, done, back;
	/**
	 * ww and hh hold imglow's measured size, taken at the moment the blur tool is pressed.
	 */
	int newh, neww, ww, hh, getheightofview;
	FrameLayout fram;
	/**
	 * bitmaporiginal is the 700-pixel working copy every blur is computed from; bs is the latest
	 * drawing-cache snapshot of flEditor.
	 */
	Bitmap overimage, bit, bmp, bitmaporiginal, bs, savedbits;
	String image;
	TextView text;
	GPUImage mgpuimage;
	Animation Anim;
	private ProgressDialog loading;
	public static final int progress_bar_type = 0;
	HorizontalListView pip_list;
	ImageView pip_ok_btn, pip_image_btn, mas_image_btn;
	/**
	 * Item clicks read ispip and ismask to pick the resource arrays; the two buttons that fill the
	 * list always set one true and the other false.
	 */
	boolean success;
	public List<Path> moldPathList = new ArrayList<Path>();
	boolean ispip, ismask = false;
	private SeekBar slider_size;
	View slider_view;
	/**
	 * Counts list clicks so that an interstitial is requested on every fourth one.
	 */
	int counter;
	InterstitialAd mInterstitialAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pip);

		// =============== Full Screen Mode ===============
		getWindow().addFlags(
				android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Keeps the screen on and hides the status bar while editing.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// An interstitial is requested as soon as the screen opens, before any list click.
		showadd();
		AdView mAdView = (AdView)findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		dv = new DrawView(this);
		dv.setScaleType(ScaleType.CENTER_INSIDE);
		touch = (ImageViewTouch) findViewById(R.id.touchview);

		pip_list = (HorizontalListView) findViewById(R.id.pip_scrool_list);
		pip_ok_btn = (ImageView) findViewById(R.id.pip_list_ok);
		pip_image_btn = (ImageView) findViewById(R.id.pip_image);
		mas_image_btn = (ImageView) findViewById(R.id.mask_image);
		main_lay = (View) findViewById(R.id.mainmenu);
		pip_lay = (View) findViewById(R.id.pip_list);
		mgpuimage = new GPUImage(getApplicationContext());

		flEditor = (FrameLayout) findViewById(R.id.frame);
		bitmaporiginal = Utils.bits;
		om = new DisplayMetrics();

		Utils.brushsize = 20;
		// Scaling before blurring bounds the pixel work done by the blur here and by the per-pixel
		// copy in the background task.
		bitmaporiginal = getResizedBitmapp(bitmaporiginal, 700);

		imglow = ((ImageView) findViewById(R.id.imglow));
		fram = (FrameLayout) findViewById(R.id.frame);
		blur = ((ImageView) findViewById(R.id.blur));
		restore = ((ImageView) findViewById(R.id.reset_button));
		undo = ((ImageView) findViewById(R.id.undo));
		redo = ((ImageView) findViewById(R.id.redo));
		erasebtn = ((ImageView) findViewById(R.id.gray));
		blur.setImageResource(R.drawable.avc_blur_presed);
		slidersize = ((ImageView) findViewById(R.id.size));
		back = ((ImageView) findViewById(R.id.btn_back_back));
		done = ((ImageView) findViewById(R.id.okbtn));

		slider_size = ((SeekBar) findViewById(R.id.slider_view_seek_bar));
		zoomble = (Zoomable_View) findViewById(R.id.zoomble);
		pinch_zoom = (ImageView) findViewById(R.id.zoom);
		slider_view = (View) findViewById(R.id.sliderview);

		GPUImageGaussianBlurFilter bl = new GPUImageGaussianBlurFilter();
		mgpuimage.setFilter(bl);
		bl.setBlurSize(4.0f);
		// Blur size 4.0 is used by all three blur passes in this class.
		blurbits = mgpuimage.getBitmapWithFilterApplied(bitmaporiginal);

		// Closes the overlay list and brings the main menu back.
		pip_ok_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				main_lay.setVisibility(View.VISIBLE);
				pip_lay.setVisibility(View.GONE);
			}
		});

		pip_image_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				main_lay.setVisibility(View.GONE);
				pip_lay.setVisibility(View.VISIBLE);
				ispip = true;
				ismask = false;

				// Thumbnail and resource arrays line up by index, so the clicked position also
				// selects the matching mask and frame.
				CustomAdapter adpt = new CustomAdapter(getApplicationContext(),
						pip_thumb_array);
				pip_list.setAdapter(adpt);

			}
		});

		mas_image_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				main_lay.setVisibility(View.GONE);
				pip_lay.setVisibility(View.VISIBLE);
				ispip = false;
				ismask = true;

				CustomAdapter adpt = new CustomAdapter(getApplicationContext(),
						shape_thumb_arry);
				pip_list.setAdapter(adpt);

			}
		});

		pip_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				counter++;
				// With counter starting at 0, clicks 4, 8, 12 and so on call showadd; resetting to
				// 0 keeps the count from growing.
				if(counter==4){
					showadd();
				counter=0;
				}

				if (ispip) {
					// Without a network only the first positions can be used: pip items 0 to 9 of
					// 20, and mask items 0 to 15 of 34; higher positions open the dialog.
					if (!isNetworkAvailable()) {
						if (arg2 > 9) {
							showdilog();
						} else {
							// Removing the DrawView leaves the ImageViewTouch as the top layer; it
							// is sized to imglow so the overlay matches the photo area before
							// outbits is loaded and centred.
							flEditor.removeView(dv);
							touch.setVisibility(View.VISIBLE);
							touch.getLayoutParams().height = imglow.getHeight();
							touch.getLayoutParams().width = imglow.getWidth();
							touch.setUiImage(outbits);
							touch.centerImage();
							// The pip overlay uses the mask and the frame at the same index, for
							// example position 4 uses msk5 and mob5.
							Bitmap bitmap = BitmapFactory.decodeResource(
									getResources(), maskarray[arg2]);
							touch.setMaskImage(bitmap);
							Bitmap bitmapframe = BitmapFactory
									.decodeResource(getResources(),
											mobyarray[arg2]);
							touch.setFrameImage(bitmapframe);

						}
					} else {
						flEditor.removeView(dv);
						touch.setVisibility(View.VISIBLE);
						touch.getLayoutParams().height = imglow.getHeight();
						touch.getLayoutParams().width = imglow.getWidth();
						touch.setUiImage(outbits);
						touch.centerImage();
						Bitmap bitmap = BitmapFactory.decodeResource(
								getResources(), maskarray[arg2]);
						touch.setMaskImage(bitmap);
						Bitmap bitmapframe = BitmapFactory.decodeResource(
								getResources(), mobyarray[arg2]);
						touch.setFrameImage(bitmapframe);
					}

				}
				if (ismask) {
					if (!isNetworkAvailable()) {
						if (arg2 > 15) {
							showdilog();
						} else {
							flEditor.removeView(dv);
							touch.setVisibility(View.VISIBLE);
							touch.getLayoutParams().height = imglow.getHeight();
							touch.getLayoutParams().width = imglow.getWidth();
							touch.setUiImage(outbits);
							touch.centerImage();
							Bitmap bitmap = BitmapFactory.decodeResource(
									getResources(), shapearray[arg2]);
							// Shapes clear any frame set by an earlier pip choice so only the mask
							// applies.
							touch.setFrameImage(null);
							touch.setMaskImage(bitmap);

						}
					} else {
						flEditor.removeView(dv);
						touch.setVisibility(View.VISIBLE);
						touch.getLayoutParams().height = imglow.getHeight();
						touch.getLayoutParams().width = imglow.getWidth();
						touch.setUiImage(outbits);
						touch.centerImage();
						Bitmap bitmap = BitmapFactory.decodeResource(
								getResources(), shapearray[arg2]);
						touch.setFrameImage(null);
						touch.setMaskImage(bitmap);
					}

				}
			}
		});

		pinch_zoom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// zoomMode and touchLocked are always set opposite, so either the Zoomable_View
				// pans and zooms or the DrawView receives strokes.
				if (!dv.zoomMode) {

					dv.zoomMode = true;
					zoomble.touchLocked = false;
				} else {

					dv.zoomMode = false;
					zoomble.touchLocked = true;

				}

				slidersize.setImageResource(R.drawable.avc_size_unpresed);
				erasebtn.setImageResource(R.drawable.avc_eraser_unpresed);
				restore.setImageResource(R.drawable.avc_reset_unpresed);
				blur.setImageResource(R.drawable.avc_blur_unpresed);

				pinch_zoom.setImageResource(R.drawable.zoom_presed);

			}
		});

		done.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Toggling the cache off and on drops the stale snapshot so buildDrawingCache
				// captures the current layers.
				flEditor.setDrawingCacheEnabled(false);
				flEditor.setDrawingCacheEnabled(true);
				flEditor.buildDrawingCache();
				bs = flEditor.getDrawingCache();

				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// PNG is lossless, so the quality value 100 has no effect on the stored bytes.
				bs.compress(Bitmap.CompressFormat.PNG, 100, stream);
				Utils.byst = stream.toByteArray();

			}
		});

		slidersize.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				main_lay.setVisibility(View.GONE);
				pip_lay.setVisibility(View.GONE);

				slider_view.setVisibility(View.VISIBLE);

				slidersize.setImageResource(R.drawable.avc_size_presed);
				erasebtn.setImageResource(R.drawable.avc_eraser_unpresed);
				restore.setImageResource(R.drawable.avc_reset_unpresed);
				blur.setImageResource(R.drawable.avc_blur_unpresed);
				pinch_zoom.setImageResource(R.drawable.zoom_unpresed1);

				flEditor.setDrawingCacheEnabled(false);
				flEditor.setDrawingCacheEnabled(true);
				flEditor.buildDrawingCache();
				bs = flEditor.getDrawingCache();

				// The snapshot is taken before the old DrawView is removed, so earlier strokes are
				// baked into the bitmap the new DrawView starts from.
				flEditor.removeView(dv);
				dv = new DrawView(PipActivity.this);

				flEditor.addView(dv);

				bs = convertToMutable(bs);

				dv.setImageBitmap(bs);
				slider_view.setVisibility(View.VISIBLE);

				int size = Utils.brushsize;
				// The seek bar starts at the stored brush size, which onCreate resets to 20 each
				// time the screen opens.
				slider_size.setProgress(size);
				slider_size
						.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

							@Override
							public void onStopTrackingTouch(SeekBar seekBar) {
								// Releasing the thumb closes the slider and returns to the main
								// menu, so each size change is one drag.
								slider_view.setVisibility(View.GONE);
								main_lay.setVisibility(View.VISIBLE);
								pip_lay.setVisibility(View.GONE);
							}

							@Override
							public void onStartTrackingTouch(SeekBar seekBar) {
							}

							@Override
							public void onProgressChanged(SeekBar seekBar,
									int progress, boolean fromUser) {
								dv.setBrushSize(slider_size.getProgress());
								// The size is kept in Utils.brushsize so every later DrawView
								// created by the other tools starts with it.
								Utils.brushsize = slider_size.getProgress();
							}
						});
			}
		});

		blur.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				slidersize.setImageResource(R.drawable.avc_size_unpresed);
				erasebtn.setImageResource(R.drawable.avc_eraser_unpresed);
				restore.setImageResource(R.drawable.avc_reset_unpresed);
				blur.setImageResource(R.drawable.avc_blur_presed);
				pinch_zoom.setImageResource(R.drawable.zoom_unpresed1);

				// imglow's size is read before its parent is cleared and it is added back.
				hh = imglow.getHeight();
				ww = imglow.getWidth();

				flEditor.setDrawingCacheEnabled(false);
				flEditor.setDrawingCacheEnabled(true);
				flEditor.buildDrawingCache();

				bs = flEditor.getDrawingCache();

				GPUImageGaussianBlurFilter bl = new GPUImageGaussianBlurFilter();
				mgpuimage.setFilter(bl);
				bl.setBlurSize(4.0f);
				// The blur is applied to the whole current composition, not to the original photo,
				// so repeated presses blur an already blurred background further.
				Bitmap newbl = mgpuimage.getBitmapWithFilterApplied(bs);

				flEditor.removeView(dv);
				// Clearing every child also drops the ImageViewTouch; only imglow and a new
				// DrawView are added back, in that order, so the DrawView is drawn on top.
				flEditor.removeAllViews();
				flEditor.addView(imglow);
				dv = new DrawView(PipActivity.this);
				flEditor.addView(dv);
				blurbits = Bitmap.createScaledBitmap(blurbits, ww, hh, false);
				// imglow shows the blurred snapshot while the DrawView above it holds the sharp,
				// mutable one.
				imglow.setImageBitmap(newbl);

				bs = convertToMutable(bs);

				dv.setImageBitmap(bs);
				dv.setBrushSize(Utils.brushsize);
			}
		});

		erasebtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				slidersize.setImageResource(R.drawable.avc_size_unpresed);
				erasebtn.setImageResource(R.drawable.avc_eraser_presed);
				restore.setImageResource(R.drawable.avc_reset_unpresed);
				blur.setImageResource(R.drawable.avc_blur_unpresed);
				pinch_zoom.setImageResource(R.drawable.zoom_unpresed1);
				
				flEditor.setDrawingCacheEnabled(false);
				flEditor.setDrawingCacheEnabled(true);
				flEditor.buildDrawingCache();
				
				bs = flEditor.getDrawingCache();

				flEditor.removeView(dv);
				dv = new DrawView(PipActivity.this);
				flEditor.addView(dv);
				// Here the layer under the snapshot is the unblurred outbits instead of a blur.
				imglow.setImageBitmap(outbits);
				bs = convertToMutable(bs);
				dv.setImageBitmap(bs);
				dv.setBrushSize(Utils.brushsize);
				
			}

		});

		redo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dv.redo();

			}
		});

		undo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dv.undo();
			}
		});

		restore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				slidersize.setImageResource(R.drawable.avc_size_unpresed);
				erasebtn.setImageResource(R.drawable.avc_eraser_unpresed);
				restore.setImageResource(R.drawable.avc_reset_unpresed);
				blur.setImageResource(R.drawable.avc_blur_unpresed);
				pinch_zoom.setImageResource(R.drawable.zoom_unpresed1);
				
				GPUImageGaussianBlurFilter bl = new GPUImageGaussianBlurFilter();
				mgpuimage.setFilter(bl);
				bl.setBlurSize(4.0f);
				// Resetting recomputes the blur from bitmaporiginal and shows outbits in a new
				// DrawView, returning the layers to how the loading task first set them.
				blurbits = mgpuimage.getBitmapWithFilterApplied(bitmaporiginal);
				flEditor.removeView(dv);
				dv = new DrawView(PipActivity.this);
				flEditor.addView(dv);
				dv.setScaleType(ScaleType.CENTER_INSIDE);
				dv.setImageBitmap(outbits);
				imglow.setImageBitmap(blurbits);
				dv.setBrushSize(Utils.brushsize);
			}
		});

		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		LinearLayout layout = (LinearLayout) findViewById(R.id.toplinear);

		loadimage loadimage = new loadimage();
		loadimage.execute(bitmaporiginal);

	}

	public void showadd() {

		// A new interstitial object is built on every call and shown as soon as its load finishes.
		mInterstitialAd = new InterstitialAd(getApplicationContext());
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest myaddrequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(myaddrequest);
		mInterstitialAd.setAdListener(new AdListener() {
			public void onAdLoaded() {
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				}
			}

			public void onAdClosed() {
				super.onAdClosed();
			}
		});
	}
	
	/**
	 * Fits the longer side to maxSize and keeps the ratio. A 1400x1050 image gives ratio 1.333, so
	 * 700x525; a 600x900 image gives ratio 0.667, so height 700 and width (int)466.7 = 466. A
	 * square takes the else branch and becomes 700x700, and smaller images are scaled up.
	 */
	public Bitmap getResizedBitmapp(Bitmap image, int maxSize) {
		int width = image.getWidth();
		int height = image.getHeight();

		float bitmapRatio = (float) width / (float) height;
		if (bitmapRatio > 1) {
			width = maxSize;
			height = (int) (width / bitmapRatio);
		} else {
			height = maxSize;
			width = (int) (height * bitmapRatio);
		}
		return Bitmap.createScaledBitmap(image, width, height, true);
	}

	/**
	 * Each array has 20 entries and skips index 5's predecessor 4 in its names, so positions 4 to
	 * 19 map to resources numbered 5 to 20.
	 */
	int[] pip_thumb_array = { R.drawable.thumb_pip0,
			R.drawable.thumb_pip1, R.drawable.thumb_pip2,
			R.drawable.thumb_pip3, R.drawable.thumb_pip5,
			R.drawable.thumb_pip6, R.drawable.thumb_pip7,
			R.drawable.thumb_pip8, R.drawable.thumb_pip9,
			R.drawable.thumb_pip10, R.drawable.thumb_pip11,
			R.drawable.thumb_pip12, R.drawable.thumb_pip13,
			R.drawable.thumb_pip14, R.drawable.thumb_pip15,
			R.drawable.thumb_pip16, R.drawable.thumb_pip17,
			R.drawable.thumb_pip18, R.drawable.thumb_pip19,
			R.drawable.thumb_pip20, };
	int[] mobyarray = { R.drawable.mob0, R.drawable.mob1, R.drawable.mob2,
			R.drawable.mob3, R.drawable.mob5, R.drawable.mob6, R.drawable.mob7,
			R.drawable.mob8, R.drawable.mob9, R.drawable.mob10,
			R.drawable.mob11, R.drawable.mob12, R.drawable.mob13,
			R.drawable.mob14, R.drawable.mob15, R.drawable.mob16,
			R.drawable.mob17, R.drawable.mob18, R.drawable.mob19,
			R.drawable.mob20 };

	int[] maskarray = { R.drawable.msk0, R.drawable.msk1, R.drawable.msk2,
			R.drawable.msk3, R.drawable.msk5, R.drawable.msk6, R.drawable.msk7,
			R.drawable.msk8, R.drawable.msk9, R.drawable.msk10,
			R.drawable.msk11, R.drawable.msk12, R.drawable.msk13,
			R.drawable.msk14, R.drawable.msk15, R.drawable.msk16,
			R.drawable.msk17, R.drawable.msk18, R.drawable.msk19,
			R.drawable.msk20 };

	/**
	 * shapearray and shape_thumb_arry both hold 34 entries, shape0 to shape33, so a list position
	 * indexes both the same way.
	 */
	int[] shapearray = { R.drawable.shape0, R.drawable.shape1,
			R.drawable.shape2, R.drawable.shape3, R.drawable.shape4,
			R.drawable.shape5, R.drawable.shape6, R.drawable.shape7,
			R.drawable.shape8, R.drawable.shape9, R.drawable.shape10,
			R.drawable.shape11, R.drawable.shape12, R.drawable.shape13,
			R.drawable.shape14, R.drawable.shape15, R.drawable.shape16,
			R.drawable.shape17, R.drawable.shape18, R.drawable.shape19,
			R.drawable.shape20, R.drawable.shape21, R.drawable.shape22,
			R.drawable.shape23, R.drawable.shape24, R.drawable.shape25,
			R.drawable.shape26, R.drawable.shape27, R.drawable.shape28,
			R.drawable.shape29, R.drawable.shape30, R.drawable.shape31,
			R.drawable.shape32, R.drawable.shape33

	};
	int[] shape_thumb_arry = { R.drawable.thumb_0, R.drawable.thumb_1,
			R.drawable.thumb_2, R.drawable.thumb_3, R.drawable.thumb_4,
			R.drawable.thumb_5, R.drawable.thumb_6, R.drawable.thumb_7,
			R.drawable.thumb_8, R.drawable.thumb_9, R.drawable.thumb_10,
			R.drawable.thumb_11, R.drawable.thumb_12, R.drawable.thumb_13,
			R.drawable.thumb_14, R.drawable.thumb_15, R.drawable.thumb_16,
			R.drawable.thumb_17, R.drawable.thumb_18, R.drawable.thumb_19,
			R.drawable.thumb_20, R.drawable.thumb_21, R.drawable.thumb_22,
			R.drawable.thumb_23, R.drawable.thumb_24, R.drawable.thumb_25,
			R.drawable.thumb_26, R.drawable.thumb_27, R.drawable.thumb_28,
			R.drawable.thumb_29, R.drawable.thumb_30, R.drawable.thumb_31,
			R.drawable.thumb_32, R.drawable.thumb_33

	};
	/**
	 * The dialog can be closed only by its button3 view, which dismisses it.
	 */
	public void showdilog() {
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.edt_custome_dilog, null);
		dialog.setContentView(v);
		dialog.show();
		v.findViewById(R.id.button3).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Copies every pixel's alpha, red, green and blue unchanged into a new bitmap of the same size
	 * and config, column by column, and stores it in the static outbits as well as returning it.
	 */
	public static Bitmap doGreyscale(Bitmap myBitmap) {
		outbits = Bitmap.createBitmap(myBitmap.getWidth(),
				myBitmap.getHeight(), myBitmap.getConfig());
		int A, R, G, B;

		int width = myBitmap.getWidth();
		int height = myBitmap.getHeight();

		for (int x = 0; x < width; ++x) {
			for (int y = 0; y < height; ++y) {

				int pixel = myBitmap.getPixel(x, y);
				A = Color.alpha(pixel);
				R = Color.red(pixel);
				G = Color.green(pixel);
				B = Color.blue(pixel);

				outbits.setPixel(x, y, Color.argb(A, R, G, B));
			}
		}
		return outbits;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id progress_bar_type builds a dialog: a spinner that cannot be cancelled by back or
		// outside touches. It is shown here as well as by showDialog.
		switch (id) {
		case progress_bar_type:
			loading = new ProgressDialog(this);
			loading.setMessage("Loading");
			loading.setProgress(2);
			loading.setMax(100);
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loading.setCancelable(false);
			loading.setCanceledOnTouchOutside(false);
			loading.getVolumeControlStream();
			loading.show();
			return loading;

		default:
			return null;
		}
	}

	public class loadimage extends AsyncTask<Bitmap, Bitmap, Bitmap> {
		int progress = 0;

		@SuppressLint("ShowToast")
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			showDialog(progress_bar_type);

		}

		/**
		 * Parses the first string as the new progress value.
		 */
		protected void onProgressUpdate(String... values) {
			loading.setProgress(Integer.parseInt(values[0]));
		}

		@Override
		protected Bitmap doInBackground(Bitmap... params) {
			// The passed parameter is not read; the field bitmaporiginal is copied, and the result
			// reaches the UI only through the static outbits, so the return value is null.
			doGreyscale(bitmaporiginal);

			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Runs on the UI thread after the copy finishes; only then is the DrawView added and
			// given outbits, with imglow showing the blur behind it.
			dismissDialog(progress_bar_type);
			loading.dismiss();
			imglow.setImageBitmap(blurbits);
			flEditor.addView(dv);
			dv.setImageBitmap(outbits);
		}
	}

	/**
	 * Parameters come in height then width order. Scales both axes independently, for example
	 * 700x525 to newWidth 350 and newHeight 525 gives factors 0.5 and 1.0; the result is also
	 * written to the static blurbits.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth,
			boolean willDelete) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth, scaleHeight);

		blurbits = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
		return blurbits;

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// True only when an active network exists and reports itself connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}



	/**
	 * Returns a mutable copy of the bitmap by routing its pixels through a memory-mapped temporary
	 * file, so DrawingView can paint on a bitmap taken from the drawing cache. It needs external
	 * storage write access. If an IOException is raised, a mutable copy of the input is returned.
	 */
	public static Bitmap convertToMutable(Bitmap imgIn) {
		try {
			//this is the file going to use temporally to save the bytes. 
			// This file will not be a image, it will store the raw image data.
			File file = new File(Environment.getExternalStorageDirectory() + File.separator + "temp.tmp");

			//Open an RandomAccessFile
			//Make sure you have added uses-permission android:name="android.permission.WRITE_EXTERNAL_STORAGE"
			//into AndroidManifest.xml file
			RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");

			// get the width and height of the source bitmap.
			int width = imgIn.getWidth();
			// Dimensions and config are saved now because the source is recycled before the copy
			// is rebuilt.
			int height = imgIn.getHeight();
			Config type = imgIn.getConfig();

			//Copy the byte to the file
			FileChannel channel = randomAccessFile.getChannel();
			// The mapped region holds the raw rows: an ARGB_8888 bitmap of 700x525 has 2800 row
			// bytes, so 1,470,000 bytes.
			MappedByteBuffer map = channel.map(MapMode.READ_WRITE, 0, imgIn.getRowBytes()*height);
			imgIn.copyPixelsToBuffer(map);
			//recycle the source bitmap, this will be no longer used.
			imgIn.recycle();
			System.gc();// try to force the bytes from the imgIn to be released

			//Create a new bitmap to load the bitmap again. Probably the memory will be available. 
			imgIn = Bitmap.createBitmap(width, height, type);
			// copyPixelsToBuffer moved the buffer position to its end, so it is rewound before
			// reading the same bytes back.
			map.position(0);
			//load it back from temporary 
			imgIn.copyPixelsFromBuffer(map);
			//close the temporary file and channel , then delete that also
			channel.close();
			randomAccessFile.close();

			// delete the temp file
			file.delete();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// The copy is made with the mutable flag set, so callers get an editable bitmap on
			// this path too.
			return imgIn.copy(imgIn.getConfig(), true);
		} catch (IOException e) {
			e.printStackTrace();
			return imgIn.copy(imgIn.getConfig(), true);
		} 

		return imgIn;
	}

}
