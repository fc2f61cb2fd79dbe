/*
 * Stores a code and message, three count values and a list of answers, each answer with its
 * author, time, like and top marks, and coin values. The counts are Strings, so arithmetic needs
 * parsing first: classStudentNum "30" and subStudentNum "12" give the ratio 12/30 only after
 * Integer.parseInt on each. Both levels override toString for logging. The outer string embeds the
 * list, which prints each answer through AnswerListEntity.toString.
 */
package com.obdera.yuanjian.golessons.entity.gson;

import java.io.Serializable;
import java.util.List;

/**
 * 头脑风暴
 */

public class GsonBrainStormAllUserAnswer implements Serializable {

  /**
   * Null until set; the getter returns this same list instance.
   */
  private List<AnswerListEntity> answerList;
  private String classStudentNum;
  private String code;
  private String msg;
  private String scoreStudentNum;
  private String subStudentNum;

  public List<AnswerListEntity> getAnswerList() {
    return answerList;
  }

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

  public String getSubStudentNum() {
    return subStudentNum;
  }

  public void setAnswerList(List<AnswerListEntity> answerList) {
    this.answerList = answerList;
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

  public void setSubStudentNum(String subStudentNum) {
    this.subStudentNum = subStudentNum;
  }

  /**
   * Fields print in a fixed order that differs from their declaration order. A null answerList
   * prints as the word null rather than failing, because string concatenation turns null into
   * "null".
   */
  @Override
  public String toString() {
    return "GsonBrainStormAllUserAnswer{" +
        "msg='" + msg + '\'' +
        ", code='" + code + '\'' +
        ", answerList=" + answerList +
        ", classStudentNum='" + classStudentNum + '\'' +
        ", scoreStudentNum='" + scoreStudentNum + '\'' +
        ", subStudentNum='" + subStudentNum + '\'' +
        '}';
  }

  /**
   * Holds one answer. All ten values are Strings with no validation or defaults, so a value that
   * was never set stays null and its getter returns it as is.
   */
  public static class AnswerListEntity implements Serializable {

    private String checkLike;
    private String checkTop;
    private String countLike;
    private String createTime;
    private String fullname;
    private String getCoins;
    private String recordID;
    private String setCoins;
    private String studentID;
    private String userAnswer;

    public String getCheckLike() {
      return checkLike;
    }

    public String getCheckTop() {
      return checkTop;
    }

    public String getCountLike() {
      return countLike;
    }

    public String getCreateTime() {
      return createTime;
    }

    public String getFullname() {
      return fullname;
    }

    /**
     * getGetCoins and getSetCoins read the fields getCoins and setCoins. The doubled prefix comes
     * from those field names, so one pair of accessors reads getGetCoins/setGetCoins and the other
     * getSetCoins/setSetCoins.
     */
    public String getGetCoins() {
      return getCoins;
    }

    public String getRecordID() {
      return recordID;
    }

    public String getSetCoins() {
      return setCoins;
    }

    public String getStudentID() {
      return studentID;
    }

    public String getUserAnswer() {
      return userAnswer;
    }

    public void setCheckLike(String checkLike) {
      this.checkLike = checkLike;
    }

    public void setCheckTop(String checkTop) {
      this.checkTop = checkTop;
    }

    public void setCountLike(String countLike) {
      this.countLike = countLike;
    }

    public void setCreateTime(String createTime) {
      this.createTime = createTime;
    }

    public void setFullname(String fullname) {
      this.fullname = fullname;
    }

    public void setGetCoins(String getCoins) {
      this.getCoins = getCoins;
    }

    public void setRecordID(String recordID) {
      this.recordID = recordID;
    }

    public void setSetCoins(String setCoins) {
      this.setCoins = setCoins;
    }

    public void setStudentID(String studentID) {
      this.studentID = studentID;
    }

    public void setUserAnswer(String userAnswer) {
      this.userAnswer = userAnswer;
    }

    /**
     * Lists all ten fields, each in quotes, so a null value appears as 'null' and cannot be told
     * apart from the literal text null.
     */
    @Override
    public String toString() {
      return "AnswerListEntity{" +
          "userAnswer='" + userAnswer + '\'' +
          ", createTime='" + createTime + '\'' +
          ", fullname='" + fullname + '\'' +
          ", checkTop='" + checkTop + '\'' +
          ", checkLike='" + checkLike + '\'' +
          ", countLike='" + countLike + '\'' +
          ", recordID='" + recordID + '\'' +
          ", getCoins='" + getCoins + '\'' +
          ", setCoins='" + setCoins + '\'' +
          ", studentID='" + studentID + '\'' +
          '}';
    }
  }
}
