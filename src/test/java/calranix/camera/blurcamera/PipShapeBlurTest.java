/*
 * Drives the older picture-in-picture editor under Robolectric, with ShadowScriptIntrinsicBlur in
 * place of the platform blur. The first test writes frame images into a temporary folder and
 * serves them through a local content server, which the JVM's HTTP proxy properties point at. It
 * then goes through crop, editor, frame choice, blur and save, and checks the saved picture region
 * by region. The other tests open the editor straight on a red bitmap through redPhotoInTheEditor
 * to check the brush with undo and redo, a failed save, and that reopening adds no Volley
 * dispatcher threads. The @Before and @After methods reset the static flags, proxy properties,
 * server and Glide, so each test starts from the same state.
 */
package calranix.camera.blurcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import com.android.volley.NetworkDispatcher;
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
import org.robolectric.shadows.ShadowToast;

import calranix.com.pipandblure.SaveActivity;
import example.contentserver.ContentServer;

/** The older PIP editor: the photo inside a server frame's window over its blurred self, saved. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowScriptIntrinsicBlur.class)
public class PipShapeBlurTest {

    /**
     * Gives each test a fresh directory that is removed afterwards; the frame test uses it as the
     * server's root and writes the checkerboard into it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Runs before each test: the flags route the crop screen on to the editor, and the result
     * bitmap and saved path are nulled so the path assertion cannot pass on a value an earlier
     * test left.
     */
    @Before
    public void editorRoute() {
        AppConfig.openEditor = true;
        AppConfig.adMode = "0";
        app.shared.state.AppFlags.resultBitmap = null;
        AppState.savedImagePath = null;
    }

    /**
     * If the proxy properties stayed set, later tests' HTTP requests would still go to the port of
     * the stopped server.
     */
    @After
    public void offline() {
        AppConfig.openEditor = false;
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        ContentServer.stop();
        // the next test's server may serve other pictures under the same names
        Glide.tearDown();
    }

    @Test
    public void aServerFrameKeepsThePhotoSharpInItsWindowAndBlurredOutside() throws Exception {
        // the server's frame "f1": a mask with a 40 px window in its middle, and a green ring round it
        Bitmap mask = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        // A white square from 40 to 80 on a transparent ground marks the window through which the
        // sharp photo shows.
        new Canvas(mask).drawRect(40, 40, 80, 80, paint(Color.WHITE));
        Bitmap ring = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ring);
        canvas.drawRect(30, 30, 90, 90, paint(Color.GREEN));
        // The green square covers 30..90 and the CLEAR xfermode then punches the 40..80 middle
        // out, leaving a 10 px green ring round a transparent hole.
        canvas.drawRect(40, 40, 80, 80, new Paint() {{ setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.CLEAR)); }});
        // PNG keeps these edges exact; the ring is written both as the frame and as its shape, and
        // the mask goes into the mask folder.
        png(new File(folder.newFolder("pip"), "f1.png"), ring);
        png(new File(folder.newFolder("pip", "mask"), "f1.png"), mask);
        png(new File(folder.newFolder("pip", "shape"), "f1.png"), ring);
        // The editor asks for frames under this base URL; with the proxy properties below, those
        // requests reach the local server, which answers from the temporary folder.
        AppConfig.baseUrl = "http://api.example/android/blurcamera/";
        int port = ContentServer.start(folder.getRoot(), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));

        // A checkerboard lets sharp and blurred areas be told apart by how far their values
        // spread.
        AppState.selectedUri = Uri.fromFile(checkerboard());
        Crop2Activity crop = Robolectric.buildActivity(Crop2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Crop2Activity.class)).setup().get();
        crop.findViewById(R.id.save).performClick();
        Editor_Image editor = Flow.next(crop, Editor_Image.class);
        // Both the attached gray copy and the two listed frames must be ready before the frame
        // list is opened.
        Flow.waitFor("the gray copy made and the frames listed",
                () -> editor.drawView.getParent() != null && editor.pipNames.size() == 2);

        editor.findViewById(R.id.pip_image).performClick();
        Flow.waitFor("the frames shown", () -> editor.pipScrollList.getChildCount() == 2);
        // Chooses the frame at position 1; its download shows the wait dialog until it is done.
        editor.pipScrollList.performItemClick(editor.pipScrollList.getChildAt(1), 1, 1);
        Flow.waitFor("the frame downloaded", () -> !editor.waitDialog.isShowing());
        editor.findViewById(R.id.pip_list_ok).performClick();
        // Confirms the frame and applies the blur; okbtn then saves and opens the save screen.
        editor.findViewById(R.id.blur).performClick();
        editor.findViewById(R.id.okbtn).performClick();
        Flow.next(editor, SaveActivity.class);

        File[] saved = Flow.saved();
        assertEquals(1, saved.length);
        // @Before nulled this path, so a match means this save set it.
        assertEquals(saved[0].getPath(), AppState.savedImagePath);
        Bitmap out = BitmapFactory.decodeFile(saved[0].getPath());
        // 240 is the checkerboard's width, so the save keeps the photo's size.
        assertEquals(240, out.getWidth());
        // the window (100..140) shows the sharp checkerboard, the ring is green, the rest is blurred
        assertTrue("sharp in the window", contrast(out, 104, 136) > 180);
        // x = 95 lies left of the window's edge at 100, on the ring; the pixel's hex is the
        // failure message.
        int ringPixel = out.getPixel(95, 120);
        assertTrue(Integer.toHexString(ringPixel), Color.green(ringPixel) > 200 && Color.red(ringPixel) < 60);
        // The square 8..59 lies outside the frame, where blurring evens out the 8 px squares until
        // their green values differ by less than 60.
        assertTrue("blurred outside", contrast(out, 8, 60) < 60);
    }

    @Test
    public void aBrushStrokeShowsThePhotoThroughTheGrayCopyAndUndoRedoTakeItBackAndAgain() throws Exception {
        Editor_Image editor = redPhotoInTheEditor();
        // Before any stroke, the gray copy covers the red photo.
        assertEquals(Color.rgb(76, 76, 76), shown(editor, 120, 100));

        // Down, move and up share one down time and are 10 ms apart, drawing a stroke along y =
        // 100 from x = 60 to x = 160.
        long t = android.os.SystemClock.uptimeMillis();
        editor.drawView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 60, 100, 0));
        editor.drawView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 160, 100, 0));
        editor.drawView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, 160, 100, 0));
        // (120, 100) lies on the stroke, so the red shows through; (120, 20) is 80 px above it and
        // stays gray.
        assertEquals(Color.RED, shown(editor, 120, 100));
        assertEquals("off the stroke", Color.rgb(76, 76, 76), shown(editor, 120, 20));
        // The same pixel is checked after undo and after redo.
        editor.findViewById(R.id.undo).performClick();
        assertEquals(Color.rgb(76, 76, 76), shown(editor, 120, 100));
        editor.findViewById(R.id.redo).performClick();
        assertEquals(Color.RED, shown(editor, 120, 100));
    }

    @Test
    public void aFailedSaveShowsAMessageAndOpensNoSaveScreen() throws Exception {
        // a file where the Blur Camera folder should be: the picture can't be written
        new File(Environment.getExternalStorageDirectory(), "Blur Camera").createNewFile();
        // With a plain file at that path, the save folder cannot be made, so the save fails.
        Editor_Image editor = redPhotoInTheEditor();
        editor.findViewById(R.id.okbtn).performClick();
        // Runs the work the click posted, so the toast and any started screen exist before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals("Unable to save image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openingTheEditorAgainStartsNoFurtherRequestThreads() throws Exception {
        redPhotoInTheEditor();
        // The count after the first opening is the base, threads from earlier tests included; two
        // more openings must leave it unchanged.
        long running = requestThreads();
        redPhotoInTheEditor();
        redPhotoInTheEditor();
        assertEquals(running, requestThreads());
    }

    /** The editor on a 200 px red photo, its gray copy laid over it. */
    private static Editor_Image redPhotoInTheEditor() throws InterruptedException {
        Bitmap red = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // The editor takes its photo from this static field, so no crop screen is needed.
        AppConfig.editBitmap = red;
        Editor_Image editor = Robolectric.buildActivity(Editor_Image.class,
                new Intent(RuntimeEnvironment.getApplication(), Editor_Image.class)).setup().get();
        // A width of 200 matches the photo, meaning the gray copy has been laid out at the photo's
        // size.
        Flow.waitFor("the gray copy over the photo", () -> editor.drawView.getWidth() == 200);
        return editor;
    }

    /** Volley's live network threads. */
    private static long requestThreads() {
        // Looks at every thread the JVM knows and counts the NetworkDispatcher ones still alive.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }

    /** The editor's picture (its frame drawn) at x, y. */
    private static int shown(Editor_Image editor, int x, int y) {
        // Drawing the whole frame layout with its children gives the colour of all layers
        // together, not of one view alone.
        Bitmap frame = Bitmap.createBitmap(editor.frameLayout.getWidth(), editor.frameLayout.getHeight(), Bitmap.Config.ARGB_8888);
        editor.frameLayout.draw(new Canvas(frame));
        return frame.getPixel(x, y);
    }

    /** A 240 px photo of 8 px black and white squares. */
    private File checkerboard() throws IOException {
        Bitmap photo = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(photo);
        for (int x = 0; x < 240; x += 8) {
            // Odd columns start one square lower: column x = 0 is black at y = 0, 16, 32…, column
            // x = 8 at y = 8, 24…, so the colours alternate both ways.
            for (int y = (x / 8 % 2) * 8; y < 240; y += 16) {
                canvas.drawRect(x, y, x + 8, y + 8, paint(Color.BLACK));
            }
        }
        File file = folder.newFile("board.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps JPEG loss at the square edges small.
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** The spread of green values over the square from..to on both axes. */
    private static int contrast(Bitmap bitmap, int from, int to) {
        // Starting min at 255 and max at 0 lets the first pixel set both; if from is not below to,
        // the loops do not run and the result is 0 − 255 = −255.
        int min = 255, max = 0;
        for (int x = from; x < to; x++) {
            for (int y = from; y < to; y++) {
                int g = Color.green(bitmap.getPixel(x, y));
                min = Math.min(min, g);
                max = Math.max(max, g);
            }
        }
        return max - min;
    }

    private static Paint paint(int colour) {
        Paint paint = new Paint();
        paint.setColor(colour);
        return paint;
    }

    /**
     * PNG is lossless, so the frame and mask keep exact colours and edges.
     */
    private static void png(File file, Bitmap bitmap) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
