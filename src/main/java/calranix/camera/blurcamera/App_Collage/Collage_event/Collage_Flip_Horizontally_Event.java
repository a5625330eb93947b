package calranix.camera.blurcamera.App_Collage.Collage_event;

/**
 * Flip icon whose direction value, 1, is handed to flipCurrentSticker on release.
 */
public class Collage_Flip_Horizontally_Event extends Collage_Abstract_Flip_Event {

    // Direction value for a horizontal flip
    @Override
    protected int getFlipDirection() {
        return 1;
    }
}
