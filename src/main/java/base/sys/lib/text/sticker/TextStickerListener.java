package base.sys.lib.text.sticker;

/**
 * Told when a sticker on the picture is taken up for editing and when editing ends.
 */
public interface TextStickerListener {
    void onTextStickerShown();

    void onTextStickerHidden();
}
