/*
 * Formats dates as text and parses text into dates, using fixed or caller-given patterns. Three
 * formatters are built once at class load, and getCurrentDateTime reuses one of them. format3 and
 * parse2 instead build a fresh SimpleDateFormat on each call and catch any failure, returning an
 * empty string or the current time rather than throwing. formatDate, formatDateTime, formatDay and
 * formatTime all delegate to format3 with a fixed pattern.
 */
package com.obdera.simplelib.cache;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/***
 * 日期转换工具
 *
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {

    private final static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    private final static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd");
    private final static SimpleDateFormat usFormat = new SimpleDateFormat(
            "EEE MMM dd HH:mm:ss z yyyy", Locale.US);
    /**
     * Captured once when the class loads.
     */
    public static Calendar calendar = Calendar.getInstance();

    /**
     * 获取当前格式化时间（yyyy-MM-dd HH:mm:ss）
     */
    public static String getCurrentDateTime() {
        Date date = new Date();
        // Reuses the shared formatter instead of building one per call as format3 does.
        return dateTimeFormat.format(date);
    }

    /***
     * 获取当前时间至分钟
     */
    public static String getCurrentMinute() {
        // This local formatter shadows the static dateFormat and keeps minute precision.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return dateFormat.format(Calendar.getInstance().getTime());
    }

    /**
     * 格式化日期至年月日
     *
     * @return yyyy-MM-dd
     */
    public static String formatDate(Date date) {
        return format3(date, "yyyy-MM-dd");
    }

    /**
     * 格式化日期时间
     *
     * @param date Date
     * @return String yyyy-MM-dd HH:mm:ss
     */
    public static String formatDateTime(Date date) {
        return format3(date, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 将指定date(Date)格式化成format(String)格式的文本，失败时返回空字符串
     */
    public static String format3(Date date, String patern) {
        // Stays empty when the pattern is invalid, since the SimpleDateFormat constructor then
        // throws.
        String result = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat(patern);
            result = format.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 按patern(String)格式解析指定的日期型字符串，失败时返回当前时间
     */
    public static Date parse2(String source, String patern) {
        // Because of this fallback, a failed parse cannot be told apart from a real current-time
        // result.
        Date result = new Date();
        try {
            SimpleDateFormat format = new SimpleDateFormat(patern);
            result = format.parse(source);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /** yyyy-MM-dd */
    public static String formatDay(Date date) {
        return format3(date, "yyyy-MM-dd");
    }

    /** yyyy-MM-dd HH:mm, the form SenceManager stores a lesson's start and end in */
    public static String formatTime(Date date) {
        return format3(date, "yyyy-MM-dd HH:mm");
    }
}
