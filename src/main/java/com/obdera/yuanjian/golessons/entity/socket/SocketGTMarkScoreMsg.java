/*
 * Holds a group-task scoring notification with the activity, task and group IDs, the score and a
 * teacher flag. checkMsgTypeIsThis parses the pushed text and keeps it only when its type is
 * fz_score, returning null otherwise or when parsing throws. Every field is a string, so numeric
 * or boolean use needs parsing by the caller.
 */
package com.obdera.yuanjian.golessons.entity.socket;

import com.obdera.yuanjian.golessons.util.JsonUtils;

import java.io.Serializable;

public class SocketGTMarkScoreMsg implements Serializable {
    /**
     * type : fz_score 消息类型
     * prepareID : 活动id
     * taskID : 任务id
     * fromGroup : 小组id
     * score : 分数
     * isTeacher : 是否老师
     */

    private String type;
    private String prepareID;
    private String taskID;
    private String fromGroup;
    /**
     * Kept as text; the caller must convert it before doing arithmetic, and must handle values
     * that are not numbers.
     */
    private String score;
    /**
     * A string rather than a boolean, so callers compare its text.
     */
    private String isTeacher;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrepareID() {
        return prepareID;
    }

    public void setPrepareID(String prepareID) {
        this.prepareID = prepareID;
    }

    public String getTaskID() {
        return taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public String getFromGroup() {
        return fromGroup;
    }

    public void setFromGroup(String fromGroup) {
        this.fromGroup = fromGroup;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getIsTeacher() {
        return isTeacher;
    }

    public void setIsTeacher(String isTeacher) {
        this.isTeacher = isTeacher;
    }

    /**
     * Only the type decides acceptance; the message's own prepareID field is left for the caller
     * to compare against the current activity. Exceptions are printed and null is returned.
     */
    public static SocketGTMarkScoreMsg checkMsgTypeIsThis(String msg, String prepareID) {
        try {
            JsonUtils jsonUtils = new JsonUtils();
            SocketGTMarkScoreMsg tetcMsg = jsonUtils.fromJson(msg, SocketGTMarkScoreMsg.class);
            if (tetcMsg != null && "fz_score".equals(tetcMsg.getType()) ) {
                return tetcMsg;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
