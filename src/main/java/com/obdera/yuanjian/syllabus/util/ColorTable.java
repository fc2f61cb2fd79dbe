/*
 * Static helpers that parse and print dates as yyyy-MM-dd, creating a new SimpleDateFormat on each
 * call so no formatter is shared between threads. Week arithmetic always takes Monday as the first
 * day of the week.
 */
package com.obdera.yuanjian.syllabus.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Names, colours and dates of the timetable: weekday names (Monday first), the text / background
 * colour pairs given to the courses in turn, and week arithmetic on "yyyy-MM-dd" dates.
 */
public class ColorTable {

    /**
     * Index 0 is Monday, so getDayOfWeek(date) - 1 indexes this array.
     */
    public static final String[] weekNames = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /** text colours of the courses, paired with secondaryColors */
    public static final String[] primaryColors = {"#7B5BD6", "#E8852E", "#2E9E5B", "#2F7FD8", "#D6455D",
            "#8C6D1F", "#1F8C8C", "#A64DB3", "#5B6B7B", "#C25E00", "#3B7D23", "#B03A7A"};

    /** background colours of the courses */
    public static final String[] secondaryColors = {"#EEE8FB", "#FCEBDB", "#DDF3E6", "#DCEAFA", "#F9DEE3",
            "#F2EAD3", "#D6F0F0", "#F1DDF4", "#E3E7EB", "#F8E4D1", "#E0F0DA", "#F5DDEA"};

    private static final String PATTERN = "yyyy-MM-dd";

    private static Calendar parse(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(PATTERN, Locale.US).parse(date));
        } catch (Exception e) {
            // unreadable dates count as today
        }
        return calendar;
    }

    private static String format(Calendar calendar) {
        return new SimpleDateFormat(PATTERN, Locale.US).format(calendar.getTime());
    }

    /** 1 Monday .. 7 Sunday */
    public static int getDayOfWeek(String date) {
        // Calendar numbers Sunday 1 to Saturday 7. Subtracting 1 gives Monday 1 to Saturday 6, and
        // Sunday maps to 7; e.g. Wednesday is 4 in Calendar and becomes 3.
        int day = parse(date).get(Calendar.DAY_OF_WEEK);
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }

    /** the Monday of the date's week */
    public static String getWeekStart(String date) {
        Calendar calendar = parse(date);
        // Steps back dayOfWeek - 1 days: for Sunday 2024-03-10, getDayOfWeek is 7, so the date
        // moves back 6 days to Monday 2024-03-04.
        calendar.add(Calendar.DAY_OF_MONTH, 1 - getDayOfWeek(format(calendar)));
        return format(calendar);
    }

    /** the Sunday of the date's week */
    public static String getWeekEnd(String date) {
        // Adds 6 days to the Monday, e.g. 2024-03-04 gives 2024-03-10.
        Calendar calendar = parse(getWeekStart(date));
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        return format(calendar);
    }

    /** "2024-3-5" becomes "2024-03-05" */
    public static String formatDate(String date) {
        try {
            String[] parts = date.split("-");
            // Each part is read as a plain integer with no range check, so 2024-13-5 still becomes
            // 2024-13-05; only parse failures fall back to the input.
            return String.format(Locale.US, "%04d-%02d-%02d", Integer.parseInt(parts[0].trim()),
                    Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
        } catch (Exception e) {
            // Fewer than three parts or non-numbers return the input unchanged, and a null input
            // comes back as null after the split throws.
            return date;
        }
    }

    /**
     * Package-private; gives the device's current local date as yyyy-MM-dd.
     */
    static String today() {
        return new SimpleDateFormat(PATTERN, Locale.US).format(new Date());
    }
}
