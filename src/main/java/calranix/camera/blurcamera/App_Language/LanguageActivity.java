/*
 * Shows a fixed list of eleven languages, each with a flag image, label and code, in a vertical
 * RecyclerView, and offers two ways to leave. The back control and the save button both write the
 * same true flag to the "my_preferences" file. Each then opens HomeActivity when PermissionClass
 * reports the permission granted, or PermissionActivity otherwise. The back path finishes this
 * activity, while the save path clears the whole task so the next screen starts alone. The save
 * button is also published through a static field that onDestroy clears.
 */
package calranix.camera.blurcamera.App_Language;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import calranix.camera.blurcamera.Activity.HomeActivity;
import calranix.camera.blurcamera.App_Permission.PermissionActivity;
import calranix.camera.blurcamera.App_Permission.PermissionClass;
import calranix.camera.blurcamera.R;

public class LanguageActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ArrayList<Item> items;

    /**
     * Public and static, so it can be reached without an activity instance; it refers to this
     * activity's view until onDestroy resets it.
     */
    public static LinearLayout linsave_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);

        items = new ArrayList<>();

        ((LinearLayout) findViewById(R.id.Iv_back)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Mode 0 is MODE_PRIVATE; apply() updates the in-memory preferences at once and
                // writes to disk in the background, so the flag is visible before the next screen
                // starts.
                SharedPreferences sharedPreferences = LanguageActivity.this.getSharedPreferences("my_preferences", 0);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("my_boolean_key",true);
                editor.apply();
                // The next screen depends on whether the permission is already granted; finishing
                // afterwards keeps this screen off the back stack.
                if (PermissionClass.HasPermission(LanguageActivity.this)) {
                    Intent intent = new Intent(LanguageActivity.this, HomeActivity.class);
                    LanguageActivity.this.startActivity(intent);
                    LanguageActivity.this.finish();
                } else {
                    Intent intent2 = new Intent(LanguageActivity.this, PermissionActivity.class);
                    LanguageActivity.this.startActivity(intent2);
                    LanguageActivity.this.finish();
                }
            }
        });
        linsave_layout = (LinearLayout) findViewById(R.id.saveBtn);

        linsave_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SharedPreferences sharedPreferences = LanguageActivity.this.getSharedPreferences("my_preferences", 0);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("my_boolean_key",true);
                editor.apply();
                if (PermissionClass.HasPermission(LanguageActivity.this)) {
                    Intent intent = new Intent(LanguageActivity.this, HomeActivity.class);
                    // NEW_TASK with CLEAR_TASK removes every activity in the current task, this
                    // one included, so no finish() is needed and back cannot return here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    LanguageActivity.this.startActivity(intent);
                } else {
                    Intent intent2 = new Intent(LanguageActivity.this, PermissionActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    LanguageActivity.this.startActivity(intent2);
                }
            }
        });



        // Rows appear in insertion order; each label carries a trailing space, and the third
        // argument is the code the row stores.
        items.add(new Item(R.drawable.img_english, "English ","en" ));
        items.add(new Item(R.drawable.img_hindi, "Hindi ", "hi"));
        items.add(new Item(R.drawable.img_france, "French ", "fr" ));
        items.add(new Item(R.drawable.img_germany, "German ", "de" ));
        items.add(new Item(R.drawable.img_japan, "Japanese ","ja" ));
        items.add(new Item(R.drawable.img_korea, "Korea ", "ko"));
        items.add(new Item(R.drawable.img_spenish, "Spanish ", "es"));
        items.add(new Item(R.drawable.img_arbic, "Urdu ", "ur"));
        items.add(new Item(R.drawable.img_china, "Chinese ", "zh"));
        items.add(new Item(R.drawable.img_russian, "Russian ", "ru"));
        items.add(new Item(R.drawable.arabic, "Arabic ", "ar"));


        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives this context and the list built above.
        MyAdapter adapter = new MyAdapter(this, items);
        recyclerView.setAdapter(adapter);


    }

    @Override
    protected void onDestroy() {
        // The identity check clears the static only while it still points at this activity's
        // button, so a newer LanguageActivity that replaced it keeps its own reference.
        if (linsave_layout != null && linsave_layout == findViewById(R.id.saveBtn)) {
            linsave_layout = null;
        }
        super.onDestroy();
    }


}
