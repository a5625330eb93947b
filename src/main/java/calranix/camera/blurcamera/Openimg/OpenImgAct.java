/*
 * Runs a single-image editor over the bitmap in Utils.b. A GPUImageView shows the bitmap under
 * hue, shadow and white-balance adjustments or a lookup-table filter, a sticker view overlays text
 * stickers and network-sourced image stickers, and size options resize the layout that is captured
 * on save. Save draws that layout into a JPEG under Downloads/Blur Camera, records its location in
 * Utils.final_url, reloads it into Utils.b and opens SaveActivity; share, delete, details, rename
 * and Set As all work from Utils.final_url. The static main_act, activityDocumentEditor,
 * stickerView and stickerviewId are set or filled by onCreate and the sticker code, so onCreate
 * must have run before stickerDetailll or removeBorder is called. The text helpers share
 * defaultText, defaultFont, defaultAlign and defaultTxtColor, and each rebuilds the text sticker
 * from these fields.
 */
package calranix.camera.blurcamera.Openimg;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.divyanshu.colorseekbar.ColorSeekBar;
import com.google.android.material.tabs.TabLayout;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calranix.camera.blurcamera.Activity.SaveActivity;
import calranix.camera.blurcamera.App_Bg_Changer.Sticker.StickerImageView;
import calranix.camera.blurcamera.App_Bg_Changer.Sticker.StickerView;
import calranix.camera.blurcamera.App_Bg_Changer.Sticker.Spiral_Sticker_bottom;
import calranix.camera.blurcamera.App_My_Allbum.My_Card_gridActivity;
import calranix.camera.blurcamera.App_Bg_Changer.TextView.AdptFont;
import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.Utils.Utils;

/**
 * Implements AdptFont.FontListener; onFontClick is that callback and rebuilds the text sticker
 * with the chosen Typeface.
 */
public class OpenImgAct extends AppCompatActivity implements AdptFont.FontListener {
    /**
     * The image sticker most recently created by stickerDetailll or touched through
     * onTouchSticker. Save hides its controls before capture, and it stays null until the first
     * image sticker exists.
     */
    private StickerImageView sticker;
    ImageView more;
    HorizontalListView heffect;
    custlistvieweffect effectAdapter;
    GPUImageLookupFilter lookup;

    /**
     * Both arrays are indexed by the filter list position. effectThumbs feeds the adapter, and
     * lookupResIds[fono] supplies the lookup texture for every position above 0, so the two must
     * stay the same length and order.
     */
    int[] effectThumbs = new int[]{};
    int[] lookupResIds = new int[]{};

    /**
     * Both statics are set to this in onCreate, so the static stickerDetailll and the colour
     * listener can reach the live instance.
     */
    public static OpenImgAct main_act;
    public static OpenImgAct activityDocumentEditor;
    /**
     * Text last confirmed in the input dialog. Every text sticker rebuild in this class reads it.
     */
    public String defaultText;

    /**
     * Starts as R.color.txt_color and is replaced by each colour bar change. Alignment, font and
     * colour rebuilds use it, while the Done button in the dialog uses the EditText's colour
     * instead.
     */
    public int defaultTxtColor;

    public RelativeLayout rl_txt_color;
    public RecyclerView rv_font;

    protected AdptFont adptFont;
    LinearLayout lin_filter,lin_text, lin_sticker, lin_size, lay_filter, save;
    Bitmap capturedBitmap, eightBitMap, nineBitMap, tenBitMap, twoBitMap, threeBitmap, fourBitMap, fiveBitMap, sixBitMap, sevenBitMap, oneBitMap, bitmap;
    ImageView img_filter, img_text, img_sticker, oneIV, twoIV, threeIV, fourIV, fiveIV, sixIV, sevenIV, eightIV, nineIV, tenIV, originalIV, share, delete, filter;
    private GPUImageView mainImageView;
    GPUImageView mainimg;
    Bitmap filteredBitmap;
    public LinearLayout ly_alignment;
    /**
     * Set to true when a lookup filter above position 0 is applied and false when the original is
     * chosen.
     */
    boolean filtercheck = false;
    FrameLayout frameLayout;
    ProgressDialog progressDialog;
    /**
     * Renders lookup filters off screen into a new bitmap, separate from the on-screen mainimg.
     */
    GPUImage gpuimage;
    protected TextSticker textSticker;
    /**
     * Stays null until onFontClick runs. Typeface.create(null, style) then gives the default
     * family in the requested style.
     */
    private Typeface defaultFont;
    private Layout.Alignment defaultAlign;
    private ColorSeekBar sb_txt_color;

    /**
     * Holds the view id of every image sticker added by stickerDetailll, so removeBorder can find
     * them inside stickerView. Because it is static, it outlives a single activity instance.
     */
    public static ArrayList<Integer> stickerviewId = new ArrayList<>();

    /**
     * Static so stickerDetailll and removeBorder can reach it. It holds text stickers through the
     * library API and image stickers as child views added with addView.
     */
    public static com.xiaopo.flying.sticker.StickerView stickerView;
    /**
     * Positive random id given to the newest image sticker. It is also added to stickerviewId.
     */
    private int view_id;

    private TabLayout tab_Layout;
    private ViewPager view_Pager;
    /**
     * Filled from the sticker category response. The pager adapter keeps this same list as its tab
     * titles.
     */
    private List<String> tab_Titles = new ArrayList<>();
    /**
     * Kept as a field so onDestroy can stop it.
     */
    private RequestQueue stickerQueue;

    @Override
    public void onBackPressed() {
        // Back leaves for SaveActivity and finishes this screen instead of returning to the
        // previous activity.
        startActivity(new Intent(getApplicationContext(), SaveActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so a late category response is not handled
        // after the activity is gone.
        if (stickerQueue != null) {
            stickerQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean isDarkMode;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_img);
        // 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, which locks the editor to portrait.
        setRequestedOrientation(1);

        tab_Layout = findViewById(R.id.tabLayout11);
        view_Pager = findViewById(R.id.viewPager11);

        // Starts the category request early. Its response uses tab_Layout and view_Pager, so those
        // two are looked up first.
        getStickerData();


        activityDocumentEditor = this;
        defaultAlign = Layout.Alignment.ALIGN_CENTER;
        defaultTxtColor = getResources().getColor(R.color.txt_color);
        main_act = this;

        stickerView = findViewById(R.id.stickerView);

        rv_font = findViewById(R.id.rv_font);
        rl_txt_color = findViewById(R.id.rl_txt_color);
        sb_txt_color = findViewById(R.id.sb_txt_color);
        ly_alignment = findViewById(R.id.ly_alignment);

        // Clears any text stickers left in the sticker view before editing starts.
        stickerView.removeAllStickers();
        ImageView filterImg = findViewById(R.id.filter_img);
        ImageView textImg = findViewById(R.id.text_img);
        ImageView stickerImg = findViewById(R.id.sticker_img);
        ImageView imgSize = findViewById(R.id.img_size);
        ImageView img1 = findViewById(R.id.img1);
        ImageView img2 = findViewById(R.id.img2);
        ImageView img3 = findViewById(R.id.img3);
        ImageView img4 = findViewById(R.id.img4);
        ImageView ivBold = findViewById(R.id.iv_bold);
        ImageView ivItalic = findViewById(R.id.iv_italic);
        ImageView ivAlignLeft = findViewById(R.id.iv_align_left);
        ImageView ivAlignCenter = findViewById(R.id.iv_align_center);
        ImageView ivAlignRight = findViewById(R.id.iv_align_right);
        ImageView ivTxtFont = findViewById(R.id.iv_txt_font);
        ImageView ivTxtColor = findViewById(R.id.iv_txt_color);
        ImageView ivTxtAlignment = findViewById(R.id.iv_txt_alignment);
        // The dark-mode flag comes from the "theme_pref" preferences and defaults to light when
        // missing.
        SharedPreferences sharedPreferences = getSharedPreferences("theme_pref", MODE_PRIVATE);
        isDarkMode = sharedPreferences.getBoolean("isDarkMode", false);
        // Tint the toolbar icons black in dark mode

        if (isDarkMode) {
            // Applies night mode app-wide through AppCompatDelegate, then tints each icon with
            // SRC_IN so only the icon shape keeps its pixels.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            filterImg.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            textImg.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            stickerImg.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            imgSize.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            img1.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            img2.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            img3.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            img4.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            ivBold.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            ivItalic.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            ivAlignLeft.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            ivAlignCenter.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            ivAlignRight.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            ivTxtFont.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            ivTxtColor.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
            ivTxtAlignment.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        // One-element arrays let the anonymous click listeners below read and change the shared
        // bold and italic flags.
        final boolean[] isbold = {false};
        final boolean[] isitalic = {false};
        ImageView iv_bold = findViewById(R.id.iv_bold);
        iv_bold.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Maps the current (bold, italic) pair to the next style. For example, bold off
                // with italic on gives BOLD_ITALIC and sets bold, while bold on with italic on
                // drops back to ITALIC.
                if (isbold[0]) {
                    if (isitalic[0]) {
                        ChangeTextAlignment(Typeface.create(defaultFont, Typeface.ITALIC), defaultAlign);
                        isbold[0] = false;
                        return;
                    }
                    ChangeTextAlignment(defaultFont, defaultAlign);
                    isbold[0] = false;
                }else if (isitalic[0]) {
                    ChangeTextAlignment(Typeface.create(defaultFont, Typeface.BOLD_ITALIC), defaultAlign);
                    isbold[0] = true;
                    return;
                }
                else{
                    ChangeTextAlignment(Typeface.create(defaultFont, Typeface.BOLD), defaultAlign);
                    isbold[0] = true;
                }
            }
        });
        ImageView iv_italic = findViewById(R.id.iv_italic);
        iv_italic.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Mirror of the bold toggle. The icon is reset only when italic is switched off.
                if (isitalic[0]) {
                    iv_italic.setImageResource(R.drawable.sstic_italic);
                    if (isbold[0]) {
                        ChangeTextAlignment(Typeface.create(defaultFont, Typeface.BOLD), defaultAlign);
                        isitalic[0] = false;
                        return;
                    }
                    ChangeTextAlignment(defaultFont, defaultAlign);
                    isitalic[0] = false;
                } else if (isbold[0]) {
                    ChangeTextAlignment(Typeface.create(defaultFont, Typeface.BOLD_ITALIC), defaultAlign);
                    isitalic[0] = true;
                }else {
                    ChangeTextAlignment(Typeface.create(defaultFont, Typeface.ITALIC), defaultAlign);
                    isitalic[0] = true;

                }
            }
        });
        ((ImageView) findViewById(R.id.iv_align_left)).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // The flags are cleared because ChangeTextSticker rebuilds the sticker with the
                // plain defaultFont, which drops any bold or italic style.
                isbold[0] = false;
                isitalic[0] = false;
                defaultAlign = Layout.Alignment.ALIGN_NORMAL;
                ChangeTextSticker(defaultTxtColor, OpenImgAct.this, stickerView);

            }
        });
        ((ImageView) findViewById(R.id.iv_align_center)).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                isbold[0] = false;
                isitalic[0] = false;
                defaultAlign = Layout.Alignment.ALIGN_CENTER;
                ChangeTextSticker(defaultTxtColor, OpenImgAct.this, stickerView);

            }
        });
        ((ImageView) findViewById(R.id.iv_align_right)).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                isbold[0] = false;
                isitalic[0] = false;
                defaultAlign = Layout.Alignment.ALIGN_OPPOSITE;
                ChangeTextSticker(defaultTxtColor, OpenImgAct.this, stickerView);
            }
        });
        ((ImageView) findViewById(R.id.iv_txt_alignment)).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Alignment, font and colour are three sub-panels in the text tool. Each button
                // shows its own panel and hides the other two.
                rl_txt_color.setVisibility(View.GONE);
                ly_alignment.setVisibility(View.VISIBLE);
                rv_font.setVisibility(View.GONE);
            }
        });
        ((ImageView) findViewById(R.id.iv_txt_font)).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Lists file names from the "fonts" asset folder. The adapter is rebuilt on every
                // tap, and the layout manager orientation 0 is horizontal.
                ArrayList fontList = new ArrayList(getAssertFile("fonts"));
                rv_font.setHasFixedSize(true);
                rv_font.setLayoutManager(new LinearLayoutManager(OpenImgAct.this, 0, false));
                adptFont = new AdptFont(OpenImgAct.this, fontList);
                rv_font.setAdapter(adptFont);
                rv_font.setAdapter(adptFont);
                rv_font.setVisibility(View.VISIBLE);
                rl_txt_color.setVisibility(View.GONE);
                ly_alignment.setVisibility(View.GONE);
            }
        });
        ((ImageView) findViewById(R.id.iv_txt_color)).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                ly_alignment.setVisibility(View.GONE);
                rl_txt_color.setVisibility(View.VISIBLE);
                rv_font.setVisibility(View.GONE);
            }
        });
        sb_txt_color.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            // Each colour change becomes the new default and immediately rebuilds the current text
            // sticker in that colour.
            public void onColorChangeListener(int i) {
                defaultTxtColor = i;
                activityDocumentEditor.ChangeTextSticker(defaultTxtColor, activityDocumentEditor, stickerView);
            }
        });
        lin_filter = (LinearLayout) findViewById(R.id.linear_filter);
        lin_text = (LinearLayout) findViewById(R.id.linear_text);
        lin_sticker = (LinearLayout) findViewById(R.id.linear_sticker);
        lay_filter = (LinearLayout) findViewById(R.id.filter_layout);
        lin_size = (LinearLayout) findViewById(R.id.image_size);
        img_filter = (ImageView) findViewById(R.id.filter_img);
        img_text = (ImageView) findViewById(R.id.sticker_img);
        img_sticker = (ImageView) findViewById(R.id.text_img);
        // Every tool tab follows the same pattern: it highlights itself, clears the other three
        // backgrounds, hides the main_limn bar and the other panels, and shows its own panel.
        lin_filter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               LinearLayout imgmaincheck= findViewById(R.id.main_limn);
               imgmaincheck.setVisibility(View.GONE);

                lin_filter.setBackground(getResources().getDrawable(R.drawable.custom_click_bg));
                lin_text.setBackground(null);
                lin_sticker.setBackground(null);
                lin_size.setBackground(null);
                LinearLayout sizecheck=findViewById(R.id.lin_sizess);
                sizecheck.setVisibility(View.GONE);
                LinearLayout ly_textcheck=findViewById(R.id.ly_text);
                ly_textcheck.setVisibility(View.GONE);
                lay_filter.setVisibility(View.VISIBLE);
                LinearLayout ly_sticker_checkkk = findViewById(R.id.sublinear111);
                ly_sticker_checkkk.setVisibility(View.GONE);


            }

        });

        ImageView btn_filter_txt_close = findViewById(R.id.iv_close_txt2);
        btn_filter_txt_close.setOnClickListener(new View.OnClickListener() {
            // Close and Apply both just hide the panel, because the seek bars already applied
            // their adjustments live.
            public void onClick(View view) {

                LinearLayout imgmaincheck= findViewById(R.id.main_limn);
                imgmaincheck.setVisibility(View.VISIBLE);

                ly_alignment.setVisibility(View.GONE);
                lay_filter.setVisibility(View.GONE);


            }

        });

        ImageView btn_filter_txt_apply = findViewById(R.id.iv_apply_txt2);
        btn_filter_txt_apply.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LinearLayout imgmaincheck= findViewById(R.id.main_limn);
                imgmaincheck.setVisibility(View.VISIBLE);

                ly_alignment.setVisibility(View.GONE);
                lay_filter.setVisibility(View.GONE);


            }
        });

        lin_text.setOnClickListener(new View.OnClickListener() {
            // Unlike the other tabs, the text tab also opens the input dialog at once, with empty
            // text, in add mode.
            public void onClick(View view) {

                LinearLayout imgmaincheck= findViewById(R.id.main_limn);
                imgmaincheck.setVisibility(View.GONE);
                lin_filter.setBackground(null);
                lin_text.setBackground(getResources().getDrawable(R.drawable.custom_click_bg));
                lin_sticker.setBackground(null);
                lin_size.setBackground(null);
                LinearLayout sizecheck=findViewById(R.id.lin_sizess);
                sizecheck.setVisibility(View.GONE);
                lay_filter.setVisibility(View.GONE);
                LinearLayout ly_textcheck=findViewById(R.id.ly_text);
                ly_textcheck.setVisibility(View.VISIBLE);
                addTextDialog("", false);
                ImageView status_icon =findViewById(R.id.img_size);
                LinearLayout ly_sticker_checkkk=findViewById(R.id.sublinear111);
                ly_sticker_checkkk.setVisibility(View.GONE);

            }
        });
        lin_sticker.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LinearLayout imgmaincheck= findViewById(R.id.main_limn);
                imgmaincheck.setVisibility(View.GONE);
                lin_filter.setBackground(null);
                lin_text.setBackground(null);
                lin_sticker.setBackground(getResources().getDrawable(R.drawable.custom_click_bg));
                lin_size.setBackground(null);
                 ImageView status_icon1 =findViewById(R.id.img_size);
                LinearLayout sizecheck=findViewById(R.id.lin_sizess);
                sizecheck.setVisibility(View.GONE);
                lay_filter.setVisibility(View.GONE);
                LinearLayout ly_textcheck=findViewById(R.id.ly_text);
                ly_textcheck.setVisibility(View.GONE);
                LinearLayout ly_sticker_checkkk=findViewById(R.id.sublinear111);
                ly_sticker_checkkk.setVisibility(View.VISIBLE);

            }
        });

        ImageView back = findViewById(R.id.backlk);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LinearLayout imgmaincheck= findViewById(R.id.main_limn);
                imgmaincheck.setVisibility(View.VISIBLE);

                LinearLayout ly_sticker_checkkk =findViewById(R.id.sublinear111);
                ly_sticker_checkkk.setVisibility(View.GONE);
            }
        });
        ImageView finle_back =findViewById(R.id.closled);
        finle_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LinearLayout imgmaincheck=findViewById(R.id.main_limn);
                imgmaincheck.setVisibility(View.VISIBLE);

                LinearLayout ly_sticker_checkkk = findViewById(R.id.sublinear111);
                ly_sticker_checkkk.setVisibility(View.GONE);

            }
        });
        ImageView btn_txt_close = findViewById(R.id.iv_close_txt);
        btn_txt_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LinearLayout imgmaincheck=findViewById(R.id.main_limn);
                imgmaincheck.setVisibility(View.VISIBLE);
                LinearLayout ly_textcheck=findViewById(R.id.ly_text);
                ly_textcheck.setVisibility(View.GONE);

            }
        });
        ImageView btn_txt_apply = findViewById(R.id.iv_apply_txt);
        btn_txt_apply.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LinearLayout imgmaincheck=findViewById(R.id.main_limn);
                imgmaincheck.setVisibility(View.VISIBLE);
                LinearLayout ly_textcheck=findViewById(R.id.ly_text);
                ly_textcheck.setVisibility(View.GONE);

            }
        });
        heffect = (HorizontalListView) findViewById(R.id.effect);
        gpuimage = new GPUImage(this);
        mainimg = (GPUImageView) findViewById(R.id.mainimg);
        // Utils.b must already hold the image to edit before this activity starts, since it is the
        // source for display, filters and size options.
        mainimg.setImage(Utils.b);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        frameLayout = (FrameLayout) findViewById(R.id.frame);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait..");
        ((LinearLayout) findViewById(R.id.backpress)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        this.mainimg.setImage(Utils.b);

        SeekBar sbHue = findViewById(R.id.seekBarHue);
        sbHue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each bar stores its own value and rebuilds the whole filter group from all four
                // fields. This keeps the other adjustments when one bar moves.
                HueOpacity = progress;
                mainimg.setFilter(setAdjustment(HueOpacity, SaturationOpacity, ShadowOpacity, WarmOpacity));
            }
        });
        SeekBar sbshadow = findViewById(R.id.seekBarShadow);
        sbshadow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ShadowOpacity = progress;
                mainimg.setFilter(setAdjustment(HueOpacity, SaturationOpacity, ShadowOpacity, WarmOpacity));
            }
        });
        SeekBar sbWarm = findViewById(R.id.seekBarwarm);
        sbWarm.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                WarmOpacity = (float) progress;
                mainimg.setFilter(setAdjustment(HueOpacity, SaturationOpacity, ShadowOpacity, WarmOpacity));
            }
        });
 ((LinearLayout) findViewById(R.id.none_size)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                   // Lets savelayout fill its parent, undoing any fixed size set by the options
                   // below.
                   LinearLayout txtatv=findViewById(R.id.savelayout);
                    txtatv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            });
        ImageView  aspect_akk = findViewById(R.id.ph_size);
        ImageView  aspect_ppp = findViewById(R.id.ph_sizee);
        aspect_akk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LinearLayout imgmaincheck=findViewById(R.id.main_limn);
                imgmaincheck.setVisibility(View.VISIBLE);
                LinearLayout sizecheck=findViewById(R.id.lin_sizess);
                sizecheck.setVisibility(View.GONE);

            }
        });

        aspect_ppp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LinearLayout imgmaincheck=findViewById(R.id.main_limn);
                imgmaincheck.setVisibility(View.VISIBLE);
                LinearLayout sizecheck=findViewById(R.id.lin_sizess);
                sizecheck.setVisibility(View.GONE);

            }
        });

        lin_size.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                lin_filter.setBackground(null);
                lin_text.setBackground(null);
                lin_sticker.setBackground(null);
                lin_size.setBackground(getResources().getDrawable(R.drawable.custom_click_bg));
                LinearLayout imgmaincheck=findViewById(R.id.main_limn);
                imgmaincheck.setVisibility(View.GONE);
                ImageView status_icon =findViewById(R.id.img_size);
                LinearLayout sizecheck=findViewById(R.id.lin_sizess);
                sizecheck.setVisibility(View.VISIBLE);
                lay_filter.setVisibility(View.GONE);
                LinearLayout ly_textcheck=findViewById(R.id.ly_text);
                ly_textcheck.setVisibility(View.GONE);
                LinearLayout ly_sticker_checkkk=findViewById(R.id.sublinear111);
                ly_sticker_checkkk.setVisibility(View.GONE);

            }
        });
        // Each size option scales the image to fit the given box, keeping its aspect ratio
        ((LinearLayout) findViewById(R.id.size_innn)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LinearLayout setefact =findViewById(R.id.savelayout);
                // The scale is the smaller of the two box ratios. For example, a 2000x1000 image
                // gives min(0.54, 1.08) = 0.54 and a 1080x540 layout. Gravity 17 is
                // Gravity.CENTER, and savelayout is what save captures, so this sets the output
                // size.
                float temp = Math.min(((float) 1080) / Utils.b.getWidth(), ((float) 1080) / Utils.b.getHeight());
                float Afterboobbitmapwid = ((float) Utils.b.getWidth()) * temp;
                float Afterboobbitmaphei = ((float) Utils.b.getHeight()) * temp;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) Afterboobbitmapwid, (int) Afterboobbitmaphei);
                layoutParams.gravity = 17;
                setefact.setLayoutParams(layoutParams);

            }
        });
        ((LinearLayout) findViewById(R.id.size_facc)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LinearLayout setefact =findViewById(R.id.savelayout);
                // Same fit, but into a 1070x1070 box.
                float temp = Math.min(((float) 1070) / Utils.b.getWidth(), ((float) 1070) / Utils.b.getHeight());
                float Afterboobbitmapwid = ((float) Utils.b.getWidth()) * temp;
                float Afterboobbitmaphei = ((float) Utils.b.getHeight()) * temp;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) Afterboobbitmapwid, (int) Afterboobbitmaphei);
                layoutParams.gravity = 17;
                setefact.setLayoutParams(layoutParams);

            }
        });
        ((LinearLayout) findViewById(R.id.size_whh)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LinearLayout setefact =findViewById(R.id.savelayout);
                // Fits into a 1600x900 box. For example, a 1000x1000 image gives min(1.6, 0.9) =
                // 0.9 and a 900x900 layout.
                float temp = Math.min(((float) 1600) / Utils.b.getWidth(), ((float) 900) / Utils.b.getHeight());
                float Afterboobbitmapwid = ((float) Utils.b.getWidth()) * temp;
                float Afterboobbitmaphei = ((float) Utils.b.getHeight()) * temp;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) Afterboobbitmapwid, (int) Afterboobbitmaphei);
                layoutParams.gravity = 17;
                setefact.setLayoutParams(layoutParams);

            }
        });
        this.save = (LinearLayout) findViewById(R.id.save);
        this.save.setOnClickListener(new View.OnClickListener() {
            // Save copies the GL-rendered image into the plain saved_img ImageView and hides
            // mainimg. This way, drawing savelayout into a Canvas includes the filtered pixels
            // together with the stickers.
            public void onClick(View view) {
                ((LinearLayout) findViewById(R.id.linear_text)).setVisibility(View.GONE);
                try {
                    // There may be no image sticker yet, so any failure to hide its controls is
                    // ignored.
                    main_act.sticker.setControlItemsHidden(true);
                } catch (Exception e) {
                }
                // Locks the sticker view and keeps stickers within bounds before capture, so the
                // stickers stay put in the output.
                stickerView.setLocked(true);
                stickerView.setConstrained(true);
                ImageView saveImg = findViewById(R.id.saved_img);
                try {
                    capturedBitmap = mainimg.capture();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                saveImg.setImageBitmap(capturedBitmap);
                mainimg.setVisibility(View.GONE);
                LinearLayout innnnn = findViewById(R.id.savelayout);
                innnnn.setBackgroundColor(getResources().getColor(R.color.transparent));
                // This local shadows the field and holds the composed layout, not the GPU capture.
                Bitmap capturedBitmap = captureView(innnnn);
                saveBitmapAsImage(capturedBitmap);
                Utils.preventTwoClick(view);
            }
        });
        this.share = (ImageView) findViewById(R.id.share);
        this.filter = (ImageView) findViewById(R.id.filter);
        this.delete = (ImageView) findViewById(R.id.del);
        this.more = (ImageView) findViewById(R.id.more);
        this.share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Share renders frameLayout through its drawing cache, writes it under
                // Downloads/Blur Camera with a timestamp name, registers it with the media scanner
                // and MediaStore, then offers it through a chooser.
                progressDialog.show();
                frameLayout.destroyDrawingCache();
                heffect.setVisibility(View.GONE);
                frameLayout.buildDrawingCache();
                Bitmap bitmap = frameLayout.getDrawingCache();
                // Copies the cached bitmap because the cache is destroyed on the next line.
                Bitmap cropBitmapT = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
                frameLayout.destroyDrawingCache();
                frameLayout.setDrawingCacheEnabled(false);
                String bname = "Blur Camera";
                File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                String path = file.getAbsolutePath();
                File myDir = new File(path + "/" + bname);
                myDir.mkdirs();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                Date date = new Date();
                String formattedDate = dateFormat.format(date) + ".jpeg";
                File image = new File(myDir, formattedDate);
                image.renameTo(image);
                StringBuilder builder = new StringBuilder();
                builder.append("file://");
                builder.append(file.getAbsolutePath());
                builder.append("/");
                builder.append(bname);
                builder.append("/");
                builder.append(formattedDate);
                String uri = "";
                uri = file.getAbsolutePath() + "/" + bname + "/" + formattedDate;
                Utils.final_url = uri;
                try {
                    FileOutputStream outputStream = null;
                    outputStream = new FileOutputStream(image);
                    cropBitmapT.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // If the write fails, the dialog is dismissed and the click returns before
                    // anything is scanned or shared.
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Unable to share image", Toast.LENGTH_SHORT).show();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Unable to share image", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // Scanning makes the file visible to gallery apps. A failure here is logged
                    // and sharing goes on.
                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{image.getAbsolutePath()},
                            null, new ScanCompletedListener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Adds a MediaStore row pointing at the file path. Any failure is ignored.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, Utils.final_url);
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } catch (Exception e) {
                }
                progressDialog.dismiss();
                String shareBody = getResources().getString(R.string.app_name);
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
                Uri bmpUri = Uri.fromFile(new File(Utils.final_url));
                sharingIntent.setType("image/jpg");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                startActivity(Intent.createChooser(sharingIntent, "Share Image"));
                Utils.preventTwoClick(view);
            }
        });
        this.filter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                addFilter();
                Utils.preventTwoClick(view);
            }
        });
        this.delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                heffect.setVisibility(View.GONE);
                // The file is resolved when the button is tapped, and is deleted only after Yes in
                // the dialog.
                File fdelete = new File(Uri.parse(Utils.final_url).getPath());
                Dialog dialog = new Dialog(OpenImgAct.this);
                dialog.setContentView(R.layout.deletedialog);
                ImageView deleteimg = (ImageView) dialog.findViewById(R.id.delate_gif);
                dialog.show();
                TextView diaa = dialog.findViewById(R.id.diaa);
                TextView yess = dialog.findViewById(R.id.yess);
                yess.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // If the file exists, it is deleted along with its MediaStore row by path,
                        // and the album grid opens. If it is missing, a toast appears and the
                        // dialog stays open.
                        if (fdelete.exists()) {
                            dialog.dismiss();
                            fdelete.delete();
                            getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{fdelete.getPath()});
                            Intent intent= new Intent(OpenImgAct.this, My_Card_gridActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "file not Deleted ", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                TextView notd = dialog.findViewById(R.id.noo);
                notd.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                Utils.preventTwoClick(view);
            }
        });

        this.more.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                heffect.setVisibility(View.GONE);
                PopupMenu popupMenu = new PopupMenu(OpenImgAct.this.getApplicationContext(), view);
                popupMenu.getMenuInflater().inflate(R.menu.menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // Menu items are matched by their title text, so the titles in R.menu.menu
                        // must equal these strings exactly.
                        if (item.getTitle().equals("Detail")) {
                            Dialog dd = new Dialog(OpenImgAct.this);
                            dd.setContentView(R.layout.viewimgdetails);
                            File file = new File(Uri.parse(Utils.final_url).getPath());
                            TextView title = (TextView) dd.findViewById(R.id.title);
                            TextView date = (TextView) dd.findViewById(R.id.date);
                            TextView resoultion = (TextView) dd.findViewById(R.id.resoultion);
                            TextView size = (TextView) dd.findViewById(R.id.size);
                            TextView path = (TextView) dd.findViewById(R.id.path);
                            CharSequence dat = DateFormat.format("MMM dd , yyyy", new Date(file.lastModified()));
                            // Size is shown in KB (bytes / 1000), switching to MB (KB / 1024) from
                            // 1024 KB. For example, 2,500,000 bytes is 2500 KB, which becomes
                            // 2.44140625 MB.
                            double bytes = ((double) getFolderSize(file)) / 1000.0d;
                            String sizecalculate = "KB";
                            double kilobytes = bytes;
                            if (bytes >= 1024.0d) {
                                kilobytes = bytes / 1024.0d;
                                sizecalculate = "MB";
                            }
                            String values = kilobytes + " ";
                            // Keep only two decimal places
                            try {
                                // Splits on the dot and keeps two characters after it. For
                                // example, "2.44140625 " becomes "2.44". The space appended above
                                // pads one-digit fractions, so "2.5 " keeps "5 ".
                                String str = String.valueOf(String.valueOf(values));
                                String[] c = str.split("\\.");
                                values = c[0] + "." + String.valueOf(c[1]).substring(0, 2);
                            } catch (NumberFormatException e) {
                            }
                            // The title is the file name up to its first dot.
                            title.setText(file.getName().split("\\.")[0]);
                            date.setText(dat.toString());
                            path.setText(Utils.final_url);
                            size.setText(values + sizecalculate);
                            // Resolution is read from Utils.b, which saveBitmapAsImage replaces
                            // with the decoded saved file.
                            resoultion.setText((Utils.b.getWidth() + "X" + Utils.b.getHeight()) + "");
                            dd.show();
                        } else if (item.getTitle().equals("Rename")) {
                            Dialog dd = new Dialog(OpenImgAct.this);
                            dd.setContentView(R.layout.renamedialof);
                            EditText edt = (EditText) dd.findViewById(R.id.ediitext);
                            File file = new File(Utils.final_url);
                            TextView cancel = (TextView) dd.findViewById(R.id.cancel);
                            cancel.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    dd.dismiss();
                                }
                            });
                            TextView rename = (TextView) dd.findViewById(R.id.rename);
                            rename.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    File oldFile = new File(Uri.parse(Utils.final_url).getPath());
                                    // The new file stays in the same folder and always gets a
                                    // .jpeg suffix.
                                    File newFile = new File(oldFile.getParent(), edt.getText().toString() + ".jpeg");
                                    if (rename(oldFile, newFile)) {
                                        // Utils.final_url changes only when the rename succeeds.
                                        // The dialog closes either way.
                                        Utils.final_url = newFile.getAbsolutePath();
                                    }
                                    dd.dismiss();
                                }

                            });
                            dd.show();
                        } else if (item.getTitle().equals("Set As")) {
                            Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                            intent.addCategory("android.intent.category.DEFAULT");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the
                            // receiving app read the image.
                            intent.addFlags(1);
                            intent.setDataAndType(Uri.fromFile(new File(Uri.parse(Utils.final_url).getPath())), "image/*");
                            intent.putExtra("mimeType", "image/*");
                            OpenImgAct.this.startActivity(Intent.createChooser(intent, "Set as:"));
                        }
                        return true;
                    }
                });
                popupMenu.show();

                Utils.preventTwoClick(view);

            }
        });

    }

    /**
     * Each 0..100 value is scaled by range. For example, hue 50 gives 180 degrees, shadow 50 gives
     * 0.5 with highlights fixed at range(0, 1, 0) = 1, warm 50 gives temperature 6000, and
     * saturation 50 gives tint -1.
     */
    public static GPUImageFilterGroup setAdjustment(int HueOpacity, float satVal, int ShadowOpacity, float warmVal) {
        GPUImageFilterGroup filters = new GPUImageFilterGroup();
        filters.addFilter(new GPUImageHueFilter(range(HueOpacity, 0, 360.0f)));
        filters.addFilter(new GPUImageHighlightShadowFilter(range(ShadowOpacity, 0, 1), range(0, 1, 0)));
        filters.addFilter(new GPUImageWhiteBalanceFilter(range((int) warmVal, 4000, 8000), range((int) satVal, 0, -2)));
        return filters;
    }

    /**
     * For a directory, sums the lengths of its contents recursively. For a plain file, returns its
     * length.
     */
    public static long getFolderSize(File f) {
        long size = 0;
        if (f.isDirectory()) {
            for (File file : f.listFiles()) {
                size += getFolderSize(file);
            }
        } else {
            size = f.length();
        }
        return size;
    }

    private boolean rename(File from, File to) {
        // The && chain tries renameTo only when the source and its parent folder exist. It returns
        // false in every other case.
        return from.getParentFile().exists() && from.exists() && from.renameTo(to);
    }

    /**
     * Each call shows the list, attaches a new adapter and replaces the click listener.
     */
    private void addFilter() {
        this.heffect.setVisibility(View.VISIBLE);
        this.effectAdapter = new custlistvieweffect(getApplicationContext(), this.effectThumbs);
        this.heffect.setAdapter(this.effectAdapter);
        this.heffect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int fono, long id) {
                // The filter is always built from Utils.b, never from the previous result, so
                // choosing another filter replaces the earlier one instead of stacking on it.
                // Utils.fono11 records the chosen position.
                Utils.edit_bitmap = Utils.b;
                Utils.fono11 = fono;
                effectAdapter.notifyDataSetChanged();
                // Position 0 is the unfiltered original
                if (fono == 0) {
                    filteredBitmap = Utils.edit_bitmap;
                    filtercheck = false;
                } else {
                    filtercheck = true;
                    lookup = new GPUImageLookupFilter();
                    // Decodes the lookup-table image for this position and renders
                    // Utils.edit_bitmap through it off screen with gpuimage.
                    lookup.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), lookupResIds[fono]));
                    gpuimage.setFilter(lookup);
                    filteredBitmap = gpuimage.getBitmapWithFilterApplied(Utils.edit_bitmap);
                }
                mainimg.setImage(filteredBitmap);
            }
        });
    }

    /**
     * Opens the text input dialog. When isEdit is true, the confirmed text rebuilds the current
     * sticker; otherwise it adds a new one. oldText pre-fills the field with the cursor placed at
     * its end.
     */
    public void addTextDialog(final String oldText, final boolean isEdit) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.input_text_di);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT: full width and height fitted to the content.
        // With cancelling turned off, only Cancel or a non-empty Done closes the dialog.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, -2);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        final EditText editText = dialog.findViewById(R.id.et_input_txt);
        TextView tvDone = dialog.findViewById(R.id.tv_done);
        TextView tvCancle = dialog.findViewById(R.id.tv_cancel);

        editText.setTypeface(defaultFont);
        editText.setText(oldText);
        editText.setSelection(editText.getText().length());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 200 ms after the call, by which time dialog.show() below has run. Only then
                // does the field take focus and the soft keyboard get requested.
                editText.requestFocus();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);


        tvCancle.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Cancel also restores the main toolbar and hides the text and alignment panels.
                LinearLayout imgmaincheck=findViewById(R.id.main_limn);
                imgmaincheck.setVisibility(View.VISIBLE);
                LinearLayout ly_textcheck=findViewById(R.id.ly_text);
                ly_textcheck.setVisibility(View.GONE);
                ly_alignment.setVisibility(View.GONE);

                dialog.dismiss();
            }
        });
        tvDone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Blank or whitespace-only input is rejected with a toast and the dialog stays
                // open. Otherwise the trimmed text becomes defaultText before the sticker is
                // built.
                String text = editText.getText().toString().trim();
                if (!text.isEmpty()) {
                    defaultText = text;
                    dialog.dismiss();
                    int textColor = editText.getCurrentTextColor();
                    if (isEdit) {
                        activityDocumentEditor.ChangeTextSticker(textColor, activityDocumentEditor, stickerView);
                    } else {
                        activityDocumentEditor.addTextSticker(textColor, activityDocumentEditor, stickerView);
                    }
                } else {
                    Toast.makeText(OpenImgAct.this, "Please Enter Text", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Rebuilds the text sticker from defaultText and defaultTxtColor with the given typeface and
     * alignment. It replaces the sticker view's current sticker, and any failure is only logged.
     */
    public void ChangeTextAlignment(Typeface fonts, Layout.Alignment align) {
        try {
            this.textSticker = new TextSticker(this);
            this.textSticker.setText(defaultText);
            this.textSticker.setTextColor(this.defaultTxtColor);
            this.textSticker.setTextAlign(align);
            this.textSticker.resizeText();
            this.textSticker.setTypeface(fonts);
            stickerView.replace(this.textSticker);
            stickerView.invalidate();
        } catch (Exception e) {
            Log.e("TAG", "changeTextSticker: " + e);
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds with the plain defaultFont and defaultAlign in the given colour, so bold or italic
     * styling from the toggles is not kept.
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
     * Builds a sticker the same way as ChangeTextSticker but adds it as a new sticker instead of
     * replacing one.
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
     * The chosen font becomes the default for later rebuilds and is applied to the current sticker
     * at once.
     */
    public void onFontClick(Typeface font) {
        defaultFont = font;
        ChangeTextSticker(defaultTxtColor, this, stickerView);
    }


    /**
     * Returns the file names under the given asset folder, in the order AssetManager.list gives
     * them. Returns null when the folder is empty or cannot be listed.
     */
    public ArrayList<String> getAssertFile(String context) {
        ArrayList<String> list = null;
        try {
            String[] temp = getAssets().list(context);
            if (temp.length == 0) {
                return null;
            }
            list = new ArrayList<>();
            int i = 0;
            while (i < temp.length) {
                try {
                    Log.e("BASE", "font: " + temp[i]);
                    list.add(temp[i]);
                    i++;
                } catch (Exception e) {
                    Log.e("tag", "I/O Exception", e);
                    return list;
                }
            }
            return list;
        } catch (IOException e) {
            Log.e("tag", "I/O Exception", e);
            return null;
        }
    }


    /**
     * Builds one sticker fragment per category title. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets
     * only the visible page reach the resumed state.
     */
    private static class StickerCategoryPagerAdapter extends FragmentPagerAdapter {

        private List<String> tabTitles;

        public StickerCategoryPagerAdapter(FragmentManager fm, List<String> tabTitles) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.tabTitles = tabTitles;
        }

        /**
         * Spiral_Sticker_bottom.newInstance receives the category title for the requested
         * position.
         */
        @Override
        public Fragment getItem(int position) {
            // Pass the category name to the open_frament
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

    /**
     * Requests the category list from Utils.Get_Sticker. The response must be an object whose
     * "name" array holds objects with a "title" string; for example,
     * {"name":[{"title":"A"},{"title":"B"}]} gives two tabs.
     */
    private void getStickerData() {
        stickerQueue = Volley.newRequestQueue(this);
        RequestQueue rq = stickerQueue;
        String getStk_url = Utils.Get_Sticker;
        Log.d("CheckLog", "URL: " + getStk_url);

        JsonObjectRequest jsonObject;
        jsonObject = new JsonObjectRequest(Request.Method.GET, getStk_url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject stkJsonObject) {
                        try {
                            // The list is cleared first, so a repeated response replaces the tabs
                            // instead of adding to them. A JSONException leaves the tabs unset and
                            // is only printed.
                            tab_Titles.clear();
                            JSONArray jsonArray = stkJsonObject.getJSONArray("name");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObj = jsonArray.getJSONObject(i);
                                String title = jsonObj.getString("title");
                                tab_Titles.add(title);
                            }
                            Log.d("TotalTitles", "Total tab titles: " + tab_Titles.size());
                            setupViewPagerSticker();
                          
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only printed, so the sticker tabs stay empty.
                error.printStackTrace();
            }
        });

        rq.add(jsonObject);
    }

    /**
     * Builds a new adapter over tab_Titles and links the tab strip to the pager, so each title
     * becomes one tab.
     */
    private void setupViewPagerSticker() {
        StickerCategoryPagerAdapter adapter = new StickerCategoryPagerAdapter(getSupportFragmentManager(), tab_Titles);
        view_Pager.setAdapter(adapter);
        tab_Layout.setupWithViewPager(view_Pager);
    }

    /**
     * Creates an image sticker for the given image location and adds it to stickerView straight
     * away. Glide fills in the bitmap asynchronously when loading finishes, and any exception,
     * such as main_act not yet set, is swallowed.
     */
    public static void stickerDetailll(String item) {
        try {
            Log.d("checkkkkkkkk", "++++++++++" + item);

            main_act.sticker = new StickerImageView(main_act, main_act.onTouchSticker);
            Glide.with(main_act)
                    .asBitmap()
                    .load(item)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            main_act.sticker.setImageBitmap(resource);
                        }
                    });
            // Random view id, made positive
            main_act.view_id = new Random().nextInt();
            // Subtracting twice a negative value negates it. For example, -25 - (-50) = 25.
            // Integer.MIN_VALUE maps to itself because the negation overflows.
            if (main_act.view_id < 0) {
                main_act.view_id = main_act.view_id - (main_act.view_id * 2);
            }
            main_act.sticker.setId(main_act.view_id);
            stickerviewId.add(main_act.view_id);
            main_act.sticker.setOnClickListener(new View.OnClickListener() {
                // Tapping the sticker hides the controls of the newest image sticker.
                public void onClick(View view) {
                    main_act.sticker.setControlItemsHidden(true);
                }
            });
            stickerView.addView(main_act.sticker);
        } catch (Exception e) {

        }
    }

    private StickerView.OnTouchSticker onTouchSticker = new StickerView.OnTouchSticker() {
        // The touched image sticker becomes the current one, and removeBorder then hides controls
        // on every registered sticker.
        @Override
        public void onTouchedSticker(StickerView stickerView) {
            sticker = (StickerImageView) stickerView;
            removeBorder();
        }
    };


    /**
     * Looks up each recorded id inside stickerView. Ids that no longer match a StickerImageView
     * are skipped.
     */
    public static void removeBorder() {
        for (int i = 0; i < stickerviewId.size(); i++) {
            View viewWithTag = stickerView.findViewById(stickerviewId.get(i));
            if (viewWithTag instanceof StickerImageView) {
                ((StickerImageView) viewWithTag).setControlItemsHidden(true);
            }
        }
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size. The view must already be
     * laid out, because Bitmap.createBitmap rejects a zero width or height.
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
        File myDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String path = myDir.getAbsolutePath();
        File directory = new File(path + "/Blur Camera");
        directory.mkdirs();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date date = new Date();
        String formattedDate = dateFormat.format(date) + ".jpeg";
        File file = new File(directory, formattedDate);
        file.renameTo(file);
        String bname = "Blur Camera";

        StringBuilder builder = new StringBuilder();
        builder.append("file://");
        builder.append(myDir.getAbsolutePath());
        builder.append("/");
        builder.append(bname);
        builder.append("/");
        builder.append(formattedDate);
        String uri = builder.toString();

        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);
            Utils.final_url = uri;
            Log.d("cache uri=", uri);
            // Utils.b becomes the decoded saved file, so the next screen and the details dialog
            // see the output instead of the source image.
            Bitmap uriToBitmap = uriToBitmap(uri);
            Utils.b = uriToBitmap;
            Intent intent = new Intent(getApplicationContext(), SaveActivity.class);
            startActivity(intent);

        } catch (IOException e) {
            e.printStackTrace();
            // If the write fails, the editing state that the save click changed is restored: the
            // GPU view is shown again and the stickers are unlocked.
            mainimg.setVisibility(View.VISIBLE);
            stickerView.setLocked(false);
            Toast.makeText(getApplicationContext(), "Unable to save image", Toast.LENGTH_SHORT).show();
        }
    }

    public Bitmap uriToBitmap(String imageUri) {
        try {
            Uri uri = Uri.parse(imageUri);
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // Maps a 0..100 progress value linearly onto [begin, end]
    protected static float range(int val, float begin, float end) {
        // For example, range(50, 4000, 8000) = 4000 * 50 / 100 + 4000 = 6000, and range(0, 0, 360)
        // = 0.
        return (((end - begin) * val) / 100.0f) + begin;
    }

    /**
     * Saturation and warmth start at the midpoint of 50, so the first adjustment gives
     * white-balance temperature 6000 and tint -1.
     */
    private float SaturationOpacity = 50.0f;
    private float WarmOpacity = 50.0f;
    private int ShadowOpacity = 0;
    private int HueOpacity = 0;


    /**
     * Passed to scanFile from the share action so it has a completion callback. Its completion
     * handler does nothing.
     */
    static class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
        ScanCompletedListener() {
        }

        public void onScanCompleted(String path, Uri uri) {

        }
    }


}
