/*
 * Loads a two-level sticker catalogue from a server and shows it as swipeable tabs. onCreate sets
 * up the views and networking, then a background task calls loadStickerList, which posts to the
 * top-level service and fills the shared StickerTabData.titles list with one title per category.
 * Once that list is filled, setupStickerTabs posts once per title to that category's service,
 * stores the returned sticker names in StickerTabData.tabContents at the title's index, and also
 * adds them to AppConfig.allStickerNames. Every category response rebuilds the pager adapter and
 * publishes the pager, tab strip and adapter through PagerHolder, while page scrolls are recorded
 * in AppConfig.currentPage.
 */
package com.miribex.insquarelite.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.jacksonandroidnetworking.JacksonParserFactory;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calranix.camera.blurcamera.AppConfig;
import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.StickerFragment;
import calranix.camera.blurcamera.statushd_video_adss.nativeads.NativeAdLoader;
import calranix.camera.blurcamera.tabadapter.PagerHolder;
import calranix.camera.blurcamera.tabadapter.StickerTabData;

public class QuatesStickerActivity extends AppCompatActivity {
    ViewPager pager;
    ProgressDialog progressDialog;
    SmartTabLayout tabLayout;
    /**
     * Reassigned just before each request builder is created, so it only holds the URL most
     * recently built.
     */
    String serviceUrl;


    /**
     * Posts to baseUrl + "sticker/service.php" and expects a JSON object whose "name" array holds
     * objects with a "title" string; each title becomes one tab. The titles list is emptied first
     * so a repeated load does not append duplicates. An error, a null response or a parse failure
     * only logs, and setupStickerTabs is then not called.
     */
    public void loadStickerList() {
        serviceUrl = AppConfig.baseUrl + "sticker/service.php";
        if (StickerTabData.titles.size() > 0) {
            StickerTabData.titles.clear();
        }

        ANRequest.PostRequestBuilder androidNetworking = AndroidNetworking.post(serviceUrl);
        androidNetworking.setTag("test");
        androidNetworking.setPriority(Priority.MEDIUM);
        androidNetworking.build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onError(ANError error) {
                Log.e("ERROR :", "Couldn't get json from server.");
            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response != null) {
                        JSONArray array = response.getJSONArray("name");
                        for (int i = 0; i < array.length(); ++i) {
                            JSONObject details = array.getJSONObject(i);
                            String id = details.getString("title");
                            String name = details.getString("title");
                            Map<String, String> params = new HashMap<>();
                            params.put("id", id);
                            params.put("name", name);
                            StickerTabData.titles.add(name);
                            Log.e("aaaaaaaaaaa", StickerTabData.titles.toString());
                        }
                        // Called only after every title is added, because setupStickerTabs sizes
                        // tabContents from the list's final size.
                        setupStickerTabs();
                    } else {
                        Log.e("ERROR :", "Couldn't get json from server.");
                    }
                } catch (JSONException e) {
                    Log.e("JSON PARSE EROOR", "Json parsing error: " + e.getMessage());
                }

            }
        });


    }

    /**
     * Sizes tabContents to the title count, then sends one request per title, so slot i always
     * belongs to title i. For example, titles ["love", "life"] give an array of length 2 and
     * requests to baseUrl + "sticker/love/service.php" and baseUrl + "sticker/life/service.php".
     */
    public void setupStickerTabs() {
        StickerTabData.tabContents = new List[StickerTabData.titles.size()];

        for (int i = 0; i < StickerTabData.titles.size(); i++) {
            // The loop variable is copied into a final local so each listener writes to its own
            // slot, whatever order the responses arrive in.
            final int index = i;
            serviceUrl = AppConfig.baseUrl + "sticker/" + StickerTabData.titles.get(i) + "/service.php";
            final List<String> titlePics = new ArrayList<String>();
            titlePics.clear();
            ANRequest.PostRequestBuilder androidNetworking = AndroidNetworking.post(serviceUrl);
            androidNetworking.setTag("test");
            androidNetworking.setPriority(Priority.MEDIUM);
            androidNetworking.build().getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onError(ANError error) {
                    Log.e("eeeeeeeee", error.toString());

                }

                @Override
                public void onResponse(JSONObject response) {
                    // A null response or a parse failure keeps whatever names were added before
                    // it, possibly none, and that list is still stored below.
                    if (response != null) {
                        try {
                            JSONArray array = response.getJSONArray("name");
                            for (int i = 0; i < array.length(); ++i) {
                                JSONObject details = array.getJSONObject(i);
                                String name = details.getString("title");
                                titlePics.add(name);
                                // Names from all categories are appended to the shared list; it is
                                // not cleared here.
                                AppConfig.allStickerNames.add(name);
                            }
                        } catch (JSONException e) {

                        }
                    }

                    // Slots whose response has not arrived yet stay null.
                    StickerTabData.tabContents[index] = titlePics;
                    Log.e("assasa", StickerTabData.tabContents[index].toString());
                    // Each category response builds a new adapter and re-binds the pager and tab
                    // strip, so with two titles this block runs twice. The tab count comes from
                    // titles, not from how many responses have arrived.
                    PagerHolder.adapter = new StickerPagerAdapter(getSupportFragmentManager(), getApplicationContext());
                    pager.setAdapter(PagerHolder.adapter);
                    PagerHolder.pager = pager;
                    PagerHolder.tabLayout = tabLayout;
                    PagerHolder.tabLayout.setViewPager(PagerHolder.pager);
                    tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float v, int i1) {
                            // The current page is recorded while scrolling; selection and state
                            // changes are ignored.
                            AppConfig.currentPage = position;
                        }

                        @Override
                        public void onPageSelected(int position) {
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });
                }

            });

        }
    }


    /**
     * Shows the progress dialog, calls loadStickerList off the main thread and dismisses the
     * dialog when doInBackground returns. progressDialog must already exist, which onCreate
     * ensures before executing the task.
     */
    public class LoadStickersTask extends AsyncTask<Void, Void, Void> {
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        /**
         * Only builds and enqueues the request; the JSON arrives later through the listener.
         */
        protected Void doInBackground(Void... voids) {
            loadStickerList();
            return null;
        }


        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

        }
    }

    /**
     * Returns true only when there is an active network and it reports itself connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null
        // otherwise check if we are connected
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }


    /**
     * Page count and titles are read from the shared titles list on each call, so the adapter
     * reflects that list as it stands.
     */
    public class StickerPagerAdapter extends FragmentPagerAdapter {

        public StickerPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The fragment receives only its position, which matches its index in titles and
            // tabContents.
            return StickerFragment.newInstance(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return StickerTabData.titles.get(position);
        }


        @Override
        public int getCount() {
            Log.e("Eeeeeeeeeeeee", "" + StickerTabData.titles.size());
            return StickerTabData.titles.size();
        }


        public int getItemPosition(Object object) {
            // POSITION_NONE: pages are always recreated
            return -2;
        }

        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);
        }
    }
    /**
     * Order matters here: the views, progress dialog and networking library are set up before the
     * load task starts, because the task and its listeners use all of them.
     */
    @SuppressLint({"WrongConstant"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on and hides the status bar while this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sticker_quates);


        NativeAdLoader nativeAd = new NativeAdLoader();
        nativeAd.showNativeAd(this, (ViewGroup) findViewById(R.id.Admob_Native_Frame));
        // StrictMode only logs thread and VM violations here; penaltyLog does not stop the app.
        StrictMode.ThreadPolicy.Builder builder = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog();
        StrictMode.setThreadPolicy(builder.build());
        StrictMode.VmPolicy build = new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build();
        StrictMode.setVmPolicy(build);
        ImageView back = (ImageView) findViewById(R.id.backCake);
        ArrayList<String> imagesResizedtoList = new ArrayList();
        ArrayList<String> existingStickerList = new ArrayList();

        // Networking is initialised with a Jackson parser before any request is built.
        AndroidNetworking.initialize(getApplicationContext());
        AndroidNetworking.setParserFactory(new JacksonParserFactory());
        tabLayout = (SmartTabLayout) findViewById(R.id.sliding_tabs);

        pager = (ViewPager) findViewById(R.id.pager1);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait..");
        // Loading starts whether or not a network is available; the check below only shows a
        // message.
        new QuatesStickerActivity.LoadStickersTask().execute(new Void[0]);
        if (!isNetworkAvailable()) {
            Toast.makeText(getApplicationContext(), "Please connect internet", 2000).show();
        }
        // The back image behaves like the system back button.
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
