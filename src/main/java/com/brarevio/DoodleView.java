package com.brarevio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.brarevio.core.IDoodle;
import com.brarevio.core.IDoodleColor;
import com.brarevio.core.IDoodleItem;
import com.brarevio.core.IDoodlePen;
import com.brarevio.core.IDoodleShape;
import com.brarevio.core.IDoodleTouchDetector;

import java.util.ArrayList;
import java.util.List;

/**
 * 涂鸦框架：shows a picture fitted to the view (turned by the doodle rotation, zoomed by the
 * doodle scale) and draws strokes over it. Strokes are kept in the picture's coordinates, so the
 * bitmaps it gives back are at the picture's size and in its own orientation.
 * <p>
 * Strokes of this session can be undone and redone; a new stroke drops the redo list. Strokes of
 * earlier sessions (setHistoryItemStack) are drawn under them and are not undone or cleared.
 */
@SuppressLint("ViewConstructor")
public class DoodleView extends View implements IDoodle {

    private Bitmap bitmap;
    /**
     * Finished strokes are kept drawn in one layer bitmap, so a frame draws one bitmap and the
     * stroke in progress instead of every stroke.
     */
    private final boolean optimizeDrawing;
    /**
     * Whether strokes may show outside the picture.
     */
    private final boolean drawableOutside;
    private final IDoodleListener listener;
    private IDoodleTouchDetector defaultDetector;

    private IDoodlePen pen = DoodlePen.BRUSH;
    private IDoodleShape shape = DoodleShape.HAND_WRITE;
    private IDoodleColor color = new DoodleColor(Color.RED);
    private float size;

    private final List<IDoodleItem> items = new ArrayList<>();
    private final List<IDoodleItem> redoItems = new ArrayList<>();
    private List<IDoodleItem> historyItems = new ArrayList<>();
    private DoodlePath currentPath;
    private Bitmap foreLayer;
    private boolean foreLayerDirty = true;

    private boolean editMode;
    private boolean ready;
    private int rotation;
    private float doodleScale = 1;
    private float translationX;
    private float translationY;
    private float fitScale = 1;
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();

    public DoodleView(Context context, Bitmap bitmap, boolean optimizeDrawing, boolean isDrawableOutside,
                      IDoodleListener listener, IDoodleTouchDetector defaultDetector) {
        super(context);
        this.bitmap = bitmap;
        this.optimizeDrawing = optimizeDrawing;
        this.drawableOutside = isDrawableOutside;
        this.listener = listener;
        this.defaultDetector = defaultDetector;
    }

    /**
     * The doodle is ready once it has a size; the listener is told that once.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
        if (!ready) {
            ready = true;
            listener.onDoodleReady(this);
        }
    }

    private void updateMatrix() {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        boolean turned = rotation % 180 != 0;
        float shownW = turned ? h : w;
        float shownH = turned ? w : h;
        fitScale = Math.min(getWidth() / shownW, getHeight() / shownH);
        float scale = fitScale * doodleScale;
        matrix.reset();
        matrix.postTranslate(-w / 2f, -h / 2f);
        matrix.postRotate(rotation);
        matrix.postScale(scale, scale);
        matrix.postTranslate(getWidth() / 2f + translationX, getHeight() / 2f + translationY);
        matrix.invert(inverse);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (defaultDetector != null) {
            return defaultDetector.handleTouch(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        canvas.drawBitmap(bitmap, 0, 0, null);
        if (!drawableOutside) {
            canvas.clipRect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        if (optimizeDrawing) {
            canvas.drawBitmap(getForeLayer(), 0, 0, null);
        } else {
            drawItems(canvas);
        }
        if (currentPath != null) {
            currentPath.draw(canvas);
        }
        canvas.restore();
        pen.drawOn(canvas, this);
        shape.drawOn(canvas, this);
    }

    private void drawItems(Canvas canvas) {
        for (IDoodleItem item : historyItems) {
            item.draw(canvas);
        }
        for (IDoodleItem item : items) {
            item.draw(canvas);
        }
    }

    private Bitmap getForeLayer() {
        if (foreLayer == null || foreLayer.getWidth() != bitmap.getWidth() || foreLayer.getHeight() != bitmap.getHeight()) {
            foreLayer = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            foreLayerDirty = true;
        }
        if (foreLayerDirty) {
            foreLayer.eraseColor(Color.TRANSPARENT);
            drawItems(new Canvas(foreLayer));
            foreLayerDirty = false;
        }
        return foreLayer;
    }

    /**
     * The point of the picture under a point of the view.
     */
    float[] toDoodlePoint(float x, float y) {
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point;
    }

    /**
     * A new stroke at a point of the view. Its width is the doodle size as seen on screen.
     */
    void startPath(float x, float y) {
        float[] point = toDoodlePoint(x, y);
        currentPath = new DoodlePath(this, point[0], point[1], size / (fitScale * doodleScale));
        invalidate();
    }

    void lineTo(float x, float y) {
        if (currentPath != null) {
            float[] point = toDoodlePoint(x, y);
            currentPath.lineTo(point[0], point[1]);
            invalidate();
        }
    }

    void finishPath() {
        if (currentPath != null) {
            DoodlePath path = currentPath;
            currentPath = null;
            addItem(path);
        }
    }

    void cancelPath() {
        currentPath = null;
        invalidate();
    }

    private void addItem(IDoodleItem item) {
        item.attachTo(this);
        items.add(item);
        redoItems.clear();
        if (optimizeDrawing && !foreLayerDirty && foreLayer != null) {
            item.draw(new Canvas(foreLayer));
        } else {
            foreLayerDirty = true;
        }
        onItemsChanged();
    }

    private void onItemsChanged() {
        invalidate();
        listener.onStateChanged(!items.isEmpty(), !redoItems.isEmpty());
    }

    @Override
    public boolean undo() {
        if (items.isEmpty()) {
            return false;
        }
        redoItems.add(items.remove(items.size() - 1));
        foreLayerDirty = true;
        onItemsChanged();
        return true;
    }

    @Override
    public boolean redo() {
        if (redoItems.isEmpty()) {
            return false;
        }
        items.add(redoItems.remove(redoItems.size() - 1));
        foreLayerDirty = true;
        onItemsChanged();
        return true;
    }

    /**
     * 清空本次的涂鸦，撤销和恢复都不再可用
     */
    @Override
    public void clear() {
        items.clear();
        redoItems.clear();
        currentPath = null;
        foreLayerDirty = true;
        onItemsChanged();
    }

    /**
     * 本次画的笔画（不含之前的）
     */
    @Override
    public List<IDoodleItem> getAllItem() {
        return new ArrayList<>(items);
    }

    /**
     * Strokes of earlier sessions, drawn under this session's strokes. The list is kept, not
     * copied.
     */
    public void setHistoryItemStack(List<IDoodleItem> historyItems) {
        this.historyItems = historyItems;
        refresh();
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public Bitmap getDoodleBitmap() {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, 0, 0, null);
        drawItems(canvas);
        return result;
    }

    /**
     * 全部笔画（含之前的）画在透明底上，图片大小、原方向
     */
    public Bitmap getOriginFullForeViewBitmap() {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        drawItems(new Canvas(result));
        return result;
    }

    /**
     * Puts another picture under the strokes, e.g. the same picture filtered.
     */
    public void setDrawBitmapAndRefresh(Bitmap bitmap) {
        this.bitmap = bitmap;
        updateMatrix();
        refresh();
    }

    /**
     * Turns the picture on screen by a multiple of 90 degrees, back to the fitted size.
     */
    @Override
    public void setDoodleRotation(int degrees) {
        rotation = (degrees % 360 + 360) % 360;
        doodleScale = 1;
        translationX = 0;
        translationY = 0;
        updateMatrix();
        invalidate();
    }

    @Override
    public int getDoodleRotation() {
        return rotation;
    }

    /**
     * Zooms about a point of the view, which keeps its place.
     */
    void setDoodleScale(float scale, float pivotX, float pivotY) {
        float[] point = toDoodlePoint(pivotX, pivotY);
        doodleScale = scale;
        updateMatrix();
        float[] moved = {point[0], point[1]};
        matrix.mapPoints(moved);
        setDoodleTranslation(translationX + pivotX - moved[0], translationY + pivotY - moved[1]);
    }

    float getDoodleScale() {
        return doodleScale;
    }

    void setDoodleTranslation(float x, float y) {
        translationX = x;
        translationY = y;
        updateMatrix();
        invalidate();
    }

    float getDoodleTranslationX() {
        return translationX;
    }

    float getDoodleTranslationY() {
        return translationY;
    }

    public void setDefaultTouchDetector(IDoodleTouchDetector touchDetector) {
        this.defaultDetector = touchDetector;
    }

    /**
     * In edit mode touches select items instead of drawing.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (editMode) {
            cancelPath();
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public void setPen(IDoodlePen pen) {
        this.pen = pen;
    }

    @Override
    public IDoodlePen getPen() {
        return pen;
    }

    @Override
    public void setShape(IDoodleShape shape) {
        this.shape = shape;
    }

    @Override
    public IDoodleShape getShape() {
        return shape;
    }

    @Override
    public void setColor(IDoodleColor color) {
        this.color = color;
    }

    @Override
    public IDoodleColor getColor() {
        return color;
    }

    @Override
    public void setSize(float size) {
        this.size = size;
    }

    @Override
    public float getSize() {
        return size;
    }

    @Override
    public void refresh() {
        foreLayerDirty = true;
        invalidate();
    }
}
