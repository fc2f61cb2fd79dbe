/*
 * Builds count identical CalendarWeekView instances for a pager to recycle, all sharing one start
 * date, one list of status dates and one callback. The default variant anchors them on the Monday
 * of the current week.
 */
package com.obdera.yuanjian.syllabus.util;

import android.content.Context;

import com.obdera.yuanjian.syllabus.widget.CalendarWeekView;

import java.util.ArrayList;

/**
 * The few week strips the timetable's pager cycles through.
 */
public class WeekViewFactory {

    /** count strips for the week starting at startDate; today marks the current day */
    public CalendarWeekView[] createWeekViews(Context context, int count, boolean today, String startDate,
                                              ArrayList<String> statusDates, CalendarWeekView.CallBack callBack) {
        CalendarWeekView[] views = new CalendarWeekView[count];
        for (int i = 0; i < count; i++) {
            // A count of 0 gives an empty array, and every strip gets the same list reference.
            views[i] = new CalendarWeekView(context, today, startDate, statusDates, callBack);
        }
        return views;
    }

    /** strips for the current week */
    public CalendarWeekView[] createDefaultWeekViews(Context context, int count, ArrayList<String> statusDates,
                                                     CalendarWeekView.CallBack callBack) {
        // ColorTable.today() gives today's yyyy-MM-dd date and getWeekStart moves it back to
        // Monday, e.g. Sunday 2024-03-10 becomes 2024-03-04; today is passed as true.
        return createWeekViews(context, count, true, ColorTable.getWeekStart(ColorTable.today()), statusDates, callBack);
    }
}
