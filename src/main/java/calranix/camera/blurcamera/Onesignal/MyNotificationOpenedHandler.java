/*
 * Handles a tap on a OneSignal notification by reading the "open" value from its additional data
 * and picking what to launch. The value "start" brings up the splash screen. The value "url"
 * launches nothing. Any other value, or no value, also brings up the splash screen. A non-null
 * value is then opened as a URI with a view intent, falling back to this app's Play Store page if
 * no activity can handle it. The tapped button's id is logged afterwards when the action type
 * shows a button was pressed.
 */
package calranix.camera.blurcamera.Onesignal;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

import calranix.camera.blurcamera.MainApplication;
import calranix.camera.blurcamera.SplashScreenActivity;

public class MyNotificationOpenedHandler implements OneSignal.OSNotificationOpenedHandler {
        // This fires when a notification is opened by tapping on it.
        @Override
        public void notificationOpened(OSNotificationOpenedResult result) {
            OSNotificationAction.ActionType actionType = result.getAction().getType();
            JSONObject data = result.getNotification().getAdditionalData();
            String customKey;

            if (data != null) {
                // The null fallback lets a missing "open" key be told apart from a present one.
                customKey = data.optString("open", null);
                if (customKey != null && customKey.equals("start")) {
                    Log.d("NOTIFIRELOAG","LOGOGO+11111");
                    Log.e("OneSignalExample", "customkey set with value: " + customKey);
                    // The intents are started from the application context, not an activity, so
                    // Android requires FLAG_ACTIVITY_NEW_TASK. REORDER_TO_FRONT brings an existing
                    // splash instance forward instead of stacking another.
                    Intent intent = new Intent(MainApplication.getInstance(), SplashScreenActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    MainApplication.getInstance().startActivity(intent);
                } else if (customKey == null || !customKey.equals("url")) {
                    Log.d("NOTIFIRELOAG","LOGOGO+2222");
                    Intent intent = new Intent(MainApplication.getInstance(),SplashScreenActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    MainApplication.getInstance().startActivity(intent);

                    // Without a key there is no link to open
                    if (customKey != null) {
                        // The raw value is parsed as-is, so a value without a scheme may find no
                        // handling activity and end in the catch below.
                        Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(customKey));
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        try {
                            Log.d("NOTIFIRELOAG","LOGOGO+3333");
                            MainApplication.getInstance().startActivity(intent2);
                        }catch (ActivityNotFoundException anfe){
                            // This fallback intent also needs NEW_TASK because it starts from the
                            // application context.
                            MainApplication.getInstance().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + MainApplication.getInstance().getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    }
                }
            }

            // This check runs whether or not the data branches above launched anything.
            if (actionType == OSNotificationAction.ActionType.ActionTaken) {
                Log.e("OneSignalExample", "Button pressed with id: " + result.getAction().getActionId());

                if (result.getAction().getActionId().equals("ActionOne")) {
                } else if (result.getAction().getActionId().equals("ActionTwo")) {
                }
            }
        }
    }
