/*
 * Builds count identical CalendarView instances for a pager to recycle. All of them start at the
 * same month and share one list of completed dates and one callback.
 */
package com.obdera.yuanjian.syllabus.util;

import android.content.Context;

import com.obdera.yuanjian.syllabus.widget.CalendarView;

import java.util.ArrayList;

/**
 * The few month calendars the month page's pager cycles through.
 */
public class CalendarViewFactory {

    /** calendars for the current month */
    public CalendarView[] createViews(Context context, int count, ArrayList<String> completedDates,
                                      CalendarView.CallBack callBack) {
        // Passes today as true and uses ColorTable's current yyyy-MM-dd date as the start date.
        return createViewsFrom(context, count, true, ColorTable.today(), completedDates, callBack);
    }

    /** calendars showing the month of startDate */
    public CalendarView[] createViewsFrom(Context context, int count, boolean today, String startDate,
                                          ArrayList<String> completedDates, CalendarView.CallBack callBack) {
        // A count of 0 gives an empty array; a negative count throws NegativeArraySizeException
        // here.
        CalendarView[] views = new CalendarView[count];
        for (int i = 0; i < count; i++) {
            views[i] = new CalendarView(context, today, startDate, completedDates, callBack);
        }
        return views;
    }
}
