/*
 * Public-field holder for a response: code, msg, an integer list and a list of Schedule rows.
 */
package com.obdera.yuanjian.ts.bean;

import java.util.List;

public class CourseGridBean {

    public String code;
    public String msg;
    public List<Integer> hasLesson;
    public List<Schedule> scheduleList;

    /**
     * Schedule is a non-static inner class, so creating one in code needs an enclosing instance,
     * as outer.new Schedule().
     */
    public class Schedule {
        public int lessonDay;
        public String lessonDate;
        public int isNoPrepare;
    }
}
