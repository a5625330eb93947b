/*
 * Renders a collage text sticker. The constructor turns the text properties into a paint (color,
 * and size converted from sp to pixels) and a StaticLayout exactly as wide as the widest line. The
 * size getters add a fixed 8 dp padding on every side. Alpha goes through the paint, so it fades
 * the drawn text, and drawContent moves past the padding before drawing the layout.
 */
package calranix.camera.blurcamera.App_Collage;

import android.content.Context;
import android.graphics.Canvas;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * Sticker drawing the text of a Collage_Add_Text_prop, sized to fit the text.
 */
public class Collage_Text_Sticker extends Collage_Sticker {
    private final Collage_Add_Text_prop addTextProperties;
    private final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final StaticLayout staticLayout;
    private final int padding;

    public Collage_Text_Sticker(Context context, Collage_Add_Text_prop addTextProperties) {
        this.addTextProperties = addTextProperties;
        textPaint.setColor(addTextProperties.getTextColor());
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                addTextProperties.getTextSize(), context.getResources().getDisplayMetrics()));
        padding = Collage_System_Util.dpToPx(context, 8);
        String text = addTextProperties.getText();
        // Starts at 1 so the layout is at least one pixel wide. For empty text the split gives one
        // empty line measuring 0, so the width stays 1.
        float widest = 1;
        for (String line : text.split("\n")) {
            widest = Math.max(widest, textPaint.measureText(line));
        }
        // The width is the ceiling of the widest line, so no line wraps on its own. For example, a
        // widest line of 120.3 px gives a 121 px layout, and getWidth then reports 121 plus twice
        // the padding.
        staticLayout = new StaticLayout(text, textPaint, (int) Math.ceil(widest),
                addTextProperties.getTextAlign(), 1f, 0f, false);
    }

    public Collage_Add_Text_prop getAddTextProperties() {
        return addTextProperties;
    }

    @Override
    public int getWidth() {
        return staticLayout.getWidth() + 2 * padding;
    }

    @Override
    public int getHeight() {
        return staticLayout.getHeight() + 2 * padding;
    }

    @Override
    public int getAlpha() {
        return textPaint.getAlpha();
    }

    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // Shifts the origin by the padding so the text sits inside the box that getWidth and
        // getHeight report.
        canvas.translate(padding, padding);
        staticLayout.draw(canvas);
    }
}
