/*
 * Shares the image at a fixed pager position through the system share chooser, with the app name
 * as the subject.
 */
package calranix.camera.blurcamera;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

import calranix.camera.blurcamera.App_My_Allbum.My_Card_gridActivity;

class ShareClickListener implements View.OnClickListener {
    final PageChangeListener pageChangeListener;
    final int position;

    ShareClickListener(PageChangeListener pageChangeListener, int position) {
        this.pageChangeListener = pageChangeListener;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        String shareBody = this.pageChangeListener.displayImage.getResources().getString(R.string.app_name);
        Intent sharingIntent = new Intent("android.intent.action.SEND");
        sharingIntent.putExtra("android.intent.extra.SUBJECT", shareBody);
        Uri screenshotUri = Uri.fromFile(new File(My_Card_gridActivity.imagePaths.get(this.position)));
        sharingIntent.setType("image/jpg");
        sharingIntent.putExtra("android.intent.extra.STREAM", screenshotUri);
        // createChooser shows the app picker each time rather than a remembered default app.
        this.pageChangeListener.displayImage.startActivity(Intent.createChooser(sharingIntent, "Share Image"));
    }
}
