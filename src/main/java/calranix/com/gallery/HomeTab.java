/*
 * Hosts the gallery as two tabs in a ViewPager, PHOTO and ALBUM, shows an interstitial and a
 * banner through AdmodoHandler, and handles what comes back from UCrop. A photo tab starts the
 * crop; onActivityResult catches REQUEST_CROP, decodes the fixed crop file into the shared
 * Utils.bits and opens Make_Me_Blur_Activity. The pager adapter and the pager are also published
 * in static Universal fields for use elsewhere. Back clears the shared Utils selection lists and
 * returns to HomeActivity.
 */
package calranix.com.gallery;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.yalantis.ucrop.UCrop;

import java.io.File;

import calranix.camera.blurcamera.AdmodoHandler;
import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.Activity.HomeActivity;
import calranix.com.pipandblure.Make_Me_Blur_Activity;

import static android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

public class HomeTab extends FragmentActivity {

    RippleView btnBack;
    boolean isClicked;
    TextView t1, imgCount, tv;
    int length;
    ProgressDialog pd;
    int screenwidth, screenheight;
    String imgpath;
    TabLayout tabs;
    ViewPager viewPager;
    /**
     * The title order matches getItem, where position 0 is the photo tab and position 1 is the
     * album tab.
     */
    CharSequence Titles[] = {"PHOTO", "ALBUM"};
    boolean doScale = false;
    int cnt = 0;
    String intrestialid;
    AdmodoHandler handler;
    LinearLayout llayout;
    public static String[] sagar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hometab);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        t1 = (TextView) findViewById(R.id.txt1);
        Typeface tf = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf");
        intrestialid = getResources().getString(R.string.interestial_add);
        // The interstitial is requested and the banner shown before the tabs are built.
        handler = new AdmodoHandler(intrestialid,this,HomeTab.this);
        handler.requestIntrestial_handler(HomeTab.this);
        handler.show_banner();
        // The loaded typeface is shared through Utils.tf as well as being applied to the title
        // text.
        Utils.tf = tf;
        t1.setTypeface(tf);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        tabs = (TabLayout) findViewById(R.id.sliding_tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter and the pager are stored in static Universal fields, so other code can reach
        // this pager after onCreate.
        Universal.fadt = new TabPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(Universal.fadt);
        Universal.vobj = viewPager;
        tabs.setupWithViewPager(viewPager);
        btnBack = (RippleView) findViewById(R.id.btn_back);
        // Back is triggered only after the ripple animation completes, not at the moment of the
        // tap.
        btnBack.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(final RippleView rippleView) {
                HomeTab.this.onBackPressed();

            }
        });
    }

    /**
     * Looks up the MediaStore content URI for a file by its absolute path. If no row matches, it
     * inserts a row when the file exists, and it returns null when the file does not exist.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        // A null cursor and an empty result both go to the else branch, and any cursor opened is
        // closed before returning.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = EXTERNAL_CONTENT_URI;
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Uses the horizontal physical dpi over the 160 baseline rather than the logical density. For
     * example, xdpi 320 turns 8 dp into 16 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * Fixed at two pages, so getItem only ever receives positions 0 and 1.
         */
        final int PAGE_COUNT = 2;
        Context context;

        public TabPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return Titles[position];
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    // Passing the activity lets newInstance compute the shared cell width from
                    // this activity's display metrics.
                    fragment = Fragmentphoto.newInstance(position, HomeTab.this);
                    break;
                case 1:
                    fragment = FragementAlbum.newInstance(position, HomeTab.this);
                    break;
            }
            return fragment;
        }
    }

    /**
     * Only crop results are handled; every other request code is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        if (requestCode == UCrop.REQUEST_CROP) {
            handleCropResult(result);
        }
    }

    /**
     * A null result finishes the activity. A non-null output URI loads the fixed crop file, opens
     * the blur screen and closes this one.
     */
    private void handleCropResult(@NonNull Intent result) {

        if (result != null) {
            final Uri resultUri = UCrop.getOutput(result);


            if (resultUri != null) {
                // Reads the same SampleCropImage.png that Fragmentphoto.startCropActivity gives
                // UCrop as the destination, so the two paths must stay the same.
                Utils.bits = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/SampleCropImage.png");
                Intent in = new Intent(getApplicationContext(), Make_Me_Blur_Activity.class);
                startActivity(in);
                finish();


            }
        } else {
            finish();

        }
    }

    @Override
    public void onBackPressed() {
        // The super call runs first. The shared selection lists in Utils are then cleared so the
        // next gallery visit starts empty.
        super.onBackPressed();
        try {
            Utils.myUri.clear();
            Utils.selectedImagesUri.clear();
            Utils.createImageList.clear();
            Utils.imageUri.clear();
            Intent start_intent = new Intent(this, HomeActivity.class);
            // CLEAR_TOP reuses a HomeActivity already in the task and removes the activities above
            // it; if anything in the block throws, this screen still finishes.
            start_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(start_intent);
            finish();
        } catch (Exception e) {
            finish();
        }
    }
}
