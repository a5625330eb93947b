package calranix.camera.blurcamera.Utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * State the screens share through static fields: the mode each Home tile sets, the bitmaps handed
 * from one editing step to the next, the content server's URLs and the ad config that
 * MainApplication fetches.
 */
public class Utils {
    // language and the content server
    public static String app_lang = "en";
    public static String base = "http://api.example/android/blurcamera/";
    public static String assetsUrl = base + "blur-bg/";
    public static String getcategory = base + "blur-bg/getcategory.php";
    public static String trendingfile = base + "blur-bg/trendingfile.php";
    public static String Template_base = base + "blur-bg/getcategory.php";
    public static String Bottom_Act_Api = base + "blur-bg/trendingfile.php";
    public static String Theme_Fragment = base + "blur-bg/trendingfile.php";
    public static String Get_Sticker = "http://sticker-host.example/android/blurcamera/sticker/service.php";
    public static String Get_Spiral_frame = "http://photoapp.example/android/blurcamera/spiral/service.php";

    // ad config (MainApplication.fetchData) and the native ad views it leaves
    public static String inter;
    public static String natives;
    public static String open;
    public static String issplash_show;
    public static String privacy_policy;
    public static String open_library;
    public static String save_native;
    public static String third_url_playlink;
    public static String third_url_show;
    public static boolean nativeload;
    public static boolean nativeloadd;
    public static boolean smallntv_ads;
    public static View custom;
    public static View customm;
    public static View smallnatyive;

    // the mode Home's tiles set
    public static boolean add_text;
    public static boolean autoblur1;
    public static boolean b6;
    public static boolean backgroundselect;
    public static boolean backrgound;
    public static boolean bg_save;
    public static boolean bggallery;
    public static boolean bgmain;
    public static boolean blure;
    public static boolean editor_bool;
    public static boolean exposuremain;
    public static boolean filtercheck;
    public static boolean fromNotification;
    public static boolean gallery;
    public static boolean greybitmap;
    public static boolean hd_bool;
    public static boolean horizpntalblur;
    public static boolean isGallery;
    public static boolean is_behind_text;
    public static boolean is_collage;
    public static boolean is_product_bg;
    public static boolean is_scrpp;
    public static boolean iscam;
    public static boolean isfirst_btn_click;
    public static boolean loading;
    public static boolean main;
    public static boolean mosaicbitmao;
    public static boolean myimg;
    public static boolean newimg;
    public static boolean piporblure;
    public static boolean positionn;
    public static boolean radialblur;
    public static boolean reset;
    public static boolean spiral_bool;

    // images handed from one step to the next
    public static Uri image;
    public static Uri urii;
    public static Bitmap b;
    public static Bitmap backgroundbm;
    public static String backimg;
    public static Bitmap bits;
    public static Bitmap bits2;
    public static Bitmap blurbit;
    public static Bitmap bmm;
    public static Bitmap bmmm;
    public static Bitmap cutbm;
    public static Bitmap defaultbm;
    public static Bitmap edit_bitmap;
    public static Bitmap foreground;
    public static Bitmap foregroundbm;
    public static String frontimg;
    public static Bitmap greybitmapmain;
    public static Bitmap mainbm;
    public static Bitmap maincrop;
    public static Bitmap mosaicbmmain;
    public static Bitmap original;
    public static Bitmap product_cut;
    public static Bitmap resetbm;
    public static Bitmap stickertemp;
    public static Bitmap temp;
    public static Bitmap temp1;
    public static String final_url;
    public static File displayurl;

    // backgrounds, templates and their pages
    public static String bgCat;
    public static String img1;
    public static String img2;
    public static String imgPath;
    public static String imgbgnmae;
    public static String imgtype = ""; // no background chosen yet: the editors compare it before any pick
    public static String itemnm;
    public static String stickerimg;
    public static ArrayList<String> imglistt = new ArrayList<>();
    public static ArrayList<com.facebook.ads.NativeAd> nativeadarray = new ArrayList<>();
    public static ArrayList<String> listitem = new ArrayList<>();
    public static int currpage;
    public static int mainid;
    public static int page;
    public static int totalpage;
    public static int position;
    public static int tabpos;

    // text and sizes
    public static String s1;
    public static String text;
    public static String typeface;
    public static int textColor;
    public static int textShdowOpacity;
    public static int textShdowcolo;
    public static int ff;
    public static int fono11;
    public static int width;
    public static int height;
    public static float density;

    private final Context context;

    private Utils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Utils getInstant(Context context) {
        return new Utils(context);
    }

    /**
     * Scales the bitmap down, keeping its aspect ratio, so that it fits the screen; a bitmap that
     * already fits is returned as it is.
     */
    public Bitmap getScaledBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float scale = Math.min((float) metrics.widthPixels / bitmap.getWidth(),
                (float) metrics.heightPixels / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * Decodes the image at about the given size, as a check that it can be read.
     *
     * @return the decoded bitmap, or null when the image can't be read
     */
    public static Bitmap checkIsImageValid(Context context, Uri uri, int width, int height) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (bounds.outWidth / (options.inSampleSize * 2) >= width
                    && bounds.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * @return the file path behind a content or file Uri, or null when it has none
     */
    public static String getRealPathFromURI(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    /**
     * Disables the view for a second, so that a double tap does not start a screen twice.
     */
    public static void preventTwoClick(final View view) {
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 1000);
    }

    /**
     * Promotes the app at third_url_playlink with the picture saved at displayurl; a tap on the
     * picture's button opens the link.
     */
    public static class MyDialogFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            ImageView picture = new ImageView(getActivity());
            picture.setAdjustViewBounds(true);
            picture.setImageBitmap(BitmapFactory.decodeFile(displayurl.getPath()));
            return new AlertDialog.Builder(getActivity())
                    .setView(picture)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(third_url_playlink))))
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
        }
    }
}
