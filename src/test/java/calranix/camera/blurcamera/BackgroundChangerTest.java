/*
 * Drives the background-changer screens under Robolectric from clicks to the saved photo, then
 * checks pixel colours in the decoded JPEG. Most tests write pictures into a temporary folder,
 * start ContentServer on it, and point the app's HTTP at it through the http.proxyHost and
 * http.proxyPort system properties. The screens share state through static Utils fields, which the
 * tests set beforehand and some reset afterwards. Steps that finish in the background are awaited
 * with Flow.waitFor before the next click. offline() clears the proxy, the server and Glide after
 * each test so one test's pictures and port do not carry into the next.
 */
package calranix.camera.blurcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.function.IntSupplier;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import calranix.camera.blurcamera.Activity.BG_Bottom_Activity;
import calranix.camera.blurcamera.Activity.HomeActivity;
import calranix.camera.blurcamera.Activity.LoadingActivity;
import calranix.camera.blurcamera.Activity.SaveActivity;
import calranix.camera.blurcamera.App_Bg_Changer.Auto_Bg_Remover_Activity;
import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.DoubleExposureView;
import calranix.camera.blurcamera.App_Bg_Changer.Set_Background_Activity;
import calranix.camera.blurcamera.App_Bg_Changer.Sticker.StickerImageView;
import calranix.camera.blurcamera.App_Crop.CropActivity;
import calranix.camera.blurcamera.App_Image_Picker.Image_Picker_Activity;
import calranix.camera.blurcamera.App_Template.HindiUtils;
import calranix.camera.blurcamera.Utils.Utils;
import example.contentserver.ContentServer;

/** Remove a person's background and put another behind them, from Home's remove_background tile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp") // a phone's screen: the editor's frame (950:1230) fits above its tools
public class BackgroundChangerTest {
    /**
     * The ground expected after colour(editor, 9); assertNear lets each channel differ by up to
     * 24, so only a close value is needed.
     */
    private static final int BLUE = 0xff2196f3; // the colour list's 9th swatch

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Runs after every test, including those that never set the proxy, since clearing an unset
     * property does nothing.
     */
    @After
    public void offline() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        ContentServer.stop();
        // the next test's server may serve other pictures under the same names
        Glide.tearDown();
    }

    @Test
    public void homeToSavedPhotosOnAServerAndOnAColourBackground() throws Exception {
        // The server and the proxy must be in place before the editor asks for backgrounds.
        serve(Color.GREEN);
        Flow.givePhoto("disc.jpg", 240, 240);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.remove_background).performClick();
        BG_Bottom_Activity chooser = Flow.next(home, BG_Bottom_Activity.class);
        chooser.findViewById(R.id.remove_bgs).performClick();
        CropActivity crop = pickAndCrop(chooser);
        LoadingActivity loading = Flow.next(crop, LoadingActivity.class);
        // The cut-out finishes off the main thread; the loading screen counts as done once it has
        // started its next screen.
        Flow.waitFor("subject cut out", () -> shadowOf(loading).peekNextStartedActivity() != null);
        Auto_Bg_Remover_Activity remover = Flow.next(loading, Auto_Bg_Remover_Activity.class);
        remover.findViewById(R.id.tv_next).performClick();
        Set_Background_Activity editor = Flow.next(remover, Set_Background_Activity.class);

        // the server's one background; its grid fits, so it asks at once for a next page (an empty one)
        Utils.loading = false;
        editor.findViewById(R.id.lnrbackg).performClick();
        Flow.waitFor("next page answered", () -> Utils.loading);
        RecyclerView grid = editor.findViewById(R.id.recyclerview);
        // Three children: the none tile, the gallery tile and the one served picture, which is at
        // index 2.
        Flow.waitFor("none, gallery and the background listed", () -> grid.getChildCount() == 3);
        grid.getChildAt(2).performClick();
        ImageView background = editor.findViewById(R.id.imageview);
        // Passes only once the served 60x60 picture is shown, because its top-left pixel must be
        // pure green.
        Flow.waitFor("background loaded", () -> background.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(0, 0) == Color.GREEN);
        editor.findViewById(R.id.closed).performClick();
        // The same disc must come out whole over the served green.
        assertSubjectOn(save(editor), Color.GREEN);

        // a colour in front of it
        editor.findViewById(R.id.lnrcolor).performClick();
        // A colour chosen after the server picture replaces it, so the next save shows blue around
        // the disc.
        colour(editor, 9);
        assertSubjectOn(save(editor), BLUE);
    }

    @Test
    public void opacityTextAndAStickerOnTheSavedPhoto() throws Exception {
        serve(Color.GREEN); // the sticker list shows the stand-in's folders, a sticker is an image in one
        // A transparent 200x200 picture holding a red disc of radius 60 in its centre, used as the
        // cut-out.
        Bitmap cutOut = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        new Canvas(cutOut).drawCircle(100, 100, 60, new Paint() {{ setColor(Color.RED); }});
        Utils.temp = Utils.temp1 = cutOut; // as Auto_Bg_Remover_Activity hands it on
        Set_Background_Activity editor = Robolectric.buildActivity(Set_Background_Activity.class).setup().get();
        colour(editor, 9);

        editor.findViewById(R.id.lnrropacity).performClick();
        ((SeekBar) editor.findViewById(R.id.seekbar)).setProgress(50);
        editor.findViewById(R.id.addtext2).performClick();
        // The newest dialog is the text input that the addtext2 click opened.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input_txt)).setText("HELLO");
        input.findViewById(R.id.tv_done).performClick();
        editor.findViewById(R.id.lnrstickers).performClick();
        // The sticker list is created by the click, so its view may not exist yet; the served
        // folder holds a single image, so one child is expected.
        Flow.waitFor("stickers listed", () -> editor.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) editor.findViewById(R.id.recyclerView)).getChildCount() == 1);
        ((RecyclerView) editor.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.imageView).performClick();
        Flow.waitFor("sticker loaded", () -> {
            // The test expects the added sticker at index 1 of stickerView, and waits until its
            // picture has been decoded.
            View sticker = Set_Background_Activity.stickerView.getChildAt(1);
            return sticker instanceof StickerImageView
                    && ((ImageView) ((StickerImageView) sticker).getMainView()).getDrawable() instanceof BitmapDrawable;
        });

        Bitmap out = save(editor);
        // With r half the width, r*4/5 sits 40% of the width from the centre: for w = 400 that is
        // 160 px above and below.
        int w = out.getWidth(), h = out.getHeight(), r = w / 2; // the cut-out is fitted to the frame's width
        assertNear(BLUE, out.getPixel(2, 2));
        // the subject at half opacity over the ground, whole and in the middle
        int half = Color.rgb((0xff + 0x21) / 2, 0x96 / 2, 0xf3 / 2);
        assertNear(half, out.getPixel(w / 2, h / 2 - r * 4 / 5));
        assertNear(half, out.getPixel(w / 2, h / 2 + r * 4 / 5));
        // the sticker (its picture 132 dp square) in the middle, the text (dark grey) over it on one line
        assertNear(Color.GREEN, out.getPixel(w / 2 + 50, h / 2 + 50));
        // Bounding box of every dark pixel, one whose channels are all below 0x60, which the test
        // takes as the text.
        int left = w, right = 0, top = h, bottom = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = out.getPixel(x, y);
                if (Math.max(Color.red(p), Math.max(Color.green(p), Color.blue(p))) < 0x60) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // The box must straddle the horizontal middle line.
        assertTrue("text across the middle: " + top + "-" + bottom, top < h / 2 && bottom > h / 2);
        // Wider than three times its height, as a single line of HELLO would be; two lines would
        // be about twice as tall.
        assertTrue("text on one line: " + (right - left) + " x " + (bottom - top), right - left > 3 * (bottom - top));
    }

    @Test
    public void aGalleryBackgroundComesBackFromTheCropAndTheNextRunStillCutsOut() throws Exception {
        Flow.givePhoto("disc.jpg", 240, 240);
        // A plain red 50x50 square stands as the cut-out, so no server is needed for this test.
        Utils.temp = Utils.temp1 = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        Utils.temp.eraseColor(Color.RED);
        Set_Background_Activity editor = Robolectric.buildActivity(Set_Background_Activity.class).setup().get();

        // the grid's gallery tile: one picker, whose crop returns to the editor
        Set_Background_Activity.myListener.callback(1, null, null);
        // The picker's intent is kept so its result can be delivered to the editor later.
        Intent pickerIntent = shadowOf(editor).peekNextStartedActivityForResult().intent;
        CropActivity crop = pickAndCrop(editor);
        // The crop must return to the editor rather than open a picker again.
        assertNull("a second picker", shadowOf(editor).getNextStartedActivity());
        assertTrue(crop.isFinishing());
        // the picker handed over to the crop and went; the editor hears of it as it comes back
        shadowOf(editor).receiveResult(pickerIntent, Activity.RESULT_CANCELED, null);
        ImageView gallery = editor.findViewById(R.id.galleryimg);
        assertEquals(View.VISIBLE, gallery.getVisibility());
        // The gallery tile must show the very bitmap left in Utils.maincrop, not a copy.
        assertSame(Utils.maincrop, ((BitmapDrawable) gallery.getDrawable()).getBitmap());
        assertNear(Color.WHITE, save(editor).getPixel(2, 2)); // the photo's white ground

        // a new run from Home goes from the crop to the cut-out again
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.remove_background).performClick();
        BG_Bottom_Activity chooser = Flow.next(home, BG_Bottom_Activity.class);
        chooser.findViewById(R.id.remove_bgs).performClick();
        crop = pickAndCrop(chooser);
        // Reaching LoadingActivity shows that the gallery run left no state that would send this
        // crop back to the editor.
        Flow.next(crop, LoadingActivity.class);
    }

    @Test
    public void aFurtherPageOfBackgroundsIsAddedToTheFirst() throws Exception {
        File dir = folder.newFolder("Nature");
        for (int i = 1; i <= 51; i++) { // page 1 asks for 15, a further page for 50: page 2 holds the 51st
            try (OutputStream out = new FileOutputStream(new File(dir, i + ".png"))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The port that start returns is the one the proxy points to.
        System.setProperty("http.proxyPort", String.valueOf(ContentServer.start(folder.getRoot(), 0)));
        Utils.temp = Utils.temp1 = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        Set_Background_Activity editor = Robolectric.buildActivity(Set_Background_Activity.class).setup().get();

        Utils.loading = false;
        editor.findViewById(R.id.lnrbackg).performClick();
        // Counts the adapter's items, and is 0 while the grid or its adapter is missing; the grid
        // is looked up on every call.
        IntSupplier tiles = () -> {
            RecyclerView grid = editor.findViewById(R.id.recyclerview);
            return grid == null || grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
        };
        // 17 = the none tile, the gallery tile and page 1's 15 pictures.
        Flow.waitFor("none, gallery and the first page", () -> tiles.getAsInt() == 17);
        ((RecyclerView) editor.findViewById(R.id.recyclerview)).scrollToPosition(16);
        Flow.waitFor("next page answered", () -> Utils.loading);
        // 18 = the 17 before plus the 51st picture, the only one on page 2.
        assertEquals("none, gallery and both pages", 18, tiles.getAsInt());
    }

    @Test
    public void exposureModeListsEachCategorysExposurePicturesAndShowsThePickedOne() throws Exception {
        // two categories (ids 1 and 2 by name), each with its exposure pictures
        folder.newFolder("blur-bg", "Flowers");
        folder.newFolder("blur-bg", "Sky");
        // The exposure pictures are filed by category id: explosure/1 holds a.png and b.png,
        // explosure/2 holds c.png.
        File one = folder.newFolder("explosure", "1"), two = folder.newFolder("explosure", "2");
        for (File picture : new File[]{new File(one, "a.png"), new File(one, "b.png"), new File(two, "c.png")}) {
            try (OutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(ContentServer.start(folder.getRoot(), 0)));
        Utils.temp = Utils.temp1 = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        // Category "1" and picture "a.png" choose the exposure picture the editor shows on
        // opening.
        Utils.itemnm = "1";
        Utils.imgbgnmae = "a.png";
        // The exposure tabs are built from these lists, so entries left over would raise the count
        // checked below.
        HindiUtils.TabName.clear(); // no categories left from an earlier screen
        HindiUtils.Tabid.clear();
        Utils.exposuremain = true; // as an exposure tile would set it
        try {
            Set_Background_Activity editor = Robolectric.buildActivity(Set_Background_Activity.class).setup().get();
            ViewPager pager = editor.findViewById(R.id.pager);
            Flow.waitFor("the exposure tabs", () -> pager.getAdapter() instanceof Set_Background_Activity.TabPagerAdapter1);
            // One tab per category, and arrayList[i] holds the files of category i+1 in listing
            // order.
            assertEquals(2, pager.getAdapter().getCount());
            assertEquals(Arrays.asList("a.png", "b.png"), HindiUtils.arrayList[0]);
            assertEquals(Arrays.asList("c.png"), HindiUtils.arrayList[1]);
            ViewGroup frame = editor.findViewById(R.id.img_layout);
            Flow.waitFor("the picked picture shown", () -> frame.getChildAt(0) instanceof DoubleExposureView);
        } finally {
            // Reset even when an assertion fails, so later tests open the editor in normal mode.
            Utils.exposuremain = false;
        }
    }

    /** Opens the picker that from started, picks the media store's photo, and crops it (the crop's save). */
    private static CropActivity pickAndCrop(Activity from) throws Exception {
        // Takes the first album and its first photo, the one givePhoto put in the media store, and
        // presses save on the crop; the crop screen is returned even if it is finishing.
        Image_Picker_Activity picker = Flow.next(from, Image_Picker_Activity.class);
        Flow.waitFor("albums listed", () -> picker.folderGridView.getChildCount() > 0);
        picker.folderGridView.getChildAt(0).findViewById(R.id.linear).performClick();
        Flow.waitFor("photos listed", () -> picker.image_recyclerView.getChildCount() > 0);
        picker.image_recyclerView.getChildAt(0).findViewById(R.id.thumbnail_image).performClick();
        Flow.waitFor("crop opened", () -> shadowOf(picker).peekNextStartedActivity() != null);
        CropActivity crop = Flow.next(picker, CropActivity.class);
        crop.findViewById(R.id.save).performClick();
        return crop;
    }

    private static void colour(Set_Background_Activity editor, int position) {
        // The swatches are the children of horizontalListView2's first child, so position counts
        // from the first swatch.
        ViewGroup swatches = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.horizontalListView2)).getChildAt(0);
        swatches.getChildAt(position).performClick();
    }

    /** Saves the editor's picture, goes on to the save screen, and gives the newest JPEG saved. */
    private static Bitmap save(Set_Background_Activity editor) throws Exception {
        // btndone is pressed only after layout, so the saving frame has its final size when it is
        // drawn.
        Flow.waitFor("laid out", () -> !editor.findViewById(R.id.saving_layout).isLayoutRequested());
        editor.findViewById(R.id.btndone).performClick();
        Flow.next(editor, SaveActivity.class);
        File[] saved = Flow.saved();
        // The names sort in time order, so the last entry is the newest save.
        Arrays.sort(saved); // named by the second
        return BitmapFactory.decodeFile(saved[saved.length - 1].getPath());
    }

    /** The red disc whole in the middle, the ground in the given colour around it. */
    private static void assertSubjectOn(Bitmap out, int ground) {
        // Checks the ground 2 px inside each corner and red at the centre, 40% of the width above
        // and below it, and at 10% and 90% across the middle row.
        int w = out.getWidth(), h = out.getHeight(), r = w / 2;
        for (int[] p : new int[][]{{2, 2}, {w - 3, 2}, {2, h - 3}, {w - 3, h - 3}}) {
            assertNear(ground, out.getPixel(p[0], p[1]));
        }
        for (int[] p : new int[][]{{w / 2, h / 2}, {w / 2, h / 2 - r * 4 / 5}, {w / 2, h / 2 + r * 4 / 5}, {w / 10, h / 2}, {w * 9 / 10, h / 2}}) {
            assertNear(Color.RED, out.getPixel(p[0], p[1]));
        }
    }

    private static void assertNear(int expected, int actual) {
        // Shifts 0, 8 and 16 compare blue, green and red; alpha is not compared.
        for (int shift = 0; shift < 24; shift += 8) {
            int d = Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff));
            assertTrue(Integer.toHexString(expected) + " ~ " + Integer.toHexString(actual), d <= 24);
        }
    }

    /** The content server stand-in with one category (Nature) of one image in one colour. */
    private void serve(int colour) throws Exception {
        // Creates a Nature folder holding one 60x60 picture named 1.png, filled with the given
        // colour.
        File dir = folder.newFolder("Nature");
        Bitmap image = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        image.eraseColor(colour);
        try (OutputStream out = new FileOutputStream(new File(dir, "1.png"))) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int port = ContentServer.start(folder.getRoot(), 0);
        // From here on the app's HTTP requests go through the local server on the returned port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }
}
