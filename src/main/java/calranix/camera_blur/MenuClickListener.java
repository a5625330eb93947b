package calranix.camera_blur;

import android.view.View;

import calranix.camera.blurcamera.MainActivity;
import calranix.camera.blurcamera.R;

/**
 * Opens or closes the panel with the rotate, switch camera, switch range and rate actions.
 */
public class MenuClickListener implements View.OnClickListener {

	MainActivity activity;

	public MenuClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		View panel = activity.findViewById(R.id.menuPanel);
		panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
