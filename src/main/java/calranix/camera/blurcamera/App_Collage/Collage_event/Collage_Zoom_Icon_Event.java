/*
 * Sticker icon action for the zoom handle: every move event goes to the sticker view, which scales
 * and rotates the current sticker. On release, the view's operation listener is told that zooming
 * finished.
 */
package calranix.camera.blurcamera.App_Collage.Collage_event;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

import calranix.camera.blurcamera.App_Collage.Collage_Sticker_View;

public class Collage_Zoom_Icon_Event implements Collage_Sticker_Icon_Event {
    @Override
    public void onActionDown(@NonNull Collage_Sticker_View Var_stickerView, @NonNull MotionEvent Var_event) {
    }

    @Override
    public void onActionMove(@NonNull Collage_Sticker_View Var_stickerView, @NonNull MotionEvent Var_event) {
        Var_stickerView.zoomAndRotateCurrentSticker(Var_event);
    }

    @Override
    public void onActionUp(@NonNull Collage_Sticker_View Var_stickerView, @NonNull MotionEvent Var_event) {
        // The listener is optional; without one, releasing the handle does nothing.
        if (Var_stickerView.getOnStickerOperationListener() != null) {
            Var_stickerView.getOnStickerOperationListener().onStickerZoomFinished(Var_stickerView.getCurrentSticker());
        }
    }

}
