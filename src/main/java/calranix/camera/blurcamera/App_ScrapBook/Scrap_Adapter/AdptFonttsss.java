package calranix.camera.blurcamera.App_ScrapBook.Scrap_Adapter;

import android.graphics.Typeface;

import java.util.ArrayList;

import calranix.camera.blurcamera.Openimg.OpenImgAct;
import calranix.camera.blurcamera.TextBehindImage.FontAdapter;

/**
 * The asset font list of the re-edit screen: the same list as the text-behind-image screen's, and
 * a tap sets the font on OpenImgAct's text sticker.
 */
public class AdptFonttsss extends FontAdapter {

    public AdptFonttsss(final OpenImgAct activity, ArrayList<String> fonts) {
        super(activity, fonts, new OnFontClickListener() {
            @Override
            public void onFontClick(String fontName) {
                activity.onFontClick(Typeface.createFromAsset(activity.getAssets(), "fonts/" + fontName));
            }
        });
    }
}
