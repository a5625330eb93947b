package calranix.camera.blurcamera;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A text layer of the older background changer. The text sits in a frame that shows a border
 * while the sticker is selected, with a delete button at the top left, an edit button at the top
 * right and a resize button at the bottom right. Dragging the text moves the sticker (its margins
 * from the centre of the parent); dragging the resize button scales the text. The context must be
 * the EditorCallbacks screen that holds the sticker.
 */
public class TextSticker extends FrameLayout {

    private final EditorCallbacks callbacks;
    private final int textStyle;
    private final FrameLayout frame;
    private final TextView textView;
    private final ImageView deleteButton;
    private final ImageView editButton;
    private final ImageView resizeButton;
    private int borderRes;
    private String fontName;
    private TextWatcher listener;

    private float downRawX, downRawY;
    private int downLeftMargin, downTopMargin;
    private float startDistance, startTextSize;

    public TextSticker(Context context, int textStyle) {
        super(context);
        this.callbacks = (EditorCallbacks) context;
        this.textStyle = textStyle;

        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        frame = new FrameLayout(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(Typeface.DEFAULT, textStyle);
        int padding = dp(8);
        textView.setPadding(padding, padding, padding, padding);
        frame.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(frame);

        deleteButton = new ImageView(context);
        editButton = new ImageView(context);
        resizeButton = new ImageView(context);
        addView(deleteButton, new FrameLayout.LayoutParams(0, 0, Gravity.TOP | Gravity.START));
        addView(editButton, new FrameLayout.LayoutParams(0, 0, Gravity.TOP | Gravity.END));
        addView(resizeButton, new FrameLayout.LayoutParams(0, 0, Gravity.BOTTOM | Gravity.END));
        deselect();

        textView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onMoveTouch(v, event);
            }
        });
        resizeButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onResizeTouch(event);
            }
        });
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.setSelectedText(TextSticker.this);
                callbacks.removeSelectedText();
            }
        });
        editButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.setSelectedText(TextSticker.this);
                callbacks.openTextEditor();
            }
        });
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * Button images (resize, delete, edit), the border drawable shown while selected and the
     * button size in pixels. The text frame is inset by half a button so the buttons sit on its
     * corners.
     */
    public void setIcons(int resizeRes, int deleteRes, int editRes, int borderRes, int size) {
        this.borderRes = borderRes;
        resizeButton.setImageResource(resizeRes);
        deleteButton.setImageResource(deleteRes);
        editButton.setImageResource(editRes);
        for (ImageView button : new ImageView[]{resizeButton, deleteButton, editButton}) {
            ViewGroup.LayoutParams params = button.getLayoutParams();
            params.width = size;
            params.height = size;
            button.setLayoutParams(params);
        }
        FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) frame.getLayoutParams();
        frameParams.setMargins(size / 2, size / 2, size / 2, size / 2);
        frame.setLayoutParams(frameParams);
    }

    /** Shows text, or defaultText when text is empty. */
    public void setText(CharSequence text, String defaultText) {
        if (text == null || text.toString().trim().isEmpty()) {
            textView.setText(defaultText);
        } else {
            textView.setText(text);
        }
    }

    public String getText() {
        return textView.getText().toString();
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public int getTextColor() {
        return textView.getCurrentTextColor();
    }

    /** fontName is a file in the assets "fonts" folder. */
    public void setFont(String fontName, Context context) {
        this.fontName = fontName;
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName), textStyle);
    }

    /** The font file last set with setFont. */
    public String getTextFontStyle() {
        return fontName;
    }

    public void setShadow(float radius, float dx, float dy, int color) {
        textView.setShadowLayer(radius, dx, dy, color);
    }

    /** Selects the sticker: the frame shows the border drawable and the buttons appear. */
    public void setBorder(int borderRes) {
        this.borderRes = borderRes;
        frame.setBackgroundResource(borderRes);
        deleteButton.setVisibility(VISIBLE);
        editButton.setVisibility(VISIBLE);
        resizeButton.setVisibility(VISIBLE);
    }

    /** Hides the border and the buttons. */
    public void deselect() {
        frame.setBackground(null);
        deleteButton.setVisibility(INVISIBLE);
        editButton.setVisibility(INVISIBLE);
        resizeButton.setVisibility(INVISIBLE);
    }

    /** Watches the text for changes; null stops watching. */
    public void setListener(TextWatcher listener) {
        if (this.listener != null) {
            textView.removeTextChangedListener(this.listener);
        }
        this.listener = listener;
        if (listener != null) {
            textView.addTextChangedListener(listener);
        }
    }

    public void setLayoutParmasExistView(FrameLayout.LayoutParams params) {
        setLayoutParams(params);
    }

    private boolean onMoveTouch(View v, MotionEvent event) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setBorder(borderRes);
                callbacks.onTapListener(v);
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downLeftMargin = params.leftMargin;
                downTopMargin = params.topMargin;
                return true;
            case MotionEvent.ACTION_MOVE:
                FrameLayout.LayoutParams moved = new FrameLayout.LayoutParams(params);
                moved.leftMargin = downLeftMargin + (int) (event.getRawX() - downRawX);
                moved.topMargin = downTopMargin + (int) (event.getRawY() - downRawY);
                callbacks.updateSelectedLayout(moved);
                return true;
            default:
                return true;
        }
    }

    private boolean onResizeTouch(MotionEvent event) {
        int[] location = new int[2];
        textView.getLocationOnScreen(location);
        float centerX = location[0] + textView.getWidth() / 2f;
        float centerY = location[1] + textView.getHeight() / 2f;
        float distance = (float) Math.hypot(event.getRawX() - centerX, event.getRawY() - centerY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDistance = distance;
                startTextSize = textView.getTextSize();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startDistance > 0) {
                    float size = Math.max(dp(8), startTextSize * distance / startDistance);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                }
                return true;
            default:
                return true;
        }
    }
}
