/*
 * Runs a portrait-only camera screen built on CameraView. onCreate inflates the layout, ties the
 * camera to the activity lifecycle, wires every button, and then registers a listener that reacts
 * to captured photos. Four boolean fields keep toggle state across taps: facing, the flash panel,
 * the grid panel and the capture icon. The flash and grid option panels are kept mutually
 * exclusive, and the flip, back and filter taps close both. A capture calls takePictureSnapshot,
 * and the later onPictureTaken callback hands the result to PicturePreviewActivity through a
 * static field before starting it.
 */
package calranix.camera.blurcamera.App_Auto_Blur_Camera;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraLogger;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Grid;
import com.otaliastudios.cameraview.filter.Filters;

import calranix.camera.blurcamera.Activity.HomeActivity;
import calranix.camera.blurcamera.App_My_Allbum.My_Card_gridActivity;
import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.Utils.Utils;

public class CameraAutoBlur extends AppCompatActivity {

    /**
     * Every listener below reads this field. It is assigned before any of them is registered, so a
     * tap never sees it null.
     */
    private CameraView camera;
    /**
     * Used only in onPictureTaken, to log the capture delay and the launch of the preview screen.
     */
    private static final CameraLogger LOG = CameraLogger.create("BlurApp");
    private static final boolean USE_FRAME_PROCESSOR = false;
    private static final boolean DECODE_BITMAP = false;
    /**
     * Start of a capture in milliseconds since the epoch, where 0 means no start was recorded.
     * onPictureTaken reads this value to compute the delay and then resets it to 0.
     */
    private long captureTime = 0;

    /**
     * All four toggles start true. For clicks, true means the next flip tap selects BACK. For
     * flashing and griss, true means that panel is closed and the next tap on its button opens it.
     * For focusing, the value picks which capture icon the next capture shows.
     */
    boolean clicks = true;
    boolean flashing = true;
    boolean griss = true;
    boolean focusing = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_auto_blur);
        // Locks the screen to portrait, so turning the device does not switch this activity to
        // landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        camera = findViewById(R.id.camera);
        // CameraView opens and closes the camera along with this activity's lifecycle, so no
        // explicit open or close calls are needed in onResume, onPause or onDestroy.
        camera.setLifecycleOwner(this);

        final ImageView fliping = findViewById(R.id.flip_camera);
        fliping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
                // Flipping closes both option panels first, so neither panel stays open over the
                // other camera.
                LinearLayout lay_grid = (LinearLayout) findViewById(R.id.lay_grid);
                lay_grid.setVisibility(View.GONE);
                LinearLayout lay_flash = (LinearLayout) findViewById(R.id.lay_flash);
                lay_flash.setVisibility(View.GONE);

                // Alternates facing. Because clicks starts true, tap 1 selects BACK, tap 2 FRONT
                // and tap 3 BACK again. The facing before the first tap is not set here, so the
                // first tap may leave the visible camera unchanged.
                if (clicks) {
                    clicks = false;
                    camera.setFacing(Facing.BACK);
                } else {
                    clicks = true;
                    camera.setFacing(Facing.FRONT);

                }
            }
        });

        final ImageView img_flash = (ImageView) findViewById(R.id.flashing);
        img_flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening or closing the flash panel always hides the grid panel, so at most one
                // option row is visible.
                LinearLayout lay_grid = (LinearLayout) findViewById(R.id.lay_grid);
                lay_grid.setVisibility(View.GONE);
                Utils.preventTwoClick(v);
                // This only shows or hides the flash option row and swaps the icon: flash_off
                // while the row is open, flashhh while it is closed. The camera's actual flash
                // mode is changed only by the four option views set up further down.
                if (flashing) {
                    flashing = false;
                    img_flash.setImageResource(R.drawable.flash_off);
                    LinearLayout lay_flash = (LinearLayout) findViewById(R.id.lay_flash);
                    lay_flash.setVisibility(View.VISIBLE);
                } else {
                    flashing = true;
                    img_flash.setImageResource(R.drawable.flashhh);
                    LinearLayout lay_flash = (LinearLayout) findViewById(R.id.lay_flash);
                    lay_flash.setVisibility(View.GONE);

                }

            }
        });


        final ImageView img_grid = (ImageView) findViewById(R.id.cam_grid);
        img_grid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
                // This mirrors the flash button: any grid tap hides the flash panel first.
                LinearLayout lay_flash = (LinearLayout) findViewById(R.id.lay_flash);
                lay_flash.setVisibility(View.GONE);
                // Same open and close toggle as the flash button, with the greed_off icon while
                // the panel is open. The grid overlay itself is chosen only by the three option
                // views below.
                if (griss) {
                    griss = false;
                    img_grid.setImageResource(R.drawable.greed_off);
                    LinearLayout lay_grid = (LinearLayout) findViewById(R.id.lay_grid);
                    lay_grid.setVisibility(View.VISIBLE);
                } else {
                    griss = true;
                    img_grid.setImageResource(R.drawable.greed);
                    LinearLayout lay_grid = (LinearLayout) findViewById(R.id.lay_grid);
                    lay_grid.setVisibility(View.GONE);

                }

            }
        });


        // Each grid option changes the overlay drawn on the preview immediately and leaves the
        // grid panel open, so the user can try another option.
        TextView three_tv = (TextView) findViewById(R.id.threegrid);
        three_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                camera.setGrid(Grid.DRAW_3X3);
            }
        });


        TextView four_tv = (TextView) findViewById(R.id.fourgrid);
        four_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                camera.setGrid(Grid.DRAW_4X4);
            }
        });

        // This option turns the grid overlay off rather than drawing a third pattern.
        TextView phi_tv = (TextView) findViewById(R.id.phigrid);
        phi_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                camera.setGrid(Grid.OFF);
            }
        });

        // Opens My_Card_gridActivity and finishes this activity, so the camera screen is not left
        // on the back stack behind it.
        ImageView timmer = (ImageView) findViewById(R.id.timmer);
        timmer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
                Intent chan = new Intent(CameraAutoBlur.this, My_Card_gridActivity.class);
                startActivity(chan);
                finish();
            }
        });

        final ImageView img_cap = (ImageView) findViewById(R.id.capture_photo);
        img_cap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
                // This toggles its own flag, separate from the griss flag that the grid button
                // uses, so a capture does not change what the next grid tap does.
                if (focusing) {
                    focusing = false;
                    img_cap.setImageResource(R.drawable.focus_up);
                } else {
                    focusing = true;
                    img_cap.setImageResource(R.drawable.focus);
                }
                // Takes the picture from the preview stream rather than as a full sensor capture.
                // The result is delivered later, on the listener registered at the end of
                // onCreate, which then leaves this screen.
                camera.takePictureSnapshot();
            }
        });

        // These four views form the flash option row. After any tap on one of them, exactly that
        // view has the shape_of_tv_press background and the other three have shape_of_tv, which
        // marks the active mode as ON, OFF, AUTO or TORCH.
        final TextView flaash_tv1 = (TextView) findViewById(R.id.flashone);
        final TextView flaash_tv11 = (TextView) findViewById(R.id.flashtwo);
        final TextView flaash_tv12 = (TextView) findViewById(R.id.flashthree);
        final TextView flaash_tv13 = (TextView) findViewById(R.id.flashfour);

        flaash_tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the mode first, then repaints all four backgrounds so that the highlight on
                // the previous choice is cleared.
                camera.setFlash(Flash.ON);

                flaash_tv1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_of_tv_press));
                flaash_tv11.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_of_tv));
                flaash_tv12.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_of_tv));
                flaash_tv13.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_of_tv));

            }
        });
        flaash_tv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the ON option: set the mode, then highlight only this view.
                camera.setFlash(Flash.OFF);

                flaash_tv1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_of_tv));
                flaash_tv11.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_of_tv_press));
                flaash_tv12.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_of_tv));
                flaash_tv13.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_of_tv));
            }
        });

        flaash_tv12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern: AUTO is applied, then only this view is highlighted.
                camera.setFlash(Flash.AUTO);

                flaash_tv1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_of_tv));
                flaash_tv11.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_of_tv));
                flaash_tv12.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_of_tv_press));
                flaash_tv13.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_of_tv));
            }
        });
        flaash_tv13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern: TORCH is applied, then only this view is highlighted.
                camera.setFlash(Flash.TORCH);

                flaash_tv1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_of_tv));
                flaash_tv11.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_of_tv));
                flaash_tv12.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_of_tv));
                flaash_tv13.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_of_tv_press));
            }
        });


        ImageView back_press_home = findViewById(R.id.backs_press);
        back_press_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
                // Both panels are hidden before leaving, in the same way the other navigation taps
                // close them.
                LinearLayout lay_flash = (LinearLayout) findViewById(R.id.lay_flash);
                lay_flash.setVisibility(View.GONE);
                LinearLayout lay_grid = (LinearLayout) findViewById(R.id.lay_grid);
                lay_grid.setVisibility(View.GONE);
                // Starts HomeActivity and finishes this activity instead of relying on the back
                // stack to return there.
                Intent chan = new Intent(CameraAutoBlur.this, HomeActivity.class);
                startActivity(chan);
                finish();
            }
        });


        // Each filter tap builds a new filter object with newInstance, replaces whatever filter
        // the preview had, and then closes both option panels. NONE restores the unfiltered
        // preview.
        LinearLayout no_filter_layout;
        no_filter_layout = (LinearLayout) findViewById(R.id.no_filter);
        no_filter_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.preventTwoClick(v);
                camera.setFilter(Filters.NONE.newInstance());
                LinearLayout lay_flash = (LinearLayout) findViewById(R.id.lay_flash);
                lay_flash.setVisibility(View.GONE);
                LinearLayout lay_grid = (LinearLayout) findViewById(R.id.lay_grid);
                lay_grid.setVisibility(View.GONE);
            }
        });


        LinearLayout gp_filter_layout;
        gp_filter_layout = (LinearLayout) findViewById(R.id.ContrastFilter_filter);
        gp_filter_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
                // Replaces the current preview filter with a fresh CROSS_PROCESS instance.
                camera.setFilter(Filters.CROSS_PROCESS.newInstance());
                LinearLayout lay_flash = (LinearLayout) findViewById(R.id.lay_flash);
                lay_flash.setVisibility(View.GONE);
                LinearLayout lay_grid = (LinearLayout) findViewById(R.id.lay_grid);
                lay_grid.setVisibility(View.GONE);
            }
        });


        LinearLayout gpus_filter_layout;
        gpus_filter_layout = (LinearLayout) findViewById(R.id.Fill_filter);
        gpus_filter_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
                // Replaces the current preview filter with a fresh DOCUMENTARY instance.
                camera.setFilter(Filters.DOCUMENTARY.newInstance());
                LinearLayout lay_flash = (LinearLayout) findViewById(R.id.lay_flash);
                lay_flash.setVisibility(View.GONE);
                LinearLayout lay_grid = (LinearLayout) findViewById(R.id.lay_grid);
                lay_grid.setVisibility(View.GONE);
            }
        });

        LinearLayout gpu_filter_layout;
        gpu_filter_layout = (LinearLayout) findViewById(R.id.Saturation_filter);
        gpu_filter_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
                // Replaces the current preview filter with a fresh BRIGHTNESS instance.
                camera.setFilter(Filters.BRIGHTNESS.newInstance());
                LinearLayout lay_flash = (LinearLayout) findViewById(R.id.lay_flash);
                lay_flash.setVisibility(View.GONE);
                LinearLayout lay_grid = (LinearLayout) findViewById(R.id.lay_grid);
                lay_grid.setVisibility(View.GONE);
            }
        });

        LinearLayout gpuss_filter_layout;
        gpuss_filter_layout = (LinearLayout) findViewById(R.id.filter22);
        gpuss_filter_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
                // Applies FILL_LIGHT, the same filter that the filter3 option applies.
                camera.setFilter(Filters.FILL_LIGHT.newInstance());
                LinearLayout lay_flash = (LinearLayout) findViewById(R.id.lay_flash);
                lay_flash.setVisibility(View.GONE);
                LinearLayout lay_grid = (LinearLayout) findViewById(R.id.lay_grid);
                lay_grid.setVisibility(View.GONE);
            }
        });

        LinearLayout vin_filter_layout;
        vin_filter_layout = (LinearLayout) findViewById(R.id.Vignette_filter);
        vin_filter_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
                // Replaces the current preview filter with a fresh SEPIA instance.
                camera.setFilter(Filters.SEPIA.newInstance());
                LinearLayout lay_flash = (LinearLayout) findViewById(R.id.lay_flash);
                lay_flash.setVisibility(View.GONE);
                LinearLayout lay_grid = (LinearLayout) findViewById(R.id.lay_grid);
                lay_grid.setVisibility(View.GONE);
            }
        });

        LinearLayout filter1_layout;
        filter1_layout = (LinearLayout) findViewById(R.id.filter1);
        filter1_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
                // Replaces the current preview filter with a fresh BLACK_AND_WHITE instance.
                camera.setFilter(Filters.BLACK_AND_WHITE.newInstance());
                LinearLayout lay_flash = (LinearLayout) findViewById(R.id.lay_flash);
                lay_flash.setVisibility(View.GONE);
                LinearLayout lay_grid = (LinearLayout) findViewById(R.id.lay_grid);
                lay_grid.setVisibility(View.GONE);

            }
        });
        LinearLayout filter2_layout;
        filter2_layout = (LinearLayout) findViewById(R.id.filter2);
        filter2_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
                // Replaces the current preview filter with a fresh CONTRAST instance.
                camera.setFilter(Filters.CONTRAST.newInstance());
                LinearLayout lay_flash = (LinearLayout) findViewById(R.id.lay_flash);
                lay_flash.setVisibility(View.GONE);
                LinearLayout lay_grid = (LinearLayout) findViewById(R.id.lay_grid);
                lay_grid.setVisibility(View.GONE);

            }
        });
        LinearLayout filter3_layout;
        filter3_layout = (LinearLayout) findViewById(R.id.filter3);
        filter3_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
                // Applies FILL_LIGHT, the same filter that the filter22 option applies.
                camera.setFilter(Filters.FILL_LIGHT.newInstance());
                LinearLayout lay_flash = (LinearLayout) findViewById(R.id.lay_flash);
                lay_flash.setVisibility(View.GONE);
                LinearLayout lay_grid = (LinearLayout) findViewById(R.id.lay_grid);
                lay_grid.setVisibility(View.GONE);

            }
        });
        LinearLayout filter4_layout;
        filter4_layout = (LinearLayout) findViewById(R.id.filter4);

        filter4_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
                // Replaces the current preview filter with a fresh LOMOISH instance.
                camera.setFilter(Filters.LOMOISH.newInstance());
                LinearLayout lay_flash = (LinearLayout) findViewById(R.id.lay_flash);
                lay_flash.setVisibility(View.GONE);
                LinearLayout lay_grid = (LinearLayout) findViewById(R.id.lay_grid);
                lay_grid.setVisibility(View.GONE);

            }
        });
        LinearLayout filter5_layout;
        filter5_layout = (LinearLayout) findViewById(R.id.filter5);
        filter5_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
                // Replaces the current preview filter with a fresh VIGNETTE instance.
                camera.setFilter(Filters.VIGNETTE.newInstance());
                LinearLayout lay_flash = (LinearLayout) findViewById(R.id.lay_flash);
                lay_flash.setVisibility(View.GONE);
                LinearLayout lay_grid = (LinearLayout) findViewById(R.id.lay_grid);
                lay_grid.setVisibility(View.GONE);

            }
        });
        LinearLayout filter6_layout;
        filter6_layout = (LinearLayout) findViewById(R.id.filter6);
        filter6_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
                // Replaces the current preview filter with a fresh GAMMA instance.
                camera.setFilter(Filters.GAMMA.newInstance());
                LinearLayout lay_flash = (LinearLayout) findViewById(R.id.lay_flash);
                lay_flash.setVisibility(View.GONE);
                LinearLayout lay_grid = (LinearLayout) findViewById(R.id.lay_grid);
                lay_grid.setVisibility(View.GONE);

            }
        });

        // Only onPictureTaken has a body. The shutter and video callbacks are empty, and nothing
        // on this screen starts video recording.
        camera.addCameraListener(new CameraListener() {
            @Override
            public void onPictureShutter() {
            }

            @Override
            public void onVideoTaken(VideoResult result) {
            }

            @Override
            public void onVideoRecordingStart() {
            }

            @Override
            public void onVideoRecordingEnd() {
            }

            @Override
            public void onPictureTaken(PictureResult result) {
                // Wall-clock time when the result arrived. It is used only to compute the delay
                // reported to the preview screen.
                long callbackTime = System.currentTimeMillis();
                // No capture start recorded: assume a nominal 300 ms delay
                if (captureTime == 0) captureTime = callbackTime - 300;
                // captureTime is otherwise only reset to 0, so after the fallback above the delay
                // is callbackTime minus (callbackTime - 300), which equals 300. That value is what
                // gets logged and sent as the extra.
                LOG.w("onPictureTaken called! Launching activity. Delay:" + (callbackTime - captureTime));
                // The picture result is passed through a static field on PicturePreviewActivity,
                // not inside the intent. It must therefore be assigned before startActivity so the
                // new screen can read it.
                PicturePreviewActivity.pictureResult = result;
                Intent intent = new Intent(CameraAutoBlur.this, PicturePreviewActivity.class);
                // The delay travels as a long extra under the key "delay".
                intent.putExtra("delay", callbackTime - captureTime);
                startActivity(intent);
                // Reset to 0 so that the next capture again counts as having no recorded start.
                captureTime = 0;
                LOG.w("onPictureTaken called! Launched activity.");
            }
        });




    }
}
