/*
 * A WebView that turns off zoom support and form and password saving in each constructor, and
 * reports possible scale changes through an optional ScaleChangedListener. The listener is called
 * on every touch ACTION_UP and before each zoomIn or zoomOut call, so it can be notified even when
 * the scale does not change. A Handler can be stored with setHandler and read back through the
 * overridden getHandler.
 */
package com.obdera.yuanjian.exam.newexam.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class ExamScaleImageView extends WebView {
  private long lastDownTime = 0;
  private long lastUpTime = 0;
  private ScaleChangedListener scaleChangedListener;
  /**
   * Returned by getHandler in place of the View's own handler; it stays null until setHandler is
   * called.
   */
  private Handler handler;

  @Override
  public Handler getHandler() {
    return handler;
  }

  public ExamScaleImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    WebSettings wSet = getSettings();
    wSet.setSaveFormData(false);
    wSet.setSavePassword(false);
    wSet.setSupportZoom(false);
    wSet.setLoadWithOverviewMode(true);
  }

  public ExamScaleImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    WebSettings wSet = getSettings();
    wSet.setSaveFormData(false);
    wSet.setSavePassword(false);
    wSet.setSupportZoom(false);
    wSet.setLoadWithOverviewMode(true);
  }

  public ExamScaleImageView(Context context) {
    super(context);
    WebSettings wSet = getSettings();
    wSet.setSaveFormData(false);
    wSet.setSavePassword(false);
    wSet.setSupportZoom(false);
    wSet.setLoadWithOverviewMode(true);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Any finger lift counts here, including a plain tap, not only the end of a pinch.
    if (event.getAction() == MotionEvent.ACTION_UP) {
      if (scaleChangedListener != null) {
        scaleChangedListener.onScaleChanged();
      }
    }

    // The event still goes to WebView, but its result is discarded and true is returned, so this
    // view keeps receiving the rest of each gesture.
    super.onTouchEvent(event);
    return true;
  }

  /**
   * 设置handler
   */
  public void setHandler(Handler handler) {
    this.handler = handler;
  }

  public void setScaleChangedListener(ScaleChangedListener scaleChangedListener) {
    this.scaleChangedListener = scaleChangedListener;
  }

  @Override
  public boolean zoomIn() {
    // The listener runs before super.zoomIn is called, and also when zoomIn returns false because
    // no zoom took place.
    if (scaleChangedListener != null) {
      scaleChangedListener.onScaleChanged();
    }
    return super.zoomIn();
  }

  @Override
  public boolean zoomOut() {
    if (scaleChangedListener != null) {
      scaleChangedListener.onScaleChanged();
    }
    return super.zoomOut();
  }

  /**
   * 该View的缩放监听器
   * 
   */
  public interface ScaleChangedListener {
    void onScaleChanged();

  }

}
