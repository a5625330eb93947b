package com.miribex.insquarelite.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import calranix.camera.blurcamera.R;

/**
 * The picture tools bar (zoom, rotate, flip, reset): a ToolsView whose tool codes are passed on as
 * the edit item ids.
 */
public class SizeEditBar extends LinearLayout {

    public interface OnSizeEditBarViewListener {
        void onSizeEditItemClicked(int id);
    }

    private OnSizeEditBarViewListener listener;

    public SizeEditBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.o20_size_edit_bar, this, true);
        ToolsView tools = findViewById(R.id.size_tools);
        tools.setOnToolsClickedListener(new ToolsView.OnToolsClickedListener() {
            @Override
            public void onToolSelected(int type) {
                if (listener != null) {
                    listener.onSizeEditItemClicked(type);
                }
            }
        });
    }

    public void setOnSizeEditBarViewListener(OnSizeEditBarViewListener listener) {
        this.listener = listener;
    }
}
