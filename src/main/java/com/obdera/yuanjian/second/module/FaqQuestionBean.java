/*
 * Holds one question lookup result as plain mutable beans: a code and message string, a question
 * detail and a list of options. Every method returns or assigns one field with no checks or
 * copying, so null values and shared lists pass through unchanged. Unlike the exam beans, none of
 * these types implements Serializable or extends another class.
 */
package com.obdera.yuanjian.second.module;

import java.util.List;

public class FaqQuestionBean {

    /**
     * Both are kept as raw strings; this class does not interpret code, so comparing it with
     * expected values is up to the reader.
     */
    private String code;
    private String msg;
    private QuestionDetailBean questionDetail;
    /**
     * Null until setQzOptionList runs; the getter returns this same list, so edits by one caller
     * are seen by all holders.
     */
    private List<QzOptionListBean> qzOptionList;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public QuestionDetailBean getQuestionDetail() {
        return questionDetail;
    }

    public List<QzOptionListBean> getQzOptionList() {
        return qzOptionList;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setQuestionDetail(QuestionDetailBean questionDetail) {
        this.questionDetail = questionDetail;
    }

    public void setQzOptionList(List<QzOptionListBean> qzOptionList) {
        this.qzOptionList = qzOptionList;
    }

    public static class QuestionDetailBean {

        private String analysis;

        /**
         * An int with no range check; any value, negatives included, is accepted, and 0 is also
         * what it reads when never set.
         */
        private int correctRate;
        private String content;
        private String answer;
        private int questionIDCnt;
        /**
         * Spelled parentId, so JavaBeans introspection sees a property parentId while the exam
         * beans use parentID; a mapper keyed on names must match each spelling separately.
         */
        private int parentId;
        private int quesTypeID;
        private int questionID;
        /**
         * A double here but a float in ExamQuestionsBean.QuestionListBean, so copying this value
         * into that field narrows it and can lose precision.
         */
        private double score;
        private int quesViewType;
        private String viewTypeName;


        public String getAnalysis() {
            return analysis;
        }

        public String getAnswer() {
            return answer;
        }

        public String getContent() {
            return content;
        }

        public int getCorrectRate() {
            return correctRate;
        }

        public int getParentId() {
            return parentId;
        }

        public int getQuesTypeID() {
            return quesTypeID;
        }

        public int getQuesViewType() {
            return quesViewType;
        }

        public int getQuestionID() {
            return questionID;
        }

        public int getQuestionIDCnt() {
            return questionIDCnt;
        }

        public double getScore() {
            return score;
        }

        public String getViewTypeName() {
            return viewTypeName;
        }


        public void setAnalysis(String analysis) {
            this.analysis = analysis;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCorrectRate(int correctRate) {
            this.correctRate = correctRate;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public void setQuesTypeID(int quesTypeID) {
            this.quesTypeID = quesTypeID;
        }

        public void setQuesViewType(int quesViewType) {
            this.quesViewType = quesViewType;
        }

        public void setQuestionID(int questionID) {
            this.questionID = questionID;
        }

        public void setQuestionIDCnt(int questionIDCnt) {
            this.questionIDCnt = questionIDCnt;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public void setViewTypeName(String viewTypeName) {
            this.viewTypeName = viewTypeName;
        }
    }

    /**
     * Same four fields as ExamQuestionsBean.QuestionListBean.OptionListBean but a separate,
     * non-Serializable type, so an instance cannot be used where the other is expected without
     * copying each field.
     */
    public static class QzOptionListBean {

        private int sequence;
        private String quesOption;
        private int questionID;
        private String quesValue;

        public int getSequence() {
            return sequence;
        }

        public String getQuesOption() {
            return quesOption;
        }

        public int getQuestionID() {
            return questionID;
        }

        public String getQuesValue() {
            return quesValue;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }

        public void setQuesOption(String quesOption) {
            this.quesOption = quesOption;
        }

        public void setQuestionID(int questionID) {
            this.questionID = questionID;
        }

        public void setQuesValue(String quesValue) {
            this.quesValue = quesValue;
        }
    }
}
