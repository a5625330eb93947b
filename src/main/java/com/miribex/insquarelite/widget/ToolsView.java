/*
 * Shows a row of six image buttons inflated from view_tools, each tied to a fixed integer tool
 * code, and reports taps to an OnToolsClickedListener. setupClickListener gives every button the
 * same kind of handler, which notifies the listener first and then swaps button images. After the
 * swap the tapped button shows its pressed drawable and the others show their unpressed one. While
 * no listener is set, a tap does nothing at all, not even an image change.
 */
package com.miribex.insquarelite.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import calranix.camera.blurcamera.R;

public class ToolsView extends LinearLayout {

    private ImageView zoomOutButton;
    private ImageView zoomInButton;
    private ImageView rotateButton;
    private ImageView horizontalButton;
    private ImageView verticalButton;
    private ImageView noneButton;

    public ToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates view_tools with this view as the attached parent, so the buttons become children
     * here and findViewById can find them.
     */
    @SuppressLint("WrongConstant")
    private void initView(final Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_tools, this, true);

        // Tool codes bound per field: noneButton 7, zoomOutButton 1, zoomInButton 2, rotateButton
        // 3, horizontalButton 5, verticalButton 6; no button uses 4.
        noneButton = (ImageView) findViewById(R.id.img_item11);
        setupClickListener(noneButton, 7);
        zoomOutButton = (ImageView) findViewById(R.id.img_item5);
        setupClickListener(zoomOutButton, 1);
        zoomInButton = (ImageView) findViewById(R.id.img_item6);
        setupClickListener(zoomInButton, 2);
        rotateButton = (ImageView) findViewById(R.id.img_item1);
        setupClickListener(rotateButton, 3);
        horizontalButton = (ImageView) findViewById(R.id.img_item3);
        setupClickListener(horizontalButton, 5);
        verticalButton = (ImageView) findViewById(R.id.img_item4);
        setupClickListener(verticalButton, 6);
    }

    /**
     * Each call captures its own type in the handler, so one method serves all six buttons.
     */
    private void setupClickListener(View view, final int type) {
        view.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                if (listener != null){
                    // The listener is called before any image changes, so it runs even for a code
                    // with no image branch.
                    listener.onToolSelected(type);

                    // Each branch here sets the tapped button pressed and every other button
                    // except the vertical one unpressed; the vertical button is reset after the
                    // chain.
                    if (type == 7) {
                        noneButton.setImageResource(R.drawable.none_presed);
                        zoomOutButton.setImageResource(R.drawable.zoom1_unpresed);
                        zoomInButton.setImageResource(R.drawable.zoom2_unpresed);
                        rotateButton.setImageResource(R.drawable.rotate_unpreseddd);
                        horizontalButton.setImageResource(R.drawable.horizontal_unpresed);
                    } else if (type == 1) {
                        zoomOutButton.setImageResource(R.drawable.zoom1_presed);
                        noneButton.setImageResource(R.drawable.none_unpresed);
                        zoomInButton.setImageResource(R.drawable.zoom2_unpresed);
                        rotateButton.setImageResource(R.drawable.rotate_unpreseddd);
                        horizontalButton.setImageResource(R.drawable.horizontal_unpresed);
                    } else if (type == 2) {
                        zoomInButton.setImageResource(R.drawable.zoom2_presed);
                        noneButton.setImageResource(R.drawable.none_unpresed);
                        zoomOutButton.setImageResource(R.drawable.zoom1_unpresed);
                        rotateButton.setImageResource(R.drawable.rotate_unpreseddd);
                        horizontalButton.setImageResource(R.drawable.horizontal_unpresed);
                    } else if (type == 3) {
                        rotateButton.setImageResource(R.drawable.rotate_preseddd);
                        noneButton.setImageResource(R.drawable.none_unpresed);
                        zoomInButton.setImageResource(R.drawable.zoom2_unpresed);
                        zoomOutButton.setImageResource(R.drawable.zoom1_unpresed);
                        horizontalButton.setImageResource(R.drawable.horizontal_unpresed);
                    } else if (type == 5) {
                        horizontalButton.setImageResource(R.drawable.horizontal_presed);
                        noneButton.setImageResource(R.drawable.none_unpresed);
                        zoomInButton.setImageResource(R.drawable.zoom2_unpresed);
                        rotateButton.setImageResource(R.drawable.rotate_unpreseddd);
                        zoomOutButton.setImageResource(R.drawable.zoom1_unpresed);
                    } else if (type == 6) {
                        // The vertical branch sets all six images itself and returns, so the
                        // shared reset below does not undo its pressed image.
                        verticalButton.setImageResource(R.drawable.vertical_presed);
                        noneButton.setImageResource(R.drawable.none_unpresed);
                        zoomInButton.setImageResource(R.drawable.zoom2_unpresed);
                        rotateButton.setImageResource(R.drawable.rotate_unpreseddd);
                        horizontalButton.setImageResource(R.drawable.horizontal_unpresed);
                        zoomOutButton.setImageResource(R.drawable.zoom1_unpresed);
                        return;
                    } else {
                        // A code without a branch returns after notifying the listener and leaves
                        // every image unchanged.
                        return;
                    }

                    // Reached after codes 7, 1, 2, 3 and 5, turning the vertical button back to
                    // unpressed.
                    verticalButton.setImageResource(R.drawable.vertical_unpresed);
                }
            }
        });
    }

    public interface OnToolsClickedListener {
        void onToolSelected(int type);
    }

    /**
     * Public and null by default; it can be set through setOnToolsClickedListener or by direct
     * assignment.
     */
    public OnToolsClickedListener listener;

    public void setOnToolsClickedListener(OnToolsClickedListener listener) {
        this.listener = listener;
    }
}
