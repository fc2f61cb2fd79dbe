// Stands for AndroidPicker's picker.DatePicker under its obfuscated name a_2, on the SDK
// DatePickerDialog: t0 = setRangeStart, s0 = setRangeEnd, u0 = setSelectedItem (months from 1),
// r0 = setOnDatePickListener (f_2.b = onDatePicked, with two-digit month and day).
package c.a.a.a;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

public class a_2 extends BasicPopup {
    public interface f_2 {
        void b(String year, String month, String day);
    }

    private long start = Long.MIN_VALUE;
    private long end = Long.MAX_VALUE;
    private int year = Calendar.getInstance().get(Calendar.YEAR);
    private int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
    private int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    private f_2 listener;

    public a_2(Activity activity) {
        super(activity);
    }

    private static long millis(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    public void t0(int year, int month, int day) {
        start = millis(year, month, day);
    }

    public void s0(int year, int month, int day) {
        end = millis(year, month, day);
    }

    public void u0(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void r0(f_2 listener) {
        this.listener = listener;
    }

    @Override
    protected Dialog makeDialog() {
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                year = y;
                month = m + 1;
                day = d;
                if (listener != null) {
                    listener.b(String.valueOf(y), String.format(Locale.US, "%02d", m + 1),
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
