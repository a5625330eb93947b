/*
 * Checks the way out of the home screen in one pass. A back press finishes Home and starts the
 * exit screen. A five-star rating there starts a market link for this package, and the stay button
 * starts Home again and closes the exit screen. Flow.next both asserts which screen was started
 * last and builds it.
 */
package calranix.camera.blurcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import calranix.camera.blurcamera.Activity.HomeActivity;
import calranix.camera.blurcamera.App_Exit.ExitActivity;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    @Test
    public void homesBackKeyOffersTheExitScreenWhichRatesOrStays() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A whole key press, down then up, is dispatched, and the check below expects Home to be
        // finishing after it.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
        ExitActivity exit = Flow.next(home, ExitActivity.class);

        ((RatingBar) exit.findViewById(R.id.rt_bar)).setRating(5);
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals("market://details?id=" + exit.getPackageName(), store.getDataString());

        exit.findViewById(R.id.not_v).performClick();
        Flow.next(exit, HomeActivity.class);
        assertTrue(exit.isFinishing());
    }
}
