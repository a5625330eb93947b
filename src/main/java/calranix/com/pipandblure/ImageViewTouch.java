package calranix.com.pipandblure;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Shows uiImage only where a mask covers it. Drag, pinch and twist gestures move, scale and rotate
 * the mask, and an optional frame is drawn on top with the same transform.
 */
public class ImageViewTouch extends View {

	// Scale / Rotation / Position data:
	public float scale = 1.0f;
	public float rotation = 0.0f;
	public float translateX = 0.0f;
	public float translateY = 0.0f;

	// A temporary matrix stored locally for drawing.
	private final Matrix matrix = new Matrix();

	// The images to display:
	Bitmap uiImage;
	Bitmap maskImage;
	Bitmap frameImage = null;


	// How ambient the emboss effect is, ranging from 0-1.0 where 1 is fully
	// ambient.
	float ambient = 0.5f;

	// Specular highlight strength of the emboss effect.
	float specular = 5f;

	// The radius that the emboss will blur.
	float blurRadius = 5;

	Paint paint = new Paint();


	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);

		EmbossMaskFilter emboss = new EmbossMaskFilter(new float[] { 1, 1, 1},
				ambient, specular, blurRadius);

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Initialize gesture recognizers:
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleHandler());
		dragDetector = new DragGestureDetector(context, new DragHandler());
		rotationDetector = new RotationGestureDetector(context,
				new RotationHandler());

		setLayerType(View.LAYER_TYPE_SOFTWARE,null);
	}

	// The gesture detectors:
	private ScaleGestureDetector scaleDetector;
	private DragGestureDetector dragDetector;
	private RotationGestureDetector rotationDetector;

	/** Moves the image to the center of the UI image. */
	public void centerImage() {
		// Integer division, so an odd width such as 101 gives 50.
		translateX = uiImage.getWidth() / 2;

		translateY = uiImage.getHeight() / 2;

		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until a mask is set. From then on uiImage must also be set, because its
		// size is read below.
		if (maskImage != null) {

			Log.e("eeeeeeeeee", "touch222");

			// Half the scaled mask size. For example, a 200x100 mask at scale 2 gives tx=200 and
			// ty=100, so translateX/Y mark where the mask's center lands.
			float tx = (maskImage.getWidth() * scale / 2);
			float ty = (maskImage.getHeight() * scale / 2);

			
			// The order matters: scale, then rotate about the scaled center, then shift that
			// center to (translateX, translateY). Swapping the steps moves the pivot.
			matrix.reset();
			matrix.postScale(scale, scale);
			matrix.postRotate(rotation, tx, ty);
			matrix.postTranslate(translateX - tx, translateY - ty);
			

			// The output is sized to uiImage, so any part of the mask outside it is cut off.
			Bitmap result = Bitmap.createBitmap(uiImage.getWidth(), uiImage.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas2 = new Canvas(result);

			// Keep only the part of the UI image that lies inside the transformed mask.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

			// The mask must be drawn first. SRC_IN keeps UI pixels only where this canvas already
			// has alpha.
			canvas2.drawBitmap(maskImage, matrix, null);
			canvas2.drawBitmap(uiImage, 0, 0, paint);

			if(frameImage != null) {
				// Drawn after the compositing step with no paint, so the frame is not clipped by
				// the mask.
				canvas2.drawBitmap(frameImage, matrix, null);
			}

			// Cleared so the final draw onto the view's canvas is not composited with SRC_IN.
			paint.setXfermode(null);

			canvas.drawBitmap(result, 0, 0, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Log.e("eeeeeeeeee", "touch");
		// Pass the event to each detector:
		scaleDetector.onTouchEvent(ev);
		dragDetector.onTouchEvent(ev);
		rotationDetector.onTouchEvent(ev);

		// Returning true claims the whole gesture, so the detectors keep receiving the move events
		// after the down event.
		return true;
	}

	public void setFrameImage(Bitmap bmp) {
		frameImage = bmp;
	}
	public void setMaskImage(Bitmap bmp) {
		maskImage = bmp;


	}


	public void setUiImage(Bitmap bmp) {
		uiImage = bmp;
	}



	private class ScaleHandler extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector d)  {
			scale *= d.getScaleFactor();
			// Don't let the object get too small or too large.
			scale = Math.max(0.1f, Math.min(scale, 20.0f));
			invalidate();
			return true;
		}
	}

	private class DragHandler extends DragGestureDetector.DragListener {
		@Override
		public boolean onDrag(DragGestureDetector detector) {
			PointF drag = detector.getDragDelta();
			translateX += drag.x;
			translateY += drag.y;
			invalidate();
			return true;
		}
	}

	private class RotationHandler extends RotationGestureDetector.RotationListener {
		@Override
		public boolean onRotate(RotationGestureDetector detector) {
			float degrees = detector.getRotationDelta();
			// Only the field changes here; the new angle shows on the next redraw.
			rotation -= degrees;
			return true;
		}
	}
}
