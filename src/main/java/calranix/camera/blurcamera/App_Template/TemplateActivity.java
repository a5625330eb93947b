/*
 * Builds a tabbed template browser whose tab titles and per-tab content come from one of two
 * remote sources, chosen in onCreate by Utils.exposuremain. In the template path, getdata posts
 * for the category list and fills the shared HindiUtils lists. GetQuotesOnlineData then runs
 * getMainData, which posts once per category and installs TabPagerAdapter after the last category
 * response arrives. In the exposure path, the activity passes itself as the ExposureDataCallback:
 * onSuccess takes the tab titles, and GetExposuredata fetches each tab's title list on a
 * background thread before installing TabPagerAdapter1. Both pager adapters read their page count
 * and titles from HindiUtils.TabName, so that list must be filled before an adapter is set.
 */
package calranix.camera.blurcamera.App_Template;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.androidnetworking.AndroidNetworking;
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

import calranix.camera.blurcamera.Activity.HomeActivity;
import calranix.camera.blurcamera.Ads.ExposureDataCallback;
import calranix.camera.blurcamera.Healper.Apihandler;
import calranix.camera.blurcamera.Healper.HttpHandler;
import calranix.camera.blurcamera.Healper.Universal;
import calranix.camera.blurcamera.MainApplication;
import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.Service.NetworkReciver;
import calranix.camera.blurcamera.Utils.Utils;

public class TemplateActivity extends AppCompatActivity implements ExposureDataCallback {
    static TemplateAdapter toneListApater;
    Context context;
    /**
     * Static so the background task and the network callbacks can reach it. It is hidden ten
     * seconds after creation or when exposure fetching starts, and shown again on request or parse
     * errors.
     */
    public static TextView loading_tv;
    SmartTabLayout tabs;
    ViewPager viewPager;
    int i;
    String url;
    /**
     * Raw JSON text of every category response in the template path. One shared list collects all
     * responses, and its size is what shows that every category has answered.
     */
    ArrayList<String> list;
    /**
     * Items parsed from the latest category response; it is replaced with a new list on each
     * response before parsing.
     */
    ArrayList<BgDataParser> datalist;
    BgDataParser data;
    boolean check = false;

    /**
     * Category entry for the template path: the server id and name, plus the items loaded for it.
     * getdemoArrayList holds these in category order and is searched by id when item responses
     * arrive.
     */
    public class getdemo {
        public String id;
        public String name;
        public ArrayList<BgDataParser> listdata = new ArrayList<>();


        public getdemo(String id, String name) {
            this.id = id;
            this.name = name;

        }

    }

    /**
     * Same shape as getdemo. The parallel list getmaindata holds one of these per category at the
     * same index, and each receives the same items.
     */
    public class getdemo1 {

        public String id;
        public String name;

        public ArrayList<BgDataParser> listdata = new ArrayList<>();


        public getdemo1(String id, String name) {
            this.id = id;
            this.name = name;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Only a notice: loading still goes ahead without a connection, and request errors are
        // handled by the callbacks below.
        if (!NetworkReciver.isNetworkAvailable()) {
            Toast.makeText(TemplateActivity.this, "No Internet Connected...", Toast.LENGTH_SHORT).show();
        }
        loading_tv = (TextView) findViewById(R.id.loading_tv);
        // Hides the loading message after 10000 ms, whether or not loading has finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loading_tv.setVisibility(View.GONE);
            }
        }, 10000);
        // Fresh category lists, so items from an earlier visit are not appended to; TabName and
        // Tabid are cleared later, when a response arrives.
        HindiUtils.getdemoArrayList = new ArrayList<>();
        HindiUtils.getmaindata = new ArrayList<>();
        ((LinearLayout) findViewById(R.id.back_main)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button behaves like onBackPressed: it goes to HomeActivity and closes
                // this screen.
                Utils.preventTwoClick(v);
                Intent intent = new Intent(TemplateActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });

        toneListApater = new TemplateAdapter(context);
        list = new ArrayList<String>();
        datalist = new ArrayList<BgDataParser>();
        tabs = (SmartTabLayout) findViewById(R.id.sliding_tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        // Chooses the data source. The exposure path answers through this activity's
        // ExposureDataCallback methods; the other path starts with GetQuotes.
        if (Utils.exposuremain) {
            MainApplication.getInstance().fetchExposureData(TemplateActivity.this);
        } else
            new GetQuotes(TemplateActivity.this).execute();


    }

    @Override
    public void onBackPressed() {
        // Opens HomeActivity explicitly instead of returning through the back stack, then finishes
        // this screen.
        startActivity(new Intent(TemplateActivity.this, HomeActivity.class));
        finish();
    }

    /**
     * Posts the Apihandler credentials to Template_base and, on success, rebuilds the tab lists
     * from the data array. The request is asynchronous, so this method returns before the
     * response. GetQuotesOnlineData is started only from the response callback, which ensures
     * category ids exist before any item request goes out.
     */
    public void getdata() {
        AndroidNetworking.post(Utils.Template_base)
                .addBodyParameter("pwd", Apihandler.getvalue())
                .addBodyParameter("pkg", Apihandler.getpackge())
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Clearing the previous tab names and ids keeps a repeated response
                            // from duplicating tabs.
                            if (HindiUtils.TabName.size() > 0) {
                                HindiUtils.TabName.clear();
                            }
                            if (HindiUtils.Tabid.size() > 0) {
                                HindiUtils.Tabid.clear();
                            }
                            // A missing data array, or an entry without an id or name string,
                            // throws into the empty catch. The item stage then never starts and no
                            // pager is set, but entries added before the failure remain.
                            JSONArray jsonArray = response.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String id = object.getString("id");
                                String name = object.getString("name");
                                HashMap<String, String> saveMap = new HashMap<>();
                                saveMap.put("id", id);
                                saveMap.put("name", name);
                                // The same id and name go into both category lists and into
                                // TabName and Tabid, so index i refers to one category across all
                                // four lists.
                                getdemo map = new getdemo(id, name);
                                getdemo1 map1 = new getdemo1(id, name);
                                HindiUtils.getdemoArrayList.add(map);
                                HindiUtils.getmaindata.add(map1);
                                HindiUtils.TabName.add(name);
                                HindiUtils.Tabid.add(id);
                            }
                            // Second stage: fetch the items of every category just listed.
                            new GetQuotesOnlineData(TemplateActivity.this).execute();

                        } catch (Exception e) {
                        }
                    }


                    // A failed request only shows the loading message again; no retry is made.
                    @Override
                    public void onError(ANError anError) {

                        ((TextView) findViewById(R.id.loading_tv)).setVisibility(View.VISIBLE);

                    }
                });
    }

    /**
     * Exposure-path callback. Tab titles come from the name array, and each entry's title serves
     * as both the tab name and the tab id, because Tabid later forms the per-tab URL in
     * GetExposuredata. On a parse error the loading message is shown again and GetExposuredata is
     * not started.
     */
    @Override
    public void onSuccess(JSONObject response) {
        try {
            if (HindiUtils.TabName.size() > 0) {
                HindiUtils.TabName.clear();
                Log.d("checktab", "tab:" + HindiUtils.TabName);
            }
            if (HindiUtils.Tabid.size() > 0) {
                HindiUtils.Tabid.clear();
            }
            JSONArray jsonArray = response.getJSONArray("name");
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject object = jsonArray.getJSONObject(i);
                String id = object.getString("title");
                String name = object.getString("title");
                HashMap<String, String> saveMap = new HashMap<>();
                saveMap.put("id", id);
                saveMap.put("name", name);
                HindiUtils.TabName.add(name);
                HindiUtils.Tabid.add(name);
            }
            new GetExposuredata(TemplateActivity.this).execute();

        } catch (JSONException e) {
            ((TextView) findViewById(R.id.loading_tv)).setVisibility(View.VISIBLE);

            Log.e("JSON PARSE ERROR", "Json parsing error: " + e.getMessage());
        }
    }

    /**
     * Exposure request failures take no action here, so no pager is set in that case.
     */
    @Override
    public void onFailure(VolleyError error) {
    }

    /**
     * Pager for the exposure path, with one CustomExposureFragment per entry in TabName.
     */
    public class TabPagerAdapter1 extends FragmentStatePagerAdapter {

        Context context;

        final int PAGE_COUNT = 2;

        // Constructor to the class
        public TabPagerAdapter1(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        // Override method to get the Fragment object
        @Override
        public Fragment getItem(int position) {

            // Each page is built from its position alone.
            return CustomExposureFragment.newInstance(position);
        }

        // This method returns the number
        // of pages to show
        @Override
        public int getCount() {
            // The page count follows TabName at the moment of the call.
            return HindiUtils.TabName.size();
        }

        // Overriding this method is the key
        // to updating the fragment. Pagers
        // default behavior is to not update.
        // Since its an abstract adapter it
        // does not know what you want to do
        // when a fragment is removed from the list.
        // Here we're just forcing a full update on
        // the fragment when its getItemPosition is called.
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every existing page as gone on
            // notifyDataSetChanged, so all pages are rebuilt.
            return POSITION_NONE;
        }

        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);
        }

        // Override method which sets the header
        // title of each page depending on its position
        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {

            // Titles come from the same list as the count, so the position stays in range as long
            // as TabName is not changed.
            return HindiUtils.TabName.get(position);
        }

    }

    /**
     * Pager for the template path, built from CustomFragment pages; otherwise the same as
     * TabPagerAdapter1.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        Context context;

        final int PAGE_COUNT = 2;

        // Constructor to the class
        public TabPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        // Override method to get the Fragment object
        @Override
        public Fragment getItem(int position) {

            // The fragment receives only its tab index.
            return CustomFragment.newInstance(position);
        }

        // This method returns the number
        // of pages to show
        @Override
        public int getCount() {
            return HindiUtils.TabName.size();
        }

        // Overriding this method is the key
        // to updating the fragment. Pagers
        // default behavior is to not update.
        // Since its an abstract adapter it
        // does not know what you want to do
        // when a fragment is removed from the list.
        // Here we're just forcing a full update on
        // the fragment when its getItemPosition is called.
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);

        }

        // Override method which sets the header
        // title of each page depending on its position
        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {

            return HindiUtils.TabName.get(position);
        }

    }


    /**
     * Sends one asynchronous item request per category in getdemoArrayList, asking for page 1 with
     * a limit of 1000, so at most 1000 items per category are loaded here. Responses may arrive in
     * any order. Each one is matched to its category by the cat_id of its first item, not by
     * request order.
     */
    public void getMainData() {

        // One slot per tab; each successful response stores the shared response list in its own
        // slot.
        HindiUtils.arrayList = new List[HindiUtils.TabName.size()];

        for (int i = 0; i < HindiUtils.getdemoArrayList.size(); i++) {
            // Copy of the loop index for the callback, so each response writes its own slot.
            final int finalI = i;
            AndroidNetworking.post(Utils.Bottom_Act_Api)
                    .addBodyParameter("pwd", Apihandler.getvalue())
                    .addBodyParameter("pkg", Apihandler.getpackge())
                    .addBodyParameter("pn", "1")
                    .addBodyParameter("limit", "1000")
                    .addBodyParameter("cat_id", HindiUtils.getdemoArrayList.get(i).id)
                    .setTag("test")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // A fresh list per response keeps one category's items from mixing
                            // into another's.
                            datalist = new ArrayList<>();
                            datalist.clear();
                            if (response != null) {
                                try {
                                    JSONArray jsonArray = response.getJSONArray("data");

                                    // Recorded before the items are parsed. If parsing then
                                    // throws, this response still counts toward the completion
                                    // check made by later responses.
                                    list.add(response.toString());
                                    Log.e("checkk", "" + list.toString());
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        data = new BgDataParser();
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        data.setId(object.getString("id"));
                                        data.setCat_id(object.getString("cat_id"));
                                        data.setThumb(object.getString("thumb"));
                                        data.setBg(object.getString("bg"));
                                        data.setEffect(object.getString("effect"));
                                        data.setType(object.getString("type"));
                                        // Page totals come from the response itself and are copied
                                        // into every item.
                                        data.setTpage(String.valueOf(response.getInt("tpage")));
                                        data.setCurrpage(response.getString("cpage"));
                                        datalist.add(data);

                                    }
                                    // An empty data array adds nothing. Otherwise the first item's
                                    // cat_id picks the category: for example, items with cat_id 7
                                    // are appended to the entry whose id is 7 in both category
                                    // lists. Items matching no category are dropped.
                                    if (datalist.size() > 0) {
                                        for (int i = 0; i < HindiUtils.getdemoArrayList.size(); i++) {

                                            if (HindiUtils.getdemoArrayList.get(i).id.equals(datalist.get(0).getCat_id())) {

                                                HindiUtils.getdemoArrayList.get(i).listdata.addAll(datalist);
                                                HindiUtils.getmaindata.get(i).listdata.addAll(datalist);

                                                break;
                                            }

                                        }
                                    }
                                    check = true;
                                    // Every slot gets the same shared list object, so each slot
                                    // sees all responses.
                                    HindiUtils.arrayList[finalI] = list;


                                    // True once the number of recorded responses equals the number
                                    // of tabs. For example, with 3 tabs only the third response to
                                    // arrive builds the pager. A failed request never adds to the
                                    // list, so in that case the pager is not set.
                                    if (HindiUtils.arrayList[finalI].size() == HindiUtils.TabName.size()) {

                                        // The adapter is kept in Universal, along with the pager
                                        // and tab strip, so other classes can reach them.
                                        Universal.fadt12 = new TabPagerAdapter(Objects.requireNonNull(getSupportFragmentManager()), getApplicationContext());
                                        viewPager.setAdapter(Universal.fadt12);
                                        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                            @Override
                                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                            }

                                            @Override
                                            public void onPageSelected(int position) {

                                                // Because getItemPosition returns POSITION_NONE,
                                                // this rebuilds every page each time a tab is
                                                // selected.
                                                viewPager.getAdapter().notifyDataSetChanged();

                                            }

                                            @Override
                                            public void onPageScrollStateChanged(int state) {

                                            }
                                        });
                                        Universal.vobj = viewPager;
                                        Universal.smartTabLayout = tabs;
                                        // The tab strip is bound last, after the adapter and
                                        // listener are in place.
                                        tabs.setViewPager(viewPager);

                                    }

                                } catch (Exception e) {

                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // A single failed category shows the loading message and a toast,
                            // while the other requests carry on.
                            loading_tv.setVisibility(View.VISIBLE);
                            Toast.makeText(TemplateActivity.this, "Failed to load templates, please try again", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }


    /**
     * Shows a blocking progress dialog while getdata issues the category request. getdata only
     * queues the asynchronous call, so the dialog closes once the call is queued, not when the
     * response arrives.
     */
    public class GetQuotes extends AsyncTask<Void, Void, Void> {
        ProgressDialog pDialog;
        String url;
        Activity actobj;

        public GetQuotes(Activity activity) {
            actobj = activity;
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            getdata();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(actobj);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pDialog.dismiss();

        }
    }

    /**
     * Loads each exposure tab's titles one tab at a time on the background thread, then installs
     * TabPagerAdapter1 on the UI thread.
     */
    public class GetExposuredata extends AsyncTask<Void, Void, Void> {
        ProgressDialog pDialog;
        Activity actobj;

        public GetExposuredata(Activity activity) {
            actobj = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(actobj);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();
            // Views may only be touched on the UI thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loading_tv.setVisibility(View.GONE);
                }
            });
            // Sized from TabName and filled by Tabid index; onSuccess fills both lists together,
            // so their counts match.
            HindiUtils.arrayList = new List[HindiUtils.TabName.size()];
            for (int i = 0; i < HindiUtils.Tabid.size(); i++) {
                // For example, a tab id X gives Utils.base followed by explosure/X/service.php.
                url = Utils.base + "explosure/" + HindiUtils.Tabid.get(i) + "/service.php";
                String jsonStr = sh.makeServiceCall(url);

                // A new list for each tab. A null reply or bad JSON leaves the slot empty, and
                // titles parsed before a parse error are kept.
                List<String> imglist = new ArrayList<>();
                imglist.clear();
                if (jsonStr != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        JSONArray jsonArray = jsonObj.getJSONArray("name");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject object = jsonArray.getJSONObject(j);
                            String title = object.getString("title");
                            imglist.add(title);
                            // Titles from every tab are also appended to the shared
                            // Utils.imglistt, which this task does not clear.
                            Utils.imglistt.add(title);

                        }
                    } catch (JSONException e) {

                    }


                }
                HindiUtils.arrayList[i] = imglist;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (pDialog != null) {
                pDialog.dismiss();
            }
            // Runs on the UI thread after every tab has been fetched, so the adapter sees complete
            // lists.
            Universal.tabPagerAdapter1 = new TabPagerAdapter1(getSupportFragmentManager(), actobj);
            viewPager.setAdapter(Universal.tabPagerAdapter1);
            tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Records the current scroll position in Utils.position while the pager moves.
                    Utils.position = position;

                }

                @Override
                public void onPageSelected(int position) {


                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            Universal.vobj = viewPager;
            Universal.smartTabLayout = tabs;
            tabs.setViewPager(viewPager);

        }
    }

    /**
     * Runs getMainData on a background thread. getMainData only queues the asynchronous requests,
     * so this task finishes right away and the results arrive in the request callbacks.
     */
    public class GetQuotesOnlineData extends AsyncTask<Void, Void, Boolean> {
        ProgressDialog pDialog;
        Activity actobj;

        public GetQuotesOnlineData(Activity activity) {
            actobj = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            getMainData();

            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

        }
    }


}
