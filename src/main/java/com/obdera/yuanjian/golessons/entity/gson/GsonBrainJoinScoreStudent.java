/*
 * Carries a result code, a message and a list of students, each a plain holder of class, identity,
 * icon and join values. The type only stores what a caller sets and does no parsing, and every
 * value, including isJoin, stays text.
 */
package com.obdera.yuanjian.golessons.entity.gson;

import java.io.Serializable;
import java.util.List;

/**
 * 头脑风暴
 */

public class GsonBrainJoinScoreStudent implements Serializable {

  private String code;
  private String msg;
  /**
   * May be null when never set. The getter hands back this same list object rather than a copy, so
   * changes made through it show up here.
   */
  private List<StudentListEntity> studentList;

  public String getCode() {
    return code;
  }

  public String getMsg() {
    return msg;
  }

  public List<StudentListEntity> getStudentList() {
    return studentList;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public void setStudentList(List<StudentListEntity> studentList) {
    this.studentList = studentList;
  }

  public static class StudentListEntity implements Serializable {

    private String classID;
    private String className;
    /**
     * Kept as a String, not a boolean, so callers compare its text rather than test it; no values
     * are checked here.
     */
    private String isJoin;
    private String studentIcon;
    private String studentName;
    private String studentNo;
    private String studentUid;

    public String getClassID() {
      return classID;
    }

    public String getClassName() {
      return className;
    }

    public String getIsJoin() {
      return isJoin;
    }

    public String getStudentIcon() {
      return studentIcon;
    }

    public String getStudentName() {
      return studentName;
    }

    public String getStudentNo() {
      return studentNo;
    }

    public String getStudentUid() {
      return studentUid;
    }

    public void setClassID(String classID) {
      this.classID = classID;
    }

    public void setClassName(String className) {
      this.className = className;
    }

    public void setIsJoin(String isJoin) {
      this.isJoin = isJoin;
    }

    public void setStudentIcon(String studentIcon) {
      this.studentIcon = studentIcon;
    }

    public void setStudentName(String studentName) {
      this.studentName = studentName;
    }

    public void setStudentNo(String studentNo) {
      this.studentNo = studentNo;
    }

    public void setStudentUid(String studentUid) {
      this.studentUid = studentUid;
    }
  }
}
