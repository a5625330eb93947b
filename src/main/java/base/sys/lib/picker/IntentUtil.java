package base.sys.lib.picker;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

/**
 * Finds the picture a picker returned when it is not in the intent's data: in its clip data or in
 * an EXTRA_STREAM extra.
 */
public class IntentUtil {

    public static Uri getPickedUri(Intent data) {
        if (data == null) {
            return null;
        }
        ClipData clip = data.getClipData();
        if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getUri() != null) {
            return clip.getItemAt(0).getUri();
        }
        Parcelable stream = data.getParcelableExtra(Intent.EXTRA_STREAM);
        if (stream instanceof Uri) {
            return (Uri) stream;
        }
        return null;
    }
}
