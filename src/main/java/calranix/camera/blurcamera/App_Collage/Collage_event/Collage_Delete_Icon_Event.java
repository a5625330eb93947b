/*
 * Sticker icon action that removes the current sticker from the sticker view when the touch on the
 * icon lifts. Press and move do nothing, so the removal runs once per completed tap.
 */
package calranix.camera.blurcamera.App_Collage.Collage_event;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

import calranix.camera.blurcamera.App_Collage.Collage_Sticker_View;

public class Collage_Delete_Icon_Event implements Collage_Sticker_Icon_Event {

    @Override
    public void onActionUp(@NonNull Collage_Sticker_View Var_stickerView, @NonNull MotionEvent Var_event) {
        Var_stickerView.removeCurrentSticker();
    }

    @Override
    public void onActionDown(@NonNull Collage_Sticker_View Var_stickerView, @NonNull MotionEvent Var_event) {

    }

    @Override
    public void onActionMove(@NonNull Collage_Sticker_View Var_stickerView, @NonNull MotionEvent Var_event) {

    }

}
