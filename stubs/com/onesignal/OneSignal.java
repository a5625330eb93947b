package com.onesignal;

import android.content.Context;

/**
 * Stand-in for the OneSignal push SDK (not served by the registries here). It reaches no push
 * service: it keeps what the app sets and has no device state (the device is never registered).
 */
public class OneSignal {
    private static Context appContext;
    private static String appId;
    private static OSNotificationOpenedHandler openedHandler;

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        openedHandler = handler;
    }

    public static OSDeviceState getDeviceState() {
        return null;
    }
}
