/*
 * Response with a code, a message and a list of schedule entries, each a live date and a day
 * value.
 */
package com.obdera.yuanjian.webcast.bean;

import java.util.List;

public class WebCastCourseBean {
    public String code;
    public String msg;
    public List<Schedule> scheduleList;
    public class Schedule{
        public String liveDate;
        public int liveDay;
    }
}
