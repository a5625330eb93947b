/*
 * Shows the images of one album in a three-column grid and sends a chosen image through cropping
 * into the blur screen. The album comes from the shared Utils.imageUri list, selected by the
 * "bucketid" intent extra, and RecyclerAlbumGridAdapter fills the grid. cropimage starts UCrop
 * with a fixed output file; when the crop returns, handleCropResult decodes that file into
 * Utils.bits, opens Make_Me_Blur_Activity and closes this screen. Leaving through the back button
 * writes the album's count of selected images back into the shared list.
 */
package calranix.com.gallery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

import calranix.camera.blurcamera.R;
import calranix.com.pipandblure.Make_Me_Blur_Activity;

public class DisplayAlbumActivity extends Activity {

    RecyclerView recycView;
    RippleView btnBack;
    Context mContext;

    RecyclerAlbumGridAdapter adapter;

    RecyclerView.LayoutManager gridmanager;
    ArrayList<AlbumImages> data = new ArrayList<AlbumImages>();
    ProgressDialog pd;

    /**
     * bucketid comes from the intent extra and defaults to 0; it is passed to the adapter and also
     * used as an index into Utils.imageUri.
     */
    int bucketid, screenwidth, screenheight;
    int length;

    /**
     * Position of the matching album in Utils.imageUri; it stays 0 when findByID finds no match,
     * and onResume checks this index.
     */
    int bucketPos = 0;


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.lay_grid_album);

        mContext = this;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ((TextView) findViewById(R.id.tvHeader)).setTypeface(Utils.tf);

        recycView = (RecyclerView) findViewById(R.id.recycler_view);

        gridmanager = new GridLayoutManager(mContext, 3);

        recycView.setLayoutManager(gridmanager);

        bucketid = getIntent().getIntExtra("bucketid", 0);


        findByID();

    }


    /**
     * Entry point that sends the given image through the crop flow.
     */
    public void cropimage(Uri imguri) {
        startCropActivity(imguri);
    }
    private void startCropActivity(Uri uri) {
        String destinationFileName = "SampleCropImage";
        destinationFileName += ".jpg";

        // The crop output always goes to SampleCropImage.jpg in the external storage root, and
        // handleCropResult reads that same path, so both names must stay in step.
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), destinationFileName)));
        System.out.println("path::"+uri);
        System.out.println("path::"+uCrop);

        // UCrop is started for a result, which comes back through onActivityResult.
        uCrop.start(DisplayAlbumActivity.this);
    }

    /**
     * Sets the crop to keep the source image's aspect ratio and returns the configured builder.
     */
    private UCrop basisConfig(UCrop uCrop) {

        uCrop = uCrop.useSourceImageAspectRatio();
        return uCrop;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 69 is the request code used by UCrop
        if (requestCode == 69) {
            handleCropResult(data);
        }
    }

    /**
     * A null intent closes the screen, but a non-null intent with no output Uri leaves the user
     * here.
     */
    private void handleCropResult(Intent result) {

        if (result != null) {
            final Uri resultUri = UCrop.getOutput(result);

            if (resultUri != null) {

                Bitmap bitimage;
                // Decodes the fixed output path rather than resultUri; Utils.bits passes the
                // bitmap to the blur screen.
                bitimage = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/SampleCropImage.jpg");
                Utils.bits = bitimage;

                Intent in = new Intent(getApplicationContext(), Make_Me_Blur_Activity.class);
                startActivity(in);
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Sets JPEG compression on the crop options and returns the configured builder.
     */
    private UCrop advancedConfig(UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        uCrop = uCrop.withOptions(options);
        return uCrop;
    }


    private void findByID() {

        // A linear search keeps the first album whose id equals bucketid.
        for (int i = 0; i < Utils.imageUri.size(); i++) {
            if (Utils.imageUri.get(i).bucketid.equals(bucketid)) {
                bucketPos = i;
                break;
            }
        }

        adapter = new RecyclerAlbumGridAdapter(mContext, bucketid);
        recycView.setAdapter(adapter);

        btnBack = (RippleView) findViewById(R.id.btnBack);


        btnBack.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Counts images in the album at index bucketid whose imgPos is 0 or more; for
                // example, positions -1, 0 and 2 give a count of 2.
                int onCount = Utils.imageUri.get(bucketid).imgUri.size();
                int selectCount = 0;

                for (int k = 0; k < onCount; k++) {
                    int pos = Utils.imageUri.get(bucketid).imgUri.get(k).imgPos;
                    if (pos >= 0) {
                        selectCount++;
                    }
                }
                Utils.imageUri.get(bucketid).count = selectCount;
                DisplayAlbumActivity.this.finish();
            }
        });


    }

    int cnt = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // Returns to the home screen when the album list is no longer available
        try {
            // The lookup throws if the shared list no longer has an entry at bucketPos (for
            // example, it is empty); the catch then restarts HomeTab with CLEAR_TOP and NEW_TASK.
            String bktid = Utils.imageUri.get(bucketPos).bucketid;

        } catch (Exception e) {
            Intent in = new Intent(this, HomeTab.class);
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(in);
        }
    }

    HomeTab hm;

    @Override
    public void onBackPressed() {
        // Closes without recounting selections, unlike btnBack.
        DisplayAlbumActivity.this.finish();
    }


    /**
     * Performs the same recount and close as the btnBack ripple listener.
     */
    View.OnClickListener onclickback = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int onCount = Utils.imageUri.get(bucketid).imgUri.size();
            int selectCount = 0;

            for (int k = 0; k < onCount; k++) {
                int pos = Utils.imageUri.get(bucketid).imgUri.get(k).imgPos;
                if (pos >= 0) {
                    selectCount++;
                }
            }
            Utils.imageUri.get(bucketid).count = selectCount;
            DisplayAlbumActivity.this.finish();
        }
    };


    View.OnClickListener onclicknext = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Goes through onBackPressed, so it only closes the screen.
            DisplayAlbumActivity.this.onBackPressed();
        }
    };

    @Override
    protected void onDestroy() {
        // Removes the keep-screen-on flag that onCreate added.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

}
