// Stands for AndroidPicker's cn.qqtheme.framework.picker.DatePicker (library not served), on the SDK
// DatePickerDialog: setRangeStart, setRangeEnd, setSelectedItem (months from 1), setOnDatePickListener
// (OnYearMonthDayPickListener.onDatePicked, with two-digit month and day).
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;

import cn.qqtheme.framework.popup.BasicPopup;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker extends BasicPopup {
    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private long start = Long.MIN_VALUE;
    private long end = Long.MAX_VALUE;
    private int year = Calendar.getInstance().get(Calendar.YEAR);
    private int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
    private int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    private OnYearMonthDayPickListener listener;

    public DatePicker(Activity activity) {
        super(activity);
    }

    private static long millis(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    public void setRangeStart(int year, int month, int day) {
        start = millis(year, month, day);
    }

    public void setRangeEnd(int year, int month, int day) {
        end = millis(year, month, day);
    }

    public void setSelectedItem(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    /**
     * AndroidPicker's DatePicker shows year, month and day wheels. This stub shows the platform
     * DatePickerDialog instead, bounded with setMinDate and setMaxDate only when a range was set.
     */
    @Override
    protected Dialog makeDialog() {
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker view, int y, int m, int d) {
                year = y;
                month = m + 1;
                day = d;
                if (listener != null) {
                    listener.onDatePicked(String.valueOf(y), String.format(Locale.US, "%02d", m + 1),
                            String.format(Locale.US, "%02d", d));
                }
            }
        }, year, month - 1, day);
        if (start != Long.MIN_VALUE) {
            dialog.getDatePicker().setMinDate(start);
        }
        if (end != Long.MAX_VALUE) {
            dialog.getDatePicker().setMaxDate(end);
        }
        return dialog;
    }
}
