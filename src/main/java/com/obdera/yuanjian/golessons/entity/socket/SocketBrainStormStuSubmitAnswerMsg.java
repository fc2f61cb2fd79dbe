/*
 * Holds a brainstorm answer-submission notification carrying the activity ID and the submitting
 * user's ID. checkMsgTypeIsThis parses the pushed text and keeps it only when its type is
 * tnfb_submitAnswer. It returns null for any other type or when parsing throws.
 */
package com.obdera.yuanjian.golessons.entity.socket;

import com.obdera.yuanjian.golessons.util.JsonUtils;

import java.io.Serializable;

public class SocketBrainStormStuSubmitAnswerMsg implements Serializable {
    /**
     * type : tnfb_submitAnswer 消息类型
     * brainstormID : 活动ID
     * userID : 用户ID
     */

    private String type;
    private String brainstormID;
    /**
     * Lets the caller tell which user submitted; the check itself never reads it.
     */
    private String userID;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBrainstormID() {
        return brainstormID;
    }

    public void setBrainstormID(String brainstormID) {
        this.brainstormID = brainstormID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * Acceptance rests on the type alone, so brainstormID and userID may be null in a returned
     * message. Exceptions are printed and null is returned.
     */
    public static SocketBrainStormStuSubmitAnswerMsg checkMsgTypeIsThis(String msg, String prepareID) {
        try {
            JsonUtils jsonUtils = new JsonUtils();
            SocketBrainStormStuSubmitAnswerMsg tetcMsg = jsonUtils.fromJson(msg, SocketBrainStormStuSubmitAnswerMsg.class);
            if (tetcMsg != null && "tnfb_submitAnswer".equals(tetcMsg.getType()) ) {
                return tetcMsg;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
