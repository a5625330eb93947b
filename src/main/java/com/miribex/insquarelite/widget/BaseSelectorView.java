package com.miribex.insquarelite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import org.aurona.lib.resource.widget.ResourceListAdapter;

import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.WBHorizontalListView;
import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.WBManager;

/**
 * Base of the resource selectors: a horizontal list of resources; a tap on one is reported to the
 * resource-changed listener.
 */
public abstract class BaseSelectorView extends FrameLayout implements AdapterView.OnItemClickListener {

    public interface OnResourceChangedListener {
        void resourceChanged(Object res, String name, int count, int position);
    }

    protected WBHorizontalListView listView;
    protected ResourceListAdapter listAdapter;
    protected OnResourceChangedListener resourceChangedListener;

    public BaseSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResourceChangedListener(OnResourceChangedListener listener) {
        this.resourceChangedListener = listener;
    }

    /** Fills the list with the resources of the given manager. */
    public abstract void setDataAdapter(WBManager adapter);
}
