package app.editor.state;

/**
 * Editor flags the slider (SliderAct) clears when a new slide is chosen, so the next edit starts
 * fresh.
 */
public class AppFlags {
    public static boolean primaryEnabled;
    public static boolean secondaryEnabled;
}
