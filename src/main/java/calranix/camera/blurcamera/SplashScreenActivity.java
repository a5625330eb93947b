/*
 * Shows a full-screen splash screen that fetches remote ad settings, stores them through AdConfig,
 * and then, after a delay, shows an app-open ad and starts HomeActivity. onCreate starts a
 * background IP lookup, enqueues the ad-config request and creates the Handler. Each outcome of
 * that request calls showAdThenOpenStart, which prepares the ad managers and posts startRunnable
 * eight seconds out on the Handler. Back, pause, stop and destroy empty the Handler's queue.
 * onResume re-posts startRunnable only while it has not yet run, so the eight-second wait starts
 * over after each return to the foreground.
 */
package calranix.camera.blurcamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.IOException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Scanner;

import org.json.JSONObject;

import com.google.gson.Gson;

import calranix.camera.blurcamera.Activity.HomeActivity;
import calranix.camera.blurcamera.statushd_video_adss.AdConfig;
import calranix.camera.blurcamera.statushd_video_adss.AdConfigClient;
import calranix.camera.blurcamera.statushd_video_adss.AdConfigService;
import calranix.camera.blurcamera.statushd_video_adss.AdManager;
import calranix.camera.blurcamera.statushd_video_adss.MyApplicationAppOpen;
import calranix.camera.blurcamera.statushd_video_adss.NewAppOpenAdManager;

public class SplashScreenActivity extends Activity {

    /**
     * Assigned in onCreate after fetchAdConfig is called; showAdThenOpenStart and every lifecycle
     * method below dereference it.
     */
    Handler handler;
    /**
     * Set from the config's "click" value in onResponse and also persisted under "CLICK"; it keeps
     * its previous value when the request fails.
     */
    public static int clickCount;
    public static int backCount;
    private NewAppOpenAdManager appOpenAdManager;
    /**
     * Non-null only between being posted in showAdThenOpenStart and starting to run, which is how
     * onResume tells whether the launch is still pending.
     */
    private Runnable startRunnable;

    /**
     * Returns true only when an active network exists and reports itself connected; no active
     * network yields false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        boolean isAvailable = false;
        if (networkInfo != null && networkInfo.isConnected()) {
            // Network is present and connected
            isAvailable = true;
        }
        return isAvailable;
    }

    /**
     * Computes a SHA digest of each signing certificate and logs it Base64-encoded; flag 0 is
     * Base64.DEFAULT, so each logged value ends with a newline. Any failure is logged rather than
     * thrown, so onCreate continues.
     */
    public static void printKeyHash(Context context) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures) {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                Log.e("TAG", "printHashKey() Hash Key: " + new String(Base64.encode(messageDigest.digest(), 0)));
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e("TAG", "printHashKey()", e);
        } catch (Exception e2) {
            Log.e("TAG", "printHashKey()", e2);
        }
    }

    public void fetchAdConfig() {
        AdConfigService retrofitService = AdConfigClient.getInstance().create(AdConfigService.class);
        retrofit2.Call call = retrofitService.execute();
        call.enqueue(new retrofit2.Callback() {
            @Override
            public void onFailure(retrofit2.Call call, Throwable t) {
                Toast.makeText(SplashScreenActivity.this, "" + t, Toast.LENGTH_SHORT).show();
                AdConfig.putBoolean(SplashScreenActivity.this, "SHOW", false);
                showAdThenOpenStart();
            }

            @Override
            public void onResponse(retrofit2.Call call, retrofit2.Response response) {
                // isSuccessful accepts any 2xx code, so this separate check sends, for example, a
                // 204 down the SHOW=false path.
                int st = response.code();
                if (response.isSuccessful()) {
                    // Good response
                    if (st != 200) {
                        AdConfig.putBoolean(SplashScreenActivity.this, "SHOW", false);
                        showAdThenOpenStart();
                        return;
                    }
                    try {
                        Log.e("response", response.toString());
                        // The body is re-serialized with Gson and parsed again as a JSONObject.
                        // Every get call throws if its key is missing, which skips all of the
                        // writes below and reaches the SHOW=false lines after the toast.
                        final String data = new Gson().toJson(response.body());
                        JSONObject jsonObject = new JSONObject(data);
                        clickCount = jsonObject.getInt("click");
                        // If "click" was read but "back" is missing, clickCount has already
                        // changed in memory even though nothing is persisted.
                        backCount = jsonObject.getInt("back");
                        final String ad_banner = jsonObject.getString("ad_banner");
                        final String ad_native = jsonObject.getString("ad_native");
                        final String ad_inter = jsonObject.getString("ad_inter");
                        final String ad_open = jsonObject.getString("appopen");
                        final String ad_inter1 = jsonObject.getString("ad_inter1");
                        final String Privacy_police = jsonObject.getString("Privacy_police");

                        AdConfig.putInt(SplashScreenActivity.this, "AD_BACK", backCount);
                        // SHOW is true only on this path; each other outcome of the request writes
                        // false.
                        AdConfig.putBoolean(SplashScreenActivity.this, "SHOW", true);
                        AdConfig.putInt(SplashScreenActivity.this, "CLICK", clickCount);
                        AdConfig.putString(SplashScreenActivity.this, "AD_BANNER", ad_banner);
                        AdConfig.putString(SplashScreenActivity.this, "AD_INTER", ad_inter);
                        AdConfig.putString(SplashScreenActivity.this, "AD_INTER1", ad_inter1);
                        AdConfig.putString(SplashScreenActivity.this, "AD_NATIVE", ad_native);
                        AdConfig.putString(SplashScreenActivity.this, "AD_OPEN", ad_open);
                        AdConfig.putString(SplashScreenActivity.this, "Privacy_police", Privacy_police);

                        showAdThenOpenStart();
                        return;
                    } catch (Exception e) {
                        Toast.makeText(SplashScreenActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                    }
                }
                // Reached both for non-2xx responses and after a parsing exception, because the
                // catch block does not return.
                AdConfig.putBoolean(SplashScreenActivity.this, "SHOW", false);
                showAdThenOpenStart();
            }
        });
    }

    /**
     * Every path through fetchAdConfig ends here.
     */
    public void showAdThenOpenStart() {
        // A new NewAppOpenAdManager and a new startRunnable are created on each call, replacing
        // any earlier ones held in these fields.
        appOpenAdManager = new NewAppOpenAdManager(this);
        AdManager.getInstance().initialize(this);
        AdManager.getInstance().preload(this);
        startRunnable = new Runnable() {
            @Override
            public void run() {
                // Cleared before the ad is shown, so a pause and resume during the ad does not
                // post the launch a second time.
                startRunnable = null;
                appOpenAdManager.showAdIfAvailable(SplashScreenActivity.this, new MyApplicationAppOpen.AppOpenShowAdCallback() {
                    @Override
                    public void onComplete() {
                        // HomeActivity starts only from the ad callback's onComplete; this
                        // activity is not finished here.
                        Intent i = new Intent(SplashScreenActivity.this, HomeActivity.class);
                        startActivity(i);
                    }
                });
            }
        };
        handler.postDelayed(startRunnable, 8000);
    }

    @Override
    public void onBackPressed() {
        // removeCallbacksAndMessages(null) clears everything queued on the Handler, including a
        // pending startRunnable, so backing out never opens HomeActivity.
        this.handler.removeMessages(0);
        this.handler.removeCallbacksAndMessages(null);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_act);
        // Reset on each splash creation, before the config request that leads to the app-open ad.
        AppState.splashShown = false;
        new IpLookupTask().execute();
        // Enqueued before the Handler exists, so it relies on the request's callbacks running
        // after onCreate has assigned handler.
        fetchAdConfig();
        printKeyHash(this.getApplicationContext());
        this.getApplicationContext();
        this.handler = new Handler();
        PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        this.handler.removeMessages(0);
        this.handler.removeCallbacksAndMessages(null);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dropping the pending launch here means the eight-second wait is paused with the
        // activity. onResume restarts it from zero rather than from the time remaining.
        this.handler.removeMessages(0);
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (startRunnable != null) {
            // Removing the callback first keeps a single copy queued when onResume runs while the
            // runnable is still pending.
            handler.removeCallbacks(startRunnable);
            handler.postDelayed(startRunnable, 8000);
        }

        // Only shows a warning; the config request has already been enqueued and its failure path
        // still schedules the launch.
        if (!isNetworkAvailable()) {
            Toast.makeText(this.getApplicationContext(), "Check Your Network Connections", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onStop() {
        this.handler.removeMessages(0);
        this.handler.removeCallbacksAndMessages(null);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }

    /**
     * Fetches the device's public IP from api.ipify.org and logs it; onPostExecute does nothing
     * with the result.
     */
    public class IpLookupTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String ip = "";
            try {
                // The "\\A" delimiter matches only at the start of input, so next() returns the
                // whole response body as one token.
                Scanner s = new Scanner(new URL("https://api.ipify.org").openStream(), "UTF-8").useDelimiter("\\A");
                try {
                    ip = s.next();
                } finally {
                    s.close();
                }
                Log.e("IP address is ", ip);

            } catch (IOException e) {
                e.printStackTrace();
            }
            // An empty string is returned when the connection or read throws an IOException.
            return ip;
        }

        @Override
        protected void onPostExecute(String ipnumber) {
            super.onPostExecute(ipnumber);

        }

    }

}
