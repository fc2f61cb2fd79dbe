/*
 * Draws a month calendar as a 6×7 grid of square cells and lets callers move between months. The
 * shown month lives in mShowDate; initDate sets it from today or from startTime. leftSilde,
 * rightSilde and backToday change it and rebuild the grid through fillDate, which reports the
 * month via CallBack.changeDate. onSizeChanged derives the cell side from the view size and
 * reports it once. onDraw then paints each cell by its State and puts the month label above the
 * first row.
 */
package com.obdera.yuanjian.syllabus.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obdera.yuanjian.date.CalendarDate;
import com.obdera.yuanjian.date.DateUtil;

import java.util.ArrayList;

public class CalendarView extends View {
    // 日历组件的行数
    private static final int TOTAL_ROW = 6;
    // 日历组件的列数
    private static final int TOTAL_COL = 7;
    /**
     * drawSelf recolors the text and line paints for each cell, while the circle paints keep the
     * fixed colors set in init.
     */
    private Paint mTextPaint, mLinePaint, mCirclePaint, mSelectCirclePaint, mHasCirclePaint;
    /**
     * Rebuilt completely on every fillDate; onDraw skips rows that are still null.
     */
    private Row[] rows = new Row[TOTAL_ROW];
    /**
     * When today is true, startTime is ignored; callBackCellSpace limits the onMesureCellHeight
     * report to the first size change.
     */
    private boolean today, callBackCellSpace;
    /**
     * Matched by isHas against dates written as year-MM-dd with zero padding.
     */
    private ArrayList<String> weekStatusList = new ArrayList<>();
    // 日历组件的宽
    private int mViewWidth, oneIndex;
    // 日历组件的高
    private int mViewHight;
    // 日历组件的每个日期间隔距离
    private int mCellSpace;
    // 日历上展示的时间
    private static CalendarDate mShowDate;
    // 显示的起始日期
    private String startTime;
    // 状态
    enum State {
        CURRENT_MONTH_DAY, // 当前月日期
        PAST_MONTH_DAY, // 过去一个月
        NEXT_MONTH_DAY,// 下个月
        /**
         * TODAY and HAS_DAY are only given to days of the shown month.
         */
        TODAY,
        HAS_DAY
    }

    private CallBack mCallBack;// 回调接口

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalendarView(Context context) {
        super(context);
        init(context);
    }

    /**
     * The fields are assigned before init because initDate reads today, startTime and mCallBack.
     * The other constructors leave today false and startTime null, so they keep the default
     * CalendarDate.
     */
    public CalendarView(Context context, boolean today,String startTime,ArrayList<String> weekList, CallBack callBack) {
        super(context);
        this.today = today;
        this.startTime=startTime;
        this.mCallBack=callBack;
        weekStatusList=weekList;
        init(context);
    }

    /**
     * Description : 初始化控件
     */
    private void init(Context context) {
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//建立画笔
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);//建立画笔
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setColor(Color.parseColor("#d1ffd3"));
        mSelectCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSelectCirclePaint.setStyle(Paint.Style.FILL);
        mSelectCirclePaint.setColor(Color.parseColor("#69b96d"));
        mHasCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHasCirclePaint.setStyle(Paint.Style.STROKE);
        mHasCirclePaint.setColor(Color.parseColor("#69b96d"));
        initDate();
    }

    /**
     * Description : 初始化日期
     */
    private void initDate() {
        mShowDate = new CalendarDate();
        // startTime must split on '-' into at least three numeric parts (year, month, day);
        // anything shorter or non-numeric throws here.
        if (!today && startTime != null) {
            mShowDate.setYear(Integer.valueOf(startTime.split("-")[0]));
            mShowDate.setMonth(Integer.valueOf(startTime.split("-")[1]));
            mShowDate.setDay(Integer.valueOf(startTime.split("-")[2]));
        }
        fillDate();
    }

    /**
     * Description : 填充日期
     */
    private void fillDate() {
        fillMonthDate();
        // Runs on every fill, including the one during construction, so the callback also receives
        // the initial month.
        if (mCallBack != null) {
            mCallBack.changeDate(mShowDate);
        }
    }
    /**
     * Description : 填充当前月的日期
     */
    private void fillMonthDate() {
        // Today's day of the month; it only marks a cell when the shown month is the current
        // month.
        int monthDay = DateUtil.getCurrentDay();
        int lastMonthDays = DateUtil.getDaysInMonth(mShowDate.year, mShowDate.month - 1); // 上个月的天数
        int currentMonthDays = DateUtil.getDaysInMonth(mShowDate.year, mShowDate.month); // 当前月的天数
        // Column of day 1. For example, with firstDayWeek 3 and a 30-day month, positions 3 to 32
        // are this month, 0 to 2 the previous month, and 33 to 41 the next.
        int firstDayWeek = DateUtil.getFirstWeekdayOfMonth(mShowDate.year, mShowDate.month);
        boolean isCurrentMonth = DateUtil.isCurrentMonth(mShowDate);

        int day = 0;
        for (int j = 0; j < TOTAL_ROW; j++) {
            rows[j] = new Row(j);
            for (int i = 0; i < TOTAL_COL; i++) {
                // position runs from 0 to 41 across the six rows.
                int position = i + j * TOTAL_COL; // 单元格位置
                // 这个月的
                if (position >= firstDayWeek && position < firstDayWeek + currentMonthDays) {
                    // day counts up from 1 only inside the current month's span, so it matches the
                    // date in each cell.
                    day++;
                    CalendarDate date = CalendarDate.withDay(mShowDate, day);
                    // Today takes precedence over a day listed in weekStatusList.
                    if (isCurrentMonth && day == monthDay) {
                        rows[j].cells[i] = new Cell(date, State.TODAY, i, j);
                    } else if (isHas(date)) {
                        rows[j].cells[i] = new Cell(date, State.HAS_DAY, i, j);
                    } else {
                        rows[j].cells[i] = new Cell(CalendarDate.withDay(mShowDate, day), State.CURRENT_MONTH_DAY, i, j);
                    }
                } else if (position < firstDayWeek) {
                    // 过去一个月
                    rows[j].cells[i] = new Cell(new CalendarDate(mShowDate.year, mShowDate.month - 1,
                            lastMonthDays - (firstDayWeek - position - 1)), State.PAST_MONTH_DAY, i, j);
                } else if (position >= firstDayWeek + currentMonthDays) {
                    // 下一个月
                    rows[j].cells[i] = new Cell(new CalendarDate(mShowDate.year, mShowDate.month + 1,
                            position - firstDayWeek - currentMonthDays + 1), State.NEXT_MONTH_DAY, i, j);
                }
            }
            // 本月第一天所在的列
            for (int i = 0; i < TOTAL_COL; i++) {
                // Gives the same result for every row: the first column at or after firstDayWeek,
                // so oneIndex equals firstDayWeek when that is below 7 and otherwise keeps its old
                // value.
                if (i >= firstDayWeek && i < firstDayWeek + currentMonthDays) {
                    oneIndex = i;
                    break;
                }
            }
        }

    }

    private boolean isHas(CalendarDate date) {
        // Pads month and day to two digits, so year Y, month 3, day 7 becomes "Y-03-07" before the
        // lookup.
        return weekStatusList.contains(date.getYear() + "-" + (date.getMonth() < 10 ? "0" + date.getMonth() : "" + date.getMonth()) + "-" + (date.getDay() < 10 ? "0" + date.getDay() : "" + date.getDay()));
    }

    private boolean isHas(String date) {
        return weekStatusList.contains(date);
    }

    /**
     * Description : 返回今天
     */
    public void backToday() {
        // initDate returns to startTime when today is false and startTime is set, and to a fresh
        // CalendarDate otherwise.
        initDate();
        invalidate();
    }

    /**
     * Description : 左滑刷新数据
     */
    public void leftSilde() {
        // January wraps to December of the previous year; the day field is left unchanged.
        if (mShowDate.month == 1) {
            mShowDate.month = 12;
            mShowDate.year -= 1;
        } else {
            mShowDate.month -= 1;
        }
        update();
    }

    /**
     * Description : 右滑刷新数据
     */
    public void rightSilde() {
        if (mShowDate.month == 12) {
            mShowDate.month = 1;
            mShowDate.year += 1;
        } else {
            mShowDate.month += 1;
        }
        update();
    }

    /**
     * Description : 刷新当前的日期
     */
    public void update() {
        // Rebuilds the cells for the new mShowDate, then invalidate schedules onDraw.
        fillDate();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int j = 0; j < TOTAL_ROW; j++) {
            if (rows[j] != null) {
                rows[j].drawCells(canvas);
            }
        }
        mTextPaint.setColor(Color.parseColor("#80000000"));
        // The label is centered on column oneIndex; its baseline sits half a cell down, raised by
        // the width of one character, inside the half-cell band the grid leaves above itself.
        canvas.drawText(mShowDate.month + "月", (float) ((oneIndex + 0.5) * mCellSpace - mTextPaint.measureText(mShowDate.month + "月") / 2), -mTextPaint.measureText(mShowDate.month + "月", 0, 1) + mCellSpace * 0.5f, mTextPaint);
    }

    /**
     * Description : 日期所占的行
     */
    class Row {
        public int rowIndex;
        public Cell[] cells = new Cell[TOTAL_COL];

        Row(int rowIndex) {
            this.rowIndex = rowIndex;
        }

        public void drawCells(Canvas canvas) {
            for (int i = 0; i < cells.length; i++) {
                if (cells[i] != null) {
                    cells[i].drawSelf(canvas);
                }
            }
        }
    }

    /**
     * Description : 日期单元格
     */
    class Cell {
        public CalendarDate date;// 日期对象
        public State state;// 状态
        public int row;// 行
        public int column;// 列

        public Cell(CalendarDate date, State state, int column, int row) {
            super();
            this.date = date;
            this.state = state;
            this.column = column;
            this.row = row;
        }

        /**
         * The text and line paints are shared, so each state sets both before drawing. Days of the
         * previous and next month are made fully transparent, which leaves only the shown month
         * visible.
         */
        public void drawSelf(Canvas canvas) {
            switch (state) {
                case CURRENT_MONTH_DAY: // 当前月日期
                    mTextPaint.setColor(Color.parseColor("#80000000"));
                    mLinePaint.setColor(Color.parseColor("#cad1c7"));
                    break;
                case PAST_MONTH_DAY: // 过去一个月
                case NEXT_MONTH_DAY: // 下一个日期
                    mTextPaint.setColor(Color.parseColor("#00000000"));
                    mLinePaint.setColor(Color.parseColor("#00000000"));
                    break;
                case TODAY:
                    mLinePaint.setColor(Color.parseColor("#cad1c7"));
                    mTextPaint.setColor(Color.parseColor("#fffffe"));
                    // Centered on the cell, with the same half-cell downward shift as the whole
                    // grid, and a radius of one third of the cell side.
                    canvas.drawCircle((float) ((column + 0.5) * mCellSpace), (float) ((row + 0.5) * mCellSpace) + mCellSpace * 0.5f, (float) (mCellSpace / 3), mSelectCirclePaint);
                    break;
                case HAS_DAY:
                    mLinePaint.setColor(Color.parseColor("#cad1c7"));
                    mTextPaint.setColor(Color.parseColor("#80000000"));
                    canvas.drawCircle((float) ((column + 0.5) * mCellSpace), (float) ((row + 0.5) * mCellSpace) + mCellSpace * 0.5f, (float) (mCellSpace / 3), mHasCirclePaint);
                    break;
                default:
                    break;
            }
            String content = date.day + "";
            // The day number is centered horizontally, with its baseline about 0.7 of the way down
            // the cell plus the half-cell shift.
            canvas.drawText(content, (float) ((column + 0.5) * mCellSpace - mTextPaint.measureText(content) / 2),
                    (float) ((row + 0.7) * mCellSpace - mTextPaint.measureText(content, 0, 1) / 2) + mCellSpace * 0.5f, mTextPaint);
            // Each cell draws from its own left edge to the view's right edge along its row's top,
            // so later cells in a row draw over earlier ones.
            canvas.drawLine(column * mCellSpace, row * mCellSpace + mCellSpace * 0.5f, getWidth(), row * mCellSpace + mCellSpace * 0.5f, mLinePaint);

        }
    }

    /**
     * Description : 测量日历展现的宽和高
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHight = h;
        // Cells are square, using the smaller fit; a 700×480 view gives min(480/6, 700/7) =
        // min(80, 100) = 80.
        mCellSpace = Math.min(mViewHight / TOTAL_ROW, mViewWidth / TOTAL_COL);
        // Reported only on the first size change, even if the view is later resized.
        if (!callBackCellSpace && mCallBack != null) {
            mCallBack.onMesureCellHeight(mCellSpace);
            callBackCellSpace = true;
        }
        // Text size is one third of the cell side, so drawing before the first size change uses
        // the paint's default size.
        mTextPaint.setTextSize(mCellSpace / 3);
    }

    public interface CallBack {
        /**
         * 单击某天
         */
        void clickDate(CalendarDate date);

        /**
         * 改变日期展现
         */
        void changeDate(CalendarDate date);

        /**
         * 日期单元格的边长
         */
        void onMesureCellHeight(int height);

    }

}
