/*
 * Holds one collage photo and its own transform; the grid view reads these fields when it draws,
 * and changes them through its rotate, flip and replace tools.
 */
package calranix.camera.blurcamera.App_Collage.Collage_Section;

import android.graphics.drawable.Drawable;

/**
 * One photo of the collage: its drawable and how it is turned (degrees) and mirrored inside its
 * cell.
 */
public class Collage_Grid_Piece {
    private Drawable var_drawable;
    /**
     * Degrees, with no wrapping: each rotate adds to the stored value, so two quarter turns give
     * 180.
     */
    private float rotation;
    /**
     * The mirroring is applied in the photo's own turned axes when the piece is drawn.
     */
    private boolean flipHorizontal;
    private boolean flipVertical;

    public Collage_Grid_Piece(Drawable drawable) {
        var_drawable = drawable;
    }

    public Drawable getVar_drawable() {
        return var_drawable;
    }

    public void setVar_drawable(Drawable drawable) {
        var_drawable = drawable;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public boolean isFlipHorizontal() {
        return flipHorizontal;
    }

    public void setFlipHorizontal(boolean flip) {
        flipHorizontal = flip;
    }

    public boolean isFlipVertical() {
        return flipVertical;
    }

    public void setFlipVertical(boolean flip) {
        flipVertical = flip;
    }
}
