/*
 * Shows the finished image held in AppFlags.resultBitmap, loads a native ad into the layout, and
 * offers buttons to share, open another image, go home or go back. Four share buttons each call
 * shareImage with a fixed target package, which inserts the bitmap into MediaStore and sends its
 * content URI. The more button instead shares the file at AppState.savedImagePath through a
 * general chooser. Going back or home first runs an AdManager ad and acts only in its completion
 * callback.
 */
package calranix.com.pipandblure;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;

import app.shared.state.AppFlags;
import calranix.camera.blurcamera.AppState;
import calranix.camera.blurcamera.Openimg.OpenImgAct;
import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.Activity.HomeActivity;
import calranix.camera.blurcamera.statushd_video_adss.AdManager;
import calranix.camera.blurcamera.statushd_video_adss.nativeads.NativeAdLoader;

public class SaveActivity extends Activity {
    ImageView backButton;
    TextView titleText;
    ImageView facebookButton;
    ImageView instagramButton;
    ImageView twitterButton;
    ImageView whatsappButton;
    ImageView moreButton;
    ImageView previewImage;
    ImageView openButton;
    FrameLayout adContainer;
    /**
     * Gate checked by shareImage and the more button before sharing. It starts true, so both share
     * paths proceed unless it is set to false.
     */
    boolean imageSaved = true;


    /**
     * Sharing goes through three steps: check the gate, confirm the target package exists, then
     * insert AppFlags.resultBitmap into MediaStore and send the returned content URI to that
     * package.
     */
    public void shareImage(String packagename, Bitmap bitmap) {

        if (imageSaved) {

            PackageManager pm = getPackageManager();
            try {

                // Throws if the target app is not installed.
                pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // Limits the intent to the one app named by packagename, so only that app can
                // receive it.
                shareIntent.setPackage(packagename);

                // insertImage saves the bitmap to the device gallery under the title "Title" and
                // returns its content URI as a string, which is parsed here.
                Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), AppFlags.resultBitmap, "Title", null));

                Uri screenshotUri = Uri.fromFile(new File(AppState.savedImagePath));
                shareIntent.setType("image/jpg");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                // The chooser wraps the package-limited intent.
                startActivity(Intent.createChooser(shareIntent, "Share with"));

            } catch (Exception e) {
                // Any exception thrown inside the try lands here, including the one from
                // getPackageInfo when the package is missing.
                Log.e("Error on sharing", e + " ");
                Toast.makeText(getApplicationContext(), "App not Installed", Toast.LENGTH_SHORT).show();
            }
        } else
            Toast.makeText(getApplicationContext(), "Please Save first Image..", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {


        // The activity finishes only inside onComplete, so back navigation waits until the ad flow
        // reports it is done.
        AdManager.getInstance().showBackPressAd(SaveActivity.this, new AdManager.AdCallback() {
            @Override
            public void onComplete() {
                SaveActivity.this.finish();
            }
        });

    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsave);

        // Hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        NativeAdLoader loader = new NativeAdLoader();
        // The native ad is placed into the Admob_Native_Frame container.
        loader.loadNativeAd(this, (ViewGroup) findViewById(R.id.Admob_Native_Frame));

        adContainer = findViewById(R.id.fa1);

        previewImage = (ImageView) findViewById(R.id.imageview);
        // Shows the same bitmap that the share buttons send, so AppFlags.resultBitmap must be set
        // before this activity starts.
        previewImage.setImageBitmap(AppFlags.resultBitmap);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        titleText = (TextView) findViewById(R.id.tvTop);
        // Applies the typeface shared with HomeActivity to the title.
        HomeActivity.applyTypeface(titleText);

        // Default VM policy, so that file:// URIs can be shared.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        backButton = (ImageView) findViewById(R.id.backpress);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
        ImageView homeButton = (ImageView) findViewById(R.id.home);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Going home also waits for the ad callback before starting HomeActivity.
                AdManager.getInstance().showAdAndContinue(SaveActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(SaveActivity.this, HomeActivity.class);
                        startActivity(intent);
                        // Finishing here removes this screen from the back stack after
                        // HomeActivity starts.
                        SaveActivity.this.finish();
                    }
                });

            }
        });


        facebookButton = (ImageView) findViewById(R.id.fb);
        facebookButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The four share buttons differ only in the package name they pass.
                        shareImage("com.facebook.katana", AppFlags.resultBitmap);
                    }
                });

        instagramButton = (ImageView) findViewById(R.id.insta);
        instagramButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareImage("com.instagram.android", AppFlags.resultBitmap);
                    }
                });

        twitterButton = (ImageView) findViewById(R.id.twiter);
        twitterButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareImage("com.twitter.android", AppFlags.resultBitmap);
                    }
                });

        whatsappButton = (ImageView) findViewById(R.id.wpp);
        whatsappButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareImage("com.whatsapp", AppFlags.resultBitmap);
                    }
                });
        openButton = (ImageView) findViewById(R.id.open);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the application context to build the intent for OpenImgAct.
                Context context = getApplicationContext();
                Intent intent = new Intent(context, OpenImgAct.class);
                startActivity(intent);
                // Finishing removes this screen, so back from OpenImgAct does not return here.
                finish();
            }
        });


        moreButton = (ImageView) findViewById(R.id.more);
        moreButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (imageSaved) {
                            // The app name from resources becomes the share subject.
                            String shareBody = getResources().getString(R.string.app_name);
                            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            Uri screenshotUri = Uri.fromFile(new File(AppState.savedImagePath));
                            sharingIntent.setType("image/jpg");
                            sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                            startActivity(Intent.createChooser(sharingIntent, "Share Image"));
                        } else
                            Toast.makeText(getApplicationContext(), "Please Save first Image..", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Adds no work beyond the default resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
