package calranix.camera.blurcamera.App_Spiral.Spiral_object;

import java.util.ArrayList;

/**
 * The neon colours the spiral editor offers.
 */
public class ColorListNeon {
    private static final String[] Var_codes = {
            "#FFFFFF", "#FF1744", "#FF9100", "#FFEA00", "#76FF03", "#00E676",
            "#1DE9B6", "#00E5FF", "#2979FF", "#651FFF", "#D500F9", "#F50057"
    };

    /**
     * A new list each call, in palette order.
     */
    public static ArrayList<ObjColorCodeNeon> ObjColorCodeList() {
        ArrayList<ObjColorCodeNeon> list = new ArrayList<>();
        for (String code : Var_codes) {
            list.add(new ObjColorCodeNeon(code));
        }
        return list;
    }
}
