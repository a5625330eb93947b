package calranix.camera_blur;

import android.content.DialogInterface;

import calranix.camera.blurcamera.MainActivity;

/**
 * "Rate": marks the app as rated and opens its store page.
 */
public class RateDialogRateListener implements DialogInterface.OnClickListener {

	MainActivity activity;

	public RateDialogRateListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.openRateIntent();
	}
}
