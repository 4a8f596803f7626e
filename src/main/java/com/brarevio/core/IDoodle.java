package com.brarevio.core;

import android.graphics.Bitmap;

import java.util.List;

/**
 * A doodle: a picture with strokes over it. Strokes are kept in the picture's own coordinates,
 * whatever the doodle's rotation or zoom on screen.
 */
public interface IDoodle {
    /**
     * The picture under the strokes.
     */
    Bitmap getBitmap();

    /**
     * The picture with every stroke drawn on it, at the picture's size.
     */
    Bitmap getDoodleBitmap();

    int getDoodleRotation();

    void setDoodleRotation(int degrees);

    void setPen(IDoodlePen pen);

    IDoodlePen getPen();

    void setShape(IDoodleShape shape);

    IDoodleShape getShape();

    void setColor(IDoodleColor color);

    IDoodleColor getColor();

    void setSize(float size);

    float getSize();

    List<IDoodleItem> getAllItem();

    boolean undo();

    boolean redo();

    void clear();

    void refresh();
}
