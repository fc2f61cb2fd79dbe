/*
 * Static date helpers built on SimpleDateFormat: the current time as a string or number, parsing
 * of full timestamps and plain dates, conversion between patterns, and elapsed-time checks. Three
 * formatters are shared static instances, and the other methods create a new formatter on each
 * call. Failures are printed and replaced by a fallback that differs by method: null, an empty
 * string, -1 or the current date. Several public methods are thin aliases that forward to another
 * helper.
 */
package com.obdera.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class DateUtils {

    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Locale.US lets English day and month names parse on any device locale; the pattern matches
     * the text that Date.toString produces.
     */
    private static final SimpleDateFormat utcFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US);
    /**
     * Created once at class load, so it holds that fixed moment and not the current
     * time.
     */
    public static Calendar calendar = Calendar.getInstance();

    public static String now() {
        Date now = new Date();
        return dateTimeFormat.format(now);
    }

    /**
     * Returns null for null or empty input, or when neither the full timestamp pattern nor the
     * Date.toString pattern parses the text.
     */
    public static Date parseDateTime(String dateTime) {
        Date date = null;
        if (StringUtil.isNotEmptyOrNull(dateTime)) {
            try {
                date = dateTimeFormat.parse(dateTime);
            } catch (ParseException e) {
                try {
                    // 兼容EEE MMM dd HH:mm:ss z yyyy格式
                    date = utcFormat.parse(dateTime);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return date;
    }

    /**
     * 格式化日期
     */
    public static String formatDate(Date date) {
        return format2(date, "yyyy-MM-dd");
    }

    /**
     * 同月内返回已过去的天数（不为负），跨月或跨年返回31，参数为空返回-1
     */
    public static int getDaysElapsed(String sourceDateString) {
        if (!StringUtil.isNotEmptyOrNull(sourceDateString)) {
            return -1;
        }
        // parseDate returns the current date rather than null when parsing fails, so an unreadable
        // string is treated as today and yields 0.
        Date sourceDate = parseDate(sourceDateString);
        if (sourceDate == null) {
            return -1;
        }
        Calendar today = Calendar.getInstance();
        // Date.getYear counts years from 1900 and getMonth is zero-based like Calendar.MONTH, so
        // each difference compares like units.
        int yearDiff = today.get(Calendar.YEAR) - (sourceDate.getYear() + 1900);
        int monthDiff = today.get(Calendar.MONTH) - sourceDate.getMonth();
        int dayDiff = today.get(Calendar.DAY_OF_MONTH) - sourceDate.getDate();
        // For example, a source on the 3rd with today the 10th of the same month gives 7, any
        // earlier month or year gives 31, and a later day gives 0.
        if (yearDiff > 0 || monthDiff > 0) {
            dayDiff = 31;
        } else if (dayDiff > 0) {
            dayDiff = today.get(Calendar.DAY_OF_MONTH) - sourceDate.getDate();
        } else {
            dayDiff = 0;
        }
        return dayDiff;
    }

    /**
     * 按给定格式将当前时间转为字符串
     */
    public static String formatNow(String pattern) {
        try {
            Date now = new Date();
            // An invalid pattern throws IllegalArgumentException, which is caught and turned into
            // an empty string.
            SimpleDateFormat formatter = new SimpleDateFormat(pattern);
            return formatter.format(now);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 将yyyy-MM-dd HH:mm:ss格式的时间转为yyyyMMddHHmmss长整型
     */
    public static long toCompactTime(String date) {
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format2 = new SimpleDateFormat("yyyyMMddHHmmss");

        try {
            // Fields are joined year first into 14 digits, so a larger number is a later time; a
            // parse failure returns -1.
            return Long.valueOf(format2.format(format1.parse(date)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 时间转字符串，以yyyy-MM-dd HH:mm:ss
     */
    public static String nowDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * 按给定格式将当前时间转为长整型
     */
    public static long nowAsLong(String pattern) {
        try {
            Date now = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat(pattern);
            // A pattern whose output holds non-digits, such as a dash, makes Long.valueOf throw,
            // and the method returns -1.
            return Long.valueOf(formatter.format(now));
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static String formatDateTime(Date date) {
        return format2(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static String format2(Date date, String patterns) {
        try {
            // A null date or an invalid pattern throws, and the method returns an empty string.
            return new SimpleDateFormat(patterns).format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String currentMillisString() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static boolean isOlderThanDay(long seconds) {
        // seconds is a Unix time in seconds; the result is true once at least 86400 seconds have
        // passed, and false for a time in the future.
        return new Date().getTime() / 1000 - seconds >= 24 * 60 * 60;
    }

    public static Date parseDate(String date) {
        return parseDateWithPattern(date, "yyyy-MM-dd");
    }

    public static Date parseDateWithPattern(String date, String pattern) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            return sdf.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On any parse failure, including null input, this returns the current time rather than
        // null.
        return new Date();
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String format(Date date) {
        return formatDateTime(date);
    }

    /** 当前毫秒数 */
    public static String getTimestamp() {
        return currentMillisString();
    }

    public static long nowAsNumber(String pattern) {
        return nowAsLong(pattern);
    }
}
