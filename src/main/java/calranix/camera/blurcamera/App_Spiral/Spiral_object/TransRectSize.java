package calranix.camera.blurcamera.App_Spiral.Spiral_object;

/**
 * A rectangle found by Spiral_Editor_Act.calculateTransparentSize: its left and top corner and
 * its size, in pixels of the measured bitmap.
 */
public class TransRectSize {
    public int Var_x;
    public int Var_y;
    public int Var_width;
    public int Var_height;

    public TransRectSize(int x, int y, int width, int height) {
        this.Var_x = x;
        this.Var_y = y;
        this.Var_width = width;
        this.Var_height = height;
    }
}
