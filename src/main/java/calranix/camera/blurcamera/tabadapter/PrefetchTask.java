package calranix.camera.blurcamera.tabadapter;

import android.app.Activity;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calranix.camera.blurcamera.AppState;
import calranix.camera.blurcamera.Healper.HttpHandler;

/**
 * Reads the exposure categories (explosure/service.php, {"name":[{"title"}]}) into
 * StickerTabData.categoryTitles and categoryIds; a category's id is its folder name. Run with
 * execute() before the task that reads each category's titles: both use the serial executor, so
 * the lists are filled by the time that task starts.
 */
public class PrefetchTask extends AsyncTask<Void, Void, Void> {

    /** activity: the screen that starts the task. */
    public PrefetchTask(Activity activity) {
    }

    @Override
    protected Void doInBackground(Void... params) {
        String jsonString = new HttpHandler().makeServiceCall(AppState.baseUrl + "explosure/service.php");

        StickerTabData.categoryTitles.clear();
        StickerTabData.categoryIds.clear();

        if (jsonString != null) {
            try {
                JSONArray nameList = new JSONObject(jsonString).getJSONArray("name");
                for (int i = 0; i < nameList.length(); i++) {
                    String title = nameList.getJSONObject(i).getString("title");
                    StickerTabData.categoryTitles.add(title);
                    StickerTabData.categoryIds.add(title);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
