package common.app.state;

/**
 * Flags the older background changer (Set_Background) leaves for the screens after it.
 */
public class AppFlags {
    /** Set when the user leaves the editor for the home screen from the exit dialog. */
    public static boolean restartRequested;
}
