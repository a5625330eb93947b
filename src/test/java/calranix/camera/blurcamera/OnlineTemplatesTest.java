package calranix.camera.blurcamera;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import calranix.camera.blurcamera.Activity.HomeActivity;
import calranix.camera.blurcamera.App_Template.TemplateActivity;
import example.contentserver.ContentServer;

/** The background templates, read from the content server stand-in through the HTTP proxy setting. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTemplatesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void offline() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        ContentServer.stop();
    }

    @Test
    public void theTemplateScreenShowsTheServersImages() throws Exception {
        File category = folder.newFolder("Nature");
        image(new File(category, "a.png"), Color.BLUE);
        image(new File(category, "b.png"), Color.GREEN);
        int port = ContentServer.start(folder.getRoot(), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.chaing_bg).performClick();
        TemplateActivity templates = Flow.next(home, TemplateActivity.class);

        int[] colours = new int[2];
        Flow.waitFor("the category's two images shown", () -> {
            RecyclerView grid = templates.findViewById(R.id.recyclerview);
            if (grid == null || grid.getChildCount() != 2) {
                return false;
            }
            for (int i = 0; i < 2; i++) {
                Drawable thumb = ((ImageView) grid.getChildAt(i).findViewById(R.id.img)).getDrawable();
                Bitmap bitmap = thumb instanceof BitmapDrawable ? ((BitmapDrawable) thumb).getBitmap() : null;
                colours[i] = bitmap == null ? 0 : bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            }
            return colours[0] == Color.BLUE && colours[1] == Color.GREEN;
        });
        assertEquals(2, ((RecyclerView) templates.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    private static void image(File file, int colour) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
