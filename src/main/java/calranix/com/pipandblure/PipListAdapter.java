package calranix.com.pipandblure;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import calranix.camera.blurcamera.AppConfig;
import calranix.camera.blurcamera.R;

/**
 * The frame list of the PIP and shape editor: one thumbnail per name. Position 0 is the frame
 * bundled with the app; the others are the frame images on the content server, under pip/ while
 * AppConfig.pipSelected is set and under shape-2/ otherwise. The item at
 * AppConfig.selectedItemPosition is marked.
 */
public class PipListAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<String> names;
	final int THUMBSIZE = 150;

	public PipListAdapter(Context context, ArrayList<String> names) {
		mContext = context;
		this.names = names;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView icon = new ImageView(mContext);
		icon.setLayoutParams(new ViewGroup.LayoutParams(THUMBSIZE, THUMBSIZE));
		icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		icon.setPadding(6, 6, 6, 6);
		// The chosen frame gets a coloured ground, the others none.
		icon.setBackgroundColor(position == AppConfig.selectedItemPosition ? Color.parseColor("#FF1E88E5") : Color.TRANSPARENT);
		if (position == 0) {
			icon.setImageResource(AppConfig.pipSelected ? R.drawable.shape23 : R.drawable.mask88);
		} else {
			String folder = AppConfig.pipSelected ? "pip/shape/" : "shape-2/shape/";
			Glide.with(mContext).load(AppConfig.baseUrl + folder + names.get(position) + ".png").into(icon);
		}
		return icon;
	}
}
