/*
 * Lets the user pick images for a collage on two levels: a grid of albums and a grid of one
 * album's images. The album list is built on a worker thread from the MediaStore image table, with
 * one entry per parent folder that holds a qualifying image; the image list is read from that
 * folder on disk. Tapping an image appends it to Array_list_Item_Select and to a horizontal strip
 * of thumbnails, within the max limit, and each thumbnail's delete button removes both. The Done
 * button checks the min limit and, through the Inter_Ads callback, starts
 * Collage_Main_Grid_ViewActivity with the selected paths. Whether the image grid is visible
 * decides what the back key and the sort menu act on, and App_position is shared by both sort
 * dialogs.
 */
package calranix.camera.blurcamera.App_Collage.Collage_Public_Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import calranix.camera.blurcamera.Ads.Inter_Ads;
import calranix.camera.blurcamera.App_Collage.Collage_Other.Dialog_Constants;
import calranix.camera.blurcamera.App_Collage.Collage_Section.Collage_photopicker.Collage_adapter.Collage_Img_Album_Adapter;
import calranix.camera.blurcamera.App_Collage.Collage_Section.Collage_photopicker.Collage_adapter.Collage_Img_List_Album_Adapter;
import calranix.camera.blurcamera.App_Collage.Collage_Section.Collage_photopicker.Collage_model.Collage_Img_Model;
import calranix.camera.blurcamera.App_Collage.Collage_Section.Collage_photopicker.Collage_myinterface.Interface_On_Album;
import calranix.camera.blurcamera.App_Collage.Collage_Section.Collage_photopicker.Collage_myinterface.Interface_On_List_Album;
import calranix.camera.blurcamera.R;

/**
 * Collage PickImage Activity
 *
 */
public class Collage_Img_Select_Activity extends AppCompatActivity implements View.OnClickListener, Interface_On_Album, Interface_On_List_Album {
    /**
     * Key under which the selected image paths, in selection order, are passed to the next screen;
     * the two limit keys are read from this screen's own intent extras.
     */
    public static final String APP_KEY_DATA_RESULT = "KEY_DATA_RESULT";//data
    public static final String APP_KEY_LIMIT_MAX_IMAGE = "KEY_LIMIT_MAX_IMAGE";
    public static final String APP_KEY_LIMIT_MIN_IMAGE = "KEY_LIMIT_MIN_IMAGE";

    private final String TAG = "PickImageActivity";

    /**
     * Holds whichever sort dialog was built last, so the album dialog's click handler can dismiss
     * it.
     */
    AlertDialog App_sorts_Dialog;

    Collage_Img_Album_Adapter App_album_Adapt;
    Collage_Img_List_Album_Adapter App_list_Album_Adapt;

    /**
     * Albums, one per folder; this same list object backs App_album_Adapt, is filled by
     * GetItemAlbum and is reordered in place by the sort code.
     */
    ArrayList<Collage_Img_Model> App_data_Album = new ArrayList<>();
    /**
     * Images of the currently opened album; filled by GetItemListAlbum and emptied by
     * onBackPressed, so it must be cleared before another album is opened.
     */
    ArrayList<Collage_Img_Model> App_data_List_Photo = new ArrayList<>();

    /**
     * These field values apply only when the intent carries no extras at all; with extras present,
     * a missing max key falls back to 9 and a missing min key to 2.
     */
    int Img_Max_Limit = 30;
    int Img_Min_Limit = 2;

    /**
     * Selected images in tap order; this list, not the strip views, is what Done sends and what
     * both limits are checked against.
     */
    ArrayList<Collage_Img_Model> Array_list_Item_Select = new ArrayList<>();
    /**
     * Parent folder paths already turned into albums, consulted through Check so each folder
     * yields one album.
     */
    ArrayList<String> ApppathList = new ArrayList<>();

    LinearLayout App_layout_List_Item_Select;
    HorizontalScrollView App_horizontal_ScrollView;

    /**
     * Preselected choice in both sort dialogs; set by whichever dialog was used last.
     */
    public int App_position = 0;//sort dialog

    /**
     * Height in pixels of the selected-images strip, computed in onCreate from the screen height.
     */
    int App_Item_Selected;
    int APP_Delete_Button;// kich thuoc nut Delete
    GridView App_grid_ViewAlbum;
    GridView App_grid_ViewListAlbum;

    private Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_image);


        // set orientation screen
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        LinearLayout btnBack = findViewById(R.id.btn_back);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle the click event
                onBackPressed();
            }
        });

        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            Img_Max_Limit = mBundle.getInt(APP_KEY_LIMIT_MAX_IMAGE, 9);
            Img_Min_Limit = mBundle.getInt(APP_KEY_LIMIT_MIN_IMAGE, 2);
            // finish() does not return early, so the rest of onCreate still runs and the activity
            // closes afterwards when min exceeds max or min is below 1; for example min 5 with max
            // 3 closes it.
            if (Img_Min_Limit > Img_Max_Limit) {
                finish();
            }
            if (Img_Min_Limit < 1) {
                finish();
            }
        }


        // Strip height is 80% of a quarter of the screen height, rounded down in steps: with
        // heightPixels 1920, 1920/100*25 = 480; (480/100)*80 = 4*80 = 320; the delete size is
        // (320/100)*25 = 3*25 = 75. The integer division before each multiply drops everything
        // below a whole hundred first.
        App_Item_Selected = (int) (((getDisplayInfo(this).heightPixels) / 100f) * 25f);
        App_Item_Selected = (App_Item_Selected / 100) * 80;
        APP_Delete_Button = (App_Item_Selected / 100) * 25;


        getSupportActionBar().setTitle(R.string.text_title_activity_album);

        App_grid_ViewListAlbum = findViewById(R.id.gridViewListAlbum);
        App_Total_Img = findViewById(R.id.txtTotalImage);

        findViewById(R.id.btnDone).setOnClickListener(this);

        App_layout_List_Item_Select = findViewById(R.id.layoutListItemSelect);

        App_horizontal_ScrollView = findViewById(R.id.horizontalScrollView);
        // The strip height is written into the scroll view's layout params before the first layout
        // pass.
        App_horizontal_ScrollView.getLayoutParams().height = App_Item_Selected;

        App_grid_ViewAlbum = findViewById(R.id.gridViewAlbum);

        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

            }
        };

        try {
            // sort array file

            Collections.sort(App_data_Album, new Comparator<Collage_Img_Model>() {
                @Override
                public int compare(Collage_Img_Model lhs, Collage_Img_Model rhs) {
                    return lhs.getVar_name().compareToIgnoreCase(rhs.getVar_name());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter wraps App_data_Album itself, so the items the loader adds later show up once
        // onPostExecute attaches this adapter to the grid.
        App_album_Adapt = new Collage_Img_Album_Adapter(this, R.layout.collage__row_album, App_data_Album);
        App_album_Adapt.setVar_on_Item(this);

        // Shows a count of 0 before anything is picked.
        updateTxtTotalImage();

        // Album loading runs off the main thread; nothing else in onCreate waits for it.
        GetItemAlbum mTaskItemAlbum = new GetItemAlbum();
        mTaskItemAlbum.execute();

        List<String> listPathImg = getListString(Array_list_Item_Select);
        selectedIdArray = new long[listPathImg.size()];
        for (currentIndex = 0; currentIndex < listPathImg.size(); currentIndex++) {
            selectedIdArray[currentIndex] = selectedImageIdList.get(currentIndex);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request 1001 closes the screen when the result is empty or its first permission was
        // refused; request 1002 results are accepted with no action.
        if (requestCode == 1001) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                finish();
            }
        } else if (requestCode == 1002 && grantResults.length > 0) {
        }
    }


    /**
     * True only when name is already in myList; with an empty list the answer is false without a
     * scan.
     */
    public boolean Check(String name, ArrayList<String> myList) {
        return !myList.isEmpty() && myList.contains(name);
    }

    /**
     * name
     * size
     * date
     */
    public void showDialogSortAlbum() {
        final String[] array = getResources().getStringArray(R.array.array_sort_value);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.text_title_dialog_sort_by_album));

        // App_position preselects the last choice made in either sort dialog.
        builder.setSingleChoiceItems(array, App_position, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int key) {
                switch (key) {
                    // Case 0 sorts by album name, ignoring case, on the main thread and rebuilds
                    // the grid at once.
                    case 0:
                        App_position = key;
                        Collections.sort(App_data_Album, new Comparator<Collage_Img_Model>() {
                            @Override
                            public int compare(Collage_Img_Model lhs, Collage_Img_Model rhs) {
                                return lhs.getVar_name().compareToIgnoreCase(rhs.getVar_name());
                            }
                        });
                        refreshGridViewAlbum();
                        Log.e("TAG", "showDialogSortAlbum by NAME");
                        break;
                    case 1:
                        // Case 1 sorts by folder modification time on a worker thread; the grid is
                        // rebuilt later, in that task's onPostExecute, after this dialog has
                        // already been dismissed.
                        App_position = key;
                        doinBackground();
                        Log.e("TAG", "showDialogSortAlbum by Size");
                        break;
                    case 2:
                        // Case 2 orders albums by how many image files their folder holds, most
                        // first; each comparison lists both folders on disk, on the main thread.
                        App_position = key;
                        Collections.sort(App_data_Album, new Comparator<Collage_Img_Model>() {
                            @Override
                            public int compare(Collage_Img_Model lhs, Collage_Img_Model rhs) {
                                long sizeLhs = getFolderSize(new File(lhs.getVar_path_Folder()));
                                long sizeRhs = getFolderSize(new File(rhs.getVar_path_Folder()));
                                // Example: a lhs folder with 5 images and a rhs folder with 3 give
                                // compare 1, which is turned into -1 so lhs comes first; equal
                                // counts give 0, and fewer gives 1.
                                int compare = sizeLhs > sizeRhs ? 1 : (getFolderSize(new File(lhs.getVar_path_Folder())) == getFolderSize(new File(rhs.getVar_path_Folder())) ? 0 : -1);
                                if (compare > 0)
                                    return -1;
                                return compare < 0 ? 1 : 0;
                            }
                        });
                        refreshGridViewAlbum();
                        Log.e("TAG", "showDialogSortAlbum by Date");
                        break;
                }

                // Every choice closes the dialog, including one that only starts a background
                // sort.
                App_sorts_Dialog.dismiss();
            }
        });

        App_sorts_Dialog = builder.create();
        App_sorts_Dialog.show();
    }

    /**
     * Builds a new adapter over the same App_data_Album list, so the grid shows the list's current
     * order; after the GONE/VISIBLE pair the grid ends visible.
     */
    public void refreshGridViewAlbum() {
        App_album_Adapt = new Collage_Img_Album_Adapter(this, R.layout.collage__row_album, App_data_Album);
        //gắn adapter qua một interface :
        App_album_Adapt.setVar_on_Item(this);
        App_grid_ViewAlbum.setAdapter(App_album_Adapt);
        App_grid_ViewAlbum.setVisibility(View.GONE);
        App_grid_ViewAlbum.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same choice labels as the album dialog.
     */
    public void showDialogSortListAlbum() {
        final String[] array = getResources().getStringArray(R.array.array_sort_value);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.text_title_dialog_sort_by_photo));

        builder.setSingleChoiceItems(array, App_position, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int key) {
                switch (key) {
                    // Choice 0 sorts the open album's images by name, ignoring case, through
                    // doinBackgroundPhoto, which rebuilds the grid when done.
                    case 0:
                        App_position = key;
                        doinBackgroundPhoto(key);
                        break;
                }
            }
        });
        App_sorts_Dialog = builder.create();
        App_sorts_Dialog.show();
    }

    /**
     * Same rebuild as refreshGridViewAlbum, applied to the image grid and App_data_List_Photo.
     */
    public void refreshGridViewListAlbum() {
        App_list_Album_Adapt = new Collage_Img_List_Album_Adapter(this, R.layout.collage__row_list_album, App_data_List_Photo);
        //gắn adapter qua một interface :
        App_list_Album_Adapt.setVar_on_List_Album(this);
        App_grid_ViewListAlbum.setAdapter(App_list_Album_Adapt);
        App_grid_ViewListAlbum.setVisibility(View.GONE);
        App_grid_ViewListAlbum.setVisibility(View.VISIBLE);
    }

    // counts the image files directly inside the folder
    public static long getFolderSize(File f) {
        // A null or missing path counts 0. A path that is not a readable directory makes listFiles
        // return null, which also yields 0, and subfolders are not entered.
        long size = 0;
        if (f == null || !f.exists())
            return size;
        File[] files = f.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                // id is set to 1 only when the name ends with one of the suffixes in
                // Dialog_Constants.FORMAT_IMAGE; the match is exact and case-sensitive.
                int id = 0;
                if (file.isFile()) {
                    for (int i = 0; i < Dialog_Constants.FORMAT_IMAGE.size(); i++) {
                        if (file.getName().endsWith(Dialog_Constants.FORMAT_IMAGE.get(i))) {
                            id = 1;
                            break;
                        } else {
                            id = 0;
                        }
                    }

                    if (id == 1) {
                        size++;
                    }
                }
            }
        }
        return size;
    }

    List<Long> selectedImageIdList = new ArrayList<>();
    long[] selectedIdArray;
    int currentIndex;

    public void addItemSelect(final Collage_Img_Model imageModel) {
        // The id is the list size before adding, so picks get 0, 1, 2 in order as long as nothing
        // has been removed.
        imageModel.setVar_id(Array_list_Item_Select.size());
        Array_list_Item_Select.add(imageModel);
        updateTxtTotalImage();

        final View inflate = View.inflate(this, R.layout.collage_item_selected, null);
        ImageView imageView = inflate.findViewById(R.id.imageItem);

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Glide shows the gallery placeholder until the file's image is loaded into the strip
        // item.
        Glide.with((Activity) this).load(imageModel.getVar_pathFile()).placeholder(R.drawable.place_holder_gallery).into(imageView);

        ImageView btnDelete = inflate.findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes this exact strip view and the first list entry equal to this model, then
                // refreshes the count; the max check in OnItemListAlbumClick then allows one more
                // pick.
                App_layout_List_Item_Select.removeView(inflate);
                Array_list_Item_Select.remove(imageModel);
                updateTxtTotalImage();

            }
        });

        // New thumbnails go to the right end, and sendScroll brings that end into view.
        App_layout_List_Item_Select.addView(inflate);
        sendScroll();
    }

    TextView App_Total_Img;

    /**
     * The text comes from the R.string.text_images format, with the selection count as its
     * argument.
     */
    public void updateTxtTotalImage() {
        App_Total_Img.setText(String.format(getResources().getString(R.string.text_images), Array_list_Item_Select.size()));
    }

    private void sendScroll() {
        // The handler is created on the calling thread, which is the main thread here, so the
        // posted scroll runs there. The extra thread only posts it, so the scroll happens after
        // the current UI callback, including its addView, has returned.
        final Handler handler = new Handler();
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        App_horizontal_ScrollView.fullScroll(View.FOCUS_RIGHT);
                    }
                });
            }
        });
        thread.start();
    }

    //refresh item album
    public void showListAlbum(String path) {
        // The title changes to the folder's name; onBackPressed restores the album title.
        File file = new File(path);
        getSupportActionBar().setTitle(file.getName());
        // App_data_List_Photo is expected to be empty here, since onBackPressed clears it when the
        // image grid is closed.
        App_list_Album_Adapt = new Collage_Img_List_Album_Adapter(this, R.layout.collage__row_list_album, App_data_List_Photo);
        App_list_Album_Adapt.setVar_on_List_Album(this);
        App_grid_ViewListAlbum.setAdapter(App_list_Album_Adapt);
        // The image grid's visibility is the flag that onOptionsItemSelected and onBackPressed use
        // to know which level is on screen.
        App_grid_ViewListAlbum.setVisibility(View.VISIBLE);
        // Images arrive later through the task's progress updates and are sorted and shown in its
        // onPostExecute.
        GetItemListAlbum mTaskItemListAlbum = new GetItemListAlbum(path);
        mTaskItemListAlbum.execute();
    }

    private class GetItemAlbum extends AsyncTask<Void, Void, String> {
        @Override
        public void onPreExecute() {

        }

        @Override
        public String doInBackground(Void... aVoid) {
            // Only the DATA column, the file path, is read from each row.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME}, null, null, null);
            // With no cursor the album list stays empty, and the grid still gets its adapter in
            // onPostExecute.
            if (cursor == null) {
                return "";
            }
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(columnIndex);
                if (path == null) {
                    continue;
                }
                File file = new File(path);
                // Rows whose file is gone from disk are skipped.
                if (file.exists()) {
                    boolean zCheckFile = checkFile(file);

                    // one album per parent folder holding a valid image
                    if (!Check(file.getParent(), ApppathList) && zCheckFile) {
                        // The first qualifying image found in a folder supplies the album's path
                        // field; later images in that folder are skipped by Check.
                        ApppathList.add(file.getParent());
                        App_data_Album.add(new Collage_Img_Model(file.getParentFile().getName(), path, file.getParent()));
                    }
                }
            }

            // Uses Collage_Img_Model's natural ordering, so the model must be Comparable; the
            // order itself is defined there.
            Collections.sort(App_data_Album);
            cursor.close();
            return "";
        }

        @Override
        public void onProgressUpdate(Void... values) {

        }

        @Override
        public void onPostExecute(String s) {
            // Attaching the adapter only now means the grid never reads App_data_Album while the
            // worker thread is still adding to it.
            App_grid_ViewAlbum.setAdapter(App_album_Adapt);
        }
    }

    @Override
    public void onClick(View v) {
        // Done is not blocked below the minimum; the toast states the requirement instead of
        // moving on. Example: with min 2 and one image picked, the toast is shown.
        if (v.getId() == R.id.btnDone) {
            ArrayList<String> listPathImg = getListString(Array_list_Item_Select);
            if (listPathImg.size() < Img_Min_Limit) {
                Toast.makeText(this, "Please select at lease " + Img_Min_Limit + " images", Toast.LENGTH_SHORT).show();
            } else {
                done(listPathImg);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu holds the sort item handled below.
        getMenuInflater().inflate(R.menu.activity_pick_image, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.btnSort) {
            // A GONE image grid means the album level is on screen, so the album sort dialog
            // opens; otherwise the image sort dialog opens.
            if (App_grid_ViewListAlbum.getVisibility() == View.GONE) {
                Log.d("tag", "1");
                showDialogSortAlbum();
            } else {
                showDialogSortListAlbum();
                Log.d("tag", "2");

            }
        } else if (item.getItemId() == android.R.id.home) {
            // The user tapped the back arrow in the toolbar
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    private void done(final ArrayList<String> listPathImg) {
        // The next screen starts only from the callback given to Inter_Ads.loadgFull. This
        // activity is not finished, so going back returns here with the selection kept.
        Inter_Ads.loadgFull(Collage_Img_Select_Activity.this, new Inter_Ads.MyListener() {
            @Override
            public void callback() {
                Intent intent = new Intent(Collage_Img_Select_Activity.this, Collage_Main_Grid_ViewActivity.class);
                intent.putStringArrayListExtra(APP_KEY_DATA_RESULT, listPathImg);
                startActivity(intent);

            }
        });

    }

    /**
     * Keeps the list order and any repeats, one path per selected model.
     */
    public ArrayList<String> getListString(ArrayList<Collage_Img_Model> array) {
        ArrayList<String> listPath = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            listPath.add(array.get(i).getVar_pathFile());
        }
        return listPath;
    }

    @Override
    public void OnItemAlbumClick(int position) {
        // position indexes App_data_Album directly, which holds because the album adapter is built
        // over that same list.
        showListAlbum(App_data_Album.get(position).getVar_path_Folder());
    }

    @Override
    public void OnItemListAlbumClick(Collage_Img_Model imageModel) {
        // The strict less-than caps the selection at Img_Max_Limit: with max 9 and 9 picked, the
        // tenth tap only shows the toast.
        if (Array_list_Item_Select.size() < Img_Max_Limit) {
            addItemSelect(imageModel);

        } else {
            Toast.makeText(this, "Limit " + Img_Max_Limit + " images", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Decides whether a path may count as an image. Null is rejected, and anything that is not a
     * regular file (a directory or a missing path) is accepted. A regular file must be non-hidden,
     * non-empty and end in a listed suffix.
     */
    public boolean checkFile(File file) {
        if (file == null) return false;

        if (file.isFile()) {
            String name = file.getName();

            // Example: ".nomedia" fails on its leading dot, and a zero-byte "a.jpg" fails on its
            // length, whatever the suffix list holds.
            if (name.startsWith(".") || file.length() == 0)
                return false;
            int id = 0;
            for (int i = 0; i < Dialog_Constants.FORMAT_IMAGE.size(); i++) {
                if (name.endsWith(Dialog_Constants.FORMAT_IMAGE.get(i))) {
                    id = 1;
                    break;
                } else {
                    id = 0;
                }
            }
            return id == 1;
        }
        return true;
    }

    /**
     * Loads one folder's images, not its subfolders, into App_data_List_Photo.
     */
    private class GetItemListAlbum extends AsyncTask<Void, Collage_Img_Model, String> {
        String pathAlbum;
        GetItemListAlbum(String pathAlbum) {
            this.pathAlbum = pathAlbum;
        }
        @Override
        public void onPreExecute() {
        }

        @Override
        public String doInBackground(Void... params) {
            File folder = new File(pathAlbum);
            // A path that is not a directory, or whose listing fails, produces no images.
            if (folder.isDirectory()) {
                File[] listFile = folder.listFiles();
                if (listFile != null) {
                    for (File file : listFile) {
                        if (file.exists()) {
                            boolean zCheckFile = checkFile(file);
                            // Directories are excluded here because checkFile accepts them.
                            if (!file.isDirectory() && zCheckFile) {
                                // The full file path goes into both the path and the folder field,
                                // so comparators that read getVar_path_Folder on photo items work
                                // on the image file itself. The shown list grows on the main thread.
                                publishProgress(new Collage_Img_Model(file.getName(), file.getAbsolutePath(), file.getAbsolutePath()));
                            }
                        }

                    }
                }
            }
            return "";
        }

        @Override
        public void onProgressUpdate(Collage_Img_Model... values) {
            // Runs on the main thread, the same thread the adapter reads from; the grid is told
            // about the changes only in onPostExecute.
            App_data_List_Photo.add(values[0]);
        }

        @Override
        public void onPostExecute(String result) {
            try {
                // Newest modified first; File.lastModified is 0 for a missing file, so such
                // entries sort last. If sorting throws, the list stays in listing order and is
                // still shown.
                Collections.sort(App_data_List_Photo, new Comparator<Collage_Img_Model>() {
                    @Override
                    public int compare(Collage_Img_Model lhs, Collage_Img_Model rhs) {

                        File mlist = new File(lhs.getVar_path_Folder());
                        File mList2 = new File(rhs.getVar_path_Folder());

                        if (mlist.lastModified() > mList2.lastModified()) {
                            return -1;
                        } else if (mlist.lastModified() < mList2.lastModified()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });
            } catch (Exception ignored) {
            }
            // notify data changes to grid view
            App_list_Album_Adapt.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {

        // Back closes the image level first: the list is cleared and the adapter notified before
        // the grid hides, and the album title comes back. Only at the album level does back leave
        // the screen.
        if (App_grid_ViewListAlbum.getVisibility() == View.VISIBLE) {
            App_data_List_Photo.clear();
            App_list_Album_Adapt.notifyDataSetChanged();
            App_grid_ViewListAlbum.setVisibility(View.GONE);
            getSupportActionBar().setTitle(getResources().getString(R.string.text_title_activity_album));
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reads the default display's metrics; onCreate uses heightPixels for the strip size.
     */
    public static DisplayMetrics getDisplayInfo(Activity activity) {

        DisplayMetrics mDisplayMetrics = new DisplayMetrics();

        Display mDisplay = activity.getWindow().getWindowManager().getDefaultDisplay();

        mDisplay.getMetrics(mDisplayMetrics);

        return mDisplayMetrics;

    }

    /**
     * key picks the order: 0 by name, 1 by image count at each item's path, 2 newest modified
     * first. Only key 0 is passed from the image sort dialog.
     */
    public void doinBackgroundPhoto(final int key) {
        AsyncTask<String, String, Void> streamAsync = new AsyncTask<String, String, Void>() {


            @Override
            public void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            public Void doInBackground(String... strings) {

                // The sort runs on the worker thread over App_data_List_Photo in place; key values
                // outside 0 to 2 leave it unchanged.
                if (key == 0) {
                    try {
                        Collections.sort(App_data_List_Photo, new Comparator<Collage_Img_Model>() {
                            @Override
                            public int compare(Collage_Img_Model lhs, Collage_Img_Model rhs) {
                                return lhs.getVar_name().compareToIgnoreCase(rhs.getVar_name());
                            }
                        });
                    } catch (Exception ignored) {
                    }

                } else if (key == 1) {
                    Collections.sort(App_data_List_Photo, new Comparator<Collage_Img_Model>() {
                        @Override
                        public int compare(Collage_Img_Model lhs, Collage_Img_Model rhs) {
                            long sizeLhs = getFolderSize(new File(lhs.getVar_path_Folder()));
                            long sizeRhs = getFolderSize(new File(rhs.getVar_path_Folder()));
                            int compare = sizeLhs > sizeRhs ? 1 : (getFolderSize(new File(lhs.getVar_path_Folder())) == getFolderSize(new File(rhs.getVar_path_Folder())) ? 0 : -1);

                            if (compare > 0)
                                return -1;

                            return compare < 0 ? 1 : 0;
                        }
                    });
                } else if (key == 2) {
                    Collections.sort(App_data_List_Photo, new Comparator<Collage_Img_Model>() {
                        @Override
                        public int compare(Collage_Img_Model lhs, Collage_Img_Model rhs) {

                            File mlist = new File(lhs.getVar_path_Folder());
                            File mList2 = new File(rhs.getVar_path_Folder());

                            if (mlist.lastModified() > mList2.lastModified()) {
                                return -1;
                            } else if (mlist.lastModified() < mList2.lastModified()) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    });
                }


                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs on the main thread and rebinds the grid so it shows the new order.
                refreshGridViewListAlbum();

            }
        };
        streamAsync.execute();
    }

    /**
     * Sorts albums by their folder's modification time, newest first, on a worker thread, then
     * rebuilds the album grid.
     */
    public void doinBackground() {
        AsyncTask<String, String, Void> streamAsync = new AsyncTask<String, String, Void>() {


            @Override
            public void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            public Void doInBackground(String... strings) {

                Collections.sort(App_data_Album, new Comparator<Collage_Img_Model>() {
                    @Override
                    public int compare(Collage_Img_Model lhs, Collage_Img_Model rhs) {

                        File mlist = new File(lhs.getVar_path_Folder());
                        File mList2 = new File(rhs.getVar_path_Folder());

                        // Example: folder A modified after folder B has the larger lastModified,
                        // so compare returns -1 and A is listed before B.
                        if (mlist.lastModified() > mList2.lastModified()) {
                            return -1;
                        } else if (mlist.lastModified() < mList2.lastModified()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });

                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The rebuild happens on the main thread once the sort is done.
                refreshGridViewAlbum();

            }
        };
        streamAsync.execute();
    }
}
