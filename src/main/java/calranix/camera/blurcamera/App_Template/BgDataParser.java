/*
 * Holds one list item as plain string fields, each with a getter and a setter. No parsing or
 * checking happens here, so every value is whatever the caller stored, and null until set.
 */
package calranix.camera.blurcamera.App_Template;

/**
 * One item of a content server list: {"id","cat_id","thumb","bg","effect","type"}, with the
 * list's total page count (tpage) and current page (cpage) copied into every item.
 */
public class BgDataParser {
    /**
     * Ids are kept as text. A caller that needs a number must convert them itself.
     */
    private String id;
    private String cat_id;
    private String thumb;
    private String bg;
    private String effect;
    private String type;
    /**
     * Page counts are text as well. Comparing them as strings would order "10" before "9".
     */
    private String tpage;
    /**
     * The setter and getter for this field are named currpage.
     */
    private String currpage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTpage() {
        return tpage;
    }

    public void setTpage(String tpage) {
        this.tpage = tpage;
    }

    public String getCurrpage() {
        return currpage;
    }

    public void setCurrpage(String currpage) {
        this.currpage = currpage;
    }
}
