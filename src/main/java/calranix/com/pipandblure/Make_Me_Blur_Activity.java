/*
 * Lets the user edit a picture that arrives through Utils.bits. The picture is shrunk to at most
 * 600 pixels on its longer side, a Gaussian-blurred copy (blurbits) is made on the GPU, and a
 * background task builds a pixel copy (outbits). The frame flEditor stacks imglow, which shows a
 * blurred or sharp bitmap, under a DrawView dv, which shows the sharp copy or a snapshot of the
 * frame. The blur, eraser, size and reset buttons each rebuild this stack, and all of them except
 * reset first snapshot the frame's drawing cache, so earlier work becomes the new top picture. In
 * the other mode, chosen by a shared flag, a list of frames or shapes replaces dv with the touch
 * view, which holds outbits plus a mask. The done button saves a snapshot as a JPEG, hands the
 * bitmap and PNG bytes over through shared static fields, and opens SaveActivity.
 */
package calranix.com.pipandblure;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;

import calranix.camera.blurcamera.AdmodoHandler;
import app.shared.state.AppFlags;
import calranix.camera.blurcamera.AppState;
import calranix.camera.blurcamera.Openimg.HorizontalListView;
import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.Zoomable_View;
import calranix.com.gallery.Utils;

/**
 * All editing state lives in fields that the anonymous listeners share. The static bitmaps
 * blurbits and outbits are also written by the static helpers below.
 */
public class Make_Me_Blur_Activity extends Activity {
	ImageViewTouch touch;
	int newh;
	int neww;
	DrawView dv;
	TextView text;
	ImageView done;
	LinearLayout slider;
	ImageView slidersize;
	/**
	 * Set together with ispip by the two list buttons, always to opposite values. Both start
	 * false, so a list click before either button only records the position.
	 */
	boolean ismask = false;
	ImageView back;
	DisplayMetrics om;
	ImageView pip_ok_btn;
	/**
	 * A list position indexes this array, mobyarray and maskarray alike, so all three must keep
	 * the same length and order; each of them skips number 4.
	 */
	int[] pip_thumb_array = { R.drawable.thumb_pip0, R.drawable.thumb_pip1,
			R.drawable.thumb_pip2, R.drawable.thumb_pip3,
			R.drawable.thumb_pip5, R.drawable.thumb_pip6,
			R.drawable.thumb_pip7, R.drawable.thumb_pip8,
			R.drawable.thumb_pip9, R.drawable.thumb_pip10,
			R.drawable.thumb_pip11, R.drawable.thumb_pip12,
			R.drawable.thumb_pip13, R.drawable.thumb_pip14,
			R.drawable.thumb_pip15, R.drawable.thumb_pip16,
			R.drawable.thumb_pip17, R.drawable.thumb_pip18,
			R.drawable.thumb_pip19, R.drawable.thumb_pip20, };
	/**
	 * Passed to touch.setFrameImage for the frame at the same list position.
	 */
	int[] mobyarray = { R.drawable.mob0, R.drawable.mob1, R.drawable.mob2,
			R.drawable.mob3,
			R.drawable.mob5, R.drawable.mob6, R.drawable.mob7, R.drawable.mob8,
			R.drawable.mob9, R.drawable.mob10, R.drawable.mob11,
			R.drawable.mob12, R.drawable.mob13, R.drawable.mob14,
			R.drawable.mob15, R.drawable.mob16, R.drawable.mob17,
			R.drawable.mob18, R.drawable.mob19, R.drawable.mob20, };

	/**
	 * Passed to touch.setMaskImage for the frame at the same list position.
	 */
	int[] maskarray = { R.drawable.msk0, R.drawable.msk1, R.drawable.msk2,
			R.drawable.msk3,
			R.drawable.msk5, R.drawable.msk6, R.drawable.msk7, R.drawable.msk8,
			R.drawable.msk9, R.drawable.msk10, R.drawable.msk11,
			R.drawable.msk12, R.drawable.msk13, R.drawable.msk14,
			R.drawable.msk15, R.drawable.msk16, R.drawable.msk17,
			R.drawable.msk18, R.drawable.msk19, R.drawable.msk20, };
	/**
	 * Holds 34 shape masks that match shape_thumb_arry one to one; in shape mode the touch view
	 * gets a mask from here and no frame image.
	 */
	int[] shapearray = {R.drawable.shape0, R.drawable.shape1, R.drawable.shape2, R.drawable.shape3,
			R.drawable.shape4, R.drawable.shape5, R.drawable.shape6, R.drawable.shape7,
			R.drawable.shape8, R.drawable.shape9, R.drawable.shape10, R.drawable.shape11,
			R.drawable.shape12, R.drawable.shape13, R.drawable.shape14, R.drawable.shape15,
			R.drawable.shape16, R.drawable.shape17, R.drawable.shape18, R.drawable.shape19,
			R.drawable.shape20, R.drawable.shape21, R.drawable.shape22, R.drawable.shape23,
			R.drawable.shape24, R.drawable.shape25, R.drawable.shape26, R.drawable.shape27,
			R.drawable.shape28,R.drawable.shape29, R.drawable.shape30, R.drawable.shape31, R.drawable.shape32,R.drawable.shape33
	};
	int[] shape_thumb_arry= {R.drawable.thumb_0, R.drawable.thumb_1, R.drawable.thumb_2, R.drawable.thumb_3,
			R.drawable.thumb_4, R.drawable.thumb_5, R.drawable.thumb_6, R.drawable.thumb_7,
			R.drawable.thumb_8, R.drawable.thumb_9, R.drawable.thumb_10, R.drawable.thumb_11,
			R.drawable.thumb_12, R.drawable.thumb_13, R.drawable.thumb_14, R.drawable.thumb_15,
			R.drawable.thumb_16, R.drawable.thumb_17, R.drawable.thumb_18, R.drawable.thumb_19,
			R.drawable.thumb_20, R.drawable.thumb_21, R.drawable.thumb_22, R.drawable.thumb_23,
			R.drawable.thumb_24, R.drawable.thumb_25, R.drawable.thumb_26, R.drawable.thumb_27,
			R.drawable.thumb_28,R.drawable.thumb_29, R.drawable.thumb_30, R.drawable.thumb_31, R.drawable.thumb_32,R.drawable.thumb_33
	};
	View main_lay, pip_lay;
	ImageView pip_image_btn, mas_image_btn;
	ImageView undo;
	ImageView erasebtn;
	ImageView restore;
	ImageView redo;
	/**
	 * Reused by onCreate, the blur tool and reset; each of them sets a fresh Gaussian filter of
	 * size 4 before applying it.
	 */
	GPUImage mgpuimage;
	RelativeLayout rel;
	Bitmap bmp;
	/**
	 * Holds the latest snapshot of flEditor's drawing cache; after convertToMutable it holds the
	 * mutable copy that is handed to dv.
	 */
	Bitmap bs;
	int counter;
	boolean ispip;
	Bitmap overimage;
	ImageView pinch_zoom, blur;
	ImageView imglow;
	Bitmap bit;
	CustomAdapter adpt;
	public List<Path> moldPathList = new ArrayList<Path>();

	static Bitmap b;
	FrameLayout flEditor;
	static Bitmap scaledBitmap;
	Bitmap bitmaporiginal;
	public static final int progress_bar_type = 0;
	/**
	 * Blurred version of bitmaporiginal, shown in imglow at start and after reset;
	 * getResizedBitmap also overwrites it.
	 */
	static Bitmap blurbits;
	/**
	 * Sharp copy of bitmaporiginal, built by doGreyscale off the main thread; used as dv's image
	 * and as the touch view's image.
	 */
	static Bitmap outbits;
	FrameLayout fram;
	Animation Anim;

	/**
	 * Created by onCreateDialog for id 0 and dismissed in onPostExecute.
	 */
	private ProgressDialog loading;

	Bitmap savedbits;
	Zoomable_View zoomble;
	int getheightofview;
	private SeekBar slider_size;
	View slider_view;
	/**
	 * Size of imglow, read when blur is pressed.
	 */
	int hh;
	int ww;
	String image;
	boolean success;
	/**
	 * Recreated in every onResume; the done and reset buttons call showInterstitial on it.
	 */
	AdmodoHandler handler;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dslr_view);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// dv is built here but only added to flEditor in onPostExecute, once outbits exists.
		dv = new DrawView(Make_Me_Blur_Activity.this);
		dv.setScaleType(ScaleType.CENTER_INSIDE);

		touch = (ImageViewTouch) findViewById(R.id.touchview);
		TextView title= (TextView)findViewById(R.id.title);
		pip_list = (HorizontalListView) findViewById(R.id.pip_scrool_list);
		pip_ok_btn = (ImageView) findViewById(R.id.pip_list_ok);

		pip_image_btn = (ImageView) findViewById(R.id.pip_image);

		mas_image_btn = (ImageView) findViewById(R.id.mask_image);

		main_lay = (View) findViewById(R.id.mainmenu);
		pip_lay = (View) findViewById(R.id.pip_list);

		mgpuimage = new GPUImage(getApplicationContext());
		flEditor = (FrameLayout) findViewById(R.id.frame);

		// The source image comes through the shared Utils.bits field. getResizedBitmapp reads its
		// size next, so the field must be set before this activity starts.
		bitmaporiginal = Utils.bits;

		om = new DisplayMetrics();

		// Each new DrawView is given this brush size, and the size slider changes it.
		Utils.brushsize = 20;

		// Caps the longer side at 600; for example, a 3000x2000 photo becomes 600x400 and every
		// later bitmap here has that size.
		bitmaporiginal = getResizedBitmapp(bitmaporiginal, 600);

		imglow = (ImageView) findViewById(R.id.imglow);
		fram = (FrameLayout) findViewById(R.id.frame);
		blur = (ImageView) findViewById(R.id.blur);
		restore = (ImageView) findViewById(R.id.reset_button);

		undo = (ImageView) findViewById(R.id.undo);

		redo = (ImageView) findViewById(R.id.redo);
		erasebtn = (ImageView) findViewById(R.id.gray);
		LinearLayout bluremain = (LinearLayout) findViewById(R.id.bluremain);
		LinearLayout zoommain = (LinearLayout) findViewById(R.id.zoommain);
		LinearLayout maainsize = (LinearLayout) findViewById(R.id.maainsize);
		LinearLayout maingray = (LinearLayout) findViewById(R.id.maingray);
		LinearLayout mainpip_image = (LinearLayout) findViewById(R.id.mainpip_image);
		LinearLayout mainmask_image = (LinearLayout) findViewById(R.id.mainmask_image);
		blur.setImageResource(R.drawable.avc_blur_presed);
		// When the flag is true, the frame and mask entries are hidden and the drawing tools stay;
		// when false, the drawing tools are hidden and the title is shown instead.
		if (calranix.camera.blurcamera.Utils.Utils.piporblure == true) {
			mainmask_image.setVisibility(View.GONE);
			mainpip_image.setVisibility(View.GONE);
		} else {
			bluremain.setVisibility(View.GONE);
			zoommain.setVisibility(View.GONE);
			undo.setVisibility(View.GONE);
			redo.setVisibility(View.GONE);
			maainsize.setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			maingray.setVisibility(View.GONE);
		}

		slidersize = (ImageView) findViewById(R.id.size);

		back = (ImageView) findViewById(R.id.btn_back_back);
		done = (ImageView) findViewById(R.id.okbtn);
		slider_size = (SeekBar) findViewById(R.id.slider_view_seek_bar);

		zoomble = (Zoomable_View) findViewById(R.id.zoomble);
		pinch_zoom = (ImageView) findViewById(R.id.zoom);

		slider_view = (View) findViewById(R.id.sliderview);

		// The first blur runs on the main thread, before the task starts; only the pixel copy runs
		// in loadimage.
		GPUImageGaussianBlurFilter bl = new GPUImageGaussianBlurFilter();
		mgpuimage.setFilter(bl);
		bl.setBlurSize(4f);
		blurbits = mgpuimage.getBitmapWithFilterApplied(bitmaporiginal);

		pip_ok_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// -1 clears the recorded list position when the list is closed.
				Utils.mainPosition = -1;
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
				adpt = new CustomAdapter(getApplicationContext(),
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
				adpt = new CustomAdapter(getApplicationContext(),
						shape_thumb_arry);

				pip_list.setAdapter(adpt);

			}
		});

		pip_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {

				// The chosen position goes into the shared Utils field, and the adapter is redrawn
				// before the mode check.
				Utils.mainPosition = arg2;
				adpt.notifyDataSetChanged();
				if (ispip) {

					// Offline, frames at positions 10 and above only show the dialog; positions 0
					// to 9 work without a connection.
					if (isNetworkAvailable() == false && arg2 > 9) {

						showdilog();

					} else {

						// The touch view replaces dv and is sized to imglow so it covers the same
						// area. It is given outbits, not a snapshot, so strokes made on dv are not
						// carried over.
						flEditor.removeView(dv);
						touch.setVisibility(View.VISIBLE);
						touch.getLayoutParams().height = imglow
								.getHeight();
						touch.getLayoutParams().width = imglow
								.getWidth();
						touch.setUiImage(outbits);
						touch.centerImage();
						Bitmap bitmap = BitmapFactory.decodeResource(
								getResources(), maskarray[arg2]);
						touch.setMaskImage(bitmap);
						Bitmap b = BitmapFactory.decodeResource(
								getResources(), mobyarray[arg2]);
						touch.setFrameImage(b);
					}
				}

				if (ismask) {
					// Shapes allow positions 0 to 15 offline; position 16 and above needs a
					// connection.
					if (isNetworkAvailable() == false && arg2 > 15) {

						showdilog();

					} else {

						flEditor.removeView(dv);
						touch.setVisibility(View.VISIBLE);
						touch.getLayoutParams().height = imglow
								.getHeight();
						touch.getLayoutParams().width = imglow
								.getWidth();
						touch.setUiImage(outbits);
						touch.centerImage();
						Bitmap bitmap = BitmapFactory.decodeResource(
								getResources(), shapearray[arg2]);

						// Unlike the frame branch, no overlay is passed: the frame image is set to
						// null and only the shape mask is given.
						touch.setFrameImage(null);
						touch.setMaskImage(bitmap);
					}
				}
			}
		});
		pinch_zoom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Zoom and drawing exclude each other: when dv's zoomMode is on, zoomble's touch
				// lock is off, and the reverse.
				if (dv.zoomMode) {
					dv.zoomMode = false;
					zoomble.touchLocked = true;
				} else {
					dv.zoomMode = true;
					zoomble.touchLocked = false;
				}
				slidersize.setImageResource(R.drawable.avc_size_presed);
				erasebtn.setImageResource(R.drawable.avc_eraser_unpresed);
				restore.setImageResource(R.drawable.avc_reset_presed);
				blur.setImageResource(R.drawable.avc_blur_presed);
				pinch_zoom.setImageResource(R.drawable.zoom_presed);

			}
		});
		done.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// handler is assigned in onResume, which runs before any click can arrive.
				handler.showInterstitial();

				// Turning the cache off and then on discards a stale cache, so buildDrawingCache
				// captures the frame as it looks now.
				flEditor.setDrawingCacheEnabled(false);
				flEditor.setDrawingCacheEnabled(true);
				flEditor.buildDrawingCache();
				bs = flEditor.getDrawingCache();
				// The cache bitmap belongs to the view and is dropped when the cache is disabled
				// below, so the result is copied first.
				AppFlags.resultBitmap = bs.copy(bs.getConfig(), false);
				// The save screen's share and open buttons read the JPEG at AppState.savedImagePath.
				File dir = new File(Environment.getExternalStorageDirectory(), "Blur Camera");
				dir.mkdirs();
				// Naming the file by the current time in milliseconds keeps repeated saves from
				// overwriting each other, unless two saves fall in the same millisecond.
				AppState.savedImagePath = new File(dir, System.currentTimeMillis() + ".jpg").getPath();
				try (FileOutputStream out = new FileOutputStream(AppState.savedImagePath)) {
					AppFlags.resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				} catch (IOException e) {
					e.printStackTrace();
					// If the write fails, the save screen is not opened.
					return;
				}

				// The PNG bytes are taken from the cache bitmap bs, not from the copy, so this
				// must run before the cache is disabled.
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bs.compress(Bitmap.CompressFormat.PNG, 100, stream);
				Utils.byst = stream.toByteArray();
				flEditor.setDrawingCacheEnabled(false);
				Intent display = new Intent(Make_Me_Blur_Activity.this,
						SaveActivity.class);
				startActivity(display);
			}
		});

		slidersize.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				main_lay.setVisibility(View.GONE);
				pip_lay.setVisibility(View.GONE);
				slider_view.setVisibility(View.VISIBLE);

				slidersize.setImageResource(R.drawable.avc_size_unpresed);
				erasebtn.setImageResource(R.drawable.avc_eraser_unpresed);
				restore.setImageResource(R.drawable.avc_reset_presed);
				blur.setImageResource(R.drawable.avc_blur_presed);
				pinch_zoom.setImageResource(R.drawable.zoom_unpresed1);

				// Snapshots the frame as it looks now, including any strokes on the current dv.
				flEditor.setDrawingCacheEnabled(false);
				flEditor.setDrawingCacheEnabled(true);
				flEditor.buildDrawingCache();
				bs = flEditor.getDrawingCache();

				// dv is replaced by a new DrawView whose image is the snapshot, so earlier work
				// becomes part of the picture and whatever the old instance held is discarded.
				flEditor.removeView(dv);
				dv = new DrawView(Make_Me_Blur_Activity.this);
				flEditor.addView(dv);

				// convertToMutable recycles its input, so only the returned bitmap may be used
				// after this line.
				bs = convertToMutable(bs);
				dv.setImageBitmap(bs);
				slider_view.setVisibility(View.VISIBLE);
				int size = (int) Utils.brushsize;
				slider_size.setProgress(size);

				slider_size
						.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

							@Override
							public void onStopTrackingTouch(SeekBar seekBar) {
								// Releasing the slider closes it and returns to the main menu.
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

								// Each change goes both to dv and to the shared brush size, so
								// DrawViews created later get it too.
								dv.setBrushSize(slider_size
										.getProgress());
								Utils.brushsize = slider_size
										.getProgress();

							}
						});

			}
		});

		blur.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				slidersize.setImageResource(R.drawable.avc_size_presed);
				erasebtn.setImageResource(R.drawable.avc_eraser_unpresed);
				restore.setImageResource(R.drawable.avc_reset_presed);
				blur.setImageResource(R.drawable.avc_blur_unpresed);
				pinch_zoom.setImageResource(R.drawable.zoom_unpresed1);
				hh = imglow.getHeight();
				ww = imglow.getWidth();
				flEditor.setDrawingCacheEnabled(false);
				flEditor.setDrawingCacheEnabled(true);
				flEditor.buildDrawingCache();
				bs = flEditor.getDrawingCache();

				GPUImageGaussianBlurFilter bl = new GPUImageGaussianBlurFilter();
				mgpuimage.setFilter(bl);
				bl.setBlurSize(4f);
				// Blurs the current composite, not bitmaporiginal, so areas that were already
				// blurred are blurred again on a second press.
				Bitmap newbl = mgpuimage.getBitmapWithFilterApplied(bs);

				flEditor.removeView(dv);
				// removeAllViews also detaches imglow, which lets it be added again without the
				// exception Android throws for a view that still has a parent. Any other child of
				// the frame is dropped and not restored.
				flEditor.removeAllViews();
				flEditor.addView(imglow);
				dv = new DrawView(Make_Me_Blur_Activity.this);
				flEditor.addView(dv);

				blurbits = Bitmap.createScaledBitmap(blurbits, ww, hh, false);
				// The new bottom layer is the blurred snapshot, and the new top layer is the sharp
				// snapshot.
				imglow.setImageBitmap(newbl);

				bs = convertToMutable(bs);
				dv.setImageBitmap(bs);

				dv.setBrushSize(Utils.brushsize);
			}
		});
		// gray btn
		erasebtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				slidersize.setImageResource(R.drawable.avc_size_presed);
				erasebtn.setImageResource(R.drawable.avc_eraser_presed);
				restore.setImageResource(R.drawable.avc_reset_presed);
				blur.setImageResource(R.drawable.avc_blur_presed);
				pinch_zoom.setImageResource(R.drawable.zoom_unpresed1);

				flEditor.setDrawingCacheEnabled(false);
				flEditor.setDrawingCacheEnabled(true);
				flEditor.buildDrawingCache();
				bs = flEditor.getDrawingCache();

				flEditor.removeView(dv);
				dv = new DrawView(Make_Me_Blur_Activity.this);
				flEditor.addView(dv);
				// Unlike the blur tool, the layer under the new dv is the sharp outbits rather
				// than a blurred bitmap.
				imglow.setImageBitmap(outbits);
				bs = convertToMutable(bs);
				dv.setImageBitmap(bs);
				dv.setBrushSize(Utils.brushsize);
			}
		});

		redo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts on the current dv only; a DrawView that a tool press replaced is gone,
				// along with its state.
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
				
				handler.showInterstitial();
				slidersize.setImageResource(R.drawable.avc_size_presed);
				erasebtn.setImageResource(R.drawable.avc_eraser_unpresed);
				blur.setImageResource(R.drawable.avc_blur_presed);
				pinch_zoom.setImageResource(R.drawable.zoom_unpresed1);

				GPUImageGaussianBlurFilter bl = new GPUImageGaussianBlurFilter();
				mgpuimage.setFilter(bl);
				bl.setBlurSize(4f);
				// Rebuilds the starting state of onPostExecute from bitmaporiginal, with no
				// snapshot: blurbits below and the sharp outbits in a new dv on top.
				blurbits = mgpuimage
						.getBitmapWithFilterApplied(bitmaporiginal);
				flEditor.removeView(dv);
				dv = new DrawView(Make_Me_Blur_Activity.this);
				flEditor.addView(dv);
				// Matches the scale type that onCreate gave the first dv.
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

		// The argument is ignored, because doInBackground reads bitmaporiginal directly.
		new loadimage().execute(bitmaporiginal);
	}

	/**
	 * Returns a mutable copy by staging the pixels in a memory-mapped temp file in external
	 * storage, so the source can be recycled before the new bitmap is allocated. The input is
	 * recycled on success, so callers must use only the returned bitmap. If the file cannot be
	 * opened or mapped, a mutable in-memory copy of the original is returned instead.
	 */
	public static Bitmap convertToMutable(Bitmap imgIn) {
		// Every call uses the same file name at the root of external storage and deletes it at the
		// end.
		try {
			// this is the file going to use temporally to save the bytes.
			// This file will not be a image, it will store the raw image data.
			final File file = new File(
					Environment.getExternalStorageDirectory() + File.separator
							+ "temp.tmp");

			// Open an RandomAccessFile
			RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");

			// get the width and height of the source bitmap.
			int width = imgIn.getWidth();
			int height = imgIn.getHeight();
			Config type = imgIn.getConfig();

			// Copy the byte to the file
			FileChannel channel = randomAccessFile.getChannel();
			// The mapping spans getRowBytes times height, which is the full pixel buffer including
			// any row padding; a 600x400 ARGB_8888 bitmap has 2400 row bytes, so 960,000 bytes.
			final MappedByteBuffer map = channel.map(
					FileChannel.MapMode.READ_WRITE, 0, imgIn.getRowBytes()
							* height);
			imgIn.copyPixelsToBuffer(map);
			// recycle the source bitmap, this will be no longer used.
			imgIn.recycle();
			System.gc();// try to force the bytes from the imgIn to be released

			// Create a new bitmap to load the bitmap again. Probably the memory
			// will be available.
			imgIn = Bitmap.createBitmap(width, height, type);
			// copyPixelsToBuffer advanced the buffer's position, so it is rewound before the
			// pixels are read back.
			map.position(0);
			// load it back from temporary
			imgIn.copyPixelsFromBuffer(map);
			// close the temporary file and channel , then delete that also
			channel.close();
			randomAccessFile.close();

			// delete the temp file
			file.delete();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return imgIn.copy(imgIn.getConfig(), true);
		} catch (IOException e) {
			e.printStackTrace();
			return imgIn.copy(imgIn.getConfig(), true);
		}

		return imgIn;
	}

	/**
	 * Runs doGreyscale off the main thread behind a spinner that cannot be cancelled, then stacks
	 * dv over imglow on the main thread.
	 */
	public class loadimage extends AsyncTask<Bitmap, Bitmap, Bitmap> {

		int progress = 0;

		@SuppressLint("ShowToast")
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// progress_bar_type is 0, so onCreateDialog builds the dialog and stores it in
			// loading.
			showDialog(progress_bar_type);

		}

		protected void onProgressUpdate(String... progress) {
			loading.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected Bitmap doInBackground(Bitmap... params) {

			// Fills the static outbits, which onPostExecute reads; nothing is passed back through
			// the result.
			doGreyscale(bitmaporiginal);

			return null;
		}

		@Override
		protected void onPostExecute(Bitmap file_url) {

			dismissDialog(0);
			loading.dismiss();
			// imglow gets the blurred copy, and dv, added on top of it, gets the sharp one.
			imglow.setImageBitmap(blurbits);

			flEditor.addView(dv);
			dv.setImageBitmap(outbits);
		}
	}



	/**
	 * Keeps the aspect ratio and sets the longer side to maxSize, enlarging small images as well.
	 * With maxSize 600, 1200x800 gives ratio 1.5 and becomes 600x400, while 800x1200 gives about
	 * 0.667 and becomes 400x600. A square image takes the else branch and becomes 600x600.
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


	@Override
	protected void onResume() {

		// The handler is built anew on each resume, with the interstitial id from resources,
		// before the click handlers use it.
		String in_id=getResources().getString(R.string.interestial_add);
		handler = new AdmodoHandler(in_id,this,this);
		handler.requestIntrestial_handler(this);
		handler.show_banner();

		super.onResume();


	}

	HorizontalListView pip_list;


	
	/**
	 * True only when an active network exists and reports itself connected. It gates frame
	 * positions above 9 and shape positions above 15.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	/**
	 * Opens a full-screen translucent dialog when a gated list position is chosen offline; button3
	 * dismisses it.
	 */
	public void showdilog() {
		final Dialog dailogs1 = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v1 = inflater.inflate(R.layout.edt_custome_dilog, null);
		dailogs1.setContentView(v1);
		dailogs1.show();
		v1.findViewById(R.id.button3).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dailogs1.dismiss();

					}
				});
	}

	// Copies the bitmap pixel by pixel into outbits.
	public static Bitmap doGreyscale(Bitmap myBitmap) {

		int A, R, G, B;
		int pixelColor;
		int height = myBitmap.getHeight();
		int width = myBitmap.getWidth();

		// outbits is static and gets the same size and config as the input, so each call replaces
		// the bitmap the activity shows.
		outbits = Bitmap.createBitmap(myBitmap.getWidth(),
				myBitmap.getHeight(), myBitmap.getConfig());

		// Walks column by column, with one getPixel and one setPixel per pixel: 240,000 of each
		// for a 600x400 image.
		for (int x = 0; x < width; ++x) {
			for (int y = 0; y < height; ++y) {
				// get pixel color
				pixelColor = myBitmap.getPixel(x, y);
				A = Color.alpha(pixelColor);

				R = Color.red(pixelColor);
				G = Color.green(pixelColor);
				B = Color.blue(pixelColor);

				// The four parts are recombined unchanged, so each output pixel equals the input
				// pixel.
				outbits.setPixel(x, y, Color.argb(A, R, G, B));
			}
		}
		return outbits;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 0 is handled; any other id returns null.
		switch (id) {
			case progress_bar_type: // we set this to 0
				loading = new ProgressDialog(this);
				loading.setMessage("Loading");
				loading.setProgress(2);
				loading.setMax(100);
				loading.setProgressStyle(loading.STYLE_SPINNER);
				// The dialog cannot be cancelled by the back key or by a touch outside it, so it
				// stays until onPostExecute dismisses it.
				loading.setCancelable(false);
				loading.setCanceledOnTouchOutside(false);
				loading.getVolumeControlStream();
				loading.show();
				return loading;
			default:
				return null;
		}
	}

	/**
	 * Stretches bm with separate factors, so the aspect ratio is not kept, and the height
	 * parameter comes before the width. For example, 600x400 with newHeight 200 and newWidth 300
	 * gives factors 0.5 and 0.5. The result also replaces the static blurbits.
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

	/**
	 * The back button in the layout calls this too.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		finish();
	}
}
