/*
 * Sticker icon action that asks the sticker view to start editing its text sticker when the touch
 * on the icon lifts. Press and move handlers are left empty, so only a completed tap acts.
 */
package calranix.camera.blurcamera.App_Collage.Collage_event;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

import calranix.camera.blurcamera.App_Collage.Collage_Sticker_View;

public class Collage_Edit_Text_Icon_Event implements Collage_Sticker_Icon_Event {


    @Override
    public void onActionDown(@NonNull Collage_Sticker_View Var_stickerView, @NonNull MotionEvent Var_event) {

    }

    @Override
    public void onActionMove(@NonNull Collage_Sticker_View Var_stickerView, @NonNull MotionEvent Var_event) {

    }

    @Override
    public void onActionUp(@NonNull Collage_Sticker_View Var_stickerView, @NonNull MotionEvent Var_event) {
        Var_stickerView.editTextSticker();
    }

}
