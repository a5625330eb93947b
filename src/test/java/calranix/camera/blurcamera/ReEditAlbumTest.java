/*
 * Tests the album of saved photos and re-editing from the save screen, on files that save() writes
 * into Downloads/Blur Camera and adds to Flow's media store list. The album test opens the grid
 * from Home, opens the older of two saves, deletes it, and checks the files, the media store and
 * the reopened grid. The other two tests hand a saved file to SaveActivity through Utils.b and
 * Utils.final_url, as an editor does, then open OpenImgAct with edit. One changes the hue, saves
 * and renames; the other deletes, then deletes again.
 */
package calranix.camera.blurcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import calranix.camera.blurcamera.Activity.HomeActivity;
import calranix.camera.blurcamera.Activity.SaveActivity;
import calranix.camera.blurcamera.App_My_Allbum.DisplayImage;
import calranix.camera.blurcamera.App_My_Allbum.My_Card_gridActivity;
import calranix.camera.blurcamera.Openimg.OpenImgAct;
import calranix.camera.blurcamera.Utils.Utils;

/** Re-edit a saved photo from the save screen, and the album of saved photos. */
@RunWith(RobolectricTestRunner.class)
public class ReEditAlbumTest {

    @Test
    public void theAlbumListsBothSavesAndDeletingOneLeavesOne() throws Exception {
        // The later modified time puts newer first in a newest-first grid, so the older save is at
        // position 1.
        File older = save("older.jpg", Color.RED, 1_000_000L);
        File newer = save("newer.jpg", Color.BLUE, 2_000_000L);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.my_creation).performClick();
        My_Card_gridActivity album = Flow.next(home, My_Card_gridActivity.class);
        GridView grid = album.findViewById(R.id.gridView1);
        assertEquals(2, grid.getAdapter().getCount());

        // the second tile, newest first: the older save
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        DisplayImage display = Flow.next(album, DisplayImage.class);
        display.findViewById(R.id.delete_icon).performClick();
        // Confirms the delete dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.yess).performClick();

        assertFalse(older.exists());
        assertTrue(newer.exists());
        // The deleted file's media store row goes too.
        assertEquals(Arrays.asList(newer), Flow.mediaStore());
        // After the delete, the display screen returns to the album, which now holds one tile.
        album = Flow.next(display, My_Card_gridActivity.class);
        assertEquals(1, ((GridView) album.findViewById(R.id.gridView1)).getAdapter().getCount());
    }

    @Test
    public void aHueChangeSavesOtherPixelsAndRenameRenamesTheSavedFile() throws Exception {
        File first = save("first.jpg", Color.RED, 1_000_000L);
        // as an editor hands its save to the save screen
        Utils.b = BitmapFactory.decodeFile(first.getPath());
        Utils.final_url = first.getPath();
        SaveActivity saved = Robolectric.buildActivity(SaveActivity.class).setup().get();

        saved.findViewById(R.id.edit).performClick();
        OpenImgAct editor = Flow.next(saved, OpenImgAct.class);
        ((SeekBar) editor.findViewById(R.id.seekBarHue)).setProgress(50);
        editor.findViewById(R.id.save).performClick();

        saved = Flow.next(editor, SaveActivity.class);
        File[] files = Flow.saved();
        assertEquals(2, files.length);
        // Flow lists both the original and the edit; the edit is whichever is not first.
        File edited = files[0].equals(first) ? files[1] : files[0];
        Bitmap pixels = BitmapFactory.decodeFile(edited.getPath());
        int centre = pixels.getPixel(pixels.getWidth() / 2, pixels.getHeight() / 2);
        // the red was turned half-way round the colour wheel
        assertTrue(Integer.toHexString(centre), Color.red(centre) < Color.green(centre));
        // the photo's shape (3 x 4), turned to its corners: no empty sides
        assertEquals(pixels.getHeight() * 3 / 4f, pixels.getWidth(), 2);
        // Corners 1 px in from each edge must be hue-turned like the centre, so no uncoloured band
        // lies along any side.
        int w = pixels.getWidth() - 2, h = pixels.getHeight() - 2;
        for (int corner : new int[]{pixels.getPixel(1, 1), pixels.getPixel(w, 1), pixels.getPixel(1, h), pixels.getPixel(w, h)}) {
            assertTrue(Integer.toHexString(corner), Color.red(corner) < Color.green(corner));
        }

        saved.findViewById(R.id.edit).performClick();
        editor = Flow.next(saved, OpenImgAct.class);
        editor.findViewById(R.id.more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Item 1 of the more menu is run through its listener, as a tap would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ediitext)).setText("holiday");
        ShadowDialog.getLatestDialog().findViewById(R.id.rename).performClick();

        assertFalse(edited.exists());
        // The renamed file stays in the same folder, but with the .jpeg extension.
        assertTrue(new File(edited.getParentFile(), "holiday.jpeg").exists());
    }

    @Test
    public void deleteInTheEditorTakesTheFileAndItsRowOrSaysItIsGone() throws Exception {
        File kept = save("kept.jpg", Color.RED, 1_000_000L);
        File gone = save("gone.jpg", Color.BLUE, 2_000_000L);
        Utils.b = BitmapFactory.decodeFile(gone.getPath());
        // as the background changer hands its save on: a file:// address
        Utils.final_url = "file://" + gone.getPath();
        SaveActivity saved = Robolectric.buildActivity(SaveActivity.class).setup().get();
        saved.findViewById(R.id.edit).performClick();
        OpenImgAct editor = Flow.next(saved, OpenImgAct.class);

        editor.findViewById(R.id.del).performClick();
        // Confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.yess).performClick();
        assertFalse(gone.exists());
        // Only kept's row remains.
        assertEquals(Arrays.asList(kept), Flow.mediaStore());
        // A successful delete opens the album.
        Flow.next(editor, My_Card_gridActivity.class);

        // a file already gone is not deleted again: the editor says so and stays
        editor.findViewById(R.id.del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yess).performClick();
        // Exact text, trailing space included.
        assertEquals("file not Deleted ", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(editor).getNextStartedActivity());
        // The second attempt leaves the other save alone.
        assertTrue(kept.exists());
    }

    /** Writes a JPEG of one colour into Downloads/Blur Camera, as a save does. */
    private static File save(String name, int color, long modified) throws IOException {
        // The folder the album reads saves from.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Blur Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        // 120 × 160 gives the 3 × 4 shape that the hue test checks.
        Bitmap bitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The modified time sets the album's order.
        file.setLastModified(modified);
        // Added so that the album and deletes see the file's row.
        Flow.mediaStore().add(file);
        return file;
    }
}
