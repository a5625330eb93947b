package calranix.camera.blurcamera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.imgBgAdapter;
import calranix.camera.blurcamera.App_Template.BgDataParser;
import calranix.camera.blurcamera.tabadapter.StickerTabData;

/**
 * One category tab of the older background changer: the "none" and gallery tiles, then the
 * category's backgrounds from StickerTabData.categoryLists. A tap on a background stores its
 * background, effect and type in AppState.thumbPath, previewPath and effectType, then hands the
 * tap on to Set_Background.effectListenerInstance.
 */
public class EffectFragment extends Fragment {

    /** The "value" argument is the tab index into StickerTabData.categoryLists. */
    public static Fragment newInstance(int position) {
        EffectFragment f = new EffectFragment();
        Bundle b = new Bundle();
        b.putInt("value", position);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cust_fragment, container, false);
        ProgressBar progressBar = rootView.findViewById(R.id.progress);
        progressBar.setVisibility(View.GONE);
        RecyclerView rc = rootView.findViewById(R.id.recyclerview);
        rc.setLayoutManager(new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false));

        int pos = getArguments().getInt("value");
        rc.setAdapter(new imgBgAdapter(getContext(), getActivity(), StickerTabData.categoryLists.get(pos).items,
                new imgBgAdapter.MyListener() {
                    @Override
                    public void callback(int position, BgDataParser item, String replace) {
                        if (item != null) {
                            AppState.thumbPath = item.getBg();
                            AppState.previewPath = item.getEffect();
                            AppState.effectType = item.getType();
                        }
                        Set_Background.effectListenerInstance.callback(position, item, replace);
                    }
                }));
        return rootView;
    }
}
