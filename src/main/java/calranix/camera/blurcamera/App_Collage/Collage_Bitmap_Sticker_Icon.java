/*
 * Each icon keeps a fixed corner position and tag, and a centre point set through setPoint. draw
 * and isTouched both use that point. Touch actions are forwarded to an event object that can be
 * swapped at run time.
 */
package calranix.camera.blurcamera.App_Collage;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import calranix.camera.blurcamera.App_Collage.Collage_event.Collage_Sticker_Icon_Event;

/**
 * Control icon drawn at one corner of the selected sticker (0 left-top, 1 right-top, 2
 * left-bottom, 3 right-bottom). Touches on it go to its icon event.
 */
public class Collage_Bitmap_Sticker_Icon extends Collage_Drawable_Sticker implements Collage_Sticker_Icon_Event {
    /**
     * In pixels; used both for the drawn circle and for the hit test.
     */
    public static final float RADIUS = 30f;

    private final int position;
    private final String tag;
    private float x;
    private float y;
    private Collage_Sticker_Icon_Event iconEvent;

    public Collage_Bitmap_Sticker_Icon(Drawable drawable, int position, String tag) {
        super(drawable);
        this.position = position;
        this.tag = tag;
    }

    public void setIconEvent(Collage_Sticker_Icon_Event iconEvent) {
        this.iconEvent = iconEvent;
    }

    public int getPosition() {
        return position;
    }

    public String getTag() {
        return tag;
    }

    /**
     * The centre used by draw and isTouched, in the same canvas coordinates as the touches passed
     * to isTouched.
     */
    public void setPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public boolean isTouched(float touchX, float touchY) {
        float dx = touchX - x;
        float dy = touchY - y;
        // Compares squared distances, so the hit radius is 30 × √1.5 ≈ 36.7 px, larger than the
        // drawn circle. A touch 35 px away hits (1225 ≤ 1350); one 37 px away misses.
        return dx * dx + dy * dy <= RADIUS * RADIUS * 1.5f;
    }

    public void draw(Canvas canvas, Paint paint) {
        canvas.drawCircle(x, y, RADIUS, paint);
        // The drawable fills a 42 × 42 px square centred inside the circle.
        int half = (int) (RADIUS * 0.7f);
        getDrawable().setBounds((int) x - half, (int) y - half, (int) x + half, (int) y + half);
        getDrawable().draw(canvas);
    }

    @Override
    public void onActionDown(Collage_Sticker_View stickerView, MotionEvent event) {
        // With no event set, touches on the icon do nothing.
        if (iconEvent != null) {
            iconEvent.onActionDown(stickerView, event);
        }
    }

    @Override
    public void onActionMove(Collage_Sticker_View stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionMove(stickerView, event);
        }
    }

    @Override
    public void onActionUp(Collage_Sticker_View stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionUp(stickerView, event);
        }
    }
}
