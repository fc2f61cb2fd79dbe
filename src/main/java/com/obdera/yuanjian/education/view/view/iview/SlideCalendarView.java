/*
 * Draws a compact month calendar by overriding CalendarView's per-cell hooks for background,
 * decoration, grid lines, date text and rest markers, with the last left empty. Cell geometry
 * comes from columnSize and rowSize, and every color and size comes from the DefaultThemeConfig
 * set in createTheme. All the hooks share one paint object and set its color and style before they
 * draw. The info string from iscalendarInfo decides whether a cell gets a dot and a second text
 * line under the date.
 */
package com.obdera.yuanjian.education.view.view.iview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.obdera.yuanjian.extracurricular.theme.DefaultThemeConfig;
import com.obdera.yuanjian.education.bean.CalendarInfo;

import java.util.List;

/**
 * 类描述：简洁式日历
 */

public class SlideCalendarView extends CalendarView {


    public SlideCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     *  创建默认主题
     */
    @Override
    protected void createTheme() {
        // Every color, text size and radius that the draw methods use is read from this theme.
        this.theme = new DefaultThemeConfig();
    }

    /**
     * 画背景
     */
    @Override
    protected void drawBG(Canvas canvas, int i, int j, int year, int curr_year, int curr_month) {
        // Insets the cell by 1 px on each side, e.g. columnSize 100 and i 2 give left 201 and
        // right 299.
        float left = i * columnSize + 1;
        float top = j * rowSize + 1;
        float right = left + columnSize - 2;
        float bottom = top + rowSize - 2;

        float cell_centerX = (left + right) / 2;
        float cell_centerY = (top + bottom) / 2;

        // Takes the smaller of columnSize and 0.6 × rowSize, then divides by 3, e.g. columnSize
        // 100 and rowSize 120 give min(100, 72) = 72, so radius 24.
        float radius = (columnSize < (rowSize * 0.6)) ? columnSize : (float) (rowSize * 0.6);

        radius = radius / 3;


        // 选中日期
        if (year == selDay && curr_year == selMonth && curr_month == selYear) {
            paint.setColor(theme.selectedBgColor());
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cell_centerX, cell_centerY, radius, paint);
        }
        // 今天
        if(currDay == year && curr_year == currMonth && curr_month == currYear){
            paint.setColor(theme.selectedBgColor());
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(cell_centerX, cell_centerY, radius, paint);
        }

    }

    /**
     * 画装饰物
     */
    @Override
    protected void drawDecor(Canvas canvas, int x, int y, int drawYear, int drawMonth, int year) {
        // No dot is drawn when the info list is null or empty, or when the lookup for this cell
        // returns empty text.
        if (calendarInfo != null) {
            if(calendarInfo.size()<=0){
                return ;
            }
            String calendarInfo = iscalendarInfo(drawYear, drawMonth, year);
            if (TextUtils.isEmpty(calendarInfo)) {
                return;
            }
            paint.setColor(theme.decorColor());
                paint.setStyle(Paint.Style.FILL);
                // The dot is centered horizontally and sits at 80% of the row height, below the
                // date text.
                canvas.drawCircle((float) (x * columnSize + columnSize * 0.5), (float) (y * rowSize + rowSize * 0.8), theme.decorRadius(),
                        paint);

        }
    }


    /**
     * 画分割线
     */
    @Override
    protected void drawLines(Canvas canvas, int line) {
        float width = getWidth();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(theme.lineColor());

        // Draws one full-width line at each multiple of rowSize from 1 to line, so a line value of
        // 0 draws nothing.
        for (int i = 1; i <= line; i++) {
            float y = i * rowSize;
            Path path = new Path();
            path.moveTo(0, y);
            path.lineTo(width, y);
            canvas.drawPath(path, paint);
        }
    }


    /**
     * 画内容
     */
    @Override
    protected void drawText(Canvas canvas, int x, int y, int year, int curr_year, int curr_month) {
        paint.setTextSize(theme.dateTextSize());
        // Centers the number horizontally, e.g. columnSize 100 and text width 20 give an offset of
        // 40, and puts the baseline where the glyphs sit centered in the row.
        float x1 = columnSize * x + (columnSize - paint.measureText(curr_month + "")) / 2;
        float y1 = rowSize * y + rowSize / 2 - (paint.ascent() + paint.descent()) / 2;
        paint.setStyle(Paint.Style.STROKE);
        // A non-empty info string switches the cell to two lines: the number is raised by 10 px
        // and the info text sits 15 px below the center.
        String calendarInfo = iscalendarInfo(year, curr_year, curr_month);
            // The text size is set at the start of each call, so the infoTextSize left by a
            // two-line cell does not carry over to the next cell.
            if (curr_month == selDay) { // 选中
                if (!TextUtils.isEmpty(calendarInfo)) {
                    paint.setColor(theme.selectedTextColor());
                    canvas.drawText(curr_month + "", x1, (int) (y1 - 10), paint);
                    paint.setTextSize(theme.infoTextSize());
                    canvas.drawText(calendarInfo, (int) (x * columnSize + (columnSize - paint.measureText(calendarInfo)) / 2), (int) (y1 + 15), paint);
                } else {
                    paint.setColor(theme.selectedTextColor());
                    canvas.drawText(curr_month + "", x1, y1, paint);

                }
                // 今天
            } else if (curr_month == currDay && currDay != selDay && currMonth == selMonth) {
                paint.setColor(theme.todayTextColor());
                canvas.drawText(curr_month + "", x1, y1, paint);
            } else {
                if (!TextUtils.isEmpty(calendarInfo)) {
                    paint.setColor(theme.normalTextColor());
                    canvas.drawText(curr_month + "", x1, (int) (y1 - 10), paint);
                    paint.setTextSize(theme.infoTextSize());
                    paint.setColor(theme.infoTextColor());
                    // Math.abs keeps the offset positive when the info text is wider than the
                    // cell, e.g. columnSize 100 and width 120 give +10 instead of -10.
                    canvas.drawText(calendarInfo, (int) (x * columnSize + Math.abs((columnSize - paint.measureText(calendarInfo)) / 2)), (int) (y1 + 15), paint);
                } else {
                    paint.setColor(theme.normalTextColor());
                    canvas.drawText(curr_month + "", x1, y1, paint);
                }
        }
    }

    /**
     * 画休息
     */
    @Override
    protected void drawRest(Canvas canvas, int x, int y, int drawYear, int drawMonth, int year) {

    }
}
