/*
 * Builds a response holder directly from JSON text with org.json rather than by field mapping.
 * fromJson reads code and msg as strings and keeps messageBody as raw text, which callers then
 * parse into whatever type it holds.
 */
package com.obdera.yuanjian.golessons.entity.gson;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课堂 · 通用解析类
 */

public class GsonCommonRes implements Serializable {
  /**
   * msg ： 说明描述信息 ； code ： 状态码 ；
   */

  private String code;
  private String msg;
  private String messageBody;

  /**
   * optString gives "" for a missing code or msg and turns numbers into text, so {"code":200}
   * yields "200". messageBody stays null when the key is absent, and a nested object is stored as
   * its JSON text. Malformed input makes the JSONObject constructor throw, which prints the stack
   * trace and returns an instance with every field null.
   */
  public static GsonCommonRes fromJson(String jsonString) {
    GsonCommonRes s = new GsonCommonRes();
    try {
      JSONObject object = new JSONObject(jsonString);
      s.setCode(object.optString("code"));
      s.setMsg(object.optString("msg"));
      if (object.has("messageBody")) {
        JSONObject messageBody = object.optJSONObject("messageBody");
        if (messageBody != null) {
          s.setMessageBody(messageBody.toString());
        } else {
          s.setMessageBody(object.optString("messageBody"));
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return s;
  }

  public String getCode() {
    return code;
  }

  public String getMessageBody() {
    return messageBody;
  }

  public String getMsg() {
    return msg;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setMessageBody(String messageBody) {
    this.messageBody = messageBody;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  @Override
  public String toString() {
    return "GsonCommonRes{" +
        "msg='" + msg + '\'' +
        ", code='" + code + '\'' +
        ", messageBody='" + messageBody + '\'' +
        '}';
  }
}
