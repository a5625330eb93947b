package calranix.camera.blurcamera;

import android.view.View;
import android.widget.FrameLayout;

/**
 * What a TextSticker asks of the editor screen that holds it (Set_Background).
 */
public interface EditorCallbacks {

    /** The sticker that was touched becomes the selected one. */
    void setSelectedText(TextSticker selectedText);

    void onEditorReady();

    void onEditorReset();

    boolean isInterceptingTouch(boolean isTouch);

    /** The text of a sticker was tapped; view's grandparent is that TextSticker. */
    void onTapListener(View view);

    /** The selected sticker was dragged to the place params describe. */
    void updateSelectedLayout(FrameLayout.LayoutParams parms);

    /** The selected sticker's edit button was pressed. */
    void openTextEditor();

    /** The selected sticker's delete button was pressed. */
    void removeSelectedText();
}
