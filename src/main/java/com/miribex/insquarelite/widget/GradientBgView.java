/*
 * Builds the gradient bar from a fixed table of colour pairs, one GradientBackground per pair, and
 * shows them in a horizontal list with a hue slider and a close button. Each control only forwards
 * its event to the one OnGradientBgChangedListener. The view itself keeps the item list and the
 * index of the last selected item, and that index decides whether a tap selects or previews.
 * release() empties both the list and the listener, so later events are dropped.
 */
package com.miribex.insquarelite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

import base.sys.lib.resource.BackgroundItem;
import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.WBHorizontalListView;
import calranix.camera.blurcamera.R;
import square.lib.maker.background.res.GradientBackground;
import square.lib.maker.background.res.bar.BgItemAdapter;

/**
 * The gradient bar. A tap on a gradient selects it; a tap on the selected one again turns its
 * direction and shows it as a preview (the hue stays). The hue slider turns the background's hue,
 * the close button dismisses the bar.
 */
public class GradientBgView extends LinearLayout {

    public interface OnGradientBgChangedListener {
        void onGradientSelected(BackgroundItem bi);

        void onGradientDismissed();

        void onGradientPreview(BackgroundItem bi);

        /** hue in degrees, -180 to 180. */
        void onHueChanged(float hue);
    }

    /**
     * Each row is a start and an end colour in ARGB, and the row order is the list order, so row 0
     * becomes "Gradient 1".
     */
    private static final int[][] GRADIENTS = {
            {0xFFFF9A9E, 0xFFFAD0C4}, {0xFFA18CD1, 0xFFFBC2EB}, {0xFF84FAB0, 0xFF8FD3F4},
            {0xFFF6D365, 0xFFFDA085}, {0xFF43E97B, 0xFF38F9D7}, {0xFF4FACFE, 0xFF00F2FE},
            {0xFF30CFD0, 0xFF330867}, {0xFF232526, 0xFF414345}
    };

    private final List<GradientBackground> items = new ArrayList<>();
    private final WBHorizontalListView listView;
    private OnGradientBgChangedListener listener;
    /**
     * Index of the last item reported through onGradientSelected, or -1 before any, so the first
     * tap on any item selects it.
     */
    private int selected = -1;

    public GradientBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.o20_gradient_bg_view, this, true);
        for (int i = 0; i < GRADIENTS.length; i++) {
            items.add(new GradientBackground("Gradient " + (i + 1), GRADIENTS[i]));
        }
        listView = findViewById(R.id.gradient_list);
        listView.setAdapter(new BgItemAdapter(context, items, 48));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener the tap returns before touching selected or turning the item,
                // so a tap made before a listener is set changes nothing.
                if (listener == null) {
                    return;
                }
                GradientBackground item = items.get(position);
                if (position == selected) {
                    // The turned item itself is what onGradientPreview receives, and selected
                    // stays the same, so each further tap on it turns it again.
                    item.turn();
                    listener.onGradientPreview(item);
                } else {
                    selected = position;
                    listener.onGradientSelected(item);
                }
            }
        });
        ((SeekBar) findViewById(R.id.gradient_hue_seek)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && listener != null) {
                    // Progress is shifted by 180, so progress 0 gives -180 and progress 180 gives
                    // 0. Moves made in code (fromUser false) are not reported.
                    listener.onHueChanged(progress - 180);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.gradient_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGradientDismissed();
                }
            }
        });
    }

    public void setOnGradientBgChangedListener(OnGradientBgChangedListener listener) {
        this.listener = listener;
    }

    /** Lets go of the listed gradients and the listener. */
    public void release() {
        // The list view drops its adapter first, then the item list it was built with is emptied;
        // with the listener null, any later tap, slider move or close is ignored.
        listView.setAdapter(null);
        items.clear();
        listener = null;
    }
}
