package com.obdera.yuanjian.permison.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Enlarges a view's touch target through its parent's TouchDelegate.
 */
public class TouchAreaHelper {

  /**
   * 扩大View的触摸和点击响应范围,最大不超过其父View范围
   * 必须要有父View，否则该方法不生效
   * @param view     需要扩大的View
   * @param top      需要扩大的上距离,范围:大于等于0
   * @param bottom   需要扩大的下距离,范围:大于等于0
   * @param left     需要扩大的左距离,范围:大于等于0
   * @param right    需要扩大的右距离,范围:大于等于0
   */
  public static void expandTouchArea(final View view, final int top, final int bottom,
                                     final int left, final int right) {
    ((View) view.getParent()).post(new Runnable() {
      // Runs after layout so getHitRect returns real bounds. A parent holds only one delegate, so
      // a second call on a sibling replaces the first.
      @Override
      public void run() {
        Rect rect = new Rect();
        view.setEnabled(true);
        view.getHitRect(rect);
        rect.top -= top;
        rect.bottom += bottom;
        rect.left -= left;
        rect.right += right;
        TouchDelegate touchDelegate = new TouchDelegate(rect, view);
        if (view.getParent() instanceof View) {
          ((View) view.getParent()).setTouchDelegate(touchDelegate);
        }
      }
    });
  }
}
