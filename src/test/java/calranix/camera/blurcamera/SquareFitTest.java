/*
 * Runs the size-mode path from crop to save. A 400 × 200 photo is handed to Crop2Activity with the
 * static URI and the intent extra set. Its save leads to SizeActivity, where the test opens the
 * background bar, taps the blue colour and confirms the save dialog on the way to SaveActivity.
 * The one saved JPEG is then decoded and must be square, with blue above and below the photo, the
 * photo's white ground at the left edge and red in the middle. The @Before resets shared static
 * state, and the @After turns size mode off.
 */
package calranix.camera.blurcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

import com.miribex.insquarelite.activity.SizeActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import base.sys.lib.resource.ColorBackground;
import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.WBHorizontalListView;
import calranix.com.pipandblure.SaveActivity;
import lib.app.config.AppFlags;
import lib.image.store.BitmapHolder;

/** The crop screen in size mode hands its crop to the square screen, which fits it over a colour and saves. */
@RunWith(RobolectricTestRunner.class)
public class SquareFitTest {
    /**
     * The search loop compares this exact int with each ColorBackground's getColor(), so it has to
     * equal one of the bar's values to be found.
     */
    private static final int BLUE = 0xFF1E88E5; // one of the background bar's colours

    @Before
    public void sizeMode() {
        // Size mode: nothing in the program sets it (the crop screen only reads it), so the test does.
        AppFlags.sizeMode = true;
        // These static flags outlive a test in the same JVM. They are cleared so that values left
        // by another test cannot change where the crop's save goes.
        AppFlags.mainAppMode = false;
        AppConfig.openEditor = AppConfig.returnResult = AppConfig.editInMainApp = false;
        AppConfig.reopenMainApp = AppConfig.openMainApp = false;
        BitmapHolder.bitmap = null;
    }

    @After
    public void noSizeMode() {
        AppFlags.sizeMode = false; // it would send other tests' crops here
    }

    @Test
    public void wideCropFittedOverAColourSavesASquare() throws Exception {
        // A photo twice as wide as it is tall, when fitted into a square, touches the left and
        // right edges and leaves room above and below. That is where the blue bands are checked.
        File photo = Flow.givePhoto("wide.jpg", 400, 200);
        // as ImagePickerActivity.openCrop starts the crop
        Uri uri = Uri.parse("file://" + photo.getAbsolutePath());
        AppState.selectedUri = uri;
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("imageUriArr", new ArrayList<>(List.of(uri)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Crop2Activity.class).putExtras(bundle);
        Crop2Activity crop = Robolectric.buildActivity(Crop2Activity.class, intent).setup().get();
        crop.findViewById(R.id.save).performClick();

        SizeActivity size = Flow.next(crop, SizeActivity.class);
        size.findViewById(R.id.bottom_picker).performClick();
        WBHorizontalListView colours = size.findViewById(R.id.bg_item_list);
        int blue = 0;
        // Items in the bar can be other kinds of background, so both the type and the colour are
        // checked. The index reached is the blue item's position.
        while (!(colours.getAdapter().getItem(blue) instanceof ColorBackground)
                || ((ColorBackground) colours.getAdapter().getItem(blue)).getColor() != BLUE) {
            blue++;
        }
        ((ViewGroup) colours.getChildAt(0)).getChildAt(blue).performClick();
        size.findViewById(R.id.top_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yess).performClick();
        Flow.next(size, SaveActivity.class);

        File[] saved = Flow.saved();
        assertEquals(1, saved.length);
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        // The side is read from the file rather than fixed. The samples sit a few pixels inside
        // the edges: for a side of 1000 they are (500, 3) and (500, 996).
        int side = jpeg.getWidth();
        assertEquals("square", side, jpeg.getHeight());
        assertTrue("blue band above", near(BLUE, jpeg.getPixel(side / 2, 3)));
        assertTrue("blue band below", near(BLUE, jpeg.getPixel(side / 2, side - 4)));
        assertTrue("photo's ground at the left", near(Color.WHITE, jpeg.getPixel(3, side / 2)));
        assertTrue("photo's disc in the middle", near(Color.RED, jpeg.getPixel(side / 2, side / 2)));
    }

    private static boolean near(int want, int got) {
        // Each channel may differ by up to 23, which absorbs JPEG error. Alpha is not compared.
        return Math.abs(Color.red(want) - Color.red(got)) < 24 && Math.abs(Color.green(want) - Color.green(got)) < 24
                && Math.abs(Color.blue(want) - Color.blue(got)) < 24;
    }
}
