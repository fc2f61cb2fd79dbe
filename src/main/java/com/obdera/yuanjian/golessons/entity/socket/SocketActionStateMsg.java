/*
 * Parses a pushed socket text into an activity-state message and keeps it only when its type is
 * activity_state or activity_add. Callers pass the raw text and an optional detail ID to
 * checkMsgTypeIsThis, which returns the parsed object or null. A null result lets a listener try
 * several message classes in turn until one accepts the text. The nested StartActivityEntity
 * carries the activity's start time, current time and minute limit.
 */
package com.obdera.yuanjian.golessons.entity.socket;

import com.obdera.yuanjian.golessons.util.JsonUtils;

import java.io.Serializable;

public class SocketActionStateMsg implements Serializable {
    /**
     * 表明推送的类型，活动推送为activity_state或activity_add
     **/
    private String type;
    //活动类型
    private String activityType;
    //活动详情ID，与传入的ID比较
    private String detailID;
    // 当前活动的状态
    private String state;

    /**
     * Timing sub-object read along with the rest of the message by checkMsgTypeIsThis.
     */
    private StartActivityEntity startActivity;


    /**
     * 活动开始时间、当前时间与限制分钟数
     */

    public static class StartActivityEntity {
        private String startTime;
        private String currentTime;
        /**
         * Held as an int here, while the other message classes keep their minute limits as
         * strings.
         */
        private int limitMinute;

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getCurrentTime() {
            return currentTime;
        }

        public void setCurrentTime(String currentTime) {
            this.currentTime = currentTime;
        }

        public int getLimitMinute() {
            return limitMinute;
        }

        public void setLimitMinute(int limitMinute) {
            this.limitMinute = limitMinute;
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getDetailID() {
        return detailID;
    }

    public void setDetailID(String detailID) {
        this.detailID = detailID;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public StartActivityEntity getStartActivity() {
        return startActivity;
    }

    public void setStartActivity(StartActivityEntity startActivity) {
        this.startActivity = startActivity;
    }

    /**
     * Returns the parsed message when its type matches and prepareID is either null or equal to
     * detailID. For example, with prepareID "12", a message whose detailID is "12" is returned,
     * and one whose detailID is "13" yields null. Any exception from parsing or comparing is
     * printed and turned into null. This includes the NullPointerException raised when the type
     * matches, prepareID is given and detailID is absent.
     */
    public static SocketActionStateMsg checkMsgTypeIsThis(String msg, String prepareID) {
        try {
            JsonUtils jsonUtils = new JsonUtils();
            SocketActionStateMsg tetcMsg = jsonUtils.fromJson(msg, SocketActionStateMsg.class);
            if ((tetcMsg != null && "activity_state".equals(tetcMsg.getType())) || (tetcMsg != null && "activity_add".equals(tetcMsg.getType()))) {
                // A null prepareID accepts every activity message whatever its detail ID.
                if (prepareID == null) {
                    return tetcMsg;
                }else if (tetcMsg.getDetailID().equals(prepareID)) {
                    return tetcMsg;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
