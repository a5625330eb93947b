/*
 * Screen where the user crops a picked photo in free crop mode and then moves on. onCreate decodes
 * the picked file, shrinks it, turns it upright from its EXIF tag and gives it to CropImageView.
 * The rotate button replaces the working bitmap with a turned copy. Save and back both wait for an
 * AdManager interstitial to complete. Save then passes the scaled crop through AppConfig statics
 * to the screen picked by a chain of flags, while back reopens the image picker.
 */
package calranix.camera.blurcamera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.miribex.insquarelite.activity.SizeActivity;
import com.isseiaoki.simplecropview.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import lib.app.config.AppFlags;
import lib.image.store.BitmapHolder;
import calranix.camera.blurcamera.Activity.HomeActivity;
import calranix.camera.blurcamera.Utils.Utils;
import calranix.camera.blurcamera.shapeblur.activity.MainApp;
import calranix.camera.blurcamera.statushd_video_adss.AdManager;
import calranix.camera.blurcamera.statushd_video_adss.nativeads.NativeAdLoader;

/**
 * Loads the picked image (AppState.selectedUri), halves large images, applies the EXIF rotation
 * and shows the result for cropping. Save passes the crop on through AppConfig statics.
 */
public class Crop2Activity extends Activity {
    /**
     * Working image for the crop view. It stays null if loading fails, and rotate replaces it.
     */
    Bitmap bitmap;
    CropImageView cropView;
    ImageView rotateButton;
    ImageView saveButton;
    ImageView backButton;

    // Scales the bitmap to fit inside the wanted size, keeping its aspect ratio
    private static Bitmap scaleBitmap(Bitmap source, int wantedWidth, int wantedHeight) {
        // A zero or negative size returns the source unchanged. Otherwise the binding side is kept
        // and the other shrinks: a 1000x2000 source asked for 500x500 has ratio 0.5, and since 1 >
        // 0.5 the width becomes 250.
        if (wantedHeight > 0 && wantedWidth > 0) {
            float aspectRatio = ((float) source.getWidth()) / ((float) source.getHeight());
            float x2 = (float) wantedWidth;
            float y2 = (float) wantedHeight;
            if (x2 / y2 > aspectRatio) {
                wantedWidth = (int) (y2 * aspectRatio);
            } else {
                wantedHeight = (int) (x2 / aspectRatio);
            }
            source = Bitmap.createScaledBitmap(source, wantedWidth, wantedHeight, true);
        }
        return source;
    }

    /**
     * Returns a rotated copy and recycles the source. If the copy runs out of memory it returns
     * null, and because recycle comes after createBitmap the source is still usable, which lets
     * callers fall back to it.
     */
    public static Bitmap rotateBitmap(Bitmap source, int rotate) {
        Matrix matrix = new Matrix();
        matrix.postRotate((float) rotate);
        try {
            Bitmap imgBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            source.recycle();
            return imgBitmap;
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public void openPicker() {
        // adMode "0" opens the plain picker; any other value opens the picker with ads.
        String seData = AppConfig.adMode;
        String admobAd = "0";
        Intent intent;
        if (seData.equals(admobAd)) {
            intent = new Intent(getApplicationContext(), ImagePickerActivity.class);
        } else {
            intent = new Intent(getApplicationContext(), ImagePickerActivityWithAds.class);
        }
        // CLEAR_TOP removes screens above an existing picker, and finish() closes this one, so
        // back from the picker does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The picker opens only from onComplete, so leaving the screen waits until the
        // interstitial has finished.
        AdManager.getInstance().showInterstitialOnBack(this, new AdManager.AdCallback() {
            @Override
            public void onComplete() {
                Crop2Activity.this.openPicker();
            }
        });
    }

    @Override
    @SuppressLint({"WrongThread"})
    protected void onCreate(Bundle savedInstanceState) {
        int orientation;
        Bitmap oriented;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop2);
        new NativeAdLoader().loadAd(this, (ViewGroup) findViewById(R.id.Admob_Native_Frame));
        backButton = (ImageView) findViewById(R.id.btnback);
        rotateButton = (ImageView) findViewById(R.id.rotate);
        saveButton = (ImageView) findViewById(R.id.save);
        HomeActivity.applyTypeface((TextView) findViewById(R.id.txt_top_crop));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        cropView = (CropImageView) findViewById(R.id.cropImageView);
        boolean mainAppMode = AppFlags.mainAppMode;
        cropView.setCropMode(CropImageView.CropMode.FREE);
        DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        getIntent().getBooleanExtra("isFromMain", false);
        try {
            // A null path from the content URI skips all loading, which leaves bitmap null and the
            // crop view empty.
            String path = Utils.getRealPathFromURI(AppState.selectedUri, this);
            if (path != null) {
                Uri source_uri = Uri.parse("file://" + path);
                if (source_uri != null) {
                    try {
                        String str = source_uri.toString();
                        ExifInterface exif = null;
                        try {
                            exif = new ExifInterface(path);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // decodeFile gives null for an unreadable file. getWidth on null then
                        // throws, the catch below takes it, and bitmap stays null.
                        this.bitmap = BitmapFactory.decodeFile(path);
                        // Only images with both sides at least 1024 are halved: 4000x3000 becomes
                        // 2000x1500, while 3000x900 is kept.
                        if (this.bitmap.getWidth() >= 1024 && this.bitmap.getHeight() >= 1024) {
                            new ByteArrayOutputStream();
                            Bitmap current = this.bitmap;
                            this.bitmap = scaleBitmap(current, current.getWidth() / 2, this.bitmap.getHeight() / 2);
                        }
                        if (exif != null) {
                            // A missing tag reads as 1 and a failed EXIF read sets 0; neither
                            // matches the cases below, so the image is left unturned.
                            orientation = exif.getAttributeInt("Orientation", 1);
                        } else {
                            orientation = 0;
                        }
                        // EXIF orientations 3, 6 and 8 are rotations by 180, 90 and 270 degrees
                        if (orientation != 3) {
                            if (orientation != 6) {
                                if (orientation == 8) {
                                    oriented = rotateBitmap(this.bitmap, 270);
                                    // A null from rotateBitmap means it ran out of memory, so the
                                    // unturned image is kept.
                                    this.bitmap = oriented != null ? oriented : this.bitmap;
                                }
                            } else {
                                oriented = rotateBitmap(this.bitmap, 90);
                                this.bitmap = oriented != null ? oriented : this.bitmap;
                            }
                        } else {
                            oriented = rotateBitmap(this.bitmap, 180);
                            this.bitmap = oriented != null ? oriented : this.bitmap;
                        }
                        // The view gets the result of getScaledBitmap, while this.bitmap keeps the
                        // unscaled image that rotate later works from.
                        this.cropView.setImageBitmap(Utils.getInstant(getApplicationContext()).getScaledBitmap(this.bitmap));
                    } catch (Error | Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance().showInterstitial(Crop2Activity.this, new AdManager.AdCallback() {
                    @Override
                    public void onComplete() {
                        Intent intent;
                        // The crop is stored first so every branch below can hand it on.
                        AppConfig.croppedBitmap = Utils.getInstant(Crop2Activity.this.getApplicationContext()).getScaledBitmap(Crop2Activity.this.cropView.getCroppedBitmap());
                        // Flags are checked in this order and the first one set wins. Only
                        // openEditor, returnResult and editInMainApp also copy the crop into
                        // editBitmap.
                        if (AppConfig.openEditor) {
                            AppConfig.editBitmap = AppConfig.croppedBitmap;
                            intent = new Intent(Crop2Activity.this.getApplicationContext(), Editor_Image.class);
                            Crop2Activity.this.startActivity(intent);
                        } else if (AppConfig.returnResult) {
                            AppConfig.editBitmap = AppConfig.croppedBitmap;
                            // No screen is started here; the caller is told through setResult and
                            // the static cropUpdated flag, and finish() below closes this screen.
                            AppConfig.cropUpdated = true;
                            Crop2Activity.this.setResult(-1);
                        } else {
                            if (AppConfig.editInMainApp) {
                                AppConfig.editBitmap = AppConfig.croppedBitmap;
                                intent = new Intent(Crop2Activity.this.getApplicationContext(), MainApp.class);
                            } else if (AppFlags.mainAppMode) {
                                intent = new Intent(Crop2Activity.this.getApplicationContext(), MainApp.class);
                            } else if (AppConfig.reopenMainApp) {
                                // This branch returns before finish(), so the crop screen stays
                                // under MainApp.
                                Intent mainIntent = new Intent(Crop2Activity.this.getApplicationContext(), MainApp.class);
                                Crop2Activity.this.startActivity(mainIntent);
                                return;
                            } else if (AppFlags.sizeMode) {
                                intent = new Intent(Crop2Activity.this.getApplicationContext(), SizeActivity.class);
                                // The size screen reads the crop from BitmapHolder instead of
                                // AppConfig.
                                BitmapHolder.bitmap = AppConfig.croppedBitmap;
                            } else if (AppConfig.openMainApp) {
                                intent = new Intent(Crop2Activity.this.getApplicationContext(), MainApp.class);
                            } else {
                                // With no flag set, nothing is started and the screen stays open.
                                return;
                            }
                            Crop2Activity.this.startActivity(intent);
                        }
                        // Reached after the editor, result and started-intent branches, closing
                        // this screen.
                        Crop2Activity.this.finish();
                    }
                });
            }
        });
        this.rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bitmap is null when loading failed, so there is nothing to turn.
                if (Crop2Activity.this.bitmap == null) {
                    return;
                }
                int widthEdit = Crop2Activity.this.bitmap.getWidth();
                int heightEdit = Crop2Activity.this.bitmap.getHeight();
                Matrix matrix1 = new Matrix();
                // While the crop view itself is unrotated (getRotation 0), each tap turns the
                // image another 90 degrees from its current state.
                matrix1.postRotate(Crop2Activity.this.cropView.getRotation() + 90.0f);
                Bitmap imgBitmap = Bitmap.createBitmap(Crop2Activity.this.bitmap, 0, 0, widthEdit, heightEdit, matrix1, true);
                Crop2Activity.this.bitmap = imgBitmap;
                // Unlike the first load, the turned bitmap goes to the view without
                // getScaledBitmap.
                Crop2Activity.this.cropView.setImageBitmap(imgBitmap);
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon follows the same interstitial-then-picker path as the system back
                // key.
                Crop2Activity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(128);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
