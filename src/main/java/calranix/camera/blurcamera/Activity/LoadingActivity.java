/*
 * Turns the chosen photo into several edited variants before handing off to an editor screen.
 * onCreate shows the photo with rotating status text, writes the photo into the media store, then
 * submits it to the HMS ML Kit image segmentation analyzer. The success callback makes blurred,
 * greyscale and pixelated copies of the photo, draws the segmented foreground back over each, and
 * publishes the results through static Utils fields. After a fixed delay, or a percentage counter,
 * Utils flags pick the next activity and this one finishes. All delayed work runs on one
 * main-looper Handler, which onDestroy clears before stopping the analyzer.
 */
package calranix.camera.blurcamera.Activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;

import java.io.IOException;
import java.io.OutputStream;

import calranix.camera.blurcamera.App_Auto_Blur.Blur_Background_Activity;
import calranix.camera.blurcamera.App_Bg_Changer.Auto_Bg_Remover_Activity;
import calranix.camera.blurcamera.MainApplication;
import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.Utils.Utils;

public class LoadingActivity extends AppCompatActivity {
    /**
     * Working bitmaps filled in by the segmentation callback; each background variant is built in
     * one of these before it is stored in Utils.
     */
    Bitmap blur,mutableBitmap,greybm,greyprocess,mosaicbm,mosacibit,mProcessedBitmap;
    /**
     * Set to the Gaussian-blurred copy of Utils.bits before the foreground is composited onto it.
     */
    public static Bitmap mainn;
    MLImageSegmentationAnalyzer analyzer;
    FrameLayout frameLayout;
    TextView txtx,tv_load;
    /**
     * Read when segmentation succeeds: adloaded (with a frame layout present) or check picks a
     * plain 2.5 s delay; otherwise the percentage counter runs.
     */
    public static boolean adloaded=false,check= false;
    OutputStream outStream;
    private TextView processTextView;
    private String[] processTextArray;
    private int currentIndex = 0;
    /**
     * Total wait before navigating, in milliseconds; with the 100 ms tick the counter takes 25
     * steps of 4 percent each.
     */
    private static final int TIMER_DURATION = 2500;
    private static final int TIMER_INTERVAL = 100;
    /**
     * Bound to the main looper so every posted runnable may touch views; onDestroy removes
     * everything still queued on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Delay between two status-text changes, in milliseconds.
     */
    private final int TEXT_CHANGE_INTERVAL = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        tv_load = findViewById(R.id.loading_tv);
        processTextView = findViewById(R.id.preocess_tv);
        processTextArray = getResources().getStringArray(R.array.process_text_array);
        // Starts a self-rescheduling text rotation that keeps running until onDestroy clears the
        // handler.
        startTextChange();
        RoundedImageView rivCanvasImage = findViewById(R.id.img_man);
        // Glide decodes and shows Utils.bits in the rounded preview while processing runs.
        Glide.with(this)
                .asBitmap()
                .load(Utils.bits)
                .into(rivCanvasImage);
        // Both policies use penaltyLog only, so main-thread disk or network access and leaked
        // SQLite objects are logged, not fatal; the media-store write below still runs on this
        // thread.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects().
                        penaltyLog().
                        build());
        // The secondary bitmap is blurred with radius 15 only when one is set; the result stays in
        // the blur field.
        if (isChosen(Utils.bits2)) {
            blur = blur(getApplicationContext(), Utils.bits2, 15);
        }
        // Creates a JPEG entry in shared external images and writes the photo into it at quality
        // 100. If no photo is set, the entry is still inserted and the stream is opened and closed
        // with nothing written.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "title");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = MainApplication.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
        try {
            outStream = MainApplication.getApplication().getContentResolver().openOutputStream(uri);
            if (isChosen(Utils.bits)) {
                Utils.bits.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            }
            // Closing flushes the JPEG bytes. An IOException is only printed, and segmentation
            // still goes ahead.
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
                .setAnalyzerType(0)
                .create();
        // Kept in a field so onDestroy can stop it after the screen goes away.
        analyzer = MLAnalyzerFactory.getInstance()
                .getImageSegmentationAnalyzer(setting);
        if (isChosen(Utils.bits)) {
            MLFrame mlFrame = new MLFrame.Creator().setBitmap(Utils.bits).create();
            // Segmentation runs asynchronously; the listeners below are called later, where they
            // update views and schedule navigation.
            analyzer.asyncAnalyseFrame(mlFrame)
                    .addOnSuccessListener(new OnSuccessListener<MLImageSegmentation>() {
                        @Override
                        public void onSuccess(MLImageSegmentation mlImageSegmentation) {
                            // A null result is handled like a failure: a toast is shown and the
                            // screen finishes.
                            if (mlImageSegmentation != null) {
                                final Bitmap foreground;
                                foreground = mlImageSegmentation.getForeground();
                                // The three working variables start as references to Utils.bits,
                                // but each is replaced by a new bitmap from blur, greyblur or
                                // mosaicBlur before anything is drawn, so the source photo itself
                                // is never painted on.
                                Utils.original = Utils.bits;
                                mutableBitmap = Utils.bits;
                                greybm = Utils.bits;
                                mosaicbm = Utils.bits;
                                if (mutableBitmap != null) {
                                    mutableBitmap = blur(getApplicationContext(), mutableBitmap, 15);
                                    mainn = mutableBitmap;
                                    greybm = greyblur(greybm);
                                    // An effect of 0.06 gives mosaic cells with sides of 1/0.06 ≈
                                    // 16.7 px.
                                    mosaicbm = mosaicBlur(mosaicbm, 0.06);
                                    Utils.backgroundbm = Utils.bits;
                                    // A mutable ARGB_8888 copy of the blurred image gets the
                                    // foreground drawn at (0,0). This gives the blur-background
                                    // result, which is also kept as the reset state.
                                    mProcessedBitmap = mutableBitmap.copy(Bitmap.Config.ARGB_8888, true);
                                    new Canvas(mProcessedBitmap).drawBitmap(foreground, 0, 0, null);
                                    Utils.blurbit = mProcessedBitmap;
                                    Utils.resetbm = Utils.blurbit;
                                    Utils.foreground = foreground;
                                    // Sizes are compared before each composite because the
                                    // foreground is drawn at the origin without scaling; a
                                    // background of a different size is rescaled to match first.
                                    if (!(mutableBitmap.getWidth() == Utils.blurbit.getWidth() && mutableBitmap.getHeight() == Utils.blurbit.getHeight())) {
                                        mutableBitmap = Bitmap.createScaledBitmap(mutableBitmap, Utils.blurbit.getWidth(), Utils.blurbit.getHeight(), false);
                                    }
                                    Utils.backgroundbm = Utils.bits;
                                    // A second composite is drawn straight into the blurred bitmap
                                    // and published as Utils.mainbm, separate from the copy in
                                    // Utils.blurbit.
                                    new Canvas(mutableBitmap).drawBitmap(foreground, 0, 0, null);
                                    Utils.mainbm = mutableBitmap;
                                    // The greyscale variant is brought to the photo's size and
                                    // then gets the foreground, becoming Utils.greybitmapmain.
                                    if (!(greybm.getWidth() == Utils.bits.getWidth() && greybm.getHeight() == Utils.bits.getHeight())) {
                                        greybm = Bitmap.createScaledBitmap(greybm, Utils.bits.getWidth(), Utils.bits.getHeight(), false);
                                    }
                                    Utils.backgroundbm = Utils.bits;
                                    new Canvas(greybm).drawBitmap(foreground, 0, 0, null);
                                    greyprocess = greybm;
                                    Utils.greybitmapmain = greyprocess;
                                    // The mosaic variant goes through the same size check and
                                    // composite and is published as Utils.mosaicbmmain.
                                    if (!(mosaicbm.getWidth() == Utils.bits.getWidth() && mosaicbm.getHeight() == Utils.bits.getHeight())) {
                                        mosaicbm = Bitmap.createScaledBitmap(mosaicbm, Utils.bits.getWidth(), Utils.bits.getHeight(), false);
                                    }
                                    Utils.backgroundbm  = Utils.bits;
                                    new Canvas(mosaicbm).drawBitmap(foreground, 0, 0, null);
                                    mosacibit = mosaicbm;
                                    Utils.mosaicbmmain = mosacibit;
                                    Utils.backgroundbm = Utils.bits;
                                    Utils.foregroundbm = foreground;
                                    // Only the way of waiting differs between the three branches;
                                    // all three use the same routing to the next screen.
                                    if (adloaded && frameLayout != null) {
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Background-change modes go to the background
                                                // remover, otherwise the behind-text flag picks that
                                                // screen, otherwise the blur editor opens. finish()
                                                // takes this screen off the back stack.
                                                if (Utils.backrgound || Utils.bgmain || Utils.exposuremain) {
                                                    Intent intent = new Intent(getApplicationContext(), Auto_Bg_Remover_Activity.class);
                                                    startActivity(intent);
                                                    finish();
                                                } else {
                                                    if (Utils.is_behind_text) {
                                                        Intent intent = new Intent(LoadingActivity.this, BehindTextActivity.class);
                                                        startActivity(intent);
                                                        finish();
                                                    } else {
                                                        Intent intent = new Intent(getApplicationContext(), Blur_Background_Activity.class);
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                }
                                            }
                                        }, TIMER_DURATION);
                                    } else if (check) {
                                        // Same 2.5 s delay and routing as the branch above,
                                        // reached through the check flag.
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (Utils.backrgound || Utils.bgmain || Utils.exposuremain) {
                                                    Intent intent = new Intent(getApplicationContext(), Auto_Bg_Remover_Activity.class);
                                                    startActivity(intent);
                                                    finish();
                                                } else {
                                                    if (Utils.is_behind_text) {
                                                        Intent intent = new Intent(LoadingActivity.this, BehindTextActivity.class);
                                                        startActivity(intent);
                                                        finish();
                                                    } else {
                                                        Intent intent = new Intent(getApplicationContext(), Blur_Background_Activity.class);
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                }
                                            }
                                        }, TIMER_DURATION);
                                    } else {
                                        // Show a percentage counter until the timer completes, then move on
                                        Handler handler = LoadingActivity.this.handler;
                                        // Each tick adds 100 ms and shows elapsed time as a share
                                        // of 2500 ms, for example 1250 ms gives 50%. The runnable
                                        // re-posts itself until 2500 ms is reached, then shows
                                        // 100% and navigates.
                                        handler.postDelayed(new Runnable() {
                                            int elapsedTime = 0;
                                            @Override
                                            public void run() {
                                                elapsedTime+=TIMER_INTERVAL;
                                                int progress = (int) ((elapsedTime / (float) TIMER_DURATION) * 100);
                                                tv_load.setText(progress + "%");
                                                if (elapsedTime < TIMER_DURATION) {
                                                    handler.postDelayed(this, TIMER_INTERVAL);
                                                } else {
                                                    tv_load.setText("100%");
                                                    if (Utils.backrgound || Utils.bgmain || Utils.exposuremain) {
                                                        Intent intent = new Intent(getApplicationContext(), Auto_Bg_Remover_Activity.class);
                                                        startActivity(intent);
                                                        finish();
                                                    } else {
                                                        if (Utils.is_behind_text) {
                                                            Intent intent = new Intent(LoadingActivity.this, BehindTextActivity.class);
                                                            startActivity(intent);
                                                            finish();
                                                        } else {
                                                            Intent intent = new Intent(getApplicationContext(), Blur_Background_Activity.class);
                                                            startActivity(intent);
                                                            finish();
                                                        }
                                                    }
                                                }
                                            }
                                        },TIMER_INTERVAL);
                                    }
                                }
                            } else {
                                displayFailure();
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            displayFailure();
                        }
                    });
        } else {
            // Without a photo nothing is analysed and no navigation is scheduled; the text
            // rotation keeps going.
            Toast.makeText(getApplicationContext(), "No human detected!", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Shared by the null-result case and the failure listener. Finishing leads to onDestroy, which
     * clears the handler and stops the analyzer.
     */
    private void displayFailure() {
        Toast.makeText(getApplicationContext(), "Fail", Toast.LENGTH_SHORT).show();
        finish();
    }
    /**
     * The index moves forward before the text is shown, so the first change after 2 s shows entry
     * 1; the modulo wraps back to 0 and needs a non-empty array.
     */
    private void startTextChange() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentIndex = (currentIndex + 1) % processTextArray.length;
                // Everything after the first line is drawn in the accent colour
                String[] lines = processTextArray[currentIndex].split("\n");
                SpannableString spannableString = new SpannableString(processTextArray[currentIndex]);
                // The span starts where the first line ends. With no newline, lines[0] is the
                // whole text, start equals length and nothing is coloured.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.loader_tv)), lines[0].length(), processTextArray[currentIndex].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                processTextView.setText(spannableString);
                // Posting again from inside run keeps the loop going every 2 s.
                startTextChange();
            }
        }, TEXT_CHANGE_INTERVAL);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every callback and message, stopping the text rotation, the counter
        // and any pending navigation after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        if (analyzer != null) {
            try {
                // Stopping the analyzer releases its resources; an IOException is only printed.
                analyzer.stop();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Gaussian blur through RenderScript's ScriptIntrinsicBlur. The radius must be in (0, 25], and
     * both callers pass 15.
     */
    public Bitmap blur(Context context, Bitmap source, int radius) {
        // Copied to ARGB_8888 because the U8_4 element expects four bytes per pixel.
        Bitmap srcBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap dstBitmap = Bitmap.createBitmap(srcBitmap);
        RenderScript renderScript = RenderScript.create(context);
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        Allocation allocationIn = Allocation.createFromBitmap(renderScript, srcBitmap);
        // The output allocation is backed by a second bitmap of the same size. forEach writes the
        // blurred pixels into it and copyTo brings them back into that bitmap.
        Allocation allocationOut = Allocation.createFromBitmap(renderScript, dstBitmap);
        scriptIntrinsicBlur.setRadius(radius);
        scriptIntrinsicBlur.setInput(allocationIn);
        scriptIntrinsicBlur.forEach(allocationOut);
        allocationOut.copyTo(dstBitmap);
        // A new RenderScript context is created on every call, so it and its objects are destroyed
        // before returning.
        allocationIn.destroy();
        allocationOut.destroy();
        scriptIntrinsicBlur.destroy();
        renderScript.destroy();
        return dstBitmap;
    }
    // Pixelates the bitmap into square cells of side 1/effect, each filled with its centre pixel
    public static Bitmap mosaicBlur(Bitmap bmp, double effect) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        Bitmap res = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(res);
        Paint paint = new Paint();
        double s = effect;
        // An effect of 0 makes the cell side equal to the width. For example, w=300 and h=400 give
        // two rows of 300 px cells; the second row samples y=(int)(1.5*300)=450, which falls back
        // to the centre pixel.
        if (s == 0) {
            s = w;
        } else {
            s = 1 / s;
        }
        // With w=300 and effect 0.06, s≈16.67, so j runs 0..17. The last cell samples
        // x=(int)(17.5*16.67)=291 and covers x 283 to 300.
        for (int i = 0; i < h / s; i++) {
            for (int j = 0; j < w / s; j++) {
                int y = (int) ((i + 0.5) * s);
                int x = (int) ((j + 0.5) * s);
                // Sample points past the right or bottom edge take the colour of the centre pixel.
                if (x >= w || y >= h) {
                    paint.setColor(bmp.getPixel(w / 2, h / 2));
                } else {
                    paint.setColor(bmp.getPixel(x, y));
                }
                // Cell edges are truncated to ints, so neighbouring cells share edges and leave no
                // gaps.
                canvas.drawRect((int) (j * s), (int) (i * s), (int) ((j + 1) * s), (int) ((i + 1) * s), paint);
            }
        }
        // Detaches the result from the canvas before it is returned.
        canvas.setBitmap(null);
        return res;
    }
    /**
     * Draws src into a new ARGB_8888 bitmap of the same size through a saturation-0 colour matrix,
     * so the output is a greyscale copy with no blurring.
     */
    public Bitmap greyblur(Bitmap src) {
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap dest = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0f);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(filter);
        canvas.drawBitmap(src, 0, 0, paint);
        return dest;
    }
    /**
     * Checks only for null.
     */
    private boolean isChosen(Bitmap bitmap) {
        return bitmap != null;
    }
}
