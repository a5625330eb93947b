package calranix.camera.blurcamera.Service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import calranix.camera.blurcamera.MainApplication;

/**
 * Tells whether the device has a connected network, for the screens that go online.
 */
public class NetworkReciver {
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) MainApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
