/*
 * Shows each BackgroundItem of a caller's list as a square icon of one fixed size, drawn from the
 * item's own getIcon drawable over the o20_item_frame background. The adapter reads the caller's
 * list directly, so its count and items follow whatever that list holds at the time it is asked.
 */
package square.lib.maker.background.res.bar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import base.sys.lib.resource.BackgroundItem;
import calranix.camera.blurcamera.R;

/**
 * Square icons of BackgroundItems for a WBHorizontalListView; the selected one is shown framed.
 */
public class BgItemAdapter extends BaseAdapter {

    private final Context context;
    private final List<? extends BackgroundItem> items;
    private final int size;

    public BgItemAdapter(Context context, List<? extends BackgroundItem> items, int sizeDp) {
        this.context = context;
        this.items = items;
        // Turns the dp size into pixels, rounded to the nearest: 48 dp at density 2.0 gives 96 px.
        this.size = (int) (sizeDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BackgroundItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        icon.setImageDrawable(items.get(position).getIcon(context));
        // A twelfth of the side serves as both the inner padding and the outer margin, so a 96 px
        // icon gets 8 px of each.
        int pad = size / 12;
        icon.setPadding(pad, pad, pad, pad);
        icon.setBackgroundResource(R.drawable.o20_item_frame);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.setMargins(pad, pad, pad, pad);
        icon.setLayoutParams(lp);
        return icon;
    }
}
