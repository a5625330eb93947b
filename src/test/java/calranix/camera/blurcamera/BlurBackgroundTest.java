/*
 * Drives the auto-blur feature end to end under Robolectric, with the blur script replaced by
 * ShadowScriptIntrinsicBlur. The first test goes from Home's tile through the picker, crop and
 * loading screens into the blur editor, then checks the saved JPEG pixel by pixel. The second
 * seeds the static Utils fields itself, starts at the loading screen, and works the grey, mosaic,
 * blur-bar and reset controls. The third starts loading with no photo and expects the toast.
 * Flow.next hands over from each screen to the one it started, and Flow.waitFor polls for work
 * that finishes after a click returns.
 */
package calranix.camera.blurcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import calranix.camera.blurcamera.Activity.HomeActivity;
import calranix.camera.blurcamera.Activity.LoadingActivity;
import calranix.camera.blurcamera.Activity.SaveActivity;
import calranix.camera.blurcamera.App_Auto_Blur.Blur_Background_Activity;
import calranix.camera.blurcamera.App_Crop.CropActivity;
import calranix.camera.blurcamera.App_Image_Picker.Image_Picker_Activity;
import calranix.camera.blurcamera.Utils.Utils;

/** Blur a photo's background, from Home's auto_blr tile to the saved JPEG. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowScriptIntrinsicBlur.class)
public class BlurBackgroundTest {

    /**
     * The whole path from the home tile to SaveActivity, judged only by the JPEG it leaves.
     */
    @Test
    public void homeToSavedPhotoWithBlurredBackground() throws Exception {
        // The checks below read this photo as a red disc centred on white, with a radius a third
        // of its shorter side: for 240 × 240, centre (120, 120) and radius 80.
        Flow.givePhoto("disc.jpg", 240, 240);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.auto_blr).performClick();

        Image_Picker_Activity picker = Flow.next(home, Image_Picker_Activity.class);
        // The album grid fills after the picker opens, so its children are polled for rather than
        // read at once.
        Flow.waitFor("albums listed", () -> picker.folderGridView.getChildCount() > 0);
        picker.folderGridView.getChildAt(0).findViewById(R.id.linear).performClick();
        Flow.waitFor("photos listed", () -> picker.image_recyclerView.getChildCount() > 0);
        picker.image_recyclerView.getChildAt(0).findViewById(R.id.thumbnail_image).performClick();
        // peekNextStartedActivity leaves the started intent in place, so Flow.next can still take
        // it up below.
        Flow.waitFor("crop opened", () -> shadowOf(picker).peekNextStartedActivity() != null);

        CropActivity crop = Flow.next(picker, CropActivity.class);
        crop.findViewById(R.id.save).performClick();
        LoadingActivity loading = Flow.next(crop, LoadingActivity.class);
        // The loading screen starts the blur editor only once its work on the photo is done.
        Flow.waitFor("subject cut out", () -> shadowOf(loading).peekNextStartedActivity() != null);

        Blur_Background_Activity blur = Flow.next(loading, Blur_Background_Activity.class);
        blur.findViewById(R.id.btndone).performClick();
        Flow.next(blur, SaveActivity.class);

        File[] saved = Flow.saved();
        // Exactly one file shows the path saved once.
        assertEquals(1, saved.length);
        Bitmap out = BitmapFactory.decodeFile(saved[0].getPath());
        // For 240 × 240 this gives cx = cy = 120 and r = 80.
        int cx = out.getWidth() / 2, cy = out.getHeight() / 2, r = Math.min(out.getWidth(), out.getHeight()) / 3;
        // the subject stays sharp up to its edge
        assertRed(out.getPixel(cx, cy));
        // cx + r - 4 = 196 is 4 px inside the disc and must still be pure red.
        assertRed(out.getPixel(cx + r - 4, cy));
        // the white background just outside it takes the blurred red; far off it stays white
        int near = out.getPixel(cx + r + 4, cy);
        // cx + r + 4 = 204 lies just outside the disc: green under 225 shows red has bled in, and
        // red over 200 shows the white has not darkened.
        assertTrue(Integer.toHexString(near), Color.green(near) < 225 && Color.red(near) > 200);
        // (3, 3) is far from the disc, so its green stays near white.
        assertTrue(Color.green(out.getPixel(3, 3)) > 240);
    }

    /**
     * Starts at the loading screen with a photo made here, then works each control of the blur
     * editor.
     */
    @Test
    public void variantsAndBlurBounds() throws Exception {
        // a red subject on a blue ground, as the crop hands it to the loading screen
        Bitmap photo = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(0xff2060c0);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // A 30 px disc centred in the 120 px square.
        canvas.drawCircle(60, 60, 30, red);
        // The loading screen reads the photo from these statics; blure set with the other mode
        // flags cleared leads it on to Blur_Background_Activity, which the wait below expects.
        Utils.bits = Utils.bits2 = photo;
        Utils.blure = true;
        Utils.backrgound = Utils.bgmain = Utils.exposuremain = Utils.is_behind_text = false;
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Flow.waitFor("subject cut out", () -> shadowOf(loading).peekNextStartedActivity() != null);
        Blur_Background_Activity blur = Flow.next(loading, Blur_Background_Activity.class);
        ImageView shown = blur.findViewById(R.id.img_main);
        SeekBar seek = blur.findViewById(R.id.seek_blur);
        // Setting progress alone does not end a touch, so the test calls the listener's
        // onStopTrackingTouch itself.
        SeekBar.OnSeekBarChangeListener onSeek = shadowOf(seek).getOnSeekBarChangeListener();

        // grey: a grey ground under the subject in its own colour
        blur.findViewById(R.id.tv_grey).performClick();
        // (2, 2) is about 82 px from the centre, well outside the disc, so it is pure ground: grey
        // means equal channels.
        int corner = bitmap(shown).getPixel(2, 2);
        assertTrue(Integer.toHexString(corner), Color.red(corner) == Color.green(corner) && Color.green(corner) == Color.blue(corner));
        // (86, 60) is 26 px right of centre, just inside the 30 px radius, so it shows whether the
        // subject kept its colour.
        assertRed(bitmap(shown).getPixel(86, 60));

        // mosaic at no blur: the mosaic Loading made, as it is (a blur of 0 would be refused)
        blur.findViewById(R.id.tv_mosaic).performClick();
        seek.setProgress(0);
        onSeek.onStopTrackingTouch(seek);
        // sameAs compares pixels, so the shown picture is Loading's mosaic unchanged.
        assertTrue(bitmap(shown).sameAs(Utils.mosaicbmmain));

        // the most the bar gives is a blur the blur script takes (at most 25)
        seek.setProgress(100);
        onSeek.onStopTrackingTouch(seek);
        // A picture unlike the plain mosaic shows the top bar value was applied.
        assertFalse(bitmap(shown).sameAs(Utils.mosaicbmmain));

        // reset: Loading's blur of the photo again
        blur.findViewById(R.id.tv_reset).performClick();
        // assertSame checks identity: the view shows the very bitmap object held in Utils.resetbm.
        assertSame(Utils.resetbm, bitmap(shown));
        assertEquals(15, seek.getProgress());
    }

    /**
     * With both photo fields null, the loading screen shows its toast and starts no editor.
     */
    @Test
    public void noPhotoGivesTheMessage() {
        Utils.bits = Utils.bits2 = null;
        Robolectric.buildActivity(LoadingActivity.class).setup();
        assertEquals("No human detected!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Throws ClassCastException if the view's drawable is not a BitmapDrawable.
     */
    private static Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Red above 200 with green and blue under 60; the message carries the pixel in hex.
     */
    private static void assertRed(int c) {
        assertTrue(Integer.toHexString(c), Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60);
    }
}
