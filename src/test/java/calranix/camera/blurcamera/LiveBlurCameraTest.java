/*
 * Tests the older live blur camera screen, MainActivity, under Robolectric, with a camera shadow
 * whose parameters list an auto white balance. Before each test, one back camera turned 90 degrees
 * is registered, and the statics CameraView.camera, AppConfig.mainAdData and
 * AppConfig.outputBitmap are cleared, since they would otherwise carry over from the last test.
 * The tests cover the blur bar and the shutter, a save into a folder where all but one name is
 * taken, a picked photo and its size toggle, and the rate prompt. The prompt's timing is driven by
 * moving back the times the screen keeps in its preferences.
 */
package calranix.camera.blurcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import calranix.camera_blur.BitmapCallback;
import calranix.camera_blur.CameraView;

/** The older live blur camera: its controls, its capture, its rate prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LiveBlurCameraTest.AutoWhiteBalanceCamera.class)
public class LiveBlurCameraTest {

    /** The host's camera, with the auto white balance a device lists (Robolectric's lists none). */
    @Implements(Camera.class)
    public static class AutoWhiteBalanceCamera extends ShadowCamera {
        /**
         * Replaces ShadowCamera's parameters. The white balance key is added only when it is
         * absent, so a list that is already set stays as it is.
         */
        @Implementation
        @Override
        protected Camera.Parameters getParameters() {
            Camera.Parameters parameters = super.getParameters();
            if (parameters.get("whitebalance-values") == null) {
                parameters.set("whitebalance-values", "auto");
            }
            return parameters;
        }
    }

    @Before
    public void reset() {
        // A back camera at 90 degrees. The first test expects its saved 60 by 40 frame to come out
        // turned a quarter clockwise, 40 by 60.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        // Statics outlive a test, so each test starts with no camera, ad data or output bitmap
        // left over.
        CameraView.camera = null;
        AppConfig.mainAdData = null;
        AppConfig.outputBitmap = null;
    }

    /**
     * Builds MainActivity with an explicit intent and takes it through create, start and resume.
     * The controller is returned so a test can pause and resume the same screen later.
     */
    private static ActivityController<MainActivity> start() {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
    }

    @Test
    public void theBlurBarSetsTheBlurAndTheShutterSavesTheFrameItIsGiven() throws Exception {
        MainActivity main = start().get();
        assertTrue("the preview runs", ((ShadowCamera) Shadow.extract(CameraView.camera)).isPreviewing());
        // The blur bar's values as the test expects them: 0.125 at start, and 0.2 after the bar is
        // set to 800.
        assertEquals(0.125f, main.cameraView.blurRadius, 1e-6);
        main.seekR.setProgress(800);
        assertEquals(0.2f, main.cameraView.blurRadius, 1e-6);

        main.findViewById(R.id.photo).performClick();
        // the draw call never runs here: hand the view's frame callback a frame, as onDrawFrame does
        Field field = CameraView.class.getDeclaredField("bitmapCallback");
        // The callback field is private, so it is read by reflection. A null value would mean the
        // shutter click did not ask for a frame.
        field.setAccessible(true);
        BitmapCallback callback = (BitmapCallback) field.get(main.cameraView);
        assertNotNull("the shutter asks for the next frame", callback);
        Bitmap frame = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.WHITE);
        // Paints the left half, columns 0 to 29, blue on white, so the turn can be read from the
        // saved picture.
        for (int x = 0; x < 30; x++) {
            for (int y = 0; y < 40; y++) {
                frame.setPixel(x, y, Color.BLUE);
            }
        }
        callback.onBitmap(frame);
        frame.recycle();

        File[] saved = new File(Environment.getExternalStorageDirectory(), "Blur Camera").listFiles();
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // turned a quarter clockwise: the left (blue) half of the frame is now the top
        assertEquals(40, picture.getWidth());
        assertEquals(60, picture.getHeight());
        // After the turn, (20,10) lies in the top, once-blue half and (20,50) in the bottom, white
        // half. The tolerance of 12 allows for JPEG loss.
        assertEquals(255, Color.blue(picture.getPixel(20, 10)), 12);
        assertEquals(0, Color.red(picture.getPixel(20, 10)), 12);
        assertEquals(255, Color.red(picture.getPixel(20, 50)), 12);
    }

    @Test
    public void aSaveKeepsTheEarlierPhotosWhoseNamesItDraws() throws Exception {
        // every name but Image-4242 holds an earlier photo
        File dir = new File(Environment.getExternalStorageDirectory(), "Blur Camera");
        dir.mkdirs();
        // Fills 9,999 of the names Image-0 to Image-9999 with one-byte files, leaving Image-4242
        // as the only free name.
        for (int i = 0; i < 10000; i++) {
            if (i != 4242) {
                Files.write(new File(dir, "Image-" + i + ".jpg").toPath(), new byte[]{1});
            }
        }
        MainActivity main = start().get();
        AppConfig.outputBitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        // The count of 10,000 and the one-byte lengths below show that no earlier file was
        // overwritten. The new JPEG must land on Image-4242, and it is expected to be 40 wide.
        main.saveImage();

        File[] saved = dir.listFiles();
        assertEquals(10000, saved.length);
        for (File photo : saved) {
            if (!photo.getName().equals("Image-4242.jpg")) {
                assertEquals(photo.getName(), 1, photo.length());
            }
        }
        assertEquals(40, BitmapFactory.decodeFile(new File(dir, "Image-4242.jpg").getPath()).getWidth());
    }

    @Test
    public void aPickedLargePictureTogglesItsSizeAndCloseGoesBackToTheCamera() throws Exception {
        // The photo becomes row 1 of Flow's media store, and row 1 is the id appended to the
        // picked URI below.
        Flow.givePhoto("big.jpg", 2000, 1500);
        MainActivity main = start().get();
        main.findViewById(R.id.open).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri photo = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

        // Expected as big, the picked file's name without .jpg.
        assertEquals("big", main.savedImageName);
        // The 2000 by 1500 photo is shown scaled to width 1280 at first, at its full 2000 after
        // one size click, and at height 960 after a second click. That is 1280 by 960 again,
        // keeping the 4:3 ratio.
        assertEquals(1280, main.cameraView.sourceBitmap.getWidth());
        assertEquals(View.GONE, main.findViewById(R.id.photo).getVisibility());
        main.findViewById(R.id.size).performClick();
        assertEquals(2000, main.cameraView.sourceBitmap.getWidth());
        main.findViewById(R.id.size).performClick();
        assertEquals(960, main.cameraView.sourceBitmap.getHeight());

        main.findViewById(R.id.close).performClick();
        assertNull(main.cameraView.sourceBitmap);
        assertEquals(View.VISIBLE, main.findViewById(R.id.photo).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.size).getVisibility());
        assertTrue("the preview runs again", ((ShadowCamera) Shadow.extract(CameraView.camera)).isPreviewing());
    }

    @Test
    public void theRatePromptComesAtTheThirdStartAndNotAfterRating() {
        ActivityController<MainActivity> screen = start();
        // Eleven minutes away counts as a new start and five minutes does not. With the first
        // build as start one, the prompt is expected only at the third counted start.
        restartLater(screen, Duration.ofMinutes(11));
        assertNull("no prompt at the second start", ShadowAlertDialog.getLatestAlertDialog());
        restartLater(screen, Duration.ofMinutes(5));
        assertNull("a return within 10 minutes is no start", ShadowAlertDialog.getLatestAlertDialog());
        restartLater(screen, Duration.ofMinutes(11));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("the prompt at the third start", prompt != null && prompt.isShowing());

        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper, so anything the click posted has run before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + screen.get().getPackageName(), store.getDataString());
        // Thirteen hours later the latest dialog is still the same object, so no new prompt was
        // built after rating.
        restartLater(screen, Duration.ofHours(13));
        assertSame("no prompt once rated", prompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Leaves the screen and comes back later: the host's wall clock can't be moved, so the times stored move back. */
    private static void restartLater(ActivityController<MainActivity> screen, Duration later) {
        // Pausing first means the times are rewritten while the screen is away; resuming then
        // reads them as if the given time had passed.
        screen.pause();
        SharedPreferences pref = screen.get().getPreferences(0);
        // Both stored times, starttime and ratetime, move back by the duration. A missing key is
        // read as 0 and so becomes negative.
        for (String time : new String[]{"starttime", "ratetime"}) {
            pref.edit().putLong(time, pref.getLong(time, 0) - later.toMillis()).apply();
        }
        screen.resume();
    }
}
