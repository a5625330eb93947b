/*
 * Holds one language choice for the list: a drawable resource id for its flag, the label shown and
 * a language code, all set in the constructor and replaceable by setters; getLangid returns the
 * stored code whatever number it is given.
 */
package calranix.camera.blurcamera.App_Language;

public class Item {
    private int imageResId;
    private String text;
    private String langid;

    public Item(int imageResId, String text, String langid) {
        this.imageResId = imageResId;
        this.text = text;
        this.langid = langid;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLangid(int langID) {
        return langid;
    }

    public void setLangid(String langid) {
        this.langid = langid;
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getText() {
        return text;
    }
}
