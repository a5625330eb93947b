/*
 * Lets the user browse device photos folder by folder and pick up to a set number of them. A
 * background task reads the media store into an ordered map of folder name to image uris, which
 * fills a folder list. Tapping a folder swaps in a three-column grid of that folder's images, and
 * tapping an image toggles it in selectedImages, which drives the horizontal strip of chosen
 * photos and the count text. The done button returns the selection to the caller as the activity
 * result, and openCrop puts one uri and its decoded bitmap in AppState and starts the crop screen
 * after an interstitial. Back first leaves the image grid for the folder list and only then closes
 * the screen.
 */
package calranix.camera.blurcamera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import calranix.camera.blurcamera.App_Image_Picker.GalleryFolderAdapter;
import calranix.camera.blurcamera.App_Image_Picker.SpacesItemDecorationLinear;
import calranix.camera.blurcamera.adapter.ImageGridAdapter;
import calranix.camera.blurcamera.adapter.SelectedPhotosAdapter;
import calranix.camera.blurcamera.App_Image_Picker.SpacesItemDecoration;
import calranix.camera.blurcamera.statushd_video_adss.AdManager;
import calranix.camera.blurcamera.statushd_video_adss.nativeads.NativeAdLoader;
import calranix.camera.blurcamera.Utils.Utils;

/**
 * Acts as SelectedPhotosAdapter.Picker and is passed as the picker to the selected strip, the
 * folder adapter and each image grid adapter.
 */
public class ImagePickerActivity extends Activity implements SelectedPhotosAdapter.Picker {

    public RecyclerView imageRecycler;
    public GalleryFolderAdapter folderAdapter;
    public ImageGridAdapter imageAdapter;
    public LinearLayout loadProgressLayout;
    /**
     * Upper limit on selections. onCreate replaces it with the "max" extra whenever the intent has
     * extras, and extras without "max" give 0, which makes addImage refuse every uri.
     */
    private int maxCount = 1;
    /**
     * Pixel size of the margin3dp dimension, used as the gap by both the image grid and the
     * selected strip decorations.
     */
    int itemSpacing;
    TextView loadingText;
    public TextView messageText;
    public RecyclerView folderRecycler;

    private TextView emptyText;

    private LinearLayout footerLayout;
    RelativeLayout bannerContainer;

    /**
     * Chosen uris in tap order. The same list is given to the selected strip, checked by
     * isSelected and put under "imageUriArr" in the result and crop bundles.
     */
    ArrayList<Uri> selectedImages;
    private SelectedPhotosAdapter selectedAdapter;
    private RecyclerView selectedRecycler;
    private TextView countText;

    /**
     * True only when there is an active network and it reports itself connected; loadImages uses
     * this to decide whether to add its "null" entry.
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

    /**
     * Shows chosen count over limit, for example "2/5" after two picks with a max of 5.
     */
    private void updateCountText() {
        countText.setText(selectedImages.size() + "/" + maxCount);
    }

    @SuppressLint({"ResourceAsColor", "WrongConstant"})
    public void addImage(Uri uri) {

        // Once the list holds maxCount items, further uris are dropped silently; with a max of 3
        // and three picks, a fourth tap changes nothing.
        if (selectedImages.size() == maxCount)
            return;
        selectedImages.add(uri);
        selectedAdapter.setImages(selectedImages);
        emptyText.setVisibility(View.GONE);
        footerLayout.setVisibility(View.VISIBLE);
        // Scrolls the strip to the newest item, whose index is the item count minus one.
        selectedRecycler.smoothScrollToPosition(selectedAdapter.getItemCount()-1);
        updateCountText();

    }

    @SuppressLint("WrongConstant")
    public void removeImage(Uri uri) {
        // Removes the first equal uri. When that empties the list, the empty hint returns and the
        // footer hides, and the grid is refreshed so its tiles redraw against the new selection.
        selectedImages.remove(uri);
        selectedAdapter.setImages(selectedImages);
        if (selectedImages.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.GONE);
        }

        imageAdapter.notifyDataSetChanged();
        updateCountText();
    }

    /**
     * Selection is decided by Uri equality, so the same file path always gives the same answer.
     */
    public boolean isSelected(Uri uri) {
        return selectedImages.contains(uri);
    }


    public LinkedHashMap loadImages(Context context) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        Cursor query = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "bucket_display_name"}, "mime_type IN(?,?)", new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension("png"), MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg")}, "title DESC");
        if (query != null && query.getCount() > 0) {
            while (query.moveToNext()) {
                // A row that throws is skipped and the loop goes on to the next row.
                try {
                    String string = query.getString(query.getColumnIndex("_data"));
                    String string2 = query.getString(query.getColumnIndex("bucket_display_name"));
                    if (linkedHashMap.containsKey(string2)) {
                        ((List) linkedHashMap.get(string2)).add(Uri.parse("file://" + string));
                    } else {
                        ArrayList arrayList = new ArrayList();
                        arrayList.add(Uri.parse("file://" + string));
                        // With a network up and exactly two folders already stored, a "null" key
                        // mapped to null goes in before the new folder; folders A, B and then C
                        // give A, B, "null", C. The map size is then past 2, so this happens at
                        // most once per call.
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

        // The cursor is closed whether or not it returned any rows.
        if (query != null)
            query.close();
        return linkedHashMap;
    }

    @SuppressLint("WrongConstant")
    public boolean isFolderGridHidden() {
        return View.GONE == folderRecycler.getVisibility();
    }

    /**
     * Needs at least one selection, otherwise a toast asks for one. The uri and a full-size decode
     * of its file path go into AppState before the ad, so they are in place when Crop2Activity
     * starts; after the interstitial completes, the whole selection is passed under "imageUriArr"
     * and this screen closes.
     */
    @SuppressLint("WrongConstant")
    public void openCrop(final Uri uri) {
        if (selectedImages.size() == 0) {
            String min_count = getResources().getString(R.string.min_count_msg);
            String images = getResources().getString(R.string.images);
            Toast.makeText(this, min_count + " 1 " + images, Toast.LENGTH_SHORT).show();
        } else {

            final Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("imageUriArr", selectedImages);
            AppState.selectedUri = uri;
            AppState.selectedBitmap = BitmapFactory.decodeFile(uri.getPath());
            AdManager.getInstance().showInterstitial(ImagePickerActivity.this, new AdManager.AdCallback() {
                @Override
                public void onComplete() {
                    Intent intent = new Intent(getApplicationContext(), Crop2Activity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
            });

        }
    }


    @SuppressLint("WrongConstant")
    public void showFolders() {
        imageRecycler.setVisibility(View.GONE);
        folderRecycler.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // The back interstitial runs first. When it completes, the image grid goes back to the
        // folder list, and only from the folder list does the screen close.
        AdManager.getInstance().showBackInterstitial(ImagePickerActivity.this, new AdManager.AdCallback() {
            @Override
            public void onComplete() {
                if (isFolderGridHidden())
                    showFolders();
                else
                    ImagePickerActivity.this.finish();
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_picker);

        NativeAdLoader loader = new NativeAdLoader();
        // Fills the Admob_Native_Frame container from the layout with a native ad.
        loader.loadNativeAd(ImagePickerActivity.this, (ViewGroup) findViewById(R.id.Admob_Native_Frame));


        this.selectedImages = new ArrayList<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getInt returns 0 when "max" is absent.
            maxCount = extras.getInt("max");
        }

        itemSpacing = (int) getResources().getDimension(R.dimen.margin3dp);
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        bannerContainer = findViewById(R.id.bannerAdContainer);

        loadingText = findViewById(R.id.txt_loading);
        emptyText = findViewById(R.id.selected_photos_empty);
        footerLayout = findViewById(R.id.lay_footer);
        countText = findViewById(R.id.txt_count);

        ((TextView) findViewById(R.id.txt)).setText(getResources().getString(R.string.pic_images));
        ((TextView) findViewById(R.id.txt_img)).setText(getResources().getString(R.string.txt_count) + " " + maxCount + " " + getResources().getString(R.string.images));

        // Any exception from the first count update is ignored and setup continues.
        try {
            updateCountText();
        } catch (Exception e) {

        }

        // The strip and its adapter are set up here, before the folder task is started and before
        // any image tap can reach addImage.
        selectedRecycler = findViewById(R.id.rc_selected_photos);
        setupSelectedRecycler();

        findViewById(R.id.layout_done).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            public void onClick(View view) {
                // Done with nothing chosen shows a toast and keeps the screen open.
                if (selectedImages.size() == 0) {
                    String min_count = getResources().getString(R.string.min_count_msg);
                    String images = getResources().getString(R.string.images);
                    Toast.makeText(ImagePickerActivity.this, min_count + " 1 " + images, Toast.LENGTH_SHORT).show();
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("imageUriArr", selectedImages);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                // -1 is Activity.RESULT_OK; the caller receives the selection under "imageUriArr".
                ImagePickerActivity.this.setResult(-1, intent);
                ImagePickerActivity.this.finish();
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ImagePickerActivity.this.onBackPressed();
            }
        });
        imageRecycler = findViewById(R.id.image_recyclerView);
        imageRecycler.setHasFixedSize(true);
        // Three columns; the grid gets an adapter only when a folder is tapped.
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        folderRecycler = findViewById(R.id.folder_grid);
        folderRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

        loadProgressLayout = findViewById(R.id.lay_loadprogress);
        messageText = findViewById(R.id.tv_msg);
        // Starts the media store scan. loadProgressLayout and messageText are assigned just above
        // it because the task's callbacks use both.
        new LoadFoldersTask().execute("");
        imageRecycler.addItemDecoration(new SpacesItemDecoration(itemSpacing));
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onResume() {
        super.onResume();
    }

    /**
     * Scans the media store off the main thread while the progress layout is shown. It then
     * installs the folder adapter or, when none was built, shows messageText.
     */
    public class LoadFoldersTask extends AsyncTask<String, Void, GalleryFolderAdapter> {
        private LinkedHashMap<String, List<Uri>> folderMap;

        @Override
        @SuppressLint("WrongConstant")
        public void onPreExecute() {
            loadProgressLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public GalleryFolderAdapter doInBackground(String... strArr) {
            // Both branches make the same loadImages call. The adapter is stored in the activity
            // field and also returned; if loading throws, the field keeps its old value, which is
            // null on the first run, so onPostExecute shows the message.
            try {
                LinkedHashSet linkedHashSet = new LinkedHashSet();
                folderMap = new LinkedHashMap<>();

                if (Build.VERSION.SDK_INT > 29) {
                    folderMap = loadImages(ImagePickerActivity.this);
                } else {
                    folderMap = loadImages(ImagePickerActivity.this);
                }
                folderAdapter = new GalleryFolderAdapter(ImagePickerActivity.this, folderMap, ImagePickerActivity.this);
            } catch (Error | Exception e) {
                e.printStackTrace();
            }
            return folderAdapter;
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPostExecute(GalleryFolderAdapter folderAdapter2) {
            loadProgressLayout.setVisibility(View.GONE);
            if (folderAdapter2 != null) {
                folderRecycler.setAdapter(folderAdapter);

                // Tapping a folder gives the grid a new adapter over that folder's uris, retitles
                // the header with the choose text and hides the folder list.
                folderAdapter.setListner(new GalleryFolderAdapter.OnItemClickListener() {
                    public void onImageClick(int i) {
                        final List list = (List) folderAdapter.getItem(i);
                        imageAdapter = new ImageGridAdapter(ImagePickerActivity.this, ImagePickerActivity.this, list);
                        imageRecycler.setAdapter(imageAdapter);
                        ((TextView) findViewById(R.id.txt)).setText(getResources().getString(R.string.choose));
                        imageRecycler.setVisibility(View.VISIBLE);
                        folderRecycler.setVisibility(View.GONE);
                        imageAdapter.setOnImageClickListener(new ImageGridAdapter.ImageClickListener() {

                            public void onImageClick(int i) {
                                // The tapped position indexes the folder's list directly.
                                final Uri uri = (Uri) list.get(i);
                                final Bitmap bitmapResampleAndCrop;
                                // Decodes a 100 by 100 sample to check the file; when that gives
                                // null, the tap is ignored and the selection stays as it was.
                                bitmapResampleAndCrop = Utils.checkIsImageValid(ImagePickerActivity.this, uri, 100, 100);
                                if (bitmapResampleAndCrop != null) {
                                    if (!isSelected(uri)) {
                                        addImage(uri);
                                    } else {
                                        removeImage(uri);
                                    }
                                    // addImage does not refresh the grid, so it is refreshed here
                                    // after either change.
                                    imageAdapter.notifyDataSetChanged();
                                    // The sample is needed only for the check and is freed at
                                    // once.
                                    if (bitmapResampleAndCrop != null)
                                        bitmapResampleAndCrop.recycle();
                                }
                            }
                        });
                    }
                });
                return;
            }
            // Reached only when no folder adapter was built.
            messageText.setVisibility(View.VISIBLE);
        }
    }

}
