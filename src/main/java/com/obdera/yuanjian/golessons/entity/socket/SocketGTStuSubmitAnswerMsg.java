/*
 * Holds a group-task answer change with the class, task and group IDs and the answer text.
 * checkMsgTypeIsThis parses the pushed text and keeps it only when its type is fz_content_change,
 * returning null otherwise or when parsing throws. A caller matches the group through groupNo and
 * the task through taskID.
 */
package com.obdera.yuanjian.golessons.entity.socket;

import com.obdera.yuanjian.golessons.util.JsonUtils;

import java.io.Serializable;

public class SocketGTStuSubmitAnswerMsg implements Serializable {
    /**
     * type : fz_content_change  消息类型
     * prepareID : 课堂id
     * taskID : 任务id
     * groupNo : 小组id
     * userAnswer : 答案
     */

    private String type;
    private String prepareID;
    private String taskID;
    private String groupNo;
    /**
     * Answer content carried as a single string, unparsed here.
     */
    private String userAnswer;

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

    public String getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(String groupNo) {
        this.groupNo = groupNo;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    /**
     * Only the type decides acceptance; the message's own prepareID field is left for the caller
     * to compare. Exceptions are printed and null is returned.
     */
    public static SocketGTStuSubmitAnswerMsg checkMsgTypeIsThis(String msg, String prepareID) {
        try {
            JsonUtils jsonUtils = new JsonUtils();
            SocketGTStuSubmitAnswerMsg tetcMsg = jsonUtils.fromJson(msg, SocketGTStuSubmitAnswerMsg.class);
            if (tetcMsg != null && "fz_content_change".equals(tetcMsg.getType()) ) {
                return tetcMsg;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
