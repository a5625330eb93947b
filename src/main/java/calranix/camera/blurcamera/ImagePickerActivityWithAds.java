/*
 * Lets the user browse device photos by folder and pick images, with ads woven into the flow. A
 * background task reads the media store into an ordered map of folder name to file uris that fills
 * a folder list. Opening a folder shows its images in a two-column staggered grid through
 * AdsImageAdapter, with null entries inserted every fifth position when a network is up. A tap on
 * a valid image toggles it in selectedImages and then calls openCrop, which shows an interstitial
 * and, if anything is selected, hands the tapped uri and its decoded bitmap to Crop2Activity
 * through AppState. A done button returns the selection as the result, back leaves the image grid
 * before closing, and onResume hides the banner when the "isAdsDisabled" preference is set.
 */
package calranix.camera.blurcamera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import calranix.camera.blurcamera.App_Image_Picker.GalleryFolderAdapter;
import calranix.camera.blurcamera.App_Image_Picker.SpacesItemDecorationLinear;
import calranix.camera.blurcamera.adapter.SelectedPhotosAdapter;
import calranix.camera.blurcamera.statushd_video_adss.AdManager;
import calranix.camera.blurcamera.Utils.Utils;

/**
 * Acts as SelectedPhotosAdapter.Picker and is passed as the picker to the selected strip, the
 * folder adapter and each image adapter.
 */
public class ImagePickerActivityWithAds extends AppCompatActivity implements SelectedPhotosAdapter.Picker {
    public RecyclerView imageRecycler;
    public GalleryFolderAdapter folderAdapter;
    public AdsImageAdapter imageAdapter;
    public LinearLayout loadProgressLayout;

    /**
     * Upper limit on selections, replaced by the "max" extra when the intent has extras; a missing
     * "max" gives 0, which blocks every addImage.
     */
    private int maxCount = 1;
    int itemSpacing;
    TextView loadingText;
    public TextView messageText;
    /**
     * Read in onResume, so it must be assigned in onCreate, which always runs first.
     */
    SharedPreferences prefs;
    public RecyclerView folderRecycler;

    private TextView emptyText;

    private LinearLayout footerLayout;
    RelativeLayout bannerContainer;

    /**
     * Chosen uris in tap order, shared with the selected strip and put in the result and crop
     * bundles.
     */
    ArrayList<Uri> selectedImages;
    private SelectedPhotosAdapter selectedAdapter;
    private RecyclerView selectedRecycler;
    private TextView countText;

    /**
     * True only when an active network reports itself connected. loadImages and the folder click
     * both check it before adding null entries.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @SuppressLint("WrongConstant")
    private void setupSelectedRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedRecycler.setLayoutManager(layoutManager);
        selectedRecycler.addItemDecoration(new SpacesItemDecorationLinear(itemSpacing, 1));
        selectedRecycler.setHasFixedSize(true);
        this.selectedAdapter = new SelectedPhotosAdapter(this);
        this.selectedAdapter.setImages(selectedImages);
        selectedRecycler.setAdapter(selectedAdapter);
    }

    private void updateCountText() {
        // Shows chosen count over limit, for example "1/4".
        countText.setText(selectedImages.size() + "/" + maxCount);
    }

    @SuppressLint({"ResourceAsColor", "WrongConstant"})
    public void addImage(Uri uri) {

        // At maxCount further uris are dropped silently, so a full selection ignores new picks.
        if (selectedImages.size() == maxCount)
            return;
        selectedImages.add(uri);
        emptyText.setVisibility(View.GONE);
        footerLayout.setVisibility(View.VISIBLE);
        selectedAdapter.setImages(selectedImages);
        // Scrolls the strip to its last item, at index count minus one.
        selectedRecycler.smoothScrollToPosition(selectedAdapter.getItemCount()-1);
        updateCountText();

    }

    @SuppressLint("WrongConstant")
    public void removeImage(Uri uri) {
        // Removes the first equal uri. When the list empties, the footer hides and the empty hint
        // returns, and the grid adapter is refreshed.
        selectedImages.remove(uri);
        selectedAdapter.setImages(selectedImages);
        if (selectedImages.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.GONE);
        }

        imageAdapter.notifyDataSetChanged();
        updateCountText();
    }

    public boolean isSelected(Uri uri) {
        return selectedImages.contains(uri);
    }


    public LinkedHashMap loadImages(Context context) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        Cursor query = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "bucket_display_name"}, "mime_type IN(?,?)", new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension("png"), MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg")}, "title DESC");
        if (query != null && query.getCount() > 0) {
            while (query.moveToNext()) {
                // A row that throws is skipped without ending the scan.
                try {
                    String string = query.getString(query.getColumnIndex("_data"));
                    String string2 = query.getString(query.getColumnIndex("bucket_display_name"));
                    if (linkedHashMap.containsKey(string2)) {
                        ((List) linkedHashMap.get(string2)).add(Uri.parse("file://" + string));
                    } else {
                        ArrayList arrayList = new ArrayList();
                        arrayList.add(Uri.parse("file://" + string));
                        // When a network is up and exactly two folders exist, a "null" key with a
                        // null value is put before the third folder; A, B and then C give A, B,
                        // "null", C. This can happen only once per call.
                        if (isNetworkAvailable()) {
                            if (linkedHashMap.size() == 2) {
                                linkedHashMap.put("null", null);

                                linkedHashMap.put(string2, arrayList);
                            }
                        }
                        linkedHashMap.put(string2, arrayList);

                    }
                } catch (Error | Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The cursor is closed in both the empty and non-empty cases.
        if (query != null)
            query.close();
        return linkedHashMap;
    }

    @SuppressLint("WrongConstant")
    public boolean isFolderGridHidden() {
        return View.GONE == folderRecycler.getVisibility();
    }

    /**
     * The interstitial is shown first and every check runs in its callback. If the selection is
     * empty, for example after a tap that removed the only pick, a toast appears and the screen
     * stays open. Otherwise the uri and a full-size decode of its path go to AppState,
     * Crop2Activity gets the selection under "imageUriArr", and this screen closes.
     */
    @SuppressLint("WrongConstant")
    public void openCrop(final Uri uri) {
        AdManager.getInstance().showInterstitial(ImagePickerActivityWithAds.this, new AdManager.AdCallback() {
            @Override
            public void onComplete() {

                if (selectedImages.size() == 0) {
                    String min_count = getResources().getString(R.string.min_count_msg);
                    String images = getResources().getString(R.string.images);
                    Toast.makeText(ImagePickerActivityWithAds.this, min_count + " 1 " + images, Toast.LENGTH_SHORT).show();
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("imageUriArr", selectedImages);
                AppState.selectedUri = uri;
                AppState.selectedBitmap = BitmapFactory.decodeFile(uri.getPath());
                Intent intent = new Intent(getApplicationContext(), Crop2Activity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });
    }


    @SuppressLint("WrongConstant")
    public void showFolders() {
        imageRecycler.setVisibility(View.GONE);
        folderRecycler.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        AdManager.getInstance().showBackInterstitial(ImagePickerActivityWithAds.this, new AdManager.AdCallback() {
            @Override
            public void onComplete() {
                if (isFolderGridHidden())
                    showFolders();
                else
                    ImagePickerActivityWithAds.this.finish();
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_picker);

        this.selectedImages = new ArrayList<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getInt gives 0 when "max" is absent.
            maxCount = extras.getInt("max");
        }

        itemSpacing = (int) getResources().getDimension(R.dimen.margin3dp);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        bannerContainer = findViewById(R.id.bannerAdContainer);

        loadingText = findViewById(R.id.txt_loading);
        emptyText = findViewById(R.id.selected_photos_empty);
        footerLayout = findViewById(R.id.lay_footer);
        countText = findViewById(R.id.txt_count);

        ((TextView) findViewById(R.id.txt)).setText(getResources().getString(R.string.pic_images));
        ((TextView) findViewById(R.id.txt_img)).setText(getResources().getString(R.string.txt_count) + " " + maxCount + " " + getResources().getString(R.string.images));

        // Runs after countText and selectedImages are both set, without any exception guard.
        updateCountText();

        selectedRecycler = findViewById(R.id.rc_selected_photos);
        setupSelectedRecycler();

        findViewById(R.id.layout_done).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            public void onClick(View view) {
                // Done with no picks shows a toast and stays on this screen.
                if (selectedImages.size() == 0) {
                    String min_count = getResources().getString(R.string.min_count_msg);
                    String images = getResources().getString(R.string.images);
                    Toast.makeText(ImagePickerActivityWithAds.this, min_count + " 1 " + images, Toast.LENGTH_SHORT).show();
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("imageUriArr", selectedImages);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                // -1 is Activity.RESULT_OK; the selection goes back under "imageUriArr".
                ImagePickerActivityWithAds.this.setResult(-1, intent);
                ImagePickerActivityWithAds.this.finish();
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ImagePickerActivityWithAds.this.onBackPressed();
            }
        });
        // The image grid gets its layout manager and adapter only when a folder is opened.
        imageRecycler = findViewById(R.id.image_recyclerView);
        folderRecycler = findViewById(R.id.folder_grid);
        folderRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

        // Started before loadProgressLayout and messageText are assigned. onPostExecute runs on
        // the main thread only after onCreate returns, so both are set by then.
        new LoadFoldersAdsTask().execute(""); // with ads
        loadProgressLayout = findViewById(R.id.lay_loadprogress);
        messageText = findViewById(R.id.tv_msg);

    }

    //Ads Enable
    public class LoadFoldersAdsTask extends AsyncTask<String, Void, Void> {
        private HashMap<String, List<Uri>> folderMap;

        @Override
        @SuppressLint("WrongConstant")
        public void onPreExecute() {

        }

        @Override
        public Void doInBackground(String... strArr) {
            // Both branches make the same loadImages call, and its ordered map goes into the
            // HashMap-typed field. If loading throws, folderAdapter keeps its old value.
            try {
                LinkedHashSet linkedHashSet = new LinkedHashSet();
                new ArrayList();
                new ArrayList();
                folderMap = new HashMap<>();

                if (Build.VERSION.SDK_INT > 29) {
                    folderMap = loadImages(ImagePickerActivityWithAds.this);
                } else {
                    folderMap = loadImages(ImagePickerActivityWithAds.this);
                }
                folderAdapter = new GalleryFolderAdapter(ImagePickerActivityWithAds.this, folderMap, ImagePickerActivityWithAds.this);
            } catch (Error | Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPostExecute(Void void2) {
            // When no adapter was built, nothing is installed and no message is shown.
            if (folderAdapter != null) {
                if (folderAdapter != null) {
                    folderRecycler.setAdapter(folderAdapter);
                } else {
                    messageText.setVisibility(View.VISIBLE);
                }

                folderAdapter.setListner(new GalleryFolderAdapter.OnItemClickListener() {
                    public void onImageClick(int i) {


                        // Each opened folder gets a fresh two-column vertical staggered layout.
                        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                        imageRecycler.setHasFixedSize(true);
                        imageRecycler.setLayoutManager(staggeredGridLayoutManager);
                        final List list = (List) folderAdapter.getItem(i);
                        // Inserts nulls into the list from getItem at every fifth index, testing
                        // against the growing size. With 7 images: a null at 0 makes 8 entries, a
                        // null at 5 makes 9, and 10 stops the loop, leaving nulls at 0 and 5. An
                        // empty list still gets one null.
                        if (isNetworkAvailable()) {
                            for (int i5 = 0; i5 <= list.size(); i5 += 5) {
                                list.add(i5, null);
                            }
                        }
                        imageAdapter = new AdsImageAdapter(ImagePickerActivityWithAds.this, ImagePickerActivityWithAds.this, list);
                        imageRecycler.setAdapter(imageAdapter);
                        imageRecycler.setVisibility(View.VISIBLE);
                        folderRecycler.setVisibility(View.GONE);
                        imageAdapter.setOnImageClickListener(new AdsImageAdapter.AdsImageClickListener() {
                            public void onImageClick(int i) {
                                final Uri uri = (Uri) list.get(i);
                                // Decodes a 100 by 100 sample to check the file; a null result
                                // ignores the tap.
                                final Bitmap bitmapResampleAndCrop = Utils.checkIsImageValid(ImagePickerActivityWithAds.this, uri, 100, 100);
                                if (bitmapResampleAndCrop != null) {
                                    if (!isSelected(uri)) {
                                        addImage(uri);

                                    } else {
                                        removeImage(uri);
                                    }
                                    // Every valid tap then goes to openCrop with the tapped uri,
                                    // including a tap that just deselected it.
                                    openCrop(uri);
                                    // The sample bitmap was needed only for the check and is freed
                                    // here.
                                    if (bitmapResampleAndCrop != null)
                                        bitmapResampleAndCrop.recycle();

                                }
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * The banner is hidden only when "isAdsDisabled" is true; the default of false leaves it
     * visible.
     */
    @SuppressLint("WrongConstant")

    @Override
    public void onResume() {
        super.onResume();
        if (prefs.getBoolean("isAdsDisabled", false)) {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onStart() {
        super.onStart();
        new ArrayList<>();
    }

}
