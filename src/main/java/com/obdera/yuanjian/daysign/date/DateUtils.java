/*
 * Static date helpers built on Calendar and SimpleDateFormat that compare, shift and format
 * "yyyy-MM-dd" strings and give month facts for drawing a calendar grid. Each method creates its
 * own formatter and Calendar, so calls share no state. Month numbering differs between methods:
 * getFirstDayOfMonth, getLastDayOfMonth and getAdjacentMonth take 1 to 12, while getFirstWeekday
 * and getDaysInMonth take 0 to 11 as Calendar does.
 */
package com.obdera.yuanjian.daysign.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * True when firstDate is the same day as SecondDate or earlier; both are parsed to midnight in
     * the default time zone. A string that fails to parse prints its trace and gives false.
     */
    public static boolean isNotAfter(String firstDate, String SecondDate) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = df.parse(firstDate);
            Date date2 = df.parse(SecondDate);

            if (date1.getTime() <= date2.getTime()) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Mirror of isNotAfter: true when firstDate is the same day or later, and false on a parse
     * failure.
     */
    public static boolean isNotBefore(String firstDate, String SecondDate) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = df.parse(firstDate);
            Date date2 = df.parse(SecondDate);

            if (date1.getTime() >= date2.getTime()) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 得到当天
     */
    public static String getCurrentDay() {
        // The day of the month with no padding, so the fifth gives "5", not "05".
        return "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取一个月的第一天
     */
    public static String getFirstDayOfMonth(int year, int month) {
        // The Calendar starts at the current moment; only year, month and day are changed, and the
        // time of day is dropped by the format.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        // Converts the 1-to-12 month argument to Calendar's 0-based month.
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DAY_OF_MONTH, c.getMinimum(Calendar.DAY_OF_MONTH));
        // The pattern ends in a space, so the returned string carries a trailing space;
        // getLastDayOfMonth does the same.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
        return sdf.format(c.getTime());
    }

    /**
     * 得到一个月的第一天的周是星期几
     */
    public static int getFirstWeekday(int year, int month) {
        Calendar c = Calendar.getInstance();
        // The month goes straight to Calendar, so it is 0-based here; the result runs from 1 for
        // Sunday to 7 for Saturday.
        c.set(year, month, 1);
        return c.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 获取一个月的最后一天
     */
    public static String getLastDayOfMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        // Day 1 is set before the month is changed so that a current day such as 31 cannot push a
        // shorter target month over into the next one before getActualMaximum reads it.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
        return sdf.format(c.getTime());
    }

    /**
     * 得到这个月的总天数
     *
     * @param month 表示以0为开始，0表示一月........
     */
    public static int getDaysInMonth(int year, int month) {
        // month + 1 turns the 0-based month into 1 to 12. February is 29 days when the year is
        // divisible by 4 and not by 100, or divisible by 400, so a year divisible by 100 but not
        // by 400 gives 28. Any month outside 0 to 11 returns -1.
        switch ((month + 1)) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            case 2:
                if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                    return 29;
                } else {
                    return 28;
                }
        }
        return -1;
    }

    /**
     * 七天后的日期
     */
    public static String getNextWeekDate() {
        Calendar nextWeek = Calendar.getInstance();
        // A day of year beyond the year's end rolls into the next year on the lenient Calendar.
        nextWeek.set(Calendar.DAY_OF_YEAR, nextWeek.get(Calendar.DAY_OF_YEAR) + 7);
        Date newDate = nextWeek.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        StringBuffer buffer = new StringBuffer();
        buffer.append(sdf.format(newDate));
        return buffer.toString();
    }

    /**
     * Parses a "yyyy-MM-dd" string and adds one day; the Calendar carries the change across month
     * and year ends.
     */
    public static String getNextDay(String selectDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        Date d = null;
        try {
            d = sdf.parse(selectDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(d);
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        return sdf.format(calendar.getTime());
    }

    /**
     * 下个月日期
     */
    public static String getNextMonthDate() {
        Calendar calendar = Calendar.getInstance();
        // Adding a month clamps the day to the end of a shorter month, so day 31 becomes 30 when
        // the next month has 30 days.
        calendar.add(Calendar.MONTH, 1);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    /**
     * 得到第二天
     */
    public static String getTomorrow() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    /**
     * 当前时间
     */
    public static String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    public static String getNowDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());

    }

    /**
     * Same as getNextDay, but subtracts one day.
     */
    public static String getPreviousDay(String selectDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        Date d = null;
        try {
            d = sdf.parse(selectDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(d);
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        return sdf.format(calendar.getTime());
    }

    /**
     * Returns "周" followed by the Chinese numeral for the weekday: DAY_OF_WEEK 1 (Sunday) gives
     * "周日", and 2 gives "周一". If the date fails to parse, the Calendar keeps the current moment.
     */
    public static String getWeekdayName(String date) {
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(dft.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String weekDay = "周";
        if (calendar.get(Calendar.DAY_OF_WEEK) == 1) {
            weekDay = weekDay + "日";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == 2) {
            weekDay = weekDay + "一";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == 3) {
            weekDay = weekDay + "二";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == 4) {
            weekDay = weekDay + "三";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == 5) {
            weekDay = weekDay + "四";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == 6) {
            weekDay = weekDay + "五";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == 7) {
            weekDay = weekDay + "六";
        }
        return weekDay;
    }

    private static String getCurrentYearMonth() {
        Calendar cal = Calendar.getInstance();
        Date date = new Date();
        cal.setTime(date);
        // The month is 1-based and unpadded, so Calendar month index 2 becomes "-3".
        return cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1);


    }

    /**
     * The type "add" moves one month forward, and any other value, including null, moves one month
     * back. Month 12 forward becomes month 1 of the next year, and month 1 back becomes month 12
     * of the previous year. The result is "year-month" with no padding.
     */
    public static String getAdjacentMonth(int year, int month, String typ) {
        if ("add".equals(typ)) {
            if (month == 12) {
                month = 1;
                year += 1;
            } else {
                month += 1;
            }
        } else {
            if (month == 1) {
                month = 12;
                year -= 1;
            } else {
                month -= 1;
            }
        }
        return year + "-" + month;
    }

    /**
     * 当前月份
     */
    public static String getCurrentMonthValue() {
        Calendar cal = Calendar.getInstance();
        Date date = new Date();
        cal.setTime(date);
        cal.add(Calendar.MONTH, 0);
        Date month = cal.getTime();
        // Returns the current year and month in the form built by getCurrentYearMonth.
        return getCurrentYearMonth();
    }


}
