/*
 * An ImageView that shows the chosen edit bitmap through a matrix, lets the user pinch-zoom and
 * pan it, and paints blurred brush strokes into that bitmap with a finger. TouchListener feeds
 * each event to the ScaleGestureDetector, lifts the finger point by the offset bar, and converts
 * it to image coordinates using the cached matrixValues. It builds one path in view space, which
 * onDraw previews live, and one in image space, which is drawn into bitmapCanvas on lift.
 * blurPaint's BitmapShader over the blurred source supplies the stroke pixels, and its width and
 * edge blur follow strokeScale from updateBlurStroke. initialize must run before any touch or
 * draw, because it creates the bitmaps, canvas, paths and paints. SaveCanvasTask writes each
 * committed state to a rotating set of JPEG files in the cache directory.
 */
package calranix.camera.blurcamera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

@SuppressLint("AppCompatCustomView")
public class TouchImageViewnew extends ImageView {
    float startOffsetX, startOffsetY;
    /**
     * Numbers the snapshot files; each SaveCanvasTask increments it on its background thread.
     */
    int saveCount = 0;
    /**
     * True from a down outside pan modes until the lift or a pinch start; it gates both the live
     * preview in onDraw and the commit to the bitmap on lift.
     */
    boolean drawing = false;
    PointF downPoint;
    PointF previousPoint = new PointF();
    Context context;
    ScaleGestureDetector scaleDetector;
    Paint outlinePaint, blurPaint, maskPaint, fillPaint, shaderPaint;
    float imageX;
    float imageY;
    int viewHeight;
    int viewWidth;
    private float matchViewHeight;
    protected float fitWidth, fitHeight;

    /**
     * Cached copy of imageMatrix: index 0 is scale X, 2 translate X, 4 scale Y and 5 translate Y.
     * It must be refreshed after every matrix change, since touch-to-image conversion reads it.
     */
    float[] matrixValues;
    Canvas bitmapCanvas;
    /**
     * outlinePath is the red brush-circle cursor in view space, strokePath is the stroke in image
     * pixels for the commit, and blurPath is the same stroke in view pixels for the live preview.
     */
    Path outlinePath, strokePath, blurPath;
    PointF touchPoint;
    Matrix imageMatrix;
    Bitmap canvasBitmap;
    Bitmap previewBitmap;
    Canvas previewCanvas;
    Rect previewRect;
    /**
     * Starts true and is flipped by the move handler as the finger enters or leaves the lower-left
     * corner; AnimationEndListener reads it once the slide ends.
     */
    public boolean overlayShown;
    /**
     * Set by the editor's eraser button and cleared by its blur button.
     */
    boolean eraseMode;
    Bitmap sourceBitmap;
    float minZoom = 1.0f;
    float maxZoom = 5.0f;
    int previousPointerCount = -1;
    int pointerCount = -1;
    boolean sizeInitialized = false;
    int blurRadius = 25;
    /**
     * Brush width in image pixels; onScaleEnd sets it to (seek bar + 50) / zoom.
     */
    float strokeWidth = 150;
    private float[] savedMatrixValues;
    private float currentScale;
    private float matchViewWidth;
    Matrix savedMatrix;
    boolean imageRendered;
    int lastViewHeight;
    /**
     * 2 means pinching from idle and 3 means pinching from mode 1; modes 1 and 3 suppress
     * painting, so a one-finger move pans instead. Lifting the first pointer returns mode 2 to 0.
     */
    int touchMode = 0;
    float zoom = 1f;
    /**
     * View pixels per image pixel at the current zoom. It is static, so every instance of this
     * view shares it.
     */
    static float strokeScale;
    BitmapShader shader;

    public TouchImageViewnew(Context context2, AttributeSet attrs) {
        super(context2, attrs);
        touchPoint = new PointF();
        downPoint = new PointF();
        this.context = context2;
        init(context2);
        this.overlayShown = true;
        setDrawingCacheEnabled(true);
    }

    private void init(Context context2) {
        super.setClickable(true);
        this.context = context2;
        this.scaleDetector = new ScaleGestureDetector(context2, new ScaleListener());
        Matrix matrix = new Matrix();
        this.imageMatrix = matrix;
        this.matrixValues = new float[9];
        setImageMatrix(matrix);
        // MATRIX scale type makes the view draw through imageMatrix, which every gesture edits
        // directly.
        setScaleType(ImageView.ScaleType.MATRIX);
        setOnTouchListener(new TouchListener());
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private ScaleListener() {
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float mScaleFactor = detector.getScaleFactor();
            float origScale = zoom;
            // If zoom is 4.5 and the factor is 1.2, the product 5.4 is clamped to 5 and the factor
            // becomes 5 / 4.5 ≈ 1.11, so the matrix scale stays equal to zoom.
            zoom *= mScaleFactor;
            if (zoom > maxZoom) {
                zoom = maxZoom;
                mScaleFactor = maxZoom / origScale;
            } else if (zoom < minZoom) {
                zoom = minZoom;
                mScaleFactor = minZoom / origScale;
            }
            // While the scaled image is no larger than the view in either dimension, it scales
            // about the view centre so it stays centred; otherwise it scales about the fingers.
            if ((fitWidth * zoom <= ((float) viewWidth)) || fitHeight * zoom <= viewHeight) {
                imageMatrix.postScale(mScaleFactor, mScaleFactor, viewWidth / 2, viewHeight / 2);
            } else {
                imageMatrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());
            }
            // The matrix itself is pushed to the view by onTouch after the detector returns.
            imageMatrix.getValues(matrixValues);
            return true;
        }

        @Override
        @SuppressLint("WrongConstant")
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Pinching hides the magnifier and cancels any stroke in progress, so the stroke is
            // neither previewed nor committed on lift.
            Main2Activity.previewImage.setVisibility(View.INVISIBLE);
            if (touchMode != 1 && touchMode != 3) {
                touchMode = 2;
            } else {
                touchMode = 3;
            }
            drawing = false;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // With the seek bar at 100 and zoom 2, strokeWidth becomes 75 image pixels;
            // updateBlurStroke then multiplies by a zoom-scaled strokeScale, so the on-screen
            // brush tracks the seek bar whatever the zoom.
            strokeWidth = (float) (Main2Activity.widthSeekBar.getProgress() + 50);
            strokeWidth /= zoom;
            Main2Activity.brushView.setShapeRadiusRatio(((float) (Main2Activity.widthSeekBar.getProgress()) + 50) / zoom);
            updateBlurStroke();
        }
    }

    public void fitToView() {
        Drawable d = getDrawable();
        if (!(d == null || d.getIntrinsicWidth() == 0 || d.getIntrinsicHeight() == 0)) {
            float intrinsicWidth = (float) d.getIntrinsicWidth();
            float intrinsicHeight = (float) d.getIntrinsicHeight();
            // Fits the whole image: for a 1080×1920 view and a 2000×1000 image the ratio is
            // min(0.54, 1.92) = 0.54, giving 1080×540 with translateX 0 and translateY 690.
            float ratio = Math.min(((float) viewWidth) / intrinsicWidth, ((float) viewHeight) / intrinsicHeight);
            imageMatrix.setScale(ratio, ratio);
            float translateY = (((float) viewHeight) - (intrinsicHeight * ratio)) / 2.0f;
            float translateX = (((float) viewWidth) - (intrinsicWidth * ratio)) / 2.0f;
            imageMatrix.postTranslate(translateX, translateY);
            // fitWidth and fitHeight are the image size on screen at zoom 1 (1080 and 540 in the
            // example); the pan limits and the onDraw clip multiply them by zoom.
            fitWidth = ((float) viewWidth) - (2.0f * translateX);
            fitHeight = ((float) viewHeight) - (2.0f * translateY);
            setImageMatrix(imageMatrix);
            imageMatrix.getValues(matrixValues);
            centerImage();
        }
    }

    public void centerImage() {
        this.imageMatrix.getValues(this.matrixValues);
        float transX = this.matrixValues[2];
        float transY = this.matrixValues[5];
        // Pulls the image back inside its allowed range on each axis, using the size at the
        // current zoom.
        float pullX = computeOverflowDelta(transX, (float) viewWidth, this.fitWidth * zoom);
        float pullY = computeOverflowDelta(transY, (float) viewHeight, this.fitHeight * this.zoom);
        if (!(pullX == 0.0f && pullY == 0.0f)) {
            this.imageMatrix.postTranslate(pullX, pullY);
        }
        this.imageMatrix.getValues(this.matrixValues);
        updateBlurStroke();
    }

    public float computeOverflowDelta(float trans, float viewDim, float scaledImageDim) {
        float minTrans;
        float maxTrans;
        // The range is [0, view − image] when the image is smaller and [view − image, 0] when it
        // is larger. For a 1080 view, a 2160 image and trans 100, the range is [−1080, 0], so it
        // returns −100.
        if (scaledImageDim <= viewDim) {
            maxTrans = viewDim - scaledImageDim;
            minTrans = 0.0f;
        } else {
            maxTrans = 0.0f;
            minTrans = viewDim - scaledImageDim;
        }
        if (trans < minTrans) {
            return (-trans) + minTrans;
        }
        if (trans > maxTrans) {
            return (-trans) + maxTrans;
        }
        return 0.0f;
    }

    public void refreshShader() {
        // Rebuilds the shader from sourceBitmap, so painting picks up a replaced source, then
        // reapplies the zoom-dependent stroke width.
        this.shader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        this.blurPaint.setShader(shader);
        updateBlurStroke();
    }

    public void initialize() {

        // The stroke pixels come from this copy of the activity's blurred bitmap.
        sourceBitmap = Main2Activity.blurredBitmap.copy(Bitmap.Config.ARGB_8888,false);
        canvasBitmap = Bitmap.createBitmap(AppConfig.segmentOriginal).copy(Bitmap.Config.ARGB_8888,false);
        Canvas dstCanvas =   new Canvas(AppConfig.segmentOriginal);
        dstCanvas.drawBitmap(AppConfig.foregroundBitmap, 0, 0 , null);

        // Assigns the same object, so the overlay drawn next also lands in grayCompositeBitmap. The
        // same holds for the third bitmap below.
        AppState.secondBitmap = AppConfig.grayCompositeBitmap;

        Canvas dstCanvasM = new Canvas(AppState.secondBitmap);
        dstCanvasM.drawBitmap(AppConfig.foregroundBitmap, 0, 0, null);

        AppState.thirdBitmap = AppConfig.pixelCompositeBitmap;

        Canvas dstCanvasN = new Canvas(AppState.thirdBitmap);
        dstCanvasN.drawBitmap(AppConfig.foregroundBitmap, 0, 0, null);

        if(AppState.blurSelected){
            // A fresh radius-15 blur of the original with the foreground drawn over it becomes the
            // paint target.
            AppState.blurredBitmap = blurBitmap(context,AppConfig.originalBitmap,15);
            Canvas dstCanvasH = new Canvas(AppState.blurredBitmap);
            dstCanvasH.drawBitmap(AppConfig.foregroundBitmap, 0, 0, null);
            canvasBitmap = AppState.blurredBitmap;
        }else if(AppState.secondSelected){
            canvasBitmap = AppState.secondBitmap;
        }else if(AppState.thirdSelected){
            canvasBitmap = AppState.thirdBitmap;
        }else if(AppState.fourthSelected){
            canvasBitmap = AppState.fourthBitmap;
        }else if(AppState.fifthSelected){
            canvasBitmap = AppState.fifthBitmap;
        }else {
            canvasBitmap = AppConfig.segmentOriginal;
        }



        setImageBitmap(this.canvasBitmap);
        // Canvas requires a mutable bitmap, so every branch above must yield one.
        this.bitmapCanvas = new Canvas(this.canvasBitmap);
        this.outlinePath = new Path();
        this.strokePath = new Path();
        this.blurPath = new Path();
        // Flag 1 is ANTI_ALIAS_FLAG.
        this.outlinePaint = new Paint(1);
        this.outlinePaint.setColor(Color.RED);
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        this.outlinePaint.setStrokeWidth(5.0f);
        this.blurPaint = new Paint(1);
        this.blurPaint.setStyle(Paint.Style.STROKE);
        this.blurPaint.setStrokeWidth(this.strokeWidth);
        this.blurPaint.setStrokeCap(Paint.Cap.ROUND);
        this.blurPaint.setStrokeJoin(Paint.Join.ROUND);
        // BlurMaskFilter has no effect under hardware acceleration, so this view renders in
        // software.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.fillPaint = new Paint();
        this.fillPaint.setStyle(Paint.Style.FILL);
        // -1 is opaque white; it clears the magnifier before each copy.
        this.fillPaint.setColor(-1);
        this.maskPaint = new Paint();
        // SRC_IN keeps the copied pixels only where the white fill is opaque, which covers the
        // whole preview.
        this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        this.previewBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        this.previewCanvas = new Canvas(this.previewBitmap);
        this.previewRect = new Rect(0, 0, 100, 100);
        shaderPaint = new Paint(blurPaint);
        shaderPaint.setShader(new BitmapShader(Main2Activity.blurredBitmap,Shader.TileMode.CLAMP,Shader.TileMode.CLAMP));
        this.shader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        this.blurPaint.setShader(shader);
        new Paint(blurPaint);


        // Writes the starting state as the first snapshot.
        SaveCanvasTask task = new SaveCanvasTask();
        task.execute();


    }

    class TouchListener implements OnTouchListener {
        @Override
        @SuppressLint("WrongConstant")
        public boolean onTouch(View v, MotionEvent event) {

            // The detector must see every event first so onScaleBegin can cancel drawing before
            // the switch below runs.
            TouchImageViewnew.this.scaleDetector.onTouchEvent(event);
            TouchImageViewnew.this.pointerCount = event.getPointerCount();
            // The point is raised by three pixels per offset-bar step, so the brush lands above
            // the finger and stays visible.
            TouchImageViewnew.this.touchPoint = new PointF(event.getX(), event.getY() - Main2Activity.offsetBar.getProgress() * 3.0f);
            // View to image pixels: with translate X 50 and scale 2, a touch at x 250 maps to
            // image x 100.
            TouchImageViewnew.this.imageX = (TouchImageViewnew.this.touchPoint.x - TouchImageViewnew.this.matrixValues[2]) / TouchImageViewnew.this.matrixValues[0];
            TouchImageViewnew.this.imageY = (TouchImageViewnew.this.touchPoint.y - TouchImageViewnew.this.matrixValues[5]) / TouchImageViewnew.this.matrixValues[4];
            switch (event.getAction()) {
                // ACTION_DOWN.
                case 0:
                    TouchImageViewnew.this.blurPaint.setStrokeWidth(TouchImageViewnew.this.strokeWidth * TouchImageViewnew.strokeScale);
                    TouchImageViewnew.this.blurPaint.setMaskFilter(new BlurMaskFilter(TouchImageViewnew.strokeScale * 30.0f, BlurMaskFilter.Blur.NORMAL));
                    // While previewing, blurPath is in view space, so the shader is mapped through
                    // imageMatrix to line its pixels up with the displayed image.
                    TouchImageViewnew.this.blurPaint.getShader().setLocalMatrix(TouchImageViewnew.this.imageMatrix);
                    TouchImageViewnew.this.startOffsetX = 0.0f;
                    TouchImageViewnew.this.startOffsetY = 0.0f;
                    TouchImageViewnew.this.previousPoint.set(TouchImageViewnew.this.touchPoint);
                    TouchImageViewnew.this.downPoint.set(TouchImageViewnew.this.previousPoint);
                    if (!(TouchImageViewnew.this.touchMode == 1 || TouchImageViewnew.this.touchMode == 3)) {
                        TouchImageViewnew.this.drawing = true;
                        Main2Activity.previewImage.setVisibility(View.VISIBLE);
                    }
                    TouchImageViewnew.this.outlinePath.reset();
                    TouchImageViewnew.this.outlinePath.moveTo(TouchImageViewnew.this.touchPoint.x, TouchImageViewnew.this.touchPoint.y);
                    // The cursor circle's radius is half the on-screen brush width.
                    TouchImageViewnew.this.outlinePath.addCircle(TouchImageViewnew.this.touchPoint.x, TouchImageViewnew.this.touchPoint.y, (TouchImageViewnew.this.strokeWidth * TouchImageViewnew.strokeScale) / 2.0f, Path.Direction.CW);
                    TouchImageViewnew.this.strokePath.moveTo(TouchImageViewnew.this.imageX, TouchImageViewnew.this.imageY);
                    TouchImageViewnew.this.blurPath.moveTo(TouchImageViewnew.this.touchPoint.x, TouchImageViewnew.this.touchPoint.y);
                    TouchImageViewnew.this.drawMagnifier();
                    break;
                // ACTION_UP.
                case 1:
                    if (TouchImageViewnew.this.touchMode == 1) {
                        TouchImageViewnew.this.imageMatrix.getValues(TouchImageViewnew.this.matrixValues);
                    }
                    int diffY = (int) Math.abs(TouchImageViewnew.this.touchPoint.y - TouchImageViewnew.this.downPoint.y);
                    // A lift within 3 pixels of the down point on both axes counts as a click.
                    if (((int) Math.abs(TouchImageViewnew.this.touchPoint.x - TouchImageViewnew.this.downPoint.x)) < 3 && diffY < 3) {
                        TouchImageViewnew.this.performClick();
                    }
                    if (TouchImageViewnew.this.drawing) {
                        // The commit draws strokePath in image pixels onto the bitmap itself, so
                        // the width, edge blur and shader mapping return to image scale with an
                        // identity matrix.
                        TouchImageViewnew.this.blurPaint.setStrokeWidth(TouchImageViewnew.this.strokeWidth);
                        TouchImageViewnew.this.blurPaint.setMaskFilter(new BlurMaskFilter(30.0f, BlurMaskFilter.Blur.NORMAL));
                        TouchImageViewnew.this.blurPaint.getShader().setLocalMatrix(new Matrix());
                        TouchImageViewnew.this.bitmapCanvas.drawPath(TouchImageViewnew.this.strokePath, TouchImageViewnew.this.blurPaint);
                        new SaveCanvasTask().execute();
                    }
                    Main2Activity.previewImage.setVisibility(View.INVISIBLE);
                    TouchImageViewnew.this.outlinePath.reset();
                    TouchImageViewnew.this.strokePath.reset();
                    TouchImageViewnew.this.blurPath.reset();
                    TouchImageViewnew.this.drawing = false;
                    break;
                // ACTION_MOVE.
                case 2:
                    if (TouchImageViewnew.this.touchMode != 1 && TouchImageViewnew.this.touchMode != 3 && TouchImageViewnew.this.drawing) {
                        TouchImageViewnew.this.outlinePath.reset();
                        TouchImageViewnew.this.outlinePath.moveTo(TouchImageViewnew.this.touchPoint.x, TouchImageViewnew.this.touchPoint.y);
                        TouchImageViewnew.this.outlinePath.addCircle(TouchImageViewnew.this.touchPoint.x, TouchImageViewnew.this.touchPoint.y, (TouchImageViewnew.this.strokeWidth * TouchImageViewnew.strokeScale) / 2.0f, Path.Direction.CW);
                        TouchImageViewnew.this.strokePath.lineTo(TouchImageViewnew.this.imageX, TouchImageViewnew.this.imageY);
                        TouchImageViewnew.this.blurPath.lineTo(TouchImageViewnew.this.touchPoint.x, TouchImageViewnew.this.touchPoint.y);
                        TouchImageViewnew.this.drawMagnifier();


                        // With a 200-pixel-wide preview, snum is 260, so the corner zone is x ≤
                        // 260 and y ≥ viewHeight − 260.
                        int snum = (int) ((double) (Main2Activity.previewImage.getWidth()) * 1.3);
                        float snumFloatApp = (float) snum;
                        // Slide the magnifier preview between the top and bottom so it stays away from the finger
                        if (TouchImageViewnew.this.touchPoint.x <= snumFloatApp && TouchImageViewnew.this.touchPoint.y >= (float) (TouchImageViewnew.this.viewHeight - snum) && !TouchImageViewnew.this.overlayShown) {
                            TouchImageViewnew.this.overlayShown = true;
                            TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) -(TouchImageViewnew.this.viewHeight - (Main2Activity.previewImage.getWidth())));
                            animation.setDuration(500);
                            // The view snaps back to its layout position when the animation ends;
                            // AnimationEndListener then resets its layout.
                            animation.setFillAfter(false);
                            animation.setAnimationListener(new AnimationEndListener());
                            Main2Activity.previewImage.startAnimation(animation);
                        } else if (TouchImageViewnew.this.overlayShown && !(TouchImageViewnew.this.touchPoint.x <= snumFloatApp && TouchImageViewnew.this.touchPoint.y >= (float) (TouchImageViewnew.this.viewHeight - snum))) {
                            TouchImageViewnew.this.overlayShown = false;
                            TranslateAnimation animation2 = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) (TouchImageViewnew.this.viewHeight - (Main2Activity.previewImage.getWidth())));
                            animation2.setDuration(500);
                            animation2.setFillAfter(false);
                            animation2.setAnimationListener(new AnimationEndListener());
                            Main2Activity.previewImage.startAnimation(animation2);
                        }
                    } else {
                        // Panning needs one pointer on both this event and the previous one. After
                        // a second finger lifts, the first single-pointer move only resets
                        // previousPoint, so the image does not jump.
                        if (TouchImageViewnew.this.previousPointerCount == 1 && TouchImageViewnew.this.pointerCount == 1) {
                            TouchImageViewnew.this.imageMatrix.postTranslate(TouchImageViewnew.this.touchPoint.x - TouchImageViewnew.this.previousPoint.x, TouchImageViewnew.this.touchPoint.y - TouchImageViewnew.this.previousPoint.y);
                            TouchImageViewnew.this.imageMatrix.getValues(TouchImageViewnew.this.matrixValues);
                        }
                        TouchImageViewnew.this.previousPoint.set(TouchImageViewnew.this.touchPoint.x, TouchImageViewnew.this.touchPoint.y);
                    }
                    break;
                // ACTION_POINTER_UP as returned by getAction.
                case 6:
                    if (TouchImageViewnew.this.touchMode == 2) {
                        TouchImageViewnew.this.touchMode = 0;
                        break;
                    }
                    break;
            }
            // Every event pushes the matrix and redraws, so pinch and pan changes made above
            // appear at once.
            TouchImageViewnew.this.previousPointerCount = TouchImageViewnew.this.pointerCount;
            TouchImageViewnew.this.setImageMatrix(TouchImageViewnew.this.imageMatrix);
            TouchImageViewnew.this.invalidate();
            return true;
        }
    }

    /**
     * Writes a JPEG of the paint target after each commit, keeping recent states in the cache
     * directory.
     */
    private class SaveCanvasTask extends AsyncTask<Object, Integer, Object> {
        private Bitmap snapshot;

        private SaveCanvasTask() {
        }

        public String saveCanvasLog(Object[] objects) {
            TouchImageViewnew.this.saveCount++;
            File file = new File(Main2Activity.cacheDir, "canvasLog" + TouchImageViewnew.this.saveCount + ".jpg");
            if (file.exists()) {
                file.delete();
            }
            try {
                FileOutputStream fos = new FileOutputStream(file);
                this.snapshot.compress(Bitmap.CompressFormat.JPEG, 90, fos);

                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // After writing file n, file n − 5 is deleted; at saveCount 7 it deletes canvasLog2,
            // leaving 3 to 7. This runs even when the write failed.
            if (TouchImageViewnew.this.saveCount > 5) {
                File f = new File(Main2Activity.cacheDir, "canvasLog" + (TouchImageViewnew.this.saveCount - 5) + ".jpg");
                if (f.exists()) {
                    f.delete();
                }
            }
            return "this string is passed to onPostExecute";
        }

        public void finishPostExecute(String result) {
            super.onPostExecute(result);
        }

        @Override
        public Object doInBackground(Object[] objects) {
            return saveCanvasLog(objects);
        }

        @Override
        public void onPostExecute(Object returnVal) {
            finishPostExecute((String) returnVal);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The copy is taken on the UI thread before the background work, so compressing never
            // reads a bitmap that later strokes are drawing into.
            this.snapshot = TouchImageViewnew.this.canvasBitmap.copy(Bitmap.Config.ARGB_8888, false);
        }

    }

    private class AnimationEndListener implements Animation.AnimationListener {
        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        AnimationEndListener() {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // After sliding to the shown state, the preview gets layout params of its current size
            // with zero margins.
            if (TouchImageViewnew.this.overlayShown) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(Main2Activity.previewImage.getWidth(), Main2Activity.previewImage.getHeight());
                lp.setMargins(0, 0, 0, 0);
                Main2Activity.previewImage.setLayoutParams(lp);
            }
        }
    }

    /**
     * Both sizes come from matchViewWidth or matchViewHeight times currentScale, which
     * onRestoreInstanceState sets.
     */
    private float getImageWidth() {
        return this.matchViewWidth * this.currentScale;
    }

    private float getImageHeight() {
        return this.matchViewHeight * this.currentScale;
    }

    public void drawMagnifier() {
        // Captures the view as currently drawn, including the stroke preview and cursor, so the
        // magnifier shows what the user sees.
        buildDrawingCache();
        Bitmap toDraw = Bitmap.createBitmap(getDrawingCache());
        this.previewCanvas.drawRect(this.previewRect, this.fillPaint);
        // A 200×200 square around the touch point is squeezed into the 100×100 preview, so it
        // shows the area at half size.
        this.previewCanvas.drawBitmap(toDraw, new Rect(((int) this.touchPoint.x) - 100, ((int) this.touchPoint.y) - 100, ((int) this.touchPoint.x) + 100, ((int) this.touchPoint.y) + 100), this.previewRect, this.maskPaint);
        Main2Activity.previewImage.setImageBitmap(this.previewBitmap);
        // Drops the cache so the next call captures a fresh frame.
        destroyDrawingCache();
    }

    public void updateStrokeWidth() {
        try {
            // blurPaint exists only after initialize; before that, the resulting exception is
            // swallowed.
            this.blurPaint.setStrokeWidth(this.strokeWidth * strokeScale);
        } catch (Exception e) {
        }
    }

    public void updateBlurStroke() {
        // Landscape originals scale by screen width and others by fitted height. Screen 1080 over
        // a 2160-wide original gives 0.5, and zoom 2 makes it 1.0.
        if (Main2Activity.originalBitmap.getWidth() > Main2Activity.originalBitmap.getHeight()) {
            strokeScale = (float) Main2Activity.screenWidth / Main2Activity.originalBitmap.getWidth();
        } else {
            strokeScale = this.fitHeight / ((float) Main2Activity.originalBitmap.getHeight());
        }
        strokeScale *= zoom;
        this.blurPaint.setStrokeWidth(this.strokeWidth * strokeScale);
        this.blurPaint.setMaskFilter(new BlurMaskFilter(strokeScale * 30.0f, BlurMaskFilter.Blur.NORMAL));
    }

    public void refreshMatrix() {
        // Re-syncs the cache that touch conversion reads, for callers that change imageMatrix
        // elsewhere.
        this.imageMatrix.getValues(this.matrixValues);
    }

    public Bitmap blurBitmap(Context context, Bitmap bmp, int radius) {
            // Blurs a mutable copy, so the input bitmap is not changed.
            Bitmap bitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
            Bitmap outBitmap = Bitmap.createBitmap(bitmap);
            // RenderScript intrinsics need API 17, so older devices fall back to the activity's
            // stack blur.
            if (Build.VERSION.SDK_INT < 17) {
                return Main2Activity.stackBlur(bitmap, radius);
            }
            RenderScript rs = RenderScript.create(context);
            ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            Allocation tmpIn = Allocation.createFromBitmap(rs, bitmap);
            Allocation tmpOut = Allocation.createFromBitmap(rs, outBitmap);
            // ScriptIntrinsicBlur accepts radii above 0 up to 25.
            theIntrinsic.setRadius((float) radius);
            theIntrinsic.setInput(tmpIn);
            theIntrinsic.forEach(tmpOut);
            tmpOut.copyTo(outBitmap);
            // Releases the native allocations and context created for this one call.
            tmpIn.destroy();
            tmpOut.destroy();
            theIntrinsic.destroy();
            rs.destroy();
            return outBitmap;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            this.currentScale = bundle.getFloat("saveScale");
            this.savedMatrixValues = bundle.getFloatArray("matrix");
            this.savedMatrix.setValues(this.savedMatrixValues);
            bundle.getFloat("matchViewHeight");
            bundle.getFloat("matchViewWidth");
            bundle.getInt("viewHeight");
            bundle.getInt("viewWidth");
            bundle.getBoolean("imageRendered");
            // The superclass state is nested under "instanceState", so it must be unwrapped before
            // passing up.
            super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
            return;
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size changes the fit, so strokeScale and the brush paint are recomputed.
        updateBlurStroke();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float[] imageMatrixValues = new float[9];
        this.imageMatrix.getValues(imageMatrixValues);
        int xOffset = (int) imageMatrixValues[2];
        int yOffset = (int) imageMatrixValues[5];
        // The clip is set after the image is drawn, so it limits only the stroke preview and
        // cursor drawn below.
        super.onDraw(canvas);

            float f = (float) yOffset;
            float f2 = ((float) yOffset) + (this.fitHeight * zoom);
            // Clips to the on-screen image rectangle, with its top held at 0 and its bottom at
            // viewHeight. For example, yOffset −300 with a displayed height of 1080 gives a clip
            // from 0 to 780.
            if (yOffset < 0) {
                float f3 = (float) xOffset;
                float f4 = f3 + (this.fitWidth * zoom);
                float f5 = f2 > ((float) this.viewHeight) ? (float) this.viewHeight : f2;
                canvas.clipRect(f3, 0.0f, f4, f5, Region.Op.INTERSECT);
            } else {
                float f6 = (float) xOffset;
                float f7 = f6 + (this.fitWidth * zoom);
                if (f2 > ((float) this.viewHeight)) {
                    f2 = (float) this.viewHeight;
                }
                canvas.clipRect(f6, f, f7, f2, Region.Op.INTERSECT);
            }
        // During a stroke, blurred pixels are previewed along the view-space path, and the cursor
        // is drawn on top.
        if (this.drawing) {
            canvas.drawPath(this.blurPath, this.blurPaint);
            canvas.drawPath(this.outlinePath, this.outlinePaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Size is captured once at the first non-zero measure; later layouts keep these values.
        if (!this.sizeInitialized) {
            this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
            this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);
            if ((this.lastViewHeight != this.viewWidth || this.lastViewHeight != this.viewHeight) && this.viewWidth != 0 && this.viewHeight != 0) {
                this.lastViewHeight = this.viewHeight;
                // Fitting only at zoom 1 avoids resetting a view the user has already zoomed.
                if (zoom == 1.0f) {
                    fitToView();
                }
                this.sizeInitialized = true;
            }
        }
    }
}
