package calranix.camera.blurcamera;

/**
 * State the screens share through static fields.
 */
public class AppState {
    public static boolean splashShown;
}
