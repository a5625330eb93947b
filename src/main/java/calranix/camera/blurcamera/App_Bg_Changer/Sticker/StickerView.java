/*
 * Builds one sticker from three children: a bordered frame holding the subclass's view, and two
 * buttons sitting on the frame's top-left and bottom-right corners. Two touch handlers share the
 * fields below. The frame's handler moves the view by raw screen deltas. The resize button's
 * handler records a centre, a distance and an angle on ACTION_DOWN, then scales and turns against
 * them on each ACTION_MOVE, so a DOWN must come first. onLayout centres the sticker in its parent
 * once, after which only the touch handlers move it.
 */
package calranix.camera.blurcamera.App_Bg_Changer.Sticker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import calranix.camera.blurcamera.R;

/**
 * A movable sticker: the subclass's main view inside a frame, with a delete button at the top
 * left and a resize/rotate button at the bottom right. Dragging the main view moves the sticker;
 * dragging the bottom-right button scales and turns it around its centre. Every touch on the
 * main view reports the sticker to the OnTouchSticker listener and shows its controls.
 */
public abstract class StickerView extends FrameLayout {

    public interface OnTouchSticker {
        void onTouchedSticker(StickerView stickerView);
    }

    /**
     * Starting square side, buttons included. At density 2 this is 320 px, with 56 px buttons and
     * a 264 px frame inset by 28 px on each side.
     */
    private static final int START_SIZE_DP = 160;
    private static final int BUTTON_SIZE_DP = 28;

    private final OnTouchSticker onTouchSticker;
    private FrameLayout borderFrame;
    private ImageView deleteButton;
    private ImageView resizeButton;
    /**
     * In pixels. Sets the frame's inset from the edges, and twice this value is the smallest width
     * or height a resize can reach.
     */
    private int buttonSize;
    /**
     * Keeps the centring to the first usable layout, so later layouts after a resize or move do
     * not snap the sticker back to the middle.
     */
    private boolean positioned;

    /**
     * Raw screen coordinates of the previous move event. Raw values are used because setX and setY
     * shift the view, so view-local coordinates would move with the finger.
     */
    private float lastRawX, lastRawY;
    /**
     * Set on the resize button's ACTION_DOWN and read by every later ACTION_MOVE of the same
     * gesture.
     */
    private float centerRawX, centerRawY;
    private float startDistance, startAngle, startRotation;
    private int startWidth, startHeight;

    /**
     * init runs inside this constructor, so the subclass's getMainView is called before the
     * subclass's own field initialisers and constructor body have run.
     */
    public StickerView(Context context, OnTouchSticker onTouchSticker) {
        super(context);
        this.onTouchSticker = onTouchSticker;
        init(context);
    }

    public StickerView(Context context, AttributeSet attrs, OnTouchSticker onTouchSticker) {
        super(context, attrs);
        this.onTouchSticker = onTouchSticker;
        init(context);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr, OnTouchSticker onTouchSticker) {
        super(context, attrs, defStyleAttr);
        this.onTouchSticker = onTouchSticker;
        init(context);
    }

    /**
     * The content of the sticker. Called once, while the sticker is being built.
     */
    public abstract View getMainView();

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        buttonSize = (int) (BUTTON_SIZE_DP * density);
        int size = (int) (START_SIZE_DP * density);
        setLayoutParams(new ViewGroup.LayoutParams(size, size));

        borderFrame = new FrameLayout(context);
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.TRANSPARENT);
        border.setStroke((int) (2 * density), Color.WHITE);
        borderFrame.setBackground(border);
        borderFrame.addView(getMainView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutParams frameParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // A half-button margin puts the top-left corner of each corner-gravity button's square at
        // a frame corner minus half a button, so each button is centred on a corner of the border.
        frameParams.setMargins(buttonSize / 2, buttonSize / 2, buttonSize / 2, buttonSize / 2);
        addView(borderFrame, frameParams);

        deleteButton = new ImageView(context);
        deleteButton.setImageResource(R.drawable.close_btnn);
        addView(deleteButton, new LayoutParams(buttonSize, buttonSize, Gravity.TOP | Gravity.START));
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sticker removes itself from whatever ViewGroup holds it. The touch listener
                // is not told.
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(StickerView.this);
                }
            }
        });

        resizeButton = new ImageView(context);
        resizeButton.setImageResource(R.drawable.icon_resize);
        addView(resizeButton, new LayoutParams(buttonSize, buttonSize, Gravity.BOTTOM | Gravity.END));
        // onResizeTouch returns true for every action, so the button keeps the whole gesture.
        resizeButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onResizeTouch(event);
            }
        });

        borderFrame.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onMoveTouch(event);
            }
        });
    }

    /**
     * Hides or shows the frame and the two buttons.
     */
    public void setControlItemsHidden(boolean hidden) {
        // INVISIBLE, not GONE, keeps the buttons in the layout, so hiding them does not change the
        // frame's size or place.
        int visibility = hidden ? View.INVISIBLE : View.VISIBLE;
        deleteButton.setVisibility(visibility);
        resizeButton.setVisibility(visibility);
        // Hiding the border fades only the frame's stroke drawable, not the main view inside it.
        borderFrame.getBackground().setAlpha(hidden ? 0 : 255);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Placed once in the middle of the parent, the first time the parent has a size.
        if (!positioned && getParent() instanceof View) {
            View parent = (View) getParent();
            // Before the parent's first layout its size is 0, so centring waits for a later pass.
            if (parent.getWidth() > 0 && parent.getHeight() > 0) {
                positioned = true;
                // For example, a 1080 px wide parent and a 320 px sticker give x = (1080 − 320) /
                // 2 = 380.
                setX((parent.getWidth() - getWidth()) / 2f);
                setY((parent.getHeight() - getHeight()) / 2f);
            }
        }
    }

    private boolean onMoveTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touches that reach the frame report the sticker, show its controls and raise it
                // above its siblings before the drag starts.
                if (onTouchSticker != null) {
                    onTouchSticker.onTouchedSticker(this);
                }
                setControlItemsHidden(false);
                bringToFront();
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The view moves by the finger's raw delta since the last event. For example,
                // lastRawX 500 and rawX 520 move it 20 px right.
                setX(getX() + event.getRawX() - lastRawX);
                setY(getY() + event.getRawY() - lastRawY);
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                return true;
            // UP and CANCEL are consumed as well, so no other view gets the rest of the gesture.
            default:
                return true;
        }
    }

    private boolean onResizeTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // The centre does not move when the view turns, so it is taken from the unturned
                // box in the parent plus the parent's place on the screen.
                View parent = (View) getParent();
                int[] parentLocation = new int[2];
                parent.getLocationOnScreen(parentLocation);
                // getX and getY give the box's place before rotation, and rotation turns about the
                // centre, so this screen centre stays valid while the sticker turns.
                centerRawX = parentLocation[0] + getX() + getWidth() / 2f;
                centerRawY = parentLocation[1] + getY() + getHeight() / 2f;
                startDistance = (float) Math.hypot(event.getRawX() - centerRawX, event.getRawY() - centerRawY);
                startAngle = (float) Math.toDegrees(Math.atan2(event.getRawY() - centerRawY, event.getRawX() - centerRawX));
                startRotation = getRotation();
                startWidth = getWidth();
                startHeight = getHeight();
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                // A zero start distance, from a press exactly on the centre or a move with no DOWN
                // before it, would divide by zero below, so the move is ignored.
                if (startDistance <= 0) {
                    return true;
                }
                float distance = (float) Math.hypot(event.getRawX() - centerRawX, event.getRawY() - centerRawY);
                float angle = (float) Math.toDegrees(Math.atan2(event.getRawY() - centerRawY, event.getRawX() - centerRawX));
                // The scale is taken from the start of the gesture, not the previous event. For
                // example, startDistance 100 and distance 150 give 1.5, so 320 × 320 grows to 480
                // × 480.
                float scale = distance / startDistance;
                // The floor keeps both buttons clear of each other. With a 56 px button no side
                // goes below 112 px.
                int minSize = buttonSize * 2;
                int newWidth = Math.max(minSize, (int) (startWidth * scale));
                int newHeight = Math.max(minSize, (int) (startHeight * scale));
                // The centre of the current box is kept, so the sticker grows or shrinks around
                // its middle.
                float centerX = getX() + getWidth() / 2f;
                float centerY = getY() + getHeight() / 2f;
                ViewGroup.LayoutParams params = getLayoutParams();
                params.width = newWidth;
                params.height = newHeight;
                setLayoutParams(params);
                setX(centerX - newWidth / 2f);
                setY(centerY - newHeight / 2f);
                // The turn is the finger's angle change about the centre added to the rotation at
                // DOWN. For example, 0 + 90 − 45 gives 45°. A jump across atan2's ±180° edge adds
                // 360°, which looks the same.
                setRotation(startRotation + angle - startAngle);
                return true;
            }
            default:
                return true;
        }
    }
}
