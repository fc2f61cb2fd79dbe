/*
 * Formats second counts either as duration text with HTML-wrapped unit labels or as a clamped
 * HH:MM:SS clock, and also exposes a shared static list of Activity objects.
 */
package com.obdera.yuanjian.common.util;

import android.app.Activity;

import java.util.ArrayList;

public class TimeFormatter {
    /**
     * 操作Activity栈
     */
    public static ArrayList<Activity> activityStack = new ArrayList<>();

    /**
     * 将秒数格式化为带样式单位的时长文本
     */
    public static String formatDuration(int second) {
        int hour = 0;
        int minute = 0;
        int remainder = second;
        StringBuffer recLen = new StringBuffer();
        // The test is strictly greater than 60, so exactly 60 seconds prints as 60 seconds. For
        // 3725: 62 minutes and 5 seconds, which the next step turns into 1 hour 2 minutes 5
        // seconds.
        if (second > 60) {
            minute = second / 60;
            remainder = second % 60;
        }
        if (minute > 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        // Zero parts are skipped, so an input of 0 or less returns an empty string.
        if (hour > 0) {
            recLen.append((hour + wrapWhiteSmall("小时")));
        }
        if (minute > 0) {
            recLen.append((minute + wrapWhiteSmall("分")));
        }
        if (remainder > 0) {
            recLen.append((remainder + wrapWhiteSmall("秒")));
        }
        return recLen.toString();
    }

    /**
     * 用白色小号字体包裹文本
     */
    public static String wrapWhiteSmall(String time) {
        return "<font color='#ffffff'><small><small>" + time + "</small></small></font>";
    }

    /**
     * @return “00:00:00”格式字符串
     */
    public static String formatClock(int sec) {
        String s = "00:00:00";
        //出现错误时，立即返回
        if (sec <= 0) {
            return s;
        }
        //不足1小时，直接返回
        int min = sec / 60;
        // For example, 125 seconds gives min 2 and returns "00:02:05".
        if (min < 60) {
            return "00:" + padTwoDigits(min) + ":"
                    + padTwoDigits(sec % 60);
        }
        //超过99个小时，直接返回
        int hour = min / 60;
        if (hour > 99) {
            return "99:59:59";
        }
        //既大于1小时，又小于100小时，正常返回
        min = min % 60;
        // For 3725: hour 1, min 62 % 60 = 2, sec 3725 - 3600 - 120 = 5, giving "01:02:05".
        sec = sec - hour * 3600 - min * 60;
        s = padTwoDigits(hour) + ":" + padTwoDigits(min) + ":"
                + padTwoDigits(sec);
        return s;
    }


    /**
     * 对时、分、秒补0
     */
    public static String padTwoDigits(int i) {
        // Negative values and values of 10 or more are returned without padding.
        if ((i < 10) && (i >= 0)) {
            return "0" + Integer.toString(i);
        } else {
            return i + "";
        }
    }
}
