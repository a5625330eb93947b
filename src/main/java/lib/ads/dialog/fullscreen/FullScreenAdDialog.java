package lib.ads.dialog.fullscreen;

import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Stand-in for the full-screen ad dialog: there is no ad to show, so it shows no window and
 * removes itself as soon as it starts, and the screen under it goes on.
 */
public class FullScreenAdDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowsDialog(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        dismissAllowingStateLoss();
    }
}
