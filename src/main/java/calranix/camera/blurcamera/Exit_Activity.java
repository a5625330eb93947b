/*
 * Exit confirmation screen shown with a native ad. Its three buttons open the app's store page,
 * close only this screen and return to the previous one, or send the task to the background and
 * remove it so the app leaves; the system back key is ignored, so one of the buttons must be used.
 */
package calranix.camera.blurcamera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import calranix.camera.blurcamera.statushd_video_adss.nativeads.NativeAdLoader;

public class Exit_Activity extends Activity {
    ImageView rateUsButton;
    ImageView noButton;
    ImageView exitButton;
    TextView messageText;
    FrameLayout frameLayout;

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_);
        NativeAdLoader nativeAdLoader = new NativeAdLoader();
        nativeAdLoader.showExitNativeAd(this, (ViewGroup) findViewById(R.id.Admob_Native_Frame));
        this.messageText = (TextView) findViewById(R.id.txt);
        this.rateUsButton = (ImageView) findViewById(R.id.rate_us);
        this.noButton = (ImageView) findViewById(R.id.no_btn);
        this.exitButton = (ImageView) findViewById(R.id.exit_btn);
        this.frameLayout = (FrameLayout) findViewById(R.id.fa1);
        this.messageText.setText("Are You Sure You Want To Exit?");


        this.rateUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the Play Store web URL from the running package name, so it follows
                // whatever application id the build uses.
                Intent goToMarket = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + Exit_Activity.this.getPackageName()));
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    Exit_Activity.this.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Exit_Activity.this.getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                }
            }
        });
        this.noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Exit_Activity.this.finish();
            }
        });
        this.exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moving the task back first hides it at once, then finishAndRemoveTask finishes
                // its activities and drops it from the recent apps list.
                Exit_Activity.this.moveTaskToBack(true);
                Exit_Activity.this.finishAndRemoveTask();
            }
        });
    }

    /**
     * Left empty so back does nothing; the user must pick Exit or No.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
