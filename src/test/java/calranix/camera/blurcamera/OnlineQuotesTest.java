/*
 * Runs the quote and background category screens and the sticker picker against a local content
 * server, which the app's HTTP requests reach through the http.proxy properties. Before each test,
 * the static AppConfig, AppState and QuoteStickerSource fields are reset and a Nature category of
 * two solid PNGs is written: blue 0.png and green 1.png. Each test waits with Flow.waitFor until
 * the first tab's grid shows every item, judged by each thumbnail's centre pixel. It then clicks
 * one item and follows the screen it opens until the chosen value lands in a static field.
 */
package calranix.camera.blurcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.miribex.insquarelite.activity.QuatesStickerActivity;
import com.miribex.insquarelite.activity.quote.data.QuoteStickerSource;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import calranix.camera.blurcamera.App_Template.BgDataParser;
import calranix.camera.blurcamera.tabadapter.MainQuotesActivity;
import calranix.camera.blurcamera.tabadapter.StickerTabData;
import example.contentserver.ContentServer;

/** Online backgrounds and quote stickers: a category from the content server stand-in, shown and chosen. */
@RunWith(RobolectricTestRunner.class)
public class OnlineQuotesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void online() throws IOException {
        // These mode fields are static and shared across tests, so every test starts from the same
        // values unless it sets its own.
        AppConfig.explosureMode = false;
        AppConfig.backgroundMode = false;
        AppConfig.adMode = "0";
        AppState.stickerBitmap = null;
        // The chained assignment clears all three result fields, so no later assertion can pass on
        // a value left by an earlier test.
        AppConfig.selectedMainValue = AppConfig.selectedTitle = QuoteStickerSource.url = null;
        File dir = folder.newFolder("Nature");
        int[] colours = {Color.BLUE, Color.GREEN};
        for (int i = 0; i < colours.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colours[i]);
            try (OutputStream out = new FileOutputStream(new File(dir, i + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // The returned port, not the 0 passed in, is the one the proxy properties point at.
        int port = ContentServer.start(folder.getRoot(), 0);
        // Plain HTTP requests through the JVM's URL stack honour these properties, so requests to
        // any host reach the local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @After
    public void offline() {
        // The proxy properties are JVM-wide, so clearing them keeps later tests from sending
        // requests to a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        ContentServer.stop();
        // the next test's server may serve other pictures under the same names
        Glide.tearDown();
    }

    @Test
    public void theCategoryShowsItsItemsAndTheChosenOneGoesToThePicker() throws Exception {
        MainQuotesActivity quotes = Robolectric.buildActivity(MainQuotesActivity.class).setup().get();
        SmartTabLayout tabs = quotes.findViewById(R.id.sliding_tabs);
        // shown() stays null until every item the adapter holds is laid out, so this waits for
        // both loading and layout, and the colour order also checks the item order.
        Flow.waitFor("the category's items shown",
                () -> Arrays.asList(Color.BLUE, Color.GREEN).equals(shown(grid(quotes))));
        assertEquals("Nature", ((TextView) tabs.getTabAt(0)).getText().toString());

        grid(quotes).getChildAt(1).performClick();
        SliderAct slider = Flow.next(quotes, SliderAct.class);
        ViewPager2 slides = slider.findViewById(R.id.viewpager);
        Flow.waitFor("the chosen item shown", () -> slides.getCurrentItem() == 1 && page(slides, 1) == Color.GREEN);
        slider.findViewById(R.id.replace).performClick();
        Flow.next(slider, ImagePickerActivity.class);
        assertEquals("Nature/1.png", AppConfig.selectedMainValue);
    }

    @Test
    public void aTrendingPictureIsShownPastTheAdSlotAndItsTitleGoesToThePicker() throws Exception {
        // the explosure lists: category titles, then each category's pictures by title; four, so
        // the slider puts an ad slot before the fourth
        AppConfig.explosureMode = true;
        // Copies 0.png and 1.png to 2.png and 3.png, giving blue, green, blue, green.
        for (int i = 2; i < 4; i++) {
            Files.copy(new File(folder.getRoot(), "Nature/" + (i - 2) + ".png").toPath(), new File(folder.getRoot(), "Nature/" + i + ".png").toPath());
        }
        MainQuotesActivity quotes = Robolectric.buildActivity(MainQuotesActivity.class).setup().get();
        SmartTabLayout tabs = quotes.findViewById(R.id.sliding_tabs);
        Flow.waitFor("the category's pictures shown", () -> Arrays.asList(Color.BLUE, Color.GREEN, Color.BLUE, Color.GREEN)
                .equals(shown(grid(quotes))));
        assertEquals("Nature", ((TextView) tabs.getTabAt(0)).getText().toString());

        grid(quotes).getChildAt(3).performClick();
        NotifiOnlineBG slider = Flow.next(quotes, NotifiOnlineBG.class);
        ViewPager2 slides = slider.findViewById(R.id.viewpager);
        // With one ad slot before the fourth picture, the slider holds five pages and grid index 3
        // becomes page 4 (3 + 1 slot), which must show green.
        Flow.waitFor("the fourth picture shown after the ad slot", () -> slides.getAdapter() != null
                && slides.getAdapter().getItemCount() == 5 && slides.getCurrentItem() == 4 && page(slides, 4) == Color.GREEN);
        slider.findViewById(R.id.replace).performClick();
        Flow.next(slider, ImagePickerActivity.class);
        // In this mode, only the file name is handed on as the title, not the category path.
        assertEquals("3.png", AppConfig.selectedTitle);
    }

    @Test
    public void offlineTheSliderShowsEverySlide() throws Exception {
        // Four slides alternating 0.png and 1.png are set straight into the static list, with no
        // server running.
        List<BgDataParser> items = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            BgDataParser item = new BgDataParser();
            item.setThumb("Nature/" + (i % 2) + ".png");
            items.add(item);
        }
        StickerTabData.slideList = items;
        AppConfig.sliderPosition = 0;
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        SliderAct slider = Robolectric.buildActivity(SliderAct.class).setup().get();
        ViewPager2 slides = slider.findViewById(R.id.viewpager);
        Flow.waitFor("the slides listed", () -> slides.getAdapter() != null);
        // Offline, the count must equal exactly the four slides given, with no extra slot.
        assertEquals(4, slides.getAdapter().getItemCount());
    }

    @Test
    public void theChosenStickerIsReturned() throws Exception {
        QuatesStickerActivity stickers = Robolectric.buildActivity(QuatesStickerActivity.class).setup().get();
        SmartTabLayout tabs = stickers.findViewById(R.id.sliding_tabs);
        Flow.waitFor("the stickers shown",
                () -> Arrays.asList(Color.BLUE, Color.GREEN).equals(shown(grid(stickers))));
        assertEquals("Nature", ((TextView) tabs.getTabAt(0)).getText().toString());

        grid(stickers).getChildAt(1).performClick();
        // The picker finishes by itself once the sticker has loaded, so waiting on isFinishing
        // covers the asynchronous load.
        Flow.waitFor("the sticker returned", stickers::isFinishing);
        assertEquals(-5, shadowOf(stickers).getResultCode());
        // The sticker comes back through static fields: the bitmap in AppState and its URL in
        // QuoteStickerSource.
        assertEquals(Color.GREEN, AppState.stickerBitmap.getPixel(30, 30));
        assertTrue(QuoteStickerSource.url, QuoteStickerSource.url.endsWith("/sticker/Nature/1.png"));
    }

    /** The centre colour of the slider's page (0: not loaded or not laid out). */
    private static int page(ViewPager2 slides, int position) {
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0; findViewByPosition gives
        // null for a page that is not laid out, which reads as 0 below.
        View page = ((RecyclerView) slides.getChildAt(0)).getLayoutManager().findViewByPosition(position);
        return page instanceof ImageView ? centre(((ImageView) page).getDrawable()) : 0;
    }

    /** The grid of the first tab's page. */
    private static RecyclerView grid(FragmentActivity screen) {
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            // Each tab fragment carries its index under "value"; fragments without a view are
            // skipped, and null comes back if the first tab's page is not built yet.
            if (page.getView() != null && page.getArguments().getInt("value") == 0) {
                return page.getView().findViewById(R.id.recyclerview);
            }
        }
        return null;
    }

    /** The centre colours of the grid's items (0: not loaded), or null while it shows fewer than it holds. */
    private static List<Integer> shown(RecyclerView grid) {
        if (grid == null || grid.getAdapter() == null) {
            return null;
        }
        List<Integer> colours = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            colours.add(centre(((ImageView) grid.getChildAt(i).findViewById(R.id.img)).getDrawable()));
        }
        // Comparing the laid-out children with the adapter's count gives null while items are
        // still off screen; for example, 1 child of 2 items yields null.
        return grid.getAdapter().getItemCount() == colours.size() ? colours : null;
    }

    private static int centre(Drawable drawable) {
        // A thumbnail may hold either a BitmapDrawable or a RoundedDrawable; any other drawable,
        // or none, reads as 0.
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap()
                : drawable instanceof RoundedDrawable ? ((RoundedDrawable) drawable).getSourceBitmap() : null;
        // For a 60×60 image, the sampled pixel is (30, 30), well inside any solid colour.
        return bitmap == null ? 0 : bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
