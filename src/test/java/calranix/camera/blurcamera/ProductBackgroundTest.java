/*
 * Walks the product background screens under Robolectric and checks the saved JPEG's pixels. The
 * first test goes from Home through the chooser, picker and crop to the product screen, waits for
 * the cut-out, picks colour item 9 and saves. The second sets Utils.product_cut itself and builds
 * the product screen directly, then adds opacity and text before saving. Both read the saved file
 * through Flow and compare colours with assertNear, which allows a small per-channel difference
 * for JPEG loss.
 */
package calranix.camera.blurcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import androidx.recyclerview.widget.RecyclerView;

import calranix.camera.blurcamera.Activity.BG_Bottom_Activity;
import calranix.camera.blurcamera.Activity.HomeActivity;
import calranix.camera.blurcamera.Activity.SaveActivity;
import calranix.camera.blurcamera.App_Crop.CropActivity;
import calranix.camera.blurcamera.App_Image_Picker.Image_Picker_Activity;
import calranix.camera.blurcamera.App_Product_Bg_Changer.Product_bg_remove_Activity;
import calranix.camera.blurcamera.Utils.Utils;

/**
 * Product background: Home's remove-background tile, the product button, picker, crop, the
 * product screen (cut out, put on a colour), save.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductBackgroundTest {

    @Test
    public void theProductIsSavedOnTheChosenColour() throws Exception {
        // The 600 × 800 photo the picker will offer.
        Flow.givePhoto("product.jpg", 600, 800);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.remove_background).performClick();
        BG_Bottom_Activity chooser = Flow.next(home, BG_Bottom_Activity.class);
        chooser.findViewById(R.id.product_remove_bgs).performClick();
        Image_Picker_Activity picker = Flow.next(chooser, Image_Picker_Activity.class);
        pickFirstPhoto(picker);
        CropActivity crop = Flow.next(picker, CropActivity.class);
        crop.findViewById(R.id.save).performClick();
        Product_bg_remove_Activity product = Flow.next(crop, Product_bg_remove_Activity.class);

        ViewGroup cutOut = product.findViewById(R.id.framessub);
        // The cut-out arrives as the single child of framessub, and the colour and save buttons
        // are only tapped once it is there.
        Flow.waitFor("the product is cut out", () -> cutOut.getChildCount() == 1);
        product.findViewById(R.id.lnrcolor).performClick();
        // The colour swatches are the children of the list's first child; item 9 is BLUE.
        ViewGroup colours = (ViewGroup) ((ViewGroup) product.findViewById(R.id.horizontalListView2)).getChildAt(0);
        colours.getChildAt(9).performClick();
        product.findViewById(R.id.saveBtn).performClick();

        SaveActivity save = Flow.next(product, SaveActivity.class);
        File[] saved = Flow.saved();
        assertEquals(1, saved.length);
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        int w = jpeg.getWidth();
        int h = jpeg.getHeight();
        Drawable shown = ((ImageView) save.findViewById(R.id.imageview)).getDrawable();
        // The save screen shows a bitmap as wide as the saved file.
        assertEquals(w, ((BitmapDrawable) shown).getBitmap().getWidth());
        // the white around the disc is cut away and the disc, trimmed to itself, fills the width
        assertNear(BLUE, jpeg.getPixel(w / 10, h / 10));
        assertNear(Color.RED, jpeg.getPixel(w / 10, h / 2));
        assertNear(Color.RED, jpeg.getPixel(w / 2, h / 2));
    }

    @Test
    public void opacityAndTextReachTheSavedPicture() throws Exception {
        // Setting the cut product directly skips Home, picker and crop.
        Utils.product_cut = BitmapFactory.decodeFile(Flow.givePhoto("cup.jpg", 300, 300).getPath());
        Product_bg_remove_Activity product = Robolectric.buildActivity(Product_bg_remove_Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Product_bg_remove_Activity.class)).setup().get();
        ViewGroup cutOut = product.findViewById(R.id.framessub);
        Flow.waitFor("the product is cut out", () -> cutOut.getChildCount() == 1);
        ((ViewGroup) ((ViewGroup) product.findViewById(R.id.horizontalListView2)).getChildAt(0)).getChildAt(9).performClick();
        product.findViewById(R.id.lnrropacity).performClick();
        ((SeekBar) product.findViewById(R.id.seekbar)).setProgress(50);

        product.findViewById(R.id.addtext2).performClick();
        // The text input is the newest dialog.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input_txt)).setText("SALE");
        input.findViewById(R.id.tv_done).performClick();
        product.findViewById(R.id.iv_txt_font).performClick();
        RecyclerView fonts = product.findViewById(R.id.rv_font);
        // The font list must have items before its first one can be tapped.
        Flow.waitFor("the fonts are listed", () -> fonts.getChildCount() > 0);
        fonts.getChildAt(0).performClick();
        product.findViewById(R.id.saveBtn).performClick();
        Flow.next(product, SaveActivity.class);
        Bitmap jpeg = BitmapFactory.decodeFile(Flow.saved()[0].getPath());
        int w = jpeg.getWidth();
        int h = jpeg.getHeight();
        // half red, half the blue behind it
        assertNear(Color.rgb(144, 75, 121), jpeg.getPixel(w / 10, h / 2));
        // A pixel counts when its channels differ by less than 30: BLUE spreads 243 − 33 = 210,
        // red 255 and the mix 144 − 75 = 69, so only the grey text counts.
        int grey = 0; // the text: neither the ground nor the product is grey
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = jpeg.getPixel(x, y);
                grey += Math.max(Color.red(p), Math.max(Color.green(p), Color.blue(p)))
                        - Math.min(Color.red(p), Math.min(Color.green(p), Color.blue(p))) < 30 ? 1 : 0;
            }
        }
        assertTrue("no text on the picture", grey > 100);
    }

    /** Opens the picker's first album and taps its first photo. */
    static void pickFirstPhoto(Image_Picker_Activity picker) throws InterruptedException {
        // Each wait gives the picker time to fill a list before a tap.
        Flow.waitFor("the albums are listed", () -> picker.folderGridView.getChildCount() > 0);
        picker.folderGridView.getChildAt(0).findViewById(R.id.linear).performClick();
        RecyclerView photos = picker.image_recyclerView;
        Flow.waitFor("the album's photos are shown", () -> photos.getChildCount() > 0);
        photos.getChildAt(0).findViewById(R.id.thumbnail_image).performClick();
        // peek leaves the started intent in place for the next screen lookup to find.
        Flow.waitFor("the photo is taken", () -> shadowOf(picker).peekNextStartedActivity() != null);
    }

    /**
     * 0x21, 0x96 and 0xF3 are 33, 150 and 243.
     */
    private static final int BLUE = Color.rgb(0x21, 0x96, 0xF3); // the colour list's item 9

    /**
     * Takes the largest of the three channel differences and needs it below 24; e.g. expected (33,
     * 150, 243) against (40, 140, 250) differs by 7, 10 and 7, so 10 passes.
     */
    static void assertNear(int expected, int actual) {
        int diff = Math.max(Math.abs(Color.red(expected) - Color.red(actual)),
                Math.max(Math.abs(Color.green(expected) - Color.green(actual)),
                        Math.abs(Color.blue(expected) - Color.blue(actual))));
        // Masking with 0xFFFFFF drops alpha, so the message prints just six RGB hex digits.
        assertTrue(String.format("expected #%06X, got #%06X", expected & 0xFFFFFF, actual & 0xFFFFFF), diff < 24);
    }
}
