package com.onesignal;

/** Stand-in for OneSignal's device state (see OneSignal). */
public class OSDeviceState {
    private final String userId;

    public OSDeviceState(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
