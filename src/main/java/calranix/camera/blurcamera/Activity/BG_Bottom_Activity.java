/*
 * Shows two entry points into image picking, each reachable from a text row or from its animated
 * preview, and passes the chosen mode to Image_Picker_Activity only through static flags on Utils,
 * since the Intent carries no extras. The path that sets is_product_bg false also sets hd_bool and
 * backrgound true and finishes this screen. The path that sets is_product_bg true clears a wider
 * set of flags and keeps this screen on the back stack. The preview taps add a network check that
 * the row taps skip, and a shared native ad view from Utils is moved into the placeholder if one
 * has loaded.
 */
package calranix.camera.blurcamera.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import calranix.camera.blurcamera.App_Image_Picker.Image_Picker_Activity;
import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.Service.NetworkReciver;
import calranix.camera.blurcamera.Utils.Utils;

public class BG_Bottom_Activity extends AppCompatActivity {
    ImageView img1, img2;
    LinearLayout lin1, lin2, lin_product, lin_person;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bg_bottom);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        lin1 = findViewById(R.id.remove_bgs);
        lin2 = findViewById(R.id.product_remove_bgs);
        img1 = findViewById(R.id.gifone);
        img2 = findViewById(R.id.giftwo);

        // Glide requests made with this activity follow its lifecycle, so the two animated loads
        // stop when the screen is destroyed.
        Glide.with(BG_Bottom_Activity.this).load(R.raw.gif2).into(img1);
        Glide.with(BG_Bottom_Activity.this).load(R.raw.gif1).into(img2);

        LinearLayout back = findViewById(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
                onBackPressed();
            }
        });

        // Row tap for the non-product mode writes every flag before startActivity, so they are in
        // place before the picker is created. finish() then removes this screen, so backing out of
        // the picker does not return here.
        lin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
                Utils.spiral_bool = false;
                Utils.is_scrpp = false;
                Utils.hd_bool = true;
                Utils.main = false;
                Utils.bgmain = false;
                Utils.autoblur1 = false;
                Utils.blure = false;
                Utils.b6 = false;
                Utils.backrgound = true;
                Utils.is_product_bg = false;

                Intent intent = new Intent(BG_Bottom_Activity.this, Image_Picker_Activity.class);
                startActivity(intent);
                finish();
            }
        });

        // Row tap for the product mode resets a different and larger flag set. It leaves hd_bool,
        // spiral_bool and is_scrpp untouched, so those keep whatever an earlier screen set.
        lin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
                Utils.isfirst_btn_click = false;
                Utils.gallery = false;
                Utils.fromNotification = false;
                Utils.newimg = false;
                Utils.backrgound = false;
                Utils.bggallery = false;
                Utils.bgmain = false;
                Utils.main = false;
                Utils.autoblur1 = false;
                Utils.b6 = false;
                Utils.piporblure = false;
                Utils.blure = false;
                Utils.exposuremain = false;


                Intent intent = new Intent(BG_Bottom_Activity.this, Image_Picker_Activity.class);
                // This is written after the Intent is built but still before startActivity, which
                // is the only order that matters here.
                Utils.is_product_bg = true;
                // There is no finish() on this path, so pressing back in the picker returns to
                // this screen.
                startActivity(intent);
            }
        });


        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
                Utils.spiral_bool = false;
                Utils.is_scrpp = false;
                Utils.hd_bool = true;
                Utils.main = false;
                Utils.bgmain = false;
                Utils.autoblur1 = false;
                Utils.blure = false;
                Utils.b6 = false;
                Utils.backrgound = true;
                Utils.is_product_bg = false;
                // The flags above are already written when the network is down, so a refused tap
                // still leaves Utils switched to this mode.
                if (!NetworkReciver.isNetworkAvailable()) {
                    Toast.makeText(BG_Bottom_Activity.this, "Turn On Internet.", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Intent intent = new Intent(BG_Bottom_Activity.this, Image_Picker_Activity.class);
                    startActivity(intent);
                    finish();
                }

            }
        });

        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
                Utils.isfirst_btn_click = false;
                Utils.gallery = false;
                Utils.fromNotification = false;
                Utils.newimg = false;
                Utils.backrgound = false;
                Utils.bggallery = false;
                Utils.bgmain = false;
                Utils.main = false;
                Utils.autoblur1 = false;
                Utils.b6 = false;
                Utils.piporblure = false;
                Utils.blure = false;
                Utils.exposuremain = false;

                // As with the other preview, flags are reset even when the toast is shown and
                // nothing opens.
                if (!NetworkReciver.isNetworkAvailable()) {
                    Toast.makeText(BG_Bottom_Activity.this, "Turn On Internet.", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Intent intent = new Intent(BG_Bottom_Activity.this, Image_Picker_Activity.class);
                    Utils.is_product_bg = true;
                    startActivity(intent);
                }
            }
        });

        // Any exception from placing the ad is swallowed, so the screen still opens without it.
        try {
            FrameLayout fl_adplaceholder = findViewById(R.id.fl_adplaceholder);
            // A loaded flag together with a non-null customm means a native ad view exists. That
            // one View object is reused across screens and can have only one parent, so it is
            // detached from any earlier layout first; otherwise addView would throw
            // IllegalStateException.
            if (Utils.nativeloadd && Utils.customm != null) {
                if (Utils.customm.getParent() != null) {
                    ((ViewGroup) Utils.customm.getParent()).removeView(Utils.customm);
                }
                fl_adplaceholder.addView(Utils.customm);
            }
        } catch (Exception e) {

        }
    }

    /**
     * This only defers to the default, so back simply closes this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
