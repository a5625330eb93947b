/*
 * Turns the layout text into a Collage_Grid_Layout: the text is split into areas, and each area's
 * first four numbers become one RectF, kept in order.
 */
package calranix.camera.blurcamera.App_Collage.Collage_Section;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a layout from its text form: "left,top,right,bottom" per area, areas joined by ";".
 */
public class Collage_Grid_Layout_Parser {

    public static Collage_Grid_Layout parse(String info) {
        List<RectF> areas = new ArrayList<>();
        // String.split drops trailing empty strings, so a closing ';' adds no area. An area with
        // fewer than four numbers, or with a value that is not a number, throws, and no layout is
        // returned.
        for (String area : info.split(";")) {
            String[] values = area.split(",");
            // Values after the fourth in an area are ignored.
            areas.add(new RectF(Float.parseFloat(values[0].trim()), Float.parseFloat(values[1].trim()),
                    Float.parseFloat(values[2].trim()), Float.parseFloat(values[3].trim())));
        }
        return new Collage_Grid_Layout(areas);
    }
}
