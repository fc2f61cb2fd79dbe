/*
 * Wraps a code, a message and one BrainstromInfoEntity that holds a theme, instructions, timing
 * values and attachment details. Only getInstructions does any work: it turns null into an empty
 * string and converts line-break tags into newline characters. Every other accessor returns the
 * stored text unchanged.
 */
package com.obdera.yuanjian.golessons.entity.gson;

import java.io.Serializable;

/**
 * 头脑风暴
 */

public class GsonBrainStormDetail implements Serializable {

  private BrainstromInfoEntity brainstromInfo;
  private String msg;
  private String code;

  public BrainstromInfoEntity getBrainstromInfo() {
    return brainstromInfo;
  }

  public String getCode() {
    return code;
  }

  public String getMsg() {
    return msg;
  }

  public void setBrainstromInfo(BrainstromInfoEntity brainstromInfo) {
    this.brainstromInfo = brainstromInfo;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  @Override
  public String toString() {
    return "GsonBrainStormDetail{" +
        "brainstromInfo=" + brainstromInfo +
        ", msg='" + msg + '\'' +
        ", code='" + code + '\'' +
        '}';
  }

  /**
   * beginTime and limitMinute are text, so any deadline must be derived by the caller after
   * parsing both. toString leaves out fileName, filePath and suffix.
   */
  public static class BrainstromInfoEntity {

    private String beginTime;
    private String limitMinute;
    private String imgUrl;
    private String filePath;
    private String fileName;
    private String suffix;
    private String instructions;
    private String theme;

    public String getBeginTime() {
      return beginTime;
    }

    public String getFileName() {
      return fileName;
    }

    public String getFilePath() {
      return filePath;
    }

    public String getImgUrl() {
      return imgUrl;
    }

    /**
     * Replaces a null field with "" and saves it, so later calls and toString see "" instead of
     * null. Only the exact lowercase tag "<br/>" is converted: "Step 1<br/>Step 2" becomes "Step
     * 1\nStep 2", while "<br>" or "<BR/>" stay as typed. The stored field itself keeps its tags,
     * because only the returned copy is converted.
     */
    public String getInstructions() {
      if (instructions == null) instructions = "";
      return instructions.replace("<br/>", "\n");
    }

    public String getLimitMinute() {
      return limitMinute;
    }

    public String getSuffix() {
      return suffix;
    }

    public String getTheme() {
      return theme;
    }

    public void setBeginTime(String beginTime) {
      this.beginTime = beginTime;
    }

    public void setFileName(String fileName) {
      this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
      this.filePath = filePath;
    }

    public void setImgUrl(String imgUrl) {
      this.imgUrl = imgUrl;
    }

    public void setInstructions(String instructions) {
      this.instructions = instructions;
    }

    public void setLimitMinute(String limitMinute) {
      this.limitMinute = limitMinute;
    }

    public void setSuffix(String suffix) {
      this.suffix = suffix;
    }

    public void setTheme(String theme) {
      this.theme = theme;
    }

    @Override
    public String toString() {
      return "BrainstromInfoEntity{" +
          "theme='" + theme + '\'' +
          ", limitMinute='" + limitMinute + '\'' +
          ", imgUrl='" + imgUrl + '\'' +
          ", instructions='" + instructions + '\'' +
          ", beginTime='" + beginTime + '\'' +
          '}';
    }
  }
}
