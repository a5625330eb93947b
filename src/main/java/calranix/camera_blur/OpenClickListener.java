package calranix.camera_blur;

import android.content.Intent;
import android.view.View;

import calranix.camera.blurcamera.MainActivity;

/**
 * Lets the user pick a picture to blur; the result comes back to onActivityResult as request 7.
 */
public class OpenClickListener implements View.OnClickListener {

	MainActivity activity;

	public OpenClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 7);
	}
}
