package org.aurona.lib.text.util;

import android.content.Context;

/**
 * Keeps the application context the text resources are read with.
 */
public class TextResourceLoader {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
