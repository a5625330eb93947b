/*
 * Handles a tap on the delete icon for one pager position: it fixes the image file for that
 * position when it is built, then asks for confirmation in a dialog. Yes hands this listener and
 * the dialog to YesClickListener, which later reaches the file through the file field; no only
 * closes the dialog.
 */
package calranix.camera.blurcamera;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import calranix.camera.blurcamera.Activity.HomeActivity;
import calranix.camera.blurcamera.App_My_Allbum.My_Card_gridActivity;

class DeleteClickListener implements View.OnClickListener {
    final PageChangeListener pageChangeListener;
    final int position;
    /**
     * Resolved once from imagePaths in the constructor, so a later change to that list does not
     * change which file this listener deletes.
     */
    File file;

    DeleteClickListener(PageChangeListener pageChangeListener, int position) {
        this.pageChangeListener = pageChangeListener;
        this.position = position;
        file = new File(My_Card_gridActivity.imagePaths.get(this.position).toString());
    }

    @Override
    @SuppressLint("ShowToast")
    public void onClick(View view) {
        final Dialog dialogs = new Dialog(this.pageChangeListener.displayImage);
        dialogs.setContentView(R.layout.deletedialog);
        dialogs.show();
        final TextView dia = (TextView) dialogs.findViewById(R.id.diaa);
        HomeActivity.applyTypeface(dia);
        TextView yes = (TextView) dialogs.findViewById(R.id.yess);
        yes.setOnClickListener(new YesClickListener(this, dialogs));
        TextView no = (TextView) dialogs.findViewById(R.id.noo);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogs.dismiss();
            }
        });


    }
}
