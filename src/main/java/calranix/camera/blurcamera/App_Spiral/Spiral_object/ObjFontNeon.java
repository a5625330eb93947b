package calranix.camera.blurcamera.App_Spiral.Spiral_object;

/**
 * A font entry of the neon text tools. The spiral editor only keeps an (empty) list of them.
 */
public class ObjFontNeon {
}
