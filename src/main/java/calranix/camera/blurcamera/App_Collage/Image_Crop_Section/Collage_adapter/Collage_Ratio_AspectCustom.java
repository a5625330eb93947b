/*
 * Crop aspect ratio that also carries two int values for a ratio list item, one for its selected
 * look and one for its unselected look, set once and read through getters.
 */
package calranix.camera.blurcamera.App_Collage.Image_Crop_Section.Collage_adapter;

import com.steelkiwi.cropiwa.AspectRatio;

class Collage_Ratio_AspectCustom extends AspectRatio {
    private int Var_selectedIem, Var_unselectItem;

    /**
     * The unselected value comes before the selected one in the argument list.
     */
    Collage_Ratio_AspectCustom(int widthRatio, int heightRatio, int varUnselectItem, int varSelectedIem) {
        super(widthRatio, heightRatio);

        Var_selectedIem = varSelectedIem;
        Var_unselectItem = varUnselectItem;
    }

    public int getVar_selectedIem() {
        return Var_selectedIem;
    }

    public int getVar_unselectItem() {
        return Var_unselectItem;
    }
}
