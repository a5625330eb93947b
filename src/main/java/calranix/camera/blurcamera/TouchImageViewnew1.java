/*
 * Shows a drawable fitted and centred in the view through an image matrix, and draws a blur path
 * and an outline path over it, clipped to the area the image covers. On the first non-zero
 * measure, fitImage sets the matrix and records the fitted image size. ScaleListener's callbacks
 * scale that matrix, multiply zoom, and hide the paths while scaling. When scaling ends, the brush
 * radius is divided by zoom and updateBlur multiplies it back by a bitmap-to-view ratio times
 * zoom, so the stroke width no longer depends on zoom.
 */
package calranix.camera.blurcamera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Image view whose matrix scales the drawable to fit and centres it; zoom is tracked separately in
 * zoom and drives the blur brush size.
 */
@SuppressLint({"AppCompatCustomView"})
public class TouchImageViewnew1 extends ImageView {

    // View pixels per source-bitmap pixel at the current zoom, as computed by updateBlur.
    static float scaleUnit;
    Path blurPath;
    Paint blurPaint;
    Paint outlinePaint;
    Path outlinePath;
    // Copy of imageMatrix's nine values, refreshed after each change to the matrix.
    float[] matrixValues;
    int lastSize;
    // Size of the fitted image in view pixels at zoom 1, set by fitImage.
    protected float imageWidth, imageHeight;
    private float[] savedMatrixValues;
    boolean pathsVisible = false;
    Matrix imageMatrix, savedMatrix;
    // Upper limit for zoom, enforced in ScaleListener.onScale.
    float maxScale = 5f;
    float minScale = 1f;
    int touchMode = 0;
    int viewWidth, viewHeight;
    boolean laidOut = false;
    float shapeRadius = 50;
    // Cumulative pinch factor, kept apart from the matrix so drawing and brush sizing can use it.
    float zoom = 1;

    public TouchImageViewnew1(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
        setDrawingCacheEnabled(true);
    }
    private void setup(Context context) {
        super.setClickable(true);
        new ScaleGestureDetector(context, new ScaleListener(this));
        imageMatrix = new Matrix();

        matrixValues = new float[9];
        this.setImageMatrix(imageMatrix);

        setScaleType(ScaleType.MATRIX);
    }
    // Returns without changes when there is no drawable or it reports a zero intrinsic size, which
    // would divide by zero. For example, a 1080x1920 view and a 2000x1000 drawable give scale
    // min(0.54, 1.92) = 0.54, a 1080x540 image, translations 0 and 690, so imageWidth is 1080 and
    // imageHeight is 540. The scale and translation are posted onto the current matrix, so a
    // second call would compound them; onMeasure's laidOut flag limits the call to one.
    public void fitImage() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
            return;
        }
        float intrinsicWidth = drawable.getIntrinsicWidth();
        float intrinsicHeight = drawable.getIntrinsicHeight();
        float scale = Math.min((float)viewWidth / intrinsicWidth, (float)viewHeight / intrinsicHeight);

        float postTranslateY = (viewHeight - (intrinsicHeight * scale)) / 2;
        float postTranslateX = (viewWidth - (intrinsicWidth * scale)) / 2;
        imageMatrix.postScale(scale, scale);
        imageMatrix.postTranslate(postTranslateX, postTranslateY);
        imageWidth = viewWidth - 2 * postTranslateX;
        imageHeight = viewHeight - 2 * postTranslateY;
        setImageMatrix(imageMatrix);
        imageMatrix.getValues(matrixValues);

    }

    // Reads the static Main2Activity.originalBitmap and assumes blurPaint is already set. A
    // landscape bitmap uses screenWidth over its width, otherwise the fitted imageHeight over its
    // height. The local imageWidth hides the field of the same name. Example: screenWidth 1080,
    // bitmap width 4000, zoom 2 gives scaleUnit 0.54, a stroke of 27 for shapeRadius 50, and a
    // blur radius of 16.2.
    public void updateBlur() {
        float baseScaleUnit;
        float imageWidth;
        if(Main2Activity.originalBitmap.getWidth()>Main2Activity.originalBitmap.getHeight()) {
            baseScaleUnit = Main2Activity.screenWidth;
            imageWidth = Main2Activity.originalBitmap.getWidth();
        } else {
            baseScaleUnit = imageHeight;
            imageWidth = Main2Activity.originalBitmap.getHeight();
        }
        scaleUnit = baseScaleUnit/imageWidth* zoom;
        blurPaint.setStrokeWidth(shapeRadius * scaleUnit);
        blurPaint.setMaskFilter(new BlurMaskFilter(30 * scaleUnit, BlurMaskFilter.Blur.NORMAL));

    }

    @Override
    public void onDraw(Canvas canvas) {
        {
            // Reads the matrix translation to find where the image's top-left corner is drawn.
            float[] values = new float[9];
            imageMatrix.getValues(values);
            int viewLeft=(int)values[Matrix.MTRANS_X];
            int viewTop=(int)values[Matrix.MTRANS_Y];
            // The image is drawn before the clip is set, so only the paths are clipped.
            super.onDraw(canvas);
            // Extent of the image scaled by zoom: with viewTop 690, imageHeight 540 and zoom 1,
            // endY is 1230.
            float endX = viewLeft+imageWidth*zoom;
            float endY = viewTop+imageHeight*zoom;
            // The bottom edge is capped at the view height, and the top edge is raised to 0 when
            // the image has moved above the view.
            if(viewTop>=0) canvas.clipRect(viewLeft, viewTop, endX, endY>viewHeight ? viewHeight : endY, Region.Op.INTERSECT);
            else canvas.clipRect(viewLeft, 0, endX, endY>viewHeight ? viewHeight : endY, Region.Op.INTERSECT);
            if(pathsVisible) {
                canvas.drawPath(blurPath, blurPaint);
                canvas.drawPath(outlinePath, outlinePaint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The block runs only until the first measure with both sizes non-zero.
        if(!laidOut) {
            viewWidth = MeasureSpec.getSize(widthMeasureSpec);
            viewHeight = MeasureSpec.getSize(heightMeasureSpec);
            // True unless width and height both equal lastSize.
            if (lastSize != viewWidth || lastSize != viewHeight ) {
                if (viewWidth != 0 && viewHeight != 0) {
                    lastSize = viewHeight;
                    // Fits only while zoom is still 1, so an image that has already been scaled
                    // keeps its matrix.
                    if (zoom == 1) fitImage();
                    laidOut=true;
                }
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // When a Bundle is given, the view's own parent state comes from its "instanceState"
        // entry. Any other state goes to the superclass unchanged.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            float saveScale = bundle.getFloat("saveScale");
            savedMatrixValues = bundle.getFloatArray("matrix");
            savedMatrix.setValues(savedMatrixValues);
            float matchViewHeight = bundle.getFloat("matchViewHeight");
            float matchViewWidth = bundle.getFloat("matchViewWidth");
            int viewHeight = bundle.getInt("viewHeight");
            int viewWidth = bundle.getInt("viewWidth");
            boolean imageRendered = bundle.getBoolean("imageRendered");
            super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
            return;
        }
        super.onRestoreInstanceState(state);
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        final TouchImageViewnew1 view;

        private ScaleListener(TouchImageViewnew1 view) {
            this.view = view;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // When the product passes maxScale, zoom is pinned and the factor is recomputed so the
            // matrix lands on the limit. For example, zoom 4 and factor 1.5 give 6, so zoom
            // becomes 5 and the factor 1.25.
            float mScaleFactor = detector.getScaleFactor();
            float origScale = view.zoom;
            view.zoom *= mScaleFactor;
            if (view.zoom > view.maxScale) {
                view.zoom = view.maxScale;
                mScaleFactor = view.maxScale / origScale;
            }
            // While the scaled image still fits the view in either dimension, it is scaled about
            // the view centre. Otherwise it is scaled about the gesture focus.
            if (view.imageWidth * view.zoom <= view.viewWidth || view.imageHeight * view.zoom <= view.viewHeight) {
                view.imageMatrix.postScale(mScaleFactor, mScaleFactor, view.viewWidth / 2, view.viewHeight / 2);
            } else {
                view.imageMatrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());
            }
            view.imageMatrix.getValues(view.matrixValues);
            view.setImageMatrix(view.imageMatrix);
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {

            Main2Activity.previewImage.setVisibility(View.INVISIBLE);
            // Modes 1 and 3 both become 3, and every other mode becomes 2.
            if (view.touchMode == 1 || view.touchMode == 3) {
                view.touchMode = 3;
            } else {
                view.touchMode = 2;
            }
            view.pathsVisible = false;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
            // Dividing by zoom cancels the zoom inside updateBlur's scaleUnit. For example,
            // progress 30 at zoom 2 gives shapeRadius 40, and 40 × scaleUnit equals 80 × the
            // zoom-1 ratio.
            view.shapeRadius =(Main2Activity.widthSeekBar.getProgress()+50)/ view.zoom;
            Main2Activity.brushView.setShapeRadiusRatio((float)(Main2Activity.widthSeekBar.getProgress()+50)/ view.zoom);
            view.updateBlur();
        }
    }


}
