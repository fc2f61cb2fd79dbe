/*
 * Names six string codes, "0" to "5"; the comment on ErrorQuestion.locationDesc points here, and
 * because the codes are strings they must be compared with equals.
 */
package com.obdera.yuanjian.exam.entity;

public class ErrorQuestionLocationDesc {
    public static final String ALL_MISTAKE = "0";
    public static final String POINT_MISTAKE = "1";
    public static final String HOMEWORK_MISTAKE = "2";
    public static final String INCLASS_MISTAKE = "3";
    public static final String TEST_MISTAKE = "4";
    public static final String MOD_MISTAKE="5";
}
