/*
 * A SeekBar that draws a thumb bitmap with the progress as a percentage label beside it below the
 * track. The constructor reads the thumb resource, text colour and size from styled attributes,
 * decodes the bitmap for its size and pads the bar to make room. Each draw recomputes the label
 * and places bitmap and text at the progress fraction of the progress drawable's width.
 */
package com.obdera.yuanjian.prepare.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import io.vov.vitamio.R;

public class MySeekBar
  extends SeekBar
{
  private int thumbResId = R.drawable.ic_launcher;
  private Bitmap thumb;
  private float textSize;
  private int textColor;
  private float thumbWidth;
  private float thumbHeight;
  private float textWidth;
  private int gravity;
  private float textX;
  private float textY;
  private String progressText;
  private Rect bounds;
  Paint paint;
  private Paint.FontMetrics fontMetrics;
  
  public MySeekBar(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  public MySeekBar(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    // getIndex returns the styleable position: 0 is read as the thumb resource, 1 as a colour
    // (default -1, opaque white) and 2 as a dimension (default 15).
    TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, com.obdera.yuanjian.R.styleable.MySeekBar, defStyleAttr, 0);
    int n = ta.getIndexCount();
    for (int i = 0; i < n; i++)
    {
      int attr = ta.getIndex(i);
      switch (attr)
      {
      case 0: 
        this.thumbResId = ta.getResourceId(attr, R.drawable.ic_launcher);
        break;
      case 1: 
        this.textColor = ta.getColor(attr, -1);
        break;
      case 2: 
        this.textSize = ta.getDimension(attr, 15.0F);
      }
    }
    ta.recycle();
    // Must run before the padding below, which uses the thumb size.
    getImgWH();
    this.paint = new Paint();
    this.paint.setAntiAlias(true);
    this.paint.setTextSize(this.textSize);
    this.paint.setColor(this.textColor);
    // Bottom padding reserves the thumb height plus 10 px under the track for the bitmap and
    // label.
    setPadding((int)Math.ceil(this.thumbWidth) / 2, 0, (int)Math.ceil(this.thumbHeight) / 2, (int)Math.ceil(this.thumbHeight) + 10);
    // Fixed here, so updateTextPosition takes the 4352 branch: x at half the thumb width, y at the
    // centred baseline.
    this.gravity = 4352;
  }
  
  private void updateTextPosition()
  {
    this.fontMetrics = this.paint.getFontMetrics();
    this.progressText = (getProgress() + "%");
    this.textWidth = this.paint.measureText(this.progressText);
    // Baseline that centres the text in a box thumbHeight tall: half the height, shifted by half
    // the text height less the descent.
    float baseline = this.thumbHeight / 2.0F - this.fontMetrics.descent + (this.fontMetrics.descent - this.fontMetrics.ascent) / 2.0F;
    switch (this.gravity)
    {
    case 257: 
      this.textX = (this.textWidth / 2.0F);
      this.textY = baseline;
      break;
    case 272: 
      this.textX = (this.thumbWidth - this.textWidth / 2.0F);
      this.textY = baseline;
      break;
    case 4352: 
      this.textX = (this.thumbWidth / 2.0F);
      this.textY = baseline;
      break;
    case 65537: 
      this.textX = (this.textWidth / 2.0F);
      this.textY = (-this.fontMetrics.ascent);
      break;
    case 65552: 
      this.textX = (this.thumbWidth - this.textWidth / 2.0F);
      this.textY = (-this.fontMetrics.ascent);
      break;
    case 69632: 
      this.textX = (this.thumbWidth / 2.0F);
      this.textY = (-this.fontMetrics.ascent);
      break;
    case 1048577: 
      this.textX = (this.textWidth / 2.0F);
      this.textY = (this.thumbHeight - this.fontMetrics.bottom);
      break;
    case 1048592: 
      this.textX = (this.thumbWidth - this.textWidth / 2.0F);
      this.textY = (this.thumbHeight - this.fontMetrics.bottom);
      break;
    case 1052672: 
      this.textX = (this.thumbWidth / 2.0F);
      this.textY = (this.thumbHeight - this.fontMetrics.bottom);
    }
  }
  
  private void getImgWH()
  {
    this.thumb = BitmapFactory.decodeResource(getResources(), this.thumbResId);
    
    this.thumbWidth = this.thumb.getWidth();
    this.thumbHeight = this.thumb.getHeight();
  }
  
  @Override
  protected void onDraw(Canvas canvas)
  {
    synchronized (this)
    {
      super.onDraw(canvas);
      updateTextPosition();
      this.bounds = getProgressDrawable().getBounds();
      // Integer maths runs before widening, e.g. width 500, progress 37, max 100 gives 18500 / 100
      // = 185, then +10.
      float imgX = this.bounds.width() * getProgress() / getMax() + 10;
      float imgY = this.bounds.height() - 10;
      float thumbX = this.bounds.width() * getProgress() / getMax() + (this.thumbWidth - this.textWidth) / 2.0F;
      canvas.drawBitmap(this.thumb, imgX, imgY, this.paint);
      canvas.drawText(this.progressText, thumbX + 20.0F, (float)(this.textY + imgY + this.thumbHeight * 0.16D / 2.0D), this.paint);
    }
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // Redraws on every touch event so the label follows the drag.
    invalidate();
    return super.onTouchEvent(event);
  }
}
