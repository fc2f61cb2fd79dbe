/*
 * Callbacks a drag view consults about which positions may be dragged, the drag range, and the new
 * left and right positions.
 */
package com.obdera.yuanjian.phone.ui.widget.dragview;

public interface DragListener {
  boolean isDragAllowed(int position);
  int getDragRange();
  void onPositionChanged(int leftPosition, int rightPosition);
}
