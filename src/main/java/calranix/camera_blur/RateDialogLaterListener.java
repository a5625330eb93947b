package calranix.camera_blur;

import android.content.DialogInterface;

import calranix.camera.blurcamera.MainActivity;

/**
 * "Later": only closes the dialog. ratetime was stamped when it showed, so it comes back after
 * 12 hours at the earliest.
 */
public class RateDialogLaterListener implements DialogInterface.OnClickListener {

	MainActivity activity;

	public RateDialogLaterListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.logMessage("rate later");
		dialog.dismiss();
	}
}
