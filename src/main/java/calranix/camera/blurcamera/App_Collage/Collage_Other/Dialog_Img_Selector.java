/*
 * Builds an Intent for the collage photo picker activity and starts it for a result. Callers chain
 * setters on a fresh Builder, and each setter stores one option in a shared Bundle under an EXTRA_
 * key. start copies the whole Bundle into the Intent. The picker's answer comes back to the
 * calling activity's onActivityResult, tagged with REQUEST_CODE.
 */
package calranix.camera.blurcamera.App_Collage.Collage_Other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import calranix.camera.blurcamera.App_Collage.Collage_Section.Collage_photopicker.Collage_Photo_Picker_Activity;

/**
 * Opens the collage's photo picker with the chosen options.
 */
public class Dialog_Img_Selector {
    /**
     * Keys the picker reads from the Intent extras; an option that was never set is simply absent
     * from the Intent.
     */
    public static final String EXTRA_PHOTO_COUNT = "PHOTO_COUNT";
    public static final String EXTRA_PREVIEW_ENABLED = "PREVIEW_ENABLED";
    public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    public static final String EXTRA_FORWARD_MAIN = "FORWARD_MAIN";
    /**
     * Request code the calling activity matches in onActivityResult to recognise the picker's
     * result.
     */
    public static final int REQUEST_CODE = 233;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Options collected across setter calls; setting the same option twice keeps the last
         * value.
         */
        private final Bundle options = new Bundle();

        // How many photos to pick.
        public Builder setPhotoCount(int count) {
            options.putInt(EXTRA_PHOTO_COUNT, count);
            return this;
        }

        public Builder setPreviewEnabled(boolean enabled) {
            options.putBoolean(EXTRA_PREVIEW_ENABLED, enabled);
            return this;
        }

        public Builder setShowCamera(boolean show) {
            options.putBoolean(EXTRA_SHOW_CAMERA, show);
            return this;
        }

        // true: the picked photo replaces the selected photo of the open collage editor.
        public Builder setForwardMain(boolean forward) {
            options.putBoolean(EXTRA_FORWARD_MAIN, forward);
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, Collage_Photo_Picker_Activity.class);
            intent.putExtras(options);
            // Started for a result, so the picker's answer is delivered back to this activity with
            // REQUEST_CODE.
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
