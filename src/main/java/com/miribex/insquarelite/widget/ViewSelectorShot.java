/*
 * Lists shot resources from a ShotManager as 40 by 40 items in a horizontal list and forwards item
 * taps to the resourceChangedListener inherited from BaseSelectorView. setDataAdapter builds a
 * ResourceListAdapter over the manager's ShotRes items and gives each one the stored source
 * bitmap. setSrcBitmap only crops and stores that bitmap.
 */
package com.miribex.insquarelite.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import org.aurona.lib.resource.widget.ResourceListAdapter;
import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.WBHorizontalListView;

import app.square.res.edit.selector.manager.ShotManager;
import lib.core.filter.res.ShotRes;
import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.WBManager;
import calranix.camera.blurcamera.R;

public class ViewSelectorShot extends BaseSelectorView {

	ShotManager shotAdapter;
	private Bitmap sourceBitmap;

	@SuppressLint("WrongConstant")
	public ViewSelectorShot(Context context, AttributeSet attrs) {
		super(context, attrs);

		shotAdapter = new ShotManager();
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.sel_shot, this, true);
		listView = (WBHorizontalListView) findViewById(R.id.horizontalListView2);
		// sourceBitmap is still null here, so the first build gives every shot resource a null
		// bitmap.
		setDataAdapter(shotAdapter);

	}

	/**
	 * Scales to a short edge of minEdge and cuts the centered square. Example: a 150x300 bitmap
	 * with minEdge 130 gives th = 130*300/150 = 260, and the 130x260 copy is cut at x = 0, y = 65.
	 * Returns src unchanged when either edge is at most minEdge, and null on bad input or any
	 * exception.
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
		// Get the target size.
		int tw = minEdge;
		int th = minEdge;
		if (w > h) {
			tw = minEdge * longEdge / shortEdge;
		} else {
			th = minEdge * longEdge / shortEdge;
		}
		try {
			Bitmap src2 = Bitmap.createScaledBitmap(src, tw, th, true);
			Bitmap dst = Bitmap.createBitmap(src2, (tw - minEdge) / 2,
					(th - minEdge) / 2, minEdge, minEdge);
			// The scaled copy is recycled only when createBitmap returned a different bitmap.
			if (dst != src2) {
				src2.recycle();
			}

			return dst;
		} catch (Exception e) {

		}

		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Marks the tapped position as selected, then passes its resource, an empty string, the
		// item count and the position to the listener.
		listAdapter.setSelectPosition(position);
		resourceChangedListener.resourceChanged(listAdapter.getItem(position), "", listAdapter.getCount(), position);
	}

	@Override
	public void setDataAdapter(WBManager adapter) {
		int c = adapter.getCount();
		ShotRes[] mArray = new ShotRes[c];

		for (int i = 0; i < c; i++) {
			mArray[i] = (ShotRes) adapter.getRes(i);
			// Each item takes the sourceBitmap current at build time.
			mArray[i].setSrcBitmap(sourceBitmap);
		}

		if (listAdapter != null) {
			// Disposes the old adapter before building its replacement.
			listAdapter.dispose();
		}

		listAdapter = null;
		listAdapter = new ResourceListAdapter(getContext(), mArray);
		listAdapter.setItemSize(40, 40);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
	}

	public void setSrcBitmap(Bitmap bmp) {
		// Stores the crop only; setDataAdapter must run again for the listed items to receive it.
		sourceBitmap = cropCenterSquare(bmp, 130);
	}

}
