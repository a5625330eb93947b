package com.google.firebase.analytics;

/** Stand-in for Firebase Analytics (not served by the registries here): records nothing. */
public class FirebaseAnalytics {
}
