/*
 * Holds the shown year and 0-based month, plus a set of signed days tagged with a year and a
 * 1-based month. The navigation calls only change the shown month and invalidate. onDraw rewrites
 * the title and paints the days, marking signed days only when their tag matches the shown month.
 */
package com.obdera.yuanjian.daysign.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.obdera.yuanjian.daysign.date.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Month calendar of the daily check-in: a 6 x 7 grid of the shown month, the days already signed
 * marked with a filled circle and today with a ring. The month title goes to the TextView given
 * by setTextView; onLeftClick / onRightClick show the month before / after.
 */
public class MonthDateView extends View {

    private static final int NUM_ROWS = 6;
    private static final int NUM_COLUMNS = 7;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selYear;
    private int selMonth; // 0-based
    private int selDay;
    private List<Integer> signedDays = new ArrayList<>();
    /**
     * -1 matches no month, so no signed marks are drawn until a date is parsed.
     */
    private int signedYear = -1;
    private int signedMonth = -1; // 1-based, as the date string gives it
    private TextView titleView;
    private int dayColor = Color.BLACK;
    private int signedColor = Color.parseColor("#1FC2F3");
    private int todayColor = Color.parseColor("#1E90FF");
    private int daySize = 15;

    public MonthDateView(Context context) {
        super(context);
        init();
    }

    public MonthDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        Calendar c = Calendar.getInstance();
        selYear = c.get(Calendar.YEAR);
        selMonth = c.get(Calendar.MONTH);
        selDay = c.get(Calendar.DAY_OF_MONTH);
    }

    /** the date the signed days belong to, as "day-month-year" */
    public void setDayMonthYear(String date) {
        try {
            String[] parts = date.split("-");
            // The middle part is the month and the last part is the year; the first part is not
            // read.
            signedMonth = Integer.parseInt(parts[1].trim());
            signedYear = Integer.parseInt(parts[2].trim());
        } catch (Exception e) {
            // A null date, fewer than three parts or a non-number clears the tag, which hides all
            // signed marks.
            signedMonth = -1;
            signedYear = -1;
        }
    }

    /** days of that month on which the user signed in */
    public void setDaysHasThingList(List<Integer> days) {
        // Copied, so later changes to the caller's list do not reach the drawing; null gives an
        // empty list.
        signedDays = days == null ? new ArrayList<Integer>() : new ArrayList<>(days);
        invalidate();
    }

    /** shows the month of this date (month 0-based) */
    public void setTodayToView(int year, int month, int day) {
        // Nothing is checked here: the month must be 0..11, as the drawing and navigation code
        // expect.
        selYear = year;
        selMonth = month;
        selDay = day;
        invalidate();
    }

    public void setTextView(TextView textView) {
        this.titleView = textView;
        updateTitle();
        invalidate();
    }

    public void onLeftClick() {
        // Going back from January gives December of the year before.
        if (selMonth == 0) {
            selYear--;
            selMonth = 11;
        } else {
            selMonth--;
        }
        // The day is capped at the count DateUtils gives for the new month, so 31 becomes 30 when
        // that count is 30.
        selDay = Math.min(selDay, DateUtils.getDaysInMonth(selYear, selMonth));
        invalidate();
    }

    public void onRightClick() {
        if (selMonth == 11) {
            selYear++;
            selMonth = 0;
        } else {
            selMonth++;
        }
        selDay = Math.min(selDay, DateUtils.getDaysInMonth(selYear, selMonth));
        invalidate();
    }

    public int getSelYear() {
        return selYear;
    }

    public int getSelMonth() {
        return selMonth;
    }

    private void updateTitle() {
        if (titleView != null) {
            titleView.setText(selYear + "年" + (selMonth + 1) + "月");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Refreshed on every draw, so the title follows month changes that only called invalidate.
        updateTitle();
        int columnSize = getWidth() / NUM_COLUMNS;
        int rowSize = getHeight() / NUM_ROWS;
        // Nothing is drawn while the view has no size yet, for example before layout.
        if (columnSize == 0 || rowSize == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().scaledDensity;
        // daySize is in scaled pixels: 15 at density 2 gives 30 px.
        paint.setTextSize(daySize * density);
        // Circles span 80 percent of the shorter cell side: 100 by 80 px cells give radius 32.
        float radius = Math.min(columnSize, rowSize) * 0.4f;
        int daysInMonth = DateUtils.getDaysInMonth(selYear, selMonth);
        int firstDayOfWeek = DateUtils.getFirstWeekday(selYear, selMonth);
        Calendar now = Calendar.getInstance();
        // The +1 turns the 0-based shown month into the 1-based tagged month.
        boolean signedMonthShown = signedYear == selYear && signedMonth == selMonth + 1;
        for (int day = 1; day <= daysInMonth; day++) {
            // Day 1 goes to index firstDayOfWeek - 1: with 4, day 1 is row 0 column 3, and day 5
            // wraps to row 1 column 0.
            int index = day + firstDayOfWeek - 2;
            int column = index % NUM_COLUMNS;
            int row = index / NUM_COLUMNS;
            float cx = column * columnSize + columnSize / 2f;
            float cy = row * rowSize + rowSize / 2f;
            boolean signed = signedMonthShown && signedDays.contains(day);
            boolean today = now.get(Calendar.YEAR) == selYear && now.get(Calendar.MONTH) == selMonth
                    && now.get(Calendar.DAY_OF_MONTH) == day;
            if (signed) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(signedColor);
                canvas.drawCircle(cx, cy, radius, paint);
            } else if (today) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2 * density);
                paint.setColor(todayColor);
                canvas.drawCircle(cx, cy, radius, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(signed ? Color.WHITE : dayColor);
            String text = String.valueOf(day);
            // Centred: x moves left by half the text width, and the baseline moves by half of
            // ascent plus descent, ascent being negative.
            canvas.drawText(text, cx - paint.measureText(text) / 2, cy - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
