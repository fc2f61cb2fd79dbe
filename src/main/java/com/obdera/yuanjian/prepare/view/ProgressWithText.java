/*
 * A horizontal progress bar that writes its percentage inside the bar, just behind the filled end.
 * setProgress stores the value and builds the label before the base class redraws. onDraw places
 * the text left of the fill's edge, or right of it in another colour when too little is filled.
 */
package com.obdera.yuanjian.prepare.view;

import com.obdera.yuanjian.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

public class ProgressWithText
  extends ProgressBar
{
  private Paint paint;
  private String text;
  private int progress;
  private int measuredWidth;
  private int measuredHeight;
  
  public ProgressWithText(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initPaint();
  }
  
  public ProgressWithText(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    initPaint();
  }
  
  private int dpToPx(int dipVal)
  {
    float scale = getContext().getResources().getDisplayMetrics().density;
    // Rounds half away from zero, e.g. 15 dp at density 2.0 gives 30 + 0.5 = 30.5, truncated to
    // 30.
    return (int)((dipVal >= 0 ? 1 : -1) * 0.5F + dipVal * scale);
  }
  
  private void initPaint()
  {
    this.paint = new Paint();
    this.paint.setAntiAlias(true);
    // -1 is opaque white as an ARGB int.
    this.paint.setColor(-1);
    this.paint.setTextSize(25.0F);
  }
  
  private void setText(int progress)
  {
    // Truncated integer percent, e.g. 37 of 200 gives 18.
    int i = progress * 100 / getMax();
    this.text = (String.valueOf(i) + "%");
  }
  
  @Override
  protected synchronized void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    Rect bounds = new Rect();
    // text starts null, so setProgress must have run before the first draw.
    this.paint.getTextBounds(this.text, 0, this.text.length(), bounds);
    // Centres the text 30 px left of the fill edge, e.g. width 400, progress 50 of 100, text
    // centre 20 gives 200 - 20 - 30 = 150.
    int x = getWidth() * this.progress / getMax() - bounds.centerX() - 30;
    // When that would land within 30 px of the left edge, the label moves 30 px right of the fill
    // edge, over the unfilled track, in progress_text_color.
    if (x < 30)
    {
      x = getWidth() * this.progress / getMax() - bounds.centerX() + 30;
      this.paint.setColor(getResources().getColor(R.color.progress_text_color));
    }
    else
    {
      this.paint.setColor(-1);
    }
    // bounds.centerY is negative for text above the baseline, so this centres the glyphs
    // vertically.
    int y = getHeight() / 2 - bounds.centerY();
    canvas.drawText(this.text, x, y, this.paint);
  }
  
  @Override
  protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    
    int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
    int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
    
    int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
    int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
    // 1073741824 is MeasureSpec.EXACTLY and Integer.MIN_VALUE is AT_MOST; both take the offered
    // width, and UNSPECIFIED gives 0.
    if ((widthMode == 1073741824) || (widthMode == Integer.MIN_VALUE)) {
      this.measuredWidth = widthSize;
    } else {
      this.measuredWidth = 0;
    }
    // Height is 15 dp unless the spec is EXACTLY.
    if ((heightMode == Integer.MIN_VALUE) || (heightMode == 0)) {
      this.measuredHeight = dpToPx(15);
    } else {
      this.measuredHeight = heightSize;
    }
    setMeasuredDimension(this.measuredWidth, this.measuredHeight);
  }
  
  @Override
  public synchronized void setProgress(int progress)
  {
    // Stored before super.setProgress, whose redraw reads this field and the text; onDraw treats
    // it as a value out of getMax().
    this.progress = progress;
    setText(progress);
    super.setProgress(progress);
  }
}
