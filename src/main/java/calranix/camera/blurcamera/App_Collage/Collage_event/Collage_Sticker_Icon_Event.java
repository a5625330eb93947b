/*
 * Callbacks that a sticker icon receives for the press, move and release phases of one touch, each
 * given the sticker view and the raw motion event.
 */
package calranix.camera.blurcamera.App_Collage.Collage_event;

import android.view.MotionEvent;

import calranix.camera.blurcamera.App_Collage.Collage_Sticker_View;

public interface Collage_Sticker_Icon_Event {

    void onActionDown(Collage_Sticker_View Var_stickerView, MotionEvent Var_event);

    void onActionMove(Collage_Sticker_View Var_stickerView, MotionEvent Var_event);

    void onActionUp(Collage_Sticker_View Var_stickerView, MotionEvent Var_event);
}
