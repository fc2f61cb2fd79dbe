/*
 * Holds five attendance figures as strings: attendance plus late, personal, sick and absent leave.
 * It implements Serializable and adds a toString that prints all five.
 */
package com.obdera.yuanjian.education.bean;

import java.io.Serializable;

public class AttanceInfoObj implements Serializable{
    /**
     * Every figure is a String, so any arithmetic on it needs parsing first.
     */
    private String attendance;

    @Override
    public String toString() {
        // Prints every field in quotes, e.g. AttanceInfoObj{attendance='3', lateLeave='0', …},
        // with null fields shown as 'null'.
        return "AttanceInfoObj{" +
                "attendance='" + attendance + '\'' +
                ", lateLeave='" + lateLeave + '\'' +
                ", personLeave='" + personLeave + '\'' +
                ", sickLeave='" + sickLeave + '\'' +
                ", absentLeave='" + absentLeave + '\'' +
                '}';
    }

    private String lateLeave;
    private String personLeave;
    private String sickLeave;
    private String absentLeave;

    public String getAbsentLeave() {
        return absentLeave;
    }

    public String getAttendance() {
        return attendance;
    }

    public String getLateLeave() {
        return lateLeave;
    }

    public String getPersonLeave() {
        return personLeave;
    }

    public String getSickLeave() {
        return sickLeave;
    }

    public void setAbsentLeave(String absentLeave) {
        this.absentLeave = absentLeave;
    }

    public void setAttendance(String attendance) {
        this.attendance = attendance;
    }

    public void setLateLeave(String lateLeave) {
        this.lateLeave = lateLeave;
    }

    public void setPersonLeave(String personLeave) {
        this.personLeave = personLeave;
    }

    public void setSickLeave(String sickLeave) {
        this.sickLeave = sickLeave;
    }
}
