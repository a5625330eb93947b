package calranix.camera.blurcamera.App_Collage.Collage_Section.Collage_photopicker.Collage_myinterface;

import calranix.camera.blurcamera.App_Collage.Collage_Section.Collage_photopicker.Collage_model.Collage_Img_Model;

/**
 * Tap on a photo inside an album in the collage picker.
 */
public interface Interface_On_List_Album {
    void OnItemListAlbumClick(Collage_Img_Model imageModel);
}
