/*
 * Static predicates over integer question-type codes and answer-result codes, plus an emptiness
 * check for a UserAnswer and Chinese numerals for 1 to 20.
 */
package com.obdera.yuanjian.exam.newexam.util;

import com.obdera.util.StringUtil;
import com.obdera.yuanjian.exam.newexam.data.entity.UserAnswer;

/**
 * 试题类别属性
 */

public class QuestionTypes {

    /** 已经知道的试题类型 **/
    public static boolean isKnownQuestionType(int qtype) {
        // The accepted codes are 1, 2, 3, 4, 5, 7 and 9; 6, 8 and anything else return false.
        return isTypeOne(qtype) || isTypeTwo(qtype) || isTypeThree(qtype)
                || isTypeSeven(qtype) || isTypeNine(qtype) || isTypeFour(qtype)
                || isTypeFive(qtype);
    }

    /**
     * Null counts as empty. An objective answer is empty when its answer text is blank; a
     * subjective one is empty only when the text is blank and the score check finds zero, so a
     * scored subjective answer with no text is not empty.
     */
    public static boolean isAnswerEmpty(UserAnswer userAnswer) {
        if (userAnswer == null) {
            return true;
        }
        if (userAnswer.isSubjective()) {
            return StringUtil.isBlank(userAnswer.getUserAnswer())
                    && (StringUtil.isBlank("" + userAnswer.getUserScore())
                            || userAnswer.getUserScore() == 0.0 || userAnswer
                            .getUserScore() == 0f);
        } else {
            return StringUtil.isBlank(userAnswer.getUserAnswer());
        }
    }

    public static boolean isTypeSevenOrNine(int qtype) {
        return isTypeSeven(qtype) || isTypeNine(qtype);
    }

    public static boolean isTypeFive(int qtype) {
        return qtype == 5;
    }

    /**
     * This code is not counted by isKnownQuestionType.
     */
    public static boolean isTypeEight(int qtype) {
        return qtype == 8;
    }

    public static boolean isTypeSeven(int qtype) {
        return qtype == 7;
    }

    public static boolean isTypeNine(int qtype) {
        return qtype == 9;
    }

    public static boolean isTypeFour(int qtype) {
        return qtype == 4;
    }

    public static boolean isTypeTwo(int qtype) {
        return qtype == 2;
    }

    public static boolean isTypeOne(int qtype) {
        return qtype == 1;
    }

    public static boolean isTypeThree(int qtype) {
        return qtype == 3;
    }

    /** Answer results (UserAnswer.resolveAnswerResult): 11 answered subjective, waiting to be marked */
    public static boolean isMarked(int result) {
        return result == 11;
    }

    /** -1: judged wrong */
    public static boolean isJudged(int result) {
        return result == -1;
    }

    /** 1: answered right */
    public static boolean isAnswered(int result) {
        return result == 1;
    }

    /** 2: no answer given */
    public static boolean isUnanswered(int result) {
        return result == 2;
    }

    /**
     * Covers only 1 to 20, e.g. 12 gives 十二; 0, negatives and anything from 21 up return an empty
     * string.
     */
    public static String toChineseNumeral(int number) {
        switch (number) {
        case 1:
            return "一";
        case 2:
            return "二";
        case 3:
            return "三";
        case 4:
            return "四";
        case 5:
            return "五";
        case 6:
            return "六";
        case 7:
            return "七";
        case 8:
            return "八";
        case 9:
            return "九";
        case 10:
            return "十";
        case 11:
            return "十一";
        case 12:
            return "十二";
        case 13:
            return "十三";
        case 14:
            return "十四";
        case 15:
            return "十五";
        case 16:
            return "十六";
        case 17:
            return "十七";
        case 18:
            return "十八";
        case 19:
            return "十九";
        case 20:
            return "二十";
        default:
            return "";
        }
    }
}
