package calranix.camera.blurcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import calranix.camera.blurcamera.shapeblur.activity.MainApp;
import calranix.com.pipandblure.SaveActivity;
import example.contentserver.ContentServer;

/** The older pick, crop and brush blur editor, to the saved picture. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowScriptIntrinsicBlur.class)
public class BrushBlurTest {

    @Before
    public void reset() {
        // Nothing in the program sets the crop screen's route to the cut-out screen: the host of
        // this path does, as a caller of the picker would.
        AppConfig.editInMainApp = true;
        AppConfig.openEditor = AppConfig.returnResult = false;
        AppConfig.autoCutMode = AppConfig.cropMode = AppConfig.backgroundCutMode = false;
        AppState.blurSelected = AppState.secondSelected = AppState.thirdSelected = false;
        AppState.fourthSelected = AppState.fifthSelected = false;
        SharedData.loadFromUrl = SharedData.isMosaic = SharedData.isCircular = false;
    }

    @Test
    public void pickCropStrokeOfBlurAndSave() throws Exception {
        Flow.givePhoto("disc.jpg", 300, 150);
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImagePickerActivity.class)).setup().get();
        Flow.waitFor("albums listed", () -> picker.folderRecycler.getChildCount() > 0);
        picker.folderRecycler.getChildAt(0).findViewById(R.id.linear).performClick();
        Flow.waitFor("photos listed", () -> picker.imageRecycler.getChildCount() > 0);
        picker.imageRecycler.getChildAt(0).findViewById(R.id.thumbnail_image).performClick();
        Flow.waitFor("crop opened", () -> shadowOf(picker).peekNextStartedActivity() != null);

        Crop2Activity crop = Flow.next(picker, Crop2Activity.class);
        crop.findViewById(R.id.save).performClick();
        MainApp cut = Flow.next(crop, MainApp.class);
        Flow.waitFor("subject cut out", () -> shadowOf(cut).peekNextStartedActivity() != null);

        Main2Activity editor = Flow.next(cut, Main2Activity.class);
        editor.findViewById(R.id.grayBtn).performClick();
        // one stroke of blur (the brush is 150 px wide) across the disc's left edge, at x 100
        stroke(30, 75, 60, 75);
        editor.findViewById(R.id.saveBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yess).performClick();
        Flow.next(editor, SaveActivity.class);

        File[] saved = Flow.saved();
        assertEquals(1, saved.length);
        Bitmap out = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(300, out.getWidth());
        assertEquals(150, out.getHeight());
        // stroked: the disc's left edge is blurred; not stroked: its right edge stays sharp
        assertBlurredEdge(out, 100);
        assertSharpEdge(out, 200);
    }

    @Test
    public void eraserUndoBlurBarAndMosaic() throws Exception {
        AppConfig.editBitmap = BitmapFactory.decodeFile(Flow.givePhoto("disc.jpg", 300, 150).getPath());
        MainApp cut = Robolectric.buildActivity(MainApp.class).setup().get();
        Flow.waitFor("subject cut out", () -> shadowOf(cut).peekNextStartedActivity() != null);
        Main2Activity editor = Flow.next(cut, Main2Activity.class);
        TouchImageViewnew view = Main2Activity.drawingImageView;
        Flow.waitFor("first snapshot", () -> view.saveCount == 1);

        editor.findViewById(R.id.grayBtn).performClick();
        stroke(30, 75, 60, 75);
        assertBlurredEdge(view.canvasBitmap, 100);
        Flow.waitFor("stroke's snapshot", () -> view.saveCount == 2);

        // the eraser paints the sharp photo back over the blur
        editor.findViewById(R.id.colorBtn).performClick();
        stroke(30, 75, 60, 75);
        assertSharpEdge(view.canvasBitmap, 100);
        Flow.waitFor("eraser's snapshot", () -> view.saveCount == 3);

        // undo takes the eraser's stroke back
        editor.findViewById(R.id.undoBtn).performClick();
        assertBlurredEdge(view.canvasBitmap, 100);

        // the blur bar at its least (radius 1) gives a brush that leaves an edge sharp
        editor.findViewById(R.id.grayBtn).performClick();
        Bitmap brush = view.sourceBitmap;
        Main2Activity.blurrinessSeekBar.setProgress(0);
        editor.onStopTrackingTouch(Main2Activity.blurrinessSeekBar);
        Flow.waitFor("brush re-blurred", () -> view.sourceBitmap != brush);
        stroke(240, 75, 270, 75);
        assertSharpEdge(view.canvasBitmap, 200);

        // mosaic at bar 10 (10 px blocks) paints blocks where it strokes; the saved picture has
        // them over the disc's left edge, and its right edge sharp
        editor.findViewById(R.id.mosaicblur).performClick();
        Bitmap blurBrush = view.sourceBitmap;
        Main2Activity.blurrinessSeekBar.setProgress(10);
        editor.onStopTrackingTouch(Main2Activity.blurrinessSeekBar);
        Flow.waitFor("mosaic brush", () -> view.sourceBitmap != blurBrush);
        stroke(30, 75, 60, 75);
        editor.findViewById(R.id.saveBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yess).performClick();
        Bitmap out = BitmapFactory.decodeFile(Flow.saved()[0].getPath());
        assertBlock(out, 90, 70);
        assertSharpEdge(out, 200);
    }

    @Test
    public void editorOpensWithNoBokehOnTheServerAndItsOpacityBarFadesTheOverlay() throws Exception {
        int port = ContentServer.start(Files.createTempDirectory("empty").toFile(), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        try {
            AppConfig.editBitmap = BitmapFactory.decodeFile(Flow.givePhoto("disc.jpg", 300, 150).getPath());
            MainApp cut = Robolectric.buildActivity(MainApp.class).setup().get();
            Flow.waitFor("subject cut out", () -> shadowOf(cut).peekNextStartedActivity() != null);
            Main2Activity editor = Flow.next(cut, Main2Activity.class);
            Flow.waitFor("bokeh list answered", () -> editor.menuRecycler.getAdapter() != null);
            editor.opacitySeekBar.setProgress(128);
            assertEquals(0.5f, editor.overlayImageView.getAlpha(), 0.01f);
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            ContentServer.stop();
        }
    }

    /** The 10 px block at (x, y) is one colour throughout, a blend of the red disc and the white. */
    private static void assertBlock(Bitmap b, int x, int y) {
        int c = b.getPixel(x + 5, y + 5);
        assertTrue(Integer.toHexString(c), Color.red(c) > 200 && Color.green(c) > 60 && Color.green(c) < 235);
        for (int i = 2; i < 8; i++) {
            for (int j = 2; j < 8; j++) {
                int p = b.getPixel(x + i, y + j);
                assertTrue((x + i) + "," + (y + j) + ": " + Integer.toHexString(p) + " in block " + Integer.toHexString(c),
                        Math.abs(Color.green(p) - Color.green(c)) < 12 && Math.abs(Color.blue(p) - Color.blue(c)) < 12);
            }
        }
    }

    /** White and red mixed on both sides of the disc's edge at x (row 75). */
    private static void assertBlurredEdge(Bitmap b, int x) {
        int outside = b.getPixel(x - 6, 75), inside = b.getPixel(x + 6, 75);
        assertTrue(Integer.toHexString(outside), Color.red(outside) > 200 && Color.green(outside) < 220);
        assertTrue(Integer.toHexString(inside), Color.green(inside) > 30);
    }

    /** Red up to the disc's edge at x (row 75), white past it (away from the centre, x 150). */
    private static void assertSharpEdge(Bitmap b, int x) {
        int d = x < 150 ? -1 : 1;
        assertRed(b.getPixel(x - 8 * d, 75));
        assertTrue(Color.green(b.getPixel(x + 8 * d, 75)) > 235);
    }

    /** Drags a finger over the editor's picture, between two points in the picture's pixels. */
    private static void stroke(float x1, float y1, float x2, float y2) {
        TouchImageViewnew view = Main2Activity.drawingImageView;
        float[] p = {x1, y1, x2, y2};
        view.getImageMatrix().mapPoints(p);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        for (int i = 1; i <= 8; i++) {
            float x = p[0] + (p[2] - p[0]) * i / 8, y = p[1] + (p[3] - p[1]) * i / 8;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, p[2], p[3], 0));
    }

    private static void assertRed(int c) {
        assertTrue(Integer.toHexString(c), Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60);
    }
}
