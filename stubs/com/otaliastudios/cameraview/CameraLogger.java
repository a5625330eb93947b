// Stand-in for com.otaliastudios.cameraview.CameraLogger (CameraView library): a tagged logger
// that writes warnings to android.util.Log.
package com.otaliastudios.cameraview;

import android.util.Log;

public final class CameraLogger {

    private final String tag;

    private CameraLogger(String tag) {
        this.tag = tag;
    }

    public static CameraLogger create(String tag) {
        return new CameraLogger(tag);
    }

    /**
     * Joins the parts with spaces and logs them as a warning; returns the logged message.
     */
    public String w(Object... data) {
        StringBuilder message = new StringBuilder();
        for (Object part : data) {
            if (message.length() > 0) message.append(' ');
            message.append(part);
        }
        Log.w(tag, message.toString());
        return message.toString();
    }
}
