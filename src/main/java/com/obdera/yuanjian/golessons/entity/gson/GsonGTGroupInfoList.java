/*
 * Describes a group discussion task and its results: theme and instructions, timing values,
 * attachment parts, two counts, a teacher score percentage, a task number, a rules type and a list
 * of per-group result rows. Most values are text. Only teacherScorePercent (float) and rulesType
 * (int) are primitives, so they default to 0 when never set, while the others stay null.
 * getInstructions alone transforms data, converting "<br/>" tags to newlines. Each
 * ResultListEntity row holds one group's number, members, score, coins, member count and answered
 * value.
 */
package com.obdera.yuanjian.golessons.entity.gson;

import java.io.Serializable;
import java.util.List;

/**
 * 小组讨论 获取 小组讨论结果 的bean
 */

public class GsonGTGroupInfoList implements Serializable {

  private String instructions;
  private String code;
  private String theme;
  private List<ResultListEntity> resultList;
  private String groupScoreNum;
  private String groupUserNum;
  /**
   * Primitive float defaulting to 0.0. It holds binary approximations, so 0.3f is not exactly 0.3,
   * and a product such as 0.3f * 100 may need rounding before display.
   */
  private float teacherScorePercent;
  private String limitTime;
  private String beginTime;
  /**
   * fileName, filePath and suffix are public, so they can be read or written directly, bypassing
   * their getters and setters.
   */
  public String fileName;
  public String filePath;
  public String suffix;
  private String taskNumber;
  /**
   * Primitive int, so an unset value reads as 0 and cannot be told apart from an explicit 0.
   */
  private int rulesType;

  public String getBeginTime() {
      return beginTime;
  }

  public String getCode() {
    return code;
  }

  public String getFileName() {
    return fileName;
  }

  public String getFilePath() {
    return filePath;
  }

  public String getGroupScoreNum() {
    return groupScoreNum;
  }

  public String getGroupUserNum() {
    return groupUserNum;
  }

  /**
   * Works the same way as the getter in GsonBrainStormDetail: null becomes "" and is stored back
   * into the field, then each exact "<br/>" becomes "\n", so "A<br/>B" gives "A\nB". The field
   * itself keeps its tags.
   */
  public String getInstructions() {
    if (instructions == null) instructions = "";
    return instructions.replace("<br/>", "\n");
  }


  public String getLimitTime() {
    return limitTime;
  }

  public List<ResultListEntity> getResultList() {
    return resultList;
  }

  public int getRulesType() {
    return rulesType;
  }

  public String getSuffix() {
    return suffix;
  }

  public String getTaskNumber() {
    return taskNumber;
  }

  public float getTeacherScorePercent() {
    return teacherScorePercent;
  }

  public String getTheme() {
    return theme;
  }

  public void setBeginTime(String beginTime) {
      this.beginTime = beginTime;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public void setFilePath(String filePath) {
    this.filePath = filePath;
  }

  public void setGroupScoreNum(String groupScoreNum) {
    this.groupScoreNum = groupScoreNum;
  }

  public void setGroupUserNum(String groupUserNum) {
    this.groupUserNum = groupUserNum;
  }

  public void setInstructions(String instructions) {

    this.instructions = instructions;
  }

  public void setLimitTime(String limitTime) {
    this.limitTime = limitTime;
  }

  public void setResultList(List<ResultListEntity> resultList) {
    this.resultList = resultList;
  }

  public void setRulesType(int rulesType) {
    this.rulesType = rulesType;
  }

  public void setSuffix(String suffix) {
    this.suffix = suffix;
  }

  public void setTaskNumber(String taskNumber) {
    this.taskNumber = taskNumber;
  }

  public void setTeacherScorePercent(float teacherScorePercent) {
    this.teacherScorePercent = teacherScorePercent;
  }

  public void setTheme(String theme) {
    this.theme = theme;
  }

  /**
   * Prints the raw instructions field, not the converted text, and wraps teacherScorePercent in
   * quotes; taskNumber and rulesType are not included.
   */
  @Override
  public String toString() {
    return "GsonGTGroupInfoList{" +
        "instructions='" + instructions + '\'' +
        ", code='" + code + '\'' +
        ", theme='" + theme + '\'' +
        ", resultList=" + resultList +
        ", groupScoreNum='" + groupScoreNum + '\'' +
        ", groupUserNum='" + groupUserNum + '\'' +
        ", teacherScorePercent='" + teacherScorePercent + '\'' +
        ", limitTime='" + limitTime + '\'' +
        ", beginTime='" + beginTime + '\'' +
        ", fileName='" + fileName + '\'' +
        ", filePath='" + filePath + '\'' +
        ", suffix='" + suffix + '\'' +
        '}';
  }

  /**
   * One group's row. All six values are text, so groupScore or userNum must be parsed before any
   * sum, and each may be null if never set.
   */
  public static class ResultListEntity {

    private String userNum;
    private String isAnswer;
    private String groupNo;
    private String groupStudent;
    private String groupScore;
    private String setCoins;

    public String getGroupNo() {
      return groupNo;
    }

    public String getGroupScore() {
      return groupScore;
    }

    public String getGroupStudent() {
      return groupStudent;
    }

    public String getIsAnswer() {
      return isAnswer;
    }

    public String getSetCoins() {
      return setCoins;
    }

    public String getUserNum() {
      return userNum;
    }

    public void setGroupNo(String groupNo) {
      this.groupNo = groupNo;
    }

    public void setGroupScore(String groupScore) {
      this.groupScore = groupScore;
    }

    public void setGroupStudent(String groupStudent) {
      this.groupStudent = groupStudent;
    }

    public void setIsAnswer(String isAnswer) {
      this.isAnswer = isAnswer;
    }

    public void setSetCoins(String setCoins) {
      this.setCoins = setCoins;
    }

    public void setUserNum(String userNum) {
      this.userNum = userNum;
    }

    @Override
    public String toString() {
      return "ResultListEntity{" +
          "userNum='" + userNum + '\'' +
          ", isAnswer='" + isAnswer + '\'' +
          ", groupNo='" + groupNo + '\'' +
          ", groupStudent='" + groupStudent + '\'' +
          ", groupScore='" + groupScore + '\'' +
          ", setCoins='" + setCoins + '\'' +
          '}';
    }
  }
}
