/*
 * Result header of a server reply; code and msg are public, so a JSON mapper can fill them
 * directly.
 */
package com.obdera.yuanjian.base.bean;

import java.io.Serializable;

/**
 * Common reply of the server: a result code (1 = success) and a message.
 */
public class BaseJsonBean implements Serializable {
    public int code;
    public String msg;

    public String getMsg() {
        return msg;
    }

    public boolean isOk() {
        // Any other value, including the default 0, counts as failure.
        return 1 == code;
    }
}
