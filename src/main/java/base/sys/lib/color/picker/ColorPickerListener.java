package base.sys.lib.color.picker;

/**
 * Told the colour a colour picker chose.
 */
public interface ColorPickerListener {
    void onColorSelected(int color);
}
