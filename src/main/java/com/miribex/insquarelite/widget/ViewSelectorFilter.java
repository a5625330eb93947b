/*
 * Lists filter resources from a FilterManager in a horizontal list, each with a source bitmap, and
 * forwards item taps to the resourceChangedListener inherited from BaseSelectorView.
 * setDataAdapter builds a new ResourceListAdapter over the manager's resources. setSrcBitmap
 * center-crops a bitmap to a 130-pixel square when both of its edges exceed 130, and stores the
 * result for the next setDataAdapter call.
 */
package com.miribex.insquarelite.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import org.aurona.lib.resource.widget.ResourceListAdapter;
import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.WBHorizontalListView;

import app.square.res.edit.selector.manager.FilterManager;
import lib.core.filter.res.FilterRes;
import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.WBManager;
import calranix.camera.blurcamera.R;

public class ViewSelectorFilter extends BaseSelectorView {
	
	FilterManager filterAdapter;
	private Bitmap sourceBitmap;
	
	public ViewSelectorFilter(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// listView is found before setDataAdapter runs, because that method sets the adapter on
		// it; sourceBitmap is still null at this point, so this first build gives every resource a
		// null bitmap.
		filterAdapter = new FilterManager(context);
		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.sel_filter, this, true);
		listView = (WBHorizontalListView)findViewById(R.id.horizontalListView2);
		setDataAdapter(filterAdapter);
		
	}
	
	/**
	 * Scales src so that its short edge equals minEdge, then cuts out the centered minEdge square.
	 * Example: a 400x200 bitmap with minEdge 130 gives tw = 130*400/200 = 260 and th = 130, and
	 * the 260x130 copy is cut at x = 65, y = 0. Returns null for a null src, a minEdge of 0 or
	 * less, or any exception, and returns src itself when either edge is at most minEdge.
	 */
	public static Bitmap cropCenterSquare(Bitmap src, int minEdge) {
	    if (src == null || minEdge <= 0) {
	        return null;
	    }
	    int w = src.getWidth();
	    int h = src.getHeight();
	    if (w <= minEdge || h <= minEdge) {
	        return src;
	    }
	    int shortEdge = Math.min(w, h);
	    int longEdge = Math.max(w, h);
	    //Get the target size.
	    int tw = minEdge;
	    int th = minEdge;
	    if (w > h) {
	        tw = minEdge * longEdge / shortEdge;
	    } else {
	        th = minEdge * longEdge / shortEdge;
	    }
	    try {
	        Bitmap src2 = Bitmap.createScaledBitmap(src, tw, th, true);
	        Bitmap dst = Bitmap.createBitmap(src2, (tw - minEdge) / 2, (th - minEdge) / 2, minEdge, minEdge);
	        // createBitmap can hand back its source bitmap, so the scaled copy is recycled only
	        // when a separate bitmap was made.
	        if (dst != src2) {
	            src2.recycle();
	        }
	        return dst;
	    } catch (Exception e) {

	    }
	    return null;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		listAdapter.setSelectPosition(position);
		resourceChangedListener.resourceChanged(listAdapter.getItem(position), "", listAdapter.getCount(), position);
	}
	
	@Override
	public void setDataAdapter(WBManager adapter) {
		int c = adapter.getCount();
		FilterRes[] mArray = new FilterRes[c];
		
		for (int i = 0; i < c; i++) {
			mArray[i] = (FilterRes) adapter.getRes(i);
			// Each resource gets the sourceBitmap held right now; setSrcBitmap only changes the
			// field, so resources already built keep their bitmap until this runs again.
			mArray[i].setSrcBitmap(sourceBitmap);
		}
		
		if (listAdapter != null) {
			// The previous adapter is disposed before it is replaced, so each rebuild leaves one
			// adapter in use.
			listAdapter.dispose();
		}
		
		listAdapter = null;
		listAdapter = new ResourceListAdapter(getContext(), mArray);
		listAdapter.setItemLayout(60, 45, 60);
		listAdapter.setScaleType(ImageView.ScaleType.CENTER_CROP);
		listAdapter.setItemBackgroundColor(Color.argb(128, 255, 255, 255));
		listAdapter.setTextSize(20);
		listAdapter.setTextHeight(45);
		listAdapter.setTextMargin(0);
		
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
	}

	public void setSrcBitmap(Bitmap bmp) {
		sourceBitmap = cropCenterSquare(bmp, 130);
	}
}
