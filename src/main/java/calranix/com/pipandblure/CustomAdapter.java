/*
 * Shows a list of drawable resources as thumbnails, each built in code as a centered image with a
 * check mark laid over it. The check mark is visible only where the position equals
 * Utils.mainPosition. The item count also sets the number of view types, so each position keeps
 * its own view type.
 */
package calranix.com.pipandblure;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

import calranix.camera.blurcamera.R;
import calranix.com.gallery.Utils;

public class CustomAdapter extends BaseAdapter {
	LayoutInflater li;
	int[] list;
	final int THUMBSIZE =128;
	File[] listFile;
	Context mContext;
	private ImageView  icon,icon1;
	String applicationname;
	private RelativeLayout fl;

	public CustomAdapter(Context context, int[] listOfImages) {
		li= (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext=context;
		list = listOfImages;
	}
	@Override
	public int getCount() {
		// This length is also returned as the view type count, one type per item.
		return list.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the drawable resource id at that position, boxed as an Integer.
		return list[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	// Every item has its own view type, so views are never recycled between positions
	@Override
	public int getItemViewType(int position) {
		return position;
	}
	@Override
	public int getViewTypeCount() {
		return getCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh layout is built on every call and convertView is never used, so fl, icon and
		// icon1 hold only the most recently built row.
		fl = new RelativeLayout(mContext);
		fl.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));

		icon = new ImageView(mContext);
		icon1 = new ImageView(mContext);
		// The check mark is shown only on the currently selected item
		if(Utils.mainPosition == position){
			icon1.setBackgroundResource(R.drawable.done);
		}else{
			icon1.setBackgroundResource(R.drawable.done);
			icon1.setVisibility(View.GONE);
		}

		icon.setImageResource(list[position]);
		// The thumbnail is 150 by 150 pixels with 2 pixel margins, and the check mark is 70 by 70.
		// Both are centered, and the mark is added second so it draws over the thumbnail.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(150, 150);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(70, 70);
		lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		lp.setMargins(2, 2, 2, 2);
		icon.setLayoutParams(lp);
		 icon1.setLayoutParams(lp1);
		fl.addView(icon);
		fl.addView(icon1);
		
		
		return fl;
	}
	
	class ViewHolder {
		ImageView imageview;
		ImageView grid_item1;
		TextView t;
	}
}
