/*
 * Full-screen pager over the images listed in My_Card_gridActivity.imagePaths, opened at the index
 * stored in Utils.position. onCreate builds one zoomable PhotoView per path and decodes each
 * bitmap scaled down to about screen size. It hands those views to an ImagePagerAdapter. The page
 * count comes from Gallery_Adapter's static list, which the grid screen sets to the same paths, so
 * the two lists must match in length and order. The delete and share buttons are rebound on each
 * scroll callback to the current page's file. Deleting, like pressing back, reopens the grid and
 * finishes this activity.
 */
package calranix.camera.blurcamera.App_My_Allbum;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.Utils.Utils;

public class DisplayImage extends AppCompatActivity {
    /**
     * Static slot the grid screen fills with its GridView; nothing in this class reads it.
     */
    public static GridView grid;
    Context context;
    ImageView delete;
    Gallery_Adapter galleryAdapter;
    /**
     * Pages in the same order as imagePaths, so a page index is also a path index.
     */
    List<ImageView> images;
    PhotoView imageView;
    My_Card_gridActivity cardGridActivity;
    LinearLayout back_gallery;
    String applicationname;
    ImageView share_gallery;


    private boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.display_image);
        // 1 is SCREEN_ORIENTATION_PORTRAIT.
        setRequestedOrientation(1);
        TextView textView = (TextView) findViewById(R.id.textView1);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        this.context = getApplicationContext();
        this.context = this;
        // Only getCount is used here; it reads the static list the grid set, so the inflater this
        // constructor leaves null is never touched.
        Gallery_Adapter adapter = new Gallery_Adapter(this.context);
        this.images = new ArrayList();
        int i = 0;

        for(i=0;i<adapter.getCount();i++)
        {
            // One fresh PhotoView per path; CENTER_INSIDE shrinks large images to fit without
            // enlarging small ones.
            this.imageView = new PhotoView(this);
            this.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            this.images.add(this.imageView);
            Log.d("yttytytytytyt", "ytytyrt" + My_Card_gridActivity.imagePaths.size());
            String arg0 = My_Card_gridActivity.imagePaths.get(i);
            try
            {
                BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
                // Each image is decoded at most about the screen's size, halving until it fits.
                // decodeFile returns null for an unreadable file, leaving that page blank.
                bmpFactoryOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(arg0, bmpFactoryOptions);
                int maxSide = Math.max(getResources().getDisplayMetrics().widthPixels,
                        getResources().getDisplayMetrics().heightPixels);
                bmpFactoryOptions.inSampleSize = 1;
                // Example: a 4000x3000 photo on a 1080x2340 screen gives maxSide 2340; 4000/1
                // exceeds it, so inSampleSize becomes 2, and 4000/2 = 2000 ends the loop, decoding
                // about 2000x1500. If the bounds pass fails, outWidth and outHeight are -1 and the
                // loop is skipped.
                while (Math.max(bmpFactoryOptions.outWidth, bmpFactoryOptions.outHeight) / bmpFactoryOptions.inSampleSize > maxSide) {
                    bmpFactoryOptions.inSampleSize *= 2;
                }
                bmpFactoryOptions.inJustDecodeBounds = false;
                Bitmap bmp = BitmapFactory.decodeFile(arg0, bmpFactoryOptions);
                this.imageView.setImageBitmap(bmp);
            }
            catch (Exception | OutOfMemoryError e)
            {
                // Any error, even running out of memory, is only logged; the page stays in the
                // list with no image, so indices stay aligned with imagePaths.
                e.printStackTrace();
            }
            this.applicationname = getResources().getString(R.string.app_name);
            this.back_gallery = (LinearLayout) findViewById(R.id.back);
            this.back_gallery.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    // Goes through this activity's onBackPressed, which reopens the grid.
                    onBackPressed();
                }
            });
        }

         viewpager = (ViewPager) findViewById(R.id.displayimage);
            ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(this.images);
            viewpager.setAdapter(pagerAdapter);
            // The grid's click handler sets Utils.position before it starts this activity.
            viewpager.setCurrentItem(Utils.position);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The buttons are rebound on every scroll callback with the position ViewPager
                // reports, which is the leftmost visible page while dragging; a tap acts on
                // whichever page last reported.
                final int position1 = position;
                ImageView deleteicon = findViewById(R.id.delete_icon);
                deleteicon.setOnClickListener(new View.OnClickListener() {
                    // The file is fixed when this listener is created, not when it is tapped.
                    File fdelete = new File(My_Card_gridActivity.imagePaths.get(position).toString());
                    @Override
                    public void onClick(View v)
                    {
                        final Dialog dialog = new Dialog(DisplayImage.this);
                        dialog.setContentView(R.layout.deletedialog);
                        dialog.show();
                        TextView dia_message=dialog.findViewById(R.id.diaa);
                        TextView  dia_yes=dialog.findViewById(R.id.yess);
                        dia_yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only an existing file is deleted; its MediaStore row is then
                                // removed by matching the _data path, and the grid restarts so it
                                // rescans the folder. A missing file only shows a toast and leaves
                                // the dialog open.
                                if (fdelete.exists()) {
                                    dialog.dismiss();
                                    fdelete.delete();
                                    context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{fdelete.getPath()});
                                    Intent i = new Intent(DisplayImage.this, My_Card_gridActivity.class);
                                    startActivity(i);
                                    finish();
                                } else {
                                    Toast.makeText(getApplicationContext(), "file not Deleted ", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        TextView  dia_no=dialog.findViewById(R.id.noo);
                        dia_no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                });
                share_gallery =  findViewById(R.id.share_icon);
                share_gallery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String appName = getResources().getString(R.string.app_name);
                        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, appName);
                        Uri uri = Uri.fromFile(new File(My_Card_gridActivity.imagePaths.get(position1)));
                        sharingIntent.setType("image/jpg");
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        // The chooser asks the user to pick the receiving app each time.
                        startActivity(Intent.createChooser(sharingIntent, "Share Image"));
                    }
                });
            }
            @Override
            public void onPageSelected(int position) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


    }
    ViewPager viewpager;
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, My_Card_gridActivity.class));
        finish();
    }
}
