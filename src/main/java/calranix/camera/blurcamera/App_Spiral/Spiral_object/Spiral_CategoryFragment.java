package calranix.camera.blurcamera.App_Spiral.Spiral_object;

import android.app.ProgressDialog;
import android.view.View;

import calranix.camera.blurcamera.App_Product_Bg_Changer.CategoryFragment;
import calranix.camera.blurcamera.App_Spiral.Spiral_Editor_Act;
import calranix.camera.blurcamera.Utils.Utils;

/**
 * One spiral frame category: a four-column grid of the category's spirals. Each title names a
 * pair of images of the same name, "front/" (placed under the subject) and "back/" (placed over
 * it); the grid shows the front image. A tap shows Var_ppr_pub (back closes it if a load fails),
 * which Spiral_Editor_Act dismisses once the pair is on the photo, and remembers the pair in Utils
 * for onResume.
 */
public class Spiral_CategoryFragment extends CategoryFragment {
    public static ProgressDialog Var_ppr_pub;

    public static Spiral_CategoryFragment newInstance(String categoryName) {
        return withCategory(new Spiral_CategoryFragment(), categoryName);
    }

    @Override
    protected String baseUrl() {
        return "http://photoapp.example/android/blurcamera/spiral/";
    }

    @Override
    protected String getImageUrl(String image_Title) {
        return baseUrl() + Var_catgory_Name + "/front/" + image_Title;
    }

    private String getBackUrl(String image_Title) {
        return baseUrl() + Var_catgory_Name + "/back/" + image_Title;
    }

    @Override
    protected void onChosen(View v, String image_Title) {
        String frontUrl = getImageUrl(image_Title);
        String backUrl = getBackUrl(image_Title);
        Var_ppr_pub = new ProgressDialog(v.getContext());
        Var_ppr_pub.setMessage("Loading...");
        Var_ppr_pub.show();
        Utils.frontimg = frontUrl;
        Utils.backimg = backUrl;
        Spiral_Editor_Act.getset(frontUrl, backUrl);
    }
}
