/*
 * Holds the text sticker's values through getters and setters, with defaults for a fresh sticker.
 */
package calranix.camera.blurcamera.App_Collage;

import android.graphics.Color;
import android.text.Layout;

/**
 * What a collage text sticker shows: its text, colour, size and alignment.
 */
public class Collage_Add_Text_prop {
    /**
     * A new sticker starts with empty text, white, size 30 and centred.
     */
    private String text = "";
    private int textColor = Color.WHITE;
    private int textSize = 30;
    private Layout.Alignment textAlign = Layout.Alignment.ALIGN_CENTER;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    // In sp.
    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public Layout.Alignment getTextAlign() {
        return textAlign;
    }

    /**
     * Null is not checked here.
     */
    public void setTextAlign(Layout.Alignment textAlign) {
        this.textAlign = textAlign;
    }
}
