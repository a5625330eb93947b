package calranix.camera.blurcamera.App_Collage.Collage_Other;

/**
 * Receives the effect config of the filter tapped in a filter list.
 */
public interface Dialog_Filter_Listener {
    void onFilterSelected(String effectConfig);
}
