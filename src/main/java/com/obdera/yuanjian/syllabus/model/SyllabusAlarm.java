/*
 * Serializable holder for one class reminder; the values are stored as given, with no check of the
 * time's form or of the state's range.
 */
package com.obdera.yuanjian.syllabus.model;

import java.io.Serializable;

/**
 * A class reminder: its id, whether it is on (state 1) and the time of day (HH:mm).
 */
public class SyllabusAlarm implements Serializable {

    private int id;
    /**
     * An int that stays 0 until set, so a new alarm counts as off under the rule that state 1
     * means on.
     */
    private int state;
    private String time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
