/*
 * Stores a code, a message and a list of Student entries. The getter returns the stored list
 * itself, or null when nothing was set, so callers should check for null before iterating.
 */
package com.obdera.yuanjian.golessons.entity.gson;

import java.io.Serializable;
import java.util.List;

/**
 * 上课 · 签到
 */

public class GsonClassStudent implements Serializable {
  private List<Student> allstudentList;
  private String msg;
  private String code;

  public List<Student> getAllstudentList() {
    return allstudentList;
  }

  public String getCode() {
    return code;
  }

  public String getMsg() {
    return msg;
  }

  public void setAllstudentList(List<Student> allstudentList) {
    this.allstudentList = allstudentList;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }
}
