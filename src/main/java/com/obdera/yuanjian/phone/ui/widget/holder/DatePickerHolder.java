/*
 * Year, month and day wheel picker inflated from date_picker_layout; the chosen values are kept as
 * suffixed text in a SelectedDate. The constructor finds the wheels, sizes them on first layout
 * and calls the overridable setupAdapters, which installs the adapters and the change and click
 * listeners. Listeners rebuild the affected wheel through the update methods and clamp the day to
 * the month's length. When the selected year or month is the current one, they shorten the month
 * or day wheel so no later month or day can be picked.
 */
package com.obdera.yuanjian.phone.ui.widget.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.obdera.frame.extra.ItemViewHolder;
import com.obdera.log.Logger2;
import com.obdera.util.ScreenUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.phone.ui.wheel.ArrayWheelAdapter;
import com.obdera.yuanjian.phone.ui.wheel.NumberRangeWheelAdapter;
import com.obdera.yuanjian.phone.ui.wheel.OnWheelChangedListener;
import com.obdera.yuanjian.phone.ui.wheel.OnWheelClickedListener;
import com.obdera.yuanjian.phone.ui.wheel.WheelView;

import java.util.Calendar;

public class DatePickerHolder extends ItemViewHolder<Object, Object> {

	protected TextView labelLeft;
	protected TextView labelRight;
	protected WheelView yearWheel;
	protected WheelView monthWheel;
	protected WheelView dayWheel;
	protected Context context;
	/**
	 * Holds the displayed text of each wheel, such as "3月"; every update method rewrites the
	 * matching field.
	 */
	SelectedDate date = new SelectedDate();

	public DatePickerHolder(Context context) {
		super(View.inflate(context, R.layout.date_picker_layout, null));
		this.context = context;
		monthWheel = (WheelView) itemView.findViewById(R.id.month);
		yearWheel = (WheelView) itemView.findViewById(R.id.year);
		dayWheel = (WheelView) itemView.findViewById(R.id.day);
		labelLeft = (TextView) itemView.findViewById(R.id.tv_age_label);
		labelRight = (TextView) itemView.findViewById(R.id.tv_class_label);
		monthWheel.setDrawShadows(false);
		yearWheel.setDrawShadows(false);
		dayWheel.setDrawShadows(false);
		monthWheel.setCyclic(true);
		dayWheel.setCyclic(true);
		adjustWheelHeights();
		// Called last, after all field initializers such as the listeners and monthNames have run.
		// A subclass override runs here, before the subclass's own constructor body.
		setupAdapters(context);
	}

	protected void setupAdapters(Context context) {
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is 0-based, so it is used directly as a wheel index: 0 shows "1月".
		int curMonth = calendar.get(Calendar.MONTH);
		monthWheel.setViewAdapter(new MonthWheelAdapter(context, monthNames, curMonth));
		monthWheel.setCurrentItem(curMonth);
		monthWheel.addChangingListener(monthListener);

		monthWheel.addClickingListener(new OnWheelClickedListener() {
			@Override
			public void onItemClicked(WheelView wheel, int index) {
				updateMonthWheel(index);// 如果月份有改变的话，天和月都要跟着改变
				int maxDays = daysInSelectedMonth();
				// Clamps the day to the new month's length: index 30 (the 31st) in a 30-day month
				// becomes min(30, 31) - 1 = 29, the 30th.
				updateDayWheel(Math.min(maxDays, dayWheel.getCurrentItem() + 1) - 1);
			}
		});
		date.month = monthNames[curMonth];

		int curYear = calendar.get(Calendar.YEAR);
		// Years span curYear - 120 to curYear, so index 100 shows curYear - 20, which becomes the
		// initial selection.
		NumericWheelAdapter yearAdapter = new YearAdapter(this, context, curYear - 120, curYear, 100);
		yearWheel.setViewAdapter(yearAdapter);
		yearWheel.setCurrentItem(100);
		yearWheel.addChangingListener(yearListener);
		yearWheel.addClickingListener(new OnWheelClickedListener() {
			@Override
			public void onItemClicked(WheelView wheel, int index) {
				updateYearWheel(index);
				int maxDays = daysInSelectedMonth();
				updateDayWheel(Math.min(maxDays, dayWheel.getCurrentItem() + 1) - 1);
			}
		});
		date.year = yearAdapter.getItemText(100).toString();

		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + yearWheel.getCurrentItem());
		calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		int curDay = calendar.get(Calendar.DAY_OF_MONTH);
		// Day indexes are 0-based while days are 1-based, hence curDay - 1 for both the highlight
		// and the selection.
		NumericWheelAdapter dayAdapter = new InitialDayAdapter(this, context, 1, maxDays, curDay - 1);
		dayWheel.setViewAdapter(dayAdapter);
		dayWheel.setCurrentItem(curDay - 1);
		dayWheel.addChangingListener(dayListener);
		dayWheel.addClickingListener(new OnWheelClickedListener() {
			@Override
			public void onItemClicked(WheelView wheel, int index) {
				updateDayWheel(index);

			}
		});
		date.day = dayAdapter.getItemText(curDay - 1).toString();

		date.toString();
	}

	/**
	 * Sets day 1 before changing the month so the change cannot roll over; with the 31st still
	 * set, a 30-day month would move into the following month.
	 */
	private int daysInSelectedMonth() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR) + yearWheel.getCurrentItem());
		cal.set(Calendar.MONTH, monthWheel.getCurrentItem());
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * When the selected year is the current one, the month wheel is cut to months up to now. If
	 * the current month is chosen, the day wheel is also cut to today. In any other year the month
	 * wheel is rebuilt and the day is clamped as in the click handler.
	 */
	OnWheelChangedListener monthListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (date.getYear() == Calendar.getInstance().get(Calendar.YEAR)) {
				try {
					// Converted to 1-based to match getMonth and the length of the shortened month
					// list.
					int curMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
					int curDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
					updateMonthRange(newValue, curMonth);
					if (date.getMonth() == curMonth) {
						updateDayRange(curDay - 1, curDay);
					} else {
						int maxDays = daysInSelectedMonth();
						updateDayWheel(Math.min(maxDays, dayWheel.getCurrentItem() + 1) - 1);
					}
				} catch (Exception e) {
					Logger2.error(tag, e.toString());
				}
			} else {
				updateMonthWheel(monthWheel.getCurrentItem());
				int maxDays = daysInSelectedMonth();
				updateDayWheel(Math.min(maxDays, dayWheel.getCurrentItem() + 1) - 1);
			}
		}
	};

	private String tag = "DatePickerHolder";

	private void adjustWheelHeights() {
		yearWheel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				ViewGroup.LayoutParams paramsYWheel = yearWheel.getLayoutParams();
				ViewGroup.LayoutParams paramsMWheel = monthWheel.getLayoutParams();
				ViewGroup.LayoutParams paramsDWheel = dayWheel.getLayoutParams();
				// Each wheel gets a third of ScreenUtil.screenHeight; the listener removes itself
				// so this runs on the first layout only.
				int wheelHeight = ScreenUtil.screenHeight / 3;
				paramsYWheel.height = wheelHeight;
				paramsMWheel.height = wheelHeight;
				paramsDWheel.height = wheelHeight;
				yearWheel.getViewTreeObserver().removeGlobalOnLayoutListener(this);

			}
		});
	}

	/**
	 * In the current year and month, the day wheel is rebuilt with only days 1 to today; in any
	 * other month it is rebuilt over the whole month.
	 */
	OnWheelChangedListener dayListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			int curYear = date.getYear();
			int curMonth = date.getMonth();
			if (curYear == Calendar.getInstance().get(Calendar.YEAR)
					&& curMonth == Calendar.getInstance().get(Calendar.MONTH) + 1) {
				updateDayRange(newValue, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
			} else {
				updateDayWheel(dayWheel.getCurrentItem());
			}
		}
	};

	OnWheelChangedListener yearListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Rebuilds the year wheel, then re-clamps the day to the month length before
			// reconciling the month with the new year.
			updateYearWheel(yearWheel.getCurrentItem());
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.DAY_OF_MONTH, 1);
			cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + yearWheel.getCurrentItem());
			cal.set(Calendar.MONTH, monthWheel.getCurrentItem());
			int maxDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
			updateDayWheel(Math.min(maxDays, dayWheel.getCurrentItem() + 1) - 1);
			// 处理年变化导致的月份变化
			try {
				if (date.getYear() == Calendar.getInstance().get(Calendar.YEAR)) {
					int curMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
					int curDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
					// Limits the month wheel to months up to now and selects the current month,
					// which makes the next check pass and limits the day wheel to today.
					updateMonthRange(curMonth - 1, curMonth);
					if (date.getMonth() == Calendar.getInstance().get(Calendar.MONTH) + 1) {
						updateDayRange(curDay - 1, curDay);
					}
				} else {
					// Any other year restores all twelve months and keeps the selected month;
					// getMonth is 1-based, hence the - 1.
					updateMonthWheel(date.getMonth() - 1);
				}
			} catch (Exception e) {
			}
		}
	};

	private class MonthWheelAdapter extends ArrayWheelAdapter<String> {

		int selectedIndex;

		public MonthWheelAdapter(Context context, String[] list, int index) {
			super(context, list);
			this.currentIndex = index;
			setTextColor(0xFFACACAC);
			setTextSize(17);
		}

		/**
		 * Records the position being built so configureTextView can paint that row black when it
		 * equals currentIndex; other rows stay grey.
		 */
		public View getItem(int position, View cachedView, ViewGroup parent) {
			this.selectedIndex = position;
			return super.getItem(position, cachedView, parent);
		}

		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (selectedIndex == this.currentIndex) {
				view.setTextColor(0xFF000000);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}
	}

	/**
	 * Shared base for the numeric year and day adapters. Subclasses supply only the unit suffix,
	 * and the row at selectedIndex is painted black.
	 */
	class NumericWheelAdapter extends NumberRangeWheelAdapter {
		int selectedIndex;
		int lastPosition;

		public NumericWheelAdapter(Context context, int minValue, int maxValue, int index) {
			super(context, minValue, maxValue);
			this.selectedIndex = index;
			setTextColor(0xFFACACAC);
			setTextSize(17);
		}

		@Override
		public View getItem(int position, View cachedView, ViewGroup parent) {
			this.lastPosition = position;
			return super.getItem(position, cachedView, parent);
		}

		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (this.lastPosition == selectedIndex) {
				view.setTextColor(0xFF000000);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		/**
		 * Appends the subclass's unit: number 5 in a DayAdapter reads "5日". SelectedDate later
		 * strips exactly this one trailing character.
		 */
		@Override
		public CharSequence getItemText(int index) {
			CharSequence item = super.getItemText(index);
			CharSequence suffix = getSuffix();
			return String.valueOf(item) + suffix;
		}

		public CharSequence getSuffix() {
			throw null;
		}
	}

	public TextView getLabelLeft() {
		return labelLeft;
	}

	public TextView getLabelRight() {
		return labelRight;
	}

	/**
	 * Index i holds month i + 1, so indexes line up with Calendar.MONTH.
	 */
	String[] monthNames = new String[] { "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月",
			"12月" };

	public SelectedDate getDate() {
		return date;
	}

	/**
	 * curDay is a 0-based index, and the wheel is rebuilt over the whole month. The caller must
	 * keep the index below the month length, since nothing clamps it here.
	 */
	void updateDayWheel(int curDay) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR) + yearWheel.getCurrentItem());
		cal.set(Calendar.MONTH, monthWheel.getCurrentItem());
		int maxDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		DayAdapter adapter = new DayAdapter(this, context, 1, maxDays, curDay);
		dayWheel.setViewAdapter(adapter);
		dayWheel.setCurrentItem(curDay, true);
		date.day = adapter.getItemText(curDay).toString();
		date.toString();
	}

	/**
	 * Limits the day wheel to 1..max, where callers pass today's day of month as max; newValue is
	 * the 0-based index to select.
	 */
	void updateDayRange(int newValue, int max) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR) + yearWheel.getCurrentItem());
		cal.set(Calendar.MONTH, monthWheel.getCurrentItem());
		DayRangeAdapter adapter = new DayRangeAdapter(this, context, 1, max, newValue);
		dayWheel.setViewAdapter(adapter);
		dayWheel.setCurrentItem(newValue, true);
		date.day = adapter.getItemText(newValue).toString();
		date.toString();
	}

	/**
	 * Shows all twelve months. A negative index still installs the adapter but leaves date.month
	 * unchanged.
	 */
	void updateMonthWheel(int curMonth) {
		monthWheel.setViewAdapter(new MonthWheelAdapter(context, monthNames, curMonth));
		monthWheel.setCurrentItem(curMonth, true);
		if (curMonth >= 0) {
			date.month = monthNames[curMonth];
		}
	}

	/**
	 * Copies the first max month names, so max 5 gives "1月" to "5月". newValue must be below max.
	 */
	void updateMonthRange(int newValue, int max) {
		String[] monthNames2 = new String[max];
		for (int i = 0; i < max; i++) {
			monthNames2[i] = monthNames[i];
		}
		monthWheel.setViewAdapter(new MonthWheelAdapter(context, monthNames2, newValue));
		monthWheel.setCurrentItem(newValue, true);
		date.month = monthNames2[newValue];
	}

	/**
	 * curYear is a wheel index, not a year value; the range matches the initial year adapter, so
	 * indexes stay aligned.
	 */
	void updateYearWheel(int curYear) {
		int year = Calendar.getInstance().get(Calendar.YEAR);
		NumericWheelAdapter adapter = new PastYearAdapter(this, context, year - 120, year, curYear);
		yearWheel.setViewAdapter(adapter);
		yearWheel.setCurrentItem(curYear, true);
		date.year = adapter.getItemText(curYear).toString();
	}

	/**
	 * Each field keeps a wheel's text including its one-character unit, such as "3月"; the getters
	 * and toString strip that last character.
	 */
	public static class SelectedDate {
		public String year = "";
		public String month = "";
		public String day = "";

		/**
		 * Keeps the last two characters of "00" + value: "3" gives "03", and "12" stays "12".
		 */
		private String padTwoDigits(String value) {
			String padded = "00" + value;
			return padded.substring(padded.length() - 2);
		}

		/**
		 * Throws if year is still empty, or is not numeric once the unit is removed.
		 */
		public int getYear() {
			return Integer.valueOf(year.substring(0, year.length() - 1));
		}

		public int getMonth() {
			return Integer.valueOf(month.substring(0, month.length() - 1));
		}

		@Override
		public String toString() {// from: 1993年 1月 1日 to 1993-01-01
			String year2 = year.substring(0, year.length() - 1);

			String month2 = padTwoDigits(month.substring(0, month.length() - 1));

			String day2 = padTwoDigits(day.substring(0, day.length() - 1));
			return year2 + "-" + month2 + "-" + day2;
		}
	}

}
