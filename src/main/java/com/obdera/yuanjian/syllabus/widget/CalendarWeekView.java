/*
 * Draws one row of seven day numbers for a week and moves that week forward or back by seven days.
 * Construction sets a shared static date, and fillWeekDate fills the single row with the seven
 * days before it, then reports the date through CallBack.changeDate. onSizeChanged sizes square
 * cells, and onDraw paints each cell by its state. leftSilde and rightSilde shift the date, report
 * it through clickDate and call update, which refills and redraws. Dates listed in weekStatusList
 * get an outline circle, and today gets a filled circle with a pointer below it.
 */
package com.obdera.yuanjian.syllabus.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.obdera.yuanjian.date.CalendarDate;
import com.obdera.yuanjian.date.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CalendarWeekView extends View {
	private static final int TOTAL_COL = 7; // 横向个数
	private static final int TOTAL_ROW = 6; // 一月最多6周
	private static final int WEEK = 7; //一周

	/**
	 * Static, so every instance reads and moves the same date. Each new view's initDate overwrites
	 * it, and a slide on one view changes the date every view will use on its next fill.
	 */
	private static CalendarDate mShowDate;

	/**
	 * 绘制内容的宽高
	 */
	private int mViewWidth;
	private int mViewHight;

	/**
	 * 单元格宽高
	 */
	private int mCellSpace;
	/**
	 * Only rows[0] is ever filled. The other five stay null and onDraw skips them, yet TOTAL_ROW
	 * still limits the cell height to a sixth of the view.
	 */
	private Row[] rows = new Row[TOTAL_ROW];

	private CallBack mCallBack; // 业务回调接口
	private Paint mTextPaint; // 普通文字画笔
	private Paint mCirclePaint;
	private Paint mSelectCirclePaint; // 今天的圆圈画笔
	private Paint mHasCirclePaint;

	/**
	 * Set after the first onMesureCellHeight call, so that callback fires once per instance even
	 * if the size changes again.
	 */
	private boolean callBackCellSpace;

	private boolean today;
	private String startTime;
	/**
	 * Dates in zero-padded yyyy-MM-dd form; a cell whose date matches one is drawn as HAS_DAY.
	 */
	private ArrayList<String> weekStatusList = new ArrayList<>();

	public CalendarWeekView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public CalendarWeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CalendarWeekView(Context context) {
		super(context);
		init(context);
	}

	public CalendarWeekView(Context context, boolean today,String startTime, ArrayList<String> weekStatusList, CallBack mCallBack) {
		super(context);
		// Fields are assigned before init because initDate reads today and startTime, and fillDate
		// may call mCallBack. The other constructors leave today false and startTime null.
		this.today = today;
		this.startTime = startTime;
		this.mCallBack = mCallBack;
		this.weekStatusList = weekStatusList;
		init(context);
	}

	private void fillDate() {
		fillWeekDate();
		// fillDate already runs during construction, so changeDate fires from inside the
		// constructor.
		if (mCallBack != null) {
			mCallBack.changeDate(mShowDate);
		}
	}

	/**
	 * 填充周数据
	 */
	private void fillWeekDate() {
		// Day count used when the walk drops below day 1. It is requested with month - 1 and
		// reused for every wrapped cell.
		int monthDays = DateUtil.getDaysInMonth(mShowDate.year,
				(mShowDate.month - 1));

		rows[0] = new Row(0);
		int day = mShowDate.day;
		int flag = 0;
		// Fills the columns right to left with the seven days before mShowDate. With mShowDate.day
		// 3, column 6 gets 2, column 5 gets 1, and columns 4 to 0 get monthDays down to monthDays
		// - 4.
		for (int i = TOTAL_COL - 1; i >= 0; i--) {
			day = day - 1;
			if (day < 1) {
				// 跨到上一月的最后一天
				day = monthDays;
				// Once set, flag stays 1, so every remaining cell is built with month - 1.
				flag = 1;
			}
			CalendarDate nowMonthDate;
			if (flag != 0) {
				nowMonthDate = new CalendarDate(mShowDate.year,
						(mShowDate.month - 1), day);
			} else {
				nowMonthDate = CalendarDate.withDay(mShowDate, day);
			}
			// Today wins first, then a listed date. Days from the previous month still get
			// CURRENT_MONTH_DAY.
			if (DateUtil.isToday(nowMonthDate)) {
				rows[0].cells[i] = new Cell(nowMonthDate, State.TODAY, i, 0);
			} else if (isHas(nowMonthDate)) {
				rows[0].cells[i] = new Cell(nowMonthDate, State.HAS_DAY, i, 0);
			} else {
				rows[0].cells[i] = new Cell(nowMonthDate,
						State.CURRENT_MONTH_DAY, i, 0);
			}
		}
	}

	private void init(Context context) {
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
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
	 * 初始化日期
	 */
	private void initDate() {
		// With no start date, or when today is requested, the date comes from
		// DateUtil.getNextSunday.
		if (today || startTime == null){
			mShowDate = DateUtil.getNextSunday();
		}else {
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
			try {
				calendar.setTime(myFormatter.parse(startTime));
				// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so adding 8 minus it lands
				// on the Sunday strictly after the start. Wednesday (4) adds 4, Sunday (1) adds 7
				// and Saturday (7) adds 1. The row then shows Sunday to Saturday of the start
				// date's week.
				calendar.add(Calendar.DATE, (7 - calendar.get(Calendar.DAY_OF_WEEK)) + 1);
			} catch (ParseException e) {
				// On a parse failure the add is skipped and the calendar keeps the current moment,
				// so mShowDate becomes today's date.
				e.printStackTrace();
			}

			// Calendar months are 0-based, hence the + 1 for CalendarDate.
			mShowDate = new CalendarDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
		}
		fillDate();
	}

	class Row {
		public Cell[] cells = new Cell[WEEK]; // 每行7个单元格
		public int rowIndex; // 行的序号

		Row(int rowIndex) {
			this.rowIndex = rowIndex;
		}

		/**
		 * 绘制单元格
		 *
		 * @param canvas
		 */
		public void drawCells(Canvas canvas) {
			for (int i = 0; i < cells.length; i++) {
				if (null != cells[i]) {
					cells[i].drawSelf(canvas);
				}

			}
		}

	}

	class Cell {
		public CalendarDate date;
		public State state;
		public int columnIndex; // 单元格位于行中的第几个 0开始
		public int rowIndex; // 行的序号 从0开始

		public Cell(CalendarDate date, State state, int columnIndex, int rowIndex) {
			super();
			this.date = date;
			this.state = state;
			this.columnIndex = columnIndex;
			this.rowIndex = rowIndex;
		}

		/**
		 * 绘制单元格
		 *
		 * @param canvas
		 */
		public void drawSelf(Canvas canvas) {
			switch (state) {
				case CURRENT_MONTH_DAY: // 当前月日期
					mTextPaint.setColor(Color.parseColor("#80000000"));
					break;
				case NEXT_MONTH_DAY: // 下一月日期
				case PAST_MONTH_DAY: // 过去月日期
					
					mTextPaint.setColor(Color.parseColor("#40000000"));
					break;
				case TODAY: // 今天
					mTextPaint.setColor(Color.parseColor("#fffffe"));
					// Centre of cell (columnIndex, rowIndex), with a radius of a third of the cell
					// by integer division. At cell size 60, column 2 row 0 gives centre (150, 30)
					// and radius 20.
					canvas.drawCircle((float) (mCellSpace * (columnIndex + 0.5)),
							(float) ((rowIndex + 0.5) * mCellSpace), mCellSpace / 3,
							mSelectCirclePaint);
					Paint paint = new Paint();
					paint.setAntiAlias(true);
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(Color.parseColor("#69b96d"));
					paint.setStrokeWidth(3);
					// Triangle under today's circle. Its base spans the middle third of the cell
					// at 0.84 of the cell height, and its tip reaches the cell's bottom edge.
					Path path = new Path();
					path.moveTo(mCellSpace * columnIndex + mCellSpace / 3, (float) ((rowIndex+0.84) * mCellSpace));
					path.lineTo(mCellSpace * (columnIndex + 1)-mCellSpace / 3 , (float) ((rowIndex+0.84) * mCellSpace));
					path.lineTo((float) (mCellSpace * (columnIndex+0.5)), (rowIndex+1) * mCellSpace);
					path.close(); // 使这些点构成封闭的多边形
					canvas.drawPath(path, paint);
					break;
				case HAS_DAY: // 有数据 加圆
					mTextPaint.setColor(Color.parseColor("#80000000"));
					canvas.drawCircle((float) (mCellSpace * (columnIndex + 0.5)),
							(float) ((rowIndex + 0.5) * mCellSpace), mCellSpace / 3,
							mHasCirclePaint);
					break;
			}

			String content = date.day+"";

			// x centres the text by its measured width. y puts the baseline at 0.7 of the cell
			// height, raised by half the width of the first character.
			canvas.drawText(content,
					(float) (mCellSpace * (columnIndex + 0.5) -mTextPaint.measureText(content) / 2),
					(float) ((rowIndex + 0.7) * mCellSpace - mTextPaint.measureText(content,0,1) / 2),
					mTextPaint);
		}

	}

	/**
	 * 日期状态
	 */
	enum State {
		CURRENT_MONTH_DAY, // 当前月日期
		PAST_MONTH_DAY, // 过去一月
		NEXT_MONTH_DAY, // 下一月
		TODAY, // 今天
		HAS_DAY // 有课程的日期
	}

	/**
	 * 回调接口
	 */
	public interface CallBack {
		// 有滑动时 回调最新时间
		void changeDate(CalendarDate date);

		void clickDate(CalendarDate date);

		void onMesureCellHeight(int cellSpace);
	}

	@Override
	protected void onDraw(Canvas canvas) { // 绘制
		super.onDraw(canvas);
		for (int i = 0; i < TOTAL_ROW; i++) {
			if (rows[i] != null) {
				rows[i].drawCells(canvas);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mViewWidth = w;
		mViewHight = h;
		// Cells are square and sized by the tighter axis: a 700 x 300 view gives min(300 / 6, 700
		// / 7) = 50.
		mCellSpace = Math.min(mViewHight / TOTAL_ROW, mViewWidth / TOTAL_COL);
		if (!callBackCellSpace && mCallBack != null) {
			mCallBack.onMesureCellHeight(mCellSpace);
			callBackCellSpace = true;
		}
		// Text size is a third of the cell, the same as the circle radius.
		mTextPaint.setTextSize(mCellSpace / 3);
	}

	/**
	 * Moves the shared date back seven days. mCallBack must be non-null, because clickDate is
	 * called without a check.
	 */
	public void leftSilde() {
		if ((mShowDate.day - 7) < 1) {
			if (mShowDate.month == 1) {
				mShowDate.month = 12;
				mShowDate.year = mShowDate.year - 1;
			} else {
				mShowDate.month = mShowDate.month - 1;
			}
			int monthDays = DateUtil.getDaysInMonth(mShowDate.year, (mShowDate.month));
			// Borrows from the new month: with day 3 and a 30-day count, the result is 30 - 7 + 3
			// = 26.
			mShowDate.day = monthDays - 7 + mShowDate.day;
		} else {
			mShowDate.day = mShowDate.day - 7;
		}
		mCallBack.clickDate(mShowDate);
		update();
	}

	/**
	 * Moves the shared date forward seven days, then reports it and redraws the same way leftSilde
	 * does.
	 */
	public void rightSilde() {
		int monthDays = DateUtil.getDaysInMonth(mShowDate.year, (mShowDate.month));
		if ((mShowDate.day + 7) > monthDays) {
			if (mShowDate.month == 12) {
				mShowDate.month = 1;
				mShowDate.year = mShowDate.year + 1;
				monthDays = DateUtil.getDaysInMonth(mShowDate.year, 1);
			} else {
				mShowDate.month = mShowDate.month + 1;
			}
			// Carries into the next month: day 28 in a 30-day month becomes 35 - 30 = 5.
			mShowDate.day = (mShowDate.day + 7) - monthDays;
		} else {
			mShowDate.day = mShowDate.day + 7;
		}
		mCallBack.clickDate(mShowDate);
		update();
	}

	/**
	 * Refills row 0 from the shared date and schedules onDraw. Only this instance is refreshed.
	 */
	public void update() {
		fillDate();
		invalidate();
	}

	private boolean isHas(CalendarDate date) {
		// Builds the zero-padded key that weekStatusList is matched against: month 3 and day 7
		// give -03-07 after the year.
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(date.getYear());
		stringBuilder.append("-");
		if (date.getMonth() < 10) {
			stringBuilder.append("0");
		}
		stringBuilder.append(date.getMonth());
		stringBuilder.append("-");
		if (date.getDay() < 10) {
			stringBuilder.append("0");
		}
		stringBuilder.append(date.getDay());
		boolean isSign = false;
		if (weekStatusList.contains(stringBuilder.toString())) {
			isSign = true;
			return isSign;
		} else {
			return isSign;
		}
	}

	private boolean isHas(String str) {
		boolean isSign = false;
		if (weekStatusList.contains(str)) {
			isSign = true;
			return isSign;
		} else {
			return isSign;
		}
	}
}
