/*
 * Wires the size bar's three buttons and its scale slider to one OnOptionClickListener. Each
 * control calls one listener method and does nothing while no listener is set.
 */
package com.miribex.insquarelite.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import calranix.camera.blurcamera.R;

/**
 * The size bar: fit the frame to the picture, fill the square, reset, and a slider (0-100, middle
 * 50) for the picture's scale in the square.
 */
public class SizeOptionBar extends LinearLayout {

    public interface OnOptionClickListener {
        void onFitImage();

        void onFillSquare();

        void onResetSquare();

        void onScaleChanged(int progress);
    }

    private OnOptionClickListener listener;

    public SizeOptionBar(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.o20_size_option_bar, this, true);
        findViewById(R.id.size_fit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onFitImage();
            }
        });
        findViewById(R.id.size_fill).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onFillSquare();
            }
        });
        // The slider is looked up before the reset handler is made, so that handler can move it
        // back to the middle.
        final SeekBar scale = findViewById(R.id.size_scale);
        findViewById(R.id.size_reset).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress is set from code, so the slider's change callback sees fromUser
                // false and sends no onScaleChanged; the listener hears only onResetSquare.
                scale.setProgress(50);
                if (listener != null) listener.onResetSquare();
            }
        });
        scale.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && listener != null) listener.onScaleChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * This overloads View.setOnClickListener with a different parameter type, so it does not
     * replace the view's own click listener. Passing a View.OnClickListener still goes to the View
     * method.
     */
    public void setOnClickListener(OnOptionClickListener listener) {
        this.listener = listener;
    }
}
