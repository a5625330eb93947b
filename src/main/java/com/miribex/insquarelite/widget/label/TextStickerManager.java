package com.miribex.insquarelite.widget.label;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import base.sys.lib.text.sticker.TextStickerListener;

/**
 * Runs the editing of the stickers on the picture. Touching a sticker takes it up for editing
 * (the listener hears onTextStickerShown); release() ends editing: the keyboard goes, the sticker
 * layer is locked (no frame or icons, touches pass to the picture) and the listener hears
 * onTextStickerHidden. resume() unlocks the layer again.
 */
public class TextStickerManager {

    /** Links the sticker canvas (the layer that draws the stickers into the picture) to this manager. */
    public class StickerCallback {
        private ISShowTextStickerView canvasView = showView;

        public void setStickerCanvasView(ISShowTextStickerView canvasView) {
            this.canvasView = canvasView;
        }

        void onStickerTouched() {
            if (listener != null) {
                listener.onTextStickerShown();
            }
        }
    }

    private final RelativeLayout root;
    private final ISShowTextStickerView showView;
    private final StickerCallback stickerCallback;
    private TextStickerListener listener;

    public TextStickerManager(RelativeLayout root, ISShowTextStickerView showView) {
        this.root = root;
        this.showView = showView;
        this.stickerCallback = new StickerCallback();
    }

    public void setListener(TextStickerListener listener) {
        this.listener = listener;
    }

    public StickerCallback getStickerCallback() {
        return stickerCallback;
    }

    public void release() {
        InputMethodManager imm = (InputMethodManager) root.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(root.getWindowToken(), 0);
        }
        stickerCallback.canvasView.setLocked(true);
        if (listener != null) {
            listener.onTextStickerHidden();
        }
    }

    public void resume() {
        stickerCallback.canvasView.setLocked(false);
    }
}
