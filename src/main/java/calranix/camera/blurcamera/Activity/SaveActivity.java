/*
 * Shows the finished image from Utils.b and offers navigation and sharing. onCreate moves the
 * shared small native ad view into this layout when ads are enabled. It also wires the album,
 * edit, home and back buttons and builds share intents from Utils.final_url: one generic chooser
 * and three aimed at single apps by package name. onResume binds the image again each time the
 * screen returns, which relies on onCreate having found the image view first.
 */
package calranix.camera.blurcamera.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import java.io.ByteArrayOutputStream;
import java.io.File;

import calranix.camera.blurcamera.App_My_Allbum.My_Card_gridActivity;
import calranix.camera.blurcamera.Openimg.OpenImgAct;
import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.Utils.Utils;

public class SaveActivity extends AppCompatActivity {
    LinearLayout ivback;
    TextView tvTop;
    LinearLayout moreedit, moreshare;
    ImageView img;
    SharedPreferences sharedPreferences;
    /**
     * Gates the generic share. It starts true and nothing in this class changes it.
     */
    boolean flag = true;
    SharedPreferences.Editor sharedEditor;
    private ReviewInfo reviewInfo;
    private ReviewManager reviewManager;

    @Override
    protected void onResume() {
        // onResume always runs after onCreate, so img is already set. Any exception while binding
        // is swallowed, leaving the view as it was.
        try {
            img.setImageBitmap(Utils.b);
        } catch (Exception e) {
        }
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
        // A view can have only one parent, so the shared ad view is detached from wherever it was
        // last attached before it is added here; otherwise addView would throw.
        if (Utils.smallntv_ads) {
            if (Utils.smallnatyive != null) {
                if (Utils.smallnatyive.getParent() != null) {
                    ((ViewGroup) Utils.smallnatyive.getParent()).removeView(Utils.smallnatyive);
                }
                frameLayout.addView(Utils.smallnatyive);
            }
        }
        ImageView imageView = findViewById(R.id.click_to_allbum);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.preventTwoClick(view);
                // Album, edit and home each finish this screen after starting their target, so
                // Back from there does not return here.
                Intent intent = new Intent(SaveActivity.this, My_Card_gridActivity.class);
                startActivity(intent);
                finish();
            }
        });
        moreedit = findViewById(R.id.edit);
        moreedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.preventTwoClick(view);
                Intent in = new Intent(getApplicationContext(), OpenImgAct.class);
                startActivity(in);
                finish();
                Utils.preventTwoClick(view);
            }
        });
        img = findViewById(R.id.imageview);
        // Keeps the display awake while this window is visible.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        tvTop = findViewById(R.id.tvTop);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        ivback = findViewById(R.id.backpress);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.preventTwoClick(view);
                // Routes to the default back handling, the same path as the system Back key.
                onBackPressed();

            }
        });
        ImageView ivhome = findViewById(R.id.home);
        ivhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.preventTwoClick(view);
                Intent intent = new Intent(SaveActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
        moreshare = findViewById(R.id.more);
        moreshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.preventTwoClick(view);
                if (flag) {
                    String app_name = getResources().getString(R.string.app_name);
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_SUBJECT, app_name);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    Uri bmpUri = Uri.fromFile(new File(Uri.parse(Utils.final_url).getPath()));
                    share.setType("image/jpg");

                    share.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    startActivity(Intent.createChooser(share, "Share Image"));
                } else {
                    Toast.makeText(getApplicationContext(), "Please Save first Image..", Toast.LENGTH_LONG).show();
                }
            }

        });
        LinearLayout fb = findViewById(R.id.img_wp);
        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.preventTwoClick(view);
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    // The intent is limited to one app's package. If starting it throws, the catch
                    // shows "App not found." instead of crashing.
                    share.setPackage("com.whatsapp");
                    // Unlike the generic share, these single-app shares pass Utils.final_url
                    // parsed as it is.
                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse(Utils.final_url));
                    startActivity(Intent.createChooser(share, "share_via"));
                } catch (Exception e) {
                    Toast.makeText(SaveActivity.this, "App not found.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        LinearLayout insta = findViewById(R.id.img_fb);
        insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.preventTwoClick(view);
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.setPackage("com.facebook.katana");
                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse(Utils.final_url));
                    // Started directly, with no chooser, so a missing target app throws
                    // ActivityNotFoundException, which the catch turns into a toast.
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(SaveActivity.this, "App not found.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        LinearLayout more = findViewById(R.id.img_insta);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.preventTwoClick(view);
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.setPackage("com.instagram.android");
                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse(Utils.final_url));
                    // Same single-package share as above, for the third button, also without a
                    // chooser.
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(SaveActivity.this, "App not found.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the default back handling.
        super.onBackPressed();
    }
}
