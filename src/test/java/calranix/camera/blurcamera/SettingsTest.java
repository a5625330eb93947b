package calranix.camera.blurcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import android.widget.Switch;

import androidx.appcompat.app.AppCompatDelegate;

import java.io.File;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import calranix.camera.blurcamera.App_Setting.Setting_Act;
import calranix.camera.blurcamera.Utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final List<ActivityController<Setting_Act>> opened = new ArrayList<>();

    /**
     * A night-mode change recreates every screen AppCompat knows; the screens that earlier tests in
     * this sandbox left open are no part of this test: forget them.
     */
    @Before
    public void forgetOtherTestsScreens() throws ReflectiveOperationException {
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
    }

    /**
     * Closes the settings screens: a live one left by an earlier test would read that test's
     * preferences when night mode changes, and set it back and forth with this test's screen.
     */
    @After
    public void close() {
        for (ActivityController<Setting_Act> screen : opened) {
            screen.pause().stop().destroy();
        }
    }

    private Setting_Act open() {
        opened.add(Robolectric.buildActivity(Setting_Act.class).setup());
        return opened.get(opened.size() - 1).get();
    }

    @Test
    public void darkModeSurvivesARestart() {
        Setting_Act settings = open();
        ((Switch) settings.findViewById(R.id.set_theme)).performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // A new process starts with no night mode; the application applies the saved one.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // The settings screen shows it on, so one tap turns it off again.
        settings = open();
        Switch theme = settings.findViewById(R.id.set_theme);
        assertTrue("the switch shows dark mode off", theme.isChecked());
        theme.performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void theCacheIsClearedAndTheLinksLeaveAsIntents() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a/b.tmp");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[1536]);
        Utils.privacy_policy = "https://privacy.example/";  // as the ad config gives them
        Utils.open_library = "https://licences.example/";
        try {
            Setting_Act settings = open();
            TextView size = settings.findViewById(R.id.txtcache);
            assertEquals("1.5 kB", size.getText().toString());
            settings.findViewById(R.id.clear_tv).performClick();
            assertFalse(cached.exists());
            assertFalse(size.getText().toString().matches(".*[1-9].*"));

            assertEquals(Intent.ACTION_SEND, chosen(settings, R.id.clik_share).getAction());
            Intent mail = chosen(settings, R.id.contact_us);
            assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
            assertEquals("market://details?id=" + settings.getPackageName(), opened(settings, R.id.rate_app));
            assertEquals(Utils.privacy_policy, opened(settings, R.id.ppl));
            assertEquals(Utils.open_library, opened(settings, R.id.opensourcelicens));
        } finally {
            Utils.privacy_policy = null;
            Utils.open_library = null;
        }
    }

    /** Clicks the row and gives the intent offered through the chooser it started. */
    private static Intent chosen(Setting_Act settings, int row) {
        settings.findViewById(row).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Clicks the row and gives the address of the page it opened. */
    private static String opened(Setting_Act settings, int row) {
        settings.findViewById(row).performClick();
        Intent view = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }
}
