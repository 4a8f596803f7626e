package com.brarevio.core;

/**
 * Told when an item's pen, shape, colour, size or placement changes.
 */
public interface IDoodleItemListener {
    void onPropertyChanged(IDoodleItem item);
}
