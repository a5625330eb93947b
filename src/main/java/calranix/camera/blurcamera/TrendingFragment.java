package calranix.camera.blurcamera;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import calranix.camera.blurcamera.tabadapter.StickerTabData;

/**
 * One explosure tab of MainQuotesActivity: a grid of the pictures listed in
 * StickerTabData.categoryResponses for the tab, shown by their thumbnails under
 * explosure/{category}/thumb/. A tap opens NotifiOnlineBG on the category
 * (AppConfig.selectedCategory) at the tapped picture (AppConfig.selectedPosition).
 */
public class TrendingFragment extends OnlineGridFragment<String> {
    private int category;

    /** The "value" argument is the tab index into StickerTabData.categoryResponses and categoryIds. */
    public static Fragment newInstance(int position) {
        return at(new TrendingFragment(), position);
    }

    @Override
    protected List<String> items(int pos) {
        category = pos;
        List<String> titles = StickerTabData.categoryResponses[pos];
        return titles == null ? new ArrayList<String>() : titles;
    }

    @Override
    protected String url(String title) {
        return AppConfig.baseUrl + "explosure/" + StickerTabData.categoryIds.get(category) + "/thumb/" + title;
    }

    @Override
    protected void pick(String title, int position) {
        AppConfig.selectedCategory = category;
        AppConfig.selectedPosition = position;
        startActivity(new Intent(getActivity(), NotifiOnlineBG.class));
    }
}
