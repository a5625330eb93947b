package calranix.camera.blurcamera.Healper;

import calranix.camera.blurcamera.MainApplication;

/**
 * Values posted with every content server request ("pwd" and "pkg").
 */
public class Apihandler {

    /**
     * The server password. The original kept it out of the source, so it is left empty here.
     */
    public static String getvalue() {
        return "";
    }

    /**
     * The app's package name. MainApplication must have run onCreate.
     */
    public static String getpackge() {
        return MainApplication.getApplication().getPackageName();
    }
}
