/*
 * Draws one month as a 6-by-7 grid of day numbers, shades days that match a CourseGridBean
 * schedule, marks today with a bitmap and turns a tap into a selected day. The selected year,
 * 0-based month and day live in the mSel fields, set through setSelectYearMonth. onDraw rebuilds
 * daysString on each pass, and doClickAction reads it to map a tap to a day, so taps resolve only
 * after a draw. onLeftClick and onRightClick change the shown month and redraw; after the
 * DateClick callback, a caller reads the selection through the getters.
 */
package com.obdera.yuanjian.daysign.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obdera.util.StringUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.log.LogUtils;
import com.obdera.yuanjian.daysign.date.DateUtils;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.ts.bean.CourseGridBean;

import java.util.Calendar;

public class CourseMonthDateView extends View {

    private DateClick dateClick;
    private Paint mPaint;
    private int mDayColor;
    private int mCircleColor;
    private int mDaySize;
    private int mCircleRadius;
    private DisplayMetrics mDisplayMetrics;
    /**
     * daysString[row][column] holds the day number drawn in that cell, or 0 for an empty cell;
     * only onDraw fills it.
     */
    private int[][] daysString;
    private int mColumnSize;
    private int mRowSize;
    private int mSelYear;
    private int mSelMonth;
    private int mSelDay;
    private int mCurrYear;
    private int mCurrMonth;
    private int mCurrDay;
    private int mNowYear;
    private int mNowMonth;
    private int mNowDay;
    private int mNowColor;
    private String mDate;
    private Bitmap todayBitmap;
    private Bitmap daiBitmap;
    private TextView tv_date;
    private int mSelectDayColor; //选中的字体颜色
    private int mSelectBGColor; //选中的背景
    private int mCurrentColor; //当前日期
    private static final int NUM_ROWS = 6;
    private static final int NUM_COLUMNS = 7;
    private int downX = 0;
    private int downY = 0;

    {
        mDayColor = Color.parseColor("#000000");
        mNowColor = Color.parseColor("#FFFFFF");
        mSelectDayColor = Color.parseColor("#000000");
        mSelectBGColor = Color.parseColor("#1FC2F3");
        mCurrentColor = Color.parseColor("#FFFFFF");
        mCircleColor = Color.parseColor("#1E90FF");
    }

    /**
     * flag and hasThing carry one day's schedule match from onDraw to drawBackground: flag says
     * the day is scheduled, and hasThing is the index of the matching entry. Both are reset after
     * each day.
     */
    private boolean flag = false;
    private int hasThing = -1;

    public CourseMonthDateView(Context context) {
        super(context);
        init();
        initParams();
    }

    public CourseMonthDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        initParams();
    }

    public CourseMonthDateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        initParams();
    }

    /**
     * Uses the current clock, not mDate, and gives an unpadded year-month-day with a 1-based
     * month.
     */
    public String getDate() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE);
    }

    private void initParams() {
        mDisplayMetrics = getResources().getDisplayMetrics();
        Calendar c = Calendar.getInstance();
        mCurrYear = c.get(Calendar.YEAR);
        mCurrMonth = c.get(Calendar.MONTH);
        mCurrDay = c.get(Calendar.DAY_OF_MONTH);
        // Selecting the current day here makes the first draw show the current month.
        setSelectYearMonth(mCurrYear, mCurrMonth, mCurrDay);
    }

    private void init() {
        mDaySize = 15;
        mCircleRadius = 30;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        todayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.course_daterel_today);
        daiBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.course_date_dai_icon);
    }

    private void initSize() {
        // Integer division gives whole-pixel cells, and any leftover width or height stays unused;
        // running at the start of each draw picks up size changes.
        mColumnSize = getWidth() / NUM_COLUMNS;
        mRowSize = getHeight() / NUM_ROWS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        initSize();
        // A fresh array on each draw clears the cells of the month drawn before, so they read as
        // 0.
        daysString = new int[NUM_ROWS][NUM_COLUMNS];
        mPaint.setTextSize(mDaySize * mDisplayMetrics.scaledDensity);
        // Both helpers take the 0-based mSelMonth, matching Calendar.
        int daysInMonth = DateUtils.getDaysInMonth(mSelYear, mSelMonth);
        int firstDayOfWeek = DateUtils.getFirstWeekday(mSelYear, mSelMonth);

        //绘制内部横行
        for (int i = 0; i < 7; i++) {
            float y = mRowSize * i;
            canvas.drawLine(0, y, getWidth(), y, mPaint);
        }
        //绘制内部竖行
        for (int i = 0; i < 8; i++) {
            float x = mColumnSize * i;
            canvas.drawLine(x, 0, x, getHeight(), mPaint);
        }
        for (int day = 0; day < daysInMonth; day++) {
            String date = "" + (day + 1);
            // firstDayOfWeek is 1 for Sunday, so Sunday is column 0. For a month starting on
            // Wednesday (4), day index 0 maps to column 3 of row 0, and day index 4 to column 0 of
            // row 1.
            int column = (day + firstDayOfWeek - 1) % 7;
            int row = (day + firstDayOfWeek - 1) / 7;
            daysString[row][column] = day + 1;
            LogUtils.logError("---" + daysString[row][column]);
            float selectedFontWidth = mPaint.measureText(date);
            float selectedTop = mRowSize / 2 + mPaint.ascent();
            float selectedBottom = mRowSize / 2 + mPaint.descent();
            if (StringUtil.isNotEmptyOrNull(mDate)) {
                // mDate is read as day-month-year with a 1-based month, so times[0] is the day and
                // times[2] the year.
                String[] times = mDate.split("-");
                mNowDay = Integer.valueOf(times[0]);
                mNowMonth = Integer.valueOf(times[1]);
                mNowYear = Integer.valueOf(times[2]);
            } else {
                mDate = "";
            }

            // The first schedule entry whose lessonDay equals this day sets flag and stores its
            // index for drawBackground.
            if (bean != null) {
                if (bean.scheduleList != null) {
                    for (int i = 0; i < bean.scheduleList.size(); i++) {
                        if (bean.scheduleList.get(i).lessonDay == day + 1) {
                            flag = true;
                            hasThing = i;
                            break;
                        }
                    }
                }
            }
            drawBackground(column, row, canvas);
            // The text starts a quarter of the leftover cell width from the cell's left edge, with
            // its baseline a little below the cell's middle.
            drawText(
                    (int) (column * mColumnSize + (mColumnSize - mPaint.measureText(date)) / 4),
                    (int) (row * mRowSize + (mRowSize) / 2 - (mPaint.ascent() + mPaint.descent()) / 8),
                    day + 1,
                    canvas, date);
            if (StringUtil.isNotEmptyOrNull(mDate)) {
                // The today marker is drawn only when mDate names the real current date and the current month is shown.
                if (mNowDay == mCurrDay && mNowMonth == (mCurrMonth + 1) && mNowYear == mCurrYear
                        && mSelMonth == mCurrMonth && mSelYear == mCurrYear) {
                    // Among the days of the current month, only the cell labelled with the current
                    // day gets the marker.
                    if (date.equals(mCurrDay + "")) {
                        canvas.drawBitmap(todayBitmap, column * mColumnSize + mColumnSize / 2, row * mRowSize + mRowSize / 16, mPaint);
                    }
                }
            }
            // The title shows the year and 1-based month followed by "年" and "月", and is set again
            // for each day of the loop.
            if (tv_date != null) {
                tv_date.setTextColor(getResources().getColor(R.color.black));
                tv_date.setText(mSelYear + "年" + (mSelMonth + 1) + "月");
            }
            // Cleared so the schedule lookup for the next day starts without this day's match.
            flag = false;
            hasThing = -1;
        }
    }

    private CourseGridBean bean;

    /**
     * Does not redraw by itself; the schedule shows on the next draw.
     */
    public void setDaysHasThingList(CourseGridBean bean) {
        this.bean = bean;
    }

    private void drawBackground(int column, int row, Canvas canvas) {
        if (bean != null) {
            if (bean.scheduleList != null) {
                if (bean.scheduleList.size() > 0) {
                    if (flag) {
                        mPaint.setColor(getResources().getColor(R.color.date_bg));
                        canvas.drawRect(mColumnSize * column, mRowSize * row, mColumnSize * column + mColumnSize, mRowSize * row + mRowSize, mPaint);
                        // For a scheduled day, the extra icon is drawn only when
                        // PageExtra.isTeacher() is true and the matched entry has isNoPrepare
                        // equal to 1.
                        if (PageExtra.isTeacher() && bean.scheduleList.get(hasThing).isNoPrepare == 1) {
                            canvas.drawBitmap(daiBitmap, column * mColumnSize + mColumnSize / 2, row * mRowSize + mRowSize / 2, mPaint);
                        }
                    }
                }
            }
        }
        flag = false;
    }

    private void drawText(int startX, int startY, int day, Canvas canvas, String dayStr) {
        mPaint.setColor(mDayColor);
        canvas.drawText(dayStr, startX, startY, mPaint);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                int moveX = (int) event.getX();
                int moveY = (int) event.getY();
                // A tap counts only when the up point lies within 10 pixels of the down point on
                // both axes; larger moves select nothing. The method always returns true, so the
                // view keeps receiving the up event after a down.
                if (Math.abs(moveX - downX) < 10 && Math.abs(moveY - downY) < 10) { //防抖动
                    performClick();
                    // The middle of the down and up points picks the cell.
                    int averageX = (moveX + downX) / 2;
                    int averageY = (moveY + downY) / 2;
                    doClickAction(averageX, averageY);
                }
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }


    private void doClickAction(int averageX, int averageY) {
        // A point on the bottom or right edge is kept in the last row or column of the grid.
        int startY = Math.min(averageY / mRowSize, NUM_ROWS - 1);
        int startX = Math.min(averageX / mColumnSize, NUM_COLUMNS - 1);
        // A tap on an empty cell reads 0, so it selects day 0 and still fires the callback.
        int day = daysString[startY][startX];
        setSelectYearMonth(mSelYear, mSelMonth, day);
        invalidate();
        if (dateClick != null) {
            dateClick.onClickDate();
        }
    }

    public int getSelYear() {
        return mSelYear;
    }

    public int getSelMonth() {
        // Converts the internal 0-based month to 1 to 12.
        return mSelMonth + 1;
    }

    public int getSelDay() {
        return mSelDay;
    }

    public interface DateClick {
        void onClickDate();
    }

    public void setSelectYearMonth(int year, int month, int day) {
        mSelYear = year;
        mSelMonth = month;
        mSelDay = day;
    }

    public void setDayMonthYear(String date) {
        mDate = date;
    }

    /**
     * From January it goes to December of the previous year and keeps the day. When the selected
     * day is the last of its month, the day becomes the last day of the previous month: day 31 of
     * month index 2 moves to day 28 or 29 of month index 1. Otherwise the day number is kept as it
     * is.
     */
    public void onLeftClick() {
        int selYear = mSelYear;
        int selMonth = mSelMonth;
        int day = mSelDay;
        if (selMonth == 0) {
            selYear = selYear - 1;
            selMonth = 11;
        } else if (DateUtils.getDaysInMonth(selYear, selMonth) == day) {
            selMonth = selMonth - 1;
            day = DateUtils.getDaysInMonth(selYear, selMonth);
        } else {
            selMonth = selMonth - 1;
        }
        setSelectYearMonth(selYear, selMonth, day);
        invalidate();
    }

    /**
     * From December it goes to January of the next year and keeps the day. When the selected day
     * is the last of its month, the day becomes the last day of the next month: day 30 of month
     * index 3 moves to day 31 of month index 4. Otherwise the day is kept.
     */
    public void onRightClick() {
        int selYear = mSelYear;
        int selMonth = mSelMonth;
        int day = mSelDay;
        if (selMonth == 11) {
            selYear = selYear + 1;
            selMonth = 0;
        } else if (DateUtils.getDaysInMonth(selYear, selMonth) == day) {
            selMonth = selMonth + 1;
            day = DateUtils.getDaysInMonth(selYear, selMonth);
        } else {
            selMonth = selMonth + 1;
        }
        setSelectYearMonth(selYear, selMonth, day);
        invalidate();
    }

    public void setCircleColor(int circleColor) {
        mCircleColor = circleColor;
    }

    public void setTextView(TextView tv_date) {
        // Redraws so the title is filled in on the next pass.
        this.tv_date = tv_date;
        invalidate();
    }

    public void setDaySize(int daySize) {
        mDaySize = daySize;
    }

    public void setDayColor(int dayColor) {
        mDayColor = dayColor;
    }

    public void setCircleRadius(int circleRadius) {
        mCircleRadius = circleRadius;
    }

    public void setDateClick(DateClick click) {
        dateClick = click;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The month is 0-based, as in setSelectYearMonth, and the view redraws at once.
     */
    public void setTodayToView(int year, int month, int day) {
        setSelectYearMonth(year, month, day);
        invalidate();
    }

    public void setSelectBGColor(int color) {
        mSelectBGColor = color;
    }

    public void setSelectDayColor(int color) {
        mSelectDayColor = color;
    }

    public void setCurrentColor(int color) {
        mCurrentColor = color;
    }
}
