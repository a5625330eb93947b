/*
 * Stores the collage editor's measured keyboard and notch heights as integers in a private
 * shared-preferences file named collage_pref, and reads the notch height back. Writes use apply,
 * so they are saved asynchronously.
 */
package calranix.camera.blurcamera.App_Collage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keyboard and notch heights the collage editor measures, kept in shared preferences.
 */
public class Collage_PreferenceUtil {
    private static final String PREF_NAME = "collage_pref";
    private static final String KEY_KEYBOARD = "height_of_keyboard";
    private static final String KEY_NOTCH = "height_of_notch";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void setHeightOfKeyboard(Context context, int height) {
        prefs(context).edit().putInt(KEY_KEYBOARD, height).apply();
    }

    public static void setHeightOfNotch(Context context, int height) {
        prefs(context).edit().putInt(KEY_NOTCH, height).apply();
    }

    public static int getHeightOfNotch(Context context) {
        // Returns 0 until a notch height has been stored.
        return prefs(context).getInt(KEY_NOTCH, 0);
    }
}
