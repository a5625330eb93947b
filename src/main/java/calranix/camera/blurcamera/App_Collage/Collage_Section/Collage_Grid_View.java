/*
 * Draws a collage from a layout of fractional areas and an ordered list of pieces, where the piece
 * at index i fills area i. Each draw maps every area to a padded cell in view pixels and
 * centre-crops that piece's drawable into it through a rounded clip. It then adds grid lines and,
 * for the selected piece, an outline with four handle bars. The selected piece is the shared
 * state: taps set or clear it and report it to the listeners, and the rotate, flip and replace
 * tools act only on it. setPuzzleLayout empties the piece list, so pieces are added after it;
 * updateLayout carries the photos over instead.
 */
package calranix.camera.blurcamera.App_Collage.Collage_Section;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.steelkiwi.cropiwa.AspectRatio;

import java.util.ArrayList;
import java.util.List;

import calranix.camera.blurcamera.App_Collage.Collage_Sticker_View;

/**
 * The collage: each photo (piece) fills its layout area, cropped to the cell, with the padding
 * between cells and the corner radius; the view's background shows in the gaps. A tap on a photo
 * selects it for the piece tools (replace, rotate, flip, crop, filter). Stickers are drawn on
 * top by Collage_Sticker_View.
 */
public class Collage_Grid_View extends Collage_Sticker_View {

    /**
     * Called with the tapped piece and its index in the piece list, which is also its area index.
     */
    public interface OnPieceSelectedListener {
        void onPieceSelected(Collage_Grid_Piece piece, int position);
    }

    /**
     * Called when a tap clears the selection, either on the selected photo again or outside every
     * photo.
     */
    public interface OnPieceUnSelectedListener {
        void onPieceUnSelected();
    }

    private Collage_Grid_Layout puzzleLayout;
    /**
     * Index-aligned with the layout's areas and may hold fewer pieces than there are areas; only
     * the first min(pieces, areas) are drawn or hit-tested.
     */
    private final List<Collage_Grid_Piece> puzzlePieces = new ArrayList<>();
    /**
     * Target of every piece tool; null when no piece is selected.
     */
    private Collage_Grid_Piece handlingPiece;
    private Collage_Grid_Piece previousHandlingPiece;
    private OnPieceSelectedListener onPieceSelectedListener;
    private OnPieceUnSelectedListener onPieceUnSelectedListener;

    /**
     * Gap in pixels between neighbouring cells, and between a cell and the view's edge.
     */
    private float piecePadding;
    /**
     * Corner radius in pixels, used for each cell's clip and for the selection outline.
     */
    private float pieceRadian;
    private boolean touchEnable = true;
    private boolean needDrawLine;
    private boolean needDrawOuterLine;
    private int lineSize = 4;
    private int lineColor = Color.WHITE;
    private int selectedLineColor = Color.BLUE;
    private int handleBarColor = Color.BLUE;
    private int animateDuration = 300;
    private AspectRatio aspectRatio;
    // 0 colour, 1 drawable resource or gradient, 2 bitmap.
    private int backgroundResourceMode;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    /**
     * How far a finger may move between down and up and still count as a tap.
     */
    private final int touchSlop;
    /**
     * The tap only counts when this same piece is still under the finger at ACTION_UP.
     */
    private Collage_Grid_Piece downPiece;
    private float downX;
    private float downY;

    public Collage_Grid_View(Context context) {
        this(context, null);
    }

    public Collage_Grid_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setStyle(Paint.Style.FILL);
        // Starts on a plain white colour background (mode 0).
        setBackgroundColor(Color.WHITE);
        backgroundResourceMode = 0;
    }

    // ---- layout and pieces ----

    public void setPuzzleLayout(Collage_Grid_Layout layout) {
        // Pieces and selection are cleared because the old pieces no longer match the new areas;
        // addPiece refills them.
        puzzleLayout = layout;
        puzzlePieces.clear();
        handlingPiece = null;
        invalidate();
    }

    public Collage_Grid_Layout getPuzzleLayout() {
        return puzzleLayout;
    }

    /**
     * Switches to another layout and keeps the photos, in order, repeating them when the new
     * layout has more areas.
     */
    public void updateLayout(Collage_Grid_Layout layout) {
        // The copy is taken before clearing, because the loop below reads the old pieces.
        List<Collage_Grid_Piece> old = new ArrayList<>(puzzlePieces);
        puzzleLayout = layout;
        puzzlePieces.clear();
        handlingPiece = null;
        previousHandlingPiece = null;
        if (!old.isEmpty()) {
            for (int i = 0; i < layout.getAreaCount(); i++) {
                // The modulo repeats photos: two old pieces into three areas gives pieces 0, 1, 0.
                // With fewer areas, the extra photos are dropped. The new pieces hold the same
                // Drawable objects as the old ones.
                Collage_Grid_Piece from = old.get(i % old.size());
                Collage_Grid_Piece piece = new Collage_Grid_Piece(from.getVar_drawable());
                piece.setRotation(from.getRotation());
                piece.setFlipHorizontal(from.isFlipHorizontal());
                piece.setFlipVertical(from.isFlipVertical());
                puzzlePieces.add(piece);
            }
        }
        invalidate();
    }

    // Puts the photo into the next empty area; ignored once every area has one.
    public void addPiece(Bitmap bitmap) {
        // Also a no-op before a layout is set; with three areas, a fourth bitmap is skipped.
        if (puzzleLayout == null || puzzlePieces.size() >= puzzleLayout.getAreaCount()) {
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        // Smooths the drawable when drawPiece scales and rotates it.
        drawable.setAntiAlias(true);
        drawable.setFilterBitmap(true);
        puzzlePieces.add(new Collage_Grid_Piece(drawable));
        invalidate();
    }

    public void addPieces(List<Bitmap> bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            addPiece(bitmap);
        }
    }

    public List<Collage_Grid_Piece> getPuzzlePieces() {
        // Returns the live list, so changes made through it affect drawing and hit-testing.
        return puzzlePieces;
    }

    public Collage_Grid_Piece getHandlingPiece() {
        return handlingPiece;
    }

    public void setHandlingPiece(Collage_Grid_Piece piece) {
        handlingPiece = piece;
        invalidate();
    }

    public void setPreviousHandlingPiece(Collage_Grid_Piece piece) {
        previousHandlingPiece = piece;
    }

    // Gives the selected photo a new bitmap (kept turned and mirrored as it was); nothing happens
    // without a selection or a bitmap.
    public void replace(Bitmap bitmap, String path) {
        if (handlingPiece == null || bitmap == null) {
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        drawable.setAntiAlias(true);
        drawable.setFilterBitmap(true);
        handlingPiece.setVar_drawable(drawable);
        invalidate();
    }

    // Turns the selected photo by the given degrees, animated over the animate duration.
    public void rotate(int degrees) {
        // Captured, so the animation keeps turning this piece even if the selection changes before
        // it ends.
        final Collage_Grid_Piece piece = handlingPiece;
        if (piece == null) {
            return;
        }
        // Starts from the current angle, so calls accumulate: rotating by 90 twice goes from 0 to
        // 90, then from 90 to 180.
        ValueAnimator animator = ValueAnimator.ofFloat(piece.getRotation(), piece.getRotation() + degrees);
        animator.setDuration(animateDuration);
        // Each frame stores the interpolated angle and redraws.
        animator.addUpdateListener(animation -> {
            piece.setRotation((float) animation.getAnimatedValue());
            invalidate();
        });
        animator.start();
    }

    public void flipHorizontally() {
        if (handlingPiece != null) {
            handlingPiece.setFlipHorizontal(!handlingPiece.isFlipHorizontal());
            invalidate();
        }
    }

    public void flipVertically() {
        if (handlingPiece != null) {
            handlingPiece.setFlipVertical(!handlingPiece.isFlipVertical());
            invalidate();
        }
    }

    // Drops the selected photo and the selected sticker.
    public void clearHandling() {
        handlingPiece = null;
        previousHandlingPiece = null;
        setVar_handling_Sticker(null);
    }

    /**
     * The layout and settings stay; photos and stickers are removed, so addPiece can refill the
     * same areas.
     */
    public void reset() {
        puzzlePieces.clear();
        handlingPiece = null;
        previousHandlingPiece = null;
        getVar_stickers().clear();
        setVar_handling_Sticker(null);
    }

    // ---- settings ----

    public void setPiecePadding(float padding) {
        piecePadding = padding;
        invalidate();
    }

    public float getPiecePadding() {
        return piecePadding;
    }

    public void setPieceRadian(float radian) {
        pieceRadian = radian;
        invalidate();
    }

    public float getPieceRadian() {
        return pieceRadian;
    }

    public void setTouchEnable(boolean enable) {
        touchEnable = enable;
    }

    public void setNeedDrawLine(boolean need) {
        needDrawLine = need;
        invalidate();
    }

    public void setNeedDrawOuterLine(boolean need) {
        needDrawOuterLine = need;
        invalidate();
    }

    public void setLineSize(int size) {
        lineSize = size;
        invalidate();
    }

    public void setLineColor(int color) {
        lineColor = color;
        invalidate();
    }

    public void setSelectedLineColor(int color) {
        selectedLineColor = color;
        invalidate();
    }

    public void setHandleBarColor(int color) {
        handleBarColor = color;
        invalidate();
    }

    public void setAnimateDuration(int duration) {
        animateDuration = duration;
    }

    public void setAspectRatio(AspectRatio ratio) {
        aspectRatio = ratio;
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public int getBackgroundResourceMode() {
        return backgroundResourceMode;
    }

    public void setBackgroundResourceMode(int mode) {
        backgroundResourceMode = mode;
    }

    // ---- drawing ----

    // The cell of an area in view pixels: full padding at the collage's edges, half on each side
    // of an inner edge, so every gap is the padding wide.
    private RectF cellOf(int index, float width, float height) {
        // Area coordinates are fractions of the view's size, from 0 to 1.
        RectF area = puzzleLayout.getArea(index);
        float half = piecePadding / 2f;
        // Edges within 0.001 of 0 or 1 count as outer edges. Example, width 1000 and padding 20:
        // area 0 to 0.5 gives 20 to 490, and area 0.5 to 1 gives 510 to 980, so the outer and
        // inner gaps are both 20.
        return new RectF(
                area.left * width + (area.left <= 0.001f ? piecePadding : half),
                area.top * height + (area.top <= 0.001f ? piecePadding : half),
                area.right * width - (area.right >= 0.999f ? piecePadding : half),
                area.bottom * height - (area.bottom >= 0.999f ? piecePadding : half));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPuzzle(canvas);
        if (handlingPiece != null && puzzleLayout != null) {
            // A piece set through setHandlingPiece that is not in the list, or whose index has no
            // area, gets no outline.
            int index = puzzlePieces.indexOf(handlingPiece);
            if (index >= 0 && index < puzzleLayout.getAreaCount()) {
                RectF cell = cellOf(index, getWidth(), getHeight());
                linePaint.setColor(selectedLineColor);
                linePaint.setStrokeWidth(lineSize);
                canvas.drawRoundRect(cell, pieceRadian, pieceRadian, linePaint);
                handlePaint.setColor(handleBarColor);
                // Bars are twice the line size thick and a third of the cell's shorter side long,
                // centred on each edge; a 300 by 600 cell gets bars 100 pixels long.
                float bar = lineSize * 2f;
                float len = Math.min(cell.width(), cell.height()) / 6f;
                canvas.drawRect(cell.centerX() - len, cell.top - bar / 2, cell.centerX() + len, cell.top + bar / 2, handlePaint);
                canvas.drawRect(cell.centerX() - len, cell.bottom - bar / 2, cell.centerX() + len, cell.bottom + bar / 2, handlePaint);
                canvas.drawRect(cell.left - bar / 2, cell.centerY() - len, cell.left + bar / 2, cell.centerY() + len, handlePaint);
                canvas.drawRect(cell.right - bar / 2, cell.centerY() - len, cell.right + bar / 2, cell.centerY() + len, handlePaint);
            }
        }
    }

    /**
     * The photos in their cells (and the lines when asked for), at the view's own size; the
     * background and stickers are not drawn.
     */
    public void drawPuzzle(Canvas canvas) {
        if (puzzleLayout == null) {
            return;
        }
        float width = getWidth();
        float height = getHeight();
        // Areas without a piece stay empty and show the background.
        int count = Math.min(puzzlePieces.size(), puzzleLayout.getAreaCount());
        for (int i = 0; i < count; i++) {
            drawPiece(canvas, puzzlePieces.get(i), cellOf(i, width, height));
        }
        if (needDrawLine) {
            linePaint.setColor(lineColor);
            linePaint.setStrokeWidth(lineSize);
            // Grid lines follow the raw area edges without the padding, and are drawn for every
            // area, filled or not.
            for (int i = 0; i < puzzleLayout.getAreaCount(); i++) {
                RectF area = puzzleLayout.getArea(i);
                canvas.drawRect(area.left * width, area.top * height, area.right * width, area.bottom * height, linePaint);
            }
        }
        if (needDrawOuterLine) {
            linePaint.setColor(lineColor);
            linePaint.setStrokeWidth(lineSize);
            // Inset by half the stroke, so the whole stroke lies inside the view; a size 4 line
            // runs from 2 to width minus 2.
            canvas.drawRect(lineSize / 2f, lineSize / 2f, width - lineSize / 2f, height - lineSize / 2f, linePaint);
        }
    }

    // Centre-crops the photo into the cell, turned and mirrored as the piece says.
    private void drawPiece(Canvas canvas, Collage_Grid_Piece piece, RectF cell) {
        Drawable drawable = piece.getVar_drawable();
        if (drawable == null || cell.width() <= 0 || cell.height() <= 0) {
            return;
        }
        // At least 1, so the divisions below never see zero; a Drawable with no intrinsic size
        // reports -1.
        int dw = Math.max(1, drawable.getIntrinsicWidth());
        int dh = Math.max(1, drawable.getIntrinsicHeight());
        double radians = Math.toRadians(piece.getRotation());
        float cos = (float) Math.abs(Math.cos(radians));
        float sin = (float) Math.abs(Math.sin(radians));
        // Bounding box of the turned photo. Example: 400 by 300 at 90 degrees becomes 300 by 400,
        // and at 45 degrees both sides are about 495.
        float turnedWidth = dw * cos + dh * sin;
        float turnedHeight = dw * sin + dh * cos;
        // The larger ratio makes the turned photo cover the whole cell and crops the overflow: 300
        // by 400 into a 200 by 200 cell scales by max(0.667, 0.5) = 0.667.
        float scale = Math.max(cell.width() / turnedWidth, cell.height() / turnedHeight);

        canvas.save();
        clipPath.reset();
        clipPath.addRoundRect(cell, pieceRadian, pieceRadian, Path.Direction.CW);
        // The clip is set before any transform, so it stays in view pixels and rounds the cell's
        // corners.
        canvas.clipPath(clipPath);
        // Translate, then rotate, then scale: turning and mirroring both happen about the cell's
        // centre, and the negative scale mirrors in the photo's turned axes.
        canvas.translate(cell.centerX(), cell.centerY());
        canvas.rotate(piece.getRotation());
        canvas.scale(piece.isFlipHorizontal() ? -scale : scale, piece.isFlipVertical() ? -scale : scale);
        // Bounds centred on the origin keep the full size even for odd sizes: width 5 gives -2 to
        // 3.
        drawable.setBounds(-dw / 2, -dh / 2, dw - dw / 2, dh - dh / 2);
        drawable.draw(canvas);
        canvas.restore();
    }

    // ---- touch: stickers first, then a tap selects or unselects a photo ----

    public void setOnPieceSelectedListener(OnPieceSelectedListener listener) {
        onPieceSelectedListener = listener;
    }

    public void setOnPieceUnSelectedListener(OnPieceUnSelectedListener listener) {
        onPieceUnSelectedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The sticker layer gets the event first; when it takes the event, no photo is selected or
        // unselected.
        if (super.onTouchEvent(event)) {
            return true;
        }
        if (!touchEnable || puzzleLayout == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downPiece = findPieceAt(downX, downY);
                // Returning true on down is what makes the view receive the matching up.
                return true;
            case MotionEvent.ACTION_UP:
                // A tap must move less than the touch slop on both axes and end on the piece it
                // began on, so a drag across cells selects nothing.
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop
                        && findPieceAt(event.getX(), event.getY()) == downPiece) {
                    onPieceTapped(downPiece);
                }
                downPiece = null;
                return true;
            default:
                return true;
        }
    }

    private void onPieceTapped(Collage_Grid_Piece piece) {
        // Tapping the selected piece, or a gap, clears the selection; the cleared piece is
        // remembered as the previous one.
        if (piece == null || piece == handlingPiece) {
            if (handlingPiece != null) {
                previousHandlingPiece = handlingPiece;
                handlingPiece = null;
                if (onPieceUnSelectedListener != null) {
                    onPieceUnSelectedListener.onPieceUnSelected();
                }
            }
        } else {
            previousHandlingPiece = handlingPiece;
            handlingPiece = piece;
            if (onPieceSelectedListener != null) {
                onPieceSelectedListener.onPieceSelected(piece, puzzlePieces.indexOf(piece));
            }
        }
        invalidate();
    }

    private Collage_Grid_Piece findPieceAt(float x, float y) {
        // Cells exclude the padding, so a touch in a gap finds no piece and, through
        // onPieceTapped, clears the selection.
        int count = Math.min(puzzlePieces.size(), puzzleLayout.getAreaCount());
        for (int i = 0; i < count; i++) {
            if (cellOf(i, getWidth(), getHeight()).contains(x, y)) {
                return puzzlePieces.get(i);
            }
        }
        return null;
    }
}
