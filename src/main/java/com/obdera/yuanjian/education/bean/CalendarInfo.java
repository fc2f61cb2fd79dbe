/*
 * Immutable day mark: all four values are set once by the constructor and only read afterwards.
 */
package com.obdera.yuanjian.education.bean;

/**
 * 日历上一天的标记：年、月、日和标记文字（"0" 表示这天有任务）
 */
public class CalendarInfo {

    private int year;
    private int month;
    private int day;
    /**
     * The mark text is stored as given; nothing here interprets it.
     */
    private String des;

    public CalendarInfo(int year, int month, int day, String des) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.des = des;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public String getDes() {
        return des;
    }
}
