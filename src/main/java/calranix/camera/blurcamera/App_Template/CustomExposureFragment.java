/*
 * Shows one list of strings from HindiUtils.arrayList, chosen by the "value" argument, as a
 * three-column grid through imgExposureAdapter. The list, RecyclerView, context and activity sit
 * in static fields, so updateData works on whatever the most recent onCreateView stored, and
 * onResume calls it to rebuild the adapter.
 */
package calranix.camera.blurcamera.App_Template;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import calranix.camera.blurcamera.R;

public class CustomExposureFragment extends Fragment {
    static ArrayList<String> arrayList;
    static imgExposureAdapter toneListApater;
    static RecyclerView rc;
    static Context c;
    static Activity activity;

    int pos;
    RelativeLayout relativeLayout;
    GridLayoutManager linearLayoutManager;

    String[] splitarray;

    @Override
    public void onResume() {
        super.onResume();
        updateData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull  LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cust_fragment, container, false);
        activity = getActivity();
        try{
            arrayList = new ArrayList<>();
            rc = rootView.findViewById(R.id.recyclerview);
            c = getContext();
            // Binds an adapter over the still-empty list first, so the grid keeps that adapter if
            // a later step in the try block throws.
            updateData();
            linearLayoutManager = new GridLayoutManager(getContext().getApplicationContext(),3,linearLayoutManager.VERTICAL, false);
            rc.setLayoutManager(linearLayoutManager);

            pos = getArguments().getInt("value");

            // The list at index pos is copied item by item into an array and then into a new
            // ArrayList, so arrayList is a separate list from the one held in HindiUtils.
            splitarray = new String[HindiUtils.arrayList[pos].size()];

            for(int i= 0;i<HindiUtils.arrayList[pos].size();i++){
                splitarray[i]=HindiUtils.arrayList[pos].get(i);
            }

            arrayList = new ArrayList<String>(Arrays.asList(splitarray));

            updateData();
        }catch (Exception e){
            e.printStackTrace();
        }

        return rootView;
    }

    public static CustomExposureFragment newInstance(int position) {

        CustomExposureFragment f = new CustomExposureFragment();
        Bundle b = new Bundle();
        b.putInt("value", position);
        f.setArguments(b);

        return f;
    }
    public static void updateData() {
        toneListApater = new imgExposureAdapter(c, activity,arrayList);
        rc.setAdapter(toneListApater);
        toneListApater.notifyDataSetChanged();
    }
}
