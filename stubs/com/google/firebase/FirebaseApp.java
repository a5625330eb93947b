package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase (not served by the registries here). It keeps the apps initialized in this
 * process and talks to no service.
 */
public class FirebaseApp {
    private static final List<FirebaseApp> APPS = new ArrayList<>();

    public static synchronized List<FirebaseApp> getApps(Context context) {
        return new ArrayList<>(APPS);
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        FirebaseApp app = new FirebaseApp();
        APPS.add(app);
        return app;
    }
}
