/*
 * Supplies the views for a row of effect thumbnails, where each item is a drawable id. The
 * highlight is read from Utils.fono11 each time a view is built, so it moves only when the list
 * asks for its views again.
 */
package calranix.camera.blurcamera.Openimg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.Utils.Utils;

/**
 * The effect strip's items: one thumbnail per drawable id. The item at Utils.fono11, the last
 * picked effect, is drawn as selected.
 */
public class custlistvieweffect extends BaseAdapter {

    private final Context context;
    private final int[] thumbs;

    public custlistvieweffect(Context context, int[] thumbs) {
        this.context = context;
        this.thumbs = thumbs;
    }

    @Override
    public int getCount() {
        return thumbs.length;
    }

    @Override
    public Object getItem(int position) {
        return thumbs[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, which HorizontalListView passes to its item-click
        // listener.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.custlistvieweffect_item, parent, false);
        }
        ImageView thumb = view.findViewById(R.id.effect_thumb);
        thumb.setImageResource(thumbs[position]);
        // Set on every call, because a reused view may still carry the highlight of the item it
        // showed before.
        view.setBackgroundResource(position == Utils.fono11 ? R.drawable.effect_item_selected : R.drawable.effect_item_normal);
        return view;
    }
}
