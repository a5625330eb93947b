/*
 * Exercises the older screens under Robolectric: the settings menu with its policy, share and
 * album entries; the exit prompt; and the older album viewer's share and delete. Each screen is
 * reached by clicking a view and then taken from its starter with Flow.next. Photos for the viewer
 * test are written as real JPEGs into the public Downloads/Blur Camera folder and added to
 * Flow.mediaStore(), the list the delete check compares against afterwards.
 */
package calranix.camera.blurcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import calranix.camera.blurcamera.Activity.HomeActivity;
import calranix.camera.blurcamera.App_My_Allbum.DisplayImage;
import calranix.camera.blurcamera.App_My_Allbum.My_Card_gridActivity;
import calranix.camera.blurcamera.Utils.Utils;

/** The older settings menu, privacy policy, exit prompt and the older viewer's listeners. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    @Before
    public void reset() {
        // Utils.myimg is static, so it is reset before each test to keep one test's value from
        // leaking into the next.
        Utils.myimg = false;
    }

    @Test
    public void theSettingsMenuOpensThePolicyTheAlbumAndSharesTheApp() {
        SettingActivity menu = Robolectric.buildActivity(SettingActivity.class).setup().get();

        menu.findViewById(R.id.privacypolice).performClick();
        PrivacyPloicy policy = Flow.next(menu, PrivacyPloicy.class);
        WebView page = policy.findViewById(R.id.privacywebview);
        // The shadow WebView records the last URL it was asked to load, which pins the page the
        // policy screen opens.
        assertEquals("https://privacy-policy.example/", shadowOf(page).getLastLoadedUrl());
        policy.findViewById(R.id.privacy_back).performClick();
        assertTrue(policy.isFinishing());

        menu.findViewById(R.id.share).performClick();
        // Sharing goes through a chooser, so the real send intent is the chooser's EXTRA_INTENT,
        // and its text must carry this package's store link.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT),
                share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + menu.getPackageName()));

        // the album opened from here goes back to the menu, not to Home
        menu.findViewById(R.id.myalbum).performClick();
        My_Card_gridActivity album = Flow.next(menu, My_Card_gridActivity.class);
        album.findViewById(R.id.back_main).performClick();
        assertTrue(album.isFinishing());
        assertNull(shadowOf(album).getNextStartedActivity());
    }

    @Test
    public void theExitPromptIgnoresBackRatesAndItsNoReturnsHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The prompt is started from a live Home so the test can check that answering no leaves
        // Home running.
        home.startActivity(new Intent(home, Exit_Activity.class));
        Exit_Activity exit = Flow.next(home, Exit_Activity.class);

        // Back is swallowed: the prompt stays open, and only its buttons close it.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.rate_us).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + exit.getPackageName(),
                shadowOf(exit).getNextStartedActivity().getDataString());

        exit.findViewById(R.id.no_btn).performClick();
        assertTrue(exit.isFinishing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void theOlderViewersDeleteTakesTheFileOfItsPageAndShareSendsIt() throws Exception {
        // Two saves with distinct modification times, 1,000,000 ms and 2,000,000 ms, fix their
        // order; with the newer listed first, grid position 1 is the older file, which the click
        // below relies on.
        File older = save("older.jpg", 1_000_000L);
        File newer = save("newer.jpg", 2_000_000L);
        My_Card_gridActivity album = Robolectric.buildActivity(My_Card_gridActivity.class).setup().get();
        GridView grid = album.findViewById(R.id.gridView1);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        DisplayImage viewer = Flow.next(album, DisplayImage.class);
        // as the older viewer joins its listener to the pager; page 1 is the older save
        new PageChangeListener(viewer).onPageScrolled(1, 0f, 0);

        viewer.findViewById(R.id.share_icon).performClick();
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(older), share.getParcelableExtra(Intent.EXTRA_STREAM));

        viewer.findViewById(R.id.delete_icon).performClick();
        // Confirming removes only the older file and its media-list entry; the viewer then hands
        // back to the album and finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.yess).performClick();
        assertFalse(older.exists());
        assertTrue(newer.exists());
        assertEquals(Arrays.asList(newer), Flow.mediaStore());
        Flow.next(viewer, My_Card_gridActivity.class);
        assertTrue(viewer.isFinishing());

        // a file already gone: the dialog says so and nothing else happens
        viewer.findViewById(R.id.delete_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yess).performClick();
        // The toast text, trailing space included, is the one sign that the second delete found no
        // file.
        assertEquals("file not Deleted ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    /** Writes a JPEG into Downloads/Blur Camera, as a save does. */
    private static File save(String name, long modified) throws IOException {
        // mkdirs does nothing once the folder exists, so the second save reuses it.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Blur Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        // A solid 60×80 green bitmap at JPEG quality 90 is enough to decode as a real picture.
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Set after the stream is closed, because writing the file would otherwise leave the write
        // time as its modification time.
        file.setLastModified(modified);
        // Also recorded in Flow.mediaStore(), so the delete check can see which entries remain.
        Flow.mediaStore().add(file);
        return file;
    }
}
