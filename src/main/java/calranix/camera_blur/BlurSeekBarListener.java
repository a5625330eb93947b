package calranix.camera_blur;

import android.widget.SeekBar;

import calranix.camera.blurcamera.MainActivity;

/**
 * Any change on the four blur bars is applied to the view at once.
 */
public class BlurSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	MainActivity activity;

	public BlurSeekBarListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.updateControls();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
