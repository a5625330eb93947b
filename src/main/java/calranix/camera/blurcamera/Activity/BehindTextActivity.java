/*
 * Runs an editor that places a caption TextView between a back image (Utils.bits) and a front
 * image (Utils.foreground), then saves the composed frame as a JPEG. onCreate wires four option
 * panels that are shown one at a time, plus seek bars, a color bar, a font list and shadow buttons
 * that change the caption directly. The shadow settings are kept in the fields shadowDx, shadowDy
 * and shadowColor and applied together by updateShadow. Tapping Done captures img_frame2 with
 * captureView and passes the bitmap to saveBitmapAsImage, which writes the file, reads it back
 * with uriToBitmap, and starts SaveActivity from the Inter_Ads callback.
 */
package calranix.camera.blurcamera.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.divyanshu.colorseekbar.ColorSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import calranix.camera.blurcamera.Ads.Inter_Ads;
import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.TextBehindImage.FontAdapter;
import calranix.camera.blurcamera.TextBehindImage.FontUtils;
import calranix.camera.blurcamera.Utils.Utils;

/**
 * Every control's listener is attached once in onCreate, and the caption's look is kept only in
 * the tv_bottom view itself, apart from the three shadow fields.
 */
public class BehindTextActivity extends AppCompatActivity {
    ImageView btn_shadow;
    ImageView btt_edit;
    ImageView btt_font_family;
    ImageView btt_position;
    Button btnx;
    Button btny;
    Button btn_removel;
    FrameLayout frm_main;
    ImageView img_back;
    ImageView img_front;
    TextView tv_bottom;
    LinearLayout lin1;
    LinearLayout lin2;
    LinearLayout lin3;
    LinearLayout lin4;
    EditText edt_chaing;
    ColorSeekBar color_seek_bar;
    SeekBar seek_x;
    SeekBar seek_y;
    SeekBar seek_text_opacity;
    SeekBar seek_text_rotate;
    SeekBar seek_text_size;
    private RecyclerView recyclerView;
    ImageView buttonCenter, buttonLeft, buttonRight, buttonTop, buttonBottom;
    ImageView no_shadows;
    /**
     * Shadow offsets in pixels, set to -5, 0 or 5 by the five direction buttons and read only by
     * updateShadow.
     */
    private float shadowDx = 0, shadowDy = 0;
    /**
     * Starts as opaque black; the opacity bar replaces it with black whose alpha equals the bar's
     * progress.
     */
    private int shadowColor = Color.BLACK;
    /**
     * Written from the opacity bar's progress just before it is read, so its starting value never
     * reaches shadowColor.
     */
    private float shadowOpacity = 355;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_behind_text);
        this.btn_shadow = (ImageView) findViewById(R.id.text_shadow);
        this.lin1 = (LinearLayout) findViewById(R.id.edit_layout);
        this.lin2 = (LinearLayout) findViewById(R.id.main_lin_font_family);
        this.lin3 = (LinearLayout) findViewById(R.id.main_postion);
        this.lin4 = (LinearLayout) findViewById(R.id.lin_shadow);
        this.btt_edit = (ImageView) findViewById(R.id.btn_edit);
        this.btt_font_family = (ImageView) findViewById(R.id.btn_font_family);
        this.btt_position = (ImageView) findViewById(R.id.btn_position);
        this.buttonCenter = findViewById(R.id.buttonCenter);
        this.buttonLeft = findViewById(R.id.buttonLeft);
        this.buttonRight = findViewById(R.id.buttonRight);
        this.buttonTop = findViewById(R.id.buttonTop);
        this.buttonBottom = findViewById(R.id.buttonBottom);
        this.no_shadows = findViewById(R.id.no_shadow);
        // The dark-mode flag comes from the "theme_pref" preferences. SRC_IN keeps each icon's
        // alpha but replaces its colour with black.
        SharedPreferences sharedPreferences = getSharedPreferences("theme_pref", Context.MODE_PRIVATE);
        boolean darkMode = sharedPreferences.getBoolean("isDarkMode", false);

        if (darkMode) {
            this.btt_edit.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            this.btt_font_family.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            this.btt_position.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            this.btn_shadow.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            this.buttonCenter.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            this.buttonLeft.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            this.buttonRight.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            this.buttonTop.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            this.buttonBottom.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            this.no_shadows.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
        }

        // After a click on any of the four tool buttons, exactly one of lin1 to lin4 is visible.
        // Tapping img_frame hides all four.
        this.btt_edit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BehindTextActivity.this.lin1.setVisibility(View.VISIBLE);
                BehindTextActivity.this.lin2.setVisibility(View.GONE);
                BehindTextActivity.this.lin3.setVisibility(View.GONE);
                BehindTextActivity.this.lin4.setVisibility(View.GONE);
            }
        });
        this.btt_font_family.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BehindTextActivity.this.lin2.setVisibility(View.VISIBLE);
                BehindTextActivity.this.lin1.setVisibility(View.GONE);
                BehindTextActivity.this.lin3.setVisibility(View.GONE);
                BehindTextActivity.this.lin4.setVisibility(View.GONE);
            }
        });
        this.btt_position.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BehindTextActivity.this.lin3.setVisibility(View.VISIBLE);
                BehindTextActivity.this.lin1.setVisibility(View.GONE);
                BehindTextActivity.this.lin2.setVisibility(View.GONE);
                BehindTextActivity.this.lin4.setVisibility(View.GONE);
            }
        });
        this.btn_shadow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BehindTextActivity.this.lin3.setVisibility(View.GONE);
                BehindTextActivity.this.lin1.setVisibility(View.GONE);
                BehindTextActivity.this.lin2.setVisibility(View.GONE);
                BehindTextActivity.this.lin4.setVisibility(View.VISIBLE);
            }
        });
        ((LinearLayout) findViewById(R.id.img_frame)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BehindTextActivity.this.lin3.setVisibility(View.GONE);
                BehindTextActivity.this.lin1.setVisibility(View.GONE);
                BehindTextActivity.this.lin2.setVisibility(View.GONE);
                BehindTextActivity.this.lin4.setVisibility(View.GONE);
            }
        });
        this.seek_x = (SeekBar) findViewById(R.id.btn_x);
        this.seek_y = (SeekBar) findViewById(R.id.btn_y);
        this.img_back = (ImageView) findViewById(R.id.back_Image);
        this.img_front = (ImageView) findViewById(R.id.front_Image);
        TextView textView = (TextView) findViewById(R.id.bottom_text);
        this.tv_bottom = textView;
        textView.setGravity(Gravity.CENTER);
        // Glide loads both shared images asynchronously, so they may appear after onCreate
        // returns.
        Glide.with(this).load(Utils.bits).into(this.img_back);
        Glide.with(this).load(Utils.foreground).into(this.img_front);
        EditText editText = (EditText) findViewById(R.id.chaing_text);
        this.edt_chaing = editText;
        // The edit box is seeded with the caption's current text. Every keystroke then copies the
        // whole text back to the caption.
        editText.setText(this.tv_bottom.getText());
        this.edt_chaing.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                BehindTextActivity.this.tv_bottom.setText(charSequence.toString());
            }
        });
        ColorSeekBar colorSeekBar = (ColorSeekBar) findViewById(R.id.color_seek_bar);
        this.color_seek_bar = colorSeekBar;
        // The color bar sets the caption colour directly. The colour is not stored, so only the
        // view holds it.
        colorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            public void onColorChangeListener(int i) {
                BehindTextActivity.this.tv_bottom.setTextColor(i);
            }
        });
        // Progress 0..1000 maps to a translation of -500..+500 px. For example, 750 moves the
        // caption 250 px right. The progress is set before the listener is attached, so no
        // callback fires and the caption stays at offset 0, which matches the midpoint.
        this.seek_x.setMax(1000);
        this.seek_x.setProgress(500);
        this.seek_x.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                BehindTextActivity.this.tv_bottom.setTranslationX((float) (i - 500));
                // Logs the position as a percentage. For example, progress 250 of 1000 logs 25.0%.
                Log.d("SeekBarProgress", "Progress Percentage: " + (((float) i / (float) seekBar.getMax()) * 100.0f) + "%");
            }
        });
        // Same mapping as X: progress minus 500 gives the vertical offset, and larger values move
        // the caption down.
        this.seek_y.setMax(1000);
        this.seek_y.setProgress(500);
        this.seek_y.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                BehindTextActivity.this.tv_bottom.setTranslationY((float) (i - 500));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.d("checkseekbar", "seekbar: " + seekBar);
            }
        });
        SeekBar seekBar = (SeekBar) findViewById(R.id.text_opacity);
        this.seek_text_opacity = seekBar;
        // Progress 0..100 is divided by 100 to get the view alpha. For example, 40 gives 0.4.
        seekBar.setMax(100);
        this.seek_text_opacity.setProgress(100);
        this.seek_text_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                BehindTextActivity.this.tv_bottom.setAlpha(((float) i) / 100.0f);
            }
        });
        SeekBar seekBar2 = (SeekBar) findViewById(R.id.text_rotate);
        this.seek_text_rotate = seekBar2;
        // Rotation is progress minus 180, giving -180..180 degrees. The starting progress of 180
        // therefore means no rotation.
        seekBar2.setMax(360);
        this.seek_text_rotate.setProgress(180);
        this.seek_text_rotate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                BehindTextActivity.this.tv_bottom.setRotation((float) (i - 180));
            }
        });
        SeekBar seekBar3 = (SeekBar) findViewById(R.id.text_size);
        this.seek_text_size = seekBar3;
        // Size is progress plus 10, passed as sp by setTextSize(float), so the range is 10..160.
        // No progress is set here, so the caption keeps its layout size until the bar moves.
        seekBar3.setMax(150);
        this.seek_text_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                BehindTextActivity.this.tv_bottom.setTextSize((float) (i + 10));
            }
        });
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Font names are listed from the assets "fonts" folder. When one is picked, the callback
        // builds the Typeface from "fonts/" plus that name, so the names must be file names inside
        // that folder.
        List<String> fontsFromAssets = FontUtils.getFontsFromAssets(this, "fonts");
        FontAdapter fontAdapter = new FontAdapter(this, fontsFromAssets, str -> {
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + str);
            tv_bottom.setTypeface(typeface);
            tv_bottom.setGravity(Gravity.CENTER_HORIZONTAL);
        });
        // An orientation of 0 is LinearLayoutManager.HORIZONTAL, which gives a sideways-scrolling
        // font strip.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, 0, false);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setAdapter(fontAdapter);
        SeekBar seekBar4 = findViewById(R.id.seekBarOpacity);
        // Sets a zero-radius shadow without touching shadowDx, shadowDy or shadowColor. The next
        // direction or opacity change brings the shadow back with those saved values.
        no_shadows.setOnClickListener(view -> {
            tv_bottom.setShadowLayer(0, 0, 0, 0);
        });
        // Each direction button resets both offsets before setting one of them, so the shadow
        // falls straight in one direction and never diagonally.
        buttonCenter.setOnClickListener(view -> {
            shadowDx = 0;
            shadowDy = 0;
            updateShadow();
        });

        buttonLeft.setOnClickListener(view -> {
            shadowDx = -5;
            shadowDy = 0;
            updateShadow();
        });

        buttonRight.setOnClickListener(view -> {
            shadowDx = 5;
            shadowDy = 0;
            updateShadow();
        });

        buttonTop.setOnClickListener(view -> {
            shadowDx = 0;
            shadowDy = -5;
            updateShadow();
        });

        buttonBottom.setOnClickListener(view -> {
            shadowDx = 0;
            shadowDy = 5;
            updateShadow();
        });
        // The range 0..255 matches Color.argb's alpha. For example, 128 gives half-transparent
        // black. The RGB channels stay 0, so this bar also resets any other shadow colour to
        // black.
        seekBar4.setMax(255);
        seekBar4.setProgress(255);
        seekBar4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                shadowOpacity = progress;
                shadowColor = Color.argb((int) shadowOpacity, 0, 0, 0);
                updateShadow();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        ((LinearLayout) findViewById(R.id.backpress)).setOnClickListener(new View.OnClickListener() {
            // The back row routes through onBackPressed, so it behaves like the system back
            // action.
            public void onClick(View view) {
                BehindTextActivity.this.onBackPressed();
            }
        });
        ((LinearLayout) findViewById(R.id.btndone)).setOnClickListener(new View.OnClickListener() {
            // Hides every panel and clears img_frame2's background before capturing it, so the
            // frame's own colour is not drawn into the bitmap.
            public void onClick(View view) {
                BehindTextActivity.this.lin3.setVisibility(View.GONE);
                BehindTextActivity.this.lin1.setVisibility(View.GONE);
                BehindTextActivity.this.lin2.setVisibility(View.GONE);
                BehindTextActivity.this.lin4.setVisibility(View.GONE);
                FrameLayout frameLayout = (FrameLayout) BehindTextActivity.this.findViewById(R.id.img_frame2);
                frameLayout.setBackgroundColor(BehindTextActivity.this.getResources().getColor(R.color.transparent));
                saveBitmapAsImage(captureView(frameLayout));

            }
        });
    }

    /**
     * Uses a fixed blur radius of 10. It must be called after any change to the offsets or colour,
     * because setShadowLayer is the only place they reach the view.
     */
    private void updateShadow() {
        tv_bottom.setShadowLayer(10, shadowDx, shadowDy, shadowColor);
    }

    /**
     * Allocates an ARGB_8888 bitmap at the view's current size and draws the view into it. The
     * view must already be laid out, because Bitmap.createBitmap throws IllegalArgumentException
     * when the width or height is 0.
     */
    public Bitmap captureView(View view) {
        view.setDrawingCacheEnabled(true);
        Bitmap dest = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(dest));
        view.setDrawingCacheEnabled(false);
        return dest;
    }

    public void saveBitmapAsImage(Bitmap finalBitmap) {

        try {
            // The target folder is "Blur Camera" under the public Downloads directory. The mkdirs
            // result is not checked, so if the folder is missing, the FileOutputStream below
            // throws FileNotFoundException and the catch block shows the toast.
            File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            String root2 = root.getAbsolutePath();
            File myDir = new File(root2 + "/Blur Camera");
            myDir.mkdirs();
            // The name has one-second resolution (yyyyMMdd_HHmmss). Two saves in the same second
            // share a name, and FileOutputStream truncates the earlier file.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String fname = timeStamp + ".jpeg";

            File file = new File(myDir, fname);

            File newFile = new File(myDir, fname);
            file.renameTo(newFile);
            String cur_image_path = "file://" + root.getAbsolutePath() + "/Blur Camera/" + fname;
            FileOutputStream out = new FileOutputStream(file);
            try {
                // Quality 100 is the highest JPEG setting. The finally block closes the stream
                // even if compress or flush throws.
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }

            // Asks the media scanner to index the new file so gallery apps can list it. No
            // callback is passed, so the method does not wait for the scan.
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);

            // Stores the saved file's URI string in the static Utils.final_url.
            Utils.final_url = cur_image_path;
            Log.d("cache uri=", cur_image_path);

            // The bitmap placed in Utils.b is decoded from the file on disk, not from finalBitmap.
            // It is null if the read fails.
            Utils.b = uriToBitmap(cur_image_path);

            // SaveActivity is started from the listener passed to Inter_Ads.loadgFull, not
            // directly. The screen changes only when that listener's callback runs.
            Inter_Ads.loadgFull(this, new Inter_Ads.MyListener() {
                @Override
                public void callback() {
                    // The application context is used to build the Intent, but startActivity is
                    // called on this activity.
                    Intent qq = new Intent(getApplicationContext(), SaveActivity.class);
                    startActivity(qq);

                }
            });


        } catch (IOException e) {
            // On failure, the only signals are the stack trace and a short toast. Utils.final_url
            // and Utils.b keep whatever values they had before.
            e.printStackTrace();
            Toast.makeText(this, "Unable to save image", Toast.LENGTH_SHORT).show();
        }
    }

    public Bitmap uriToBitmap(String _path) {
        try {
            Uri path = Uri.parse(_path);
            InputStream inputStream;
            inputStream = getContentResolver().openInputStream(path);
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                return bitmap;
            } finally {
                // The stream is null-checked before closing. The finally block releases it whether
                // decoding returns or throws.
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        } catch (IOException e) {
            // An IOException, including FileNotFoundException when the file is missing, produces
            // null instead of propagating. Callers must accept a null bitmap.
            e.printStackTrace();
            return null;
        }
    }

}
