package calranix.camera.blurcamera.App_Spiral.Spiral_object;

/**
 * One colour of the neon palette, as a "#RRGGBB" code.
 */
public class ObjColorCodeNeon {
    public String Var_colorCode;

    public ObjColorCodeNeon(String colorCode) {
        this.Var_colorCode = colorCode;
    }
}
