package lib.editor.state;

/**
 * Editor flags the online background slider (NotifiOnlineBG) clears when a new background is
 * chosen, so the next edit starts without an effect or a filter.
 */
public class AppFlags {
    public static boolean effectApplied;
    public static boolean filterApplied;
}
