package calranix.camera.blurcamera.Other;

/**
 * Told when the delete control of a text is tapped (DListener calls it on release).
 */
public interface TextManagerListener {
    void onTextDeleteTapListener();
}
