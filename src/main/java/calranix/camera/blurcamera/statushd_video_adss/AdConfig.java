package calranix.camera.blurcamera.statushd_video_adss;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad config the splash fetches (ad unit ids, click and back counts, the show flag), kept in
 * the app's SharedPreferences so later screens can read it.
 */
public class AdConfig {
    private static final String PREFS_NAME = "ad_config";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }
}
