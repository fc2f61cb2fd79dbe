/*
 * Serializable holder of four strings and a boolean, with plain accessors and no checks; the
 * strings start null and state starts false.
 */
package com.obdera.yuanjian.db2;

import java.io.Serializable;

/**
 * A notice kept in the scene database, with the date it was stored and whether it is on (state).
 */
public class NoticeItem implements Serializable {
    /**
     * The id is a plain string; nothing here makes sure it is unique.
     */
    private String noticeID;
    private String action;
    private String content;
    /**
     * The date is stored as a string; nothing here parses or compares it.
     */
    private String currentDate;
    private boolean state;

    public String getNoticeID() {
        return noticeID;
    }

    public void setNoticeID(String noticeID) {
        this.noticeID = noticeID;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
