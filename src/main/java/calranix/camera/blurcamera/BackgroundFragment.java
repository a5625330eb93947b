package calranix.camera.blurcamera;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import calranix.camera.blurcamera.tabadapter.StickerTabData;

/**
 * One exposure category tab of the older background changer: a grid of the pictures listed in
 * StickerTabData.titleLists for the tab, loaded from explosure/{category id}/. A tap stores the
 * category in AppState.explosionId and hands the file name to Set_Background.effectListenerInstance.
 */
public class BackgroundFragment extends OnlineGridFragment<String> {
    private String categoryId;

    /** The "value" argument is the tab index into StickerTabData.titleLists and categoryIds. */
    public static Fragment newInstance(int position) {
        return at(new BackgroundFragment(), position);
    }

    @Override
    protected List<String> items(int pos) {
        categoryId = StickerTabData.categoryIds.get(pos);
        List<String> titles = StickerTabData.titleLists[pos];
        return titles == null ? new ArrayList<String>() : titles;
    }

    @Override
    protected int itemLayout() {
        return R.layout.bg_thumb_item;
    }

    @Override
    protected String url(String title) {
        return AppState.baseUrl + "explosure/" + categoryId + "/" + title;
    }

    @Override
    protected void pick(String title, int position) {
        AppState.explosionId = categoryId;
        Set_Background.effectListenerInstance.callback(position, null, title);
    }
}
