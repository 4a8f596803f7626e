/*
 * An element drawn on an IDoodle. It carries a pen, shape, color and size, plus scale, rotation
 * and translation. It also has an editable flag, listeners and an attachment to its doodle.
 */
package com.brarevio.core;

import android.graphics.Canvas;
import android.graphics.PointF;

public interface IDoodleItem {
    void setPen(IDoodlePen pen);
    IDoodlePen getPen();

    void setShape(IDoodleShape shape);
    IDoodleShape getShape();

    void setColor(IDoodleColor color);
    IDoodleColor getColor();

    void setSize(float size);
    float getSize();

    /**
     * Frees what the item holds; the rest of the interface covers drawing and editing.
     */
    public void release();
    public PointF getCenter();
    public float getScale();
    public void setScale(float scale);
    public float getRotation();
    public void setRotation(float rotation);
    public void setTranslateX(float translateX);
    public float getTranslateX();

    public void setTranslateY(float translateY);
    public float getTranslateY();

    public void draw(Canvas canvas);

    public void drawSelection(Canvas canvas);

    public boolean isEditable();
    public void setEditable(boolean enable);

    void addListener(IDoodleItemListener listener);
    void removeListener(IDoodleItemListener listener);

    void attachTo(IDoodle doodle);
    void moveBy(float dx, float dy);

    IDoodle getDoodle();

    void reset();

    void deselect();

    boolean isFlipped();
}
