package calranix.camera.blurcamera.App_Collage.Collage_Other;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Values the collage picker shares.
 */
public class Dialog_Constants {
    // File name endings treated as images; the picker matches them case-sensitively, so both
    // cases are listed.
    public static final ArrayList<String> FORMAT_IMAGE = new ArrayList<>(Arrays.asList(
            ".jpg", ".JPG", ".jpeg", ".JPEG", ".png", ".PNG", ".webp", ".WEBP"));
}
