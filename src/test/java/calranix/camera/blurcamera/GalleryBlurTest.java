package calranix.camera.blurcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import calranix.com.gallery.HomeTab;
import calranix.com.gallery.Utils;
import calranix.com.pipandblure.Make_Me_Blur_Activity;
import calranix.com.pipandblure.SaveActivity;

/**
 * Older screens: the gallery's photo tab, the crop and the DSLR blur, whose brush wipes
 * the sharp photo off the blurred one beneath.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi") // a phone's 960 px: the 600 px photo is shown at its size, the layers lined up
public class GalleryBlurTest {

    @Before
    public void blurMode() {
        // The DSLR-blur mode, as the missing start screen's blur button would set it.
        calranix.camera.blurcamera.Utils.Utils.piporblure = true;
        AppState.savedImagePath = null;
    }

    @Test
    public void pickCropBlurAndSave() throws Exception {
        Bitmap photo = BitmapFactory.decodeFile(Flow.givePhoto("disc.jpg", 300, 200).getPath());
        HomeTab home = Robolectric.buildActivity(HomeTab.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeTab.class)).setup().get();
        RecyclerView grid = home.findViewById(R.id.pager).findViewById(R.id.recycler_view);
        Flow.waitFor("photos listed", () -> grid.getChildCount() > 0);
        grid.getChildAt(0).findViewById(R.id.ivThumbImg).performClick();

        UCropActivity crop = Flow.next(home, UCropActivity.class);
        ViewGroup root = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick(); // Done, the whole photo framed
        shadowOf(home).receiveResult(new Intent(crop, UCropActivity.class), shadowOf(crop).getResultCode(),
                shadowOf(crop).getResultIntent());

        Make_Me_Blur_Activity blur = Flow.next(home, Make_Me_Blur_Activity.class);
        ViewGroup frame = blur.findViewById(R.id.frame);
        Flow.waitFor("photo loaded", () -> frame.getChildCount() == 3);
        // the photo is shown at twice its size; a stroke down the disc's left edge
        View brush = frame.getChildAt(2);
        brush.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 167, 150, 0));
        brush.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 167, 250, 0));
        brush.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 167, 250, 0));
        blur.findViewById(R.id.okbtn).performClick();
        Flow.next(blur, SaveActivity.class);

        // the JPEG written on the way to the save screen
        Bitmap out = BitmapFactory.decodeFile(AppState.savedImagePath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Blur Camera"),
                new File(AppState.savedImagePath).getParentFile());
        assertEquals(600, out.getWidth());
        // either side of the left edge the blur mixes red and white; the right edge is kept sharp
        for (int x : new int[]{160, 174}) {
            assertTrue("blurred at " + x, difference(out.getPixel(x, 200), photo.getPixel(x / 2, 100)) > 30);
            assertTrue("kept at " + (600 - x), difference(out.getPixel(600 - x, 200), photo.getPixel(300 - x / 2, 100)) < 12);
        }
    }

    @Test
    public void theModeFlagPicksTheTools() {
        Utils.bits = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        Make_Me_Blur_Activity blur = Robolectric.buildActivity(Make_Me_Blur_Activity.class).setup().get();
        assertEquals(View.VISIBLE, blur.findViewById(R.id.bluremain).getVisibility());
        assertEquals(View.GONE, blur.findViewById(R.id.mainpip_image).getVisibility());

        calranix.camera.blurcamera.Utils.Utils.piporblure = false;
        Make_Me_Blur_Activity pip = Robolectric.buildActivity(Make_Me_Blur_Activity.class).setup().get();
        assertEquals(View.GONE, pip.findViewById(R.id.bluremain).getVisibility());
        assertEquals(View.VISIBLE, pip.findViewById(R.id.mainpip_image).getVisibility());
        assertEquals(View.VISIBLE, pip.findViewById(R.id.mainmask_image).getVisibility());
        // the hidden undo and redo take their words with them
        for (int button : new int[]{R.id.undo, R.id.redo}) {
            View word = ((ViewGroup) pip.findViewById(button).getParent()).getChildAt(1);
            assertEquals(0, word.getWidth() * word.getHeight());
        }
    }

    @Test
    public void aCancelledCropClosesTheGallery() {
        HomeTab home = Robolectric.buildActivity(HomeTab.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeTab.class)).setup().get();
        home.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_CANCELED, null);
        assertTrue(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** The largest difference of the colour channels. */
    private static int difference(int a, int b) {
        return Math.max(Math.abs(Color.red(a) - Color.red(b)),
                Math.max(Math.abs(Color.green(a) - Color.green(b)), Math.abs(Color.blue(a) - Color.blue(b))));
    }
}
