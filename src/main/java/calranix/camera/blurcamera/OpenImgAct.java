/*
 * Shows the bitmap held in AppFlags.image full screen and lets the user run it through a color
 * effect, then save, share, delete, rename, inspect or hand off the result from a toolbar. Picking
 * an effect renders the unedited source through GPUImage into the displayed view and flips
 * filterApplied, which gates saving. Save and share both capture the on-screen frame layout, write
 * it under a Blur Camera folder in external storage with a time-based name, and store that path in
 * AppState.imagePath. Delete, detail, rename and set-as then act on whatever path that field holds
 * at the moment they run. Each toolbar action also resets the four toolbar icons to mark which
 * state is shown.
 */
package calranix.camera.blurcamera;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.shared.image.AppFlags;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import calranix.com.pipandblure.SaveActivity;

/**
 * Fields hold the toolbar views, the effect strip and the GPUImage state that the listeners built
 * in onCreate share with each other.
 */
public class OpenImgAct extends androidx.appcompat.app.AppCompatActivity {
    ImageView shareButton;
    ImageView filterButton;

    Bitmap editedBitmap;
    ImageView deleteButton;
    ImageView moreButton;
    ImageView mainImage;
    ImageView saveButton;

    HorizontalListView effectList;
    EffectAdapter effectAdapter;

    FrameLayout frameLayout;

    ProgressDialog progressDialog;

    /**
     * Rebuilt on each non-zero effect pick and kept only as the last filter handed to gpuImage.
     */
    jp.co.cyberagent.android.gpuimage.c gpuFilter;
    GPUImage gpuImage;
    /**
     * Set true by any effect pick other than position 0 and false by position 0. The save button
     * writes nothing unless it is true, while share does not check it.
     */
    boolean filterApplied = false;

    /**
     * Thumbnails shown in the effect strip. A tap position indexes both this array and effectIds,
     * so entry i here must match entry i there; both hold 13 entries, and entry 0 is the no-effect
     * item.
     */
    int[] thumbIds = {
            R.drawable.none,
            R.drawable.thumb_1, R.drawable.thumb_3, R.drawable.thumb_4,
            R.drawable.thumb_5, R.drawable.thumb_6, R.drawable.thumb_7,
            R.drawable.thumb_8, R.drawable.thumb_9, R.drawable.thumb_10,
            R.drawable.thumb_12, R.drawable.thumb_29, R.drawable.thumb_31
    };

    /**
     * Full-size effect drawables decoded when an item is tapped. Entry 0 is never decoded, because
     * position 0 takes the no-effect branch.
     */
    int[] effectIds = {
            R.drawable.none,
            R.drawable.effect_1, R.drawable.effect_3, R.drawable.effect_4,
            R.drawable.effect_5, R.drawable.effect_6, R.drawable.effect_7,
            R.drawable.effect_8, R.drawable.effect_9, R.drawable.effect_10,
            R.drawable.effect_12, R.drawable.effect_29, R.drawable.effect_31
    };


    /**
     * Runs on each tap of the filter button: it shows the strip and installs a fresh adapter and
     * click listener, replacing any earlier adapter instead of reusing it.
     */
    private void setupEffectList()
    {
        effectList.setVisibility(View.VISIBLE);

        effectAdapter = new EffectAdapter(getApplicationContext(), thumbIds);
        effectList.setAdapter(effectAdapter);


        effectList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Every tap restarts from AppFlags.image, so effects do not stack: picking effect
                // 3 and then effect 5 gives effect 5 applied to the unedited image.
                AppState.originalBitmap=AppFlags.image;
                AppState.selectedEffect = i;

                effectAdapter.notifyDataSetChanged();

                // Position 0 is the none item: it shows the source bitmap as is and clears
                // filterApplied, so a later save is refused.
                if(i==0)
                {
                    editedBitmap=AppState.originalBitmap;
                    filterApplied = false;
                }
                else
                {
                    filterApplied = true;
                    // Each non-zero pick builds a new c, passes it the bitmap decoded from
                    // effectIds[i] through m, and sets it on gpuImage. The filtered result is a
                    // separate bitmap, and the source stays untouched.
                    gpuFilter = new jp.co.cyberagent.android.gpuimage.c();
                    gpuFilter.m(BitmapFactory.decodeResource(getApplicationContext().getResources(), effectIds[i]));
                    gpuImage.setFilter(gpuFilter);

                    editedBitmap = gpuImage.getBitmapWithFilterApplied(AppState.originalBitmap);
                }


                // Only the ImageView changes here. Save and share later capture frameLayout from
                // the screen; they never read editedBitmap directly.
                mainImage.setImageBitmap(editedBitmap);
            }
        });
    }


    /**
     * For a directory, sums the lengths of its children recursively; for anything else, returns
     * File.length. For example, a folder with files of 300 and 700 bytes plus a subfolder holding
     * 24 bytes gives 1024. A path that does not exist is not a directory, so it returns length,
     * which is 0 in that case.
     */
    public static long getFileSize(File file)
    {
        long size = 0;

        if (file.isDirectory())
        {
            for (File child : file.listFiles())
            {
                size += getFileSize(child);
            }
        }
        else
        size = file.length();

        return size;
    }


    /**
     * Moves the file only when both the source and its parent folder exist; otherwise it returns
     * false and touches nothing. The result is whatever File.renameTo reports, which is false when
     * the platform refuses the move.
     */
    private boolean renameFile(File sanboxfile, File rand)
    {
        boolean isSuccess = false;
        if ((sanboxfile.getParentFile().exists() && sanboxfile.exists()))
        {
            isSuccess = sanboxfile.renameTo(rand);
        }
        return isSuccess;
    }

    /**
     * Completion callback for the media scan. It does nothing, so the save and share flows never
     * wait on the scan or check its result.
     */
    static class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener
    {
        @Override
        public void onScanCompleted(String path, Uri uri) {

        }
    }

    /**
     * Back always opens SaveActivity as a new screen and closes this one, rather than returning to
     * the screen that launched it. The on-screen back arrow routes here too.
     */
    @Override
    public void onBackPressed() {
        Intent intent=new Intent(getApplicationContext(), SaveActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * AppFlags.image is expected to hold a bitmap before this runs: it is shown at once here, read
     * again on every effect pick, and read for its width and height in the detail dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_img);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        effectList=(HorizontalListView)findViewById(R.id.effect);

        // One GPUImage instance serves every effect pick; only its filter is swapped.
        gpuImage = new GPUImage(this);

        mainImage=(ImageView)findViewById(R.id.mainimg);
        mainImage.setImageBitmap(AppFlags.image);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        frameLayout=(FrameLayout)findViewById(R.id.frame);

        // One progress dialog is shared by save and share. Each path dismisses it on both success
        // and failure.
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Please Wait..");

        ImageView back=(ImageView)findViewById(R.id.backpress);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        saveButton=(ImageView)findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Saving requires that a non-zero effect was picked on this screen; otherwise only
                // a toast is shown and nothing is written.
                if(filterApplied)
                {
                    progressDialog.show();
                    // The cache is dropped before building and again after reading, so each
                    // capture renders the frame's current content rather than an earlier snapshot.
                    frameLayout.destroyDrawingCache();

                    effectList.setVisibility(View.GONE);
                    shareButton.setImageResource(R.drawable.share_presed);
                    filterButton.setImageResource(R.drawable.filter_unpresed1);
                    deleteButton.setImageResource(R.drawable.delete_unpresed);
                    moreButton.setImageResource(R.drawable.more_unpresed1);

                    frameLayout.buildDrawingCache();
                    Bitmap bm = frameLayout.getDrawingCache();
                    // createBitmap is taken over the whole cached area before destroyDrawingCache
                    // runs, and that result is what gets written.
                    Bitmap finalBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight());
                    frameLayout.destroyDrawingCache();
                    frameLayout.setDrawingCacheEnabled(false);

                    File storageDir = Environment.getExternalStorageDirectory();
                    String path = storageDir.getAbsolutePath();
                    // Files go into a Blur Camera folder at the external storage root. mkdirs
                    // leaves an existing folder alone.
                    File imageFile = new File(path + "/Blur Camera");
                    imageFile.mkdirs();
                    // The pattern yyyyMMdd_HHmmss plus ".jpeg" gives a 20-character name. Two
                    // writes within the same second get the same name, and FileOutputStream
                    // replaces the earlier file.
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    String random = timeStamp + ".jpeg";
                    File file = new File(imageFile, random);
                    file.renameTo(file);

                    // The path is stored in AppState.imagePath before the write, so the field
                    // already points at the new name even if the write below fails.
                    AppState.imagePath = storageDir.getAbsolutePath() + "/Blur Camera/" + random;

                    try
                    {
                        // A write failure is logged and stops the flow before the scan, the insert
                        // and the success toast.
                        FileOutputStream out = new FileOutputStream(file);
                        finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        out.close();

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(),"Image Not Saved",Toast.LENGTH_SHORT).show();
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(),"Image Not Saved",Toast.LENGTH_SHORT).show();
                        return;
                    }

                    try
                    {
                        // scanFile starts an asynchronous scan. Any exception is only printed, so
                        // a scan problem never stops the success toast.
                        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, new OpenImgAct.MediaScanListener());
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    try {
                        ContentValues values = new ContentValues();
                        // A MediaStore row is inserted with the file path and a jpeg MIME type.
                        // Any failure here is swallowed, and the save still reports success.
                        values.put(MediaStore.Images.Media.DATA, AppState.imagePath);
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } catch (Exception e)
                    {

                    }

                    Toast.makeText(getApplicationContext(),"Successfully Image Saved",Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Edit Filter Image First",Toast.LENGTH_SHORT).show();
                }
            }
        });

        shareButton=(ImageView)findViewById(R.id.share);
        filterButton=(ImageView)findViewById(R.id.filter);
        deleteButton=(ImageView)findViewById(R.id.del);
        moreButton=(ImageView)findViewById(R.id.more);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Share repeats the save steps without checking filterApplied, so each share
                // writes a new file even when no effect was picked, then sends it.
                progressDialog.show();
                frameLayout.destroyDrawingCache();

                effectList.setVisibility(View.GONE);
                shareButton.setImageResource(R.drawable.share_presed);
                filterButton.setImageResource(R.drawable.filter_unpresed1);
                deleteButton.setImageResource(R.drawable.delete_unpresed);
                moreButton.setImageResource(R.drawable.more_unpresed1);

                frameLayout.buildDrawingCache();
                Bitmap bm = frameLayout.getDrawingCache();
                Bitmap finalBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight());
                frameLayout.destroyDrawingCache();
                frameLayout.setDrawingCacheEnabled(false);

                File storageDir = Environment.getExternalStorageDirectory();
                String path = storageDir.getAbsolutePath();
                File imageFile = new File(path + "/Blur Camera");
                imageFile.mkdirs();
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                String random = timeStamp + ".jpeg";
                File file = new File(imageFile, random);
                file.renameTo(file);

                AppState.imagePath= storageDir.getAbsolutePath() + "/Blur Camera/" + random;

                try
                {
                    FileOutputStream out = new FileOutputStream(file);
                    finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(),"Image Not Shared",Toast.LENGTH_SHORT).show();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(),"Image Not Shared",Toast.LENGTH_SHORT).show();
                    return;
                }

                try
                {
                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, new OpenImgAct.MediaScanListener());
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                try {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, AppState.imagePath);
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } catch (Exception e)
                {

                }

                // The progress dialog closes before the chooser opens, so it does not stay over
                // the chooser.
                progressDialog.dismiss();

                String appname = getResources().getString(R.string.app_name);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, appname);
                Uri uri = Uri.fromFile(new File(AppState.imagePath));
                String type = "image/jpg";
                intent.setType(type);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(intent, "Share Image"));
            }
        });

        //======================== Filter Button =========================
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shareButton.setImageResource(R.drawable.share_unpresed);
                filterButton.setImageResource(R.drawable.filter_presed1);
                deleteButton.setImageResource(R.drawable.delete_unpresed);
                moreButton.setImageResource(R.drawable.more_unpresed1);

                // The filter button only marks its icon and opens the effect strip; it applies no
                // effect until an item is tapped.
                setupEffectList();
            }
        });


        //======================== Delete Button =========================
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                effectList.setVisibility(View.GONE);
                shareButton.setImageResource(R.drawable.share_unpresed);
                filterButton.setImageResource(R.drawable.filter_unpresed1);
                deleteButton.setImageResource(R.drawable.delete_presed);
                moreButton.setImageResource(R.drawable.more_unpresed1);

                // The path is read once, when the dialog opens.
                final File file = new File(AppState.imagePath);
                final Dialog deletedialog=new Dialog(OpenImgAct.this);
                deletedialog.setContentView(R.layout.deletedialog);
                deletedialog.show();

                TextView bb=(TextView)deletedialog.findViewById(R.id.diaa);
                start_activity.styleText(bb);
                TextView yes=(TextView)deletedialog.findViewById(R.id.yess);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {



                        // Only an existing file is deleted. Its MediaStore row is then removed by
                        // matching the DATA column to the same path, and the user goes to
                        // My_Card_gridActivity while this screen closes. A missing file leaves the
                        // dialog open and shows a toast.
                        if (file.exists())
                        {
                            deletedialog.dismiss();
                            file.delete();
                            getContentResolver().delete(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.ImageColumns.DATA + "=?", new String[]{file.getPath()});
                            Intent intent = new Intent(OpenImgAct.this, My_Card_gridActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        else
                            {
                            Toast.makeText(getApplicationContext(),"file not Deleted ", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                TextView no=(TextView)deletedialog.findViewById(R.id.noo);
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deletedialog.dismiss();
                    }
                });
            }
        });

        //======================== More Button =========================
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                effectList.setVisibility(View.GONE);
                shareButton.setImageResource(R.drawable.share_unpresed);
                filterButton.setImageResource(R.drawable.filter_unpresed1);
                deleteButton.setImageResource(R.drawable.delete_unpresed);
                moreButton.setImageResource(R.drawable.more_presed1);

                PopupMenu popup = new PopupMenu(getApplicationContext(), v);
                popup.getMenuInflater().inflate(R.menu.menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        // Menu items are told apart by their displayed title, so these strings
                        // must equal the titles in R.menu.menu exactly.
                        if (item.getTitle().equals("Detail"))
                        {
                            Dialog dialog = new Dialog(OpenImgAct.this);
                            dialog.setContentView(R.layout.viewimgdetails);

                            File file=new File(AppState.imagePath);

                            TextView title = (TextView) dialog.findViewById(R.id.title);
                            TextView date = (TextView) dialog.findViewById(R.id.date);
                            TextView res = (TextView) dialog.findViewById(R.id.resoultion);
                            TextView size = (TextView) dialog.findViewById(R.id.size);
                            TextView path = (TextView) dialog.findViewById(R.id.path);

                            // The date comes from the file's last-modified time; for a missing
                            // file, lastModified is 0.
                            CharSequence modifiedDate = DateFormat.format("MMM dd , yyyy", new Date(file.lastModified()));

                            // Kilobytes divide by 1000, and megabytes divide that by 1024. For
                            // 2,500,000 bytes, kilobytes is 2500.0, which is at least 1024, so
                            // 2.44140625 is chosen with MB. For 500,000 bytes, kilobytes is 500.0
                            // and KB is used.
                            double bytes =  OpenImgAct.getFileSize(file);
                            double kilobytes = (bytes / 1000.0);
                            double megabytes = (kilobytes / 1024);
                            String MAIN_SIZE = " ";
                            String MAIN_SIZE_SEC = "";

                            if (kilobytes >= 1024) {
                                MAIN_SIZE = megabytes + " ";
                                MAIN_SIZE_SEC = "MB";
                            } else {
                                MAIN_SIZE = kilobytes + " ";
                                MAIN_SIZE_SEC = "KB";
                            }

                            // Cut the size down to two characters after the decimal point
                            String[] part = String.valueOf(MAIN_SIZE).split("\\.");
                            // MAIN_SIZE always ends in a space, so the part after the dot keeps at
                            // least two characters. "2.44140625 " becomes "2.44" and shows as
                            // 2.44MB. "500.0 " keeps "0 " and shows as "500.0 KB".
                            String cc = "";
                            try {
                                String check = String.valueOf(part[1]);
                                cc = part[0] + ".";
                                cc += check.substring(0, 2);
                            } catch (NumberFormatException e) {
                            }

                            // The title is the file name up to its first dot, so a name like
                            // a.b.jpeg shows as a.
                            title.setText(file.getName().split("\\.")[0]);
                            date.setText(modifiedDate.toString());
                            path.setText(AppState.imagePath);
                            size.setText(cc + MAIN_SIZE_SEC);
                            // The resolution comes from AppFlags.image, not from the saved file,
                            // so it gives the source bitmap's size rather than the captured
                            // frame's.
                            res.setText(AppFlags.image.getWidth() + "X" + AppFlags.image.getHeight());
                            dialog.show();

                        }
                        else if (item.getTitle().equals("Rename"))
                        {
                            final Dialog dialog1 = new Dialog(OpenImgAct.this);
                            dialog1.setContentView(R.layout.renamedialof);
                            final EditText ediitext = (EditText) dialog1.findViewById(R.id.ediitext);
                            File file=new File(AppState.imagePath);

                            TextView cat=(TextView)dialog1.findViewById(R.id.cancel);
                            cat.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog1.dismiss();
                                }
                            });
                            TextView ren=(TextView)dialog1.findViewById(R.id.rename);ren.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v)
                                {
                                    File file1=new File(AppState.imagePath);
                                    // The new name is always placed under the external storage Blur
                                    // Camera folder with ".jpeg" appended to whatever the user typed.
                                    String abc = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Blur Camera/" + ediitext.getText().toString() + ".jpeg";
                                    File file2=new File(abc);
                                    // AppState.imagePath changes only when the rename succeeds. On
                                    // failure, the dialog still closes without a message and the
                                    // old path stays.
                                    if (renameFile(file1 ,file2))
                                    {
                                        AppState.imagePath = file2.getAbsolutePath();
                                    }
                                    dialog1.dismiss();
                                }
                            });
                            dialog1.show();
                        }

                        else if (item.getTitle().equals("Set As"))
                        {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(Uri.fromFile(new File(AppState.imagePath)), "image/*");
                            intent.putExtra("mimeType", "image/*");
                            startActivity(Intent.createChooser(intent, "Set as:"));
                        }

                        // Returning true marks every menu click as handled, including titles that
                        // match none of the branches.
                        return true;
                    }
                });
                popup.show();
            }
        });
    }
}
