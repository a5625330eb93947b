package calranix.camera.blurcamera;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

/**
 * Drives a job through the program's own screens, as a person would: gives the host's media store
 * a photo, follows each screen to the one it starts, and waits for background work to land.
 */
final class Flow {
    private Flow() {
    }

    /**
     * Writes a JPEG of a red disc on a white ground (the subject and its background) and gives it
     * to the media store as the pickers query it.
     */
    static File givePhoto(String name, int width, int height) throws IOException {
        return givePhoto(name, width, height, Color.RED);
    }

    /** As above, with a disc of the given colour. */
    static File givePhoto(String name, int width, int height, int discColour) throws IOException {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(discColour);
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 3f, paint);
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
        dir.mkdirs();
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        mediaStore().add(file);
        return file;
    }

    /** The photos in the host's media store (in a new test a new, empty one). */
    static List<File> mediaStore() {
        if (!(ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) instanceof MediaProvider)) {
            MediaProvider.photos.clear();
            Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
        }
        return MediaProvider.photos;
    }

    /** The host's media store: the photos given to it and those the program inserts, in one album. */
    public static class MediaProvider extends ContentProvider {
        static final List<File> photos = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "bucket_display_name", "bucket_id", "title"});
            for (int i = 0; i < photos.size(); i++) {
                cursor.addRow(new Object[]{i + 1, photos.get(i).getAbsolutePath(), "DCIM", "DCIM".hashCode(), photos.get(i).getName()});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            File file = new File(photos.get(0).getParentFile(), "inserted" + photos.size() + ".jpg");
            photos.add(file);
            return ContentUris.withAppendedId(uri, photos.size());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File file = photos.get((int) ContentUris.parseId(uri) - 1);
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // a row goes by its path, as the program deletes one: "_data=?"
            return "_data=?".equals(selection) && photos.removeIf(f -> f.getPath().equals(args[0])) ? 1 : 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Builds and shows the screen that {@code from} started last, which must be a {@code type}. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started no screen", intent);
        assertTrue(intent.getComponent().getClassName(), type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper, with time going on, until the condition holds (at most a minute). */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // background threads (HTTP, image loading) run in real time: a minute of it, however busy
        long end = System.nanoTime() + TimeUnit.MINUTES.toNanos(1);
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /**
     * The JPEGs saved in Blur Camera: in Downloads for the newer screens, at the storage root for
     * the older ones.
     */
    static File[] saved() {
        List<File> saved = new ArrayList<>();
        for (File root : new File[]{Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                Environment.getExternalStorageDirectory()}) {
            File[] files = new File(root, "Blur Camera").listFiles((d, n) -> n.endsWith(".jpg") || n.endsWith(".jpeg"));
            saved.addAll(Arrays.asList(files == null ? new File[0] : files));
        }
        return saved.toArray(new File[0]);
    }
}
