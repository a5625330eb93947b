/*
 * Inflates the top bar and forwards taps on its save button to one OnTopBarListener. The bar keeps
 * no other state, and a new listener replaces the old one.
 */
package com.miribex.insquarelite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import calranix.camera.blurcamera.R;

/**
 * The top bar with the save button; a tap reports the button's id.
 */
public class TopBar extends LinearLayout {

    public interface OnTopBarListener {
        void onTopBarAction(int id);
    }

    private OnTopBarListener listener;

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.o20_top_bar, this, true);
        findViewById(R.id.top_save).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The tapped view's own id is passed on, which for this handler is
                    // R.id.top_save. With no listener set, the tap is dropped.
                    listener.onTopBarAction(v.getId());
                }
            }
        });
    }

    public void setOnTopBarListener(OnTopBarListener listener) {
        this.listener = listener;
    }
}
