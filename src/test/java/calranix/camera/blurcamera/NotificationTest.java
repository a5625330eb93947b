/*
 * Sets up the home screen so it schedules its alarm, fires the first scheduled alarm by hand, and
 * checks that exactly one notification is posted and that tapping it opens the splash screen.
 */
package calranix.camera.blurcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import calranix.camera.blurcamera.Activity.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void homesDailyAlarmPostsANotificationThatOpensTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(HomeActivity.class).setup();
        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // Fails with a message, rather than an index error, if setup scheduled nothing.
        assertFalse("Home set no alarm", alarms.isEmpty());

        // Sends the alarm's PendingIntent as the alarm manager would; idling the main looper then
        // lets whatever it reaches run and post the notification.
        alarms.get(0).operation.send();
        ShadowLooper.idleMainLooper();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        // The content PendingIntent keeps the intent it wraps, and that intent's component names
        // the screen a tap opens.
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), open.getComponent().getClassName());
    }
}
