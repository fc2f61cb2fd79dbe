/*
 * Draws a month grid and turns touches into date events. The constructor starts both today (curr*)
 * and the shown date (sel*) at the current date. A GestureDetector routes taps to onTap and
 * horizontal flings to the slide listeners. Flings only report the neighbouring month; the view
 * changes month when the owner calls setRightDate or setLeftDate, which clamp the selected day.
 * onDraw lays out each day from the weekday of the 1st and hands each cell to the subclass's draw
 * methods, and onSizeChanged gives the cell sizes that taps are mapped with.
 */
package com.obdera.yuanjian.education.view.view.iview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.obdera.yuanjian.education.bean.CalendarInfo;
import com.obdera.yuanjian.extracurricular.theme.ThemeConfig;

import java.util.Calendar;
import java.util.List;

/**
 * A month calendar: six rows of seven days, Sunday first. A tap selects a day; a swipe to the left
 * asks for the next month (OnRightSlideListener), a swipe to the right for the previous one
 * (OnLeftSlideListener); the owner then moves the view with setRightDate / setLeftDate.
 * Months are 0-based (as Calendar's); the marks (CalendarInfo) carry 1-based months.
 * The subclass draws the cells with its theme.
 */
public abstract class CalendarView extends View {

    /**
     * Seven columns for Sunday to Saturday, matching firstColumn's use of DAY_OF_WEEK.
     */
    private static final int COLUMNS = 7;
    /**
     * Six rows is the most a month can need: a 31-day month starting on Saturday (column 6)
     * reaches index 36, which is row 5.
     */
    private static final int ROWS = 6;

    public interface OnDateClickListener {
        void onDateClick(int year, int month, int day);
    }

    public interface OnLeftSlideListener {
        void onLeftSlideListener(int year, int month, int day);
    }

    public interface OnRightSlideListener {
        void onRightSlideListener(int year, int month, int day);
    }

    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected ThemeConfig theme;
    /**
     * Zero until the first layout; onTap ignores taps while either size is still zero.
     */
    protected float columnSize;
    protected float rowSize;
    /**
     * This class sets the curr* fields only in the constructor, so they keep the construction day
     * while sel* moves between months.
     */
    protected int currYear;
    protected int currMonth;
    protected int currDay;
    protected int selYear;
    protected int selMonth;
    protected int selDay;
    /**
     * Holds the caller's list itself, not a copy, so later changes to it show on the next redraw.
     */
    protected List<CalendarInfo> calendarInfo;

    private OnDateClickListener onDateClickListener;
    private OnLeftSlideListener onLeftSlideListener;
    private OnRightSlideListener onRightSlideListener;
    private final GestureDetector gestureDetector;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // createTheme runs from this constructor, before the subclass's field initializers and
        // constructor body and before the dates below are set.
        createTheme();
        Calendar c = Calendar.getInstance();
        currYear = selYear = c.get(Calendar.YEAR);
        currMonth = selMonth = c.get(Calendar.MONTH);
        currDay = selDay = c.get(Calendar.DAY_OF_MONTH);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on the down event makes the view receive the rest of the gesture;
                // otherwise taps and flings would never be detected.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Mostly vertical flings are ignored, for example 40 px across against 120 px
                // down; e1 can be null when the down event was not seen.
                if (e1 == null || Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                Calendar c = Calendar.getInstance();
                // Day 1 is used so that adding a month cannot spill over a short month and skip
                // one.
                c.set(selYear, selMonth, 1);
                if (e2.getX() < e1.getX()) {
                    c.add(Calendar.MONTH, 1);
                    if (onRightSlideListener != null) {
                        // A leftward swipe reports the next month, 0-based, and always day 1;
                        // December rolls into January of the next year (month 0). The view itself
                        // does not move here.
                        onRightSlideListener.onRightSlideListener(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1);
                    }
                } else {
                    // Any swipe that is not leftward, including one with equal x, counts as
                    // rightward and reports the previous month.
                    c.add(Calendar.MONTH, -1);
                    if (onLeftSlideListener != null) {
                        onLeftSlideListener.onLeftSlideListener(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Called once from the constructor; it may only use fields that are already set at that point,
     * such as paint.
     */
    protected abstract void createTheme();

    /** Background of a cell; day, month, year of the drawn date. */
    protected abstract void drawBG(Canvas canvas, int column, int row, int day, int month, int year);

    /** Decoration (task dot) of a cell; year, month, day of the drawn date. */
    protected abstract void drawDecor(Canvas canvas, int column, int row, int year, int month, int day);

    /**
     * Receives the number of rows the month really uses, 4 to 6, not ROWS.
     */
    protected abstract void drawLines(Canvas canvas, int rows);

    /** Rest-day mark of a cell; year, month, day of the drawn date. */
    protected abstract void drawRest(Canvas canvas, int column, int row, int year, int month, int day);

    /** The day number of a cell; year, month, day of the drawn date. */
    protected abstract void drawText(Canvas canvas, int column, int row, int year, int month, int day);

    /** The mark of a date, or null when it has none. */
    protected String iscalendarInfo(int year, int month, int day) {
        if (calendarInfo == null) {
            return null;
        }
        for (CalendarInfo info : calendarInfo) {
            // Marks store 1-based months, hence month + 1; for example, the 0-based month 2
            // matches a mark with month 3.
            if (info.getYear() == year && info.getMonth() == month + 1 && info.getDay() == day) {
                // The first matching mark wins; later marks for the same date are never seen.
                return info.getDes();
            }
        }
        return null;
    }

    public void setCalendarInfos(List<CalendarInfo> calendarInfos) {
        this.calendarInfo = calendarInfos;
        // Redraws at once so the subclass's draw methods can query the new marks through
        // iscalendarInfo.
        invalidate();
    }

    /** Shows the next month. */
    public void setRightDate() {
        // The owner usually calls this from the right-slide listener, since a fling does not
        // change the shown month.
        moveMonth(1);
    }

    /** Shows the previous month. */
    public void setLeftDate() {
        moveMonth(-1);
    }

    private void moveMonth(int delta) {
        Calendar c = Calendar.getInstance();
        // Starting from day 1 keeps the month step exact; the selected day is handled on its own
        // below.
        c.set(selYear, selMonth, 1);
        c.add(Calendar.MONTH, delta);
        selYear = c.get(Calendar.YEAR);
        selMonth = c.get(Calendar.MONTH);
        // Clamps the kept day into the new month, for example the 31st in January becomes the 28th
        // in a 28-day February.
        selDay = Math.min(selDay, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        invalidate();
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        // Tap events report a 0-based month, unlike the 1-based marks.
        this.onDateClickListener = listener;
    }

    public void setOnLeftSlideListener(OnLeftSlideListener listener) {
        this.onLeftSlideListener = listener;
    }

    public void setRightOnRightSlideListener(OnRightSlideListener listener) {
        this.onRightSlideListener = listener;
    }

    private int firstColumn() {
        Calendar c = Calendar.getInstance();
        c.set(selYear, selMonth, 1);
        // DAY_OF_WEEK gives 1 for Sunday to 7 for Saturday, so the 1st of the month lands in
        // column 0 to 6.
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        Calendar c = Calendar.getInstance();
        c.set(selYear, selMonth, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private void onTap(float x, float y) {
        // Before the first layout the cell sizes are still zero and no cell can be found.
        if (columnSize <= 0 || rowSize <= 0) {
            return;
        }
        int column = (int) (x / columnSize);
        int row = (int) (y / rowSize);
        // Reverses onDraw's layout: if the month starts on Wednesday (first 3), row 0 column 5
        // gives 0 + 5 - 3 + 1 = day 3, and row 0 column 1 gives -1.
        int day = row * COLUMNS + column - firstColumn() + 1;
        // Blank cells before the 1st or after the last day give out-of-range numbers and are
        // ignored without changing the selection.
        if (day < 1 || day > daysInMonth()) {
            return;
        }
        selDay = day;
        invalidate();
        if (onDateClickListener != null) {
            onDateClickListener.onDateClick(selYear, selMonth, selDay);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Falls back to View's own handling only when the detector does not consume the event.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The whole view is split evenly into 7 by 6 cells whatever rows the month uses, so taps
        // and drawing share one grid.
        columnSize = (float) w / COLUMNS;
        rowSize = (float) h / ROWS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int first = firstColumn();
        int days = daysInMonth();
        for (int day = 1; day <= days; day++) {
            // Day 1 sits at index first; for a month starting on Tuesday (first 2), day 10 is
            // index 11, which is column 4, row 1.
            int index = first + day - 1;
            int column = index % COLUMNS;
            int row = index / COLUMNS;
            // drawBG takes day, month and year in that order, while the other draw calls take
            // year, month and day.
            drawBG(canvas, column, row, day, selMonth, selYear);
            drawDecor(canvas, column, row, selYear, selMonth, day);
            drawRest(canvas, column, row, selYear, selMonth, day);
            drawText(canvas, column, row, selYear, selMonth, day);
        }
        // Rows in use: a month of 31 days starting on Saturday gives (6 + 30) / 7 + 1 = 6, and one
        // of 28 days starting on Sunday gives 27 / 7 + 1 = 4.
        drawLines(canvas, (first + days - 1) / COLUMNS + 1);
    }
}
