package calranix.camera.blurcamera.App_Bg_Changer.Extra_Class;

import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import calranix.camera.blurcamera.App_Bg_Changer.Set_Background_Activity;
import calranix.camera.blurcamera.App_Template.HindiUtils;
import calranix.camera.blurcamera.OnlineGridFragment;
import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.Utils.Utils;

/**
 * One exposure category tab of the background changer: a grid of the pictures listed in
 * HindiUtils.arrayList for the tab, loaded from explosure/{category id}/. A tap stores the
 * category and file name in Utils.itemnm and Utils.imgbgnmae and hands the file name to the
 * editor's background callback.
 */
public class CustomExposureBgFragment extends OnlineGridFragment<String> {
    private String categoryId;

    public static Fragment newInstance(int position) {
        return at(new CustomExposureBgFragment(), position);
    }

    @Override
    protected List<String> items(int pos) {
        categoryId = HindiUtils.Tabid.get(pos);
        List<String> titles = HindiUtils.arrayList[pos];
        return titles == null ? new ArrayList<String>() : titles;
    }

    @Override
    protected int itemLayout() {
        return R.layout.bg_thumb_item;
    }

    @Override
    protected RequestBuilder<Drawable> fit(RequestBuilder<Drawable> request) {
        return request.centerCrop().placeholder(R.drawable.place_holder_gallery);
    }

    @Override
    protected String url(String title) {
        return Utils.base + "explosure/" + categoryId + "/" + title;
    }

    @Override
    protected void pick(String title, int position) {
        Utils.itemnm = categoryId;
        Utils.imgbgnmae = title;
        Set_Background_Activity.myListener.callback(position, null, title);
    }
}
