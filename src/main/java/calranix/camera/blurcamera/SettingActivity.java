/*
 * Settings screen that maps each row to an action, most of them run only after an AdManager ad
 * closes. Back and home both just finish the screen from their ad callbacks. Share, privacy, rate
 * and album run their action inside onAdClosed, while more apps runs at once with no ad. Because
 * the actions sit in callbacks, a tap on those rows does nothing further until AdManager calls
 * onAdClosed.
 */
package calranix.camera.blurcamera;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import calranix.camera.blurcamera.App_My_Allbum.My_Card_gridActivity;
import calranix.camera.blurcamera.Utils.Utils;
import calranix.camera.blurcamera.statushd_video_adss.AdManager;

public class SettingActivity extends androidx.appcompat.app.AppCompatActivity {
    LinearLayout shareLayout,moreAppsLayout,privacyLayout,rateLayout,albumLayout;
    TextView shareMainText,shareSubText,moreText,moreAppsText,privacyText,privacySubText,rateText,rateSubText,mainText;
    ImageView backButton,homeButton;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_setting_menu);
        // Replaces any earlier VM policy with an empty one, and this applies to the whole process,
        // not just this screen.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        shareMainText =(TextView)findViewById(R.id.shareMain);
        shareSubText=(TextView)findViewById(R.id.shareSub);
        moreText =(TextView)findViewById(R.id.more);
        moreAppsText=(TextView)findViewById(R.id.mores);
        privacyText=(TextView)findViewById(R.id.privcy);
        privacySubText=(TextView)findViewById(R.id.privcys);
        rateText=(TextView)findViewById(R.id.rate);
        rateSubText=(TextView)findViewById(R.id.rateS);
        mainText=(TextView)findViewById(R.id.main);
        backButton=(ImageView)findViewById(R.id.back);
        homeButton=(ImageView)findViewById(R.id.home);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                // Back goes through showBackAd, a different AdManager entry than the other rows,
                // and the screen finishes only in onAdClosed.
                AdManager.getInstance().showBackAd(SettingActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onAdClosed() {
                        finish();
                    }
                });
            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
               // Home opens no screen itself. It finishes this activity after the ad, which
               // returns to whatever sits below it in the back stack.
               AdManager.getInstance().showInterstitial(SettingActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onAdClosed() {
                        finish();
                    }
                });
            }
        });

        shareLayout = (LinearLayout) findViewById(R.id.share);
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                
               AdManager.getInstance().showInterstitial(SettingActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onAdClosed() {
                        // Sharing is started with the application context rather than this
                        // activity.
                        AppPromo.shareApp(getApplicationContext());
                    }
                });
            }
        });

        moreAppsLayout = (LinearLayout) findViewById(R.id.moreapps);
        moreAppsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                
                // More apps is the only row that starts its action with no ad first.
                AppPromo.moreApps(getApplicationContext());
            }
        });

        privacyLayout = (LinearLayout) findViewById(R.id.privacypolice);
        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                
                AdManager.getInstance().showInterstitial(SettingActivity.this,
                        new AdManager.AdCallback() {
                            @Override
                            public void onAdClosed() {
                                // The privacy screen opens on top of this one, so its back button
                                // returns here.
                                Intent intent = new Intent(getApplicationContext(), PrivacyPloicy.class);
                                startActivity(intent);
                            }
                        });
            }
        });

        rateLayout = (LinearLayout) findViewById(R.id.RateUs);
        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                
                
                AdManager.getInstance().showInterstitial(SettingActivity.this,
                        new AdManager.AdCallback() {
                            @Override
                            public void onAdClosed() {
                                // The store listing address is built from this app's own package
                                // name. If no app can handle the view intent, the user only sees a
                                // long toast.
                                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
            }
        });

        albumLayout = (LinearLayout) findViewById(R.id.myalbum);
        albumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                
                AdManager.getInstance().showInterstitial(SettingActivity.this,
                        new AdManager.AdCallback() {
                            @Override
                            public void onAdClosed() {
                                // The flag is set to true before the album screen starts and is
                                // never reset on this screen.
                                Utils.myimg = true;
                                Intent intent = new Intent(SettingActivity.this, My_Card_gridActivity.class);
                                startActivity(intent);
                            }
                        });
            }
        });
    }
}
