/*
 * Public-field holder for one task entry; every field, including counts, minutes and flags, is a
 * String, so any numeric use needs parsing first.
 */
package com.obdera.yuanjian.ts.bean;

public class TSPendItemTask {

    public String type;
    public String instructions;
    public String theme;
    public String curStatus;
    public String isRecord;
    public String taskTypeID;
    public String isScore;
    public String detailID;
    public String coins;
    public String cwareID;
    public String dailyTaskID;
    public String limitMinute;

}
