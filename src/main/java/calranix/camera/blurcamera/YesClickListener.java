/*
 * Handles the yes button of the delete dialog by first showing an action ad; the delete itself
 * runs only when AdManager calls back into DeleteConfirmListener, which reaches the file and
 * dialog through this object.
 */
package calranix.camera.blurcamera;

import android.app.Dialog;
import android.view.View;

class YesClickListener implements View.OnClickListener {
    final DeleteClickListener deleteClickListener;
    final Dialog dialog;

    YesClickListener(DeleteClickListener deleteClickListener, Dialog dialog) {
        this.deleteClickListener = deleteClickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {


        calranix.camera.blurcamera.statushd_video_adss.AdManager.getInstance().showActionAd(this.deleteClickListener.pageChangeListener.displayImage, new DeleteConfirmListener(this));


    }
}
