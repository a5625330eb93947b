package base.sys.lib.util;

import android.content.Context;

/**
 * Reads and writes string values in a named SharedPreferences file.
 */
public class PrefsUtil {

    /** The stored value, or null when the key was never written. */
    public static String getString(Context context, String prefsName, String key) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString(Context context, String prefsName, String key, String value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
