package calranix.camera.blurcamera.App_Auto_Blur;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import calranix.camera.blurcamera.Activity.SaveActivity;
import calranix.camera.blurcamera.Ads.Inter_Ads;
import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.Utils.Utils;

/**
 * Shows the sharp subject LoadingActivity cut out over a blurred background. The user picks the
 * background (the photo, its grey copy or its mosaic copy) and how strongly it is blurred, then
 * saves the result as a JPEG and goes on to SaveActivity.
 */
public class Blur_Background_Activity extends AppCompatActivity {
    /**
     * LoadingActivity blurs with this radius, so Utils.blurbit is what this screen shows at start.
     */
    private static final int DEFAULT_BLUR = 15;

    ImageView img_main;
    SeekBar seek_blur;
    TextView tv_blur_value;
    TextView tv_blur, tv_grey, tv_mosaic, tv_reset;
    /** The background before blurring; the subject is drawn back over it after each blur. */
    Bitmap variant;
    /** What is shown and what gets saved. */
    Bitmap result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blur_background);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        img_main = findViewById(R.id.img_main);
        seek_blur = findViewById(R.id.seek_blur);
        tv_blur_value = findViewById(R.id.tv_blur_value);
        tv_blur = findViewById(R.id.tv_blur);
        tv_grey = findViewById(R.id.tv_grey);
        tv_mosaic = findViewById(R.id.tv_mosaic);
        tv_reset = findViewById(R.id.tv_reset);

        variant = Utils.original;
        result = Utils.blurbit;
        img_main.setImageBitmap(result);
        selectVariant(tv_blur);

        seek_blur.setMax(25);
        seek_blur.setProgress(DEFAULT_BLUR);
        tv_blur_value.setText(String.valueOf(DEFAULT_BLUR));
        seek_blur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tv_blur_value.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Blurring the whole image is slow, so it runs once the finger lifts.
                applyBlur(seekBar.getProgress());
            }
        });

        tv_blur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                variant = Utils.original;
                selectVariant(tv_blur);
                applyBlur(seek_blur.getProgress());
            }
        });
        tv_grey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                variant = Utils.greybitmapmain;
                selectVariant(tv_grey);
                applyBlur(seek_blur.getProgress());
            }
        });
        tv_mosaic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                variant = Utils.mosaicbmmain;
                selectVariant(tv_mosaic);
                applyBlur(seek_blur.getProgress());
            }
        });
        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back to what LoadingActivity made: the photo blurred at the default radius.
                variant = Utils.original;
                selectVariant(tv_blur);
                seek_blur.setProgress(DEFAULT_BLUR);
                result = Utils.resetbm;
                img_main.setImageBitmap(result);
            }
        });

        ((LinearLayout) findViewById(R.id.backpress)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.preventTwoClick(view);
                onBackPressed();
            }
        });
        ((LinearLayout) findViewById(R.id.btndone)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.preventTwoClick(view);
                saveBitmapAsImage(result);
            }
        });
    }

    private void selectVariant(TextView selected) {
        tv_blur.setSelected(selected == tv_blur);
        tv_grey.setSelected(selected == tv_grey);
        tv_mosaic.setSelected(selected == tv_mosaic);
    }

    /**
     * Blurs the chosen background by the given radius (0 leaves it sharp) and draws the sharp
     * subject over it at (0, 0); both come from the same cropped image, so they line up.
     */
    private void applyBlur(int radius) {
        if (variant == null || Utils.foreground == null) {
            return;
        }
        Bitmap background;
        if (radius > 0) {
            background = blur(getApplicationContext(), variant, radius);
        } else {
            background = variant.copy(Bitmap.Config.ARGB_8888, true);
        }
        new Canvas(background).drawBitmap(Utils.foreground, 0, 0, null);
        result = background;
        img_main.setImageBitmap(result);
    }

    /**
     * Returns a blurred mutable copy; ScriptIntrinsicBlur takes radii above 0 up to 25.
     */
    public Bitmap blur(Context context, Bitmap source, int radius) {
        Bitmap srcBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap dstBitmap = Bitmap.createBitmap(srcBitmap);
        RenderScript renderScript = RenderScript.create(context);
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        Allocation allocationIn = Allocation.createFromBitmap(renderScript, srcBitmap);
        Allocation allocationOut = Allocation.createFromBitmap(renderScript, dstBitmap);
        scriptIntrinsicBlur.setRadius(radius);
        scriptIntrinsicBlur.setInput(allocationIn);
        scriptIntrinsicBlur.forEach(allocationOut);
        allocationOut.copyTo(dstBitmap);
        renderScript.destroy();
        return dstBitmap;
    }

    /**
     * Writes the bitmap at JPEG quality 100 to "Blur Camera" under the public Downloads folder,
     * records it for SaveActivity and opens that screen.
     */
    public void saveBitmapAsImage(Bitmap finalBitmap) {
        try {
            File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File myDir = new File(root.getAbsolutePath() + "/Blur Camera");
            myDir.mkdirs();
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String fname = timeStamp + ".jpeg";
            File file = new File(myDir, fname);
            String cur_image_path = "file://" + root.getAbsolutePath() + "/Blur Camera/" + fname;
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);

            Utils.final_url = cur_image_path;
            Utils.b = finalBitmap;
            Log.d("cache uri=", cur_image_path);

            Inter_Ads.loadgFull(this, new Inter_Ads.MyListener() {
                @Override
                public void callback() {
                    Intent intent = new Intent(getApplicationContext(), SaveActivity.class);
                    startActivity(intent);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not save the image", Toast.LENGTH_SHORT).show();
        }
    }
}
