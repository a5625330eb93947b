/*
 * Mutable record for one gallery bucket entry: its name, id, image URI and id, count, flag, and an
 * IMAGE or NATIVE type.
 */
package calranix.com.gallery;

import android.net.Uri;

public class GallaryAlbum
{
	public String bucketName;
	public String bucketId;
	public Uri imgUri;
	public int imgId,count;
	public int type;
	public boolean flag;
	public static final int NATIVE = 1;
	public static final int IMAGE = 0;
	public void addtype(int type){
		this.type = type;
	}
}
