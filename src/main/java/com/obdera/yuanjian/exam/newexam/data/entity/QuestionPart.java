/*
 * Describes one section of a paper: its question type name, how many questions it holds, its score
 * and the question groups inside it. It is Serializable so it can be passed or stored whole.
 */
package com.obdera.yuanjian.exam.newexam.data.entity;

import com.obdera.yuanjian.homework.entity.QuestionArray;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * QuesPart entity.
 */

public class QuestionPart implements Serializable {


    private String name;//题型名
    private int questionCount;//数量
    private float score;//分数
    /**
     * Kept by reference and null until set; serializing a part also serializes every QuestionArray
     * in it.
     */
    private ArrayList<QuestionArray> questionArrays;

    public ArrayList<QuestionArray> getQuestionArrays() {
        return this.questionArrays;
    }

    public int getQuestionCount() {
        return this.questionCount;
    }

    public float getScore() {
        return this.score;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuestionArrays(ArrayList<QuestionArray> questionArrays) {
        this.questionArrays = questionArrays;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public void setScore(float score) {
        this.score = score;
    }


    public String getName() {
        return name;
    }

    /**
     * Prints the nested question groups through their own toString.
     */
    @Override
    public String toString() {
        return "QuesPart{" +
                "name='" + name + '\'' +
                ", questionCount=" + questionCount +
                ", score=" + score +
                ", questionArrays=" + questionArrays +
                '}';
    }
}
