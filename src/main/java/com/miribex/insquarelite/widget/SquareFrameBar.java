/*
 * Lists every entry directly under the square_frame assets folder as a scaled ImageBackground and
 * shows them in a horizontal list. A tap passes the item at the tapped position to the one
 * OnSquareFrameChangedListener. The list is filled once, in the constructor, and release() empties
 * it together with the listener.
 */
package com.miribex.insquarelite.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import base.sys.lib.resource.BackgroundItem;
import base.sys.lib.resource.ImageBackground;
import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.WBHorizontalListView;
import calranix.camera.blurcamera.R;
import square.lib.maker.background.res.bar.BgItemAdapter;

/**
 * The frames bar: the frames in assets/square_frame; a tap reports the chosen frame.
 */
public class SquareFrameBar extends LinearLayout {

    public interface OnSquareFrameChangedListener {
        void onFrameSelected(BackgroundItem bi);
    }

    private final List<ImageBackground> items = new ArrayList<>();
    private final WBHorizontalListView listView;
    private OnSquareFrameChangedListener listener;

    public SquareFrameBar(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.o20_square_frame_bar, this, true);
        try {
            // A missing folder or a failed listing leaves the list empty rather than stopping
            // construction, so the bar then shows no frames.
            String[] names = context.getAssets().list("square_frame");
            if (names != null) {
                for (String name : names) {
                    // The asset path is the folder plus the file name, e.g. "a.png" becomes
                    // "square_frame/a.png", and the bare file name is used as the item's name.
                    items.add(new ImageBackground(name, "square_frame/" + name,
                            BackgroundItem.Source.ASSERT, ImageBackground.Layout.SCALE));
                }
            }
        } catch (IOException ignored) {
        }
        listView = findViewById(R.id.frame_list);
        listView.setAdapter(new BgItemAdapter(context, items, 48));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps made while no listener is set, including any after release(), are dropped.
                if (listener != null) {
                    listener.onFrameSelected(items.get(position));
                }
            }
        });
    }

    public void setOnSquareFrameChangedListener(OnSquareFrameChangedListener listener) {
        this.listener = listener;
    }

    /** Lets go of the listed frames and the listener. */
    public void release() {
        listView.setAdapter(null);
        items.clear();
        listener = null;
    }
}
