/*
 * Custom View that draws a 6-row by 7-column month grid for `selYear`/`selMonth` (month 0-based)
 * and shades days that have a schedule entry with a matching `liveDay`. `onDraw` recomputes cell
 * sizes and rebuilds `dayGrid` on every pass, and `handleCellClick` then uses it to turn a tap
 * position into a day number. `setDate`, `prevMonth` and `nextMonth` change the selection and
 * redraw. `setDaysHasThingList` and `setDayMonthYear` only store their data, which takes effect on
 * the next draw. During drawing the view also writes the selected year and month into the header
 * TextView given to `setTextView`.
 */
package com.obdera.yuanjian.webcast.view;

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
import com.obdera.yuanjian.daysign.date.DateUtils;
import com.obdera.yuanjian.log.LogUtils;
import com.obdera.yuanjian.webcast.bean.WebCastCourseBean;

import java.util.Calendar;

/**
 * 类描述：日历控件，课表
 */
public class WebCastCourseMonthDateView extends View {
    private Paint paint;// 绘制日历的画笔
    private int dayColor = Color.parseColor("#000000");// 日历字体颜色
    private int bgColor = Color.parseColor("#FFFFFF");// 背景颜色
    private int selectDayColor = Color.parseColor("#000000");// 选中时字体
    private int selectBgColor = Color.parseColor("#1FC2F3");// 选中时背景
    private int currentColor = Color.parseColor("#FFFFFF");// 当前时间字体颜色
    private int circleColor = Color.parseColor("#1E90FF");
    /**
     * Touch-down position, kept so `onTouchEvent` can compare it with the lift position.
     */
    private int downX = 0;
    private int downY = 0;
    private int daySize = 15;// 字体大小
    private int circleRadius = 30;// 当天圆圈的半径
    private int cellWidth;// 每一个天的宽度
    private int cellHeight;// 每一个天的高度。
    /**
     * Indexed [row][column] and holding day numbers, with 0 for cells without a date. It is
     * rebuilt on every `onDraw`, so taps map using the most recent layout.
     */
    private int[][] dayGrid;// 日历中的天的背单元格
    private DateClickListener dateClickListener;
    private DisplayMetrics displayMetrics;
    private int currentDay;
    /**
     * 0-based, as `Calendar.MONTH` returns it; today's date is captured once, at construction.
     */
    private int currentMonth;
    private int currentYear;
    private int selDay;
    /**
     * 0-based; `getSelMonth` adds one for callers.
     */
    private int selMonth;
    private int selYear;
    private TextView dateTextView;
    /**
     * Per-day state set in the `onDraw` loop and reset after each day, so it never carries over to
     * the next cell.
     */
    private int scheduleIndex = -1;
    private boolean hasSchedule = false;
    /**
     * Expected to hold three numeric parts joined by "-", or be empty/null. It is re-parsed for
     * every day cell drawn.
     */
    private String dayMonthYear;
    private WebCastCourseBean courseBean;
    private int scheduleYear;
    private int scheduleMonth;
    private int scheduleDay;
    private Bitmap selectBitmap;
    private Bitmap markerBitmap;

    // 带有三个参数的构造函数，第三个参数是默认样式
    public WebCastCourseMonthDateView(Context context, AttributeSet attrs,
                                      int defStyle) {
        // `initPaint` must run first because the drawing code uses the paint and bitmaps;
        // `initDate` then selects today.
        super(context, attrs, defStyle);
        initPaint();
        initDate();
    }

    /**
     * 初始化画笔
     *
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        // Both bitmaps are decoded once per view instance and reused on every draw.
        markerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.webcast_schedule);
        selectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_webcast_select_date);
    }

    /**
     * 初始化日历，主要是获得当前的时间的信息
     *
     */
    private void initDate() {
        displayMetrics = getResources().getDisplayMetrics();
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        setSelectedDate(currentYear, currentMonth, currentDay);
    }

    /**
     * 计算每一个单元格的宽和高
     *
     */
    private void computeCellSize() {
        // Integer division, e.g. width 705 gives 100 per column; the 5-pixel remainder lies
        // outside the grid.
        cellWidth = getWidth() / 7;// 每一个单元格的宽度。
        cellHeight = getHeight() / 6;// 每一个单元格的高度
    }

    /**
     * 点击控件处理
     *
     * @param downX
     *            x轴坐标
     * @param downY
     *            y轴坐标
     */
    private void handleCellClick(int downX, int downY) {
        // 求得点击的坐标

        int downYIndex = Math.min(downY / cellHeight, 5);
        int downXIndex = Math.min(downX / cellWidth, 6);
        // 点击的日期
        int clickedDay = dayGrid[downYIndex][downXIndex];
        // Only the day changes; the displayed year and month are kept.
        setSelectedDate(selYear, selMonth, clickedDay);
        invalidate();
        if (dateClickListener != null) {
            dateClickListener.onClickDate();
        }
    }

    /**
     * 给有日程的日期画背景
     *
     * @param canvas
     *            画布
     */
    private void drawScheduleMark(int cellX, int cellY, Canvas canvas) {
        // Fills the cell only when `onDraw` set `hasSchedule` for this day and the schedule list
        // is non-empty.
        if (courseBean != null && courseBean.scheduleList != null
                && courseBean.scheduleList.size() > 0 && hasSchedule) {
            paint.setColor(getResources().getColor(
                    R.color.webcast_bg_trainning_period));
            canvas.drawRect(cellX * cellWidth, cellY * cellHeight,
                    cellX * cellWidth + cellWidth, cellY * cellHeight
                            + cellHeight, paint);
        }
        // Cleared on every call, so a mark applies to one cell only.
        hasSchedule = false;
    }

    // 画日历中的数字
    private void drawDayText(int dayX, int dayY, int cellIndex, Canvas canvas,
                             String dayString) {

        paint.setColor(dayColor);
        canvas.drawText(dayString, dayX, dayY, paint);
    }

    // 前一个月
    public void prevMonth() {
        // Works on copies so `setSelectedDate` applies all three values at once. At month index 0
        // it wraps to 11 of the previous year and keeps the day. Otherwise, if the selected day is
        // the last of its month, the day becomes the last day of the new month, e.g. the 31st of
        // index 2 moves to the final day of index 1.
        int month = selMonth;
        int year = selYear;
        int day = selDay;
        if (month == 0) {
            month = 11;
            year--;
        } else {
            if (DateUtils.getDaysInMonth(selYear, selMonth) == day) {
                month = month - 1;
                day = DateUtils.getDaysInMonth(selYear, month); // 获取当时月份共有多少天
            } else {
                month--;
            }
        }
        setSelectedDate(year, month, day);
        invalidate();
    }

    /**
     * 获取当天的日期
     */
    public String getDate() {
        // Returns today, not the selection, as unpadded "year-month-day" with a 1-based month.
        String date;
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        date = year + "-" + (month + 1) + "-" + currentDay;
        return date;
    }

    public int getSelDay() {
        return selDay;
    }

    public int getSelMonth() {
        return selMonth + 1;
    }

    public int getSelYear() {
        return selYear;
    }

    // 下一个月
    public void nextMonth() {
        int month = selMonth;
        int year = selYear;
        int day = selDay;
        // Index 11 wraps to 0 of the next year and keeps the day. Otherwise, a selected last day
        // of the month maps to the last day of the following month, and any other day is kept.
        if (month == 11) {
            month = 0;
            year++;
        } else {
            if (DateUtils.getDaysInMonth(selYear, selMonth) == day) {// 原来的日期等于当月日期时
                month = month + 1;
                day = DateUtils.getDaysInMonth(selYear, month); // 获取当时月份共有多少天
            } else {
                month++;
            }
        }
        setSelectedDate(year, month, day);
        invalidate();
    }

    // 重设选中的日期
    public void setSelectedDate(int year, int month, int day) {
        // Stores the values as given without range checks; `month` is treated as 0-based by
        // everything that reads it.
        selYear = year;
        selMonth = month;
        selDay = day;
    }

    // 设置日期
    public void setDate(int year, int month, int day) {
        setSelectedDate(year, month, day);
        invalidate();
    }

    // 绘制日历控件

    @Override
    protected void onDraw(Canvas canvas) {
        computeCellSize();
        // A new zero-filled grid each draw, so cells not written below stay 0 (no date).
        dayGrid = new int[6][7];// 申请一个二维数组
        // `daySize` is in sp; multiplying by `scaledDensity` gives pixels that follow the user's
        // font scale.
        paint.setTextSize(daySize * displayMetrics.scaledDensity);
        // 当月总天数。
        final int monthDays = DateUtils.getDaysInMonth(selYear, selMonth);
        // 这个月第一天是星期几
        final int firstDayWeek = DateUtils.getFirstWeekday(selYear, selMonth);
        // 画横线
        for (int i = 0; i < 6 + 1; i++) {
            canvas.drawLine(0, i * cellHeight, getWidth(), i * cellHeight,
                    paint);// 一行一行画
        }
        // 画竖线
        for (int i = 0; i < 7 + 1; i++) {
            canvas.drawLine(i * cellWidth, 0, i * cellWidth, getHeight(), paint);
        }
        // dayCell - 每一个天的计数。
        for (int dayIndex = 0; dayIndex < monthDays; dayIndex++) {
            final int dayCell = dayIndex + 1;
            String dayString = dayCell + "";

            // The -1 means `firstDayWeek` 1 puts day 1 in column 0. For example, with
            // `firstDayWeek` 3 and day 10 (`dayIndex` 9): 3+9-1 = 11, giving row 1 and column 4.
            int x = (firstDayWeek + dayIndex - 1) % 7;// 取余,x可取范围是0-6
            int y = (firstDayWeek + dayIndex - 1) / 7;// y可取范围是0-5
            dayGrid[y][x] = dayCell;
            // 控制台输出 - 日历中每一个天
            LogUtils.logError("---" + dayGrid[y][x]);

            // 绘制文字,测量出文字的高度和宽度

            float textWidth = paint.measureText(dayString);// 计算文字宽度
            float dateBaseY = cellHeight / 2;

            // A null or empty string is set to "", so the marker test below fails for every day.
            if (StringUtil.isNotEmptyOrNull(dayMonthYear)) {
                String[] dayStrs = dayMonthYear.split("-");
                scheduleYear = Integer.valueOf(dayStrs[0]);
                scheduleMonth = Integer.valueOf(dayStrs[1]);
                scheduleDay = Integer.valueOf(dayStrs[2]);
            } else {
                dayMonthYear = "";
            }
            // 若有数据，标记出来
            if (courseBean != null && courseBean.scheduleList != null) {
                for (int i = 0; i < courseBean.scheduleList.size(); i++) {
                    if (courseBean.scheduleList.get(i).liveDay == dayCell) {
                        hasSchedule = true;
                        scheduleIndex = i;
                        break;
                    }
                }
            }

            // 标记有日程的日期
            drawScheduleMark(x, y, canvas);

            // Text starts a quarter of the spare width in from the cell's left edge, e.g. cell 100
            // and text 20 gives x*100 + 20.
            float dateBaseX = x * cellWidth + (cellWidth - textWidth)
                    / 4.0f;

            dateBaseX = (int) dateBaseX;

            // `ascent` is negative, so subtracting an eighth of `ascent + descent` moves the
            // baseline slightly below the cell's vertical centre.
            dateBaseY = (int) (y * cellHeight + cellHeight / 2 - (paint.ascent() + paint
                    .descent()) / 8.0f);

            drawDayText((int) dateBaseX, (int) dateBaseY, dayCell, canvas,
                    dayString);

            // The first parsed part is compared with `currentDay`, the second with `currentMonth +
            // 1` and the third with `currentYear`. With the dialog's `yearText-month-year` string,
            // the marker appears on today's cell when `yearText` equals today's day and the
            // dialog's month and year are the current ones.
            if (StringUtil.isNotEmptyOrNull(dayMonthYear)
                    && ((scheduleYear == currentDay
                    && scheduleMonth == currentMonth + 1 && scheduleDay == currentYear) && (dayString
                    .equals(currentDay + "")))) {
                // The bitmap's top-left sits at the cell's horizontal centre, a sixteenth of the
                // cell height down.
                canvas.drawBitmap(markerBitmap, x * cellWidth + cellWidth / 2, y
                        * cellHeight + cellHeight / 16, paint);
            }

            // Sets the same header text on every iteration; only the selected year and month
            // appear, with the month shown 1-based.
            if (dateTextView != null) {
                dateTextView.setTextColor(getResources().getColor(
                        R.color.black));
                dateTextView.setText(selYear + "年" + (selMonth + 1) + "月");

            }
            hasSchedule = false;
            scheduleIndex = -1;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action keeps this view receiving the whole gesture, including
        // the `ACTION_UP` needed to detect a tap.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                int upX = (int) event.getX();
                int upY = (int) event.getY();
                // Counts as a tap only if the finger moved under 10 pixels on both axes. The
                // midpoint of down and up is used as the tapped point.
                if (Math.abs((upX - downX)) < 10 && Math.abs((upY - downY)) < 10) {// 像素容错
                    performClick();
                    handleCellClick((upX + downX) / 2, (upY + downY) / 2);
                }
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
    }

    public void setCurrentColor(int currentColor) {
        this.currentColor = currentColor;
    }

    public void setDateClick(DateClickListener dateClickListener) {
        this.dateClickListener = dateClickListener;
    }

    public void setDayColor(int dayColor) {
        this.dayColor = dayColor;
    }

    /**
     * Only stores the string; it is read on the next draw, which `setDate`, `prevMonth` or
     * `nextMonth` trigger.
     */
    public void setDayMonthYear(String dayMonthYear) {
        this.dayMonthYear = dayMonthYear;
    }

    public void setDaySize(int daySize) {
        this.daySize = daySize;
    }

    // 设置有日程的日期数组
    public void setDaysHasThingList(WebCastCourseBean courseBean) {
        // Held by reference, so changes to its schedules' `liveDay` values show on the next draw.
        // No redraw is requested here.
        this.courseBean = courseBean;
    }

    public void setSelectBGColor(int selectBgColor) {
        this.selectBgColor = selectBgColor;
    }

    public void setSelectDayColor(int selectDayColor) {
        this.selectDayColor = selectDayColor;
    }

    public void setTextView(TextView dateTextView) {
        this.dateTextView = dateTextView;
        // Redraws so the new header gets filled in.
        invalidate();
    }

    public interface DateClickListener {
        public void onClickDate();
    }

    /**
     * Two-argument form used when the view is inflated from XML; it does the same setup as the
     * three-argument one.
     */
    public WebCastCourseMonthDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        initDate();
    }

}
