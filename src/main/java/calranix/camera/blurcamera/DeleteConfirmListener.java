/*
 * Performs the confirmed delete once the action ad reports completion. It removes the file from
 * disk and its MediaStore row, then relaunches the album grid and closes the viewer so the grid is
 * rebuilt without the image; if the file is already gone it only shows a toast and leaves the
 * dialog open.
 */
package calranix.camera.blurcamera;

import android.content.Intent;
import android.provider.MediaStore;
import android.widget.Toast;

import calranix.camera.blurcamera.App_My_Allbum.My_Card_gridActivity;

class DeleteConfirmListener implements calranix.camera.blurcamera.statushd_video_adss.AdManager.AdCallback {
    final YesClickListener yesClickListener;

    DeleteConfirmListener(YesClickListener yesClickListener) {
        this.yesClickListener = yesClickListener;
    }

    @Override
    public void onComplete() {
        if (yesClickListener.deleteClickListener.file.exists()) {
            yesClickListener.dialog.dismiss();

            yesClickListener.deleteClickListener.file.delete();

            // Matches the MediaStore row by its _data column, the absolute path, so the gallery
            // index stops listing the deleted image.
            yesClickListener.deleteClickListener.pageChangeListener.displayImage.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{yesClickListener.deleteClickListener.file.getPath()});

            Intent pictureTakeIntent = new Intent(yesClickListener.deleteClickListener.pageChangeListener.displayImage, My_Card_gridActivity.class);
            yesClickListener.deleteClickListener.pageChangeListener.displayImage.startActivity(pictureTakeIntent);
            yesClickListener.deleteClickListener.pageChangeListener.displayImage.finish();


        } else {
            Toast.makeText(yesClickListener.deleteClickListener.pageChangeListener.displayImage.getApplicationContext(), "file not Deleted ", Toast.LENGTH_SHORT).show();
        }
    }
}
