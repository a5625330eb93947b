/*
 * Builds the settings screen: a stored dark-mode flag picks the night mode and the icon tint, the
 * screen shows the app version and the combined size of the internal and external cache
 * directories, and each row is wired to an action. The theme switch writes the flag back to the
 * same preference file read at start, so the choice survives restarts. Cache size is computed
 * through folderSize and formatted in onCreate, and again by updateCacheText after the clear row
 * runs deleteRecursive. The other rows open the language screen, a share chooser, a mail chooser,
 * the store page, and two URLs held in Utils.
 */
package calranix.camera.blurcamera.App_Setting;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.text.DecimalFormat;

import calranix.camera.blurcamera.App_Language.LanguageActivity;
import calranix.camera.blurcamera.R;
import calranix.camera.blurcamera.Utils.Utils;

public class Setting_Act extends AppCompatActivity {
    Switch aSwitch;
    boolean aBoolean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);




        ImageView img_1 = (ImageView) findViewById(R.id.img_1);
        ImageView img_2 = (ImageView) findViewById(R.id.img_2);
        ImageView img_3 = (ImageView) findViewById(R.id.img_3);
        ImageView img_4 = (ImageView) findViewById(R.id.img_4);
        ImageView img_5 = (ImageView) findViewById(R.id.img_5);
        ImageView img_6 = (ImageView) findViewById(R.id.img_6);
        ImageView img_7 = (ImageView) findViewById(R.id.img_7);
        ImageView img_8 = (ImageView) findViewById(R.id.img_8);
        ImageView img_9 = (ImageView) findViewById(R.id.img_9);
        // The theme flag lives in the private preference file "theme_pref" under the key
        // "isDarkMode". A missing key reads as false, so the default is light mode.
        String UI_MODE="theme_pref";
        SharedPreferences sharedPreferences_mode= getSharedPreferences(UI_MODE, Context.MODE_PRIVATE);
        Boolean isDarkModeOn=sharedPreferences_mode.getBoolean("isDarkMode",false);
        if (isDarkModeOn){
            // The app-wide night mode is set on every creation, so it always matches the stored
            // flag even if it was changed elsewhere.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            // In dark mode all nine row icons are tinted black with SRC_IN, which keeps each
            // icon's alpha shape and replaces its colour. In light mode they keep their drawable
            // colours.
            img_1.setColorFilter(ContextCompat.getColor(this,R.color.black), PorterDuff.Mode.SRC_IN);
            img_2.setColorFilter(ContextCompat.getColor(this,R.color.black), PorterDuff.Mode.SRC_IN);
            img_3.setColorFilter(ContextCompat.getColor(this,R.color.black), PorterDuff.Mode.SRC_IN);
            img_4.setColorFilter(ContextCompat.getColor(this,R.color.black), PorterDuff.Mode.SRC_IN);
            img_5.setColorFilter(ContextCompat.getColor(this,R.color.black), PorterDuff.Mode.SRC_IN);
            img_6.setColorFilter(ContextCompat.getColor(this,R.color.black), PorterDuff.Mode.SRC_IN);
            img_7.setColorFilter(ContextCompat.getColor(this,R.color.black), PorterDuff.Mode.SRC_IN);
            img_8.setColorFilter(ContextCompat.getColor(this,R.color.black), PorterDuff.Mode.SRC_IN);
            img_9.setColorFilter(ContextCompat.getColor(this,R.color.black), PorterDuff.Mode.SRC_IN);
        } else{
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        SharedPreferences sharedPreferences= getSharedPreferences(UI_MODE, Context.MODE_PRIVATE);
        aSwitch = findViewById(R.id.set_theme);
        // The saved state is applied before the listener is attached, so restoring it does not
        // trigger a preference write or a second night-mode change.
        if (isDarkModeOn)
        {
            aSwitch.setChecked(true);

        }
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The flag is stored before the mode changes. AppCompat recreates running
                // activities when the default night mode changes, and the recreated onCreate then
                // reads the new value and re-applies the icon tint.
                SharedPreferences.Editor editor= sharedPreferences.edit();
                editor.putBoolean("isDarkMode",b);
                editor.apply();
                aBoolean=b;

                if (b)
                {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                }
                else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                }

            }
        });












        //back
        LinearLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });



        LinearLayout app_lang =findViewById(R.id.app_lang);




        app_lang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Setting_Act.this, LanguageActivity.class);
                startActivity(intent);
            }
        });

        TextView current_version = findViewById(R.id.curent_version);
        try {
            // The version name comes from this app's own package info. If the lookup fails, only a
            // stack trace is printed and the TextView keeps its layout text.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            current_version.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The displayed total covers both cache directories; folderSize returns 0 for a null or
        // missing directory, so either one may be absent.
        long totalSize = 0;
        totalSize += folderSize(getExternalCacheDir());
        totalSize +=folderSize(getCacheDir());
        TextView cacheText = (TextView) findViewById(R.id.txtcache);
        String cacheSize;
        // A zero total is handled separately because log10(0) is negative infinity, which would
        // break the unit index below.
        if (totalSize <= 0) {
            cacheSize = "0 Bytes";
        } else {
            String[] units = new String[]{"Bytes","kB", "MB", "GB", "TB"};
            // The unit index is floor(log base 1024 of the size). For example, 1,572,864 bytes
            // gives 6.197 / 3.010 ≈ 2.06, so index 2 and 1572864 / 1048576 = "1.5 MB". For 1,023
            // bytes the index is 0, giving "1,023 Bytes".
            int digit = (int) (Math.log10(totalSize) / Math.log10(1024));
            cacheSize = new DecimalFormat("#,##0.#").format(totalSize / Math.pow(1024, digit)) + " " +
                    units[digit];
        }
        cacheText.setText(cacheSize);
        LinearLayout clear = (LinearLayout) findViewById(R.id.clear_tv);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
                File aFile;
                try {
                    // Only the internal cache directory is deleted, the directory itself included.
                    // The external cache still counts toward the refreshed total. Any exception
                    // here is swallowed, so no toast appears on failure.
                    aFile = getCacheDir();
                    if (aFile != null && aFile.isDirectory()) {
                        deleteRecursive(aFile);

                        TextView cacheText = (TextView) findViewById(R.id.txtcache);
                        // The size is recomputed from disk rather than set to zero, so files that
                        // could not be deleted still show.
                        updateCacheText();
                        Toast.makeText(Setting_Act.this, "Cache cleared...", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        });


        LinearLayout share = (LinearLayout) findViewById(R.id.clik_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
                try {
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Blur Camera.");
                    String shareMessage = "\nLet me recommend you this application\n\n";
                    // The message embeds a store details link built from the fixed package id, so
                    // it does not depend on getPackageName().
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + "calranix.camera.blurcamera" + "\n\n";
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(shareIntent, "choose one"));
                } catch (Exception e) {
                }
            }
        });

        LinearLayout conatct = findViewById(R.id.contact_us);
        conatct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent email = new Intent(Intent.ACTION_SEND);
                // EXTRA_EMAIL expects an array of recipient addresses, hence the String[].
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example" , ""});
                email.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
                email.putExtra(Intent.EXTRA_TEXT, "Send your feedback.");
                email.setType("text/plain");
                startActivity(Intent.createChooser(email, "Send mail..."));
            }
        });

        LinearLayout click_rate = (LinearLayout) findViewById(R.id.rate_app);
        click_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
                final String appPackageName = getPackageName();
                // The market: scheme is handled by an installed store app. If none is present,
                // startActivity throws ActivityNotFoundException and a toast is shown instead.
                Uri uri = Uri.parse("market://details?id=" + appPackageName);
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Setting_Act.this, " Unable to find market app..", Toast.LENGTH_LONG).show();
                }
            }
        });

        LinearLayout ppl =findViewById(R.id.ppl);
        ppl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
                try {
                    // Both URL rows catch any exception from parsing or launching and show the
                    // same toast.
                    Uri uri = Uri.parse(Utils.privacy_policy);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);

                }
                catch (Exception e)
                {
                    Toast.makeText(Setting_Act.this,"We Maintain Our Policy...",Toast.LENGTH_SHORT).show();
                }
            }
        });
        LinearLayout open_license = findViewById(R.id.opensourcelicens);
        open_license.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.preventTwoClick(v);
                try {
                    Uri uri = Uri.parse(Utils.open_library);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);

                }
                catch (Exception e)
                {
                    Toast.makeText(Setting_Act.this,"We Maintain Our Policy...",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Deletes depth-first: children are removed before their directory, because File.delete fails
     * on a non-empty directory. It stops at the first child that cannot be deleted and returns
     * false, leaving that child's later siblings and the parent in place. For a plain file it is
     * just f.delete().
     */
    public static boolean deleteRecursive(File f) {
        boolean isFileSystem;
        if (f.isDirectory()) {
            for (String child : f.list()) {
                isFileSystem = deleteRecursive(new File(f, child));
                if (!isFileSystem) {
                    return false;
                }
            }
        }


        // Reached for files, and for directories whose children all deleted. The result is true
        // only if this entry itself was removed.
        return f.delete();
    }

    /**
     * Repeats the size calculation and formatting from onCreate, so both paths render the same
     * text for the same total.
     */
    public final void updateCacheText() {
        long totalSize = 0;
        totalSize += folderSize(getExternalCacheDir());
        totalSize +=folderSize(getCacheDir());

        TextView cacheText = (TextView) findViewById(R.id.txtcache);
        String cacheSize;
        if (totalSize <= 0) {
            cacheSize = "0 Bytes";
        } else {
            String[] units = new String[]{"Bytes","kB", "MB", "GB", "TB"};
            int digit = (int) (Math.log10(totalSize) / Math.log10(1024));
            cacheSize = new DecimalFormat("#,##0.#").format(totalSize / Math.pow(1024, digit)) + " " +
                    units[digit];
        }
        cacheText.setText(cacheSize);
    }



    /**
     * Returns the total byte length of all regular files under the directory, recursing into
     * subdirectories. The result is 0 for null, nonexistent, unlistable or empty directories.
     */
    public long folderSize(File directory) {
        long length = 0;
        if(directory==null || !directory.exists()){
            return length;
        }
        // listFiles returns null when the path is not a listable directory, so this guard also
        // covers a plain file being passed in.
        if(directory.listFiles()==null ||directory.listFiles().length<=0){
            return length;
        }
        long entrySize = 0;
        for (File file : directory.listFiles()) {
            if (file != null && file.isDirectory()) {
                // Nested directories add their recursive total. Regular files add their length in
                // bytes.
                entrySize = folderSize(file);
            } else if (file != null && file.isFile()) {
                entrySize = file.length();
            }
            length += entrySize;
        }
        return length;
    }

}
