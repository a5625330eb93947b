/*
 * Holds static state shared by the template screens: tab ids and names, arrays of string lists,
 * and per-category data lists. CustomFragment copies getmaindata into getdemoArrayList and appends
 * fetched pages there, while CustomExposureFragment reads arrayList by position.
 */
package calranix.camera.blurcamera.App_Template;

import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import calranix.camera.blurcamera.App_Bg_Changer.Set_Background_Activity;

public class HindiUtils {
    public static ArrayList<String> Tabid = new ArrayList<>();
    public static ArrayList<String> TabName = new ArrayList<>();
    public static ArrayList<String> TabNameSticker = new ArrayList<>();
    public static int w, h;
    static String[] lang = {"Hindi", "English"};
    public static PopupWindow p;
    public static String e2 = "";
    public static String[][] matrix;
    public static List<String>[] array;
    public static List<String>[] arrayList;
    public static ArrayList<Set_Background_Activity.getdemo> getdemos;
    public static ArrayList<Set_Background_Activity.getdemo1> getdemosmain;
    public static ArrayList<TemplateActivity.getdemo> getdemoArrayList;
    public static int progress = 10;
    public static int position;
    /**
     * Indexed by the same tab position as getdemoArrayList; its listdata is copied in each time a
     * CustomFragment tab becomes visible.
     */
    public static ArrayList<TemplateActivity.getdemo1> getmaindata;
}
