/*
 * Takes two pictures with Home's camera and the first filter, keeping the watermark in one save
 * and removing it in the other, then compares the decoded JPEGs. shoot walks Home to
 * CameraAutoBlur to PicturePreviewActivity to SaveActivity, records where the preview placed its
 * watermark view, and returns the file that Utils.final_url names. Both shots share one
 * HomeActivity and one Rect, and the second shot overwrites the rectangle.
 */
package calranix.camera.blurcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import calranix.camera.blurcamera.Activity.HomeActivity;
import calranix.camera.blurcamera.Activity.SaveActivity;
import calranix.camera.blurcamera.App_Auto_Blur_Camera.CameraAutoBlur;
import calranix.camera.blurcamera.App_Auto_Blur_Camera.PicturePreviewActivity;
import calranix.camera.blurcamera.Utils.Utils;

/** The camera: Home's camera takes a filtered picture, the preview saves it with or without the watermark. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    /**
     * The watermarked shot should be lighter than the other only where the watermark lies.
     */
    @Test
    public void aPictureIsSavedWithTheWatermarkOrWithout() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Filled by shoot from the preview's watermark view.
        Rect mark = new Rect();
        Bitmap with = shoot(home, R.id.continuewith, mark);
        Bitmap without = shoot(home, R.id.removewater, mark);

        // the black-and-white filter is in the picture: the yellow disc in the middle comes out grey
        int centre = with.getPixel(with.getWidth() / 2, with.getHeight() / 2);
        // A grey of about 196 (±12) in red, with blue within 12 of red, shows the filter turned
        // the colour into grey.
        assertEquals(196, Color.red(centre), 12);
        assertEquals(Color.red(centre), Color.blue(centre), 12);
        // The two saves agree at the centre, so the choice of dialog button changes only the
        // watermark area.
        assertEquals(Color.red(centre), Color.red(without.getPixel(without.getWidth() / 2, without.getHeight() / 2)), 12);
        // the light watermark lies over the picture in one save only
        int x = mark.centerX(), y = mark.centerY();
        // At the watermark's centre, the kept mark raises red by more than 40.
        assertTrue("watermark", Color.red(with.getPixel(x, y)) - Color.red(without.getPixel(x, y)) > 40);
    }

    /** Home's camera: black and white, take a picture, save it by the dialog's choice; the saved JPEG. */
    private static Bitmap shoot(HomeActivity home, int choice, Rect mark) throws Exception {
        // Each shot starts again from Home's camera icon.
        home.findViewById(R.id.camra_ic).performClick();
        CameraAutoBlur camera = Flow.next(home, CameraAutoBlur.class);
        camera.findViewById(R.id.filter1).performClick();
        camera.findViewById(R.id.capture_photo).performClick();
        // The preview is started only after capture finishes, so the test waits for the started
        // intent.
        Flow.waitFor("the preview opens", () -> shadowOf(camera).peekNextStartedActivity() != null);
        PicturePreviewActivity preview = Flow.next(camera, PicturePreviewActivity.class);
        ImageView image = preview.findViewById(R.id.image);
        Flow.waitFor("the picture shows", () -> image.getDrawable() != null);
        // getHitRect fills mark with the watermark view's bounds in its parent's coordinates.
        preview.findViewById(R.id.watermarks).getHitRect(mark);

        preview.findViewById(R.id.btndone).performClick();
        // The dialog is a static field of the preview screen; choice is the id of the button to
        // press in it.
        PicturePreviewActivity.dialog.findViewById(choice).performClick();
        Flow.next(preview, SaveActivity.class);
        // final_url is a URI string, and its path is the saved file.
        File file = new File(Uri.parse(Utils.final_url).getPath());
        // The file must also be among the saves that Flow lists.
        assertTrue(file + " in Downloads/Blur Camera", Arrays.asList(Flow.saved()).contains(file));
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
