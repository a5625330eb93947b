/*
 * Describes an image resource item and loads its bitmap either from a drawable resource ID or from
 * an asset file name, depending on the location type. It also stores a fit type that says how the
 * image should be laid out.
 */
package calranix.camera.blurcamera.App_Bg_Changer.Extra_Class;

import android.graphics.Bitmap;

public class WBImageRes extends WBRes {

    protected String imageFileName;
    private int imageID;
    private FitType fitType;

    public String getImageFileName() {
        return imageFileName;

    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public void setImageID(int imageID) {
        this.imageID = imageID;
    }


    protected LocationType imageType;

    public void setImageType(LocationType imageType) {
        this.imageType = imageType;
    }

    /**
     * Returns null when no location type is set or when it is neither RES nor ASSERT. RES reads
     * imageID and ASSERT reads imageFileName, so the matching setter must run before this call.
     */
    public Bitmap getLocalImageBitmap(){
        if (imageType==null){
            return null;
        }else if (imageType==LocationType.RES){
            return BitmapUtil.getImageFromResourceFile(getResources(),imageID);
        }else if (imageType==LocationType.ASSERT) {
            return BitmapUtil.getImageFromAssetsFile(getResources(), imageFileName);
        }
        return  null;
    }


    public void setScaleType(FitType fitType){
        this.fitType=fitType;
    }
    public FitType getScaleType(){
        return this.fitType;
    }
    public enum FitType{
        TITLE,
        SCALE
    }
}
