/*
 * Draws a white frame, two density-independent pixels wide, around the view's edges only while the
 * edit flag is set. setInEdit invalidates the view so the next draw shows or hides the frame.
 */
package calranix.camera.blurcamera.editor.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The edit frame drawn around the moved part of the erase screen; it shows only while in edit.
 */
public class EditOverlay extends View {

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean inEdit;

    public EditOverlay(Context context) {
        super(context);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (inEdit) {
            // The stroke is centred on the rectangle edge, so an inset of half its width keeps it
            // inside the view. At density 2 the stroke is 4 px and the inset is 2 px.
            float inset = framePaint.getStrokeWidth() / 2f;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, framePaint);
        }
    }
}
