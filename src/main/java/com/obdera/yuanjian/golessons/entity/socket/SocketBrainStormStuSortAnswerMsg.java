/*
 * Holds a brainstorm answer-sorting notification and picks it out from other pushed socket texts.
 * checkMsgTypeIsThis parses the text and keeps it only when its type is tnfb_sortAnswer. It
 * returns null for any other type or when parsing throws.
 */
package com.obdera.yuanjian.golessons.entity.socket;

import com.obdera.yuanjian.golessons.util.JsonUtils;

import java.io.Serializable;

public class SocketBrainStormStuSortAnswerMsg implements Serializable {
    /**
     * type : tnfb_sortAnswer 消息类型
     * brainstormID : 活动ID
     */
    private String type;
    private String brainstormID;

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


    /**
     * Only the type field decides acceptance. A null result tells the caller to try the next
     * message class; exceptions are printed, not rethrown.
     */
    public static SocketBrainStormStuSortAnswerMsg checkMsgTypeIsThis(String msg, String prepareID) {
        try {
            JsonUtils jsonUtils = new JsonUtils();
            SocketBrainStormStuSortAnswerMsg tetcMsg = jsonUtils.fromJson(msg, SocketBrainStormStuSortAnswerMsg.class);
            if (tetcMsg != null && "tnfb_sortAnswer".equals(tetcMsg.getType()) ) {
                return tetcMsg;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
