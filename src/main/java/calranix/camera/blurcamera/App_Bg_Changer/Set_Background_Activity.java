/*
 * Runs the background-changer editor. A cut-out subject bitmap from Utils.temp sits as a movable
 * sticker in frame, over a background that can be a plain color, a remote 2D image, a remote 3D
 * pair (a back image plus the bottom overlay), a picked photo, or a DoubleExposureView in exposure
 * mode; text and image stickers are layered above it. onCreate starts GetQuotes, whose getdata
 * call fetches the categories and then starts GetQuotesOnlineData or GetExposure to fill
 * HindiUtils and build the tab pager; adapters and fragments report picks back through the
 * callback methods and the static main_act, myListener and filterlistener. Most state is shared
 * through static fields of Utils, HindiUtils and Universal and the static views here, which is how
 * the static stickerDetaill and removeBorder reach it. Saving draws saving_layout into a bitmap,
 * writes it as a JPEG under Downloads, reads it back into Utils.b and opens SaveActivity once the
 * interstitial helper calls back.
 */
package calranix.camera.blurcamera.App_Bg_Changer;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.divyanshu.colorseekbar.ColorSeekBar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calranix.camera.blurcamera.Activity.HomeActivity;
import calranix.camera.blurcamera.Activity.SaveActivity;
import calranix.camera.blurcamera.Ads.Inter_Ads;
import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.BitmapBounds;
import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.CustomExposureBgFragment;
import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.DoubleExposureView;
import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.DragTextView;
import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.FilterimgAdapter;
import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.NewBgAdapter1;
import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.WBColorRes;
import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.WBHorizontalListView;
import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.imgBgAdapter;
import calranix.camera.blurcamera.App_Bg_Changer.Sticker.Spiral_Sticker_bottom;
import calranix.camera.blurcamera.App_Bg_Changer.Sticker.StickerImageView;
import calranix.camera.blurcamera.App_Bg_Changer.Sticker.StickerView;
import calranix.camera.blurcamera.App_Bg_Changer.TextView.Add_Text_Activity;
import calranix.camera.blurcamera.App_Bg_Changer.TextView.AdptFont;
import calranix.camera.blurcamera.App_Image_Picker.Image_Picker_Activity;
import calranix.camera.blurcamera.App_Template.BgDataParser;
import calranix.camera.blurcamera.App_Template.HindiUtils;
import calranix.camera.blurcamera.Healper.Apihandler;
import calranix.camera.blurcamera.Healper.HttpHandler;
import calranix.camera.blurcamera.Healper.Universal;
import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.Utils.Utils;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class Set_Background_Activity extends AppCompatActivity implements imgBgAdapter.MyListener, FilterimgAdapter.MyListener, AdptFont.FontListener {

    /**
     * frame holds the background (color, transparent resource or DoubleExposureView) and the
     * subject stickers added by addStickerView1. frame1 wraps it and receives the extra stickers
     * and the text-manager layers. Both are static and are reassigned on each onCreate.
     */
    public static FrameLayout frame1, frame;
    /**
     * Shared waiting dialog, rebuilt by showProcessDialog. Loaders show it and then dismiss it,
     * usually through a Handler delayed by timmer milliseconds. Because each rebuild replaces this
     * field, a later dismiss always targets the newest instance.
     */
    public static Dialog dialog;
    public static LinearLayout ling, mainss, bottomlayout;
    public static RelativeLayout lnrbg;
    /**
     * Both are set to this in onCreate. The static stickerDetaill method reaches instance fields
     * through main_act, and the text-color listener rebuilds stickers through
     * activityDocumentEditor.
     */
    public static Set_Background_Activity activityDocumentEditor, main_act;
    /**
     * Library sticker canvas that holds the TextSticker layers. stickerDetaill also adds
     * StickerImageView children directly to it as views.
     */
    public static com.xiaopo.flying.sticker.StickerView stickerView;
    /**
     * Ids of every StickerImageView added by stickerDetaill. removeBorder looks each one up inside
     * stickerView to hide its controls.
     */
    public static ArrayList<Integer> stickerviewId = new ArrayList<>();
    /**
     * Published as this in onCreate so background and filter adapters can deliver a pick to the
     * matching callback overload.
     */
    public static imgBgAdapter.MyListener myListener;
    public static FilterimgAdapter.MyListener filterlistener;
    public int displayWidth;
    public Matrix matrix;
    LinearLayout linearLayouts, lin_op, linst, lnrbackg, lin_color;
    TextView start1, start2;
    RelativeLayout topbar, lnropacity;
    ImageView imgadd;
    FrameLayout flTextManager;
    RecyclerView heffect;
    ProgressBar progressBar;
    CustomBGFragment customBGFragment;
    FilterimgAdapter adapter11;
    WBHorizontalListView wbHorizontalListView;
    imgBgAdapter toneListApater;
    Context context;
    /**
     * Height in pixels shared by frame1, frame, imageView and bottom. It is computed from
     * Utils.width in the layout listener and again in the exposure setup.
     */
    int frameHeight;
    ProgressDialog pdialog;
    SmartTabLayout tabs;
    ViewPager viewPager;
    public int screenPixelWidth;
    public int screenPixelHeight;
    ProgressDialog loadingDialog;
    int spacingInGrid;
    /**
     * Subject stickers added by addStickerView1, in stacking order. onTop moves an entry to the
     * end of this list.
     */
    ArrayList<View> mViews;
    public NewBgAdapter1 mBgColorAdapter;
    ImageView img_color;
    ImageView opacity, background, backk, stickers, bottom, galleryimg;
    GPUImageLookupFilter lookup;
    GPUImage gpuimage;
    Bitmap gpubits;
    ArrayList<String> list;
    ArrayList<String> catlisttxt;
    JSONArray jsonArray;
    ArrayList<BgDataParser> datalist;
    BgDataParser data;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor sharedEditor;
    int canvasHeight;
    int screenHeight, screenWidth;
    int page;
    LinearLayout lnrgallery;
    LinearLayout lnroopacity, lnrfilter, lnrtxt, lnrsticker, releffect, save, newlin;
    DoubleExposureView doubleExposureView;
    ImageView gallery;
    private final List<String> tab_Titles = new ArrayList<>();
    /**
     * Delay in milliseconds between a load finishing (or the exposure request starting) and the
     * waiting dialog being dismissed.
     */
    int timmer = 2500;
    private StickerImageView sticker;
    calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.StickerView mstickerView;
    ImageView bg_filter;
    ImageView imageView;
    /**
     * Extra image stickers added by addStickerView11. onDeleteClick removes an entry from this
     * list and from frame1.
     */
    ArrayList<calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.StickerView> mViews11 = new ArrayList<>();
    /**
     * Bitmap decoded from R.drawable.a13 for exposure mode. In callback its width and height size
     * the DoubleExposureView layout params.
     */
    Bitmap bm1;
    Rect rect;
    /**
     * Cycles 1, 2, 0 on each text tap: it is incremented and reset once it passes 2. Example: at 2
     * it becomes 3 and is reset to 0.
     */
    int counter = 0;
    /**
     * Current subject sticker. The opacity seek bar sets its alpha and the filter callback gives
     * it the filtered bitmap. A blank instance is created in onCreate so both have a target before
     * any subject is added.
     */
    calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.StickerView stickerView11;
    /**
     * DragTextView chosen for editing. When it is null, the next text result (request code 10)
     * adds a new text-manager layer instead of updating an existing view.
     */
    DragTextView selectview_text = null;
    ImageView addtetx;
    /**
     * Text state that every rebuilt TextSticker reads: content, alignment, font, color and the
     * bold and italic toggles.
     */
    public String defaultText;
    private Layout.Alignment defaultAlign;
    private Typeface defaultFont;
    public int defaultTxtColor;
    private boolean isbold = false;
    private boolean isitalic = false;
    private ColorSeekBar sb_txt_color;
    public RecyclerView rv_font;
    protected AdptFont adptFont;
    /**
     * Parallel arrays indexed by filter position. callback passes the index to filterResources
     * only when it is not 0, since 0 means no lookup filter.
     */
    int[] filterThumbs = {R.drawable.none};
    int[] filterResources = {R.drawable.none};
    /**
     * Records the touched StickerImageView as the current sticker, then asks removeBorder to hide
     * the controls of every id in stickerviewId.
     */
    private StickerView.OnTouchSticker onTouchSticker = new StickerView.OnTouchSticker() {
        @Override
        public void onTouchedSticker(StickerView _sticker) {
            sticker = (StickerImageView) _sticker;
            removeBorder();
        }
    };

    private TabLayout tab_Layout;
    private ViewPager view_Pager;
    public RelativeLayout rl_txt_color;
    public LinearLayout ly_alignment;
    calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.StickerView textsticker;
    /**
     * Last TextSticker built. setupSticker creates it on each resume, so it is non-null when save
     * gives it the transparent drawable.
     */
    protected TextSticker textSticker;
    LinearLayout tv_lin;
    int count = 0;
    boolean check = false;
    AppBarLayout appBarLayout;
    /**
     * Random id for the newest StickerImageView, forced non-negative in stickerDetaill.
     */
    int view_id;
    public DragTextView tview_text;
    /**
     * Request code for the gallery pick of a new subject. onActivityResult then adds a subject
     * sticker if the picker left a bitmap in Utils.temp.
     */
    private int SELECT_FILE = 1;
    LinearLayout lin_bg;
    private String final_pic_uri;
    SeekBar opacity_seekbar;

    /**
     * Builds a fresh Dialog with an animated GIF in it but does not show it. Callers call
     * dialog.show() themselves, so the instance must exist before any loader runs.
     */
    public void showProcessDialog() {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.waiting_dialog1);
        ImageView imageView = dialog.findViewById(R.id.giff);
        Glide.with(this).asGif().load(R.raw.wating).into(imageView);

    }

    /**
     * Creates the color adapter once and attaches it to the horizontal list. Later calls do
     * nothing while mBgColorAdapter is set. The sizes go to NewBgAdapter1 exactly as written.
     */
    public void initColorAdapter() {
        if (mBgColorAdapter == null) {
            mBgColorAdapter = new NewBgAdapter1(getApplicationContext(), 0);
            mBgColorAdapter.setSize(100, 100, 8);
            wbHorizontalListView.setAdapter(mBgColorAdapter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_background);
        // Locks the screen to portrait, so the metrics read below keep width as the short side.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Created this early because the loading branches further down call dialog.show() and
        // dismiss().
        showProcessDialog();

        ImageView iv_bold = findViewById(R.id.iv_bold);
        ImageView iv_italic = findViewById(R.id.iv_italic);
        ImageView iv_align_left = findViewById(R.id.iv_align_left);
        ImageView iv_align_center = findViewById(R.id.iv_align_center);
        ImageView iv_align_right = findViewById(R.id.iv_align_right);
        ImageView iv_txt_font = findViewById(R.id.iv_txt_font);
        ImageView iv_txt_color = findViewById(R.id.iv_txt_color);
        ImageView iv_txt_alignment = findViewById(R.id.iv_txt_alignment);
        ImageView background_ = findViewById(R.id.background);
        ImageView backgrounds = findViewById(R.id.backgrounds);
        ImageView opacity_ = findViewById(R.id.opacity);
        ImageView addtetx_ = findViewById(R.id.addtext2);
        ImageView stickers_ = findViewById(R.id.stickers);

        // Dark mode tints every toolbar icon black with SRC_IN, which keeps each icon's alpha
        // shape and replaces its colors. It then sets AppCompat's process-wide night mode, which
        // can recreate started activities.
        SharedPreferences themePref = getSharedPreferences("theme_pref", Context.MODE_PRIVATE);
        boolean isDarkMode = themePref.getBoolean("isDarkMode", false);

        if (isDarkMode) {

            background_.setColorFilter(
                    ContextCompat.getColor(this, R.color.black),
                    android.graphics.PorterDuff.Mode.SRC_IN
            );
            backgrounds.setColorFilter(
                    ContextCompat.getColor(this, R.color.black),
                    android.graphics.PorterDuff.Mode.SRC_IN
            );

            opacity_.setColorFilter(
                    ContextCompat.getColor(this, R.color.black),
                    android.graphics.PorterDuff.Mode.SRC_IN
            );

            addtetx_.setColorFilter(
                    ContextCompat.getColor(this, R.color.black),
                    android.graphics.PorterDuff.Mode.SRC_IN
            );

            stickers_.setColorFilter(
                    ContextCompat.getColor(this, R.color.black),
                    android.graphics.PorterDuff.Mode.SRC_IN
            );

            iv_bold.setColorFilter(
                    ContextCompat.getColor(this, R.color.black),
                    android.graphics.PorterDuff.Mode.SRC_IN
            );
            iv_italic.setColorFilter(
                    ContextCompat.getColor(this, R.color.black),
                    android.graphics.PorterDuff.Mode.SRC_IN
            );
            iv_align_left.setColorFilter(
                    ContextCompat.getColor(this, R.color.black),
                    android.graphics.PorterDuff.Mode.SRC_IN
            );
            iv_align_center.setColorFilter(
                    ContextCompat.getColor(this, R.color.black),
                    android.graphics.PorterDuff.Mode.SRC_IN
            );
            iv_align_right.setColorFilter(
                    ContextCompat.getColor(this, R.color.black),
                    android.graphics.PorterDuff.Mode.SRC_IN
            );
            iv_txt_font.setColorFilter(
                    ContextCompat.getColor(this, R.color.black),
                    android.graphics.PorterDuff.Mode.SRC_IN
            );
            iv_txt_color.setColorFilter(
                    ContextCompat.getColor(this, R.color.black),
                    android.graphics.PorterDuff.Mode.SRC_IN
            );
            iv_txt_alignment.setColorFilter(
                    ContextCompat.getColor(this, R.color.black),
                    android.graphics.PorterDuff.Mode.SRC_IN
            );
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        // Lets static helpers such as stickerDetaill and removeBorder reach this instance.
        main_act = this;

        tv_lin = findViewById(R.id.lin_tv);
        sharedPreferences = getSharedPreferences("sharedpreference", MODE_PRIVATE);
        sharedEditor = sharedPreferences.edit();
        // Read from "firstTime1" into the field declared near the pager adapters.
        isfirsttime = sharedPreferences.getBoolean("firstTime1", false);

        lin_op = findViewById(R.id.lnrropacity);
        lin_color = findViewById(R.id.color_lay);
        img_color = findViewById(R.id.backgrounds);
        ling = findViewById(R.id.bottomlayout);
        mainss = findViewById(R.id.sublinear111);
        // Raises the sticker panel and the bottom tool bar above their siblings so they draw on
        // top of the canvas.
        mainss.bringToFront();
        ling.bringToFront();
        galleryimg = findViewById(R.id.galleryimg);
        wbHorizontalListView = findViewById(R.id.horizontalListView2);
        frame1 = findViewById(R.id.frame1);
        // Must come after wbHorizontalListView is found, because the adapter is attached to it.
        initColorAdapter();

        imgadd = findViewById(R.id.addtext2);
        linearLayouts = findViewById(R.id.lnrcolor);
        // Color tab: highlights this tab, clears the highlight from the other four tabs and shows
        // the color panel. lin_bg and lnrsticker are assigned later in onCreate, but clicks arrive
        // only after onCreate returns, so they are set by then.
        linearLayouts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayouts.setBackground(getResources().getDrawable(R.drawable.custom_click_bg));
                lin_bg.setBackground(null);
                lin_op.setBackground(null);
                tv_lin.setBackground(null);
                lnrsticker.setBackground(null);
                lnropacity.setVisibility(View.GONE);
                lin_color.setVisibility(View.VISIBLE);


            }

        });


        ImageView iv_close_txt = findViewById(R.id.iv_close_txt2);
        // Close and apply in the color panel do the same thing: they bring back the main tool row
        // linsss and hide the color panel. A chosen color is applied as soon as it is tapped.
        iv_close_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                LinearLayout linsss = findViewById(R.id.linsss);
                linsss.setVisibility(View.VISIBLE);

                lin_color.setVisibility(View.GONE);

            }
        });

        ImageView iv_apply_txt = findViewById(R.id.iv_apply_txt2);
        iv_apply_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout linsss = findViewById(R.id.linsss);
                linsss.setVisibility(View.VISIBLE);
                lin_color.setVisibility(View.GONE);
            }
        });


        final ImageView backlk = findViewById(R.id.backlk);
        // Back and close in the sticker panel hide it and show the bottom tool bar again.
        backlk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout mainss = findViewById(R.id.sublinear111);
                mainss.setVisibility(View.GONE);

                LinearLayout ling = findViewById(R.id.bottomlayout);
                ling.setVisibility(View.VISIBLE);

            }
        });

        final ImageView closelk = findViewById(R.id.closled);
        closelk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout mainss = findViewById(R.id.sublinear111);
                mainss.setVisibility(View.GONE);
                LinearLayout ling = findViewById(R.id.bottomlayout);
                ling.setVisibility(View.VISIBLE);
            }
        });

        // This local variable shadows the field and reads a different preference file. The prompt
        // over the background tab shows while "is_first_run" is true; the flag is written false
        // right after, so later launches skip it.
        SharedPreferences sharedPreferences = getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
        boolean isFirstRun = sharedPreferences.getBoolean("is_first_run", true);
        if (isFirstRun) {
            MaterialTapTargetPrompt prompt = new MaterialTapTargetPrompt.Builder(
                    Set_Background_Activity.this)
                    .setTarget(R.id.lnrbackg)
                    .setPrimaryText("Background")
                    .setSecondaryText("Change the background you like.")
                    .setBackgroundColour(getResources().getColor(R.color.nativebg))
                    .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                        @Override
                        public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {

                        }
                    })
                    .show();

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("is_first_run", false);
            editor.apply();

        }


        bottom = findViewById(R.id.bottom);
        LinearLayout saving_layout = findViewById(R.id.saving_layout);
        imageView = findViewById(R.id.imageview);
        // Position 0 makes the canvas transparent and sets Utils.positionn. Any other position
        // paints frame with that item's WBColorRes color. Both cases clear the bottom overlay, so
        // a 3D overlay does not stay over a plain color.
        wbHorizontalListView.setOnItemClickListener((parent, view, position, id) -> {
            if (mBgColorAdapter != null) {
                if (position == 0) {
                    Utils.positionn = true;
                    frame.setBackgroundResource(R.drawable.transparent1);
                    Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.delete);
                    bottom.setImageBitmap(null);
                } else {
                    Utils.positionn = false;
                    int color = ((WBColorRes) mBgColorAdapter.getItem(position)).getColorValue();
                    ColorDrawable cold = new ColorDrawable(color);
                    frame.setBackground(cold);
                    Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.delete);
                    bottom.setImageBitmap(null);
                }
            }
        });

        progressBar = findViewById(R.id.progress);
        releffect = findViewById(R.id.releffect23);

        // The HindiUtils demo lists are recreated here so getdata can clear and refill them. The
        // listener fields point at this activity for the adapters.
        datalist = new ArrayList<>();
        customBGFragment = new CustomBGFragment();
        HindiUtils.getdemos = new ArrayList<>();
        HindiUtils.getdemosmain = new ArrayList<>();
        gpuimage = new GPUImage(this);
        myListener = this;
        filterlistener = this;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Utils.bgCat = "Explosure";

        // Add-text tab: highlights it, swaps linsss for the text tool bar and opens the input
        // dialog empty in add mode, so Done adds a new TextSticker.
        imgadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout linsss = findViewById(R.id.linsss);
                linsss.setVisibility(View.GONE);

                lin_bg.setBackground(null);
                linearLayouts.setBackground(null);
                lin_op.setBackground(null);
                tv_lin.setBackground(getResources().getDrawable(R.drawable.custom_click_bg));

                lnrsticker.setBackground(null);
                lin_color.setVisibility(View.GONE);
                lnropacity.setVisibility(View.GONE);
                LinearLayout ly_text = findViewById(R.id.ly_text);
                ly_text.setVisibility(View.VISIBLE);
                addTextDialog("", false);
            }
        });

        ImageView iv_close_txt_ = findViewById(R.id.iv_close_txt);
        ImageView iv_apply_txt_ = findViewById(R.id.iv_apply_txt);
        // Closing or applying the text tool bar hides the alignment and color rows and the text
        // bar, and restores linsss. The sticker already holds every change.
        iv_close_txt_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout ly_alignment = findViewById(R.id.ly_alignment);
                ly_alignment.setVisibility(View.GONE);
                LinearLayout ly_txt = findViewById(R.id.ly_text);
                ly_txt.setVisibility(View.GONE);
                LinearLayout linsss = findViewById(R.id.linsss);
                linsss.setVisibility(View.VISIBLE);
                RelativeLayout rl_txt_color = findViewById(R.id.rl_txt_color);
                rl_txt_color.setVisibility(View.GONE);
            }
        });

        iv_apply_txt_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout rl_txt_color = findViewById(R.id.rl_txt_color);
                rl_txt_color.setVisibility(View.GONE);
                LinearLayout ly_alignment = findViewById(R.id.ly_alignment);
                ly_alignment.setVisibility(View.GONE);
                LinearLayout ly_txt = findViewById(R.id.ly_text);
                ly_txt.setVisibility(View.GONE);
                LinearLayout linsss = findViewById(R.id.linsss);
                linsss.setVisibility(View.VISIBLE);
            }
        });

        // Text defaults used until the user changes them. removeAllStickers empties the static
        // sticker view, which can still hold stickers from an earlier instance of this screen.
        activityDocumentEditor = this;
        defaultAlign = Layout.Alignment.ALIGN_CENTER;
        defaultTxtColor = getResources().getColor(R.color.txt_color);
        stickerView = findViewById(R.id.stickerView);
        rv_font = findViewById(R.id.rv_font);
        rl_txt_color = findViewById(R.id.rl_txt_color);
        sb_txt_color = findViewById(R.id.sb_txt_color);
        ly_alignment = findViewById(R.id.ly_alignment);
        stickerView.removeAllStickers();

        ImageView iv_bold_ = findViewById(R.id.iv_bold);
        // Toggles bold while keeping italic. The style comes from the current pair of flags.
        // Example: isbold false and isitalic true gives BOLD_ITALIC, then isbold becomes true. The
        // sticker is rebuilt through ChangeTextAlignment, since TextSticker is replaced rather
        // than mutated.
        iv_bold_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isbold) {
                    if (isitalic) {
                        ChangeTextAlignment(Typeface.create(defaultFont, Typeface.ITALIC), defaultAlign);
                        isbold = false;
                    } else {
                        ChangeTextAlignment(defaultFont, defaultAlign);
                        isbold = false;
                    }
                } else {
                    if (isitalic) {
                        ChangeTextAlignment(Typeface.create(defaultFont, Typeface.BOLD_ITALIC), defaultAlign);
                        isbold = true;
                    } else {
                        ChangeTextAlignment(Typeface.create(defaultFont, Typeface.BOLD), defaultAlign);
                        isbold = true;
                    }
                }
            }
        });
        ImageView iv_italic_ = findViewById(R.id.iv_italic);
        // Mirror of the bold toggle for italic. Example: isitalic true and isbold true gives BOLD,
        // then isitalic becomes false. Turning italic off also resets the button icon.
        iv_italic_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isitalic) {
                    iv_italic_.setImageResource(R.drawable.sstic_italic);
                    if (isbold) {
                        ChangeTextAlignment(Typeface.create(defaultFont, Typeface.BOLD), defaultAlign);
                        isitalic = false;
                    } else {
                        ChangeTextAlignment(defaultFont, defaultAlign);
                        isitalic = false;
                    }
                } else {
                    if (isbold) {
                        ChangeTextAlignment(Typeface.create(defaultFont, Typeface.BOLD_ITALIC), defaultAlign);
                        isitalic = true;
                    } else {
                        ChangeTextAlignment(Typeface.create(defaultFont, Typeface.ITALIC), defaultAlign);
                        isitalic = true;
                    }
                }
            }
        });

        ImageView iv_align_left_ = findViewById(R.id.iv_align_left);
        // Each alignment button clears both style flags and rebuilds through ChangeTextSticker,
        // which uses defaultFont without bold or italic. ALIGN_NORMAL and ALIGN_OPPOSITE are the
        // layout's start and end sides, which is left and right for left-to-right text.
        iv_align_left_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isbold = false;
                isitalic = false;
                defaultAlign = Layout.Alignment.ALIGN_NORMAL;
                ChangeTextSticker(defaultTxtColor, Set_Background_Activity.this, stickerView);
            }
        });

        ImageView iv_align_center_ = findViewById(R.id.iv_align_center);
        iv_align_center_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isbold = false;
                isitalic = false;
                defaultAlign = Layout.Alignment.ALIGN_CENTER;
                ChangeTextSticker(defaultTxtColor, Set_Background_Activity.this, stickerView);
            }
        });

        ImageView iv_align_right_ = findViewById(R.id.iv_align_right);
        iv_align_right_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isbold = false;
                isitalic = false;
                defaultAlign = Layout.Alignment.ALIGN_OPPOSITE;
                ChangeTextSticker(defaultTxtColor, Set_Background_Activity.this, stickerView);
            }
        });

        ImageView iv_txt_aliignment = findViewById(R.id.iv_txt_alignment);
        // The alignment, font and color buttons each show one option row and hide the other two.
        iv_txt_aliignment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_txt_color.setVisibility(View.GONE);
                ly_alignment.setVisibility(View.VISIBLE);
                rv_font.setVisibility(View.GONE);
            }
        });

        ImageView iv_txt_font_ = findViewById(R.id.iv_txt_font);
        iv_txt_font_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The font list is rebuilt from assets/fonts on every tap. The copy needs a
                // non-null list, and getAssertFile returns null for an empty or unreadable folder.
                // The adapter reports the chosen typeface to onFontClick.
                ArrayList<String> files = new ArrayList<>(getAssertFile("fonts"));
                rv_font.setHasFixedSize(true);
                rv_font.setLayoutManager(new LinearLayoutManager(Set_Background_Activity.this, RecyclerView.HORIZONTAL, false));
                adptFont = new AdptFont(Set_Background_Activity.this, files);
                rv_font.setAdapter(adptFont);
                rv_font.setAdapter(adptFont);
                rv_font.setVisibility(View.VISIBLE);
                rl_txt_color.setVisibility(View.GONE);
                ly_alignment.setVisibility(View.GONE);
            }
        });

        ImageView iv_txt_color_ = findViewById(R.id.iv_txt_color);
        iv_txt_color_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ly_alignment.setVisibility(View.GONE);
                rl_txt_color.setVisibility(View.VISIBLE);
                rv_font.setVisibility(View.GONE);
            }
        });

        // Each color change becomes the default and rebuilds the selected text sticker in that
        // color.
        sb_txt_color.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int color) {
                defaultTxtColor = color;
                activityDocumentEditor.ChangeTextSticker(defaultTxtColor, activityDocumentEditor, stickerView);
            }
        });

        lnrgallery = findViewById(R.id.lnrgallery);
        lnrbackg = findViewById(R.id.lnrbackg);

        lnroopacity = findViewById(R.id.lnrropacity);
        lnrfilter = findViewById(R.id.lnrfilter);
        lnrtxt = findViewById(R.id.lnrtxt);
        lnrsticker = findViewById(R.id.lnrstickers);

        heffect = findViewById(R.id.effect);
        heffect.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        context = getApplicationContext();
        toneListApater = new imgBgAdapter(context);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        mViews = new ArrayList<View>();

        tabs = findViewById(R.id.sliding_tabs);
        viewPager = findViewById(R.id.pager);
        // Canvas side for the DoubleExposureView, which is built square as canvasHeight by
        // canvasHeight. It is the screen height less 32dp, capped at the width. Example: 1080 by
        // 2340 pixels at density 3 gives 2340 - 96 = 2244, capped to 1080.
        canvasHeight = getResources().getDisplayMetrics().heightPixels - dipToPixels(getApplicationContext(), 32);
        int width = getResources().getDisplayMetrics().widthPixels;
        if (this.canvasHeight > width) {
            this.canvasHeight = width;
        }

        loadingDialog = new ProgressDialog(this);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        displayWidth = displayMetrics.widthPixels;
        screenPixelWidth = displayMetrics.widthPixels;
        screenPixelHeight = displayMetrics.heightPixels;
        // Published for other screens that read the display density from Utils.
        Utils.density = (float) displayMetrics.density;

        opacity = findViewById(R.id.opacity);
        background = findViewById(R.id.background);
        backk = findViewById(R.id.backk);
        stickers = findViewById(R.id.stickers);
        bottomlayout = findViewById(R.id.bottomlayout);
        lnrbg = findViewById(R.id.lnrbg);
        lnrbg.bringToFront();
        lnropacity = findViewById(R.id.lnropacity);
        lnropacity.bringToFront();
        LinearLayout back = findViewById(R.id.back);
        addtetx = findViewById(R.id.addtext);
        ImageView closed = findViewById(R.id.closed);

        // Leaves the background picker and returns to the bottom tool bar, with the effect area
        // visible and its list hidden.
        closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set_Background_Activity.bottomlayout.setVisibility(View.VISIBLE);
                Set_Background_Activity.lnrbg.setVisibility(View.GONE);
                lnropacity.setVisibility(View.GONE);
                releffect.setVisibility(View.VISIBLE);
                heffect.setVisibility(View.GONE);
            }
        });

        bg_filter = findViewById(R.id.filter);
        gallery = findViewById(R.id.filter11);
        opacity_seekbar = findViewById(R.id.seekbar);
        start1 = findViewById(R.id.progress1);
        frame = findViewById(R.id.img_layout);
        save = findViewById(R.id.btndone);

        Rect r = new Rect();
        // The visibility test only writes a log line and changes no state.
        if (save.getGlobalVisibleRect(r) && (save.getHeight() == r.height()) && (save.getWidth() == r.width())) {
            Log.e("visible", "dddd");
        } else {
            Log.e("Notvisible", "dddd");
        }

        // Both paths fetch the categories. Exposure mode then fetches the exposure lists in place
        // of the category items (getdata).
        if (Utils.exposuremain) {

            new GetQuotes(this).execute();
            lnrbg.setVisibility(View.GONE);
        } else {
            new GetQuotes(this).execute();
            lnrbg.setVisibility(View.GONE);
        }


        if (Utils.hd_bool) {
            // The hd_bool path and a missing Utils.img1 both start with the default picture in
            // imageView.
            Bitmap pickedPhoto = BitmapFactory.decodeResource(getResources(), R.drawable.rm_default);
            imageView.setImageBitmap(pickedPhoto);
        } else {

            if (Utils.img1 != null && !Utils.img1.isEmpty() && !Utils.img1.equals("")) {

                // "3d" loads img1 into imageView and img2 into the bottom overlay, and each load
                // dismisses the dialog after timmer. "2d" loads only img1. Any other type loads
                // nothing here and clears bggallery.
                if (Utils.imgtype.equals("3d")) {

                    galleryimg.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    frame.removeAllViews();
                    dialog.show();
                    // skipMemoryCache keeps these remote bitmaps out of Glide's memory cache.
                    // SimpleTarget receives the bitmap on the main thread, so views can be set
                    // directly.
                    Glide.with(getApplicationContext()).asBitmap().skipMemoryCache(true).load(Utils.assetsUrl + Utils.img1).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            imageView.setImageBitmap(resource);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                }
                            }, timmer);
                        }

                    });

                    Glide.with(getApplicationContext()).asBitmap().skipMemoryCache(true).load(Utils.assetsUrl + Utils.img2).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                            bottom.setVisibility(View.VISIBLE);
                            bottom.setImageBitmap(resource);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                }
                            }, timmer);
                        }

                    });


                } else if (Utils.imgtype.equals("2d")) {
                    galleryimg.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    frame.removeAllViews();
                    dialog.show();
                    Glide.with(getApplicationContext()).asBitmap().skipMemoryCache(true).load(Utils.assetsUrl + Utils.img1).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            imageView.setImageBitmap(resource);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                }
                            }, timmer);
                        }

                    });
                } else {

                    galleryimg.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    frame.removeAllViews();
                    bottom.setVisibility(View.GONE);
                    Utils.bggallery = false;
                    dialog.show();
                }
            } else {

                Bitmap pickedPhoto = BitmapFactory.decodeResource(getResources(), R.drawable.rm_default);
                imageView.setImageBitmap(pickedPhoto);
            }
        }

        // Runs once, after the first layout, and then unregisters itself. The name of the removal
        // method changed at API 16. By then Utils.width has been set further down in onCreate from
        // the screen width.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < 16) {
                    imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                // Frame height is width times 1230/950, computed as half and then doubled with
                // integer division. Example: width 1080 gives 1080*1230 = 1328400, /2 = 664200,
                // /950 = 699, *2 = 1398 pixels.
                int ff = (Utils.width * 1230) / 2 / 950;

                frameHeight = (int) (ff * 2.0);
                Utils.ff = frameHeight;

                // All four layers get the same size, so the background, the subject and the
                // overlay line up and the saved capture keeps that aspect ratio.
                FrameLayout.LayoutParams newP = new FrameLayout.LayoutParams(Utils.width, frameHeight);
                frame1.setLayoutParams(newP);
                frame.setLayoutParams(newP);
                imageView.setLayoutParams(newP);
                bottom.setLayoutParams(newP);
            }
        });


        start1.setText("" + opacity_seekbar.getProgress() + "%");
        spacingInGrid = (int) getResources().getDimension(R.dimen.margin4dp);

        pdialog = new ProgressDialog(this);
        pdialog.setMessage("Please Wait...");
        // The layout listener above and the exposure setup read these values later. Only width is
        // used for sizing the frame.
        Utils.width = screenWidth;
        Utils.height = screenHeight;

        backk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set_Background_Activity.bottomlayout.setVisibility(View.VISIBLE);
                Set_Background_Activity.lnrbg.setVisibility(View.GONE);
                lnropacity.setVisibility(View.GONE);
                releffect.setVisibility(View.VISIBLE);
                heffect.setVisibility(View.GONE);
            }
        });

        ((LinearLayout) findViewById(R.id.lnrtxt)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set_Background_Activity.lnrbg.setVisibility(View.GONE);
                lnropacity.setVisibility(View.GONE);
                releffect.setVisibility(View.VISIBLE);
                heffect.setVisibility(View.GONE);
                if (textsticker != null) {
                    textsticker.setInEdit(false);
                }
                lin_color.setVisibility(View.GONE);
                counter += 1;
                if (counter > 2) {
                    counter = 0;
                }
                Utils.add_text = true;
                if (selectview_text != null) {
                    selectview_text.HideBorderView();
                }
                // Cleared so the result of request code 10 adds a new text layer instead of
                // changing the old one.
                selectview_text = null;
                Utils.textColor = Color.BLACK;
                Utils.typeface = "tt0142m.ttf";
                Utils.text = "Add Text..";
                Utils.textShdowOpacity = 20;
                Utils.textShdowcolo = 0XFFB7B7B7;
                Utils.add_text = true;
                Intent intent = new Intent(getApplicationContext(), Add_Text_Activity.class);
                startActivityForResult(intent, 10);
            }
        });

        linst = findViewById(R.id.lnrstickers);
        // Sticker tab: highlights it and swaps the bottom tool bar for the sticker category panel,
        // whose pages are built by getStickerData.
        linst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lin_bg.setBackground(null);
                linearLayouts.setBackground(null);
                lin_op.setBackground(null);
                tv_lin.setBackground(null);
                lnrsticker.setBackground(getResources().getDrawable(R.drawable.custom_click_bg));
                lin_color.setVisibility(View.GONE);
                LinearLayout ly_text = findViewById(R.id.ly_text);
                ly_text.setVisibility(View.GONE);
                LinearLayout ling = findViewById(R.id.bottomlayout);
                ling.setVisibility(View.GONE);
                LinearLayout mainss = findViewById(R.id.sublinear111);
                mainss.setVisibility(View.VISIBLE);
                Set_Background_Activity.lnrbg.setVisibility(View.GONE);
                lnropacity.setVisibility(View.GONE);
                releffect.setVisibility(View.GONE);
                heffect.setVisibility(View.GONE);

            }
        });

        tab_Layout = findViewById(R.id.tabLayout11);
        view_Pager = findViewById(R.id.viewPager11);

        // Starts the Volley request for sticker category titles. The sticker pager fills in when
        // it answers.
        getStickerData();

        // Leaves for HomeActivity without the exit sheet, clearing hd_bool first.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hd_bool = false;
                Intent i = new Intent(Set_Background_Activity.this, HomeActivity.class);
                startActivity(i);
                finish();
            }
        });

        list = new ArrayList<>();
        catlisttxt = new ArrayList<>();

        // Empties the shared list left by an earlier visit.
        if (Utils.listitem.size() > 0) {
            Utils.listitem.clear();
        }

        // Shows the effect list and builds a fresh filter adapter. Picks arrive in callback(int).
        lnrfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lin_color.setVisibility(View.GONE);
                lnrbg.setVisibility(View.GONE);
                lnropacity.setVisibility(View.GONE);
                releffect.setVisibility(View.VISIBLE);
                heffect.setVisibility(View.VISIBLE);
                addFilter();
            }
        });

        // Placeholder so the opacity seek bar has a target before addStickerView1 replaces it with
        // the real subject.
        stickerView11 = new calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.StickerView(getApplicationContext());

        // Clears the current subject and opens the picker with SELECT_FILE. onActivityResult adds
        // a subject sticker only if the picker stored a new bitmap in Utils.temp.
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.temp = null;
                Utils.filtercheck = false;
                lin_color.setVisibility(View.GONE);
                Utils.bgmain = true;
                Utils.backrgound = false;
                lnrbg.setVisibility(View.GONE);
                lnropacity.setVisibility(View.GONE);
                releffect.setVisibility(View.VISIBLE);
                heffect.setVisibility(View.GONE);
                getintentname();
            }
        });

        // Adds the subject already held in Utils.temp by an earlier screen. Any exception is
        // dropped, so the screen opens without a subject.
        try {
            addStickerView1();
        } catch (Exception e) {
        }

        if (Utils.urii != null) {
            Glide.with(getApplicationContext()).load(Utils.urii).into(imageView);
        }

        // The notification path loads Utils.img1 and Utils.img2 as given, without the assetsUrl
        // prefix used elsewhere. The first load goes into imageView and the second into the bottom
        // overlay.
        if (Utils.fromNotification) {
            dialog.show();
            Glide.with(getApplicationContext()).asBitmap().load(Utils.img1).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    imageView.setImageBitmap(resource);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    }, timmer);
                }
            });

            dialog.show();
            Glide.with(getApplicationContext()).asBitmap().load(Utils.img2).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    bottom.setImageBitmap(resource);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    }, timmer);
                }
            });
        }
        // Exposure mode hides the gallery, opacity and filter tools and all three image layers. It
        // downloads the exposure picture and shows it through a DoubleExposureView in frame.
        if (Utils.exposuremain) {

            lnrgallery.setVisibility(View.GONE);
            lnroopacity.setVisibility(View.GONE);
            lnrfilter.setVisibility(View.GONE);
            dialog.show();
            galleryimg.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            bottom.setVisibility(View.GONE);
            bm1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.a13);
            Utils.bmm = bm1;

            // The exposure picture lives at base + "explosure/" + category folder + "/" + file
            // name.
            String imgurl = Utils.base + "explosure/" + Utils.itemnm + "/" + Utils.imgbgnmae;

            // The blocking download runs on a worker thread, as the platform refuses network calls
            // on the main thread; the exposure view is set up on the main thread once it has
            // come. It is null on an IOException or on data that does not decode.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bmp = getBitmapFromURL(imgurl);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Rect mrect = BitmapBounds.opaqueBounds(bmp);
                            Utils.bmmm = bmp;

                            frame.removeAllViews();
                            // Height goes in as newHeight and width as newWidth, so both scale
                            // factors are 1. Example: a 600 by 800 bitmap comes back as a 600 by
                            // 800 copy.
                            bm1 = getResizedBitmap(bm1, bm1.getHeight(), bm1.getWidth());
                            Utils.defaultbm = BitmapFactory.decodeResource(context.getResources(), R.drawable.round_mode_edit_24);
                            // Same frame height formula as the layout listener, so the exposure
                            // view matches the other layers.
                            int ff = (Utils.width * 1230) / 2 / 950;
                            frameHeight = (int) (ff * 2.0);
                            Utils.ff = frameHeight;

                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Utils.width, frameHeight);
                            doubleExposureView = new DoubleExposureView(getApplicationContext(), canvasHeight, canvasHeight);
                            doubleExposureView.setupRes(null, Utils.temp, bmp, mrect);
                            frame.addView(doubleExposureView, params);
                            doubleExposureView.getBitmapResult();
                        }
                    });
                }
            }).start();


            // This timer starts when the request starts, not when the bitmap arrives, so the
            // dialog can close before the exposure view appears.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            }, timmer);
        }
        // A background chosen on an earlier screen. "3d" re-adds the subject and loads both
        // layers. Every other type loads img1 only and handles failure by showing Glide's error
        // drawable and still dismissing the dialog.
        if (Utils.backgroundselect) {

            dialog.show();
            if (Utils.imgtype.equals("3d")) {

                dialog.show();
                galleryimg.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.VISIBLE);
                frame.removeAllViews();
                addStickerView1();

                Glide.with(getApplicationContext()).asBitmap().skipMemoryCache(true).load(Utils.assetsUrl + Utils.img1).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        imageView.setImageBitmap(resource);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        }, timmer);
                    }

                });

                dialog.show();
                Glide.with(getApplicationContext()).asBitmap().skipMemoryCache(true).load(Utils.assetsUrl + Utils.img2).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                        bottom.setImageBitmap(resource);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        }, timmer);
                    }

                });
            } else {

                Glide.with(this).asBitmap().load(Utils.assetsUrl + Utils.img1).skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        }, timmer);
                        imageView.setImageDrawable(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        }, timmer);
                        imageView.setImageBitmap(resource);
                    }
                });

            }
        }

        // Progress divided by 100 becomes the subject sticker's alpha. Example: 40 gives 0.4. The
        // label shows the same number with a percent sign.
        opacity_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int sProgress, boolean fromTouch) {

                stickerView11.setAlpha(sProgress / 100f);

                start1.setText("" + sProgress + "%");

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Opacity tab: highlights it, hides the color panel, text bar, effect area and background
        // picker, and shows the opacity slider.
        lin_op.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lin_bg.setBackground(null);
                linearLayouts.setBackground(null);
                lin_op.setBackground(getResources().getDrawable(R.drawable.custom_click_bg));
                tv_lin.setBackground(null);
                lnrsticker.setBackground(null);
                lin_color.setVisibility(View.GONE);
                LinearLayout txt = findViewById(R.id.ly_text);
                txt.setVisibility(View.GONE);

                heffect.setVisibility(View.GONE);
                releffect.setVisibility(View.GONE);

                lnrbg.setVisibility(View.GONE);
                lnropacity.setVisibility(View.VISIBLE);

                final ImageView opacity = findViewById(R.id.backgrounds);


            }
        });

        // Before capture, the sticker and text chrome is removed: control items hidden, icons
        // cleared, view locked, text sticker given a transparent drawable. The subject's edit
        // frame is turned off too. onResume calls setupSticker, which restores the icons and
        // unlocks the view after returning from the save screen.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout linsss = findViewById(R.id.ly_text);
                linsss.setVisibility(View.GONE);
                LinearLayout linss = findViewById(R.id.linsss);
                linss.setVisibility(View.VISIBLE);
                // main_act.sticker stays null until stickerDetaill runs, so the exception is
                // expected when no image sticker was added.
                try {
                    main_act.sticker.setControlItemsHidden(true);
                } catch (Exception e) {
                }
                stickerView.setIcons(Arrays.<BitmapStickerIcon>asList());
                stickerView.setBackgroundColor(Color.TRANSPARENT);
                stickerView.setLocked(true);
                stickerView.setConstrained(true);
                textSticker.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ssstickertransparentbackground));


                if (mstickerView != null) {
                    mstickerView.setInEdit(false);
                }
                LinearLayout saving_layout = findViewById(R.id.saving_layout);
                saving_layout.setBackgroundColor(getResources().getColor(R.color.transparent));

                // The capture is the whole saving_layout, made transparent first so areas not
                // covered by the layers stay clear.
                Bitmap bitmap = captureView(saving_layout);
                saveBitmapAsImage(bitmap);
            }
        });

        lin_bg = findViewById(R.id.lnrbackg);
        // Background tab needs network because the choices are remote. With a "3d" subject the
        // bottom overlay stays visible; otherwise it is hidden. Either way the picker panel lnrbg
        // replaces the bottom tool bar.
        lin_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lin_bg.setBackground(getResources().getDrawable(R.drawable.custom_click_bg));
                linearLayouts.setBackground(null);
                lin_op.setBackground(null);
                tv_lin.setBackground(null);
                lnrsticker.setBackground(null);
                lin_color.setVisibility(View.GONE);
                LinearLayout mainss = findViewById(R.id.sublinear111);
                mainss.setVisibility(View.GONE);
                if (!isNetworkAvailable()) {
                    Toast toast = Toast.makeText(getApplicationContext(), "Please connect to internet", 2000);
                    toast.show();
                } else {
                    if (Utils.imgtype.equals("3d")) {
                        bottom.setVisibility(View.VISIBLE);
                        bottomlayout.setVisibility(View.GONE);
                        Utils.fromNotification = false;
                        lnrbg.setVisibility(View.VISIBLE);
                        lnropacity.setVisibility(View.GONE);
                        releffect.setVisibility(View.GONE);
                        heffect.setVisibility(View.GONE);
                    } else {

                        bottom.setVisibility(View.GONE);
                        bottomlayout.setVisibility(View.GONE);
                        Utils.fromNotification = false;
                        lnrbg.setVisibility(View.VISIBLE);
                        lnropacity.setVisibility(View.GONE);
                        releffect.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Tapping the canvas outside a sticker ends edit mode on the current subject sticker.
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mstickerView != null) {
                    mstickerView.setInEdit(false);
                }
            }
        });

    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size. The view must already be
     * laid out: a width or height of 0 makes createBitmap throw.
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
            File externalStorageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            String absolutePath = externalStorageDirectory.getAbsolutePath();
            File file = new File(absolutePath + "/Blur Camera");
            file.mkdirs();
            String currentDateTimeString = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String str = currentDateTimeString + ".jpeg";
            File file2 = new File(file, str);
            file2.renameTo(file2);
            String final_url = "file://" + externalStorageDirectory.getAbsolutePath() + "/Blur Camera/" + str;

            try (FileOutputStream fileOutputStream = new FileOutputStream(file2)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
            }

            MediaScannerConnection.scanFile(this, new String[]{file2.getAbsolutePath()}, null, null);
            Utils.final_url = final_url;
            Log.d("cache uri=", final_url);

            // Decoding the written file through the ContentResolver gives SaveActivity the
            // compressed result as stored, not the in-memory capture. It returns null if the file
            // cannot be opened.
            bitmap = uriToBitmap(final_url);
            Utils.b = bitmap;

            Inter_Ads.loadgFull(this, new Inter_Ads.MyListener() {
                @Override
                public void callback() {
                    Intent intent = new Intent(getApplicationContext(), SaveActivity.class);
                    startActivity(intent);
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Unable to save image", Toast.LENGTH_SHORT).show();
        }
    }

    public Bitmap uriToBitmap(String uriString) {
        try {
            Uri uri = Uri.parse(uriString);
            ContentResolver contentResolver = getContentResolver();
            try (InputStream inputStream = contentResolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(inputStream);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Filter pick. Position 0 keeps Utils.temp1 unfiltered. Any other index loads that entry of
     * filterResources as a GPUImage lookup table and renders Utils.temp1 through it off-screen.
     * The result becomes the subject sticker's bitmap. adapter11 is notified so the selection mark
     * moves; it was built by addFilter before any pick could arrive.
     */
    @Override
    public void callback(int fono11) {
        Utils.edit_bitmap = Utils.temp1;

        Utils.fono11 = fono11;
        adapter11.notifyDataSetChanged();
        if (fono11 == 0) {
            gpubits = Utils.edit_bitmap;
        } else {
            lookup = new GPUImageLookupFilter();
            lookup.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), filterResources[fono11]));
            gpuimage.setFilter(lookup);
            gpubits = gpuimage.getBitmapWithFilterApplied(Utils.edit_bitmap);

        }
        stickerView11.setBitmap1(gpubits);

    }

    /**
     * Posts the credentials from Apihandler to the category URL. It fills getdemos, getdemosmain,
     * TabName and Tabid so index i means the same category in all four. Errors and malformed
     * responses are dropped silently, which leaves the pager empty.
     */
    public void getdata() {

        HindiUtils.getdemos.clear();
        HindiUtils.getdemosmain.clear();
        AndroidNetworking.post(Utils.getcategory)
                .addBodyParameter("pwd", Apihandler.getvalue())
                .addBodyParameter("pkg", Apihandler.getpackge())
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // Cleared before refilling so a second fetch does not append duplicate
                            // tabs and shift the indexes.
                            if (HindiUtils.TabName.size() > 0) {
                                HindiUtils.TabName.clear();
                            }

                            if (HindiUtils.Tabid.size() > 0) {
                                HindiUtils.Tabid.clear();
                            }

                            JSONArray jsonArray = response.getJSONArray("data");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String id = object.getString("id");
                                String name = object.getString("name");

                                HashMap<String, String> map = new HashMap<>();
                                map.put("id", id);
                                map.put("name", name);
                                // Each category gets an entry in both demo lists with the same id
                                // and name. getMainData later adds the same rows to both.
                                getdemo demo = new getdemo(id, name);
                                getdemo1 demo1 = new getdemo1(id, name);
                                HindiUtils.getdemos.add(demo);
                                HindiUtils.getdemosmain.add(demo1);
                                HindiUtils.TabName.add(name);
                                HindiUtils.Tabid.add(id);
                            }

                            // The per-category fetch starts only after the category lists have
                            // been filled, because getMainData iterates over them.
                            // So do the exposure lists, one per category: in exposure mode they
                            // fill HindiUtils.arrayList and the pager in place of the items.
                            if (Utils.exposuremain) {
                                new GetExposure(Set_Background_Activity.this).execute();
                            } else {
                                new GetQuotesOnlineData(Set_Background_Activity.this).execute();
                            }

                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(ANError anError) {

                    }
                });


    }

    /**
     * Scales with a matrix so the result is newWidth by newHeight, without filtering. Example: a
     * 1000 by 500 bitmap with newWidth 500 and newHeight 250 gets factors 0.5 and 0.5.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(
                bm, 0, 0, width, height, matrix, false);
        return resizedBitmap;
    }


    /**
     * Background pick from an adapter. Position 0 clears imageView. In exposure mode the chosen
     * file, replace, becomes a new DoubleExposureView in frame. Position 1 opens the picker with
     * request code 1011. Any other position re-adds the subject and loads the template layers by
     * Utils.imgtype. count tallies the picks.
     */
    @Override
    public void callback(int position, BgDataParser bgDataParser, String replace) {

        count += 1;

        showProcessDialog();

        if (position == 0) {

            imageView.setImageBitmap(null);

        }

        if (Utils.exposuremain) {
            galleryimg.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            bottom.setVisibility(View.GONE);
            bm1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.a13);

            // Each exposure pick builds a new DoubleExposureView sized from bm1. frame is emptied
            // first, so only one exposure view stays at a time.
            Glide.with(getApplicationContext()).asBitmap().skipMemoryCache(true).load(Utils.base + "explosure/" + Utils.itemnm + "/" + replace).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Utils.bmm = bm1;
                    rect = BitmapBounds.opaqueBounds(resource);
                    Utils.bmmm = resource;

                    frame.removeAllViews();
                    bm1 = getResizedBitmap(bm1, bm1.getHeight(), bm1.getWidth());
                    Utils.defaultbm = BitmapFactory.decodeResource(context.getResources(), R.drawable.rm_default);
                    doubleExposureView = new DoubleExposureView(getApplicationContext(), canvasHeight, canvasHeight);
                    doubleExposureView.setupRes(null, Utils.temp, resource, rect);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bm1.getWidth(), bm1.getHeight());
                    frame.addView(doubleExposureView, params);

                    doubleExposureView.getBitmapResult();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    }, timmer);
                }

            });

        } else if (position == 1) {
            Utils.newimg = true;
            Intent i = new Intent(this, Image_Picker_Activity.class);
            startActivityForResult(i, 1011);
        } else {
            showProcessDialog();
            if (Utils.imgtype.equals("3d")) {
                galleryimg.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);

                frame.removeAllViews();
                addStickerView1();
                dialog.show();
                Glide.with(getApplicationContext()).asBitmap().skipMemoryCache(true).load(Utils.assetsUrl + Utils.img1).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        imageView.setImageBitmap(resource);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        }, timmer);
                    }

                });

                Glide.with(getApplicationContext()).asBitmap().skipMemoryCache(true).load(Utils.assetsUrl + Utils.img2).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        bottom.setVisibility(View.VISIBLE);
                        bottom.setImageBitmap(resource);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        }, timmer);
                    }

                });
            } else if (Utils.imgtype.equals("2d")) {

                galleryimg.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                frame.removeAllViews();
                addStickerView1();
                dialog.show();
                Glide.with(getApplicationContext()).asBitmap().skipMemoryCache(true).load(Utils.assetsUrl + Utils.img1).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        imageView.setImageBitmap(resource);
                        // In the 2D path the dialog closes as soon as the image is set, with no
                        // delay.
                        dialog.dismiss();
                    }

                });
            } else {
                galleryimg.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);

                frame.removeAllViews();
                addStickerView1();
                bottom.setVisibility(View.GONE);
                Utils.bggallery = false;
                dialog.show();
            }
        }

        // A second pass over the same cases follows. Its Glide loads target the same views, so
        // whichever load finishes last decides what they show.
        if (position == 0) {

            imageView.setImageBitmap(null);

        }

        if (Utils.exposuremain) {

            dialog.show();
            galleryimg.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            bottom.setVisibility(View.GONE);
            bm1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.a13);

            Glide.with(getApplicationContext()).asBitmap().skipMemoryCache(true).load(Utils.base + "explosure/" + Utils.itemnm + "/" + replace).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Utils.bmm = bm1;
                    rect = BitmapBounds.opaqueBounds(resource);
                    Utils.bmmm = resource;

                    frame.removeAllViews();
                    Bitmap decodeResource1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.rm_default);
                    Utils.defaultbm = decodeResource1;
                    doubleExposureView = new DoubleExposureView(getApplicationContext(), canvasHeight, canvasHeight);
                    doubleExposureView.setupRes(null, Utils.temp, resource, rect);
                    // Here the layout size comes from the decoded rm_default bitmap, not from bm1.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(decodeResource1.getWidth(), decodeResource1.getHeight());
                    frame.addView(doubleExposureView, params);

                    doubleExposureView.getBitmapResult();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    }, timmer);
                }

            });

        } else if (position == 1) {
            // the picker is open already (above): a second one would stay behind the crop
        } else if (Utils.imgtype.equals("3d")) {

            galleryimg.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            frame.removeAllViews();
            addStickerView1();
            dialog.show();
            Glide.with(getApplicationContext()).asBitmap().skipMemoryCache(true).load(Utils.assetsUrl + Utils.img1).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    imageView.setImageBitmap(resource);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    }, timmer);
                }

            });

            dialog.show();
            Glide.with(getApplicationContext()).asBitmap().skipMemoryCache(true).load(Utils.assetsUrl + Utils.img2).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    bottom.setVisibility(View.VISIBLE);
                    bottom.setImageBitmap(resource);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    }, timmer);
                }

            });
        } else {

            galleryimg.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.GONE);
            Utils.bggallery = false;
            frame.removeAllViews();
            addStickerView1();
            dialog.show();
            // Failure shows Glide's error drawable in imageView and still closes the dialog after
            // timmer.
            Glide.with(this).asBitmap().load(Utils.assetsUrl + Utils.img1).skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    }, timmer);
                    imageView.setImageDrawable(errorDrawable);
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    }, timmer);
                    imageView.setImageBitmap(resource);
                }
            });

        }

    }

    /**
     * Fetches page 1, at most 15 items, of every category. It needs getdata to have filled
     * getdemos and TabName first. Each response's rows are added to the category whose id matches
     * the first row's cat_id. Tabs are built once the shared response list holds one string per
     * tab name. Example: 3 categories build the pager on the third parsed response, in whatever
     * order the replies arrive.
     */
    public void getMainData() {

        HindiUtils.arrayList = new List[HindiUtils.TabName.size()];
        for (int i = 0; i < HindiUtils.getdemos.size(); i++) {
            final int finalI = i;
            AndroidNetworking.post(Utils.trendingfile)
                    .addBodyParameter("pwd", Apihandler.getvalue())
                    .addBodyParameter("pkg", Apihandler.getpackge())
                    .addBodyParameter("pn", "1")
                    .addBodyParameter("limit", "15")
                    .addBodyParameter("cat_id", HindiUtils.getdemos.get(i).id)
                    .setTag("test")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {

                            // A fresh list per response keeps each category's rows separate from
                            // other replies.
                            datalist = new ArrayList<>();
                            datalist.clear();

                            if (response != null) {
                                try {
                                    JSONArray jsonArray = response.getJSONArray("data");
                                    list.add(response.toString());

                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        data = new BgDataParser();
                                        JSONObject json = jsonArray.getJSONObject(i);
                                        data.setId(json.getString("id"));
                                        data.setCat_id(json.getString("cat_id"));
                                        data.setThumb(json.getString("thumb"));
                                        data.setBg(json.getString("bg"));
                                        data.setEffect(json.getString("effect"));
                                        data.setType(json.getString("type"));
                                        // tpage and cpage are page counters from the response
                                        // itself, copied into every row.
                                        data.setTpage(String.valueOf(response.getInt("tpage")));
                                        data.setCurrpage(response.getString("cpage"));
                                        datalist.add(data);

                                    }

                                    if (datalist.size() > 0) {
                                        for (int j = 0; j < HindiUtils.getdemos.size(); j++) {
                                            if (HindiUtils.getdemos.get(j).id.equals(datalist.get(0).getCat_id())) {
                                                HindiUtils.getdemos.get(j).listdata.addAll(datalist);
                                                HindiUtils.getdemosmain.get(j).listdata.addAll(datalist);
                                                break;
                                            }
                                        }
                                    }

                                    check = true;
                                    // Every slot points to the same list object, so its size
                                    // counts parsed responses across all categories. A response
                                    // that throws before list.add is not counted.
                                    HindiUtils.arrayList[finalI] = list;

                                    // build the tabs once a response has arrived for every category
                                    if (HindiUtils.arrayList[finalI].size() == HindiUtils.TabName.size()) {
                                        // POSITION_NONE in TabPagerAdapter lets
                                        // notifyDataSetChanged on page selection refresh the pages
                                        // with the rows that arrived later.
                                        Universal.fadt1 = new TabPagerAdapter(getSupportFragmentManager(), getApplicationContext());
                                        viewPager.setAdapter(Universal.fadt1);
                                        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                            @Override
                                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                            }

                                            @Override
                                            public void onPageSelected(int position) {
                                                viewPager.getAdapter().notifyDataSetChanged();
                                            }

                                            @Override
                                            public void onPageScrollStateChanged(int state) {

                                            }
                                        });

                                        Universal.vp = viewPager;
                                        Universal.smartTabLayout = tabs;
                                        tabs.setViewPager(viewPager);
                                    }

                                } catch (Exception e) {
                                }
                                try {
                                    // Total page count from the last response read, kept for
                                    // paging elsewhere. A missing key is only logged.
                                    page = response.getInt("tpage");
                                    Utils.page = page;
                                } catch (Exception e) {
                                    Log.d("fdsf", e.toString());
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {

                        }
                    });
        }
    }

    /**
     * getActiveNetworkInfo returns null with no active network, which counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    private void saveImage(Bitmap bitmap) {
        Log.v("TAG", "saveImageInCache is called");
        File externalStorageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String path = externalStorageDirectory.getAbsolutePath();

        File file = new File(path + "/Blur Camera");
        file.mkdirs();
        String currentDateTimeString = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String str = currentDateTimeString + ".jpeg";
        File file2 = new File(file, str);
        file2.renameTo(file2);
        String final_url = "file://" + externalStorageDirectory.getAbsolutePath() + "/Blur Camera/" + str;

        Utils.final_url = final_pic_uri = externalStorageDirectory.getAbsolutePath() + "/Blur Camera/" + str;

        Log.d("cache uri=", final_url);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file2);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            try {
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file2.getAbsolutePath()}, null, new ScanCompletedListener());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            return;
        }

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_data", final_pic_uri);
            contentValues.put("mime_type", "image/jpeg");
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } catch (Exception e3) {
        }
    }

    /**
     * Completion listener for the media scan; the result is not used.
     */
    static class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
        @Override
        public void onScanCompleted(String path, Uri uri) {
        }
    }


    /**
     * setupSticker runs on every resume, so the icons, unlocked state and fresh textSticker undo
     * what save changed before leaving for SaveActivity.
     */
    @Override
    protected void onResume() {
        stickerView.setLocked(false);
        setupSticker();
        super.onResume();
    }

    /**
     * super is not called, so back never closes the screen directly; the exit sheet decides.
     */
    @Override
    public void onBackPressed() {
        Utils.hd_bool = false;
        showdialog();
    }

    /**
     * Non-cancelable exit sheet. Exit resets the editing flags in Utils, opens HomeActivity and
     * finishes. The other button only dismisses. preventTwoClick guards each button against a
     * quick second tap.
     */
    public void showdialog() {

        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.TransparentDialog);
        bottomSheetDialog.setContentView(R.layout.bottomsheet_exit);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.show();
        LinearLayout exit_v = bottomSheetDialog.findViewById(R.id.exit_v);
        LinearLayout not_v = bottomSheetDialog.findViewById(R.id.not_v);
        exit_v.setOnClickListener(view -> {
            Utils.preventTwoClick(view);
            Utils.reset = false;
            Utils.greybitmap = false;
            Utils.b6 = true;
            Utils.gallery = false;
            Utils.isGallery = false;
            Utils.mosaicbitmao = false;
            Utils.radialblur = false;
            Utils.horizpntalblur = false;
            bottomSheetDialog.dismiss();
            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
            startActivity(intent);
            finish();
        });
        not_v.setOnClickListener(view -> {
            Utils.preventTwoClick(view);
            bottomSheetDialog.dismiss();
        });
    }

    /**
     * A new adapter on each open, kept in adapter11 so callback(int) can refresh the selection.
     */
    private void addFilter() {

        FilterimgAdapter adp2 = adapter11 = new FilterimgAdapter(getApplicationContext(), this, filterThumbs, filterlistener);
        heffect.setAdapter(adp2);

    }


    /**
     * Color.HSVToColor expects hue in 0 to 360 and saturation and value in 0 to 1. Alpha is fixed
     * at 255.
     */
    public static int hsvToColor(float h, float s, float v) {
        return Color.HSVToColor(255, new float[]{h, s, v});
    }

    /**
     * Adds 0.5 before truncating, so positive results round to the nearest pixel. Example: 3dp at
     * density 1.5 is 4.5, plus 0.5 gives 5.
     */
    public static int dipToPixels(Context context, float f) {
        return (int) ((f * ((float) context.getResources().getDisplayMetrics().density)) + 0.5f);
    }

    /**
     * Category entry: the id and name from getdata, plus the rows getMainData adds for that id.
     */
    public class getdemo {
        public String id;
        public String name;
        public ArrayList<BgDataParser> listdata = new ArrayList<>();

        public getdemo(String i, String n) {
            this.id = i;
            this.name = n;

        }

    }

    /**
     * Parallel copy of getdemo at the same index, filled with the same rows.
     */
    public class getdemo1 {
        public String id;
        public String name;
        public ArrayList<BgDataParser> listdata = new ArrayList<>();

        public getdemo1(String i, String n) {
            this.id = i;
            this.name = n;
        }

        public getdemo1() {

        }
    }

    /**
     * getMainData only enqueues asynchronous AndroidNetworking requests. This task therefore ends,
     * and hides the progress bar, before any response has arrived.
     */
    public class GetQuotesOnlineData extends AsyncTask<Void, Void, Boolean> {
        ProgressDialog pDialog;
        Activity actobj;

        public GetQuotesOnlineData(Activity actobj) {
            this.actobj = actobj;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(actobj);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            getMainData();
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
        }
    }


    /**
     * Loads the exposure file titles for every category with blocking calls on the worker thread,
     * then builds the exposure pager on the main thread. It needs getdata to have filled Tabid and
     * TabName.
     */
    public class GetExposure extends AsyncTask<Void, Void, Void> {
        ProgressDialog pDialog;
        Activity actobj;
        String url;

        public GetExposure(Activity actobj) {
            this.actobj = actobj;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(actobj);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();

            if (HindiUtils.arrayList.length > 0) {
                HindiUtils.arrayList = null;
            }

            // One slot per tab name. Slot j receives category j's titles in Tabid order.
            HindiUtils.arrayList = new List[HindiUtils.TabName.size()];


            List<String> list = null;

            for (int j = 0; j < HindiUtils.Tabid.size(); j++) {

                if (Utils.exposuremain) {

                    url = Utils.base + "explosure/" + HindiUtils.Tabid.get(j) + "/service.php";
                    String response = sh.makeServiceCall(url);

                    // The list is created before parsing, so a null response or bad JSON leaves an
                    // empty list in that slot instead of null.
                    list = new ArrayList<String>();
                    list.clear();

                    if (response != null) {
                        try {
                            JSONObject resp = new JSONObject(response);
                            JSONArray jsonArray = resp.getJSONArray("name");


                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                String title = jsonObject.getString("title");

                                list.add(title);

                            }
                        } catch (final JSONException e) {
                        }
                    }

                }

                HindiUtils.arrayList[j] = list;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (pDialog != null) {
                pDialog.dismiss();
            }
            // FragmentStatePagerAdapter with CustomExposureBgFragment pages, one per category.
            // Scrolling stores the page index in Utils.position for the fragments.
            Universal.pagerAdapter1 = new TabPagerAdapter1(getSupportFragmentManager(), actobj);
            viewPager.setAdapter(Universal.pagerAdapter1);

            tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    Utils.position = position;

                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            Universal.vp = viewPager;
            Universal.smartTabLayout = tabs;
            tabs.setViewPager(viewPager);

        }
    }

    /**
     * Request codes: 3 with OK adds the subject, 100 shows Utils.edit_bitmap, 101 does nothing,
     * 1011 shows a cropped background, 4 with result -2 loads an asset image, SELECT_FILE adds a
     * subject, 5656 with result -5 adds an extra sticker, and 10 applies text. Most branches do
     * not check resultCode, so they also run after a cancel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 3) {

            Toast toast = Toast.makeText(getApplicationContext(), Utils.s1, 2000);
            toast.show();
            addStickerView1();

        } else if (requestCode == 100) {
            imageView.setImageBitmap(Utils.edit_bitmap);
        } else if (requestCode == 101) {
        } else if (requestCode == 1011) {
            // Picked photo as background: galleryimg replaces the template layers. It is drawn
            // only when the crop step left a bitmap in Utils.maincrop.
            if (Utils.bggallery) {
                galleryimg.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                bottom.setVisibility(View.GONE);

                if (Utils.maincrop != null) {
                    galleryimg.setImageBitmap(Utils.maincrop);

                }

            }
        } else if (resultCode == -2 && requestCode == 4) {

            try {
                // Utils.imgPath is a path inside the app's assets. An IOException only prints the
                // trace.
                final Drawable d = Drawable.createFromStream(getAssets().open(Utils.imgPath), null);
                imageView.setImageDrawable(d);

            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (requestCode == SELECT_FILE) {

            if (Utils.temp != null) {
                addStickerView1();
            }

        } else if (requestCode == 5656 && resultCode == -5) {
            if (Utils.stickertemp != null) {
                addStickerView11();
            }
        } else if (requestCode == 10) {
            // With no selected text view, a new empty text-manager layer is added to frame1.
            // Otherwise the selected view takes the text, color and font that Add_Text_Activity
            // left in Utils.
            if (selectview_text == null) {
                addTextManagerView(screenWidth, screenHeight);
            } else if (selectview_text != null) {
                selectview_text.SetTextTexture(null);
                selectview_text.SetTextString(Utils.text, "ADD TEXT");
                selectview_text.SetTextColor(Utils.textColor);
                selectview_text.SetTextStyle(Utils.typeface, getApplicationContext());
            }
        }
    }


    /**
     * Rounds dp times density to the nearest pixel. Example: 5dp at density 2.75 is 13.75, which
     * rounds to 14.
     */
    public int dpToPx(final int dp) {
        return Math.round(dp * getApplicationContext().getResources().getDisplayMetrics().density);
    }

    /**
     * Adds a full-screen FrameLayout to frame1 sized from the screen fields, not from the
     * parameters.
     */
    private void addTextManagerView(int pwidth, int pheight) {

        flTextManager = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, screenHeight);
        flTextManager.setLayoutParams(params);

        frame1.addView(flTextManager);

    }

    /**
     * Blocking HTTP download. It must run off the main thread, because the platform throws on
     * network calls there. Returns null on an IOException, and decodeStream also returns null for
     * data it cannot decode.
     */
    public Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("URL EXCEPTION::::::::" + e);
            return null;
        }
    }

    /**
     * Adds an image sticker from Utils.stickertemp full size in frame1, tracks it in mViews11 and
     * makes it the one in edit mode. Delete removes it from both.
     */
    private void addStickerView11() {
        final calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.StickerView stickerView = new calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.StickerView(this);
        try {

            if (Utils.stickertemp != null) {
                stickerView.setBitmap(Utils.stickertemp);
            }

        } catch (Exception e) {

        }
        stickerView.setOperationListener(new calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews11.remove(stickerView);
                frame1.removeView(stickerView);
            }

            @Override
            public void onEdit(calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.StickerView mstickerView) {
                // Moves edit mode to the tapped sticker, so only one sticker shows its edit frame.
                Set_Background_Activity.this.mstickerView.setInEdit(false);
                Set_Background_Activity.this.mstickerView = mstickerView;
                Set_Background_Activity.this.mstickerView.setInEdit(true);
            }

            @Override
            public void onTop(calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.StickerView mstickerView) {
                // Moves the sticker to the end of mViews11 unless it is already last; the list is
                // all this changes.
                int position = mViews11.indexOf(mstickerView);
                if (position == mViews11.size() - 1) {
                } else {
                    calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.StickerView mstickerView1 = mViews11.remove(position);
                    mViews11.add(mViews11.size(), mstickerView1);
                }
            }
        });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frame1.addView(stickerView, params);
        mViews11.add(stickerView);
        setCurrentEdit(stickerView);

    }

    /**
     * Opens the image picker for a new subject; the result comes back under SELECT_FILE.
     */
    public void getintentname() {
        startActivityForResult(new Intent(this, Image_Picker_Activity.class), SELECT_FILE);
    }

    /**
     * Keeps at most one sticker in edit mode: the previous one is switched off before the new one
     * is set.
     */
    private void setCurrentEdit(calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.StickerView mstickerView) {
        if (this.mstickerView != null) {
            this.mstickerView.setInEdit(false);
        }
        this.mstickerView = mstickerView;
        this.mstickerView.setInEdit(true);
    }

    /**
     * Crops to the smallest rectangle holding every pixel with alpha above 0, reading each pixel
     * once. Returns null when no pixel qualifies. Example: on a 10 by 10 bitmap, visible pixels
     * only at (2,3) and (5,7) give a 4 by 5 crop starting at (2,3).
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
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
     * Builds the subject sticker and always makes it stickerView11, but adds it to frame only when
     * Utils.temp holds a bitmap. The crop result replaces Utils.temp, so later calls crop an
     * already trimmed image.
     */
    private void addStickerView1() {
        calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.StickerView stickerView = new calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.StickerView(this);
        stickerView11 = stickerView;
        if (Utils.temp != null) {


            Utils.temp = CropBitmapTransparency(Utils.temp);
            stickerView.setBitmap(Utils.temp);

            stickerView.setOperationListener(new calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.StickerView.OperationListener() {
                @Override
                public void onDeleteClick() {
                    // The subject cannot be deleted; the delete control only shows a toast.
                    Toast.makeText(Set_Background_Activity.this, "Can't Delete This Image...", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onEdit(calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.StickerView stickerView) {
                    Set_Background_Activity.this.mstickerView.setInEdit(false);
                    Set_Background_Activity.this.mstickerView = stickerView;
                    Set_Background_Activity.this.mstickerView.setInEdit(true);
                }

                @Override
                public void onTop(calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.StickerView stickerView) {
                    // Moves the sticker to the end of mViews, unless it is already last.
                    int position = Set_Background_Activity.this.mViews.indexOf(stickerView);
                    if (position != Set_Background_Activity.this.mViews.size() - 1) {
                        Set_Background_Activity.this.mViews.add(Set_Background_Activity.this.mViews.size(), Set_Background_Activity.this.mViews.remove(position));
                    }
                }
            });
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageView.getWidth(), imageView.getHeight());
            frame.addView(stickerView);

            mViews.add(stickerView);
            setCurrentEdit(stickerView);

        }
    }

    /**
     * Non-cancelable text input dialog. The keyboard is requested 200 ms later so the EditText is
     * attached and focusable. Done accepts trimmed, non-empty text as defaultText and uses the
     * EditText's color. With isChangeText it replaces the selected sticker; otherwise it adds a
     * new one.
     */
    public void addTextDialog(final String text, final boolean isChangeText) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.input_text_di);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        final EditText editText = dialog.findViewById(R.id.et_input_txt);
        TextView done = dialog.findViewById(R.id.tv_done);
        TextView cancel = dialog.findViewById(R.id.tv_cancel);

        editText.setTypeface(defaultFont);
        editText.setText(text);
        editText.setSelection(editText.getText().length());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                //open keyboard
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout linsss = findViewById(R.id.linsss);
                linsss.setVisibility(View.VISIBLE);
                LinearLayout ly_text = findViewById(R.id.ly_text);
                ly_text.setVisibility(View.GONE);
                dialog.dismiss();
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = editText.getText().toString().trim();
                if (!s.isEmpty()) {
                    defaultText = s;
                    dialog.dismiss();
                    int color = editText.getCurrentTextColor();
                    if (isChangeText) {
                        activityDocumentEditor.ChangeTextSticker(color, activityDocumentEditor, stickerView);
                    } else {
                        activityDocumentEditor.addTextSticker(color, activityDocumentEditor, stickerView);
                    }

                } else {
                    Toast.makeText(Set_Background_Activity.this, "Please Enter Text", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Builds a new TextSticker from the current text, color and the given alignment and typeface,
     * then swaps it in for the selected sticker in stickerView. Exceptions are only logged.
     */
    public void ChangeTextAlignment(Typeface textTypeface, Layout.Alignment defaultAlign) {

        try {
            textSticker = new TextSticker(this);
            textSticker.setText(defaultText);
            textSticker.setTextColor(defaultTxtColor);
            textSticker.setTextAlign(defaultAlign);
            textSticker.resizeText();
            textSticker.setTypeface(textTypeface);

            stickerView.replace(textSticker);
            stickerView.invalidate();
        } catch (Exception e) {
            Log.e("TAG", "changeTextSticker: " + e);
            e.printStackTrace();
        }
    }

    /**
     * Same rebuild with defaultFont and the given color. Callers use it for color, alignment and
     * font changes.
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
            Log.e("TAG", "changeTextSticker: " + e);
            e.printStackTrace();
        }
    }

    /**
     * Adds a new TextSticker from the current text settings in the given color, instead of
     * replacing the selected one.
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
            Log.e("TAG", "addTextSticker: " + e);
            e.printStackTrace();
        }
    }

    /**
     * Font pick from AdptFont: the typeface becomes the default and the selected sticker is
     * rebuilt with it.
     */
    public void onFontClick(Typeface typeface) {
        defaultFont = typeface;
        ChangeTextSticker(defaultTxtColor, this, stickerView);
    }

    /**
     * Lists the file names in an assets folder. Returns null when the folder is empty or listing
     * throws an IOException.
     */
    public ArrayList<String> getAssertFile(String path) {
        String[] list;
        try {
            list = getAssets().list(path);
            if (list.length == 0) {
                return null;
            } else {
                ArrayList<String> name = new ArrayList<>();
                try {

                    for (int i = 0; i < list.length; i++) {
                        Log.e("BASE", "font: " + list[i]);
                        name.add(list[i]);
                    }

                } catch (Exception e) {
                    Log.e("tag", "I/O Exception", e);
                }
                return name;
            }
        } catch (IOException e) {
            Log.e("tag", "I/O Exception", e);
            return null;
        }
    }

    private void setupSticker() {

        // Delete, zoom and flip controls. The second argument is the icon's corner position in the
        // sticker library.
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.close_btnn),
                0);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_resize),
                3);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_flip),
                1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));

        stickerView.setBackgroundColor(Color.TRANSPARENT);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        // Template sticker that is never added to the view. It keeps textSticker non-null so save
        // can set its drawable.
        textSticker = new TextSticker(this);
        textSticker.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ssstickertransparentbackground));
        textSticker.setText("Hello World");
        textSticker.setTextColor(getResources().getColor(R.color.txt_color));
        textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        textSticker.resizeText();

        stickerView.setOnStickerOperationListener(new com.xiaopo.flying.sticker.StickerView.OnStickerOperationListener() {

            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                Log.d("textstickerrrr", "StickerAdded");
            }

            // Tapping a sticker ends subject editing and opens the text tool bar. A TextSticker's
            // text becomes defaultText, so the text buttons edit that sticker.
            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                if (mstickerView != null) {
                    mstickerView.setInEdit(false);
                }
                LinearLayout linsss = findViewById(R.id.linsss);
                if (linsss != null) {
                    linsss.setVisibility(View.GONE);
                }
                LinearLayout ly_text = findViewById(R.id.ly_text);
                if (ly_text != null) {
                    ly_text.setVisibility(View.VISIBLE);
                }
                if (sticker instanceof DrawableSticker) {
                } else if (sticker instanceof TextSticker) {
                    defaultText = ((TextSticker) sticker).getText();
                    stickerView.replace(sticker);
                    stickerView.invalidate();
                }
                // When the view does not raise the current sticker by itself, the sticker is moved
                // to the end of its list.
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

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                if (mstickerView != null) {
                    mstickerView.setInEdit(false);
                }
            }

            // A double tap on a text sticker reopens the input dialog with its text in replace
            // mode.
            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                if (mstickerView != null) {
                    mstickerView.setInEdit(false);
                }
                if (sticker instanceof TextSticker) {
                    addTextDialog(((TextSticker) sticker).getText(), true);
                }

            }

            @Override
            public void onStickerEditClicked(@NonNull Sticker sticker) {
                if (mstickerView != null) {
                    mstickerView.setInEdit(false);
                }
            }
        });

    }


    /**
     * Static entry for a chosen sticker URL. It restores the bottom tool bar, creates a
     * StickerImageView with a positive random id, registers the id for removeBorder and adds the
     * view to stickerView. Exceptions are dropped.
     */
    public static void stickerDetaill(final String url) {
        try {
            ling.setVisibility(View.VISIBLE);
            mainss.setVisibility(View.GONE);
            Log.d("checkkkkkkkk", "++++++++++" + url);
            main_act.sticker = new StickerImageView(main_act, main_act.onTouchSticker);
            // Glide fills this local reference, so a sticker added before the download finishes
            // does not get this bitmap.
            final StickerImageView targetSticker = main_act.sticker;
            Glide.with(main_act).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    targetSticker.setImageBitmap(resource);
                }
            });
            main_act.view_id = new Random().nextInt();
            // keep the view id positive
            if (main_act.view_id < 0) {
                // v - 2v equals -v. Example: -5 - (-10) = 5.
                main_act.view_id = main_act.view_id - (main_act.view_id * 2);
            }
            main_act.sticker.setId(main_act.view_id);
            stickerviewId.add(main_act.view_id);
            main_act.sticker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    main_act.sticker.setControlItemsHidden(true);
                }
            });
            stickerView.addView(main_act.sticker);
        } catch (Exception e) {
        }
    }


    /**
     * Hides the controls of every StickerImageView still found under stickerView. Ids whose view
     * is gone are skipped.
     */
    public static void removeBorder() {
        int i = 0;
        while (i < stickerviewId.size()) {
            View findViewById = stickerView.findViewById(stickerviewId.get(i));
            if (findViewById instanceof StickerImageView) {
                ((StickerImageView) findViewById).setControlItemsHidden(true);
            }
            i++;
        }
    }

    /**
     * Volley GET for the sticker categories. Each title in the "name" array becomes a tab, and the
     * pager is built on the main thread when the reply arrives. Errors only print.
     */
    private void getStickerData() {
        RequestQueue queue = Volley.newRequestQueue(this);
        String url = Utils.Get_Sticker;

        Log.d("CheckLog", "URL: " + url); // Log the URL

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            tab_Titles.clear();
                            JSONArray nameArray = response.getJSONArray("name");
                            for (int i = 0; i < nameArray.length(); i++) {
                                JSONObject obj = nameArray.getJSONObject(i);
                                String title = obj.getString("title");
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
                });

        queue.add(jsonObjectRequest);
    }

    /**
     * Each title becomes a Spiral_Sticker_bottom page, and the tab bar follows the pager.
     */
    private void setupViewPagerSticker() {
        StickerCategoryPagerAdapter adapter = new StickerCategoryPagerAdapter(getSupportFragmentManager(), tab_Titles);
        view_Pager.setAdapter(adapter);
        tab_Layout.setupWithViewPager(view_Pager);
    }

    /**
     * Holds the same list object as tab_Titles, so the count follows that list. Only the visible
     * fragment is moved to the resumed state.
     */
    private static class StickerCategoryPagerAdapter extends FragmentPagerAdapter {
        private List<String> tabTitles;

        public StickerCategoryPagerAdapter(FragmentManager fm, List<String> tabTitles) {
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.tabTitles = tabTitles;
        }

        @Override
        public Fragment getItem(int position) {
            return Spiral_Sticker_bottom.newInstance(tabTitles.get(position));
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }

    Boolean isfirsttime;

    /**
     * Background tabs: one CustomBGFragment per entry in HindiUtils.TabName. POSITION_NONE marks
     * every page stale, so notifyDataSetChanged rebuilds the page views.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        Context context;
        final int PAGE_COUNT = 2;

        public TabPagerAdapter(FragmentManager fragmentManager, Context context) {
            super(fragmentManager);
            this.context = context;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return HindiUtils.TabName.get(position);
        }

        @Override
        public int getCount() {

            return HindiUtils.TabName.size();
        }

        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {

            return CustomBGFragment.newInstance(position);
        }
    }

    /**
     * State-saving variant for exposure pages. Off-screen fragments are destroyed and only their
     * saved state is kept.
     */
    public class TabPagerAdapter1 extends FragmentStatePagerAdapter {
        Context context;
        final int PAGE_COUNT = 2;

        public TabPagerAdapter1(FragmentManager fragmentManager, Context context) {
            super(fragmentManager);
            this.context = context;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return HindiUtils.TabName.get(position);
        }

        @Override
        public int getCount() {

            return HindiUtils.TabName.size();
        }

        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {

            return CustomExposureBgFragment.newInstance(position);
        }
    }

    /**
     * Runs getdata from a worker thread. getdata only enqueues an asynchronous request, so the
     * task finishes before the categories arrive.
     */
    public class GetQuotes extends AsyncTask<Void, Void, Void> {
        ProgressDialog pDialog;
        Activity actobj;
        String url;

        public GetQuotes(Activity actobj) {
            this.actobj = actobj;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(actobj);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            getdata();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }

}
