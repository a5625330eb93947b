/*
 * Drives the collage editor screen. It reads the chosen image paths from the intent, picks a grid
 * layout for that photo count, and loads the photos into the grid view with Picasso. The user can
 * then change layout, border, aspect ratio, background, filters, stickers and text, and export the
 * grid to a JPEG. Grid_Live_Mode records which editing panel is open: each toolbar tab snapshots
 * the current state and sets the mode, close buttons and onBackPressed read the mode to restore
 * that snapshot, and save buttons keep the change. Slow work such as filter previews, filtered
 * pieces, replacement photos, blurred backgrounds and file saving runs in AsyncTask subclasses
 * that show a touch-blocking loading overlay first and hide it when done. Static fields expose
 * this instance and the grid view to static helpers such as stickerDetaill, which adds
 * network-loaded sticker views on top of the grid.
 */
package calranix.camera.blurcamera.App_Collage.Collage_Public_Activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Layout;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.divyanshu.colorseekbar.ColorSeekBar;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.steelkiwi.cropiwa.AspectRatio;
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
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.wysaid.nativePort.CGENativeLibrary;

import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.Activity.HomeActivity;
import calranix.camera.blurcamera.Activity.SaveActivity;
import calranix.camera.blurcamera.Ads.Inter_Ads;
import calranix.camera.blurcamera.App_Bg_Changer.Sticker.StickerImageView;
import calranix.camera.blurcamera.App_Bg_Changer.Sticker.StickerView;
import calranix.camera.blurcamera.App_Collage.Collage_Add_Text_prop;
import calranix.camera.blurcamera.App_Collage.Collage_Asset_Utils;
import calranix.camera.blurcamera.App_Collage.Collage_Bitmap_Sticker_Icon;
import calranix.camera.blurcamera.App_Collage.Collage_Drawable_Sticker;
import calranix.camera.blurcamera.App_Collage.Collage_File_Utils;
import calranix.camera.blurcamera.App_Collage.Collage_Filter_Utils;
import calranix.camera.blurcamera.App_Collage.Collage_Other.Dialog_Filter_Listener;
import calranix.camera.blurcamera.App_Collage.Collage_Other.Dialog_Img_Selector;
import calranix.camera.blurcamera.App_Collage.Collage_Other.Dialog_Keyboard_Size_Healper;
import calranix.camera.blurcamera.App_Collage.Collage_Other.Dialog_Recycler_TabLayout;
import calranix.camera.blurcamera.App_Collage.Collage_Other.Dialog_Type_Tools;
import calranix.camera.blurcamera.App_Collage.Collage_PreferenceUtil;
import calranix.camera.blurcamera.App_Collage.Collage_Public_Adapt.Collage_Popub_Bottom_Edit_Tools_Adapter;
import calranix.camera.blurcamera.App_Collage.Collage_Public_Adapt.Collage_Sticker_Adapter;
import calranix.camera.blurcamera.App_Collage.Collage_Public_Adapt.Collage_ToolsAdapter;
import calranix.camera.blurcamera.App_Collage.Collage_Public_Adapt.Collage_Top_Tab_Adapter;
import calranix.camera.blurcamera.App_Collage.Collage_Public_Adapt.Collage_View_Filter_Adapter;
import calranix.camera.blurcamera.App_Bg_Changer.TextView.AdptFont;
import calranix.camera.blurcamera.App_Collage.Collage_Public_Fragment.Collage_Dialog_Filter_Frag;
import calranix.camera.blurcamera.App_Collage.Collage_Public_Fragment.Dialog_Sticker_Category_Frag;
import calranix.camera.blurcamera.App_Collage.Collage_Puzzle_Utils;
import calranix.camera.blurcamera.App_Collage.Collage_Section.Collage_Grid_Layout;
import calranix.camera.blurcamera.App_Collage.Collage_Section.Collage_Grid_Layout_Parser;
import calranix.camera.blurcamera.App_Collage.Collage_Section.Collage_Grid_Piece;
import calranix.camera.blurcamera.App_Collage.Collage_Section.Collage_Grid_View;
import calranix.camera.blurcamera.App_Collage.Collage_Section.Collage_adapter.Collage_Grid_Adapter;
import calranix.camera.blurcamera.App_Collage.Collage_Section.Collage_adapter.Collage_Grid_Bg_Adapter;
import calranix.camera.blurcamera.App_Collage.Collage_Sticker;
import calranix.camera.blurcamera.App_Collage.Collage_Sticker_View;
import calranix.camera.blurcamera.App_Collage.Collage_System_Util;
import calranix.camera.blurcamera.App_Collage.Collage_Text_Editor_Dialog_Frag;
import calranix.camera.blurcamera.App_Collage.Collage_Text_Sticker;
import calranix.camera.blurcamera.App_Collage.Collage_event.Collage_Align_Horizontally_Event;
import calranix.camera.blurcamera.App_Collage.Collage_event.Collage_Delete_Icon_Event;
import calranix.camera.blurcamera.App_Collage.Collage_event.Collage_Edit_Text_Icon_Event;
import calranix.camera.blurcamera.App_Collage.Collage_event.Collage_Flip_Horizontally_Event;
import calranix.camera.blurcamera.App_Collage.Collage_event.Collage_Zoom_Icon_Event;
import calranix.camera.blurcamera.App_Collage.Image_Crop_Section.Collage_adapter.Ratio_Ratio_Aspect_PreviewAdapter;
import calranix.camera.blurcamera.App_Collage.Image_Crop_Section.Ratio_Ratio_Crop_Dialog_Fragment;
import calranix.camera.blurcamera.Utils.Utils;

public class Collage_Main_Grid_ViewActivity extends Collage_BaseActivity implements Collage_Popub_Bottom_Edit_Tools_Adapter.OnItemSelected, Ratio_Ratio_Aspect_PreviewAdapter.OnNewSelectedListener, Collage_Sticker_Adapter.OnClickStickerListener, AdptFont.FontListener,
        Collage_Grid_Bg_Adapter.BackgroundChangeListener, Dialog_Filter_Listener, Ratio_Ratio_Crop_Dialog_Fragment.OnCropPhoto, Collage_Dialog_Filter_Frag.OnFilterSavePhoto, Collage_ToolsAdapter.OnPieceFuncItemSelected, Collage_Grid_Adapter.OnItemClickListener {

    /**
     * Handle to the running screen that the static helpers stickerDetaill and removeBorderr use to
     * reach instance fields. This field and the other static self-references below are all
     * assigned this in onCreate, so they keep pointing at the most recently created instance.
     */
    public static Collage_Main_Grid_ViewActivity Grid_main_act;
    /**
     * The same grid view as puzzleView, since both are looked up by the puzzle_view id. It is kept
     * static so removeBorderr and stickerDetaill can find and add sticker child views without an
     * instance reference.
     */
    public static Collage_Grid_View ry_main;
    /**
     * Ids of the StickerImageView children added by stickerDetaill, in insertion order.
     * removeBorderr walks this list to hide each sticker's controls. Nothing in this class removes
     * ids from it, so a lookup can return a view that is not a StickerImageView or none at all;
     * both cases are skipped by the instanceof check.
     */
    public static ArrayList<Integer> Grid_Sticker_view_Id = new ArrayList<>();
    public static Collage_Main_Grid_ViewActivity activityDocumentEditor;
    public static Collage_Main_Grid_ViewActivity Grid_puzzle;
    /**
     * Backing field for getGrid_instance. It is assigned near the end of onCreate, so the getter
     * returns null until the first instance has got that far in its setup.
     */
    private static Collage_Main_Grid_ViewActivity Grid_instance;
    /**
     * Snapshot of the grid background, taken when the background tab opens and again when its
     * panel is closed or saved. onBackPressed in BACKGROUND mode writes it back. isColor means
     * drawableId holds a colour int; isBitmap means drawable holds a bitmap background; neither
     * flag means a gradient drawable or, when drawable is null, a resource id in drawableId.
     */
    public Collage_Grid_Bg_Adapter.SquareView Aspect_Live_Background_State;
    /**
     * Each piece's drawable before any filter, captured once, the first time the filter tab opens.
     * Index i matches piece i. Every filter is applied to these originals, so choosing a second
     * filter replaces the first instead of stacking on it, and cancelling the filter panel writes
     * these drawables back into the pieces.
     */
    public List<Drawable> Grid_Orignal_Res = new ArrayList<>();
    /**
     * Paths of the photos chosen before this screen, read from the KEY_DATA_RESULT intent extra.
     * Its size picks the family of layouts offered and caps how many photos are loaded.
     */
    public List<String> Grid_Img_Path;
    /**
     * This field and the padding, radius and aspect ratio below form a snapshot. It is taken when
     * the layout, border or ratio tab opens or when that panel is saved, and restored by the
     * panel's close button or by back.
     */
    public Collage_Grid_Layout puzzleLayout;
    public float pieceBorderRadius;
    public float piecePadding;
    public AspectRatio Grid_Aspect_Live;
    /**
     * Which editing panel is open. NONE means the main tool bar is showing and back opens the exit
     * sheet; null makes back finish the activity through the default handling.
     */
    public Dialog_Type_Tools Grid_Live_Mode;
    public ImageView Grid_addNewText;
    public ConstraintLayout textLayout;
    /**
     * Colour and text used whenever a text sticker is rebuilt by ChangeTextSticker,
     * ChangeTextAlignment or addTextSticker. defaultText comes from the input dialog or from the
     * text sticker last clicked on stickerView.
     */
    public int defaultTxtColor;
    public String defaultText;
    public RecyclerView rvFilterView;
    public SeekBar stickerAlpha;
    public ConstraintLayout Grid_change_Layout;
    public ImageView Grid_add_NewSticker;
    public ConstraintLayout Grid_change_Bg_Layout;
    public ConstraintLayout stickerLayout;
    public RelativeLayout rl_txt_color;
    private ColorSeekBar sb_txt_color;
    public LinearLayout ly_alignment;
    public ConstraintLayout Grid_filter_Layout;
    public LinearLayout wrapStickerList;
    public RecyclerView rv_font;
    public RecyclerView Recycler_View_Tools;
    public Collage_Text_Editor_Dialog_Frag textEditorDialogFragment;
    public Collage_Text_Editor_Dialog_Frag.TextEditor textEditor;
    /**
     * Thumbnail previews shown in the filter list. LoadFilterBitmap clears and refills this list
     * from the first piece each time the filter tab opens.
     */
    public List<Bitmap> Grid_Filter_Bitmap = new ArrayList<>();
    /**
     * Sticker canvas from the flying.sticker library that holds the text stickers created through
     * the input dialog. It is separate from the Collage_Sticker list kept inside puzzleView.
     */
    public com.xiaopo.flying.sticker.StickerView stickerView;
    public Collage_Grid_View puzzleView;
    protected AdptFont adptFont;
    /**
     * The text sticker built last; each rebuild overwrites this field and swaps the new sticker
     * into the target sticker view.
     */
    protected TextSticker textSticker;
    private View adsContainer;
    private StickerImageView Grid_sticker;
    private Dialog_Keyboard_Size_Healper Grid_Add_Text_keyboard_Height_Provider;
    private RelativeLayout Grid_View_loading;
    private ConstraintLayout Constarin_lay_mainActivity;
    /**
     * Screen size in pixels, read in onCreate. deviceWidth is also the square box Picasso resizes
     * each photo into and the width handed to every sticker adapter.
     */
    private int deviceHeight = 0;
    public int deviceWidth = 0;
    /**
     * Alignment and typeface applied to rebuilt text stickers. defaultAlign starts centred in
     * onCreate; defaultFont stays null until a font is picked from the font list.
     */
    private Layout.Alignment defaultAlign;
    private Typeface defaultFont;
    /**
     * Adapter for the main bottom tool bar; a selection calls onToolSelected on this activity.
     */
    private Collage_Popub_Bottom_Edit_Tools_Adapter mEditingToolsAdapter = new Collage_Popub_Bottom_Edit_Tools_Adapter(this, true);
    /**
     * Callback through which the CGE native filter library loads images by name from the app's
     * assets. onCreate registers it with setLoadImageCallback before any filter can run.
     */
    public CGENativeLibrary.LoadImageCallback mLoadImageCallback = new CGENativeLibrary.LoadImageCallback() {
        @Override
        public Bitmap loadImage(String name, Object arg) {

            // The stream is closed by try-with-resources. When the asset cannot be opened the
            // IOException is swallowed and null is returned.
            Bitmap bmp = null;
            try (InputStream in = getAssets().open(name)) {
                bmp = BitmapFactory.decodeStream(in);
            } catch (IOException e) {

            }

            return bmp;
        }

        @Override
        public void loadImageOK(Bitmap bmp, Object arg) {

            // The native side has finished with the bitmap once loadImageOK is called, so its
            // pixel memory is released at once.
            bmp.recycle();
        }
    };
    private ConstraintLayout saveControl;
    /**
     * One click handler for every close and save button of the editing panels and for the tab
     * headers inside the layout and background panels. A close button restores the snapshot
     * fields, a save button copies the live state into them, and every close or save branch ends
     * with the mode back at NONE.
     */
    public View.OnClickListener onClickListener = view -> {

        switch (view.getId()) {
            case R.id.imgCloseLayout: {
                // Cancel for the layout, border and ratio panel. It hides the panel, re-anchors
                // the grid to the main tool bar, and puts back the layout, padding, radius and
                // aspect ratio that were saved when the panel opened.
                slideDown(Grid_change_Layout);
                slideUp(Recycler_View_Tools);
                slideDownSaveView();
                showDownFunction();
                puzzleView.updateLayout(puzzleLayout);
                puzzleView.setPiecePadding(piecePadding);
                puzzleView.setPieceRadian(pieceBorderRadius);

                Grid_Live_Mode = Dialog_Type_Tools.NONE;

                Point size = new Point();
                getWindowManager().getDefaultDisplay().getSize(size);
                // onNewAspectRatioSelected resizes and re-centres the grid for the saved ratio, so
                // the view's bounds match the ratio set on it next.
                onNewAspectRatioSelected(Grid_Aspect_Live);
                puzzleView.setAspectRatio(Grid_Aspect_Live);
                puzzleView.setVar_locked(true);
                puzzleView.setTouchEnable(true);


                break;
            }
            // Confirm for the layout, border and ratio panel. It keeps the live grid and copies
            // its layout, radius, padding and ratio into the snapshot fields, so a later cancel
            // returns to this state.
            case R.id.imgSaveLayout: {
                slideUp(Recycler_View_Tools);
                slideDown(Grid_change_Layout);
                slideDownSaveView();
                showDownFunction();
                puzzleLayout = puzzleView.getPuzzleLayout();
                pieceBorderRadius = puzzleView.getPieceRadian();
                piecePadding = puzzleView.getPiecePadding();
                puzzleView.setVar_locked(true);
                puzzleView.setTouchEnable(true);
                Grid_Aspect_Live = puzzleView.getAspectRatio();

                Grid_Live_Mode = Dialog_Type_Tools.NONE;
                break;
            }

            //sticker
            case R.id.imgCloseSticker: {
                // Closing the sticker panel clears the grid's selected sticker so no handles stay
                // drawn, hides the alpha bar and the add button, and returns to the main tool bar.
                puzzleView.setVar_handling_Sticker(null);
                stickerAlpha.setVisibility(View.GONE);
                Grid_add_NewSticker.setVisibility(View.GONE);
                slideUp(wrapStickerList);
                slideDown(stickerLayout);
                slideUp(Recycler_View_Tools);
                slideDownSaveView();
                showDownFunction();
                puzzleView.setVar_locked(true);
                puzzleView.setTouchEnable(true);
                Grid_Live_Mode = Dialog_Type_Tools.NONE;

                break;
            }
            case R.id.imgSaveSticker: {
                puzzleView.setVar_handling_Sticker(null);
                stickerAlpha.setVisibility(View.GONE);
                Grid_add_NewSticker.setVisibility(View.GONE);
                slideUp(wrapStickerList);
                slideDown(stickerLayout);
                slideUp(Recycler_View_Tools);
                slideDownSaveView();
                puzzleView.setVar_locked(true);
                puzzleView.setTouchEnable(true);
                Grid_Live_Mode = Dialog_Type_Tools.NONE;
                break;
            }


            //text
            case R.id.imgCloseText: {
                // Text cancel goes through onBackPressed. In TEXT mode that clears every grid
                // sticker and restores the main tool bar.
                slideDownSaveView();
                onBackPressed();
                break;
            }

            // Text confirm keeps the stickers already added, hides the add-text button and unlocks
            // the grid for normal use.
            case R.id.imgSaveText: {
                puzzleView.setVar_handling_Sticker(null);
                puzzleView.setVar_locked(true);
                Grid_addNewText.setVisibility(View.GONE);
                slideDown(textLayout);
                slideUp(Recycler_View_Tools);
                slideDownSaveView();
                puzzleView.setVar_locked(true);
                puzzleView.setTouchEnable(true);
                Grid_Live_Mode = Dialog_Type_Tools.NONE;
                break;
            }
            // Background close and save both record the background now showing on the grid into
            // Aspect_Live_Background_State, keyed on the grid's resource mode. Mode 0 stores the
            // ColorDrawable's colour, mode 1 keeps the drawable as a gradient, and any other mode
            // keeps it as a bitmap.
            case R.id.imgCloseBackground: {
                slideDown(Grid_change_Bg_Layout);
                slideUp(Recycler_View_Tools);
                slideDownSaveView();
                showDownFunction();
                puzzleView.setVar_locked(true);
                puzzleView.setTouchEnable(true);
                if (puzzleView.getBackgroundResourceMode() == 0) { // color
                    Aspect_Live_Background_State.isColor = true;
                    Aspect_Live_Background_State.isBitmap = false;
                    // Within this class mode 0 is only set together with setBackgroundColor, which
                    // leaves a ColorDrawable as the background, so the cast holds on that path.
                    Aspect_Live_Background_State.drawableId = ((ColorDrawable) puzzleView.getBackground()).getColor();
                    Aspect_Live_Background_State.drawable = null;
                } else if (puzzleView.getBackgroundResourceMode() == 1) {
                    Aspect_Live_Background_State.isColor = false;
                    Aspect_Live_Background_State.isBitmap = false;
                    Aspect_Live_Background_State.drawable = puzzleView.getBackground();
                } else {
                    Aspect_Live_Background_State.isColor = false;
                    Aspect_Live_Background_State.isBitmap = true;
                    Aspect_Live_Background_State.drawable = puzzleView.getBackground();

                }

                Grid_Live_Mode = Dialog_Type_Tools.NONE;
                break;
            }
            case R.id.imgSaveBackground: {
                slideDown(Grid_change_Bg_Layout);
                slideUp(Recycler_View_Tools);
                slideDownSaveView();
                showDownFunction();
                puzzleView.setVar_locked(true);
                puzzleView.setTouchEnable(true);
                if (puzzleView.getBackgroundResourceMode() == 0) { // color
                    Aspect_Live_Background_State.isColor = true;
                    Aspect_Live_Background_State.isBitmap = false;
                    Aspect_Live_Background_State.drawableId = ((ColorDrawable) puzzleView.getBackground()).getColor();
                    Aspect_Live_Background_State.drawable = null;
                } else if (puzzleView.getBackgroundResourceMode() == 1) {
                    Aspect_Live_Background_State.isColor = false;
                    Aspect_Live_Background_State.isBitmap = false;
                    Aspect_Live_Background_State.drawable = puzzleView.getBackground();
                } else {
                    Aspect_Live_Background_State.isColor = false;
                    Aspect_Live_Background_State.isBitmap = true;
                    Aspect_Live_Background_State.drawable = puzzleView.getBackground();

                }

                Grid_Live_Mode = Dialog_Type_Tools.NONE;
                break;
            }
            // Filter cancel writes the original drawables back into the pieces by index, undoing
            // any filter applied by LoadBitmapWithFilter. The main tool bar is made visible again
            // because the filter tab had set it to GONE.
            case R.id.imgCloseFilter: {
                slideDown(Grid_filter_Layout);
                Recycler_View_Tools.setVisibility(View.VISIBLE);
                slideUp(Recycler_View_Tools);
                puzzleView.setVar_locked(true);
                puzzleView.setTouchEnable(true);
                for (int i = 0; i < Grid_Orignal_Res.size(); i++) {
                    puzzleView.getPuzzlePieces().get(i).setVar_drawable(Grid_Orignal_Res.get(i));
                }
                puzzleView.invalidate();
                Grid_Live_Mode = Dialog_Type_Tools.NONE;
                break;
            }

            // Filter save keeps the filtered drawables on the pieces. Grid_Orignal_Res is left
            // untouched, so later filter choices still start from the unfiltered photos.
            case R.id.imgSaveFilter: {
                slideDown(Grid_filter_Layout);
                Recycler_View_Tools.setVisibility(View.VISIBLE);
                slideUp(Recycler_View_Tools);
                puzzleView.setVar_locked(true);
                puzzleView.setTouchEnable(true);
                Grid_Live_Mode = Dialog_Type_Tools.NONE;
                break;
            }

            // These headers only switch which list inside the open panel is visible; they do not
            // change Grid_Live_Mode.
            case R.id.tv_change_layout:
                selectLayoutTool();
                break;
            case R.id.tv_change_border:
                selectBorderTool();
                break;
            case R.id.tv_change_ratio:
                selectRadiusTool();
                break;
            case R.id.tv_color:
                selectBackgroundColorTab();
                break;
            case R.id.tv_radian:
                selectBackgroundGradientTab();
                break;
            case R.id.tv_blur:
                selectBackgroundBlur();
                break;
        }
    };
    /**
     * The border seek bars feed their progress straight into the grid. sk_border sets piece
     * padding and sk_border_radius sets the corner radius, in the same units that selectBorderTool
     * reads back. For example, progress 15 on the radius bar gives a corner radius of 15.
     */
    public SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            switch (seekBar.getId()) {
                case R.id.sk_border: {
                    puzzleView.setPiecePadding(i);
                    break;
                }
                case R.id.sk_border_radius: {
                    puzzleView.setPieceRadian(i);
                    break;
                }
            }
            // One redraw after either change is enough, since both setters only update values used
            // while drawing.
            puzzleView.invalidate();

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    private TabLayout tab_Layout;
    private ViewPager view_Pager;
    /**
     * Listener for puzzleView's own stickers. When a sticker is added or clicked, the alpha bar
     * appears at that sticker's alpha; it is hidden when the sticker is deleted or a touch lands
     * outside every sticker.
     */
    Collage_Sticker_View.OnStickerOperationListener onStickerOperationListener = new Collage_Sticker_View.OnStickerOperationListener() {
        @Override
        public void onStickerAdded(Collage_Sticker sticker) {
            stickerAlpha.setVisibility(View.VISIBLE);
            stickerAlpha.setProgress(sticker.getAlpha());

        }

        @Override
        public void onStickerClicked(Collage_Sticker sticker) {
            stickerAlpha.setVisibility(View.VISIBLE);
            stickerAlpha.setProgress(sticker.getAlpha());

        }

        @Override
        public void onStickerDeleted(Collage_Sticker sticker) {
            stickerAlpha.setVisibility(View.GONE);
        }

        @Override
        public void onStickerTouchOutside() {
            stickerAlpha.setVisibility(View.GONE);
        }

        @Override
        public void onStickerDragFinished(Collage_Sticker sticker) {

        }

        @Override
        public void onStickerTouchedDown(Collage_Sticker sticker) {

        }

        @Override
        public void onStickerZoomFinished(Collage_Sticker sticker) {

        }

        @Override
        public void onStickerFlipped(Collage_Sticker sticker) {

        }

        @Override
        public void onStickerDoubleTapped(final Collage_Sticker sticker) {

            // Only text stickers react to a double tap. The sticker is hidden, the grid's
            // selection is cleared, and the text editor opens with the sticker's current
            // properties.
            if (sticker instanceof Collage_Text_Sticker) {
                sticker.setBool_isShow(false);
                puzzleView.setVar_handling_Sticker(null);
                textEditorDialogFragment = Collage_Text_Editor_Dialog_Frag.show(Collage_Main_Grid_ViewActivity.this, ((Collage_Text_Sticker) sticker).getAddTextProperties());
                textEditor = new Collage_Text_Editor_Dialog_Frag.TextEditor() {
                    @Override
                    public void onDone(Collage_Add_Text_prop addTextProp) {
                        // On done, the old sticker, still recorded as the last handled one, is
                        // removed and a new sticker built from the edited properties is added.
                        // Editing therefore replaces the text rather than duplicating it.
                        puzzleView.getVar_stickers().remove(puzzleView.getVar_lastHandlingSticker());
                        puzzleView.addSticker(new Collage_Text_Sticker(Collage_Main_Grid_ViewActivity.this, addTextProp));
                    }

                    @Override
                    public void onBackButton() {
                        // On back, the hidden sticker is shown again unchanged.
                        puzzleView.showLastHandlingSticker();
                    }

                };
                textEditorDialogFragment.setOnTextEditorListener(textEditor);
                return;
            }

        }

        @Override
        public void onTouchDownForBeauty(float x, float y) {

        }

        @Override
        public void onTouchDragForBeauty(float x, float y) {

        }

        @Override
        public void onTouchUpForBeauty(float x, float y) {

        }
    };
    private ConstraintLayout wrapPuzzleView;
    private RecyclerView puzzleList;
    private RecyclerView radiusLayout;
    private LinearLayout Grid_change_Border;
    private SeekBar sbChangeBorderSize;
    private SeekBar sbChangeBorderRadius;
    public RecyclerView rvPieceControl;
    private Collage_ToolsAdapter pieceToolsAdapter = new Collage_ToolsAdapter(this);
    private TextView tvChangeLayout;
    private TextView tvChangeBorder;
    private TextView tvChangeRatio;
    private TextView tvChangeBackgroundColor;
    private TextView tvChangeBackgroundGradient;
    private TextView tvChangeBackgroundBlur;
    private RecyclerView rvBackgroundColor;
    private RecyclerView rvBackgroundGradient;
    private RecyclerView rvBackgroundBlur;
    public List<Target> targets = new ArrayList<>();
    private ArrayList<String> tab_Titles = new ArrayList<>();
    private TextView saveBitmap;
    private boolean isbold = false;
    private boolean isitalic = false;
    int view_id;
    /**
     * Runs when one of the stickerDetaill views is touched. That view becomes Grid_sticker, and
     * every such sticker has its controls hidden.
     */
    private StickerView.OnTouchSticker onTouchSticker = new StickerView.OnTouchSticker() {
        @Override
        public void onTouchedSticker(StickerView stickerView) {
            Grid_sticker = (StickerImageView) stickerView;
            Collage_Main_Grid_ViewActivity.removeBorderr();
        }
    };

    public static Collage_Main_Grid_ViewActivity getGrid_instance() {
        return Grid_instance;
    }


    /**
     * Builds the screen in this order: theme tint, text tools, export button, remote sticker tabs,
     * grid setup, panel buttons, grid sticker icons, local sticker pager, panel start positions,
     * keyboard tracking, background lists, grid size and the bottom toolbar tabs. The photos
     * themselves load later, in a post to the grid view, after it has been measured.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.collage_grid_layout);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        // Utils.is_collage is cleared here and again in onResume, so it is false while this screen
        // is in front.
        Utils.is_collage = false;
        ry_main = findViewById(R.id.puzzle_view);

        Grid_main_act = this;


        // Before Android O the window neither resizes nor pans for the keyboard. The keyboard
        // height is tracked separately through Grid_Add_Text_keyboard_Height_Provider.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        ImageView imgs1 = findViewById(R.id.imgs1);
        ImageView imgs2 = findViewById(R.id.imgs2);
        ImageView imgs3 = findViewById(R.id.imgs3);
        ImageView imgs4 = findViewById(R.id.imgs4);
        ImageView imgs5 = findViewById(R.id.imgs5);
        ImageView imgs6 = findViewById(R.id.imgs6);
        ImageView imgs7 = findViewById(R.id.imgs7);

        ImageView iv_bold = findViewById(R.id.iv_bold);
        ImageView iv_italic = findViewById(R.id.iv_italic);
        ImageView iv_align_left = findViewById(R.id.iv_align_left);
        ImageView iv_align_center = findViewById(R.id.iv_align_center);
        ImageView iv_align_right = findViewById(R.id.iv_align_right);
        ImageView iv_txt_font = findViewById(R.id.iv_txt_font);
        ImageView iv_txt_color = findViewById(R.id.iv_txt_color);
        ImageView iv_txt_alignment = findViewById(R.id.iv_txt_alignment);


        // The isDarkMode flag in the theme_pref preferences tints the bottom toolbar icons and the
        // text tool icons black and forces night mode; when the flag is absent or false, night
        // mode is forced off.
        SharedPreferences sharedPreferences = getSharedPreferences("theme_pref", MODE_PRIVATE);
        if (sharedPreferences.getBoolean("isDarkMode", false)){
            imgs1.setColorFilter(ContextCompat.getColor(this,R.color.black), PorterDuff.Mode.SRC_IN);
            imgs2.setColorFilter(ContextCompat.getColor(this,R.color.black), PorterDuff.Mode.SRC_IN);
            imgs3.setColorFilter(ContextCompat.getColor(this,R.color.black), PorterDuff.Mode.SRC_IN);
            imgs4.setColorFilter(ContextCompat.getColor(this,R.color.black), PorterDuff.Mode.SRC_IN);
            imgs5.setColorFilter(ContextCompat.getColor(this,R.color.black), PorterDuff.Mode.SRC_IN);
            imgs6.setColorFilter(ContextCompat.getColor(this,R.color.black), PorterDuff.Mode.SRC_IN);
            imgs7.setColorFilter(ContextCompat.getColor(this,R.color.black), PorterDuff.Mode.SRC_IN);

            iv_bold.setColorFilter(ContextCompat.getColor(this,R.color.black), PorterDuff.Mode.SRC_IN);
            iv_italic.setColorFilter(ContextCompat.getColor(this,R.color.black), PorterDuff.Mode.SRC_IN);
            iv_align_left.setColorFilter(ContextCompat.getColor(this,R.color.black), PorterDuff.Mode.SRC_IN);
            iv_align_center.setColorFilter(ContextCompat.getColor(this,R.color.black), PorterDuff.Mode.SRC_IN);
            iv_align_right.setColorFilter(ContextCompat.getColor(this,R.color.black), PorterDuff.Mode.SRC_IN);

            iv_txt_font.setColorFilter(ContextCompat.getColor(this,R.color.black), PorterDuff.Mode.SRC_IN);
            iv_txt_color.setColorFilter(ContextCompat.getColor(this,R.color.black), PorterDuff.Mode.SRC_IN);
            iv_txt_alignment.setColorFilter(ContextCompat.getColor(this,R.color.black), PorterDuff.Mode.SRC_IN);

            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

        }else{
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }


        ImageView iv_close_txt = findViewById(R.id.iv_close_txt);
        ImageView iv_apply_txt = findViewById(R.id.iv_apply_txt);
        // The close and apply buttons of the text tool row do the same thing. Both return to the
        // main tool bar, unlock the grid and hide the alignment, text and colour rows; text
        // stickers already placed stay on the canvas.
        iv_close_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideUp(Recycler_View_Tools);
                puzzleView.setTouchEnable(true);
                puzzleView.setVar_locked(true);
                Grid_Live_Mode = Dialog_Type_Tools.NONE;
                Collage_Main_Grid_ViewActivity.this.findViewById(R.id.ly_alignment).setVisibility(View.GONE);
                Collage_Main_Grid_ViewActivity.this.findViewById(R.id.ly_text).setVisibility(View.GONE);
                Collage_Main_Grid_ViewActivity.this.findViewById(R.id.rl_txt_color).setVisibility(View.GONE);
            }
        });

        iv_apply_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideUp(Recycler_View_Tools);
                puzzleView.setTouchEnable(true);
                puzzleView.setVar_locked(true);
                Grid_Live_Mode = Dialog_Type_Tools.NONE;
                Collage_Main_Grid_ViewActivity.this.findViewById(R.id.rl_txt_color).setVisibility(View.GONE);
                Collage_Main_Grid_ViewActivity.this.findViewById(R.id.ly_alignment).setVisibility(View.GONE);
                Collage_Main_Grid_ViewActivity.this.findViewById(R.id.ly_text).setVisibility(View.GONE);
            }
        });

        // activityDocumentEditor is this same instance. The colour bar and the input dialog use it
        // to rebuild or add text stickers.
        activityDocumentEditor = this;
        defaultAlign = Layout.Alignment.ALIGN_CENTER;
        defaultTxtColor = getResources().getColor(R.color.txt_color);

        stickerView = (com.xiaopo.flying.sticker.StickerView) findViewById(R.id.stickerView);
        rv_font = (RecyclerView) findViewById(R.id.rv_font);
        rl_txt_color = (RelativeLayout) findViewById(R.id.rl_txt_color);
        sb_txt_color = (ColorSeekBar) findViewById(R.id.sb_txt_color);
        ly_alignment = (LinearLayout) findViewById(R.id.ly_alignment);

        // The text sticker canvas starts empty each time the screen is created.
        stickerView.removeAllStickers();

        // Bold toggles in combination with the current italic flag, so the four states map to
        // plain, BOLD, ITALIC and BOLD_ITALIC on defaultFont. For example, with italic on and bold
        // off, a tap applies BOLD_ITALIC and sets isbold.
        final ImageView iv_bold1 = findViewById(R.id.iv_bold);
        iv_bold1.setOnClickListener(new View.OnClickListener() {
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

        // Italic toggles the same way against the bold flag. With bold on and italic on, a tap
        // drops back to BOLD.
        final ImageView iv_italic1 = findViewById(R.id.iv_italic);
        iv_italic1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isitalic) {
                    iv_italic1.setImageResource(R.drawable.sstic_italic);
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

        // Each alignment button clears both style flags and rebuilds the text sticker with plain
        // defaultFont, so any bold or italic applied earlier is dropped.
        ImageView iv_align_left1 = findViewById(R.id.iv_align_left);
        iv_align_left1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isbold = false;
                isitalic = false;
                defaultAlign = Layout.Alignment.ALIGN_NORMAL;
                ChangeTextSticker(defaultTxtColor, Collage_Main_Grid_ViewActivity.this, stickerView);
            }
        });
        ImageView iv_align_center1 = findViewById(R.id.iv_align_center);
        iv_align_center1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isbold = false;
                isitalic = false;
                defaultAlign = Layout.Alignment.ALIGN_CENTER;
                ChangeTextSticker(defaultTxtColor, Collage_Main_Grid_ViewActivity.this, stickerView);
            }
        });
        ImageView iv_align_right1 = findViewById(R.id.iv_align_right);
        iv_align_right1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isbold = false;
                isitalic = false;
                defaultAlign = Layout.Alignment.ALIGN_OPPOSITE;
                ChangeTextSticker(defaultTxtColor, Collage_Main_Grid_ViewActivity.this, stickerView);
            }
        });
        // The alignment, font and colour buttons each show one of the three option rows and hide
        // the other two.
        ImageView iv_txt_alignment1 = findViewById(R.id.iv_txt_alignment);
        iv_txt_alignment1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Collage_Main_Grid_ViewActivity.this.rl_txt_color.setVisibility(View.GONE);
                Collage_Main_Grid_ViewActivity.this.ly_alignment.setVisibility(View.VISIBLE);
                Collage_Main_Grid_ViewActivity.this.rv_font.setVisibility(View.GONE);
            }
        });
        ImageView iv_txt_font1 = findViewById(R.id.iv_txt_font);
        iv_txt_font1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The font list is rebuilt from the file names in the assets fonts folder on every
                // tap, and a new AdptFont is attached each time.
                ArrayList<String> fontsData = new ArrayList(Collage_Main_Grid_ViewActivity.this.getAssertFile("fonts"));
                Collage_Main_Grid_ViewActivity.this.rv_font.setHasFixedSize(true);
                Collage_Main_Grid_ViewActivity.this.rv_font.setLayoutManager(new LinearLayoutManager(Collage_Main_Grid_ViewActivity.this, LinearLayoutManager.HORIZONTAL, false));
                Collage_Main_Grid_ViewActivity.this.adptFont = new AdptFont(Collage_Main_Grid_ViewActivity.this, fontsData);
                Collage_Main_Grid_ViewActivity.this.rv_font.setAdapter(adptFont);
                Collage_Main_Grid_ViewActivity.this.rv_font.setAdapter(Collage_Main_Grid_ViewActivity.this.adptFont);

                Collage_Main_Grid_ViewActivity.this.rv_font.setVisibility(View.VISIBLE);
                Collage_Main_Grid_ViewActivity.this.rl_txt_color.setVisibility(View.GONE);
                Collage_Main_Grid_ViewActivity.this.ly_alignment.setVisibility(View.GONE);


            }
        });
        ImageView iv_txt_color1 = findViewById(R.id.iv_txt_color);
        iv_txt_color1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Collage_Main_Grid_ViewActivity.this.ly_alignment.setVisibility(View.GONE);
                Collage_Main_Grid_ViewActivity.this.rl_txt_color.setVisibility(View.VISIBLE);
                Collage_Main_Grid_ViewActivity.this.rv_font.setVisibility(View.GONE);

            }
        });

        // Dragging the colour bar stores the colour as the default and rebuilds the current text
        // sticker with it, keeping the current text, font and alignment.
        sb_txt_color.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            public void onColorChangeListener(int color) {
                defaultTxtColor = color;
                activityDocumentEditor.ChangeTextSticker(defaultTxtColor, activityDocumentEditor, activityDocumentEditor.stickerView);
            }
        });

        // Export button. It hides sticker controls and grid handles, strips the icons from the
        // text sticker canvas and locks it. It then waits 500 ms so the redraw settles before
        // capturing the grid view into a bitmap and saving it.
        LinearLayout img_save = (LinearLayout) findViewById(R.id.save);
        img_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
                removeBorderr();
                puzzleView.clearHandling();
                puzzleView.invalidate();
                stickerView.setIcons(Arrays.asList(new BitmapStickerIcon[0]));
                stickerView.setBackgroundColor(0);
                stickerView.setLocked(true);
                stickerView.setConstrained(true);

                Collage_Grid_View rllll = findViewById(R.id.puzzle_view);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Collage_Grid_View puzzle = findViewById(R.id.puzzle_view);
                        // When Utils.bg_save is set, the grid background is forced to white before
                        // the capture.
                        if (Utils.bg_save) {
                            puzzle.setBackgroundColor(getResources().getColor(R.color.white));
                            rllll.setBackgroundColor(getResources().getColor(R.color.white));
                        }
                        Bitmap bitmap = captureView(rllll);
                        saveBitmapAsImage(bitmap);
                    }
                }, 500);
            }
        });

        tab_Layout = findViewById(R.id.tabLayout11);
        view_Pager = findViewById(R.id.viewPager11);

        // Starts the asynchronous request for sticker category titles; the tab pager is built only
        // when the response arrives.
        getStickerData();

        deviceWidth = getResources().getDisplayMetrics().widthPixels;
        deviceHeight = getResources().getDisplayMetrics().heightPixels;

        // The on-screen exit button goes through the same mode-aware back handling as the system
        // back key.
        findViewById(R.id.exitEditMode).setOnClickListener(view -> onBackPressed());

        Grid_View_loading = findViewById(R.id.loadingView);
        puzzleView = findViewById(R.id.puzzle_view);
        wrapPuzzleView = findViewById(R.id.wrapPuzzleView);
        Grid_filter_Layout = findViewById(R.id.filterLayout);
        rvFilterView = findViewById(R.id.rvFilterView);


        Recycler_View_Tools = (RecyclerView) findViewById(R.id.rvConstraintTools);
        Recycler_View_Tools.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        Recycler_View_Tools.setAdapter(mEditingToolsAdapter);

        rvPieceControl = findViewById(R.id.rvPieceControl);
        rvPieceControl.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvPieceControl.setAdapter(pieceToolsAdapter);

        sbChangeBorderSize = findViewById(R.id.sk_border);
        sbChangeBorderSize.setOnSeekBarChangeListener(onSeekBarChangeListener);
        sbChangeBorderRadius = findViewById(R.id.sk_border_radius);
        sbChangeBorderRadius.setOnSeekBarChangeListener(onSeekBarChangeListener);

        // The layout depends only on how many paths were passed in; the first layout returned for
        // that count becomes the starting layout.
        Grid_Img_Path = getIntent().getStringArrayListExtra("KEY_DATA_RESULT");
        int length = Grid_Img_Path.size();
        puzzleLayout = (Collage_Grid_Layout) Collage_Puzzle_Utils.getPuzzleLayouts(length).get(0);


        // Grid defaults are no grid lines, padding 6, corner radius 15 and 300 ms animations.
        // selectBorderTool later shows these same values on the border seek bars.
        puzzleView.setPuzzleLayout(puzzleLayout);
        puzzleView.setTouchEnable(true);
        puzzleView.setNeedDrawLine(false);
        puzzleView.setNeedDrawOuterLine(false);
        puzzleView.setLineSize(4);

        puzzleView.setPiecePadding(6.0f);
        puzzleView.setPieceRadian(15.0f);

        puzzleView.setLineColor(ContextCompat.getColor(this, R.color.white));
        puzzleView.setSelectedLineColor(ContextCompat.getColor(this, R.color.colorAccent));
        puzzleView.setHandleBarColor(ContextCompat.getColor(this, R.color.colorAccent));
        puzzleView.setAnimateDuration(300);
        // Selecting a piece swaps the main tool bar for the piece tool bar, lifted 10 dp from the
        // bottom, and enters PIECE mode. Deselecting reverses both moves, resets the margin to 0
        // and returns to NONE.
        puzzleView.setOnPieceSelectedListener((collage_grid_piece, pos) -> {
            slideDown(Recycler_View_Tools);
            slideUp(rvPieceControl);
            slideUpSaveView();

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rvPieceControl.getLayoutParams();
            params.bottomMargin = Collage_System_Util.dpToPx(getApplicationContext(), 10);
            rvPieceControl.setLayoutParams(params);

            Grid_Live_Mode = Dialog_Type_Tools.PIECE;
        });
        puzzleView.setOnPieceUnSelectedListener(() -> {
            slideDown(rvPieceControl);
            slideUp(Recycler_View_Tools);
            slideDownSaveView();

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rvPieceControl.getLayoutParams();
            params.bottomMargin = 0;
            rvPieceControl.setLayoutParams(params);

            Grid_Live_Mode = Dialog_Type_Tools.NONE;
        });

        saveControl = findViewById(R.id.saveControl);
        // loadPhoto is posted so it runs after the grid view has been attached and laid out.
        puzzleView.post(() -> {
            loadPhoto();
        });

        // Every panel close and save button shares onClickListener, which branches on the view id.
        findViewById(R.id.imgCloseLayout).setOnClickListener(onClickListener);
        findViewById(R.id.imgSaveLayout).setOnClickListener(onClickListener);

        findViewById(R.id.imgCloseSticker).setOnClickListener(onClickListener);
        findViewById(R.id.imgCloseFilter).setOnClickListener(onClickListener);
        findViewById(R.id.imgCloseBackground).setOnClickListener(onClickListener);
        findViewById(R.id.imgCloseFilter).setOnClickListener(onClickListener);

        findViewById(R.id.imgSaveSticker).setOnClickListener(onClickListener);

        findViewById(R.id.imgCloseText).setOnClickListener(onClickListener);
        findViewById(R.id.imgSaveText).setOnClickListener(onClickListener);
        findViewById(R.id.imgSaveFilter).setOnClickListener(onClickListener);
        findViewById(R.id.imgSaveBackground).setOnClickListener(onClickListener);

        Grid_change_Layout = findViewById(R.id.changeLayoutLayout);
        Grid_change_Border = findViewById(R.id.change_border);
        tvChangeLayout = findViewById(R.id.tv_change_layout);
        tvChangeLayout.setOnClickListener(onClickListener);
        tvChangeBorder = findViewById(R.id.tv_change_border);
        tvChangeBorder.setOnClickListener(onClickListener);

        tvChangeRatio = findViewById(R.id.tv_change_ratio);
        tvChangeRatio.setOnClickListener(onClickListener);
        tvChangeBackgroundColor = findViewById(R.id.tv_color);
        tvChangeBackgroundColor.setOnClickListener(onClickListener);
        tvChangeBackgroundGradient = findViewById(R.id.tv_radian);
        tvChangeBackgroundGradient.setOnClickListener(onClickListener);
        tvChangeBackgroundBlur = findViewById(R.id.tv_blur);
        tvChangeBackgroundBlur.setOnClickListener(onClickListener);
        // The layout list offers every layout for the current photo count; taps come back to
        // onItemClick.
        Collage_Grid_Adapter mainMenuAdapter = new Collage_Grid_Adapter();
        puzzleList = findViewById(R.id.puzzleList);
        puzzleList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        puzzleList.setAdapter(mainMenuAdapter);
        mainMenuAdapter.refreshData(this, Collage_Puzzle_Utils.getPuzzleLayouts(Grid_Img_Path.size()), null);
        mainMenuAdapter.setOnItemClickListener(this);

        // The aspect ratio list reports a choice through onNewAspectRatioSelected.
        Ratio_Ratio_Aspect_PreviewAdapter adapter = new Ratio_Ratio_Aspect_PreviewAdapter(true);
        adapter.setVar_listener(this);
        radiusLayout = findViewById(R.id.radioLayout);
        radiusLayout.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        radiusLayout.setAdapter(adapter);
        textLayout = findViewById(R.id.textControl);
        Grid_addNewText = findViewById(R.id.addNewText);
        Grid_addNewText.setVisibility(View.GONE);
        // The add-text button clears the grid's sticker selection and opens the text editor
        // fragment for a new sticker.
        Grid_addNewText.setOnClickListener(view -> {
            puzzleView.setVar_handling_Sticker(null);
            openTextFragment();
        });


        wrapStickerList = findViewById(R.id.wrapStickerList);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.sticker_viewpaper);
        stickerLayout = findViewById(R.id.stickerLayout);
        stickerAlpha = findViewById(R.id.stickerAlpha);

        stickerAlpha.setVisibility(View.GONE);

        // The alpha bar writes its progress into the alpha of the grid's current sticker, and does
        // nothing when no sticker is selected.
        stickerAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Collage_Sticker var_handlingSticker = puzzleView.getCurrentSticker();
                if (var_handlingSticker != null) {
                    var_handlingSticker.setAlpha(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        Grid_add_NewSticker = findViewById(R.id.addNewSticker);
        Grid_add_NewSticker.setVisibility(View.GONE);
        // The add-sticker button hides itself and slides the sticker list back into view.
        Grid_add_NewSticker.setOnClickListener(view -> {

            Grid_add_NewSticker.setVisibility(View.GONE);
            slideUp(wrapStickerList);
        });


        // Handle icons for grid stickers, each tied to an event class. The rotate icon uses the
        // same Collage_Zoom_Icon_Event and the same second argument as the zoom icon.
        Collage_Bitmap_Sticker_Icon deleteIcon = new Collage_Bitmap_Sticker_Icon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0, "REMOVE");
        deleteIcon.setIconEvent(new Collage_Delete_Icon_Event());
        Collage_Bitmap_Sticker_Icon zoomIcon = new Collage_Bitmap_Sticker_Icon(ContextCompat.getDrawable(this, R.drawable.ic_sticker_ic_scale_black_18dp), 3, "ZOOM");
        zoomIcon.setIconEvent(new Collage_Zoom_Icon_Event());
        Collage_Bitmap_Sticker_Icon flipIcon = new Collage_Bitmap_Sticker_Icon(ContextCompat.getDrawable(this, R.drawable.ic_sticker_ic_flip_black_18dp), 1, "FLIP");
        flipIcon.setIconEvent(new Collage_Flip_Horizontally_Event());
        Collage_Bitmap_Sticker_Icon rotateicon = new Collage_Bitmap_Sticker_Icon(ContextCompat.getDrawable(this, R.drawable.ic_rotate_black_18dp), 3, "ROTATE");
        rotateicon.setIconEvent(new Collage_Zoom_Icon_Event());
        Collage_Bitmap_Sticker_Icon edittext = new Collage_Bitmap_Sticker_Icon(ContextCompat.getDrawable(this, R.drawable.ic_edit_black_18dp), 1, "EDIT");
        edittext.setIconEvent(new Collage_Edit_Text_Icon_Event());
        Collage_Bitmap_Sticker_Icon centericon = new Collage_Bitmap_Sticker_Icon(ContextCompat.getDrawable(this, R.drawable.ic_center_black_18dp), 2, "ALIGN_HORIZONTALLY");
        centericon.setIconEvent(new Collage_Align_Horizontally_Event());

        // The icons and the constrained flag are set on the grid before stickers are added, so
        // every new sticker gets these handles.
        puzzleView.setVar_icons(Arrays.asList(deleteIcon, zoomIcon, flipIcon, edittext, rotateicon, centericon));
        puzzleView.setVar_constrained(true);

        puzzleView.setOnStickerOperationListener(onStickerOperationListener);

        // Local sticker pager with one page per Collage_Asset_Utils list named in the switch
        // below. Each page inflates a fresh four-column grid whose taps call addSticker on this
        // activity.
        viewPager.setAdapter(new PagerAdapter() {
            public boolean isViewFromObject(View view, Object object) {
                return view.equals(object);
            }

            public int getCount() {
                // Thirteen pages, matching the thirteen cases in instantiateItem, one per asset
                // list.
                return 13;
            }

            // Pages are plain views added to the container, so destroyItem removes them and
            // isViewFromObject compares the page view with the stored object.
            public void destroyItem(ViewGroup viewGroup, int i, Object object) {
                viewGroup.removeView((View) object);
            }


            public Object instantiateItem(ViewGroup viewGroup, int i) {
                View inflate = LayoutInflater.from(Collage_Main_Grid_ViewActivity.this.getBaseContext()).inflate(R.layout.sticker_items, null, false);

                RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.rv);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new GridLayoutManager(Collage_Main_Grid_ViewActivity.this.getApplicationContext(), 4));

                switch (i) {
                    case 0:
                        recyclerView.setAdapter(new Collage_Sticker_Adapter(Collage_Main_Grid_ViewActivity.this.getApplicationContext(), Collage_Asset_Utils.Heardes(), deviceWidth, Collage_Main_Grid_ViewActivity.this));
                        Log.d("CECKSTICKERSIZE","SIZE: "+Collage_Asset_Utils.Heardes());
                        break;
                    case 1:
                        recyclerView.setAdapter(new Collage_Sticker_Adapter(Collage_Main_Grid_ViewActivity.this.getApplicationContext(), Collage_Asset_Utils.Emoj(), deviceWidth, Collage_Main_Grid_ViewActivity.this));
                        break;
                    case 2:
                        recyclerView.setAdapter(new Collage_Sticker_Adapter(Collage_Main_Grid_ViewActivity.this.getApplicationContext(), Collage_Asset_Utils.Texts(), deviceWidth, Collage_Main_Grid_ViewActivity.this));
                        break;
                    case 3:
                        recyclerView.setAdapter(new Collage_Sticker_Adapter(Collage_Main_Grid_ViewActivity.this.getApplicationContext(), Collage_Asset_Utils.Others(), deviceWidth, Collage_Main_Grid_ViewActivity.this));
                        break;
                    case 4:
                        recyclerView.setAdapter(new Collage_Sticker_Adapter(Collage_Main_Grid_ViewActivity.this.getApplicationContext(), Collage_Asset_Utils.Giddy(), deviceWidth, Collage_Main_Grid_ViewActivity.this));
                        break;
                    case 5:
                        recyclerView.setAdapter(new Collage_Sticker_Adapter(Collage_Main_Grid_ViewActivity.this.getApplicationContext(), Collage_Asset_Utils.Glasses(), deviceWidth, Collage_Main_Grid_ViewActivity.this));
                        break;
                    case 6:
                        recyclerView.setAdapter(new Collage_Sticker_Adapter(Collage_Main_Grid_ViewActivity.this.getApplicationContext(), Collage_Asset_Utils.Ties(), deviceWidth, Collage_Main_Grid_ViewActivity.this));
                        break;
                    case 7:
                        recyclerView.setAdapter(new Collage_Sticker_Adapter(Collage_Main_Grid_ViewActivity.this.getApplicationContext(), Collage_Asset_Utils.CatFaces(), deviceWidth, Collage_Main_Grid_ViewActivity.this));
                        break;
                    case 8:
                        recyclerView.setAdapter(new Collage_Sticker_Adapter(Collage_Main_Grid_ViewActivity.this.getApplicationContext(), Collage_Asset_Utils.Ckeeks(), deviceWidth, Collage_Main_Grid_ViewActivity.this));
                        break;
                    case 9:
                        recyclerView.setAdapter(new Collage_Sticker_Adapter(Collage_Main_Grid_ViewActivity.this.getApplicationContext(), Collage_Asset_Utils.Diadems(), deviceWidth, Collage_Main_Grid_ViewActivity.this));
                        break;
                    case 10:
                        recyclerView.setAdapter(new Collage_Sticker_Adapter(Collage_Main_Grid_ViewActivity.this.getApplicationContext(), Collage_Asset_Utils.Eyes(), deviceWidth, Collage_Main_Grid_ViewActivity.this));
                        break;
                    case 11:
                        recyclerView.setAdapter(new Collage_Sticker_Adapter(Collage_Main_Grid_ViewActivity.this.getApplicationContext(), Collage_Asset_Utils.Muscle(), deviceWidth, Collage_Main_Grid_ViewActivity.this));
                        break;
                    case 12:
                        recyclerView.setAdapter(new Collage_Sticker_Adapter(Collage_Main_Grid_ViewActivity.this.getApplicationContext(), Collage_Asset_Utils.Tatoos(), deviceWidth, Collage_Main_Grid_ViewActivity.this));
                        break;
                }


                viewGroup.addView(inflate);
                return inflate;
            }
        });

        // The tab strip is bound to the local sticker pager; its tab adapter receives the pager.
        Dialog_Recycler_TabLayout recyclerTabLayout = (Dialog_Recycler_TabLayout) findViewById(R.id.recycler_tab_layout);

        recyclerTabLayout.setUpWithAdapter(new Collage_Top_Tab_Adapter(viewPager, getApplicationContext()));
        recyclerTabLayout.setPositionThreshold(0.5f);
        recyclerTabLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_grey_more));

        Grid_change_Bg_Layout = findViewById(R.id.changeBackgroundLayout);
        Constarin_lay_mainActivity = findViewById(R.id.puzzle_layout);

        // The panels start transparent and are slid below their resting place once layout has run.
        // They are made opaque only after one second, so they are never seen moving on first
        // display.
        Grid_change_Layout.setAlpha(0);
        stickerLayout.setAlpha(0);
        textLayout.setAlpha(0);
        Grid_filter_Layout.setAlpha(0);
        Grid_change_Bg_Layout.setAlpha(0);
        rvPieceControl.setAlpha(0);

        // Posted because slideDown reads the view's height, which is still 0 before the first
        // layout pass.
        Constarin_lay_mainActivity.post(() -> {
            slideDown(Grid_change_Layout);

            slideDown(stickerLayout);
            slideDown(textLayout);
            slideDown(Grid_change_Bg_Layout);
            slideDown(Grid_filter_Layout);

            slideDown(rvPieceControl);
        });
        new Handler().postDelayed(() -> {
            Grid_change_Layout.setAlpha(1);

            stickerLayout.setAlpha(1);
            textLayout.setAlpha(1);
            Grid_filter_Layout.setAlpha(1);
            Grid_change_Bg_Layout.setAlpha(1);
            rvPieceControl.setAlpha(1);
        }, 1000);

        // The stored keyboard height starts at 0 each time the screen is created.
        Collage_PreferenceUtil.setHeightOfKeyboard(getApplicationContext(), 0);
        Grid_Add_Text_keyboard_Height_Provider = new Dialog_Keyboard_Size_Healper(this);
        // A negative reading is stored as the notch height. A positive one, while a text editor
        // fragment exists, is added to the stored notch height, and the total lifts the editor's
        // bottom toolbar and is stored as the keyboard height. For example, keyboard 800 with
        // notch 60 gives 860.
        Grid_Add_Text_keyboard_Height_Provider.addKeyboardListener(keyboardHeight -> {
            if (keyboardHeight < 0) {
                Collage_PreferenceUtil.setHeightOfNotch(getApplicationContext(), -keyboardHeight);
            } else if (textEditorDialogFragment != null) {
                textEditorDialogFragment.updateAddTextBottomToolbarHeight(keyboardHeight + Collage_PreferenceUtil.getHeightOfNotch(getApplicationContext()));
                Collage_PreferenceUtil.setHeightOfKeyboard(getApplicationContext(), keyboardHeight + Collage_PreferenceUtil.getHeightOfNotch(getApplicationContext()));
            }
        });
        // Starts with the loading overlay hidden; the false branch of showLoading also clears any
        // touch blocking on the window.
        showLoading(false);

        // The background snapshot starts as plain white colour.
        Aspect_Live_Background_State = new Collage_Grid_Bg_Adapter.SquareView(Color.parseColor("#ffffff"), "", true);

        // Colour, gradient and blur background lists. The blur list gets its adapter only when its
        // tab is chosen, because that adapter is built from the pieces' current drawables.
        rvBackgroundColor = findViewById(R.id.colorList);
        rvBackgroundColor.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        rvBackgroundColor.setHasFixedSize(true);
        rvBackgroundColor.setAdapter(new Collage_Grid_Bg_Adapter(getApplicationContext(), this));
        rvBackgroundGradient = findViewById(R.id.radianList);
        rvBackgroundGradient.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        rvBackgroundGradient.setHasFixedSize(true);
        rvBackgroundGradient.setAdapter(new Collage_Grid_Bg_Adapter(getApplicationContext(), this, true));
        rvBackgroundBlur = findViewById(R.id.backgroundList);
        rvBackgroundBlur.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        rvBackgroundBlur.setHasFixedSize(true);
        // The grid starts as a square as wide as the screen with a 1:1 ratio, matching
        // Grid_Aspect_Live.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) puzzleView.getLayoutParams();
        params.height = size.x;
        params.width = size.x;
        puzzleView.setLayoutParams(params);
        Grid_Aspect_Live = new AspectRatio(1, 1);
        puzzleView.setAspectRatio(new AspectRatio(1, 1));

        Grid_puzzle = this;
        Grid_Live_Mode = Dialog_Type_Tools.NONE;


        // Registered before any CGE filter runs, so asset lookups made by the native library go
        // through mLoadImageCallback.
        CGENativeLibrary.setLoadImageCallback(mLoadImageCallback, null);

        Grid_instance = this;


        // Layout tab. Like the border and ratio tabs, it highlights itself, clears the other tabs,
        // sets the mode and snapshots layout, ratio, radius and padding. It also resets the layout
        // and ratio lists to show no selection, opens the panel, and locks the grid with touch
        // disabled.
        final LinearLayout opennLayout = (LinearLayout) findViewById(R.id.layoutssss);
        opennLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
                opennLayout.setBackground(Collage_Main_Grid_ViewActivity.this.getResources().getDrawable(R.drawable.custom_click_bg));
                Grid_Live_Mode = Dialog_Type_Tools.LAYOUT;
                LinearLayout border_ss = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.border_ss);
                LinearLayout ratio_ss = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.ratio_ss);
                LinearLayout sticker_ss = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.sticker_ss);
                LinearLayout text_ss = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.text_ss);
                LinearLayout bg_ss = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.bg_ss);
                LinearLayout filter_ss = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.filter_ss);

                ratio_ss.setBackground(null);
                filter_ss.setBackground(null);
                text_ss.setBackground(null);
                bg_ss.setBackground(null);
                sticker_ss.setBackground(null);
                border_ss.setBackground(null);


                // This snapshot is what imgCloseLayout and onBackPressed restore if the panel is
                // cancelled.
                puzzleLayout = puzzleView.getPuzzleLayout();
                Grid_Aspect_Live = puzzleView.getAspectRatio();
                pieceBorderRadius = puzzleView.getPieceRadian();
                piecePadding = puzzleView.getPiecePadding();
                // An index of -1 leaves no list item highlighted when the panel opens.
                puzzleList.scrollToPosition(0);
                ((Collage_Grid_Adapter) puzzleList.getAdapter()).setVar_Selected_Index(-1);
                puzzleList.getAdapter().notifyDataSetChanged();
                radiusLayout.scrollToPosition(0);
                ((Ratio_Ratio_Aspect_PreviewAdapter) radiusLayout.getAdapter()).setVar_lastSelectedView(-1);
                radiusLayout.getAdapter().notifyDataSetChanged();
                selectLayoutTool();
                slideUpSaveView();
                slideUp(Grid_change_Layout);
                slideDown(Recycler_View_Tools);
                // Re-anchors the grid's bottom edge to the top of the opened panel so the panel
                // does not cover it.
                showUpFunction(Grid_change_Layout);
                puzzleView.setVar_locked(false);
                puzzleView.setTouchEnable(false);
            }
        });

        // Border tab: the same snapshot and list reset as the layout tab, then the border seek
        // bars are shown.
        final LinearLayout ssss2 = (LinearLayout) findViewById(R.id.border_ss);
        ssss2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
                LinearLayout ssss1 = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.layoutssss);
                ssss1.setBackground(null);
                LinearLayout border_ss = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.border_ss);
                LinearLayout ratio_ss = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.ratio_ss);
                LinearLayout sticker_ss = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.sticker_ss);
                LinearLayout text_ss = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.text_ss);
                LinearLayout bg_ss = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.bg_ss);
                LinearLayout filter_ss = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.filter_ss);
                ratio_ss.setBackground(null);
                filter_ss.setBackground(null);
                text_ss.setBackground(null);
                bg_ss.setBackground(null);
                sticker_ss.setBackground(null);
                border_ss.setBackground(Collage_Main_Grid_ViewActivity.this.getResources().getDrawable(R.drawable.custom_click_bg));
                Grid_Live_Mode = Dialog_Type_Tools.BORDER;

                puzzleLayout = puzzleView.getPuzzleLayout();
                Grid_Aspect_Live = puzzleView.getAspectRatio();
                pieceBorderRadius = puzzleView.getPieceRadian();
                piecePadding = puzzleView.getPiecePadding();
                puzzleList.scrollToPosition(0);
                ((Collage_Grid_Adapter) puzzleList.getAdapter()).setVar_Selected_Index(-1);
                puzzleList.getAdapter().notifyDataSetChanged();
                radiusLayout.scrollToPosition(0);
                ((Ratio_Ratio_Aspect_PreviewAdapter) radiusLayout.getAdapter()).setVar_lastSelectedView(-1);
                radiusLayout.getAdapter().notifyDataSetChanged();
                selectBorderTool();
                slideUpSaveView();
                slideUp(Grid_change_Layout);
                slideDown(Recycler_View_Tools);
                showUpFunction(Grid_change_Layout);
                puzzleView.setVar_locked(false);
                puzzleView.setTouchEnable(false);
            }
        });

        // Ratio tab: the same snapshot and list reset, then the aspect ratio list is shown.
        final LinearLayout ssss3 = (LinearLayout) findViewById(R.id.ratio_ss);
        ssss3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
                LinearLayout ssss1 = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.layoutssss);
                ssss1.setBackground(null);
                LinearLayout border_ss = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.border_ss);
                LinearLayout ratio_ss = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.ratio_ss);
                LinearLayout sticker_ss = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.sticker_ss);
                LinearLayout text_ss = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.text_ss);
                LinearLayout bg_ss = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.bg_ss);
                LinearLayout filter_ss = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.filter_ss);
                ratio_ss.setBackground(Collage_Main_Grid_ViewActivity.this.getResources().getDrawable(R.drawable.custom_click_bg));
                Grid_Live_Mode = Dialog_Type_Tools.RATIO;
                filter_ss.setBackground(null);
                text_ss.setBackground(null);
                bg_ss.setBackground(null);
                sticker_ss.setBackground(null);
                border_ss.setBackground(null);


                puzzleLayout = puzzleView.getPuzzleLayout();
                Grid_Aspect_Live = puzzleView.getAspectRatio();
                pieceBorderRadius = puzzleView.getPieceRadian();
                piecePadding = puzzleView.getPiecePadding();
                puzzleList.scrollToPosition(0);
                ((Collage_Grid_Adapter) puzzleList.getAdapter()).setVar_Selected_Index(-1);
                puzzleList.getAdapter().notifyDataSetChanged();
                radiusLayout.scrollToPosition(0);
                ((Ratio_Ratio_Aspect_PreviewAdapter) radiusLayout.getAdapter()).setVar_lastSelectedView(-1);
                radiusLayout.getAdapter().notifyDataSetChanged();
                selectRadiusTool();
                slideUpSaveView();
                slideUp(Grid_change_Layout);
                slideDown(Recycler_View_Tools);
                showUpFunction(Grid_change_Layout);
                puzzleView.setVar_locked(false);
                puzzleView.setTouchEnable(false);
            }
        });

        // Sticker tab. It shows the remote sticker panel and sets the click listeners on its back
        // and close buttons on every tap. Both buttons hide the panel, return to NONE and unlock
        // the grid.
        final LinearLayout ssss4 = (LinearLayout) findViewById(R.id.sticker_ss);
        ssss4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
                LinearLayout ssss1 = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.layoutssss);
                ssss1.setBackground(null);
                LinearLayout border_ss = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.border_ss);
                LinearLayout ratio_ss = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.ratio_ss);
                LinearLayout sticker_ss = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.sticker_ss);
                LinearLayout text_ss = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.text_ss);
                LinearLayout bg_ss = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.bg_ss);
                LinearLayout filter_ss = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.filter_ss);
                ratio_ss.setBackground(null);
                filter_ss.setBackground(null);
                text_ss.setBackground(null);
                bg_ss.setBackground(null);
                sticker_ss.setBackground(Collage_Main_Grid_ViewActivity.this.getResources().getDrawable(R.drawable.custom_click_bg));
                Grid_Live_Mode = Dialog_Type_Tools.STICKER;
                border_ss.setBackground(null);

                puzzleView.setTouchEnable(false);
                slideUpSaveView();
                slideDown(Recycler_View_Tools);

                LinearLayout linst = findViewById(R.id.sublinear111);
                linst.setVisibility(View.VISIBLE);
                ImageView b=  findViewById(R.id.backk);
                ImageView c= findViewById(R.id.closed);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        slideUp(Recycler_View_Tools);
                        Grid_Live_Mode = Dialog_Type_Tools.NONE;

                        linst.setVisibility(View.GONE);
                        puzzleView.setTouchEnable(true);
                        puzzleView.setVar_locked(true);
                    }
                });
                c.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        slideUp(Recycler_View_Tools);
                        puzzleView.setTouchEnable(true);
                        puzzleView.setVar_locked(true);
                        Grid_Live_Mode = Dialog_Type_Tools.NONE;
                        linst.setVisibility(View.GONE);
                    }
                });


                puzzleView.setTouchEnable(false);
                puzzleView.setVar_locked(false);

            }
        });

        // Text tab. It shows the text tool row and opens the input dialog for a new sticker on the
        // text sticker canvas.
        final LinearLayout ssss5 = (LinearLayout) findViewById(R.id.text_ss);
        ssss5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout ssss1 = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.layoutssss);
                ssss1.setBackground(null);
                LinearLayout border_ss = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.border_ss);
                LinearLayout ratio_ss = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.ratio_ss);
                LinearLayout sticker_ss = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.sticker_ss);
                LinearLayout text_ss = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.text_ss);
                LinearLayout bg_ss = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.bg_ss);
                LinearLayout filter_ss = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.filter_ss);
                ratio_ss.setBackground(null);
                filter_ss.setBackground(null);
                text_ss.setBackground(Collage_Main_Grid_ViewActivity.this.getResources().getDrawable(R.drawable.custom_click_bg));
                Grid_Live_Mode = Dialog_Type_Tools.TEXT;
                bg_ss.setBackground(null);
                sticker_ss.setBackground(null);
                border_ss.setBackground(null);

                puzzleView.setTouchEnable(false);
                slideUpSaveView();
                slideDown(Recycler_View_Tools);

                Collage_Main_Grid_ViewActivity.this.findViewById(R.id.ly_text).setVisibility(View.VISIBLE);
                addTextDialog("", false);
            }
        });

        // Background tab. It clears Utils.bg_save, opens the colour list and snapshots the current
        // background so back can restore it. Unlike the layout tabs, it does not reset the
        // background lists' selection beyond what selectBackgroundColorTab does.
        final LinearLayout ssss6 = (LinearLayout) findViewById(R.id.bg_ss);
        ssss6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
                LinearLayout ssss2 = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.layoutssss);
                ssss2.setBackground(null);
                LinearLayout border_ss = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.border_ss);
                LinearLayout ratio_ss = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.ratio_ss);
                LinearLayout sticker_ss = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.sticker_ss);
                LinearLayout text_ss = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.text_ss);
                LinearLayout bg_ss = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.bg_ss);
                LinearLayout filter_ss = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.filter_ss);
                ratio_ss.setBackground(null);
                filter_ss.setBackground(null);
                text_ss.setBackground(null);
                bg_ss.setBackground(Collage_Main_Grid_ViewActivity.this.getResources().getDrawable(R.drawable.custom_click_bg));
                Grid_Live_Mode = Dialog_Type_Tools.BACKGROUND;
                sticker_ss.setBackground(null);
                border_ss.setBackground(null);

                Utils.bg_save = false;
                puzzleView.setVar_locked(false);
                puzzleView.setTouchEnable(false);
                slideUpSaveView();
                selectBackgroundColorTab();
                slideDown(Recycler_View_Tools);

                slideUp(Grid_change_Bg_Layout);
                showUpFunction(Grid_change_Bg_Layout);
                if (puzzleView.getBackgroundResourceMode() == 0) { // color
                    Aspect_Live_Background_State.isColor = true;
                    Aspect_Live_Background_State.isBitmap = false;
                    Aspect_Live_Background_State.drawableId = ((ColorDrawable) puzzleView.getBackground()).getColor();
                } else if (puzzleView.getBackgroundResourceMode() == 2 || puzzleView.getBackground() instanceof ColorDrawable) {
                    Aspect_Live_Background_State.isBitmap =true;
                    Aspect_Live_Background_State.isColor = false;
                    Aspect_Live_Background_State.drawable = puzzleView.getBackground();
                } else if (puzzleView.getBackground() instanceof GradientDrawable) {
                    Aspect_Live_Background_State.isBitmap =false;
                    Aspect_Live_Background_State.isColor = false;
                    Aspect_Live_Background_State.drawable = puzzleView.getBackground();
                }


            }
        });

        // Filter tab. It fills Grid_Orignal_Res only while that list is empty, so later visits
        // keep the true originals, then builds previews in LoadFilterBitmap; that task's
        // onPostExecute slides the filter panel up.
        final LinearLayout ssss7 = (LinearLayout) findViewById(R.id.filter_ss);
        ssss7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
                LinearLayout ssss1 = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.layoutssss);
                ssss1.setBackground(null);
                LinearLayout border_ss = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.border_ss);
                LinearLayout ratio_ss = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.ratio_ss);
                LinearLayout sticker_ss = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.sticker_ss);
                LinearLayout text_ss = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.text_ss);
                LinearLayout bg_ss = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.bg_ss);
                LinearLayout filter_ss = (LinearLayout) Collage_Main_Grid_ViewActivity.this.findViewById(R.id.filter_ss);
                ratio_ss.setBackground(null);
                filter_ss.setBackground(Collage_Main_Grid_ViewActivity.this.getResources().getDrawable(R.drawable.custom_click_bg));
                Grid_Live_Mode = Dialog_Type_Tools.FILTER;
                text_ss.setBackground(null);
                bg_ss.setBackground(null);
                sticker_ss.setBackground(null);
                border_ss.setBackground(null);

                if (Grid_Orignal_Res.isEmpty()) {
                    for (Collage_Grid_Piece piece : puzzleView.getPuzzlePieces()) {
                        Grid_Orignal_Res.add(piece.getVar_drawable());
                    }
                }
                new LoadFilterBitmap().execute();
                Grid_filter_Layout.setVisibility(View.VISIBLE);
                Recycler_View_Tools.setVisibility(View.GONE);
                slideUpSaveView();
            }
        });


    }

    /**
     * Fetches sticker category titles with Volley. The JSON response must hold an array "name" of
     * objects, each with a "title" string. The titles replace the previous list and the tab pager
     * is rebuilt. On a parse or network error the stack trace is printed and setupViewPagerSticker
     * is not called.
     */
    private void getStickerData() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        String url = "http://stickers.example/sticker/service.php";
        Log.d("CheckLog", "URL: " + url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            tab_Titles.clear();

                            // Parse JSON response containing tab titles
                            JSONArray titlesArray = response.getJSONArray("name");
                            for (int i = 0; i < titlesArray.length(); i++) {
                                JSONObject titleObject = titlesArray.getJSONObject(i);
                                String title = titleObject.getString("title");

                                // Add title to the list
                                tab_Titles.add(title);
                            }

                            // Log total tab titles
                            Log.d("TotalTitles", "Total tab titles: " + tab_Titles.size());

                            // Update ViewPager with new tab titles
                            setupViewPagerSticker();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        e.printStackTrace();
                    }
                });

        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Puts a new fragment pager over tab_Titles into view_Pager and binds the tab layout, which
     * takes its labels from getPageTitle.
     */
    private void setupViewPagerSticker() {
        // Create the ViewPager adapter
        StickerCategoryPagerAdapter adapter = new StickerCategoryPagerAdapter(getSupportFragmentManager(), tab_Titles);
        view_Pager.setAdapter(adapter);

        // Setup TabLayout with ViewPager
        tab_Layout.setupWithViewPager(view_Pager);
    }

    /**
     * One Dialog_Sticker_Category_Frag per title, created from that title. The count and labels
     * come from the list passed in, which is the activity's own tab_Titles rather than a copy.
     */
    private static class StickerCategoryPagerAdapter extends FragmentPagerAdapter {
        private List<String> tabTitles;

        public StickerCategoryPagerAdapter(FragmentManager fm, List<String> tabTitles) {
            // With this behaviour only the visible page's fragment is moved to the resumed state.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.tabTitles = tabTitles;
        }

        @Override
        public Fragment getItem(int position) {
            String tabTitle = tabTitles.get(position);
            // Return the fragment for the given tab title
            return Dialog_Sticker_Category_Frag.newInstance(tabTitle);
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
     * Opens the text editor for a new grid text sticker. Done adds a Collage_Text_Sticker built
     * from the returned properties. Back leaves through onBackPressed only when the grid has no
     * stickers at all.
     */
    private void openTextFragment() {
        textEditorDialogFragment = Collage_Text_Editor_Dialog_Frag.show(this);

        textEditor = new Collage_Text_Editor_Dialog_Frag.TextEditor() {
            @Override
            public void onDone(Collage_Add_Text_prop addTextProp) {
                puzzleView.addSticker(new Collage_Text_Sticker(getApplicationContext(), addTextProp));
            }

            @Override
            public void onBackButton() {
                if (puzzleView.getVar_stickers()
                        .isEmpty()) {
                    onBackPressed();
                }
            }
        };
        textEditorDialogFragment.setOnTextEditorListener(textEditor);
    }


    /*
     * Combine the puzzle and sticker bitmaps and save them as a file.
     * */
    class SavePuzzleAsFile extends AsyncTask<Bitmap, String, String> {
        @Override
        public void onPreExecute() {
            showLoading(true);
        }

        /**
         * Expects two bitmaps, the photo layer first and the sticker layer second. Both are drawn
         * into a new ARGB bitmap of the photo's size, with the sticker layer stretched to fill it.
         * Returns the saved file's absolute path, or null when Collage_File_Utils could not save
         * it or the scan request threw.
         */
        @Override
        public String doInBackground(Bitmap... bm) {

            Bitmap photoBitmap = bm[0];
            Bitmap sticker = bm[1];

            Bitmap combined = Bitmap.createBitmap(photoBitmap.getWidth(), photoBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(combined);
            canvas.drawBitmap(photoBitmap, null, new RectF(0, 0, photoBitmap.getWidth(), photoBitmap.getHeight()), null);
            canvas.drawBitmap(sticker, null, new RectF(0, 0, photoBitmap.getWidth(), photoBitmap.getHeight()), null);
            // Both inputs are recycled after drawing, so the caller must not use them again.
            photoBitmap.recycle();
            sticker.recycle();

            File saveFile = Collage_File_Utils.saveBitmapAsFile(combined);
            if (saveFile == null)
                return null;
            try {
                // Hands the file to the media scanner so gallery apps can list it; the completion
                // callback does nothing.
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{saveFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
                combined.recycle();
            } catch (Exception e) {
                combined.recycle();
                return null;
            } finally {
                combined.recycle();
            }
            return saveFile.getAbsolutePath();
        }

        /**
         * When a path came back, the saved file is decoded and the bitmap is passed to
         * SaveActivity as the "path" extra. A null path or a failed decode opens nothing.
         */
        @Override
        public void onPostExecute(String path) {
            showLoading(false);
            Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                Intent sint = new Intent(Collage_Main_Grid_ViewActivity.this, SaveActivity.class);
                sint.putExtra("path", bitmap);
                startActivity(sint);
            }
        }
    }

    /*
     * Load a replacement photo for the current piece from a file path.
     * */
    class OnLoadBitmapFromUri extends AsyncTask<String, Bitmap, Bitmap> {
        @Override
        public void onPreExecute() {
            showLoading(true);
        }

        /**
         * Loads a replacement photo from a file path. It decodes through the content resolver,
         * applies the EXIF orientation, then scales so neither side exceeds 1280 px. For example,
         * 4000x3000 gives a ratio of 3.125 and becomes 1280x960, while images already within 1280
         * keep their size. Any exception gives null.
         */
        @Override
        public Bitmap doInBackground(String... uris) {
            try {
                Uri uri = Uri.fromFile(new File(uris[0]));
                ContentResolver resolver = Collage_Main_Grid_ViewActivity.this.getContentResolver();
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(resolver, uri);
                int orientation;
                try (InputStream exifStream = resolver.openInputStream(uri)) {
                    orientation = new ExifInterface(exifStream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                }
                bitmap = Collage_System_Util.rotateBitmap(bitmap, orientation);

                float bitmapWidth = bitmap.getWidth();
                float bitmapHeight = bitmap.getHeight();
                float ratio = Math.max(bitmapWidth / 1280.0f, bitmapHeight / 1280.0f);

                if (ratio > 1) {
                    bitmapWidth = bitmapWidth / ratio;
                    bitmapHeight = bitmapHeight / ratio;
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) bitmapWidth, (int) bitmapHeight, false);
                }

                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Passes the result to puzzleView.replace, which targets the piece currently handled on
         * the grid.
         */
        @Override
        public void onPostExecute(Bitmap bitmap) {
            showLoading(false);
            puzzleView.replace(bitmap, "");
        }
    }

    /*
     * Apply the selected filter to the original bitmaps of all pieces.
     * */
    class LoadBitmapWithFilter extends AsyncTask<String, List<Bitmap>, List<Bitmap>> {
        @Override
        public void onPreExecute() {
            showLoading(true);
        }

        /**
         * Applies the effect string effects[0] to each original drawable, each of which must be a
         * BitmapDrawable. Results come back in the same order as Grid_Orignal_Res.
         */
        @Override
        public List<Bitmap> doInBackground(String... effects) {
            List<Bitmap> results = new ArrayList<>();
            for (Drawable d : Grid_Orignal_Res) {
                results.add(Collage_Filter_Utils.getBitmapWithFilter(((BitmapDrawable) d).getBitmap(), effects[0]));
            }
            return results;
        }

        /**
         * Wraps each filtered bitmap with anti-aliasing and bitmap filtering, sets it on the piece
         * with the same index, then redraws once.
         */
        @Override
        public void onPostExecute(List<Bitmap> bitmaps) {
            for (int i = 0; i < bitmaps.size(); i++) {
                BitmapDrawable d = new BitmapDrawable(getResources(), bitmaps.get(i));
                d.setAntiAlias(true);
                d.setFilterBitmap(true);
                puzzleView.getPuzzlePieces().get(i).setVar_drawable(d);
            }
            puzzleView.invalidate();
            showLoading(false);
        }
    }

    /*
     * Load the current piece of photos and start to convert its bitmap
     * with filters for the live effects.
     * */
    class LoadFilterBitmapForCurrentPiece extends AsyncTask<Void, List<Bitmap>, List<Bitmap>> {
        @Override
        public void onPreExecute() {
            showLoading(true);
        }

        /**
         * Builds filter previews from a 100x100 thumbnail of the handled piece's bitmap, so the
         * cost does not grow with the photo's size.
         */
        @Override
        public List<Bitmap> doInBackground(Void... voids) {
            return Collage_Filter_Utils.getLstBitmapWithFilter(
                    ThumbnailUtils.extractThumbnail(
                            ((BitmapDrawable) puzzleView.getHandlingPiece().getVar_drawable()).getBitmap(), 100, 100));
        }

        @Override
        public void onPostExecute(List<Bitmap> bitmaps) {
            showLoading(false);

            // The piece can be deselected while the task runs, so the filter dialog opens only if
            // a piece is still handled.
            if (puzzleView.getHandlingPiece() != null) {
                Collage_Dialog_Filter_Frag.show(
                        Collage_Main_Grid_ViewActivity.this, Collage_Main_Grid_ViewActivity.this,
                        ((BitmapDrawable) puzzleView.getHandlingPiece().getVar_drawable()).getBitmap(), bitmaps);
            }
        }
    }

    /*
     * Create filter previews from the first piece and show them
     * in the filter list.
     * */
    class LoadFilterBitmap extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            showLoading(true);
        }

        /**
         * Refills the shared preview list from a 100x100 thumbnail of the first piece. This runs
         * off the main thread, so the list should not be read before onPostExecute.
         */
        @Override
        public Void doInBackground(Void... none) {

            Grid_Filter_Bitmap.clear();
            Grid_Filter_Bitmap.addAll(Collage_Filter_Utils.getLstBitmapWithFilter(
                    ThumbnailUtils
                            .extractThumbnail(((BitmapDrawable) puzzleView.getPuzzlePieces().get(0).getVar_drawable()).getBitmap(), 100, 100)));

            return null;
        }

        /**
         * Shows the previews paired by position with APP_EFFECT_CONFIGS, slides the filter panel
         * up and locks the grid. A tap on a preview comes back as onFilterSelected.
         */
        @Override
        public void onPostExecute(Void aVoid) {
            rvFilterView.setAdapter(new Collage_View_Filter_Adapter(Grid_Filter_Bitmap, Collage_Main_Grid_ViewActivity.this, getApplicationContext(), Arrays.asList(Collage_Filter_Utils.APP_EFFECT_CONFIGS)));
            slideDown(Recycler_View_Tools);
            slideUp(Grid_filter_Layout);
            showLoading(false);
            puzzleView.setVar_locked(false);
            puzzleView.setTouchEnable(false);
        }
    }

    /**
     * Shows or hides the loading overlay and sets or clears FLAG_NOT_TOUCHABLE on the window, so
     * while it is shown no touches reach the activity. Every AsyncTask in this class that shows it
     * hides it again in its onPostExecute.
     */
    public void showLoading(boolean show) {
        if (show) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            Grid_View_loading.setVisibility(View.VISIBLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            Grid_View_loading.setVisibility(View.GONE);
        }
    }

    /**
     * Once permission is granted, the grid is rendered with the value 1920 passed to
     * Collage_File_Utils.createBitmap. Its sticker layer is rendered separately, and both go to
     * SavePuzzleAsFile to be merged and saved.
     */
    @Override
    public void isPermissionGranted(boolean granted, String permission) {
        if (granted) {
            Bitmap photo = Collage_File_Utils.createBitmap(puzzleView, 1920);
            Bitmap sticker = puzzleView.createBitmap();
            new SavePuzzleAsFile().execute(photo, sticker);
        }
    }

    /**
     * Static: hides the handles of every StickerImageView that stickerDetaill added to ry_main.
     * Ids that no longer resolve to such a view are skipped.
     */
    public static void removeBorderr() {

        for (int i = 0; i < Grid_Sticker_view_Id.size(); i++) {
            View viewById = ry_main.findViewById(Grid_Sticker_view_Id.get(i).intValue());
            if (viewById instanceof StickerImageView) {
                ((StickerImageView) viewById).setControlItemsHidden(true);
            }
        }
    }

    /**
     * Adds a network sticker to the grid. It creates a StickerImageView tied to onTouchSticker and
     * starts a Glide load that fills the bitmap when ready. The view gets a random non-negative
     * id, recorded for removeBorderr, and is added to ry_main. Any exception is swallowed.
     */
    public static void stickerDetaill(String stickerUrl) {
        try {
            Log.d("checkkkkkkkk", "++++++++++" + stickerUrl);
            final StickerImageView sticker = new StickerImageView(Grid_main_act, Grid_main_act.onTouchSticker);
            Grid_main_act.Grid_sticker = sticker;
            Glide.with(Grid_main_act)
                    .asBitmap()
                    .load(stickerUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            sticker.setImageBitmap(resource);
                        }
                    });

            // A negative random id is made positive by subtracting twice its value; for example,
            // -7 - (-14) = 7.
            Grid_main_act.view_id = new Random().nextInt();
            if (Grid_main_act.view_id < 0) {
                Grid_main_act.view_id -= Grid_main_act.view_id * 2;
            }
            Grid_main_act.Grid_sticker.setId(Grid_main_act.view_id);
            Grid_Sticker_view_Id.add(Grid_main_act.view_id);
            // Tapping a sticker hides the controls of Grid_sticker, the sticker most recently
            // added or touched.
            Grid_main_act.Grid_sticker.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Grid_main_act.Grid_sticker.setControlItemsHidden(true);
                }
            });
            ry_main.addView(Grid_main_act.Grid_sticker);
        } catch (Exception e) {
        }
    }

    /**
     * Builds the blur list from the pieces' current drawables on every call. A selection arrives
     * at onBackgroundSelected, where a SquareView carrying a drawable is blurred. Highlights the
     * blur header and hides the colour and gradient lists.
     */
    public void selectBackgroundBlur() {
        ArrayList<Drawable> drawables = new ArrayList<>();
        for (Collage_Grid_Piece piece : puzzleView.getPuzzlePieces()) {
            drawables.add(piece.getVar_drawable());
        }
        Collage_Grid_Bg_Adapter backupAdapter = new Collage_Grid_Bg_Adapter(this.getApplicationContext(), this, drawables);
        backupAdapter.setVar_selected_SquareIndex(-1);
        rvBackgroundBlur.setAdapter(backupAdapter);
        rvBackgroundBlur.setVisibility(View.VISIBLE);
        tvChangeBackgroundBlur.setBackgroundResource(R.drawable.border_bottom);
        tvChangeBackgroundBlur.setTextColor(ContextCompat.getColor(this, R.color.button_bg));

        rvBackgroundGradient.setVisibility(View.GONE);
        tvChangeBackgroundGradient.setBackgroundResource(0);
        tvChangeBackgroundGradient.setTextColor(ContextCompat.getColor(this, R.color.unselected_color));

        rvBackgroundColor.setVisibility(View.GONE);
        tvChangeBackgroundColor.setBackgroundResource(0);
        tvChangeBackgroundColor.setTextColor(ContextCompat.getColor(this, R.color.unselected_color));
    }

    /**
     * Colour tab: shows the list scrolled to the start with no item selected, underlines its
     * header and dims the gradient and blur headers.
     */
    public void selectBackgroundColorTab() {
        rvBackgroundColor.setVisibility(View.VISIBLE);
        tvChangeBackgroundColor.setBackgroundResource(R.drawable.border_bottom);
        tvChangeBackgroundColor.setTextColor(ContextCompat.getColor(this, R.color.button_bg));
        rvBackgroundColor.scrollToPosition(0);
        ((Collage_Grid_Bg_Adapter) rvBackgroundColor.getAdapter()).setVar_selected_SquareIndex(-1);
        rvBackgroundColor.getAdapter().notifyDataSetChanged();

        rvBackgroundGradient.setVisibility(View.GONE);
        tvChangeBackgroundGradient.setBackgroundResource(0);
        tvChangeBackgroundGradient.setTextColor(ContextCompat.getColor(this, R.color.unselected_color));

        rvBackgroundBlur.setVisibility(View.GONE);
        tvChangeBackgroundBlur.setBackgroundResource(0);
        tvChangeBackgroundBlur.setTextColor(ContextCompat.getColor(this, R.color.unselected_color));
    }

    /**
     * Gradient tab: the same steps as the colour tab, applied to the gradient list.
     */
    public void selectBackgroundGradientTab() {
        rvBackgroundGradient.setVisibility(View.VISIBLE);
        tvChangeBackgroundGradient.setBackgroundResource(R.drawable.border_bottom);
        tvChangeBackgroundGradient.setTextColor(ContextCompat.getColor(this, R.color.button_bg));
        rvBackgroundGradient.scrollToPosition(0);
        ((Collage_Grid_Bg_Adapter) rvBackgroundGradient.getAdapter()).setVar_selected_SquareIndex(-1);
        rvBackgroundGradient.getAdapter().notifyDataSetChanged();

        rvBackgroundColor.setVisibility(View.GONE);
        tvChangeBackgroundColor.setBackgroundResource(0);
        tvChangeBackgroundColor.setTextColor(ContextCompat.getColor(this, R.color.unselected_color));

        rvBackgroundBlur.setVisibility(View.GONE);
        tvChangeBackgroundBlur.setBackgroundResource(0);
        tvChangeBackgroundBlur.setTextColor(ContextCompat.getColor(this, R.color.unselected_color));
    }

    /**
     * Shows only the layout list and underlines its header; the border controls and ratio list are
     * hidden.
     */
    public void selectLayoutTool() {
        puzzleList.setVisibility(View.VISIBLE);
        tvChangeLayout.setBackgroundResource(R.drawable.border_bottom);
        tvChangeLayout.setTextColor(ContextCompat.getColor(this, R.color.button_bg));
        Grid_change_Border.setVisibility(View.GONE);
        tvChangeBorder.setBackgroundResource(0);
        tvChangeBorder.setTextColor(ContextCompat.getColor(this, R.color.unselected_color));
        radiusLayout.setVisibility(View.GONE);
        tvChangeRatio.setBackgroundResource(0);
        tvChangeRatio.setTextColor(ContextCompat.getColor(this, R.color.unselected_color));
    }


    /**
     * Shows only the ratio list and underlines its header.
     */
    public void selectRadiusTool() {
        radiusLayout.setVisibility(View.VISIBLE);
        tvChangeRatio.setTextColor(ContextCompat.getColor(this, R.color.button_bg));
        tvChangeRatio.setBackgroundResource(R.drawable.border_bottom);
        puzzleList.setVisibility(View.GONE);
        tvChangeLayout.setBackgroundResource(0);
        tvChangeLayout.setTextColor(ContextCompat.getColor(this, R.color.unselected_color));
        Grid_change_Border.setVisibility(View.GONE);
        tvChangeBorder.setBackgroundResource(0);
        tvChangeBorder.setTextColor(ContextCompat.getColor(this, R.color.unselected_color));
    }

    /**
     * Shows only the border controls. It loads the grid's current radius and padding into the seek
     * bars, truncated to int, so 6.7 would show as 6. If the progress changes,
     * onSeekBarChangeListener writes that truncated value back to the grid.
     */
    public void selectBorderTool() {
        Grid_change_Border.setVisibility(View.VISIBLE);
        tvChangeBorder.setBackgroundResource(R.drawable.border_bottom);
        tvChangeBorder.setTextColor(ContextCompat.getColor(this, R.color.button_bg));
        puzzleList.setVisibility(View.GONE);
        tvChangeLayout.setBackgroundResource(0);
        tvChangeLayout.setTextColor(ContextCompat.getColor(this, R.color.unselected_color));
        radiusLayout.setVisibility(View.GONE);
        tvChangeRatio.setBackgroundResource(0);
        tvChangeRatio.setTextColor(ContextCompat.getColor(this, R.color.unselected_color));

        sbChangeBorderRadius.setProgress((int) puzzleView.getPieceRadian());
        sbChangeBorderSize.setProgress((int) puzzleView.getPiecePadding());
    }

    /**
     * Animates translationY from the view's height to 0, moving it back to its resting place. The
     * start value is read when called, so a view with height 0 does not move. slideDown runs the
     * same animation in reverse, pushing the view down by its own height.
     */
    public void slideUp(View view) {
        ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0).start();
    }


    public void slideDown(View view) {
        ObjectAnimator.ofFloat(view, "translationY", 0, view.getHeight()).start();
    }

    public void slideUpSaveView() {
    }

    public void slideDownSaveView() {
    }

    /**
     * Re-anchors the grid wrapper so its bottom sits on the top of the given panel and its sides
     * on the root layout; the top is tied to adsContainer only when that is set. The panel gets a
     * newly generated id on every call before the constraint is made. Exceptions are ignored.
     */
    private void showUpFunction(View view) {

        try {
            ConstraintSet showUpWards;
            view.setId(View.generateViewId());
            showUpWards = new ConstraintSet();
            showUpWards.clone(Constarin_lay_mainActivity);
            if (adsContainer != null) showUpWards.connect(wrapPuzzleView.getId(), ConstraintSet.TOP, adsContainer.getId(), ConstraintSet.BOTTOM,  0);
            showUpWards.connect(wrapPuzzleView.getId(), ConstraintSet.LEFT, Constarin_lay_mainActivity.getId(), ConstraintSet.LEFT, 0);
            showUpWards.connect(wrapPuzzleView.getId(), ConstraintSet.BOTTOM, view.getId(), ConstraintSet.TOP, 0);
            showUpWards.connect(wrapPuzzleView.getId(), ConstraintSet.RIGHT, Constarin_lay_mainActivity.getId(), ConstraintSet.RIGHT, 0);
            showUpWards.applyTo(Constarin_lay_mainActivity);
        } catch (Exception e) {
        }
    }

    /**
     * Re-anchors the grid wrapper's bottom to the top of the main tool bar, with the same side and
     * top rules as showUpFunction.
     */
    public void showDownFunction() {
        try {
            ConstraintSet showDownward = new ConstraintSet();
            showDownward.clone(Constarin_lay_mainActivity);
            if (adsContainer != null) showDownward.connect(wrapPuzzleView.getId(), ConstraintSet.TOP, adsContainer.getId(), ConstraintSet.BOTTOM,  0);
            showDownward.connect(wrapPuzzleView.getId(), ConstraintSet.LEFT, Constarin_lay_mainActivity.getId(), ConstraintSet.LEFT, 0);
            showDownward.connect(wrapPuzzleView.getId(), ConstraintSet.BOTTOM, Recycler_View_Tools.getId(), ConstraintSet.TOP, 0);
            showDownward.connect(wrapPuzzleView.getId(), ConstraintSet.RIGHT, Constarin_lay_mainActivity.getId(), ConstraintSet.RIGHT, 0);
            showDownward.applyTo(Constarin_lay_mainActivity);
        } catch (Exception e) {
        }
    }

    /**
     * A main tool bar selection only records the mode; the panels themselves are opened by the tab
     * click listeners set up in onCreate.
     */
    @Override
    public void onToolSelected(Dialog_Type_Tools toolType) {
        Grid_Live_Mode = toolType;
    }

    /**
     * Shows a modal input dialog that only its buttons can close. Done trims the text and rejects
     * empty input with a toast; otherwise it stores the text as defaultText and, using the edit
     * field's colour, either rebuilds the current sticker (isEditing) or adds a new one. Cancel
     * returns to the main tool bar and hides the text row.
     */
    public void addTextDialog(String text, boolean isEditing) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.input_text_di);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        final EditText et_input_txt = (EditText) dialog.findViewById(R.id.et_input_txt);
        TextView tv_done = (TextView) dialog.findViewById(R.id.tv_done);
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);

        et_input_txt.setTypeface(defaultFont);
        et_input_txt.setText(text);
        et_input_txt.setSelection(et_input_txt.getText().length());

        // Focus and the soft keyboard are requested 200 ms later, after the dialog window has been
        // shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                et_input_txt.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(et_input_txt, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideUp(Recycler_View_Tools);
                puzzleView.setTouchEnable(true);
                puzzleView.setVar_locked(true);
                Grid_Live_Mode = Dialog_Type_Tools.NONE;
                Collage_Main_Grid_ViewActivity.this.findViewById(R.id.ly_text).setVisibility(View.GONE);
                dialog.dismiss();
            }
        });

        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = et_input_txt.getText().toString().trim();
                if (!input.isEmpty()) {
                    defaultText = input;
                    dialog.dismiss();
                    int textColor = et_input_txt.getCurrentTextColor();
                    if (isEditing) {
                        activityDocumentEditor.ChangeTextSticker(textColor, activityDocumentEditor, activityDocumentEditor.stickerView);
                    } else {
                        activityDocumentEditor.addTextSticker(textColor, activityDocumentEditor, activityDocumentEditor.stickerView);
                    }
                } else {
                    Toast.makeText(Collage_Main_Grid_ViewActivity.this, "Please Enter Text", Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.show();
    }

    /**
     * Rebuilds the current text sticker with the given typeface and alignment, keeping defaultText
     * and defaultTxtColor. stickerView.replace swaps it in for the sticker currently selected on
     * that canvas. Exceptions are logged and the canvas is left as it was.
     */
    public void ChangeTextAlignment(Typeface typeface, Layout.Alignment alignment) {
        try {
            textSticker = new TextSticker(this);
            textSticker.setText(defaultText);
            textSticker.setTextColor(defaultTxtColor);
            textSticker.setTextAlign(alignment);
            textSticker.resizeText();
            textSticker.setTypeface(typeface);
            stickerView.replace(textSticker);
            stickerView.invalidate();
        } catch (Exception e) {
            Log.e("TAG", "changeTextSticker: " + e);
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the current sticker on the given canvas with the given colour, defaultFont and
     * defaultAlign, then redraws.
     */
    public void ChangeTextSticker(int color, Activity activity, com.xiaopo.flying.sticker.StickerView view) {
        try {
            textSticker = new TextSticker(activity);
            textSticker.setText(defaultText);
            textSticker.setTypeface(defaultFont);
            textSticker.setTextColor(color);
            textSticker.setTextAlign(defaultAlign);
            textSticker.resizeText();
            view.replace(textSticker);
            view.invalidate();
        } catch (Exception e) {
            Log.e("TAG", "changeTextSticker: " + e);
            e.printStackTrace();
        }
    }

    /**
     * Same construction as ChangeTextSticker, but the new sticker is added to the canvas instead
     * of replacing the current one.
     */
    public void addTextSticker(int color, Activity activity, com.xiaopo.flying.sticker.StickerView view) {
        try {
            textSticker = new TextSticker(activity);
            textSticker.setText(defaultText);
            textSticker.setTypeface(defaultFont);
            textSticker.setTextColor(color);
            textSticker.setTextAlign(defaultAlign);
            textSticker.resizeText();
            view.addSticker(textSticker);
        } catch (Exception e) {
            Log.e("TAG", "addTextSticker: " + e);
            e.printStackTrace();
        }
    }

    /**
     * A font picked from the list becomes the default and the current text sticker is rebuilt with
     * it.
     */
    public void onFontClick(Typeface typeface) {
        defaultFont = typeface;
        ChangeTextSticker(defaultTxtColor, this, stickerView);
    }

    /**
     * Returns the file names in the given asset folder in listing order. Returns null when the
     * folder is empty or listing throws an IOException.
     */
    public ArrayList<String> getAssertFile(String folder) {
        try {
            String[] files = getAssets().list(folder);
            if (files.length == 0) {
                return null;
            }
            ArrayList<String> fileNames = new ArrayList<>();
            for (String file : files) {
                Log.e("BASE", "font: " + file);
                fileNames.add(file);
            }
            return fileNames;
        } catch (IOException e) {
            Log.e("tag", "I/O Exception", e);
            return null;
        }
    }

    /**
     * Called from onResume. It sets delete, zoom and flip handles on the text sticker canvas,
     * unlocks it, and registers its operation listener. The sticker built into textSticker here is
     * not added to the canvas; the next rebuild replaces it.
     */
    private void setupSticker() {
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.close_btnn), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_resize), 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_flip), 1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        stickerView.setBackgroundColor(0);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        textSticker = new TextSticker(this);
        textSticker.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ssstickertransparentbackground));
        textSticker.setText("Hello World");
        textSticker.setTextColor(getResources().getColor(R.color.txt_color));
        textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        textSticker.resizeText();

        stickerView.setOnStickerOperationListener(new com.xiaopo.flying.sticker.StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {
                Collage_Main_Grid_ViewActivity.this.findViewById(R.id.ly_text).setVisibility(View.VISIBLE);
            }

            @Override
            public void onStickerClicked(Sticker sticker) {
                // A clicked text sticker becomes the editing target: its text becomes defaultText
                // and it is set as the current sticker again, so later style, font and colour
                // rebuilds replace it.
                if (!(sticker instanceof DrawableSticker) && sticker instanceof TextSticker) {
                    defaultText = ((TextSticker) sticker).getText();
                    stickerView.replace(sticker);
                    stickerView.invalidate();
                }
                // Move the clicked sticker to the top when the view does not do it itself
                if (!stickerView.bringToFrontCurrentSticker) {
                    stickerView.stickers.remove(sticker);
                    stickerView.stickers.add(sticker);
                }
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {

            }

            // A double tap disables the grid, shows the text row and, for a text sticker, opens
            // the input dialog prefilled with its text in edit mode.
            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                puzzleView.setTouchEnable(false);
                slideUpSaveView();
                slideDown(Recycler_View_Tools);
                Collage_Main_Grid_ViewActivity.this.findViewById(R.id.ly_text).setVisibility(View.VISIBLE);
                if (sticker instanceof TextSticker) {
                    addTextDialog(((TextSticker) sticker).getText(), true);
                }
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {

            }

            @Override
            public void onStickerEditClicked(Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(Sticker sticker) {

            }

            @Override
            public void onStickerTouchedDown(Sticker sticker) {

            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {

            }
        });
    }

    /**
     * Loads min(paths, layout areas) photos asynchronously with Picasso, each resized to fit
     * inside a deviceWidth square in RGB_565. Bitmaps collect in the order loads finish, and when
     * the last one arrives they are added to the grid. With fewer photos than areas the list
     * repeats using j % count; for example, 2 photos in a 4-area layout fill pieces 0, 1, 0, 1.
     */
    public void loadPhoto() {
        final ArrayList<Bitmap> loadedBitmaps = new ArrayList<>();
        final int count;
        // For example, 5 paths with a 4-area layout load only the first 4 paths; 2 paths load
        // both.
        if (Grid_Img_Path.size() > puzzleLayout.getAreaCount()) {
            count = puzzleLayout.getAreaCount();
        } else {
            count = Grid_Img_Path.size();
        }
        for (int i = 0; i < count; i++) {
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    float bitmapWidth = bitmap.getWidth();
                    float bitmapHeight = bitmap.getHeight();
                    float ratio = Math.max(bitmapWidth / bitmapWidth, bitmapHeight / bitmapWidth);
                    if (ratio > 1) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmapWidth / ratio), (int) (bitmapHeight / ratio), false);
                    }
                    loadedBitmaps.add(bitmap);
                    // A failed load adds nothing to loadedBitmaps, so pieces are added only after
                    // every requested load has succeeded.
                    if (loadedBitmaps.size() == count) {
                        if (Grid_Img_Path.size() < puzzleLayout.getAreaCount()) {
                            // Repeat the loaded photos to fill every area of the layout
                            for (int j = 0; j < puzzleLayout.getAreaCount(); j++) {
                                puzzleView.addPiece(loadedBitmaps.get(j % count));
                            }
                        } else {
                            puzzleView.addPieces(loadedBitmaps);
                        }
                    }
                    // Each target stays in targets until its bitmap has been handled, keeping a
                    // reference to it while Picasso is loading.
                    targets.remove(this);
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
            RequestCreator creator = Picasso.get().load("file:///" + Grid_Img_Path.get(i));
            creator.resize(deviceWidth, deviceWidth).centerInside().config(Bitmap.Config.RGB_565).into(target);
            targets.add(target);
        }
    }

    /**
     * Resets the grid view when the screen is destroyed; any exception from the reset is printed
     * and ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            puzzleView.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back first hides the remote sticker panel and the text row, then acts on the open panel.
     * Layout, ratio and border modes restore the snapshot; sticker mode hides the list or discards
     * stickers; text and background modes undo; filter restores the originals; piece mode
     * deselects; NONE asks to exit. Null and any other mode finish the activity. Exceptions are
     * printed.
     */
    @Override
    public void onBackPressed() {

        findViewById(R.id.sublinear111).setVisibility(View.GONE);
        findViewById(R.id.ly_text).setVisibility(View.GONE);
        if (Grid_Live_Mode == null) {
            super.onBackPressed();
        } else {
            try {
                switch (Grid_Live_Mode) {
                    case LAYOUT:
                    case RATIO:
                    case BORDER:
                        slideDown(Grid_change_Layout);
                        slideUp(Recycler_View_Tools);
                        slideDownSaveView();
                        showDownFunction();
                        puzzleView.updateLayout(puzzleLayout);
                        puzzleView.setPiecePadding(piecePadding);
                        puzzleView.setPieceRadian(pieceBorderRadius);

                        Grid_Live_Mode = Dialog_Type_Tools.NONE;

                        Point size = new Point();
                        getWindowManager().getDefaultDisplay().getSize(size);
                        onNewAspectRatioSelected(Grid_Aspect_Live);
                        puzzleView.setAspectRatio(Grid_Aspect_Live);
                        puzzleView.setVar_locked(true);
                        puzzleView.setTouchEnable(true);
                        break;
                    case STICKER:
                        // Sticker mode works in two steps. With stickers placed and the add button
                        // visible, back discards all grid stickers and leaves the panel. With the
                        // sticker list showing, back first hides the list and shows the add
                        // button. With no stickers, back leaves the panel at once.
                        if (puzzleView.getVar_stickers().size() > 0) {
                            if (Grid_add_NewSticker.getVisibility() == View.VISIBLE) {
                                puzzleView.getVar_stickers().clear();
                                Grid_add_NewSticker.setVisibility(View.GONE);
                                puzzleView.setVar_handling_Sticker(null);
                                slideUp(wrapStickerList);
                                slideDown(stickerLayout);
                                slideUp(Recycler_View_Tools);
                                puzzleView.setVar_locked(true);
                                puzzleView.setTouchEnable(true);
                                Grid_Live_Mode = Dialog_Type_Tools.NONE;
                            } else {
                                slideDown(wrapStickerList);
                                Grid_add_NewSticker.setVisibility(View.VISIBLE);
                            }
                        } else {
                            slideUp(wrapStickerList);
                            slideDown(stickerLayout);
                            Grid_add_NewSticker.setVisibility(View.GONE);
                            puzzleView.setVar_handling_Sticker(null);
                            slideUp(Recycler_View_Tools);
                            puzzleView.setVar_locked(true);
                            Grid_Live_Mode = Dialog_Type_Tools.NONE;
                        }
                        slideDownSaveView();
                        break;
                    case TEXT:
                        // Text back discards every grid sticker, not only text stickers.
                        if (!puzzleView.getVar_stickers().isEmpty()) {
                            puzzleView.getVar_stickers().clear();
                            puzzleView.setVar_handling_Sticker(null);
                        }
                        slideDown(textLayout);
                        Grid_addNewText.setVisibility(View.GONE);
                        puzzleView.setVar_handling_Sticker(null);
                        slideUp(Recycler_View_Tools);
                        slideDownSaveView();
                        puzzleView.setVar_locked(true);
                        Grid_Live_Mode = Dialog_Type_Tools.NONE;
                        puzzleView.setTouchEnable(true);
                        break;
                    case BACKGROUND:
                        Utils.bg_save = false;
                        slideUp(Recycler_View_Tools);
                        slideDown(Grid_change_Bg_Layout);
                        puzzleView.setVar_locked(true);
                        puzzleView.setTouchEnable(true);
                        // Puts back the snapshot. A colour goes back through setBackgroundColor in
                        // mode 0 and a bitmap drawable in mode 2. Otherwise mode 1 is set with the
                        // stored drawable or, when that is null, the resource id held in
                        // drawableId.
                        if (Aspect_Live_Background_State.isColor) {
                            puzzleView.setBackgroundResourceMode(0);
                            puzzleView.setBackgroundColor(Aspect_Live_Background_State.drawableId);

                        } else if(Aspect_Live_Background_State.isBitmap){
                            puzzleView.setBackgroundResourceMode(2);
                            puzzleView.setBackground(Aspect_Live_Background_State.drawable);

                        }else{
                            puzzleView.setBackgroundResourceMode(1);
                            if (Aspect_Live_Background_State.drawable != null) {
                                puzzleView.setBackground(Aspect_Live_Background_State.drawable);
                            }else{
                                puzzleView.setBackgroundResource(Aspect_Live_Background_State.drawableId);
                            }
                        }


                        slideDownSaveView();
                        showDownFunction();
                        Grid_Live_Mode = Dialog_Type_Tools.NONE;
                        break;
                    case FILTER:
                        Recycler_View_Tools.setVisibility(View.VISIBLE);
                        slideUp(Recycler_View_Tools);
                        slideDown(Grid_filter_Layout);
                        puzzleView.setVar_locked(true);
                        puzzleView.setTouchEnable(true);
                        // Restores the originals by index, the same way the filter close button
                        // does.
                        for (int i = 0; i < Grid_Orignal_Res.size(); i++) {
                            puzzleView.getPuzzlePieces().get(i).setVar_drawable(Grid_Orignal_Res.get(i));
                        }
                        puzzleView.invalidate();
                        slideDownSaveView();
                        Grid_Live_Mode = Dialog_Type_Tools.NONE;
                        break;
                    case PIECE:
                        slideDown(rvPieceControl);
                        slideUp(Recycler_View_Tools);
                        slideDownSaveView();

                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rvPieceControl.getLayoutParams();
                        params.bottomMargin = 0;
                        rvPieceControl.setLayoutParams(params);

                        Grid_Live_Mode = Dialog_Type_Tools.NONE;
                        // Clears both the current and the previous handled piece so no piece stays
                        // highlighted.
                        puzzleView.setHandlingPiece(null);
                        puzzleView.setPreviousHandlingPiece(null);

                        puzzleView.invalidate();
                        Grid_Live_Mode = Dialog_Type_Tools.NONE;
                        break;
                    case NONE:
                        showdialog();
                        break;
                    default:
                        super.onBackPressed();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Exit sheet. Confirming resets a set of Utils flags, opens HomeActivity and finishes this
     * screen; the other button only dismisses the sheet.
     */
    public void showdialog() {
        BottomSheetDialog sheetDialog = new BottomSheetDialog(this, R.style.TransparentDialog);
        sheetDialog.setContentView(R.layout.bottomsheet_exit);
        sheetDialog.setCanceledOnTouchOutside(false);
        sheetDialog.show();
        LinearLayout ex_lay = sheetDialog.findViewById(R.id.exit_v);
        LinearLayout ne_lay = sheetDialog.findViewById(R.id.not_v);
        ex_lay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Utils.preventTwoClick(view);
                Utils.reset = false;
                Utils.greybitmap = false;
                Utils.b6 = true;
                Utils.gallery = false;
                Utils.isGallery = false;
                Utils.mosaicbitmao = false;
                Utils.radialblur = false;
                Utils.horizpntalblur = false;
                sheetDialog.dismiss();
                Intent intent = new Intent(Collage_Main_Grid_ViewActivity.this.getApplicationContext(), HomeActivity.class);
                Collage_Main_Grid_ViewActivity.this.startActivity(intent);
                Collage_Main_Grid_ViewActivity.this.finish();
            }
        });

        ne_lay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Utils.preventTwoClick(view);
                sheetDialog.dismiss();
            }
        });
    }


    private void showDiscardDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.dialog_discard_title)
                .setPositiveButton(R.string.discard, (dialog, which) -> {
                    Grid_Live_Mode = null;
                    finish();
                })
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                .create().show();
    }


    /**
     * Builds a fresh layout from the tapped layout's generated info and applies it to the grid, so
     * the grid gets its own instance rather than the adapter's.
     */
    @Override
    public void onItemClick(Collage_Grid_Layout gridLayout, int position) {

        Collage_Grid_Layout newLayout = Collage_Grid_Layout_Parser.parse(gridLayout.generateInfo());
        gridLayout.setVar_radian(puzzleView.getPieceRadian());
        gridLayout.setVar_padding(puzzleView.getPiecePadding());
        puzzleView.updateLayout(newLayout);
    }

    /**
     * Resizes the grid for a ratio. calculateWidthAndHeight fits the ratio inside the screen width
     * and the wrapper's current height. All four sides are then tied to the wrapper to centre the
     * grid, and the ratio is set on it.
     */
    @Override
    public void onNewAspectRatioSelected(AspectRatio aspectRatio) {

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int[] widthAndHeight = calculateWidthAndHeight(aspectRatio, size);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(widthAndHeight[0], widthAndHeight[1]);
        puzzleView.setLayoutParams(params);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(wrapPuzzleView);
        constraintSet.connect(puzzleView.getId(), ConstraintSet.TOP, wrapPuzzleView.getId(), ConstraintSet.TOP, 0);
        constraintSet.connect(puzzleView.getId(), ConstraintSet.LEFT, wrapPuzzleView.getId(), ConstraintSet.LEFT, 0);
        constraintSet.connect(puzzleView.getId(), ConstraintSet.BOTTOM, wrapPuzzleView.getId(), ConstraintSet.BOTTOM, 0);
        constraintSet.connect(puzzleView.getId(), ConstraintSet.RIGHT, wrapPuzzleView.getId(), ConstraintSet.RIGHT, 0);
        constraintSet.applyTo(wrapPuzzleView);

        puzzleView.setAspectRatio(aspectRatio);
    }

    /**
     * Runs OnLoadBitmapFromUri on the path; its result replaces the handled piece.
     */
    public void replaceCurrentPiece(String path) {
        new OnLoadBitmapFromUri().execute(path);
    }


    /**
     * Fits the ratio inside the screen width and wrapper height. Tall ratios (height above width)
     * try the full wrapper height first: wrapper 1200, screen 1080 and a ratio value of 0.75 give
     * 1200 × 0.75 = 900, which is below 1080, so the result is 900x1200. When that width would not
     * fit, the width becomes the screen width and the height is width ÷ ratio.
     */
    private int[] calculateWidthAndHeight(AspectRatio aspectRatio, Point size) {

        int deviceWidth = size.x;
        // The wrapper height is read when called, so it is 0 before the first layout pass.
        int wrapPuzzleViewHeight = wrapPuzzleView.getHeight();

        if (aspectRatio.getHeight() > aspectRatio.getWidth()) {

            int width = size.x;

            int calHeight = (int) (wrapPuzzleViewHeight * aspectRatio.getRatio());

            if (calHeight < width) {
                width = calHeight;
                calHeight = wrapPuzzleViewHeight;
            } else {
                width = deviceWidth;
                calHeight = (int) (width / aspectRatio.getRatio());
            }
            return new int[]{width, calHeight};
        } else {

            // Other ratios start at the full screen width. A ratio value of 1 with screen 1080 and
            // wrapper 900 gives a height of 1080, above 900, so both sides become 900; with a
            // wrapper of 1200 the result stays 1080x1080.
            int width = deviceWidth;

            int calHeight = (int) (width / aspectRatio.getRatio());

            if (calHeight > wrapPuzzleViewHeight) {
                calHeight = wrapPuzzleViewHeight;
                width = (int) (calHeight * aspectRatio.getRatio());
            } else {
                width = deviceWidth;
            }

            return new int[]{width, calHeight};
        }
    }

    /**
     * The keyboard height tracker is paused and resumed together with the activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        Grid_Add_Text_keyboard_Height_Provider.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        Utils.is_collage = false;
        // setupSticker runs on every resume, so the text canvas icons and listener are set again
        // each time the screen returns.
        setupSticker();
        Grid_Add_Text_keyboard_Height_Provider.onResume();
    }

    /**
     * A sticker tapped in the local pager becomes a drawable sticker on the grid. The list slides
     * away and the add button appears so another can be picked.
     */
    @Override
    public void addSticker(Bitmap bitmap) {
        puzzleView.addSticker(new Collage_Drawable_Sticker(new BitmapDrawable(getResources(), bitmap)));

        slideDown(wrapStickerList);
        Grid_add_NewSticker.setVisibility(View.VISIBLE);

    }

    /**
     * Applies a background choice and sets the resource mode that the close, save and back
     * handlers read. A colour gives mode 0. A drawable gives mode 2, with a copy blurred using the
     * value 5 set when the background task finishes. Otherwise the drawableId resource gives mode
     * 1. A drawable choice must hold a BitmapDrawable.
     */
    @Override
    public void onBackgroundSelected(Collage_Grid_Bg_Adapter.SquareView squareView) {
        if (squareView.isColor) {
            puzzleView.setBackgroundColor(squareView.drawableId);
            puzzleView.setBackgroundResourceMode(0);
        } else if (squareView.drawable != null) {
            // The mode changes at once, but the old background stays visible until the blurred
            // bitmap arrives in onPostExecute.
            puzzleView.setBackgroundResourceMode(2);
            new AsyncTask<Void, Bitmap, Bitmap>() {
                @Override
                public void onPreExecute() {
                    showLoading(true);
                }

                @Override
                public Bitmap doInBackground(Void... voids) {
                    return Collage_Filter_Utils.getBlurImageFromBitmap(((BitmapDrawable) squareView.drawable).getBitmap(), (float) 5);
                }

                @Override
                public void onPostExecute(Bitmap bitmap) {
                    showLoading(false);
                    puzzleView.setBackground(new BitmapDrawable(getResources(), bitmap));
                }
            }.execute();
        } else {
            puzzleView.setBackgroundResource(squareView.drawableId);
            puzzleView.setBackgroundResourceMode(1);
        }
    }

    /**
     * A filter chosen from the list is applied to all pieces, always starting from the original
     * drawables.
     */
    @Override
    public void onFilterSelected(String effectConfig) {
        new LoadBitmapWithFilter().execute(effectConfig);
    }

    /**
     * The cropped bitmap replaces the handled piece; the empty string is passed as replace's
     * second argument.
     */
    @Override
    public void finishCrop(Bitmap croppedBitmap) {
        puzzleView.replace(croppedBitmap, "");
    }

    /**
     * A bitmap saved from the single-piece filter dialog replaces the handled piece in the same
     * way.
     */
    @Override
    public void onSaveFilter(Bitmap bitmap) {
        puzzleView.replace(bitmap, "");
    }


    /**
     * Handles the piece tool bar, keyed on the tool's ordinal. One value opens the photo picker
     * for a single image without camera or preview; one rotates the handled piece by 90; two flip
     * it horizontally or vertically; one opens the crop dialog on its bitmap; one builds filter
     * previews for it. Any other tool does nothing.
     */
    @Override
    public void onPieceFuncSelected(Dialog_Type_Tools toolType) {
        // Piece tools are matched by their position in Dialog_Type_Tools
        switch (toolType.ordinal()) {
            case 22:
                Dialog_Img_Selector.builder()
                        .setPhotoCount(1)
                        .setPreviewEnabled(false)
                        .setShowCamera(false)
                        .setForwardMain(true)
                        .start(this);
                break;
            case 19:
                puzzleView.rotate(90);
                break;
            case 20:
                puzzleView.flipHorizontally();
                break;
            case 21:
                puzzleView.flipVertically();
                break;
            case 6: {
                Ratio_Ratio_Crop_Dialog_Fragment.show(
                        this, this, ((BitmapDrawable) puzzleView.getHandlingPiece().getVar_drawable()).getBitmap());
                break;
            }
            case 4: {
                new LoadFilterBitmapForCurrentPiece().execute();
            }
        }
    }

    /**
     * Downloads an image on the calling thread and decodes it. Returns null on an IOException or
     * when the data cannot be decoded. The connection is disconnected in finally on every path.
     */
    private Bitmap getBitmapFromURL(String src) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(src);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                return myBitmap;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Renders the view into a new ARGB_8888 bitmap of its current size. The view must have
     * non-zero width and height, because Bitmap.createBitmap rejects a zero size.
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
            File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            String path = directory.getAbsolutePath();

            // Create a directory if it doesn't exist
            File file = new File(path + "/" + "Blur Camera");
            file.mkdirs();

            // Generate a unique file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String name = timeStamp + ".jpeg";

            // Create the file path
            String fpath = "file://" + directory.getAbsolutePath() + "/" + "Blur Camera" + "/" + name;

            // Save the bitmap to the file
            File outputFile = new File(file, name);

            outputFile.renameTo(outputFile);

            FileOutputStream outputStream = new FileOutputStream(outputFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();

            // Notify the media scanner to index the new file
            MediaScannerConnection.scanFile(this, new String[]{outputFile.getAbsolutePath()}, null, null);

            Utils.final_url = fpath;
            Log.d("cache uri=", fpath);
            Utils.b = uriToBitmap(fpath);
            Inter_Ads.loadgFull(Collage_Main_Grid_ViewActivity.this, new Inter_Ads.MyListener() {
                @Override
                public void callback() {
                    startActivity(new Intent(getApplicationContext(), SaveActivity.class));
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(Collage_Main_Grid_ViewActivity.this, "Could not save image", Toast.LENGTH_SHORT).show();
        }
    }


    public Bitmap uriToBitmap(String fpath) {
        try {
            Uri uri = Uri.parse(fpath);
            try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                return bitmap;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Downloads an image with getBitmapFromURL off the main thread. When a bitmap comes back it
     * opens SaveActivity with the bitmap as the "path" extra.
     */
    private class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... urls) {
            String imageUrl = urls[0];
            return getBitmapFromURL(imageUrl);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                Intent sint = new Intent(Collage_Main_Grid_ViewActivity.this, SaveActivity.class);
                sint.putExtra("path", bitmap);

                startActivity(sint);
            }
        }
    }


}
