/*
 * Holds one freehand stroke as a Path in picture coordinates, and draws it with its own placement
 * and paint. The constructor takes the doodle's pen, shape and colour through copy(), so later
 * setPen, setShape or setColor calls on the doodle do not change this stroke. Each setter of the
 * stroke calls changed(), which tells every listener and asks the attached doodle to refresh.
 * After release(), changes still apply but reach no one.
 */
package com.brarevio;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.brarevio.core.IDoodle;
import com.brarevio.core.IDoodleColor;
import com.brarevio.core.IDoodleItem;
import com.brarevio.core.IDoodleItemListener;
import com.brarevio.core.IDoodlePen;
import com.brarevio.core.IDoodleShape;

import java.util.ArrayList;
import java.util.List;

/**
 * 一笔涂鸦：a freehand stroke in the picture's coordinates, with its own pen, shape, colour and
 * width. Scale and rotation turn it about its centre; translation moves it.
 */
public class DoodlePath implements IDoodleItem {

    /**
     * Points are added only by the constructor and lineTo(). The scale, rotation and translation
     * fields never alter them, so they stay in picture coordinates.
     */
    private final Path path = new Path();
    /**
     * One Paint is reused by every draw() and is reset first each time.
     */
    private final Paint paint = new Paint();
    private final List<IDoodleItemListener> listeners = new ArrayList<>();
    /**
     * Null after release() until attachTo() sets it again; changed() skips the refresh then.
     */
    private IDoodle doodle;
    private IDoodlePen pen;
    private IDoodleShape shape;
    private IDoodleColor color;
    /**
     * Stroke width in picture units. DoodleView divides the on-screen size by its total scale, so
     * a size of 12 at scale 3 gives 4.
     */
    private float size;
    private float scale = 1;
    private float rotation;
    private float translateX;
    private float translateY;
    private boolean editable;

    /**
     * Starts at (x, y) with the doodle's current pen, shape and colour. A start with no further
     * point still shows as a dot, through the round cap.
     */
    public DoodlePath(IDoodle doodle, float x, float y, float size) {
        this.doodle = doodle;
        this.pen = doodle.getPen().copy();
        this.shape = doodle.getShape().copy();
        this.color = doodle.getColor().copy();
        this.size = size;
        path.moveTo(x, y);
        path.lineTo(x, y);
    }

    public void lineTo(float x, float y) {
        path.lineTo(x, y);
    }

    private void changed() {
        // Loops over a copy, so a listener may add or remove listeners during its callback without
        // a ConcurrentModificationException.
        for (IDoodleItemListener listener : new ArrayList<>(listeners)) {
            listener.onPropertyChanged(this);
        }
        if (doodle != null) {
            doodle.refresh();
        }
    }

    @Override
    public void setPen(IDoodlePen pen) {
        this.pen = pen;
        changed();
    }

    @Override
    public IDoodlePen getPen() {
        return pen;
    }

    @Override
    public void setShape(IDoodleShape shape) {
        this.shape = shape;
        changed();
    }

    @Override
    public IDoodleShape getShape() {
        return shape;
    }

    @Override
    public void setColor(IDoodleColor color) {
        this.color = color;
        changed();
    }

    @Override
    public IDoodleColor getColor() {
        return color;
    }

    @Override
    public void setSize(float size) {
        this.size = size;
        changed();
    }

    @Override
    public float getSize() {
        return size;
    }

    @Override
    public void release() {
        listeners.clear();
        doodle = null;
    }

    @Override
    public PointF getCenter() {
        RectF bounds = new RectF();
        // With exact set, the bounds come from the path's points only, not from the stroke width
        // or the placement. The centre moves as lineTo() adds points and is recomputed on every
        // call.
        path.computeBounds(bounds, true);
        return new PointF(bounds.centerX(), bounds.centerY());
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public void setScale(float scale) {
        this.scale = scale;
        changed();
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    @Override
    public void setRotation(float rotation) {
        this.rotation = rotation;
        changed();
    }

    @Override
    public void setTranslateX(float translateX) {
        this.translateX = translateX;
        changed();
    }

    @Override
    public float getTranslateX() {
        return translateX;
    }

    @Override
    public void setTranslateY(float translateY) {
        this.translateY = translateY;
        changed();
    }

    @Override
    public float getTranslateY() {
        return translateY;
    }

    @Override
    public void draw(Canvas canvas) {
        PointF center = getCenter();
        canvas.save();
        // The path meets these calls in reverse order: scale about the centre, then rotate about
        // it, then translate. With scale 2, rotation 90, centre (10,10) and translation (5,0),
        // point (12,10) goes to (14,10), then (10,14), then (15,14).
        canvas.translate(translateX, translateY);
        canvas.rotate(rotation, center.x, center.y);
        canvas.scale(scale, scale, center.x, center.y);
        // reset() clears whatever an earlier draw or another pen left, before anti-alias and width
        // are set.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(size);
        // The pen runs first and the shape second, so any paint setting that both touch ends as
        // the shape sets it.
        pen.applyTo(this, paint);
        shape.applyTo(this, paint);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    @Override
    public void drawSelection(Canvas canvas) {
        // A stroke is never selected, so it has no selection frame.
    }

    @Override
    public boolean isEditable() {
        return editable;
    }

    @Override
    public void setEditable(boolean enable) {
        this.editable = enable;
    }

    @Override
    public void addListener(IDoodleItemListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(IDoodleItemListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void attachTo(IDoodle doodle) {
        this.doodle = doodle;
    }

    @Override
    public void moveBy(float dx, float dy) {
        // Adds to the current translation: from (5,0), moveBy(3,-2) gives (8,-2).
        translateX += dx;
        translateY += dy;
        changed();
    }

    @Override
    public IDoodle getDoodle() {
        return doodle;
    }

    @Override
    public void reset() {
        // Puts back the placement only; the path's points, pen, colour and size stay.
        scale = 1;
        rotation = 0;
        translateX = 0;
        translateY = 0;
        changed();
    }

    @Override
    public void deselect() {
        // A stroke is never selected.
    }

    @Override
    public boolean isFlipped() {
        return false;
    }
}
