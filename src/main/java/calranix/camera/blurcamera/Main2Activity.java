/*
 * Runs a blur-editing screen: AppConfig.editBitmap becomes the sharp originalBitmap, blurBitmap
 * makes a blurred copy, and the static drawingImageView paints from one or the other depending on
 * whether the eraser or blur button was pressed last. Most shared state lives in static fields and
 * in SharedData and AppFlags flags, which onClick, the seek bar callbacks, the reset listener and
 * BlurTask each read and reset. Releasing the blurriness slider runs BlurTask, which reblurs in
 * the background and then rebuilds SharedData.currentBitmap from editBitmap, with circular
 * (BlurHelper) or mosaic (pixelate) variants chosen by flags. Bokeh overlays come from Volley
 * requests: fetchBokehList fills BokehMenuAdapter, whose clicks call loadBokehItems to fill
 * BokehItemAdapter, whose clicks download an image and composite it over currentBitmap. Saving
 * captures the frame layout into AppFlags.resultBitmap, trims transparent edges, and once an ad
 * closes writes the file and opens SaveActivity.
 */
package calranix.camera.blurcamera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.shared.state.AppFlags;

import calranix.camera.blurcamera.blur.BlurHelper;
import calranix.camera.blurcamera.statushd_video_adss.AdManager;
import calranix.camera.blurcamera.statushd_video_adss.nativeads.NativeAdLoader;
import calranix.com.pipandblure.SaveActivity;
import calranix.camera.blurcamera.Activity.HomeActivity;

/**
 * The activity is itself the click listener for most toolbar buttons and the SeekBar listener for
 * the width, blurriness and offset bars; the opacity bar and a few buttons get their own anonymous
 * listeners in onCreate.
 */
public class Main2Activity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    static SeekBar blurrinessSeekBar;
    /**
     * These static ints, kernelEntry, and the three *SumOut fields further down hold stackBlur's
     * running sums, stack slot and loop indices; rowIndex and kernelEntry serve the horizontal
     * pass, the rest mainly the vertical pass.
     */
    private static int blueSumIn;
    private static int blueSum;
    private static int pixelCurrent;
    private static int greenSumIn;
    private static int greenSum;
    private static int pixelIndex;
    private static int columnIndex;
    private static int kernelIndex;
    private static int rowIndex;
    private static int kernelWeight;
    private static int redSumIn;
    private static int redSum;
    private static int[] kernelEntry;
    public static RelativeLayout rootLayout;
    /**
     * The bitmap the brush paints from in blur mode; onCreate, the Glide target and BlurTask
     * replace it, and the circular and mosaic paths set it to their own results.
     */
    public static Bitmap blurredBitmap;
    public static Bitmap defaultBlurredBitmap;
    /**
     * The sharp source image: the eraser button points drawingImageView at it, and BlurTask and
     * the Glide target blur from it.
     */
    public static Bitmap originalBitmap;
    public static BrushViewNew brushView;
    public static int screenWidth;
    public static SeekBar offsetBar;
    public static ImageView previewImage;
    public static SeekBar widthSeekBar;
    /**
     * Reassigned from cacheDirPath every time clearCacheDir runs.
     */
    public static File cacheDir;
    /**
     * Static so the Glide target, BlurTask, the reset listener and the adapters can reach it;
     * onCreate must have assigned it before any of them run, since they dereference it directly.
     */
    public static TouchImageViewnew drawingImageView;
    ImageView blurTypeButton;
    ImageView grayButton;

    public static String cacheDirPath;
    ImageView backButton;
    ImageView newButton;

    ImageButton offsetButton;
    LinearLayout offsetLayout;
    Button offsetOkButton;
    ProgressBar progressBar;

    ImageView backImageView, topImageView;
    RecyclerView menuRecycler;
    RecyclerView textRecycler;
    RecyclerView neonRecycler;
    SeekBar opacitySeekBar;
    LinearLayoutManager bokehLayoutManager;
    LinearLayoutManager textLayoutManager;
    ProgressDialog progressDialog;
    ImageView resetButton;
    ImageView saveButton;
    ImageView mosaicButton;
    ImageView circularButton;
    SharedPreferences.Editor prefsEditor;
    ImageView linearButton;
    RelativeLayout tutorialLayout;

    ImageView closeButton;
    DisplayMetrics displayMetrics;
    /**
     * Blurriness value captured when a drag starts, shown in blurText.
     */
    int lastBlurProgress;
    int displayWidth;
    ImageButton undoButton;
    int displayHeight;
    ImageView zoomButton;
    LinearLayout opacityLayout;
    TouchImageViewnew1 overlayImageView;

    LinearLayout blurLayout;
    ArrayList<String> bokehTitles;
    LinearLayout blurTypeLayout;
    ArrayList<String> neonTitles;
    LinearLayout neonLayout;
    /**
     * Shared by both Volley responses; each overwrites it with its own "name" array before
     * iterating.
     */
    JSONArray jsonItems;

    ImageView overlayButton;
    FrameLayout frameLayout;
    Context context;
    /**
     * Absolute path of the last save attempt; saveBitmap sets it before writing and clears it on
     * failure, and showSaveDialog checks it to choose between opening SaveActivity and an error
     * toast.
     */
    private String savedPath;
    public ImageView ivBack;
    /**
     * Label of the action to resume when permission request 123 is granted; compared with "Take
     * Photo" and "Choose from Gallery".
     */
    public String pendingAction;
    TextView blurText;
    LinearLayout blurView;
    ImageView neonEffectButton;
    ImageView colorButton;
    HorizontalScrollView scrollView;
    ImageButton fitButton;
    ImageButton shareButton;
    /**
     * Holds the FIRST_RUN preference read in onCreate; false there means the preference was never
     * written, which schedules the tutorial.
     */
    boolean firstRun = false;
    /**
     * Flipped on every overlay-button click that finds a network.
     */
    boolean overlayShown = false;
    private static int blueSumOut;
    private static int greenSumOut;
    private static int redSumOut;
    /**
     * Set in the constructor to 100 for the camera and 1 for the gallery; onActivityResult uses
     * them to tell the two results apart.
     */
    private int cameraRequestCode;
    private int galleryRequestCode;
    /**
     * The constructor creates a default file and URI; launchCamera replaces both with a new
     * timestamped file, and loadCapturedImage reads photoUri.
     */
    File photoFile;
    Uri photoUri;
    /**
     * true while the eraser is the brush source; BlurTask swaps the new blurred bitmap into the
     * view only when this is false, so a blur recomputed during erasing does not change the brush.
     */
    boolean colorMode;
    /**
     * Glide target shared by the URL load and the camera load; its callback is built in the
     * constructor.
     */
    private SimpleTarget<Bitmap> bitmapTarget;
    String dslrDirPath;
    /**
     * Volley queue created on first use by getRequestQueue and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    /**
     * Loads SharedData.imageUrl as a bitmap through Glide into bitmapTarget, whose callback
     * replaces originalBitmap and blurredBitmap and resets the canvas.
     */
    private void loadImageFromUrl() {
        RequestBuilder<Bitmap> loadBitmap = Glide
                .with(this)
                .asBitmap();
        loadBitmap.load(SharedData.imageUrl.toString());
        loadBitmap.into(bitmapTarget);
    }

    /**
     * Back never closes the screen directly; it always opens the exit dialog, and only that
     * dialog's leave button finishes the activity.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Writes mainBitmap into "Blur Camera" under external storage, named from the current time to
     * the second, then asks the media scanner to index it and registers it in MediaStore. compress
     * encodes PNG here, so the quality of 100 has no effect on the output.
     */
    @SuppressLint({"WrongConstant"})
    private void saveBitmap(Bitmap mainBitmap) {
        Log.v("TAG", "saveImageInCache is called");
        File filePath = Environment.getExternalStorageDirectory();
        File dir = new File(filePath.getAbsolutePath() + "/Blur Camera");
        dir.mkdirs();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timestamp = df.format(new Date());
        String fileName = timestamp + ".jpeg";
        File outPut = new File(dir, fileName);
        outPut.renameTo(outPut);
        String filepath = "file://" + filePath.getAbsolutePath() + "/Blur Camera/" + fileName;

        // The path is published to AppState.savedImagePath before the write. If compress or
        // close fails, the method returns without the MediaStore insert, but AppState.savedImagePath
        // is still set. Two saves within the same second share a name, and the later one overwrites the
        // earlier.
        this.savedPath = filePath.getAbsolutePath() + "/Blur Camera/" + fileName;
        AppState.savedImagePath = this.savedPath;
        Log.d("cache uri=", filepath);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(outPut);
            try {
                mainBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
            try {
                // A scan failure is only printed; the file is already written and the method goes
                // on to the MediaStore insert.
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{outPut.getAbsolutePath()}, null, new MediaScanListener());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            this.savedPath = null;
            return;
        }
        // Registers the file through the _data column with the image/jpeg type; any exception from
        // the insert is ignored and the save still counts as done.
        try {
            ContentValues values = new ContentValues();
            values.put("_data", savedPath);
            values.put("mime_type", "image/jpeg");
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e3) {
        }
    }

    /**
     * -1 is Activity.RESULT_OK, so cancelled results do nothing. A gallery result reloads from
     * SharedData.imageUrl rather than from the returned intent, and a camera result loads the file
     * the camera wrote at photoUri.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1) {
            if (requestCode == this.galleryRequestCode) {
                loadImageFromUrl();
            } else if (requestCode == this.cameraRequestCode) {
                loadCapturedImage(data);
            }
        }
    }

    /**
     * Opens a chooser for any image type with GET_CONTENT; the result returns to onActivityResult
     * under galleryRequestCode.
     */
    public void pickImageFromGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.GET_CONTENT");
        startActivityForResult(Intent.createChooser(intent, "Select File"), this.galleryRequestCode);
    }

    /**
     * Clamps radius into 1..25, the range ScriptIntrinsicBlur accepts, then blurs a mutable
     * ARGB_8888 copy; below API 17 it falls back to stackBlur. Example: 0 becomes 1 and 40 becomes
     * 25, while a negative radius passes through, makes setRadius throw, and the catch returns the
     * input unchanged.
     */
    public static Bitmap blurBitmap(Context context, Bitmap original, int radius) {
        if (radius == 0) {
            radius++;
        }
        if (radius >= 25) {
            radius = 25;
        }
        try {
            Bitmap sourceBitmap = original.copy(Bitmap.Config.ARGB_8888, true);
            // Gives the output allocation its own bitmap of the same size and config to write
            // into.
            Bitmap destBitmap = Bitmap.createBitmap(sourceBitmap);
            if (Build.VERSION.SDK_INT < 17) {
                return stackBlur(sourceBitmap, radius);
            }
            RenderScript renderScript = RenderScript.create(context);
            // U8_4 matches the four 8-bit channels of the ARGB_8888 copy made above.
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            Allocation input = Allocation.createFromBitmap(renderScript, sourceBitmap);
            Allocation output = Allocation.createFromBitmap(renderScript, destBitmap);
            script.setRadius((float) radius);
            script.setInput(input);
            script.forEach(output);
            // Copies the blurred pixels from the allocation back into destBitmap, which is what
            // gets returned.
            output.copyTo(destBitmap);
            // A RenderScript context and its allocations are created and destroyed on every call,
            // so nothing is held between blurs.
            input.destroy();
            output.destroy();
            script.destroy();
            renderScript.destroy();

            return destBitmap;
        } catch (Exception e) {
            return original;
        }
    }

    // Software stack blur, used where the RenderScript intrinsic is not available.
    public static Bitmap stackBlur(Bitmap original, int radius) {
        // Blurs a mutable copy, leaving the input untouched; a radius below 1 returns null. Each
        // pass keeps weighted running sums so every pixel costs a constant number of additions
        // whatever the radius.
        Bitmap bitmap = original.copy(original.getConfig(), true);
        if (radius < 1) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // pix holds packed ARGB pixels in row order, w per row.
        int wh = w * h;
        int[] pix = new int[wh];
        new StringBuilder().append(w).append(" ").append(h).append(" ").append(wh);
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int wm = w - 1;
        int hm = h - 1;
        // div is the window length; radius 2 gives div 5.
        int div = radius + radius + 1;
        int[] r = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];
        int[] vmin = new int[Math.max(w, h)];
        // divsum equals radius + 1, and the triangular weights radius + 1 - |i| add up to divsum
        // squared. For radius 2 the weights are 1,2,3,2,1, divsum is 3 and divsum2 is 9, matching
        // the weight total.
        int divsum = (div + 1) >> 1;
        int divsum2 = divsum * divsum;
        // dv divides a weighted sum by divsum2 through lookup; its size 256 * divsum2 covers the
        // largest sum, 255 * divsum2 (2295 for radius 2).
        int[] dv = new int[(divsum2 * 256)];
        for (int i = 0; i < divsum2 * 256; i++) {
            dv[i] = i / divsum2;
        }
        // stack is a ring of div slots, each holding the r, g and b of one pixel in the current
        // window.
        int[][] stack = (int[][]) Array.newInstance(int.class, div, 3);
        int r1 = radius + 1;
        int yi = 0;
        int yw = 0;
        // Horizontal pass: each row is blurred into the separate r, g and b arrays, which the
        // vertical pass then reads.
        for (int y = 0; y < h; y++) {
            int gsum = 0;
            int bsum = 0;
            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;
            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;
            int rsum = 0;
            // Primes the window for column 0; indices left of 0 and right of wm clamp to the row's
            // edge pixels, so edges repeat rather than reading neighbouring rows.
            for (int i2 = -radius; i2 <= radius; i2++) {
                int p = pix[Math.min(wm, Math.max(i2, 0)) + yi];
                int[] sir = stack[i2 + radius];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0xff00) >> 8;
                sir[2] = p & 0xff;
                // rbs is the triangle weight; with radius 2 the offsets -2..2 get 1,2,3,2,1.
                int rbs = r1 - Math.abs(i2);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                // The out sums hold the centre and left half of the window, the in sums the right
                // half; sliding moves one pixel from in to out each step.
                if (i2 > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            rowIndex = 0;
            int stackpointer = radius;
            while (rowIndex < w) {
                // Writes this pixel's average before sliding; dv[rsum] is rsum / divsum2.
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];
                // Subtracting the out sums takes one weight unit from every pixel at or left of
                // centre; the slot leaving the window is then dropped from the out sums.
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                // This slot holds the leftmost pixel of the window and is overwritten with the
                // pixel entering on the right.
                kernelEntry = stack[(stackpointer - radius + div) % div];
                routsum -= kernelEntry[0];
                goutsum -= kernelEntry[1];
                boutsum -= kernelEntry[2];
                // vmin caches the clamped column of the entering pixel; it depends only on the
                // column, so it is filled during the first row. For w 10 and radius 2, column 8
                // gets min(11, 9) = 9.
                if (y == 0) {
                    vmin[rowIndex] = Math.min(rowIndex + radius + 1, wm);
                }
                pixelCurrent = pix[vmin[rowIndex] + yw];
                kernelEntry[0] = (pixelCurrent & 0xff0000) >> 16;
                kernelEntry[1] = (pixelCurrent & 0xff00) >> 8;
                kernelEntry[2] = pixelCurrent & 0xff;
                rinsum += kernelEntry[0];
                ginsum += kernelEntry[1];
                binsum += kernelEntry[2];
                // Adding the in sums gives one more weight unit to every pixel right of centre,
                // including the one just entered.
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                // Advancing the pointer makes the next centre's slot move from the in side to the
                // out side.
                stackpointer = (stackpointer + 1) % div;
                kernelEntry = stack[stackpointer % div];
                routsum += kernelEntry[0];
                goutsum += kernelEntry[1];
                boutsum += kernelEntry[2];
                rinsum -= kernelEntry[0];
                ginsum -= kernelEntry[1];
                binsum -= kernelEntry[2];
                yi++;
                rowIndex++;
            }
            // yw is the index of the next row's first pixel in pix.
            yw += w;
        }
        // Vertical pass over each column of the row-blurred channels; results go back into pix
        // with each pixel's original alpha kept.
        columnIndex = 0;
        while (columnIndex < w) {
            blueSum = 0;
            greenSum = 0;
            redSum = 0;
            blueSumOut = 0;
            greenSumOut = 0;
            redSumOut = 0;
            blueSumIn = 0;
            greenSumIn = 0;
            redSumIn = 0;
            // yp starts radius rows above the image; Math.max(0, yp) clamps those reads to row 0.
            int yp = -radius * w;
            kernelIndex = -radius;
            while (kernelIndex <= radius) {
                pixelIndex = Math.max(0, yp) + columnIndex;
                kernelEntry = stack[kernelIndex + radius];
                kernelEntry[0] = r[pixelIndex];
                kernelEntry[1] = g[pixelIndex];
                kernelEntry[2] = b[pixelIndex];
                kernelWeight = r1 - Math.abs(kernelIndex);
                redSum += r[pixelIndex] * kernelWeight;
                greenSum += g[pixelIndex] * kernelWeight;
                blueSum += b[pixelIndex] * kernelWeight;
                if (kernelIndex > 0) {
                    redSumIn += kernelEntry[0];
                    greenSumIn += kernelEntry[1];
                    blueSumIn += kernelEntry[2];
                } else {
                    redSumOut += kernelEntry[0];
                    greenSumOut += kernelEntry[1];
                    blueSumOut += kernelEntry[2];
                }
                // yp advances only while kernelIndex is below hm, so in an image shorter than the
                // window the priming reads stop at the last row. With h 2 and radius 3, offsets 1
                // to 3 all read row 1.
                if (kernelIndex < hm) {
                    yp += w;
                }
                kernelIndex++;
            }
            // kernelIndex is reused as the pix index walking down the column, stepping w each row.
            kernelIndex = columnIndex;
            pixelIndex = 0;
            int stackpointer = radius;
            while (pixelIndex < h) {
                // Keeps the pixel's alpha byte and packs the three averaged channels below it.
                pix[kernelIndex] = (pix[kernelIndex] & 0xff000000) | (dv[redSum] << 16) | (dv[greenSum] << 8) | dv[blueSum];
                redSum -= redSumOut;
                greenSum -= greenSumOut;
                blueSum -= blueSumOut;
                kernelEntry = stack[(stackpointer - radius + div) % div];
                redSumOut -= kernelEntry[0];
                greenSumOut -= kernelEntry[1];
                blueSumOut -= kernelEntry[2];
                // vmin is refilled during the first column, now as a row start offset: the
                // entering row is min(y + radius + 1, hm), multiplied by w.
                if (columnIndex == 0) {
                    vmin[pixelIndex] = Math.min(pixelIndex + r1, hm) * w;
                }
                pixelCurrent = vmin[pixelIndex] + columnIndex;
                kernelEntry[0] = r[pixelCurrent];
                kernelEntry[1] = g[pixelCurrent];
                kernelEntry[2] = b[pixelCurrent];
                redSumIn += kernelEntry[0];
                greenSumIn += kernelEntry[1];
                blueSumIn += kernelEntry[2];
                redSum += redSumIn;
                greenSum += greenSumIn;
                blueSum += blueSumIn;
                stackpointer = (stackpointer + 1) % div;
                kernelEntry = stack[stackpointer];
                redSumOut += kernelEntry[0];
                greenSumOut += kernelEntry[1];
                blueSumOut += kernelEntry[2];
                redSumIn -= kernelEntry[0];
                greenSumIn -= kernelEntry[1];
                blueSumIn -= kernelEntry[2];
                kernelIndex += w;
                pixelIndex++;
            }
            columnIndex++;
        }
        // Writes the blurred pixels into the copy made at the start.
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Points cacheDir at cacheDirPath, creates it if absent, and deletes every entry, which wipes
     * the canvasLog undo snapshots. File.delete fails on non-empty subdirectories, so those would
     * remain.
     */
    public void clearCacheDir() {
        cacheDir = new File(cacheDirPath);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        if (cacheDir.isDirectory()) {
            String[] children = cacheDir.list();
            for (String file : children) {
                new File(cacheDir, file).delete();
            }
        }
    }

    /**
     * Completion callback for scanFile that ignores the scanned path and URI.
     */
    static class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
        MediaScanListener() {
        }

        public void onScanCompleted(String path, Uri uri) {
        }
    }

    /**
     * Creates a timestamped .jpg at the external storage root and passes its file URI as the
     * capture output, so the camera writes there and loadCapturedImage reads it back.
     */
    private void launchCamera() {
        File filePath = new File(Environment.getExternalStorageDirectory().getPath());
        this.photoFile = new File(filePath, System.currentTimeMillis() + ".jpg");

        this.photoUri = Uri.fromFile(this.photoFile);
        Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        cameraIntent.putExtra("output", this.photoUri);
        startActivityForResult(cameraIntent, this.cameraRequestCode);
    }

    /**
     * Uses the system display density rather than the context's and truncates toward zero; 65 dp
     * at density 2.0 gives 130 px.
     */
    public static int dpToPx(Context context, int dp) {
        context.getResources();
        return (int) (((float) dp) * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Blocking GET that decodes the response body as a bitmap; an IOException yields null, and
     * decodeStream also yields null for data it cannot decode. The stream is closed before the
     * connection is disconnected. BokehItemAdapter calls it on a worker thread.
     */
    public static Bitmap downloadBitmap(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setDoInput(true);
                connection.connect();
                InputStream in = connection.getInputStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Field setup that runs before onCreate: request codes, a default photo file and URI, colour
     * mode, the Glide target and the DSLR directory path.
     */
    public Main2Activity() {
        new Matrix();
        this.cameraRequestCode = 100;
        this.galleryRequestCode = 1;
        this.photoFile = new File(Environment.getExternalStorageDirectory().getPath(), System.currentTimeMillis() + ".jpg");
        this.photoUri = Uri.fromFile(this.photoFile);
        this.colorMode = true;
        // The target asks Glide for 512 by 512. On delivery a mutable copy becomes originalBitmap,
        // it is blurred at the view's current radius, the undo snapshots are cleared so none from
        // the previous image remain, and the canvas is re-initialised at zoom 1.
        this.bitmapTarget = new SimpleTarget<Bitmap>(512, 512) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> bVar) {
                Main2Activity.originalBitmap = resource.copy(Bitmap.Config.ARGB_8888, true);
                Main2Activity.blurredBitmap = Main2Activity.blurBitmap(Main2Activity.this.getApplicationContext(), Main2Activity.originalBitmap, Main2Activity.drawingImageView.blurRadius);
                Main2Activity.this.clearCacheDir();
                Main2Activity.drawingImageView.initialize();
                Main2Activity.drawingImageView.zoom = 1.0f;
                Main2Activity.drawingImageView.fitToView();

                Main2Activity.drawingImageView.updateBlurStroke();
                Main2Activity.drawingImageView.updateStrokeWidth();
            }
        };
        this.dslrDirPath = Environment.getExternalStorageDirectory().getPath() + "/DSLR Camera";
    }

    static {
        Color.parseColor("#4DFFFFFF");
        // Default directory. onCreate replaces it with one under the app's cache directory, where
        // undo snapshots and clearCacheDir operate.
        cacheDirPath = Environment.getDataDirectory() + "/BlurEffectBlueFish";
    }

    /**
     * Wires the screen: resolves views, configures the list managers and seek bars, blurs
     * AppConfig.editBitmap, starts the bokeh fetch when online, and schedules the tutorial on
     * first launch. SharedData.currentBitmap and AppConfig.editBitmap must be set before this
     * runs, since both are dereferenced here without checks.
     */
    @Override
    @SuppressLint({"WrongConstant"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Moves the undo cache under the app's private cache directory; every later clearCacheDir
        // and undo lookup uses this path.
        cacheDirPath = getCacheDir().getPath() + "/BlurEffectBlueFish";

        Display d = getWindowManager().getDefaultDisplay();
        SharedPreferences prefs = getSharedPreferences("PREFS_NAME", 0);
        // false here means FIRST_RUN was never written, which leads to the tutorial branch at the
        // end of onCreate.
        firstRun = prefs.getBoolean("FIRST_RUN", false);

        prefsEditor = prefs.edit();
        Point screenSize = new Point();
        d.getSize(screenSize);
        screenWidth = screenSize.x;
        setContentView(R.layout.activity_main2);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        new Matrix();
        // Replacing the default thread policy with log-only penalties means main-thread network
        // reads are logged rather than thrown.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
        // Loads a native ad into the Admob_Native_Frame container.
        new NativeAdLoader().load(Main2Activity.this, (ViewGroup) findViewById(R.id.Admob_Native_Frame));

        this.blurLayout = (LinearLayout) findViewById(R.id.lnrblurr);
        this.opacityLayout = (LinearLayout) findViewById(R.id.lnropacity);
        this.blurTypeLayout = (LinearLayout) findViewById(R.id.lnrblurtype);
        this.neonLayout = (LinearLayout) findViewById(R.id.lnrneon);
        this.frameLayout = (FrameLayout) findViewById(R.id.frame);
        this.menuRecycler = (RecyclerView) findViewById(R.id.recycler);
        this.opacitySeekBar = (SeekBar) findViewById(R.id.opacity);
        this.textRecycler = (RecyclerView) findViewById(R.id.textlist);
        this.neonRecycler = (RecyclerView) findViewById(R.id.neonlist);
        this.overlayImageView = (TouchImageViewnew1) findViewById(R.id.overlayimg);
        this.blurView = (LinearLayout) findViewById(R.id.blur_view);
        this.blurText = (TextView) findViewById(R.id.blur_text);
        drawingImageView = (TouchImageViewnew) findViewById(R.id.drawingImageView);
        previewImage = (ImageView) findViewById(R.id.preview);
        this.overlayButton = (ImageView) findViewById(R.id.overlay);
        this.offsetLayout = (LinearLayout) findViewById(R.id.offsetLayout);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        this.newButton = (ImageView) findViewById(R.id.newBtn);
        Animation animation_1 = new AlphaAnimation(0, 1);
        animation_1.setDuration(250);
        animation_1.setStartOffset(20);
        animation_1.setRepeatMode(Animation.REVERSE);
        animation_1.setRepeatCount(Animation.INFINITE);

        // The new button starts the magic animation resource as soon as the screen is built.
        this.newButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.magic));
        this.resetButton = (ImageView) findViewById(R.id.resetBtn);
        this.undoButton = (ImageButton) findViewById(R.id.undoBtn);
        this.fitButton = (ImageButton) findViewById(R.id.fitBtn);
        this.blurTypeButton = (ImageView) findViewById(R.id.blurtype);
        this.saveButton = (ImageView) findViewById(R.id.saveBtn);
        this.shareButton = (ImageButton) findViewById(R.id.shareBtn);
        this.colorButton = (ImageView) findViewById(R.id.colorBtn);
        this.grayButton = (ImageView) findViewById(R.id.grayBtn);
        this.neonEffectButton = (ImageView) findViewById(R.id.neoneffevt);
        this.mosaicButton = (ImageView) findViewById(R.id.mosaicblur);
        this.circularButton = (ImageView) findViewById(R.id.circularblur);
        this.linearButton = (ImageView) findViewById(R.id.linearblur);
        this.backButton = (ImageView) findViewById(R.id.backk);
        this.zoomButton = (ImageView) findViewById(R.id.zoomBtn);
        this.offsetButton = (ImageButton) findViewById(R.id.offsetBtn);
        this.offsetOkButton = (Button) findViewById(R.id.offsetOk);
        this.scrollView = (HorizontalScrollView) findViewById(R.id.scroll);
        offsetBar = (SeekBar) findViewById(R.id.offsetBar);
        widthSeekBar = (SeekBar) findViewById(R.id.widthSeekBar);
        blurrinessSeekBar = (SeekBar) findViewById(R.id.blurrinessSeekBar);
        brushView = (BrushViewNew) findViewById(R.id.magnifyingView);
        this.ivBack = (ImageView) findViewById(R.id.Iv_back);
        this.backImageView = (ImageView) findViewById(R.id.back_imageView);
        this.topImageView = (ImageView) findViewById(R.id.top_imageView);
        getWindowManager().getDefaultDisplay().getMetrics(new DisplayMetrics());
        this.displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        this.displayHeight = this.displayMetrics.heightPixels;
        this.displayWidth = this.displayMetrics.widthPixels;
        Log.e("heightt", this.displayHeight + " " + this.displayWidth);
        rootLayout = (RelativeLayout) findViewById(R.id.root_Layout);
        float[][] array = new float[6][6];

        this.tutorialLayout = (RelativeLayout) findViewById(R.id.tutorial);
        this.closeButton = (ImageView) findViewById(R.id.closee);
        // Closing the tutorial only hides it; the FIRST_RUN preference was already written when it
        // was scheduled.
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Main2Activity.this.tutorialLayout.setVisibility(View.GONE);
            }
        });

        // The opacity bar runs 0..255 so its listener can divide by 255 for a 0..1 alpha.
        this.opacitySeekBar.setMax(255);
        // Orientation 0 is horizontal: menuRecycler shows bokeh categories, textRecycler the items
        // of one category, and neonRecycler gets its own horizontal manager.
        this.bokehLayoutManager = new LinearLayoutManager(getApplicationContext(), 0, false);
        this.menuRecycler.setLayoutManager(this.bokehLayoutManager);
        this.textLayoutManager = new LinearLayoutManager(getApplicationContext(), 0, false);
        this.textRecycler.setLayoutManager(this.textLayoutManager);
        this.neonRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), 0, false));
        this.bokehTitles = new ArrayList();

        // Both stacked image views take currentBitmap's pixel size and are centred in the frame;
        // gravity 17 is Gravity.CENTER.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(SharedData.currentBitmap.getWidth(), SharedData.currentBitmap.getHeight());
        lp.gravity = 17;
        drawingImageView.setLayoutParams(lp);
        this.overlayImageView.setLayoutParams(lp);

        this.overlayImageView.setAlpha((float) this.opacitySeekBar.getProgress());
        this.overlayImageView.fitImage();
        this.neonTitles = new ArrayList();
        new ArrayList();
        // The bokeh list is requested only if a network is connected at creation; otherwise a
        // toast shows and the lists stay empty until the activity is recreated.
        if (isNetworkAvailable()) {
            new BokehLoadTask().execute(new Void[0]);
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        this.opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Maps 0..255 to an alpha of 0..1; progress 128 gives about 0.50.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Main2Activity.this.overlayImageView.setAlpha(progress / 255.0f);
            }
        });
        this.context = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // originalBitmap is the same object as AppConfig.editBitmap, not a copy.
        // defaultBlurredBitmap is always at the maximum radius of 25.
        originalBitmap = AppConfig.editBitmap;
        // blurredBitmap uses the view's current blurRadius, which blurBitmap clamps to 1..25.
        blurredBitmap = blurBitmap(this, originalBitmap, drawingImageView.blurRadius);
        defaultBlurredBitmap = blurBitmap(this, AppConfig.editBitmap, 25);
        this.mosaicButton.setOnClickListener(this);
        this.circularButton.setOnClickListener(this);
        this.linearButton.setOnClickListener(this);
        // Returns to the default blur panel: shows the scroll bar and blur controls, hides the
        // other panels, and shows the blur button as pressed with the rest unpressed.
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Main2Activity.this.scrollView.setVisibility(View.VISIBLE);
                Main2Activity.this.blurLayout.setVisibility(View.VISIBLE);
                Main2Activity.this.opacityLayout.setVisibility(View.GONE);
                Main2Activity.this.neonLayout.setVisibility(View.GONE);
                Main2Activity.this.blurTypeLayout.setVisibility(View.GONE);
                Main2Activity.this.colorButton.setImageResource(R.drawable.eraser_unpresed);
                Main2Activity.this.grayButton.setImageResource(R.drawable.blur_presed);

                Main2Activity.this.newButton.setImageResource(R.drawable.magicspalsh_unpresed);
                Main2Activity.this.blurTypeButton.setImageResource(R.drawable.blurtype_unpresed);
                Main2Activity.this.overlayButton.setImageResource(R.drawable.overlay_unpreesd);
                Main2Activity.this.zoomButton.setImageResource(R.drawable.zoom_unpresed);
                Main2Activity.this.resetButton.setImageResource(R.drawable.reset_unpresed);
            }
        });
        this.newButton.setOnClickListener(this);
        this.resetButton.setOnClickListener(this);
        this.undoButton.setOnClickListener(this);
        this.fitButton.setOnClickListener(this);
        this.blurTypeButton.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        this.colorButton.setOnClickListener(this);
        this.grayButton.setOnClickListener(this);
        this.zoomButton.setOnClickListener(this);
        this.offsetButton.setOnClickListener(this);
        this.offsetOkButton.setOnClickListener(this);
        this.overlayButton.setOnClickListener(this);
        this.neonEffectButton.setOnClickListener(this);
        // The ratio is taken from widthSeekBar before the next line changes its max to 300, so it
        // uses the layout's own progress and max.
        brushView.setShapeRadiusRatio(((float) widthSeekBar.getProgress()) / ((float) widthSeekBar.getMax()));
        widthSeekBar.setMax(300);
        // The bars are seeded from drawingImageView's stroke width and blur radius before their
        // listeners are attached below, so these setProgress calls do not reach onProgressChanged.
        widthSeekBar.setProgress((int) drawingImageView.strokeWidth);
        blurrinessSeekBar.setMax(25);
        blurrinessSeekBar.setProgress(drawingImageView.blurRadius);
        offsetBar.setMax(100);
        offsetBar.setProgress(0);
        widthSeekBar.setOnSeekBarChangeListener(this);
        blurrinessSeekBar.setOnSeekBarChangeListener(this);
        offsetBar.setOnSeekBarChangeListener(this);
        // Ensures "DSLR Camera" exists under external storage.
        File dslrDir = new File(this.dslrDirPath);
        if (!dslrDir.exists()) {
            dslrDir.mkdirs();
        }
        // Removes undo snapshots left from any earlier session before editing starts.
        clearCacheDir();
        // When the previous screen flagged a URL load, the Glide target later replaces
        // originalBitmap and blurredBitmap set above.
        if (SharedData.loadFromUrl) {
            loadImageFromUrl();
        }
        this.blurLayout.setVisibility(View.VISIBLE);
        this.opacityLayout.setVisibility(View.GONE);
        this.blurTypeLayout.setVisibility(View.GONE);
        this.neonLayout.setVisibility(View.GONE);
        drawingImageView.initialize();
        dpToPx(this, 65);

        this.progressDialog = new ProgressDialog(this);

        // The on-screen back icon goes through onBackPressed, so it also opens the exit dialog.
        this.ivBack.setOnClickListener(new BackClickListener());
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // run FIRST_RUN code
        if (!firstRun) {
            // The flag is written before the tutorial appears, so it is shown once, three seconds
            // after creation, and later launches take the else branch.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("FIRST_RUN", true);
            editor.commit();
            editor.apply();

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Main2Activity.this.tutorialLayout.setVisibility(View.VISIBLE);
                }
            }, 3000);

        } else {

            // On later launches the preference is written true again and the field is reset to
            // false.
            prefsEditor.putBoolean("FIRST_RUN", true);
            prefsEditor.commit();
            prefsEditor.apply();

            firstRun = false;
        }

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // action_settings is consumed without any action; other items go to the default handling.
        if (item.getItemId() == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Ignores the returned intent and loads the file at photoUri into bitmapTarget.
     */
    private void loadCapturedImage(Intent data) {
        Glide
                .with(this)
                .asBitmap()
                .load(this.photoUri)
                .into(this.bitmapTarget);
    }

    /**
     * Re-initialises drawingImageView, sets zoom to 1 before fitToView, then reapplies the blur
     * stroke and stroke width; refreshCanvas, reloadCanvas, redrawCanvas, the reset listener, the
     * Glide target and BlurTask repeat this sequence.
     */
    public void resetCanvas() {
        drawingImageView.initialize();
        drawingImageView.zoom = 1.0f;
        drawingImageView.fitToView();

        drawingImageView.updateBlurStroke();
        drawingImageView.updateStrokeWidth();
    }

    /**
     * -1 and -2 are the dialog's positive and negative buttons; only the positive one runs
     * ResetClickListener, which clears the canvas and undo snapshots.
     */
    public void showResetDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Reset Image");
        alertDialog.setMessage("Your current progress will be lost. Are you sure?");
        alertDialog.setButton(-1, "Yes", new ResetClickListener(this));
        alertDialog.setButton(-2, "No", new DismissClickListener(this));
        alertDialog.show();
    }

    /**
     * The n11 image only dismisses; the yess image shows an ad and does the save in the ad's close
     * callback, and the dialog stays open until that callback runs.
     */
    @SuppressLint({"WrongConstant"})
    public void showSaveDialog() {
        final Dialog dialog1 = new Dialog(this);
        dialog1.setContentView(R.layout.savedialog);
        ImageView imageView = (ImageView) dialog1.findViewById(R.id.n11);
        ImageView imageView2 = (ImageView) dialog1.findViewById(R.id.yess);
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        imageView2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AdManager.getInstance().showAd(Main2Activity.this, new AdManager.AdCallback() {
                    public void onAdClosed() {

                        SharedData.isNeon = false;
                        SharedData.isEditing = Boolean.valueOf(false);
                        SharedData.isLoading = Boolean.valueOf(false);
                        AppFlags.hasEdits = false;
                        SharedData.loadFromUrl = false;
                        SharedData.isFitMode = Boolean.valueOf(false);
                        SharedData.isMosaic = Boolean.valueOf(false);
                        // The save runs only once the ad callback reports the ad closed. Flags are
                        // reset before the bitmap is written, and SaveActivity opens if it succeeded.
                        Main2Activity.this.saveBitmap(AppFlags.resultBitmap);
                        if (Main2Activity.this.savedPath != null) {
                            Main2Activity.this.startActivity(new Intent(Main2Activity.this.getApplicationContext(), SaveActivity.class));
                        } else {
                            Toast.makeText(Main2Activity.this.getApplicationContext(), "Unable to save image", Toast.LENGTH_SHORT).show();
                        }
                        dialog1.dismiss();
                    }
                });
            }
        });
        dialog1.show();
    }

    /**
     * In this layout dialogYesButton (n11) only dismisses, dialogNoButton (yess) resets the edit
     * flags, opens HomeActivity and finishes this screen, and rateButton (noo) opens a store
     * developer page.
     */
    @SuppressLint({"WrongConstant"})
    public void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.addialog);
        ImageView rateButton = (ImageView) dialog.findViewById(R.id.noo);
        ImageView dialogYesButton = (ImageView) dialog.findViewById(R.id.n11);
        ImageView dialogNoButton = (ImageView) dialog.findViewById(R.id.yess);
        dialogYesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogNoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedData.isEditing = Boolean.valueOf(false);
                SharedData.isLoading = Boolean.valueOf(false);
                // Unlike the save and new paths, leaving sets AppFlags.hasEdits to true while
                // clearing the other flags.
                AppFlags.hasEdits = true;
                SharedData.loadFromUrl = false;
                SharedData.isFitMode = Boolean.valueOf(false);
                SharedData.isMosaic = Boolean.valueOf(false);
                SharedData.isCircular = Boolean.valueOf(false);
                SharedData.isLinear = Boolean.valueOf(false);
                dialog.dismiss();
                Intent intent = new Intent(Main2Activity.this.getApplicationContext(), HomeActivity.class);
                Main2Activity.this.startActivity(intent);
                Main2Activity.this.finish();
            }
        });
        rateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer");
                Intent goToMarket = new Intent("android.intent.action.VIEW", uri);
                // The store intent opens without history in a separate document task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    Main2Activity.this.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // If no activity handles the flagged intent, the same URI is tried again
                    // without flags; a failure there is not caught.
                    Main2Activity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
                }
            }
        });
        dialog.show();
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * Stops the Volley queue's dispatchers if a queue was ever created, before normal teardown.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Creates one queue per activity on first use; synchronized because fetchBokehList reaches it
     * from BokehLoadTask's background thread and loadBokehItems from the main thread.
     */
    private synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    // Fills each block with the colour sampled at its centre.
    public static Bitmap pixelate(Bitmap source, double pixel) {
        // pixel is a fraction whose reciprocal is the block size in pixels; 0 makes one block as
        // wide as the image. Example: 0.05 gives 20-pixel blocks, and for a 100x50 image h1 is
        // 2.5, so a third row is drawn whose sample at y 50 lies outside and takes the centre
        // pixel's colour, with the canvas clipping that row at the bottom.
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap dest = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        Paint paint = new Paint();
        if (pixel == 0.0d) {
            pixel = (double) width;
        } else {
            pixel = (1.0d / pixel);
        }
        double sampleSize = pixel;
        double w1 = ((double) width) / sampleSize;
        double h1 = ((double) height) / sampleSize;
        double h = 0.0d;
        while (h < h1) {
            double w = 0.0d;
            while (w < w1) {
                // Samples each block's centre; blocks that extend past the right or bottom edge
                // fall back to the image's centre pixel.
                int sampleX = (int) (sampleSize * (w + 0.5d));
                int sampleY = (int) (sampleSize * (h + 0.5d));
                paint.setColor((sampleX < width && sampleY < height) ? source.getPixel(sampleX, sampleY) : source.getPixel(width / 2, height / 2));
                // w is incremented before drawing, so the rectangle spans from (w - 1) to w in
                // block units.
                w += 1.0d;
                canvas.drawRect((int) ((w - 1.0d) * sampleSize), (int) (h * sampleSize), (int) (w * sampleSize), (int) ((h + 1.0d) * sampleSize), paint);
            }
            h += 1.0d;
        }
        // Detaches dest from the canvas before returning it.
        canvas.setBitmap(null);
        return dest;
    }

    /**
     * Reads every pixel with getPixel to find the bounding box of pixels whose alpha is above
     * zero, then crops to it; an entirely transparent bitmap returns null. Example: opaque pixels
     * only at (3,2) and (7,5) give a 5x4 crop starting at (3,2).
     */
    public Bitmap trimTransparent(Bitmap bitmap) {
        int imgHeight = bitmap.getHeight();
        int imgWidth = bitmap.getWidth();

        int smallX = imgWidth;
        int largeX = -1;
        int smallY = imgHeight;
        int largeY = -1;
        for (int y = 0; y < bitmap.getHeight(); y = y + 1)
            for (int x = 0; x < bitmap.getWidth(); x = x + 1) {
                if (((bitmap.getPixel(x, y) >> 24) & 0xFF) > 0) {
                    if (x < smallX)
                        smallX = x;
                    if (x > largeX)
                        largeX = x;
                    if (y < smallY)
                        smallY = y;
                    if (y > largeY)
                        largeY = y;
                }
            }
        if (largeX < smallX || largeY < smallY)
            return null;
        Bitmap trimedBitmap = Bitmap.createBitmap(bitmap, smallX, smallY, largeX - smallX + 1, largeY - smallY + 1);

        return trimedBitmap;
    }

    public void refreshCanvas() {
        drawingImageView.initialize();
        drawingImageView.zoom = 1.0f;
        drawingImageView.fitToView();

        drawingImageView.updateBlurStroke();
        drawingImageView.updateStrokeWidth();
    }

    /**
     * Snapshots frameLayout's drawing cache rather than the passed view. The full-size
     * createBitmap result is kept in SharedData.drawCacheBitmap untrimmed, and the trimmed version
     * is returned, which is null when nothing in the frame is opaque.
     */
    private Bitmap captureView(View view) {
        frameLayout.destroyDrawingCache();
        frameLayout.setDrawingCacheEnabled(true);
        frameLayout.buildDrawingCache();
        Bitmap b = frameLayout.getDrawingCache();
        Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight());

        frameLayout.destroyDrawingCache();
        frameLayout.setDrawingCacheEnabled(false);
        b.recycle();
        SharedData.drawCacheBitmap = b2;
        return trimTransparent(b2);
    }

    /**
     * Dispatches toolbar clicks by view id; most cases choose the visible bottom panel, switch
     * each button between its pressed and unpressed drawable, and reset SharedData flags. Most
     * cases return directly, and the three blur-type cases break instead, with the same effect.
     */
    @SuppressLint({"WrongConstant"})
    public void onClick(View view) {
        Drawable drawable;
        switch (view.getId()) {
            case R.id.newBtn:
                SharedData.isEditing = Boolean.valueOf(false);
                SharedData.isNeon = false;
                SharedData.isLoading = Boolean.valueOf(false);
                AppFlags.hasEdits = false;
                SharedData.loadFromUrl = false;
                SharedData.isFitMode = Boolean.valueOf(false);
                SharedData.isMosaic = Boolean.valueOf(false);
                SharedData.isCircular = Boolean.valueOf(false);
                SharedData.isLinear = Boolean.valueOf(false);
                this.backImageView.setVisibility(View.GONE);
                this.topImageView.setVisibility(View.GONE);
                rootLayout.setVisibility(View.GONE);
                this.colorButton.setImageResource(R.drawable.eraser_unpresed);
                this.grayButton.setImageResource(R.drawable.blur_unpresed);
                this.zoomButton.setImageResource(R.drawable.zoom_unpresed);

                this.newButton.setImageResource(R.drawable.magicspalsh_presed);

                this.resetButton.setImageResource(R.drawable.reset_unpresed);
                this.blurLayout.setVisibility(View.VISIBLE);
                this.opacityLayout.setVisibility(View.GONE);
                this.blurTypeLayout.setVisibility(View.GONE);
                this.neonLayout.setVisibility(View.GONE);
                // magicMode alternates on each press: the first press sets isLoading and calls
                // reloadCanvas, the next clears isLoading, shows the unpressed icon and calls
                // refreshCanvas.
                if (!SharedData.magicMode) {
                    SharedData.isLoading = Boolean.valueOf(true);
                    SharedData.magicMode = true;
                    reloadCanvas();
                } else {
                    SharedData.isLoading = Boolean.valueOf(false);
                    this.newButton.setImageResource(R.drawable.magicspalsh_unpresed);
                    refreshCanvas();
                    SharedData.magicMode = false;
                }
                return;
            // The dialog appears at once but the canvas is cleared only if its positive button is
            // chosen; the overlay image is removed and the panels reset either way.
            case R.id.resetBtn:
                this.backImageView.setVisibility(View.GONE);
                this.topImageView.setVisibility(View.GONE);
                rootLayout.setVisibility(View.GONE);
                SharedData.isNeon = false;
                showResetDialog();
                this.blurLayout.setVisibility(View.VISIBLE);
                this.opacityLayout.setVisibility(View.GONE);
                this.blurTypeLayout.setVisibility(View.GONE);
                this.neonLayout.setVisibility(View.GONE);
                this.overlayImageView.setImageBitmap(null);
                this.colorButton.setImageResource(R.drawable.eraser_unpresed);
                this.grayButton.setImageResource(R.drawable.blur_unpresed);
                this.blurTypeButton.setImageResource(R.drawable.blurtype_unpresed);
                this.overlayButton.setImageResource(R.drawable.overlay_unpreesd);
                this.zoomButton.setImageResource(R.drawable.zoom_unpresed);

                this.resetButton.setImageResource(R.drawable.reset_presed);
                this.newButton.setImageResource(R.drawable.magicspalsh_unpresed);
                return;
            case R.id.undoBtn:
                SharedData.isNeon = false;
                SharedData.isEditing = Boolean.valueOf(false);
                // Undo snapshots are named canvasLog<n>.jpg in cacheDirPath. Undo loads snapshot
                // saveCount - 1 and then decrements saveCount. If that file is missing, nothing
                // changes.
                String temp = cacheDirPath + "/canvasLog" + (drawingImageView.saveCount - 1) + ".jpg";
                Log.wtf("Current Image ", temp);
                File f = new File(temp);
                if (f.exists()) {
                    drawingImageView.canvasBitmap = null;
                    // A mutable bitmap is required because bitmapCanvas draws into it after
                    // setBitmap.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    options.inMutable = true;
                    drawingImageView.canvasBitmap = BitmapFactory.decodeFile(temp, options);
                    drawingImageView.setImageBitmap(drawingImageView.canvasBitmap);
                    drawingImageView.bitmapCanvas.setBitmap(drawingImageView.canvasBitmap);
                    // After restoring snapshot saveCount - 1, the snapshot at saveCount is
                    // deleted; with saveCount 3, canvasLog2 is loaded, canvasLog3 removed and
                    // saveCount becomes 2.
                    File fileToDelete = new File(cacheDirPath + "/canvasLog" + drawingImageView.saveCount + ".jpg");
                    if (fileToDelete.exists()) {
                        fileToDelete.delete();
                    }
                    drawingImageView.saveCount = drawingImageView.saveCount - 1;
                    return;
                }
                return;
            // Resets to zoom 1 and recomputes width as progress + 50; with progress 100 both the
            // stroke width and the brush preview get 150.
            case R.id.fitBtn:
                SharedData.isNeon = false;
                drawingImageView.zoom = 1.0f;

                drawingImageView.strokeWidth = ((float) (widthSeekBar.getProgress() + 50)) / drawingImageView.zoom;
                brushView.setShapeRadiusRatio(((float) (widthSeekBar.getProgress() + 50)) / drawingImageView.zoom);
                drawingImageView.fitToView();

                drawingImageView.updateBlurStroke();
                return;
            case R.id.blurtype:
                this.blurLayout.setVisibility(View.GONE);
                this.opacityLayout.setVisibility(View.GONE);
                this.blurTypeLayout.setVisibility(View.VISIBLE);
                this.neonLayout.setVisibility(View.GONE);
                rootLayout.setVisibility(View.GONE);
                this.backImageView.setVisibility(View.GONE);
                this.topImageView.setVisibility(View.GONE);
                SharedData.isNeon = false;
                this.colorButton.setImageResource(R.drawable.eraser_unpresed);
                this.grayButton.setImageResource(R.drawable.blur_unpresed);
                this.blurTypeButton.setImageResource(R.drawable.blurtype_presed);
                this.overlayButton.setImageResource(R.drawable.overlay_unpreesd);
                this.zoomButton.setImageResource(R.drawable.zoom_unpresed);

                this.newButton.setImageResource(R.drawable.magicspalsh_unpresed);
                this.resetButton.setImageResource(R.drawable.reset_unpresed);
                return;
            // isNeon makes BokehItemAdapter load neon thumbnails and send item clicks to the back
            // and top image views, which this case makes visible.
            case R.id.neoneffevt:
                SharedData.isNeon = true;
                this.blurLayout.setVisibility(View.GONE);
                this.opacityLayout.setVisibility(View.GONE);
                this.blurTypeLayout.setVisibility(View.GONE);
                rootLayout.setVisibility(View.VISIBLE);
                this.neonLayout.setVisibility(View.VISIBLE);
                this.backImageView.setVisibility(View.VISIBLE);
                this.topImageView.setVisibility(View.VISIBLE);
                this.colorButton.setImageResource(R.drawable.eraser_unpresed);
                this.grayButton.setImageResource(R.drawable.blur_unpresed);
                this.blurTypeButton.setImageResource(R.drawable.blurtype_unpresed);
                this.overlayButton.setImageResource(R.drawable.overlay_unpreesd);
                this.zoomButton.setImageResource(R.drawable.zoom_unpresed);

                this.newButton.setImageResource(R.drawable.magicspalsh_unpresed);
                this.resetButton.setImageResource(R.drawable.reset_unpresed);
                return;
            // The view is fitted at zoom 1 and the back and top layers made visible before
            // captureView snapshots the frame, so the captured bitmap reflects that state.
            case R.id.saveBtn:
                SharedData.isEditing = Boolean.valueOf(false);
                SharedData.isNeon = false;
                drawingImageView.zoom = 1.0f;
                drawingImageView.fitToView();
                drawingImageView.updateBlurStroke();
                drawingImageView.updateStrokeWidth();
                this.backImageView.setVisibility(View.VISIBLE);
                this.topImageView.setVisibility(View.VISIBLE);
                rootLayout.setVisibility(View.GONE);
                AppFlags.resultBitmap = captureView(drawingImageView);

                showSaveDialog();
                return;
            // Eraser: the brush paints from the sharp originalBitmap with touchMode 0 and
            // eraseMode true; refreshShader and refreshMatrix are called after sourceBitmap
            // changes.
            case R.id.colorBtn:
                this.blurLayout.setVisibility(View.VISIBLE);
                this.opacityLayout.setVisibility(View.GONE);
                this.blurTypeLayout.setVisibility(View.GONE);
                this.neonLayout.setVisibility(View.GONE);
                rootLayout.setVisibility(View.GONE);
                this.backImageView.setVisibility(View.GONE);
                this.topImageView.setVisibility(View.GONE);
                this.colorMode = true;
                SharedData.isNeon = false;

                this.colorButton.setImageResource(R.drawable.eraser_presed);
                this.grayButton.setImageResource(R.drawable.blur_unpresed);
                this.blurTypeButton.setImageResource(R.drawable.blurtype_unpresed);
                this.overlayButton.setImageResource(R.drawable.overlay_unpreesd);
                this.zoomButton.setImageResource(R.drawable.zoom_unpresed);

                this.resetButton.setImageResource(R.drawable.reset_unpresed);

                this.newButton.setImageResource(R.drawable.magicspalsh_unpresed);

                drawingImageView.sourceBitmap = originalBitmap;
                drawingImageView.touchMode = 0;
                drawingImageView.refreshShader();

                drawingImageView.refreshMatrix();
                drawingImageView.eraseMode = true;
                return;
            // Blur brush: the view paints from blurredBitmap with eraseMode false, and colorMode
            // false lets BlurTask swap later blurred bitmaps into the view.
            case R.id.grayBtn:
                SharedData.isNeon = false;
                SharedData.isEditing = Boolean.valueOf(false);
                this.colorMode = false;
                this.blurLayout.setVisibility(View.VISIBLE);
                this.opacityLayout.setVisibility(View.GONE);
                this.neonLayout.setVisibility(View.GONE);
                this.blurTypeLayout.setVisibility(View.GONE);
                rootLayout.setVisibility(View.GONE);
                this.backImageView.setVisibility(View.GONE);
                this.topImageView.setVisibility(View.GONE);
                this.colorButton.setImageResource(R.drawable.eraser_unpresed);
                this.grayButton.setImageResource(R.drawable.blur_presed);

                this.blurTypeButton.setImageResource(R.drawable.blurtype_unpresed);
                this.overlayButton.setImageResource(R.drawable.overlay_unpreesd);
                this.zoomButton.setImageResource(R.drawable.zoom_unpresed);

                this.resetButton.setImageResource(R.drawable.reset_unpresed);
                this.newButton.setImageResource(R.drawable.magicspalsh_unpresed);

                drawingImageView.touchMode = 0;
                drawingImageView.sourceBitmap = blurredBitmap;
                drawingImageView.refreshShader();

                drawingImageView.refreshMatrix();
                drawingImageView.eraseMode = false;
                return;
            // Sets isMosaic and only resets the canvas here; the pixelation itself happens in
            // BlurTask on the next release of the blurriness bar.
            case R.id.mosaicblur:
            {

                backImageView.setVisibility(ImageView.GONE);
                topImageView.setVisibility(ImageView.GONE);
                rootLayout.setVisibility(View.GONE);

                SharedData.isNeon = false;

                SharedData.isEditing = Boolean.valueOf(false);
                SharedData.isLoading = Boolean.valueOf(false);
                AppFlags.hasEdits = true;
                SharedData.loadFromUrl = false;
                SharedData.isFitMode = Boolean.valueOf(false);
                SharedData.isCircular = Boolean.valueOf(false);
                SharedData.isMosaic = Boolean.valueOf(true);

                redrawCanvas();

                mosaicButton.setImageResource(R.drawable.mosaic_presed);
                linearButton.setImageResource(R.drawable.linear_unpresed);
                circularButton.setImageResource(R.drawable.circular_unpresed);

                break;}
            // Switches to circular mode: highlights its button, sets isCircular and starts a
            // BlurHelper pass on currentBitmap whose callback replaces blurredBitmap and resets
            // the canvas.
            case R.id.circularblur:
            {

                backImageView.setVisibility(ImageView.GONE);
                topImageView.setVisibility(ImageView.GONE);
                rootLayout.setVisibility(View.GONE);
                SharedData.isNeon = false;

                mosaicButton.setImageResource(R.drawable.mosaic_unpresed);
                linearButton.setImageResource(R.drawable.linear_unpresed);
                circularButton.setImageResource(R.drawable.circular_presed);
                SharedData.isEditing = Boolean.valueOf(false);
                SharedData.isLoading = Boolean.valueOf(false);
                AppFlags.hasEdits = true;
                SharedData.loadFromUrl = false;
                SharedData.isFitMode = Boolean.valueOf(false);
                SharedData.isMosaic = Boolean.valueOf(false);
                SharedData.isCircular = Boolean.valueOf(true);

                // This uses a fixed radius of 2. The slider's value is applied only when BlurTask
                // runs with isCircular set. AppConfig.segmentOriginal and segmentForeground must exist.
                BlurHelper.withRadius(2)
                        .apply(SharedData.currentBitmap, new BlurHelper.BlurCallback() {
                            @Override
                            public void onBlurred(Bitmap bitmap) {
                                SharedData.blurResult = bitmap;

                                // The mask is drawn over the result, and lastBlurResult is
                                // updated, only when the result had to be rescaled to
                                // segmentOriginal's size.
                                if (SharedData.blurResult.getWidth() != AppConfig.segmentOriginal.getWidth() || SharedData.blurResult.getHeight() != AppConfig.segmentOriginal.getHeight()) {
                                    SharedData.blurResult = Bitmap.createScaledBitmap(SharedData.blurResult, AppConfig.segmentOriginal.getWidth(), AppConfig.segmentOriginal.getHeight(), false);
                                    Canvas c = new Canvas(SharedData.blurResult);
                                    c.drawBitmap(AppConfig.segmentForeground, 0, 0, null);
                                    SharedData.lastBlurResult = SharedData.blurResult;

                                }
                                blurredBitmap = SharedData.blurResult;
                                resetCanvas();

                            }
                        });
                break;}
            // Only the flags and the three blur-type button images change here; the canvas and
            // bitmaps are left as they are.
            case R.id.linearblur:{
                SharedData.isNeon = false;
                SharedData.isEditing = Boolean.valueOf(false);
                SharedData.isLoading = Boolean.valueOf(false);
                AppFlags.hasEdits = true;
                SharedData.loadFromUrl = false;
                SharedData.isFitMode = Boolean.valueOf(false);
                SharedData.isMosaic = Boolean.valueOf(false);
                SharedData.isCircular = Boolean.valueOf(false);
                SharedData.isLinear = Boolean.valueOf(true);

                rootLayout.setVisibility(View.GONE);

                backImageView.setVisibility(ImageView.GONE);
                topImageView.setVisibility(ImageView.GONE);
                mosaicButton.setImageResource(R.drawable.mosaic_unpresed);
                linearButton.setImageResource(R.drawable.linear_presed);
                circularButton.setImageResource(R.drawable.circular_unpresed);

                break;}
            // Needs a connection. Records the image's on-screen size from the image matrix:
            // values[0] and values[4] are the X and Y scale, so a 1000-pixel-wide drawable at
            // scale 0.5 gives overlayWidth 500. It then shows the opacity panel and resets the
            // item highlight to position 0.
            case R.id.overlay:
                if (!isNetworkAvailable()) {
                    Toast.makeText(getApplicationContext(), "Please connect internet", 2000).show();
                } else {
                    SharedData.isNeon = false;
                    drawable = drawingImageView.getDrawable();
                    SharedData.selectedEffectIndex = 0;
                    Rect bounds = drawable.getBounds();
                    bounds.width();
                    bounds.height();
                    Matrix m = new Matrix();
                    m.set(drawingImageView.getImageMatrix());
                    float[] values = new float[9];
                    m.getValues(values);
                    int actW = (int) (values[0] * drawable.getIntrinsicWidth());
                    int actH = (int) (values[4] * drawable.getIntrinsicHeight());
                    SharedData.overlayWidth = actW;
                    SharedData.overlayHeight = actH;
                    this.opacityLayout.setVisibility(View.VISIBLE);
                    this.blurLayout.setVisibility(View.GONE);
                    this.scrollView.setVisibility(View.GONE);
                    this.blurTypeLayout.setVisibility(View.GONE);
                    this.neonLayout.setVisibility(View.GONE);
                    this.backImageView.setVisibility(View.GONE);
                    this.topImageView.setVisibility(View.GONE);
                    rootLayout.setVisibility(View.GONE);
                    this.overlayShown = !this.overlayShown;
                    this.colorButton.setImageResource(R.drawable.eraser_unpresed);
                    this.grayButton.setImageResource(R.drawable.blur_unpresed);
                    this.blurTypeButton.setImageResource(R.drawable.blurtype_unpresed);
                    this.overlayButton.setImageResource(R.drawable.overlay_preesd);
                    this.zoomButton.setImageResource(R.drawable.zoom_unpresed);

                    this.resetButton.setImageResource(R.drawable.reset_unpresed);
                    this.newButton.setImageResource(R.drawable.magicspalsh_unpresed);
                }
                return;
            // touchMode 2 switches drawingImageView's touch handling; the blur panel stays
            // visible.
            case R.id.zoomBtn:
                SharedData.isNeon = false;
                this.backImageView.setVisibility(View.GONE);
                this.topImageView.setVisibility(View.GONE);
                rootLayout.setVisibility(View.GONE);
                this.colorButton.setImageResource(R.drawable.eraser_unpresed);
                this.grayButton.setImageResource(R.drawable.blur_unpresed);
                this.blurTypeButton.setImageResource(R.drawable.blurtype_unpresed);
                this.overlayButton.setImageResource(R.drawable.overlay_unpreesd);
                this.zoomButton.setImageResource(R.drawable.zoom_presed);

                this.newButton.setImageResource(R.drawable.magicspalsh_unpresed);
                this.resetButton.setImageResource(R.drawable.reset_unpresed);
                this.blurLayout.setVisibility(View.VISIBLE);
                this.opacityLayout.setVisibility(View.GONE);
                this.neonLayout.setVisibility(View.GONE);
                this.blurTypeLayout.setVisibility(View.GONE);
                drawingImageView.touchMode = 2;
                return;
            // Hides the offset panel and clears the offset button's background.
            case R.id.offsetOk:
                SharedData.isNeon = false;
                SharedData.isEditing = Boolean.valueOf(false);
                this.offsetLayout.setVisibility(View.INVISIBLE);
                this.offsetButton.setBackgroundColor(0);
                this.backImageView.setVisibility(View.GONE);
                this.topImageView.setVisibility(View.GONE);
                rootLayout.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Blurriness: updates the brush preview and sets blurRadius to progress + 1, so 0..25 maps to
     * 1..26, which blurBitmap clamps to 25. Width: stroke width and preview both use (progress +
     * 50) / zoom, so progress 100 at zoom 2 gives 75.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();
        if (id == R.id.blurrinessSeekBar) {
            brushView.filled = false;
            brushView.setShapeRadiusRatio(drawingImageView.strokeWidth);
            brushView.shape.setAlpha(blurrinessSeekBar.getProgress());
            brushView.invalidate();
            drawingImageView.blurRadius = progress + 1;
            this.blurText.setText("" + blurrinessSeekBar.getProgress());

            drawingImageView.updateStrokeWidth();

            // blurProgress keeps the raw slider value; BlurTask clamps it to 1..25 before use.
            SharedData.blurProgress = seekBar.getProgress();

        } else if (id != R.id.widthSeekBar) {
            if (id == R.id.offsetBar) {
                Bitmap c = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(c);
                Paint paint = new Paint(1);
                paint.setColor(Color.GREEN);
                canvas.drawCircle(150.0f, (float) (150 - offsetBar.getProgress()), 30.0f, paint);
            }
        } else {
            brushView.filled = true;
            brushView.shape.setAlpha(255);
            brushView.setShapeRadiusRatio(((float) (widthSeekBar.getProgress() + 50)) / drawingImageView.zoom);
            brushView.invalidate();
            TouchImageViewnew touchImageViewnew = drawingImageView;
            touchImageViewnew.strokeWidth = ((float) (widthSeekBar.getProgress() + 50)) / touchImageViewnew.zoom;
            drawingImageView.updateStrokeWidth();

        }
    }

    /**
     * Resumes the action named in pendingAction only for request 123 with the first permission
     * granted (0 is PERMISSION_GRANTED).
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 123 && grantResults.length > 0 && grantResults[0] == 0) {
            if (pendingAction.equals("Take Photo")) {
                launchCamera();
            } else if (pendingAction.equals("Choose from Gallery")) {
                pickImageFromGallery();
            }
        }
    }

    /**
     * While dragging, the blurriness bar shows its value label and the width bar shows the brush
     * preview; each branch clears isEditing.
     */
    @SuppressLint({"WrongConstant"})
    public void onStartTrackingTouch(SeekBar seekBar) {
        int id = seekBar.getId();
        if (id == R.id.blurrinessSeekBar) {

            SharedData.isEditing = Boolean.valueOf(false);
            this.blurView.setVisibility(View.VISIBLE);
            this.lastBlurProgress = blurrinessSeekBar.getProgress();
            this.blurText.setText("" + this.lastBlurProgress);

        } else if (id == R.id.offsetBar) {
            SharedData.isEditing = Boolean.valueOf(false);
            Bitmap c = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(c);
            Paint paint = new Paint(1);
            paint.setColor(Color.GREEN);
            canvas.drawCircle(150.0f, (float) (150 - offsetBar.getProgress()), 30.0f, paint);
        } else if (id == R.id.widthSeekBar) {
            SharedData.isEditing = Boolean.valueOf(false);
            brushView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * blurView is hidden for every bar. Releasing the blurriness bar is the only place BlurTask
     * starts, and releasing the width bar hides the brush preview.
     */
    @SuppressLint({"WrongConstant"})
    public void onStopTrackingTouch(SeekBar seekBar) {

        this.blurView.setVisibility(View.INVISIBLE);
        if (seekBar.getId() == R.id.blurrinessSeekBar) {
            SharedData.blurProgress = seekBar.getProgress();

            new BlurTask(this).execute();
        } else if (seekBar.getId() != R.id.offsetBar && seekBar.getId() == R.id.widthSeekBar) {
            brushView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * POSTs (method 1 in Volley) to bokeh/service.php. On success it clears
     * SharedData.bokehTitleList, refills it and bokehTitles with the titles from the "name" array,
     * installs BokehMenuAdapter, and loads the first category's items when any exist; errors are
     * ignored.
     */
    public void fetchBokehList() {
        getRequestQueue();
        String queryString1 = SharedData.serverUrl + "bokeh/service.php";
        JsonObjectRequest bokehListFetchRequestModel = new JsonObjectRequest(1, queryString1, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                SharedData.bokehTitleList.clear();
                try {
                    // A JSONException stops the loop, but the adapter is still installed with
                    // whatever titles were added before it.
                    Main2Activity.this.jsonItems = response.getJSONArray("name");
                    for (int i = 0; i < Main2Activity.this.jsonItems.length(); i++) {

                        JSONObject jsonObject = Main2Activity.this.jsonItems.getJSONObject(i);
                        Main2Activity.this.bokehTitles.add(jsonObject.getString("title"));
                        SharedData.bokehTitleList.add(jsonObject.getString("title"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Main2Activity.this.menuRecycler.setAdapter(new BokehMenuAdapter(Main2Activity.this.getApplicationContext(), Main2Activity.this, Main2Activity.this.bokehTitles));
                if (!SharedData.bokehTitleList.isEmpty()) {
                    Main2Activity.this.loadBokehItems(0);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        getRequestQueue().add(bokehListFetchRequestModel);
    }

    /**
     * Moves the view down by its own height over 500 ms and keeps the end position with fillAfter;
     * unlike slideUp it does not change visibility.
     */
    public void slideDown(View view) {
        TranslateAnimation animate = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) view.getHeight());
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    /**
     * Makes the view visible, then slides it up from one height below into place over 500 ms.
     */
    public void slideUp(View view) {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation slide = new TranslateAnimation(0.0f, 0.0f, (float) view.getHeight(), 0.0f);
        slide.setDuration(500);
        slide.setFillAfter(true);
        view.startAnimation(slide);
    }

    /**
     * Requests the item list for the category at index; its title becomes both a URL path segment
     * and SharedData.bokehFolder, which BokehItemAdapter uses to build image URLs.
     */
    public void loadBokehItems(int index) {
        String queryString = SharedData.serverUrl + "bokeh/" + SharedData.bokehTitleList.get(index) + "/service.php";
        SharedData.bokehFolder = (String) SharedData.bokehTitleList.get(index);
        if (this.neonTitles.size() > 0) {
            this.neonTitles.clear();
        }
        JsonObjectRequest neonListFetchRequest = new JsonObjectRequest(1, queryString, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Main2Activity.this.jsonItems = response.getJSONArray("name");
                    for (int i = 0; i < Main2Activity.this.jsonItems.length(); i++) {
                        // A "null" placeholder is put first, which the adapter shows as the none
                        // entry; names [a, b] give neonTitles ["null", "a", "b"]. An empty array
                        // adds no placeholder.
                        if (i == 0) {
                            Main2Activity.this.neonTitles.add("null");
                        }
                        JSONObject jsonObject = Main2Activity.this.jsonItems.getJSONObject(i);
                        Main2Activity.this.neonTitles.add(jsonObject.getString("title"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Clearing isNeon makes the new adapter load bokeh thumbnails rather than neon
                // ones.
                SharedData.isNeon = false;
                // Discards pooled holders before the new adapter is set, since BokehItemAdapter
                // uses position as view type.
                Main2Activity.this.textRecycler.getRecycledViewPool().clear();
                Main2Activity.this.textRecycler.setAdapter(new BokehItemAdapter(Main2Activity.this.getApplicationContext(), Main2Activity.this, Main2Activity.this.neonTitles));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        getRequestQueue().add(neonListFetchRequest);
    }

    public void reloadCanvas() {
        drawingImageView.initialize();
        drawingImageView.zoom = 1.0f;
        drawingImageView.fitToView();

        drawingImageView.updateBlurStroke();
        drawingImageView.updateStrokeWidth();
    }

    public void redrawCanvas() {
        drawingImageView.initialize();
        drawingImageView.zoom = 1.0f;
        drawingImageView.fitToView();

        drawingImageView.updateBlurStroke();
        drawingImageView.updateStrokeWidth();
    }

    /**
     * Routes the back icon through onBackPressed, which opens the exit dialog.
     */
    class BackClickListener implements View.OnClickListener {
        BackClickListener() {
        }

        public void onClick(View view) {
            Main2Activity.this.onBackPressed();
        }
    }

    /**
     * Negative button of the reset dialog: only dismisses it.
     */
    class DismissClickListener implements DialogInterface.OnClickListener {
        final Main2Activity activity;

        DismissClickListener(Main2Activity main2Activity) {
            this.activity = main2Activity;
        }

        public void onClick(DialogInterface dialogInterface, int which) {
            dialogInterface.dismiss();
        }
    }

    /**
     * Positive button of the reset dialog: clears the mode flags, sets isEditing true, wipes the
     * undo snapshots and resets the canvas; blurredBitmap and SharedData.currentBitmap keep their
     * values.
     */
    class ResetClickListener implements DialogInterface.OnClickListener {
        final Main2Activity activity;

        ResetClickListener(Main2Activity main2Activity) {
            this.activity = main2Activity;
        }

        public void onClick(DialogInterface dialogInterface, int which) {
            SharedData.isNeon = false;
            SharedData.isEditing = Boolean.valueOf(true);
            SharedData.isLoading = Boolean.valueOf(false);
            AppFlags.hasEdits = false;
            SharedData.loadFromUrl = false;
            SharedData.isFitMode = Boolean.valueOf(false);
            SharedData.isCircular = Boolean.valueOf(false);
            SharedData.isMosaic = Boolean.valueOf(false);
            this.activity.clearCacheDir();
            SharedData.isMosaic = Boolean.valueOf(false);
            SharedData.isCircular = Boolean.valueOf(false);
            drawingImageView.initialize();
            drawingImageView.zoom = 1.0f;
            drawingImageView.fitToView();

            drawingImageView.updateBlurStroke();
            drawingImageView.updateStrokeWidth();
        }
    }

    /**
     * Blurs originalBitmap in the background, then on the main thread rebuilds currentBitmap and
     * applies the circular, mosaic or plain path. onPreExecute only sets the progress dialog's
     * message and flags; the isShowing checks dismiss it if it is up.
     */
    private class BlurTask extends AsyncTask<Object, Integer, Object> {
        final Main2Activity activity;

        private BlurTask(Main2Activity main2Activity) {
            this.activity = main2Activity;
        }

        /**
         * Writes the static blurredBitmap from the worker thread and returns the same bitmap to
         * onPostExecute.
         */
        public Bitmap blurInBackground(Object[] params) {
            Main2Activity.blurredBitmap = Main2Activity.blurBitmap(this.activity.getApplicationContext(), Main2Activity.originalBitmap, Main2Activity.drawingImageView.blurRadius);
            return Main2Activity.blurredBitmap;
        }

        /**
         * Runs on the main thread through onPostExecute; the view's source is swapped only when
         * the blur brush was last chosen.
         */
        public void onBlurFinished(Bitmap result) {
            super.onPostExecute(result);
            if (!this.activity.colorMode) {
                Main2Activity.drawingImageView.sourceBitmap = Main2Activity.blurredBitmap;
                Main2Activity.drawingImageView.refreshShader();

                Main2Activity.drawingImageView.refreshMatrix();
            }
            if (SharedData.blurProgress == 0) {
                SharedData.blurProgress = 1;
            }
            if (SharedData.blurProgress >= 25) {
                SharedData.blurProgress = 25;
            }
            // currentBitmap is always rebuilt from editBitmap, not from the previous
            // currentBitmap, so repeated slider releases do not stack blurs. The circular and
            // mosaic branches then derive from this fresh copy.
            SharedData.currentBitmap = Main2Activity.blurBitmap(Main2Activity.this.getApplicationContext(), AppConfig.editBitmap, SharedData.blurProgress);
            // In circular mode currentBitmap is replaced, and the canvas reset, only when
            // BlurHelper's result differs in size from segmentOriginal. A result of equal size just
            // lands in blurResult.
            if (SharedData.isCircular) {
                BlurHelper.withRadius(SharedData.blurProgress)
                        .apply(SharedData.currentBitmap, new BlurHelper.BlurCallback() {
                            @Override
                            public void onBlurred(Bitmap bitmap) {
                                SharedData.blurResult = bitmap;

                                if (SharedData.blurResult.getWidth() != AppConfig.segmentOriginal.getWidth() || SharedData.blurResult.getHeight() != AppConfig.segmentOriginal.getHeight()) {
                                    SharedData.blurResult = Bitmap.createScaledBitmap(SharedData.blurResult, AppConfig.segmentOriginal.getWidth(), AppConfig.segmentOriginal.getHeight(), false);
                                    Canvas c = new Canvas(SharedData.blurResult);
                                    c.drawBitmap(AppConfig.segmentForeground, 0, 0, null);
                                    SharedData.lastBlurResult = SharedData.blurResult;

                                    SharedData.currentBitmap = SharedData.blurResult;
                                    Main2Activity.blurredBitmap = SharedData.currentBitmap;

                                    BlurTask.this.activity.clearCacheDir();
                                    drawingImageView.initialize();
                                    drawingImageView.zoom = 1.0f;
                                    drawingImageView.fitToView();
                                    drawingImageView.updateBlurStroke();
                                    drawingImageView.updateStrokeWidth();

                                    if (BlurTask.this.activity.progressDialog.isShowing()) {
                                        BlurTask.this.activity.progressDialog.dismiss();
                                    }
                                }

                            }
                        });
            } else if (SharedData.isMosaic) {
                // blurProgress 1..25 becomes a fraction 0.01..0.25, which pixelate turns into
                // blocks of 100 down to 4 pixels; 10 gives 0.1 and 10-pixel blocks.
                double a1 = (double) SharedData.blurProgress;
                Double.isNaN(a1);
                double pixel = a1 * 1.0d;
                double is = pixel / 100.0d;
                SharedData.fadedBitmap = Main2Activity.pixelate(SharedData.currentBitmap, is);
                SharedData.currentBitmap = SharedData.fadedBitmap;
                Main2Activity.blurredBitmap = SharedData.currentBitmap;
                this.activity.clearCacheDir();
                drawingImageView.initialize();
                drawingImageView.zoom = 1.0f;
                drawingImageView.fitToView();
                drawingImageView.updateBlurStroke();
                drawingImageView.updateStrokeWidth();
                if (!this.activity.progressDialog.isShowing()) {
                    return;
                }
                this.activity.progressDialog.dismiss();
            } else {
                // Plain blur: blurredBitmap was already replaced in the background, so this only
                // clears the undo snapshots and resets the canvas.
                this.activity.clearCacheDir();
                drawingImageView.initialize();
                drawingImageView.zoom = 1.0f;
                drawingImageView.fitToView();
                drawingImageView.updateBlurStroke();
                drawingImageView.updateStrokeWidth();
                if (!this.activity.progressDialog.isShowing()) {
                    return;
                }
                this.activity.progressDialog.dismiss();
            }
        }

        /**
         * Bridges AsyncTask's generic signature to blurInBackground.
         */
        @Override
        public Object doInBackground(Object... params) {
            return blurInBackground(params);
        }

        /**
         * Casts the result back to Bitmap for onBlurFinished.
         */
        @Override
        public void onPostExecute(Object result) {
            onBlurFinished((Bitmap) result);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            this.activity.progressDialog.setMessage("Blurring...");
            this.activity.progressDialog.setIndeterminate(true);
            this.activity.progressDialog.setCancelable(false);
        }
    }

    /**
     * Lists bokeh or neon items, where position 0 is the none entry; SharedData.isNeon chooses the
     * server folder for thumbnails and what a click does. selectedEffectIndex marks the
     * highlighted item across rebinds.
     */
    public class BokehItemAdapter extends RecyclerView.Adapter<BokehItemAdapter.BokehItemHolder> {
        LayoutInflater inflater = null;
        Activity activity;
        private Context context;
        ArrayList<String> items;

        class BokehItemHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            RelativeLayout rootView;

            public BokehItemHolder(View itemView, int viewType) {
                super(itemView);
                this.imageView = (ImageView) itemView.findViewById(R.id.img);
                this.rootView = (RelativeLayout) itemView.findViewById(R.id.rootview);
            }
        }

        public BokehItemAdapter(Context context, Activity activity, ArrayList<String> titles) {
            this.activity = activity;
            this.context = context;
            this.items = titles;
            this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        }

        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * Each position is its own view type, so a holder is only reused for the same position.
         */
        public int getItemViewType(int position) {
            return position;
        }

        public int getItemCount() {
            return this.items.size();
        }

        public BokehItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BokehItemHolder(this.inflater.inflate(R.layout.bokeh_item, parent, false), viewType);
        }

        /**
         * Scales each axis on its own to exactly newWidth x newHeight, ignoring aspect ratio; note
         * height comes before width. 200x100 to height 300 and width 400 scales by 2 across and 3
         * down.
         */
        public Bitmap resizeBitmap(Bitmap bm, int newHeight, int newWidth) {
            int width = bm.getWidth();
            int height = bm.getHeight();
            float scaleWidth = ((float) newWidth) / ((float) width);
            float scaleHeight = ((float) newHeight) / ((float) height);
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        }

        public void onBindViewHolder(BokehItemHolder holder, final int position) {
            if (this.items.size() > 0) {
                final String item = (String) this.items.get(position);
                // The selected item gets the bordernew1 background and every other item
                // borderwhite.
                holder.rootView.setBackgroundResource(SharedData.selectedEffectIndex == position ? R.drawable.bordernew1 : R.drawable.borderwhite);
                if (position == 0) {
                    holder.imageView.setImageResource(R.drawable.none);
                } else {
                    try {
                        // Thumbnails skip Glide's memory cache; any exception while starting a
                        // load is ignored and the holder keeps its previous image.
                        if (SharedData.isNeon) {
                            ((RequestBuilder) Glide
                                    .with(this.activity)
                                    .load(SharedData.serverUrl + "neon/" + item)
                                    .skipMemoryCache(true))
                                    .into(holder.imageView);
                        } else {
                            ((RequestBuilder) Glide
                                    .with(this.activity)
                                    .load(SharedData.serverUrl + "bokeh/" + SharedData.bokehFolder + "/" + item)
                                    .skipMemoryCache(true))
                                    .into(holder.imageView);
                        }

                    } catch (Exception e) {
                    }
                }
                // Records the selection and rebinds all items so only the new one is highlighted.
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint({"WrongConstant"})
                    public void onClick(View view) {
                        SharedData.selectedEffectIndex = position;
                        BokehItemAdapter.this.notifyDataSetChanged();
                        if (SharedData.isNeon) {
                            // Position 0 clears both neon layers before the loads below start.
                            if (position == 0) {
                                Main2Activity.this.backImageView.setImageBitmap(null);
                                Main2Activity.this.topImageView.setImageBitmap(null);
                            }

                            ((RequestBuilder) Glide
                                    .with(BokehItemAdapter.this.activity)
                                    .load(SharedData.serverUrl + "neon/back/" + item)
                                    .skipMemoryCache(true))
                                    .into(Main2Activity.this.backImageView);
                            ((RequestBuilder) Glide
                                    .with(BokehItemAdapter.this.activity)
                                    .load(SharedData.serverUrl + "neon/front/" + item)
                                    .skipMemoryCache(true))
                                    .into(Main2Activity.this.topImageView);

                            return;
                        }
                        // Bokeh mode: position 0 clears and hides the overlay and restores the
                        // blur panel; other positions show the overlay and hide the opacity panel
                        // until the composite is ready.
                        Main2Activity.this.overlayImageView.setVisibility(View.VISIBLE);
                        Main2Activity.this.opacityLayout.setVisibility(View.GONE);
                        if (position == 0) {
                            Main2Activity.this.overlayImageView.setImageBitmap(null);
                            Main2Activity.this.overlayImageView.setVisibility(View.GONE);
                            Main2Activity.this.blurLayout.setVisibility(View.VISIBLE);
                            Main2Activity.this.scrollView.setVisibility(View.VISIBLE);
                            return;
                        }
                        // Downloads on a worker thread. The bokeh image is stretched to
                        // currentBitmap's exact size, ignoring aspect ratio, and drawn over a copy
                        // of it.
                        final String bokehUrl = SharedData.serverUrl + "bokeh/" + SharedData.bokehFolder + "/" + item;
                        new Thread(new Runnable() {
                            public void run() {
                                final Bitmap downloaded = Main2Activity.downloadBitmap(bokehUrl);
                                Main2Activity.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        // A failed download leaves the overlay as it was and the
                                        // opacity panel hidden.
                                        if (downloaded == null) {
                                            return;
                                        }
                                        Bitmap cBitmap = Bitmap.createBitmap(SharedData.currentBitmap.getWidth(), SharedData.currentBitmap.getHeight(), SharedData.currentBitmap.getConfig());
                                        Bitmap bokehBitmap = BokehItemAdapter.this.resizeBitmap(downloaded, SharedData.currentBitmap.getHeight(), SharedData.currentBitmap.getWidth());
                                        Canvas c = new Canvas(cBitmap);
                                        c.drawBitmap(SharedData.currentBitmap, 0.0f, 0.0f, null);
                                        c.drawBitmap(bokehBitmap, 0.0f, 0.0f, null);
                                        Main2Activity.this.overlayImageView.setImageBitmap(cBitmap);
                                        // The opacity panel reappears once the composite is shown,
                                        // so its slider fades the new overlay.
                                        Main2Activity.this.opacityLayout.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        }).start();
                    }
                });
            }
        }
    }

    /**
     * Calls fetchBokehList on a background thread; Volley requests are asynchronous, so
     * doInBackground returns once the request is queued and the response arrives on the main
     * thread.
     */
    public class BokehLoadTask extends AsyncTask<Void, Void, Void> {
        protected Void doInBackground(Void... params) {
            Main2Activity.this.fetchBokehList();
            return null;
        }

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Category tabs. selectedPosition starts at 0, matching the first category that fetchBokehList
     * loads, and a click loads that category's items and rebinds all tabs for the highlight.
     */
    public class BokehMenuAdapter extends RecyclerView.Adapter<BokehMenuAdapter.BokehMenuHolder> {
        Activity activity;
        int selectedPosition;

        class BokehMenuHolder extends RecyclerView.ViewHolder {
            TextView titleText;
            RelativeLayout rootView;

            public BokehMenuHolder(View itemView, int viewType) {
                super(itemView);
                this.titleText = (TextView) itemView.findViewById(R.id.img_none);
                this.rootView = (RelativeLayout) itemView.findViewById(R.id.rootview);
            }
        }

        LayoutInflater inflater = null;
        private Context context;
        ArrayList<String> items;

        public BokehMenuAdapter(Context context, Activity activity, ArrayList<String> titles) {
            this.activity = activity;
            this.context = context;
            this.items = titles;
            this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        }

        public int getItemCount() {
            return this.items.size();
        }

        public BokehMenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BokehMenuHolder(this.inflater.inflate(R.layout.bokeh_menu, parent, false), viewType);
        }

        public void onBindViewHolder(BokehMenuHolder holder, final int position) {
            String item = (String) this.items.get(position);
            holder.titleText.setText(item);
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    BokehMenuAdapter.this.selectedPosition = position;
                    Main2Activity.this.loadBokehItems(position);
                    BokehMenuAdapter.this.notifyDataSetChanged();
                }
            });
            // The selected tab gets the roundcorner background with white text; the others get
            // roundcorner22 with grey text.
            if (this.selectedPosition == position) {
                holder.rootView.setBackgroundResource(R.drawable.roundcorner);
                holder.titleText.setTextColor(Color.parseColor("#ffffff"));
                return;
            }
            holder.rootView.setBackgroundResource(R.drawable.roundcorner22);
            holder.titleText.setTextColor(Color.parseColor("#9F9F9F"));
        }
    }
}
