package calranix.camera.blurcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import calranix.camera.blurcamera.App_Setting.Setting_Act;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void darkModeSurvivesARestart() {
        Setting_Act settings = Robolectric.buildActivity(Setting_Act.class).setup().get();
        ((Switch) settings.findViewById(R.id.set_theme)).performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // A new process starts with no night mode; the application applies the saved one.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // The settings screen shows it on, so one tap turns it off again.
        settings = Robolectric.buildActivity(Setting_Act.class).setup().get();
        Switch theme = settings.findViewById(R.id.set_theme);
        assertTrue("the switch shows dark mode off", theme.isChecked());
        theme.performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }
}
