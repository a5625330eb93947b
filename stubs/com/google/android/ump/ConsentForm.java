// Stand-in for Google's User Messaging Platform (UMP) consent SDK, not served by the registries here.
package com.google.android.ump;

/**
 * The consent form. It is never shown in this build, since consent is never required.
 */
public class ConsentForm {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
