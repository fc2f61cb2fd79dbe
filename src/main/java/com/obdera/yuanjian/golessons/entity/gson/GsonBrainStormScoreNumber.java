/*
 * Holds a code, a message and two counts, classStudentNum and scoreStudentNum, both kept as text.
 * A caller comparing them, such as "25" of "30", must parse each to a number first, and either may
 * be null.
 */
package com.obdera.yuanjian.golessons.entity.gson;

import java.io.Serializable;

/**
 * 头脑风暴
 */

public class GsonBrainStormScoreNumber implements Serializable {

  private String classStudentNum;
  private String msg;
  private String code;
  private String scoreStudentNum;

  public String getClassStudentNum() {
    return classStudentNum;
  }

  public String getCode() {
    return code;
  }

  public String getMsg() {
    return msg;
  }

  public String getScoreStudentNum() {
    return scoreStudentNum;
  }

  public void setClassStudentNum(String classStudentNum) {
    this.classStudentNum = classStudentNum;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public void setScoreStudentNum(String scoreStudentNum) {
    this.scoreStudentNum = scoreStudentNum;
  }
}
