/*
 * Plain serializable holder for the fields that in-class scene messages share. Every field has a
 * getter and a setter, and nothing is derived or checked. Every value except currentTime stays as
 * text exactly as received, so the time limit, the show-answer flag and the class list must be
 * parsed by whoever uses them.
 */
package com.obdera.yuanjian.scene.model.base;

import java.io.Serializable;

/**
 * Common part of an in-class scene (quiz) as the server sends it: course, courseware, the scene
 * and its title, time limit and description, whether answers are shown, type, classes and the
 * server time.
 */
public class MessagePresenter implements Serializable {

    private String courseID;
    private String cwID;
    private String sceneTeachID;
    private String sceneTeachName;
    /**
     * The time limit is stored as text, and a non-numeric value is kept unchanged.
     */
    private String sceneTeachTime;
    /**
     * The only numeric field; it holds 0 until set.
     */
    private long currentTime;
    private String scenTeacheDesc;
    private String showAnswer;
    private String type;
    /**
     * Several class ids held in one string, which is not split here.
     */
    private String classIDs;

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getCwID() {
        return cwID;
    }

    public void setCwID(String cwID) {
        this.cwID = cwID;
    }

    public String getSceneTeachID() {
        return sceneTeachID;
    }

    public void setSceneTeachID(String sceneTeachID) {
        this.sceneTeachID = sceneTeachID;
    }

    public String getSceneTeachName() {
        return sceneTeachName;
    }

    public void setSceneTeachName(String sceneTeachName) {
        this.sceneTeachName = sceneTeachName;
    }

    /** minutes to answer */
    public String getSceneTeachTime() {
        return sceneTeachTime;
    }

    public void setSceneTeachTime(String sceneTeachTime) {
        this.sceneTeachTime = sceneTeachTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public String getScenTeacheDesc() {
        return scenTeacheDesc;
    }

    public void setScenTeacheDesc(String scenTeacheDesc) {
        this.scenTeacheDesc = scenTeacheDesc;
    }

    public String getShowAnswer() {
        return showAnswer;
    }

    public void setShowAnswer(String showAnswer) {
        this.showAnswer = showAnswer;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getClassIDs() {
        return classIDs;
    }

    public void setClassIDs(String classIDs) {
        this.classIDs = classIDs;
    }
}
