// Stand-in for Google's User Messaging Platform (UMP) consent SDK, not served by the registries here.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

/**
 * Entry point of the consent SDK. Consent is never required in this build, so no form is shown
 * and the dismissed listener is called at once without an error.
 */
public class UserMessagingPlatform {
    private static ConsentInformation consentInformation;

    public static ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) {
            consentInformation = new ConsentInformation();
        }
        return consentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
                                                        ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }
}
