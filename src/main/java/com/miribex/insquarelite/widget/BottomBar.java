/*
 * Shows a strip of five tappable icons inflated from view_bottom_bar and keeps the active one in
 * the public state field. Each icon's click handler first swaps the five icon images so that only
 * its own shows the pressed drawable. It then toggles state between its own value and NONE through
 * setSelectedState, and reports a fixed integer code to the registered OnBottomBarListener.
 * setSelectedState and updateItemBackgrounds restyle images and backgrounds for a given state, and
 * toggleCommon lets outside code drive the common item the same way a tap does.
 */
package com.miribex.insquarelite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.square.util.common.ContextHelper;
import calranix.camera.blurcamera.R;

public class BottomBar extends LinearLayout {

    /**
     * States the bar can hold; the click handlers and toggleCommon only ever assign SQUARE,
     * COMMON, EDIT, STICKER, PICKER or NONE, while the other values reach setSelectedState only if
     * a caller passes them in.
     */
    public enum BottomBarState{
        NONE,
        SQUARE,
        EDIT,
        PICKER,
        EFFECT,
        FRAME,
        LABEL,
        STICKER,
        COMMON,
        TAG
    }

    /**
     * Icon views looked up in initView; all five are assigned before initView returns, so a click
     * handler may refer to icons that are looked up after it.
     */
    ImageView squareIcon;
    ImageView editIcon;
    ImageView pickerIcon;
    ImageView stickerIcon;
    ImageView commonIcon;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Currently active item, where NONE means nothing is selected; it is public, so callers can
     * read or overwrite it directly as well as through getBottomBarState.
     */
    public BottomBarState state = BottomBarState.NONE;

    /**
     * Every handler set up here runs in the same order: set images, toggle state, then notify the
     * listener, so a listener that calls getBottomBarState sees the new value.
     */
    private void initView(final Context context){
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        setLayoutParams(lp);

        // Inflated without a parent and then added with lp, so the root of view_bottom_bar fills
        // this bar.
        View view = LayoutInflater.from(context).inflate(  R.layout.view_bottom_bar, null);

        addView(view, lp);

        squareIcon = (ImageView) findViewById(R.id.bottom_square);
        findViewById(R.id.bottom_square).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editIcon.setImageResource(R.drawable.edit_unpresed);
                commonIcon.setImageResource(R.drawable.popular_unpresed);
                pickerIcon.setImageResource(R.drawable.background_unpresed11);
                stickerIcon.setImageResource(R.drawable.sticker_unpresed1);
                squareIcon.setImageResource(R.drawable.position_presed);
                // Tapping the square icon while state is SQUARE switches it to NONE; from any
                // other state it switches to SQUARE.
                if(state != BottomBarState.SQUARE){
                    state = BottomBarState.SQUARE;
                    setSelectedState(state);
                }
                else{
                    state = BottomBarState.NONE;
                    setSelectedState(BottomBarState.NONE);
                }

               // Code 21 is sent on every tap, whether the tap selected or cleared the item, so
               // the listener can read getBottomBarState to tell the two apart.
               if(listener != null){
                   listener.onBottomItemSelected(21);
               }
            }
        });

        commonIcon = (ImageView) findViewById(R.id.bottom_common);
        findViewById(R.id.bottom_common).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editIcon.setImageResource(R.drawable.edit_unpresed);
                commonIcon.setImageResource(R.drawable.popular_presed);
                pickerIcon.setImageResource(R.drawable.background_unpresed11);
                stickerIcon.setImageResource(R.drawable.sticker_unpresed1);
                squareIcon.setImageResource(R.drawable.position_unpresed);
                if(state != BottomBarState.COMMON){
                    state = BottomBarState.COMMON;
                    setSelectedState(state);
                }
                else{
                    state = BottomBarState.NONE;
                    setSelectedState(BottomBarState.NONE);
                }

               // Same toggle as the square icon but reporting 19; toggleCommon sends the same
               // code.
               if(listener != null){
                   listener.onBottomItemSelected(19);
               }
            }
        });

        editIcon = (ImageView) findViewById(R.id.bottom_edit);
        findViewById(R.id.bottom_edit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editIcon.setImageResource(R.drawable.edit_presed);
                commonIcon.setImageResource(R.drawable.popular_unpresed);
                pickerIcon.setImageResource(R.drawable.background_unpresed11);
                stickerIcon.setImageResource(R.drawable.sticker_unpresed1);
                squareIcon.setImageResource(R.drawable.position_unpresed);

                if(state != BottomBarState.EDIT){
                    state = BottomBarState.EDIT;
                    setSelectedState(state);
                }
                else{
                    state = BottomBarState.NONE;
                    setSelectedState(BottomBarState.NONE);
                }

                // Reports 2 for the edit icon, again on both select and clear.
                if(listener != null){
                    listener.onBottomItemSelected(2);
                }
            }
        });

        stickerIcon = (ImageView) findViewById(R.id.bottom_sticker);
        findViewById(R.id.bottom_sticker).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editIcon.setImageResource(R.drawable.edit_unpresed);
                commonIcon.setImageResource(R.drawable.popular_unpresed);
                pickerIcon.setImageResource(R.drawable.background_unpresed11);
                stickerIcon.setImageResource(R.drawable.sticker_presed1);
                squareIcon.setImageResource(R.drawable.position_unpresed);

                if(state != BottomBarState.STICKER){
                    state = BottomBarState.STICKER;
                    setSelectedState(BottomBarState.NONE);
                }
                else{
                    state = BottomBarState.NONE;
                    setSelectedState(BottomBarState.NONE);
                }

                // Reports 20 for the sticker icon.
                if(listener != null){
                    listener.onBottomItemSelected(20);
                }
            }
        });

        pickerIcon = (ImageView) findViewById(R.id.bottom_picker);
        findViewById(R.id.bottom_picker).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editIcon.setImageResource(R.drawable.edit_unpresed);
                commonIcon.setImageResource(R.drawable.popular_unpresed);
                pickerIcon.setImageResource(R.drawable.background_presed11);
                stickerIcon.setImageResource(R.drawable.sticker_unpresed1);
                squareIcon.setImageResource(R.drawable.position_unpresed);
                if(state != BottomBarState.PICKER){
                    state = BottomBarState.PICKER;
                    setSelectedState(state);
                }
                else{
                    state = BottomBarState.NONE;
                    setSelectedState(BottomBarState.NONE);
                }
               if(listener != null){
                   // Reports 7 for the picker icon.
                   listener.onBottomItemSelected(7);
               }
            }
        });

        ContextHelper.init(getContext());
        int lcn = BottomBarState.values().length;
    }

    /**
     * Gives each icon whose state is not the selected one the default item background and leaves
     * the selected icon's background as it was. For example, with PICKER selected, the edit,
     * common and square icons get img_bottom_item_bg and the picker icon keeps its current
     * background.
     */
    private void updateItemBackgrounds(BottomBarState selectedState) {
        if (selectedState != BottomBarState.EDIT) {
            editIcon.setBackgroundResource(R.drawable.img_bottom_item_bg);
        }
        if (selectedState != BottomBarState.EFFECT && selectedState != BottomBarState.FRAME) {
        }
        if (selectedState != BottomBarState.PICKER) {
            pickerIcon.setBackgroundResource(R.drawable.img_bottom_item_bg);
        }
        if (selectedState != BottomBarState.LABEL) {
    	}
        if (selectedState != BottomBarState.COMMON) {
            commonIcon.setBackgroundResource(R.drawable.img_bottom_item_bg);
        }
        if (selectedState != BottomBarState.STICKER) {
    	}
        if (selectedState != BottomBarState.SQUARE) {
            squareIcon.setBackgroundResource(R.drawable.img_bottom_item_bg);
        }
    }

    /**
     * Applies the look for one state. EDIT sets all five images. COMMON, PICKER, STICKER and
     * SQUARE set only the chosen icon's pressed image and leave the others as they are. EFFECT,
     * FRAME and LABEL change no image. These seven states then go on to updateItemBackgrounds.
     */
    public void setSelectedState(BottomBarState selectedState) {
        if (selectedState == BottomBarState.EDIT) {
            editIcon.setImageResource(R.drawable.edit_presed);
            commonIcon.setImageResource(R.drawable.popular_unpresed);
            pickerIcon.setImageResource(R.drawable.background_unpresed11);
            stickerIcon.setImageResource(R.drawable.sticker_unpresed1);
            squareIcon.setImageResource(R.drawable.position_unpresed);

        } else if (selectedState == BottomBarState.COMMON) {
            commonIcon.setImageResource(R.drawable.popular_presed);

        } else if (selectedState == BottomBarState.EFFECT || selectedState == BottomBarState.FRAME) {

        } else if (selectedState == BottomBarState.PICKER) {
            pickerIcon.setImageResource(R.drawable.background_presed11);

        } else if (selectedState == BottomBarState.LABEL) {

        } else if (selectedState == BottomBarState.STICKER) {
            stickerIcon.setImageResource(R.drawable.sticker_presed1);

        } else if (selectedState == BottomBarState.SQUARE) {
            squareIcon.setImageResource(R.drawable.position_presed);
        }
        else {
            // NONE and TAG land here, resetting all five backgrounds and skipping
            // updateItemBackgrounds.
            resetBackgrounds();
            return;
        }

        updateItemBackgrounds(selectedState);
    }

    /**
     * Lets outside code act like a tap on the common icon: it flips state between COMMON and NONE
     * and reports 19. Unlike the click handler, it does not first swap the five icon images, so
     * only the changes made by setSelectedState apply.
     */
    public void toggleCommon(){
        if(state != BottomBarState.COMMON){
            state = BottomBarState.COMMON;
            setSelectedState(state);
        }
        else{
            state = BottomBarState.NONE;
            setSelectedState(BottomBarState.NONE);
        }

        if(listener != null){
            listener.onBottomItemSelected(19);
        }
    }

    /**
     * Puts the default item background on all five icons, which is the look for no selection.
     */
    public void resetBackgrounds(){
        editIcon.setBackgroundResource(R.drawable.img_bottom_item_bg);

	    pickerIcon.setBackgroundResource(R.drawable.img_bottom_item_bg);
        commonIcon.setBackgroundResource(R.drawable.img_bottom_item_bg);
	    stickerIcon.setBackgroundResource(R.drawable.img_bottom_item_bg);
        squareIcon.setBackgroundResource(R.drawable.img_bottom_item_bg);
    }

    public BottomBarState getBottomBarState() {
        return state;
    }

    /**
     * Receives the integer code of the tapped item: 21 square, 19 common, 2 edit, 20 sticker, 7
     * picker.
     */
    public interface OnBottomBarListener{
        void onBottomItemSelected(int resType);
    }

    /**
     * Null until setOnBottomBarListener is called; while it is null, taps and toggleCommon still
     * change state and images but report nothing.
     */
    OnBottomBarListener listener;
    public void setOnBottomBarListener(OnBottomBarListener listener){
        this.listener = listener;
    }

}
