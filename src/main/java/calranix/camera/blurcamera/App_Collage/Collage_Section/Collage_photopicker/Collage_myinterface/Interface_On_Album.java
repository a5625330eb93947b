package calranix.camera.blurcamera.App_Collage.Collage_Section.Collage_photopicker.Collage_myinterface;

/**
 * Tap on an album in the collage picker.
 */
public interface Interface_On_Album {
    void OnItemAlbumClick(int position);
}
