/*
 * Holds one color value for a resource item, set directly or resolved from a color resource ID
 * using the base class's resources.
 */
package calranix.camera.blurcamera.App_Bg_Changer.Extra_Class;

public class WBColorRes extends WBRes {
    private int colorValue;

    public int getColorValue() {
        return colorValue;
    }

    public void setColorValue(int colorValue) {
        this.colorValue = colorValue;
    }

    public void setColorID(int colorID) {
        this.colorValue=getResources().getColor(colorID);
    }
}
