/*
 * Serializable bean for one in-class activity, together with the action chosen for it in an action
 * sheet. Values are written through setters named after the stored data and read through getters
 * named for the screens. For example, a value set with setPushStatus comes back from getStatus,
 * and one set with setJoinNum comes back from getJoinCount. Every field is plain text with no
 * parsing or checks, and the action fields don't depend on the activity fields.
 */
package com.obdera.yuanjian.scene.model;

import java.io.Serializable;

/**
 * An in-class activity (quiz, vote ...) of a teacher: its id, name, courseware, push status and
 * how many students took part out of how many. Also carries the action picked in the action
 * sheet (action name, item id and type). Some callers use other names for the same values:
 * id = sceneTeachID = answer, joinNum = joinCount, totalNum = totalCount, pushStatus = status.
 */
public class ActionItemTag implements Serializable {

    private String sceneTeachID;
    private String sceneTeachName;
    private String cwID;
    /**
     * Stored exactly as given and read back through getStatus.
     */
    private String pushStatus;
    /**
     * Both counts are text, so a caller that wants a participation rate must parse them first.
     */
    private String joinNum;
    private String totalNum;
    private String actionName;
    private String itemId;
    private String itemType;

    /**
     * Writes the same field as setSceneTeachID, so whichever call runs last wins.
     */
    public void setId(String id) {
        this.sceneTeachID = id;
    }

    public void setSceneTeachID(String sceneTeachID) {
        this.sceneTeachID = sceneTeachID;
    }

    public String getSceneTeachID() {
        return sceneTeachID;
    }

    public String getSceneTeachId() {
        return sceneTeachID;
    }

    public void setSceneTeachName(String sceneTeachName) {
        this.sceneTeachName = sceneTeachName;
    }

    /** the activity's title */
    public String getContent() {
        return sceneTeachName;
    }

    public void setCwID(String cwID) {
        this.cwID = cwID;
    }

    public void setPushStatus(String pushStatus) {
        this.pushStatus = pushStatus;
    }

    /** "0" pushed, "1" not pushed, "2" running */
    public String getStatus() {
        return pushStatus;
    }

    public void setJoinNum(String joinNum) {
        this.joinNum = joinNum;
    }

    public String getJoinCount() {
        return joinNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getTotalCount() {
        return totalNum;
    }

    /**
     * Returns the activity id, not answer text.
     */
    public String getAnswer() {
        return sceneTeachID;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }
}
