package com.miribex.insquarelite.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import calranix.camera.blurcamera.R;

/**
 * The background effects bar. Item positions: 0 plain white, 1 colour dropper, 2 blur, 3
 * gradient, 4 shadow, 5 overlay, 6 mosaic. The blur item shows the picture being blurred and, when
 * set visible, a "+" to pick another picture for it; the shadow item shows whether the shadow is on.
 */
public class CommonToolBar extends LinearLayout {

    public interface OnCommonClickedListener {
        void onCommonItemClicked(int pos);
    }

    private static final int[] ITEM_IDS = {
            R.id.common_none, R.id.common_straw, R.id.common_blur, R.id.common_gradient,
            R.id.common_shadow, R.id.common_overlay, R.id.common_mosaic
    };

    private final ImageView blurImage;
    private final View blurAdd;
    private final View shadowItem;
    private OnCommonClickedListener listener;

    public CommonToolBar(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.o20_common_tool_bar, this, true);
        for (int i = 0; i < ITEM_IDS.length; i++) {
            final int pos = i;
            findViewById(ITEM_IDS[i]).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCommonItemClicked(pos);
                    }
                }
            });
        }
        blurImage = findViewById(R.id.common_blur_image);
        blurAdd = findViewById(R.id.common_blur_add);
        shadowItem = findViewById(R.id.common_shadow);
    }

    public void setOnCommonClickedListener(OnCommonClickedListener listener) {
        this.listener = listener;
    }

    public void setBlurImage(Bitmap bitmap) {
        blurImage.setImageBitmap(bitmap);
    }

    public void setImgAddVisible(boolean visible) {
        blurAdd.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setShadowOn(boolean on) {
        shadowItem.setSelected(on);
    }
}
