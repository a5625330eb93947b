package calranix.camera.blurcamera.tabadapter;

import java.util.ArrayList;
import java.util.List;

import calranix.camera.blurcamera.App_Template.BgDataParser;
import calranix.camera.blurcamera.Set_Background;

/**
 * Category lists of the online tabs, shared by the screen that loads them and the pages that show
 * them. Entries at one index of categories, categoryLists, categoryTitles and categoryIds describe
 * the same category.
 */
public class StickerTabData {
    /**
     * The loading screen's own category objects (Set_Background.BackgroundCategory for the
     * background changer); readers cast to the type their screen stores.
     */
    public static ArrayList categories = new ArrayList();
    public static ArrayList<Set_Background.BackgroundList> categoryLists = new ArrayList<>();
    public static ArrayList<String> categoryTitles = new ArrayList<>();
    public static ArrayList<String> categoryIds = new ArrayList<>();
    /** Per category: the item titles of its service list (one list per tab). */
    public static List<String>[] titleLists = new List[0];

    /** MainQuotesActivity's tab names, at the index of categories (explosure lists: also the ids). */
    public static ArrayList<String> categoryNames = new ArrayList<>();
    /** MainQuotesActivity's second copy of each category's items, at the index of categories. */
    public static ArrayList<MainQuotesActivity.CategoryItems> categoryItems = new ArrayList<>();
    /** MainQuotesActivity, per tab: the answers received so far, or an explosure tab's item titles. */
    public static List<String>[] categoryResponses = new List[0];
    /** QuatesStickerActivity's sticker tab titles, and per tab the sticker file names. */
    public static ArrayList<String> titles = new ArrayList<>();
    public static List<String>[] tabContents = new List[0];
    /** The items SliderAct pages through (the category a CategoryFragment tap came from). */
    public static List<BgDataParser> slideList = new ArrayList<>();
}
