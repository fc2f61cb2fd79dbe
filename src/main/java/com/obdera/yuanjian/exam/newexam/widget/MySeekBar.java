/*
 * A SeekBar that draws a tip bitmap above the thumb and writes in it a value taken from the
 * progress, in steps of 0.5 for every five progress units. init sizes the text and the bitmap at
 * two thirds of fixed dp sizes. onDraw recomputes the value and places the bitmap with a different
 * horizontal offset at zero, at max, at exactly half of max and everywhere else. Touch down and up
 * set the static ViewFlow.scrollEnabled flag, which stays false while the bar is pressed.
 */
package com.obdera.yuanjian.exam.newexam.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.obdera.log.Logger2;
import com.obdera.webcast.R;
import com.obdera.yuanjian.course.player.pointtest.ViewFlow;

public class MySeekBar extends SeekBar {
  private Bitmap thumb;
  private int thumbWidth = 0;
  private int thumbHeight = 0;
  private Paint paint;
  private int textY;
  private float value = 0.0f;

  public MySeekBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  /**
   * Adding 0.5 before the int cast rounds to the nearest pixel: 22 dp at density 2.0 gives 44.5,
   * which becomes 44.
   */
  public static int dpToPx(Context context, float dp) {
    float density = context.getResources().getDisplayMetrics().density;
    return (int) (dp * density + 0.5f);
  }

  public void init(Context context) {
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setColor(0xffff7100);
    // At density 2.0 this is 44 * 2 / 3 = 29 in integer arithmetic. textY serves as the text size,
    // as the text baseline, and as the rightward shift at progress zero.
    textY = dpToPx(context, 22) * 2 / 3;
    paint.setTextSize(textY);
    paint.setStyle(Paint.Style.FILL);
    paint.setStrokeWidth(1);
    paint.setTextAlign(Paint.Align.CENTER);
    if (thumb == null) {
      thumb = BitmapFactory.decodeResource(getResources(), R.drawable.playbar_tip);
    }
    // At density 2.0 the bitmap is drawn at 94 * 2 / 3 = 62 px wide and 86 * 2 / 3 = 57 px high.
    thumbWidth = dpToPx(context, 47) * 2 / 3;
    thumbHeight = dpToPx(context, 43) * 2 / 3;
    System.out.println(thumbWidth + ":" + thumbHeight);
  }

  public float getSeekBarValue() {
    return value;
  }

  @Override
  protected synchronized void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (thumb == null) {
      thumb = BitmapFactory.decodeResource(getResources(), R.drawable.playbar_tip);
    }
    int w = getWidth();
    float pos = (float) getProgress() / getMax();
    // x is the progress share of the padded track width, minus the left padding.
    float x = ((float) getProgress() * (w - getPaddingLeft() - getPaddingRight())) / getMax()
        - getPaddingLeft();

    Logger2.log("", "x:" + x);
    // every 5 progress steps count as 0.5
    value = getProgress() / 5 * 0.5f;
    if (getProgress() == getMax()) {
      // At max, pos is 1, so f is 20 and cancels the −20 shift; the bitmap starts at
      // getThumbOffset() + x.
      float f = pos * 20;
      RectF r = new RectF(getThumbOffset() + x - 20 + f, 0, getThumbOffset() + x + thumbWidth - 20
          + f, thumbHeight);
      canvas.drawBitmap(thumb, null, r, paint);
      canvas.drawText("" + value, getThumbOffset() + x + thumbWidth / 2 - 20 + f, textY,
          paint);
    } else if (getProgress() == 0) {
      // At zero, pos is 0, so f is 0, and the bitmap is shifted right by textY.
      float f = pos * 20;
      RectF r = new RectF(getThumbOffset() + x + textY + f, 0, getThumbOffset() + x + thumbWidth
          + textY + f, thumbHeight);
      canvas.drawBitmap(thumb, null, r, paint);
      canvas.drawText("" + value, getThumbOffset() + x + thumbWidth / 2 + textY + f, textY, paint);
    } else if (getProgress() == getMax() / 2) {
      RectF r = new RectF(getThumbOffset() + x + 8, 0, getThumbOffset() + x + 8 + thumbWidth,
          thumbHeight);
      canvas.drawBitmap(thumb, null, r, paint);
      canvas.drawText("" + value, getThumbOffset() + x + thumbWidth / 2 + 8, textY, paint);
    } else {
      // The shift falls from 8 * 1.8 = 14.4 px at pos 0 to 8 * 0.8 = 6.4 px at pos 1.
      float f = (float) 8 * (1.8f - pos);
      RectF r = new RectF(getThumbOffset() + x + f, 0, getThumbOffset() + x + thumbWidth + f,
          thumbHeight);
      canvas.drawBitmap(thumb, null, r, paint);
      canvas.drawText(value + "", getThumbOffset() + x + thumbWidth / 2 + f, textY, paint);
    }
  }

  public MySeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        ViewFlow.scrollEnabled = false;
        break;
      case MotionEvent.ACTION_UP:
        ViewFlow.scrollEnabled = true;
        break;
      default:
        break;
    }
    return super.onTouchEvent(event);
  }
}
