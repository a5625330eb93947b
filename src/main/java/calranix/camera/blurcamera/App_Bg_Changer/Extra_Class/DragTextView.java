package calranix.camera.blurcamera.App_Bg_Changer.Extra_Class;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A text layer that can be dragged with a finger. A frame is drawn around it from the moment it
 * is touched until HideBorderView is called. The text can be filled with a colour or with a
 * picture (texture), and its font is taken from the assets "fonts" folder.
 */
public class DragTextView extends android.widget.TextView {
    private boolean showBorder;
    private float lastRawX, lastRawY;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DragTextView(Context context) {
        this(context, null);
    }

    public DragTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.WHITE);
    }

    public void HideBorderView() {
        showBorder = false;
        invalidate();
    }

    public void SetTextColor(int color) {
        getPaint().setShader(null);
        setTextColor(color);
    }

    /**
     * Shows text, or defaultText when text is empty.
     */
    public void SetTextString(String text, String defaultText) {
        if (text == null || text.trim().isEmpty()) {
            setText(defaultText);
        } else {
            setText(text);
        }
    }

    /**
     * fontName is a file in the assets "fonts" folder.
     */
    public void SetTextStyle(String fontName, Context context) {
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName));
    }

    /**
     * Fills the letters with the picture, repeated; null goes back to the plain text colour.
     */
    public void SetTextTexture(Bitmap texture) {
        if (texture == null) {
            getPaint().setShader(null);
        } else {
            getPaint().setShader(new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                showBorder = true;
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                setX(getX() + event.getRawX() - lastRawX);
                setY(getY() + event.getRawY() - lastRawY);
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBorder) {
            float inset = borderPaint.getStrokeWidth() / 2f;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, borderPaint);
        }
    }
}
