/*
 * Groups an album bucket id with its images and a count.
 */
package calranix.com.gallery;

import java.util.ArrayList;

public class SelectBucketImage {

	public String bucketid;
	public ArrayList<AlbumImages> imgUri;
	public int count;

}
