/*
 * Holds a status code, a message and a list of activity entries with id, name and class name; the
 * only method, isOk, is true just for code 1.
 */
package com.obdera.yuanjian.education.bean;

import java.util.List;

/**
 * 描述 教育--课外活动
 */
public class ExtracurricularInfo {
    private List<ActivitiesListInfo> activitiesList;
    private int code;
    private String msg;

    public boolean isOk() {
        return 1 == code;
    }

    public static class ActivitiesListInfo {
        private String activityID;
        private String activityName;
        private String className;
    }
}
