package app.square.util.common;

import android.content.Context;

/**
 * Keeps the application context for helpers that have none of their own.
 */
public class ContextHelper {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
