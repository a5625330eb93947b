/*
 * Shows a captured camera picture, decoded to fit within 1000 by 1000 pixels, and lets the user
 * save either the bare image or the whole frame. The done button and the watermark both open one
 * dialog. Its two choices decide which view captureView renders into a bitmap. saveBitmapAsImage
 * then writes that bitmap as a JPEG under the public Downloads folder, publishes the path and a
 * decoded copy through Utils, and moves on to SaveActivity once the ad helper calls back.
 * pictureResult must be set before this activity starts, because onCreate reads it at once.
 */
package calranix.camera.blurcamera.App_Auto_Blur_Camera;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.otaliastudios.cameraview.BitmapCallback;
import com.otaliastudios.cameraview.PictureResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import calranix.camera.blurcamera.Activity.SaveActivity;
import calranix.camera.blurcamera.Ads.Inter_Ads;
import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.Utils.Utils;

public class PicturePreviewActivity extends AppCompatActivity {

    /**
     * Static and dereferenced right away in onCreate, so it has to hold a result before the
     * activity is launched.
     */
    public static PictureResult pictureResult;

    /**
     * Static and shared by every listener below. It is assigned after the done listener is
     * registered, which works because that listener only runs on a later click.
     */
    public static Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_preview);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ImageView imageView = findViewById(R.id.image);
        // toBitmap decodes in the background and keeps the aspect ratio within the 1000 by 1000
        // bound, so the image view is filled when the callback arrives, not during onCreate.
        pictureResult.toBitmap(1000, 1000, new BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }
        });

        LinearLayout back = findViewById(R.id.back);
        LinearLayout btndone = findViewById(R.id.btndone);

        ImageView watermarks = findViewById(R.id.watermarks);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reopens the camera screen and finishes this one, so the preview is not left on
                // the back stack.
                Intent intent = new Intent(PicturePreviewActivity.this, CameraAutoBlur.class);
                startActivity(intent);
                finish();
            }
        });

        btndone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.show();
            }
        });
        dialog = new Dialog(PicturePreviewActivity.this, R.style.NewDialog);
        dialog.setContentView(R.layout.remove_water);
        // Not cancelable, so back or an outside tap does not close it while shown; only the close
        // icon or one of the two save choices dismisses it.
        dialog.setCancelable(false);

        ImageView close_dialog = dialog.findViewById(R.id.close_dialog);
        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Save only the picture, without the watermark overlay
        LinearLayout removewater = dialog.findViewById(R.id.removewater);
        removewater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the watermark changes only the on-screen frame; the capture below draws
                // the image view alone either way.
                ImageView imageView = findViewById(R.id.watermarks);
                imageView.setVisibility(View.GONE);
                dialog.dismiss();

                ImageView myImageView = findViewById(R.id.image);

                Bitmap capturedBitmap = captureView(myImageView);

                saveBitmapAsImage(capturedBitmap);

            }
        });

        // Save the whole frame, watermark included
        LinearLayout continuewith = dialog.findViewById(R.id.continuewith);
        continuewith.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

                // Captures the containing frame instead of the image view, so every visible child
                // drawn inside it ends up in the saved bitmap.
                FrameLayout myImageView = findViewById(R.id.saveFrame);

                Bitmap capturedBitmap = captureView(myImageView);

                saveBitmapAsImage(capturedBitmap);

            }
        });

        watermarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.show();
            }
        });

    }

    /**
     * Renders the view at its current laid-out size into a new ARGB bitmap by drawing it onto a
     * Canvas backed by that bitmap. The view must already be laid out, because a zero width or
     * height makes createBitmap throw.
     */
    public Bitmap captureView(View view) {
        view.setDrawingCacheEnabled(true);
        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    public void saveBitmapAsImage(Bitmap bitmap) {
        try {
            File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

            String downloadPath = storageDir.getAbsolutePath();

            File myDirectory = new File(downloadPath + "/Blur Camera");
            if (!myDirectory.exists()) {
                myDirectory.mkdirs();
            }
            String imageType = ".jpeg";
            // The name has one-second resolution, so two saves within the same second map to the
            // same file and the later one replaces it.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

            String folderName = timeStamp + imageType;
            File renamefile = new File(myDirectory, folderName);
            renamefile.renameTo(renamefile);
            // Points at the same file as renamefile, written as a file URI string so that
            // uriToBitmap can open it through the content resolver.
            String fullPath = "file://" + storageDir.getAbsolutePath() + "/Blur Camera/" + folderName;


            FileOutputStream outputStream = new FileOutputStream(renamefile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();

            // Asks the media scanner to index the new file so galleries can list it. No callback
            // is passed, so the scan is not awaited.
            MediaScannerConnection.scanFile(this, new String[]{renamefile.getAbsolutePath()}, null, null);
            Utils.final_url = fullPath;
            Log.d("cache uri=", fullPath);
            // Reads the JPEG just written back into a full-size bitmap. The result is null if the
            // file cannot be opened or decoded.
            Utils.b = uriToBitmap(Utils.final_url);
            // SaveActivity is started only from the ad helper's callback, and this activity
            // finishes at that point.
            Inter_Ads.loadgFull(PicturePreviewActivity.this, new Inter_Ads.MyListener() {
                @Override
                public void callback() {
                    startActivity(new Intent(getApplicationContext(), SaveActivity.class));
                    finish();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // Only IOException is handled; the user sees a toast and stays on this screen.
            Toast.makeText(PicturePreviewActivity.this, "Unable to save image", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns null when opening fails with IOException or when BitmapFactory cannot decode the
     * stream.
     */
    public Bitmap uriToBitmap(String s) {
        Bitmap bitmap = null;
        try {
            Uri uri = Uri.parse(s);
            InputStream inputStream = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(inputStream);
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super finishes the activity by default, so the shared dialog is dismissed as the screen
        // goes away.
        dialog.dismiss();
    }
}
