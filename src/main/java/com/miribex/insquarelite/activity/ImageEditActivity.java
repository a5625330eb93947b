/*
 * Shows a picture taken from EditBitmapHolder and lets the user pick filters for it, previewing
 * each one. Every filter is applied to the original source picture, so only the last choice
 * counts. On done the last filtered picture goes back through the same holder for the calling
 * screen.
 */
package com.miribex.insquarelite.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.miribex.insquarelite.widget.BaseSelectorView;
import com.miribex.insquarelite.widget.ViewSelectorFilter;

import app.square.res.edit.selector.manager.FilterManager;
import calranix.camera.blurcamera.R;
import lib.core.filter.res.FilterRes;
import square.lib.editor.data.holder.EditBitmapHolder;

/**
 * Filters the picture handed over in EditBitmapHolder. Done puts the filtered picture back in
 * EditBitmapHolder and returns RESULT_OK; back or cancel returns without a change.
 */
public class ImageEditActivity extends AppCompatActivity {

    private Bitmap srcBitmap;
    private Bitmap editedBitmap;
    private ImageView preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o20_activity_image_edit);
        srcBitmap = EditBitmapHolder.get();
        // With nothing to edit the screen closes at once, with no result set.
        if (srcBitmap == null || srcBitmap.isRecycled()) {
            finish();
            return;
        }
        preview = findViewById(R.id.edit_preview);
        preview.setImageBitmap(srcBitmap);

        ViewSelectorFilter filters = findViewById(R.id.edit_filters);
        filters.setSrcBitmap(srcBitmap);
        filters.setDataAdapter(new FilterManager(this));
        filters.setOnResourceChangedListener(new BaseSelectorView.OnResourceChangedListener() {
            @Override
            public void resourceChanged(Object res, String name, int count, int position) {
                // Frees the previous preview before it is replaced, except when a filter returned
                // the source itself, which is still needed.
                if (editedBitmap != null && editedBitmap != srcBitmap) {
                    editedBitmap.recycle();
                }
                // Filters are applied to the unchanged source, so choosing a second filter
                // replaces the first one rather than adding to it.
                editedBitmap = ((FilterRes) res).apply(srcBitmap);
                preview.setImageBitmap(editedBitmap);
            }
        });

        findViewById(R.id.edit_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no filter was picked, the holder is left as it was and the screen closes
                // without setting RESULT_OK.
                if (editedBitmap != null) {
                    EditBitmapHolder.set(editedBitmap);
                    setResult(RESULT_OK);
                }
                finish();
            }
        });
        findViewById(R.id.edit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
