/*
 * Builds one list of backgrounds in a fixed order and shows it through BgItemAdapter in the
 * inflated list view. The order is the picture's hint colours, then the twelve COLORS, then each
 * file in assets/square_bg as an ImageBackground with Layout.TITLE. Taps and hue-slider moves go
 * to the one listener given to setOnNewBgItemClickListener, and none are reported while it is
 * null. clear() detaches the adapter and empties the list.
 */
package square.lib.maker.background.res.bar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.miribex.insquarelite.activity.BgPanel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import base.sys.lib.resource.BackgroundItem;
import base.sys.lib.resource.ColorBackground;
import base.sys.lib.resource.ImageBackground;
import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.WBHorizontalListView;
import calranix.camera.blurcamera.R;

/**
 * The background bar: colours (first the hint colours taken from the picture, if given), then the
 * tiled patterns in assets/square_bg, and a hue slider that turns the hue of the background.
 */
public class BgItemBar extends LinearLayout implements BgPanel {

    /**
     * The bar's two events; pos is the index into the combined list, hint colours included.
     */
    public interface OnNewBgItemClickListener {
        void onBgItemClicked(BackgroundItem item, int pos);

        /** hueValue in degrees, -180 to 180. */
        void onHueChanged(float hueValue);
    }

    private static final int[] COLORS = {
            Color.WHITE, Color.BLACK, 0xFF9E9E9E, 0xFFE53935, 0xFFFB8C00, 0xFFFDD835,
            0xFF43A047, 0xFF00ACC1, 0xFF1E88E5, 0xFF8E24AA, 0xFFF8BBD0, 0xFFD7CCC8
    };

    /**
     * Positions from the list view index this list directly, so it must hold exactly what the
     * adapter shows, in the same order.
     */
    private final List<BackgroundItem> items = new ArrayList<>();
    private final WBHorizontalListView listView;
    private OnNewBgItemClickListener listener;

    public BgItemBar(Context context) {
        this(context, null);
    }

    public BgItemBar(Context context, int[] hintColors) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.o20_bg_item_bar, this, true);
        // Hint colours come first, so with three of them white, the first of COLORS, sits at
        // position 3.
        if (hintColors != null) {
            for (int c : hintColors) {
                items.add(new ColorBackground("Picture colour", c));
            }
        }
        for (int c : COLORS) {
            items.add(new ColorBackground("Colour", c));
        }
        // If listing the assets throws, the patterns are left out and the bar keeps only the
        // colours.
        try {
            String[] names = context.getAssets().list("square_bg");
            if (names != null) {
                for (String name : names) {
                    items.add(new ImageBackground(name, "square_bg/" + name,
                            BackgroundItem.Source.ASSERT, ImageBackground.Layout.TITLE));
                }
            }
        } catch (IOException ignored) {
        }
        listView = findViewById(R.id.bg_item_list);
        // The adapter reads this same items list, with icons 48 dp square.
        listView.setAdapter(new BgItemAdapter(context, items, 48));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onBgItemClicked(items.get(position), position);
                }
            }
        });
        SeekBar hue = findViewById(R.id.bg_hue_seek);
        hue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser keeps setProgress calls made by code from reaching the listener;
                // progress 0 reports -180 and progress 180 reports 0.
                if (fromUser && listener != null) {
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
    }

    public void setOnNewBgItemClickListener(OnNewBgItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void clear() {
        // The adapter is detached before the list is emptied, so the list view does not ask for
        // positions that no longer exist.
        listView.setAdapter(null);
        items.clear();
    }
}
