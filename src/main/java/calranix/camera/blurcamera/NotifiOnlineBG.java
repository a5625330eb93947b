/*
 * Shows a horizontally paged carousel of images fetched from a JSON service, with native-ad pages
 * mixed in between items and an adaptive banner ad at the bottom. onCreate wires the views and
 * then, based on AppConfig flags, calls one of two loaders: category backgrounds/explosure items,
 * or notification items. Each loader fills the shared items list, installs a SliderAdapter over
 * that same list and attaches the dots indicator. Tapping a page or the replace button writes the
 * choice into static AppConfig/AppFlags fields and calls openPicker, which shows an interstitial
 * before starting an image picker. items and viewPager must be set in onCreate before either
 * loader's response arrives.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lib.editor.state.AppFlags;
import calranix.camera.blurcamera.statushd_video_adss.AdConfig;
import calranix.camera.blurcamera.statushd_video_adss.AdManager;
import calranix.camera.blurcamera.statushd_video_adss.nativeads.NativeAdLoader;
import calranix.camera.blurcamera.tabadapter.StickerTabData;

public class NotifiOnlineBG extends AppCompatActivity {
    /**
     * Created in onCreate with a message but never shown in this class; asyncDialog is the one
     * tied to the notification request.
     */
    ProgressDialog loadingDialog;
    ProgressDialog asyncDialog;
    private AdView adView;
    /**
     * Ad unit read from AdConfig in onCreate, with the fallback given in that call.
     */
    public String bannerAdUnitId;
    DotsIndicator dotsIndicator;

    /**
     * Holds the last JSON array parsed by whichever loader ran; both loaders overwrite it.
     */
    JSONArray dataArray;

    ViewPager2 viewPager;
    /**
     * Static so SliderAdapter and the page transformer can toggle it; onDestroy clears it only
     * when it still belongs to this instance.
     */
    public static ImageView replaceButton;
    /**
     * Page list shared with SliderAdapter; a null entry stands for a native-ad page, not a missing
     * item.
     */
    List<SliderItem> items;
    SliderItem currentItem;
    /**
     * JSON field names read from each notification entry in loadNotificationData.
     */
    String idKey="id";
    String thumbKey="thumb";
    String bgKey="bg";
    String effectKey="effect";
    /**
     * Adapter position of the last tapped notification page, used to read its bg and effect.
     */
    int selectedIndex;
    String serviceUrl;

    /**
     * Builds an anchored adaptive banner size for the current orientation from the screen width in
     * dp, e.g. 1080 px at density 3.0 gives 360 dp.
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
     * Requires adView to exist with its unit id set, which onCreate does before calling this.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Loads the item titles of the selected category, then opens the pager at the item the user
     * picked earlier, adjusted for the ad pages inserted before it.
     */
    public void loadBackgroundData() {

        // Category name comes from StickerTabData.categoryNames at AppConfig.selectedCategory;
        // explosure mode uses the "explosure/" folder, otherwise "bg/".
        if (AppConfig.explosureMode)
            serviceUrl = AppConfig.baseUrl + "explosure/" + StickerTabData.categoryNames.get(AppConfig.selectedCategory) +"/service.php";
        else
            serviceUrl = AppConfig.baseUrl + "bg/" + StickerTabData.categoryNames.get(AppConfig.selectedCategory) +"/service.php";

        ANRequest.PostRequestBuilder androidNetworkingGetRequestBuilder = AndroidNetworking.post(serviceUrl);
        androidNetworkingGetRequestBuilder.setTag("test");
        androidNetworkingGetRequestBuilder.setPriority(Priority.MEDIUM);
        androidNetworkingGetRequestBuilder.build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject data) // handle success
            {

                try {

                    // The response must hold an array "name" whose entries each have a "title"; a
                    // missing key throws and ends the loop, keeping items already added.
                    dataArray = data.getJSONArray("name");

                    for (int i = 0; i < dataArray.length(); i++) {

                        currentItem = new SliderItem();
                        JSONObject jsonObject = dataArray.getJSONObject(i);
                        currentItem.setTitle(jsonObject.getString("title"));

                        // a null entry before every third item marks a native ad slot
                        if (isNetworkAvailable(NotifiOnlineBG.this)) {
                            // Layout for entries 0..6 is [0, 1, 2, ad, 3, 4, 5, ad, 6]: an ad goes
                            // before every index divisible by 3 except 0. Items are only added
                            // while a network connection is present.
                            if (i % 3 == 0) {
                                if (i == 0)
                                    items.add(currentItem);
                                else {
                                    items.add(null);
                                    items.add(currentItem);
                                }

                            } else {
                                items.add(currentItem);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                int ad_space = 0;

                // shift the selected position by the ad slots inserted before it
                for (int i = 0; i <= AppConfig.selectedPosition; i++) {

                    if ((i % 3 == 0) && (i != 0)) {
                        ad_space++;

                    }
                }

                AppConfig.pagerPosition = AppConfig.selectedPosition + ad_space;

                // The adapter is installed after parsing, even on a JSON error, so any partial
                // list is still shown.
                viewPager.
                        setAdapter(new SliderAdapter(items, viewPager, NotifiOnlineBG.this));
                // false jumps straight to the page without a smooth-scroll animation.
                viewPager.setCurrentItem(AppConfig.pagerPosition, false);
                viewPager.setClipToPadding(false);
                viewPager.setClipChildren(false);
                // Keeps three pages on each side bound, so neighbours visible through the
                // unclipped padding already have their images.
                viewPager.setOffscreenPageLimit(3);
                dotsIndicator.setViewPager2(viewPager);
            }

            @Override
            public void onError(ANError anError) {

            }
        });
    }

    /**
     * Posts id=1 to the notification service and fills the pager with items that carry an id,
     * thumb URL, bg and effect.
     */
    public void loadNotificationData() {

        ANRequest.PostRequestBuilder androidNetworkingGetRequestBuilder = AndroidNetworking.post(AppConfig.baseUrl + "notification/notification.php");
        androidNetworkingGetRequestBuilder.addBodyParameter("id", "1");
        androidNetworkingGetRequestBuilder.setTag("test");
        androidNetworkingGetRequestBuilder.setPriority(Priority.MEDIUM);
        androidNetworkingGetRequestBuilder.build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject data) // handle success
            {

                try {
                    // Each entry of "data" must have an int "id" and string "thumb", "bg" and
                    // "effect"; otherwise the catch below shows a toast.
                    dataArray = data.getJSONArray("data");

                    for (int i = 0; i < dataArray.length(); i++) {
                        currentItem = new SliderItem();
                        JSONObject jsonObject = dataArray.getJSONObject(i);
                        currentItem.setId(jsonObject.getInt(idKey));
                        currentItem.setThumb(jsonObject.getString(thumbKey));
                        currentItem.setBg(jsonObject.getString(bgKey));
                        currentItem.setEffect(jsonObject.getString(effectKey));

                        // a null entry before every third item marks a native ad slot
                        if (isNetworkAvailable(NotifiOnlineBG.this)) {
                            // Same ad-slot rule as loadBackgroundData; the pager starts at page 0
                            // here, so no position shift is needed.
                            if (i % 3 == 0) {
                                if (i == 0)
                                    items.add(currentItem);
                                else {
                                    items.add(null);
                                    items.add(currentItem);
                                }

                            } else {
                                items.add(currentItem);
                            }
                        }

                    }


                    viewPager.
                            setAdapter(new SliderAdapter(items, viewPager, NotifiOnlineBG.this));
                    viewPager.setClipToPadding(false);
                    viewPager.setClipChildren(false);
                    viewPager.setOffscreenPageLimit(3);
                    // Child 0 of a ViewPager2 is its internal RecyclerView; this turns off the
                    // overscroll glow at the ends.
                    viewPager.getChildAt(0).setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
                    dotsIndicator.setViewPager2(viewPager);


                } catch (Exception e) {
                    // Any failure while parsing or setting up the pager lands here; the dialog
                    // below is still dismissed.
                    Log.d("aaaa", String.valueOf(e.getMessage()));
                    Toast.makeText(getApplicationContext(), "Something Went Wrong..", Toast.LENGTH_SHORT).show();

                }

                // Dismissed on both success and error, matching the show in
                // LoadDataTask.onPreExecute.
                asyncDialog.dismiss();

            }

            @Override
            public void onError(ANError anError) {
                asyncDialog.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifi_online_b_g);

        // The banner is created in code and added to the container rather than declared in the
        // layout.
        dotsIndicator=findViewById(R.id.dots_indicator);
        LinearLayout adContainer = findViewById(R.id.banner_container_view);

        bannerAdUnitId = AdConfig.getString(
                this, "AD_BANNER", "ca-app-pub-0000000000000000/0000000000");

        adView = new AdView(this);
        adView.setAdUnitId(bannerAdUnitId);

        adContainer.addView(adView);
        loadBannerAd();

        // Full screen hides the status bar for this activity's window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        loadingDialog = new ProgressDialog(NotifiOnlineBG.this);
        loadingDialog.setMessage("Please Wait...");
        // Must be created before the loader starts, since both response callbacks append to it.
        items = new ArrayList<>();
        viewPager = findViewById(R.id.viewpager);
        replaceButton = findViewById(R.id.replace);

        replaceButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {

                // Does nothing until data has loaded. The page is read from the pager's current
                // position; the page transformer hides this button while an ad (null) page is
                // current.
                if (items.size() > 0) {
                    // Background/explosure modes only need the title; notification mode also
                    // resets the editing flags and records the chosen bg and effect.
                    if (AppConfig.backgroundMode || AppConfig.explosureMode) {
                        AppConfig.selectedTitle = items.get(
                                viewPager.getCurrentItem()).getTitle();
                        openPicker();

                    } else {
                        try {
                            // Clears edited, blurred, saved, effect and filter state from earlier
                            // sessions and marks that a notification item is the source.
                            AppConfig.localBackground = false;
                            AppConfig.imageEdited = false;
                            AppConfig.blurApplied = false;
                            AppConfig.imageSaved = false;
                            AppFlags.effectApplied = false;
                            AppFlags.filterApplied = false;
                            AppConfig.notificationSelected = true;
                            AppConfig.selectedBg = items.get(
                                    viewPager.getCurrentItem()).getBg();
                            AppConfig.selectedEffect = items.get(
                                    viewPager.getCurrentItem()).getEffect();
                            openPicker();

                        } catch (Exception e) {

                            Toast.makeText(getApplicationContext(), "Something Went Wrong..", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        asyncDialog = new ProgressDialog(NotifiOnlineBG.this);
        asyncDialog.setMessage("Please Wait..");

        // Background and explosure modes call the loader directly; notification mode goes through
        // LoadDataTask so the progress dialog is shown first.
        if (AppConfig.backgroundMode || AppConfig.explosureMode) {
            loadBackgroundData();
        } else {
            new NotifiOnlineBG.LoadDataTask().execute();
        }

        CompositePageTransformer compositePageTransformer = new CompositePageTransformer();
        // 40 px gap between pages, combined with the scaling transformer below.
        compositePageTransformer.addTransformer(new MarginPageTransformer(40));
        compositePageTransformer.addTransformer(new ViewPager2.PageTransformer() {
            @SuppressLint("WrongConstant")
            @Override
            public void transformPage(View page, float position) {

                // Pages shrink vertically by distance from centre: position 0 gives scale 1.0,
                // position ±1 gives 0.85, position 0.5 gives 0.925.
                float r = 1 - Math.abs(position);
                page.setScaleY(0.85f + r * 0.15f);
                // Runs on every scroll frame and also keeps the replace button's visibility in
                // step with the current page.
                if (items.size() > 0) {

                    // the replace button is hidden while an ad page is shown
                    if (items.get(
                            viewPager.getCurrentItem()) == null) {
                        replaceButton.setVisibility(View.GONE);
                    } else {
                        replaceButton.setVisibility(View.VISIBLE);
                    }


                }

            }
        });
        viewPager.setPageTransformer(compositePageTransformer);

    }

    /**
     * doInBackground only queues the asynchronous request; the response and error callbacks
     * dismiss the dialog, not onPostExecute.
     */
    public class LoadDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            loadNotificationData();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            asyncDialog.show();
        }
    }

    /**
     * The picker starts only in the interstitial's completion callback; adMode "0" opens
     * ImagePickerActivity, any other value ImagePickerActivityWithAds.
     */
    public void openPicker() {

        if (AppConfig.adMode.equals("0")) {
            AdManager.getInstance().showInterstitial(this, new AdManager.AdCallback() {
                @Override
                public void onComplete() {
                    Intent intent = new Intent(getApplicationContext(), ImagePickerActivity.class);
                    startActivity(intent);
                }
            });
        } else {

            AdManager.getInstance().showInterstitial(this, new AdManager.AdCallback() {
                @Override
                public void onComplete() {
                    Intent intent = new Intent(getApplicationContext(), ImagePickerActivityWithAds.class);
                    startActivity(intent);
                }
            });

        }
    }

    /**
     * Returns false when there is no active network or it is not connected.
     */
    public boolean isNetworkAvailable(Activity activity) {

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(
                Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Another instance may have since replaced the static reference; clearing only our own
        // view keeps that instance's button.
        if (replaceButton == findViewById(R.id.replace)) {
            replaceButton = null;
        }
    }

    @Override
    public void onBackPressed() {

        // The activity finishes only once the back interstitial reports completion, so the default
        // back behaviour is not called.
        AdManager.getInstance().showBackInterstitial(this, new AdManager.AdCallback() {
            @Override
            public void onComplete() {
                finish();
            }
        });
    }

    /**
     * Binds image pages for non-null entries and native-ad pages for null entries of the list it
     * is given, the same list the activity fills.
     */
    public class SliderAdapter extends RecyclerView.Adapter {

        Activity activity;
        List<SliderItem> items;
        ViewPager2 pager;


        public SliderAdapter(List<SliderItem> items, ViewPager2 pager, Activity activity) {
            this.items = items;
            this.pager = pager;
            this.activity = activity;
        }

        @Override
        public int getItemCount() {

            return items.size();

        }

        /**
         * Type 1 is an ad page and type 0 is an image page; onCreateViewHolder and
         * onBindViewHolder branch on these values.
         */
        @Override
        public int getItemViewType(int position) {
            if (items.get(position) == null) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            if (holder.getItemViewType() == 0) {

                final ImageViewHolder imageHolder = (ImageViewHolder) holder;

                if (AppConfig.backgroundMode || AppConfig.explosureMode) {

                    // Not recyclable, so a late Glide callback cannot write an old thumbnail into
                    // a holder reused for another position.
                    holder.setIsRecyclable(false);
                    // The title doubles as the thumbnail file name: used as is under explosure
                    // "/thumb/", with ".webp" appended under bg "/thumb/".
                    String thumb = items.get(position).getTitle();

                    try {
                        if (AppConfig.explosureMode) {
                            RequestBuilder<Bitmap> builder = Glide.with(activity).asBitmap();
                            builder.load(AppConfig.baseUrl +"explosure/"+ (String) StickerTabData.categoryNames.get(AppConfig.selectedCategory)+"/thumb/" + thumb);
                            builder.centerCrop().into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    imageHolder.image.setImageBitmap(resource);
                                }
                            });
                        } else {
                            RequestBuilder<Bitmap> builder = Glide.with(activity).asBitmap();
                            builder.load(AppConfig.baseUrl +"bg/"+ (String) StickerTabData.categoryNames.get(AppConfig.selectedCategory)+"/thumb/" + thumb+".webp");
                            builder.centerCrop().into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    imageHolder.image.setImageBitmap(resource);
                                }
                            });
                        }


                    } catch (Exception e) {

                    }

                } else {
                    // Notification items carry a full thumb URL, loaded without centre crop.
                    RequestBuilder<Bitmap> layer = Glide.with(activity).asBitmap();
                    layer.load(items.get(position).getThumb());
                    layer.into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            imageHolder.image.setImageBitmap(resource);
                        }
                    });

                }

                // The click captures this bind's position; it records the selection the same way
                // the replace button does, then opens the picker.
                imageHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (AppConfig.backgroundMode || AppConfig.explosureMode) {
                            AppConfig.selectedTitle = items.get(position).getTitle();

                        } else {

                            selectedIndex = position;
                            AppConfig.localBackground = false;
                            AppConfig.imageEdited = false;
                            AppConfig.blurApplied = false;
                            AppConfig.imageSaved = false;
                            AppFlags.effectApplied = false;
                            AppFlags.filterApplied = false;
                            AppConfig.notificationSelected = true;
                            AppConfig.selectedBg = items.get(selectedIndex).getBg();
                            AppConfig.selectedEffect = items.get(selectedIndex).getEffect();

                        }

                        openPicker();
                    }
                });


            } else {

                // Ad pages get a native ad loaded into the R.id.fa1 container on every bind.
                new NativeAdLoader().load(activity, (ViewGroup) holder.itemView.findViewById(R.id.fa1));
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Visibility is set when a holder is created, which can be ahead of the current page;
            // the page transformer sets it again while scrolling.
            if (viewType == 1) {
                replaceButton.setVisibility(View.GONE);
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.addview,
                        parent, false);

                return new AdViewHolder(view);
            } else {
                replaceButton.setVisibility(View.VISIBLE);
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_item,
                        parent, false);
                return new ImageViewHolder(view,viewType);
            }

        }

        /**
         * Holds the rounded image view from slider_item that the Glide callbacks fill.
         */
        class ImageViewHolder extends RecyclerView.ViewHolder {

            RoundedImageView image;


            public ImageViewHolder(View view,int viewType) {
                super(view);
                image = (RoundedImageView) view.findViewById(R.id.imgslide);

            }

        }

        /**
         * Holds the R.id.fa1 frame from the addview layout that native ads are loaded into.
         */
        class AdViewHolder extends RecyclerView.ViewHolder {

            FrameLayout frame;

            public AdViewHolder(View view) {
                super(view);

                frame=(FrameLayout) view.findViewById(R.id.fa1);
            }
        }

    }
}
