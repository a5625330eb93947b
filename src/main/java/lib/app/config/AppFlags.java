package lib.app.config;

/**
 * Modes the crop screen reads to choose the screen its crop goes to.
 */
public class AppFlags {
    public static boolean mainAppMode;
    public static boolean sizeMode;
}
