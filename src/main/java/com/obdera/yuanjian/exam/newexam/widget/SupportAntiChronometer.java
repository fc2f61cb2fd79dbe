/*
 * A Chronometer that keeps its own second counter and moves it by one on each tick: up when
 * counting up, down in countdown mode until it reaches zero. The tick listener replaces the text
 * Chronometer sets from its base with updateTextAsMinutes, a GMT time in the mm:ss or HH:mm:ss
 * pattern, or with updateTextAsHours above 86400 seconds, which prints hours including whole days.
 * startCountDown or startFrom sets the starting value; pause and resume stop and restart the ticks
 * without resetting the counter. A TimeCompleteListener receives each new value and a completion
 * call when a countdown reaches zero.
 */
package com.obdera.yuanjian.exam.newexam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 使用方法(跟使用原生的Chronometer的方法差不多):
 * 1.将xml的Chronometer替换成SupportAntiChronometer，
 * 2.setBase(base)不是必须的方法(不一定要传参数)
 * 3.不再使用start()方法，使用resume()或者startFromXXX()之类的方法替代
 * 4.如果使用StartCountDown(seconds)的话请在这之前设置属性(setHHmmss/setMMss)
 * 5.如果要停止/拿到当前时间，先暂停pause()，再使用getNowTime()/getCountDownRemainTime()来获取
 * 6.如果要销毁，activity/fragment的生命周期中调用stop()/removeCallbacks即可
 * 
 */
public class SupportAntiChronometer extends Chronometer {
  private long seconds;
  /**
   * The starting value, used by getSpendTime to work out elapsed seconds in countdown mode.
   */
  private long totalTime;
  private SimpleDateFormat timeFormat;
  private boolean isCountDown = false;
  private String hhmmssPattern = "HH:mm:ss";
  private String mmssPattern = "mm:ss";

  public SupportAntiChronometer(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOnChronometerTickListener(tickListener);
  }

  private void updateTextAsHours() {
    // For 90061 seconds: days 1, hours 3661 / 3600 + 24 = 25, mins 1, secs 1, shown as "25:1:1"
    // with no zero padding.
    long days = seconds / 86400;
    long hours = (seconds % 86400) / 3600 + 24 * days;
    long mins = (seconds % 3600) / 60;
    long secs = seconds % 60;
    setText(hours + ":" + mins + ":" + secs);
  }

  private void updateTextAsMinutes() {
    // Without a prior startCountDown the default format is minutes:seconds in GMT, switching to
    // hours once the count reaches one hour.
    if (timeFormat == null || (seconds >= 3600 && !timeFormat.toPattern().equals(hhmmssPattern))) {
      // 默认是分:秒
      timeFormat = new SimpleDateFormat(seconds >= 3600 ? hhmmssPattern : "mm:ss");
      timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
    }
    // The count becomes a time of day after the epoch in GMT, so 3661 in HH:mm:ss reads 01:01:01,
    // while mm:ss drops the hours.
    Date date = new Date(seconds * 1000);
    setText(timeFormat.format(date));
  }

  public long getCountDownRemainTime() {
    return seconds;
  }

  public long getNowTime() {
    return seconds;
  }

  public long getSpendTime() {
    // A countdown started at 600 with 420 left gives 180 seconds spent.
    return isCountDown ? (totalTime - seconds) : seconds;
  }

  private TimeCompleteListener timeCompleteListener;

  public void setOnTimeCompleteListener(TimeCompleteListener timeCompleteListener) {
    this.timeCompleteListener = timeCompleteListener;
  }


  public static interface TimeCompleteListener {
    public abstract void onComplete();

    /**
     * 每隔一秒发一次回调，将剩余时间回传
     * 
     */
    public abstract void onTick(long currentTime);
  }

  public void startCountDown(long seconds) {
    isCountDown = true;
    // 3600 through 86400 seconds use HH:mm:ss, anything below 3600 (negative values too) uses
    // mm:ss, and anything above 86400 uses updateTextAsHours.
    if (seconds >= 3600 && seconds <= 86400) {
      timeFormat = new SimpleDateFormat(hhmmssPattern);
      timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
      this.seconds = seconds;
      totalTime = seconds;
      updateTextAsMinutes();
    } else if (seconds < 3600) {
      timeFormat = new SimpleDateFormat(mmssPattern);
      timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
      this.seconds = seconds;
      totalTime = seconds;
      updateTextAsMinutes();
    } else if (seconds > 86400) {
      this.seconds = seconds;
      totalTime = seconds;
      updateTextAsHours();
    }
  }

  /**
   * 暂停倒计时
   */
  public void pause() {
    stop();
  }

  public void resume() {
    // Resumes from the paused value; the starting value in totalTime is kept.
    startFrom(-1);
  }

  public void startFrom(long currentTime) {
    if (currentTime != -1) {
      seconds = currentTime;
      // totalTime is reset too, so getSpendTime then counts from this new value.
      totalTime = currentTime;
    }
    start();
  }

  public void setHHMMSS(String hhmmss) {
    hhmmssPattern = hhmmss;
  }

  public void setIsCountDown(boolean isCountDown) {
    this.isCountDown = isCountDown;
  }

  public void setMMSS(String mmss) {
    mmssPattern = mmss;
  }

  /**
   * Field initializers run before the constructor body, so tickListener is set by the time the
   * constructor registers it.
   */
  OnChronometerTickListener tickListener = new OnChronometerTickListener() {
    @Override
    public void onChronometerTick(Chronometer chronometer) {
      if (isCountDown) {
        // At exactly zero the tick stops the chronometer and calls onComplete without onTick; a
        // negative count is clamped to 0 with no onComplete. Counting down from 1 gives onTick(0),
        // then onComplete on the next tick.
        if (seconds <= 0) {
          if (seconds == 0) {
            stop();
            if (timeCompleteListener != null) {
              timeCompleteListener.onComplete();
            }
          }
          seconds = 0;
          if (seconds > 86400) {
            updateTextAsHours();
          } else {
            updateTextAsMinutes();
          }
          return;
        } else {
          seconds--;
        }
      } else {
        seconds++;
      }
      // onTick gets the value after the step: a countdown from 3 reports 2, 1, then 0.
      if (timeCompleteListener != null) {
        timeCompleteListener.onTick(seconds);
      }
      if (seconds > 86400) {
        updateTextAsHours();
      } else {
        updateTextAsMinutes();
      }
    }
  };
}
