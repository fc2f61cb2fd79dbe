/*
 * Holds a static list of activities and formats a count of seconds as a clock string, padding each
 * field to two digits.
 */
package com.obdera.yuanjian.exam.newexam.util;

import android.app.Activity;

import java.util.ArrayList;

public class AppUtil {

    // 存放activity的集合
    public static ArrayList<Activity> activities = new ArrayList<Activity>();

    /**
     * 以秒格式化时间
     */
    public static String formatDuration(int timeInSeconds) {
        // Zero or negative input yields 00:00, and anything under one hour gives MM:SS, e.g. 75
        // becomes 01:15.
        if (timeInSeconds <= 0) {
            return "00:00";
        } else if (timeInSeconds < 60 * 60) {
            int minutes = timeInSeconds / 60;
            int seconds = timeInSeconds % 60;
            return padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
        } else {
            int hours = timeInSeconds / 60 / 60;
            // From 360000 seconds up, the hours would need three digits, so the result is capped.
            if (hours > 99) {
                return "99:59:59";
            }
            int minutes = timeInSeconds / 60 % 60;
            // E.g. 3725 gives hours 1, minutes 2 and seconds 5, so the result is 01:02:05.
            int seconds = timeInSeconds - hours * 60 * 60 - minutes * 60;
            return padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":"
                    + padTwoDigits(seconds);
        }
    }

    /**
     * 补齐时间
     */
    public static String padTwoDigits(int number) {
        // Only 0 to 9 get a leading zero; negatives and larger numbers are returned unchanged.
        return number >= 0 && number < 10 ? "0" + Integer.toString(number)
                : number + "";
    }

}
