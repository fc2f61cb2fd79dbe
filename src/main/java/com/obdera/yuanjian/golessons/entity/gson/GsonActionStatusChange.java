/*
 * Holds a status-change message as three nested levels of plain getter and setter objects: the
 * outer code and msg pair, a MessageBodyEntity with type, state, activityType and detailID, and an
 * optional StartActivityEntity with timing values. Nothing is parsed or checked here, and every
 * value, including times and minutes, is kept as text. Callers must convert values themselves and
 * handle null for any part that is absent.
 */
package com.obdera.yuanjian.golessons.entity.gson;

import java.io.Serializable;

/**
 * 通用
 */

public class GsonActionStatusChange implements Serializable {

  private String code;
  private MessageBodyEntity messageBody;
  private String msg;

  public String getCode() {
    return code;
  }

  public MessageBodyEntity getMessageBody() {
    return messageBody;
  }

  public String getMsg() {
    return msg;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setMessageBody(MessageBodyEntity messageBody) {
    this.messageBody = messageBody;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  /**
   * Every property is a String and may be null. getStartActivity returns null whenever no timing
   * block was set, so check it before reading its fields.
   */
  public static class MessageBodyEntity implements Serializable {

    private String activityType;
    private String detailID;
    private StartActivityEntity startActivity;
    private String state;
    private String type;

    public String getActivityType() {
      return activityType;
    }

    public String getDetailID() {
      return detailID;
    }

    public StartActivityEntity getStartActivity() {
      return startActivity;
    }

    public String getState() {
      return state;
    }

    public String getType() {
      return type;
    }

    public void setActivityType(String activityType) {
      this.activityType = activityType;
    }

    public void setDetailID(String detailID) {
      this.detailID = detailID;
    }

    public void setStartActivity(StartActivityEntity startActivity) {
      this.startActivity = startActivity;
    }

    public void setState(String state) {
      this.state = state;
    }

    public void setType(String type) {
      this.type = type;
    }

    /**
     * currentTime, startTime and limitMinute stay as raw strings, and no format is enforced here,
     * so any elapsed or remaining time must be computed by the caller after parsing them.
     */
    public static class StartActivityEntity implements Serializable {

      private String currentTime;
      private String limitMinute;
      private String startTime;

      public String getCurrentTime() {
        return currentTime;
      }

      public String getLimitMinute() {
        return limitMinute;
      }

      public String getStartTime() {
        return startTime;
      }

      public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
      }

      public void setLimitMinute(String limitMinute) {
        this.limitMinute = limitMinute;
      }

      public void setStartTime(String startTime) {
        this.startTime = startTime;
      }
    }
  }
}
