/*
 * Pairs a Path with the Paint to draw it with.
 */
package calranix.com.pipandblure;

import android.graphics.Paint;
import android.graphics.Path;

public class New_Path {
	public Path path;
public Paint p;
	public New_Path(Path path, Paint p) {
		this.path = path;
		this.p=p;
	}
}
