/*
 * Holds the text of one row of a popup list.
 */
package com.obdera.yuanjian.education.bean;

/**
 * 弹框列表的一行文字
 */
public class PopWindowInfo {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
