/*
 * Maps each Android client kind to the numeric code that AppRunInfo turns into its platform ID:
 * phone gives 1 and pad gives 7.
 */
package com.obdera.analysis.model;

/**
 * 客户端类型
 */
public enum ClientType {
    /** android手机 */
    ANDROID_MOBILE(1),
    /** android pad */
    ANDROID_PAD(7);
    private int code;
    ClientType(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
