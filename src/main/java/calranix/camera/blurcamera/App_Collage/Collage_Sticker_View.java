/*
 * Keeps an ordered list of Collage_Sticker objects and draws them over the layout's children, then
 * draws a border and corner icons around the selected sticker. Touch handling runs as a small
 * state machine. ACTION_DOWN picks an icon, a sticker or nothing. Later events move, scale or
 * rotate the sticker by applying changes to a matrix snapshot taken at the start of the gesture.
 * ACTION_UP decides between click, double tap and drag end. The icons call back into the public
 * operations, such as zooming, flipping, aligning, editing and removing, which act on the selected
 * sticker.
 */
package calranix.camera.blurcamera.App_Collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Layer of stickers over the collage. While unlocked, a touch on a sticker selects it; one finger
 * drags it, two fingers zoom and rotate it, and the control icons at its corners delete, flip,
 * zoom, edit or centre it. Every step is reported to the OnStickerOperationListener. While locked
 * the stickers ignore touches.
 */
public class Collage_Sticker_View extends FrameLayout {

    public interface OnStickerOperationListener {
        void onStickerAdded(Collage_Sticker sticker);

        void onStickerClicked(Collage_Sticker sticker);

        void onStickerDeleted(Collage_Sticker sticker);

        void onStickerTouchOutside();

        void onStickerDragFinished(Collage_Sticker sticker);

        void onStickerTouchedDown(Collage_Sticker sticker);

        void onStickerZoomFinished(Collage_Sticker sticker);

        void onStickerFlipped(Collage_Sticker sticker);

        void onStickerDoubleTapped(Collage_Sticker sticker);

        void onTouchDownForBeauty(float x, float y);

        void onTouchDragForBeauty(float x, float y);

        void onTouchUpForBeauty(float x, float y);
    }

    /**
     * Gesture state between events: NONE ignores moves, DRAG translates, ZOOM_WITH_TWO_FINGER
     * scales and rotates about the fingers' midpoint, ICON forwards events to the touched icon.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM_WITH_TWO_FINGER = 2;
    private static final int MODE_ICON = 3;

    /**
     * List order is drawing order: later stickers are drawn on top, and the hit test walks the
     * list from the end.
     */
    private final List<Collage_Sticker> var_stickers = new ArrayList<>();
    private final List<Collage_Bitmap_Sticker_Icon> var_icons = new ArrayList<>();
    /**
     * Selected sticker that gets the border, the icons and the gesture; null means nothing is
     * selected. The last-handling field keeps the most recent non-null selection even after the
     * selection is cleared.
     */
    private Collage_Sticker var_handling_Sticker;
    private Collage_Sticker var_lastHandlingSticker;
    private Collage_Bitmap_Sticker_Icon currentIcon;
    private boolean var_locked;
    private boolean var_constrained;
    private OnStickerOperationListener onStickerOperationListener;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Sticker matrix at the start of the gesture; each move rebuilds moveMatrix from it, so
     * changes do not pile up from one event to the next.
     */
    private final Matrix downMatrix = new Matrix();
    private final Matrix moveMatrix = new Matrix();
    private final PointF midPoint = new PointF();
    /**
     * Largest movement, in pixels, that still counts as a click on ACTION_UP.
     */
    private final int touchSlop;
    private int mode = MODE_NONE;
    private float downX;
    private float downY;
    private float oldDistance;
    private float oldRotation;
    private long lastClickTime;
    private Collage_Sticker lastClickedSticker;

    public Collage_Sticker_View(Context context) {
        this(context, null);
    }

    public Collage_Sticker_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(3);
        borderPaint.setShadowLayer(2, 0, 0, Color.GRAY);
        iconPaint.setColor(Color.WHITE);
        iconPaint.setShadowLayer(4, 0, 0, Color.GRAY);
    }

    // ---- drawing ----

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so stickers always cover them.
        super.dispatchDraw(canvas);
        drawStickers(canvas, true);
    }

    private void drawStickers(Canvas canvas, boolean withControls) {
        for (Collage_Sticker sticker : var_stickers) {
            if (sticker.isBool_isShow()) {
                sticker.draw(canvas);
            }
        }
        Collage_Sticker handling = var_handling_Sticker;
        // Controls are left out when exporting, while locked, when nothing is selected, or when
        // the selected sticker is hidden.
        if (!withControls || var_locked || handling == null || !handling.isBool_isShow()) {
            return;
        }
        // Corners come as x,y pairs in the order left-top, right-top, left-bottom, right-bottom.
        // The four lines are the top, left, right and bottom edges.
        float[] p = handling.getMappedBoundPoints();
        canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
        canvas.drawLine(p[0], p[1], p[4], p[5], borderPaint);
        canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint);
        canvas.drawLine(p[4], p[5], p[6], p[7], borderPaint);
        for (Collage_Bitmap_Sticker_Icon icon : var_icons) {
            if (!iconApplies(icon, handling)) {
                continue;
            }
            // The icon position is a corner index 0..3 into the pairs above. For example, 3 reads
            // p[6], p[7], the right-bottom corner. Any value outside 0..3 would read past the
            // eight entries.
            int corner = icon.getPosition();
            icon.setPoint(p[corner * 2], p[corner * 2 + 1]);
            icon.draw(canvas, iconPaint);
        }
    }

    // The edit icon only serves text stickers and the flip icon only the others, so the two can
    // share a corner.
    private boolean iconApplies(Collage_Bitmap_Sticker_Icon icon, Collage_Sticker sticker) {
        if ("EDIT".equals(icon.getTag())) {
            return sticker instanceof Collage_Text_Sticker;
        }
        if ("FLIP".equals(icon.getTag())) {
            return !(sticker instanceof Collage_Text_Sticker);
        }
        return true;
    }

    /**
     * The stickers alone, without controls, on a transparent bitmap of the view's size.
     */
    public Bitmap createBitmap() {
        // The view must already be laid out: a zero width or height makes Bitmap.createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        drawStickers(new Canvas(bitmap), false);
        return bitmap;
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets touches pass to views beneath while the stickers are locked.
        if (var_locked) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                mode = MODE_NONE;
                downX = x;
                downY = y;
                // Icons are tested before stickers, so an icon over another sticker wins.
                // findTouchedIcon returns null when nothing is selected, so the handling sticker
                // used below is non-null.
                currentIcon = findTouchedIcon(x, y);
                if (currentIcon != null) {
                    mode = MODE_ICON;
                    PointF center = var_handling_Sticker.getMappedCenterPoint();
                    midPoint.set(center.x, center.y);
                    // Distance and angle from the sticker centre to the finger are the reference
                    // that zoomAndRotateCurrentSticker divides by and subtracts from.
                    oldDistance = distance(midPoint.x, midPoint.y, x, y);
                    oldRotation = rotation(midPoint.x, midPoint.y, x, y);
                    downMatrix.set(var_handling_Sticker.getMatrix());
                    currentIcon.onActionDown(this, event);
                    return true;
                }
                Collage_Sticker touched = findStickerAt(x, y);
                if (touched == null) {
                    if (var_handling_Sticker != null) {
                        var_handling_Sticker = null;
                        invalidate();
                    }
                    if (onStickerOperationListener != null) {
                        onStickerOperationListener.onStickerTouchOutside();
                    }
                    // Not consuming ACTION_DOWN means Android sends no further events of this
                    // gesture to the view.
                    return false;
                }
                var_handling_Sticker = touched;
                var_lastHandlingSticker = touched;
                mode = MODE_DRAG;
                // Snapshot for drag moves, which translate from here by the total finger offset.
                downMatrix.set(touched.getMatrix());
                if (onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerTouchedDown(touched);
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger switches to zoom only when the gesture began on a sticker or an
                // icon; this also takes over an icon gesture.
                if (mode != MODE_NONE && var_handling_Sticker != null && event.getPointerCount() >= 2) {
                    oldDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    oldRotation = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    // The pivot is fixed where the two fingers were when the second one landed.
                    midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    downMatrix.set(var_handling_Sticker.getMatrix());
                    mode = MODE_ZOOM_WITH_TWO_FINGER;
                }
                // A second finger that lands while mode is NONE is not claimed.
                return mode != MODE_NONE;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_NONE) {
                    return false;
                }
                if (mode == MODE_DRAG && var_handling_Sticker != null) {
                    moveMatrix.set(downMatrix);
                    // Offset is measured from the ACTION_DOWN point. A down at (100,100) and a
                    // move to (130,90) translate the snapshot by (30,-10).
                    moveMatrix.postTranslate(x - downX, y - downY);
                    var_handling_Sticker.setMatrix(moveMatrix);
                    // Applied after setMatrix, directly on the sticker's matrix; the next move
                    // starts again from downMatrix, so the correction is redone on each event.
                    if (var_constrained) {
                        constrainSticker(var_handling_Sticker);
                    }
                } else if (mode == MODE_ZOOM_WITH_TWO_FINGER && var_handling_Sticker != null && event.getPointerCount() >= 2) {
                    // Both values are relative to the second finger's landing. Fingers 200 px
                    // apart that are now 300 px apart give scale 1.5, and a line turning from 0°
                    // to 30° rotates by 30°.
                    float scale = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1)) / oldDistance;
                    float degrees = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1)) - oldRotation;
                    moveMatrix.set(downMatrix);
                    moveMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    moveMatrix.postRotate(degrees, midPoint.x, midPoint.y);
                    var_handling_Sticker.setMatrix(moveMatrix);
                } else if (mode == MODE_ICON && currentIcon != null) {
                    currentIcon.onActionMove(this, event);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == MODE_ZOOM_WITH_TWO_FINGER && var_handling_Sticker != null && onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerZoomFinished(var_handling_Sticker);
                }
                // After one finger lifts, mode becomes NONE, so the remaining finger neither
                // resumes dragging nor produces a click or drag-end on ACTION_UP.
                if (mode == MODE_ZOOM_WITH_TWO_FINGER) {
                    mode = MODE_NONE;
                    return true;
                }
                return mode != MODE_NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Mode is reset before any callback, so a listener that starts new work sees no
                // gesture in progress.
                int endedMode = mode;
                mode = MODE_NONE;
                if (endedMode == MODE_NONE) {
                    return false;
                }
                // ACTION_CANCEL only ends the gesture: no icon up, click or drag-end is reported.
                if (endedMode == MODE_ICON && currentIcon != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    currentIcon.onActionUp(this, event);
                } else if (endedMode == MODE_DRAG && var_handling_Sticker != null && onStickerOperationListener != null
                        && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // Both axes must stay under touch slop. With a slop of 8 px, a 5 px shift is a
                    // click and a 20 px shift ends a drag.
                    if (Math.abs(x - downX) < touchSlop && Math.abs(y - downY) < touchSlop) {
                        long now = event.getEventTime();
                        // A second click on the same sticker within the double-tap timeout,
                        // measured with event times, is a double tap. Clearing lastClickedSticker
                        // makes a third quick tap count as a single click again.
                        if (lastClickedSticker == var_handling_Sticker && now - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
                            lastClickedSticker = null;
                            onStickerOperationListener.onStickerDoubleTapped(var_handling_Sticker);
                        } else {
                            lastClickedSticker = var_handling_Sticker;
                            lastClickTime = now;
                            onStickerOperationListener.onStickerClicked(var_handling_Sticker);
                        }
                    } else {
                        onStickerOperationListener.onStickerDragFinished(var_handling_Sticker);
                    }
                }
                currentIcon = null;
                invalidate();
                return true;
            }
        }
        return mode != MODE_NONE;
    }

    private Collage_Bitmap_Sticker_Icon findTouchedIcon(float x, float y) {
        // Icons respond only while a shown sticker is selected, matching when drawStickers draws
        // them.
        if (var_handling_Sticker == null || !var_handling_Sticker.isBool_isShow()) {
            return null;
        }
        for (Collage_Bitmap_Sticker_Icon icon : var_icons) {
            if (iconApplies(icon, var_handling_Sticker) && icon.isTouched(x, y)) {
                return icon;
            }
        }
        return null;
    }

    // Topmost shown sticker under the point.
    private Collage_Sticker findStickerAt(float x, float y) {
        // Walks from the end so the sticker drawn on top is the one picked.
        for (int i = var_stickers.size() - 1; i >= 0; i--) {
            Collage_Sticker sticker = var_stickers.get(i);
            if (sticker.isBool_isShow() && sticker.contains(x, y)) {
                return sticker;
            }
        }
        return null;
    }

    // Keeps the sticker's centre inside the view.
    private void constrainSticker(Collage_Sticker sticker) {
        // Only the centre is kept in bounds; the sticker's edges may still leave the view. With a
        // width of 1000 and a centre x of 1050, dx is -50.
        PointF center = sticker.getMappedCenterPoint();
        float dx = 0;
        float dy = 0;
        if (center.x < 0) dx = -center.x;
        if (center.x > getWidth()) dx = getWidth() - center.x;
        if (center.y < 0) dy = -center.y;
        if (center.y > getHeight()) dy = getHeight() - center.y;
        sticker.getMatrix().postTranslate(dx, dy);
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    private static float rotation(float x1, float y1, float x2, float y2) {
        // atan2 gives -180..180 degrees. Crossing ±180 produces a difference near ±360, which
        // postRotate treats as nearly the same turn.
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    // ---- operations used by the icon events and the editor ----

    /**
     * Scales and turns the selected sticker about its centre so that its corner follows the
     * finger on the zoom icon.
     */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        // oldDistance is set only by an ACTION_DOWN on an icon. It stays 0 before any such touch,
        // or when the finger lands exactly on the centre, and dividing by it is skipped.
        if (var_handling_Sticker == null || oldDistance == 0) {
            return;
        }
        // Scale and turn follow the finger relative to the centre. Moving from 100 px to 150 px
        // away gives 1.5×, and the sticker turns by the change in angle.
        float scale = distance(midPoint.x, midPoint.y, event.getX(), event.getY()) / oldDistance;
        float degrees = rotation(midPoint.x, midPoint.y, event.getX(), event.getY()) - oldRotation;
        moveMatrix.set(downMatrix);
        moveMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
        moveMatrix.postRotate(degrees, midPoint.x, midPoint.y);
        var_handling_Sticker.setMatrix(moveMatrix);
        invalidate();
    }

    /**
     * Mirrors the selected sticker: direction 1 horizontally, 2 vertically, 3 both.
     */
    public void flipCurrentSticker(int direction) {
        if (var_handling_Sticker == null) {
            return;
        }
        // Direction is read as bits, so 3 sets both. Each bit toggles the flag, so flipping twice
        // restores the sticker.
        if ((direction & 1) != 0) {
            var_handling_Sticker.setFlippedHorizontally(!var_handling_Sticker.isFlippedHorizontally());
        }
        if ((direction & 2) != 0) {
            var_handling_Sticker.setFlippedVertically(!var_handling_Sticker.isFlippedVertically());
        }
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerFlipped(var_handling_Sticker);
        }
        invalidate();
    }

    // Moves the selected sticker so that it is centred horizontally on the view.
    public void alignHorizontally() {
        if (var_handling_Sticker == null) {
            return;
        }
        PointF center = var_handling_Sticker.getMappedCenterPoint();
        // Only x changes; the vertical position is kept.
        var_handling_Sticker.getMatrix().postTranslate(getWidth() / 2f - center.x, 0);
        invalidate();
    }

    // Asks the editor to edit the selected sticker, as a double tap does.
    public void editTextSticker() {
        // Routed through the double-tap callback, so the listener handles both the same way.
        if (var_handling_Sticker != null && onStickerOperationListener != null) {
            onStickerOperationListener.onStickerDoubleTapped(var_handling_Sticker);
        }
    }

    public void removeCurrentSticker() {
        Collage_Sticker removed = var_handling_Sticker;
        if (removed == null) {
            return;
        }
        // Only the selection is cleared. The last-handling field may still refer to the removed
        // sticker.
        var_stickers.remove(removed);
        var_handling_Sticker = null;
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerDeleted(removed);
        }
        invalidate();
    }

    /**
     * Adds the sticker in the middle of the view, at most half the view's smaller side, and
     * selects it.
     */
    public void addSticker(Collage_Sticker sticker) {
        // Fits the larger side into half the smaller view side without enlarging. On a 1080×1920
        // view, an 800×400 sticker gets scale 540/800 = 0.675, becomes 540×270, and is moved to
        // (270, 825). Before layout the target is 0, so the scale stays 1.
        float target = Math.min(getWidth(), getHeight()) / 2f;
        float scale = target > 0 ? Math.min(1f, target / Math.max(sticker.getWidth(), sticker.getHeight())) : 1f;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2f, (getHeight() - sticker.getHeight() * scale) / 2f);
        sticker.setMatrix(matrix);
        // Appended last, so the new sticker is drawn on top and hit first.
        var_stickers.add(sticker);
        var_handling_Sticker = sticker;
        var_lastHandlingSticker = sticker;
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
        invalidate();
    }

    public void showLastHandlingSticker() {
        if (var_lastHandlingSticker != null) {
            var_lastHandlingSticker.setBool_isShow(true);
            invalidate();
        }
    }

    public Collage_Sticker getCurrentSticker() {
        return var_handling_Sticker;
    }

    /**
     * null clears the selection but keeps the last-handling sticker.
     */
    public void setVar_handling_Sticker(Collage_Sticker sticker) {
        var_handling_Sticker = sticker;
        if (sticker != null) {
            var_lastHandlingSticker = sticker;
        }
        invalidate();
    }

    public Collage_Sticker getVar_lastHandlingSticker() {
        return var_lastHandlingSticker;
    }

    /**
     * Returns the live list, so changes made through it alter drawing and hit testing but do not
     * redraw the view.
     */
    public List<Collage_Sticker> getVar_stickers() {
        return var_stickers;
    }

    /**
     * Copies the given icons into this view's own list.
     */
    public void setVar_icons(List<Collage_Bitmap_Sticker_Icon> icons) {
        var_icons.clear();
        var_icons.addAll(icons);
        invalidate();
    }

    /**
     * Redraws so the border and icons disappear or return; touches are ignored while locked.
     */
    public void setVar_locked(boolean locked) {
        var_locked = locked;
        invalidate();
    }

    /**
     * Checked only while dragging; two-finger and icon zooms are not constrained.
     */
    public void setVar_constrained(boolean constrained) {
        var_constrained = constrained;
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return onStickerOperationListener;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        onStickerOperationListener = listener;
    }
}
