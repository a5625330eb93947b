package calranix.camera.blurcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import calranix.camera.blurcamera.Activity.HomeActivity;
import calranix.camera.blurcamera.Activity.SaveActivity;
import calranix.camera.blurcamera.App_Bg_Changer.Sticker.StickerImageView;
import calranix.camera.blurcamera.App_Crop.CropActivity;
import calranix.camera.blurcamera.App_Image_Picker.Image_Picker_Activity;
import calranix.camera.blurcamera.App_Spiral.Spiral_Editor_Act;
import calranix.camera.blurcamera.Utils.Utils;
import example.contentserver.ContentServer;

/**
 * The spiral effect. A frame is a pair of images from the server: the screen puts its
 * front image under the cut-out subject and its back image over it.
 */
@RunWith(RobolectricTestRunner.class)
public class SpiralTest {
    private static final int BLUE = 0xff2040e0;
    private static final int GREEN = 0xff20c040;
    private static final int YELLOW = 0xffffe000;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void online() throws IOException {
        // the frame an earlier editor chose is put back on resume
        Utils.frontimg = Utils.backimg = null;
        int port = ContentServer.start(folder.getRoot(), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @After
    public void offline() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        ContentServer.stop();
        // the next test's server may serve other pictures under the same names
        Glide.tearDown();
    }

    @Test
    public void homeToSavedPhotoWithSpiralBehindAndInFront() throws Exception {
        frame("Neon", "s1.png", BLUE, GREEN);
        Flow.givePhoto("disc.jpg", 240, 240);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.photo_editor).performClick();
        Image_Picker_Activity picker = Flow.next(home, Image_Picker_Activity.class);
        Flow.waitFor("albums listed", () -> picker.folderGridView.getChildCount() > 0);
        picker.folderGridView.getChildAt(0).findViewById(R.id.linear).performClick();
        Flow.waitFor("photos listed", () -> picker.image_recyclerView.getChildCount() > 0);
        picker.image_recyclerView.getChildAt(0).findViewById(R.id.thumbnail_image).performClick();
        Flow.waitFor("crop opened", () -> shadowOf(picker).peekNextStartedActivity() != null);
        CropActivity crop = Flow.next(picker, CropActivity.class);
        crop.findViewById(R.id.save).performClick();

        Spiral_Editor_Act spiral = Flow.next(crop, Spiral_Editor_Act.class);
        Flow.waitFor("subject cut out", () -> spiral.findViewById(R.id.ryLoding).getVisibility() == View.GONE);
        choose(spiral, R.id.imgNeon11, R.id.viewPager, 0, 1);
        Flow.waitFor("frame placed", () -> spiral.findViewById(R.id.sublinear).getVisibility() == View.GONE);

        Bitmap out = save(spiral);
        // the front image shows round the subject in place of the white ground, under the subject
        assertNear(BLUE, out.getPixel(5, 5));
        assertNear(Color.RED, out.getPixel(120, 85));
        // the back image's band crosses the subject
        assertNear(GREEN, out.getPixel(120, 120));
    }

    @Test
    public void aNewFrameReplacesThePairWhichMovesAndFadesAsOne() throws Exception {
        frame("Swirl", "a.png", GREEN, GREEN);
        frame("Swirl", "b.png", BLUE, YELLOW);
        Spiral_Editor_Act spiral = editor();
        choose(spiral, R.id.imgNeon11, R.id.viewPager, 0, 2);
        Flow.waitFor("frame a placed", () -> spiral.findViewById(R.id.sublinear).getVisibility() == View.GONE);
        choose(spiral, R.id.imgNeon11, R.id.viewPager, 1, 2);
        Flow.waitFor("frame b placed", () -> spiral.findViewById(R.id.sublinear).getVisibility() == View.GONE);
        ViewGroup under = spiral.findViewById(R.id.ryIconsContainer);
        ViewGroup over = spiral.findViewById(R.id.ryIconsContainerOverLay);
        assertEquals(1, under.getChildCount());
        assertEquals(1, over.getChildCount());
        assertNear(YELLOW, bitmap(over.getChildAt(0)).getPixel(120, 120));

        // dragging the back image 40 down takes the front image with it
        View back = over.getChildAt(0);
        back.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 120, 120, 0));
        back.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 120, 160, 0));
        back.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 120, 160, 0));
        // half opacity for both
        ((SeekBar) spiral.findViewById(R.id.seekbar)).setProgress(50);

        Bitmap out = save(spiral);
        assertNear(Color.WHITE, out.getPixel(5, 5));
        assertNear(0xff8f9fef, out.getPixel(5, 100));   // half blue on white
        assertNear(Color.RED, out.getPixel(120, 120));
        assertNear(0xffff7000, out.getPixel(120, 160)); // half yellow on red
    }

    @Test
    @Config(qualifiers = "h780dp") // a phone's height: the picture keeps its size with the sticker panel open
    public void aStickerIsSavedWithoutItsControls() throws Exception {
        File stickers = new File(folder.getRoot(), "android/blurcamera/sticker/Fun");
        stickers.mkdirs();
        png(new File(stickers, "star.png"), solid(YELLOW));
        Spiral_Editor_Act spiral = editor();
        choose(spiral, R.id.imgSticker, R.id.viewPager11, 0, 1);
        ViewGroup main = spiral.findViewById(R.id.ry_main);
        Flow.waitFor("sticker shown", () -> {
            View last = main.getChildAt(main.getChildCount() - 1);
            return last instanceof StickerImageView && bitmap(last) != null;
        });

        Bitmap out = save(spiral);
        assertNear(YELLOW, out.getPixel(120, 120));
        // the sticker's delete button (a red disc at its top left) is left out
        assertNear(Color.WHITE, out.getPixel(46, 46));
    }

    /** The editor as the crop opens it, on the red disc. */
    private static Spiral_Editor_Act editor() throws Exception {
        Utils.bits = BitmapFactory.decodeFile(Flow.givePhoto("disc.jpg", 240, 240).getPath());
        Spiral_Editor_Act spiral = Robolectric.buildActivity(Spiral_Editor_Act.class).setup().get();
        Flow.waitFor("subject cut out", () -> spiral.findViewById(R.id.ryLoding).getVisibility() == View.GONE);
        return spiral;
    }

    /** Opens a panel with its tool button and taps item index of the first category's count. */
    private static void choose(Spiral_Editor_Act spiral, int tool, int pager, int index, int count) throws Exception {
        spiral.findViewById(tool).performClick();
        Flow.waitFor("the category's items shown", () -> {
            RecyclerView grid = spiral.findViewById(pager).findViewById(R.id.recyclerView);
            return grid != null && grid.getChildCount() == count;
        });
        RecyclerView grid = spiral.findViewById(pager).findViewById(R.id.recyclerView);
        grid.getChildAt(index).findViewById(R.id.imageView).performClick();
    }

    /** Taps Save and reads the JPEG it wrote on the way to the save screen. */
    private static Bitmap save(Spiral_Editor_Act spiral) throws Exception {
        spiral.findViewById(R.id.btndone).performClick();
        Flow.next(spiral, SaveActivity.class);
        File[] saved = Flow.saved();
        assertEquals(1, saved.length);
        Bitmap out = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(240, out.getWidth());
        return out;
    }

    /** A frame of category: a solid front image (its list image) and a back image with a band across the middle. */
    private void frame(String category, String name, int front, int band) throws IOException {
        File dir = new File(folder.getRoot(), "android/blurcamera/spiral/" + category);
        new File(dir, "back").mkdirs();
        png(new File(dir, name), solid(front)); // front/ falls back to it
        Bitmap back = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(band);
        new Canvas(back).drawRect(0, 110, 240, 130, paint);
        png(new File(dir, "back/" + name), back);
    }

    private static Bitmap solid(int colour) {
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    private static Bitmap bitmap(View view) {
        while (view instanceof ViewGroup) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        Drawable drawable = ((ImageView) view).getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    private static void assertNear(int expected, int actual) {
        assertTrue(Integer.toHexString(actual) + " for " + Integer.toHexString(expected),
                Math.abs(Color.red(expected) - Color.red(actual)) < 30
                        && Math.abs(Color.green(expected) - Color.green(actual)) < 30
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 30);
    }

    private static void png(File file, Bitmap bitmap) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
