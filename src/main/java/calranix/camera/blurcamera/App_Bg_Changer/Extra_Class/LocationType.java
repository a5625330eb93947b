package calranix.camera.blurcamera.App_Bg_Changer.Extra_Class;

/**
 * Where a WBImageRes takes its picture from: a drawable resource id (RES) or a file in the
 * assets folder (ASSERT).
 */
public enum LocationType {
    RES,
    ASSERT
}
