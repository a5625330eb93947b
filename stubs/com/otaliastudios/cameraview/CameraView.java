// Stand-in for com.otaliastudios.cameraview.CameraView (CameraView library). There is no camera
// device: the "camera" is a generated frame (a gradient with a disc in the middle, its colours set
// by the facing) at the view's size. It is open while the bound lifecycle is resumed; the preview
// shows the frame through the chosen filter with the chosen grid drawn over it, and a snapshot
// hands the listeners that filtered frame as JPEG data. Flash is kept but, as with the library's
// snapshots, does not change the picture.
package com.otaliastudios.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Grid;
import com.otaliastudios.cameraview.filter.Filter;
import com.otaliastudios.cameraview.filter.Filters;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {

    private static final String TAG = "CameraView";

    private final List<CameraListener> listeners = new ArrayList<>();
    private final Handler ui = new Handler(Looper.getMainLooper());
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Facing facing = Facing.BACK;
    private Flash flash = Flash.OFF;
    private Grid grid = Grid.OFF;
    private Filter filter = Filters.NONE.newInstance();
    private boolean open;
    private Bitmap preview;
    private LifecycleOwner lifecycleOwner;

    private final LifecycleEventObserver lifecycleObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_RESUME) {
                open = true;
                invalidate();
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                open = false;
                invalidate();
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                open = false;
                listeners.clear();
                source.getLifecycle().removeObserver(this);
                lifecycleOwner = null;
            }
        }
    };

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        gridPaint.setColor(Color.argb(160, 255, 255, 255));
        gridPaint.setStrokeWidth(2f);
    }

    /** Opens the camera when the owner resumes and closes it when it pauses. */
    public void setLifecycleOwner(LifecycleOwner owner) {
        if (lifecycleOwner != null) lifecycleOwner.getLifecycle().removeObserver(lifecycleObserver);
        lifecycleOwner = owner;
        if (owner != null) owner.getLifecycle().addObserver(lifecycleObserver);
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    public void setFacing(Facing facing) {
        this.facing = facing;
        dropPreview();
    }

    public void setFlash(Flash flash) {
        this.flash = flash;
    }

    public void setGrid(Grid grid) {
        this.grid = grid;
        invalidate();
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
        dropPreview();
    }

    public Filter getFilter() {
        return filter;
    }

    /**
     * Takes the current preview frame, filter included, at the view's size. The listeners get
     * onPictureShutter and then onPictureTaken on the UI thread. Does nothing while the camera is
     * closed or the view has no size.
     */
    public void takePictureSnapshot() {
        if (!open || getWidth() == 0 || getHeight() == 0) {
            Log.w(TAG, "takePictureSnapshot: camera not open or view not laid out, no picture taken");
            return;
        }
        Bitmap frame = makeFrame(getWidth(), getHeight());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        final PictureResult result = new PictureResult(jpeg.toByteArray());
        final List<CameraListener> targets = new ArrayList<>(listeners);
        ui.post(new Runnable() {
            @Override
            public void run() {
                for (CameraListener listener : targets) listener.onPictureShutter();
                for (CameraListener listener : targets) listener.onPictureTaken(result);
            }
        });
    }

    private void dropPreview() {
        preview = null;
        invalidate();
    }

    /** The generated camera frame at the given size, with the current filter applied. */
    private Bitmap makeFrame(int width, int height) {
        int top, bottom, disc;
        if (facing == Facing.FRONT) {
            top = Color.rgb(230, 200, 180);
            bottom = Color.rgb(120, 90, 80);
            disc = Color.rgb(200, 150, 120);
        } else {
            top = Color.rgb(135, 190, 235);
            bottom = Color.rgb(70, 140, 60);
            disc = Color.rgb(240, 200, 60);
        }
        int[] pixels = new int[width * height];
        float cx = width / 2f, cy = height / 2f, radius = Math.min(width, height) / 4f;
        for (int y = 0; y < height; y++) {
            float t = height > 1 ? (float) y / (height - 1) : 0f;
            int row = Color.rgb(
                    Math.round(Color.red(top) + (Color.red(bottom) - Color.red(top)) * t),
                    Math.round(Color.green(top) + (Color.green(bottom) - Color.green(top)) * t),
                    Math.round(Color.blue(top) + (Color.blue(bottom) - Color.blue(top)) * t));
            for (int x = 0; x < width; x++) {
                float dx = x - cx, dy = y - cy;
                pixels[y * width + x] = dx * dx + dy * dy <= radius * radius ? disc : row;
            }
        }
        filter.apply(pixels, width, height);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        preview = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        if (!open || w == 0 || h == 0) {
            canvas.drawColor(Color.BLACK);
            return;
        }
        if (preview == null) preview = makeFrame(w, h);
        canvas.drawBitmap(preview, 0, 0, null);
        int cells = grid == Grid.DRAW_3X3 ? 3 : grid == Grid.DRAW_4X4 ? 4 : 0;
        for (int i = 1; i < cells; i++) {
            float x = w * i / (float) cells, y = h * i / (float) cells;
            canvas.drawLine(x, 0, x, h, gridPaint);
            canvas.drawLine(0, y, w, y, gridPaint);
        }
    }
}
