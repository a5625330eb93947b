/*
 * Lets the user erase parts of a picture with a finger brush, then passes the result on or saves a
 * capture of it. The source bitmap from AppConfig.foregroundBitmap is shrunk to fit the screen
 * when it is larger and kept as baseBitmap. It is then copied into maskBitmap, which the
 * TouchImageViewBG shows, and each stroke clears pixels of maskBitmap along a Path drawn a chosen
 * distance above the finger. Committed strokes sit in parallel undo and redo lists of paths and
 * brush sizes, and undo or redo rebuilds the mask from baseBitmap by replaying them. On done the
 * erased areas are cut from the full-size source, and the result is stored in shared static fields
 * before the caller or the next screen takes over.
 */
package calranix.camera.blurcamera;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.NewBgAdapter1;
import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.WBColorRes;
import calranix.camera.blurcamera.App_Bg_Changer.Extra_Class.WBHorizontalListView;

import calranix.camera.blurcamera.editor.gesture.EditOverlay;
import calranix.camera.blurcamera.editor.gesture.PanHandler;
import calranix.camera.blurcamera.editor.gesture.RotationHandler;
import calranix.camera.blurcamera.editor.gesture.ZoomHandler;
import calranix.camera.blurcamera.statushd_video_adss.AdConfig;

public class Crop_ActivityBG extends AppCompatActivity implements View.OnTouchListener {

    private LinearLayout topBar;
    private FrameLayout imageContainer;

    /**
     * Shows maskBitmap and holds the pan and zoom state; its translation and zoom are read on
     * every touch to map screen points into bitmap pixels.
     */
    private TouchImageViewBG drawingImageView;
    private Point screenSize;
    private BrushImageView brushView;

    /**
     * Scaled source copy that strokes are replayed onto; the oldest stroke is written into it once
     * the undo list is full.
     */
    private Bitmap baseBitmap = null;
    /**
     * Canvas over maskBitmap, so all erasing goes through it.
     */
    private Canvas drawCanvas;
    private Bitmap maskBitmap;

    private ImageView undoButton;
    private ImageView redoButton;
    private ImageView doneButton;

    /**
     * Stroke width in bitmap pixels, set at stroke start as brushWidth divided by the zoom.
     */
    private int brushSize;
    /**
     * On-screen brush diameter in pixels; the width bar sets it to 20 plus its progress, so from
     * 20 to 170.
     */
    private float brushWidth = 70;
    /**
     * Vertical distance in screen pixels between the finger and the erased point; the offset bar
     * sets it from 0 to 350.
     */
    private int offsetValue = 250;
    /**
     * Move points after which a stroke is engaged, so extra fingers no longer switch to pan and
     * zoom.
     */
    private int pointThreshold = 20;
    private boolean brushEngaged;
    private SeekBar offsetSeekBar;
    private SeekBar widthSeekBar;

    /**
     * 0 when idle, 1 while drawing a stroke, 2 while more than one finger pans or zooms the image.
     */
    private int touchMode = 0;

    public PointF getTransform() {

        return drawingImageView.getTransForm();
    }
    public float getZoom() {

        return drawingImageView.getCurrentZoom();
    }
    ImageView backButton;

    /**
     * TOUCH DRAW VARIABLES
     */

    private boolean hasDrawn;
    private int pointCount;
    /**
     * Most strokes kept undoable; older ones are written into baseBitmap for good.
     */
    private int undoLimit = 10;
    /**
     * Committed strokes, oldest first; undoBrushSizes holds each stroke's width at the same index,
     * so the pairs are always added and removed together.
     */
    private ArrayList<Path> undoStrokes = new ArrayList<Path>();
    private ArrayList<Path> redoStrokes = new ArrayList<Path>();
    private Vector<Integer> undoBrushSizes = new Vector<Integer>();
    private Vector<Integer> redoBrushSizes = new Vector<Integer>();
    /**
     * Path being drawn; replaced by a new Path once committed, since the old object then belongs
     * to undoStrokes.
     */
    private Path currentPath;

    private int screenWidth;
    private int containerHeight;

    private Bitmap sourceBitmap;
    private Bitmap scaledSource;
    private Bitmap resultBitmap;
    /**
     * True only when createScaledBitmap drew a smaller copy, so the mask is smaller than
     * sourceBitmap and must be stretched back in finishEditing.
     */
    private boolean maskApplied;

    String savedImagePath = null;
    private float touchX;
    private float touchY;
    /**
     * Routes touches either into a brush stroke or, with more fingers, to the image view for pan
     * and zoom.
     */
    private class DrawTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();

            // more than one finger pans and zooms the image unless a stroke is already engaged
            if (event.getPointerCount() != 1&&! brushEngaged) {
                // A stroke begun before the second finger came down is dropped: redrawAll rebuilds
                // the mask from committed strokes only, removing the partly drawn path.
                if (pointCount > 0) {
                    redrawAll();
                    currentPath.reset();
                    pointCount = 0;
                }
                drawingImageView.onTouchEvent(event);
                touchMode = 2;
            } else if (action == MotionEvent.ACTION_DOWN) {
                hasDrawn = false;
                // The down event also goes to the image view so its gesture tracking sees where a
                // later pan or zoom begins.
                drawingImageView.onTouchEvent(event);
                touchMode = 1;
                pointCount = 0;
                brushEngaged = false;
                startStroke(event.getX(), event.getY());
                moveBrushTo(event.getX(), event.getY());
            } else if (action == MotionEvent.ACTION_MOVE) {
                if (touchMode == 1) {
                    touchX = event.getX();
                    touchY = event.getY();
                    moveBrushTo(touchX, touchY);
                    lineToPoint(maskBitmap, touchX, touchY);
                    drawCurrentPath();
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
                // A stroke is kept only if some point landed inside the bitmap, so strokes wholly
                // outside it add nothing to undo.
                if (touchMode == 1 && hasDrawn) {
                    commitStroke();
                }
                // Lifting ends engagement, so the next touch can pan again.
                brushEngaged = false;
                pointCount = 0;
                touchMode = 0;
            }

            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
                touchMode = 0;
            }
            return true;

        }
    }

    private class OffsetSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress maps one to one to pixels of offset.
            offsetValue = progress;
            updateBrushOffset();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    private class WidthSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress 0 to 150 gives widths 20 to 170; the starting progress 50 matches the
            // starting width 70.
            brushWidth = 20 + progress;
            updateBrushWidth();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }


    /**
     * Binds views and listeners; screenSize must be set before this runs, because the image
     * container is sized from it.
     */
    public void initViews() {


        drawingImageView = (TouchImageViewBG) findViewById(R.id.drawingImageView);
        brushView = (BrushImageView) findViewById(R.id.brushContainingView);
        topBar = (LinearLayout) findViewById(R.id.ll_top_bar);
        imageContainer = (FrameLayout) findViewById(R.id.rl_image_view_container);
        undoButton = (ImageView) findViewById(R.id.iv_undo);
        redoButton = (ImageView) findViewById(R.id.iv_redo);
        doneButton = (ImageView) findViewById(R.id.btndone);
        offsetSeekBar = (SeekBar) findViewById(R.id.sb_offset);
        widthSeekBar = (SeekBar) findViewById(R.id.sb_width);
        saveButton = findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The brush view is hidden while the container is captured and shown again
                // afterwards, so the ring stays out of the capture.
                brushView.setVisibility(View.GONE);
                imageContainer.destroyDrawingCache();
                imageContainer.setDrawingCacheEnabled(true);
                imageContainer.buildDrawingCache();
                Bitmap bitmap = imageContainer.getDrawingCache();

                // The copy is made before the drawing cache is destroyed and its bitmap recycled,
                // so b1 is still usable afterwards.
                Bitmap b1 = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight());
                imageContainer.destroyDrawingCache();
                imageContainer.setDrawingCacheEnabled(false);
                bitmap.recycle();
                brushView.setVisibility(View.VISIBLE);

                // With the transparent background chosen, the foreground bitmap is saved instead
                // of the capture.
                if (AppConfig.transparentBackground) {
                    saveBitmapToGallery(AppConfig.foregroundBitmap);
                } else {
                    saveBitmapToGallery(b1);
                }
            }

        });

        // The container takes the screen height left under the top bar, for example 2340 minus a
        // 160 pixel bar gives 2180; containerHeight keeps that value for scaling the picture.
        imageContainer.getLayoutParams().height = screenSize.y - topBar.getLayoutParams().height;
        screenWidth = screenSize.x;
        containerHeight = imageContainer.getLayoutParams().height;

        //set up button listeners
        undoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                undo();
            }

        });
        redoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                redo();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onDoneClicked();
            }
        });
        drawingImageView.setOnTouchListener(new DrawTouchListener());
        widthSeekBar.setMax(150);///MAX WIDTH 150
        widthSeekBar.setProgress((int) (brushWidth - 20));
        widthSeekBar.setOnSeekBarChangeListener(new WidthSeekListener());

        offsetSeekBar.setMax(350);///MAX OFFSET
        offsetSeekBar.setProgress(offsetValue);
        offsetSeekBar.setOnSeekBarChangeListener(new OffsetSeekListener());


    }


    /**
     * Places the brush ring at the finger with the current offset and width; it only moves the
     * indicator and draws nothing into the mask.
     */
    public void moveBrushTo(float x, float y) {

        brushView.offsetY = (int) offsetValue;
        brushView.centerX = x;
        brushView.centerY = y;
        brushView.ringRadius = brushWidth / 2;

        brushView.invalidate();
    }

    /**
     * Moves the ring by the change in offset, so raising it from 250 to 300 shifts centerY by 50
     * while the finger stays put.
     */
    public void updateBrushOffset() {
        int newOffset = offsetValue;
        float offsetDelta = newOffset - brushView.offsetY;
        brushView.centerY += offsetDelta;
        brushView.offsetY = newOffset;
        brushView.invalidate();
    }

    public void updateBrushWidth() {
        brushView.ringRadius = brushWidth / 2;
        brushView.invalidate();
    }

    /**
     * Moves the newest stroke and its width to the redo lists and rebuilds the mask; undo is
     * disabled when one stroke is left, since the list is then empty.
     */
    public void undo() {
        int numStrokes = undoStrokes.size();
        if (numStrokes == 0) {
            return;
        }
        //disable undo button
        if (numStrokes == 1) {
            undoButton.setEnabled(false);
        }

        //move last stroke to redo stack
        redoStrokes.add(undoStrokes.remove(numStrokes - 1));
        //move associated brush size
        Integer bSize = undoBrushSizes.remove(numStrokes - 1);
        redoBrushSizes.add(bSize);
        //re-enable redo button
        if (!redoButton.isEnabled()) redoButton.setEnabled(true);
        //redraw all from scratch
        redrawAll();
    }

    /**
     * Mirror of undo: moves the newest redo stroke and its width back, then rebuilds the mask.
     */
    public void redo() {
        int numStrokes = redoStrokes.size();

        if (numStrokes == 0) {
            return;
        }
        //disable redo button
        if (numStrokes == 1) {
            redoButton.setEnabled(false);
        }
        //move last stroke back to undo stack
        undoStrokes.add(redoStrokes.remove(numStrokes - 1));
        //move associated brush size
        undoBrushSizes.add(redoBrushSizes.remove(numStrokes - 1));

        //re-enable undo button
        if (!undoButton.isEnabled()) undoButton.setEnabled(true);

        //redraw all from scratch
        redrawAll();

    }

    /**
     * Rebuilds the mask from scratch by clearing it, copying baseBitmap in, then replaying every
     * undo stroke in order. Strokes use a transparent colour in SRC mode, which replaces pixels
     * with transparency instead of blending, so overlapping strokes give the same result as
     * drawing once.
     */
    public void redrawAll() {
        //erase
        drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        //redraw the original image to the empty bitmap
        drawCanvas.drawBitmap(baseBitmap, 0, 0, null);
        //repeat strokes from scratch
        for (int i = 0; i < undoStrokes.size(); i++) {
            //get the size
            int brushSize = undoBrushSizes.get(i);
            Paint drawPaint = new Paint();
            int drawColor = Color.TRANSPARENT;
            drawPaint.setColor(drawColor);
            drawPaint.setStyle(Paint.Style.STROKE);
            drawPaint.setAntiAlias(true);
            drawPaint.setStrokeJoin(Paint.Join.ROUND);
            drawPaint.setStrokeCap(Paint.Cap.ROUND);
            drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            drawPaint.setStrokeWidth(brushSize);
            //draw
            drawCanvas.drawPath(undoStrokes.get(i), drawPaint);
        }
        //reset the ImageView contents
        drawingImageView.invalidate();

    }

    /**
     * Converts the touch to bitmap pixels by moving it up by offsetValue, removing the image
     * view's translation and dividing by its zoom: touch (500, 900), offset 250, translation (100,
     * 50) and zoom 2 start the path at (200, 300). A new stroke clears the redo lists.
     */
    private void startStroke(float x, float y) {
        float zoom = getZoom();
        float offsetAdjustedTouchY = y - offsetValue;
        if (redoStrokes.size() > 0) {
            clearRedoStack();
        }
        PointF transform = getTransform();
        float pointX = ((x) - transform.x) / zoom;
        float pointY = ((offsetAdjustedTouchY) - transform.y) / zoom;
        //start new path
        currentPath.moveTo((int) (pointX),(int) (pointY));
        // Dividing by zoom keeps the erased width equal to the ring on screen: width 70 at zoom 2
        // erases 35 bitmap pixels.
        brushSize = (int) (brushWidth/zoom);
    }


    /**
     * Adds the touch, mapped the same way as in startStroke, to the current path; the bitmap b
     * only bounds the hasDrawn check.
     */
    private void lineToPoint(Bitmap b, float x, float y) {
        //count the first points of a stroke; once the threshold is reached the brush is engaged
        if (pointCount < pointThreshold) {
            pointCount++;
            if (pointCount == pointThreshold) brushEngaged = true;
        }
        float zoom = getZoom();
        float offsetAdjustedTouchY = y - offsetValue;

        PointF transform = getTransform();
        float pointX = ((x) - transform.x) / zoom;
        float pointY = (float) (((offsetAdjustedTouchY) - transform.y) / zoom);
        // Only a point strictly inside the bitmap counts, so a point at x 0 does not mark the
        // stroke as drawn.
        if (!hasDrawn && ((int) pointX>0 && (int) pointX<b.getWidth() && (int) pointY>0 && (int) pointY<b.getHeight())) hasDrawn = true;
        //add point to the current path
        currentPath.lineTo((int) (pointX),(int) (pointY));
    }

    /**
     * Empties both histories and disables both buttons; loadImage calls it so no stroke refers to
     * earlier pixels.
     */
    public void clearHistory() {
        //disable undo
        undoButton.setEnabled(false);
        //disable redo
        redoButton.setEnabled(false);
        //clear the undo and redo stacks
        undoStrokes.clear();
        undoBrushSizes.clear();
        redoStrokes.clear();
        redoBrushSizes.clear();

    }

    public void clearRedoStack() {
        redoButton.setEnabled(false);
        redoStrokes.clear();
        redoBrushSizes.clear();
    }


    /**
     * Moves the finished path into undo history. At ten strokes the oldest is first drawn into
     * baseBitmap and then dropped, so redrawAll still shows its erasing even though it can no
     * longer be undone.
     */
    private void commitStroke() {
        if (undoStrokes.size() >= undoLimit) {
            commitLastStroke();
            undoStrokes.remove(0);//removefirst
            undoBrushSizes.remove(0);
        }
        //if this is the first stroke
        if (undoStrokes.size() == 0) {
            //enable the undo button and disable redo
            undoButton.setEnabled(true);
            redoButton.setEnabled(false);
        }
        //add stroke and brush size
        undoBrushSizes.add(brushSize);
        undoStrokes.add(currentPath);

        currentPath = new Path();
    }


    /**
     * Draws the oldest stroke permanently into the base bitmap.
     */
    public void commitLastStroke() {

        // Needs at least one stroke in undoStrokes; the loop runs once, for index 0, with the same
        // paint as redrawAll, and writes into baseBitmap rather than the mask.
        Bitmap base = baseBitmap;
        Canvas c = new Canvas(base);
        for (int i = 0; i < 1; i++) {
            //get the size
            int brushSize = undoBrushSizes.get(i);
            Paint drawPaint = new Paint();
            int drawColor = Color.TRANSPARENT;
            drawPaint.setColor(drawColor);
            drawPaint.setStyle(Paint.Style.STROKE);
            drawPaint.setAntiAlias(true);
            drawPaint.setStrokeJoin(Paint.Join.ROUND);
            drawPaint.setStrokeCap(Paint.Cap.ROUND);
            drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            drawPaint.setStrokeWidth(brushSize);
            //draw
            c.drawPath(undoStrokes.get(i), drawPaint);
        }
    }

    /**
     * Draws the whole current path again on every move; because the paint replaces pixels,
     * repeating earlier segments changes nothing and only the new segment adds to the erased area.
     */
    private void drawCurrentPath() {
        //erase the current stroke from the mask by drawing it transparent in SRC mode
        Paint lastPointPaint = new Paint();
        lastPointPaint.setStrokeWidth(brushSize);
        lastPointPaint.setColor(Color.TRANSPARENT);
        lastPointPaint.setStyle(Paint.Style.STROKE);
        lastPointPaint.setAntiAlias(true);
        lastPointPaint.setStrokeJoin(Paint.Join.ROUND);
        lastPointPaint.setStrokeCap(Paint.Cap.ROUND);
        lastPointPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        drawCanvas.drawPath(currentPath, lastPointPaint);
        drawingImageView.invalidate();
    }

    /**
     * Builds the output at the source's full size. When the mask was scaled, an opaque white sheet
     * has the mask cut out of it with DST_OUT, leaving white only where the user erased; that
     * sheet is then cut out of the source with DST_OUT, so the full-resolution source loses
     * exactly the erased areas. Without scaling, the mask already matches the source and is
     * copied.
     */
    private void finishEditing() {
        if (maskApplied) {
            Bitmap outputBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
            Canvas canvas = new Canvas(outputBitmap);
            Paint paint = new Paint();
            int color = Color.argb(255, 255, 255, 255);
            paint.setColor(color);
            // src to dst stretches the small mask back to source size, for example 1080 by 810
            // onto 4000 by 3000.
            Rect src = new Rect(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
            Rect dst = new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
            canvas.drawRect(dst, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawBitmap(maskBitmap, src, dst, paint);

            resultBitmap = null;
            resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
            Canvas tempCanvas = new Canvas(resultBitmap);
            tempCanvas.drawBitmap(sourceBitmap, 0, 0, null);
            Paint paint2 = new Paint();
            paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            tempCanvas.drawBitmap(outputBitmap, 0, 0, paint2);
        } else {
        resultBitmap = null;
        // The three fields end up holding the same bitmap object, so changing one
        // changes what the others see.
        resultBitmap=maskBitmap.copy(maskBitmap.getConfig(),true);
        }
        // The result goes into shared static fields that the caller or the next screen reads.
        AppConfig.croppedBitmap=resultBitmap;
        AppConfig.savedCroppedBitmap=resultBitmap;
        AppState.backgroundBitmap=resultBitmap;
        // When a result is wanted, this screen closes with RESULT_OK; otherwise it opens
        // Set_Background.
        if(AppConfig.returnResultOnDone) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
        else
        startActivity(new Intent(Crop_ActivityBG.this, Set_Background.class));
    }

    private void onDoneClicked() {
        finishEditing();
    }


    /**
     * Writes the bitmap as a PNG at quality 100 into a folder under external storage, named from
     * the current time to the second, then asks the media scanner and MediaStore to list it. Two
     * saves within one second get the same name, and the second overwrites the first.
     */
    @SuppressLint("WrongConstant")
    private void saveBitmapToGallery (Bitmap b1) {
        Log.v("TAG", "saveImageInCache is called");

        File root = Environment.getExternalStorageDirectory();
        String path = root.getAbsolutePath();
        File myDir = new File(path + "/" + "Blur Camera");
        myDir.mkdirs();
        String previous = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String mImageName = previous + ".jpeg";
        savedImagePath = myDir + "/" + mImageName;
        File file = new File (myDir, mImageName);
        File tempfile = file;
        tempfile.renameTo(file);
        String filePath = "file://" + root.getAbsolutePath()+ "/"+ "Blur Camera" + "/" + mImageName;
        // Set before the write, so it holds the path even when writing fails.
        AppConfig.savedImagePath=root.getAbsolutePath() + "/" + "Blur Camera" + "/" + mImageName;
        Log.d("cache uri=",filePath);
        try
        {
            FileOutputStream out = new FileOutputStream(file);
            try {
                b1.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            // Scanner and MediaStore errors are caught on their own so they do not stop the toast;
            // only a failed write skips it.
            try {
                MediaScannerConnection.scanFile(getApplicationContext(),
                        new String[] { file.getAbsolutePath() }, null,
                        new ScanCompletedListener());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try{
                //Add saved image into the gallery
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, savedImagePath);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            } catch (Exception ex) {

            }
            Toast.makeText(getApplicationContext(), "Photo Save", Toast.LENGTH_SHORT).show();



        } catch (Exception e)

        {

            e.printStackTrace();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful result from request 100 is passed on by marking this activity's own result
        // as OK.
        if (resultCode == RESULT_OK && requestCode == 100) {
            setResult(RESULT_OK);


        }
    }

    static class ScanCompletedListener implements
            MediaScannerConnection.OnScanCompletedListener {

        @Override
        public void onScanCompleted(String path, Uri uri) {

        }

    }

    /**
     * Fits the source to the screen, keeping the aspect ratio: a landscape source to screenWidth,
     * any other to containerHeight. A 4000 by 3000 source on a 1080 wide screen becomes 1080 by
     * 810 with scale 0.27 and yTrans 0. If the target would be larger than the source on either
     * side, the source itself is returned and maskApplied is left unchanged.
     */
    public Bitmap createScaledBitmap() {
        float width = sourceBitmap.getWidth();
        float height = sourceBitmap.getHeight();
        float newWidth;
        float newHeight;
        if (width > height) {
            newWidth = screenWidth;
            newHeight = newWidth * height / width;
        } else {
            newHeight = containerHeight;
            newWidth = newHeight * width / height;
        }

        if (newWidth > width || newHeight > height) {
            return sourceBitmap;
        }

        Bitmap newBitmap = Bitmap.createBitmap((int) newWidth, (int) newHeight,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(newBitmap);
        float scale = ((float) newWidth / width);
        float yTrans = (newHeight - height * scale) / 2.0f;

        Matrix matrix = new Matrix();
        matrix.postTranslate(0, yTrans);
        // preScale after postTranslate makes the scale act first, then the vertical shift.
        matrix.preScale(scale, scale);

        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        canvas.drawBitmap(sourceBitmap, matrix, paint);
        maskApplied = true;
        return newBitmap;
    }

    /**
     * Sets up the editing bitmaps in order: the scaled source, a mutable copy of it as base, and
     * an empty mask of the same size with the base drawn in. It then shows the mask and clears
     * history. Any exception is caught and only a toast is shown.
     */
    public void loadImage() {
        try {
            // Reset before scaling so finishEditing stretches the mask only when this load shrank
            // the image.
            maskApplied = false;
            drawCanvas = null;

            scaledSource = createScaledBitmap();

            baseBitmap = scaledSource.copy(Bitmap.Config.ARGB_8888, true);
            maskBitmap = Bitmap.createBitmap(baseBitmap.getWidth(),
                    baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);

            drawCanvas = new Canvas(maskBitmap);
            drawCanvas.drawBitmap(baseBitmap, 0, 0, null);

            drawingImageView.setImageBitmap(maskBitmap);

            clearHistory();
            drawingImageView.setPan(false);
            brushView.invalidate();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Please Try Again",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Gives the anchored adaptive banner size for the screen width in dp: 1080 pixels at density
     * 2.75 is 392 dp.
     */
    private AdSize getAdSize() {
        // Use the screen width in dp as the ad width.

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private ImageView saveButton;
    // Banner ad unit ID, falling back to a test ad unit.
    public String adUnitId;

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    private WBHorizontalListView horizontalListView2;
    public NewBgAdapter1 colorAdapter;
    /**
     * Creates the adapter once; later calls leave the list unchanged.
     */
    public void initColorAdapter() {
        if (colorAdapter == null) {
            colorAdapter = new NewBgAdapter1(getApplicationContext(), 0);
            colorAdapter.setSize(100, 100,8);
            horizontalListView2.setAdapter(colorAdapter);
        }
    }

    private AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_bg);


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //toggels the portrait/landscape mode
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        LinearLayout bannerAdCointainer = (LinearLayout) this
                .findViewById(R.id.banner_ad_cointainer);
        adUnitId=AdConfig.getString(this, "AD_BANNER", "ca-app-pub-3940256099942544/6300978111");
        adView = new AdView(this);
        adView.setAdUnitId(adUnitId);
        bannerAdCointainer.addView(adView);

        loadAd();
        horizontalListView2 = (WBHorizontalListView) findViewById(R.id.horizontalListView2);

        initColorAdapter();
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;


        // Item 0 picks the transparent background and the transparent1 drawable; any other item
        // shows its colour behind the image. The flag also decides what the save button writes.
        horizontalListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> av, View v, int i, long l) {
                if (colorAdapter != null) {
                    if (i == 0) {
                        AppConfig.transparentBackground=true;
                        imageContainer.setBackgroundResource(R.drawable.transparent1);

                    } else {
                        AppConfig.transparentBackground=false;
                        WBColorRes color = (WBColorRes) colorAdapter.getItem(i);
                        int color1 = color.getColorValue();
                        ColorDrawable cd = new ColorDrawable(color1);
                        imageContainer.setBackground(cd);
                    }
                }
            }
        });


        // currentPath and screenSize must exist before initViews and before the first touch.
        currentPath = new Path();
        Display display = getWindowManager().getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);


        initViews();
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The image is loaded after initViews, because scaling reads the screenWidth and
        // containerHeight set there.
        try {
                sourceBitmap = AppConfig.foregroundBitmap;
            loadImage();
        } catch (Exception e) {
        }
        // Starts the ring at the screen centre before any touch.
        moveBrushTo(screenSize.x / 2, screenSize.y / 2);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
            this.maskBitmap=null;
            super.onBackPressed();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
    }



    /**
     * Passes the event to the scale, rotation, pan and zoom helpers, then rebuilds transformMatrix
     * from the current zoomScale, rotation and offsets.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        System.out.println("****" + v);
        if (editOverlay != null) {
            editOverlay.setInEdit(false);
        }
        scaleDetector.onTouchEvent(event);
        rotationHandler.onTouchEvent(event);
        panHandler.onTouchEvent(event);
        zoomHandler.onTouchEvent(event);
        System.out.println("################################");
        // The reference point is the centre of the frame after scaling; the matrix scales, rotates
        // about that centre, then shifts it onto (offsetX, offsetY). For a 200 by 100 frame at
        // zoom 1.5 the centre is (150, 75), and offsets (400, 300) translate by (250, 225),
        // putting that centre at (400, 300).
        float x_rotateReference =frameWidth*zoomScale/2.0f;
        float y_rotateReference =frameHeight*zoomScale/2.0f;

        transformMatrix.reset();
        transformMatrix.postScale(zoomScale,zoomScale);
        transformMatrix.postRotate(rotation,x_rotateReference,y_rotateReference);
        transformMatrix.postTranslate(offsetX-x_rotateReference,offsetY-y_rotateReference);
        float x_position=offsetX-x_rotateReference;
        float y_position=offsetY-y_rotateReference;
        System.out.println("### x_position"+x_position+"y_position"+y_position );

        return true;
    }
    public int frameWidth;
    public int frameHeight;
    public float offsetX=0.0f;
    public float offsetY=0.0f;
    public float rotation=0.0f;
    public float zoomScale=1.5f;
    public ScaleGestureDetector scaleDetector;
    public PanHandler panHandler;
    public RotationHandler rotationHandler;
    public ZoomHandler zoomHandler;
    /**
     * Rebuilt on every touch from the zoom, rotation and offset fields.
     */
    public Matrix transformMatrix = new Matrix();
    public EditOverlay editOverlay;
}
