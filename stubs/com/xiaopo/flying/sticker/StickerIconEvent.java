// Stand-in for com.xiaopo.flying.sticker.StickerIconEvent (sticker view library): what an icon
// around the selected sticker does during a touch on it.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public interface StickerIconEvent {

    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
