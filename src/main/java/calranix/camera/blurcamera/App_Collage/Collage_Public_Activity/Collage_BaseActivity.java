package calranix.camera.blurcamera.App_Collage.Collage_Public_Activity;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the collage editor: each answered permission request is passed on to
 * isPermissionGranted, one call per permission.
 */
public class Collage_BaseActivity extends AppCompatActivity {

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            isPermissionGranted(grantResults[i] == PackageManager.PERMISSION_GRANTED, permissions[i]);
        }
    }

    public void isPermissionGranted(boolean granted, String permission) {
    }
}
