/*
 * Plain record for a chosen image: media id, URI string, position, crop index and index id, read
 * through getters.
 */
package calranix.com.gallery;

public class ImageSelect
{
	public int imgId,imgPos,cropIndex,indexId;
	public String imgUri;

	public int getindexId() {
		return indexId;
	}
	public int getImgId() {
		return imgId;
	}
	public String getImgUri() {
		return imgUri;
	}
	public int getCropIndex()
	{
		return cropIndex;
	}
	public int getImgPos()
	{
		return imgPos;
	}
}
