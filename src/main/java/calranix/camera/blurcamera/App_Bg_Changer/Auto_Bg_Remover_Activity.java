/*
 * Reads the cut-out from Utils.foregroundbm when created, so that field must be set before this
 * screen starts. Next passes the trimmed result on through static Utils fields and then closes
 * this screen.
 */
package calranix.camera.blurcamera.App_Bg_Changer;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.BitmapBounds;
import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.Utils.Utils;

/**
 * Shows the person cut out by LoadingActivity (Utils.foregroundbm) on a checkerboard. Next hands
 * it, trimmed to its visible part, to Set_Background_Activity as Utils.temp (and as Utils.temp1,
 * the unfiltered copy the editor's filters start from).
 */
public class Auto_Bg_Remover_Activity extends AppCompatActivity {
    Bitmap cutout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_bg_remover);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ImageView iv_cutout = findViewById(R.id.iv_cutout);
        ImageView iv_back = findViewById(R.id.iv_back);
        TextView tv_next = findViewById(R.id.tv_next);

        // Must not be null: the Next tap reads this bitmap's size and pixels.
        cutout = Utils.foregroundbm;
        iv_cutout.setImageBitmap(cutout);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
                Rect bounds = BitmapBounds.opaqueBounds(cutout);
                // An empty rectangle means no pixel has alpha, so the whole cut-out is passed on.
                // Otherwise, with visible pixels spanning x 10 to 89 and y 5 to 204, the bounds
                // are (10, 5, 90, 205) and the crop is 80 by 200.
                Bitmap trimmed = bounds.isEmpty() ? cutout
                        : Bitmap.createBitmap(cutout, bounds.left, bounds.top, bounds.width(), bounds.height());
                Utils.temp = trimmed;
                // Both fields refer to the same bitmap object here, not to separate copies.
                Utils.temp1 = trimmed;
                startActivity(new Intent(Auto_Bg_Remover_Activity.this, Set_Background_Activity.class));
                // Closed, so going back from the editor skips this screen.
                finish();
            }
        });
    }
}
