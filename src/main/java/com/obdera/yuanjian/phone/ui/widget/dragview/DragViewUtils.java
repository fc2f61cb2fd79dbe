/*
 * Half of a view's current laid-out width or height.
 */
package com.obdera.yuanjian.phone.ui.widget.dragview;

import android.view.View;

public class DragViewUtils {

  public static float getHalfWidth(View view){
    // Integer division happens before widening to float, so a width of 101 gives 50.0, not 50.5.
    return Math.abs((view.getRight()-view.getLeft())/2);
  }

  public static float getHalfHeight(View view){
    return Math.abs((view.getBottom()-view.getTop())/2);
  }

}
