/*
 * Draws focus guides over the camera view from MainActivity's cameraView focus values and viewport
 * rectangle. draw places five guides: the focus centre at full stroke, the band edges at half
 * stroke, and outer edges offset by 0.05/blurRadius at quarter stroke. Each guide is a thin white
 * line over a wider translucent dark line, or, when AppConfig.rangeSwitched is set, a white
 * circle.
 */
package calranix.camera_blur;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import calranix.camera.blurcamera.AppConfig;
import calranix.camera.blurcamera.MainActivity;

public class OverlayView extends View {
	Paint paint = new Paint();
	MainActivity activity;
	/**
	 * Negative until the first draw, when it becomes 2 dp in pixels.
	 */
	float strokeUnit = -1.0f;
	
	public OverlayView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		// With any other context, activity stays null and draw shows no guides.
		if (context instanceof MainActivity) {
			this.activity = (MainActivity) context;
		}
	}
	private void drawFocusLine(Canvas canvas, float f, float scale) {
		if (this.strokeUnit < 0.0f) {
			this.strokeUnit = TypedValue.applyDimension(1, 2.0f, getResources().getDisplayMetrics());
		}
		int viewportY = activity.cameraView.viewportY;
		int viewportHeight = activity.cameraView.viewportHeight;
		int viewportX = activity.cameraView.viewportX;
		int viewportWidth =  activity.cameraView.viewportWidth;
		// f maps linearly onto the viewport: -1 gives viewportY, 0 the middle and 1 the bottom
		// edge.
		float lineY = viewportY + viewportHeight * (f * 0.5f + 0.5f);
		this.paint.setStrokeWidth((float) (this.strokeUnit * 3.0f * scale));
		this.paint.setARGB(120, 0, 0, 0);
		this.paint.setAntiAlias(true);
		this.paint.setStyle(Paint.Style.STROKE);
		if (!AppConfig.rangeSwitched) {
			canvas.drawLine(viewportX, lineY, (float) (viewportX + viewportWidth), lineY, this.paint);
		}
		this.paint.setStrokeWidth((float) (this.strokeUnit * scale));
		this.paint.setARGB(255, 255, 255, 255);
		if (AppConfig.rangeSwitched) {
			// In circle mode the line's y value serves as the radius, around the screen centre
			// from AppConfig, using integer division.
			canvas.drawCircle(AppConfig.screenWidth/2, AppConfig.screenHeight/2, lineY, this.paint);
		} else {
			canvas.drawLine(viewportX, lineY, (float) (viewportX + viewportWidth), lineY, this.paint);
		}
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		canvas.drawARGB(0, 0, 0, 0);
		if (activity != null) {
			CameraView cameraView = activity.cameraView;
			float focusPosition = cameraView.focusPosition;
			float focusRange = cameraView.focusRange;
			float blurRadius = cameraView.blurRadius;
			drawFocusLine(canvas, focusPosition, 1.0f);
			drawFocusLine(canvas, focusPosition - focusRange, 0.5f);
			drawFocusLine(canvas, focusPosition + focusRange, 0.5f);
			drawFocusLine(canvas, (focusPosition - focusRange) - (0.05f / blurRadius), 0.25f);
			drawFocusLine(canvas, focusPosition + focusRange + (0.05f / blurRadius), 0.25f);
		}
	}
}
