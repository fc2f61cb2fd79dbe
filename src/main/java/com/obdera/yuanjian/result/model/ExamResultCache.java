/*
 * Holds exam result data in static fields so separate screens can share it without passing it
 * along. It keeps the question results, a count, labels, names, a current index and a map from
 * string keys to lists of integer positions. The setters store the references they are given, so
 * later changes to a passed list show through the getters. The values stay until they are
 * overwritten within the process.
 */
package com.obdera.yuanjian.result.model;

import com.obdera.yuanjian.homework.entity.QuestionResult;

import java.util.ArrayList;
import java.util.HashMap;

public class ExamResultCache {
    private static int count;
    private static ArrayList<QuestionResult> questionResults;
    private static ArrayList<String> labels;
    private static ArrayList<String> names;
    private static int index;
    /**
     * Public as well as reachable through setPositions, so it can also be replaced directly; it
     * stays null until something sets it.
     */
    public static HashMap<String, ArrayList<Integer>> positions;


    public static ArrayList<String> getLabels() {
        return labels;
    }

    public static int getIndex() {
        return index;
    }

    public static ArrayList<String> getNames() {
        return names;
    }

    public static HashMap<String, ArrayList<Integer>> getPositions() {
        return positions;
    }

    public static ArrayList<QuestionResult> getQuestionResults() {
        return questionResults;
    }

    public static int getCount() {
        return count;
    }

    public static void setLabels(ArrayList<String> labels) {
        ExamResultCache.labels = labels;
    }

    public static void setIndex(int index) {
        ExamResultCache.index = index;
    }

    public static void setNames(ArrayList<String> names) {
        ExamResultCache.names = names;
    }

    public static void setPositions(HashMap<String, ArrayList<Integer>> positions) {
        ExamResultCache.positions = positions;
    }

    public static void setQuestionResults(ArrayList<QuestionResult> questionResults) {
        ExamResultCache.questionResults = questionResults;
    }

    public static void setCount(int count) {
        ExamResultCache.count = count;
    }
}
