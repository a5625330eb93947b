/*
 * Collects every asset under assets/sticker into one list of ImageBackgrounds with Layout.SCALE
 * and shows them as 72 dp icons through BgItemAdapter. A folder adds each of its files in listing
 * order, and a plain file adds itself. A tapped sticker and the close button are both reported to
 * the single listener; the class never hides or removes the panel itself. release() detaches the
 * adapter, empties the list and drops the listener.
 */
package square.lib.sticker.chooser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import base.sys.lib.resource.BackgroundItem;
import base.sys.lib.resource.ImageBackground;
import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.WBHorizontalListView;
import calranix.camera.blurcamera.R;
import square.lib.maker.background.res.bar.BgItemAdapter;

/**
 * A 200dp panel listing the stickers in assets/sticker/* (each folder in turn). A tap hands the
 * chosen sticker to the listener; the close button dismisses the panel.
 */
public class StickerChooser extends LinearLayout {

    /**
     * One callback for a tapped sticker and one for the close button.
     */
    public interface OnStickerChooseListener {
        void onStickerChosen(BackgroundItem item);

        void onChooserDismissed();
    }

    /**
     * Positions from the list view index this list directly.
     */
    private final List<ImageBackground> items = new ArrayList<>();
    private final WBHorizontalListView listView;
    private OnStickerChooseListener listener;

    public StickerChooser(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Fixed height of 200 dp, rounded to the nearest pixel, so at density 3.0 it is 600 px;
        // the params are RelativeLayout ones, set for a RelativeLayout parent.
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) (200 * context.getResources().getDisplayMetrics().density + 0.5f)));
        LayoutInflater.from(context).inflate(R.layout.o20_sticker_chooser, this, true);
        // A listing that throws ends the scan, and the stickers already added stay listed.
        try {
            String[] entries = context.getAssets().list("sticker");
            if (entries != null) {
                for (String entry : entries) {
                    // An entry is a folder of stickers, or (as some asset listings give them) one
                    // sticker file.
                    String[] names = context.getAssets().list("sticker/" + entry);
                    // An empty or null listing is taken as a file: for sticker/a.png the item is
                    // named "a.png" with path "sticker/a.png".
                    if (names == null || names.length == 0) {
                        items.add(new ImageBackground(entry, "sticker/" + entry,
                                BackgroundItem.Source.ASSERT, ImageBackground.Layout.SCALE));
                        continue;
                    }
                    for (String name : names) {
                        // For file 1.png in folder cute, the name is "cute/1.png" and the path is
                        // "sticker/cute/1.png".
                        items.add(new ImageBackground(entry + "/" + name, "sticker/" + entry + "/" + name,
                                BackgroundItem.Source.ASSERT, ImageBackground.Layout.SCALE));
                    }
                }
            }
        } catch (IOException ignored) {
        }
        listView = findViewById(R.id.sticker_list);
        listView.setAdapter(new BgItemAdapter(context, items, 72));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onStickerChosen(items.get(position));
                }
            }
        });
        // The button only notifies the listener; taking the panel away is up to the listener.
        findViewById(R.id.sticker_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChooserDismissed();
                }
            }
        });
    }

    public void setOnStickerChooseListener(OnStickerChooseListener listener) {
        this.listener = listener;
    }

    /** Lets go of the listed stickers and the listener. */
    public void release() {
        // Detached before the list is cleared so the list view reads no removed positions; once
        // the listener is null, later taps and closes go unreported.
        listView.setAdapter(null);
        items.clear();
        listener = null;
    }
}
