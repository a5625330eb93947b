package calranix.camera_blur;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.SeekBar;

import calranix.camera.blurcamera.MainActivity;

/**
 * A double tap on a bar puts it back to its default progress and raises the shared flag so the
 * touch listener keeps the bar from also jumping to the tapped point.
 */
public class SeekBarGestureListener extends GestureDetector.SimpleOnGestureListener {

	MainActivity activity;
	SeekBar seekBar;
	int defaultProgress;
	boolean[] seeked;

	public SeekBarGestureListener(MainActivity activity, SeekBar seekBar, int defaultProgress, boolean[] seeked) {
		this.activity = activity;
		this.seekBar = seekBar;
		this.defaultProgress = defaultProgress;
		this.seeked = seeked;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		seeked[0] = true;
		seekBar.setProgress(defaultProgress);
		return true;
	}
}
