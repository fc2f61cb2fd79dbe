/*
 * Serializable, read-only pair of a mode's display name and an int view type.
 */
package com.obdera.yuanjian.faq.entity;

import java.io.Serializable;

/**
 * 提问方式：名称与界面类型
 */
public class FaqInfo implements Serializable {
    private String modeName;
    private int modeView;

    public String getModeName() {
        return modeName;
    }

    public int getModeView() {
        return modeView;
    }
}
