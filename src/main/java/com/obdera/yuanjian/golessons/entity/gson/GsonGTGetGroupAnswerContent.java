/*
 * Holds one group's answer result: a code and message, a record number and ID, a recorder value, a
 * score, the answer text and answerImg, a list of strings. All values are stored exactly as set.
 * The score and record number are text, and answerImg may be null or empty.
 */
package com.obdera.yuanjian.golessons.entity.gson;

import java.io.Serializable;
import java.util.List;

/**
 * 小组讨论 获取小组讨论结果的item
 */

public class GsonGTGetGroupAnswerContent implements Serializable {

  private String msg;
  private String code;
  private String recordNum;
  private String userScore;
  private String userAnswer;
  private String recordID;
  private String recorder;
  /**
   * Unlike the other fields, this one is public, so code can read or replace it directly without
   * the setter. The getter returns the same list instance.
   */
  public List<String> answerImg;

  public List<String> getAnswerImg() {
    return answerImg;
  }

  public String getCode() {
    return code;
  }

  public String getMsg() {
    return msg;
  }

  public String getRecordID() {
    return recordID;
  }

  public String getRecordNum() {
    return recordNum;
  }

  public String getRecorder() {
    return recorder;
  }

  public String getUserAnswer() {
    return userAnswer;
  }

  public String getUserScore() {
    return userScore;
  }

  public void setAnswerImg(List<String> answerImg) {
    this.answerImg = answerImg;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public void setRecordID(String recordID) {
    this.recordID = recordID;
  }

  public void setRecordNum(String recordNum) {
    this.recordNum = recordNum;
  }

  public void setRecorder(String recorder) {
    this.recorder = recorder;
  }

  public void setUserAnswer(String userAnswer) {
    this.userAnswer = userAnswer;
  }

  public void setUserScore(String userScore) {
    this.userScore = userScore;
  }

  /**
   * Prints answerImg through the list's own toString, so entries appear as [a, b]; a null list
   * prints as null.
   */
  @Override
  public String toString() {
    return "GsonGTGetGroupAnswerContent{" +
        "userScore='" + userScore + '\'' +
        ", userAnswer='" + userAnswer + '\'' +
        ", code='" + code + '\'' +
        ", recordID='" + recordID + '\'' +
        ", recordNum='" + recordNum + '\'' +
        ", msg='" + msg + '\'' +
        ", recorder='" + recorder + '\'' +
        ", answerImg=" + answerImg +
        '}';
  }
}
