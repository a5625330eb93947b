/*
 * Walks the language chooser, reached from the settings screen. Picking the third row switches
 * both the app's configuration and the JVM default locale to French. Saving while the image
 * permission is denied leads through the permission screen, and granting it leads to Home. A
 * second chooser, built once the permission is held, goes from its save straight to Home. The
 * @After method puts the static language and the default locale back, so later tests start in
 * English.
 */
package calranix.camera.blurcamera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import calranix.camera.blurcamera.Activity.HomeActivity;
import calranix.camera.blurcamera.App_Language.LanguageActivity;
import calranix.camera.blurcamera.App_Permission.PermissionActivity;
import calranix.camera.blurcamera.App_Setting.Setting_Act;
import calranix.camera.blurcamera.Utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @After
    public void englishAgain() {
        Utils.app_lang = "en"; // a static: the next test starts in the app's own language
        Locale.setDefault(Locale.US);
    }

    @Test
    public void aChosenLanguageIsAppliedAndThePermissionScreenLeadsHome() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<Setting_Act> settings = Robolectric.buildActivity(Setting_Act.class).setup();
        settings.get().findViewById(R.id.app_lang).performClick();
        LanguageActivity language = Flow.next(settings.get(), LanguageActivity.class);
        settings.pause().stop().destroy(); // left live, it would upset SettingsTest's night mode

        RecyclerView list = language.findViewById(R.id.recyclerView);
        // Lets the list lay out its rows first; before a layout, findViewHolderForAdapterPosition
        // has no holder for position 2.
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(2).itemView.performClick(); // French
        assertEquals("fr", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("fr", Locale.getDefault().getLanguage());

        // The storage permission is denied: saving goes to the permission screen, which asks for it.
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        language.findViewById(R.id.saveBtn).performClick();
        PermissionActivity permission = Flow.next(language, PermissionActivity.class);
        // The allow button is expected to request the permissions, and the shadow records that
        // request for the checks that follow.
        permission.findViewById(R.id.btn_allow).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(permission).getLastRequestedPermission();
        assertEquals(true, Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.READ_MEDIA_IMAGES));

        // Granted, the screen goes on to Home; a language saved later goes straight there.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // Granting in the shadow only changes what later permission checks report. The activity's
        // callback is called by hand with one PERMISSION_GRANTED per requested permission, since
        // no system dialog answers the request here.
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        permission.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        Flow.next(permission, HomeActivity.class);

        // A fresh chooser built after the grant; its save is expected to skip the permission
        // screen.
        language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        language.findViewById(R.id.saveBtn).performClick();
        Flow.next(language, HomeActivity.class);
    }
}
