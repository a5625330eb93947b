/*
 * Holds one album image's Uri, id, type and position; the default imgPos of -1 counts as
 * unselected.
 */
package calranix.com.gallery;

import android.net.Uri;

public class AlbumImages {

	public Uri imgUri;
	public Integer imgId;public int imgPos=-1;
	public int type;
	
	public AlbumImages() {
		
	}

	public AlbumImages(Uri imgUri, Integer imgId, int imgPos, int type) {
		this.imgUri = imgUri;
		this.imgId = imgId;
	       this.imgPos=imgPos;
	       this.type=type;
	}
	

}
