/*
 * Builds a scrapbook page inside a FrameLayout. On start, and from the add button, it opens the
 * system picker for several images, decodes each through Utils.checkIsImageValid and appends it to
 * photos, then rebuilds every photo view in a grid once the page is laid out. Captions are
 * CanvasTextViews added centered. setSelectedView keeps one selected caption, which delete
 * removes. Saving clears the selection, draws the page to a bitmap and writes it as a JPEG. It
 * then stores the path and bitmap in Utils and opens SaveActivity from the interstitial callback.
 */
package calranix.camera.blurcamera.App_ScrapBook;

import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import calranix.camera.blurcamera.Activity.SaveActivity;
import calranix.camera.blurcamera.Ads.Inter_Ads;
import calranix.camera.blurcamera.App_ScrapBook.Scrap_Utils.CanvasTextView;
import calranix.camera.blurcamera.App_ScrapBook.Scrap_Utils.ViewSelectedListener;
import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.Utils.Utils;

/**
 * Scrapbook page: photos picked from the device are laid out on the page in a tilted grid,
 * captions can be added, selected, dragged and deleted, and the page is saved as a JPEG.
 */
public class Scrap_Gallary extends AppCompatActivity implements ViewSelectedListener {
    private static final int REQUEST_PICK_PHOTOS = 2001;
    /**
     * Width and height passed to Utils.checkIsImageValid for each picked photo.
     */
    private static final int PHOTO_SIZE = 1024;

    FrameLayout page;
    /**
     * Every bitmap picked so far. New picks are appended and never replace old ones, so each
     * layout pass shows them all.
     */
    private final ArrayList<Bitmap> photos = new ArrayList<>();
    /**
     * The photo views now on the page, kept so the next layout pass removes exactly these and
     * leaves the captions.
     */
    private final ArrayList<ImageView> photoViews = new ArrayList<>();
    /**
     * The caption that delete removes; null when none is selected.
     */
    private CanvasTextView selectedView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrap_gallary);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        page = findViewById(R.id.scrap_page);

        LinearLayout back = findViewById(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        LinearLayout addPhotos = findViewById(R.id.btn_add_photos);
        addPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
                pickPhotos();
            }
        });

        LinearLayout addText = findViewById(R.id.btn_add_text);
        addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
                showAddTextDialog();
            }
        });

        LinearLayout delete = findViewById(R.id.btn_delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete acts only on captions. Photos are never selected, so they cannot be
                // removed here.
                if (selectedView == null) {
                    Toast.makeText(Scrap_Gallary.this, R.string.scrap_select_text_first, Toast.LENGTH_SHORT).show();
                    return;
                }
                page.removeView(selectedView);
                selectedView = null;
            }
        });

        LinearLayout save = findViewById(R.id.btn_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
                // A page with only captions cannot be saved.
                if (photos.isEmpty()) {
                    Toast.makeText(Scrap_Gallary.this, R.string.scrap_add_photos_first, Toast.LENGTH_SHORT).show();
                    return;
                }
                savePage();
            }
        });

        // The page starts with the device's photo picker.
        pickPhotos();
    }

    private void pickPhotos() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.scrap_pick_photos)), REQUEST_PICK_PHOTOS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result for another request, changes nothing.
        if (requestCode != REQUEST_PICK_PHOTOS || resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        // A multi-pick arrives in ClipData and a single pick in getData. ClipData is read first so
        // a multi-pick is not reduced to one image.
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            Bitmap bitmap = Utils.checkIsImageValid(this, uri, PHOTO_SIZE, PHOTO_SIZE);
            // Images the Utils call returns null for are skipped.
            if (bitmap != null) {
                photos.add(bitmap);
            }
        }
        // Checks the whole collection, so a failed pick after earlier good ones still lays out the
        // old photos and shows no toast.
        if (photos.isEmpty()) {
            Toast.makeText(this, R.string.scrap_no_photos, Toast.LENGTH_SHORT).show();
            return;
        }
        // The page has its size only after layout, so the photos are placed once it is laid out.
        page.post(new Runnable() {
            @Override
            public void run() {
                layoutPhotos();
            }
        });
    }

    /**
     * Lays the photos in a grid of about square shape over the page, each in a white frame, a
     * little smaller than its cell and tilted left and right in turn. Captions stay on top.
     */
    private void layoutPhotos() {
        // Only photo views are removed; captions stay on the page.
        for (ImageView view : photoViews) {
            page.removeView(view);
        }
        photoViews.clear();

        int count = photos.size();
        // Columns are the ceiling of the square root, and rows are the count divided by columns,
        // rounded up. For example, 5 photos give 3 columns and 2 rows, 4 give 2 by 2, and 1 gives
        // 1 by 1.
        int columns = (int) Math.ceil(Math.sqrt(count));
        int rows = (int) Math.ceil(count / (float) columns);
        int cellWidth = page.getWidth() / columns;
        int cellHeight = page.getHeight() / rows;
        // Each photo takes 85% of its cell, so the tilted frames do not touch. For example, a 360
        // px cell gives a 306 px photo with 27 px spare on each side.
        int width = (int) (cellWidth * 0.85f);
        int height = (int) (cellHeight * 0.85f);
        // 6 dp of frame padding converted to pixels.
        int pad = (int) (6 * getResources().getDisplayMetrics().density);

        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundResource(R.drawable.scrap_photo_frame);
            imageView.setPadding(pad, pad, pad, pad);
            imageView.setImageBitmap(photos.get(i));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            // The column is i % columns and the row is i / columns, and half the spare space
            // centers the photo in its cell. For example, with 3 columns, i = 4 sits in column 1,
            // row 1.
            params.leftMargin = (i % columns) * cellWidth + (cellWidth - width) / 2;
            params.topMargin = (i / columns) * cellHeight + (cellHeight - height) / 2;
            // Even indexes tilt -4 degrees and odd ones +4, so neighbours in a row lean opposite
            // ways.
            imageView.setRotation(i % 2 == 0 ? -4f : 4f);
            // Inserting at child index i keeps the photos beneath any captions, which were added
            // after them.
            page.addView(imageView, i, params);
            photoViews.add(imageView);
        }
    }

    private void showAddTextDialog() {
        final EditText input = new EditText(this);
        input.setHint(R.string.scrap_text_hint);
        new AlertDialog.Builder(this)
                .setTitle(R.string.scrap_add_text)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String text = input.getText().toString().trim();
                    // Blank or whitespace-only text adds nothing.
                    if (text.isEmpty()) {
                        return;
                    }
                    CanvasTextView textView = new CanvasTextView(Scrap_Gallary.this, text, Scrap_Gallary.this);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = android.view.Gravity.CENTER;
                    page.addView(textView, params);
                    // The new caption becomes the selected one, and the previous one is unmarked.
                    setSelectedView(textView);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void setSelectedView(CanvasTextView canvasTextView) {
        // Reselecting the current view skips unmarking it. Passing null unmarks the current view
        // and leaves nothing selected.
        if (selectedView != null && selectedView != canvasTextView) {
            selectedView.setSelection(false);
        }
        selectedView = canvasTextView;
        if (selectedView != null) {
            selectedView.setSelection(true);
            selectedView.bringToFront();
        }
    }

    /**
     * Draws the page (without the selection frame) into a bitmap and writes it at JPEG quality 100
     * to "Blur Camera" under the public Downloads folder, then opens the save screen.
     */
    private void savePage() {
        // Clears the selection first so its frame is not drawn into the saved image.
        setSelectedView(null);
        // The bitmap has the page's laid-out size; createBitmap throws if that width or height is
        // 0.
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        page.draw(canvas);

        try {
            File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File myDir = new File(root.getAbsolutePath() + "/Blur Camera");
            myDir.mkdirs();
            // The name is the current time to the second, so two saves in the same second share a
            // name and the later write replaces the earlier file.
            String fname = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
            File file = new File(myDir, fname);
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            // Registers the file with the media store so gallery apps list it.
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);

            // The path and bitmap travel through Utils statics; the intent below carries no
            // extras.
            Utils.final_url = "file://" + file.getAbsolutePath();
            Utils.b = bitmap;

            // SaveActivity is started from the ad helper's callback, not directly here.
            Inter_Ads.loadgFull(this, new Inter_Ads.MyListener() {
                @Override
                public void callback() {
                    Intent intent = new Intent(getApplicationContext(), SaveActivity.class);
                    startActivity(intent);
                }
            });
        } catch (IOException e) {
            // A failed write shows a toast and does not open the save screen.
            e.printStackTrace();
            Toast.makeText(this, R.string.scrap_save_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
