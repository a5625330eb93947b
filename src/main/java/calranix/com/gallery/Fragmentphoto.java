/*
 * Shows the device's images in a three-column RecyclerView grid, newest first, and can mix native
 * ad cells into the grid. Tapping an image sends it to UCrop. onCreateView reads every MediaStore
 * image row into urilist as a content URI string. When a network is available, it inserts the
 * marker "nativead" before a fixed set of rows. The adapter picks the ad or image layout from that
 * marker. Ad cells take their ids in turn from idarray and fall back to a shared pool of loaded
 * ads. Image cells load through Glide at the square size set in newInstance. The cursor stays open
 * for the life of the fragment's view and is closed in onDestroyView.
 */
package calranix.com.gallery;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import calranix.camera.blurcamera.R;

import static android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

public class Fragmentphoto extends androidx.fragment.app.Fragment {
    public static final String ARG_PAGE = "ARG_PAGE";
    /**
     * Column indices looked up once from the cursor in onCreateView.
     */
    int imgId, imgData;
    int viewwidth;
    int viewheight;
    private Cursor cursor;
    private LayoutInflater inflater;
    /**
     * Static, so the context and cell size set by the latest newInstance call are shared by every
     * instance; newInstance must run before any image cell is bound, or width is 0.
     */
    static Context context;
    static int width;
    RecyclerView.LayoutManager gridmanager;
    RecyclerView recycView;
    RecyclerGallaryAlbumAdapter adapter;
    /**
     * Adapter positions index straight into this list, so each "nativead" marker shifts every
     * later image one position to the right.
     */
    ArrayList<String> urilist = new ArrayList<>();
    /**
     * Native ad ids, filled in onCreateView and read in turn by onBindViewHolder through temp.
     */
    ArrayList<String> idarray = new ArrayList<>();
    /**
     * Background colours for the call-to-action button, picked at random for each ad cell.
     */
    String[] bgvolor = {"#f91949", "#eb10b0", "#12d87d", "#F01848",
            "#A80810", "#904040", "#3870D0"};
    String[] urilis;
    View nativeview;
    /**
     * Next index into idarray; it wraps with a modulo, so it stays within 0 to idarray.size() - 1.
     */
    int temp;
    View vv = null;
    private NativeAd nativeAd;

    /**
     * Builds the fragment with its page number and also sets the shared static context and cell
     * width used by the grid.
     */
    public static Fragment newInstance(int page, Context c) {
        Bundle args = new Bundle();
        context = c;
        args.putInt(ARG_PAGE, page);
        Fragment fragment = new Fragmentphoto();
        fragment.setArguments(args);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screen_width = metrics.widthPixels;
        // The 8 dp gutter is subtracted before splitting the screen into three columns. For
        // example, a 1080 px wide screen at density 3 gives 24 px, and (1080 - 24) / 3 = 352 px
        // per square cell.
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        width = (screen_width - dp) / 3;
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        Log.e("", "on attch");
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The query in onCreateView can return null, so the cursor is closed only when one was
        // obtained.
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View v = inflater.inflate(R.layout.tab_photo, container, false);
        // Changes the host activity's window, not just this fragment: it goes fullscreen and keeps
        // the screen on.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        String[] projection = {
                BaseColumns._ID, BaseColumns._ID,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.BUCKET_ID
        };
        // Sorting on DATE_TAKEN descending puts the newest photos first, and that order is kept in
        // urilist and the grid.
        cursor = getActivity().getContentResolver().query(EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");

        // Six ids are added in this order, and temp cycles through them on each ad bind.
        idarray.add(getResources().getString(R.string.facebook_nativeid1));
        idarray.add(getResources().getString(R.string.facebook_nativeid2));
        idarray.add(getResources().getString(R.string.facebook_nativeid2));
        idarray.add(getResources().getString(R.string.facebook_nativeid4));
        idarray.add(getResources().getString(R.string.facebook_nativeid9));
        idarray.add(getResources().getString(R.string.facebook_nativeid10));
        imgId = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
        imgData = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        urilis = new String[cursor.getCount()];

        // Walks every row by position and turns it into a content URI string; only these strings
        // reach the adapter.
        for (int i = 0, total = cursor.getCount(); i < total; i++) {
            cursor.moveToPosition(i);
            int image_path_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int id = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int imageID = cursor.getInt(id);
            // The row's _ID is appended to the external images URI, so id 42 becomes that base URI
            // followed by "/42".
            String appendedUri = Uri.withAppendedPath(EXTERNAL_CONTENT_URI, imageID + "").toString();
            String sourcepath = cursor.getString(image_path_index);
            // Connectivity is checked once per row. When online, cursor row 4 lands at list index
            // 5, because the marker takes index 4 and rows 0 to 3 stay at 0 to 3.
            if (isNetworkAvailable()) {
                // Native ad placeholders go before these fixed positions when online
                if (i == 4 || i == 12 || i == 22 || i == 35 || i == 45 || i == 52
                        || i == 61 || i == 69 || i == 77 || i == 85 || i == 93 || i == 99 || i == 110
                        || i == 125 || i == 130 || i == 141 || i == 147 || i == 152 || i == 160 || i == 170
                        || i == 200 || i == 250 || i == 310 || i == 319 || i == 374 || i == 401) {
                    urilist.add("nativead");
                }
                urilist.add(appendedUri);
            } else {
                urilist.add(appendedUri);
            }
        }
        GridView view = (GridView) v.findViewById(R.id.gridView1);
        recycView = (RecyclerView) v.findViewById(R.id.recycler_view);
        // Three columns, matching the division by 3 in newInstance.
        gridmanager = new GridLayoutManager(context, 3);
        recycView.setLayoutManager(gridmanager);
        adapter = new RecyclerGallaryAlbumAdapter(context);
        recycView.setAdapter(adapter);
        return v;
    }

    public class RecyclerGallaryAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        Context c;

        public RecyclerGallaryAlbumAdapter(Context c) {
            this.c = c;

        }

        /**
         * Returns 1 for the ad marker and 0 for an image URI; onCreateViewHolder must handle
         * exactly these two values.
         */
        @Override
        public int getItemViewType(int position) {
            if (urilist.get(position).toString().equals("nativead")) {
                Log.e("reutn of getviewtype", "naticvetrue");
                return 1;
            } else {
                Log.e("reutn of getviewtypeee2", "image");
                return 0;
            }
        }

        @Override
        public int getItemCount() {
            return urilist.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder nholder = null;
            Log.e("oncreateviewholderarg", viewType + "s");
            switch (viewType) {
                case 0:
                    View view = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.row_gvalbum_list, parent, false);
                    Log.e("reutn of view", "imahe");
                    nholder = new ViewHolderrrr(view);
                    break;
                case 1:
                    // The field keeps only the most recently inflated ad view; each ad holder
                    // keeps its own view.
                    nativeview = null;
                    nativeview = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.new_lay_fb_native, parent, false);
                    Log.e("reutn of view2222", "native");
                    nholder = new Nativeadviewhodler(nativeview);
                    break;
            }
            return nholder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (urilist.get(position).toString().equals("nativead")) {
                final RecyclerView.ViewHolder nativeholder = holder;
                String idofnative = "";
                // Takes the current id, then advances. With six ids, temp 5 gives the sixth id and
                // wraps back to 0.
                idofnative = idarray.get(temp);
                temp = (temp + 1) % idarray.size();
                // A new NativeAd is created on every bind, so an ad row that scrolls back into
                // view asks for a fresh ad.
                final NativeAd nativeAd = new NativeAd(getActivity(), idofnative);
                nativeAd.loadAd();
                Handler handler = new Handler();
                // Instead of listening for the load, it waits a fixed 1000 ms and then checks
                // whether the ad finished loading.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // If the fragment has been detached during the delay, the views and
                        // activity are left alone.
                        if (getActivity() == null) {
                            return;
                        }
                        if (nativeAd.isAdLoaded()) {
                            if (nativeAd != null) {
                                // Drops any earlier view registration on this ad before it is
                                // registered again on this row below.
                                nativeAd.unregisterView();

                                Random rand = new Random();

                                // Picks one of the first six colour entries.
                                int randomNum = rand.nextInt((6));
                                ((Nativeadviewhodler) nativeholder).nativeAdCallToAction.setBackgroundColor(Color.parseColor(bgvolor[randomNum]));
                                ((Nativeadviewhodler) nativeholder).nativeAdTitle.setText(nativeAd.getAdTitle());

                                ((Nativeadviewhodler) nativeholder).nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                                NativeAd.Image adIcon = nativeAd.getAdIcon();
                                NativeAd.downloadAndDisplayImage(adIcon, ((Nativeadviewhodler) nativeholder).nativeAdIcon);

                                LinearLayout adChoicesContainer = ((LinearLayout) ((Nativeadviewhodler) nativeholder).adChoicesContainer.findViewById(R.id.ad_choices_container));
                                // Clearing the container first stops AdChoices views from piling
                                // up when a holder is bound again.
                                adChoicesContainer.removeAllViews();
                                AdChoicesView adChoicesView = new AdChoicesView(getActivity(), nativeAd, true);
                                adChoicesContainer.addView(adChoicesView);
                                List<View> clickableViews = new ArrayList<>();
                                clickableViews.add(((Nativeadviewhodler) nativeholder).nativeAdTitle);
                                clickableViews.add(((Nativeadviewhodler) nativeholder).nativeAdCallToAction);
                                // Only the title and the call-to-action button are registered as
                                // clickable for the ad.
                                nativeAd.registerViewForInteraction(nativeholder.itemView, clickableViews);
                            }

                        } else {
                            // Fall back to an already loaded ad from the shared pool
                            if (calranix.camera.blurcamera.Utils.Utils.nativeadarray.size() > 0) {
                                Random rand = new Random();
                                int index = rand.nextInt(6);
                                Random rand2 = new Random();
                                // A random index within the pool size, chosen separately from the
                                // colour index.
                                int index2 = rand2.nextInt(calranix.camera.blurcamera.Utils.Utils.nativeadarray.size());
                                ((Nativeadviewhodler) nativeholder).nativeAdCallToAction.setBackgroundColor(Color.parseColor(bgvolor[index]));
                                ((Nativeadviewhodler) nativeholder).nativeAdTitle.setText(calranix.camera.blurcamera.Utils.Utils.nativeadarray.get(index2).getAdTitle());

                                ((Nativeadviewhodler) nativeholder).nativeAdCallToAction.setText(calranix.camera.blurcamera.Utils.Utils.nativeadarray.get(index2).getAdCallToAction());
                                NativeAd.Image adIcon = calranix.camera.blurcamera.Utils.Utils.nativeadarray.get(index2).getAdIcon();
                                NativeAd.downloadAndDisplayImage(adIcon, ((Nativeadviewhodler) nativeholder).nativeAdIcon);

                                LinearLayout adChoicesContainer = ((LinearLayout) ((Nativeadviewhodler) nativeholder).adChoicesContainer.findViewById(R.id.ad_choices_container));
                                adChoicesContainer.removeAllViews();
                                AdChoicesView adChoicesView = new AdChoicesView(getActivity(), calranix.camera.blurcamera.Utils.Utils.nativeadarray.get(index2), true);
                                adChoicesContainer.addView(adChoicesView);
                                List<View> clickableViews = new ArrayList<>();
                                clickableViews.add(((Nativeadviewhodler) nativeholder).nativeAdTitle);
                                clickableViews.add(((Nativeadviewhodler) nativeholder).nativeAdCallToAction);
                                calranix.camera.blurcamera.Utils.Utils.nativeadarray.get(index2).registerViewForInteraction(nativeholder.itemView, clickableViews);
                                Log.e("loadinfofnative", "loadedfail" + position);
                            }
                        }

                    }
                }, 1000);
            } else {
                int id = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int img_id = cursor.getColumnIndex(MediaStore.Images.Media._ID);

                // Each image bind empties myUri. A tap adds one path and starts cropping only when
                // the size becomes 1, so a second tap before another image cell is bound makes the
                // size 2 and does nothing.
                Utils.myUri.clear();
                Utils.myUri.size();
                ((ViewHolderrrr) holder).ivImgSelection.setScaleType(ImageView.ScaleType.FIT_XY);
                ((ViewHolderrrr) holder).picturesView.setScaleType(ImageView.ScaleType.FIT_XY);
                ((ViewHolderrrr) holder).picturesView.setLayoutParams(new RelativeLayout.LayoutParams(Fragmentphoto.width, Fragmentphoto.width));
                ((ViewHolderrrr) holder).ivImgSelection.setLayoutParams(new RelativeLayout.LayoutParams(Fragmentphoto.width, Fragmentphoto.width));
                // Loads the content URI centre-cropped with a cross-fade, and shows mask_3 if
                // loading fails.
                Glide.with(getActivity())
                        .load(Uri.parse(urilist.get(position).toString()))
                        .centerCrop().transition(DrawableTransitionOptions.withCrossFade()).error(R.drawable.mask_3)
                        .into(((ViewHolderrrr) holder).picturesView);
                ((ViewHolderrrr) holder).picturesView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Turns the content URI back into a file path, which becomes the crop
                        // source and is stored in the shared Utils fields.
                        String s = calranix.camera.blurcamera.Utils.Utils.getRealPathFromURI(Uri.parse(urilist.get(position).toString()), getContext());

                        Utils.s = s;
                        Utils.myUri.add(s);
                        if (Utils.myUri.size() == 1) {
                            Fragmentphoto.this.startCropActivity(Uri.fromFile(new File(s)));
                        }
                    }
                });


            }


        }

        /**
         * Holds the icon, title, AdChoices container and call-to-action views of the native ad
         * layout.
         */
        class Nativeadviewhodler extends RecyclerView.ViewHolder {
            ImageView nativeAdIcon;
            TextView nativeAdTitle;
            LinearLayout adChoicesContainer;
            Button nativeAdCallToAction;

            public Nativeadviewhodler(View itemView) {
                super(itemView);
                nativeAdIcon = (ImageView) itemView.findViewById(R.id.native_ad_icon);
                nativeAdTitle = (TextView) itemView.findViewById(R.id.native_ad_title);
                nativeAdCallToAction = (Button) itemView.findViewById(R.id.native_ad_call_to_action);
                adChoicesContainer = (LinearLayout) itemView.findViewById(R.id.ad_choices_container);


            }
        }

        /**
         * Holds the thumbnail and the selection overlay of an image cell.
         */
        class ViewHolderrrr extends RecyclerView.ViewHolder {
            ImageView picturesView;
            ImageView ivImgSelection;

            public ViewHolderrrr(final View itemView) {
                super(itemView);
                picturesView = (ImageView) itemView.findViewById(R.id.ivThumbImg);
                ivImgSelection = (ImageView) itemView.findViewById(R.id.ivImgSelection);
            }
        }
    }

    /**
     * True only when there is an active network and it reports itself connected; it needs an
     * attached activity for getSystemService.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Crops into a fixed file, SampleCropImage.png, in the external storage root, and HomeTab
     * decodes that same path. Starting with the activity sends the result to the host's
     * onActivityResult with UCrop.REQUEST_CROP.
     */
    private void startCropActivity(@NonNull Uri uri) {
        String destinationFileName = "SampleCropImage";

        destinationFileName += ".png";

        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), destinationFileName)));


        System.out.println("path::" + uri);
        System.out.println("path::" + uCrop);


        uCrop.start(getActivity());
    }

    /**
     * Returns the builder set to keep the source image's aspect ratio.
     */
    @NonNull
    private UCrop basisConfig(@NonNull UCrop uCrop) {
        return uCrop.useSourceImageAspectRatio();
    }

    /**
     * Returns the builder with options that compress the crop output as JPEG.
     */
    @NonNull
    private UCrop advancedConfig(@NonNull UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);


        return uCrop.withOptions(options);
    }

    /**
     * Finds the MediaStore content URI for a file by matching its DATA path. If no row matches and
     * the file exists, it inserts a new row and returns the URI that insert gives. It returns null
     * for a missing file.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        // moveToFirst is false when no row matches, so the else branch handles both a null cursor
        // and an empty one.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = EXTERNAL_CONTENT_URI;
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

}
