/*
 * Extends the flying-sticker StickerView. The constructor swaps in two icons, addSticker wraps a
 * bitmap as a drawable sticker, and onTouchEvent lets the base class handle the gesture before it
 * tells the sticker callback.
 */
package com.miribex.insquarelite.widget.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.util.Arrays;

import calranix.camera.blurcamera.R;

/**
 * The sticker layer over the picture: holds, draws, moves, scales and deletes picture stickers
 * (delete icon top left, zoom icon bottom right). A sticker taken up by touch is reported to the
 * sticker callback.
 */
public class ISShowTextStickerView extends StickerView {

    private TextStickerManager.StickerCallback stickerCallBack;

    public ISShowTextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        BitmapStickerIcon delete = new BitmapStickerIcon(ContextCompat.getDrawable(context, R.drawable.close_btnn), 0);
        delete.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon zoom = new BitmapStickerIcon(ContextCompat.getDrawable(context, R.drawable.icon_resize), 3);
        zoom.setIconEvent(new ZoomIconEvent());
        // setIcons replaces the base class's icon list, so these two are the icons drawn on the
        // current sticker.
        setIcons(Arrays.asList(delete, zoom));
    }

    public void addSticker(Bitmap bitmap) {
        // The bitmap is wrapped with this view's resources, so the drawable is sized for the
        // screen's density.
        addSticker(new DrawableSticker(new BitmapDrawable(getResources(), bitmap)));
    }

    public int getStickerCount() {
        // Reads the size of the base class's stickers list.
        return stickers.size();
    }

    public void setStickerCallBack(TextStickerManager.StickerCallback callBack) {
        this.stickerCallBack = callBack;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base class runs first so getCurrentSticker reflects this touch. The callback then
        // fires once per gesture, when the finger lifts, and only while a sticker is current.
        boolean handled = super.onTouchEvent(event);
        if (stickerCallBack != null && event.getActionMasked() == MotionEvent.ACTION_UP && getCurrentSticker() != null) {
            stickerCallBack.onStickerTouched();
        }
        return handled;
    }
}
