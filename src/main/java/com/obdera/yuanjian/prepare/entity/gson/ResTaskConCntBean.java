/*
 * Holds an integer code, an integer isUse and a message as public fields.
 */
package com.obdera.yuanjian.prepare.entity.gson;

public class ResTaskConCntBean {
    public int code;
    public int isUse;
    public String msg;
}
