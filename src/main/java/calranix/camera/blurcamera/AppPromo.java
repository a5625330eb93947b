package calranix.camera.blurcamera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Share-this-app and more-apps links of the settings menu. Both are started from an application
 * context, so each intent starts in a new task.
 */
public class AppPromo {

    /**
     * Shares this app's Play Store link as text through the chooser.
     */
    public static void shareApp(Context context) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
        String shareMessage = "\nLet me recommend you this application\n\n";
        shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + context.getPackageName() + "\n\n";
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        Intent chooser = Intent.createChooser(shareIntent, "choose one");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * Opens the developer's page of the Play Store.
     */
    public static void moreApps(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
