/*
 * Builds compact numeric timestamps from the current Calendar fields: year, then month, day, hour
 * and minute, each padded to two digits with a leading zero when below 10. One variant reads the
 * current time as is; the other first adds 30 minutes and carries into the hour.
 */
package com.obdera.yuanjian.phone.ui;

import java.util.Calendar;

public class DateTimeUtil {
    public static String currentTimestamp() {
        Calendar instance = Calendar.getInstance();
        // Fields 1, 2, 5, 10 and 12 are Calendar.YEAR, MONTH (counted from 0), DAY_OF_MONTH, HOUR
        // (12-hour, 0 to 11) and MINUTE.
        int year = instance.get(1);
        int month = instance.get(2);
        int day = instance.get(5);
        int hour = instance.get(10);
        int minute = instance.get(12);
        String result = String.valueOf(year);
        // Example: month 3, day 7, hour 9, minute 5 append "03", "07", "09" and "05" after the
        // year.
        if (month < 10) {
            result = result + "0" + String.valueOf(month);
        } else {
            result = result + String.valueOf(month);
        }
        if (day < 10) {
            result = result + "0" + String.valueOf(day);
        } else {
            result = result + String.valueOf(day);
        }
        if (hour < 10) {
            result = result + "0" + String.valueOf(hour);
        } else {
            result = result + String.valueOf(hour);
        }
        return minute < 10 ? result + "0" + String.valueOf(minute) : result + String.valueOf(minute);
    }

    public static String timestampPlus30Min() {
        Calendar instance = Calendar.getInstance();
        int year = instance.get(1);
        int month = instance.get(2);
        int day = instance.get(5);
        int hour = instance.get(10);
        // Adding 30 can pass 59; e.g. minute 45 becomes 75, then 15 with the hour incremented.
        int minute = instance.get(12) + 30;
        if (minute >= 60) {
            minute -= 60;
            if (++hour > 23) {
                hour = 0;
                day++;
            }
        }
        String result = String.valueOf(year);
        if (month < 10) {
            result = result + "0" + String.valueOf(month);
        } else {
            result = result + String.valueOf(month);
        }
        if (day < 10) {
            result = result + "0" + String.valueOf(day);
        } else {
            result = result + String.valueOf(day);
        }
        if (hour < 10) {
            result = result + "0" + String.valueOf(hour);
        } else {
            result = result + String.valueOf(hour);
        }
        return minute < 10 ? result + "0" + String.valueOf(minute) : result + String.valueOf(minute);
    }
}
