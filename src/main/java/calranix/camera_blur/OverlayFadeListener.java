package calranix.camera_blur;

import android.view.View;
import android.view.animation.Animation;

import calranix.camera.blurcamera.MainActivity;

/**
 * When the guides have faded out, the overlay is hidden again and the per-pass GPU sync that
 * handleOverlayTouch switched on is switched off.
 */
public class OverlayFadeListener implements Animation.AnimationListener {

	MainActivity activity;

	public OverlayFadeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.overlayView.setVisibility(View.INVISIBLE);
		activity.cameraView.syncEnabled = false;
		activity.fadeAnimation = null;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
