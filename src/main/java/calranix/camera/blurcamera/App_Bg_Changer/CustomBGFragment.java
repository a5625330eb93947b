/*
 * Lists background thumbnails for one category in a four-column grid and fetches further pages
 * from a server as the user scrolls. Category data lives in HindiUtils.getdemos, while
 * getdemosmain holds the list a tab is reset to when it becomes visible. The current page, total
 * page count and category id sit in Utils and are shared by all tabs. The scroll listener advances
 * Utils.currpage and calls loadmore. loadmore posts a request, appends the parsed page to the
 * category whose id matches, and rebinds this fragment's recycler before swapping the adapter's
 * data.
 */
package calranix.camera.blurcamera.App_Bg_Changer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.imgBgAdapter;
import calranix.camera.blurcamera.App_Template.BgDataParser;
import calranix.camera.blurcamera.App_Template.HindiUtils;
import calranix.camera.blurcamera.Healper.Apihandler;
import calranix.camera.blurcamera.Healper.PaginationScrollListener;
import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.Utils.Utils;

/**
 * A grid of backgrounds for one category tab that loads further pages on scroll. Most fields are
 * static and shared by every instance, so updateData acts on whichever fragment last bound
 * them.
 */
public class CustomBGFragment extends Fragment {

    /**
     * Like activity, rc, pos and toneListApater, this is reassigned by each fragment that binds.
     * It is cleared only by the fragment whose recycler rc still points to.
     */
    static Context c;
    RelativeLayout relativeLayout;
    static Activity activity;

    ProgressBar progressBar;
    /**
     * Scratch object for the item being parsed; a fresh one is created on each loop pass.
     */
    BgDataParser data;
    ArrayList<BgDataParser> datalist;

    static RecyclerView rc;
    static int pos;

    static ArrayList<BgDataParser> arrayList;
    /**
     * Page number sent as pn in loadmore; it is set from Utils.currpage just before each request.
     */
    String currentpage;
    static String id;
    GridLayoutManager linearLayoutManager;
    /**
     * Per-instance paging flags reported to the scroll listener. isLoading is set when a page is
     * requested and cleared once the response is handled or the request fails.
     */
    private boolean isLoading = false;
    /**
     * Set once the fetched page reaches Utils.totalpage, and reset whenever the tab becomes
     * visible again.
     */
    private boolean isLastPage = false;
    /**
     * Tab index recorded when the tab becomes visible. It is kept apart from pos, which is set
     * when a fragment binds.
     */
    static int mainpos;
    static imgBgAdapter toneListApater;

    static ArrayList<String> strings;

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding first matters because updateData would otherwise build the adapter for
        // whichever tab bound last.
        bindToThisTab();
        updateData();
    }

    @Override
    public void onDestroyView() {
        // Clears the shared statics only while they still point at this fragment's recycler, so
        // destroying an off-screen tab does not unbind the visible one.
        if (getView() != null && rc == getView().findViewById(R.id.recyclerview)) {
            rc = null;
            c = null;
            activity = null;
            toneListApater = null;
        }
        super.onDestroyView();
    }

    private boolean bindToThisTab() {
        View v = getView();
        if (v == null) {
            return false;
        }
        rc = v.findViewById(R.id.recyclerview);
        pos = getArguments().getInt("value");
        c = getContext();
        activity = getActivity();
        // Reuses the adapter already set on the recycler. The method returns false when none is
        // set yet, and callers then skip the data swap.
        toneListApater = (imgBgAdapter) rc.getAdapter();
        return toneListApater != null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Any exception here, such as an empty list making get(0) fail or a non-numeric page
            // string, is swallowed. Utils.totalpage, currpage and mainid then keep the values from
            // the previous tab.
            try {
                mainpos = getArguments().getInt("value");
                // Restores the category to its base list, dropping pages loaded on an earlier
                // visit. clear and addAll keep the same list object, which updateData hands to the
                // adapter directly.
                HindiUtils.getdemos.get(mainpos).listdata.clear();
                HindiUtils.getdemos.get(mainpos).listdata.addAll(HindiUtils.getdemosmain.get(mainpos).listdata);
                isLastPage = false;
                // Paging info is the same on every item of a response, so the first one is read
                Utils.totalpage = Integer.valueOf(HindiUtils.getdemos.get(mainpos).listdata.get(0).getTpage());
                Utils.currpage = Integer.valueOf(HindiUtils.getdemos.get(mainpos).listdata.get(0).getCurrpage());
                Utils.mainid = Integer.valueOf(HindiUtils.getdemos.get(mainpos).listdata.get(0).getCat_id());
            } catch (Exception e) {

            }
        }
    }

    /**
     * Public no-argument constructor the framework uses to re-create the fragment; the tab index
     * comes from the arguments set in newInstance.
     */
    public CustomBGFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cust_fragment, container, false);
        activity=getActivity();
        // Initialising the networking library here makes it ready before loadmore posts its first
        // request.
        AndroidNetworking.initialize(getActivity());

        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);

        datalist = new ArrayList<>();

        try {

            arrayList= new ArrayList<>();
            strings=new ArrayList<>();
            rc = (RecyclerView) rootView.findViewById(R.id.recyclerview);
            rc.setHasFixedSize(true);
            c=getContext();
            // Four columns laid out vertically. The same manager is passed to the pagination
            // listener below.
            linearLayoutManager = new GridLayoutManager(getContext().getApplicationContext(),4,LinearLayoutManager.VERTICAL,false);

            rc.setLayoutManager(linearLayoutManager);

            rc.setItemViewCacheSize(20);
            rc.setDrawingCacheEnabled(true);
            rc.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            pos = getArguments().getInt("value");

            rc.addOnScrollListener(new PaginationScrollListener(linearLayoutManager)
            {
                @Override
                protected void loadMoreItems()
                {
                    // Marks a request as in flight before it is sent, so the listener is told not
                    // to trigger another.
                    CustomBGFragment.this.isLoading = true;
                    Log.e("currantpage", "" + Utils.currpage);
                    // Utils.currpage is shared by all tabs. For example, from page 1 it becomes 2
                    // and pn is sent as 2; onError then brings it back to 1, so the same page is
                    // requested again.
                    Utils.currpage++;
                    currentpage = String.valueOf(Utils.currpage);
                    CustomBGFragment.this.loadmore();
                }

                public int getTotalPageCount()
                {
                    return Utils.totalpage;
                }
                @Override
                public boolean isLastPage() {
                    return CustomBGFragment.this.isLastPage;
                }
                @Override
                public boolean isLoading() {
                    return CustomBGFragment.this.isLoading;
                }

            });

            // Fills the grid from the category list at pos as soon as the view is built.
            updateData();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }
    public void loadmore() {
        // Requests up to 50 items of the category in Utils.mainid, which setUserVisibleHint took
        // from the first item of the visible tab's list.
        AndroidNetworking.post(Utils.trendingfile)
                .addBodyParameter("pwd", Apihandler.getvalue())
                .addBodyParameter("pkg", Apihandler.getpackge())
                .addBodyParameter("pn", currentpage)
                .addBodyParameter("limit", "50")
                .addBodyParameter("cat_id", String.valueOf(Utils.mainid))
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject object) {
                        if (object != null) {
                            try {

                                // This holds only the page just received. The category keeps the
                                // full list, and the adapter is swapped to a copy of it.
                                datalist.clear();
                                JSONArray jsonArray = object.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    data = new BgDataParser();
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    data.setId(obj.getString("id"));
                                    data.setCat_id(obj.getString("cat_id"));
                                    data.setThumb(obj.getString("thumb"));
                                    data.setBg(obj.getString("bg"));
                                    data.setEffect(obj.getString("effect"));
                                    data.setType(obj.getString("type"));
                                    // tpage and cpage come from the top-level response object, so
                                    // every parsed item carries the same paging values.
                                    data.setTpage(String.valueOf(object.getInt("tpage")));
                                    data.setCurrpage(object.getString("cpage"));
                                    datalist.add(data);
                                }

                                // Append the fetched page to its category
                                if (datalist.size() > 0) {
                                    for (int i = 0; i < HindiUtils.getdemos.size(); i++) {
                                        // Matching on cat_id rather than on pos puts the page in
                                        // the category it was fetched for, even if pos now refers
                                        // to another tab. addAll copies the element references, so
                                        // the next datalist.clear leaves the category untouched.
                                        if(HindiUtils.getdemos.get(i).id.equals(datalist.get(0).getCat_id())) {
                                            HindiUtils.getdemos.get(i).listdata.addAll(datalist);
                                            break;
                                        }
                                    }
                                }
                                // Rebinding first makes rc and toneListApater refer to this
                                // fragment. Swapping in a copy keeps the adapter's list separate
                                // from the category list that later pages extend.
                                if (bindToThisTab()) {
                                    toneListApater.swap(new ArrayList<>(HindiUtils.getdemos.get(pos).listdata));
                                    toneListApater.notifyDataSetChanged();
                                    rc.setHasFixedSize(true);
                                }

                                progressBar.setVisibility(View.GONE);
                                isLoading = false;
                                Utils.loading = true;
                                // For example, with totalpage 3, isLastPage is set once
                                // currpage has reached 3.
                                if (Utils.currpage < Utils.totalpage) {
                                    Log.e("last", " " + Utils.currpage);
                                } else {
                                    Log.e("lastpage", " " + Utils.currpage);
                                    isLastPage = true;
                                }

                            } catch (Exception e) {
                                // A parse failure clears the loading state but leaves
                                // Utils.currpage advanced and isLastPage unchanged.
                                progressBar.setVisibility(View.GONE);
                                isLoading = false;
                            }
                        }
                    }
                    @Override
                    public void onError(ANError anError)
                    {
                        Utils.currpage--;
                        progressBar.setVisibility(View.GONE);
                        isLoading = false;
                    }
                });
    }


    /**
     * The position stored under value is the index into HindiUtils.getdemos that every lookup in
     * this class uses.
     */
    public static CustomBGFragment newInstance(int position) {
        CustomBGFragment f = new CustomBGFragment();
        Bundle b = new Bundle();
        b.putInt("value", position);
        f.setArguments(b);
        return f;
    }

    /**
     * Static: this reads pos, c, activity and rc from the last fragment that bound them.
     */
    public static void updateData()
    {
        // Requires some fragment to have bound rc, c and activity first; a null rc makes
        // setAdapter throw. Unlike loadmore, this gives the adapter the live category list rather
        // than a copy.
        Utils.tabpos = pos;
        toneListApater = new imgBgAdapter(c, activity, HindiUtils.getdemos.get(pos).listdata, Set_Background_Activity.myListener);
        rc.setAdapter(toneListApater);
        toneListApater.notifyDataSetChanged();
    }

}
