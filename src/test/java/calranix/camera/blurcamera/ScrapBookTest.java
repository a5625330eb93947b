/*
 * Checks the scrapbook from Home's tile. The scrapbook screen starts a picker for a result as it
 * opens; the test answers with a photo's file URI, adds text through the add-text dialog and
 * saves. The saved JPEG must be as wide as the page and have enough strong-red samples to show the
 * photo is on it.
 */
package calranix.camera.blurcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import calranix.camera.blurcamera.Activity.HomeActivity;
import calranix.camera.blurcamera.Activity.SaveActivity;
import calranix.camera.blurcamera.App_ScrapBook.Scrap_Gallary;
import calranix.camera.blurcamera.App_ScrapBook.Scrap_Utils.CanvasTextView;

@RunWith(RobolectricTestRunner.class)
public class ScrapBookTest {

    @Test
    public void theScrapBookTileLaysPickedPhotosOnAPageAndSavesIt() throws Exception {
        File photo = Flow.givePhoto("disc.jpg", 600, 600);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.scrap_book).performClick();
        Scrap_Gallary scrap = Flow.next(home, Scrap_Gallary.class);

        // The picker is started as the screen opens; the result carries the photo's file URI as
        // its data.
        Intent picker = shadowOf(scrap).getNextStartedActivityForResult().intent;
        shadowOf(scrap).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Lets the screen handle the result before text is added.
        ShadowLooper.idleMainLooper();

        scrap.findViewById(R.id.btn_add_text).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("Summer");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ViewGroup page = scrap.findViewById(R.id.scrap_page);
        // The text view is the page's last child, so it is drawn over the photo.
        assertTrue(page.getChildAt(page.getChildCount() - 1) instanceof CanvasTextView);

        scrap.findViewById(R.id.btn_save).performClick();
        Flow.next(scrap, SaveActivity.class);
        assertEquals(1, Flow.saved().length);
        byte[] jpeg = Files.readAllBytes(Flow.saved()[0].toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The page is saved at its own width.
        assertEquals(page.getWidth(), saved.getWidth());
        int red = 0;
        // Sampling every 4th pixel both ways, each hit stands for about a 4 × 4 block, so over 100
        // hits means roughly 1600 or more red pixels.
        for (int x = 0; x < saved.getWidth(); x += 4) {
            for (int y = 0; y < saved.getHeight(); y += 4) {
                int c = saved.getPixel(x, y);
                // Only strong red counts, so the white page and JPEG-softened edges are left out.
                if (Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60) {
                    red++;
                }
            }
        }
        assertTrue("the photo is not on the saved page", red > 100);
    }
}
