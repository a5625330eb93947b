/*
 * Shows the image held in Utils.image in a free-form crop view and lets the user turn it in
 * quarter turns. On save, it writes the cropped result into shared static Utils fields before
 * moving to the next screen. Loading resolves the image to a file path and decodes it. Images with
 * both sides at least 1024 are halved, the EXIF orientation is applied, and the result is scaled
 * by Utils for display. Static Utils flags, which must be set before this screen opens, pick the
 * save destination. Back returns to the home screen or the image picker.
 */
package calranix.camera.blurcamera.App_Crop;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.isseiaoki.simplecropview.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;

import calranix.camera.blurcamera.Activity.HomeActivity;
import calranix.camera.blurcamera.Activity.LoadingActivity;
import calranix.camera.blurcamera.App_Image_Picker.Image_Picker_Activity;
import calranix.camera.blurcamera.App_Product_Bg_Changer.Product_bg_remove_Activity;
import calranix.camera.blurcamera.App_Spiral.Spiral_Editor_Act;
import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.Utils.Utils;

public class CropActivity extends AppCompatActivity {

    LinearLayout backdone;

    CropImageView mImageView;
    ImageView rotate;
    LinearLayout skipe;

    /**
     * Working bitmap after resizing and EXIF rotation; the rotate button replaces it, while saving
     * reads the crop from the view instead.
     */
    Bitmap bmp;


    /**
     * Screen width and height in pixels, read once in onCreate.
     */
    int screenWidth;

    int screenHeight;


    /**
     * Copied from the "isFromMain" intent extra, false when absent.
     */
    Boolean ismain = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        // Locks the screen to portrait, so the crop view is never rebuilt for landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        backdone = findViewById(R.id.btnback);
        rotate = findViewById(R.id.rotate);
        skipe = findViewById(R.id.save);
        mImageView = findViewById(R.id.cropImageView);

        // The theme choice is read from the "isDarkMode" key of "theme_pref", false by default. In
        // dark mode, the crop handles and guides get a fixed color.
        final SharedPreferences sharedPreferences = getSharedPreferences("theme_pref", Context.MODE_PRIVATE);
        boolean isDarkModeOn = sharedPreferences.getBoolean("isDarkMode", false);
        if (isDarkModeOn) {
            mImageView.setHandleColor(getResources().getColor(R.color.crop_static));
            mImageView.setGuideColor(getResources().getColor(R.color.crop_static));
            // setDefaultNightMode applies to the whole app, not only this screen.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

            if (Utils.blure) {
                mImageView.setCropMode(CropImageView.CropMode.FREE);
            }
            else {
            mImageView.setCropMode(CropImageView.CropMode.FREE);
        }

        DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;


        ismain = getIntent().getBooleanExtra("isFromMain",false);

        try {
            // If the path cannot be resolved, nothing is shown and bmp stays null, which makes the
            // rotate button return early.
            String Get_path = Utils.getRealPathFromURI(Utils.image, CropActivity.this);

            if (Get_path != null) {
                Uri uri = Uri.parse("file://" + Get_path);

                if (uri != null) {

                    try {
                        String path_main = uri.toString();

                        // Stays 0 when EXIF cannot be read, which matches no case below, so no
                        // rotation is applied.
                        int orientation = 0;
                        ExifInterface exif = null;
                        try {
                            exif = new ExifInterface(Get_path);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // If decoding returns null, the size check throws, the inner catch logs it
                        // and the view stays empty.
                        bmp = BitmapFactory.decodeFile(Get_path);

                        // Halve large images before showing them
                        if (bmp.getWidth() >= 1024 && bmp.getHeight() >= 1024) {


                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            // Both sides must reach 1024, so 3000x2000 is fitted into 1500x1000
                            // and comes out 1500x1000, while 3000x900 is kept as is.
                            bmp = resize(bmp, (bmp.getWidth() / 2), (bmp.getHeight() / 2));

                        }

                        if (exif != null) {
                            // Falls back to 1, the normal orientation, when the tag is absent.
                            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);


                        }

                        // Only the three rotation values are handled; mirrored orientations and
                        // any other value leave the bitmap as decoded.
                        switch(orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                bmp = rotateBitmap(bmp, 90);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                bmp = rotateBitmap(bmp, 180);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                bmp = rotateBitmap(bmp, 270);
                                break;
                        }

                        // The view gets a scaled copy from Utils, while bmp keeps the unscaled
                        // bitmap that the rotate button works on.
                        mImageView.setImageBitmap(Utils.getInstant(getApplicationContext()).getScaledBitmap(bmp));


                    } catch (Error | Exception e) {

                        e.printStackTrace();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        skipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.preventTwoClick(view);


                // bits and bits2 point to the same bitmap. product_cut comes from a second
                // getCroppedBitmap call, so it is a separate bitmap.
                Utils.bits = Utils.getInstant(getApplicationContext()).getScaledBitmap(mImageView.getCroppedBitmap());
                Utils.bits2 = Utils.bits;
                Utils.product_cut = Utils.getInstant(getApplicationContext()).getScaledBitmap(mImageView.getCroppedBitmap());


                // When Utils.main is set, the click only stores the bitmaps and the screen stays
                // open.
                if (!Utils.main) {
                    // The flags are tested in this order and the first true one wins. For example,
                    // with both bgmain and blure set, only the bgmain branch runs.
                    if (Utils.newimg) {

                        // Returns RESULT_OK to the calling screen, which reads the crop from
                        // Utils.maincrop.
                        Utils.maincrop = Utils.bits;
                        Utils.bggallery = true;
                        CropActivity.this.setResult(RESULT_OK);
                        CropActivity.this.finish();

                    } else if (Utils.bgmain) {
                        Utils.maincrop = Utils.bits;
                        Intent intent = new Intent(getApplicationContext(), LoadingActivity.class);
                        startActivity(intent);
                        CropActivity.this.finish();
                    } else if (Utils.blure) {
                        Intent intent = new Intent(getApplicationContext(), LoadingActivity.class);
                        startActivity(intent);
                        CropActivity.this.finish();
                    } else if (Utils.exposuremain) {
                        Intent intent = new Intent(getApplicationContext(), LoadingActivity.class);
                        startActivity(intent);
                        CropActivity.this.finish();
                    } else if (Utils.backrgound) {
                        Intent intent = new Intent(getApplicationContext(), LoadingActivity.class);
                        startActivity(intent);
                        CropActivity.this.finish();
                    } else if (Utils.spiral_bool) {
                        Intent intent = new Intent(getApplicationContext(), Spiral_Editor_Act.class);
                        startActivity(intent);
                        CropActivity.this.finish();
                    } else if (Utils.is_product_bg) {
                        Intent intent = new Intent(getApplicationContext(), Product_bg_remove_Activity.class);
                        // product_cut is cropped again right before the product background screen
                        // opens.
                        Utils.product_cut = Utils.getInstant(getApplicationContext()).getScaledBitmap(mImageView.getCroppedBitmap());
                        startActivity(intent);
                        CropActivity.this.finish();
                    }
                    else if (Utils.is_behind_text){
                        Intent intent = new Intent(CropActivity.this, LoadingActivity.class);
                        startActivity(intent);
                        CropActivity.this.finish();
                    }

                    else {
                        // Reached when no known flag is set; the screen stays open.
                        Toast.makeText(CropActivity.this, "Something Went Wrong...", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });


        rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // bmp is null when loading failed, and there is nothing to rotate.
                if (bmp == null) {
                    return;
                }
                int w = bmp.getWidth();
                int h = bmp.getHeight();


                Matrix mtx = new Matrix();
                // Adds 90 degrees to the view's own rotation property. With the view unrotated,
                // each tap turns bmp a quarter turn clockwise.
                mtx.postRotate(90 + mImageView.getRotation());
                // Rotating Bitmap
                Bitmap rotatedBMP = Bitmap.createBitmap(bmp, 0, 0, w, h, mtx, true);


                bmp = rotatedBMP;


                // The rotated bitmap goes to the view without the Utils scaling used on first
                // load.
                mImageView.setImageBitmap(bmp);

            }
        });


        backdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.preventTwoClick(view);
                onBackPressed();
            }
        });


    }


    /**
     * Returns a rotated copy and recycles the input, so callers must stop using the old reference.
     * If the rotation runs out of memory, the input comes back unrotated and still usable.
     */
    public static Bitmap rotateBitmap(Bitmap new_bitmap, int degrees)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        try{
            Bitmap rotated_bitmap = Bitmap.createBitmap(new_bitmap, 0, 0, new_bitmap.getWidth(), new_bitmap.getHeight(), matrix, true);
            new_bitmap.recycle();
            return rotated_bitmap;
        }
        catch (OutOfMemoryError err) {
            err.printStackTrace();
        }
        return new_bitmap;
    }
    /**
     * Fits the image inside maxWidth by maxHeight and keeps its aspect ratio. For example,
     * 1000x500 into 800x800 gives a ratio of 2.0 against 1.0, so the height becomes 800/2 = 400,
     * giving 800x400. A size of 500x1000 gives 400x800. A limit of zero or less returns the input
     * unchanged.
     */
    private static Bitmap resize(Bitmap image, int maxWidth, int maxHeight) {
        if (maxHeight > 0 && maxWidth > 0) {
            int width = image.getWidth();
            int height = image.getHeight();
            float ratioBitmap = (float) width / (float) height;
            float ratioMax = (float) maxWidth / (float) maxHeight;

            int finalWidth = maxWidth;
            int finalHeight = maxHeight;
            if (ratioMax > ratioBitmap) {
                finalWidth = (int) ((float)maxHeight * ratioBitmap);
            } else {
                finalHeight = (int) ((float)maxWidth / ratioBitmap);
            }
            image = Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true);
            return image;
        } else {
            return image;
        }
    }

    /**
     * True only when an active network exists and reports that it is connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Sets the locale on this activity's resource configuration; it affects resources loaded after
     * the call.
     */
    public void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    /**
     * Coming from the camera, the back button clears back to the home screen. Otherwise it reopens
     * the image picker, and in both cases this screen finishes.
     */
    @Override
    public void onBackPressed() {
          if (Utils.iscam) {

              Intent iis = new Intent(getApplicationContext(), HomeActivity.class);
              iis.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
              startActivity(iis);
              finish();
          } else {
              getintentname();


          }
    }

    /**
     * NEW_TASK with CLEAR_TOP reuses an existing picker instance and clears the screens above it.
     */
    public void getintentname() {

        Intent iis = new Intent(getApplicationContext(), Image_Picker_Activity.class);
        iis.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(iis);
        finish();

    }

    @Override
    protected void onDestroy() {
        // Clears the keep-screen-on window flag before the activity is torn down.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }
}
