/*
 * Result of the term request. parseTimeInfo in util.SyllabusRequest fills the code, the term's
 * first and last day, one WeekInfo per week and one LessonTime per lesson slot. A bare instance
 * posted without any fields set stands for a failed request.
 */
package com.obdera.yuanjian.syllabus.model;

import com.obdera.yuanjian.course.LessonTime;
import com.obdera.yuanjian.course.WeekInfo;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The term's time frame: first and last day, its weeks and the lesson times of a day.
 */
public class TimeInfoEvent implements Serializable {

    /**
     * 0 unless set; parseTimeInfo copies the answer's code and resets it to 0 when parsing throws.
     */
    private int code;
    private String startTime;
    private String endTime;
    /**
     * Both lists start empty, and parseTimeInfo appends to them through the getters, so they must
     * be non-null and mutable before parsing begins.
     */
    private ArrayList<WeekInfo> weekList = new ArrayList<WeekInfo>();
    private ArrayList<LessonTime> timeList = new ArrayList<LessonTime>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public ArrayList<WeekInfo> getWeekList() {
        return weekList;
    }

    public void setWeekList(ArrayList<WeekInfo> weekList) {
        this.weekList = weekList;
    }

    public ArrayList<LessonTime> getTimeList() {
        return timeList;
    }

    public void setTimeList(ArrayList<LessonTime> timeList) {
        this.timeList = timeList;
    }

}
