/*
 * Runs the background-template screen against a local content server, reached through the
 * http.proxy properties, whose categories are folders of solid PNGs written by each test. The
 * first test goes from Home through the template tabs, picker, crop, loading and cut-out screens
 * to the background changer, then checks the saved picture's colours. The second starts the
 * changer directly with a red disc placed in Utils.temp and Utils.temp1 and checks that an effect
 * image is drawn over it. Helpers find each tab's grid and compare the centre colours of its
 * thumbnails.
 */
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
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import calranix.camera.blurcamera.Activity.HomeActivity;
import calranix.camera.blurcamera.Activity.LoadingActivity;
import calranix.camera.blurcamera.Activity.SaveActivity;
import calranix.camera.blurcamera.App_Bg_Changer.Auto_Bg_Remover_Activity;
import calranix.camera.blurcamera.App_Bg_Changer.Set_Background_Activity;
import calranix.camera.blurcamera.App_Crop.CropActivity;
import calranix.camera.blurcamera.App_Image_Picker.Image_Picker_Activity;
import calranix.camera.blurcamera.App_Template.TemplateActivity;
import calranix.camera.blurcamera.Utils.Utils;
import example.contentserver.ContentServer;

/** Background templates: categories from the content server stand-in as tabs, a chosen one as the background. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTemplatesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void offline() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        ContentServer.stop();
        // the next test's server may serve other pictures under the same names
        Glide.tearDown();
    }

    @Test
    public void eachTabShowsItsCategoryAndTheChosenTemplateBecomesTheBackground() throws Exception {
        // Categories of different sizes, 2 and 3, make a tab showing the wrong category fail on
        // the count as well as on the colours.
        category("Nature", Color.BLUE, Color.GREEN);
        category("Sky", Color.YELLOW, Color.CYAN, Color.MAGENTA);
        online();
        Flow.givePhoto("disc.jpg", 240, 240);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.chaing_bg).performClick();
        TemplateActivity templates = Flow.next(home, TemplateActivity.class);
        ViewPager pager = templates.findViewById(R.id.pager);
        SmartTabLayout tabs = templates.findViewById(R.id.sliding_tabs);

        List<Integer> nature = Arrays.asList(Color.BLUE, Color.GREEN);
        List<Integer> sky = Arrays.asList(Color.YELLOW, Color.CYAN, Color.MAGENTA);
        // Both tabs are checked together, because an answer for one category landing on the other
        // tab's grid would break one of the two lists.
        Flow.waitFor("each tab shows its category's images",
                () -> nature.equals(shown(templates, 0)) && sky.equals(shown(templates, 1)));
        assertEquals("Nature", ((TextView) tabs.getTabAt(0)).getText().toString());
        assertEquals("Sky", ((TextView) tabs.getTabAt(1)).getText().toString());
        tabs.getTabAt(1).performClick();
        // The Sky grid is checked again because the switch may recreate its page.
        Flow.waitFor("the second tab chosen, its pages rebuilt",
                () -> pager.getCurrentItem() == 1 && sky.equals(shown(templates, 1)));

        // Item 1 of the Sky tab is the cyan template that must end up as the background.
        grid(templates, 1).getChildAt(1).findViewById(R.id.rootview).performClick();
        Image_Picker_Activity picker = Flow.next(templates, Image_Picker_Activity.class);
        // Each screen from here on loads asynchronously, so every click first waits for its target
        // views or for a queued activity.
        Flow.waitFor("albums listed", () -> picker.folderGridView.getChildCount() > 0);
        picker.folderGridView.getChildAt(0).findViewById(R.id.linear).performClick();
        Flow.waitFor("photos listed", () -> picker.image_recyclerView.getChildCount() > 0);
        picker.image_recyclerView.getChildAt(0).findViewById(R.id.thumbnail_image).performClick();
        // peekNextStartedActivity looks without consuming, so Flow.next can still take the crop
        // intent.
        Flow.waitFor("crop opened", () -> shadowOf(picker).peekNextStartedActivity() != null);
        CropActivity crop = Flow.next(picker, CropActivity.class);
        crop.findViewById(R.id.save).performClick();
        LoadingActivity loading = Flow.next(crop, LoadingActivity.class);
        Flow.waitFor("subject cut out", () -> shadowOf(loading).peekNextStartedActivity() != null);
        Auto_Bg_Remover_Activity cutout = Flow.next(loading, Auto_Bg_Remover_Activity.class);
        cutout.findViewById(R.id.tv_next).performClick();
        Set_Background_Activity changer = Flow.next(cutout, Set_Background_Activity.class);

        ImageView background = changer.findViewById(R.id.imageview);
        // Cyan, the colour of Sky/1.png, at the centre of the background view shows that the
        // chosen template was passed through.
        Flow.waitFor("the template as the background", () -> centre(background.getDrawable()) == Color.CYAN);
        changer.findViewById(R.id.btndone).performClick();
        Flow.waitFor("saved", () -> shadowOf(changer).peekNextStartedActivity() != null);
        Flow.next(changer, SaveActivity.class);
        File[] saved = Flow.saved();
        assertEquals(1, saved.length);
        Bitmap out = BitmapFactory.decodeFile(saved[0].getPath());
        // The corner lies outside the subject and must be close to cyan: red under 40, green and
        // blue over 215.
        int corner = out.getPixel(2, 2);
        assertTrue(Integer.toHexString(corner), Color.red(corner) < 40 && Color.green(corner) > 215 && Color.blue(corner) > 215);
        // The middle must be strongly red with little green, so the subject, not the cyan
        // template, is on top there.
        int middle = out.getPixel(out.getWidth() / 2, out.getHeight() / 2);
        assertTrue(Integer.toHexString(middle), Color.red(middle) > 200 && Color.green(middle) < 60);
        // the template screen behind still shows each tab's own category: no late answer changed them
        assertEquals(nature, shown(templates, 0));
        assertEquals(sky, shown(templates, 1));
    }

    @Test
    public void aTemplateWithAnEffectLaysTheEffectOverThePhoto() throws Exception {
        // a "3d" template: a blue ground, and an effect of the same name, a yellow band, to go over the subject
        category("Rain", Color.BLUE);
        Bitmap band = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        // A new ARGB_8888 bitmap starts transparent, so only rows 15 to 45 of 60, the middle half,
        // are yellow.
        new Canvas(band).drawRect(0, 15, 60, 45, new Paint() {{ setColor(Color.YELLOW); }});
        // The effect folder lies inside its category, and index 0 pairs it with template 0.png.
        png(new File(folder.newFolder("Rain", "effect"), "0.png"), band);
        online();
        TemplateActivity templates = Robolectric.buildActivity(TemplateActivity.class).setup().get();
        Flow.waitFor("the template shown", () -> Arrays.asList(Color.BLUE).equals(shown(templates, 0)));
        grid(templates, 0).getChildAt(0).findViewById(R.id.rootview).performClick();
        // Only the start of the picker is checked; the screens after it are replaced by the disc
        // placed below.
        Flow.next(templates, Image_Picker_Activity.class);

        // the subject as the cut-out screen hands it on: a red disc
        Bitmap disc = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        new Canvas(disc).drawCircle(60, 60, 60, new Paint() {{ setColor(Color.RED); }});
        // Both static slots get the same bitmap, so the changer starts from this disc whichever
        // slot it reads.
        Utils.temp = Utils.temp1 = disc;
        Set_Background_Activity changer = Robolectric.buildActivity(Set_Background_Activity.class).setup().get();
        ImageView ground = changer.findViewById(R.id.imageview), effectLayer = changer.findViewById(R.id.bottom);
        // A visible effect layer with yellow at its centre, inside the band, shows that the effect
        // was loaded as well as the ground.
        Flow.waitFor("the ground and the effect loaded", () -> centre(ground.getDrawable()) == Color.BLUE
                && effectLayer.getVisibility() == View.VISIBLE && centre(effectLayer.getDrawable()) == Color.YELLOW);
        changer.findViewById(R.id.btndone).performClick();
        Flow.waitFor("saved", () -> shadowOf(changer).peekNextStartedActivity() != null);
        Bitmap out = BitmapFactory.decodeFile(Flow.saved()[0].getPath());
        // Points are taken as fractions of the saved size, so they hold whatever size the picture
        // is saved at.
        int w = out.getWidth(), h = out.getHeight();
        int corner = out.getPixel(2, 2);
        // The corner is clear of the disc, so the blue ground must show there.
        assertTrue(Integer.toHexString(corner), Color.blue(corner) > 215 && Color.red(corner) < 40);
        // the band lies over the subject's middle; above it the subject shows
        int middle = out.getPixel(w / 2, h / 2), above = out.getPixel(w / 2, h / 6);
        // Scaled to the output, the band's rows 15 to 45 of 60 become h/4 to 3h/4; h/6 lies above
        // them but still inside the disc, whose top touches the edge, so red shows there.
        assertTrue(Integer.toHexString(middle), Color.red(middle) > 215 && Color.green(middle) > 215 && Color.blue(middle) < 40);
        assertTrue(Integer.toHexString(above), Color.red(above) > 215 && Color.green(above) < 40);
    }

    /** A category of the server's: solid images 0.png, 1.png … in the given colours. */
    private void category(String name, int... colours) throws IOException {
        // newFolder throws if the folder already exists, so each category name can be used only
        // once per test.
        File dir = folder.newFolder(name);
        for (int i = 0; i < colours.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colours[i]);
            png(new File(dir, i + ".png"), bitmap);
        }
    }

    /** Serves the categories through the HTTP proxy setting. */
    private void online() throws IOException {
        // The returned port is the one the proxy properties are set to, so any later plain HTTP
        // request from the app goes there whatever its host.
        int port = ContentServer.start(folder.getRoot(), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** The grid of the tab's page. */
    private static RecyclerView grid(TemplateActivity templates, int tab) {
        for (Fragment page : templates.getSupportFragmentManager().getFragments()) {
            // The "value" argument matches the tab index; a fragment with no view yet is skipped,
            // and null comes back while that tab's page is not built.
            if (page.getView() != null && page.getArguments().getInt("value") == tab) {
                return page.getView().findViewById(R.id.recyclerview);
            }
        }
        return null;
    }

    /** The centre colours of the tab's thumbnails (0: not loaded), or null while it shows fewer than it holds. */
    private static List<Integer> shown(TemplateActivity templates, int tab) {
        RecyclerView grid = grid(templates, tab);
        if (grid == null || grid.getAdapter() == null) {
            return null;
        }
        List<Integer> colours = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            colours.add(centre(((ImageView) grid.getChildAt(i).findViewById(R.id.img)).getDrawable()));
        }
        // For example, the Sky grid with 2 of its 3 thumbnails laid out yields null, not a shorter
        // list.
        return grid.getAdapter().getItemCount() == colours.size() ? colours : null;
    }

    private static int centre(Drawable drawable) {
        // Only a BitmapDrawable is read here; any other drawable, or null, counts as not loaded
        // (0).
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        return bitmap == null ? 0 : bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static void png(File file, Bitmap bitmap) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so the solid colours survive exactly
            // for the centre checks.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
