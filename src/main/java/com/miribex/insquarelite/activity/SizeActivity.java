/*
 * Runs the square picture editor: a source bitmap sits inside sizeView, and tool bars hosted in
 * toolbarLayout change its scale, rotation, flip and aspect, its background (colour, image,
 * gradient, blur or mosaic), shadow and overlay, and add stickers and text tags. onCreate wires
 * the views and takes the source from a shared intent, from BitmapHolder.bitmap or from
 * PendingBitmap; onResume finishes the load when it was deferred. Bottom bar taps go through
 * onBottomBarItem and common bar taps through onCommonItemClicked, and each bar opener first calls
 * hideAllToolViews, so a second tap on an open bar closes it. Child screens report back by request
 * code in onActivityResult, passing bitmaps through static holders. The top bar action snapshots
 * sizeView and saves it to a folder on external storage.
 */
package com.miribex.insquarelite.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.palette.graphics.Palette;

import com.miribex.insquarelite.activity.quote.data.QuoteStickerSource;
import com.miribex.insquarelite.view.SizeView;
import com.miribex.insquarelite.widget.BottomBar;
import com.miribex.insquarelite.widget.CommonToolBar;
import com.miribex.insquarelite.widget.GradientBgView;
import com.miribex.insquarelite.widget.MosaicUtil;
import com.miribex.insquarelite.widget.SizeEditBar;
import com.miribex.insquarelite.widget.SizeOptionBar;
import com.miribex.insquarelite.widget.SquareFrameBar;
import com.miribex.insquarelite.widget.TopBar;
import com.miribex.insquarelite.widget.label.ISShowTextStickerView;
import com.miribex.insquarelite.widget.label.TextStickerManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import base.sys.lib.resource.BackgroundItem;
import base.sys.lib.resource.ColorBackground;
import base.sys.lib.resource.ImageBackground;
import base.sys.lib.util.PrefsUtil;
import base.sys.lib.util.ScreenUtil;
import base.sys.lib.bitmap.BitmapUtil;
import base.sys.lib.picker.IntentUtil;
import base.sys.lib.color.picker.ColorPickerListener;
import base.sys.lib.text.sticker.TextStickerListener;
import square.lib.maker.background.res.GradientBackground;
import square.lib.maker.background.res.bar.BgItemBar;
import square.lib.maker.background.res.bar.ImageBgLoader;
import square.lib.maker.transfer.PendingBitmap;
import lib.image.store.BitmapHolder;
import square.lib.editor.data.holder.EditBitmapHolder;
import square.lib.sticker.chooser.StickerChooser;
import app.shared.state.AppFlags;

import org.aurona.lib.SysSnap.DragSnapView;
import org.aurona.lib.SysSnap.KeyboardLayout;
import org.aurona.lib.text.util.TextResourceLoader;

import calranix.camera.blurcamera.AppConfig;
import calranix.camera.blurcamera.AppState;
import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.StickerView;
import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.Activity.HomeActivity;
import calranix.camera.blurcamera.statushd_video_adss.nativeads.NativeAdLoader;
import calranix.com.pipandblure.SaveActivity;

public class SizeActivity extends AppCompatActivity implements SizeEditBar.OnSizeEditBarViewListener, ColorPickerListener, SquareFrameBar.OnSquareFrameChangedListener, TopBar.OnTopBarListener {
    /**
     * Picture the blur background is built from. toggleCommonBar points it at sourceBitmap, so it
     * often shares the same object; the recycling code in case 3 of onActivityResult checks that
     * it differs from the source before recycling it.
     */
    private Bitmap blurBitmap;
    public Bitmap sourceBitmap;
    private String cameraFilePath;
    /**
     * False until setSourceBitmap runs. While it is false, onResume loads BitmapHolder.bitmap as
     * the source; handlePickedIntent clears it again.
     */
    private boolean isSourceLoaded = false;
    private CommonToolBar commonToolBar;
    private FrameLayout toolbarLayout;
    private SizeEditBar sizeEditBar;
    private SizeOptionBar sizeOptionBar;
    private BgItemBar bgItemBar;
    public StickerChooser stickerChooser;
    private TopBar topBar;
    /**
     * Toggled by common item 5 and handed straight to sizeView.setIsOverlay.
     */
    private boolean overlayFlag = false;
    /**
     * Set by applyMosaic from its caller's flag and cleared by the shadow item. When it is false,
     * the mosaic callback still sets the background but does not apply the intensity.
     */
    boolean mosaicActive = false;
    /**
     * Non-null only while the blur seek bar is shown, because showBlurSeekBar stores mainSeekBar
     * here. onCommonItemClicked reads it to turn a second blur tap into a gallery pick.
     */
    private SeekBar seekBarSecondary;
    private SeekBar seekBarTemp;
    FrameLayout seekBarContainer;
    SeekBar mainSeekBar;
    private Uri imageUri;
    /**
     * True for the rest of an onCommonItemClicked call when that tap found the blur bar already
     * showing; hideAllToolViews sets it back to false.
     */
    private boolean seekBarActive = false;
    /**
     * Mirrors the shadow toggle (sizeView shadow 15 when on, 0 when off) and is kept in step with
     * commonToolBar's indicator.
     */
    private boolean shadowOn = false;
    /**
     * Blur bar position from 0 to 100. It is divided by 100 before applyBlur, so the default 20
     * gives 0.2 and a radius of (int)(55 × 0.2) = 11.
     */
    int blurProgress = 20;
    public String bgTag;
    String savedPath = null;
    /**
     * Mosaic bar position from 0 to 10. applyMosaic raises anything under 2 to 2.
     */
    int mosaicProgress = 2;
    /**
     * Computed in the mosaic callback as the source's longer side divided by 9, then passed to
     * sizeView as the mosaic strength.
     */
    public int mosaicIntensity = 0;
    /**
     * Colour palette of the current source. It is filled in asynchronously by initRenderer and
     * stays null, or holds the previous picture's palette, until generation finishes.
     */
    Palette renderer = null;

    public SizeView sizeView;
    public BottomBar bottomBar;
    public RelativeLayout rootLayout;

    /**
     * Running product of the zoom steps from the size edit bar. onSizeEditItemClicked uses it to
     * decide whether a step extends the zoom or undoes an earlier step in the other direction.
     */
    private float scale = 1.0f;
    /**
     * Both sides are set in initViews, and the smaller one becomes the side of the square view
     * whenever a square is restored.
     */
    int viewSide;
    int screenSide;
    /**
     * Tracks the colour picking (strawable) toggle. Only toggleStrawable flips it; the many
     * setStrawable(false) calls elsewhere leave it unchanged.
     */
    private boolean strawableOn = false;
    /**
     * Set when a child screen returns result code 256; the next onResume then opens the sticker
     * chooser and clears it.
     */
    private boolean hasReturned;
    /**
     * Sticker shown in edit mode. It is non-null from the first addSticker onward, which the
     * onEdit callback depends on.
     */
    StickerView currentSticker;
    public ISShowTextStickerView textStickerView;
    private TextStickerManager textStickerManager;
    private SquareFrameBar squareFrameBar;
    private View topBackView;

    public enum AdType {TopAD, BottomAD, NoAD}

    /**
     * Length in milliseconds of every slideIn animation.
     */
    int animDuration = 300;
    /**
     * 0 after a colour, image or gradient background, 1 after blur, 2 after mosaic. Case 569 of
     * onActivityResult reads it to rebuild the blur or mosaic for a new source.
     */
    int editMode = 0;
    DragSnapView dragSnapView;

    /**
     * Image stickers in the order they were added; onTop moves an entry to the end of this list.
     */
    ArrayList<StickerView> stickers = new ArrayList<>();
    BgPanel bgPanel;

    GradientBgView gradientBgView;

    public SizeActivity() {
        new Handler();
    }

    /**
     * Toggles the aspect and scale option bar. The old reference is read before hideAllToolViews
     * clears it, so a non-null value means the bar was open and this call only closes it.
     */
    private void showSizeOptionBar() {
        SizeOptionBar osb = sizeOptionBar;
        hideAllToolViews();
        if (osb != null) return;

        sizeOptionBar = new SizeOptionBar(this);
        sizeOptionBar.setOnClickListener(new SizeOptionBar.OnOptionClickListener() {

            @Override
            public void onFitImage() {
                // Only a square view is narrowed to the picture's aspect: the longer side stays
                // and the other shrinks, with +0.5 for rounding. Example: 1000×1000 params and a
                // 1200×800 bitmap give height (int)(1000 × 0.6667 + 0.5) = 667. A view that is
                // already non-square keeps its size and is only reset.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sizeView.getLayoutParams();
                if (layoutParams.width == layoutParams.height) {
                    if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                        float bw = sourceBitmap.getWidth();
                        float bh = sourceBitmap.getHeight();
                        if (bw > bh) {
                            layoutParams.height = (int) (layoutParams.width * (bh / bw) + 0.5f);
                        } else {
                            layoutParams.width = (int) (layoutParams.height * (bw / bh) + 0.5f);
                        }
                    }
                }
                sizeView.setLayoutParams(layoutParams);
                sizeView.reset();
            }

            @Override
            public void onFillSquare() {
                // Restores a square whose side is the smaller of viewSide and screenSide, the same
                // rule initViews uses. reset runs even when the view was already square.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sizeView.getLayoutParams();
                if (layoutParams.width != layoutParams.height) {
                    if (viewSide > screenSide) {
                        layoutParams.width = screenSide;
                        layoutParams.height = screenSide;
                    } else {
                        layoutParams.width = viewSide;
                        layoutParams.height = viewSide;
                    }
                    sizeView.setLayoutParams(layoutParams);
                }
                sizeView.reset();
            }

            @Override
            public void onResetSquare() {
                // Same square restore followed by reset as onFillSquare.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sizeView.getLayoutParams();
                if (layoutParams.width != layoutParams.height) {
                    if (viewSide > screenSide) {
                        layoutParams.width = screenSide;
                        layoutParams.height = screenSide;
                    } else {
                        layoutParams.width = viewSide;
                        layoutParams.height = viewSide;
                    }
                    sizeView.setLayoutParams(layoutParams);
                }
                sizeView.reset();
            }

            @Override
            public void onScaleChanged(int progress) {
                // Scaling is done inside a square view, so a non-square view is first restored and
                // reset. A view that is already square is not reset, so the picture keeps its
                // other changes.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sizeView.getLayoutParams();
                if (layoutParams.width != layoutParams.height) {
                    if (viewSide > screenSide) {
                        layoutParams.width = screenSide;
                        layoutParams.height = screenSide;
                    } else {
                        layoutParams.width = viewSide;
                        layoutParams.height = viewSide;
                    }
                    sizeView.setLayoutParams(layoutParams);
                    sizeView.reset();
                }

                // ratio is longer side over shorter side, or 1 when no usable bitmap exists, so
                // the upper half of the slider reaches the zoom at which the short side fills the
                // square.
                float ratio = 1.0f;
                if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                    float bw = sourceBitmap.getWidth();
                    float bh = sourceBitmap.getHeight();
                    ratio = bw > bh ? (bw / bh) : (bh / bw);
                }

                // The lower half maps 0–49 onto scale 0.5–1.0 and the upper half maps 50–100 onto
                // 1.0–ratio. Example: progress 20 gives 20/50 × 0.5 + 0.5 = 0.7. With a 1200×800
                // bitmap (ratio 1.5), progress 75 gives 25/50 × 0.5 + 1 = 1.25.
                if (progress < 50) {
                    sizeView.setPicScale(progress / 50.0f * 0.5f + 0.5f);
                } else {
                    sizeView.setPicScale((progress - 50) / 50.0f * (ratio - 1.0f) + 1.0f);
                }
            }
        });
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sizeOptionBar.getLayoutParams();
        if (layoutParams == null)
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (toolbarLayout.indexOfChild(sizeOptionBar) < 0) {
            toolbarLayout.addView(sizeOptionBar, layoutParams);
            slideIn(sizeOptionBar, ScreenUtil.dpToPx(this, 80));
        }
    }

    private void openQuoteStickers() {

        // Clears the static sticker slot so that onActivityResult only adds a sticker when the
        // quote screen has filled it.
        AppState.stickerBitmap = null;
        Intent intent = new Intent(getApplicationContext(),
                QuatesStickerActivity.class);
        // Request code 5656 is matched in onActivityResult together with result code -5.
        startActivityForResult(intent, 5656);
    }

    public AdType getTopAdType() {
        return AdType.TopAD;
    }

    /**
     * Toggles the gradient background panel, turning colour picking off first. A non-null field on
     * entry means the panel was open, and hideAllToolViews has already removed it.
     */
    private void showGradientBar() {
        sizeView.setStrawable(false);
        GradientBgView gradientBgView = this.gradientBgView;
        hideAllToolViews();
        if (gradientBgView != null) {
            this.gradientBgView = null;
            return;
        }
        // hideAllToolViews has already cleared the field, so a fresh panel and listener are built
        // each time it opens.
        if (this.gradientBgView == null) {
            this.gradientBgView = new GradientBgView(this, null);
            this.gradientBgView.setOnGradientBgChangedListener(new GradientBgView.OnGradientBgChangedListener() {
                @Override
                public void onGradientSelected(BackgroundItem bi) {
                    // Choosing a gradient resets the hue to 0 before applying it; a preview
                    // applies the gradient with the current hue and forces a redraw.
                    sizeView.setHueValue(0);
                    GradientDrawable gradient = ((GradientBackground) bi).toDrawable();
                    editMode = 0;
                    sizeView.setSquareBackground(gradient);
                }

                @Override
                public void onGradientDismissed() {
                    // Dismissing the panel hides every tool and then calls toggleCommonBar; since
                    // both bars are gone by then, that reopens the common bar.
                    hideAllToolViews();
                    sizeView.setStrawable(false);
                    toggleCommonBar();
                }

                @Override
                public void onGradientPreview(BackgroundItem bi) {
                    GradientDrawable gradient = ((GradientBackground) bi).toDrawable();
                    sizeView.setSquareBackground(gradient);
                    editMode = 0;
                    sizeView.invalidateView();
                }

                @Override
                public void onHueChanged(float hue) {
                    sizeView.setHueValue(hue);
                    sizeView.invalidateView();
                }
            });
        }

        // Marks the bottom bar as being in its common state while the gradient panel is shown.
        bottomBar.setSelectedState(bottomBar.state = BottomBar.BottomBarState.COMMON);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.gradientBgView.getLayoutParams();
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        if (toolbarLayout.indexOfChild(this.gradientBgView) < 0) {
            toolbarLayout.addView(this.gradientBgView, lp);
        }
        // hideAllToolViews has just set the toolbar's bottom margin to 60dp; the gradient panel
        // sits flush with the bottom instead.
        RelativeLayout.LayoutParams tlp = (RelativeLayout.LayoutParams) toolbarLayout.getLayoutParams();
        if (tlp != null) {
            tlp.bottomMargin = 0;
        }
    }

    /**
     * Toggles the square frame bar the same way: a non-null reference before hideAllToolViews
     * means it was open, so this call only closes it.
     */
    private void showSquareFrameBar() {
        SquareFrameBar osb = squareFrameBar;
        hideAllToolViews();
        if (osb != null) {
            squareFrameBar = null;
            return;
        }
        if (squareFrameBar == null) {
            squareFrameBar = new SquareFrameBar(this);
            // The activity itself receives the frame selection through onFrameSelected.
            squareFrameBar.setOnSquareFrameChangedListener(this);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) squareFrameBar.getLayoutParams();
        if (layoutParams == null)
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (toolbarLayout.indexOfChild(squareFrameBar) < 0) {
            toolbarLayout.addView(squareFrameBar, layoutParams);
            slideIn(squareFrameBar, ScreenUtil.dpToPx(this, 70));
        }
    }

    @Override
    public void onFrameSelected(BackgroundItem bi) {
        String flag = "Frame_" + bi.getName();
    }

    @SuppressLint("WrongConstant")
    private void handlePickedIntent(Intent data) {
        // A null result intent ends with a toast and leaves the current source unchanged.
        if (data == null) {
            Toast.makeText(this,
                    "Fail to get Data,Very Sorry",
                    Toast.LENGTH_LONG).show();
            return;
        }
        imageUri = data.getData();
        // When no URI is given but the extras hold a "data" bitmap, the URI is pointed at the file
        // at cameraFilePath, and the bitmap from the extras is recycled.
        if (imageUri == null && data.getExtras() != null) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            if (bitmap == null) {
                Toast.makeText(this,
                        "Fail to get Data,Very Sorry",
                        Toast.LENGTH_LONG).show();
                return;
            }

            imageUri = Uri.fromFile(new File(cameraFilePath));

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        // Clearing this makes the next onResume call setSourceBitmap with BitmapHolder.bitmap.
        isSourceLoaded = false;
    }

    /**
     * Returns the background to plain white and turns off colour picking, shadow and mosaic.
     * bgColor is set alongside the drawable, and the common bar's shadow indicator is kept in step
     * with shadowOn.
     */
    private void resetBackground() {
        sizeView.setStrawable(false);
        sizeView.setShadow(0);
        sizeView.setMosaicIntensity(0);

        shadowOn = false;
        Drawable background = new ColorDrawable(Color.WHITE);
        sizeView.bgColor = Color.WHITE;
        sizeView.setSquareBackground(background);
        if (commonToolBar != null) {
            commonToolBar.setShadowOn(shadowOn);
        }
    }

    @SuppressLint("WrongConstant")
    private void adjustLayoutTop() {
        View layoutContainer = findViewById(R.id.image_container);
        RelativeLayout.LayoutParams imageContainerParams = (RelativeLayout.LayoutParams) layoutContainer.getLayoutParams();
        if (imageContainerParams != null) {
            imageContainerParams.topMargin = ScreenUtil.dpToPx(this, 160);
        }
        findViewById(R.id.ad_banner).setVisibility(View.VISIBLE);

    }

    @SuppressLint("WrongConstant")
    private void saveImageToGallery(Bitmap bitmap) {

        Log.v("TAG", "saveImageInCache is called");
        File sdCardDirectory = Environment.getExternalStorageDirectory();
        String path = sdCardDirectory.getAbsolutePath();
        File folder = new File(path + "/Blur Camera");
        folder.mkdirs();

        java.util.Date date = new java.util.Date();

        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String formattedDate = df.format(date).toString();
        File file = new File(folder, formattedDate + ".jpeg");
        file.renameTo(file);

        Uri uriSavedImage = Uri.parse("file://"
                + Environment.getExternalStorageDirectory().getAbsolutePath() + "/Blur Camera/"
                + formattedDate + ".jpeg");
        // Stored both here and in AppState.savedImagePath, so other screens can find the last
        // saved file.
        AppState.savedImagePath = savedPath = (sdCardDirectory.getAbsolutePath()
                + "/Blur Camera/" + formattedDate + ".jpeg");

        Log.d("cache uri=", uriSavedImage + "");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Compressed as PNG; for PNG the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

            // A failure of the media scan is only printed; the save still counts as a success.
            try {
                MediaScannerConnection.scanFile(getApplicationContext(),
                        new String[]{file.getAbsolutePath()}, null,
                        new MediaScanCallback());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
            AppState.savedImagePath = savedPath = null;
            Toast.makeText(this, "Save failed", Toast.LENGTH_LONG).show();
            return;
        }

        // Also records the file in MediaStore with its path and a MIME type; any error here is
        // swallowed and does not affect savedPath.
        try {
            ContentValues image = new ContentValues();
            image.put(MediaStore.Images.Media.DATA, savedPath);
            image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    image
            );
        } catch (Exception e) {

        }
    }

    /**
     * Completion listener for the media scan; it does nothing when the scan finishes.
     */
    static class MediaScanCallback implements MediaScannerConnection.OnScanCompletedListener {
        MediaScanCallback() {
        }

        @Override
        public void onScanCompleted(String s, Uri uri) {
        }
    }

    /**
     * Shows the blur seek bar (0–100) and blurs the background right away at the stored position.
     * The bar's listener only recomputes on release, because each call scales and blurs a bitmap.
     */
    private void showBlurSeekBar() {
        if (blurBitmap != null) {
            if (commonToolBar != null)
                commonToolBar.setBlurImage(blurBitmap);
        }

        mainSeekBar.setMax(100);
        mainSeekBar.setProgress(blurProgress);
        mainSeekBar.setVisibility(View.VISIBLE);
        // Storing the bar here is what onCommonItemClicked and hideAllToolViews use to detect that
        // the blur bar is showing.
        seekBarSecondary = mainSeekBar;

        mainSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Progress is saved on release, so reopening the bar restores the last blur
                // strength.
                blurProgress = seekBar.getProgress();
                applyBlur(seekBar.getProgress() / 100f);
                editMode = 1;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar,
                                          int progress, boolean fromUser) {
                // This test only passes at progress 0, so dragging to zero calls applyBlur(0) at
                // once, which shows the scaled picture without blurring it.
                if (seekBar.getProgress() / 100f == 0) {
                    applyBlur(progress);
                }

                editMode = 1;
            }
        });

        ViewGroup.LayoutParams seekParams = mainSeekBar.getLayoutParams();

        if (seekParams == null) {
            seekParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The bar is attached only once. Attaching it also shows the image add button on the
        // common bar, through which a second blur tap picks a separate background image.
        if (seekBarContainer.indexOfChild(mainSeekBar) < 0) {
            seekBarContainer.addView(mainSeekBar, seekParams);
            if (commonToolBar != null)
                commonToolBar.setImgAddVisible(true);

        }
        // The initial blur uses the saved progress, for example 20 → 0.2.
        applyBlur(blurProgress / 100f);
        editMode = 1;
    }

    /**
     * Moves the edit highlight from the previous sticker to the given one. The argument must not
     * be null.
     */
    private void setCurrentSticker(StickerView stickerView) {
        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }
        currentSticker = stickerView;
        currentSticker.setInEdit(true);

    }

    /**
     * Shows the mosaic seek bar with a 0–10 range. A new mosaic is built only on release, and one
     * is built right away at the saved size.
     */
    private void showMosaicSeekBar() {
        mainSeekBar.setMax(10);
        mainSeekBar.setProgress(mosaicProgress);
        mainSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                mosaicProgress = seekBar.getProgress();
                applyMosaic(mosaicProgress, sourceBitmap, true,
                        false);
                editMode = 2;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar,
                                          int progress, boolean fromUser) {

            }
        });

        ViewGroup.LayoutParams seekParams = mainSeekBar.getLayoutParams();

        if (seekParams == null) {
            seekParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (seekBarContainer.indexOfChild(mainSeekBar) < 0) {
            seekBarContainer.addView(mainSeekBar, seekParams);
        }

        applyMosaic(mosaicProgress, sourceBitmap, true, false);
        editMode = 2;
    }

    /**
     * Downloads the quote sticker image synchronously from QuoteStickerSource.url and places a
     * full-size StickerView over sizeView. A failed download gives a null bitmap, which is still
     * passed to setBitmap.
     */
    private void addSticker() {
        final StickerView sticker = new StickerView(this);
        Bitmap stickerBitmap = downloadBitmap(QuoteStickerSource.url);

        sticker.setBitmap(stickerBitmap);
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {

                // Deleting removes the sticker from both the list and sizeView.
                stickers.remove(sticker);
                sizeView.removeView(sticker);
            }

            @Override
            public void onTop(StickerView stickerView) {

                // Moves the sticker to the end of the stickers list, and returns early if it is
                // already last. The child views of sizeView are not reordered here.
                final int position = stickers.indexOf(stickerView);
                if (position == stickers.size() - 1) {
                    return;
                }
                StickerView sticker = stickers.remove(position);
                stickers.add(stickers.size(), sticker);

            }

            @Override
            public void onEdit(StickerView stickerView) {

                // Moves the edit highlight; currentSticker was set by setCurrentSticker when the
                // first sticker was added.
                currentSticker.setInEdit(false);
                currentSticker = stickerView;
                currentSticker.setInEdit(true);
            }
        });
        sizeView.addView(sticker, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        stickers.add(sticker);
        setCurrentSticker(sticker);
    }

    /**
     * Builds the blurred background: the source is scaled to 400×400 (200×200 if that fails),
     * blurred with stackBlur at radius fraction × 55, and set as sizeView's background. radius is
     * a fraction from 0 to 1. At 0 the scaled picture is used unblurred, and if no scaled bitmap
     * can be made, the background is left as it was.
     */
    public void applyBlur(float radius) {
        sizeView.setStrawable(false);

        // With no usable blur picture, the current source is used, so the blur then derives from
        // the picture itself.
        if (blurBitmap == null || blurBitmap.isRecycled()) {
            blurBitmap = sourceBitmap;
        }

        // The fraction becomes whole pixels: 0.2 gives (int)(55 × 0.2) = 11. Fractions under 1/55
        // give 0, and stackBlur then returns an unchanged copy.
        int radiusMax = 55;

        int drawBitSize = 400;
        Bitmap bgBlurBitmap = BitmapUtil.scaleBitmap(blurBitmap, drawBitSize,
                drawBitSize);

        // Second attempt at half the size. Its exceptions are swallowed, so the code below copes
        // with a null bitmap.
        if (bgBlurBitmap == null || bgBlurBitmap.isRecycled()) {

            if (blurBitmap != null && !blurBitmap.isRecycled()) {
                Map<String, String> evv = new HashMap<String, String>();
                evv.put("Blur_Crop_bgBlurBitmap_IsNull", String.valueOf(blurBitmap.getWidth()) + "_" + String.valueOf(blurBitmap.getHeight()));
            }
            try {
                bgBlurBitmap = BitmapUtil.scaleBitmap(blurBitmap, drawBitSize / 2,
                        drawBitSize / 2);
                if (bgBlurBitmap == null || bgBlurBitmap.isRecycled()) {
                    if (blurBitmap != null) {

                        Map<String, String> evv = new HashMap<String, String>();
                        evv.put("Blur_Crop_bgBlurBitmap_IsNull", String.valueOf(blurBitmap.getWidth()) + "_" + String.valueOf(blurBitmap.getHeight()));

                    }
                }
            } catch (Exception e) {
            }

        }

        Log.i("blur", "BlurStart");
        if (radius != 0) {
            if (bgBlurBitmap != null && !bgBlurBitmap.isRecycled()) {
                try {
                    // Errors from the blur, including Throwables such as out of memory, are
                    // caught, and the unblurred scaled bitmap stays in bgBlurBitmap.
                    bgBlurBitmap = stackBlur(bgBlurBitmap, (int) (radiusMax * radius));
                } catch (Exception e) {

                    Map<String, String> evv = new HashMap<String, String>();
                    evv.put("Blur_Crop_blurBitmap_Error", e.toString());

                } catch (Throwable e) {

                    Map<String, String> evv = new HashMap<String, String>();
                    evv.put("Blur_Crop_blurBitmap_Error", e.toString());
                }
            } else {
                if (blurBitmap != null) {

                    Map<String, String> evv = new HashMap<String, String>();
                    evv.put("Blur_Crop_blurBitmap_IsNull", String.valueOf(blurBitmap.getWidth()) + "_" + String.valueOf(blurBitmap.getHeight()));

                }
            }
        }

        Log.i("blur", "BlurEnd");
        // The background is replaced only when a live bitmap exists; dithering smooths the banding
        // in the scaled image.
        if (bgBlurBitmap != null && !bgBlurBitmap.isRecycled()) {
            Drawable background = new BitmapDrawable(getResources(),
                    bgBlurBitmap);
            ((BitmapDrawable) background).setDither(true);
            sizeView.setSquareBackground(background);
        }

    }

    /**
     * Blurs by repeated passes. In each pass, every pixel at least radius away from the edges
     * becomes the average of the 8 pixels at ±radius in its row, its column and both diagonals.
     * The radius is then halved until it reaches 0, so 11 runs passes at 11, 5, 2 and 1. Pixels
     * are updated in place, so later pixels in a pass already see blurred neighbours. The input
     * bitmap is only read.
     */
    private Bitmap stackBlur(Bitmap originalBitmap, int radius) {
        int w = originalBitmap.getWidth();
        int h = originalBitmap.getHeight();
        int[] pix = new int[w * h];
        originalBitmap.getPixels(pix, 0, w, 0, 0, w, h);

        // A radius of 0 skips the loop, and the result is a plain copy of the input.
        while (radius >= 1) {
            // The edge bands stay unchanged in each pass, which keeps every neighbour index inside
            // the array.
            for (int i = radius; i < h - radius; i++) {
                for (int j = radius; j < w - radius; j++) {
                    // p1–p8 are the four diagonal, two vertical and two horizontal neighbours at
                    // distance radius.
                    int p1 = pix[(i - radius) * w + j - radius];
                    int p2 = pix[(i + radius) * w + j + radius];
                    int p3 = pix[(i - radius) * w + j];
                    int p4 = pix[(i + radius) * w + j - radius];
                    int p5 = pix[(i - radius) * w + j + radius];
                    int p6 = pix[(i + radius) * w + j];
                    int p7 = pix[i * w + j - radius];
                    int p8 = pix[i * w + j + radius];

                    // average each colour channel of the 8 neighbours;
                    // the result is always fully opaque
                    int a = 0xff000000;

                    // Each channel is summed while still in its bit position and then shifted
                    // right by 3 (divided by 8). The mask drops bits that drift in from the
                    // channel below. Example for red: eight pixels with red 0x80 sum to 0x400000,
                    // and >>3 gives 0x800000, which is 0x80 again.
                    int r = ((p1 & 0x00ff0000) + (p2 & 0x00ff0000)
                            + (p3 & 0x00ff0000) + (p4 & 0x00ff0000)
                            + (p5 & 0x00ff0000) + (p6 & 0x00ff0000)
                            + (p7 & 0x00ff0000) + (p8 & 0x00ff0000)) >> 3;
                    r = r & 0x00ff0000;

                    int g = ((p1 & 0x0000ff00) + (p2 & 0x0000ff00)
                            + (p3 & 0x0000ff00) + (p4 & 0x0000ff00)
                            + (p5 & 0x0000ff00) + (p6 & 0x0000ff00)
                            + (p7 & 0x0000ff00) + (p8 & 0x0000ff00)) >> 3;
                    g = g & 0x0000ff00;

                    int b = ((p1 & 0x000000ff) + (p2 & 0x000000ff)
                            + (p3 & 0x000000ff) + (p4 & 0x000000ff)
                            + (p5 & 0x000000ff) + (p6 & 0x000000ff)
                            + (p7 & 0x000000ff) + (p8 & 0x000000ff)) >> 3;
                    b = b & 0x000000ff;

                    // write the result to the position
                    pix[i * w + j] = a | r | g | b;
                }
            }

            radius /= 2;
        }
        // The result is a new bitmap with the input's config; the caller replaces its reference
        // with it.
        Bitmap newBitmap = Bitmap.createBitmap(w, h,
                originalBitmap.getConfig());
        newBitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return newBitmap;
    }

    /**
     * Builds a mosaic background from the given bitmap. The picture is scaled to a square whose
     * side is a multiple of the cell size, turned into cells by MosaicUtil, and set as the
     * background. mosaicActiveFlag decides whether an intensity is applied afterwards, and
     * backGridFlag chooses between sizeView.setMosaicIntensity and sizeView.applyMosaic for that
     * step.
     */
    public void applyMosaic(int mosaicSize, Bitmap backBitmapAll, boolean mosaicActiveFlag, boolean backGridFlag) {
        this.mosaicActive = mosaicActiveFlag;
        int drawBitSize = 400;
        // Cells are at least 2 pixels, so mosaic bar positions 0, 1 and 2 look the same.
        int mSize = mosaicSize < 2 ? 2 : mosaicSize;

        // Rounds 400 up to the next multiple of mSize above it, so the cells tile exactly.
        // Example: mSize 3 gives 3 + 400 − 1 = 402 = 134 × 3, and mSize 2 gives 402 = 201 × 2.
        int srcSize = mSize + drawBitSize - drawBitSize % mSize;
        Bitmap backBitmap = BitmapUtil.scaleBitmap(backBitmapAll, srcSize,
                srcSize);

        // The fallback is a 200×200 square. When that also fails, the method returns with the
        // background unchanged.
        if (backBitmap == null || backBitmap.isRecycled()) {

            try {
                int destSize = 200;
                int destRemainder = destSize % mSize;
                backBitmap = BitmapUtil.scaleBitmap(backBitmapAll, destSize,
                        destSize);
                if (backBitmap == null || backBitmap.isRecycled()) {
                    Log.i("SquareMaker", "blurBitmap is null or isRecycled");
                    return;
                }
            } catch (Exception e) {
            }
        }

        MosaicUtil.makeMosaic(backBitmap, mSize,
                new MosaicUtil.OnMosaicReadyListener() {
                    @Override
                    public void onMosaicReady(Bitmap scaledMosaicBitmap) {
                        if (scaledMosaicBitmap != null && !scaledMosaicBitmap.isRecycled()) {
                            Drawable background = new BitmapDrawable(getResources(),
                                    scaledMosaicBitmap);
                            ((BitmapDrawable) background).setDither(true);

                            int bw = backBitmapAll.getWidth();
                            int bh = backBitmapAll.getHeight();
                            // The intensity is derived from the full bitmap's longer side: a
                            // 1800×1200 picture gives 1800 / 9 = 200.
                            int bside = bw > bh ? bw : bh;
                            mosaicIntensity = bside / 9;

                            sizeView.setSquareBackground(background);
                            // The background has already been replaced; without an active mosaic
                            // the strength is not pushed to sizeView.
                            if (!mosaicActive) {
                                return;
                            }

                            if (!backGridFlag) {
                                sizeView.setMosaicIntensity(mosaicIntensity);
                            } else {
                                sizeView.applyMosaic(mosaicIntensity, true);
                            }

                        }
                    }

                    @Override
                    public void onMosaicError(String errMsg) {

                    }
                }, true);
    }

    /**
     * Starts palette extraction for the new source; the callback stores the result in renderer,
     * which showBackgroundBar reads for colour hints. Exceptions from starting the extraction are
     * ignored, and renderer then keeps its old value.
     */
    public void initRenderer(Bitmap bitmap) {

        try {
            Palette.generateAsync(bitmap, new Palette.PaletteAsyncListener() {
                @Override
                public void onGenerated(Palette paletteHolder) {
                    renderer = paletteHolder;

                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * The colour picker result becomes a plain colour background. Unlike the colour items of the
     * background bar, it does not update sizeView.bgColor or editMode.
     */
    @Override
    public void onColorSelected(int color) {
        sizeView.setSquareBackground(new ColorDrawable(color));
    }

    /**
     * Click listener with no action. Setting it on sizeView makes the view clickable.
     */
    protected class NoopClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    /**
     * Finds the shared views and sizes sizeView as a square. It must run before initTextSticker,
     * initTagInput and setSourceBitmap, which all use sizeView or messageText.
     */
    private void initViews() {
        rootLayout = findViewById(R.id.root_layout);
        toolbarLayout = findViewById(R.id.toolbar);

        seekBarContainer = findViewById(R.id.seekbarlayout);
        mainSeekBar = findViewById(R.id.widthSeekBar);
        messageText = findViewById(R.id.txtmessage);

        bottomBar = findViewById(R.id.bottom_bar);
        bottomBar.setOnBottomBarListener(new BottomBar.OnBottomBarListener() {
            @Override
            public void onBottomItemSelected(int id) {
                SizeActivity.this.onBottomBarItem(id);
            }
        });

        topBar = findViewById(R.id.top_Bar);
        topBar.setOnTopBarListener(this);

        topBackView = findViewById(R.id.vTopBack);
        topBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SizeActivity.this.onBackPressed();
            }
        });

        sizeView = findViewById(R.id.size);
        sizeView.setOnClickListener(new NoopClickListener());
        getTopAdType();
        AdType bottomADType = AdType.NoAD;
        // viewSide comes from the screen width minus 230, passed through dpToPx, and screenSide is
        // the screen height minus 8. The smaller becomes the square's side, which the option bar
        // callbacks reuse.
        viewSide = ScreenUtil.dpToPx(this, ScreenUtil.screenWidth(this) - 230);
        screenSide = ScreenUtil.screenHeight(this) - 8;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sizeView.getLayoutParams();
        if (viewSide > screenSide) {
            layoutParams.width = screenSide;
            layoutParams.height = screenSide;
        } else {
            layoutParams.width = viewSide;
            layoutParams.height = viewSide;
        }
        // Rotation stays off until setSourceBitmap loads a picture and enables it.
        sizeView.setSizeRotationEnable(false);
        sizeView.setSizeScaleEnable(true);

    }

    /**
     * Toggles the background bar. When a palette is ready, its dominant, vibrant and muted colours
     * are passed as colour hints; otherwise the default bar is built.
     */
    private void showBackgroundBar() {
        BgItemBar bgItembar = bgItemBar;
        hideAllToolViews();
        if (bgItembar != null) {
            return;
        }
        if (renderer != null) {
            // The colour hints come from `renderer`. Any exception, including a null vibrant swatch,
            // falls back to the default bar.
            try {
                bgItemBar = new BgItemBar(this,
                        new int[]{renderer.getDominantSwatch().getRgb(),
                                Objects.requireNonNull(renderer.getVibrantSwatch()).getRgb(), renderer.getMutedSwatch().getRgb()});
            } catch (Exception e) {
                e.printStackTrace();
                bgItemBar = new BgItemBar(this);
            }
        } else {
            bgItemBar = new BgItemBar(this);
        }
        bgPanel = bgItemBar;
        bgItemBar.setOnNewBgItemClickListener(new BgItemBar.OnNewBgItemClickListener() {
            @Override
            public void onBgItemClicked(BackgroundItem item, int pos) {

                if (item == null) {
                    return;
                }
                // Image backgrounds are loaded through an ImageBgLoader that takes over the item's
                // path, source kind and layout. Only ASSERT and CACHE sources and TITLE and SCALE
                // layouts are copied; any other value keeps the loader's default. Hue is reset to
                // 0 first.
                if (item instanceof ImageBackground) {
                    sizeView.setHueValue(0);
                    final String title = item.getName();
                    bgTag = "ImageBg_" + title;

                    final ImageBackground bgItem = (ImageBackground) item;
                    final ImageBgLoader background = new ImageBgLoader();
                    background.attach(SizeActivity.this);
                    background.setPath(bgItem.getPath());
                    if (bgItem.getSource() == BackgroundItem.Source.ASSERT) {
                        background.setSource(BackgroundItem.Source.ASSERT);
                    } else if (bgItem.getSource() == BackgroundItem.Source.CACHE) {
                        background.setSource(BackgroundItem.Source.CACHE);
                    }

                    if (bgItem.getLayout() == ImageBackground.Layout.TITLE) {
                        background.setLayout(ImageBackground.Layout.TITLE);
                    } else if (bgItem.getLayout() == ImageBackground.Layout.SCALE) {
                        background.setLayout(ImageBackground.Layout.SCALE);
                    }
                    background.load(SizeActivity.this, new ImageBackground.LoadCallback() {
                        @Override
                        public void onLoaded(Bitmap bitmap) {
                            if (bitmap != null && !bitmap.isRecycled()) {
                                final Drawable bg = new BitmapDrawable(getResources(), bitmap);
                                // TITLE layout tiles the bitmap in both directions; other layouts
                                // draw it once.
                                if (background.getLayout() == ImageBackground.Layout.TITLE) {
                                    ((BitmapDrawable) bg).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                                }
                                ((BitmapDrawable) bg).setDither(true);

                                editMode = 0;
                                sizeView.setSquareBackground(bg);
                            }
                        }

                        @Override
                        public void onLoadFailed() {
                        }
                    });
                    // Returning here keeps an image item from reaching the colour branch.
                    return;
                }
                // Colour items also store the colour in sizeView.bgColor, which resetBackground
                // sets back to white.
                if (item instanceof ColorBackground) {
                    final int color = ((ColorBackground) item).getColor();
                    bgTag = "Color" + String.valueOf(color);
                    final Drawable bg = new ColorDrawable(color);
                    sizeView.bgColor = color;
                    editMode = 0;
                    sizeView.setSquareBackground(bg);
                }
            }

            // Hue changes from the bar redraw without changing the background drawable.
            @Override
            public void onHueChanged(float hueValue) {
                sizeView.setHueValue(hueValue);
                editMode = 0;
                sizeView.invalidateView();
            }
        });
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bgItemBar.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        if (toolbarLayout.indexOfChild(bgItemBar) < 0) {
            toolbarLayout.addView(bgItemBar, layoutParams);
            slideIn(bgItemBar, ScreenUtil.dpToPx(this, 90));
        }
    }

    /**
     * Flips colour picking on or off and redraws sizeView.
     */
    private void toggleStrawable() {
        strawableOn = !strawableOn;
        boolean temp = strawableOn;
        sizeView.setStrawable(temp);
        sizeView.invalidate();
    }

    /**
     * Toggles the size edit bar (zoom, rotate, flip, reset), whose clicks come back through
     * onSizeEditItemClicked.
     */
    private void showSizeEditBar() {
        SizeEditBar seb = sizeEditBar;
        hideAllToolViews();
        if (seb != null) {
            sizeEditBar = null;
            return;
        }
        if (sizeEditBar == null) {
            sizeEditBar = new SizeEditBar(this);
            sizeEditBar.setOnSizeEditBarViewListener(this);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sizeEditBar.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        if (toolbarLayout.indexOfChild(sizeEditBar) < 0) {
            toolbarLayout.addView(sizeEditBar, layoutParams);
            slideIn(sizeEditBar, ScreenUtil.dpToPx(this, 70));
        }
    }

    /**
     * Hands the source to the editor screen through EditBitmapHolder; case 1110 of
     * onActivityResult reads the edited bitmap from the same holder.
     */
    private void openEditor() {

        hideAllToolViews();
        EditBitmapHolder.set(sourceBitmap);

        Intent intent = new Intent(SizeActivity.this, ImageEditActivity.class);
        intent.putExtra("OnSrcBitmapEdit", true);
        startActivityForResult(intent, 1110);

    }

    /**
     * Releases the text sticker manager and clears the bottom bar's highlighted item.
     */
    private void closeTextEditor() {
        hideAllToolViews();
        textStickerManager.release();
        if (bottomBar != null) {
            bottomBar.resetBackgrounds();
        }
    }

    /**
     * Routes bottom bar ids to tools. Every id except 8 turns colour picking off first, and 8
     * toggles it. Ids not listed do nothing.
     */
    public void onBottomBarItem(int id) {

        switch (id) {
            case 2:
                sizeView.setStrawable(false);
                showSizeEditBar();
                break;
            case 4:

                sizeView.setStrawable(false);
                openEditor();
                break;
            case 5:
                sizeView.setStrawable(false);
                onCloseTool();
                break;
            case 7:

                sizeView.setStrawable(false);
                showBackgroundBar();
                break;
            case 8:

                toggleStrawable();
                break;
            case 17:

                sizeView.setStrawable(false);
                showSquareFrameBar();
                break;
            case 18:

                sizeView.setStrawable(false);
                closeTextEditor();
                break;
            case 19:

                sizeView.setStrawable(false);
                toggleCommonBar();
                break;
            case 20:

                sizeView.setStrawable(false);
                openQuoteStickers();
                break;
            case 21:
                sizeView.setStrawable(false);
                showSizeOptionBar();
                break;
            case 22:
                sizeView.setStrawable(false);
                showToolbarAnimated(false);
                break;
            default:
                break;
        }

    }

    /**
     * Handles common bar items: 0 white background, 1 colour picking, 2 blur, 3 gradient, 4 shadow
     * toggle, 5 overlay toggle, 6 mosaic. Any seek bar that is showing is removed first.
     */
    public void onCommonItemClicked(int position) {

        // seekBarActive records whether the blur bar was showing when the tap came in, because
        // seekBarSecondary is cleared right after.
        if (seekBarSecondary != null) {
            seekBarActive = true;
            seekBarSecondary.destroyDrawingCache();
            seekBarContainer.removeView(mainSeekBar);
            if (commonToolBar != null)
                commonToolBar.setImgAddVisible(false);
            seekBarSecondary = null;
        } else {
            seekBarActive = false;
        }
        if (seekBarTemp != null) {
            seekBarTemp.destroyDrawingCache();
            seekBarContainer.removeView(mainSeekBar);
            if (commonToolBar != null)
                commonToolBar.setImgAddVisible(false);
            seekBarSecondary = null;
        }

        String flag = "Common_" + String.valueOf(position);

        // Position 0 also hides the seek bar; the checks below match no other position for 0.
        if (position == 0) {
            resetBackground();
            mainSeekBar.setVisibility(View.GONE);
        }
        if (position == 1) {
            toggleStrawable();
        } else if (position == 2) {
            sizeView.setStrawable(false);

            // The first blur tap, or any tap before a blur picture exists, shows the blur bar. A
            // tap while the blur bar is already showing opens the gallery, and request code 3
            // loads the picked image as the blur picture.
            if (blurBitmap == null || !seekBarActive) {
                showBlurSeekBar();
            } else {
                Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intentFromGallery.setType("image/*"); // Ensures image only
                // selection
                startActivityForResult(intentFromGallery, 3);
            }

        } else if (position == 3) {
            showGradientBar();
            mainSeekBar.setVisibility(View.GONE);
        } else if (position == 4) {
            mainSeekBar.setVisibility(View.GONE);
            sizeView.setStrawable(false);
            mosaicActive = false;

            // Shadow toggles between strength 15 and 0, and the common bar's indicator follows
            // shadowOn.
            if (!shadowOn) {

                sizeView.setShadow(15);
                shadowOn = true;
            } else {

                sizeView.setShadow(0);
                shadowOn = false;
            }

            if (commonToolBar != null) {
                commonToolBar.setShadowOn(shadowOn);
            }
        } else if (position == 5) {
            mainSeekBar.setVisibility(View.GONE);
            sizeView.setStrawable(false);
            overlayFlag = !overlayFlag;
            sizeView.setIsOverlay(overlayFlag);
        } else if (position == 6) {
            // Mosaic starts with a size-2 mosaic, then showMosaicSeekBar rebuilds it at the saved
            // bar position. The shadow is switched off.
            mainSeekBar.setVisibility(View.VISIBLE);

            applyMosaic(2, sourceBitmap, true, false);
            sizeView.setStrawable(false);

            showMosaicSeekBar();
            sizeView.setMosaicIntensity(mosaicIntensity);
            sizeView.setShadow(0);
            shadowOn = false;
            if (commonToolBar != null) {
                commonToolBar.setShadowOn(false);
            }
        }
    }

    /**
     * Applies size edit ids: 1 zoom in, 2 zoom out, 3 and 4 rotate by +90 and −90, 5 and 6 pass
     * 180 and 0 to setSizeReversal, 7 resets. Other ids do nothing.
     */
    @Override
    public void onSizeEditItemClicked(int id) {
        try {
            String flag = "Edit_" + String.valueOf(id);
            new HashMap<String, String>().put(flag, flag);
        } catch (Exception e) {
        }
        switch (id) {
            case 1:
                // At or above 1.0, zooming in multiplies by 1.1. Below 0.95 it undoes one 0.9 step
                // by multiplying by 1/0.9. Example: 1.0 zoomed out twice is 0.81, and zooming in
                // twice goes 0.81 → 0.9 → 1.0. Between 0.95 and 1.0 neither branch runs.
                if (scale >= 1.0f) {
                    sizeView.scaleBy(1.1f);
                    scale *= 1.1f;
                    return;
                }
                if (scale < 0.95f) {
                    sizeView.scaleBy(1.1111112f);
                    scale = scale * 1.0f / 0.9f;
                }
                return;
            case 2:
                // Zooming out is the mirror image: at or below 1.0 multiply by 0.9, and above 1.05
                // undo one 1.1 step. Example: 1.21 → 1.1 → 1.0.
                if (scale <= 1.0f) {
                    sizeView.scaleBy(0.9f);
                    scale *= 0.9f;
                    return;
                }
                if (scale > 1.05f) {
                    sizeView.scaleBy(0.9090909f);
                    scale = scale * 1.0f / 1.1f;
                }
                return;
            case 3:
                sizeView.setSizeRotation(90.0f);
                return;
            case 4:
                sizeView.setSizeRotation(-90.0f);
                return;
            case 5:
                sizeView.setSizeReversal(180.0f);
                return;
            case 6:
                sizeView.setSizeReversal(0.0f);
                return;
            case 7:
                sizeView.reset();
                return;
            default:
                return;
        }
    }

    /**
     * Snapshots sizeView for saving: colour picking and the sticker edit frame are turned off
     * first so they are not drawn in the capture. The cache bitmap is copied before
     * destroyDrawingCache releases it.
     */
    @Override
    public void onTopBarAction(int id) {

        sizeView.setStrawable(false);
        sizeView.setDrawingCacheEnabled(true);

        if (currentSticker != null) currentSticker.setInEdit(false);

        sizeView.buildDrawingCache();
        Bitmap resultBitmap = Bitmap.createBitmap(sizeView
                .getDrawingCache());
        sizeView.destroyDrawingCache();
        // The saved image is read from AppFlags.bitmap by the save dialog.
        AppFlags.bitmap = AppFlags.resultBitmap = resultBitmap;
        showSaveDialog();
    }

    /**
     * Adds a sticker chooser at the bottom of rootLayout, with the navigation bar's height as its
     * height when it has no layout params. Loading a choice, a failed load and dismissal all
     * remove and release the chooser and reset the bars.
     */
    public void showStickerChooser() {

        hideAllToolViews();
        stickerChooser = new StickerChooser(this, null);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stickerChooser.getLayoutParams();
        final int nbHeight = ScreenUtil.navigationBarHeight(this);
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    nbHeight);
        }

        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        stickerChooser.setLayoutParams(layoutParams);
        rootLayout.addView(stickerChooser);

        stickerChooser.setOnStickerChooseListener(new StickerChooser.OnStickerChooseListener() {
            @Override
            public void onStickerChosen(BackgroundItem item) {
                ((ImageBackground) item).load(SizeActivity.this, new ImageBackground.LoadCallback() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        // textStickerView holds at most 8 stickers. At the limit a toast is shown,
                        // and the chooser stays open so another choice can be made after a sticker
                        // is removed.
                        if (textStickerView.getStickerCount() >= 8) {
                            Toast.makeText(SizeActivity.this, SizeActivity.this.getResources().getString(R.string.max_sticker_toast), Toast.LENGTH_LONG).show();
                        } else {
                            textStickerView.addSticker(bitmap);
                            if (stickerChooser != null) {
                                rootLayout.removeView(stickerChooser);
                                stickerChooser.release();
                            }
                            stickerChooser = null;
                            hideAllToolViews();
                            if (bottomBar != null) {
                                bottomBar.resetBackgrounds();
                            }
                        }
                    }

                    @SuppressLint("WrongConstant")
                    @Override
                    public void onLoadFailed() {
                        Toast.makeText(SizeActivity.this, "Resource Load faile !", Toast.LENGTH_LONG).show();
                        if (stickerChooser != null) {
                            rootLayout.removeView(stickerChooser);
                            stickerChooser.release();
                        }
                        stickerChooser = null;
                        hideAllToolViews();
                        if (bottomBar != null) {
                            bottomBar.resetBackgrounds();
                        }
                    }
                });
            }

            @Override
            public void onChooserDismissed() {
                if (stickerChooser != null) {
                    rootLayout.removeView(stickerChooser);
                    stickerChooser.release();
                }
                stickerChooser = null;
                hideAllToolViews();
                if (bottomBar != null) {
                    bottomBar.resetBackgrounds();
                }
            }
        });

        slideIn(stickerChooser, ScreenUtil.dpToPx(this, 200));
    }

    /**
     * Detaches and releases every tool bar and panel, clears their fields, empties the seek bar
     * container and shows the top bar. Clearing the fields is what lets each opener use the
     * previous value as an "it was open" test.
     */
    @SuppressLint("WrongConstant")
    public void hideAllToolViews() {

        messageText.setVisibility(View.INVISIBLE);
        if (sizeEditBar != null) {
            toolbarLayout.removeView(sizeEditBar);
            sizeEditBar = null;
        }
        if (commonToolBar != null) {
            toolbarLayout.removeView(commonToolBar);

            commonToolBar = null;
        }
        if (sizeOptionBar != null) {
            toolbarLayout.removeView(sizeOptionBar);

            sizeOptionBar = null;
        }
        if (squareFrameBar != null) {
            squareFrameBar.release();
            toolbarLayout.removeView(squareFrameBar);

            squareFrameBar = null;
        }
        if (bgItemBar != null) {
            bgItemBar.clear();
            toolbarLayout.removeView(bgItemBar);
            bgItemBar = null;
        }
        if (seekBarSecondary != null) {
            seekBarSecondary.destroyDrawingCache();
            toolbarLayout.removeView(seekBarSecondary);
            seekBarSecondary = null;
        }

        if (seekBarTemp != null) {
            seekBarTemp.destroyDrawingCache();
            toolbarLayout.removeView(seekBarTemp);
            seekBarTemp = null;

        }
        if (stickerChooser != null) {
            rootLayout.removeView(stickerChooser);
            stickerChooser.release();
            stickerChooser = null;
        }
        if (gradientBgView != null) {
            gradientBgView.release();
            toolbarLayout.removeView(gradientBgView);
            gradientBgView = null;
        }
        // Emptying the container detaches mainSeekBar, which showBlurSeekBar and showMosaicSeekBar
        // add back when they run.
        seekBarContainer.removeAllViews();
        seekBarActive = false;
        topBar.setVisibility(View.VISIBLE);
        // Restores the 60dp bottom margin that showGradientBar sets to 0.
        RelativeLayout.LayoutParams tlp = (RelativeLayout.LayoutParams) toolbarLayout.getLayoutParams();
        if (tlp != null) {
            tlp.bottomMargin = ScreenUtil.dpToPx(this, 60);
        }
    }

    /**
     * Slides the view up from height pixels below its place over animDuration milliseconds.
     */
    public void slideIn(View targetView, int height) {
        TranslateAnimation ta = new TranslateAnimation(0, 0, height, 0);
        ta.setDuration(animDuration);
        targetView.startAnimation(ta);
    }

    /**
     * Clears the tools and hides the top bar for tag editing. With false, the tag field is also
     * emptied.
     */
    @SuppressLint("WrongConstant")
    public void showToolbarAnimated(boolean showTopBar) {
        hideAllToolViews();
        topBar.setVisibility(View.INVISIBLE);

        if (!showTopBar) {
            clearTagText();

        }
        toolbarLayout.setVisibility(View.VISIBLE);
    }

    public void clearTagText() {
        tagEditText.setText("");
    }

    public void showToolbar() {
        showToolbarAnimated(true);
    }

    /**
     * Fetches and decodes an image over HTTP on the calling thread. The stream and the connection
     * are closed in finally blocks. An IOException returns null, and so does data BitmapFactory
     * cannot decode.
     */
    public Bitmap downloadBitmap(String url) {

        try {
            URL aURL = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
            try {
                conn.setDoInput(true);
                conn.connect();

                InputStream is = conn.getInputStream();
                try {
                    Bitmap bmp = BitmapFactory.decodeStream(is);
                    return bmp;
                } finally {
                    is.close();
                }
            } finally {
                conn.disconnect();
            }

        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("URL EXCEPTION::::::::" + e);

        }
        return null;
    }

    @SuppressLint("WrongConstant")
    public void setSourceBitmap(Bitmap bitmap) {
        sizeView.setPictureImageBitmap(bitmap);
        sizeView.setSizeRotationEnable(true);
        sizeView.setSizeScaleEnable(true);
        messageText.setVisibility(View.INVISIBLE);
        sourceBitmap = bitmap;
        isSourceLoaded = true;
        initRenderer(bitmap);
    }

    /**
     * Encodes the bitmap as PNG and then Base64. Any exception, including a null bitmap, is
     * printed and gives null.
     */
    public String bitmapToBase64(Bitmap bitmap) {

        String base64String = null;

        try {

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            byte[] byteArray = bytes.toByteArray();
            base64String = Base64.encodeToString(byteArray, Base64.DEFAULT);

        } catch (Exception e) {

            e.printStackTrace();
        }
        return base64String;
    }

    EditText tagEditText;
    private InputMethodManager inputMethodManager;
    private KeyboardLayout keyboardLayout;
    private TextView messageText;

    private FrameLayout snapLayout;

    private int topMarginPx = 0;

    @SuppressLint("WrongConstant")
    private void initTagInput() {
        topMarginPx = ScreenUtil.dpToPx(this, 103);

        snapLayout = findViewById(R.id.snap_layout);
        dragSnapView = sizeView.getDragSnapView();
        dragSnapView.setOnSnapListener(new DragSnapView.OnSnapListener() {
            @Override
            public void onSnap(TextView tv) {
                // Editable tags copy their text into the field with the cursor at the end. Tags
                // that ask for editing also show the field, the toolbar and the keyboard; passing
                // false keeps the copied text.
                if (dragSnapView.isTextEditable(tv)) {
                    tagEditText.setText("");
                    tagEditText.setText(tv.getText());
                    tagEditText.setSelection(tagEditText.length());
                }
                if (dragSnapView.isEditRequested(tv)) {
                    tagEditText.setVisibility(View.VISIBLE);
                    showToolbar();
                    showKeyboard(false);
                }
            }
        });

        tagEditText = findViewById(R.id.edit_tag_text);
        tagEditText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    // Back commits the typed text as a tag through hideTagInput, then closes the
                    // tools; returning true consumes the key.
                    case KeyEvent.KEYCODE_BACK:
                        hideTagInput();
                        hideAllToolViews();

                        return true;
                }
                return false;
            }
        });
        inputMethodManager = (InputMethodManager) tagEditText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboardLayout = findViewById(R.id.root_tag_text);
        keyboardLayout
                .setOnSizeChangedListener(new KeyboardLayout.OnSizeChangedListener() {

                    @Override
                    public void onSizeChanged(boolean flag, int w, int h, int oldw) {

                    }
                });
        tagEditText.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tagEditText
                .getLayoutParams();

        lp.topMargin = topMarginPx;

        tagEditText.setLayoutParams(lp);
    }

    /**
     * Focuses the tag field and asks the input method to show the keyboard, first emptying the
     * field when empty is true.
     */
    public void showKeyboard(boolean empty) {
        if (empty) {
            tagEditText.setText("");
        }
        tagEditText.setFocusable(true);
        tagEditText.setFocusableInTouchMode(true);
        tagEditText.requestFocus();
        inputMethodManager.showSoftInput(tagEditText, 0);
    }

    @SuppressLint("WrongConstant")
    public void hideTagInput() {
        if (tagEditText.getText() != null && tagEditText.getText().length() > 0) {
            dragSnapView.addText(tagEditText.getText());
        }
        tagEditText.setFocusable(false);
        tagEditText.setFocusableInTouchMode(false);
        tagEditText.setVisibility(View.INVISIBLE);
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(
                    tagEditText.getApplicationWindowToken(), 0);
        }
    }

    public void onCloseTool() {
        hideAllToolViews();
    }

    /**
     * Toggles the common tool bar. While it or the gradient panel is open, everything is closed;
     * otherwise the bar is built and the blur picture is reset to the current source.
     */
    public void toggleCommonBar() {
        if (commonToolBar != null || gradientBgView != null) {
            hideAllToolViews();
            commonToolBar = null;
            gradientBgView = null;
            return;
        }
        hideAllToolViews();
        if (commonToolBar == null) {
            commonToolBar = new CommonToolBar(this);
            commonToolBar
                    .setOnCommonClickedListener(new CommonToolBar.OnCommonClickedListener() {
                        @Override
                        public void onCommonItemClicked(int pos) {
                            SizeActivity.this.onCommonItemClicked(pos);
                        }
                    });
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commonToolBar
                .getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        if (toolbarLayout.indexOfChild(commonToolBar) < 0) {
            toolbarLayout.addView(commonToolBar, layoutParams);
            slideIn(commonToolBar, ScreenUtil.dpToPx(this, 70));
        }

        // blurBitmap now shares the object with sourceBitmap, which is why recycling elsewhere
        // checks that they differ.
        blurBitmap = sourceBitmap;
        commonToolBar.setBlurImage(blurBitmap);
        commonToolBar.setImgAddVisible(false);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The quote sticker activity is expected to finish with result code -5 and an
        // AppState.stickerBitmap. That field is cleared before the launch, so a stale value
        // cannot add a sticker.
        if (resultCode == -5 && requestCode == 5656) {
            if (AppState.stickerBitmap != null) {
                addSticker();
            }

        } else if (resultCode == RESULT_OK) {
            sizeView.setStrawable(false);
            switch (requestCode) {

                case 1:
                    handlePickedIntent(data);
                    break;
                // Case 16 with a new pending bitmap swaps the source and stops. With none, or the
                // same bitmap, control falls through into case 569, which takes PendingBitmap
                // again.
                case 16:

                    Bitmap pendingBitmap = PendingBitmap.take();
                    if (pendingBitmap != null && pendingBitmap != sourceBitmap) {
                        sourceBitmap.isRecycled();
                        sourceBitmap = pendingBitmap;
                        sizeView.setPictureImageBitmap(sourceBitmap);
                        break;
                    }
                // Case 569 swaps the source with its effect and then rebuilds what depended on the
                // old picture. The old blur picture is recycled, blur or mosaic is redone
                // according to editMode, and an active shadow is applied again.
                case 569:
                    pendingBitmap = PendingBitmap.take();
                    if (pendingBitmap != null && pendingBitmap != sourceBitmap) {
                        sourceBitmap.isRecycled();
                        sourceBitmap = pendingBitmap;
                        hideAllToolViews();
                        sizeView.setPictureImageBitmapWithEffect(sourceBitmap);

                        if (blurBitmap != null && !blurBitmap.isRecycled()) {
                            blurBitmap.recycle();
                            blurBitmap = null;
                        }
                        if (editMode == 1) {
                            applyBlur(blurProgress / 100f);
                        }
                        if (editMode == 2) {
                            applyMosaic(mosaicProgress, sourceBitmap,
                                    mosaicActive, true);
                        }
                        if (shadowOn) {
                            sizeView.setShadowed(false);
                            sizeView.setShadow(15);
                        }
                    }
                    break;
                // The blur image pick takes the picked URI, or IntentUtil.getPickedUri. Failing
                // both, it uses the bitmap in the "data" extra directly as the blur picture.
                case 3:
                    Uri selectedImage = data.getData();
                    if (selectedImage == null && data.getExtras() != null) {
                        selectedImage = IntentUtil.getPickedUri(data);
                        if (selectedImage == null) {
                            Bundle extras = data.getExtras();
                            if (blurBitmap != sourceBitmap && blurBitmap != null && !blurBitmap.isRecycled()) {
                                blurBitmap.recycle();
                                blurBitmap = null;
                            }
                            blurBitmap = (Bitmap) extras.get("data");
                            showBlurSeekBar();
                            return;
                        }
                    }

                    if (selectedImage == null) {
                        Toast.makeText(SizeActivity.this, "The image does not exist!",
                                Toast.LENGTH_LONG).show();
                    } else {
                        // The old blur picture is recycled only when it is not the current source,
                        // or when there is no source, so the displayed picture is never recycled
                        // here.
                        if (blurBitmap != null && !blurBitmap.isRecycled()) {
                            if (sourceBitmap != null && blurBitmap != sourceBitmap) {
                                blurBitmap.recycle();
                                blurBitmap = null;
                            }
                            if (sourceBitmap == null) {
                                blurBitmap.recycle();
                                blurBitmap = null;
                            }
                        }

                        // The picked image is loaded at a 400-pixel size, matching the 400×400
                        // square applyBlur scales to.
                        blurBitmap = BitmapUtil.loadBitmap(this, selectedImage, 400);
                        showBlurSeekBar();
                    }

                    break;
                case 1110:

                    // The editor writes its output to EditBitmapHolder. The old source is recycled
                    // only when it is a different object, and the view keeps its current transform
                    // state.
                    Bitmap newBitmap = EditBitmapHolder.get();
                    if (newBitmap != null) {
                        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                            if (sourceBitmap != newBitmap) sourceBitmap.recycle();
                        }
                        sourceBitmap = newBitmap;
                        sizeView.setPictureImageBitmapWithStatKeep(sourceBitmap);
                    } else {
                        return;
                    }
                    break;

            }

        }

        if (resultCode == 256) {
            hasReturned = true;

        }
    }

    @SuppressLint("WrongConstant")
    public void showExitDialog() {
        final Dialog alertDialog = new Dialog(this);
        alertDialog.setContentView(R.layout.addialog);
        ImageView yes = (ImageView) alertDialog.findViewById(R.id.noo);
        ImageView no = (ImageView) alertDialog.findViewById(R.id.n11);
        ImageView rate = (ImageView) alertDialog.findViewById(R.id.yess);

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
            }
        });
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The shared session flags are reset before HomeActivity starts, so the next
                // session starts from a clean state.
                AppConfig.sessionOpened = false;
                AppConfig.sessionEdited = false;
                AppFlags.restartFlag = true;
                AppConfig.sessionLocked = false;
                AppConfig.sessionPicked = false;
                AppConfig.sessionCropped = false;
                AppConfig.sessionFiltered = false;
                AppConfig.sessionShared = false;

                alertDialog.dismiss();
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(intent);
                SizeActivity.this.finish();
            }

        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Uri uri = Uri
                        .parse("https://play.google.com/store/apps/developer?id=Example+Studio");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                // If no activity handles the intent with the extra flags, the same address is
                // retried with a plain ACTION_VIEW intent.
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Back always shows the exit dialog instead of closing the screen at once.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    public AlertDialog saveDialog;

    @SuppressLint("WrongConstant")
    public void showSaveDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.savedialog);
        ImageView no = dialog.findViewById(R.id.n11);
        ImageView yes = dialog.findViewById(R.id.yess);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImageToGallery(AppFlags.bitmap);
                Intent intent;
                intent = new Intent(getApplicationContext(), SaveActivity.class);

                if (savedPath != null) {
                    startActivity(intent);
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_size);

        new NativeAdLoader().loadInto(this, (ViewGroup) findViewById(R.id.Admob_Native_Frame));

        // initViews runs before initTextSticker and initTagInput because both read sizeView, and
        // before setSourceBitmap, which uses messageText.
        initViews();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initTextSticker();
        initTagInput();

        Intent intent = getIntent();

        // Thread and VM policies detect every kind of violation and only log them.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .detectAll().penaltyLog().build();
        StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder()
                .detectAll().penaltyLog().build();
        StrictMode.setThreadPolicy(policy);
        StrictMode.setVmPolicy(vmPolicy);

        // A null BitmapHolder.bitmap makes compress throw inside bitmapToBase64, which returns null.
        String base64Image = bitmapToBase64(BitmapHolder.bitmap);

        String action = intent.getAction();
        String type = intent.getType();

        // Shared images come from EXTRA_STREAM. A missing URI or an undecodable image shows a
        // warning and finishes the screen.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri == null) {
                    Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    try {
                        sourceBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (sourceBitmap != null) {
                        setSourceBitmap(sourceBitmap);
                    } else {
                        Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
            }
        } else {
            // A non-null Base64 string means BitmapHolder.bitmap was present. Otherwise the picture
            // is taken from PendingBitmap.
            if (base64Image != null) {
                // The source is not set on this path, so isSourceLoaded stays false and onResume
                // loads BitmapHolder.bitmap.
                imageUri = Uri.parse(base64Image);
            } else {
                sourceBitmap = PendingBitmap.take();
                if (sourceBitmap != null) {
                    setSourceBitmap(sourceBitmap);
                }
            }
        }
        // This check runs only when no Base64 string was made: with neither a source nor a URI,
        // the screen finishes with a toast.
        if (base64Image == null || base64Image == "") {

            if (sourceBitmap == null && imageUri == null) {

                Toast.makeText(this, "load image failed", Toast.LENGTH_LONG).show();
                finish();
            }
        }
        getTopAdType();
        AdType bottomAdType = AdType.NoAD;
        getTopAdType();
        AdType topAdType = AdType.TopAD;
        adjustLayoutTop();
        // Any error from the lookup or from updateAdCount, such as a stored count that is not a
        // number, is swallowed.
        try {
            Class.forName("android.os.AsyncTask");
            updateAdCount();
        } catch (Throwable ignore) {
        }

        // saveDialog is created but never shown here; showSaveDialog uses its own Dialog.
        saveDialog = new AlertDialog.Builder(this).create();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

        sizeView.refresh();
        // The first resume loads BitmapHolder.bitmap as the source and opens the common bar.
        // handlePickedIntent clears the flag so the next resume repeats this.
        if (!isSourceLoaded) {
            isSourceLoaded = true;
            setSourceBitmap(BitmapHolder.bitmap);
            bottomBar.toggleCommon();
        }
        if (hasReturned) {
            hideAllToolViews();
            showStickerChooser();
            hasReturned = false;
        }
        textStickerManager.resume();
    }

    /**
     * Keeps a counter in preferences that alternates between 1 and 2: null gives 1, "1" gives 1 %
     * 2 + 1 = 2, and "2" gives 0 + 1 = 1.
     */
    public void updateAdCount() {
        String countString = PrefsUtil.getString(
                this, "AD_COUNT", "size_ad_count");
        int i = 0;
        if (countString == null) {
            i = 0;
        } else {
            int countAd = Integer.parseInt(countString);
            i = countAd % 2;
        }
        i++;
        PrefsUtil.putString(this, "AD_COUNT",
                "size_ad_count", String.valueOf(i));
    }

    /**
     * Creates the text sticker manager over the text root and its sticker view. Its callback is
     * linked both ways with sizeView's sticker canvas, so text stickers draw into sizeView and the
     * canvas reports back to the manager. The text resources are initialised here, before any text
     * sticker is used.
     */
    private void initTextSticker() {
        RelativeLayout rootRL = (RelativeLayout) findViewById(R.id.text_root);
        textStickerView = (ISShowTextStickerView) findViewById(R.id.show_text_view);
        textStickerManager = new TextStickerManager(rootRL, textStickerView);
        textStickerManager.setListener(new TextStickerListener() {
            @Override
            public void onTextStickerShown() {

            }

            @Override
            public void onTextStickerHidden() {
            }

        });
        TextResourceLoader.init(this);
        textStickerManager.getStickerCallback().setStickerCanvasView(sizeView.getStickerCanvasView());
        sizeView.getStickerCanvasView().setStickerCallBack(textStickerManager.getStickerCallback());
    }
}
