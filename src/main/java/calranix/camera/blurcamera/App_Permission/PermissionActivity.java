/*
 * Sends the user to the home screen after a permission prompt. The allow button goes straight home
 * if PermissionClass reports the storage permissions granted; otherwise it requests them, plus
 * POST_NOTIFICATIONS on API 33 and up. The result callback shows a toast if storage is still
 * missing and opens home either way, clearing the task.
 */
package calranix.camera.blurcamera.App_Permission;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;

import calranix.camera.blurcamera.Activity.HomeActivity;
import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.Utils.Utils;

/**
 * Asks for the storage (media) permission, and from Android 13 also for the notification
 * permission of the daily reminders, then opens Home whatever the answer.
 */
public class PermissionActivity extends AppCompatActivity {
    private static final int PERMISSION_REQUEST_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        LinearLayout allow = findViewById(R.id.btn_allow);
        allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
                if (PermissionClass.HasPermission(PermissionActivity.this)) {
                    openHome();
                    return;
                }
                ArrayList<String> permissions = new ArrayList<>(Arrays.asList(PermissionClass.getPermissions()));
                // POST_NOTIFICATIONS is a runtime permission only from API 33. It is requested
                // here but never checked, so refusing only it shows no toast.
                if (Build.VERSION.SDK_INT >= 33) {
                    permissions.add(Manifest.permission.POST_NOTIFICATIONS);
                }
                ActivityCompat.requestPermissions(PermissionActivity.this,
                        permissions.toArray(new String[0]), PERMISSION_REQUEST_CODE);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // HasPermission covers only the storage set, so the toast reflects storage alone.
            if (!PermissionClass.HasPermission(this)) {
                Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
            }
            openHome();
        }
    }

    private void openHome() {
        Intent intent = new Intent(PermissionActivity.this, HomeActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so pressing back from Home
        // does not return to this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
