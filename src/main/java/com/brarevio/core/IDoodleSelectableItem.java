/*
 * An item that can be selected. It also reports its bounds and whether a point lies inside it, for
 * hit testing.
 */
package com.brarevio.core;

import android.graphics.Rect;

public interface IDoodleSelectableItem extends IDoodleItem {
  
  public boolean isSelected();

  public void setSelected(boolean selected);

  public Rect getBounds();
  
  public boolean containsPoint(float x, float y);
  
}
