/*
 * Base for sticker icon actions that flip the current sticker: when the touch on the icon lifts,
 * it asks the sticker view to flip, using the direction value that a subclass returns. Press and
 * move events do nothing.
 */
package calranix.camera.blurcamera.App_Collage.Collage_event;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

import calranix.camera.blurcamera.App_Collage.Collage_Sticker_View;

public abstract class Collage_Abstract_Flip_Event implements Collage_Sticker_Icon_Event {

    @Override
    public void onActionUp(@NonNull Collage_Sticker_View Var_stickerView, @NonNull MotionEvent Var_event) {
        Var_stickerView.flipCurrentSticker(getFlipDirection());
    }


    /**
     * The value returned here goes unchanged to flipCurrentSticker.
     */
    protected abstract int getFlipDirection();

    @Override
    public void onActionDown(@NonNull Collage_Sticker_View Var_stickerView, @NonNull MotionEvent Var_event) {

    }

    @Override
    public void onActionMove(@NonNull Collage_Sticker_View Var_stickerView, @NonNull MotionEvent Var_event) {

    }
}
