/*
 * Holds an album's type and count; addtype only sets type.
 */
package calranix.camera.blurcamera.App_Image_Picker;

public class GallaryAlbum {

    public int type;
    public int count;



    public  void addtype(int category){
        this.type = category;

    }

}
