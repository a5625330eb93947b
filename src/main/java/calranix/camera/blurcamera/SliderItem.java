package calranix.camera.blurcamera;

/**
 * One page of NotifiOnlineBG: a background list's title, or a notification entry's id, thumbnail,
 * background and effect.
 */
public class SliderItem {
    private int id;
    private String title;
    private String thumb;
    private String bg;
    private String effect;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
}
