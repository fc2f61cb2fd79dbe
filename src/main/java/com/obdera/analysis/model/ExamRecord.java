/*
 * Holds one exam attempt: exam and paper IDs and names, question count, time limit, pass score,
 * score, and start and submit times, all Strings that start null. Every field has only a setter in
 * this class, which stores the argument unchanged.
 */
package com.obdera.analysis.model;

/**
 * 考试信息
 *
 */
public class ExamRecord {
    /**
     * 考试id
     */
    private String examId;
    /**
     * 试卷id
     */
    private String paperId;
    /**
     * 试卷名称
     */
    private String paperName;
    /**
     * 考试名称
     */
    private String examName;
    /**
     * 题目数量
     */
    private String questionCount;
    /**
     * 考试时长
     */
    private String timeLimit;
    /**
     * 及格分
     */
    private String passScore;
    /**
     * 得分
     */
    private String score;
    /**
     * 开始时间
     */
    private String startedAt;
    /**
     * 提交时间
     */
    private String submittedAt;

    public void setStartedAt(String startedAt) {
        this.startedAt = startedAt;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setSubmittedAt(String submittedAt) {
        this.submittedAt = submittedAt;
    }

    public void setTimeLimit(String timeLimit) {
        this.timeLimit = timeLimit;
    }

    /**
     * Score and pass score are separate text fields, and nothing here compares them to decide a
     * pass, so that result is left to whoever reads the values.
     */
    public void setScore(String score) {
        this.score = score;
    }

    public void setQuestionCount(String questionCount) {
        this.questionCount = questionCount;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public void setPassScore(String passScore) {
        this.passScore = passScore;
    }
}
