/*
 * Lists the files in the public Downloads/Blur Camera folder as a grid, newest first, and opens
 * DisplayImage at the tapped index. onCreate first shows the empty-state gif and text, then clears
 * the static imagePaths and rescans the folder, which hides them once a file is found. The paths
 * are shared through imagePaths and through Gallery_Adapter's static list, and DisplayImage reads
 * both, so a rescan here changes what the viewer pages over. It may also show
 * Utils.MyDialogFragment when Utils settings and a stored image allow.
 */
package calranix.camera.blurcamera.App_My_Allbum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import calranix.camera.blurcamera.Activity.HomeActivity;
import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.Utils.Utils;

public class My_Card_gridActivity extends AppCompatActivity {
    static File[] listFile;
    /**
     * Rebuilt by getFromSdcard; DisplayImage indexes into it with pager positions.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    String applicationname;
    LinearLayout backmain;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_my_card_grid);
        setRequestedOrientation(1);
        ImageView img_gif = findViewById(R.id.no_img);
        img_gif.setVisibility(View.VISIBLE);
        Glide.with(My_Card_gridActivity.this).asGif().load(Integer.valueOf(R.raw.image_gif)).into(img_gif);
        TextView textView = findViewById(R.id.textView2);
        textView.setVisibility(View.VISIBLE);
        StringBuilder sb = new StringBuilder();
        sb.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath());
        sb.append("/");
        sb.append("Blur Camera");
        sb.append("/");
        // Cleared first so a missing folder leaves an empty list rather than old paths.
        imagePaths.clear();
        getFromSdcard();
        applicationname = getResources().getString(R.string.app_name);
        File file1 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/Android/data/" + getApplicationContext().getPackageName() + "/adsdata/full3.png");
        Utils.displayurl = file1;
        // The dialog shows only when third_url_playlink is non-null, third_url_show equals "1" and
        // the file exists; any failure while showing it is ignored.
        if (!(Utils.third_url_playlink == null || !Utils.third_url_show.equals("1") || !file1.exists())) {
            try {
                new Utils.MyDialogFragment().show(getFragmentManager().beginTransaction(), "txn_tag");
            } catch (Exception e) {
            }
        }



        GridView gridView = (GridView) findViewById(R.id.gridView1);
        TextView cretnote = findViewById(R.id.textView11);
        // This constructor also sets Gallery_Adapter's static list, which DisplayImage uses for
        // its page count.
        gridView.setAdapter(new Gallery_Adapter(this, imagePaths));
        DisplayImage.grid = gridView;
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                Intent gallery = new Intent(My_Card_gridActivity.this.getApplicationContext(), DisplayImage.class);
                // The viewer reads Utils.position to choose its first page; this screen finishes
                // and is started again when the viewer closes.
                Utils.position=position;
                My_Card_gridActivity.this.startActivity(gallery);
                finish();
            }
        });
        backmain = (LinearLayout) findViewById(R.id.back_main);

        backmain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // With Utils.myimg set this screen just closes; otherwise HomeActivity starts on top and
        // this screen stays in the stack.
        if (Utils.myimg) {
            finish();
        } else {
            startActivity(new Intent(this, HomeActivity.class));
        }
    }

    public void getFromSdcard() {
        // A missing path or a plain file skips the scan and leaves imagePaths unchanged.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Blur Camera");
        if (file.isDirectory()) {
            listFile = file.listFiles();
            // listFiles returns null on an I/O error; an empty array keeps the sort and the loop
            // working.
            if (listFile == null) {
                listFile = new File[0];
            }
            // newest files first
            Arrays.sort(listFile, new Comparator() {
                public int compare(Object o1, Object o2) {
                    // Example: files modified at 200 and 100 compare as -1, so the one at 200
                    // sorts first.
                    if (((File) o1).lastModified() > ((File) o2).lastModified()) {
                        return -1;
                    }
                    if (((File) o1).lastModified() < ((File) o2).lastModified()) {
                        return 1;
                    }
                    return 0;
                }
            });
            // A new list object is assigned, so holders of the old list don't see these paths; the
            // grid adapter is built after this call and gets the new one.
            imagePaths = new ArrayList<>();
            for (File file2 : listFile) {
                imagePaths.add(file2.getAbsolutePath());
                Log.d("SAdasdas", "hdh" + imagePaths.size());
                // Once a file has been added, the placeholder gif and text are hidden; an empty
                // folder skips the loop and keeps them visible as onCreate set them.
                if (imagePaths.size() >= 1) {
                    ImageView img_gif = findViewById(R.id.no_img);
                    img_gif.setVisibility(View.GONE);
                    Glide.with(My_Card_gridActivity.this).asGif().load(Integer.valueOf(R.raw.image_gif)).into(img_gif);
                    TextView textView = findViewById(R.id.textView2);
                    textView.setVisibility(View.GONE);
                } else {
                    ImageView img_gif = findViewById(R.id.no_img);
                    img_gif.setVisibility(View.VISIBLE);
                    Glide.with(My_Card_gridActivity.this).asGif().load(Integer.valueOf(R.raw.image_gif)).into(img_gif);
                    TextView textView = findViewById(R.id.textView2);
                    textView.setVisibility(View.VISIBLE);
                }

            }
        }
    }
}
