/*
 * Shows a full-screen tabbed gallery of background categories fetched from a remote service, with
 * one pager page per category. In the default mode, category ids and names are fetched first. One
 * trending request per category then fills each category's item lists, and the pager is built once
 * every one of those requests has answered. In explosure mode, a Volley request lists category
 * titles, and a background task then reads each title's own service synchronously and stores its
 * titles per category before a second pager adapter is built. Results are shared through static
 * lists in StickerTabData whose indexes line up with pager positions, and the adapters, pager and
 * tab strip are published through PagerHolder.
 */
package calranix.camera.blurcamera.tabadapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calranix.camera.blurcamera.AppConfig;
import calranix.camera.blurcamera.App_Template.BgDataParser;
import calranix.camera.blurcamera.App_Template.TemplateAdapter;
import calranix.camera.blurcamera.CategoryFragment;
import calranix.camera.blurcamera.Healper.Apihandler;
import calranix.camera.blurcamera.Healper.HttpHandler;
import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.TrendingFragment;
import calranix.camera.blurcamera.statushd_video_adss.AdManager;
import calranix.camera.blurcamera.statushd_video_adss.nativeads.NativeAdLoader;

public class MainQuotesActivity extends androidx.appcompat.app.AppCompatActivity {
    Context appContext;
    /**
     * Item being filled while a trending response is parsed; it is reassigned for each entry of
     * the data array.
     */
    BgDataParser quote;
    /**
     * Items parsed from the latest trending response. It is replaced with a fresh list on each
     * response, so lists already appended to categories are not touched.
     */
    ArrayList<BgDataParser> quotes;
    /**
     * Raw text of every trending response received so far, in arrival order. This same list is
     * stored in each filled slot of categoryResponses.
     */
    ArrayList<String> jsonResponses;
    ViewPager viewPager;
    /**
     * Set to true once a trending response has been parsed without an exception.
     */
    boolean loaded = false;
    /**
     * Counts trending requests that have answered, by success or error. loadTrendingQuotes resets
     * it to zero, and onTrendingAnswered compares it with the category count.
     */
    int trendingAnsweredCount;
    /**
     * Created only in explosure mode and otherwise left null, which is why onDestroy checks it.
     */
    RequestQueue requestQueue;

    SmartTabLayout tabLayout;
    ImageView backButton;
    LinearLayout noNetworkLayout;


    /**
     * Holds the category list URL and is later overwritten, on the background thread, with each
     * per-category URL in LoadTabsTask.
     */
    String serviceUrl;
    TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState );
        getWindow( ).setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow( ).addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_cat_background);

        new NativeAdLoader().loadAd(this, (ViewGroup) findViewById(R.id.Admob_Native_Frame));

        // This only shows a toast; the requests below still run when offline, and their own
        // callbacks handle the failures.
        if (!isNetworkAvailable()) {
            Toast.makeText(getApplicationContext(), "Network Not available", Toast.LENGTH_LONG).show();

        }
        emptyText = findViewById(R.id.img_none);

        appContext = getApplicationContext();
        // These static lists are replaced each time the screen is created, so categories from an
        // earlier visit are dropped before loading.
        StickerTabData.categories = new ArrayList<Category>();
        StickerTabData.categoryItems = new ArrayList<CategoryItems>();
        new TemplateAdapter(appContext);
        jsonResponses = new ArrayList<>();
        noNetworkLayout = findViewById(R.id.nonetwork);
        // A tap on the offline banner always reruns the default-mode category load, whatever
        // AppConfig.explosureMode is. The banner hides only if a network is present at the moment
        // of the tap, and loadCategories shows it again if the request fails.
        noNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LoadCategoriesTask(MainQuotesActivity.this).execute();
                if (isNetworkAvailable()) {
                    noNetworkLayout.setVisibility(View.GONE);
                }
            }
        });

        if (!isNetworkAvailable()) {
            noNetworkLayout.setVisibility(View.VISIBLE);
        } else {
            noNetworkLayout.setVisibility(View.GONE);
        }

        backButton = (ImageView) findViewById(R.id.btn_back);
        // The on-screen back button goes through onBackPressed, so it takes the same ad path as
        // the system back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        quotes = new ArrayList<BgDataParser>();


        tabLayout = (SmartTabLayout) findViewById(R.id.sliding_tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        if (AppConfig.explosureMode){
            serviceUrl = AppConfig.baseUrl+"explosure/service.php";
            // The name and id lists are static and survive across visits, so they are emptied
            // before the new titles are added.
            if (StickerTabData.categoryNames.size() > 0) {
                StickerTabData.categoryNames.clear();
            }
            if (StickerTabData.categoryIds.size() > 0) {
                StickerTabData.categoryIds.clear();
            }
            // Method 0 is a GET with no body. The response must hold a name array whose entries
            // each carry a title.
            JsonObjectRequest jsonFetchRequest = new JsonObjectRequest(0, serviceUrl, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONArray categories = response.getJSONArray("name");
                        for (int i = 0; i < categories.length(); i++) {
                            JSONObject jsonObject = categories.getJSONObject(i);
                            // The title serves as both id and name, so an entry titled Nature puts
                            // Nature in both categoryNames and categoryIds, and LoadTabsTask later
                            // builds that category's URL from it.
                            String id = jsonObject.getString("title");
                            String name = jsonObject.getString("title");
                            HashMap<String, String> map = new HashMap<>();
                            map.put("id", id);
                            map.put("name", name);
                            StickerTabData.categoryNames.add(name);
                            StickerTabData.categoryIds.add(name);
                        }
                        // Started only after the whole array is read, because LoadTabsTask sizes
                        // categoryResponses from categoryNames.
                        new LoadTabsTask(MainQuotesActivity.this).execute();
                    } catch (JSONException e) {
                        Log.e("JSON PARSE EROOR", "Json parsing error: " + e.getMessage());
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("explosure", "Request failed: " + error);
                    Toast.makeText(getApplicationContext(), "Unable to load categories", Toast.LENGTH_LONG).show();
                }
            });
            // A new queue is made per activity instance and stopped in onDestroy.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
            requestQueue.add(jsonFetchRequest);
        }else {
            new LoadCategoriesTask(this).execute();
        }

    }

    /**
     * Returns true only when there is an active network that reports itself connected; a null
     * active network gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Background Async Task to Load all Quotes by making HTTP Request
     */
    public class LoadTrendingTask extends AsyncTask<Void, Void, Boolean> {

        Activity activity;
        ProgressDialog progressDialog;

        public LoadTrendingTask(Activity a) {
            this.activity = a;
        }

        /**
         * Before starting background thread
         * Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so it blocks input until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(this.activity);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Starts the quote requests for every category
         */
        @Override
        protected Boolean doInBackground(Void... arg0) {

            // loadTrendingQuotes only enqueues asynchronous requests and returns at once, so the
            // dialog closes about when the requests are sent; the pager appears later, from
            // onTrendingAnswered.
            loadTrendingQuotes();
            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         **/
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

        }

    }

    /**
     * Background Async Task to Load the quote categories by making HTTP Request
     */
    public class LoadCategoriesTask extends AsyncTask<Void, Void, Void> {

        Activity activity;
        ProgressDialog progressDialog;

        public LoadCategoriesTask(Activity a) {
            this.activity = a;
        }

        /**
         * Before starting background thread
         * Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(this.activity);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        /**
         * getting quote category
         */
        @Override
        protected Void doInBackground(Void... arg0) {
            // loadCategories only enqueues its request, so this dialog is dismissed before the
            // categories arrive.
            loadCategories();
            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         **/
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
        }
    }

    /**
     * Sends one trending request per stored category. Each answer is parsed into that category's
     * item lists and counted through onTrendingAnswered.
     */
    public void loadTrendingQuotes() {
        // One slot per category name. This depends on categoryNames and categories having the same
        // length, which loadCategories keeps by adding to both in one loop.
        StickerTabData.categoryResponses = new List[StickerTabData.categoryNames.size()];
        trendingAnsweredCount = 0;
        for (int i = 0; i < StickerTabData.categories.size(); i++) {
            // Each request asks for page 1 with up to 15 items of one category, identified by the
            // id that loadCategories stored.
            ANRequest.PostRequestBuilder anr = AndroidNetworking.post("http://api.example/android/blurcamera/blur-bg/trendingfile.php")
                    .addBodyParameter("pwd", Apihandler.getvalue())
                    .addBodyParameter("pkg", Apihandler.getpackge())
                    .addBodyParameter("pn", "1")
                    .addBodyParameter("limit", "15")
                    .addBodyParameter("cat_id", ((Category) StickerTabData.categories.get(i)).id)
                    .setTag("test")
                    .setPriority(Priority.MEDIUM);
            // Copy of the loop index for the callback, which runs after the loop has moved on; it
            // picks this request's categoryResponses slot.
            final int f = i;
            anr.build().getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onError(ANError anError) {
                    Log.e("dddddddddddddd",anError.toString());
                    // Errors still count as answers; without this, the count would never reach the
                    // total and the pager would never be set.
                    onTrendingAnswered();
                }

                @Override
                public void onResponse(JSONObject response) {
                    quotes = new ArrayList<BgDataParser>();
                    quotes.clear();

                    if (response != null) {
                        try {
                            // Every item needs id, cat_id, thumb, bg, effect and type, and the
                            // response needs integer tpage and cpage. A missing key throws before
                            // addAll, so none of this response's items reach a category.
                            JSONArray array = response.getJSONArray("data");
                            jsonResponses.add(response.toString());
                            Log.e("checkk", "" + jsonResponses.toString());
                            for (int j = 0; j < array.length(); j++) {
                                quote = new BgDataParser( );
                                JSONObject quoteObject = array.getJSONObject(j);
                                quote.setId(quoteObject.getString("id"));
                                quote.setCat_id(quoteObject.getString("cat_id"));
                                quote.setThumb(quoteObject.getString("thumb"));
                                quote.setBg(quoteObject.getString("bg"));
                                quote.setEffect(quoteObject.getString("effect"));
                                quote.setType(quoteObject.getString("type"));
                                // Page counts come from the response's top level, so every item
                                // from one response carries the same tpage and cpage.
                                quote.setTpage(String.valueOf(response.getInt("tpage")));
                                quote.setCurrpage(response.getString("cpage"));
                                quotes.add(quote);
                            }
                            // Items go to the category whose id equals the first item's cat_id,
                            // not to index f. A response therefore lands correctly whatever order
                            // answers arrive in, and if no id matches, the items are dropped.
                            if (quotes.size() > 0) {
                                for (int k = 0; k < StickerTabData.categories.size(); k++) {
                                    if (((Category) StickerTabData.categories.get(k)).id.equals(quotes.get(0).getCat_id())) {
                                        ((Category) StickerTabData.categories.get(k)).quotes.addAll(quotes);
                                        // categories and categoryItems share indexes, so k also
                                        // addresses the matching CategoryItems.
                                        StickerTabData.categoryItems.get(k).quotes.addAll(quotes);
                                        break;
                                    }
                                }
                            }
                            loaded = true;
                            // Stores the shared list of all raw responses so far, not just this
                            // one. If the third successful answer fills its slot, that slot's list
                            // already holds three strings, and later additions show through every
                            // slot.
                            StickerTabData.categoryResponses[f] = jsonResponses;

                        } catch (Exception e) {
                            Log.e("erorrr", e.toString());
                        }
                    }
                    // Called after the try, so parse failures and null responses are counted too.
                    onTrendingAnswered();
                }
            });
        }
    }

    /**
     * Counts one answered trending request and builds the category pager on the last one. With
     * zero categories no request is sent, so this never runs and the pager stays empty.
     */
    private void onTrendingAnswered() {
        trendingAnsweredCount++;
        // every category's request has answered
        if (trendingAnsweredCount == StickerTabData.categoryNames.size()) {
            CategoryPagerAdapter categoryAdapter = new CategoryPagerAdapter( Objects.requireNonNull(MainQuotesActivity.this.getSupportFragmentManager()), getApplicationContext() );
            viewPager.setAdapter( categoryAdapter );

            tabLayout.setOnPageChangeListener( new ViewPager.OnPageChangeListener( ) {
                public void onPageScrolled(int i, float v, int i2) { }
                public void onPageScrollStateChanged(int i) { }
                // Since the adapter returns POSITION_NONE, notifyDataSetChanged on each page
                // change recreates the live fragments so they read the current lists.
                public void onPageSelected(int i) {
                    viewPager.getAdapter().notifyDataSetChanged();
                }
            } );
            // Published statically so other classes can reach the live adapter, pager and tabs.
            PagerHolder.categoryAdapter = categoryAdapter;
            PagerHolder.viewPager = viewPager;
            PagerHolder.tabLayout = tabLayout;
            // Attached after the adapter is set, so the strip can build one tab per page title.
            tabLayout.setViewPager( viewPager );
        }
    }

    /**
     * Fetches the category list and rebuilds the four shared lists from it, then starts the
     * trending load. On failure it shows the offline banner so the user can retry.
     */
    public void loadCategories() {
        ANRequest.PostRequestBuilder anr = AndroidNetworking.post("http://api.example/android/blurcamera/blur-bg/getcategory.php")
                .addBodyParameter("pwd", Apihandler.getvalue())
                .addBodyParameter("pkg", Apihandler.getpackge())
                .setTag("test")
                .setPriority(Priority.MEDIUM);
        anr.build().getAsJSONObject(new JSONObjectRequestListener(){
            @Override
            public void onError(ANError anError) {
                Log.e("categories", anError.toString());
                Toast.makeText(getApplicationContext(), "Unable to load categories", Toast.LENGTH_LONG).show();
                noNetworkLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // All four lists are cleared together and refilled in one loop, so index i
                    // means the same category in each; pager positions and loadTrendingQuotes rely
                    // on this alignment.
                    StickerTabData.categories.clear();
                    StickerTabData.categoryItems.clear();
                    if (StickerTabData.categoryNames.size() > 0) {
                        StickerTabData.categoryNames.clear();
                    }
                    if (StickerTabData.categoryIds.size() > 0) {
                        StickerTabData.categoryIds.clear();
                    }

                    // Each entry needs string id and name; a missing key jumps to the catch with
                    // the lists partly filled.
                    JSONArray categories = response.getJSONArray("data");
                    for (int i=0; i<categories.length(); i++) {
                        JSONObject jsonObject = categories.getJSONObject(i);
                        String id = jsonObject.getString("id");
                        String name = jsonObject.getString("name");
                        HashMap<String, String> map = new HashMap<>();
                        map.put("id", id);
                        map.put("name", name);
                        Category category = new Category(id, name);
                        CategoryItems categoryItems = new CategoryItems(id, name);
                        StickerTabData.categories.add(category);
                        StickerTabData.categoryItems.add(categoryItems);
                        StickerTabData.categoryNames.add(name);
                        StickerTabData.categoryIds.add(id);
                    }
                    // Trending items are requested only after every category is stored, because
                    // loadTrendingQuotes sizes and loops over these lists.
                    new LoadTrendingTask(MainQuotesActivity.this).execute();

                } catch (Exception e) {
                    Log.e("categories", e.toString());
                    Toast.makeText(getApplicationContext(), "Unable to load categories", Toast.LENGTH_LONG).show();
                    noNetworkLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Holds the items loaded for one category position, filled by loadTrendingQuotes at the same
     * index as the matching Category.
     */
    public class CategoryItems{
        public ArrayList<BgDataParser> quotes = new ArrayList<> ( );

        public CategoryItems(String id, String name) {
        }
    }

    /**
     * Keeps the server id used to request and match trending items, along with the items gathered
     * for it. Tab titles come from categoryNames, not from here.
     */
    public class Category{
        public ArrayList<BgDataParser> quotes = new ArrayList<> ( );
        public String id;
        public Category(String id, String name) {
            this.id = id;
        }
    }

    /**
     * Page count and titles are read from categoryNames on each call, with one CategoryFragment
     * per index, so page p corresponds to index p in the shared lists.
     */
    public class CategoryPagerAdapter extends FragmentStatePagerAdapter {

        public CategoryPagerAdapter(FragmentManager fm, Context ctx) {
            super( fm );
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return StickerTabData.categoryNames.get( position );
        }

        @Override
        public int getCount() {
            return StickerTabData.categoryNames.size( );
        }

        @Override
        public Fragment getItem(int pos) {
            Fragment frag = CategoryFragment.newInstance( pos );
            return frag;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged destroy and recreate the fragments
            // instead of keeping them.
            return POSITION_NONE;
        }

        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate( container );
        }
    }


    /**
     * Explosure-mode loader: reads every category's own service in turn on the background thread,
     * then builds the trending pager on the main thread.
     */
    public class LoadTabsTask extends AsyncTask<Void, Void, Void> {

        Activity activity;
        ProgressDialog progressDialog;

        public LoadTabsTask(Activity a) {
            this.activity = a;
        }

        /**
         * Before starting background thread
         * Show Progress Dialog
         *
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(this.activity);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Reads the titles of every category's service
         */
        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler reader = new HttpHandler();
            String responseString = "";
            List<String> list = null;
            // Sized from categoryNames, which has the same length as categoryIds because both are
            // filled in the same loop.
            StickerTabData.categoryResponses = new List[StickerTabData.categoryNames.size()];
            for (int i = 0; i < StickerTabData.categoryIds.size(); i++) {
                // For the id Nature this gives baseUrl followed by explosure/Nature/service.php.
                serviceUrl = AppConfig.baseUrl+"explosure/"+StickerTabData.categoryIds.get(i) + "/service.php";
                // A blocking call, which is why it runs in doInBackground; requests go one after
                // another in category order.
                responseString = reader.makeServiceCall(serviceUrl);
                // A new list per category, so slots never share a list.
                list = new ArrayList<>();
                list.clear();
                // A null response leaves an empty list in the slot, so every index still gets a
                // list.
                if (responseString != null) {
                    try {
                        JSONObject responseObj = new JSONObject(responseString);
                        // Each title is appended both to this category's list and to
                        // AppConfig.explosureTitles, which this task adds to without clearing. A
                        // malformed body keeps whatever titles were read before the error.
                        JSONArray categories = responseObj.getJSONArray("name");
                        for (int j = 0; j < categories.length(); j++) {
                            JSONObject json = categories.getJSONObject(j);
                            String img = json.getString("title");
                            list.add(img);
                            AppConfig.explosureTitles.add(img);

                        }

                    } catch (JSONException e) {
                    }
                }
                StickerTabData.categoryResponses[i] = list;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // dismiss the progress dialog
            if (progressDialog != null) {
                // The null check guards dismissal in case the dialog was not created.
                progressDialog.dismiss();
            }
            // Built only after the loop has stored a list in every categoryResponses slot, so
            // pages are created with their data already in place.
            TrendingPagerAdapter categoryAdapter = new TrendingPagerAdapter(MainQuotesActivity.this.getSupportFragmentManager(), activity);
            viewPager.setAdapter(categoryAdapter);

            tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {
                    // Records the index of the leftmost visible page; this callback fires
                    // repeatedly while scrolling, so the value follows the drag.
                    AppConfig.pagePosition = i;

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
                @Override
                public void onPageSelected(int i) {

                }

            });

            // Published statically like the category adapter, replacing any earlier pager and tabs
            // in PagerHolder.
            PagerHolder.trendingAdapter = categoryAdapter;
            PagerHolder.viewPager = viewPager;
            PagerHolder.tabLayout = tabLayout;
            tabLayout.setViewPager(viewPager);


        }
    }
    /**
     * Follows the same paging rules as CategoryPagerAdapter but creates TrendingFragment pages;
     * only LoadTabsTask, in explosure mode, uses it.
     */
    public class TrendingPagerAdapter extends FragmentStatePagerAdapter {

        public TrendingPagerAdapter(FragmentManager fm, Context ctx) {
            super( fm );
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return StickerTabData.categoryNames.get( position );
        }

        @Override
        public int getCount() {
            return StickerTabData.categoryNames.size( );
        }

        @Override
        public Fragment getItem(int pos) {

             Fragment frag = TrendingFragment.newInstance( pos);
            return frag;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate( container );
        }
    }

    /**
     * Stops the Volley queue created in explosure mode, halting its dispatchers so queued requests
     * are not processed after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * The activity finishes only when AdManager reports completion through its callback, so
     * leaving waits for the ad step.
     */
    @Override
    public void onBackPressed() {
        AdManager.getInstance().showAd(this, new AdManager.AdCallback() {
            @Override
            public void onComplete() {
                MainQuotesActivity.this.finish();
            }
        });
    }
}
