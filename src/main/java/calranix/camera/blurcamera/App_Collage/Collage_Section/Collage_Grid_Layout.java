package calranix.camera.blurcamera.App_Collage.Collage_Section;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * A collage layout: one rectangle per photo, in fractions (0..1) of the collage's width and
 * height, plus the padding and corner radius it was last used with.
 */
public class Collage_Grid_Layout {
    private final List<RectF> areas;
    private float var_padding;
    private float var_radian;

    public Collage_Grid_Layout(List<RectF> areas) {
        this.areas = new ArrayList<>(areas);
    }

    public int getAreaCount() {
        return areas.size();
    }

    public RectF getArea(int index) {
        return areas.get(index);
    }

    public float getVar_padding() {
        return var_padding;
    }

    public void setVar_padding(float padding) {
        var_padding = padding;
    }

    public float getVar_radian() {
        return var_radian;
    }

    public void setVar_radian(float radian) {
        var_radian = radian;
    }

    /**
     * The areas as text, "left,top,right,bottom" per area joined by ";", which
     * Collage_Grid_Layout_Parser reads back.
     */
    public String generateInfo() {
        StringBuilder info = new StringBuilder();
        for (RectF area : areas) {
            if (info.length() > 0) {
                info.append(';');
            }
            info.append(area.left).append(',').append(area.top).append(',')
                    .append(area.right).append(',').append(area.bottom);
        }
        return info.toString();
    }
}
