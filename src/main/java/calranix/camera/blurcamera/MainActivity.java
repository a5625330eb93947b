/*
 * Runs the blur-camera screen, where a live preview from CameraView, or a still picked from the
 * gallery, is shaped by four seek bars whose progress updateControls turns into CameraView focus
 * and blur fields. onCreate wires the views, seek bars, gesture detectors and button listeners,
 * shows a full-screen ad dialog once per process, and calls updateControls to push the first
 * values. onActivityResult loads a picked video or image, and updateControls then switches the
 * buttons between camera mode and still mode. onResume and onPause open and close the camera and
 * share the "starttime" preference with checkRatePrompt, which decides when to show the rating
 * dialog.
 */
package calranix.camera.blurcamera;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaActionSound;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import calranix.camera.blurcamera.Activity.HomeActivity;
import lib.ads.dialog.fullscreen.FullScreenAdDialog;
import calranix.camera_blur.BlurSeekBarListener;
import calranix.camera_blur.CameraGestureListener;
import calranix.camera_blur.CameraScaleListener;
import calranix.camera_blur.CameraTouchListener;
import calranix.camera_blur.CameraView;
import calranix.camera_blur.CloseClickListener;
import calranix.camera_blur.MenuClickListener;
import calranix.camera_blur.OpenClickListener;
import calranix.camera_blur.OverlayFadeListener;
import calranix.camera_blur.OverlayView;
import calranix.camera_blur.PhotoClickListener;
import calranix.camera_blur.RateDialogLaterListener;
import calranix.camera_blur.RateDialogNeverListener;
import calranix.camera_blur.RateDialogRateListener;
import calranix.camera_blur.RotateClickListener;
import calranix.camera_blur.SeekBarGestureListener;
import calranix.camera_blur.SeekBarTouchListener;
import calranix.camera_blur.SizeClickListener;

@TargetApi(16)
public class MainActivity extends Activity {


    ImageView saveButton;
    ImageView photoButton;
    public File photoFile;
    public CameraView cameraView;
    public OverlayView overlayView;
    public SeekBar seekY;
    public SeekBar seekR;
    public SeekBar seekS;
    public SeekBar seekC;
    public AlphaAnimation fadeAnimation;
    /**
     * Built when the activity object is created. saveImage and the gallery screen build the same
     * "Blur Camera" folder path on their own.
     */
    public File saveDir = new File(Environment.getExternalStorageDirectory().toString() + "/Blur Camera");
    /**
     * Set to null for each picked image, and only holds the picked file's base name when that file
     * exists in a writable folder.
     */
    public String savedImageName = null;
    /**
     * Makes onActivityResult try the result as a video before it tries it as an image.
     */
    public boolean pickingImage = false;
    public ImageView rotateButton;
    public ImageView switchCameraButton;
    public ImageView rateButton;
    public ImageView switchRangeButton;

    /**
     * Adds a MediaStore row holding the file's path and a JPEG MIME type. Any exception is
     * swallowed, so a failed insert does not stop the save.
     */
    private void addToMediaStore(File file) {
        try {
            ContentValues cv = new ContentValues();
            cv.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            cv.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            MainActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Resolves a picked-content Uri to a file path in two queries. The first query takes column 0
     * of its first row and keeps only the text after the last colon as the media id, so "image:42"
     * gives "42". The second query looks up that _ID in external images and returns its DATA
     * column.
     */
    public String getPathFromUri(Uri contentUri) {
        String place;
        Cursor cursor = null;
        cursor = getContentResolver().query(contentUri, null, null, null, null);
        cursor.moveToFirst();
        String document_id = cursor.getString(0);
        document_id = document_id.substring(document_id.lastIndexOf(":") + 1);

        cursor.close();

        cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
        cursor.moveToFirst();
        place = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        cursor.close();

        return place;
    }

    /**
     * Driven by touches on the preview. DOWN shows the overlay at half opacity and turns on
     * cameraView.syncEnabled. UP fades the overlay from 0.5 to 0 over 500 ms, and
     * OverlayFadeListener receives the end of that fade.
     */
    public void handleOverlayTouch(MotionEvent event) {
        if (event.getAction() == event.ACTION_DOWN) {
            // The running fade has its listener removed before it is cancelled, so the old
            // OverlayFadeListener gets no callback from that cancel.
            if (fadeAnimation != null) {
                fadeAnimation.setAnimationListener(null);
                fadeAnimation.cancel();
                fadeAnimation = null;
            }
            overlayView.clearAnimation();
            overlayView.setAlpha(0.5f);
            overlayView.setVisibility(View.VISIBLE);
            cameraView.syncEnabled = true;
        }
        if (event.getAction() == event.ACTION_UP) {
            if (fadeAnimation != null) {
                fadeAnimation.setAnimationListener(null);
                fadeAnimation.cancel();
                fadeAnimation = null;
            }
            overlayView.clearAnimation();
            fadeAnimation = new AlphaAnimation(0.5f, 0);
            fadeAnimation.setDuration(500);
            fadeAnimation.setStartOffset(0);
            fadeAnimation.setAnimationListener(new OverlayFadeListener(MainActivity.this));
            overlayView.startAnimation(fadeAnimation);
        }
    }

    public void logMessage(String string) {
        Log.i("TiltShiftCam", string);
    }

    /**
     * With a still loaded, turns scaledBitmap by 90 degrees into a new bitmap and hands it to
     * setBitmap. With no still loaded, it only adds 90 to the static preview rotation on each
     * press.
     */
    public void rotateImage() {
        if (cameraView.sourceBitmap != null && cameraView.scaledBitmap != null) {
            final Matrix matrix = new Matrix();
            matrix.postRotate(90);
            cameraView.setBitmap(Bitmap.createBitmap(cameraView.scaledBitmap, 0, 0, cameraView.scaledBitmap.getWidth(), cameraView.scaledBitmap.getHeight(), matrix, false));
        } else {
            CameraView.displayRotation = CameraView.displayRotation + 90;
        }
    }

    /**
     * Maps progress to CameraView fields, shown here with the defaults from onCreate: seekY 450
     * gives focusPosition 450*0.001*2-1 = -0.1, seekR 500 gives blurRadius 0.5/4 = 0.125, seekS
     * 100 gives focusRange 0.1, and seekC 500 gives circleRadius 1.0.
     */
    public void updateControls() {
        cameraView.focusPosition = seekY.getProgress() * 0.001f * 2 - 1;
        cameraView.blurRadius = seekR.getProgress() * 0.001f / 4;
        cameraView.focusRange = seekS.getProgress() * 0.001f;
        cameraView.circleRadius = seekC.getProgress() * 0.001f * 2;

        overlayView.invalidate();

        // Still mode shows close, rotate and save and hides photo. Camera mode does the reverse
        // and also hides size.
        if (cameraView.sourceBitmap != null) {
            if (cameraView.sourceBitmap != null) {
                findViewById(R.id.close).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.rotate).setVisibility(View.VISIBLE);
            // The size button only appears when the scaled bitmap is wider or taller than
            // CameraView.MAX_BITMAP_SIZE.
            if (cameraView.scaledBitmap.getWidth() > CameraView.MAX_BITMAP_SIZE || cameraView.scaledBitmap.getHeight() > CameraView.MAX_BITMAP_SIZE) {
                findViewById(R.id.size).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.size).setVisibility(View.GONE);
            }
            findViewById(R.id.save).setVisibility(View.VISIBLE);
            findViewById(R.id.photo).setVisibility(View.GONE);
        } else {
            findViewById(R.id.close).setVisibility(View.GONE);
            findViewById(R.id.rotate).setVisibility(View.GONE);
            findViewById(R.id.size).setVisibility(View.GONE);
            findViewById(R.id.save).setVisibility(View.GONE);
            findViewById(R.id.photo).setVisibility(View.VISIBLE);
        }
        // Only a still needs an explicit render request.
        if (cameraView.sourceBitmap != null) {
            cameraView.requestRender();
        }

        ((ImageView)findViewById(R.id.size)).setImageResource(cameraView.scalingEnabled ? R.drawable.ic_action_large : R.drawable.ic_action_actual);
    }

    /**
     * Shows the rating dialog only when every gate passes, with the launch count and timestamps
     * kept in this activity's preferences.
     */
    public void checkRatePrompt()
    {
        SharedPreferences pref = getPreferences(0);
        Log.i("rateme", "starts: " + pref.getLong("starts", 0));
        Log.i("rateme", "starttime: " + pref.getLong("starttime", 0));
        Log.i("rateme", "rated: " + pref.getBoolean("rated", false));
        Log.i("rateme", "ratenever: " + pref.getBoolean("ratenever", false));
        Log.i("rateme", "ratetime: " + pref.getLong("ratetime", 0));
        // A launch within 600000 ms (ten minutes) of the last stamp only refreshes the stamp and
        // is not counted. onPause also writes this stamp, so the window runs from the last pause.
        if (System.currentTimeMillis() < pref.getLong("starttime", 0) + 600 * 1000) {
            Log.i("rateme", "aborting: already tried less than " + (600 * 1000) + "ms ago");
            pref.edit().putLong("starttime", System.currentTimeMillis()).apply();
            return;
        }
        pref.edit().putLong("starttime", System.currentTimeMillis()).apply();
        // apply() updates the in-memory preferences at once, so the count check below already sees
        // the new value. For example, on the third counted launch starts is 3 and passes.
        pref.edit().putLong("starts", pref.getLong("starts", 0)+1).apply();
        if (pref.getBoolean("rated", false)) {
            Log.i("rateme", "aborting: already rated");
            return;
        }
        if (pref.getBoolean("ratenever", false)) {
            Log.i("rateme", "aborting: user never wants to rate");
            return;
        }
        if (pref.getLong("starts", 0) < 3) {
            return;
        }
        // After a prompt, the next one waits more than 12*60*60*1000 = 43200000 ms (twelve hours).
        if (System.currentTimeMillis() <= pref.getLong("ratetime", 0) + 12 * 60 * 60 * 1000) {
            return;
        }
        showRateDialog();
    }

    public void showRateDialog()
    {
        SharedPreferences pref = getPreferences(0);
        // Stamps ratetime before the dialog shows, so the twelve-hour wait in checkRatePrompt runs
        // from this moment whatever button is pressed.
        pref.edit().putLong("ratetime", System.currentTimeMillis()).apply();
        new AlertDialog.Builder(this)
                .setTitle(R.string.dlg_rate_title)
                .setMessage(R.string.dlg_rate_message)
                .setPositiveButton(R.string.dlg_rate_rate, new RateDialogRateListener(MainActivity.this))
                .setNegativeButton(R.string.dlg_rate_later, new RateDialogLaterListener(MainActivity.this))
                .setNeutralButton(R.string.dlg_rate_never, new RateDialogNeverListener(MainActivity.this, pref))
                .show();
    }

    public void openRateIntent()
    {
        // "rated" is written before the intent is attempted, so checkRatePrompt stops prompting
        // even when the launch fails.
        getPreferences(0).edit().putBoolean("rated", true).apply();
        try {
            Log.i("TiltShiftCam", "creating rate intent");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            // When the store app package is installed, the intent is pinned to it. Otherwise the
            // plain VIEW intent lets the system choose a handler for the web page.
            for (ApplicationInfo app : getPackageManager().getInstalledApplications(0)) {
                if (app.packageName.equals("com.android.vending")) {
                    Log.i("TiltShiftCam", "added appstore package to intent");
                    intent.setPackage("com.android.vending");
                    break;
                }
            }
            Log.i("TiltShiftCam", "starting rate intent");
            startActivity(intent);
            Log.i("TiltShiftCam", "rate intent started");
        } catch (Throwable e) {
            Log.i("TiltShiftCam", "failed to create or start rate intent");
            e.printStackTrace();
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes AppConfig.outputBitmap turned 90 degrees as a quality-100 JPEG named Image-0 to
     * Image-9999, a name that no file holds yet. The turned copy replaces
     * AppConfig.outputBitmap.
     */
    public void saveImage()
    {
        FileOutputStream out;
        String dir_name="Blur Camera";
        File sdCard = Environment.getExternalStorageDirectory();
        File dir = new File(sdCard.toString() + "/" + dir_name);
        // mkdirs on each save creates the folder the first time and does nothing harmful once it
        // exists.
        dir.mkdirs();
        // nextInt(10000) gives 0 to 9999, so names run from Image-0.jpg to Image-9999.jpg.
        String fileName = "Image-" + new Random().nextInt(10000) + ".jpg";

        File myFile = new File(dir, fileName);
        // A name already taken by an earlier photo is drawn again, so that photo stays.
        while (myFile.exists())
            myFile = new File(dir, "Image-" + new Random().nextInt(10000) + ".jpg");
        try {
            out = new FileOutputStream(myFile);

            Matrix matrix = new Matrix();
            matrix.postRotate(90);

            AppConfig.outputBitmap = Bitmap.createBitmap(AppConfig.outputBitmap, 0, 0, AppConfig.outputBitmap.getWidth(), AppConfig.outputBitmap.getHeight(), matrix, false);

            AppConfig.outputBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

            // The scan request is asynchronous, and its callback only logs the path and the
            // resulting Uri.
            MediaScannerConnection.scanFile(getApplicationContext(),
                    new String[]{myFile.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });

            out.flush();
            out.close();
            // Runs only after the stream is closed, so the MediaStore row points at a complete
            // file.
            addToMediaStore(myFile);

            // only announce the file once it has been written
            try {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(myFile);
                intent.setData(contentUri);
                this.sendBroadcast(intent);
            } catch (Exception e) {
                // ignore
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Sent even when the save above failed, and any exception from it is dropped.
            this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
                    + Environment
                    .getExternalStorageDirectory()+"/Blur Camera")));
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent)
    {
        Log.i("TiltShiftCam", "onActivityResult");
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Request 7 serves both the video and the image pick. If loadVideo throws, control falls
        // through to the image branch below, which treats the same data as an image.
        if (pickingImage && requestCode == 7 && resultCode == Activity.RESULT_OK) {
            try {
                cameraView.loadVideo(imageReturnedIntent.getData());
                updateControls();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
            try {
                Log.i("TiltShiftCam", "onActivityResult: " + imageReturnedIntent.getDataString());
                // Decodes the whole stream at full size into one bitmap before handing it to the
                // view.
                InputStream imageStream = getContentResolver().openInputStream(imageReturnedIntent.getData());
                Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
                cameraView.setBitmap(bitmap);
                savedImageName = null;
                // The name lookup has its own catch, so a Uri that cannot be turned into a path
                // still leaves the image loaded, with savedImageName null.
                try {
                    logMessage(imageReturnedIntent.toString());
                    Uri uri = imageReturnedIntent.getData();
                    logMessage(uri.toString());
                    File file = new File(getPathFromUri(uri));
                    logMessage(file.toString());
                    File dir = file.getParentFile();
                    logMessage(dir.toString());
                    if (file.exists() && dir.isDirectory() && dir.canWrite()) {
                        String name = file.getName();
                        // Strips only the last extension, so "a.b.jpg" becomes "a.b". A
                        // leading-dot name such as ".jpg" is kept whole because pos is 0.
                        int pos = name.lastIndexOf(".");
                        if (pos > 0) {
                            name = name.substring(0, pos);
                        }
                        savedImageName = name;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Also reached after a cancelled or failed pick, so the buttons always match the current
        // state.
        updateControls();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        Log.e("back", "backpress");
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The camera field is static and null while no camera is open, so rotation is only updated
        // for a live preview.
        if (CameraView.camera != null) {
            cameraView.updateDisplayRotation();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        HomeActivity.applyTypeface((TextView) findViewById(R.id.a1));
        HomeActivity.applyTypeface((TextView) findViewById(R.id.a2));
        HomeActivity.applyTypeface((TextView) findViewById(R.id.a3));
        HomeActivity.applyTypeface((TextView) findViewById(R.id.a4));

        cameraView = (CameraView)findViewById(R.id.cameraView);
        overlayView = (OverlayView)findViewById(R.id.overlayView);
        seekY = (SeekBar)findViewById(R.id.seekY);
        seekR = (SeekBar)findViewById(R.id.seekR);
        seekS = (SeekBar)findViewById(R.id.seekS);
        seekC = (SeekBar)findViewById(R.id.seekC);
        rotateButton = (ImageView)findViewById(R.id.action_rotate_image2);
        switchCameraButton = (ImageView)findViewById(R.id.action_switch_camera2);
        switchRangeButton = (ImageView)findViewById(R.id.action_switch_range2);
        rateButton = (ImageView)findViewById(R.id.action_rate2);
        // show the full-screen ad dialog once, if its image is present
        AppConfig.adImageFile = new File(Environment.getExternalStorageDirectory()+"/Android/data/"+getApplicationContext().getPackageName()+"/adsdata/full2.png");
        if (AppConfig.mainAdData != null && AppConfig.mainAdFlag.equals("1")) {
            if (AppConfig.adImageFile.exists()) {
                if (!AppConfig.mainAdShown) {
                    try {
                        // currentAdData is set before the dialog is created, so the dialog can
                        // read it.
                        AppConfig.currentAdData = AppConfig.mainAdData;
                        FragmentManager fm = getFragmentManager();
                        final FragmentTransaction ft = fm.beginTransaction();
                        final DialogFragment dialogFragment = new FullScreenAdDialog();
                        dialogFragment.show(ft, "txn_tag");
                        AppConfig.mainAdShown = true;
                    } catch (Exception e) {
                    }
                }
            }
        }

        rateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openRateIntent();
            }
        });
        switchCameraButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Moves to the next camera id, then reopens the camera so the new id takes effect.
                cameraView.cameraId++;
                cameraView.closeCamera();
                cameraView.openCamera();
            }
        });
        rotateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rotateImage();
            }
        });
        switchRangeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               // Flips rangeSwitched and stores its old value in previousRangeSwitched.
               if(AppConfig.rangeSwitched){
                   AppConfig.previousRangeSwitched = true;
                   AppConfig.rangeSwitched = false;
               }
            else{
                   AppConfig.previousRangeSwitched = false;
                   AppConfig.rangeSwitched = true;
               }
            }
        });
        saveButton = (ImageView)findViewById(R.id.save);
        photoButton = (ImageView)findViewById(R.id.photo);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Stores the screen size in pixels for other classes that read AppConfig.
        AppConfig.screenWidth = displaymetrics.widthPixels;
        AppConfig.screenHeight = displaymetrics.heightPixels;

        // Progress is set before any listener is attached, so these calls do not fire
        // BlurSeekBarListener. updateControls below pushes the values once instead.
        seekY.setProgress(450);
        seekR.setProgress(500);
        seekS.setProgress(100);
        seekC.setProgress(500);
        for (SeekBar seekBar : new SeekBar[]{seekR, seekY, seekS, seekC}) {
            seekBar.setOnSeekBarChangeListener(new BlurSeekBarListener(MainActivity.this));
        }
        updateControls();

        for (SeekBar seekBar : new SeekBar[]{seekR, seekY, seekS, seekC}) {
            final SeekBar seek = seekBar;
            // A one-slot array shared by the touch listener and the gesture listener of the same
            // bar, so either can set the flag and the other can read it. The gesture listener also
            // receives the bar's default progress from above.
            final boolean seeked[] = new boolean[1];
            seekBar.setOnTouchListener(new SeekBarTouchListener(MainActivity.this, seeked, new GestureDetector((new SeekBarGestureListener(MainActivity.this, seek, seek.getProgress(), seeked)))));
        }
        final MediaActionSound sound = new MediaActionSound();
        sound.load(MediaActionSound.SHUTTER_CLICK);
        // One listener serves both the photo and the save button, and the shutter sound is loaded
        // once ahead of time.
        PhotoClickListener photoClick = new PhotoClickListener(
                MainActivity.this, sound, findViewById(R.id.flashView)
        );
        findViewById(R.id.photo).setOnClickListener(photoClick);
        findViewById(R.id.save).setOnClickListener(photoClick);
        findViewById(R.id.open).setOnClickListener(new OpenClickListener(MainActivity.this));
        findViewById(R.id.close).setOnClickListener(new CloseClickListener(MainActivity.this));
        findViewById(R.id.rotate).setOnClickListener(new RotateClickListener(MainActivity.this));
        cameraView.setOnTouchListener(new CameraTouchListener(
                MainActivity.this,
                new ScaleGestureDetector(MainActivity.this, new CameraScaleListener(MainActivity.this)),
                new GestureDetector(MainActivity.this, new CameraGestureListener(MainActivity.this))
        ));
        findViewById(R.id.size).setOnClickListener(new SizeClickListener(MainActivity.this));
        // Starts hidden. handleOverlayTouch shows it on touch-down.
        overlayView.setVisibility(View.INVISIBLE);
        findViewById(R.id.menuButton).setOnClickListener(new MenuClickListener(MainActivity.this));
    }

    @Override
    protected void onPause()
    {
        Log.i("TiltShiftCam", "onPause");
        // Releases the camera whenever the screen leaves the foreground, and stamps starttime for
        // checkRatePrompt's ten-minute window.
        cameraView.closeCamera();
        getPreferences(0).edit().putLong("starttime", System.currentTimeMillis()).apply();
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        Log.i("TiltShiftCam", "onResume");
        super.onResume();
        try {
            // The camera is reopened only in camera mode. A loaded still keeps the preview closed.
            if (cameraView.sourceBitmap == null) {
                cameraView.openCamera();
            }
            // Runs inside the same try as the camera open, so an exception from opening the camera
            // skips the rating check and the rotation update.
            checkRatePrompt();
            if (CameraView.camera != null) {
                cameraView.updateDisplayRotation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
