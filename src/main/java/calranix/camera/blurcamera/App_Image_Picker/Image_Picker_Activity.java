/*
 * Lets the user pick images from the device gallery, up to a count passed in by the caller, and
 * returns them as a list of URIs. On create, a background task queries the media store and groups
 * image paths by bucket name, then shows the buckets as a folder list. Tapping a folder swaps in a
 * 3-column grid of that folder's images, and tapping an image adds it to or removes it from
 * mSelectedImages, which drives the horizontal selection strip and the "count/max" label. Done
 * returns the selection as the activity result. Back goes from the image grid to the folder list,
 * or from the folder list to the home screen.
 */
package calranix.camera.blurcamera.App_Image_Picker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import calranix.camera.blurcamera.Activity.HomeActivity;
import calranix.camera.blurcamera.Ads.Inter_Ads;
import calranix.camera.blurcamera.App_Crop.CropActivity;
import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.Utils.Utils;

/**
 * The folder list (folderGridView) and the image grid (image_recyclerView) share one screen and
 * only one is visible at a time; which one is visible decides what back does.
 */
public class Image_Picker_Activity extends AppCompatActivity {
    RelativeLayout bannerAdContainer;
    /**
     * Ordered list of picked images; the grid click handler adds only URIs not already in it, so
     * it holds no duplicates through that path.
     */
    ArrayList<Uri> mSelectedImages;
    private Adapter_Selected_Photo Adapter_Selected_Photos;
    private TextView mSelectedImageEmptyMessage;
    private TextView txtCount;
    private RecyclerView rc_selected_photos;
    SharedPreferences preferences;
    TextView txt_loading;
    ArrayList<GallaryAlbum> data;
    private LinearLayout lay_footer;
    int spacingInGrid;
    public TextView tv_msg;
    /**
     * Upper limit on selections; it stays 1 when the launching intent carries no extras bundle.
     */
    private int max = 1;
    private int min = 1;
    public RecyclerView image_recyclerView;

    public RecyclerView folderGridView;
    public GalleryFolderAdapter mFolderAdapter;
    public ImageGalleryRecyclerViewAdapter mGalleryAdapter;
    public LinearLayout lay_loadprogress;

    String lastBucketID = "";

    int counter_album;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Utils.iscam = false;
        mSelectedImages = new ArrayList<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The caller sets the limit through the "max" extra.
            this.max = extras.getInt("max");
        }
        TextView txt = (TextView) findViewById(R.id.txt);
        txt.setText(getResources().getString(R.string.choose_albums));
        spacingInGrid = (int) getResources().getDimension(R.dimen.margin3dp);

        preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

        bannerAdContainer = findViewById(R.id.bannerAdContainer);
        txt_loading = findViewById(R.id.txt_loading);

        mSelectedImageEmptyMessage = (TextView) this.findViewById(R.id.selected_photos_empty);
        lay_footer = (LinearLayout) this.findViewById(R.id.lay_footer);
        txtCount = (TextView) findViewById(R.id.txt_count);

        TextView txt_img = (TextView) findViewById(R.id.txt_img);
        // Builds the hint from two string resources around the limit, for example the count text,
        // then "5", then the images text when max is 5.
        txt_img.setText(getResources().getString(R.string.txt_count) + " " + max + " " + getResources().getString(R.string.images));

        // txtCount is already bound above, so this shows "0/max" before anything is picked.
        try {
            updateCount();
        } catch (Exception unused) {
        }

        rc_selected_photos = (RecyclerView) this.findViewById(R.id.rc_selected_photos);
        setSelectedPhotoRecyclerView();
        findViewById(R.id.layout_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done does nothing but warn until at least one image is selected.
                if (mSelectedImages.size() == 0) {
                    Toast.makeText(Image_Picker_Activity.this, getResources().getString(R.string.min_count_msg) + " 1 " + getResources().getString(R.string.images), Toast.LENGTH_SHORT).show();
                    return;
                }

                Bundle bundle = new Bundle();
                // The selection goes back to the caller under the "imageUriArr" key together with
                // RESULT_OK.
                bundle.putParcelableArrayList("imageUriArr", mSelectedImages);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        ((LinearLayout) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
                TextView txt = (TextView) findViewById(R.id.txt);
                txt.setText(getResources().getString(R.string.choose_albums));
                // onBackPressed decides whether to return to the folder list or leave the picker.
                onBackPressed();
            }
        });
        image_recyclerView = findViewById(R.id.image_recyclerView);
        image_recyclerView.setHasFixedSize(true);
        // Image grid uses three columns.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        image_recyclerView.setLayoutManager(layoutManager);

        folderGridView = findViewById(R.id.folder_grid);
        LinearLayoutManager foldergridlayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        folderGridView.setLayoutManager(foldergridlayoutManager);

        lay_loadprogress = findViewById(R.id.lay_loadprogress);

        tv_msg = findViewById(R.id.tv_msg);

        // Starts the media store scan; the folder list is filled only when the task's
        // onPostExecute runs.
        final SearchImageWithFolderName task = new SearchImageWithFolderName();
        task.execute("");
        image_recyclerView.addItemDecoration(new SpacesItemDecoration(spacingInGrid));
    }

    /**
     * Needs a non-empty selection. It stores the given URI and a bitmap decoded from its string
     * form in Utils statics, and then, only while Utils.editor_bool is false, opens CropActivity
     * with the selection bundle once the Inter_Ads callback fires and finishes this screen.
     */
    public void next(Uri imageuri) {
        if (mSelectedImages.size() == 0) {
            Toast.makeText(this, getResources().getString(R.string.min_count_msg) + " 1 " + getResources().getString(R.string.images), Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("imageUriArr", mSelectedImages);
        Utils.image = imageuri;

        Utils.cutbm = BitmapFactory.decodeFile(imageuri.toString());
        Log.d("ERERRERERRT", "Ggg:" + imageuri);

        // When Utils.editor_bool is true, the method only sets the Utils statics and does not
        // navigate.
        if (!Utils.editor_bool) {
            Inter_Ads.loadgFull(this, new Inter_Ads.MyListener() {
                @Override
                public void callback() {
                    Intent intent = new Intent(Image_Picker_Activity.this.getApplicationContext(), CropActivity.class);
                    Utils.bits = null;
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    /**
     * Sets up the horizontal strip that previews the current selection, sharing the
     * mSelectedImages list with its adapter.
     */
    private void setSelectedPhotoRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rc_selected_photos.setLayoutManager(layoutManager);
        rc_selected_photos.addItemDecoration(new SpacesItemDecorationLinear(spacingInGrid, 1));
        rc_selected_photos.setHasFixedSize(true);
        Adapter_Selected_Photos = new Adapter_Selected_Photo(this);
        Adapter_Selected_Photos.updateItems(mSelectedImages);
        rc_selected_photos.setAdapter(Adapter_Selected_Photos);
    }

    /**
     * Appends a URI unless the limit is reached. For example, with max 3 and three picked, a
     * fourth tap returns here and leaves the list and count unchanged.
     */
    public void addImage(Uri uri) {
        if (mSelectedImages.size() == max) {
            return;
        }
        mSelectedImages.add(uri);
        mSelectedImageEmptyMessage.setVisibility(View.GONE);
        lay_footer.setVisibility(View.VISIBLE);
        Adapter_Selected_Photos.updateItems(mSelectedImages);
        // Scrolls to the last position, where the new URI was just appended.
        rc_selected_photos.smoothScrollToPosition(Adapter_Selected_Photos.getItemCount() - 1);
        updateCount();
    }

    /**
     * Removes the URI, hides the strip and footer once the list is empty, and redraws the grid so
     * the removed image no longer shows as selected.
     */
    public void removeImage(Uri uri) {
        mSelectedImages.remove(uri);
        Adapter_Selected_Photos.updateItems(mSelectedImages);
        if (mSelectedImages.size() == 0) {
            mSelectedImageEmptyMessage.setVisibility(View.VISIBLE);
            lay_footer.setVisibility(View.GONE);
        }
        // In this activity removeImage is called only from the image grid's click handler, which
        // runs after mGalleryAdapter has been set.
        mGalleryAdapter.notifyDataSetChanged();
        updateCount();
    }

    public boolean containsImage(Uri uri) {
        return mSelectedImages.contains(uri);
    }

    /**
     * Shows selection count over the limit, for example "2/5" with two picked and max 5.
     */
    private void updateCount() {
        int count = mSelectedImages.size();
        int max1 = this.max;
        txtCount.setText(count + "/" + max1);
    }

    /**
     * The system back action is replaced entirely. If the folder list is hidden, an image grid is
     * open, so the folder list comes back. Otherwise HomeActivity is started and this screen
     * finishes.
     */
    @Override
    public void onBackPressed() {
        TextView txt = (TextView) findViewById(R.id.txt);
        txt.setText(getResources().getString(R.string.choose_albums));

        if (needRefreshing()) {
            refreshGallery();
        } else {
            Intent intent4 = new Intent(this, HomeActivity.class);
            startActivity(intent4);
            finish();
        }
    }

    /**
     * Only swaps visibility back to the folder list; the current grid adapter and the selection
     * are kept.
     */
    public void refreshGallery() {
        image_recyclerView.setVisibility(View.GONE);
        folderGridView.setVisibility(View.VISIBLE);
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager activeNetworkInfo = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo2 = activeNetworkInfo.getActiveNetworkInfo();

        return activeNetworkInfo2 != null && activeNetworkInfo2.isConnected();
    }

    /**
     * Builds the folder adapter off the main thread and binds it and its click handling on the
     * main thread.
     */
    public class SearchImageWithFolderName extends AsyncTask<String, Void, GalleryFolderAdapter> {

        LinkedHashSet<String> list;
        private LinkedHashMap<String, List<Uri>> listLinkedHashMap;

        @Override
        public void onPreExecute() {
            lay_loadprogress.setVisibility(View.VISIBLE);
        }

        @Override
        public GalleryFolderAdapter doInBackground(String... params) {
            try {
                list = new LinkedHashSet<>();
                listLinkedHashMap = new LinkedHashMap<>();
                // Both branches make the same call, so the result does not depend on the SDK
                // level.
                if (Build.VERSION.SDK_INT > 29) {
                    listLinkedHashMap = getImagesData(Image_Picker_Activity.this);
                } else {
                    listLinkedHashMap = getImagesData(Image_Picker_Activity.this);
                }
                // The adapter is stored in the activity field as well as returned. If loading
                // throws, the field keeps its prior value, which is null on the first run.
                mFolderAdapter = new GalleryFolderAdapter(Image_Picker_Activity.this, listLinkedHashMap, Image_Picker_Activity.this);
            } catch (Error | Exception e) {
                e.printStackTrace();
            }
            return mFolderAdapter;
        }

        @Override
        public void onPostExecute(GalleryFolderAdapter adapter) {
            // A null adapter means the scan failed, and the tv_msg message is shown instead of a
            // folder list.
            lay_loadprogress.setVisibility(View.GONE);
            if (adapter != null) {
                folderGridView.setAdapter(mFolderAdapter);
                mFolderAdapter.setListner(new GalleryFolderAdapter.OnItemClickListener() {
                    @Override
                    public void onImageClick(int position) {
                        // The item at the tapped position is cast to the list of image URIs for
                        // that folder.
                        List<Uri> images = (List<Uri>) mFolderAdapter.getItem(position);
                        // A fresh grid adapter is made for each folder tap, so the grid always
                        // reflects the folder chosen last.
                        mGalleryAdapter = new ImageGalleryRecyclerViewAdapter(Image_Picker_Activity.this, Image_Picker_Activity.this, images);
                        image_recyclerView.setAdapter(mGalleryAdapter);
                        TextView textView = findViewById(R.id.txt);
                        textView.setText(Image_Picker_Activity.this.getResources().getString(R.string.choose_img));
                        image_recyclerView.setVisibility(View.VISIBLE);
                        folderGridView.setVisibility(View.GONE);
                        mGalleryAdapter.setListner(new ImageGalleryRecyclerViewAdapter.OnItemClickListener() {
                            @Override
                            public void onImageClick(int position) {
                                // Uses the URI list captured from the tapped folder, not adapter
                                // state.
                                Uri uri = images.get(position);
                                // The image can be toggled only when this check returns a bitmap;
                                // taps on images that fail the check are ignored.
                                Bitmap bitmap = Utils.checkIsImageValid(Image_Picker_Activity.this, uri, 100, 100);
                                if (bitmap != null) {
                                    if (Image_Picker_Activity.this.containsImage(uri)) {
                                        Image_Picker_Activity.this.removeImage(uri);
                                    } else {
                                        Image_Picker_Activity.this.addImage(uri);
                                    }
                                    Image_Picker_Activity.this.mGalleryAdapter.notifyDataSetChanged();
                                    if (bitmap != null) {
                                        // The 100x100 bitmap is used only as a validity check, so
                                        // it is recycled right after the toggle.
                                        bitmap.recycle();
                                    }
                                }
                            }
                        });
                    }
                });
            } else {
                tv_msg.setVisibility(View.VISIBLE);
            }
        }

    }

    // Groups all media store images by bucket name, skipping the "Pictures" bucket
    public LinkedHashMap<String, List<Uri>> getImagesData(Context context) {
        LinkedHashMap<String, List<Uri>> hashMap = new LinkedHashMap();
        // Asks for each image's file path (_data) and bucket name, ordered by title in descending
        // order.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "bucket_display_name"}, null, null, "title DESC");
        String record;
        // The cursor starts before the first row, so moveToNext both advances and ends the loop
        // after the last row.
        if (cursor != null && cursor.getCount() > 0) {
            do {
                if (!cursor.moveToNext()) {
                    break;
                }

                try {
                    record = cursor.getString(cursor.getColumnIndex("_data"));
                    String bname = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                    // A null bucket name does not equal "Pictures", so rows with no bucket are
                    // collected under a null key, which LinkedHashMap allows.
                    if (!"Pictures".equals(bname)) {
                        // A bucket gets its list on first sight, so folders appear in the order
                        // their first image comes up in the title-descending sort.
                        if (!hashMap.containsKey(bname)) {
                            hashMap.put(bname, new ArrayList());
                        }
                        ((List) hashMap.get(bname)).add(Uri.parse("file://" + record));
                    }
                } catch (Error | Exception e) {
                    // A failure on one row is logged and skipped, and the loop moves on to the
                    // next row.
                    e.printStackTrace();
                }

            } while (true);
        }

        // The cursor is closed whether or not it had rows.
        if (cursor != null) {
            cursor.close();
        }
        return hashMap;
    }

    /**
     * True while an image grid is showing, that is, while the folder list is hidden.
     */
    public boolean needRefreshing() {
        return View.GONE == folderGridView.getVisibility();
    }

    /**
     * Returns the text after the last slash, for example "/a/b/c.jpg" gives "c.jpg". With no
     * slash, lastIndexOf gives -1, so the whole string is returned.
     */
    private String getFileNameFromPath(String path) {
        return path.substring(path.lastIndexOf("/") + 1);
    }


    /**
     * Trims the file name and the slash before it, for example "/a/b/c.jpg" gives "/a/b".
     */
    public String getParentFolder(String path) {
        String fileName = getFileNameFromPath(path);
        return removeSuffix(path, fileName);
    }


    /**
     * Scans one directory and adds its image files to the given map, which it returns after
     * changing it in place. Directories with any path segment starting with "." are skipped. Every
     * match is keyed by its parent folder's name, which is f's own name. listFiles returns null
     * when f is not a readable directory, and then nothing is added.
     */
    public LinkedHashMap<String, List<Uri>> addFile(File f, LinkedHashMap<String, List<Uri>> map) {
        if (!checkforHiddenFolder(f.getPath())) {
            File[] listFile = f.listFiles();
            if (listFile != null && listFile.length > 0) {
                // Newest files first
                Arrays.sort(listFile, new Comparator<File>() {
                    @Override
                    public int compare(File object1, File object2) {
                        // The arguments are swapped so that larger lastModified values sort first.
                        return Long.valueOf(object2.lastModified()).compareTo(object1.lastModified());
                    }
                });

                for (File imagefiles : listFile) {
                    String name = imagefiles.getName();
                    // Only these exact case forms match, so a name ending in ".Jpg" is not picked
                    // up.
                    if ((name.endsWith(".png") || name.endsWith(".PNG") || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".JPG") || name.endsWith(".JPEG"))) {
                        String bname = imagefiles.getParentFile().getName();
                        // Zero-length files are left out.
                        if (imagefiles.length() > 0) {
                            if (map.containsKey(bname)) {
                                map.get(bname).add(Uri.parse("file://" + imagefiles.getPath()));
                            } else {
                                ArrayList albumList = new ArrayList();
                                albumList.add(Uri.parse("file://" + imagefiles.getPath()));
                                map.put(bname, albumList);
                            }
                        }
                    }
                }
            }
        }
        return map;
    }

    /**
     * True when any slash-separated segment begins with ".", for example "/storage/.thumbs/x.jpg".
     */
    private boolean checkforHiddenFolder(String filepath) {

        String[] splitpath = filepath.split("/");
        for (String string : splitpath) {
            if (string.startsWith(".")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Strips the suffix plus one more character before it, meant for the separating slash. For
     * example, with s "/a/b/c.jpg" (length 10) and suffix "c.jpg" (length 5), substring(0, 4)
     * gives "/a/b". If the suffix does not match, s is returned unchanged.
     */
    public String removeSuffix(String s, String suffix) {
        if (s != null && suffix != null && s.endsWith(suffix)) {
            return s.substring(0, s.length() - (suffix.length() + 1));
        }
        return s;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
