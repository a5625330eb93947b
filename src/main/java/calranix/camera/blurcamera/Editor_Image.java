/*
 * Edits a single picture by stacking layers: a base image view shows the original, blurred or
 * grayscale bitmap, a drawing layer sits on top in the frame layout, and a touch view shows
 * picture-in-picture frames and masks. onCreate reads the source bitmap from AppConfig.editBitmap,
 * blurs it, starts two Volley requests that fill the frame and shape name and URL lists, wires the
 * toolbar, and finally runs BlurImageTask to build the grayscale copy. Most toolbar buttons
 * capture the frame layout's drawing cache and rebuild the drawing layer from it. The OK button
 * captures the finished frame, writes it to external storage and opens SaveActivity. grayBitmap
 * and blurredBitmap are static and are written by the static helpers, so every method reads the
 * same two bitmaps.
 */
package calranix.camera.blurcamera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.shared.state.AppFlags;
import calranix.camera.blurcamera.Activity.HomeActivity;
import calranix.camera.blurcamera.statushd_video_adss.AdManager;
import calranix.camera.blurcamera.statushd_video_adss.nativeads.NativeAdLoader;
import calranix.com.pipandblure.DrawView;
import calranix.camera.blurcamera.Openimg.HorizontalListView;
import calranix.com.pipandblure.ImageViewTouch;
import calranix.com.pipandblure.PipListAdapter;
import calranix.com.pipandblure.SaveActivity;

/**
 * Back presses and the back button both go through the exit dialog, which resets the shared
 * AppConfig flags before returning to HomeActivity. pipMode and maskMode decide which list a tap
 * on the horizontal list is resolved against.
 */
public class Editor_Image extends Activity {
    FrameLayout frameLayout;
    ImageView pipButton, originalButton, maskButton, blurButton, resetButton, okButton, sizeButton, backButton, redoButton, undoButton, grayButton, mainImageView;
    /**
     * Set true only by the frame button and false by the mask button; both flags start false, so
     * list taps do nothing until one of the two buttons has been pressed.
     */
    boolean pipMode;
    View pipListView, mainMenuView, sliderView;
    /**
     * Name lists and URL lists share indices: onCreate puts a "null" placeholder at index 0 of
     * each name list, and the URL lists are built from every name including it, so a list position
     * indexes a name and its two URLs alike.
     */
    ArrayList<String> pipNames, shapeNames, shapeImageUrls, shapeMaskUrls, pipShapeUrls, pipMaskUrls;
    public SeekBar sliderSeekBar;
    public ProgressDialog loadingDialog, waitDialog;
    boolean maskMode = false;
    DisplayMetrics displayMetrics;
    DrawView drawView;
    int imageHeight, imageWidth;
    ImageView pipListOkButton;
    private String savedPath;
    ImageView zoomableView;
    ImageViewTouch touchView;
    Zoomable_View zoomsView;
    HorizontalListView pipScrollList;
    PipListAdapter pipAdapter;
    /**
     * Static because toGrayscale and scaleBitmap are static-style helpers that store their results
     * here; any Editor_Image instance reads and overwrites the same two bitmaps.
     */
    static Bitmap grayBitmap, blurredBitmap;
    /**
     * Holds the latest capture of a view's drawing cache, which the size and gray buttons then
     * pass through reloadBitmapThroughFile.
     */
    Bitmap cacheBitmap;
    /**
     * The source image taken from AppConfig.editBitmap in onCreate; it is read by the blur,
     * grayscale and touch view steps but never replaced.
     */
    Bitmap originalBitmap;
    /**
     * Shared by both list requests; whichever response arrives last leaves its array here.
     */
    JSONArray jsonItems;

    // Copies the pixels through a memory-mapped temp file and recreates the bitmap from them.
    public static Bitmap reloadBitmapThroughFile(Bitmap bitmap) {
        // The pixels go out to a file mapped into memory, the source bitmap is recycled, and a new
        // bitmap of the same size and config is filled back from the mapping, so both copies never
        // have to sit on the heap at once.
        File file = null;
        RandomAccessFile randomFile = null;
        MappedByteBuffer buffer = null;
        FileChannel channel = null;
        try {
            file = new File(Environment.getExternalStorageDirectory() + File.separator + "temp.tmp");
            randomFile = new RandomAccessFile(file, "rw");
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Bitmap.Config type = bitmap.getConfig();
            channel = randomFile.getChannel();
            // The mapping is exactly one bitmap's worth of bytes: an ARGB_8888 bitmap 1080 wide
            // has 4320 row bytes, so 1920 rows map 8,294,400 bytes.
            buffer = channel.map(FileChannel.MapMode.READ_WRITE, 0, bitmap.getRowBytes() * height);
            bitmap.copyPixelsToBuffer(buffer);
            // From here the bitmap passed in is recycled, so callers must keep only the returned
            // reference.
            bitmap.recycle();
            System.gc();
            bitmap = Bitmap.createBitmap(width, height, type);
            // copyPixelsToBuffer advanced the buffer position to its end; rewinding to 0 is needed
            // or copyPixelsFromBuffer would read past the data.
            buffer.position(0);
            bitmap.copyPixelsFromBuffer(buffer);
            channel.close();
            randomFile.close();
            file.delete();
        } catch (FileNotFoundException fe) {
            fe.printStackTrace();
        } catch (IOException ie) {
            ie.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Walks every pixel with getPixel and setPixel and writes the result into the static
     * grayBitmap, so the cost grows with width times height and is meant for a background thread.
     */
    public static Bitmap toGrayscale(Bitmap bmpOriginal) {
        Bitmap originalBitmap = bmpOriginal;
        grayBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
        int width = originalBitmap.getWidth(), height = originalBitmap.getHeight();
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int pixelColor = originalBitmap.getPixel(x, y);
                int pixelAlpha = Color.alpha(pixelColor);
                int pixelRed = Color.red(pixelColor);
                int pixelGreen = Color.green(pixelColor);
                int pixelBlue = Color.blue(pixelColor);
                // Weights the channels 0.299, 0.587 and 0.114; a pixel of red 200, green 100 and
                // blue 50 gives 59.8 + 58.7 + 5.7 = 124.2, truncated to 124 for all three
                // channels, while alpha is carried over unchanged.
                pixelRed = (int) ((pixelRed * 0.299) + (pixelGreen * 0.587) + (pixelBlue * 0.114));
                pixelGreen = pixelBlue = pixelRed;
                grayBitmap.setPixel(x, y, Color.argb(pixelAlpha, pixelRed, pixelGreen, pixelBlue));
            }
        }
        return grayBitmap;
    }

    /**
     * Builds grayBitmap off the main thread, then adds the drawing layer showing it over the base
     * image.
     */
    public class BlurImageTask extends AsyncTask<Bitmap, Bitmap, Bitmap> {


        @Override

        public Bitmap doInBackground(Bitmap... params) {
            // The result is read through the static grayBitmap that toGrayscale sets, which is why
            // this returns null and onPostExecute ignores its argument.
            toGrayscale(originalBitmap);
            return null;
        }

        @Override
        public void onPreExecute() {

            super.onPreExecute();
            // showDialog(0) makes the activity call onCreateDialog, the only place loadingDialog
            // is assigned, so this must run before onPostExecute dismisses it.
            showDialog(0);
        }

        @Override
        public void onPostExecute(Bitmap result) {
            dismissDialog(0);
            loadingDialog.dismiss();
            // The drawing layer is added only after the grayscale copy exists, so it never shows
            // an empty grayBitmap.
            frameLayout.addView(drawView);

            drawView.setImageBitmap(grayBitmap);
            drawView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

    }

    /**
     * The scan-completed callback is empty; nothing waits on the scan result.
     */
    static class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
        @Override
        public void onScanCompleted(String path, Uri uri) {

        }
    }

    /**
     * Blocking fetch run from the worker thread in downloadFrameAndMask; an IOException yields
     * null, and BitmapFactory.decodeStream also returns null for data it cannot decode, so callers
     * can receive null either way.
     */
    public static Bitmap downloadBitmap(String url) {

        try {

            URL urllink = new URL(url);

            HttpURLConnection connection = (HttpURLConnection) urllink.openConnection();

            connection.setDoInput(true);

            connection.connect();


            InputStream input = connection.getInputStream();

            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (IOException e) {
            return null;

        }

    }

    /**
     * Downloads a frame and its mask on a worker thread, so the UI is not blocked, then shows them
     * on touchView and closes the wait dialog on the main thread.
     */
    private void downloadFrameAndMask(final String frameUrl, final String maskUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap frame = downloadBitmap(frameUrl);
                final Bitmap mask = downloadBitmap(maskUrl);
                // Both bitmaps are fetched in sequence on the worker thread, and only then are
                // views touched, through runOnUiThread, because views must be changed on the main
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        touchView.setFrameImage(frame);
                        touchView.setMaskImage(mask);
                        touchView.invalidate();
                        // Closing the wait dialog here, after both images are set, is what keeps
                        // it on screen for the whole download started from the list tap.
                        waitDialog.dismiss();
                    }
                });
            }
        }).start();
    }

    /**
     * Writes to a Blur Camera folder on external storage, using a name with one-second resolution.
     * Two saves within the same second get the same name, and the later one overwrites the
     * earlier. Returns false when the file could not be written.
     */
    @SuppressLint("WrongConstant")
    private boolean saveImageToGallery(Bitmap bitmap) {
        Log.v("TAG", "saveImageInCache is called");
        File rootPath = Environment.getExternalStorageDirectory();
        String tempImage = rootPath.getAbsolutePath();
        File dir = new File(tempImage + "/Blur Camera");
        dir.mkdirs();

        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String fName = timeStampFormat.format(new Date()) + ".jpeg";
        File fi = new File(dir, fName);
        fi.renameTo(fi);
        String resuri = "file://" + rootPath.getAbsolutePath() + "/Blur Camera/" + fName;
        savedPath = rootPath.getAbsolutePath() + "/Blur Camera/" + fName;
        // The path is stored in AppState before the write, so a failed write still leaves this
        // path set there.
        AppState.savedImagePath = savedPath;
        Log.d("cache uri=", resuri);
        try {
            FileOutputStream out = new FileOutputStream(fi);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            try {
                // The media scan is asked for after the stream is closed, so the scanner sees the
                // complete file; a scan failure is logged and does not change the result.
                MediaScannerConnection.scanFile(getApplicationContext(),
                        new String[]{fi.getAbsolutePath()}, null,
                        new MediaScanListener());

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A failed write returns false here, before the MediaStore insert.
            return false;
        }
        // The MediaStore row is written with the file path and a mime type; any failure here is
        // swallowed and the method still returns true.
        try {
            ContentValues image = new ContentValues();
            image.put("_data", savedPath);
            image.put("mime_type", "image/jpeg");
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        } catch (Exception e) {

        }
        return true;
    }

    public Bitmap blurBitmap(final Context context, Bitmap image, int radius) {
        // The copy is forced to mutable ARGB_8888 because the intrinsic is created for U8_4
        // elements, four bytes per pixel, and the input and output allocations must match that
        // layout.
        Bitmap bitmap = image.copy(Bitmap.Config.ARGB_8888, true);
        // The output starts as a copy of the input, so it has the same size and config as the
        // allocation written into it.
        Bitmap outputBitmap = Bitmap.createBitmap(bitmap);
        final RenderScript renderScript;
        // Devices below API 17 take the stack blur path instead of RenderScript.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Main2Activity.stackBlur(bitmap, radius);
        } else {
            renderScript = RenderScript.create(context);
            final ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            Allocation allocationIn = Allocation.createFromBitmap(renderScript, bitmap);
            Allocation allocationOut = Allocation.createFromBitmap(renderScript, outputBitmap);
            // ScriptIntrinsicBlur accepts radii above 0 and up to 25; onCreate passes 20, inside
            // that range.
            blur.setRadius(radius);
            blur.setInput(allocationIn);
            blur.forEach(allocationOut);
            allocationOut.copyTo(outputBitmap);
            // Every RenderScript object is created and destroyed within this call, so nothing is
            // kept between blurs.
            allocationIn.destroy();
            allocationOut.destroy();
            blur.destroy();
            renderScript.destroy();
            return outputBitmap;
        }
    }

    /**
     * Draws the image at one eighth of its size with bitmap filtering, blurs that small copy with
     * radius 3 and scales it back up; a 1080 by 1920 image is blurred as 135 by 240.
     */
    public Bitmap createLowResBlur(Bitmap originalImage) {

        int width = (int) (originalImage.getWidth());
        int height = (int) (originalImage.getHeight());
        Bitmap mutableBmp = Bitmap.createBitmap((int) (width / 8.0f), (int) (height / 8.0f), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mutableBmp);
        canvas.scale(1 / 8.0f, 1 / 8.0f);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(originalImage, 0, 0, paint);
        // scaleBitmap also stores its result in the static blurredBitmap, which is the value the
        // blur button goes on to use.
        return scaleBitmap(FastBlur.blur(mutableBmp, 3, true), width, height, true);
    }

    /**
     * Fetches the shape titles and builds one shape image URL and one mask URL per title under
     * AppConfig.baseUrl.
     */
    public void loadShapeList() {
        RequestQueue requestQueue = MainApplication.getInstance().getRequestQueue();
        String url = AppConfig.baseUrl + "shape-2/service.php";

        JsonObjectRequest loadItemsRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            // Each element of the "name" array must hold a "title" string; if
                            // parsing stops partway, titles already added stay in the list.
                            jsonItems = jsonObject.getJSONArray("name");

                            for (int i = 0; i < jsonItems.length(); i++) {
                                final JSONObject item = jsonItems.getJSONObject(i);
                                shapeNames.add(item.getString("title"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The loops start at index 0, so the "null" placeholder added in onCreate
                        // also gets URLs and position 0 stays aligned with the first list row.
                        for (int i = 0; i < shapeNames.size(); i++) {
                            shapeImageUrls.add(AppConfig.baseUrl + "shape-2/shape/" + shapeNames.get(i) + ".png");

                        }
                        for (int i = 0; i < shapeNames.size(); i++) {
                            shapeMaskUrls.add(AppConfig.baseUrl + "shape-2/mask/" + shapeNames.get(i) + ".png");

                        }

                    }
                }, new Response.ErrorListener() {
            // On a failed request the lists keep only their placeholder entry.
            @Override
            public void onErrorResponse(VolleyError requestError) {

            }
        });

        requestQueue.add(loadItemsRequest);
    }

    /**
     * Same steps as loadShapeList against the frame service, filling pipNames, pipMaskUrls and
     * pipShapeUrls.
     */
    public void loadPipList() {
        RequestQueue requestQueue = MainApplication.getInstance().getRequestQueue();

        String url1 = AppConfig.baseUrl + "pip/service.php";

        JsonObjectRequest loadItemsRequest = new JsonObjectRequest(Request.Method.GET, url1, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            jsonItems = response.getJSONArray("name");

                            for (int i = 0; i < jsonItems.length(); i++) {
                                final JSONObject item = jsonItems.getJSONObject(i);
                                pipNames.add(item.getString("title"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Mask URLs and shape URLs are built from the same pipNames, so index i of
                        // each refers to the same frame.
                        for (int i = 0; i < pipNames.size(); i++) {
                            pipMaskUrls.add(AppConfig.baseUrl + "pip/mask/" + pipNames.get(i) + ".png");

                        }
                        for (int i = 0; i < pipNames.size(); i++) {
                            pipShapeUrls.add(AppConfig.baseUrl + "pip/shape/" + pipNames.get(i) + ".png");

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        requestQueue.add(loadItemsRequest);
    }

    /**
     * The matrix scales x by newWidth/width and y by newHeight/height; a 100 by 50 bitmap with
     * newWidth 400 and newHeight 200 is scaled by 4 on both axes to 400 by 200.
     */
    public Bitmap scaleBitmap(Bitmap bm, int newHeight, int newWidth, boolean recycle) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / width, (float) newHeight / height);
        // The result is written into the static blurredBitmap as well as returned, replacing
        // whatever blurred image was there before.
        blurredBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return blurredBitmap;
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A null NetworkInfo means no active network, so it counts as disconnected.
        return ni != null && ni.isConnected();
    }

    @SuppressLint("WrongConstant")
    public void showExitDialog() {
        final Dialog exitDialog = new Dialog(this);
        exitDialog.setContentView(R.layout.addialog);
        ImageView rateus = exitDialog.findViewById(R.id.noo);
        ImageView nobtn = exitDialog.findViewById(R.id.n11);
        ImageView yesbtn = exitDialog.findViewById(R.id.yess);

        nobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
            }
        });
        yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All exit work is put off until the ad callback reports the ad finished, so the
                // flags are reset and the activity closes only after that.
                AdManager.getInstance().showExitAd(Editor_Image.this, new AdManager.AdCallback() {
                    @Override
                    public void onAdFinished() {
                        // Clears the shared AppConfig selection flags so the next editing session
                        // starts from the home screen with nothing chosen.
                        AppConfig.editorOpened = false;

                        AppConfig.imageChosen = false;
                        AppFlags.returningToStart = true;
                        AppConfig.imageEdited = false;
                        AppConfig.cameraOpened = false;
                        AppConfig.effectSelected = false;
                        AppConfig.frameSelected = false;
                        AppConfig.stickerSelected = false;
                        exitDialog.dismiss();
                        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });

            }
        });
        // Closes the dialog first, then opens the store listing in a separate task; if no activity
        // handles the intent with those flags, it retries with a plain view intent.
        rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();

                Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
                }
            }
        });
        exitDialog.show();
    }


    public void showNoInternetDialog() {
        // Uses a translucent full-screen theme so the custom layout covers the whole screen; only
        // button3 dismisses it.
        final Dialog noInternetDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        LayoutInflater inflate = (LayoutInflater) Editor_Image.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflate.inflate(R.layout.edt_custome_dilog, null);

        noInternetDialog.setContentView(layout);

        noInternetDialog.show();
        layout.findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                noInternetDialog.dismiss();

            }
        });
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Keep-screen-on is added here and again below; both calls set the same flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_effect);

        NativeAdLoader adLoader = new NativeAdLoader();
        adLoader.loadNativeAd(this, findViewById(R.id.Admob_Native_Frame));
        drawView = new DrawView(this);

        if (android.os.Build.VERSION.SDK_INT > 9) {
            // Permits everything on the main thread. The frame and shape downloads below run on
            // a worker thread, so the UI is not blocked while they run.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        drawView.setScaleType(ImageView.ScaleType.FIT_XY);
        frameLayout = findViewById(R.id.frame);
        // AppConfig.editBitmap (the crop Crop2Activity hands on) must be set before this activity
        // starts, because the blur and grayscale steps below read it.
        originalBitmap = AppConfig.editBitmap;
        // Resets the shared brush size to 20 for every session; later drawing layers read it from
        // AppConfig.
        AppConfig.brushSize = 20;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindowManager().getDefaultDisplay().getMetrics(new DisplayMetrics());
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);

        // The display metrics fill the two local sizes, but neither local is read later in this
        // method.
        int widthscreen = displayMetrics.heightPixels;
        int Height = displayMetrics.widthPixels;
        // One dialog object is reused for every list tap, shown before the delayed load and closed
        // when the frame and mask are in place.
        waitDialog = new ProgressDialog(this);
        waitDialog.setIndeterminate(false);
        waitDialog.setMessage("Please Wait..");

        shapeNames = new ArrayList<String>();
        shapeImageUrls = new ArrayList<String>();
        pipNames = new ArrayList<String>();
        pipMaskUrls = new ArrayList<String>();
        pipShapeUrls = new ArrayList<String>();
        shapeMaskUrls = new ArrayList<String>();
        // Index 0 of both name lists is a placeholder that stands for the bundled frame and mask
        // drawables; the requests below append server titles after it.
        pipNames.add("null");
        shapeNames.add("null");
        // Both requests are asynchronous, so the name lists may still hold only the placeholder
        // when the user first opens a list.
        loadShapeList();
        loadPipList();
        mainImageView = findViewById(R.id.imglow);
        mainImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mainImageView.setImageBitmap(originalBitmap);
        blurButton = findViewById(R.id.blur);
        resetButton = findViewById(R.id.reset_button);
        undoButton = findViewById(R.id.undo);
        redoButton = findViewById(R.id.redo);
        grayButton = findViewById(R.id.gray);
        originalButton = findViewById(R.id.original);
        sizeButton = findViewById(R.id.size);
        backButton = findViewById(R.id.btn_back_back);
        okButton = findViewById(R.id.okbtn);
        sliderSeekBar = findViewById(R.id.slider_view_seek_bar);
        zoomsView = findViewById(R.id.zoomble);
        zoomableView = findViewById(R.id.zoom);
        mainMenuView = findViewById(R.id.mainmenu);
        pipListView = findViewById(R.id.pip_list);
        pipButton = findViewById(R.id.pip_image);
        maskButton = findViewById(R.id.mask_image);
        touchView = findViewById(R.id.touchview);
        pipListOkButton = findViewById(R.id.pip_list_ok);
        sliderView = findViewById(R.id.sliderview);
        pipScrollList = findViewById(R.id.pip_scrool_list);
        // The blurred copy is made once at start-up, before any listener can run; the blur button
        // later rescales it to the view size.
        blurredBitmap = blurBitmap(getApplicationContext(), originalBitmap, 20);
        pipListOkButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                mainMenuView.setVisibility(View.VISIBLE);
                pipListView.setVisibility(View.GONE);
            }
        });
        pipButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // Going offline only shows a toast; the mode still switches and the bundled frame
                // still loads.
                if (!isNetworkConnected())
                    Toast.makeText(getApplicationContext(), "Please connect internet", 2000).show();

                // The drawing layer is removed while a frame is being placed, and the touch view
                // is sized to match the base image view so the two line up.
                frameLayout.removeView(drawView);
                touchView.setVisibility(View.VISIBLE);
                touchView.getLayoutParams().height = mainImageView.getHeight();
                touchView.getLayoutParams().width = mainImageView.getWidth();
                Log.e("eeeeeeeeeeeee", touchView.getLayoutParams().height + " " + touchView.getLayoutParams().width);
                // The base image shows grayBitmap, which exists only after BlurImageTask has
                // finished.
                mainImageView.setImageBitmap(grayBitmap);
                touchView.setUiImage(originalBitmap);
                touchView.centerImage();
                Bitmap pipMaskImage = BitmapFactory.decodeResource(getResources(), R.drawable.mask23);
                Bitmap pipShapeImage = BitmapFactory.decodeResource(getResources(), R.drawable.shape23);
                touchView.setMaskImage(pipMaskImage);
                touchView.setFrameImage(pipShapeImage);
                // Selecting the list resets the shared selection to row 0, the bundled frame
                // loaded just above.
                AppConfig.selectedItemPosition = 0;
                zoomableView.setImageResource(R.drawable.zoom_unpresed);
                pipButton.setImageResource(R.drawable.pip_presed);
                maskButton.setImageResource(R.drawable.mask_unpresed);
                blurButton.setImageResource(R.drawable.blur_unpresed);
                originalButton.setImageResource(R.drawable.original_unprresed);
                sizeButton.setImageResource(R.drawable.size_unpresed);
                grayButton.setImageResource(R.drawable.eraser_unpresed);
                resetButton.setImageResource(R.drawable.reset_unpresed);
                AppConfig.pipSelected = true;
                mainMenuView.setVisibility(View.GONE);
                pipListView.setVisibility(View.VISIBLE);
                pipMode = true;
                maskMode = false;
                // A new adapter over pipNames replaces whatever list the mask button had set, so
                // later taps are resolved against the frame lists.
                pipAdapter = new PipListAdapter(getApplicationContext(), pipNames);
                pipScrollList.setAdapter(pipAdapter);
            }
        });
        maskButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (!isNetworkConnected())
                    Toast.makeText(getApplicationContext(), "Please connect internet", 2000).show();

                frameLayout.removeView(drawView);
                touchView.setVisibility(View.VISIBLE);
                touchView.getLayoutParams().height = mainImageView.getHeight();
                touchView.getLayoutParams().width = mainImageView.getWidth();
                mainImageView.setImageBitmap(grayBitmap);
                touchView.setUiImage(originalBitmap);
                touchView.centerImage();
                // The two bitmaps decoded here are not passed on; only the mask81 and mask88
                // drawables are set on the touch view.
                Bitmap shapeImage = BitmapFactory.decodeResource(getResources(), R.drawable.shadownew);

                Bitmap maskImage = BitmapFactory.decodeResource(getResources(), R.drawable.masknew);
                Bitmap shapeImage1 = BitmapFactory.decodeResource(getResources(), R.drawable.mask81);
                Bitmap maskImage1 = BitmapFactory.decodeResource(getResources(), R.drawable.mask88);
                touchView.setMaskImage(shapeImage1);
                touchView.setFrameImage(maskImage1);
                AppConfig.selectedItemPosition = 0;
                zoomableView.setImageResource(R.drawable.zoom_unpresed);
                pipButton.setImageResource(R.drawable.pip_unpresed);
                maskButton.setImageResource(R.drawable.mask_presed);
                blurButton.setImageResource(R.drawable.blur_unpresed);
                originalButton.setImageResource(R.drawable.original_unprresed);
                sizeButton.setImageResource(R.drawable.size_unpresed);
                grayButton.setImageResource(R.drawable.eraser_unpresed);
                resetButton.setImageResource(R.drawable.reset_unpresed);
                AppConfig.pipSelected = false;
                mainMenuView.setVisibility(View.GONE);
                pipListView.setVisibility(View.VISIBLE);
                pipMode = false;
                maskMode = true;
                // Shows shapeNames, and the maskMode flag makes list taps use shapeImageUrls and
                // shapeMaskUrls.
                pipAdapter = new PipListAdapter(getApplicationContext(), shapeNames);
                pipScrollList.setAdapter(pipAdapter);
            }
        });

        pipScrollList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The tapped position is stored before the adapter is told its data changed, so
                // the redrawn list reads the new selection.
                AppConfig.selectedItemPosition = position;
                pipAdapter.notifyDataSetChanged();
                if (pipMode) {
                    // When offline, rows 0 to 9 still load and only rows above 9 show the
                    // no-internet dialog.
                    if (!isNetworkConnected() && (position > 9)) {
                        showNoInternetDialog();
                    } else {
                        waitDialog.show();

                        Handler handler = new Handler(Looper.getMainLooper());
                        // The frame is applied after a 2000 millisecond delay on the main looper,
                        // with the wait dialog showing for that time.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                frameLayout.removeView(drawView);
                                touchView.setVisibility(View.VISIBLE);
                                touchView.getLayoutParams().height = mainImageView.getHeight();
                                touchView.getLayoutParams().width = mainImageView.getWidth();
                                mainImageView.setImageBitmap(grayBitmap);
                                touchView.setUiImage(originalBitmap);
                                touchView.centerImage();
                                // Row 0 uses bundled drawables and closes the dialog below; other
                                // rows download from pipShapeUrls and pipMaskUrls at the same
                                // index.
                                if (position == 0) {
                                    Bitmap pipMaskImage = BitmapFactory.decodeResource(getResources(), R.drawable.mask23);
                                    Bitmap pipShapeImage = BitmapFactory.decodeResource(getResources(), R.drawable.shape23);
                                    touchView.setMaskImage(pipMaskImage);
                                    touchView.setFrameImage(pipShapeImage);
                                } else {
                                    downloadFrameAndMask(pipShapeUrls.get(position), pipMaskUrls.get(position));
                                    // Returning here leaves the wait dialog open, so
                                    // downloadFrameAndMask can close it once both images arrive.
                                    return;
                                }
                                waitDialog.dismiss();
                            }
                        }, 2000);


                    }
                }
                if (maskMode) {
                    // In mask mode the offline cut-off is higher: when offline, rows 0 to 15 still
                    // load and only rows above 15 show the no-internet dialog.
                    if (!isNetworkConnected() && (position > 15)) {
                        showNoInternetDialog();
                    } else {
                        waitDialog.show();
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                frameLayout.removeView(drawView);
                                touchView.setVisibility(View.VISIBLE);
                                touchView.getLayoutParams().height = mainImageView.getHeight();
                                touchView.getLayoutParams().width = mainImageView.getWidth();
                                mainImageView.setImageBitmap(grayBitmap);
                                touchView.setUiImage(originalBitmap);
                                touchView.centerImage();
                                Bitmap shapeImage = BitmapFactory.decodeResource(getResources(), R.drawable.shadownew);

                                Bitmap maskImage = BitmapFactory.decodeResource(getResources(), R.drawable.masknew);

                                if (position == 0) {
                                    Bitmap shapeImage1 = BitmapFactory.decodeResource(getResources(), R.drawable.mask81);
                                    Bitmap maskImage1 = BitmapFactory.decodeResource(getResources(), R.drawable.mask88);
                                    touchView.setMaskImage(shapeImage1);
                                    touchView.setFrameImage(maskImage1);
                                } else {
                                    // The shape image becomes the frame and the shape mask becomes
                                    // the mask, matching the argument order of
                                    // downloadFrameAndMask.
                                    downloadFrameAndMask(shapeImageUrls.get(position), shapeMaskUrls.get(position));
                                    return;
                                }
                                waitDialog.dismiss();
                            }
                        }, 2000);

                    }
                }
            }
        });
        zoomableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles zoom mode and keeps the zoom view's touch lock opposite to it.
                drawView.zoomMode = drawView.zoomMode ? false : true;
                zoomsView.touchLocked = !drawView.zoomMode;
                zoomableView.setImageResource(R.drawable.zoom_presed);
                pipButton.setImageResource(R.drawable.pip_unpresed);
                maskButton.setImageResource(R.drawable.mask_unpresed);
                blurButton.setImageResource(R.drawable.blur_unpresed);
                originalButton.setImageResource(R.drawable.original_unprresed);
                sizeButton.setImageResource(R.drawable.size_unpresed);
                grayButton.setImageResource(R.drawable.eraser_unpresed);
                resetButton.setImageResource(R.drawable.reset_unpresed);

            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance().showSaveAd(Editor_Image.this, new AdManager.AdCallback() {
                    @Override
                    public void onAdFinished() {

                        // Disabling then enabling the drawing cache throws away any earlier
                        // capture, so buildDrawingCache renders the current frame.
                        frameLayout.setDrawingCacheEnabled(false);
                        frameLayout.setDrawingCacheEnabled(true);
                        frameLayout.buildDrawingCache();
                        cacheBitmap = frameLayout.getDrawingCache();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // Round-tripping through PNG bytes gives AppFlags.resultBitmap its own
                        // copy, apart from the view-owned drawing cache; the bytes stay in
                        // AppConfig.savedImageBytes.
                        cacheBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        AppConfig.savedImageBytes = baos.toByteArray();
                        AppFlags.resultBitmap = BitmapFactory.decodeByteArray(AppConfig.savedImageBytes, 0, AppConfig.savedImageBytes.length);

                        // The save runs synchronously before SaveActivity starts, so
                        // AppState.savedImagePath is already set when that activity starts. A
                        // failed save opens no save screen.
                        if (!saveImageToGallery(AppFlags.resultBitmap)) {
                            Toast.makeText(Editor_Image.this, "Unable to save image", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent = new Intent(Editor_Image.this, SaveActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });
        // Shows only the slider and flattens the current frame into a fresh drawing layer that
        // starts from that capture.
        sizeButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                mainMenuView.setVisibility(View.GONE);
                pipListView.setVisibility(View.GONE);
                sliderView.setVisibility(View.VISIBLE);

                zoomableView.setImageResource(R.drawable.zoom_unpresed);
                pipButton.setImageResource(R.drawable.pip_unpresed);
                maskButton.setImageResource(R.drawable.mask_unpresed);
                blurButton.setImageResource(R.drawable.blur_unpresed);
                originalButton.setImageResource(R.drawable.original_unprresed);
                sizeButton.setImageResource(R.drawable.size_presed1);
                grayButton.setImageResource(R.drawable.eraser_unpresed);
                resetButton.setImageResource(R.drawable.reset_unpresed);
                frameLayout.setDrawingCacheEnabled(false);
                frameLayout.setDrawingCacheEnabled(true);
                frameLayout.buildDrawingCache();
                cacheBitmap = frameLayout.getDrawingCache();
                frameLayout.removeView(drawView);
                drawView = new DrawView(Editor_Image.this);
                frameLayout.addView(drawView);
                drawView.setScaleType(ImageView.ScaleType.FIT_XY);
                // The capture is recycled inside reloadBitmapThroughFile, so only the returned
                // bitmap is kept in cacheBitmap.
                cacheBitmap = reloadBitmapThroughFile(cacheBitmap);
                drawView.setImageBitmap(cacheBitmap);
                // The slider starts at the shared brush size, 20 unless changed earlier in this
                // session.
                sliderSeekBar.setProgress(AppConfig.brushSize);
                sliderSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Stores the size both in the current layer and in AppConfig, so layers
                        // built later by the original, gray and reset buttons use it too.
                        drawView.setBrushSize(sliderSeekBar.getProgress());
                        AppConfig.brushSize = sliderSeekBar.getProgress();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Lifting the finger closes the slider and returns to the main menu, so
                        // each size change is one drag.
                        sliderView.setVisibility(View.GONE);
                        mainMenuView.setVisibility(View.VISIBLE);
                        pipListView.setVisibility(View.GONE);
                    }
                });
            }
        });
        // Puts the original bitmap in both the base view and a fresh drawing layer; the frame
        // capture taken here does not reach either view.
        originalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomableView.setImageResource(R.drawable.zoom_unpresed);
                pipButton.setImageResource(R.drawable.pip_unpresed);
                maskButton.setImageResource(R.drawable.mask_unpresed);
                blurButton.setImageResource(R.drawable.blur_unpresed);
                originalButton.setImageResource(R.drawable.original_prresed);
                sizeButton.setImageResource(R.drawable.size_unpresed);
                grayButton.setImageResource(R.drawable.eraser_unpresed);
                resetButton.setImageResource(R.drawable.reset_unpresed);
                frameLayout.setDrawingCacheEnabled(false);
                frameLayout.setDrawingCacheEnabled(true);
                frameLayout.buildDrawingCache();
                cacheBitmap = frameLayout.getDrawingCache();
                frameLayout.removeView(drawView);
                drawView = new DrawView(Editor_Image.this);
                frameLayout.addView(drawView);
                mainImageView.setImageBitmap(originalBitmap);
                drawView.setScaleType(ImageView.ScaleType.FIT_XY);
                cacheBitmap = reloadBitmapThroughFile(cacheBitmap);
                drawView.setImageBitmap(originalBitmap);
                drawView.setBrushSize(AppConfig.brushSize);
            }
        });
        blurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomableView.setImageResource(R.drawable.zoom_unpresed);
                pipButton.setImageResource(R.drawable.pip_unpresed);
                maskButton.setImageResource(R.drawable.mask_unpresed);
                blurButton.setImageResource(R.drawable.blur_presed);
                originalButton.setImageResource(R.drawable.original_unprresed);
                sizeButton.setImageResource(R.drawable.size_unpresed);
                grayButton.setImageResource(R.drawable.eraser_unpresed);
                resetButton.setImageResource(R.drawable.reset_unpresed);
                // The view's current size is read at click time; the blurred image is later scaled
                // to exactly these dimensions.
                imageHeight = mainImageView.getHeight();
                imageWidth = mainImageView.getWidth();
                mainImageView.setDrawingCacheEnabled(false);
                mainImageView.setDrawingCacheEnabled(true);
                mainImageView.buildDrawingCache();
                cacheBitmap = mainImageView.getDrawingCache();
                // Only the side effect is used: scaleBitmap stores the blurred result in
                // blurredBitmap, which the next steps resize.
                createLowResBlur(originalBitmap);
                frameLayout.removeView(drawView);
                // The fresh drawing layer is not added to the frame layout here, so no drawing
                // layer covers the blurred image until another button adds one.
                drawView = new DrawView(Editor_Image.this);
                // The false flag turns off filtering, so the resize picks nearest pixels instead
                // of blending them.
                blurredBitmap = Bitmap.createScaledBitmap(blurredBitmap, imageWidth, imageHeight, false);
                mainImageView.setImageBitmap(blurredBitmap);
            }
        });
        // Builds a drawing layer from the current frame capture over a grayscale base image.
        grayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomableView.setImageResource(R.drawable.zoom_unpresed);
                pipButton.setImageResource(R.drawable.pip_unpresed);
                maskButton.setImageResource(R.drawable.mask_unpresed);
                blurButton.setImageResource(R.drawable.blur_unpresed);
                originalButton.setImageResource(R.drawable.original_unprresed);
                sizeButton.setImageResource(R.drawable.size_unpresed);
                grayButton.setImageResource(R.drawable.eraser_presed);
                resetButton.setImageResource(R.drawable.reset_unpresed);
                frameLayout.setDrawingCacheEnabled(false);
                frameLayout.setDrawingCacheEnabled(true);
                frameLayout.buildDrawingCache();
                cacheBitmap = frameLayout.getDrawingCache();
                frameLayout.removeView(drawView);
                drawView = new DrawView(Editor_Image.this);
                frameLayout.addView(drawView);
                mainImageView.setImageBitmap(grayBitmap);
                drawView.setScaleType(ImageView.ScaleType.FIT_XY);
                cacheBitmap = reloadBitmapThroughFile(cacheBitmap);
                drawView.setImageBitmap(cacheBitmap);
                drawView.setBrushSize(AppConfig.brushSize);
            }
        });
        // Undo and redo act on the current drawing layer only; every button that creates a new
        // DrawView starts with the new instance.
        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                drawView.redo();
            }
        });
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawView.undo();
            }
        });
        // Unlike the other modes, no capture is taken: a fresh layer shows grayBitmap over the
        // original, so earlier drawing is no longer displayed.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomableView.setImageResource(R.drawable.zoom_unpresed);
                pipButton.setImageResource(R.drawable.pip_unpresed);
                maskButton.setImageResource(R.drawable.mask_unpresed);
                blurButton.setImageResource(R.drawable.blur_unpresed);
                originalButton.setImageResource(R.drawable.original_unprresed);
                sizeButton.setImageResource(R.drawable.size_unpresed);
                grayButton.setImageResource(R.drawable.eraser_unpresed);
                resetButton.setImageResource(R.drawable.reset_presed);
                frameLayout.removeView(drawView);
                drawView = new DrawView(Editor_Image.this);
                frameLayout.addView(drawView);
                drawView.setScaleType(ImageView.ScaleType.FIT_XY);
                drawView.setImageBitmap(grayBitmap);
                mainImageView.setImageBitmap(originalBitmap);
                drawView.setBrushSize(AppConfig.brushSize);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        LinearLayout linearLayoutHead = findViewById(R.id.toplinear);
        // Started last, after every view and listener is set, so onPostExecute can add the drawing
        // layer to the frame layout.
        new BlurImageTask().execute(originalBitmap);

    }

    @Override
    public Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                loadingDialog = new ProgressDialog(this);
                loadingDialog.setMessage("Loading");
                loadingDialog.setProgress(2);
                loadingDialog.setMax(100);
                loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // The loading dialog cannot be cancelled by back or an outside touch, so it stays
                // up until the grayscale task finishes.
                loadingDialog.setCancelable(false);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.getVolumeControlStream();
                loadingDialog.show();
                return loadingDialog;
            default:
                return null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
