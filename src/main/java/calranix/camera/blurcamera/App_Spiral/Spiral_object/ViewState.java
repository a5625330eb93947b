package calranix.camera.blurcamera.App_Spiral.Spiral_object;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Tag of a spiral image view: the bitmap it shows, whether it is the selected one, and, for the
 * back image of a pair, the front image that is removed together with it.
 */
public class ViewState {
    public Bitmap Var_bitmap;
    public boolean Var_selectionState;
    public boolean Var_flipState;
    public View Var_underView;

    public ViewState(Bitmap bitmap, boolean selectionState, boolean flipState, View underView) {
        this.Var_bitmap = bitmap;
        this.Var_selectionState = selectionState;
        this.Var_flipState = flipState;
        this.Var_underView = underView;
    }
}
