/*
 * Holds a code, a message, a list of StormIdea entries and an isOldData flag, all stored and
 * returned without processing.
 */
package com.obdera.yuanjian.golessons.entity.gson;

import com.obdera.yuanjian.golessons.entity.StormIdea;

import java.io.Serializable;
import java.util.List;

/**
 * 头脑风暴
 */

public class GsonBrainStormRandomFiveItem implements Serializable {

  private List<StormIdea> answerList;
  private String msg;
  private String code;
  /**
   * Exposed through isOldData() and setOldData(), so JavaBeans-style tools name this property
   * oldData; it defaults to false.
   */
  private boolean isOldData;

  public List<StormIdea> getAnswerList() {
    return answerList;
  }

  public String getCode() {
    return code;
  }

  public String getMsg() {
    return msg;
  }

  public boolean isOldData() {
    return isOldData;
  }

  public void setAnswerList(List<StormIdea> answerList) {
    this.answerList = answerList;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public void setOldData(boolean oldData) {
    isOldData = oldData;
  }
}
