/*
 * Exposes a set of resource items with a count and lookup by position.
 */
package calranix.camera.blurcamera.App_Bg_Changer.Extra_Class;

public interface WBManager {
    int getCount();
    WBRes getRes(int pos);
}
