/*
 * Holds the one key where every loader stores converted questions.
 */
package com.obdera.yuanjian.question.cache;

public class QuestionCacheKeys {
    public static String listCacheKey = "StuCommonQuestionList";
}
