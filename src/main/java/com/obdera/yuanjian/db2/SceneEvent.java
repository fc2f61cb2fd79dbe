/*
 * Serializable holder of five strings with plain accessors and no checks; every value starts null
 * and reads back as last set.
 */
package com.obdera.yuanjian.db2;

import java.io.Serializable;

/**
 * A scene-teaching event kept in the scene database: what happened (action) in which scene of which course, with its text and time.
 */
public class SceneEvent implements Serializable {
    private String action;
    /**
     * sceneTeachID and siteCourseID are independent strings; nothing here checks that they agree.
     */
    private String sceneTeachID;
    private String siteCourseID;
    private String content;
    /**
     * The time is a plain string; no format is parsed or checked here.
     */
    private String time;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getSceneTeachID() {
        return sceneTeachID;
    }

    public void setSceneTeachID(String sceneTeachID) {
        this.sceneTeachID = sceneTeachID;
    }

    public String getSiteCourseID() {
        return siteCourseID;
    }

    public void setSiteCourseID(String siteCourseID) {
        this.siteCourseID = siteCourseID;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
