package calranix.camera.blurcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Grid;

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
import calranix.camera.blurcamera.App_My_Allbum.My_Card_gridActivity;
import calranix.camera.blurcamera.Utils.Utils;

/** The camera (JOBS.md 9): Home's camera takes a filtered picture, the preview saves it with or without the watermark. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    @Test
    public void aPictureIsSavedWithTheWatermarkOrWithout() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Rect mark = new Rect();
        Bitmap with = shoot(home, R.id.continuewith, mark);
        Bitmap without = shoot(home, R.id.removewater, mark);

        // the black-and-white filter is in the picture: the yellow disc in the middle comes out grey
        int centre = with.getPixel(with.getWidth() / 2, with.getHeight() / 2);
        assertEquals(196, Color.red(centre), 12);
        assertEquals(Color.red(centre), Color.blue(centre), 12);
        assertEquals(Color.red(centre), Color.red(without.getPixel(without.getWidth() / 2, without.getHeight() / 2)), 12);
        // the light watermark lies over the picture in one save only
        int x = mark.centerX(), y = mark.centerY();
        assertTrue("watermark", Color.red(with.getPixel(x, y)) - Color.red(without.getPixel(x, y)) > 40);
    }

    /** Home's camera: black and white, take a picture, save it by the dialog's choice; the saved JPEG. */
    private static Bitmap shoot(HomeActivity home, int choice, Rect mark) throws Exception {
        home.findViewById(R.id.camra_ic).performClick();
        CameraAutoBlur camera = Flow.next(home, CameraAutoBlur.class);
        camera.findViewById(R.id.filter1).performClick();
        camera.findViewById(R.id.capture_photo).performClick();
        Flow.waitFor("the preview opens", () -> shadowOf(camera).peekNextStartedActivity() != null);
        PicturePreviewActivity preview = Flow.next(camera, PicturePreviewActivity.class);
        ImageView image = preview.findViewById(R.id.image);
        Flow.waitFor("the picture shows", () -> image.getDrawable() != null);
        preview.findViewById(R.id.watermarks).getHitRect(mark);

        preview.findViewById(R.id.btndone).performClick();
        PicturePreviewActivity.dialog.findViewById(choice).performClick();
        Flow.next(preview, SaveActivity.class);
        File file = new File(Uri.parse(Utils.final_url).getPath());
        assertTrue(file + " in Downloads/Blur Camera", Arrays.asList(Flow.saved()).contains(file));
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void theControlsCycleAsTheCodeSays() {
        CameraAutoBlur activity = Robolectric.buildActivity(CameraAutoBlur.class).setup().get();
        CameraView camera = activity.findViewById(R.id.camera);
        View flashPanel = activity.findViewById(R.id.lay_flash), gridPanel = activity.findViewById(R.id.lay_grid);

        // the first tap on flip selects the back camera, then they take turns
        View flip = activity.findViewById(R.id.flip_camera);
        flip.performClick();
        assertEquals(Facing.BACK, camera.getFacing());
        flip.performClick();
        assertEquals(Facing.FRONT, camera.getFacing());
        flip.performClick();
        assertEquals(Facing.BACK, camera.getFacing());

        // the flash button opens and closes its panel; the grid button shuts it and opens its own
        View flash = activity.findViewById(R.id.flashing);
        flash.performClick();
        assertEquals(View.VISIBLE, flashPanel.getVisibility());
        activity.findViewById(R.id.flashone).performClick();
        assertEquals(Flash.ON, camera.getFlash());
        activity.findViewById(R.id.flashthree).performClick();
        assertEquals(Flash.AUTO, camera.getFlash());
        activity.findViewById(R.id.flashfour).performClick();
        assertEquals(Flash.TORCH, camera.getFlash());
        activity.findViewById(R.id.flashtwo).performClick();
        assertEquals(Flash.OFF, camera.getFlash());
        flash.performClick();
        assertEquals(View.GONE, flashPanel.getVisibility());
        flash.performClick();
        activity.findViewById(R.id.cam_grid).performClick();
        assertEquals(View.GONE, flashPanel.getVisibility());
        assertEquals(View.VISIBLE, gridPanel.getVisibility());
        activity.findViewById(R.id.fourgrid).performClick();
        assertEquals(Grid.DRAW_4X4, camera.getGrid());
        activity.findViewById(R.id.threegrid).performClick();
        assertEquals(Grid.DRAW_3X3, camera.getGrid());
        activity.findViewById(R.id.phigrid).performClick();
        assertEquals(Grid.OFF, camera.getGrid());
        // a filter tap shuts the panels
        activity.findViewById(R.id.filter5).performClick();
        assertEquals(View.GONE, gridPanel.getVisibility());

        // the album button replaces the camera with the album
        activity.findViewById(R.id.timmer).performClick();
        Flow.next(activity, My_Card_gridActivity.class);
        assertTrue(activity.isFinishing());
    }
}
