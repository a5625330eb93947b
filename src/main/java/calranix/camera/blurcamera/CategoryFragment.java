package calranix.camera.blurcamera;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.List;

import calranix.camera.blurcamera.App_Template.BgDataParser;
import calranix.camera.blurcamera.tabadapter.MainQuotesActivity;
import calranix.camera.blurcamera.tabadapter.StickerTabData;

/**
 * One category tab of MainQuotesActivity: a grid of the category's backgrounds, shown by their
 * thumbnails under AppConfig.imageBaseUrl. A tap opens SliderAct on the category
 * (StickerTabData.slideList) at the tapped item (AppConfig.sliderPosition).
 */
public class CategoryFragment extends OnlineGridFragment<BgDataParser> {
    private List<BgDataParser> items;

    /** The "value" argument is the tab index into StickerTabData.categories. */
    public static Fragment newInstance(int position) {
        return at(new CategoryFragment(), position);
    }

    @Override
    protected List<BgDataParser> items(int pos) {
        return items = ((MainQuotesActivity.Category) StickerTabData.categories.get(pos)).quotes;
    }

    @Override
    protected String url(BgDataParser item) {
        return AppConfig.imageBaseUrl + item.getThumb();
    }

    @Override
    protected void pick(BgDataParser item, int position) {
        StickerTabData.slideList = items;
        AppConfig.sliderPosition = position;
        startActivity(new Intent(getActivity(), SliderAct.class));
    }
}
