/*
 * Records in the given preferences that the user never wants to be asked to rate, after logging
 * the choice.
 */
package calranix.camera_blur;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import calranix.camera.blurcamera.MainActivity;

/**
 * "Never": stores ratenever, which checkRatePrompt reads to stop asking.
 */
public class RateDialogNeverListener implements DialogInterface.OnClickListener {

	MainActivity activity;
	SharedPreferences pref;

	public RateDialogNeverListener(MainActivity activity, SharedPreferences pref) {
		this.activity = activity;
		this.pref = pref;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.logMessage("rate never");
		// apply saves in the background, so the click returns at once.
		pref.edit().putBoolean("ratenever", true).apply();
	}
}
