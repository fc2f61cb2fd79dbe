/*
 * Holds a status reply for a vote or question: a result code, current and start times, a type, a
 * time limit in minutes, and submitted and total student counts. All of these are Strings with no
 * parsing or checks. Callers must parse the values before working out any elapsed time or progress
 * figure.
 */
package com.obdera.yuanjian.golessons.entity.gson;

import java.io.Serializable;

public class GsonVoteAskGoing implements Serializable {

    private String code;
    private String currentTime;
    private String startTime;
    private String type;
    private String limitMinute;
    /**
     * submitNum and studentTotal are unrelated strings here; nothing keeps the first at or below
     * the second.
     */
    private String submitNum;
    private String studentTotal;

    public String getCode() {
        return code;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getType() {
        return type;
    }

    public String getLimitMinute() {
        return limitMinute;
    }

    public String getSubmitNum() {
        return submitNum;
    }

    public String getStudentTotal() {
        return studentTotal;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLimitMinute(String limitMinute) {
        this.limitMinute = limitMinute;
    }

    public void setSubmitNum(String submitNum) {
        this.submitNum = submitNum;
    }

    public void setStudentTotal(String studentTotal) {
        this.studentTotal = studentTotal;
    }
}
