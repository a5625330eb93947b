/*
 * Shows one category's template items as a three-column grid, using the tab index from the "value"
 * argument to pick a list in HindiUtils.getdemoArrayList. When the tab becomes visible, that list
 * is reset from HindiUtils.getmaindata and its paging values are copied into Utils. When the
 * scroll listener asks for more, Utils.currpage is advanced; GetMoreTheme posts for that page,
 * parses the reply into BgDataParser items, appends them to the category whose id matches, and
 * marks the last page once currpage reaches the total. Views, adapter and position live in static
 * fields, so updateData acts on the most recently created instance.
 */
package calranix.camera.blurcamera.App_Template;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import calranix.camera.blurcamera.Healper.Apihandler;
import calranix.camera.blurcamera.Healper.PaginationScrollListener;
import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.Utils.Utils;

public class CustomFragment extends Fragment {

    /**
     * Static and shared by every CustomFragment instance; each onCreateView overwrites them, and
     * the static updateData reads them.
     */
    static TemplateAdapter toneListApater;
    static RecyclerView rc;
    static Context c;
    static Activity activity;
    static ArrayList<BgDataParser> arrayList;
    static ArrayList<String> strings;
    static int pos;
    RelativeLayout relativeLayout;
    GridLayoutManager linearLayoutManager;
    static String id;
    BgDataParser data;
    ArrayList<BgDataParser> datalist;
    /**
     * Read by the scroll listener through isLoading() and isLastPage(); isLoading goes true in
     * loadMoreItems and false when GetMoreTheme finishes, and isLastPage is only ever set to true.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Page number as text for the "pn" parameter; it is null until loadMoreItems first runs.
     */
    String s;
    ProgressBar progressBar;
    static int mainpos;

    @Override
    public void onResume() {
        super.onResume();
        updateData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                mainpos = getArguments().getInt("value");
                // Clearing before copying resets the working list to the base data, so pages that
                // GetMoreTheme appended on an earlier visit do not pile up.
                HindiUtils.getdemoArrayList.get(mainpos).listdata.clear();
                HindiUtils.getdemoArrayList.get(mainpos).listdata.addAll(HindiUtils.getmaindata.get(mainpos).listdata);

                // This reads the first item of the category's list. An empty category throws at
                // this point.
                Utils.page = Integer.valueOf(HindiUtils.getdemoArrayList.get(mainpos).listdata.get(0).getTpage());
                // Integer.valueOf needs numeric text; a NumberFormatException, like the empty-list
                // case, is swallowed by the catch below and leaves the remaining Utils values
                // unchanged.
                Utils.currpage = Integer.valueOf(HindiUtils.getdemoArrayList.get(mainpos).listdata.get(0).getCurrpage());
                Utils.mainid = Integer.valueOf(HindiUtils.getdemoArrayList.get(mainpos).listdata.get(0).getCat_id());

            } catch (Exception e) {
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cust_fragment, container, false);
        activity = getActivity();
        AndroidNetworking.initialize(getActivity());
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        datalist = new ArrayList<>();
        try {
            arrayList = new ArrayList<>();
            strings = new ArrayList<>();

            rc = (RecyclerView) rootView.findViewById(R.id.recyclerview);
            rc.setHasFixedSize(true);
            c = getContext();
            // Three columns; VERTICAL is a static constant, so reading it through the still-unset
            // field needs no instance.
            linearLayoutManager = new GridLayoutManager(getContext().getApplicationContext(), 3, linearLayoutManager.VERTICAL, false);
            rc.setLayoutManager(linearLayoutManager);
            // pos is static, so the last fragment to create its view decides which category
            // updateData shows.
            pos = getArguments().getInt("value");

            // loadMoreItems only advances Utils.currpage and stores it in s, the "pn" that
            // GetMoreTheme sends; it requests nothing itself. isLoading is set here and cleared
            // after GetMoreTheme parses a response or reports an error.
            rc.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
                @Override
                protected void loadMoreItems() {
                    isLoading = true;
                    Log.e("currantpage", "" + Utils.currpage);
                    Utils.currpage++;
                    s = String.valueOf(Utils.currpage);

                }

                // Comes from Utils.page, which is set from the first item's tpage when the tab
                // became visible.
                public int getTotalPageCount() {
                    return Utils.page;
                }

                @Override
                public boolean isLastPage() {
                    return isLastPage;
                }

                @Override
                public boolean isLoading() {
                    return isLoading;
                }
            });

            updateData();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * Posts the page number in s for the category in Utils.mainid, asking for up to 1000 items;
     * pwd and pkg come from Apihandler, and the reply is handled by the listener below.
     */
    public void GetMoreTheme() {
        Log.d("sdfsdfsdfsd", "DFg: " + Utils.Theme_Fragment);
        AndroidNetworking.post(Utils.Theme_Fragment)
                .addBodyParameter("pwd", Apihandler.getvalue())
                .addBodyParameter("pkg", Apihandler.getpackge())
                .addBodyParameter("pn", s)
                .addBodyParameter("limit", "1000")
                .addBodyParameter("cat_id", String.valueOf(Utils.mainid))
                .setTag("test").setPriority(Priority.MEDIUM)

                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            try {
                                // datalist holds only the page just received, while the category's
                                // own list in getdemoArrayList accumulates pages.
                                datalist.clear();
                                JSONArray jsonArray = response.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    data = new BgDataParser();
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    data.setId(jsonObject1.getString("id"));
                                    data.setCat_id(jsonObject1.getString("cat_id"));
                                    data.setThumb(jsonObject1.getString("thumb"));
                                    data.setBg(jsonObject1.getString("bg"));
                                    data.setEffect(jsonObject1.getString("effect"));
                                    data.setType(jsonObject1.getString("type"));
                                    // tpage and cpage are values of the whole reply copied into
                                    // every item, which is why setUserVisibleHint can read paging
                                    // state from item 0 of a category.
                                    data.setTpage(String.valueOf(response.getInt("tpage")));
                                    data.setCurrpage((response.getString("cpage")));

                                    datalist.add(data);
                                }
                                // The target category is found by the first item's cat_id alone;
                                // only the first matching entry receives the page, and with no
                                // match nothing is appended.
                                if (datalist.size() > 0) {
                                    for (int k = 0; k < HindiUtils.getdemoArrayList.size(); k++) {
                                        if (HindiUtils.getdemoArrayList.get(k).id.equals(datalist.get(0).getCat_id())) {
                                            HindiUtils.getdemoArrayList.get(k).listdata.addAll(datalist);
                                            Log.d("checksizeeee", "six: " + HindiUtils.getdemoArrayList.get(k).listdata.size());
                                            break;
                                        }
                                    }
                                }
                                // The adapter is handed only the new page, while the full list
                                // stays in getdemoArrayList.
                                toneListApater.swap(datalist);
                                toneListApater.notifyDataSetChanged();
                                progressBar.setVisibility(View.GONE);
                                isLoading = false;
                                Utils.loading = true;
                                // Example: with page 3, currpage 2 still counts as loadable, while
                                // currpage 3 sets isLastPage.
                                if (Utils.currpage < Utils.page) {
                                    Log.e("last", " " + Utils.currpage);

                                } else {
                                    Log.e("lastpage", " " + Utils.currpage);
                                    isLastPage = true;
                                }
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // On failure only the spinner and isLoading are reset; currpage is not
                        // rolled back, so the next loadMoreItems moves on to the page after it.
                        progressBar.setVisibility(View.GONE);
                        isLoading = false;
                    }
                });
    }

    /**
     * Stores the tab index under "value", which onCreateView and setUserVisibleHint read later.
     */
    public static CustomFragment newInstance(int position) {

        CustomFragment f = new CustomFragment();

        Bundle b = new Bundle();
        b.putInt("value", position);
        f.setArguments(b);
        return f;
    }

    /**
     * Builds a new adapter directly over the category's listdata, the same list GetMoreTheme
     * appends to, and records pos in Utils.tabpos. Any exception, such as a call before the first
     * onCreateView while rc is still null or a pos past the end of the list, is swallowed.
     */
    public static void updateData() {
        try {
            Utils.tabpos = pos;
            toneListApater = new TemplateAdapter(c, activity, HindiUtils.getdemoArrayList.get(pos).listdata);
            rc.setAdapter(toneListApater);
            toneListApater.notifyDataSetChanged();
        }catch (Exception e){}

    }
}
