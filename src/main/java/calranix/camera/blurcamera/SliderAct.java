/*
 * Shows a swipeable carousel of background slides taken from StickerTabData.slideList, with native
 * ad slots mixed in while a network is up and an adaptive banner ad in its own container. onCreate
 * builds the views, dialogs and page transformer, then LoadSlidesTask shows a loading dialog and
 * calls loadSlides. loadSlides fills the slides list, attaches SliderAdapter and jumps to the
 * slide chosen earlier through AppConfig.sliderPosition. Tapping a slide image or the replace
 * button copies that slide's bg, effect and type into AppConfig, resets mode flags in AppConfig
 * and AppFlags, and calls openPicker, which opens an image picker after an interstitial ad.
 */
package calranix.camera.blurcamera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.util.ArrayList;
import java.util.List;

import app.editor.state.AppFlags;
import calranix.camera.blurcamera.App_Template.BgDataParser;
import calranix.camera.blurcamera.statushd_video_adss.AdConfig;
import calranix.camera.blurcamera.statushd_video_adss.AdManager;
import calranix.camera.blurcamera.statushd_video_adss.nativeads.NativeAdLoader;
import calranix.camera.blurcamera.tabadapter.StickerTabData;

public class SliderAct extends AppCompatActivity {
    ViewPager2 viewPager;
    /**
     * Slides in display order, where a null entry is an ad slot, so once ads are inserted its
     * indexes differ from those in StickerTabData.slideList.
     */
    List<BgDataParser> slides;
    public String adUnitId;
    /**
     * Static, so the adapter and page transformer reach it as SliderAct.replaceButton; onCreate
     * assigns it and onDestroy clears it only if it still belongs to this instance's layout.
     */
    public static ImageView replaceButton;
    /**
     * Index into slides of the last tapped slide image, set just before that slide's values are
     * copied into AppConfig.
     */
    int selectedPosition;
    /**
     * Shown by LoadSlidesTask.onPreExecute and dismissed after loadSlides, so it has to exist
     * before the task is executed.
     */
    ProgressDialog loadingDialog;
    DotsIndicator dotsIndicator;
    ProgressDialog waitDialog;
    private AdView adView;

    /**
     * Converts the screen width from pixels to dp, because the adaptive banner size is requested
     * in dp; for example 1080 px at density 3.0 gives 360 dp, and the int cast drops any fraction.
     */
    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * The size is set before loadAd is called; this runs once, from onCreate, after the AdView has
     * been added to its container.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Two view types over the slides list: type 0 for a slide image and type 1 for a null entry,
     * which becomes a native ad container. The list passed in is the activity's own slides list,
     * not a copy.
     */
    public class SliderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<BgDataParser> slides;
        ViewPager2 viewPager;
        Activity activity;


        public SliderAdapter(List<BgDataParser> slides, ViewPager2 viewPager, Activity activity) {
            this.slides = slides;
            this.viewPager = viewPager;
            this.activity = activity;

        }

        @Override
        public int getItemCount() {
            return slides.size();
        }

        // A null entry marks an ad slot
        @Override
        public int getItemViewType(int position) {
            if (slides.get(position) == null) {
                return 1;
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            if (holder.getItemViewType() == 0) {
                ImageViewHolder imageHolder = (ImageViewHolder) holder;
                // Keeps this holder out of the recycled pool, so its view is not reused for
                // another position.
                holder.setIsRecyclable(false);

                try {
                    RequestBuilder<Bitmap> request = Glide.with(activity).asBitmap();
                    // The thumbnail address is AppConfig.imageBaseUrl followed by the slide's
                    // thumb value, and the bitmap is center-cropped before it reaches the target
                    // below.
                    request.load(AppConfig.imageBaseUrl + slides.get(position).getThumb());
                    RequestBuilder<Bitmap> resize = request.centerCrop();
                    final ImageViewHolder imageHolder2 = imageHolder;

                    // The target sets the bitmap on the holder's image once Glide delivers it; any
                    // exception thrown while building the request is swallowed, which leaves the
                    // image blank.
                    resize.into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            imageHolder2.imageView.setImageBitmap(resource);
                        }
                    });

                } catch (Exception ignored) {

                }

                imageHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is the value captured at bind time, so tapping slide i opens
                        // the picker with slide i's bg, effect and type.
                        selectedPosition = position;
                        {
                            // The replace, edit, custom and save modes and both AppFlags are
                            // switched off, and openedFromSlider is set, before openPicker starts
                            // the picker.
                            AppConfig.replaceModeEnabled = false;
                            AppConfig.editModeEnabled = false;
                            AppConfig.customModeEnabled = false;
                            AppConfig.saveModeEnabled = false;
                            AppFlags.primaryEnabled = false;
                            AppFlags.secondaryEnabled = false;
                            AppConfig.openedFromSlider = true;
                            AppConfig.selectedMainValue = slides.get(selectedPosition).getBg();
                            AppConfig.selectedSubValue = slides.get(position).getEffect();
                            AppConfig.selectedExtraValue = slides.get(position).getType();
                            openPicker();
                        }


                    }
                });
            } else {
                // Each bind of an ad slot creates a new NativeAdLoader, which fills the fa1
                // container of the addview layout.
                new NativeAdLoader().loadNativeAd(activity, (ViewGroup) holder.itemView.findViewById(R.id.fa1));
            }


        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Besides inflating, each creation sets the shared replace button: GONE for an ad
            // holder and VISIBLE for an image holder, so it follows whichever holder type was
            // created last until the page transformer sets it from the current item.
            if (viewType == 1) {
                SliderAct.replaceButton.setVisibility(View.GONE);
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.addview, parent, false);
                return new AddViewHolder(view);
            }
            SliderAct.replaceButton.setVisibility(View.VISIBLE);
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_item, parent, false);
            return new ImageViewHolder(view, viewType);
        }


        class AddViewHolder extends RecyclerView.ViewHolder {
            FrameLayout container;

            public AddViewHolder(@NonNull View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.fa1);

            }
        }

        class ImageViewHolder extends RecyclerView.ViewHolder {
            RoundedImageView imageView;

            public ImageViewHolder(@NonNull View itemView, int viewType) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imgslide);


            }
        }
    }

    public void loadSlides() {
        try {

            // An ad slot (null) is inserted before every third slide except the first
            boolean online = isNetworkAvailable(SliderAct.this);
            // Worked example, online with seven slides s0..s6: i=3 and i=6 each add a null first,
            // giving s0,s1,s2,null,s3,s4,s5,null,s6, nine entries in all. Offline the result is a
            // plain copy of slideList.
            for (int i = 0; i < StickerTabData.slideList.size(); i++) {

                if (i % 3 == 0) {
                    if (i == 0 || !online) {
                        this.slides.add(StickerTabData.slideList.get(i));
                    } else {
                        this.slides.add(null);
                        this.slides.add(StickerTabData.slideList.get(i));

                    }
                } else {
                    this.slides.add(StickerTabData.slideList.get(i));
                }


            }


            // Counts the ad slots placed before the saved slide, using the same rule as the loop
            // above, to turn a slideList index into an index in slides. With the example above and
            // sliderPosition 4, only i=3 counts, so the pager opens at 5, where s4 sits.
            int totalads = 0;
            for (int i = 0; i <= AppConfig.sliderPosition; i++) {
                if (online && i % 3 == 0 && i != 0) {
                    totalads++;
                }

            }

            AppConfig.sliderPositionWithAds = AppConfig.sliderPosition + totalads;


            // The adapter is attached only once slides is complete, and setCurrentItem comes after
            // it because the pager needs an adapter before it can move to an index; false jumps
            // without the scroll animation.
            this.viewPager.setAdapter(new SliderAdapter(slides, viewPager, SliderAct.this));

            this.viewPager.setCurrentItem(AppConfig.sliderPositionWithAds, false);
            this.viewPager.setClipToPadding(false);
            this.viewPager.setClipChildren(false);
            // Keeps three pages on each side built, and with clipping of padding and children
            // turned off, the neighbouring pages can draw at the edges of the pager.
            this.viewPager.setOffscreenPageLimit(3);
            // Bound after the adapter, so the dot count includes the ad slots.
            dotsIndicator.setViewPager2(this.viewPager);
        } catch (Exception e) {
            Log.d("aaaa", e.getMessage());
        }


    }

    /**
     * Does no background work; it only shows the loading dialog in onPreExecute and runs
     * loadSlides in onPostExecute, both on the main thread.
     */
    public class LoadSlidesTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // This fills the slides list and attaches the adapter, on the main thread: a view
            // touched from the background thread once it is laid out throws, and the slider stays
            // empty. The loading dialog covers the time from onPreExecute to here.
            loadSlides();

            loadingDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
        }
    }

    public void openPicker() {

        // An adMode of "0" leads to ImagePickerActivity and any other value to
        // ImagePickerActivityWithAds; in both branches the picker starts only from the
        // interstitial callback's onComplete, so nothing opens until AdManager reports that step
        // done.
        if (AppConfig.adMode.equals("0")) {
            AdManager.getInstance().showInterstitialAd(this, new AdManager.AdCallback() {
                @Override
                public void onComplete() {
                    Intent intent = new Intent(getApplicationContext(), ImagePickerActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            AdManager.getInstance().showInterstitialAd(this, new AdManager.AdCallback() {
                @Override
                public void onComplete() {
                    Intent intent = new Intent(getApplicationContext(), ImagePickerActivityWithAds.class);
                    startActivity(intent);
                }
            });
        }


    }


    /**
     * Returns true only when there is an active network and it is connected; with no active
     * network the info is null, so the result is false. loadSlides calls it once, so ad slots
     * follow the network state at load time.
     */
    public boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifi_online_b_g);
        dotsIndicator = findViewById(R.id.dots_indicator);
        LinearLayout adContainerView = findViewById(R.id.banner_container_view);

        // The banner unit id is read from AdConfig under AD_BANNER, with the literal here used as
        // the fallback.
        adUnitId = AdConfig.getString(this, "AD_BANNER", "ca-app-pub-3940256099942544/6300978111"); // Test ID
        adView = new AdView(this);
        adView.setAdUnitId(adUnitId);
        // The AdView is built in code and added to the container before loadBannerAd sizes and
        // loads it.
        adContainerView.addView(adView);
        loadBannerAd();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so the back arrow also shows the back ad before the
                // activity finishes.
                onBackPressed();
            }
        });

        this.waitDialog = new ProgressDialog(this);
        this.waitDialog.setMessage("Please Wait...");

        this.slides = new ArrayList<>();
        this.viewPager = findViewById(R.id.viewpager);

        // Assigned before LoadSlidesTask runs, because the adapter's onCreateViewHolder calls
        // setVisibility on it.
        this.replaceButton = (ImageView) findViewById(R.id.replace);

        this.replaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View view) {

                // Does nothing until slides is filled. Values are read from the pager's current
                // item, and unlike a tap on a slide image this leaves replaceModeEnabled as it is.
                // If the current item is a null ad slot, the call throws inside the try and only
                // the toast is shown.
                if (slides.size() > 0) {
                    try {
                        AppConfig.editModeEnabled = false;
                        AppConfig.customModeEnabled = false;
                        AppConfig.saveModeEnabled = false;
                        AppFlags.primaryEnabled = false;
                        AppFlags.secondaryEnabled = false;
                        AppConfig.openedFromSlider = true;
                        AppConfig.selectedMainValue = slides.get(viewPager.getCurrentItem()).getBg();
                        AppConfig.selectedSubValue = slides.get(viewPager.getCurrentItem()).getEffect();
                        AppConfig.selectedExtraValue = slides.get(viewPager.getCurrentItem()).getType();
                        openPicker();
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Something Went Wrong..", Toast.LENGTH_SHORT).show();

                    }
                }

            }
        });


        // Created before execute, because execute runs onPreExecute at once on this thread, and
        // that call shows this dialog.
        this.loadingDialog = new ProgressDialog(this);
        this.loadingDialog.setMessage("Please Wait..");

        new LoadSlidesTask().execute();
        // loadSlides runs later from onPostExecute, so this transformer is in place on the pager
        // before any page exists.
        CompositePageTransformer compositePageTransformer = new CompositePageTransformer();
        // Puts a 40 px margin between pages.
        compositePageTransformer.addTransformer(new MarginPageTransformer(40));
        compositePageTransformer.addTransformer(new ViewPager2.PageTransformer() {
            @SuppressLint("WrongConstant")
            @Override
            public void transformPage(@NonNull View view, float position) {
                // Scales page height by distance from the centre: position 0 gives 1.0, a
                // neighbour at ±1 gives 0.85, and ±2 gives 0.7.
                view.setScaleY(0.85f + (1 - Math.abs(position)) * 0.15f);
                // The replace button is hidden while an ad slot is shown
                if (slides.size() > 0) {
                    // The check reads the pager's current item rather than the page being
                    // transformed, so it repeats for every page during a scroll and settles on the
                    // centred entry.
                    if (slides.get(viewPager.getCurrentItem()) == null) {
                        SliderAct.replaceButton.setVisibility(View.GONE);
                    } else {
                        SliderAct.replaceButton.setVisibility(View.VISIBLE);
                    }
                }


            }
        });
        this.viewPager.setPageTransformer(compositePageTransformer);

    }

    @Override
    protected void onDestroy() {
        // replaceButton is static, so it is cleared only while it still points at this activity's
        // view; a newer SliderAct that has already set its own button keeps it.
        if (replaceButton != null && replaceButton == findViewById(R.id.replace)) {
            replaceButton = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // finish runs only from the back ad's onComplete, so the activity stays open until
        // AdManager reports that step done.
        AdManager.getInstance().showBackAd(this, new AdManager.AdCallback() {
            @Override
            public void onComplete() {
                finish();
            }
        });
    }
}
