/*
 * Drives text-behind-image and its neighbouring screens under Robolectric. The first test walks
 * Home, picker, crop, LoadingActivity, BehindTextActivity and SaveActivity, then measures the
 * saved JPEG. Other tests cover crop turning and fitting, an unreadable file, where each Home tile
 * leads, the text controls, and the intents the save screen starts. Tests that start mid-flow set
 * Utils' static fields (image, bits, foreground, final_url, b) directly instead of reaching them
 * through earlier screens. Pixel checks rely on is, a loose per-channel colour match, and red, the
 * bounding box of the red disc in the given photos.
 */
package calranix.camera.blurcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import calranix.camera.blurcamera.Activity.BehindTextActivity;
import calranix.camera.blurcamera.Activity.HomeActivity;
import calranix.camera.blurcamera.Activity.LoadingActivity;
import calranix.camera.blurcamera.Activity.SaveActivity;
import calranix.camera.blurcamera.App_Auto_Blur.Blur_Background_Activity;
import calranix.camera.blurcamera.App_Bg_Changer.Auto_Bg_Remover_Activity;
import calranix.camera.blurcamera.App_Crop.CropActivity;
import calranix.camera.blurcamera.App_Image_Picker.Image_Picker_Activity;
import calranix.camera.blurcamera.App_My_Allbum.My_Card_gridActivity;
import calranix.camera.blurcamera.App_Spiral.Spiral_Editor_Act;
import calranix.camera.blurcamera.Openimg.OpenImgAct;
import calranix.camera.blurcamera.Utils.Utils;

/**
 * Text behind image: Home's tile, the picker, the crop, the cut-out, the text put behind the
 * subject, its save and the save screen's shares.
 */
@RunWith(RobolectricTestRunner.class)
public class TextBehindImageTest {

    @Test
    public void textGoesBehindTheSubjectAndIsSaved() throws Exception {
        // A 600 × 800 photo, so the saved picture must keep a 3 × 4 shape.
        Flow.givePhoto("subject.jpg", 600, 800);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.text_behind_image).performClick();

        Image_Picker_Activity picker = Flow.next(home, Image_Picker_Activity.class);
        RecyclerView albums = picker.findViewById(R.id.folder_grid);
        // The picker lists albums and photos asynchronously, so each list is awaited until
        // position 0 has a bound view before it is tapped.
        Flow.waitFor("the albums are listed", () -> albums.findViewHolderForAdapterPosition(0) != null);
        albums.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.linear).performClick();
        RecyclerView photos = picker.findViewById(R.id.image_recyclerView);
        Flow.waitFor("the album's photos are shown", () -> photos.findViewHolderForAdapterPosition(0) != null);
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thumbnail_image).performClick();
        // Picking a photo finishes the picker; Flow.next then follows the activity the picker
        // started.
        Flow.waitFor("the photo is picked", picker::isFinishing);

        CropActivity crop = Flow.next(picker, CropActivity.class);
        crop.findViewById(R.id.save).performClick();

        LoadingActivity loading = Flow.next(crop, LoadingActivity.class);
        // The loading screen finishes once the cut-out is done, which is the cue to follow it to
        // the editor.
        Flow.waitFor("the subject is cut out", loading::isFinishing);

        BehindTextActivity behind = Flow.next(loading, BehindTextActivity.class);
        behind.findViewById(R.id.btn_edit).performClick();
        ((EditText) behind.findViewById(R.id.chaing_text)).setText("WWWWWWW");
        ((SeekBar) behind.findViewById(R.id.text_size)).setProgress(40);
        View colours = behind.findViewById(R.id.color_seek_bar);
        Flow.waitFor("the colour bar is shown", () -> colours.getWidth() > 0);
        // A tap at three quarters of the colour bar's width must give a colour within is()'s
        // tolerance of pure blue, because the later count looks only for blue pixels. On a bar 400
        // px wide the tap lands at x 300.
        float blue = 0.75f * colours.getWidth(), middle = colours.getHeight() / 2f;
        touch(colours, blue, middle, blue, middle);
        behind.findViewById(R.id.img_frame).performClick(); // closes the panel
        View picture = behind.findViewById(R.id.img_frame2);
        // Waits for the picture to be laid out taller than 300 px after the panel closes, so the
        // save does not run before that relayout.
        Flow.waitFor("the picture takes the screen", () -> picture.getHeight() > 300);
        behind.findViewById(R.id.btndone).performClick();

        Flow.next(behind, SaveActivity.class);
        assertEquals(1, Flow.saved().length);
        File saved = Flow.saved()[0];
        // The name must be eight digits, an underscore, six digits and .jpeg.
        assertTrue(saved.getName(), saved.getName().matches("\\d{8}_\\d{6}\\.jpeg"));
        Bitmap result = BitmapFactory.decodeFile(saved.getPath());
        // the photo's shape (3 x 4), with no empty sides: its white ground in each corner
        assertEquals(result.getHeight() * 3 / 4f, result.getWidth(), 2);
        // w and h are the second-to-last column and row, so each corner is sampled one pixel in
        // from the edge.
        int w = result.getWidth() - 2, h = result.getHeight() - 2;
        for (int corner : new int[]{result.getPixel(1, 1), result.getPixel(w, 1), result.getPixel(1, h), result.getPixel(w, h)}) {
            assertTrue(Integer.toHexString(corner), is(corner, Color.WHITE));
        }
        // The red disc (the subject) is whole; the blue text shows beside it, in its rows
        Rect disc = red(result);
        // r is half the width of the red bounding box, taken as the disc's radius.
        float cx = disc.exactCenterX(), cy = disc.exactCenterY(), r = disc.width() / 2f;
        int over = 0, beside = 0;
        // Scans only the disc's rows across the full width and sorts blue pixels by their distance
        // from the disc's centre. With r 100, a blue pixel at distance under 90 counts as over the
        // subject and one beyond 110 as beside it. The ring between these distances is ignored,
        // which keeps edge blending out of both counts.
        for (int y = disc.top; y <= disc.bottom; y++) {
            for (int x = 0; x < result.getWidth(); x++) {
                double d = Math.hypot(x - cx, y - cy);
                if (is(result.getPixel(x, y), Color.BLUE)) {
                    if (d < 0.9 * r) over++;
                    else if (d > 1.1 * r) beside++;
                }
            }
        }
        // A tiny or missing disc would leave almost no pixels for the counts. With no red at all,
        // red() returns an inverted box, r is negative and this assertion fails.
        assertTrue("a subject of " + r + " px", r > 50);
        assertTrue("no text beside the subject", beside > 100);
        assertEquals("text over the subject", 0, over);
    }

    /** The crop turns the photo as its EXIF says, and as the rotate button does, and fits the screen. */
    @Test
    public void theCropFollowsTheTurnsAndFitsTheScreen() throws Exception {
        // The EXIF tag turns the 600 × 800 photo by 90 degrees, so the crop should treat it as 800
        // × 600.
        File photo = Flow.givePhoto("turned.jpg", 600, 800);
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.text_behind_image).performClick();
        Utils.image = Uri.parse("file://" + photo.getPath());

        CropActivity crop = Robolectric.buildActivity(CropActivity.class).setup().get();
        crop.findViewById(R.id.save).performClick();
        // 800 × 600 fitted to a 320 px width is scaled by 0.4, giving 320 × 240.
        assertEquals(320, Utils.bits.getWidth()); // 800 x 600 on a 320 x 470 screen
        assertEquals(240, Utils.bits.getHeight());

        // Each new CropActivity reloads Utils.image, so the rotate click applies only to this
        // instance.
        crop = Robolectric.buildActivity(CropActivity.class).setup().get();
        crop.findViewById(R.id.rotate).performClick();
        crop.findViewById(R.id.save).performClick();
        assertEquals(320, Utils.bits.getWidth()); // 600 x 800
        // After the extra turn the photo is 600 × 800. At width 320 the scale is 0.533, giving a
        // height of 426.7, which becomes 427 and still fits a 470 px height.
        assertEquals(427, Utils.bits.getHeight());

        // the frame's corners, on the whole picture at first, dragged to the disc as drawn
        crop = Robolectric.buildActivity(CropActivity.class).setup().get();
        View view = crop.findViewById(R.id.cropImageView);
        Bitmap shown = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
        int pad = view.getPaddingLeft(), w = view.getWidth(), h = view.getHeight();
        // s is the scale that fits the shown bitmap inside the padded view. x and y are the
        // top-left of the centred picture, so (x, y) and (w − x, h − y) are the frame's corners
        // while it covers the whole picture. In a 320 × 470 view with no padding and a 320 × 240
        // bitmap, s is 1 and the corners are (0, 115) and (320, 355).
        float s = Math.min((w - 2f * pad) / shown.getWidth(), (h - 2f * pad) / shown.getHeight());
        float x = (w - s * shown.getWidth()) / 2, y = (h - s * shown.getHeight()) / 2;
        Bitmap screen = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        // The disc's box as drawn, in the view's coordinates, gives the points the frame's corners
        // are dragged to.
        Rect disc = red(screen);
        touch(view, x, y, disc.left, disc.top);
        touch(view, w - x, h - y, disc.right, disc.bottom);
        // Redrawn after the drags so that screen holds the final picture that the comparison below
        // reads.
        view.draw(new Canvas(screen));
        crop.findViewById(R.id.save).performClick();
        // the crop holds what the frame shows: white at the corners, red in the middle and at the sides
        Bitmap cut = Utils.bits;
        for (float fx : new float[]{0.1f, 0.5f, 0.9f}) {
            for (float fy : new float[]{0.1f, 0.5f, 0.9f}) {
                // The same fractions are read in the disc's box on screen and across the whole
                // crop, and both must agree on red. At (0.1, 0.1) the point lies outside the
                // circle, about 1.13 radii from its centre, so it is white. At (0.1, 0.5) it lies
                // 0.8 radii from the centre, so it is red.
                int framed = screen.getPixel(disc.left + (int) (fx * disc.width()), disc.top + (int) (fy * disc.height()));
                int cropped = cut.getPixel((int) (fx * cut.getWidth()), (int) (fy * cut.getHeight()));
                assertEquals(fx + ", " + fy, is(framed, Color.RED), is(cropped, Color.RED));
            }
        }
    }

    /** A picked file that is no picture leaves the crop empty; turning it then does not crash. */
    @Test
    public void turningACropOfAnUnreadableFileKeepsTheScreen() throws Exception {
        File notAPicture = Flow.givePhoto("broken.jpg", 60, 60);
        // Overwrites the generated JPEG with three bytes, so decoding it fails.
        Files.write(notAPicture.toPath(), new byte[]{1, 2, 3});
        Utils.image = Uri.parse("file://" + notAPicture.getPath());
        CropActivity crop = Robolectric.buildActivity(CropActivity.class).setup().get();
        crop.findViewById(R.id.rotate).performClick();
        // Reaching this assertion means the rotate click threw nothing, and the screen is still
        // open.
        assertFalse(crop.isFinishing());
    }

    /** Each of Home's tiles, one after the other, takes the crop and the cut-out to its own editor. */
    @Test
    public void homeTilesRouteTheCropAndTheCutOut() throws Exception {
        // Utils.image is set once and reused by every crop below. The last line repeats the first
        // tile, so a route chosen by an earlier tile must not carry over.
        Utils.image = Uri.parse("file://" + Flow.givePhoto("subject.jpg", 300, 400).getPath());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(BehindTextActivity.class.getName(), afterCrop(home, R.id.text_behind_image));
        assertEquals(Blur_Background_Activity.class.getName(), afterCrop(home, R.id.auto_blr));
        assertEquals(Spiral_Editor_Act.class.getName(), afterCrop(home, R.id.photo_editor));
        assertEquals(Auto_Bg_Remover_Activity.class.getName(), afterCrop(home, R.id.remove_background));
        assertEquals(BehindTextActivity.class.getName(), afterCrop(home, R.id.text_behind_image));
    }

    /** The text's font, rotation, opacity, place and shadow follow the screen's controls. */
    @Test
    public void theTextFollowsItsControls() throws Exception {
        Utils.bits = BitmapFactory.decodeFile(Flow.givePhoto("subject.jpg", 300, 400).getPath());
        // The same bitmap stands for both the picture and its cut-out.
        Utils.foreground = Utils.bits;
        BehindTextActivity behind = Robolectric.buildActivity(BehindTextActivity.class).setup().get();
        TextView text = behind.findViewById(R.id.bottom_text);

        behind.findViewById(R.id.btn_font_family).performClick();
        RecyclerView fonts = behind.findViewById(R.id.recyclerView);
        Flow.waitFor("the fonts are listed", () -> fonts.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, fonts.getAdapter().getItemCount()); // the one .ttf file in assets/fonts
        Typeface before = text.getTypeface();
        fonts.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNotEquals(before, text.getTypeface());
        assertEquals(Gravity.CENTER_HORIZONTAL, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        ((SeekBar) behind.findViewById(R.id.text_rotate)).setProgress(270);
        ((SeekBar) behind.findViewById(R.id.text_opacity)).setProgress(50);
        ((SeekBar) behind.findViewById(R.id.btn_x)).setProgress(750);
        ((SeekBar) behind.findViewById(R.id.btn_y)).setProgress(200);
        // The expected values fit progress − 180 for rotation, progress / 100 for opacity and
        // progress − 500 for both offsets.
        assertEquals(90f, text.getRotation(), 0f);
        assertEquals(0.5f, text.getAlpha(), 0f);
        assertEquals(250f, text.getTranslationX(), 0f);
        assertEquals(-300f, text.getTranslationY(), 0f);

        ((SeekBar) behind.findViewById(R.id.seekBarOpacity)).setProgress(128);
        behind.findViewById(R.id.buttonLeft).performClick();
        // The left shadow has radius 10 and dx −5, with black at the alpha set by the opacity
        // bar's 128.
        assertEquals(10f, text.getShadowRadius(), 0f);
        assertEquals(-5f, text.getShadowDx(), 0f);
        assertEquals(Color.argb(128, 0, 0, 0), text.getShadowColor());
        behind.findViewById(R.id.no_shadow).performClick();
        assertEquals(0f, text.getShadowRadius(), 0f);
    }

    /** The save screen shares the saved file and opens the album, the editor and Home. */
    @Test
    public void theSaveScreenSharesTheSavedFile() throws Exception {
        File photo = Flow.givePhoto("saved.jpeg", 300, 400);
        Utils.final_url = "file://" + photo.getPath();
        // The save screen reads the file URL and the bitmap from Utils instead of receiving them
        // through an intent.
        Utils.b = BitmapFactory.decodeFile(photo.getPath());
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class).setup().get();

        save.findViewById(R.id.more).performClick();
        // More sends through a chooser, so the inner ACTION_SEND is unwrapped before its stream is
        // checked.
        Intent send = chosen(shadowOf(save).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(photo), send.getParcelableExtra(Intent.EXTRA_STREAM));
        save.findViewById(R.id.img_wp).performClick();
        // This button's intent is also wrapped in a chooser, while the next two buttons start
        // their intents directly.
        assertEquals("com.whatsapp", chosen(shadowOf(save).getNextStartedActivity()).getPackage());
        save.findViewById(R.id.img_fb).performClick();
        assertEquals("com.facebook.katana", shadowOf(save).getNextStartedActivity().getPackage());
        save.findViewById(R.id.img_insta).performClick();
        Intent insta = shadowOf(save).getNextStartedActivity();
        assertEquals("com.instagram.android", insta.getPackage());
        assertEquals(Uri.parse(Utils.final_url), insta.getParcelableExtra(Intent.EXTRA_STREAM));

        // getNextStartedActivity removes the intent it returns, so each assertion reads the intent
        // from the click just before it.
        save.findViewById(R.id.edit).performClick();
        assertEquals(OpenImgAct.class.getName(), shadowOf(save).getNextStartedActivity().getComponent().getClassName());
        save.findViewById(R.id.click_to_allbum).performClick();
        assertEquals(My_Card_gridActivity.class.getName(), shadowOf(save).getNextStartedActivity().getComponent().getClassName());
        save.findViewById(R.id.home).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(save).getNextStartedActivity().getComponent().getClassName());
    }

    /** Clicks the tile, crops the photo and, through the loading screen, names the editor reached. */
    private static String afterCrop(HomeActivity home, int tile) throws InterruptedException {
        home.findViewById(tile).performClick();
        // A fresh CropActivity is built after each tile click, and its save starts either the
        // editor or LoadingActivity.
        CropActivity crop = Robolectric.buildActivity(CropActivity.class).setup().get();
        crop.findViewById(R.id.save).performClick();
        Intent next = shadowOf(crop).getNextStartedActivity();
        // Tiles that need a cut-out pass through LoadingActivity, so the editor is the intent that
        // screen starts after it finishes. Other tiles go straight from the crop to their editor.
        if (next.getComponent().getClassName().equals(LoadingActivity.class.getName())) {
            LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, next).setup().get();
            Flow.waitFor("the subject is cut out", loading::isFinishing);
            next = shadowOf(loading).getNextStartedActivity();
        }
        return next.getComponent().getClassName();
    }

    private static Intent chosen(Intent chooser) {
        // Fails unless the intent is a chooser, and returns the intent wrapped inside it.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The bounds of the picture's red pixels, right and bottom included. */
    private static Rect red(Bitmap picture) {
        // The box starts inverted (left at the width, right at 0), so the first red pixel sets all
        // four sides. If no pixel is red, the box stays inverted and has a negative width.
        Rect box = new Rect(picture.getWidth(), picture.getHeight(), 0, 0);
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                if (is(picture.getPixel(x, y), Color.RED)) {
                    box.set(Math.min(box.left, x), Math.min(box.top, y), Math.max(box.right, x), Math.max(box.bottom, y));
                }
            }
        }
        return box;
    }

    private static boolean is(int pixel, int colour) {
        // Each channel may differ by up to 79: a pixel of 0xff3030d0 counts as pure blue. Alpha is
        // ignored.
        return Math.abs(Color.red(pixel) - Color.red(colour)) < 80
                && Math.abs(Color.green(pixel) - Color.green(colour)) < 80
                && Math.abs(Color.blue(pixel) - Color.blue(colour)) < 80;
    }

    /** A finger put down at (x0, y0) and lifted at (x1, y1). */
    private static void touch(View view, float x0, float y0, float x1, float y1) {
        // All three events share one time stamp, and the move goes straight to the end point, so
        // the drag happens in a single step.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x1, y1, 0));
    }
}
