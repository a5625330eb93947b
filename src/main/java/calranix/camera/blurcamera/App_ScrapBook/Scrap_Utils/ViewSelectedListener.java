/*
 * Callback contract for reporting which CanvasTextView becomes the selected view.
 */
package calranix.camera.blurcamera.App_ScrapBook.Scrap_Utils;

public interface ViewSelectedListener {
    void setSelectedView(CanvasTextView canvasTextView);
}
