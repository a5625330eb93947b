/*
 * Shows a portrait-only exit screen with three actions. Changing the rating bar opens this app's
 * store page. The exit area closes the task's activities and ends the process. The other area goes
 * back to HomeActivity, and the back key does the same, so backing out returns home instead of
 * closing the app.
 */
package calranix.camera.blurcamera.App_Exit;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import calranix.camera.blurcamera.Activity.HomeActivity;
import calranix.camera.blurcamera.R;

public class ExitActivity extends AppCompatActivity {

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        RatingBar rt = (RatingBar) findViewById(R.id.rt_bar);
        rt.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean b) {
                // Any change to the rating, whatever its value, builds a market: link from this
                // package name. If no installed app handles that link, the toast is shown instead
                // of the activity failing.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent("android.intent.action.VIEW", uri);

                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ExitActivity.this, " Unable to find market app..", Toast.LENGTH_LONG).show();
                }
            }
        });

        LinearLayout vv = (LinearLayout) findViewById(R.id.exit_v);
        vv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // finishAffinity closes this activity and those below it in the task, then
                // System.exit ends the process.
                finishAffinity();
                System.exit(0);
                finish();
            }
        });

        LinearLayout v = (LinearLayout) findViewById(R.id.not_v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new HomeActivity and finishes this one, so the exit screen does not
                // stay on the back stack.
                Intent mainActivity = new Intent(ExitActivity.this, HomeActivity.class);
                startActivity(mainActivity);
                finish();
            }
        });

    }


    /**
     * Back works like the second area: it opens HomeActivity and finishes this screen rather than
     * leaving the app.
     */
    @Override
    public void onBackPressed() {
        Intent mainActivity = new Intent(ExitActivity.this, HomeActivity.class);
        startActivity(mainActivity);
        finish();
    }
}
