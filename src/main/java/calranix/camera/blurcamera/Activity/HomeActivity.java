/*
 * Builds the app's home screen, where each tile sets shared static mode flags in Utils and then
 * opens another screen: the image picker, collage picker, scrapbook, background remover,
 * templates, camera, settings or saved work. On creation it requests ad consent, schedules three
 * daily reminder alarms, checks the Play Store for an immediate update and moves a preloaded
 * native ad view into its placeholder. Consent and ads run asynchronously, and an AtomicBoolean
 * guard lets the Mobile Ads SDK start at most once. The date of the last random scheduling is kept
 * in SharedPreferences and decides between random and fixed alarm hours.
 */
package calranix.camera.blurcamera.Activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import calranix.camera.blurcamera.App_Auto_Blur_Camera.CameraAutoBlur;
import calranix.camera.blurcamera.App_Collage.Collage_Public_Activity.Collage_Img_Select_Activity;
import calranix.camera.blurcamera.App_Exit.ExitActivity;
import calranix.camera.blurcamera.App_Image_Picker.Image_Picker_Activity;
import calranix.camera.blurcamera.App_My_Allbum.My_Card_gridActivity;
import calranix.camera.blurcamera.App_ScrapBook.Scrap_Gallary;
import calranix.camera.blurcamera.App_Setting.Setting_Act;
import calranix.camera.blurcamera.App_Template.TemplateActivity;
import calranix.camera.blurcamera.Notification.NotificationReceiver;
import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.Service.NetworkReciver;
import calranix.camera.blurcamera.Utils.Utils;

public class HomeActivity extends AppCompatActivity {

    ImageView img_camera;
    ImageView img_setting;
    LinearLayout lin_photo_editor;
    LinearLayout lin_photo_collage;
    LinearLayout lin_auto_blur;
    LinearLayout lin_chaing_bg;
    LinearLayout remove_backgrounds;
    LinearLayout lin_my_creation;
    LinearLayout product_bg_chaings;
    private ConsentInformation consentInformation;
    /**
     * Starts false and is flipped by initializeMobileAdsSdk with getAndSet, so only the first of
     * the two possible callers (previous-session consent or fresh consent) initializes the SDK.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    @Override
    public void onBackPressed() {
        // Back opens ExitActivity and finishes this screen, so home is not left under the exit
        // screen in the back stack.
        Intent i = new Intent(HomeActivity.this, ExitActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_homes);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Consent is requested first, so consent stored from a previous session can start the ads
        // SDK as early as possible.
        request_consent();

        SetNotification();
        checkAppUpdate();
        FrameLayout fl_adplaceholder = findViewById(R.id.fl_adplaceholder);
        // Utils.custom holds an ad view loaded elsewhere, and nativeload marks it as ready; both
        // are checked so an unloaded or null view is never attached.
        if (Utils.nativeload == true && Utils.custom != null) {
            // A View can have only one parent, and addView throws IllegalStateException if it is
            // still attached to an earlier screen's layout, so it is detached first.
            if (Utils.custom.getParent() != null) {
                ((ViewGroup) Utils.custom.getParent()).removeView(Utils.custom);
            }
            fl_adplaceholder.addView(Utils.custom);

        }

        TextView tvMain = findViewById(R.id.main_tv);
        tvMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
            }
        });

        LinearLayout txtBehindImage = findViewById(R.id.text_behind_image);
        txtBehindImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
                // The flags are static, so they are set before startActivity and are in place when
                // the next screen starts; this tile sets is_behind_text and isfirst_btn_click true
                // and clears the rest.
                Utils.is_behind_text = true;
                Utils.spiral_bool = false;
                Utils.is_scrpp = false;
                Utils.is_product_bg = false;
                Utils.isfirst_btn_click = true;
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
                // The picker is opened the same way on every API level.
                if (Build.VERSION.SDK_INT >= 23) {
                    Intent i = new Intent(HomeActivity.this, Image_Picker_Activity.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(HomeActivity.this, Image_Picker_Activity.class);
                    startActivity(i);
                }
            }
        });

        lin_my_creation = findViewById(R.id.my_creation);
        img_camera = findViewById(R.id.camra_ic);
        img_setting = findViewById(R.id.setting_ic);
        lin_chaing_bg = findViewById(R.id.chaing_bg);
        remove_backgrounds = findViewById(R.id.remove_background);
        lin_photo_collage = findViewById(R.id.photo_collage);
        lin_photo_editor = findViewById(R.id.photo_editor);
        lin_auto_blur = findViewById(R.id.auto_blr);

        lin_auto_blur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
                Utils.is_behind_text = false;
                Utils.spiral_bool = false;
                Utils.is_scrpp = false;
                Utils.is_product_bg = false;
                Utils.isfirst_btn_click = true;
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
                // Same reset as the text-behind-image tile, except that blure is the flag set to
                // true here.
                Utils.blure = true;
                Utils.exposuremain = false;
                if (Build.VERSION.SDK_INT >= 23) {
                    Intent i = new Intent(HomeActivity.this, Image_Picker_Activity.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(HomeActivity.this, Image_Picker_Activity.class);
                    startActivity(i);
                }
            }
        });

        lin_photo_collage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.preventTwoClick(view);
                // Only four mode flags are cleared here; any other Utils flag keeps the value left
                // by an earlier tile.
                Utils.spiral_bool = false;
                Utils.is_product_bg = false;
                Utils.is_scrpp = false;
                Utils.is_behind_text = false;
                Intent intent = new Intent(HomeActivity.this, Collage_Img_Select_Activity.class);
                // The picker receives a range of 2 to 9 images through these extras, and its
                // result comes back under request code 1001.
                intent.putExtra("KEY_LIMIT_MAX_IMAGE", 9);
                intent.putExtra("KEY_LIMIT_MIN_IMAGE", 2);
                startActivityForResult(intent, 1001);
            }
        });
        lin_photo_editor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
                Utils.is_behind_text = false;
                // Only part of the flag set is reset here, and spiral_bool is set true before the
                // network check, so it stays true even when the toast is shown instead.
                Utils.spiral_bool = true;
                Utils.backrgound = false;
                Utils.exposuremain = false;
                Utils.blure = false;
                Utils.bgmain = false;
                Utils.is_product_bg = false;
                // The picker opens only while NetworkReciver reports a connection; otherwise the
                // user gets a short toast and stays on this screen.
                if (NetworkReciver.isNetworkAvailable()) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        Utils.spiral_bool = true;
                        Intent i = new Intent(HomeActivity.this, Image_Picker_Activity.class);
                        startActivity(i);
                    } else {
                        Utils.spiral_bool = true;
                        Intent i = new Intent(HomeActivity.this, Image_Picker_Activity.class);
                        startActivity(i);
                    }
                } else {
                    Toast.makeText(HomeActivity.this, "Turn on internet.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        LinearLayout scrapBook = findViewById(R.id.scrap_book);
        scrapBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.preventTwoClick(view);
                // is_scrpp is set true while the behind-text and product-background modes are
                // cleared before the scrapbook gallery opens.
                Utils.is_scrpp = true;
                Utils.is_behind_text = false;
                Utils.is_product_bg = false;

                Intent scrap = new Intent(HomeActivity.this, Scrap_Gallary.class);
                startActivity(scrap);
            }
        });


        remove_backgrounds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.preventTwoClick(view);
                Utils.spiral_bool = false;
                Utils.is_scrpp = false;
                // hd_bool and backrgound are set true for the background flow, and the other mode
                // flags are cleared.
                Utils.hd_bool = true;
                Utils.main = false;
                Utils.bgmain = false;
                Utils.autoblur1 = false;
                Utils.blure = false;
                Utils.b6 = false;
                Utils.backrgound = true;
                Utils.is_behind_text = false;
                Utils.newimg = false; // a gallery background picked last time would turn the crop back
                Intent ii = new Intent(HomeActivity.this, BG_Bottom_Activity.class);
                startActivity(ii);
            }
        });
        img_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.preventTwoClick(view);
                // The camera icon sets no flags and opens CameraAutoBlur directly.
                Intent ii = new Intent(HomeActivity.this, CameraAutoBlur.class);
                startActivity(ii);
            }
        });
        img_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.preventTwoClick(view);
                Intent ii = new Intent(HomeActivity.this, Setting_Act.class);
                startActivity(ii);
            }
        });
        lin_my_creation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.preventTwoClick(view);
                Intent intent = new Intent(HomeActivity.this, My_Card_gridActivity.class);
                startActivity(intent);
                // Unlike the other tiles, this one finishes the home screen after opening the
                // saved-work grid.
                finish();
            }
        });
        lin_chaing_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.preventTwoClick(view);
                Utils.spiral_bool = false;
                Utils.is_scrpp = false;
                Utils.is_product_bg = false;
                // hd_bool is cleared here, while the background-removal tile sets it true.
                Utils.hd_bool = false;
                Intent intent = new Intent(HomeActivity.this, TemplateActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Preferences file and key holding the yyyy-MM-dd date on which random hours were last chosen.
     */
    private static final String PREFS_NAME = "NotificationPrefs";
    private static final String LAST_SCHEDULED_DATE_KEY = "lastScheduledDate";
    /**
     * Log tag used for each scheduled alarm time.
     */
    public static String TAG = "scheduleNotification";

    private void SetNotification() {
        scheduleNotifications(HomeActivity.this);
    }

    /**
     * Picks three alarm hours and passes each to scheduleNotification. The stored date defaults to
     * an empty string, so the first run, and the first run on any new day, take the random branch;
     * later runs the same day take the fixed-hour branch.
     */
    private void scheduleNotifications(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String lastScheduledDate = prefs.getString(LAST_SCHEDULED_DATE_KEY, "");

        // Today's date is formatted in the same yyyy-MM-dd pattern as the stored value, so a plain
        // string comparison detects a new day.
        String todayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().getTime());

        if (!todayDate.equals(lastScheduledDate)) {
            // Schedule notifications only if not already scheduled today
            Random random = new Random();

            // Define notification times (Hours in 24-hour format)
            int morningHour = 8 + random.nextInt(2);  // 8 AM - 9 AM
            int noonHour = 0 + 4 + random.nextInt(2); // 4 AM - 5 AM
            int eveningHour = 9 + random.nextInt(2);  // 9 AM - 10 AM

            scheduleNotification(context, morningHour, 0);
            scheduleNotification(context, noonHour, 0);
            scheduleNotification(context, eveningHour, 0);

            // Save today's date to prevent duplicate scheduling
            SharedPreferences.Editor editor = prefs.edit();
            // apply writes asynchronously; the date marks today as done, so a second launch the
            // same day takes the fixed-hour branch.
            editor.putString(LAST_SCHEDULED_DATE_KEY, todayDate);
            editor.apply();
        } else {
            // Fixed time scheduling for notifications if already set today
            scheduleNotification(context, 12, 0); // 12:00
            scheduleNotification(context, 3, 0);  // 03:00
            scheduleNotification(context, 8, 0);  // 08:00
        }
    }

    /**
     * Sets one wake-up alarm that broadcasts to NotificationReceiver at the next occurrence of
     * hour:minute. The request code hour*100+minute keeps different times apart, because
     * PendingIntents with equal intents are matched by request code.
     */
    private void scheduleNotification(Context context, int hour, int minute) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, NotificationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                hour * 100 + minute, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Calendar calendar = Calendar.getInstance();
        // The calendar starts at the current moment, and only hour, minute and second are
        // replaced, so the date stays today.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);

        // If specified time is in the past, schedule for the next day
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            // For example, asking for 8:00 when it is already 14:30 moves the alarm to 8:00
            // tomorrow, so a past time never fires immediately.
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        String scheduledTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(calendar.getTime());
        Log.d(TAG, "Scheduled notification at: " + scheduledTime);

        // From API 23 the idle-allowed exact alarm is used, so the alarm can still fire while the
        // device is in Doze; older versions use setExact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }

    private AppUpdateManager appUpdateManager;
    private static final int APP_UPDATE_REQUEST_CODE = 123;

    private InstallStateUpdatedListener installStateUpdatedListener;
    private void checkAppUpdate() {
        // The manager is stored in a field because the update flow and onDestroy use it later.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        installStateUpdatedListener = installState -> installState.installStatus();

        // Check for app updates
        checkForAppUpdate();
    }

    private void checkForAppUpdate() {
        // The store query is asynchronous; nothing happens on failure, since only a success
        // listener is attached.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            // Starts the update flow only when the store reports an update and the IMMEDIATE type
            // is allowed.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                // Update available, start the update flow
                startAppUpdate(appUpdateInfo);
            }
        });
    }

    /**
     * Launches the full-screen immediate update with this activity as host, and its result comes
     * back under request code 123; a SendIntentException is only printed and the home screen stays
     * usable.
     */
    private void startAppUpdate(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    this,
                    APP_UPDATE_REQUEST_CODE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the user's consent status and shows the consent form if one is required. The ads
     * SDK starts from whichever path first finds that ads may be requested: the immediate check
     * below with consent from an earlier session, or the callback after the form.
     */
    public void request_consent(){
        // Set tag for under age of consent. false means users are not under age
        // of consent.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                (ConsentInformation.OnConsentInfoUpdateSuccessListener) () -> {
                    // Runs only after the status update succeeds, and the form is shown only when
                    // the platform requires it.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            HomeActivity.this,
                            loadAndShowError -> {
                                // Consent gathering failed.
                                if (loadAndShowError != null) {
                                    // A form error is logged but does not stop the canRequestAds
                                    // check, so ads can still start from consent already on
                                    // record.
                                    Log.w("Consent", String.format("%s: %s",
                                            loadAndShowError.getErrorCode(),
                                            loadAndShowError.getMessage()));
                                }

                                // Consent has been gathered.
                                if (consentInformation.canRequestAds()) {
                                    initializeMobileAdsSdk();
                                }
                            }
                    );
                },
                (ConsentInformation.OnConsentInfoUpdateFailureListener) requestConsentError -> {
                    // Consent gathering failed.
                    Log.w("Consent", String.format("%s: %s",
                            requestConsentError.getErrorCode(),
                            requestConsentError.getMessage()));
                });

        // Check if you can initialize the Google Mobile Ads SDK in parallel
        // while checking for new consent information. Consent obtained in
        // the previous session can be used to request ads.
        if (consentInformation.canRequestAds()) {
            // This runs before the async update returns, so it reflects only consent stored
            // earlier, and on the first launch it may be false.
            initializeMobileAdsSdk();
        }

    }

    /**
     * Configures ad requests and starts the Mobile Ads SDK, returning early on every call after
     * the first.
     */
    private void initializeMobileAdsSdk() {
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        // No test devices are registered.
        List<String> testDeviceIds = Arrays.asList();
        // Ad content is capped at the PG maturity rating, and the test device list is empty.
        RequestConfiguration configuration =
                new RequestConfiguration.Builder()
                        .setTestDeviceIds(testDeviceIds)
                        .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_PG)
                        .build();
        MobileAds.setRequestConfiguration(configuration);

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // appUpdateManager is assigned by checkAppUpdate during onCreate, so it is already set
        // when onDestroy runs.
        appUpdateManager.unregisterListener(installStateUpdatedListener);
    }

    /**
     * The app's title style for a TextView of the other screens.
     */
    public static void applyTypeface(TextView textView) {
        // Sets the system default bold typeface on the given view; being static, it can be called
        // from any screen without an instance of this activity.
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
