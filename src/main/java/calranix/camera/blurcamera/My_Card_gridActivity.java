/*
 * Fills a grid with the files in the external "Blur Camera" folder, newest first. The folder
 * listing goes into the static imagePaths, which GalleryGridAdapter shows. Tapping a cell shows an
 * interstitial ad; its callback then stores the position in AppConfig, opens DisplayImage and
 * finishes this screen. Back, or the back button, shows a back-press ad, then either finishes or
 * restarts start_activity in a fresh task. DisplayImage receives the grid through a static field.
 */
package calranix.camera.blurcamera;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import lib.ads.dialog.fullscreen.FullScreenAdDialog;
import calranix.camera.blurcamera.statushd_video_adss.AdManager;
import calranix.camera.blurcamera.statushd_video_adss.nativeads.NativeAdLoader;

public class My_Card_gridActivity extends Activity {
    /**
     * Static, so the listing outlives this activity and other classes in the package can reach it.
     */
    static File[] imageFiles;
    static ArrayList<String> imagePaths = new ArrayList<>();
    TextView hintText;

    ImageView backButton;

    /**
     * When the folder is missing, neither field changes, so callers clear imagePaths first to get
     * an empty grid.
     */
    public void loadImageFiles()
    {
        File dir = new File(Environment.getExternalStorageDirectory()
                , "Blur Camera");
        if (dir.isDirectory()) {
            imageFiles = dir.listFiles();
            // listFiles returns null when the folder cannot be listed, and an empty array keeps
            // the sort and the loop below working.
            if (imageFiles == null) {
                imageFiles = new File[0];
            }
            // newest files first
            Arrays.sort(imageFiles, new Comparator() {
                @Override
                public int compare(Object object1, Object object2) {
                    // Larger lastModified values sort first. For times 2000 and 1000 this returns
                    // -1, so the file at 2000 comes first, and equal times keep their order.
                    if (((File)object1).lastModified() > ((File)object2).lastModified()) {
                        return -1;
                    } else if (((File) object1).lastModified() < ((File) object2).lastModified()){
                        return 1;
                    }
                    return 0;
                }
            });
            imagePaths = new ArrayList<String>();
            for (File imageFile : imageFiles) {
                imagePaths.add(imageFile.getAbsolutePath());
            }
        }
    }
    @Override
    public void onBackPressed() {


        // The navigation waits for the ad callback. startScreenOpen decides between finishing and
        // restarting start_activity with the task cleared.
        AdManager.getInstance().showBackPressAd(this, new AdManager.AdCallback() {
            @Override
            public void onComplete() {
                if (AppConfig.startScreenOpen) {
                    finish();
                } else {
                    Intent intent = new Intent(My_Card_gridActivity.this, start_activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_grid);


        NativeAdLoader nativeAdLoader=new NativeAdLoader();
        nativeAdLoader.loadNativeAd(this,(ViewGroup)findViewById(R.id.Admob_Native_Frame));

        String targetPath = Environment.getExternalStorageDirectory().getPath() + "/"+"Blur Camera"+"/";

        // Clearing first matters because imagePaths is static and loadImageFiles leaves it as is
        // when the folder is missing.
        imagePaths.clear();
        loadImageFiles();

        getResources().getString(R.string.app_name);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        hintText = (TextView)findViewById(R.id.textView2);
        hintText.setVisibility(View.GONE);

        final GridView gridView = (GridView) findViewById(R.id.gridView1);
        TextView title = (TextView)findViewById(R.id.textView11);
        start_activity.applyTypeface(title);

        gridView.setAdapter(new GalleryGridAdapter(this, imagePaths));

        // The grid is handed to DisplayImage through a static field.
        DisplayImage.gridView=gridView;
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                AdManager.getInstance().showInterstitialAd(My_Card_gridActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onComplete() {
                        Intent i = new Intent(getApplicationContext(), DisplayImage.class);
                        // The position is written to AppConfig before DisplayImage starts, so that
                        // screen can read it.
                        AppConfig.selectedPosition = position;
                        startActivity(i);
                        finish();
                    }
                });

            }
        });

        // show the full-screen ad dialog, if its image is present
        AppConfig.adImageFile = new File(Environment.getExternalStorageDirectory()+"/Android/data/"+getApplicationContext().getPackageName()+"/adsdata/full3.png");
        // Unlike the main screen, no once-only flag is checked here, so the dialog shows on every
        // creation while the gallery ad data, flag "1" and the image file are all present.
        if (AppConfig.galleryAdData != null && AppConfig.galleryAdFlag.equals("1")) {
            if (AppConfig.adImageFile.exists()) {
                try {
                    FragmentManager fm = getFragmentManager();
                    final FragmentTransaction ft = fm.beginTransaction();
                    final DialogFragment dialogFragment = new FullScreenAdDialog();
                    dialogFragment.show(ft, "txn_tag");
                }
                catch (Exception e)
                {}
            }
        }

        backButton = (ImageView) findViewById(R.id.back_main);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the button through the same ad-then-navigate path as the system back key.
                onBackPressed();
            }
        });
    }



    @Override
    protected void onResume() {
        super.onResume();

    }
}
