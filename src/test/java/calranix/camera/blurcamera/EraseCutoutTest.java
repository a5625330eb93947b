/*
 * Tests the erase screen Crop_ActivityBG and the background changer Set_Background on a red
 * cut-out placed in AppConfig.foregroundBitmap. Backgrounds come over HTTP: serveACyanSky writes a
 * cyan PNG into a temporary folder, serves it with ContentServer, and points the JVM's http proxy
 * properties at that server. The @Before method resets the static AppConfig and AppState flags
 * these screens read, and the @After method clears the proxy, stops the server and tears down
 * Glide. stroke turns bitmap coordinates into screen touches with the screen's own transform and
 * zoom. The fixed 360 × 800 dp screen keeps the view's size the same from run to run.
 */
package calranix.camera.blurcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import calranix.com.pipandblure.SaveActivity;
import example.contentserver.ContentServer;

/** The older erase screen and background changer: a cut-out erased by hand, put on a server background and saved. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class EraseCutoutTest {

    /**
     * JUnit deletes this folder after each test; its root is what the server serves.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void fresh() {
        // These statics outlive a test in the same JVM, so each is reset before the screen is
        // built.
        AppConfig.returnResultOnDone = false;
        AppConfig.transparentBackground = false;
        AppState.explosureMode = false;
        AppState.restoreEffect = false;
        AppState.restoreImages = false;
        AppState.cachedImagePath = null;
        AppState.effectType = "";
    }

    @After
    public void offline() {
        // The proxy properties apply to the whole JVM, so they are cleared before the server
        // stops.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        ContentServer.stop();
        // the next test's server may serve other pictures under the same names
        Glide.tearDown();
    }

    /**
     * Erases one stroke, restores another with undo, puts the cut-out on the served sky and checks
     * the saved JPEG.
     */
    @Test
    public void erasedPartShowsTheChosenBackgroundAndTheRestoredPartTheSubject() throws Exception {
        serveACyanSky();

        Crop_ActivityBG eraser = eraser();
        stroke(eraser, 60, 150, 240, 150); // erased and kept erased: the middle
        stroke(eraser, 60, 60, 240, 60);   // erased, then brought back
        // Undo takes back the latest stroke, the one at row 60.
        eraser.findViewById(R.id.iv_undo).performClick();
        eraser.findViewById(R.id.btndone).performClick();

        Set_Background changer = Flow.next(eraser, Set_Background.class);
        changer.findViewById(R.id.background).performClick();
        // Child 1 is the gallery tile, as the last test shows; child 2 is the first served
        // background.
        Flow.waitFor("the server's backgrounds listed", () -> grid(changer) != null && grid(changer).getChildCount() > 2);
        grid(changer).getChildAt(2).performClick();
        // The view is polled until its own pixel (0, 0) is exactly cyan, so a placeholder does not
        // count.
        Flow.waitFor("the background shown", () -> {
            Drawable d = ((ImageView) changer.findViewById(R.id.imageview)).getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getPixel(0, 0) == Color.CYAN;
        });
        changer.findViewById(R.id.btndone).performClick();
        // The save question is a dialog; yess confirms it.
        Dialog save = ShadowDialog.getLatestDialog();
        save.findViewById(R.id.yess).performClick();
        Flow.next(changer, SaveActivity.class);

        File[] saved = Flow.saved();
        assertEquals(1, saved.length);
        Bitmap out = BitmapFactory.decodeFile(saved[0].getPath());
        int w = out.getWidth(), h = out.getHeight();
        // the subject fits the width, centred: bitmap row y lies at h/2 + (y - 150) * w / 300
        assertColour("erased middle", Color.CYAN, out.getPixel(w / 2, h / 2));
        // h/2 - 90w/300 maps bitmap row 60, the restored stroke: for w = 300 it is 90 px above the
        // middle.
        assertColour("restored stroke", Color.RED, out.getPixel(w / 2, h / 2 - 90 * w / 300));
        // Row 240, never stroked, must still show the subject.
        assertColour("untouched subject", Color.RED, out.getPixel(w / 2, h / 2 + 90 * w / 300));
    }

    /**
     * Checks undo, redo and the ten-step history, using alpha in the shown bitmap.
     */
    @Test
    public void undoBringsAStrokeBackRedoErasesItAgainAndTheEleventhStrokeKeepsTheFirstErased() {
        Crop_ActivityBG eraser = eraser();
        View undo = eraser.findViewById(R.id.iv_undo), redo = eraser.findViewById(R.id.iv_redo);
        ((SeekBar) eraser.findViewById(R.id.sb_width)).setProgress(0); // the narrowest brush
        stroke(eraser, 60, 150, 240, 150);
        // Alpha 0 means the stroke erased the middle row.
        assertEquals(0, alpha(eraser, 150, 150));
        undo.performClick();
        assertEquals(255, alpha(eraser, 150, 150));
        // Undo turns off once the single stroke is taken back, and redo turns off once it is
        // reapplied.
        assertFalse(undo.isEnabled());
        redo.performClick();
        assertEquals(0, alpha(eraser, 150, 150));
        assertFalse(redo.isEnabled());

        // ten more strokes: only ten stay undoable, the first is kept in the picture
        for (int i = 0; i < 10; i++) {
            // Rows 20, 45, 70, 95, 120 and 180, 205, 230, 255, 280 leave row 150 to the first
            // stroke.
            int y = i < 5 ? 20 + 25 * i : 180 + 25 * (i - 5);
            stroke(eraser, 60, y, 240, y);
        }
        // Ten undos take back the ten newer strokes, so rows 20 and 280 come back opaque.
        for (int i = 0; i < 10; i++) {
            undo.performClick();
        }
        assertEquals(255, alpha(eraser, 150, 20));
        assertEquals(255, alpha(eraser, 150, 280));
        // The first stroke had left the history, so it stays erased.
        assertEquals(0, alpha(eraser, 150, 150));
        assertTrue(redo.isEnabled());
        stroke(eraser, 60, 280, 240, 280); // a new stroke drops what could be redone
        assertFalse(redo.isEnabled());
    }

    /**
     * A 1200 px cut-out is shown scaled down, yet erasing works at full size.
     */
    @Test
    public void aCutOutLargerThanTheScreenGoesOnAtItsOwnSize() {
        Bitmap subject = Bitmap.createBitmap(1200, 1200, Bitmap.Config.ARGB_8888);
        subject.eraseColor(Color.RED);
        AppConfig.foregroundBitmap = subject;
        Crop_ActivityBG eraser = Robolectric.buildActivity(Crop_ActivityBG.class,
                new Intent(RuntimeEnvironment.getApplication(), Crop_ActivityBG.class)).setup().get();
        ((SeekBar) eraser.findViewById(R.id.sb_offset)).setProgress(0);
        ImageView view = eraser.findViewById(R.id.drawingImageView);
        // The width of the shown bitmap, checked below to be smaller than the cut-out.
        int shown = ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
        assertTrue("shown smaller: " + shown, shown < 1200);
        // A stroke across the middle of the shown picture, from a fifth to four fifths of its
        // width.
        stroke(eraser, shown / 5f, shown / 2f, shown * 4 / 5f, shown / 2f);
        eraser.findViewById(R.id.btndone).performClick();

        // The finished cut-out is read from the static that Done fills.
        Bitmap out = AppConfig.croppedBitmap;
        assertEquals(1200, out.getWidth());
        // >>> 24 keeps the alpha byte; 0 at (600, 600) shows the stroke reached the middle of the
        // full picture.
        assertEquals(0, out.getPixel(600, 600) >>> 24);
        // Row 150 lies above the stroke and keeps its red.
        assertEquals(Color.RED, out.getPixel(600, 150));
    }

    /**
     * One gallery tap starts one picker, and after a cancelled pick a filter leaves the screen
     * open.
     */
    @Test
    public void theGalleryOpensOnePickerAndAFilterAfterACancelledPickKeepsTheScreen() throws Exception {
        serveACyanSky();

        Crop_ActivityBG eraser = eraser();
        eraser.findViewById(R.id.btndone).performClick();
        Set_Background changer = Flow.next(eraser, Set_Background.class);
        ShadowActivity screen = shadowOf(changer);
        // Takes the eraser's start of this screen off the queue, so the reads below see only what
        // the changer starts.
        screen.getNextStartedActivityForResult(); // the eraser's start of this screen

        // the gallery tile of the background grid opens the picker once
        changer.findViewById(R.id.background).performClick();
        Flow.waitFor("the server's backgrounds listed", () -> grid(changer) != null && grid(changer).getChildCount() > 2);
        grid(changer).getChildAt(1).performClick();
        ShadowActivity.IntentForResult picker = screen.getNextStartedActivityForResult();
        assertNotNull("no picker opened", picker);
        // The picker is started for result with request code 1011.
        assertEquals(1011, picker.requestCode);
        // A second entry would mean the tap started two pickers.
        assertNull("a second picker opened", screen.getNextStartedActivityForResult());
        // A cancelled pick returns no data.
        screen.receiveResult(picker.intent, Activity.RESULT_CANCELED, null);

        // the gallery button's picker cancelled, then a filter tapped: there is no background to filter
        changer.findViewById(R.id.filter11).performClick();
        // The filter11 button should also open a picker.
        picker = screen.getNextStartedActivityForResult();
        assertNotNull("the gallery button opened no picker", picker);
        screen.receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        changer.findViewById(R.id.filter).performClick();
        RecyclerView filters = changer.findViewById(R.id.effect);
        // The filter list fills after the tab opens, so it is polled.
        Flow.waitFor("the filters listed", () -> filters.getChildCount() > 1);
        filters.getChildAt(1).performClick();
        // The screen must stay open when there is no background to filter.
        assertFalse(changer.isFinishing());
    }

    /** The content server with one background, a cyan sky. */
    private void serveACyanSky() throws Exception {
        // A 60 × 60 picture, all cyan.
        Bitmap sky = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        sky.eraseColor(Color.CYAN);
        // The PNG lies at Sky/0.png under the served root.
        File dir = folder.newFolder("Sky");
        try (OutputStream out = new FileOutputStream(new File(dir, "0.png"))) {
            sky.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Port 0 lets the server choose a free port, which it returns.
        int port = ContentServer.start(folder.getRoot(), 0);
        // HttpURLConnection sends plain http requests through these proxy properties, so requests
        // for backgrounds reach the local server whatever host they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** The erase screen as MainApp opens it, on the cut-out it leaves: a red subject filling its picture. */
    private static Crop_ActivityBG eraser() {
        // A red 300 × 300 picture, fully opaque.
        Bitmap subject = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        subject.eraseColor(Color.RED);
        AppConfig.foregroundBitmap = subject;
        // The screen reads the cut-out from AppConfig when it is built.
        Crop_ActivityBG eraser = Robolectric.buildActivity(Crop_ActivityBG.class,
                new Intent(RuntimeEnvironment.getApplication(), Crop_ActivityBG.class)).setup().get();
        ((SeekBar) eraser.findViewById(R.id.sb_offset)).setProgress(0); // the brush right under the finger
        return eraser;
    }

    /** The alpha of the erase screen's picture at a bitmap point. */
    private static int alpha(Crop_ActivityBG eraser, int x, int y) {
        ImageView view = eraser.findViewById(R.id.drawingImageView);
        // The unsigned shift keeps only the alpha byte, 0 to 255.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(x, y) >>> 24;
    }

    /** One finger drawn across the erase screen from one bitmap point to another. */
    private static void stroke(Crop_ActivityBG eraser, float x0, float y0, float x1, float y1) {
        View view = eraser.findViewById(R.id.drawingImageView);
        // A screen point is the transform plus the bitmap point times the zoom: for t.x 30, zoom
        // 1.2 and x0 60, the touch lands at x 102.
        PointF t = eraser.getTransform();
        float zoom = eraser.getZoom();
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, t.x + x0 * zoom, t.y + y0 * zoom, 0));
        // Ten moves at even steps, with rising event times.
        for (int i = 1; i <= 10; i++) {
            float x = x0 + (x1 - x0) * i / 10, y = y0 + (y1 - y0) * i / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i, MotionEvent.ACTION_MOVE, t.x + x * zoom, t.y + y * zoom, 0));
        }
        // The up event lands on the end point.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 11, MotionEvent.ACTION_UP, t.x + x1 * zoom, t.y + y1 * zoom, 0));
    }

    /** The grid of the background changer's shown tab. */
    private static RecyclerView grid(Set_Background changer) {
        // The first fragment that has a view is taken to be the tab on show.
        for (Fragment page : changer.getSupportFragmentManager().getFragments()) {
            if (page.getView() != null) {
                return page.getView().findViewById(R.id.recyclerview);
            }
        }
        // null when no tab has a view yet; the waits check for this before reading the grid.
        return null;
    }

    private static void assertColour(String what, int expected, int actual) {
        // Each channel must lie within 40 of the expected colour, which allows for JPEG loss and
        // soft edges.
        assertTrue(what + ": " + Integer.toHexString(actual),
                Math.abs(Color.red(expected) - Color.red(actual)) < 40
                        && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }
}
