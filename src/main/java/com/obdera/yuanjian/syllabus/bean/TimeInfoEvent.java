/*
 * A serializable holder of a term's start and end date strings and its WeekInfo list. A fresh
 * instance returns an empty list, but setWeekList replaces the list with whatever is passed, null
 * included.
 */
package com.obdera.yuanjian.syllabus.bean;

import com.obdera.yuanjian.course.WeekInfo;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The term's weeks for the class attendance page: first and last day and the weeks.
 */
public class TimeInfoEvent implements Serializable {

    private String startDate;
    private String endDate;
    private ArrayList<WeekInfo> weekList = new ArrayList<WeekInfo>();

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public ArrayList<WeekInfo> getWeekList() {
        return weekList;
    }

    public void setWeekList(ArrayList<WeekInfo> weekList) {
        this.weekList = weekList;
    }

}
