// Stand-in for com.xiaopo.flying.sticker.TextSticker (sticker view library): a sticker that shows
// text, laid out with the colour, typeface and alignment set on it, over an optional background
// drawable. With a background of fixed size, resizeText shrinks the text until it fits; without
// one the sticker takes the size of its text.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextSticker extends Sticker {

    private static final float MAX_TEXT_SIZE_SP = 32f;
    private static final float MIN_TEXT_SIZE_SP = 6f;

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final float maxTextSize;
    private final float minTextSize;
    private final float textSizeStep;
    private final int padding;
    private Drawable drawable;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private StaticLayout layout;
    private int width;
    private int height;

    public TextSticker(Context context) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        maxTextSize = MAX_TEXT_SIZE_SP * scaledDensity;
        minTextSize = MIN_TEXT_SIZE_SP * scaledDensity;
        textSizeStep = scaledDensity;
        padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(maxTextSize);
        layoutText();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        layoutText();
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        layoutText();
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        layoutText();
    }

    /** The background drawn behind the text; one with an intrinsic size fixes the size at the next layout. */
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    /** Starts again from the largest text size and, in a fixed-size sticker, shrinks it until the text fits. */
    public void resizeText() {
        float size = maxTextSize;
        textPaint.setTextSize(size);
        layoutText();
        if (hasFixedSize()) {
            while (layout.getHeight() > height - 2 * padding && size > minTextSize) {
                size = Math.max(minTextSize, size - textSizeStep);
                textPaint.setTextSize(size);
                layoutText();
            }
        }
    }

    private boolean hasFixedSize() {
        return drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0;
    }

    private void layoutText() {
        boolean fixed = hasFixedSize();
        int layoutWidth;
        if (fixed) {
            width = drawable.getIntrinsicWidth();
            height = drawable.getIntrinsicHeight();
            layoutWidth = Math.max(1, width - 2 * padding);
        } else {
            layoutWidth = Math.max(1, (int) Math.ceil(Layout.getDesiredWidth(text, textPaint)));
        }
        layout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, layoutWidth)
                .setAlignment(alignment)
                .setIncludePad(false)
                .build();
        if (!fixed) {
            width = layoutWidth + 2 * padding;
            height = layout.getHeight() + 2 * padding;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(getMatrix());
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        canvas.translate(padding, (height - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }
}
