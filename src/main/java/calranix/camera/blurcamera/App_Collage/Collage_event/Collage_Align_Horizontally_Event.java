/*
 * Sticker icon action that aligns the current sticker horizontally once the touch on the icon is
 * released. Press and move events are ignored, so dragging over the icon has no effect.
 */
package calranix.camera.blurcamera.App_Collage.Collage_event;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

import calranix.camera.blurcamera.App_Collage.Collage_Sticker_View;

public class Collage_Align_Horizontally_Event implements Collage_Sticker_Icon_Event {
    @Override
    public void onActionDown(@NonNull Collage_Sticker_View Var_stickerView, @NonNull MotionEvent Var_event) {

    }

    @Override
    public void onActionMove(@NonNull Collage_Sticker_View Var_stickerView, @NonNull MotionEvent Var_event) {

    }

    @Override
    public void onActionUp(@NonNull Collage_Sticker_View Var_stickerView, @NonNull MotionEvent Var_event) {
        Var_stickerView.alignHorizontally();
    }
}
