/*
 * Holds a group-change notification: which student moved, within which task, from which group to
 * which, and the target group's size. checkMsgTypeIsThis parses the pushed text and keeps it only
 * when its type is fz_changeGroup, returning null otherwise or when parsing throws. The fields
 * stay strings, so callers convert them before any counting.
 */
package com.obdera.yuanjian.golessons.entity.socket;

import com.obdera.yuanjian.golessons.util.JsonUtils;

import java.io.Serializable;

public class SocketGTStuJoinGroupMsg implements Serializable {
    /**
     * type : fz_changeGroup  消息类型
     * taskID : 任务id
     * studentNo : 学生编号
     * fromGroup : 来自小组id
     * toGroup : 去往啥小组id
     * toGroupNum : 小组人数
     */

    private String type;
    private String taskID;
    private String studentNo;
    private String fromGroup;
    /**
     * Paired with fromGroup, so a caller can update the source group and the destination group
     * from the same message.
     */
    private String toGroup;
    /**
     * Member count of the destination group, kept as text; it must be parsed before use as a
     * number.
     */
    private String toGroupNum;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTaskID() {
        return taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public void setStudentNo(String studentNo) {
        this.studentNo = studentNo;
    }

    public String getFromGroup() {
        return fromGroup;
    }

    public void setFromGroup(String fromGroup) {
        this.fromGroup = fromGroup;
    }

    public String getToGroup() {
        return toGroup;
    }

    public void setToGroup(String toGroup) {
        this.toGroup = toGroup;
    }

    public String getToGroupNum() {
        return toGroupNum;
    }

    public void setToGroupNum(String toGroupNum) {
        this.toGroupNum = toGroupNum;
    }


    /**
     * Acceptance depends only on the type, so any of the other fields may be null in a returned
     * message. Exceptions are printed and null is returned.
     */
    public static SocketGTStuJoinGroupMsg checkMsgTypeIsThis(String msg, String prepareID) {
        try {
            JsonUtils jsonUtils = new JsonUtils();
            SocketGTStuJoinGroupMsg tetcMsg = jsonUtils.fromJson(msg, SocketGTStuJoinGroupMsg.class);
            if (tetcMsg != null && "fz_changeGroup".equals(tetcMsg.getType()) ) {
                return tetcMsg;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
