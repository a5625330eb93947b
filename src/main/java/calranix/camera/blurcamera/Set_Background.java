package calranix.camera.blurcamera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.miribex.insquarelite.activity.QuatesStickerActivity;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calranix.com.pipandblure.SaveActivity;
import common.app.state.AppFlags;
import calranix.camera.blurcamera.tabadapter.PagerHolder;
import calranix.camera.blurcamera.tabadapter.PrefetchTask;
import calranix.camera.blurcamera.Healper.HttpHandler;
import calranix.camera.blurcamera.Activity.HomeActivity;
import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.BitmapBounds;
import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.DoubleExposureView;
import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.FilterimgAdapter;
import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.StickerView;
import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.imgBgAdapter;
import calranix.camera.blurcamera.App_Bg_Changer.TextView.Add_Text_Activity;
import calranix.camera.blurcamera.App_Template.BgDataParser;
import calranix.camera.blurcamera.Healper.Apihandler;
import calranix.camera.blurcamera.Utils.Utils;
import calranix.camera.blurcamera.tabadapter.StickerTabData;

/**
 * Implements three callback interfaces: EditorCallbacks for text stickers, imgBgAdapter.MyListener
 * for choosing a background (callback with three arguments) and FilterimgAdapter.MyListener for
 * choosing a filter (callback with one index).
 */
@SuppressLint("WrongConstant")
public class Set_Background extends AppCompatActivity implements EditorCallbacks, imgBgAdapter.MyListener, FilterimgAdapter.MyListener {

    /**
     * Set to this activity in onCreate, so adapters and fragments that cannot hold a reference to
     * the activity can still report a chosen background back to it.
     */
    public static imgBgAdapter.MyListener effectListenerInstance;

    /**
     * Also set to this activity in onCreate; initEffectList hands it to each new FilterimgAdapter,
     * which reports filter taps through callback(int).
     */
    public static FilterimgAdapter.MyListener tapListenerInstance;

    LinearLayout bottomLayout;
    ImageView backButton;
    ImageView stickerButton;

    ImageView backgroundButton;
    ImageView opacityButton;
    ImageView bottomImage;

    TextView opacityLabel;

    SeekBar opacitySeekBar;

    FilterimgAdapter effectAdapter;

    RecyclerView effectRecycler;

    TextView noneLabel;

    RelativeLayout backgroundLayout;

    RelativeLayout opacityLayout;

    private String savedImagePath;

    ImageView imageView;
    ImageView galleryImage;

    StickerView backgroundLayer;

    AppBarLayout appBar;
    LinearLayout galleryPanel;
    LinearLayout textPanel;
    LinearLayout filterPanel;
    LinearLayout backgroundPanel;
    LinearLayout stickerPanel;

    NestedScrollView scrollView;
    RelativeLayout topBar;
    ProgressBar progressBar;

    /**
     * Request code used by pickImageFromGallery; onActivityResult adds a background layer for it
     * only when the picker left a non-null AppState.backgroundBitmap.
     */
    private static final int PICK_IMAGE_RESULT_CODE = 1;
    /**
     * When this request code returns, onActivityResult shows AppState.filterBitmap in imageView
     * and stops, so no layer is added.
     */
    private static final int FILTER_RESULT_CODE = 100;
    /**
     * Raw JSON strings of the trending responses, in the order they arrive; loadTrendingEffects
     * also uses its size to count how many categories have answered.
     */
    ArrayList<String> responses;
    /**
     * Rebuilt for every trending response, so it only ever holds the items of the response being
     * parsed at that moment.
     */
    ArrayList<BgDataParser> trendingItems;
    BgDataParser currentItem;

    /**
     * Converts dp to pixels by adding 0.5 before the int cast, which rounds non-negative values to
     * the nearest pixel: 7 dp at density 1.5 is 10.5, plus 0.5 gives 11.0, which casts to 11.
     */
    public static int dpToPx(Context context, float paramFloat) {
        return (int) (paramFloat * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    Bitmap filteredBitmap;

    GPUImage gpuImage;
    GPUImageLookupFilter gpuFilter;

    Context appContext;

    /**
     * Pixel size of the display as read in onCreate; they are also copied into
     * AppState.screenWidth and AppState.screenHeight, which the layout sizing code reads.
     */
    int screenHeight;
    int screenWidth;
    int imageHeight;
    /**
     * Side length of the square DoubleExposureView: screen height minus 32 dp, capped at the
     * screen width.
     */
    int canvasHeight;

    LinearLayout opacityPanel;

    FrameLayout contentFrame;
    FrameLayout imageLayer;
    FrameLayout frameLayer;

    /**
     * Sticker layers in contentFrame, kept in creation order; a layer's onTop callback moves it to
     * the end and its delete callback removes it from both this list and the frame.
     */
    ArrayList<StickerView> stickerLayers = new ArrayList<>();

    StickerView textLayer;

    /**
     * Background layers placed in imageLayer, kept in the same way as stickerLayers; created in
     * onCreate before any layer can be added.
     */
    ArrayList<View> layerOrder;

    /**
     * Goes up by one on each tap of the text button and wraps from 3 back to 0, so it cycles 1, 2,
     * 0, 1 and so on.
     */
    int textTapCount = 0;

    ImageView addTextButton;
    ImageView galleryButton;
    ImageView filterButton;
    ImageView doneButton;

    public TextSticker textOverlay;
    TextSticker selectedText = null;

    ProgressDialog progressDialog;

    Paint paint = new Paint();

    DoubleExposureView blurView;

    Rect blurRect;

    LinearLayout effectPanel;
    EffectFragment effectFragment;
    SmartTabLayout tabLayout;
    ViewPager viewPager;

    /**
     * Preview images for the filter list, in step with effectIds: the index of a tapped thumbnail
     * selects the lookup image at the same index, and index 0 stands for no filter.
     */
    int thumbIds[] = {R.drawable.none, R.drawable.thumb_1, R.drawable.thumb_3, R.drawable.thumb_4, R.drawable.thumb_5, R.drawable.thumb_6, R.drawable.thumb_7, R.drawable.thumb_8, R.drawable.thumb_9, R.drawable.thumb_10,  R.drawable.thumb_12, R.drawable.thumb_29, R.drawable.thumb_31};

    /**
     * Lookup-table images for GPUImageLookupFilter; callback(int) decodes the entry at the tapped
     * index, and index 0 is never decoded because that case keeps the unfiltered bitmap.
     */
    int effectIds[] = {R.drawable.none, R.drawable.effect_1, R.drawable.effect_3, R.drawable.effect_4, R.drawable.effect_5, R.drawable.effect_6, R.drawable.effect_7, R.drawable.effect_8, R.drawable.effect_9, R.drawable.effect_10,  R.drawable.effect_12, R.drawable.effect_29, R.drawable.effect_31};

    Dialog waitingDialog;

    boolean categoriesLoaded;

    int loadCounter = 0;

    /**
     * The bitmap handed to DoubleExposureView setup as AppState.sourceBitmap; it is decoded again
     * from a13 each time explosure content is loaded.
     */
    Bitmap placeholderBitmap;

    int totalPages;

    /**
     * The one layer currently in edit mode; selectLayer and the onEdit callbacks turn editing off
     * on the old layer before turning it on for the new one.
     */
    StickerView selectedLayer;

    @Override
    public void setSelectedText(TextSticker selectedText) {
        this.selectedText = selectedText;
    }

    /**
     * Builds a new adapter each time the filter button is tapped, passing both listener slots so
     * the adapter's tap reports reach callback(int).
     */
    private void initEffectList() {

        effectAdapter = new FilterimgAdapter(getApplicationContext(), this, thumbIds, tapListenerInstance);
        effectRecycler.setAdapter(effectAdapter);
    }

    /**
     * Creates a text sticker from the style, colour, font and text that Add_Text_Activity left in
     * AppState and Utils; "Write Your Name" is the second argument to setText. frameLayer must
     * already exist, which is why onActivityResult calls addFrameLayer first. The sticker is also
     * added to AppState.textStickers so onTapListener can deselect it when another text is tapped.
     */
    protected void addTextView() {
        TextSticker textEditor = new TextSticker(this, AppState.textStyle);
        textOverlay = textEditor;
        // Icons for resizing, deleting and bringing to front, plus the border drawable, at a size
        // of 24 dp as rounded by dpToPixels.
        textOverlay.setIcons(R.drawable.icon_resize, R.drawable.icon_delete, R.drawable.icon_top_enable, R.drawable.border_textview, dpToPixels(24));
        textOverlay.setText(Utils.text, "Write Your Name");
        textOverlay.setTextColor(Utils.textColor);
        textOverlay.setFont(Utils.typeface, getApplicationContext());
        textOverlay.setShadow(AppState.textSize, 0, 0, AppState.shadowColor);
        textOverlay.setBorder(R.drawable.border_textview);
        frameLayer.addView(textOverlay);

        AppState.textStickers.add(textOverlay);
    }

    /**
     * Adds the current AppState.backgroundBitmap as a new editable layer in imageLayer and selects
     * it; when no background bitmap is set the layer is built but never attached.
     */
    private void addBackgroundLayer() {

        final StickerView layer = new StickerView(this);

        backgroundLayer = layer;

        if (AppState.backgroundBitmap != null) {

            // Stores the cropped result back into AppState, so callback(int) later filters the
            // cropped bitmap and not the padded one.
            AppState.backgroundBitmap = trimTransparentBorder(AppState.backgroundBitmap);
            backgroundLayer.setBitmap(AppState.backgroundBitmap);

            layer.setOperationListener(new StickerView.OperationListener() {

                @Override
                public void onDeleteClick() {
                    // Deleting forgets the layer in layerOrder and detaches it from imageLayer;
                    // the two must change together so later onTop lookups only see attached
                    // layers.
                    layerOrder.remove(layer);
                    imageLayer.removeView(layer);
                }

                @Override
                public void onEdit(StickerView editableLayer) {
                    // selectLayer runs for every layer these methods attach, so by the time a user
                    // can edit one, selectedLayer has been set.
                    selectedLayer.setInEdit(false);
                    selectedLayer = editableLayer;
                    editableLayer.setInEdit(true);
                }

                @Override
                public void onTop(StickerView editableLayer) {
                    // Moves the layer to the end of layerOrder: with [a, b, c], moving a gives [b,
                    // c, a]; a layer that is already last is left alone.
                    int position = layerOrder.indexOf(editableLayer);
                    if (position == layerOrder.size() - 1) {
                        return;
                    }

                    View mainView = layerOrder.remove(position);
                    layerOrder.add(layerOrder.size(), mainView);
                }
            });
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageView.getWidth(), imageView.getHeight());

            imageLayer.addView(layer);

            layerOrder.add(layer);
            selectLayer(layer);
        }
    }

    /**
     * Adds the sticker that QuatesStickerActivity left in AppState.stickerBitmap as a full-size
     * layer of contentFrame and makes it the selected layer.
     */
    private void addStickerLayer() {

        final StickerView layer = new StickerView(this);

        try {
            // onActivityResult only calls this method when the sticker bitmap is non-null, and the
            // sticker button clears the bitmap before opening the picker, so a sticker from an
            // earlier pick is never added again.
            if (AppState.stickerBitmap != null) {
                layer.setBitmap(AppState.stickerBitmap);
            }
        } catch (Exception ex) {

        }
        layer.setOperationListener(new StickerView.OperationListener() {

            @Override
            public void onDeleteClick() {
                // Removal keeps stickerLayers and contentFrame in step, matching the
                // background-layer delete.
                stickerLayers.remove(layer);
                contentFrame.removeView(layer);
            }

            @Override
            public void onEdit(StickerView editableLayer) {
                selectedLayer.setInEdit(false);
                selectedLayer = editableLayer;
                editableLayer.setInEdit(true);
            }

            @Override
            public void onTop(StickerView editableLayer) {
                // Same reordering rule as the background layers, applied to stickerLayers: a
                // sticker that is not yet last is moved to the end.
                int toIndex = stickerLayers.indexOf(editableLayer);
                if (toIndex != stickerLayers.size() - 1) {
                    StickerView moved = stickerLayers.remove(toIndex);
                    stickerLayers.add(stickerLayers.size(), moved);
                }
            }
        });
        // -1 is MATCH_PARENT in both directions, so the sticker layer covers the whole content
        // frame.
        contentFrame.addView(layer, new RelativeLayout.LayoutParams(-1, -1));
        stickerLayers.add(layer);
        selectLayer(layer);
    }

    /**
     * Puts a new screen-sized FrameLayout on top of contentFrame to hold text stickers, using the
     * screenWidth and screenHeight fields for its size; each call replaces the frameLayer
     * reference, so texts added earlier stay in the older frame.
     */
    private void addFrameLayer(int w, int h) {

        frameLayer = new FrameLayout(this);
        frameLayer.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, screenHeight));

        contentFrame.addView(frameLayer);
    }

    /**
     * Reached when a background is chosen in the list. Index 0 first clears imageView; index 1
     * opens an image picker under request 1011 and returns; any other index swaps in a new
     * background layer and loads the item's images by AppState.effectType. In explosure mode the
     * overlay is downloaded and composed in a DoubleExposureView instead.
     */
    @Override
    public void callback(int index, BgDataParser currentItem, String previewPath) {

        loadCounter++;
        // Builds a fresh waiting dialog and stores it in waitingDialog, so each show and dismiss
        // below acts on the dialog built last.
        showWaitingDialog();

        if (index == 0) {
            imageView.setImageBitmap(null);
        }
        if (AppState.explosureMode) {

            galleryImage.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            bottomImage.setVisibility(View.GONE);

            // Base picture for the double exposure; it becomes AppState.sourceBitmap once the
            // overlay has loaded.
            placeholderBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.a13);

            // skipMemoryCache makes Glide decode the download again, so each choice gets a bitmap
            // that no other request shares.
            RequestBuilder<Bitmap> requestBuilder = Glide.with(getApplicationContext()).asBitmap().skipMemoryCache(true);

            // The overlay address is baseUrl + "explosure/" + explosionId + "/" + the preview path
            // given by the list item.
            requestBuilder.load(AppState.baseUrl + "explosure/" + AppState.explosionId + "/" + previewPath).into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                    AppState.sourceBitmap = placeholderBitmap;
                    // Works out the rectangle of the downloaded overlay that holds opaque content;
                    // DoubleExposureView gets it as the region to compose.
                    blurRect = BitmapBounds.opaqueBounds(resource);

                    AppState.resultBitmap = resource;
                    imageLayer.removeAllViews();

                    // Scales the placeholder to its own height and width, so both scale factors
                    // are 1 and the result is a same-size copy.
                    placeholderBitmap = scaleBitmap(placeholderBitmap, placeholderBitmap.getHeight(), placeholderBitmap.getWidth());

                    AppState.defaultBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.default_img);

                    // The view is square, canvasHeight on each side, while its layout params come
                    // from the placeholder's pixel size.
                    blurView = new DoubleExposureView(getApplicationContext(), canvasHeight, canvasHeight);
                    blurView.setupRes(null, AppState.backgroundBitmap, resource, blurRect);

                    FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(placeholderBitmap.getWidth(), placeholderBitmap.getHeight());

                    imageLayer.addView(blurView, layoutParam);
                    blurView.getBitmapResult();

                    waitingDialog.dismiss();
                }
            });

        } else {
            if (index == 1) {
                AppState.imagePickPending = true;
                Intent intent;

                // adMode "0" selects the picker without ads; any other value selects the picker
                // with ads.
                if (AppConfig.adMode.equals("0")) {
                    intent = new Intent(this, ImagePickerActivity.class);
                } else {
                    intent = new Intent(this, ImagePickerActivityWithAds.class);
                }

                // Request 1011 comes back to onActivityResult, which shows AppState.galleryBitmap
                // only when the picker set AppState.imageSelected.
                startActivityForResult(intent, 1011);
                // The rest of this method goes over the same choice again and would open a second picker.
                return;

            } else {

                showWaitingDialog();

                // "3d" items load a thumbnail into imageView and a preview into bottomImage; "2d"
                // items load only the thumbnail; any other type hides bottomImage and clears
                // AppState.imageSelected.
                if (AppState.effectType.equals("3d")) {

                    galleryImage.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);

                    imageLayer.removeAllViews();
                    // The old layers are removed first, so addBackgroundLayer leaves exactly one
                    // background layer in imageLayer.
                    addBackgroundLayer();

                    waitingDialog.show();
                    RequestBuilder<Bitmap> requestBuilder = Glide.with(this.getApplicationContext()).asBitmap().skipMemoryCache(true);

                    requestBuilder.load(AppState.assetBaseUrl + AppState.thumbPath).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                            imageView.setImageBitmap(resource);
                        }
                    });

                    RequestBuilder<Bitmap> requestBuilderPreview = Glide.with(this.getApplicationContext()).asBitmap().skipMemoryCache(true);

                    requestBuilderPreview.load(AppState.assetBaseUrl + AppState.previewPath).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                            bottomImage.setVisibility(View.VISIBLE);
                            bottomImage.setImageBitmap(resource);
                            // Only the preview load dismisses the dialog here; the thumbnail load
                            // in this branch leaves it up.
                            waitingDialog.dismiss();
                        }
                    });
                } else {

                    if (AppState.effectType.equals("2d")) {

                        galleryImage.setVisibility(View.GONE);

                        imageView.setVisibility(View.VISIBLE);

                        imageLayer.removeAllViews();
                        addBackgroundLayer();

                        waitingDialog.show();
                        RequestBuilder<Bitmap> requestBuilder = Glide.with(this.getApplicationContext()).asBitmap().skipMemoryCache(true);

                        requestBuilder.load(AppState.assetBaseUrl + AppState.thumbPath).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                imageView.setImageBitmap(resource);
                            }
                        });
                    } else {
                        galleryImage.setVisibility(View.GONE);

                        imageView.setVisibility(View.VISIBLE);
                        bottomImage.setVisibility(View.GONE);
                        // Clearing the flag stops a later picker result (request 1011) from
                        // switching the display back to the gallery image.
                        AppState.imageSelected = false;

                        imageLayer.removeAllViews();
                        addBackgroundLayer();
                        waitingDialog.show();
                    }
                }
            }
        }
        if (index == 0) {
            imageView.setImageBitmap(null);
        }
        if (AppState.explosureMode) {

            waitingDialog.show();
            galleryImage.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            bottomImage.setVisibility(View.GONE);

            placeholderBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.a13);

            RequestBuilder<Bitmap> requestBuilder = Glide.with(getApplicationContext()).asBitmap().skipMemoryCache(true);

            requestBuilder.load(AppState.baseUrl + "explosure/" + AppState.explosionId + "/" + previewPath).into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                    AppState.sourceBitmap = placeholderBitmap;
                    blurRect = BitmapBounds.opaqueBounds(resource);

                    AppState.resultBitmap = resource;
                    imageLayer.removeAllViews();

                    AppState.defaultBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.default_img);

                    blurView = new DoubleExposureView(getApplicationContext(), canvasHeight, canvasHeight);
                    blurView.setupRes(null, AppState.backgroundBitmap, resource, blurRect);

                    // In this pass the blur view's layout params come from the default image's
                    // size and not from the placeholder's.
                    FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(AppState.defaultBitmap.getWidth(), AppState.defaultBitmap.getHeight());

                    imageLayer.addView(blurView, layoutParam);
                    blurView.getBitmapResult();

                    waitingDialog.dismiss();
                }
            });

        } else {
            if (index == 1) {
                AppState.imagePickPending = true;
                Intent intent;

                if (AppConfig.adMode.equals("0")) {
                    intent = new Intent(this, ImagePickerActivity.class);
                } else {
                    intent = new Intent(this, ImagePickerActivityWithAds.class);
                }

                startActivityForResult(intent, 1011);

            } else {

                if (AppState.effectType.equals("3d")) {

                    galleryImage.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);

                    imageLayer.removeAllViews();
                    addBackgroundLayer();

                    waitingDialog.show();
                    RequestBuilder<Bitmap> requestBuilder = Glide.with(this.getApplicationContext()).asBitmap().skipMemoryCache(true);

                    requestBuilder.load(AppState.assetBaseUrl + AppState.thumbPath).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                            imageView.setImageBitmap(resource);
                            waitingDialog.dismiss();
                        }
                    });
                    waitingDialog.show();
                    RequestBuilder<Bitmap> requestBuilderPreview = Glide.with(this.getApplicationContext()).asBitmap().skipMemoryCache(true);

                    requestBuilderPreview.load(AppState.assetBaseUrl + AppState.previewPath).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                            bottomImage.setVisibility(View.VISIBLE);
                            bottomImage.setImageBitmap(resource);
                            waitingDialog.dismiss();
                        }
                    });
                } else {

                    galleryImage.setVisibility(View.GONE);

                    imageView.setVisibility(View.VISIBLE);
                    bottomImage.setVisibility(View.GONE);
                    AppState.imageSelected = false;
                    imageLayer.removeAllViews();
                    addBackgroundLayer();
                    waitingDialog.show();

                    // Unlike the other loads, this request is tied to the activity through
                    // Glide.with(this) and not to the application context.
                    RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap();

                    requestBuilder.load(AppState.assetBaseUrl + AppState.thumbPath).skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            waitingDialog.dismiss();
                            imageView.setImageDrawable(errorDrawable);
                        }

                        @Override
                        public void onResourceReady(final Bitmap resource, final Transition<? super Bitmap> transition) {

                            waitingDialog.dismiss();
                            imageView.setImageBitmap(resource);
                        }
                    });
                }
            }
        }
    }

    // Crops the bitmap to the bounds of its non-transparent pixels; null when every pixel is transparent.
    Bitmap trimTransparentBorder(Bitmap bitmap) {
        // left and top start past the last column and row, and right and bottom start at -1, so
        // the first non-transparent pixel replaces all four. Example: in a 10x10 bitmap whose only
        // visible pixels are (2,3) and (5,7), the bounds become left 2, right 5, top 3, bottom 7,
        // giving a crop of 4 by 5 pixels.
        int left = bitmap.getWidth();
        int top = bitmap.getHeight();
        int right = -1;
        int bottom = -1;

        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Shifting the ARGB int right by 24 and masking with 255 leaves the alpha byte;
                // any alpha above 0, however faint, counts as content.
                if (((bitmap.getPixel(x, y) >> 24) & 255) > 0) {
                    if (x < left) {
                        left = x;
                    }
                    if (x > right) {
                        right = x;
                    }
                    if (y < top) {
                        top = y;
                    }
                    if (y > bottom) {
                        bottom = y;
                    }
                }
            }
        }

        // Still at the starting values means no pixel passed the alpha test.
        if (right < left || bottom < top) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }

    @Override
    public void onEditorReady() {

    }

    @Override
    public void onEditorReset() {

    }

    /**
     * Always reports that the editor is not intercepting touches, whatever the argument.
     */
    @Override
    public boolean isInterceptingTouch(boolean isTouch) {
        return false;
    }

    @Override
    public void callback(int index) {
        // The gallery button clears the background; with the picker cancelled there is none to filter.
        if (AppState.backgroundBitmap == null) {
            return;
        }
        // Each filter starts from the unfiltered background, so picking filter 3 after filter 5
        // gives filter 3 alone and filters do not stack.
        AppState.filterBitmap = AppState.backgroundBitmap;

        // Stores the tapped index in Utils.fono11 before the adapter refresh just below, so the
        // list redraws with the new index available.
        Utils.fono11 = index;

        effectAdapter.notifyDataSetChanged();
        if (index == 0) {
            filteredBitmap = AppState.filterBitmap;
        } else {

            // A new lookup filter is built for each tap and loaded with the lookup image at the
            // same index as the tapped thumbnail.
            gpuFilter = new GPUImageLookupFilter();

            Bitmap imp = BitmapFactory.decodeResource(getApplicationContext().getResources(), effectIds[index]);
            gpuFilter.setBitmap(imp);
            gpuImage.setFilter(gpuFilter);

            // GPUImage runs the filter on the given bitmap and returns the result as a new bitmap;
            // the source in AppState.filterBitmap is left as it was.
            filteredBitmap = gpuImage.getBitmapWithFilterApplied(AppState.filterBitmap);
        }

        // Shows the result on backgroundLayer, which is the layer built last by
        // addBackgroundLayer, or the empty placeholder from onCreate if none has been added yet.
        backgroundLayer.setBitmap1(filteredBitmap);
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1 && requestCode == 3) {

            Toast.makeText(getApplicationContext(), AppState.toastMessage, 2000).show();
        } else {

            if (requestCode == FILTER_RESULT_CODE) {
                imageView.setImageBitmap(AppState.filterBitmap);
                return;

            } else if (requestCode == 101) {
                return;
            } else {

                if (requestCode == 1011) {

                    if (AppState.imageSelected) {
                        galleryImage.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.GONE);
                        bottomImage.setVisibility(View.GONE);
                        if (AppState.galleryBitmap != null) {
                            galleryImage.setImageBitmap(AppState.galleryBitmap);
                        }
                    }
                    return;
                } else {

                    if (resultCode == -2 && requestCode == 4) {
                        try {
                            // Loads the image named by AppState.assetPath from the app's assets
                            // into imageView; a failed open is only logged.
                            imageView.setImageDrawable(Drawable.createFromStream(getAssets().open(AppState.assetPath), null));
                            return;
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }
                    }

                    if (requestCode != PICK_IMAGE_RESULT_CODE) {

                        // Result -5 is the value that marks a chosen sticker for request 5656;
                        // without a sticker bitmap nothing is added.
                        if (requestCode == 5656 && resultCode == -5) {

                            if (AppState.stickerBitmap != null) {
                                addStickerLayer();
                            }
                            return;
                        } else if (requestCode == 10) {
                            // The text button sets selectedText to null before opening the editor,
                            // so that path creates a new frame and a new text; openTextEditor
                            // keeps the current selection, so its result rewrites that sticker in
                            // place.
                            if (selectedText == null) {
                                addFrameLayer(screenWidth, screenHeight);
                                addTextView();
                                return;

                            } else if (selectedText != null) {
                                // The listener is set to null before the sticker's text, colour
                                // and font are replaced with the editor's values from Utils.
                                selectedText.setListener(null);
                                selectedText.setText(Utils.text, "ADD TEXT");
                                selectedText.setTextColor(Utils.textColor);
                                selectedText.setFont(Utils.typeface, getApplicationContext());
                                return;
                            }
                        }
                        return;
                    } else {

                        if (AppState.backgroundBitmap == null) {
                            return;
                        }
                    }
                }
            }
        }
        addBackgroundLayer();
    }

    @Override
    public void onBackPressed() {

        // Back never finishes the activity directly; it always goes through the exit dialog.
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set__background);

        // Keeps the screen on and hides the status bar while editing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        appBar = (AppBarLayout) this.findViewById(R.id.appbar);

        progressBar = (ProgressBar) this.findViewById(R.id.progress);
        effectPanel = (LinearLayout) this.findViewById(R.id.releffect23);
        trendingItems = new ArrayList<>();

        effectFragment = new EffectFragment();

        // Starts new, empty category lists for this screen before any background task can fill
        // them.
        StickerTabData.categories = new ArrayList<>();
        StickerTabData.categoryLists = new ArrayList<>();
        gpuImage = new GPUImage(this);

        effectListenerInstance = this;

        tapListenerInstance = this;

        DisplayMetrics displaymentrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displaymentrics);

        // Must run before any waitingDialog.show() in this method, because showWaitingDialog is
        // what first creates the dialog.
        showWaitingDialog();

        AppState.modeName = "Explosure";

        scrollView = (NestedScrollView) this.findViewById(R.id.nested);
        topBar = (RelativeLayout) this.findViewById(R.id.topbar);
        galleryPanel = (LinearLayout) this.findViewById(R.id.lnrgallery);

        backgroundPanel = (LinearLayout) this.findViewById(R.id.lnrbackg);
        opacityPanel = (LinearLayout) this.findViewById(R.id.lnrropacity);

        filterPanel = (LinearLayout) this.findViewById(R.id.lnrfilter);

        textPanel = (LinearLayout) this.findViewById(R.id.lnrtxt);
        stickerPanel = (LinearLayout) this.findViewById(R.id.lnrstickers);

        effectRecycler = (RecyclerView) this.findViewById(R.id.effect);

        effectRecycler.setLayoutManager(new LinearLayoutManager(this.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));

        noneLabel = (TextView) this.findViewById(R.id.img_none);

        appContext = getApplicationContext();

        new imgBgAdapter(appContext);

        screenHeight = displaymentrics.heightPixels;
        screenWidth = displaymentrics.widthPixels;

        layerOrder = new ArrayList<>();

        tabLayout = (SmartTabLayout) findViewById(R.id.sliding_tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);

        // Any scroll change turns nested scrolling off again; only the background button and the
        // title loader turn it back on.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int i, int i2, int i4, int i5) {

                scrollView.setNestedScrollingEnabled(false);
            }
        });

        // Example: on a 1080 by 2340 screen at density 2.75, 32 dp is 88 px, so 2340 - 88 = 2252,
        // which is more than the width, so canvasHeight becomes 1080.
        canvasHeight = getResources().getDisplayMetrics().heightPixels - dpToPx(getApplicationContext(), 32f);

        int toLetBottom = getResources().getDisplayMetrics().widthPixels;

        if (canvasHeight > toLetBottom) {
            canvasHeight = toLetBottom;
        }

        progressDialog = new ProgressDialog(this);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // These locals take the same display values as the fields set above; the fields are what
        // get copied into AppState later in this method.
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        AppState.density = displayMetrics.density;

        bottomImage = (ImageView) findViewById(R.id.bottom);

        imageView = (ImageView) this.findViewById(R.id.imageview);
        galleryImage = (ImageView) this.findViewById(R.id.galleryimg);

        opacityButton = (ImageView) this.findViewById(R.id.opacity);

        backgroundButton = (ImageView) this.findViewById(R.id.background);

        backButton = (ImageView) this.findViewById(R.id.backk);

        stickerButton = (ImageView) this.findViewById(R.id.stickers);

        bottomLayout = (LinearLayout) this.findViewById(R.id.bottomlayout);

        backgroundLayout = (RelativeLayout) this.findViewById(R.id.lnrbg);
        opacityLayout = (RelativeLayout) this.findViewById(R.id.lnropacity);

        ImageView backBgLayout = (ImageView) this.findViewById(R.id.back);

        addTextButton = (ImageView) this.findViewById(R.id.addtext);

        filterButton = (ImageView) this.findViewById(R.id.filter);

        galleryButton = (ImageView) this.findViewById(R.id.filter11);

        opacitySeekBar = (SeekBar) this.findViewById(R.id.seekbar);

        opacityLabel = (TextView) this.findViewById(R.id.progress1);

        imageLayer = (FrameLayout) this.findViewById(R.id.img_layout);

        contentFrame = (FrameLayout) this.findViewById(R.id.frame1);

        doneButton = (ImageView) this.findViewById(R.id.btndone);

        Rect scrollBounds = new Rect();

        scrollView.setNestedScrollingEnabled(false);

        // Logs whether the done button is wholly on screen: it needs a visible rectangle whose
        // width and height equal the button's own size.
        if (!doneButton.getGlobalVisibleRect(scrollBounds) || doneButton.getHeight() != scrollBounds.height() || doneButton.getWidth() != scrollBounds.width()) {
            Log.e("Notvisible", "dddd");

        } else {
            Log.e("visible", "dddd");
        }

        scrollView.setNestedScrollingEnabled(false);

        // Runs once after the first layout pass and then removes itself; by then
        // AppState.screenWidth has been set later in this method, so the size formula has its
        // input.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Before API 16 only the older removeGlobalOnLayoutListener name exists, so the
                // method is picked by version.
                if (Build.VERSION.SDK_INT < 16) {
                    imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                // The height is about the width times 1230/950, computed in halves with integer
                // division: a width of 1080 gives 1080 * 1230 / 2 = 664200, then 664200 / 950 =
                // 699, then 699 * 2 = 1398.
                imageHeight = AppState.screenWidth * 1230 / 2;
                imageHeight = imageHeight / 950;

                AppState.imageHeight = imageHeight = (int) (imageHeight * 2);

                // The content frame, layer frame, image and bottom image all get the same
                // width-by-height size, so the layers stay aligned with the base image.
                FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(AppState.screenWidth, imageHeight);
                contentFrame.setLayoutParams(fl);
                imageLayer.setLayoutParams(fl);
                imageView.setLayoutParams(fl);
                bottomImage.setLayoutParams(fl);
            }
        });

        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.default_img);
        imageView.setImageBitmap(bm);

        // Shows the seek bar's starting value as a percentage before the user moves it.
        opacityLabel.setText(opacitySeekBar.getProgress() + "%");

        float dimension = this.getResources().getDimension(R.dimen.margin4dp);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");

        // Published for the layout listener, the done button, the save dialog and other screens
        // that read the display size from AppState.
        AppState.screenWidth = this.screenWidth;
        AppState.screenHeight = this.screenHeight;

        // Returns from a panel to the main toolbar: the bottom bar and effect panel come back and
        // the background, opacity and filter lists are hidden.
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                appBar.setExpanded(true);
                scrollView.setNestedScrollingEnabled(false);
                bottomLayout.setVisibility(View.VISIBLE);
                backgroundLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);

                effectPanel.setVisibility(View.VISIBLE);
                effectRecycler.setVisibility(View.GONE);
            }
        });

        addTextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                backgroundLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                effectPanel.setVisibility(View.VISIBLE);
                effectRecycler.setVisibility(View.GONE);

                if (textLayer != null) {
                    textLayer.setInEdit(false);
                }

                galleryButton.setImageResource(R.drawable.gallery_unpresed);
                addTextButton.setImageResource(R.drawable.text_presed);
                backgroundButton.setImageResource(R.drawable.backhroud_unpresed);
                opacityButton.setImageResource(R.drawable.opacity_unpresed);
                filterButton.setImageResource(R.drawable.filter_unpresed);
                stickerButton.setImageResource(R.drawable.sticker_unpresed);

                // Nothing else in this method reads the counter.
                textTapCount++;
                if (textTapCount > 2) {
                    textTapCount = 0;
                }

                AppState.textEdit = true;

                if (selectedText != null) {
                    selectedText.deselect();
                }

                selectedText = null;

                // Resets colour, font file, placeholder text, size 20 and an opaque grey shadow,
                // so Add_Text_Activity opens with default styling for a new text.
                Utils.textColor = Color.BLACK;
                Utils.typeface = "tt0142m.ttf";
                Utils.text = "Add Text..";
                AppState.textSize = 20;
                AppState.shadowColor = 0xFFB7B7B7;

                AppState.textEdit = true;
                Intent i = new Intent(getApplicationContext(), Add_Text_Activity.class);
                // Request 10 is handled in onActivityResult; with selectedText cleared above, it
                // adds a new text sticker.
                startActivityForResult(i, 10);
            }
        });

        stickerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Cleared so that returning from the sticker screen without a choice adds no
                // sticker.
                AppState.stickerBitmap = null;

                backgroundLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                effectPanel.setVisibility(View.VISIBLE);
                effectRecycler.setVisibility(View.GONE);

                galleryButton.setImageResource(R.drawable.gallery_unpresed);
                addTextButton.setImageResource(R.drawable.text_unpress);
                backgroundButton.setImageResource(R.drawable.backhroud_unpresed);
                opacityButton.setImageResource(R.drawable.opacity_unpresed);
                filterButton.setImageResource(R.drawable.filter_unpresed);
                stickerButton.setImageResource(R.drawable.sticker_presed);

                // Request 5656 comes back to onActivityResult, which adds a sticker only when the
                // result code is -5 and a bitmap was set.
                startActivityForResult(new Intent(getApplicationContext(), QuatesStickerActivity.class), 5656);
            }
        });

        backBgLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        responses = new ArrayList<>();

        ArrayList<BgDataParser> trendingItems = new ArrayList<>();

        // Starts this screen with no pending items left over from an earlier visit.
        if (AppState.pendingItems.size() > 0) {
            AppState.pendingItems.clear();
        }

        filterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                galleryButton.setImageResource(R.drawable.gallery_unpresed);
                addTextButton.setImageResource(R.drawable.text_unpress);
                backgroundButton.setImageResource(R.drawable.backhroud_unpresed);
                opacityButton.setImageResource(R.drawable.opacity_unpresed);
                filterButton.setImageResource(R.drawable.filter_presed);
                stickerButton.setImageResource(R.drawable.sticker_unpresed);

                backgroundLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                effectPanel.setVisibility(View.VISIBLE);
                effectRecycler.setVisibility(View.VISIBLE);

                // Rebuilds the filter adapter each time so the list comes up with the current
                // listener and thumbnails.
                initEffectList();
            }
        });

        // An empty placeholder layer, so the opacity seek bar and callback(int) have a non-null
        // target before any real background layer exists; addBackgroundLayer replaces it.
        backgroundLayer = new StickerView(getApplicationContext());

        galleryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Clears the background before opening the picker, so onActivityResult for request
                // 1 adds a layer only if the picker set a new bitmap.
                AppState.backgroundBitmap = null;
                AppState.pickedFromGallery = false;

                galleryButton.setImageResource(R.drawable.gallery_presed);
                addTextButton.setImageResource(R.drawable.text_unpress);
                backgroundButton.setImageResource(R.drawable.backhroud_unpresed);
                opacityButton.setImageResource(R.drawable.opacity_unpresed);
                filterButton.setImageResource(R.drawable.filter_unpresed);
                stickerButton.setImageResource(R.drawable.sticker_unpresed);
                AppState.galleryRequested = true;
                AppState.cameraRequested = false;
                backgroundLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                effectPanel.setVisibility(View.VISIBLE);
                effectRecycler.setVisibility(View.GONE);

                pickImageFromGallery();
            }
        });
        try {
            // Adds a layer right away when AppState already holds a background from an earlier
            // screen; any exception thrown while doing so is caught and ignored.
            addBackgroundLayer();
        } catch (Exception ex) {

        }
        if (AppState.cachedImagePath != null) {

            // Shows a cached image path from an earlier session in imageView, loaded by Glide.
            Glide.with(getApplicationContext()).load(AppState.cachedImagePath).into(imageView);
        }

        // Paths are used as given here, without AppState.assetBaseUrl in front; both loads dismiss
        // the same dialog, so it closes when the first of them finishes.
        if (AppState.restoreImages) {
            waitingDialog.show();

            RequestBuilder<Bitmap> requestBuilder = Glide.with(getApplicationContext()).asBitmap();
            requestBuilder.load(AppState.thumbPath).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                    imageView.setImageBitmap(resource);
                    waitingDialog.dismiss();
                }
            });

            waitingDialog.show();
            RequestBuilder<Bitmap> requestBuilderPreview = Glide.with(getApplicationContext()).asBitmap();
            requestBuilderPreview.load(AppState.previewPath).into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                    bottomImage.setImageBitmap(resource);
                    waitingDialog.dismiss();
                }
            });
        }

        // Explosure mode hides the gallery, opacity and filter panels and shows only the composed
        // double exposure.
        if (AppState.explosureMode) {
            galleryPanel.setVisibility(View.GONE);
            opacityPanel.setVisibility(View.GONE);
            filterPanel.setVisibility(View.GONE);
            waitingDialog.show();
            galleryImage.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            bottomImage.setVisibility(View.GONE);

            AppState.sourceBitmap = placeholderBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.a13);

            // The download runs on a worker thread, as the platform refuses network calls on the
            // main thread; the blur view is set up on the main thread once it has come.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // downloadBitmap returns null when the connection throws an IOException, and
                    // that value is passed on unchanged.
                    final Bitmap resultBitmap = downloadBitmap(AppState.baseUrl + "explosure/" + AppState.explosionId + "/" + AppState.explosureFile);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Rect resultRect = BitmapBounds.opaqueBounds(resultBitmap);

                            AppState.resultBitmap = resultBitmap;

                            imageLayer.removeAllViews();

                            // Same-size copy of the placeholder, as in callback, since both scale
                            // factors are 1.
                            placeholderBitmap = scaleBitmap(placeholderBitmap, placeholderBitmap.getHeight(), placeholderBitmap.getWidth());

                            AppState.defaultBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.default_img);

                            // Same height formula as in the layout listener, so the double
                            // exposure view gets the same width-by-height frame as the other
                            // layers.
                            imageHeight = AppState.screenWidth * 1230 / 2;
                            imageHeight = imageHeight / 950;

                            AppState.imageHeight = imageHeight = (int) (imageHeight * 2);

                            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(AppState.screenWidth, imageHeight);

                            blurView = new DoubleExposureView(getApplicationContext(), canvasHeight, canvasHeight);
                            blurView.setupRes(null, AppState.backgroundBitmap, resultBitmap, resultRect);
                            imageLayer.addView(blurView, fl);
                            blurView.getBitmapResult();
                            waitingDialog.dismiss();
                        }
                    });
                }
            }).start();
        }

        // Restores the effect chosen earlier: "3d" loads thumbnail and preview with the base URL
        // in front, and any other type loads only the thumbnail.
        if (AppState.restoreEffect) {
            waitingDialog.show();
            if (AppState.effectType.equals("3d")) {

                galleryImage.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                bottomImage.setVisibility(View.VISIBLE);

                imageLayer.removeAllViews();
                addBackgroundLayer();

                waitingDialog.show();

                RequestBuilder<Bitmap> requestBuilder = Glide.with(getApplicationContext()).asBitmap().skipMemoryCache(true);
                requestBuilder.load(AppState.assetBaseUrl + AppState.thumbPath).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                        imageView.setImageBitmap(resource);
                    }
                });

                RequestBuilder<Bitmap> requestBuilderPreview = Glide.with(getApplicationContext()).asBitmap().skipMemoryCache(true);
                requestBuilderPreview.load(AppState.assetBaseUrl + AppState.previewPath).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                        bottomImage.setImageBitmap(resource);
                        waitingDialog.dismiss();
                    }
                });
            } else {

                final RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap();

                requestBuilder.load(AppState.assetBaseUrl + AppState.thumbPath).skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        waitingDialog.dismiss();
                        imageView.setImageDrawable(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(final Bitmap resource, final Transition<? super Bitmap> transition) {

                        waitingDialog.dismiss();
                        imageView.setImageBitmap(resource);
                    }
                });
            }
        }

        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean z) {
                // Maps the seek bar's 0 to 100 onto view alpha 0.0 to 1.0; 45 becomes 0.45. It
                // acts on whichever layer backgroundLayer refers to at the moment of the change.
                backgroundLayer.setAlpha(progress / 100.0F);
                opacityLabel.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Shows only the opacity panel and marks only the opacity button as pressed.
        opacityButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View view) {
                galleryButton.setImageResource(R.drawable.gallery_unpresed);
                addTextButton.setImageResource(R.drawable.text_unpress);
                backgroundButton.setImageResource(R.drawable.backhroud_unpresed);
                opacityButton.setImageResource(R.drawable.opacity_presed);
                filterButton.setImageResource(R.drawable.filter_unpresed);
                stickerButton.setImageResource(R.drawable.sticker_unpresed);
                effectRecycler.setVisibility(View.GONE);
                effectPanel.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.VISIBLE);
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The cache is dropped and built again after the selected text leaves selection
                // and the selected layer leaves edit mode, so the capture that showSaveDialog
                // reads is the one built here.
                contentFrame.destroyDrawingCache();
                contentFrame.setDrawingCacheEnabled(false);
                if (selectedText != null) {
                    selectedText.deselect();
                }
                if (selectedLayer != null) {
                    selectedLayer.setInEdit(false);
                }
                contentFrame.setDrawingCacheEnabled(true);
                contentFrame.buildDrawingCache();
                if (textLayer != null) {
                    textLayer.setInEdit(false);
                }

                int viewHeight = AppState.screenHeight * 1400 / 2094;
                float density = AppState.density;

                // Resets the frames to the standard width-by-height size before the save dialog
                // appears.
                imageHeight = AppState.screenWidth * 1230 / 2;
                imageHeight = imageHeight / 950;

                AppState.imageHeight = imageHeight = (int) (imageHeight * 2);

                FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(AppState.screenWidth, imageHeight);
                contentFrame.setLayoutParams(fl);
                imageLayer.setLayoutParams(fl);
                imageView.setLayoutParams(fl);
                bottomImage.setLayoutParams(fl);

                showSaveDialog();
            }
        });

        backgroundButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Without a connected network only a toast is shown and no panel changes.
                if (!isNetworkAvailable()) {
                    Toast.makeText(getApplicationContext(), "Please connect to internet", 2000).show();
                } else {
                    scrollView.setNestedScrollingEnabled(true);
                    if (AppState.explosureMode) {
                        // Explosure mode starts PrefetchTask and LoadTitlesTask; other modes start
                        // the category chain, which fills the lists and then installs the effect
                        // pager.
                        new PrefetchTask(Set_Background.this).execute();
                        new LoadTitlesTask(Set_Background.this).execute();
                    } else {
                        new LoadCategoriesTask(Set_Background.this).execute();
                    }
                    // For "3d" the preview image stays visible under the list; other types hide
                    // it.
                    if (AppState.effectType.equals("3d")) {
                        bottomImage.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.GONE);
                        AppState.restoreImages = false;
                        backgroundLayout.setVisibility(View.VISIBLE);
                        opacityLayout.setVisibility(View.GONE);
                        effectPanel.setVisibility(View.GONE);
                        effectRecycler.setVisibility(View.GONE);
                    } else {
                        bottomImage.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);
                        AppState.restoreImages = false;
                        backgroundLayout.setVisibility(View.VISIBLE);
                        opacityLayout.setVisibility(View.GONE);
                        effectPanel.setVisibility(View.GONE);
                    }
                    galleryButton.setImageResource(R.drawable.gallery_unpresed);
                    addTextButton.setImageResource(R.drawable.text_unpress);
                    backgroundButton.setImageResource(R.drawable.backhroud_presed);
                    opacityButton.setImageResource(R.drawable.opacity_unpresed);
                    filterButton.setImageResource(R.drawable.filter_unpresed);
                    stickerButton.setImageResource(R.drawable.sticker_unpresed);
                }
            }
        });

        // Tapping the empty image area takes the selected layer out of edit mode.
        imageLayer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (selectedLayer != null) {
                    selectedLayer.setInEdit(false);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onTapListener(View view) {
        if (textLayer != null) {
            textLayer.setInEdit(false);
        }

        TextSticker currentText = (TextSticker) view.getParent().getParent();

        if (currentText != selectedText) {
            selectedText = currentText;

            selectedText.setBorder(R.drawable.border_textview);

            // run() is called directly, so the loop runs at once on the current thread and is not
            // posted to a queue.
            new Runnable() {

                @Override
                public void run() {

                    int index = frameLayer.getChildCount();

                    // Deselects every text sticker except the one just tapped, so only one text
                    // shows a selected state at a time.
                    for (int i = 0; i < AppState.textStickers.size(); i++) {

                        TextSticker sticker = (TextSticker) AppState.textStickers.get(i);

                        if (sticker != selectedText) {

                            sticker.deselect();
                        }
                    }
                }
            }.run();
        }
    }

    /**
     * Uses Math.round, so 24 dp at density 2.625 gives 63.0, which rounds to 63.
     */
    public int dpToPixels(int dp) {
        return Math.round(dp * getApplicationContext().getResources().getDisplayMetrics().density);
    }

    /**
     * Fetches, for each category, the list of titles from baseUrl + "explosure/" + category id +
     * "/service.php"; the JSON holds a "name" array of objects with a "title" field. The result
     * goes into StickerTabData.titleLists, one slot per category, and onPostExecute installs the
     * background pager.
     */
    class LoadTitlesTask extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        Activity activity;
        String requestUrl;

        public LoadTitlesTask(Activity activity) {

            super();

            this.activity = activity;
        }

        @Override
        protected Void doInBackground(Void... params) {

            HttpHandler client = new HttpHandler();

            if (StickerTabData.titleLists.length > 0) {
                StickerTabData.titleLists = null;
            }

            // Sized by categoryTitles and filled by index from categoryIds; loadCategories adds to
            // both in the same loop, so the two lists have the same length.
            StickerTabData.titleLists = new List[StickerTabData.categoryTitles.size()];

            List<String> titles = null;

            for (int i = 0; i < StickerTabData.categoryIds.size(); i++) {

                if (AppState.explosureMode) {
                    requestUrl = AppState.baseUrl + "explosure/" + StickerTabData.categoryIds.get(i) + "/service.php";
                    // HttpHandler.makeServiceCall runs here on the task's background thread; a
                    // null answer leaves an empty list for that category.
                    String jsonString = client.makeServiceCall(requestUrl);

                    titles = new ArrayList<>();
                    titles.clear();

                    // On a JSON error the titles read before the failing entry stay in the list.
                    if (jsonString != null) {
                        try {

                            JSONObject jsonObject = new JSONObject(jsonString);

                            JSONArray nameList = jsonObject.getJSONArray("name");

                            for (int j = 0; j < nameList.length(); j++) {

                                JSONObject listItem = nameList.getJSONObject(j);

                                String title = listItem.getString("title");

                                titles.add(title);
                            }

                        } catch (JSONException e) {

                        }
                    }
                }

                StickerTabData.titleLists[i] = titles;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            scrollView.setNestedScrollingEnabled(true);

            // Runs on the main thread, so the pager and tabs can be set up here; the adapter and
            // views are also put in PagerHolder statics for code that has no reference to this
            // activity.
            BackgroundPagerAdapter pageAdapter = new BackgroundPagerAdapter(Set_Background.this.getSupportFragmentManager(), activity);
            PagerHolder.backgroundPagerAdapter = pageAdapter;
            viewPager.setAdapter(pageAdapter);

            tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                    // Records the page being scrolled in AppState.pageIndex for code that reads
                    // the current page from there.
                    AppState.pageIndex = i;
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }

                @Override
                public void onPageSelected(int i) {

                }
            });

            PagerHolder.viewPager = viewPager;
            PagerHolder.tabLayout = tabLayout;

            tabLayout.setViewPager(viewPager);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);

            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Gives each category title one BackgroundFragment, keyed by its position.
     */
    public class BackgroundPagerAdapter extends FragmentStatePagerAdapter {

        public BackgroundPagerAdapter(FragmentManager fragmentManager, Context paramContext) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int paramInt) {
            return BackgroundFragment.newInstance(paramInt);
        }

        @Override
        public int getCount() {
            return StickerTabData.categoryTitles.size();
        }

        @Override
        public int getItemPosition(Object paramObject) {
            // -2 is POSITION_NONE, so notifyDataSetChanged makes the pager drop every page and
            // build it again from getItem.
            return -2;
        }

        @Override
        public CharSequence getPageTitle(int paramInt) {
            return StickerTabData.categoryTitles.get(paramInt);
        }

        @Override
        public void startUpdate(ViewGroup paramViewGroup) {
            super.startUpdate(paramViewGroup);
        }
    }

    /**
     * Same page layout as BackgroundPagerAdapter, but each page comes from
     * effectFragment.newInstance, called on the instance created in onCreate; it keeps fragments
     * the way FragmentPagerAdapter does.
     */
    public class EffectPagerAdapter extends FragmentPagerAdapter {

        public EffectPagerAdapter(FragmentManager fragmentManager, Context paramContext) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int paramInt) {
            return effectFragment.newInstance(paramInt);
        }

        @Override
        public int getCount() {
            return StickerTabData.categoryTitles.size();
        }

        @Override
        public int getItemPosition(Object paramObject) {
            return -2;
        }

        @Override
        public CharSequence getPageTitle(int paramInt) {
            return StickerTabData.categoryTitles.get(paramInt);
        }

        @Override
        public void startUpdate(ViewGroup paramViewGroup) {
            super.startUpdate(paramViewGroup);
        }
    }

    public class LoadCategoriesTask extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        Activity activity;

        public LoadCategoriesTask(Activity activity) {

            super();

            this.activity = activity;
        }

        @Override
        protected Void doInBackground(Void... params) {

            // loadCategories only queues an asynchronous request, so this returns before any
            // category data has arrived.
            loadCategories();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(activity);

            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
        }
    }

    /*
     * Loads the trending backgrounds of every category.
     */
    public void loadTrendingEffects() {

        StickerTabData.titleLists = new List[StickerTabData.categoryTitles.size()];

        for (int i = 0; i < StickerTabData.categories.size(); i++) {

            ANRequest.PostRequestBuilder postRequestBuilder = AndroidNetworking.post(Utils.trendingfile);

            postRequestBuilder.addBodyParameter("pwd", Apihandler.getvalue());
            postRequestBuilder.addBodyParameter("pkg", Apihandler.getpackge());
            postRequestBuilder.addBodyParameter("pn", "1");
            postRequestBuilder.addBodyParameter("limit", "15");
            postRequestBuilder.addBodyParameter("cat_id", ((BackgroundCategory) StickerTabData.categories.get(i)).categoryId);

            postRequestBuilder.setTag("test");

            postRequestBuilder.setPriority(Priority.MEDIUM);

            final int categoryIndex = i;

            postRequestBuilder.build().getAsJSONObject(new JSONObjectRequestListener() {

                @Override
                public void onResponse(JSONObject jsonResponse) {

                    // Each response gets its own new list before parsing, so items from one
                    // category never mix with another's.
                    trendingItems = new ArrayList<>();

                    trendingItems.clear();
                    if (jsonResponse != null) {

                        try {

                            JSONArray jsonArray = jsonResponse.getJSONArray("data");

                            // Every response that has a "data" array is added to the shared
                            // responses list before its items are parsed.
                            responses.add(jsonResponse.toString());

                            for (int i = 0; i < jsonArray.length(); i++) {

                                currentItem = new BgDataParser();

                                JSONObject jsonobj = jsonArray.getJSONObject(i);

                                String id = jsonobj.getString("id");
                                String catId = jsonobj.getString("cat_id");
                                String thumb = jsonobj.getString("thumb");
                                String bg = jsonobj.getString("bg");

                                String effect = jsonobj.getString("effect");
                                String type = jsonobj.getString("type");

                                currentItem.setId(id);
                                currentItem.setCat_id(catId);
                                currentItem.setThumb(thumb);
                                currentItem.setBg(bg);

                                currentItem.setEffect(effect);

                                currentItem.setType(type);

                                // tpage and cpage are page values of the whole response, copied
                                // into every item parsed from it.
                                currentItem.setTpage(String.valueOf(jsonResponse.getInt("tpage")));
                                currentItem.setCurrpage(jsonResponse.getString("cpage"));

                                trendingItems.add(currentItem);
                            }

                            if (trendingItems.size() > 0) {
                                for (int i = 0; i < StickerTabData.categories.size(); i++) {

                                    String currentCatId = ((BackgroundCategory) StickerTabData.categories.get(i)).categoryId;
                                    // A response's category is taken from its first item, and only
                                    // the first category whose id matches receives the items.
                                    String trendingCatId = trendingItems.get(0).getCat_id();

                                    if (currentCatId.equals(trendingCatId)) {

                                        ((BackgroundCategory) StickerTabData.categories.get(i)).items.addAll(trendingItems);
                                        StickerTabData.categoryLists.get(i).items.addAll(trendingItems);
                                        break;
                                    }
                                }
                            }

                            categoriesLoaded = true;

                            // Each slot points at the one shared responses list, so its size
                            // counts the responses received so far. With 4 categories, the fourth
                            // response makes the size 4, which matches categoryTitles, and only
                            // then is the effect pager installed.
                            StickerTabData.titleLists[categoryIndex] = responses;

                            if (StickerTabData.titleLists[categoryIndex].size() == StickerTabData.categoryTitles.size()) {

                                EffectPagerAdapter pageAdapter = new EffectPagerAdapter(getSupportFragmentManager(), getApplicationContext());
                                PagerHolder.effectPagerAdapter = pageAdapter;
                                viewPager.setAdapter(pageAdapter);

                                tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int i, float v, int i1) {

                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int i) {

                                    }

                                    @Override
                                    public void onPageSelected(int i) {

                                        // Because getItemPosition returns POSITION_NONE, each page
                                        // change rebuilds the pages with the items that have
                                        // arrived by then.
                                        viewPager.getAdapter().notifyDataSetChanged();
                                    }
                                });

                                PagerHolder.viewPager = viewPager;
                                PagerHolder.tabLayout = tabLayout;

                                tabLayout.setViewPager(viewPager);
                            }

                        } catch (Exception ex) {

                        }
                        // Kept apart from the parse above, so the total page count is still
                        // recorded when item parsing stops partway through.
                        try {

                            totalPages = jsonResponse.getInt("tpage");

                            AppState.totalPages = totalPages;

                        } catch (Exception ex) {

                            Log.d("fdsf", ex.toString());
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
     * Clears the category lists and fetches the category list with a POST. Each entry of the
     * "data" array, holding "id" and "name", is appended to categories, categoryLists,
     * categoryTitles and categoryIds in the same loop, so index i refers to the same category in
     * all four. When parsing ends, LoadTrendingTask starts the per-category requests.
     */
    public void loadCategories() {

        StickerTabData.categories.clear();
        StickerTabData.categoryLists.clear();

        ANRequest.PostRequestBuilder postRequestBuilder = AndroidNetworking.post(Utils.getcategory);

        postRequestBuilder.addBodyParameter("pwd", Apihandler.getvalue());
        postRequestBuilder.addBodyParameter("pkg", Apihandler.getpackge());

        postRequestBuilder.setTag("test");

        postRequestBuilder.setPriority(Priority.MEDIUM);

        postRequestBuilder.build().getAsJSONObject(new JSONObjectRequestListener() {

            @Override
            public void onResponse(JSONObject jsonResponse) {

                try {

                    String catId, catName;

                    if (StickerTabData.categoryTitles.size() > 0) {

                        StickerTabData.categoryTitles.clear();
                    }

                    if (StickerTabData.categoryIds.size() > 0) {
                        StickerTabData.categoryIds.clear();
                    }

                    JSONArray jsonArray = jsonResponse.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject tempObj = jsonArray.getJSONObject(i);

                        catId = tempObj.getString("id");
                        catName = tempObj.getString("name");

                        HashMap map = new HashMap<>();

                        map.put("id", catId);
                        map.put("name", catName);

                        BackgroundCategory category = new BackgroundCategory(catId, catName);
                        BackgroundList categoryList = new BackgroundList(catId, catName);

                        StickerTabData.categories.add(category);
                        StickerTabData.categoryLists.add(categoryList);
                        StickerTabData.categoryTitles.add(catName);

                        StickerTabData.categoryIds.add(catId);
                    }

                    LoadTrendingTask loadTrendingTask = new LoadTrendingTask(Set_Background.this);
                    loadTrendingTask.execute();

                } catch (Exception ex) {

                }
            }

            @Override
            public void onError(ANError anError) {

            }
        });
    }

    /**
     * Shows the progress bar while loadTrendingEffects queues its requests and hides it in
     * onPostExecute; because the requests are asynchronous, the bar goes away once they are
     * queued, before their answers arrive.
     */
    public class LoadTrendingTask extends AsyncTask<Void, Void, Boolean> {

        ProgressDialog progressDialog;

        Activity activity;

        public LoadTrendingTask(Activity activity) {

            super();

            this.activity = activity;
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            loadTrendingEffects();

            // The Boolean result is always null and onPostExecute does not read it.
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            super.onPostExecute(result);

            progressBar.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(activity);

            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);

            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateSelectedLayout(FrameLayout.LayoutParams parms) {
        if (selectedText != null) {
            selectedText.setLayoutParmasExistView(parms);
        }
    }

    public void pickImageFromGallery() {

        Intent intent;

        if (AppConfig.adMode.equals("0")) {
            intent = new Intent(this, ImagePickerActivity.class);
        } else {
            intent = new Intent(this, ImagePickerActivityWithAds.class);
        }

        // The answer comes back as request 1, PICK_IMAGE_RESULT_CODE, in onActivityResult.
        startActivityForResult(intent, PICK_IMAGE_RESULT_CODE);
    }

    @SuppressLint("WrongConstant")
    public void showExitDialog() {
        // A new dialog each time: "no" only closes it, "yes" leaves for the home screen, and the
        // third icon opens a store page.
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.addialog);

        ImageView moreApps = (ImageView) dialog.findViewById(R.id.noo);
        ImageView noIcon = (ImageView) dialog.findViewById(R.id.n11);
        ImageView yesIcon = (ImageView) dialog.findViewById(R.id.yess);

        noIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        yesIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Resets the AppState flags and sets AppFlags.restartRequested, then starts
                // the home screen and finishes this one.
                AppState.introShown = false;
                AppState.tutorialShown = false;
                AppFlags.restartRequested = true;
                AppState.rateShown = false;
                AppState.bannerShown = false;
                AppState.premiumUser = false;
                AppState.watermarkEnabled = false;
                AppState.analyticsEnabled = false;
                dialog.dismiss();
                Intent i = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(i);
                finish();
            }
        });

        moreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                dialog.dismiss();
                String url = "https://play.google.com/store/apps/developer?id=Sample+Studio";
                Uri webaddress = Uri.parse(url);

                Intent gotoMarket = new Intent(Intent.ACTION_VIEW, webaddress);

                // Opens the page in its own new document task and keeps it out of the history; if
                // no activity handles the intent, the catch starts a plain view intent for the
                // same address without these flags.
                gotoMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                try {

                    startActivity(gotoMarket);

                } catch (ActivityNotFoundException e) {

                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
                }
            }
        });

        dialog.show();
    }

    @Override
    public void openTextEditor() {
        if (selectedText != null) {
            selectedText.setBorder(R.drawable.border_textview);
            Utils.text = selectedText.getText();
            Utils.textColor = selectedText.getTextColor();
            Utils.typeface = selectedText.getTextFontStyle();
        }
        startActivityForResult(new Intent(getApplicationContext(), Add_Text_Activity.class), 10);
    }

    @Override
    public void removeSelectedText() {
        if (selectedText != null) {
            selectedText.removeAllViews();
            frameLayer.removeView(selectedText);

            AppState.textStickers.remove(selectedText);
            selectedText = null;
        }
    }

    /**
     * Completion listener for the media scan; it takes no action when the scan finishes.
     */
    static class GalleryScanListener implements MediaScannerConnection.OnScanCompletedListener {
        GalleryScanListener() {
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
        }
    }

    @SuppressLint("WrongConstant")
    public void showSaveDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.savedialog);
        // Not cancelable, so the dialog closes only through one of its two icons.
        dialog.setCancelable(false);
        ImageView noIcon = (ImageView) dialog.findViewById(R.id.n11);
        ImageView yesIcon = (ImageView) dialog.findViewById(R.id.yess);
        noIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // "No" puts the frames back to the standard width-by-height size and closes the
                // dialog without saving.
                int viewHeight = AppState.screenHeight * 1400 / 2094;
                float density = AppState.density;

                imageHeight = AppState.screenWidth * 1230 / 2;
                imageHeight = imageHeight / 950;

                AppState.imageHeight = imageHeight = (int) (imageHeight * 2);

                FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(AppState.screenWidth, imageHeight);
                contentFrame.setLayoutParams(fl);
                imageLayer.setLayoutParams(fl);
                imageView.setLayoutParams(fl);
                bottomImage.setLayoutParams(fl);

                dialog.dismiss();
            }
        });
        yesIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Reads the drawing cache built by the done button; the same bitmap is also kept
                // in app.shared.state.AppFlags.resultBitmap, which SaveActivity shows.
                Bitmap temp = app.shared.state.AppFlags.resultBitmap = contentFrame.getDrawingCache();

                // Written to storage before SaveActivity starts.
                saveBitmapToGallery(temp);

                startActivity(new Intent(getApplicationContext(), SaveActivity.class));

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Writes the bitmap under external storage in a "Blur Camera" folder, named with the current
     * time to the second plus ".jpeg". Two saves within the same second get the same name. The
     * path is kept in savedImagePath and AppState.savedImagePath, the file is handed to the media
     * scanner, and a MediaStore row is inserted pointing at it.
     */
    private void saveBitmapToGallery(Bitmap finalBitmap) {
        Log.v("TAG", "saveImageInCache is called");
        File root = Environment.getExternalStorageDirectory();
        String path = root.getAbsolutePath();
        File dir = new File(path + "/Blur Camera");
        dir.mkdirs();

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fname = timeStamp + ".jpeg";

        File file = new File(dir, fname);
        file.renameTo(file);

        String new_path = "file://" + root.getAbsolutePath() + "/Blur Camera/" + fname;
        AppState.savedImagePath = savedImagePath = root.getAbsolutePath() + "/Blur Camera/" + fname;
        Log.d("cache uri=", new_path);

        FileOutputStream fos;

        try {
            fos = new FileOutputStream(file);
            // The pixels are compressed as PNG; PNG is lossless, so the quality value of 100 has
            // no effect.
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();

            try {

                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, new GalleryScanListener());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
            // If writing fails the method returns here, so no MediaStore row is inserted for a
            // file that was not written.
            ex.printStackTrace();
            return;
        }

        try {
            ContentValues values = new ContentValues();

            // Registers the file by its path in the DATA column with the MIME type "image/jpeg"; a
            // failed insert is caught and ignored.
            values.put(MediaStore.Images.Media.DATA, savedImagePath);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception ex) {

        }
    }

    private boolean isNetworkAvailable() {
        // True only when there is an active network and it reports itself connected; no active
        // network gives false.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Keeps at most one layer in edit mode: the old selection leaves edit mode before the new
     * layer enters it.
     */
    private void selectLayer(StickerView layer) {
        if (selectedLayer != null) {
            selectedLayer.setInEdit(false);
        }
        selectedLayer = layer;
        layer.setInEdit(true);
    }

    /**
     * Only builds the dialog and its gear GIF; callers show it themselves, and each call replaces
     * the dialog that waitingDialog referred to.
     */
    public void showWaitingDialog() {
        waitingDialog = new Dialog(this);
        waitingDialog.setContentView(R.layout.waiting_dialog1);

        ImageView imageView = (ImageView) waitingDialog.findViewById(R.id.giff);

        Glide.with(this).asGif().load(R.drawable.gear_duo).into(imageView);
    }

    /**
     * Per-category list of trending items, filled by loadTrendingEffects at the same index as in
     * StickerTabData.categories; the constructor keeps neither of its arguments.
     */
    public class BackgroundList {
        public ArrayList<BgDataParser> items;

        public BackgroundList(String categoryId, String categoryName) {

            items = new ArrayList<>();
        }
    }

    /**
     * A category id with its items; loadTrendingEffects matches responses to categories by
     * categoryId.
     */
    public class BackgroundCategory {

        public String categoryId;

        public ArrayList<BgDataParser> items;

        public BackgroundCategory(String categoryId, String categoryName) {

            this.categoryId = categoryId;

            items = new ArrayList<>();
        }
    }

    /**
     * Blocking download and decode, so it must run off the main thread, as onCreate does with its
     * worker thread. It returns null on an IOException, and also when BitmapFactory cannot decode
     * the stream.
     */
    public Bitmap downloadBitmap(String url) {
        try {
            URL uri = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) uri.openConnection();
            connection.setDoInput(true);
            connection.connect();
            Bitmap bmp = BitmapFactory.decodeStream(connection.getInputStream());
            return bmp;
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("URL EXCEPTION::::::::" + e);
        }
        return null;
    }

    /**
     * The height comes before the width in the parameters. The scale factors are newWidth/width
     * and newHeight/height: a 400 by 300 bitmap with newHeight 150 and newWidth 200 scales by 0.5
     * each way to 200 by 150. Filtering is off, so pixels are picked without smoothing.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int newHeight, int newWidth) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix m = new Matrix();
        m.postScale((float) newWidth / width, (float) newHeight / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, m, false);
    }
}
