/*
 * Runs an editor for the bitmap held in Utils.product_cut. The bitmap is written as a JPEG into a
 * new MediaStore image row, read back as an ML Kit InputImage and passed to subject segmentation.
 * The foreground that comes back is trimmed to its opaque bounds and placed as a movable
 * StickerView inside the framessub container, while a non-cancellable loading dialog covers the
 * screen. A bottom menu of tabs then switches between panels for the frames background (a colour
 * list or image categories fetched over HTTP), the opacity of the segmented image, image stickers,
 * and text stickers on the library sticker view. Static fields hold this activity, its sticker
 * view, its frames layout and the loading dialog, so the static methods work only after onCreate
 * has run. Saving draws the frames layout into a bitmap, writes it as a JPEG under the public
 * Downloads folder, and opens SaveActivity from the callback given to Inter_Ads.loadgFull.
 */
package calranix.camera.blurcamera.App_Product_Bg_Changer;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Layout;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.divyanshu.colorseekbar.ColorSeekBar;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.subject.SubjectSegmentation;
import com.google.mlkit.vision.segmentation.subject.SubjectSegmentationResult;
import com.google.mlkit.vision.segmentation.subject.SubjectSegmenter;
import com.google.mlkit.vision.segmentation.subject.SubjectSegmenterOptions;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calranix.camera.blurcamera.Activity.HomeActivity;
import calranix.camera.blurcamera.Activity.SaveActivity;
import calranix.camera.blurcamera.Ads.Inter_Ads;
import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.NewBgAdapter1;
import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.StickerView;
import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.WBColorRes;
import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.WBHorizontalListView;
import calranix.camera.blurcamera.App_Bg_Changer.Sticker.StickerImageView;
import calranix.camera.blurcamera.App_Bg_Changer.Sticker.Spiral_Sticker_bottom;
import calranix.camera.blurcamera.App_Bg_Changer.TextView.AdptFont;
import calranix.camera.blurcamera.MainApplication;
import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.Utils.Utils;

/**
 * Implements AdptFont.FontListener so that the font adapter built in the font button handler can
 * report a chosen Typeface back through onFontClick.
 */
public class Product_bg_remove_Activity extends AppCompatActivity implements AdptFont.FontListener {
    /**
     * Holds the segmented-image StickerViews in the order they were added. The onTop callback in
     * addStickerView1 moves an entry to the end of this list.
     */
    ArrayList<View> mViews;
    /**
     * The stickers and background fields are filled through this. in onCreate, because onCreate
     * also declares locals with the same names for dark-mode tinting.
     */
    ImageView imgadd, stickers, background, opacitys;
    WBHorizontalListView Color_bHorizontalListView;
    /**
     * Stream into the MediaStore row that carries Utils.product_cut to ML Kit. It is opened and
     * closed once in onCreate.
     */
    OutputStream outStream;
    SeekBar opacity_seekbar;
    TextView start1;
    ImageView image_view;
    LinearLayout item_background, linst, tv_lins, lnroopacity, lnrsticker;
    LinearLayout frame, lin_color;
    /**
     * Static loading dialog shown at the start of onCreate. It is dismissed when segmentation
     * succeeds or fails, when no InputImage could be built, and again by addStickerView1 once the
     * image is placed.
     */
    public static Dialog dialog;
    RelativeLayout lnropacity;
    LinearLayout Iv_back;
    /**
     * Static reference to the frames layout, set in onCreate, so that the static Set_img_bg can
     * change its background without an activity instance.
     */
    public static LinearLayout linearLayouts;
   public LinearLayout lin_op, ly_alignment;
    /**
     * Receives Utils.product_cut near the end of onCreate, after the same bitmap has already been
     * written to MediaStore.
     */
    Bitmap btm;
    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    /**
     * Library sticker view that holds the text stickers. It is also the parent that
     * stickerDetaillll adds StickerImageView children to and that removeBorder searches by id. It
     * is static so the static methods can reach it.
     */
    public static com.xiaopo.flying.sticker.StickerView stickerView;

    /**
     * Ids of the image stickers added by stickerDetaillll, one per sticker in add order.
     * removeBorder walks this list to find each sticker again.
     */
    public static ArrayList<Integer> stickerviewId = new ArrayList<>();
    /**
     * This activity, stored in onCreate. stickerDetaillll dereferences it, so calling that method
     * before onCreate ends in a NullPointerException that its catch block swallows.
     */
    public static Product_bg_remove_Activity main_act;
    /**
     * The segmented image being edited. onCreate first creates a placeholder with the application
     * context so that the opacity seek bar has a target before segmentation finishes.
     * addStickerView1 then replaces it with the real one.
     */
    StickerView sticker11;
    /**
     * Same instance as main_act. The colour seek bar and the text dialog reach ChangeTextSticker
     * and addTextSticker through it.
     */
    public static Product_bg_remove_Activity activityDocumentEditor;

    protected AdptFont adptFont;
    /**
     * Colour used when text stickers are rebuilt. It starts as R.color.txt_color and is
     * overwritten by the colour seek bar.
     */
    public int defaultTxtColor;

    private ColorSeekBar sb_txt_color;
    /**
     * Text for the next text sticker that is built. It is set when the input dialog is confirmed
     * and when a text sticker is clicked, so later style changes keep the same words.
     */
    public String defaultText;
    protected TextSticker textSticker;
    /**
     * Stays null until an alignment button is pressed, and is passed to setTextAlign as it is.
     */
    private android.text.Layout.Alignment defaultAlign;
    /**
     * Stays null until a font is picked. Typeface.create treats a null family as the default
     * family, so the bold and italic toggles still work before any font is chosen.
     */
    private Typeface defaultFont;
    /**
     * Style toggles that the bold and italic buttons combine into one of four Typeface styles.
     * Each alignment button clears both.
     */
    private boolean isbold = false, isitalic = false;
    ViewPager2 view_new;

    private TabLayout tabLayout;
    /**
     * Pager and tab strip for the background categories that getData fills from tabTitles.
     */
    private ViewPager viewPager;
    private List<String> tabTitles = new ArrayList<>();

    // Sticker Cat

    private TabLayout tab_Layout;
    /**
     * Pager for the sticker categories that getStickerData fills from tab_Titles. It is kept apart
     * from the background pager so each response only rebuilds its own tabs.
     */
    private ViewPager view_Pager;
    private List<String> tab_Titles = new ArrayList<>();

    /**
     * Screen size in pixels, recorded at the start of onCreate.
     */
    int height, width;

    /**
     * Image handed to the segmenter. It stays null if reading the MediaStore Uri throws, and
     * onCreate then skips segmentation.
     */
    InputImage input_image;

    /**
     * Colour list adapter, created once by initColorAdapter. The item click handler reads
     * WBColorRes entries from it by position.
     */
    public NewBgAdapter1 mBgColorAdapter;
    LinearLayout color_lay;
    /**
     * Id most recently given to an image sticker by stickerDetaillll, always made non-negative
     * except in one overflow case.
     */
    int view_id;
    public RelativeLayout rl_txt_color;
    public RecyclerView rv_font;
    float mulX = 1.0f, mulY = 1.0f;

    /**
     * Loads an image or URL string with Glide on the application context and, once it is ready,
     * sets it as the background drawable of the frames layout. It depends on linearLayouts having
     * been set by onCreate. The load is asynchronous, so the background changes only after this
     * method returns.
     */
    public static void Set_img_bg(String img) {
        Glide.with(MainApplication.getApplication()).load(img).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                linearLayouts.setBackground(resource);

            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    TabLayout tb_new;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Display.getWidth and getHeight give the current display size in pixels. They are copied
        // into the width and height fields.
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeigh = display.getHeight();
        width = screenWidth;
        height = screenHeigh;

        setContentView(R.layout.activity_product_bg_remove);

        // Locks the screen to portrait, so the screen size recorded above stays valid.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // These locals point at the same views as the fields bound further down. They are needed
        // only to tint the icons when dark mode is stored.
        ImageView background = findViewById(R.id.background);
        ImageView backgrounds = findViewById(R.id.backgrounds);
        ImageView opacity = findViewById(R.id.opacity);
        ImageView addtext = findViewById(R.id.addtext2);
        ImageView stickers = findViewById(R.id.stickers);
        ImageView iv_bold = findViewById(R.id.iv_bold);
        ImageView iv_italic = findViewById(R.id.iv_italic);
        ImageView iv_align_left = findViewById(R.id.iv_align_left);
        ImageView iv_align_center = findViewById(R.id.iv_align_center);
        ImageView iv_align_right = findViewById(R.id.iv_align_right);
        ImageView iv_txt_font = findViewById(R.id.iv_txt_font);
        ImageView iv_txt_color = findViewById(R.id.iv_txt_color);
        ImageView iv_txt_alignment = findViewById(R.id.iv_txt_alignment);
        // Reads the dark-mode flag from the theme_pref preferences. When the flag is set, each
        // icon is tinted black with SRC_IN, which keeps the icon's shape from its alpha and
        // replaces its colour. AppCompatDelegate.setDefaultNightMode then changes the night mode
        // for the whole app process, not just this screen.
        SharedPreferences prefs = getSharedPreferences("theme_pref", Context.MODE_PRIVATE);
        boolean isDarkModeOn = prefs.getBoolean("isDarkMode", false);

        if (isDarkModeOn) {
            background.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            backgrounds.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            opacity.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            addtext.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            stickers.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            iv_bold.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            iv_italic.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            iv_align_left.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            iv_align_center.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            iv_align_right.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            iv_txt_font.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            iv_txt_color.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            iv_txt_alignment.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        }
        // The frames layout is bound twice, to linearLayouts and to frame, and lnrropacity is
        // bound to both lnroopacity and lin_op. Each pair refers to the same view.
        linearLayouts = findViewById(R.id.frames);
        imgadd = findViewById(R.id.addtext2);
        tv_lins = findViewById(R.id.tv_lin);
        this.stickers = findViewById(R.id.stickers);
        item_background = findViewById(R.id.v_background);
        this.background = findViewById(R.id.background);
        opacitys = findViewById(R.id.opacity);
        Color_bHorizontalListView = findViewById(R.id.horizontalListView2);
        lnropacity = findViewById(R.id.lnropacity);
        Iv_back = findViewById(R.id.Iv_back);
        rl_txt_color = findViewById(R.id.rl_txt_color);
        defaultTxtColor = getResources().getColor(R.color.txt_color);
        ly_alignment = findViewById(R.id.ly_alignment);
        opacity_seekbar = findViewById(R.id.seekbar);
        start1 = findViewById(R.id.progress1);

        rv_font = findViewById(R.id.rv_font);
        lin_color = findViewById(R.id.color_lay);

        lnrsticker = findViewById(R.id.lnrstickers);

        frame = findViewById(R.id.frames);

        sb_txt_color = findViewById(R.id.sb_txt_color);
        lnroopacity = findViewById(R.id.lnrropacity);

        image_view = findViewById(R.id.output_image);

        tab_Layout = findViewById(R.id.tabLayout11);
        view_Pager = findViewById(R.id.viewPager11);

        ImageView iv_close_txt2 = findViewById(R.id.iv_close_txt2);
        ImageView iv_apply_txt2 = findViewById(R.id.iv_apply_txt2);
        ImageView iv_txt_color2 = findViewById(R.id.iv_txt_color);
        ImageView iv_txt_alignment2 = findViewById(R.id.iv_txt_alignment);

        ImageView backlk = findViewById(R.id.backlk);
        ImageView closled = findViewById(R.id.closled);
        lin_op = findViewById(R.id.lnrropacity);
        ImageView iv_align_center2 = findViewById(R.id.iv_align_center);
        ImageView iv_align_left2 = findViewById(R.id.iv_align_left);
        ImageView iv_italic2 = findViewById(R.id.iv_italic);
        LinearLayout lncolor = findViewById(R.id.lnrcolor);
        ImageView iv_bold2 = findViewById(R.id.iv_bold);
        ImageView iv_txt_font2 = findViewById(R.id.iv_txt_font);

        // This loading dialog cannot be cancelled. It is dismissed once segmentation finishes
        // or cannot run, here or in addStickerView1.
        dialog = new Dialog(this, R.style.NewDialog);
        dialog.setContentView(R.layout.load_dialog);
        dialog.setCancelable(false);
        dialog.show();

        // Each run of onCreate inserts a new MediaStore image row titled "title" with a JPEG MIME
        // type. This gives the bitmap a content Uri that InputImage.fromFilePath can read.
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.TITLE, "title");
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

        Uri imageUri = MainApplication.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

        try {

            // The bitmap is written at quality 100. JPEG has no alpha channel, so any transparent
            // pixels in Utils.product_cut reach the segmenter without transparency.
            outStream = MainApplication.getApplication().getContentResolver().openOutputStream(imageUri);
            Utils.product_cut.compress(Bitmap.CompressFormat.JPEG, 100, outStream);

            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // fromFilePath decodes the image behind the Uri. If it throws, the exception is only
            // printed and input_image stays null, and the branch below then dismisses the loading
            // dialog.
            input_image = InputImage.fromFilePath(this, imageUri);

            if (input_image == null) {
                Log.e("Product_bg_remove_Activity", "InputImage is null after fromFilePath");
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // enableForegroundBitmap makes the result carry a bitmap of the detected subject, with
        // background pixels left transparent.
        SubjectSegmenterOptions segmenterOptions = new SubjectSegmenterOptions.Builder()
                .enableForegroundBitmap()
                .build();
        SubjectSegmenter segmenter = SubjectSegmentation.getClient(segmenterOptions);
        // Without an InputImage there is nothing to segment. The dialog is dismissed so the screen
        // is usable, but no segmented image is placed.
        if (input_image == null) {
            dialog.dismiss();
        } else {
        // Segmentation runs asynchronously. The success and failure listeners run on the main
        // thread, so they can touch views directly.
        segmenter.process(input_image)
                .addOnSuccessListener(new OnSuccessListener<SubjectSegmentationResult>() {
                    @Override
                    public void onSuccess(SubjectSegmentationResult subjectSegmentationResult) {
                        // A null foreground bitmap makes addStickerView1 place nothing. The dialog
                        // is still dismissed on the next line.
                        Bitmap foregroundBitmap = subjectSegmentationResult.getForegroundBitmap();

                        addStickerView1(foregroundBitmap);

                        // addStickerView1 has already dismissed the dialog when a bitmap was
                        // placed. A second dismiss has no effect.
                        dialog.dismiss();

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        dialog.dismiss();
                    }
                });
        }


        // Each tap lists the asset folder "fonts" again and builds a new AdptFont over the file
        // names. It then shows the font row and hides the colour panel, the alignment panel and
        // the opacity seek bar, so only one text sub-panel is visible.
        iv_txt_font2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ArrayList<String> fontlist = new ArrayList<>(getAssertFile("fonts"));

                rv_font.setHasFixedSize(true);
                rv_font.setLayoutManager(new LinearLayoutManager(Product_bg_remove_Activity.this, RecyclerView.HORIZONTAL, false));
                adptFont = new AdptFont(Product_bg_remove_Activity.this, fontlist);
                rv_font.setAdapter(adptFont);
                rv_font.setAdapter(adptFont);
                rv_font.setVisibility(View.VISIBLE);
                rl_txt_color.setVisibility(View.GONE);

                ly_alignment.setVisibility(View.GONE);
                opacity_seekbar.setVisibility(View.GONE);

            }
        });

        stickerView = findViewById(R.id.stickerView);


        LinearLayout lnrbackg = findViewById(R.id.lnrbackg);

        ImageView iv_align_right2 = findViewById(R.id.iv_align_right);

        ImageView iv_close_txt = findViewById(R.id.iv_close_txt);
        ImageView iv_apply_txt = findViewById(R.id.iv_apply_txt);

        // Close and apply on the text panel both hide the text panel and show the main menu linsss
        // again. Neither one changes the sticker.
        iv_close_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinearLayout lnrtext = findViewById(R.id.ly_text);
                lnrtext.setVisibility(View.GONE);
                LinearLayout lnrmenu = findViewById(R.id.linsss);
                lnrmenu.setVisibility(View.VISIBLE);
            }
        });

        iv_apply_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinearLayout lnrextext = findViewById(R.id.ly_text);
                lnrextext.setVisibility(View.GONE);
                LinearLayout lnrsmenu = findViewById(R.id.linsss);
                lnrsmenu.setVisibility(View.VISIBLE);
            }
        });

        LinearLayout linearLayout = findViewById(R.id.ly_text);
        // Raises the text panel above its siblings in the same parent, so it draws over the layers
        // around it.
        linearLayout.bringToFront();

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        // Initialize ViewPager and fetch data from the server
        getData();

        // The value the seek bar reports is stored as an ARGB colour. The current text sticker is
        // rebuilt in that colour through ChangeTextSticker, which replaces it in the sticker view.
        sb_txt_color.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition) {
                defaultTxtColor = colorBarPosition;
                activityDocumentEditor.ChangeTextSticker(defaultTxtColor, activityDocumentEditor, stickerView);
            }
        });

        ImageView iv_close = findViewById(R.id.iv_close);
        ImageView back_fnm = findViewById(R.id.iv_back);
        // The close and back icons of the background picker both just hide v_background.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinearLayout lnr = findViewById(R.id.v_background);
                lnr.setVisibility(View.GONE);
            }
        });
        back_fnm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinearLayout lnr = findViewById(R.id.v_background);
                lnr.setVisibility(View.GONE);
            }
        });

        main_act = this;
        cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        // Shows the starting progress as a percentage before the user moves the seek bar.
        start1.setText(opacity_seekbar.getProgress() + "%");
        activityDocumentEditor = this;
        // Placeholder segmented-image view created with the application context. It is never added
        // to a layout here, and addStickerView1 replaces it once segmentation succeeds.
        sticker11 = new StickerView(this.getApplicationContext());
        mViews = new ArrayList<>();
        Iv_back.setOnClickListener(new Product_bg_remove_Activity.BackButtonListener());
        // Progress is divided by 100 to get the alpha of whichever view sticker11 refers to at
        // that moment, so a progress of 40 gives 0.4f. After segmentation this is the placed
        // image.
        opacity_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                sticker11.setAlpha(i / 100.0f);
                start1.setText(i + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        btm = Utils.product_cut;

        // Starts the request for sticker categories. Its tabs appear only when the response
        // arrives.
        getStickerData();
        linst = findViewById(R.id.lnrstickers);
        // Sticker tab. Each tab handler clears the highlight from every tab, highlights its own,
        // and shows its own panel while hiding the others. Here the shown panel is the sticker
        // picker sublinear111.
        linst.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                lnrbackg.setBackground(null);
                lncolor.setBackground(null);
                lin_op.setBackground(null);
                lnroopacity.setBackground(null);
                lnrsticker.setBackground(getResources().getDrawable(R.drawable.custom_click_bg));
                tv_lins.setBackground(null);
                lin_color.setVisibility(View.GONE);
                LinearLayout lnr = findViewById(R.id.ly_text);
                LinearLayout lnr_dialogtext = findViewById(R.id.sublinear111);
                lnr_dialogtext.setVisibility(View.VISIBLE);
                lnropacity.setVisibility(View.GONE);
                lnr.setVisibility(View.GONE);

            }
        });
        // Text tab. It hides the main menu and the other panels, shows the text panel, and opens
        // the input dialog with empty text in add mode, so confirming creates a new text sticker.
        imgadd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                lnrbackg.setBackground(null);
                lncolor.setBackground(null);
                lin_op.setBackground(null);
                lnroopacity.setBackground(null);
                lnrsticker.setBackground(null);
                tv_lins.setBackground(getResources().getDrawable(R.drawable.custom_click_bg));
                LinearLayout lnrmenu = findViewById(R.id.linsss);
                lnrmenu.setVisibility(View.GONE);
                item_background.setVisibility(View.GONE);
                LinearLayout lnr_dialogtext = findViewById(R.id.sublinear111);
                lnr_dialogtext.setVisibility(View.GONE);
                lnropacity.setVisibility(View.GONE);
                lin_color.setVisibility(View.GONE);

                LinearLayout lnr = findViewById(R.id.ly_text);
                lnr.setVisibility(View.VISIBLE);
                addTextDialog("", false);


                lnropacity.setVisibility(View.GONE);


            }
        });
        // Close and apply on the colour panel both only hide lin_color.
        iv_close_txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                lin_color.setVisibility(View.GONE);
            }
        });
        iv_apply_txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                lin_color.setVisibility(View.GONE);
            }
        });


        // Shows the text colour seek bar and hides the alignment and font rows, so one text
        // sub-panel is visible at a time.
        iv_txt_color2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ly_alignment.setVisibility(View.GONE);
                rl_txt_color.setVisibility(View.VISIBLE);
                rv_font.setVisibility(View.GONE);

            }
        });

        // Shows the alignment buttons and hides the colour and font rows.
        iv_txt_alignment2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                rl_txt_color.setVisibility(View.GONE);
                ly_alignment.setVisibility(View.VISIBLE);
                rv_font.setVisibility(View.GONE);
            }
        });
        // The sticker view starts empty each time the activity is created.
        stickerView.removeAllStickers();

        stickerView.setOnStickerOperationListener(new com.xiaopo.flying.sticker.StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {

            }

            // Clicking a library sticker ends editing of the segmented image and shows the menu
            // and text panel. For a text sticker its text is copied into defaultText, so the next
            // style change rebuilds that sticker with the same words.
            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                if (mstickerView != null) {
                    mstickerView.setInEdit(false);
                }
                LinearLayout lnr = findViewById(R.id.linsss);
                lnr.setVisibility(View.VISIBLE);

                LinearLayout linearLayout = findViewById(R.id.linsss);
                linearLayout.setVisibility(View.VISIBLE);

                LinearLayout lnrtext = findViewById(R.id.ly_text);
                lnrtext.setVisibility(View.VISIBLE);

                if (!(sticker instanceof DrawableSticker)) {
                    if (sticker instanceof TextSticker) {
                        defaultText = ((TextSticker) sticker).getText();
                        stickerView.replace(sticker);
                        stickerView.invalidate();
                    }
                }

                // When the view's own bring-to-front setting is off, the clicked sticker is moved
                // to the end of the view's sticker list, so it is ordered after all the others.
                if (!stickerView.bringToFrontCurrentSticker) {
                    stickerView.stickers.remove(sticker);
                    stickerView.stickers.add(sticker);
                }
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                if (sticker instanceof TextSticker) {

                }
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {

            }

            // Touching, editing or double-tapping any library sticker turns off the edit frame of
            // the segmented image, so only one edit frame is shown at once.
            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                if (mstickerView != null) {
                    mstickerView.setInEdit(false);
                }
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                if (mstickerView != null) {
                    mstickerView.setInEdit(false);
                }
                // A double tap on a text sticker opens the input dialog in edit mode with its
                // current text. Confirming then replaces the sticker instead of adding a new one.
                if (sticker instanceof TextSticker) {
                    addTextDialog(((TextSticker) sticker).getText(),true);
                }

            }


            @Override
            public void onStickerEditClicked(@NonNull Sticker sticker) {
                if (mstickerView != null) {
                    mstickerView.setInEdit(false);
                }
            }
        });
        // The back and close icons of the sticker picker both hide sublinear111.
        backlk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinearLayout lnr = findViewById(R.id.sublinear111);
                lnr.setVisibility(View.GONE);
            }
        });

        closled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinearLayout lnr = findViewById(R.id.sublinear111);
                lnr.setVisibility(View.GONE);
            }
        });
        // Raises the opacity panel above its siblings so the seek bar is not hidden by them.
        lnropacity.bringToFront();

        // Opacity tab. lin_op and lnroopacity are the same view, so it is highlighted twice. The
        // text and sticker panels are hidden and the opacity panel is shown.
        lin_op.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ImageView lin_size_img = findViewById(R.id.lin_size_img);
                lnrbackg.setBackground(null);
                lncolor.setBackground(null);
                lin_op.setBackground(getResources().getDrawable(R.drawable.custom_click_bg));
                lnroopacity.setBackground(getResources().getDrawable(R.drawable.custom_click_bg));
                lnrsticker.setBackground(null);
                tv_lins.setBackground(null);

                item_background.setVisibility(View.GONE);
                lin_color.setVisibility(View.GONE);

                ImageView backgroundsImage = findViewById(R.id.backgrounds);


                LinearLayout lnr = findViewById(R.id.sublinear111);
                lnr.setVisibility(View.GONE);

                LinearLayout lnr_dialog = findViewById(R.id.ly_text);
                lnr_dialog.setVisibility(View.GONE);

                lnropacity.setVisibility(View.VISIBLE);
            }
        });


        // Bold toggle. It combines the new bold state with the current italic state. For example,
        // pressing bold while italic is on gives BOLD_ITALIC, and pressing it again gives ITALIC.
        // The style is always applied to defaultFont, not to the sticker's current typeface.
        iv_bold2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isbold){
                    if(isitalic){
                        ChangeTextAlignment(Typeface.create(defaultFont, Typeface.ITALIC), defaultAlign);
                        isbold = false;
                    }else {
                        ChangeTextAlignment(defaultFont, defaultAlign);
                        isbold = false;
                    }
                }else {
                    if(isitalic){
                        ChangeTextAlignment(Typeface.create(defaultFont, Typeface.BOLD_ITALIC), defaultAlign);
                        isbold = true;
                    }else {
                        ChangeTextAlignment(Typeface.create(defaultFont, Typeface.BOLD), defaultAlign);
                        isbold = true;
                    }
                }
            }
        });
        // Colour tab. It highlights itself, hides the other panels and shows the background colour
        // list lin_color.
        lncolor.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ImageView lin_size_img = findViewById(R.id.lin_size_img);
                lnrbackg.setBackground(null);
                lncolor.setBackground(getResources().getDrawable(R.drawable.custom_click_bg));
                lin_op.setBackground(null);
                lnroopacity.setBackground(null);
                lnrsticker.setBackground(null);
                tv_lins.setBackground(null);

                item_background.setVisibility(View.GONE);
                LinearLayout lnr = findViewById(R.id.sublinear111);
                lnr.setVisibility(View.GONE);
                lnropacity.setVisibility(View.GONE);
                lin_color.setVisibility(View.VISIBLE);
            }
        });

        // Italic toggle, mirroring the bold one. Turning italic off also resets the italic icon.
        // For example, with bold on, turning italic off gives BOLD.
        iv_italic2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isitalic){
                    iv_italic.setImageResource(R.drawable.sstic_italic);
                    if(isbold){
                        ChangeTextAlignment(Typeface.create(defaultFont, Typeface.BOLD), defaultAlign);
                        isitalic = false;
                    }else {
                        ChangeTextAlignment(defaultFont, defaultAlign);
                        isitalic = false;
                    }
                }else {
                    if(isbold){
                        ChangeTextAlignment(Typeface.create(defaultFont, Typeface.BOLD_ITALIC), defaultAlign);
                        isitalic = true;
                    }else {
                        ChangeTextAlignment(Typeface.create(defaultFont, Typeface.ITALIC), defaultAlign);
                        isitalic = true;
                    }
                }
            }
        });
        // Each alignment button clears both style flags and rebuilds the text sticker with the
        // plain defaultFont, so choosing an alignment drops bold and italic. ALIGN_NORMAL,
        // ALIGN_CENTER and ALIGN_OPPOSITE are the text-direction-relative left, centre and right.
        iv_align_left2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isbold = false;
                isitalic = false;
                defaultAlign = Layout.Alignment.ALIGN_NORMAL;
                ChangeTextSticker(defaultTxtColor, Product_bg_remove_Activity.this, stickerView);
            }
        });
        iv_align_center2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isbold = false;
                isitalic = false;
                defaultAlign = Layout.Alignment.ALIGN_CENTER;
                ChangeTextSticker(defaultTxtColor, Product_bg_remove_Activity.this, stickerView);
            }
        });
        iv_align_right2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isbold = false;
                isitalic = false;
                defaultAlign = Layout.Alignment.ALIGN_OPPOSITE;
                ChangeTextSticker(defaultTxtColor, Product_bg_remove_Activity.this, stickerView);
            }
        });
        // Background tab. It highlights itself and shows the v_background picker while hiding the
        // text, sticker, opacity and colour panels.
        lnrbackg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                lnrbackg.setBackground(getResources().getDrawable(R.drawable.custom_click_bg));
                lncolor.setBackground(null);
                lin_op.setBackground(null);
                lnroopacity.setBackground(null);
                lnrsticker.setBackground(null);
                tv_lins.setBackground(null);
                ImageView backgroundsImage = findViewById(R.id.lin_size_img);

                LinearLayout lnr_dialog = findViewById(R.id.ly_text);
                lnr_dialog.setVisibility(View.GONE);

                item_background.setVisibility(View.VISIBLE);

                LinearLayout lnr = findViewById(R.id.sublinear111);
                lnr.setVisibility(View.GONE);
                lnropacity.setVisibility(View.GONE);
                lin_color.setVisibility(View.GONE);

            }
        });

        // The adapter has to exist before the click listener below reads items from it.
        initColorAdapter();
        Color_bHorizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the transparent choice. It sets Utils.positionn to true and uses
                // the transparent1 drawable. Any other position takes the colour value from its
                // WBColorRes entry and clears Utils.positionn.
                if (mBgColorAdapter != null) {
                    if (i == 0) {
                        Utils.positionn = true;

                        frame.setBackgroundResource(R.drawable.transparent1);
                        BitmapFactory.decodeResource(getResources(), R.drawable.delete);
                    } else {
                        Utils.positionn = false;

                        int color = ((WBColorRes) mBgColorAdapter.getItem(i)).getColorValue();
                        ColorDrawable colorDrawable = new ColorDrawable(color);

                        frame.setBackground(colorDrawable);
                        BitmapFactory.decodeResource(getResources(), R.drawable.delete);
                    }
                }
            }
        });

        // Save button. Sticker controls, icons and the edit frame are turned off first so they are
        // not drawn into the captured image. The layout is then captured and written to storage.
        LinearLayout linearLayout1 = findViewById(R.id.saveBtn);
        linearLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // main_act.sticker is null until an image sticker has been added. The empty
                    // catch keeps that NullPointerException from stopping the save.
                    main_act.sticker.setControlItemsHidden(true);
                } catch (Exception e) {

                }
                // Disable Icons
                stickerView.setIcons(Arrays.asList());
                // An empty icon list stops the library from drawing its corner icons. The sticker
                // view is also made transparent and locked, so no further edits are possible after
                // saving.
                stickerView.setBackgroundColor(0);
                stickerView.setLocked(true);
                stickerView.setConstrained(true);

                if (mstickerView != null) {
                    mstickerView.setInEdit(false);
                }

                LinearLayout relativeLayout = findViewById(R.id.frames);
                // Make a screenshot of the relativeLayout and store it in a bitmap
                Bitmap bitmap = captureView(relativeLayout);
                // Save the bitmap to external storage
                saveBitmapAsImage(bitmap);


            }
        });

        // Tapping the frames area outside any sticker ends editing of the segmented image.
        LinearLayout click_view = findViewById(R.id.frames);
        click_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mstickerView != null) {
                    mstickerView.setInEdit(false);
                }

            }
        });



    }


    /**
     * Draws the view into a new ARGB_8888 bitmap of its current width and height. The view must
     * already be laid out, because a zero width or height makes Bitmap.createBitmap throw
     * IllegalArgumentException.
     */
    public Bitmap captureView(View view) {
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    public void saveBitmapAsImage(Bitmap bitmap) {

        try {
            File filePath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS);

            File dir = new File(filePath.getAbsolutePath() + "/Blur Camera");
            dir.mkdirs();
            // The file name is a timestamp to the second. Two saves within the same second get the
            // same name, and FileOutputStream then overwrites the earlier file.
            String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";

            File file = new File(dir, fileName);

            file.renameTo(file);

            String internal_url = "file://" + filePath.getAbsolutePath() + "/Blur Camera" + "/" + fileName;

            FileOutputStream ostream = new FileOutputStream(file);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
            ostream.flush();
            ostream.close();

            // Asks the media scanner to index the new file so it appears in the device's media
            // collections.
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);

            Utils.final_url = internal_url;
            Log.d("cache uri=", internal_url);

            Utils.b = uriToBitmap(internal_url);


            // SaveActivity is started only from this callback, so nothing happens after saving
            // until Inter_Ads calls back.
            Inter_Ads.loadgFull(Product_bg_remove_Activity.this, new Inter_Ads.MyListener() {
                @Override
                public void callback() {
                    startActivity(new Intent(getApplicationContext(), SaveActivity.class));

                }
            });

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(Product_bg_remove_Activity.this, "Unable to save image", Toast.LENGTH_SHORT).show();
        }
    }

  public Bitmap uriToBitmap(String internal_url) {
        Uri uri = Uri.parse(internal_url);
        Bitmap bitmap = null;
        try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Does not call super, so the system back action never finishes this screen directly. It
     * clears Utils.hd_bool and shows the exit sheet instead.
     */
    @Override
    public void onBackPressed() {
        Utils.hd_bool = false;
        showdialog();
    }

    /**
     * Bottom sheet that asks whether to leave. Tapping outside does not close it, so the user must
     * pick one of its two options.
     */
    public void showdialog() {
        final BottomSheetDialog myDialog = new BottomSheetDialog(Product_bg_remove_Activity.this, R.style.TransparentDialog);
        myDialog.setContentView(R.layout.bottomsheet_exit);
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.show();

        LinearLayout exit_v = myDialog.findViewById(R.id.exit_v);
        LinearLayout not_v = myDialog.findViewById(R.id.not_v);

        // Leaving resets the shared editing flags in Utils, opens HomeActivity and finishes this
        // activity.
        exit_v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // preventTwoClick is called before acting so a quick double tap does not start
                // HomeActivity twice.
                Utils.preventTwoClick(v);

                Utils.reset = false;
                Utils.greybitmap = false;
                Utils.b6 = true;

                Utils.gallery = false;

                Utils.isGallery = false;
                Utils.mosaicbitmao = false;


                Utils.radialblur = false;
                Utils.horizpntalblur = false;

                myDialog.dismiss();

                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Staying only closes the sheet, and the editor is left as it was.
        not_v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);

                myDialog.dismiss();

            }
        });
    }

    /**
     * Places the segmented bitmap, trimmed to its opaque bounds, as a new StickerView in
     * framessub. It records the view in mViews and makes it the one being edited. A null bitmap
     * adds nothing, which leaves the placeholder in sticker11.
     */
    private void addStickerView1(Bitmap bitmap) {
        sticker11 = new StickerView(this);
        if (bitmap != null) {
            sticker11.setBitmap(CropBitmapTransparency(bitmap));
            // Deleting the segmented image is refused with a toast. Edit focus moves between the
            // segmented images through onEdit, and onTop reorders the mViews list.
            sticker11.setOperationListener(new StickerView.OperationListener() {
                @Override
                public void onDeleteClick() {
                    Toast.makeText(Product_bg_remove_Activity.this, "Can't Delete This Image...", Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onEdit(StickerView stickerView) {
                    // setCurrentEdit runs below before any touch can reach this callback, so
                    // mstickerView is already set the first time.
                    mstickerView.setInEdit(false);
                    mstickerView = stickerView;
                    mstickerView.setInEdit(true);
                }

                @Override
                public void onTop(StickerView stickerView) {
                    // For example, with mViews holding A, B, C, onTop(A) removes index 0 to leave
                    // B, C, then appends A to give B, C, A. A view that is already last is left
                    // alone.
                    int position = mViews.indexOf(stickerView);
                    if (position == mViews.size() - 1) {
                        return;
                    }
                    StickerView stickerTemp = (StickerView) mViews.remove(position);
                    mViews.add(mViews.size(), stickerTemp);
                }
            });

            FrameLayout llView = findViewById(R.id.framessub);
            llView.addView(sticker11);

            mViews.add(sticker11);
            setCurrentEdit(sticker11);
            dialog.dismiss();
        }
    }

    /**
     * The segmented image that currently shows its edit frame. Many handlers turn its edit state
     * off, and only setCurrentEdit and onEdit change which view it is.
     */
    StickerView mstickerView;

    /**
     * Turns off the edit frame of the previous view, if there is one, before turning it on for the
     * new one, so at most one of these views is in edit mode.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mstickerView != null) {
            mstickerView.setInEdit(false);
        }
        mstickerView = stickerView;
        mstickerView.setInEdit(true);
    }

    /**
     * Finds the smallest rectangle that holds every pixel with alpha above 0, then copies that
     * region. It calls getPixel once per pixel, so the work grows with width times height. For
     * example, if opaque pixels lie only in columns 10 to 19 and rows 5 to 7, the result is 10 by
     * 3 pixels taken from (10, 5).
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // Shifting right by 24 bits and masking with 255 extracts the alpha byte from the
                // packed ARGB int.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }

        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    /**
     * Requests the sticker category list. The response must be a JSON object whose "name" array
     * holds objects with a "title" string. A missing key throws a JSONException that is only
     * printed, so no tabs appear, and network errors are printed the same way.
     */
    private void getStickerData() {
        String sticker_cat_url = Utils.Get_Sticker;
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        Log.d("CheckLog", "URL: " + sticker_cat_url);
        JsonObjectRequest objectRequest = new JsonObjectRequest(
                Request.Method.GET,
                sticker_cat_url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The list is cleared before it is refilled, so a repeated response
                            // does not duplicate the tabs.
                            tab_Titles.clear();
                            JSONArray jsonArray = response.getJSONArray("name");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject dataObj = jsonArray.getJSONObject(i);
                                String title = dataObj.getString("title");
                                tab_Titles.add(title);
                            }
                            Log.d("TotalTitles", "Total tab titles: " + tab_Titles.size());
                            setupViewPagerSticker();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                    }
                }
        );
        requestQueue.add(objectRequest);
    }
    /**
     * The adapter keeps a reference to the same tab_Titles list rather than a copy, and
     * setupWithViewPager creates one tab per title.
     */
    private void setupViewPagerSticker() {
        StickerCategoryPagerAdapter pagerAdapter = new StickerCategoryPagerAdapter(getSupportFragmentManager(), tab_Titles);
        view_Pager.setAdapter(pagerAdapter);
        tab_Layout.setupWithViewPager(view_Pager);
    }

    /**
     * Looks up each recorded id among the children of the sticker view and hides the control items
     * of every StickerImageView it finds. An id with no matching view gives null, which fails the
     * instanceof test and is skipped.
     */
    public static void removeBorder() {

        for (int s = 0; s < stickerviewId.size(); s++) {

            View stickerVIew = stickerView.findViewById(stickerviewId.get(s));

            if (stickerVIew instanceof calranix.camera.blurcamera.App_Bg_Changer.Sticker.StickerImageView) {
                ((StickerImageView) stickerVIew).setControlItemsHidden(true);
            }

        }
    }
    /**
     * The image sticker that was added or touched most recently. The save handler hides its
     * controls.
     */
    private StickerImageView sticker;

    /**
     * Creates a StickerImageView wired to onTouchSticker, loads the image at the link into it
     * asynchronously, gives it a random non-negative id, records that id and adds it to the
     * sticker view. Any exception, including a null main_act, is swallowed, so a failure adds
     * nothing and shows no message.
     */
    public static void stickerDetaillll(String link) {
        try {
            main_act.sticker = new StickerImageView(main_act, main_act.onTouchSticker);
            // Holding the new sticker in a final local means the Glide callback fills this
            // sticker, even if another call has replaced main_act.sticker before the image
            // arrives.
            final StickerImageView targetSticker = main_act.sticker;
            Glide.with(main_act).asBitmap().load(link).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    targetSticker.setImageBitmap(resource);
                }
            });


            // A negative id is negated, because v - 2v equals -v. For example, -7 becomes -7 -
            // (-14) = 7. For Integer.MIN_VALUE the doubling overflows to 0, so the id stays
            // negative.
            main_act.view_id = new Random().nextInt();
            if (main_act.view_id < 0) {
                main_act.view_id = main_act.view_id - (main_act.view_id * 2);
            }
            main_act.sticker.setId(main_act.view_id);

            stickerviewId.add(main_act.view_id);
            // Clicking the sticker hides its own control items.
            main_act.sticker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    main_act.sticker.setControlItemsHidden(true);

                }
            });

            // The image sticker is added as a child view of the library sticker view, not as a
            // library Sticker. removeBorder finds it again by its id.
            stickerView.addView(main_act.sticker);

        } catch (Exception e) {
        }
    }

    //Sticker View Set..
    private calranix.camera.blurcamera.App_Bg_Changer.Sticker.StickerView.OnTouchSticker onTouchSticker = new calranix.camera.blurcamera.App_Bg_Changer.Sticker.StickerView.OnTouchSticker() {
        // Stores the touched view as the current image sticker, then hides the control items of
        // every recorded image sticker.
        @Override
        public void onTouchedSticker(calranix.camera.blurcamera.App_Bg_Changer.Sticker.StickerView view) {
            sticker = (StickerImageView) view;
            removeBorder();
        }

    };

    /**
     * Despite its name, this applies a typeface: the Typeface parameter is called defaultText and
     * shadows the String field, which is reached as this.defaultText. It builds a new TextSticker
     * from the shared colour and text with the given alignment and typeface, and replaces the
     * current sticker with it. defaultFont itself is not changed.
     */
    public void ChangeTextAlignment(Typeface defaultText, Layout.Alignment align) {
        try {
            textSticker = new TextSticker(this);
            textSticker.setText(this.defaultText);
            textSticker.setTextColor(defaultTxtColor);
            textSticker.setTextAlign(align);
            textSticker.resizeText();
            textSticker.setTypeface(defaultText);
            stickerView.replace(textSticker);
            stickerView.invalidate();
        } catch (Exception e) {
            Log.e("TAG", "changeTextSticker: "+e );
            e.printStackTrace();
        }
    }

    /**
     * Stores the chosen font and rebuilds the current text sticker with it through
     * ChangeTextSticker, which applies the plain font without the bold or italic style.
     */
    public void onFontClick(Typeface font) {
        defaultFont = font;
        ChangeTextSticker(defaultTxtColor, this, stickerView);
    }

    /**
     * Creates and attaches the colour adapter only on the first call, configuring it through
     * setSize. Later calls keep the existing adapter and its selection.
     */
    public void initColorAdapter() {
        if (mBgColorAdapter == null) {
            mBgColorAdapter = new NewBgAdapter1(getApplicationContext(), 0);
            mBgColorAdapter.setSize(100, 100, 8);
            Color_bHorizontalListView.setAdapter(mBgColorAdapter);
        }
    }

    /**
     * Returns the file names in the given assets subfolder as relative names, not full paths. It
     * returns null when the folder is empty or listing throws an IOException.
     */
    public ArrayList<String> getAssertFile(String type) {
        String[] fontFiles;
        ArrayList<String> object;
        AssetManager mAssetManager = getAssets();
        try {
            fontFiles = mAssetManager.list(type);
            if (fontFiles.length == 0) {
                return null;
            }
            object = new ArrayList<>();
            int len = fontFiles.length;

            int i = 0;
            while (i < len) {
                try {
                    Log.e("BASE", "font: " + fontFiles[i]);
                    object.add(fontFiles[i]);
                    i++;
                } catch (Exception e) {
                    Log.e("tag", "I/O Exception", e);
                    return object;
                }
            }
        } catch (IOException e2) {
            Log.e("tag", "I/O Exception", e2);
            return null;
        }
        return object;
    }

    /**
     * Opens a dialog for entering text sticker content, pre-filled with the given text and set in
     * defaultFont, with the cursor at the end. The local dialog shadows the static loading dialog.
     * It cannot be cancelled by touch or back, so it closes only through its Cancel or Done
     * buttons.
     */
    public void addTextDialog(String text, boolean isForEdit) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.input_text_di);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setLayout(-1, -2);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        EditText et_input_txt = dialog.findViewById(R.id.et_input_txt);
        TextView tv_done = dialog.findViewById(R.id.tv_done);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        et_input_txt.setTypeface(defaultFont);
        et_input_txt.setText(text);
        et_input_txt.setSelection(et_input_txt.getText().length());
        // Focus and the soft keyboard are requested after a 200 ms delay, giving the dialog window
        // time to appear before the keyboard is asked for.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                et_input_txt.requestFocus();
                ((InputMethodManager) getSystemService("input_method")).showSoftInput(et_input_txt, 1);
            }
        }, 200);
        // Cancel restores the main menu, hides the text panel and closes the dialog, leaving the
        // stickers as they were.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LinearLayout lnr = findViewById(R.id.linsss);
                lnr.setVisibility(View.VISIBLE);
                LinearLayout lnr_dialog = findViewById(R.id.ly_text);
                lnr_dialog.setVisibility(View.GONE);
                dialog.dismiss();
            }
        });
        tv_done.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Input is trimmed. Empty or whitespace-only text keeps the dialog open and shows
                // a toast. The colour passed on is the EditText's current text colour, not
                // defaultTxtColor. Edit mode replaces the current text sticker, while add mode
                // adds a new one.
                String input = et_input_txt.getText().toString().trim();
                if (!input.isEmpty()) {
                    defaultText = input;
                    dialog.dismiss();
                    int color = et_input_txt.getCurrentTextColor();
                    if (isForEdit) {
                        activityDocumentEditor.ChangeTextSticker(color, activityDocumentEditor, stickerView);
                    } else {
                        activityDocumentEditor.addTextSticker(color, activityDocumentEditor, stickerView);
                    }
                    return;
                }
                Toast.makeText(Product_bg_remove_Activity.this, "Please Enter Text", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    /**
     * Builds a TextSticker from defaultText, defaultFont, the given colour and defaultAlign, sizes
     * it with resizeText, and adds it to the given sticker view. Exceptions are logged and no
     * sticker is added.
     */
    public void addTextSticker(int color, Activity activity, com.xiaopo.flying.sticker.StickerView stickerView) {
        try {
            textSticker = new TextSticker(activity);
            textSticker.setText(defaultText);
            textSticker.setTypeface(defaultFont);
            textSticker.setTextColor(color);
            textSticker.setTextAlign(defaultAlign);
            textSticker.resizeText();
            stickerView.addSticker(textSticker);
        } catch (Exception e) {
            Log.e("TAG", "addTextSticker: "+e );
            e.printStackTrace();
        }
    }

    /**
     * Builds a TextSticker the same way as addTextSticker but replaces the sticker view's current
     * sticker instead of adding one. It then invalidates the view so the new sticker is drawn.
     * Every colour, font and alignment control goes through this.
     */
    public void ChangeTextSticker(int color, Activity activity, com.xiaopo.flying.sticker.StickerView stickerView) {
        try {
            textSticker = new TextSticker(activity);
            textSticker.setText(defaultText);
            textSticker.setTypeface(defaultFont);
            textSticker.setTextColor(color);
            textSticker.setTextAlign(defaultAlign);
            textSticker.resizeText();
            stickerView.replace(textSticker);
            stickerView.invalidate();
        } catch (Exception e) {
            Log.e("TAG", "changeTextSticker: "+e );
            e.printStackTrace();
        }
    }

    /**
     * Requests the background category list in the same JSON format as getStickerData. It fills
     * tabTitles and then builds the background category pager. Errors are only printed, which
     * leaves the pager empty.
     */
    private void getData() {
        String url = "http://photoapp.example/android/blurcamera/product-bg/service.php";
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        Log.d("CheckLog", "URL: " + url);
        JsonObjectRequest objectRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            tabTitles.clear();
                            JSONArray jsonArray = response.getJSONArray("name");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject dataObj = jsonArray.getJSONObject(i);
                                String title = dataObj.getString("title");
                                tabTitles.add(title);
                            }
                            Log.d("TotalTitles", "Total tab titles: " + tabTitles.size());
                            setupViewPager();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                    }
                }
        );
        requestQueue.add(objectRequest);
    }

    /**
     * Each title becomes one CategoryFragment page, and the tab strip takes its labels from the
     * adapter's page titles.
     */
    private void setupViewPager() {
        CategoryPagerAdapter pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }



    /**
     * Sends taps on the back icon through onBackPressed, so they also show the exit sheet instead
     * of closing the screen.
     */
    class BackButtonListener implements View.OnClickListener {
        BackButtonListener() {
        }

        public void onClick(View v) {
            onBackPressed();
        }
    }
    /**
     * Pager adapter that makes one CategoryFragment per title, built from the title at that
     * position. It shares the list passed in, and getCount reads its current size.
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page resumed.
     */
    private static class CategoryPagerAdapter extends FragmentPagerAdapter {
        private List<String> tabTitles;

        public CategoryPagerAdapter(FragmentManager fm, List<String> tabTitles) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.tabTitles = tabTitles;
        }

        @Override
        public Fragment getItem(int position) {
            // Return the appropriate fragment based on the position
            return CategoryFragment.newInstance(tabTitles.get(position));
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Return the title for each tab
            return tabTitles.get(position);
        }
    }

    /**
     * Same pattern as CategoryPagerAdapter, but each page is a Spiral_Sticker_bottom created from
     * the sticker category title at that position.
     */
    private static class StickerCategoryPagerAdapter extends FragmentPagerAdapter {
        private List<String> tabTitles;


        public StickerCategoryPagerAdapter(FragmentManager fm, List<String> tabTitles) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.tabTitles = tabTitles;
        }

        @Override
        public Fragment getItem(int position) {
            // Return the appropriate fragment based on the position
            return Spiral_Sticker_bottom.newInstance(tabTitles.get(position));
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Return the title for each tab
            return tabTitles.get(position);
        }
    }
}
