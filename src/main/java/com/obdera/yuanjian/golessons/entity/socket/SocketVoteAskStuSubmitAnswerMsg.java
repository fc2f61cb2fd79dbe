/*
 * Holds a questionnaire progress update: how many have submitted, when the activity started, its
 * time limit and the class size. checkMsgTypeIsThis parses the pushed text and keeps it only when
 * its type is tpwj_submited_student_num. All values are strings, so callers parse them before
 * comparing submitNum with studentTotal.
 */
package com.obdera.yuanjian.golessons.entity.socket;

import com.obdera.yuanjian.golessons.util.JsonUtils;

import java.io.Serializable;

public class SocketVoteAskStuSubmitAnswerMsg implements Serializable {

    /**
     * "type":"tpwj_submited_student_num"
     */
    private String type;
    //现在调查问卷中已经提交过的人
    private String submitNum;
    //活动开始的时间
    private String startTime;
    //现在调查问卷的限制时间
    private String limitMinute;
    //当前班级学生总人数
    private String studentTotal;

    /**
     * Unlike the other message classes, this one has no try/catch. Anything thrown by fromJson
     * therefore reaches the caller instead of becoming null. A null result only means the text
     * parsed but its type did not match.
     */
    public static SocketVoteAskStuSubmitAnswerMsg checkMsgTypeIsThis(String msg, String prepareID) {
        JsonUtils jsonUtils = new JsonUtils();
        SocketVoteAskStuSubmitAnswerMsg tetcMsg = jsonUtils.fromJson(msg, SocketVoteAskStuSubmitAnswerMsg.class);
        if (tetcMsg != null && "tpwj_submited_student_num".equals(tetcMsg.getType())) {
            return tetcMsg;
        } else {
            return null;
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubmitNum() {
        return submitNum;
    }

    public void setSubmitNum(String submitNum) {
        this.submitNum = submitNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getLimitMinute() {
        return limitMinute;
    }

    public void setLimitMinute(String limitMinute) {
        this.limitMinute = limitMinute;
    }

    public String getStudentTotal() {
        return studentTotal;
    }

    public void setStudentTotal(String studentTotal) {
        this.studentTotal = studentTotal;
    }
}
