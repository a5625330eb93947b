package calranix.com.pipandblure;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * An image layer the brush erases: each finger stroke clears the image along its path, so the
 * view underneath shows through. Strokes can be undone and redone. While zoomMode is on the view
 * does not draw and leaves touches to the views around it.
 */
public class DrawView extends ImageView {

    /**
     * When true, touches are not drawn and go on to the parent (the zoom view).
     */
    public boolean zoomMode = false;

    /**
     * Each stroke keeps the paint it was drawn with, so a later brush size leaves it as it is.
     */
    private final ArrayList<New_Path> strokes = new ArrayList<New_Path>();
    private final ArrayList<New_Path> undoneStrokes = new ArrayList<New_Path>();
    private New_Path currentStroke;
    private float brushSize = 20;

    public DrawView(Context context) {
        super(context);
    }

    /**
     * A round eraser of the current brush width.
     */
    private Paint newErasePaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(brushSize * getResources().getDisplayMetrics().density);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        return paint;
    }

    /**
     * Sets the brush width for the strokes drawn from now on, in dp.
     */
    public void setBrushSize(int size) {
        brushSize = size;
    }

    /**
     * Takes back the last stroke; redo puts it back.
     */
    public void undo() {
        if (!strokes.isEmpty()) {
            undoneStrokes.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }
    }

    /**
     * Puts back the last stroke undo took back.
     */
    public void redo() {
        if (!undoneStrokes.isEmpty()) {
            strokes.add(undoneStrokes.remove(undoneStrokes.size() - 1));
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomMode) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentStroke = new New_Path(new Path(), newErasePaint());
                currentStroke.path.moveTo(x, y);
                // A dot for a tap: a zero-length line still paints with a round cap.
                currentStroke.path.lineTo(x, y);
                // A new stroke ends the redo history.
                undoneStrokes.clear();
                strokes.add(currentStroke);
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentStroke != null) {
                    currentStroke.path.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                currentStroke = null;
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image and the strokes go into one layer, so clearing along a stroke makes this
        // view transparent there instead of punching through the views below.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        for (New_Path stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.p);
        }
        canvas.restoreToCount(layer);
    }
}
