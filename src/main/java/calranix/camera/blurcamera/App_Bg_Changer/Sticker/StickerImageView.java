/*
 * A sticker view whose content is a single ImageView that stretches the image to fill its bounds
 * with FIT_XY. getMainView creates that ImageView the first time it is called. The setters then
 * put a bitmap, resource or drawable into it. The class also keeps an owner ID string and the last
 * bitmap passed in.
 */
package calranix.camera.blurcamera.App_Bg_Changer.Sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class StickerImageView extends StickerView {
    private ImageView Var_iv_main;
    /**
     * Only stored and returned by the owner ID accessors; nothing else in this class reads it.
     */
    private String Varowner_id;
    private Bitmap Var_originalBitmap;
    public StickerImageView(Context context, StickerView.OnTouchSticker operationListener) {
        super(context, operationListener);
    }

    public StickerImageView(Context context, AttributeSet attrs, OnTouchSticker operationListener) {
        super(context, attrs, operationListener);
    }

    public StickerImageView(Context context, AttributeSet attrs, int defStyleAttr, OnTouchSticker operationListener) {
        super(context, attrs, defStyleAttr, operationListener);
    }
    public void setOwnerId(String ownerId) {
        this.Varowner_id = ownerId;
    }

    public String getOwnerId() {
        return  Varowner_id;
    }

    /**
     * Creates the ImageView lazily on the first call and returns the same one afterwards, so every
     * caller shares one instance.
     */
    @Override
    public View getMainView() {
        if (Var_iv_main == null) {
            Var_iv_main = new ImageView(getContext());
            Var_iv_main.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        return  Var_iv_main;
    }

    /**
     * Writes to Var_iv_main directly, so getMainView must have run first; otherwise the field is
     * still null.
     */
    public void setImageBitmap(Bitmap bit_map) {
         Var_iv_main.setImageBitmap(bit_map);
        Var_originalBitmap = bit_map; // 原图
    }

    /**
     * Neither this setter nor setImageDrawable updates Var_originalBitmap, so it keeps the last
     * bitmap given to setImageBitmap.
     */
    public void setImageResource(int res_id) {
         Var_iv_main.setImageResource(res_id);
    }

    public void setImageDrawable(Drawable drawable) {
         Var_iv_main.setImageDrawable(drawable);
    }
}
