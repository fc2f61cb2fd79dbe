/*
 * Read-only response envelope: code and msg have getters only, so they come from deserialization
 * and otherwise stay 0 and null.
 */
package com.obdera.yuanjian.second.api;

import java.io.Serializable;

/**
 * Envelope of every response of the homework, exam and FAQ interfaces: code 1 is success, msg
 * the server's message.
 */
public class BaseBean implements Serializable {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
