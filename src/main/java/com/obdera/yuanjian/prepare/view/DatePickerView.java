/*
 * Draws a vertical wheel of strings, with the selected entry centred in a larger, opaque paint and
 * its neighbours spaced one slot (minTextSize*2.8) apart, shrinking and fading with distance.
 * Touch moves change scrollOffset, and each time the drag passes half a slot the selection shifts
 * one entry. In loop mode the list is rotated under a fixed index; otherwise selectedIndex steps.
 * On release a Timer task posts to the handler every 10 ms, which eases the offset back to zero
 * and then reports the selection to the listener. Text sizes come from onMeasure, so nothing is
 * drawn before the first measure.
 */
package com.obdera.yuanjian.prepare.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obdera.webcast.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DatePickerView
  extends View
{
  /**
   * Set by onMeasure; onDraw draws nothing until the text sizes have been derived from the height.
   */
  private boolean measured;
  private Context context;
  private List<String> items;
  private Paint centerPaint;
  private Paint otherPaint;
  private int viewWidth;
  private int viewHeight;
  private OnSelectListener listener;
  /**
   * Index of the centred entry. In loop mode it stays put while the list rotates around it;
   * otherwise dragging moves it.
   */
  private int selectedIndex;
  private float lastTouchY;
  /**
   * Pixel shift of the whole wheel from rest, positive when dragged downward; while dragging it is
   * pulled back to about half a slot either side.
   */
  private float scrollOffset;
  /**
   * Both text sizes are overwritten in onMeasure from the view height.
   */
  private float maxTextSize = 80.0F;
  private float minTextSize = 40.0F;
  private float maxAlpha = 255.0F;
  private float minAlpha = 120.0F;
  private boolean loop = true;
  private Timer timer;
  private SmoothScrollTask smoothTask;
  /**
   * Created on the constructing thread and fed by SmoothScrollTask ticks; each tick moves
   * scrollOffset 10 px toward zero, e.g. 35 → 25 → 15 → 5 → 0, the last step snapping because 5 is
   * under 10.
   */
  private Handler handler = new Handler()
  {
    @Override
    public void handleMessage(Message msg)
    {
      if (Math.abs(DatePickerView.this.scrollOffset) < 10.0F)
      {
        DatePickerView.this.scrollOffset = 0.0F;
        if (DatePickerView.this.smoothTask != null)
        {
          DatePickerView.this.smoothTask.cancel();
          DatePickerView.this.smoothTask = null;
          // Only the tick that still finds a live task reports, so the listener fires once per
          // settle.
          DatePickerView.this.notifySelected();
        }
      }
      else
      {
        // offset / |offset| is the sign, so this steps 10 px toward zero from either side.
        DatePickerView.this.scrollOffset -= DatePickerView.this.scrollOffset / Math.abs(DatePickerView.this.scrollOffset) * 10.0F;
      }
      DatePickerView.this.invalidate();
    }
  };
  private boolean scrollEnabled = true;
  
  public DatePickerView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
    init();
  }
  
  private void init()
  {
    this.timer = new Timer();
    this.items = new ArrayList();
    
    // Flag 1 is Paint.ANTI_ALIAS_FLAG.
    this.centerPaint = new Paint(1);
    this.centerPaint.setStyle(Paint.Style.FILL);
    this.centerPaint.setTextAlign(Paint.Align.CENTER);
    this.centerPaint.setColor(ContextCompat.getColor(this.context, R.color.common_gb_green));
    
    this.otherPaint = new Paint(1);
    this.otherPaint.setStyle(Paint.Style.FILL);
    this.otherPaint.setTextAlign(Paint.Align.CENTER);
    this.otherPaint.setColor(ContextCompat.getColor(this.context, R.color.todo_tab_normal));
  }
  
  /**
   * Rotating keeps the centred index fixed while the contents pass under it; with looping off it
   * does nothing and the caller moves selectedIndex instead.
   */
  private void moveHeadToTail()
  {
    if (this.loop)
    {
      String head = this.items.get(0);
      this.items.remove(0);
      this.items.add(head);
    }
  }
  
  private void moveTailToHead()
  {
    if (this.loop)
    {
      String tail = this.items.get(this.items.size() - 1);
      this.items.remove(this.items.size() - 1);
      this.items.add(0, tail);
    }
  }
  
  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    if (this.measured) {
      drawItems(canvas);
    }
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    this.viewHeight = getMeasuredHeight();
    this.viewWidth = getMeasuredWidth();
    // For a 700 px tall view: max 100, min about 45.5, so one slot (min*2.8) is about 127 px.
    this.maxTextSize = (this.viewHeight / 7.0F);
    this.minTextSize = (this.maxTextSize / 2.2F);
    this.measured = true;
    invalidate();
  }
  
  @Override
  public boolean dispatchTouchEvent(MotionEvent event)
  {
    // With scrolling disabled the event is not passed on and false is returned, so the view takes
    // no gestures.
    return (this.scrollEnabled) && (super.dispatchTouchEvent(event));
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    switch (event.getActionMasked())
    {
    case 0: 
      handleActionDown(event);
      break;
    case 2: 
      this.scrollOffset += event.getY() - this.lastTouchY;
      // Past half a slot downward, the previous entry becomes centred; with a 127 px slot this
      // trips beyond about 64 px, and removing a full slot leaves about -63, so the text does not
      // jump.
      if (this.scrollOffset > this.minTextSize * 2.8F / 2.0F)
      {
        // Without looping the first entry is a hard stop: the offset still follows the finger but
        // no entry shifts.
        if ((!this.loop) && (this.selectedIndex == 0))
        {
          this.lastTouchY = event.getY();
          invalidate();
          return true;
        }
        if (!this.loop) {
          this.selectedIndex -= 1;
        }
        moveTailToHead();
        this.scrollOffset -= this.minTextSize * 2.8F;
      }
      else if (this.scrollOffset < this.minTextSize * -2.8F / 2.0F)
      {
        // At the last index no entry shifts; only the offset follows the finger.
        if (this.selectedIndex == this.items.size() - 1)
        {
          this.lastTouchY = event.getY();
          invalidate();
          return true;
        }
        if (!this.loop) {
          this.selectedIndex += 1;
        }
        moveHeadToTail();
        this.scrollOffset += this.minTextSize * 2.8F;
      }
      this.lastTouchY = event.getY();
      invalidate();
      break;
    case 1: 
      handleActionUp();
    }
    return true;
  }
  
  private void handleActionDown(MotionEvent event)
  {
    if (this.smoothTask != null)
    {
      this.smoothTask.cancel();
      this.smoothTask = null;
    }
    this.lastTouchY = event.getY();
  }
  
  /**
   * A release with no offset ends without animating or notifying; otherwise any running settle is
   * replaced by a new one ticking every 10 ms from now.
   */
  private void handleActionUp()
  {
    if (Math.abs(this.scrollOffset) < 0.0001D)
    {
      this.scrollOffset = 0.0F;
      return;
    }
    if (this.smoothTask != null)
    {
      this.smoothTask.cancel();
      this.smoothTask = null;
    }
    this.smoothTask = new SmoothScrollTask(this.handler);
    this.timer.schedule(this.smoothTask, 0L, 10L);
  }
  
  private void drawItems(Canvas canvas)
  {
    // At a quarter of the height from centre the scale reaches zero, so entries that far away draw
    // at minTextSize and minAlpha.
    float top = this.viewHeight / 4.0F;
    float distance = this.scrollOffset;
    float scale = calculateScale(top, distance);
    this.centerPaint.setTextSize(this.minTextSize + (this.maxTextSize - this.minTextSize) * scale);
    this.centerPaint.setAlpha((int)(this.minAlpha + (this.maxAlpha - this.minAlpha) * scale));
    

    float x = (float)(this.viewWidth / 2.0D);
    float y = (float)(this.viewHeight / 2.0D + this.scrollOffset);
    Paint.FontMetricsInt fmi = this.centerPaint.getFontMetricsInt();
    // fmi.top is negative, so subtracting the mean of top and bottom puts the text's vertical
    // middle on y.
    float baseline = (float)(y - (fmi.bottom / 2.0D + fmi.top / 2.0D));
    canvas.drawText(this.items.get(this.selectedIndex), x, baseline, this.centerPaint);
    // Draws outward from the centre until the list runs out on each side.
    for (int i = 1; this.selectedIndex - i >= 0; i++) {
      drawItem(canvas, i, -1);
    }
    for (int i = 1; this.selectedIndex + i < this.items.size(); i++) {
      drawItem(canvas, i, 1);
    }
  }
  
  /**
   * pos is the distance in slots and flag is -1 above, 1 below; offset is the absolute distance
   * used for scaling and offset*flag places the entry, e.g. slot 127, scrollOffset 20, pos 1 above
   * gives offset 107 and y = centre - 107.
   */
  private void drawItem(Canvas canvas, int pos, int flag)
  {
    float offset = this.minTextSize * 2.8F * pos + this.scrollOffset * flag;
    float scale = calculateScale(this.viewHeight / 4.0F, offset);
    this.otherPaint.setTextSize(this.minTextSize + (this.maxTextSize - this.minTextSize) * scale);
    this.otherPaint.setAlpha((int)(this.minAlpha + (this.maxAlpha - this.minAlpha) * scale));
    float x = (float)(this.viewWidth / 2.0D);
    float y = (float)(this.viewHeight / 2.0D + offset * flag);
    Paint.FontMetricsInt fmi = this.otherPaint.getFontMetricsInt();
    float baseline = (float)(y - (fmi.bottom / 2.0D + fmi.top / 2.0D));
    canvas.drawText(this.items.get(this.selectedIndex + flag * pos), x, baseline, this.otherPaint);
  }
  
  // Shrinks quadratically with the distance from the centre, clamped at zero
  private float calculateScale(float maxDistance, float offset)
  {
    // On a 700 px view maxDistance is 175: offset 87.5 gives 1 - 0.25 = 0.75, and 175 or more
    // gives 0.
    float scale = (float)(1.0D - Math.pow(offset / maxDistance, 2.0D));
    return scale < 0.0F ? 0.0F : scale;
  }
  
  private void notifySelected()
  {
    if (this.listener != null) {
      this.listener.onSelect(this.items.get(this.selectedIndex));
    }
  }
  
  public void setOnSelectListener(OnSelectListener listener)
  {
    this.listener = listener;
  }
  
  public void setData(List<String> items)
  {
    this.items = items;
    // Starts a quarter of the way in, e.g. index 3 of 12; no rotation is done here even in loop
    // mode.
    this.selectedIndex = (items.size() / 4);
    
    invalidate();
  }
  
  /**
   * In loop mode the chosen entry is rotated to index size/2 so it has neighbours both ways, e.g.
   * 10 items, select 8: distance -3, three head-to-tail moves leave it at index 5.
   */
  public void setSelected(int selected)
  {
    this.selectedIndex = selected;
    if (this.loop)
    {
      int distance = this.items.size() / 2 - this.selectedIndex;
      if (distance < 0) {
        for (int i = 0; i < -distance; i++)
        {
          moveHeadToTail();
          this.selectedIndex -= 1;
        }
      } else if (distance > 0) {
        for (int i = 0; i < distance; i++)
        {
          moveTailToHead();
          this.selectedIndex += 1;
        }
      }
    }
    invalidate();
  }
  
  /**
   * Selects the first equal entry; with no match the selection is unchanged.
   */
  public void setSelected(String select)
  {
    for (int i = 0; i < this.items.size(); i++) {
      if (this.items.get(i).equals(select))
      {
        setSelected(i);
        break;
      }
    }
  }
  
  public void setCanScroll(boolean scrollable)
  {
    this.scrollEnabled = scrollable;
  }
  
  public void setIsLoop(boolean isLoop)
  {
    this.loop = isLoop;
  }
  
  /**
   * Runs on the Timer thread and only posts a message; the offset change and invalidate happen in
   * the handler on the view's thread.
   */
  class SmoothScrollTask
    extends TimerTask
  {
    Handler handler;
    
    public SmoothScrollTask(Handler handler)
    {
      this.handler = handler;
    }
    
    @Override
    public void run()
    {
      this.handler.sendMessage(this.handler.obtainMessage());
    }
  }
  
  public static abstract interface OnSelectListener
  {
    public abstract void onSelect(String dateString);
  }
}
