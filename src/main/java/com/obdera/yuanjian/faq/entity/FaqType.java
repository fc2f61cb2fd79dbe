package com.obdera.yuanjian.faq.entity;

/**
 * 功能: 答疑板块, 题目类型
 */
public class FaqType {

    /**
     * 论坛板块
     */
    public static final int FAQ_BOARD = 1;

    /**
     * 论坛主帖
     */
    public static final int FAQ_TOPIC = 2;

    /**
     * 论坛横屏提问
     */
    public static final int FAQ_ASK_LANDSCAPE = 3;
}
