package calranix.camera.blurcamera.App_Collage.Collage_Other;

/**
 * The collage editor's panels and piece tools. The editor switches on the piece tools by
 * position (FILTER 4, CROP 6, ROTATE 19, H_FLIP 20, V_FLIP 21, REPLACE 22), so the order is fixed;
 * the kinds in between are the editor's other controls.
 */
public enum Dialog_Type_Tools {
    NONE,
    LAYOUT,
    BORDER,
    RATIO,
    FILTER,
    STICKER,
    CROP,
    TEXT,
    BACKGROUND,
    PIECE,
    COLOR,
    GRADIENT,
    BLUR,
    FONT,
    ALIGN,
    BOLD,
    ITALIC,
    ALPHA,
    EDIT,
    ROTATE,
    H_FLIP,
    V_FLIP,
    REPLACE
}
