/*
 * Wraps the platform date and time picker dialogs behind plain strings: the bounds and the
 * starting value are parsed from text, and the choice goes back as text to a DateSelectListener.
 * The constructor parses the bounds and orders them once. The setters only change flags that show
 * reads when it builds a fresh platform dialog on each call. show picks a starting date, clamps it
 * into the bounds and limits the picker to them. On a date choice it either opens a 24-hour time
 * picker or delivers the result at once.
 */
package com.obdera.yuanjian.prepare.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期（时间）选择：在 startTime 与 endTime（"yyyy-MM-dd HH:mm"）之间选择，结果以同样格式回调；
 * 不显示时间时回调 "yyyy-MM-dd"。
 */
public class DatePickerDialog {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm";
    private static final String DATE = "yyyy-MM-dd";

    private final Context context;
    private final DateSelectListener listener;
    /**
     * Either bound is null when its text is empty or doesn't parse; a null bound leaves that side
     * unlimited.
     */
    private final Date start;
    private final Date end;
    /**
     * Also chooses the output format: with time the full date-time pattern, without it the
     * date-only pattern.
     */
    private boolean showTime;
    /**
     * When false, the chosen day is replaced by day 1 of the chosen month.
     */
    private boolean showDay = true;
    private String defaultDate;

    public DatePickerDialog(Context context, DateSelectListener listener, String startTime, String endTime) {
        this.context = context;
        this.listener = listener;
        Date s = parse(startTime);
        Date e = parse(endTime);
        // Some callers pass the bounds the other way round.
        if (s != null && e != null && s.after(e)) {
            Date t = s;
            s = e;
            e = t;
        }
        this.start = s;
        this.end = e;
    }

    /**
     * Tries the date-time pattern first and then the date-only pattern, so date-only text parses
     * to midnight of that day. Empty or unmatched text returns null instead of throwing.
     */
    private static Date parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // Creates a new formatter on every call, since a SimpleDateFormat keeps mutable parse
            // state.
            return new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            try {
                return new SimpleDateFormat(DATE, Locale.CHINA).parse(text);
            } catch (ParseException e2) {
                return null;
            }
        }
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public void setTimeVisible(boolean visible) {
        setShowTime(visible);
    }

    /** The date columns are always shown. */
    public void setDateVisible(boolean visible) {
    }

    /** false: only year and month are chosen (the day is the 1st). */
    public void setShowDay(boolean showDay) {
        this.showDay = showDay;
    }

    /** The platform picker always shows the month. */
    public void setShowMonth(boolean showMonth) {
    }

    /** Wheel looping does not apply to the platform picker. */
    public void setCyclic(boolean cyclic) {
    }

    public void setLoop(boolean loop) {
        setCyclic(loop);
    }

    public void setScrollLoop(boolean loop) {
        setCyclic(loop);
    }

    public void setScrollable(boolean scrollable) {
    }

    public void setDefaultDate(String date) {
        this.defaultDate = date;
    }

    /** Opens the picker on the given time, as a tap on a time field asks (HomeworkPublishDialog, HomeworkSendDialog). */
    public void setSelectedDate(String date) {
        // Also stores the value as the fallback, so a later show given unparsable text starts from
        // it.
        setDefaultDate(date);
        show(date);
    }

    public void showWithTime(String current) {
        setShowTime(true);
        show(current);
    }

    /** Opens the picker on the given time (or the default / the start when it doesn't parse). */
    public void show(String current) {
        // Fallback order for the starting value: the given text, then defaultDate, then start,
        // then the current time.
        Date initial = parse(current);
        if (initial == null) {
            initial = parse(defaultDate);
        }
        if (initial == null) {
            initial = start != null ? start : new Date();
        }
        final Calendar calendar = Calendar.getInstance();
        // clamp keeps the starting position inside the bounds, e.g. a value before start opens on
        // start itself.
        calendar.setTime(clamp(initial));
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(context,
                new android.app.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // The picker's month is zero-based, as Calendar expects. The hour and
                        // minute of the starting value carry over until the time step replaces
                        // them.
                        calendar.set(year, month, showDay ? day : 1);
                        if (showTime) {
                            new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker view, int hour, int minute) {
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.MINUTE, minute);
                                    deliver(calendar.getTime());
                                }
                            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
                        } else {
                            deliver(calendar.getTime());
                        }
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (start != null) {
            // Sets the minimum 60 000 ms below start. deliver still clamps the final value, so a
            // time before start on start's own day comes back as start.
            dialog.getDatePicker().setMinDate(start.getTime() - 60 * 1000L);
        }
        if (end != null) {
            dialog.getDatePicker().setMaxDate(end.getTime());
        }
        dialog.show();
    }

    /**
     * Returns the bound object itself when the date is outside it; a null bound leaves that side
     * open.
     */
    private Date clamp(Date date) {
        if (start != null && date.before(start)) {
            return start;
        }
        if (end != null && date.after(end)) {
            return end;
        }
        return date;
    }

    private void deliver(Date date) {
        // Clamping here catches choices the picker allows but the bounds don't, e.g. a time picked
        // on end's day but later than end's time is returned as end.
        String text = new SimpleDateFormat(showTime ? DATE_TIME : DATE, Locale.CHINA).format(clamp(date));
        if (listener != null) {
            listener.onDateSelected(text);
        }
    }

    public interface DateSelectListener {
        void onDateSelected(String date);
    }
}
