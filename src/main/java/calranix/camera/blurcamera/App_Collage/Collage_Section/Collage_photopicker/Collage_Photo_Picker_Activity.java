/*
 * Lists the device's images for picking: a worker thread loads them, and the grid adapter receives
 * them on the UI thread. Each tap collects a file path until the count from the intent is reached.
 * The activity then delivers the paths and finishes. With the forward flag, the first path goes to
 * the running collage editor through its static instance; otherwise all the paths come back as the
 * activity result.
 */
package calranix.camera.blurcamera.App_Collage.Collage_Section.Collage_photopicker;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;

import calranix.camera.blurcamera.App_Collage.Collage_Other.Dialog_Img_Selector;
import calranix.camera.blurcamera.App_Collage.Collage_Public_Activity.Collage_Main_Grid_ViewActivity;
import calranix.camera.blurcamera.App_Collage.Collage_Section.Collage_photopicker.Collage_adapter.Collage_Img_List_Album_Adapter;
import calranix.camera.blurcamera.App_Collage.Collage_Section.Collage_photopicker.Collage_model.Collage_Img_Model;
import calranix.camera.blurcamera.App_Collage.Collage_Section.Collage_photopicker.Collage_myinterface.Interface_On_List_Album;
import calranix.camera.blurcamera.R;

/**
 * Grid of every photo on the device, newest first, opened by Dialog_Img_Selector. Once the asked
 * number of photos is tapped they go back: to the open collage editor as the selected photo's
 * replacement (forward main), or as the result (paths in "SELECTED_PHOTOS").
 */
public class Collage_Photo_Picker_Activity extends AppCompatActivity implements Interface_On_List_Album {
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    private final ArrayList<Collage_Img_Model> photos = new ArrayList<>();
    /**
     * Paths in tap order; a photo tapped twice is added twice.
     */
    private final ArrayList<String> picked = new ArrayList<>();
    private Collage_Img_List_Album_Adapter adapter;
    private int photoCount;
    private boolean forwardMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collage_photo_picker);
        // A missing, zero or negative count becomes 1, so a single tap then completes the pick.
        photoCount = Math.max(1, getIntent().getIntExtra(Dialog_Img_Selector.EXTRA_PHOTO_COUNT, 1));
        forwardMain = getIntent().getBooleanExtra(Dialog_Img_Selector.EXTRA_FORWARD_MAIN, false);

        findViewById(R.id.picker_back).setOnClickListener(v -> finish());
        TextView title = findViewById(R.id.picker_title);
        title.setText(getResources().getQuantityString(R.plurals.collage_pick_photos, photoCount, photoCount));

        GridView grid = findViewById(R.id.picker_grid);
        adapter = new Collage_Img_List_Album_Adapter(this, R.layout.collage__row_list_album, photos);
        adapter.setVar_on_List_Album(this);
        grid.setAdapter(adapter);
        loadPhotos();
    }

    private void loadPhotos() {
        // The MediaStore query and the file checks run on a worker thread; the list is swapped on
        // the UI thread because the adapter reads it.
        new Thread(() -> {
            ArrayList<Collage_Img_Model> found = new ArrayList<>();
            // Only the file path column is read, sorted by DATE_ADDED descending so the newest
            // images come first.
            try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC")) {
                if (cursor != null) {
                    int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(column);
                        if (path == null) {
                            continue;
                        }
                        File file = new File(path);
                        // Rows whose file is gone or empty are skipped.
                        if (file.isFile() && file.length() > 0) {
                            found.add(new Collage_Img_Model(file.getName(), path, file.getParent()));
                        }
                    }
                }
            } catch (RuntimeException e) {
                // A runtime failure, such as a refused permission, still posts whatever rows were
                // read, possibly none.
                e.printStackTrace();
            }
            runOnUiThread(() -> {
                photos.clear();
                photos.addAll(found);
                adapter.notifyDataSetChanged();
            });
        }).start();
    }

    @Override
    public void OnItemListAlbumClick(Collage_Img_Model imageModel) {
        picked.add(imageModel.getVar_pathFile());
        // Waits for the requested count: with 3, the first two taps only collect paths.
        if (picked.size() < photoCount) {
            return;
        }
        if (forwardMain) {
            Collage_Main_Grid_ViewActivity editor = Collage_Main_Grid_ViewActivity.getGrid_instance();
            if (editor != null) {
                // Only the first path is used. When no editor instance is live, nothing is
                // delivered, and the activity still finishes.
                editor.replaceCurrentPiece(picked.get(0));
            }
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(KEY_SELECTED_PHOTOS, picked));
        }
        finish();
    }
}
