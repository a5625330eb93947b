/*
 * Drives the OneSignal opened-notification handler directly with a payload whose "open" value is
 * either a plain word or a market link, then reads the intents it started from the shadow
 * application. A plain word should start only the splash screen. A market link should also start a
 * view of the web store page, which is queued after the splash and so is read first here.
 */
package calranix.camera.blurcamera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenedResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import calranix.camera.blurcamera.Onesignal.MyNotificationOpenedHandler;

@RunWith(RobolectricTestRunner.class)
public class NotificationOpenedTest {

    @Test
    public void anOpenedPushOpensTheSplashAndItsLinkOrElseTheStorePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true); // a link no app views fails, as on a device
        String store = "http://play.google.com/store/apps/details?id=" + app.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser.example";
        browser.activityInfo.name = "browser.example.Browser";
        // Only the http store URL has a viewer, so with activity checking on, the second case can
        // pass only if the handler starts that http form rather than the market link it was given.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(store)), browser);

        open("start");
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        open("market://details?id=" + app.getPackageName());
        assertEquals(store, shadowOf(app).getNextStartedActivity().getDataString()); // the latest first
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Wraps a notification whose JSON payload carries only the "open" key, the one field these
     * cases vary, in an Opened action result.
     */
    private static void open(String value) throws Exception {
        new MyNotificationOpenedHandler().notificationOpened(new OSNotificationOpenedResult(
                new OSNotification(new JSONObject().put("open", value)),
                new OSNotificationAction(OSNotificationAction.ActionType.Opened, null)));
    }
}
