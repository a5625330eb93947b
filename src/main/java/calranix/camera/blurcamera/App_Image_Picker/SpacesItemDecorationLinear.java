package calranix.camera.blurcamera.App_Image_Picker;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a horizontal strip: each item gets the space after it and above and below it, and
 * the items of the first column (the first spanCount items) also before it, so every gap is the
 * same width.
 */
public class SpacesItemDecorationLinear extends RecyclerView.ItemDecoration {
    private final int space;
    private final int spanCount;

    public SpacesItemDecorationLinear(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left = position >= 0 && position < spanCount ? space : 0;
        outRect.right = space;
        outRect.top = space;
        outRect.bottom = space;
    }
}
