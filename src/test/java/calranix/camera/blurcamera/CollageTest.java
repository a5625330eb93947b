/*
 * Builds collages from three single-colour photos picked by album from Home, then checks the
 * chosen layout, the saved picture, the sticker icons and the picker's limits.
 * pickerShowingThreePhotos writes red, green and blue 300 × 300 photos and opens their one album.
 * editorWithThreePhotos selects all three and waits until the grid holds three pieces. Each test
 * then drives the editor's views and reads either the saved file or the grid view's own state.
 */
package calranix.camera.blurcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.io.FileInputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import com.squareup.picasso.PicassoProvider;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import calranix.camera.blurcamera.Activity.HomeActivity;
import calranix.camera.blurcamera.Activity.SaveActivity;
import calranix.camera.blurcamera.App_Collage.Collage_Public_Activity.Collage_Img_Select_Activity;
import calranix.camera.blurcamera.App_Collage.Collage_Public_Activity.Collage_Main_Grid_ViewActivity;
import calranix.camera.blurcamera.App_Collage.Collage_Section.Collage_Grid_View;
import calranix.camera.blurcamera.App_Collage.Collage_Sticker;

/** The collage: photos picked by album, laid out in a grid, saved; stickers flipped and deleted. */
@RunWith(RobolectricTestRunner.class)
public class CollageTest {
    /**
     * Photo i is written in COLOURS[i]; colourOf also matches pixels against this list.
     */
    private static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE};

    /**
     * Picks the third three-photo layout, saves, and checks that each cell of the saved picture
     * shows a different photo.
     */
    @Test
    public void threePhotosAreSavedEachInItsOwnCell() throws Exception {
        Collage_Main_Grid_ViewActivity editor = editorWithThreePhotos();
        Collage_Grid_View puzzle = editor.findViewById(R.id.puzzle_view);
        // the layout panel: one half and two quarters, the third layout for three photos
        editor.findViewById(R.id.layoutssss).performClick();
        RecyclerView layouts = editor.findViewById(R.id.puzzleList);
        // findViewHolderForAdapterPosition returns null until position 2 is laid out, so the list
        // is polled until it is.
        Flow.waitFor("the layouts listed", () -> layouts.findViewHolderForAdapterPosition(2) != null);
        layouts.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The chosen layout takes effect on this button, not on the list tap.
        editor.findViewById(R.id.imgSaveLayout).performClick();
        // Area 1 ends halfway down, one of the quarter cells under or beside the half. Areas are
        // given as fractions of the grid.
        assertEquals(0.5f, puzzle.getPuzzleLayout().getArea(1).bottom, 0.01f);

        editor.findViewById(R.id.save).performClick();
        // The file appears after the click returns, so the test waits for it before taking the
        // next screen.
        Flow.waitFor("a collage saved", () -> Flow.saved().length == 1);
        Flow.next(editor, SaveActivity.class);

        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(Flow.saved()[0]));
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            RectF area = puzzle.getPuzzleLayout().getArea(i);
            // The area's fractional centre is scaled to the saved size: a centre of 0.25 on a 1000
            // px width reads x 250.
            int pixel = saved.getPixel((int) (area.centerX() * saved.getWidth()), (int) (area.centerY() * saved.getHeight()));
            seen.add(colourOf(pixel));
        }
        // A set of three shows every cell matched a different photo; a repeated colour, or a pixel
        // that matched none, leaves a set other than {red, green, blue}.
        assertEquals("each photo in its own cell", new HashSet<>(Arrays.asList(Color.RED, Color.GREEN, Color.BLUE)), seen);
    }

    /**
     * Adds a half-red, half-blue sticker, flips it with its right-top icon, then deletes it with
     * its left-top icon.
     */
    @Test
    public void theStickerIconsFlipAndDeleteTheSticker() throws Exception {
        Collage_Main_Grid_ViewActivity editor = editorWithThreePhotos();
        Collage_Grid_View puzzle = editor.findViewById(R.id.puzzle_view);
        Bitmap halves = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        halves.eraseColor(Color.RED);
        Canvas right = new Canvas(halves);
        // Only the right half is clipped in, so drawColor paints x 50 to 100 blue and leaves the
        // left red.
        right.clipRect(50, 0, 100, 100);
        right.drawColor(Color.BLUE);
        editor.addSticker(halves);
        Collage_Sticker sticker = puzzle.getCurrentSticker();
        // The bound points come in x, y pairs; averaging the y of the first and third points gives
        // the row midway down the sticker, where both halves are sampled.
        float[] corners = sticker.getMappedBoundPoints();
        float midY = (corners[1] + corners[5]) / 2;
        // the screen shows the sticker with its icons before a finger finds them
        puzzle.draw(new Canvas(Bitmap.createBitmap(puzzle.getWidth(), puzzle.getHeight(), Bitmap.Config.ARGB_8888)));

        tap(puzzle, corners[2], corners[3]); // the flip icon, right-top
        assertTrue(sticker.isFlippedHorizontally());
        // Renders the grid with its sticker so pixels can be read.
        Bitmap layer = puzzle.createBitmap();
        // After the flip, 10 px in from the left edge shows the blue that started on the right.
        assertEquals(Color.BLUE, layer.getPixel((int) corners[0] + 10, (int) midY));
        assertEquals(Color.RED, layer.getPixel((int) corners[2] - 10, (int) midY));

        tap(puzzle, corners[0], corners[1]); // the delete icon, left-top
        // The icon removes the sticker from the grid's list.
        assertFalse(puzzle.getVar_stickers().contains(sticker));
        // The sticker opacity control hides once the sticker is deleted.
        assertEquals(View.GONE, editor.stickerAlpha.getVisibility());
    }

    /**
     * Done refuses a single photo, selection stops at nine, and a deleted pick leaves eight for
     * the editor.
     */
    @Test
    public void thePickerKeepsBetweenTwoAndNinePhotos() throws Exception {
        Collage_Img_Select_Activity picker = pickerShowingThreePhotos();
        GridView photos = picker.findViewById(R.id.gridViewListAlbum);
        LinearLayout selected = picker.findViewById(R.id.layoutListItemSelect);
        photos.getChildAt(0).performClick();
        picker.findViewById(R.id.btnDone).performClick();
        // getNextStartedActivity takes the started intent off the queue; null means Done started
        // no screen.
        assertNull("one photo is too few", shadowOf(picker).getNextStartedActivity());
        assertEquals("Please select at lease 2 images", ShadowToast.getTextOfLatestToast());

        // Nine clicks cycle over the three photos, so repeated picks of the same photo each count.
        for (int i = 0; i < 9; i++) {
            photos.getChildAt(i % 3).performClick();
        }
        assertEquals(9, selected.getChildCount());
        // The latest toast after reaching nine is the limit message.
        assertEquals("Limit 9 images", ShadowToast.getTextOfLatestToast());
        selected.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        assertEquals(8, selected.getChildCount());
        picker.findViewById(R.id.btnDone).performClick();
        // The editor receives all eight remaining paths.
        assertEquals(8, Flow.next(picker, Collage_Main_Grid_ViewActivity.class).Grid_Img_Path.size());
    }

    private static Collage_Img_Select_Activity pickerShowingThreePhotos() throws Exception {
        for (int i = 0; i < 3; i++) {
            // Each photo is filled with its COLOURS entry.
            Flow.givePhoto("photo" + i + ".jpg", 300, 300, COLOURS[i]);
        }
        // Android installs the manifest's providers at start; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(PicassoProvider.class);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.photo_collage).performClick();
        Collage_Img_Select_Activity picker = Flow.next(home, Collage_Img_Select_Activity.class);
        GridView albums = picker.findViewById(R.id.gridViewAlbum);
        // All three photos share one album, so exactly one tile is expected.
        Flow.waitFor("the album listed", () -> albums.getChildCount() == 1);
        albums.getChildAt(0).performClick();
        GridView photos = picker.findViewById(R.id.gridViewListAlbum);
        Flow.waitFor("the photos listed", () -> photos.getChildCount() == 3);
        return picker;
    }

    private static Collage_Main_Grid_ViewActivity editorWithThreePhotos() throws Exception {
        Collage_Img_Select_Activity picker = pickerShowingThreePhotos();
        GridView photos = picker.findViewById(R.id.gridViewListAlbum);
        for (int i = 0; i < 3; i++) {
            photos.getChildAt(i).performClick();
        }
        picker.findViewById(R.id.btnDone).performClick();
        Collage_Main_Grid_ViewActivity editor = Flow.next(picker, Collage_Main_Grid_ViewActivity.class);
        Collage_Grid_View puzzle = editor.findViewById(R.id.puzzle_view);
        // The grid loads the photos after it opens, so the test waits for all three pieces.
        Flow.waitFor("the photos in the grid", () -> puzzle.getPuzzlePieces().size() == 3);
        return editor;
    }

    /**
     * A tap is a down and an up 50 ms later at the same point, with no move between them.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The nearest of the photos' colours, or the pixel itself when it is none of them. */
    private static int colourOf(int pixel) {
        // A pixel matches a colour when each channel lies within 40, which allows for JPEG loss.
        for (int colour : COLOURS) {
            if (Math.abs(Color.red(pixel) - Color.red(colour)) < 40 && Math.abs(Color.green(pixel) - Color.green(colour)) < 40
                    && Math.abs(Color.blue(pixel) - Color.blue(colour)) < 40) {
                return colour;
            }
        }
        // An unmatched pixel is returned as it is, so it cannot pass for one of the three colours.
        return pixel;
    }
}
