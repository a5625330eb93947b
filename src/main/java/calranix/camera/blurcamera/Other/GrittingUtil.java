/*
 * Holds process-wide mutable statics: a string, an edit flag, a counter starting at 1 and two
 * pairs of margins.
 */
package calranix.camera.blurcamera.Other;

public class GrittingUtil {
    public static String QuotesSet;
    public static boolean gritingEdit =false;
    public static int counter = 1;
    public static  int marginWidth;
    public static  int getMarginHieght;
    public static  int marginWidth1;
    public static  int getMarginHieght1;

}
