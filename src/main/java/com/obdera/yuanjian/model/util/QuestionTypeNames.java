/*
 * Maps type ids to display names; any id other than 1, 2 or 3 gives an empty string, so callers
 * cannot tell an unknown type from a blank name.
 */
package com.obdera.yuanjian.model.util;

/**
 * Names of the three basic question types (1 single choice, 2 multiple choice, 3 true/false).
 */
public class QuestionTypeNames {

    public static String getTypeName(int quesTypeId) {
        switch (quesTypeId) {
            case 1:
                return "单选题";
            case 2:
                return "多选题";
            case 3:
                return "判断题";
            default:
                return "";
        }
    }
}
