package app.settings.flags;

/**
 * Set when the cut-out screen runs for the auto blur, so it says so while it works.
 */
public class AppFlags {
    public static boolean isAutoBlur;
}
