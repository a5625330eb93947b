/*
 * Checks what the application's start-up leaves when no network answer arrives: the instance
 * registered as MainApplication.getInstance(), night mode forced off, the locale language set to
 * Utils.app_lang, and Utils.inter and Utils.open still null.
 */
package calranix.camera.blurcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatDelegate;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import calranix.camera.blurcamera.Utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void onCreateRunsOfflineAndTheAppGoesOn() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MainApplication.getInstance());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertEquals(Utils.app_lang, app.getResources().getConfiguration().locale.getLanguage());

        // fetchData runs on AsyncTask's serial executor: once a later task runs there, its
        // request to the ad-config server (out of reach here) has ended.
        CountDownLatch fetched = new CountDownLatch(1);
        // A task queued behind the fetch counts the latch down; await gives up after sixty seconds
        // without failing, so the checks below still run.
        AsyncTask.SERIAL_EXECUTOR.execute(fetched::countDown);
        fetched.await(60, TimeUnit.SECONDS);
        // Drains the main looper so anything the finished task posted there runs before the fields
        // are read.
        ShadowLooper.idleMainLooper();

        assertNull(Utils.inter);
        assertNull(Utils.open);
    }
}
