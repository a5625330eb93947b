/*
 * Cuts the subject out of the photo in Utils.bits with ML Kit's subject segmenter and shows that
 * cutout over the full original. A pair of downloaded frame images can then be layered with it,
 * along with draggable stickers. Frame and sticker categories arrive as JSON through Volley and
 * become tabs in two ViewPagers. Public static members such as getset, stickerDetail and
 * addIconFrontBack let other classes act on this screen through main_act and actctx, which
 * onCreate and onResume point at the latest instance. The done button draws ry_main into a bitmap,
 * writes it as a JPEG under Downloads and opens SaveActivity from an interstitial callback.
 */
package calranix.camera.blurcamera.App_Spiral;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Layout;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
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
import com.androidnetworking.AndroidNetworking;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.subject.SubjectSegmentation;
import com.google.mlkit.vision.segmentation.subject.SubjectSegmentationResult;
import com.google.mlkit.vision.segmentation.subject.SubjectSegmenter;
import com.google.mlkit.vision.segmentation.subject.SubjectSegmenterOptions;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calranix.camera.blurcamera.Activity.HomeActivity;
import calranix.camera.blurcamera.Activity.SaveActivity;
import calranix.camera.blurcamera.Ads.Inter_Ads;
import calranix.camera.blurcamera.App_Bg_Changer.Sticker.StickerImageView;
import calranix.camera.blurcamera.App_Bg_Changer.Sticker.StickerView;
import calranix.camera.blurcamera.App_Spiral.Spiral_MultiTouchTool.MultiTouchListener;
import calranix.camera.blurcamera.App_Spiral.Spiral_MultiTouchTool.SelectionListener;
import calranix.camera.blurcamera.App_Spiral.Spiral_object.ColorListNeon;
import calranix.camera.blurcamera.App_Spiral.Spiral_object.ObjColorCodeNeon;
import calranix.camera.blurcamera.App_Spiral.Spiral_object.ObjFontNeon;
import calranix.camera.blurcamera.App_Spiral.Spiral_object.Spiral_CategoryFragment;
import calranix.camera.blurcamera.App_Bg_Changer.Sticker.Spiral_Sticker_bottom;
import calranix.camera.blurcamera.App_Spiral.Spiral_object.TransRectSize;
import calranix.camera.blurcamera.App_Spiral.Spiral_object.ViewState;
import calranix.camera.blurcamera.MainApplication;
import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.Utils.Utils;

public class Spiral_Editor_Act extends AppCompatActivity implements View.OnClickListener {
    ImageView imgSave, imgAlignLeft, imgAlignCenter, imgAlignRight, imgCloseNeon, imgBack1, imgCloseText, imgCloseSticker, imgCloseStickerDetail, imgMainPic, imgOrigionalPic;
    /**
     * Points at imageViewFront while a frame pair is on screen. addIconFrontBack returns early
     * while it is non-null, and deleteSpiral resets it to null.
     */
    public static ImageView imgChildPicture;
    EditText edtText;
    RecyclerView recColor, recNeon, recSticker, recStickerDetail, recText;
    RelativeLayout ryText;
    /**
     * Static so that the touch handler built inside the static addIconFrontBack can hide and
     * restore these panels.
     */
    public static RelativeLayout ryStickerDetail, rySticker, ryNeon;
    private Layout.Alignment defaultAlign;
    public int defaultTxtColor;
    LinearLayout lyAlign, lyAlignment, lyColor, lyFontStyle, lyFinalDone, lyNeon, lySticker;
    public static LinearLayout lyBottom;
    /**
     * The frame category panel (R.id.sublinear). addIconFrontBack hides it one second after a pair
     * is placed.
     */
    public static LinearLayout mainsss;

    ProgressDialog pd;
    /**
     * ry_main holds the photo layers and stickers and is the view captured on save. The front
     * frame image goes into ryIconsContainer and the back one into ryIconsContainerOverLay, whose
     * touch listener hides sticker borders.
     */
    public static RelativeLayout ry_main, ryIconsContainer, ryIconsContainerOverLay;
    RelativeLayout ry_content, ryLoding;
    public static String urlForShareImage;
    public static ImageView imageViewFront, imageViewBack;
    ImageView img_sticker;
    /**
     * Ids of every sticker added by stickerDetail, so removeBorder can find them again in ry_main.
     * The shown code only appends to it.
     */
    public static ArrayList<Integer> stickerviewId = new ArrayList<Integer>();
    private boolean isbold = false;
    private boolean isitalic = false;
    public String defaultText;
    public static Bitmap editTextBitmap;
    public static Spiral_Editor_Act activityDocumentEditor;
    public static Spiral_Editor_Act main_act;
    public static Context actctx;
    public static boolean changesIcon;
    /**
     * Records which panel an OnTouch(0) hid, so that OnTouch(1) can bring it back: 1 is ryNeon, 2
     * is ryStickerDetail and 3 is rySticker.
     */
    public static int flagVisibility;
    /**
     * Read by onBackPressed after the sticker detail panel closes: 1 reopens ryNeon, 2 reopens
     * rySticker, and any other value reopens neither.
     */
    int flag = 0;
    public static Bitmap bitmapShare;

    ProgressDialog public_dialog;
    String url;
    /**
     * The back image of the current frame pair. Its ViewState tag links to the front image, which
     * lets deleteSpiral remove both.
     */
    public static View selectedView = null;
    /**
     * Filled in by calculateTransparentSize.
     */
    public TransRectSize transparentRectSize;
    List<String> listSpiralBack = new ArrayList<>();
    List<String> listSpiralFront = new ArrayList<>();
    //neon
    TextView progress11;
    SeekBar opacity_seekbar;
    ImageView opacity;
    LinearLayout lin_op;
    ArrayList<ObjColorCodeNeon> objColorCodes = new ArrayList<>();
    public RecyclerView rv_font;
    ArrayList<ObjFontNeon> objFont = new ArrayList<>();

    private StickerImageView sticker;
    int view_id;
    ProgressDialog progressDialog;
    public static Bitmap maskBitmap;
    /**
     * Makes a touched sticker the current one, then hides the control items of every tracked
     * sticker.
     */
    private StickerView.OnTouchSticker onTouchSticker = new StickerView.OnTouchSticker() {
        @Override
        public void onTouchedSticker(StickerView v) {
            sticker = (StickerImageView) v;
            removeBorder();
        }
    };

    private TabLayout tabLayout, tab_Layout;
    ViewPager viewPager;
    private ViewPager view_Pager;

    /**
     * Refreshes the static handles, removes the previous pair and then loads the pair named by
     * Utils.frontimg and Utils.backimg. Any exception here is discarded so that super.onResume
     * still runs.
     */
    @Override
    protected void onResume() {
        try {
            main_act = this;
            actctx = getApplicationContext();

            deleteSpiral();

            getset(Utils.frontimg, Utils.backimg);
        } catch (Exception e) {
        }

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    LinearLayoutManager layoutManager;
    protected TextSticker textSticker;
    ArrayList<String> list;
    ArrayList<String> st11;

    InputImage inputImage;
    File myFolderPath;

    ImageLocationAsTask imageLocationAsTask;

    Bitmap mutableBitmap;

    OutputStream outStream;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spiral_editor);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ImageView imgNeon = findViewById(R.id.imgNeon11);
        ImageView opacityimg = findViewById(R.id.opacity_img);
        ImageView imgSticker = findViewById(R.id.imgSticker);

        // Utils.bits is written as a full-quality JPEG into a new MediaStore entry because
        // InputImage.fromFilePath reads from a Uri. The entry is deleted again once the image has
        // been read.
        final ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "title");
        values.put(
                MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Save the image using Media Store

        // Get the content resolver instance for this context, and use it to
        // insert content into the Media Store
        final Uri imageUri = MainApplication.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);


        try {
            outStream = MainApplication.getApplication().getContentResolver().openOutputStream(imageUri);
            // Quality 100 keeps the JPEG round trip as close to the source bitmap as the format
            // allows.
            Utils.bits.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            inputImage = InputImage.fromFilePath(this, imageUri);
            if (inputImage == null) {
                Log.e("Product_bg_remove_Activity", "InputImage is null after fromFilePath");
                // Returning here ends onCreate before bind(), so none of the editor views or
                // listeners get set up.
                return;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        MainApplication.getApplication().getContentResolver().delete(imageUri, null, null);


        // In dark mode the three toolbar icons are tinted black with SRC_IN, and the app-wide
        // night mode follows the stored flag.
        SharedPreferences sharedPreferencestype = getSharedPreferences("theme_pref", Context.MODE_PRIVATE);
        boolean darkMode = sharedPreferencestype.getBoolean("isDarkMode", false);
        if (darkMode) {
            imgNeon.setColorFilter(ContextCompat.getColor(this, R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);
            opacityimg.setColorFilter(ContextCompat.getColor(this, R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);
            imgSticker.setColorFilter(ContextCompat.getColor(this, R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        AndroidNetworking.initialize(getApplicationContext());


        mainsss = findViewById(R.id.sublinear);
        // Both requests answer later on the main thread, after onCreate has returned. By then the
        // pager and tab fields that their callbacks use, which are assigned further down, are
        // already set.
        getStickerData();
        getData();
        bind();

        lin_op = findViewById(R.id.lin_opecitys);
        progress11 = findViewById(R.id.progress1);
        opacity_seekbar = findViewById(R.id.seekbar);
        // Starts the label from the seek bar's initial progress so that text and bar agree before
        // the first drag.
        progress11.setText(opacity_seekbar.getProgress() + "%");

        opacity_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                RelativeLayout FirstLayout = (RelativeLayout) findViewById(R.id.ryIconsContainer);
                // Progress 40 gives an alpha of 0.4 on both frame containers, while the photo and
                // the cutout stay fully opaque.
                float imageAlpha = progress / 100f;
                FirstLayout.setAlpha(imageAlpha);
                ((RelativeLayout) findViewById(R.id.ryIconsContainerOverLay)).setAlpha(imageAlpha);
                progress11.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // The full original photo sits under the cutout that addSelectedBackground later puts into
        // imgMainPic.
        imgOrigionalPic.setImageBitmap(Utils.bits);

        int Height = Utils.bits.getHeight();
        int Width = Utils.bits.getWidth();

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.ry_main);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        // Sizes ry_main to the photo's pixel size, so a 1080x1440 photo gives a 1080x1440 px
        // layout, and captureView produces a bitmap of that size.
        params.height = Height;
        params.width = Width;
        layout.setLayoutParams(params);

        RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.ryIconsContainerOverLay);
        RelativeLayout.LayoutParams params00 = (RelativeLayout.LayoutParams) layout1.getLayoutParams();
        params00.height = Height;
        params00.width = Width;
        layout1.setLayoutParams(params00);

        imgMainPic.postDelayed(new Runnable() {
            @Override
            public void run() {
                imageLocationAsTask = new ImageLocationAsTask();
            }
        }, 600);


        // These two views are reused for every frame pair. deleteSpiral detaches them first,
        // because a view that already has a parent cannot be added to another layout.
        imageViewFront = new ImageView(this);
        imageViewBack = new ImageView(this);

        try {
            // This catch only sees errors thrown while starting segmentation. A failed
            // segmentation is reported through the failure listener inside analyse.
            analyse(Utils.bits);
        } catch (Exception e) {
            if (pd != null) pd.dismiss();
            Toast.makeText(this, "Please,select another image..", Toast.LENGTH_SHORT).show();
        }
        defaultAlign = Layout.Alignment.ALIGN_CENTER;
        // The assignment further down overwrites this with black.
        defaultTxtColor = getResources().getColor(R.color.txt_color);

        LinearLayout lyText = (LinearLayout) findViewById(R.id.lyText);
        // Tapping the text item closes both the sticker panel and the frame panel.
        lyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((LinearLayout) findViewById(R.id.sublinear111)).setVisibility(View.GONE);
                LinearLayout sublinear = (LinearLayout) findViewById(R.id.sublinear);
                sublinear.setVisibility(View.GONE);
            }
        });
        LinearLayout backk = (LinearLayout) findViewById(R.id.back);
        backk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        ImageView back1 = (ImageView) findViewById(R.id.backk1);
        ImageView close1 = findViewById(R.id.closed1);

        // back1 and close1 close the frame panel, while back and close below close the sticker
        // panel.
        back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinearLayout liner_spiral = (LinearLayout) findViewById(R.id.sublinear);
                liner_spiral.setVisibility(View.GONE);
            }
        });
        close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinearLayout liner_spiral = (LinearLayout) findViewById(R.id.sublinear);
                liner_spiral.setVisibility(View.GONE);
            }
        });

        ImageView back = findViewById(R.id.backk);
        ImageView close = findViewById(R.id.closed);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((LinearLayout) findViewById(R.id.sublinear111)).setVisibility(View.GONE);

            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((LinearLayout) findViewById(R.id.sublinear111)).setVisibility(View.GONE);

            }
        });

        objColorCodes = ColorListNeon.ObjColorCodeList();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait..");

        actctx = getApplicationContext();
        main_act = this;
        tab_Layout = findViewById(R.id.tabLayout11);
        view_Pager = findViewById(R.id.viewPager11);

        list = new ArrayList<>();
        st11 = new ArrayList<>();
        ImageView imgNeonText = findViewById(R.id.imgNeon11);
        img_sticker = findViewById(R.id.imgSticker);
        opacity = findViewById(R.id.opacity_img);

        // Each of the three toolbar items highlights its own background and clears the other two.
        // The frame and sticker items toggle their panel, and the opacity item only shows the
        // opacity bar.
        imgNeonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinearLayout lin_spiral = findViewById(R.id.lin_spiral);
                LinearLayout lin_effect = findViewById(R.id.opeacity_lin);
                LinearLayout lin_sticker = findViewById(R.id.lySticker);

                lin_spiral.setBackground(getResources().getDrawable(R.drawable.custom_click_bg));
                lin_effect.setBackground(null);
                lin_sticker.setBackground(null);
                lin_op.setVisibility(View.GONE);
                LinearLayout liner_spiral = findViewById(R.id.sublinear);
                ((LinearLayout) findViewById(R.id.sublinear111)).setVisibility(View.GONE);

                if (liner_spiral.getVisibility() == View.VISIBLE) {
                    liner_spiral.setVisibility(View.GONE);
                } else {
                    liner_spiral.setVisibility(View.VISIBLE);
                }
            }
        });
        ((LinearLayout) findViewById(R.id.opeacity_lin)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinearLayout lin_spiral = findViewById(R.id.lin_spiral);
                LinearLayout lin_effect = findViewById(R.id.opeacity_lin);
                LinearLayout lin_sticker = findViewById(R.id.lySticker);

                lin_spiral.setBackground(null);
                lin_effect.setBackground(getResources().getDrawable(R.drawable.custom_click_bg));
                lin_sticker.setBackground(null);
                ((LinearLayout) findViewById(R.id.sublinear)).setVisibility(View.GONE);
                ((LinearLayout) findViewById(R.id.sublinear111)).setVisibility(View.GONE);

                lin_op.setVisibility(View.VISIBLE);
            }
        });

        img_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinearLayout lin_spiral = findViewById(R.id.lin_spiral);
                LinearLayout lin_effect = findViewById(R.id.opeacity_lin);
                LinearLayout lin_sticker = findViewById(R.id.lySticker);
                lin_spiral.setBackground(null);
                lin_effect.setBackground(null);
                lin_sticker.setBackground(getResources().getDrawable(R.drawable.custom_click_bg));
                lin_op.setVisibility(View.GONE);
                lin_op.setVisibility(View.GONE);
                ((LinearLayout) findViewById(R.id.sublinear)).setVisibility(View.GONE);

                LinearLayout liner_sticker = findViewById(R.id.sublinear111);
                if (liner_sticker.getVisibility() == View.VISIBLE) {
                    liner_sticker.setVisibility(View.GONE);
                } else {
                    liner_sticker.setVisibility(View.VISIBLE);
                }
            }
        });

        activityDocumentEditor = this;
        defaultAlign = Layout.Alignment.ALIGN_CENTER;
        defaultTxtColor = getResources().getColor(R.color.black);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        LinearLayout lydone = findViewById(R.id.btndone);
        lydone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Hides the handles of the current sticker so they stay out of the capture. When
                // no sticker exists yet the call throws, and the exception is discarded.
                try {
                    main_act.sticker.setControlItemsHidden(true);
                } catch (Exception e) {
                }

                RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.ry_main);
                // Clears ry_main's background before the capture, so only the layers drawn inside
                // it end up in the bitmap.
                mainLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                // Capture the layout into a bitmap and save it
                Bitmap bitmap = captureView(mainLayout);
                saveBitmapAsImage(bitmap);
            }
        });
    }

    /**
     * Expects JSON of the form {"name":[{"title":...},...]} and turns each title into one sticker
     * tab. A new queue is made per call and stopped as soon as a response or an error arrives. A
     * JSONException leaves the sticker pager without an adapter.
     */
    private void getStickerData() {
        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        String url = Utils.Get_Sticker;
        Log.d("CheckLog", "URL: " + url);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        requestQueue.stop();
                        try {
                            tab_Titles.clear();
                            JSONArray nameArray = response.getJSONArray("name");

                            for (int i = 0; i < nameArray.length(); i++) {
                                JSONObject titleObject = nameArray.getJSONObject(i);
                                String title = titleObject.getString("title");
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
                requestQueue.stop();
                error.printStackTrace();
            }
        });

        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Passed by reference to StickerCategoryPagerAdapter, so the adapter reads this same list.
     */
    private List<String> tab_Titles = new ArrayList<>();

    /**
     * Makes one Spiral_Sticker_bottom page per title. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps
     * only the visible page in the resumed state.
     */
    private static class StickerCategoryPagerAdapter extends FragmentPagerAdapter {
        private List<String> tabTitles;

        public StickerCategoryPagerAdapter(@NonNull FragmentManager fm, List<String> tabTitles) {
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.tabTitles = tabTitles;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return Spiral_Sticker_bottom.newInstance(tabTitles.get(position));
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }

    private void setupViewPagerSticker() {
        StickerCategoryPagerAdapter adapter = new StickerCategoryPagerAdapter(getSupportFragmentManager(), tab_Titles);
        view_Pager.setAdapter(adapter);
        tab_Layout.setupWithViewPager(view_Pager);
    }


    /**
     * Same flow as getStickerData, but for frame categories: each title becomes a
     * Spiral_CategoryFragment tab in viewPager.
     */
    private void getData() {
        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        String url = Utils.Get_Spiral_frame;
        Log.d("CheckLog", "URL: " + url);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        requestQueue.stop();
                        try {
                            tabTitles.clear();
                            JSONArray nameArray = response.getJSONArray("name");

                            for (int i = 0; i < nameArray.length(); i++) {
                                JSONObject titleObject = nameArray.getJSONObject(i);
                                String title = titleObject.getString("title");
                                tabTitles.add(title);
                            }

                            Log.d("TotalTitles", "Total tab titles: " + tabTitles.size());
                            setupViewPager();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                error.printStackTrace();
            }
        });

        requestQueue.add(jsonObjectRequest);
    }

    private List<String> tabTitles = new ArrayList<>();

    /**
     * Makes one Spiral_CategoryFragment per frame category title and shares the tabTitles list
     * with the activity.
     */
    private static class CategoryPagerAdapter extends FragmentPagerAdapter {
        private List<String> tabTitles;

        public CategoryPagerAdapter(@NonNull FragmentManager fm, List<String> tabTitles) {
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.tabTitles = tabTitles;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return Spiral_CategoryFragment.newInstance(tabTitles.get(position));
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }

    private void setupViewPager() {
        CategoryPagerAdapter adapter = new CategoryPagerAdapter(getSupportFragmentManager(), tabTitles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Shows a non-cancelable dialog and then segments inputImage, which onCreate built from
     * Utils.bits, with the foreground bitmap enabled. On success the cutout goes to
     * addSelectedBackground; on failure the dialog is dismissed and the user is asked for another
     * image.
     */
    private void analyse(Bitmap bitmap) {

        pd = new ProgressDialog(this, (int) R.style.MyAlertDialogStyle);
        pd.setMessage("Process");
        pd.setProgressStyle(0);
        pd.setCancelable(false);
        pd.show();
        SubjectSegmenter subjectSegmenter = SubjectSegmentation.getClient(
                new SubjectSegmenterOptions.Builder()
                        .enableForegroundBitmap()
                        .build());
        subjectSegmenter.process(inputImage).addOnSuccessListener(new OnSuccessListener<SubjectSegmentationResult>() {
            @Override
            public void onSuccess(SubjectSegmentationResult subjectSegmentationResult) {
                Bitmap foreground = subjectSegmentationResult.getForegroundBitmap();
                // Task listeners added without an executor run on the main thread, so the view
                // updates in addSelectedBackground happen on the UI thread.
                addSelectedBackground(foreground, Utils.bits);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                Toast.makeText(Spiral_Editor_Act.this, "Please,select another image..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Draws the foreground at 0,0 onto a fresh ARGB_8888 bitmap the size of main, so the cutout
     * keeps the original's dimensions and its transparency. The result replaces maskBitmap and is
     * shown in imgMainPic, and the loading overlay is hidden.
     */
    private void addSelectedBackground(Bitmap foreground, Bitmap main) {

        mutableBitmap = Bitmap.createBitmap(main.getWidth(), main.getHeight(), Bitmap.Config.ARGB_8888);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
        // Recycles the previous cutout before dropping the reference, so its pixel memory is freed
        // right away rather than left to the garbage collector.
        if (maskBitmap != null) {
            maskBitmap.recycle();
            maskBitmap = null;
        }

        Canvas canvas = new Canvas(mutableBitmap);
        canvas.drawBitmap(foreground, 0, 0, null);
        maskBitmap = mutableBitmap;
        ryLoding.setVisibility(View.GONE);
        imgMainPic.setImageBitmap(maskBitmap);
    }

    /**
     * Finds the editor views and registers this activity as their click listener. It must run
     * before anything that uses ry_main, imgMainPic or the panel fields.
     */
    private void bind() {
        lyNeon = findViewById(R.id.lyNeon);
        lyBottom = findViewById(R.id.lyBottom);
        lySticker = findViewById(R.id.lySticker);
        rySticker = findViewById(R.id.rySticker);
        ryNeon = findViewById(R.id.ryNeon);
        ryText = findViewById(R.id.ryText);
        ryStickerDetail = findViewById(R.id.ryStickerDetail);
        imgCloseNeon = findViewById(R.id.imgCloseNeon);
        imgCloseSticker = findViewById(R.id.imgCloseSticker);
        imgCloseStickerDetail = findViewById(R.id.imgCloseStickerDetail);
        recNeon = findViewById(R.id.recNeon);
        recSticker = findViewById(R.id.recSticker);
        recStickerDetail = findViewById(R.id.recStickerDetail);
        ry_main = findViewById(R.id.ry_main);
        ryLoding = findViewById(R.id.ryLoding);
        ryIconsContainer = findViewById(R.id.ryIconsContainer);
        ryIconsContainerOverLay = findViewById(R.id.ryIconsContainerOverLay);
        ry_content = findViewById(R.id.ry_content);
        imgMainPic = findViewById(R.id.imgMainPic);
        imgOrigionalPic = findViewById(R.id.imgOrigionalPic);
        imgAlignLeft = findViewById(R.id.imgAlignLeft);
        imgAlignCenter = findViewById(R.id.imgAlignCenter);
        imgAlignRight = findViewById(R.id.imgAlignRight);
        lyAlign = findViewById(R.id.lyAlign);
        edtText = findViewById(R.id.edtText);
        lyAlignment = findViewById(R.id.lyAlignment);
        recColor = findViewById(R.id.recColor);
        recText = findViewById(R.id.recText);
        lyColor = findViewById(R.id.lyColor);
        lyFontStyle = findViewById(R.id.lyFontStyle);
        lyFinalDone = findViewById(R.id.lyFinalDone);
        imgCloseText = findViewById(R.id.imgCloseText);
        lyNeon.setOnClickListener(this);
        imgCloseNeon.setOnClickListener(this);
        lySticker.setOnClickListener(this);
        rySticker.setOnClickListener(this);
        ryText.setOnClickListener(this);
        ryStickerDetail.setOnClickListener(this);
        imgCloseSticker.setOnClickListener(this);
        imgCloseStickerDetail.setOnClickListener(this);
        ry_main.setOnClickListener(this);
        ryIconsContainerOverLay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                removeBorder();

                // Returning false does not consume the touch, so the view's own touch handling
                // still runs after the sticker borders are hidden.
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Takes an image URL and creates a StickerImageView tied to onTouchSticker. Glide fills in the
     * bitmap later, when the download finishes. The sticker gets a random id that is recorded and
     * is added to ry_main straight away. If main_act is not set, the exception is discarded and
     * nothing is added.
     */
    public static void stickerDetail(String a) {
        try {

            Log.d("checkkkkkkkk", "++++++++++" + a);
            main_act.sticker = new StickerImageView(main_act, main_act.onTouchSticker);
            final StickerImageView newSticker = main_act.sticker;
            String url = a;
            Glide.with(main_act).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    newSticker.setImageBitmap(resource);
                }
            });
            main_act.view_id = new Random().nextInt();
            if (main_act.view_id < 0) {
                // Negates a negative id: x - 2x equals -x, so -57 becomes -57 - (-114) = 57.
                main_act.view_id = main_act.view_id - (2 * main_act.view_id);
            }
            main_act.sticker.setId(main_act.view_id);
            stickerviewId.add(main_act.view_id);

            // The click hides the controls of main_act.sticker, which is whichever sticker was
            // created or touched last.
            main_act.sticker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    main_act.sticker.setControlItemsHidden(true);
                }
            });
            ry_main.addView(main_act.sticker);
        } catch (Exception e) {

        }
    }

    /**
     * Looks up each recorded id in ry_main. A sticker that is no longer in the layout gives null,
     * fails the instanceof test and is skipped.
     */
    public static void removeBorder() {
        for (int i = 0; i < stickerviewId.size(); i++) {
            View view = ry_main.findViewById(stickerviewId.get(i));
            if (view instanceof StickerImageView) {
                ((StickerImageView) view).setControlItemsHidden(true);
            }
        }
    }

    /**
     * Loads the front image and only then the back image, both with the application context. Only
     * once both bitmaps exist is the current pair removed and the new one added. No failure
     * callback is overridden, so if either load fails the current pair stays on screen.
     */
    public static void getset(String url, String url1) {
        Glide.with(actctx).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resourceFront, Transition<? super Bitmap> transition) {
                Glide.with(actctx).asBitmap().load(url1).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resourceBack, Transition<? super Bitmap> transitionBack) {
                        deleteSpiral();
                        addIconFrontBack(resourceFront, resourceBack);
                    }
                });
            }
        });
    }

    private void ShowDialog() {
        pd = new ProgressDialog(this, R.style.Theme_MyDialog);
        pd.setMessage("Loading...");
        pd.setCancelable(false);
        pd.show();

    }

    /**
     * Dismisses whatever dialog pd refers to at that moment, which is shared with analyse and
     * ShowDialog.
     */
    private void CloseDialog() {
        pd.dismiss();
    }

    /**
     * Returns the view's own drawing-cache bitmap and leaves the cache enabled. The bitmap belongs
     * to the view and is not a separate copy.
     */
    public Bitmap viewToBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * The view must already be laid out. A width or height of 0 makes Bitmap.createBitmap throw
     * IllegalArgumentException.
     */
    public Bitmap captureView(View view) {
        // Enable drawing cache
        view.setDrawingCacheEnabled(true);

        // Draw the view into a new bitmap
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        // Disable drawing cache
        view.setDrawingCacheEnabled(false);

        return bitmap;
    }

    public void saveBitmapAsImage(Bitmap bitmap) {
        try {
            // Get the external storage directory
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

            // Create the directory if it doesn't exist
            String path = dir.getAbsolutePath() + "/Blur Camera";
            File dir2 = new File(path);
            dir2.mkdirs();

            // Generate a file name from the current time
            String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
            File file = new File(dir2, fileName);

            file.renameTo(file);

            // Get the URI of the saved file
            String imagePath = "file://" + dir.getAbsolutePath() + "/Blur Camera/" + fileName;

            // Save the bitmap to the file
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            // Scan the saved file to update the media library
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);

            // Save the URI for later use
            Utils.final_url = imagePath;

            // Convert the URI to a bitmap
            Log.d("cache uri=", "" + imagePath);
            Utils.b = uriToBitmap(imagePath);
            Inter_Ads.loadgFull(Spiral_Editor_Act.this, new Inter_Ads.MyListener() {
                @Override
                public void callback() {
                    startActivity(new Intent(getApplicationContext(), SaveActivity.class));
                }
            });
        } catch (IOException e) {
            // Handle any errors
            e.printStackTrace();
            Toast.makeText(this, "Unable to save image", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns null on an IOException. BitmapFactory.decodeStream also returns null for data it
     * cannot decode. Try-with-resources closes the stream in both cases.
     */
    public Bitmap uriToBitmap(String url) {
        try {
            // Convert the string URL to a Uri object
            Uri fileUri = Uri.parse(url);

            // Open an input stream to read the image data
            try (InputStream inputStream = getContentResolver().openInputStream(fileUri)) {
                // Decode the input stream into a bitmap and return it
                return BitmapFactory.decodeStream(inputStream);
            }
        } catch (IOException e) {
            // Handle any errors
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Scans every pixel and, for each one equal to Color.TRANSPARENT, keeps the smallest x, width
     * - x, y and height - y. The rectangle lies between those edges. Example: width 100 with
     * transparent pixels only in columns 10 and 90 gives firstX 10, lastX min(90, 10) = 10 and
     * rectWidth 100 - 10 - 10 = 80. With no transparent pixel at all, every bound stays at the
     * full size, so rectWidth is -width, for example -100.
     */
    public void calculateTransparentSize(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Smallest distances of a transparent pixel from each edge
        int firstX = width;
        int lastX = width;
        int firstY = height;
        int lastY = height;
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int pixel = bitmap.getPixel(x, y);
                if (pixel == Color.TRANSPARENT) {
                    if (x < firstX) firstX = x;
                    if (width - x < lastX) lastX = width - x;
                    if (y < firstY) firstY = y;
                    if (height - y < lastY) lastY = height - y;
                }
            }
        }
        int rectWidth = width - firstX - lastX;
        int rectHeight = height - firstY - lastY;
        new StringBuilder().append(firstX).append(",").append(firstY).append(",").append(rectWidth).append(",").append(rectHeight);
        this.transparentRectSize = new TransRectSize(firstX, firstY, rectWidth, rectHeight);
    }

    /**
     * Same drawing as captureView, without toggling the drawing cache.
     */
    public Bitmap CreateBitmap(View view) {
        Bitmap createBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        view.draw(canvas);
        return createBitmap;
    }

    /**
     * Removes the front image, found through the back image's ViewState.Var_underView, and then
     * the back image, and clears both markers. This has to happen before addIconFrontBack can
     * place a pair again, since it returns early while imgChildPicture is set. selectedView must
     * carry a ViewState tag.
     */
    public static void deleteSpiral() {
        if (selectedView != null) {
            ryIconsContainer.removeView(((ViewState) selectedView.getTag()).Var_underView);
            ryIconsContainerOverLay.removeView(selectedView);
            selectedView = null;
            imgChildPicture = null;
        }
    }

    /**
     * Shows the dialog only when a pair exists, computes transparentRectSize from a drawing of
     * imgMainPic in the background, and then closes the dialog and removes any pair.
     */
    private class ImageLocationAsTask extends AsyncTask<Void, Void, Void> {

        public void onPreExecute() {
            super.onPreExecute();
            if (selectedView != null) {
                ShowDialog();
            }
        }

        public Void doInBackground(Void... voids) {
            calculateTransparentSize(CreateBitmap(imgMainPic));
            return null;
        }

        public void onPostExecute(Void voids) {
            super.onPostExecute(voids);
            CloseDialog();
            if (selectedView != null) {
                deleteSpiral();
            }
        }
    }


    /**
     * resourceclone becomes the front image and resource the back one. One second after the call,
     * the runnable dismisses Spiral_CategoryFragment.Var_ppr_pub and hides the frame panel.
     */
    public static void addIconFrontBack(final Bitmap resourceclone, Bitmap resource) {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Spiral_CategoryFragment.Var_ppr_pub.dismiss();
                    mainsss.setVisibility(View.GONE);
                }
            }, 1000);
        } catch (Exception e) {
        }

        ryIconsContainer.getChildCount();
        // Leaves an existing pair untouched, so callers must run deleteSpiral first, as getset
        // does.
        if (imgChildPicture != null) {
            ImageView view = (ImageView) ryIconsContainer.getChildAt(0);
            return;
        }
        imageViewFront.setImageBitmap(resourceclone);
        // The back image's ViewState carries imageViewFront, which deleteSpiral later reads back
        // as Var_underView.
        imageViewFront.setTag(new ViewState(resourceclone, true, false, null));
        imageViewBack.setImageBitmap(resource);
        imageViewBack.setTag(new ViewState(resource, true, false, imageViewFront));
        selectView(imageViewBack);
        MultiTouchListener multiTouchListener = new MultiTouchListener();
        // OnTouch(0) hides the first visible panel, checked in the order neon, sticker detail,
        // sticker, and records which one in flagVisibility. OnTouch(1) either hides neon and
        // sticker detail when lyBottom is showing, or reopens the recorded panel.
        multiTouchListener.setVar_on_Spiral_Touch(new OnSpiralTouch() {
            @Override
            public void OnTouch(int position) {

                removeBorder();

                if (position == 0) {
                    if (ryNeon.getVisibility() == View.VISIBLE) {
                        ryNeon.setVisibility(View.GONE);
                        flagVisibility = 1;
                    } else if (ryStickerDetail.getVisibility() == View.VISIBLE) {
                        ryStickerDetail.setVisibility(View.GONE);
                        flagVisibility = 2;
                    } else if (rySticker.getVisibility() == View.VISIBLE) {
                        rySticker.setVisibility(View.GONE);
                        flagVisibility = 3;
                    }
                } else if (position == 1) {
                    if (lyBottom.getVisibility() == View.VISIBLE) {
                        ryNeon.setVisibility(View.GONE);
                        ryStickerDetail.setVisibility(View.GONE);
                    } else {
                        if (flagVisibility == 1) {
                            ryNeon.setVisibility(View.VISIBLE);
                            ryStickerDetail.setVisibility(View.GONE);
                        } else if (flagVisibility == 2) {
                            ryNeon.setVisibility(View.GONE);
                            ryStickerDetail.setVisibility(View.VISIBLE);
                        } else if (flagVisibility == 3) {
                            rySticker.setVisibility(View.VISIBLE);
                            ryStickerDetail.setVisibility(View.GONE);
                        }
                    }
                }
            }


        });
        imageViewFront.setOnTouchListener(multiTouchListener);
        final MultiTouchListener finalMultiTouchListener = multiTouchListener;
        // Touches on the back image also move the front image
        imageViewBack.setOnTouchListener(new MultiTouchListener().setSelectionListener(new SelectionListener() {
            @Override
            public void onDown(View view) {
                selectView(view);
            }

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Forwards every event on the back image to the front image's listener with
                // imageViewFront as target, so gestures on the overlay also drive the front image.
                finalMultiTouchListener.onTouch(imageViewFront, event);

                return false;
            }
        }));
        selectedView = imageViewBack;
        // -1 is MATCH_PARENT for both width and height, so each image fills its container.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        ryIconsContainer.addView(imageViewFront, layoutParams);
        ryIconsContainerOverLay.addView(imageViewBack, layoutParams);
        imgChildPicture = imageViewFront;
        // Both markers tell the rest of the class that a pair is now on screen.
        changesIcon = true;
    }

    /**
     * The view must carry a ViewState tag. It is marked selected and becomes the one deleteSpiral
     * removes.
     */
    public static void selectView(View view) {
        ((ViewState) view.getTag()).Var_selectionState = true;
        selectedView = view;
    }


    /**
     * The view is made visible before the animation starts so the slide is drawn, and the end
     * listener sets the visibility again.
     */
    public void slideUp(final View v) {
        v.setVisibility(View.VISIBLE);
        Animation a = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        v.startAnimation(a);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Visibility turns GONE at once, before the animation runs, so callers that check
     * getVisibility right after this call already see GONE.
     */
    public void slideDown(final View v) {
        v.setVisibility(View.GONE);
        Animation a = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        v.startAnimation(a);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Callback that MultiTouchListener calls with a position. addIconFrontBack handles the values
     * 0 and 1.
     */
    public interface OnSpiralTouch {
        public void OnTouch(int position);
    }

    /**
     * Clears the frame URLs, so a later onResume passes nulls to getset instead of reloading the
     * previous pair. Then it closes the first open panel in the order neon, sticker, text, sticker
     * detail. Because slideDown sets GONE synchronously, the following check always succeeds and
     * the next view slides up right away. With no panel open and lyBottom showing, the exit sheet
     * appears. super.onBackPressed is never called, so leaving the screen goes through that sheet.
     */
    @Override
    public void onBackPressed() {

        ((LinearLayout) findViewById(R.id.sublinear)).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.sublinear111)).setVisibility(View.GONE);
        Utils.frontimg = null;
        Utils.backimg = null;
        if (ryNeon.getVisibility() == View.VISIBLE) {
            slideDown(ryNeon);
            if (ryNeon.getVisibility() == View.GONE) {
                slideUp(lyBottom);
            }
        } else if (rySticker.getVisibility() == View.VISIBLE) {
            slideDown(rySticker);
            if (rySticker.getVisibility() == View.GONE) {
                slideUp(lyBottom);
            }

        } else if (ryText.getVisibility() == View.VISIBLE) {
            slideDown(ryText);
            if (ryText.getVisibility() == View.GONE) {
                slideUp(lyBottom);
            }
        } else if (ryStickerDetail.getVisibility() == View.VISIBLE) {
            slideDown(ryStickerDetail);
            if (ryStickerDetail.getVisibility() == View.GONE) {
                if (flag == 1) {
                    slideUp(ryNeon);
                } else if (flag == 2) {
                    slideUp(rySticker);
                }
            }
        } else if (lyBottom.getVisibility() == View.VISIBLE) {

            showdialog();

        }

    }

    /**
     * Outside touches do not close the sheet. Exit starts HomeActivity and finishes this activity,
     * while the other button only dismisses the sheet.
     */
    public void showdialog() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.TransparentDialog);
        bottomSheetDialog.setContentView(R.layout.bottomsheet_exit);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.show();
        final LinearLayout exit_v = bottomSheetDialog.findViewById(R.id.exit_v);

        final LinearLayout not_v = bottomSheetDialog.findViewById(R.id.not_v);

        exit_v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.preventTwoClick(view);
                bottomSheetDialog.dismiss();
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });

        not_v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.preventTwoClick(view);
                bottomSheetDialog.dismiss();
            }
        });
    }
}
