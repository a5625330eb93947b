/*
 * Runs image segmentation on AppConfig.editBitmap when the screen is created and builds three
 * backgrounds from the original: a RenderScript blur, a grayscale copy and a pixelation. The
 * segmented foreground is drawn over each one at the origin, after any resize to the original's
 * size. The composites, the foreground and the original are stored in static fields of AppConfig,
 * SharedData and this class. Once they are stored, a main-looper handler opens the crop screen or
 * Main2Activity after 2.5 seconds and finishes this activity, and onDestroy stops the analyzer.
 */
package calranix.camera.blurcamera.shapeblur.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.Html;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;

import com.huawei.hmf.tasks.OnSuccessListener;

import app.settings.flags.AppFlags;
import calranix.camera.blurcamera.AppConfig;
import calranix.camera.blurcamera.Crop_ActivityBG;
import calranix.camera.blurcamera.Main2Activity;
import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.SharedData;
import calranix.camera.blurcamera.statushd_video_adss.nativeads.NativeAdLoader;

@SuppressLint({"WrongConstant"})
public class MainApp extends AppCompatActivity {
    // Static and set only in onSuccess; it stays null until a segmentation succeeds with a
    // non-null original.
    public static Bitmap blurredBitmap = null;

    // Together with isAdReady, only selects which of the three delayed-navigation branches in
    // onSuccess runs; every branch opens the same screens.
    public static boolean isAdEnabled;
    public static boolean isAdReady;
    // Same view as the ad container handed to NativeAdLoader in onCreate.
    FrameLayout rootFrame;
    FrameLayout adContainer;
    // Created in onCreate and stopped in onDestroy.
    public MLImageSegmentationAnalyzer segmentationAnalyzer;

    // Starts as the segmentation's original, is replaced by its blurred copy, and ends as the blur
    // composite sized to the original.
    Bitmap resultBitmap;

    // Starts as the original and becomes its grayscale version with the foreground drawn on.
    Bitmap grayBitmap;

    // Starts as the original and becomes its pixelated version with the foreground drawn on.
    Bitmap pixelatedBitmap;

    Bitmap cutoutBitmap;

    // The Copy fields and cutoutBitmap are assigned references, not pixel copies, so they share
    // pixels with the composites they come from.
    Bitmap grayBitmapCopy;

    Bitmap pixelatedBitmapCopy;
    // Shows the in-progress message chosen from the mode flags in onCreate.
    TextView messageView;

    // Fills square cells of the bitmap with the color sampled at each cell's center.
    public static Bitmap pixelate(Bitmap bitmap, double d) {
        // d is the inverse of the cell size in pixels: 0.06, as used in onSuccess, gives cells of
        // about 16.67 px, and 0 makes each cell as wide as the bitmap.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        if (d == 0.0d) {
            d = (double) width;
        } else {
            d = 1.0d / d;
        }
        // d3 and d4 are the column and row counts as fractions; a width of 100 with 16.67 px cells
        // gives exactly 6 columns, while a width of 105 gives 6.3, so the column loop runs 7 times
        // and the last cell is partial.
        double d3 = (double) width;
        Double.isNaN(d3);
        d3 /= d;
        double d4 = (double) height;
        Double.isNaN(d4);
        d4 /= d;
        int i = 0;
        while (true) {
            double d5 = (double) i;
            if (d5 < d4) {
                int i2 = 0;
                while (true) {
                    double d6 = (double) i2;
                    if (d6 < d3) {
                        Double.isNaN(d6);
                        // Samples the pixel at the cell's center; for column 0 with 16.67 px cells
                        // this is x = (int) 8.33 = 8.
                        int i3 = (int) (d * (d6 + 0.5d));
                        Double.isNaN(d5);
                        int i4 = (int) (d * (d5 + 0.5d));
                        // A partial last cell can put its center past the edge, for example x =
                        // (int)(16.67 * 6.5) = 108 on a 105 px bitmap; both coordinates then fall
                        // back to the bitmap's center, so getPixel stays in range and that cell
                        // takes the center color.
                        if (i3 >= width || i4 >= height) {
                            i3 = width / 2;
                            i4 = height / 2;
                        }
                        paint.setColor(bitmap.getPixel(i3, i4));
                        i2++;
                        double d7 = (double) i2;
                        Double.isNaN(d7);
                        Double.isNaN(d5);
                        double d8 = (double) (i + 1);
                        Double.isNaN(d8);
                        // Neighboring cells compute their shared edge from the same product, so
                        // they meet without gaps: column 0 spans 0 to 16 and column 1 spans 16 to
                        // 33. Parts of rects past the bitmap are clipped by the canvas.
                        canvas.drawRect((float) ((int) (d * d6)), (float) ((int) (d * d5)), (float) ((int) (d7 * d)), (float) ((int) (d * d8)), paint);
                    } else {
                        break;
                    }
                }
                i++;
            } else {
                // Detaches the canvas before the bitmap is returned.
                canvas.setBitmap(null);
                return createBitmap;
            }
        }
    }

    // Blurs a new mutable ARGB_8888 copy, so the caller's bitmap keeps its pixels; i is the blur
    // radius.
    public Bitmap blurBitmap(Context context, Bitmap bitmap, int i) {
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap createBitmap = Bitmap.createBitmap(copy);
        ScriptIntrinsicBlur scriptIntrinsicBlur;
        Allocation createFromBitmap;
        Allocation createFromBitmap2;
        RenderScript rs;
        if (Build.VERSION.SDK_INT >= 17 ){
            rs = RenderScript.create(context);
            // U8_4 matches the four bytes per pixel of ARGB_8888. The intrinsic accepts radii
            // above 0 up to 25, so the 15 passed from onSuccess is in range.
            scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            createFromBitmap = Allocation.createFromBitmap(rs, copy);
            createFromBitmap2 = Allocation.createFromBitmap(rs, createBitmap);
            scriptIntrinsicBlur.setRadius((float) i);
            scriptIntrinsicBlur.setInput(createFromBitmap);
            // Writes the blurred pixels into the output allocation, and copyTo then moves them
            // into createBitmap.
            scriptIntrinsicBlur.forEach(createFromBitmap2);
            createFromBitmap2.copyTo(createBitmap);
            // The allocations, the script and the RenderScript context are released on every call,
            // so each blur creates and destroys its own context.
            createFromBitmap.destroy();
            createFromBitmap2.destroy();
            scriptIntrinsicBlur.destroy();
            rs.destroy();
        }else {
            // Below API 17 the copy goes to Main2Activity.stackBlur with the same radius instead.
            return Main2Activity.stackBlur(copy, i);
        }
        
        return createBitmap;
    }

    // Draws the bitmap through a zero-saturation color matrix into a new ARGB_8888 bitmap of the
    // same size, leaving the input unchanged.
    public Bitmap toGrayscale(Bitmap bitmap) {
        Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0.0f);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        return createBitmap;
    }

    // Only a success listener is registered on the analysis, so if analysis fails, nothing is
    // processed and this screen stays open.
    @Override
    @SuppressLint({"WrongConstant"})
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main1);
        // The ad loads into R.id.fa1, the same frame that is later stored in rootFrame.
        new NativeAdLoader().load(this, (ViewGroup) findViewById(R.id.fa1));
        // Hides the status bar while processing runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The thread policy logs disk reads, disk writes and network use on this thread, and the
        // VM policy logs leaked SQLite objects; both only log, so nothing is stopped.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().build());
        this.messageView = (TextView) findViewById(R.id.txtx);
        // The auto-cut check runs second, so when both flags hold its message replaces the
        // auto-blur one; with neither flag set, the layout's own text stays.
        if (AppFlags.isAutoBlur) {
            messageView.setText(Html.fromHtml("We Are Working On  " + "<font color='#7E00FF'>Auto Blur </font>" + "Function"));
        }
        if (AppConfig.autoCutMode || AppConfig.backgroundCutMode) {
            messageView.setText(Html.fromHtml("We Are Working On  " + "<font color='#7E00FF'>Auto Cut </font>" + "Function"));
        }


        this.rootFrame = (FrameLayout) findViewById(R.id.fa1);
        MLImageSegmentationSetting mLImageSegmentationSetting = new MLImageSegmentationSetting.Factory().setExact(true).setAnalyzerType(0).setScene(2).create();
        // Segmentation is requested for AppConfig.editBitmap, and all the processing and
        // navigation below depend on its result.
        this.segmentationAnalyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(mLImageSegmentationSetting);
        (this.segmentationAnalyzer.asyncAnalyseFrame(new MLFrame.Creator().setBitmap(AppConfig.editBitmap).create())).addOnSuccessListener(new OnSuccessListener<MLImageSegmentation>() {
            @Override
            public void onSuccess(MLImageSegmentation mLImageSegmentation) {
                mLImageSegmentation.getForeground();
                AppConfig.originalBitmap = mLImageSegmentation.getOriginal();
                // All three working fields start from getOriginal(). Each processing call below
                // works on a copy or draws into a new bitmap, so none of them changes the
                // original's pixels.
                MainApp.this.resultBitmap = mLImageSegmentation.getOriginal();
                MainApp.this.grayBitmap = mLImageSegmentation.getOriginal();
                MainApp.this.pixelatedBitmap = mLImageSegmentation.getOriginal();




                // Without an original nothing below runs: no composites are stored and no
                // navigation is scheduled, so this screen stays open.
                if (MainApp.this.resultBitmap != null) {
                    MainApp.this.resultBitmap = MainApp.this.blurBitmap(MainApp.this.getApplicationContext(), MainApp.this.resultBitmap, 15);
                    MainApp.blurredBitmap = MainApp.this.resultBitmap;

                    // Grayscale and pixelation start from the original, not from the blur, so each
                    // background is made independently.
                    grayBitmap = toGrayscale(grayBitmap);
                    pixelatedBitmap = pixelate(pixelatedBitmap, 0.06d);
                    AppConfig.segmentOriginal = mLImageSegmentation.getOriginal();

                    // Draw the segmented foreground over each processed background.
                    Canvas canvas = new Canvas(MainApp.this.resultBitmap);
                    canvas.drawBitmap(mLImageSegmentation.getForeground(), 0.0f, 0.0f, null);

                    // cutoutBitmap, the composite field, the editor's SharedData.currentBitmap and
                    // blurredBitmap all refer to this one composited bitmap.
                    MainApp.this.cutoutBitmap = MainApp.this.resultBitmap;
                    AppConfig.blurCompositeBitmap = MainApp.this.cutoutBitmap;
                    SharedData.currentBitmap = MainApp.this.cutoutBitmap;
                    AppConfig.segmentForeground = mLImageSegmentation.getForeground();

                    // Rescaling without filtering makes the bitmap exactly the original's size, so
                    // the foreground drawn at the origin lines up. If the sizes already match,
                    // resultBitmap is still the bitmap above, which already has the foreground.
                    if (MainApp.this.resultBitmap.getWidth() != mLImageSegmentation.getOriginal().getWidth() ||
                            MainApp.this.resultBitmap.getHeight() != mLImageSegmentation.getOriginal().getHeight()) {
                        MainApp.this.resultBitmap = Bitmap.createScaledBitmap(MainApp.this.resultBitmap,
                                mLImageSegmentation.getOriginal().getWidth(), mLImageSegmentation.getOriginal().getHeight(), false);
                        Canvas canvas1 = new Canvas(MainApp.this.resultBitmap);
                        canvas1.drawBitmap(mLImageSegmentation.getForeground(), 0.0f, 0.0f, null);
                    }
                    AppConfig.segmentOriginal = mLImageSegmentation.getOriginal();
                    AppConfig.scaledBlurComposite = MainApp.this.resultBitmap;



                    // Unlike the blur, the gray and pixelated bitmaps are resized before the
                    // foreground is drawn, so the foreground is drawn only once on each of them.
                    if (MainApp.this.grayBitmap.getWidth() != mLImageSegmentation.getOriginal().getWidth() ||
                            MainApp.this.grayBitmap.getHeight() != mLImageSegmentation.getOriginal().getHeight()) {
                        MainApp.this.grayBitmap = Bitmap.createScaledBitmap(MainApp.this.grayBitmap,
                                mLImageSegmentation.getOriginal().getWidth(), mLImageSegmentation.getOriginal().getHeight(), false);
                    }
                    AppConfig.segmentOriginal = mLImageSegmentation.getOriginal();
                    Canvas imggray = new Canvas(MainApp.this.grayBitmap);
                    imggray.drawBitmap(mLImageSegmentation.getForeground(), 0.0f, 0.0f, null);
                    MainApp.this.grayBitmapCopy = MainApp.this.grayBitmap;
                    AppConfig.grayCompositeBitmap = MainApp.this.grayBitmapCopy;

                    if (MainApp.this.pixelatedBitmap.getWidth() != mLImageSegmentation.getOriginal().getWidth() ||
                            MainApp.this.pixelatedBitmap.getHeight() != mLImageSegmentation.getOriginal().getHeight()) {
                        MainApp.this.pixelatedBitmap = Bitmap.createScaledBitmap(MainApp.this.pixelatedBitmap,
                                mLImageSegmentation.getOriginal().getWidth(), mLImageSegmentation.getOriginal().getHeight(), false);
                    }
                    AppConfig.segmentOriginal = mLImageSegmentation.getOriginal();
                    Canvas Pixeleted = new Canvas(MainApp.this.pixelatedBitmap);
                    Pixeleted.drawBitmap(mLImageSegmentation.getForeground(), 0.0f, 0.0f, null);
                    MainApp.this.pixelatedBitmapCopy = MainApp.this.pixelatedBitmap;
                    AppConfig.pixelCompositeBitmap = MainApp.this.pixelatedBitmapCopy;


                    AppConfig.segmentOriginal = mLImageSegmentation.getOriginal();
                    AppConfig.foregroundBitmap = mLImageSegmentation.getForeground();



                    // All three branches post the same Runnable body and differ only in the
                    // condition that selects them. The non-short-circuit & evaluates both
                    // isAdReady and the adContainer check.
                    if (MainApp.isAdReady & MainApp.this.adContainer != null) {
                        // Posting to the main looper with a 2500 ms delay keeps this screen up for
                        // 2.5 seconds after the composites are stored, and startActivity runs on
                        // the UI thread.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent;
                                // Any of the three mode flags sends the user to the crop screen;
                                // otherwise the user goes to Main2Activity.
                                if (AppConfig.autoCutMode || AppConfig.cropMode || AppConfig.backgroundCutMode) {
                                    intent = new Intent(MainApp.this.getApplicationContext(), Crop_ActivityBG.class);

                                } else {
                                    intent = new Intent(MainApp.this.getApplicationContext(), Main2Activity.class);

                                }
                                startActivity(intent);
                                // finish removes this screen from the back stack, so Back from the
                                // next screen does not return here.
                                finish();

                            }
                        }, 2500);

                    } else if (MainApp.isAdEnabled) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                Intent intent;
                                if (AppConfig.autoCutMode || AppConfig.cropMode || AppConfig.backgroundCutMode) {
                                    intent = new Intent(MainApp.this.getApplicationContext(), Crop_ActivityBG.class);

                                } else {
                                    intent = new Intent(MainApp.this.getApplicationContext(), Main2Activity.class);

                                }
                                startActivity(intent);
                                finish();
                            }
                        }, 2500);

                    } else {
                        // Reached when neither ad condition holds; the navigation is the same as
                        // in the branches above.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent;
                                if (AppConfig.autoCutMode || AppConfig.cropMode || AppConfig.backgroundCutMode) {
                                    intent = new Intent(MainApp.this.getApplicationContext(), Crop_ActivityBG.class);

                                } else {
                                    intent = new Intent(MainApp.this.getApplicationContext(), Main2Activity.class);

                                }
                                startActivity(intent);
                                finish();
                            }
                        }, 2500);


                    }


                }


            }
        });


    }

    // Stops the analyzer before the superclass teardown; any exception from stop is ignored, so
    // destruction still completes.
    @Override
    protected void onDestroy() {
        if (this.segmentationAnalyzer != null) {
            try {
                this.segmentationAnalyzer.stop();
            } catch (Exception ignored) {
            }
        }
        super.onDestroy();
    }


}
