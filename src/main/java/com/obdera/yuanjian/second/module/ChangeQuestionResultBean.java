/*
 * Data holder for a question-change reply: an answer time in minutes, an int last-question flag,
 * and a list of questions carrying their text, answer, scoring, ordering and nested knowledge
 * points and options. It extends BaseBean and is Serializable. Only plain getters, setters and
 * toString are defined, with no validation or copying.
 */
package com.obdera.yuanjian.second.module;

import com.obdera.yuanjian.second.api.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * <strong>更换题目返回的数据</strong>
 */
public class ChangeQuestionResultBean extends BaseBean implements Serializable {

    /**
     * Prints only this class's own three fields, so nothing held by BaseBean appears. quesList
     * prints through each QuesListBean's toString. The fields it reads are declared below it,
     * which Java allows for use inside methods.
     */
    @Override
    public String toString() {
        return "ChangeQuestionResultBean{" +
                "totalMinute=" + totalMinute +
                ", isLastQues=" + isLastQues +
                ", quesList=" + quesList +
                '}';
    }

    /**
     * 答题时间
     */
    private int totalMinute;
    /**
     * 是否最后一题
     */
    private int isLastQues;
    /**
     * 题目列表
     */
    private List<QuesListBean> quesList;

    /**
     * Kept as an int rather than a boolean, so callers compare it with a number; this class fixes
     * no meaning for its values.
     */
    public int getIsLastQues() {
        return isLastQues;
    }

    public void setIsLastQues(int isLastQues) {
        this.isLastQues = isLastQues;
    }

    public List<QuesListBean> getQuesList() {
        return quesList;
    }

    public void setQuesList(List<QuesListBean> quesList) {
        this.quesList = quesList;
    }

    /**
     * One question entry: its text, answer, analysis, type codes, time limit, scores, ordering and
     * parent ids, plus its nested knowledge points and options.
     */
    public static class QuesListBean {

        private String rightAnswer;
        private int quesViewType;
        private int limitMinute;
        private String analysis;
        private String content;
        private int quesType;
        /**
         * Both scores are floats, so they can hold fractional points; they are stored
         * independently, and nothing here keeps them consistent with each other.
         */
        private float splitScore;
        private float score;
        private int questionID;
        /**
         * relOrder and parentID default to 0 when never set; this class does no sorting or parent
         * lookup with them.
         */
        private int relOrder;
        private int parentID;
        /**
         * Both lists stay null unless set, and the setters keep the given references as they are.
         */
        private List<PointListBean> pointList;
        private List<OptionListBean> optionList;

        public String getRightAnswer() {
            return rightAnswer;
        }

        public void setRightAnswer(String rightAnswer) {
            this.rightAnswer = rightAnswer;
        }

        public int getQuesViewType() {
            return quesViewType;
        }

        public void setQuesViewType(int quesViewType) {
            this.quesViewType = quesViewType;
        }

        public int getLimitMinute() {
            return limitMinute;
        }

        public void setLimitMinute(int limitMinute) {
            this.limitMinute = limitMinute;
        }

        public String getAnalysis() {
            return analysis;
        }

        public void setAnalysis(String analysis) {
            this.analysis = analysis;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getQuesType() {
            return quesType;
        }

        public void setQuesType(int quesType) {
            this.quesType = quesType;
        }

        public float getSplitScore() {
            return splitScore;
        }

        public void setSplitScore(float splitScore) {
            this.splitScore = splitScore;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public int getQuestionID() {
            return questionID;
        }

        public void setQuestionID(int questionID) {
            this.questionID = questionID;
        }

        public int getRelOrder() {
            return relOrder;
        }

        public void setRelOrder(int relOrder) {
            this.relOrder = relOrder;
        }

        public int getParentID() {
            return parentID;
        }

        public void setParentID(int parentID) {
            this.parentID = parentID;
        }

        public List<PointListBean> getPointList() {
            return pointList;
        }

        public void setPointList(List<PointListBean> pointList) {
            this.pointList = pointList;
        }

        public List<OptionListBean> getOptionList() {
            return optionList;
        }

        public void setOptionList(List<OptionListBean> optionList) {
            this.optionList = optionList;
        }

        /**
         * pointList and optionList print through their elements' toString. PointListBean and
         * OptionListBean do not override it, so those elements print as class name and hash code.
         */
        @Override
        public String toString() {
            return "QuesListBean{" +
                    "rightAnswer='" + rightAnswer + '\'' +
                    ", quesViewType=" + quesViewType +
                    ", limitMinute=" + limitMinute +
                    ", analysis='" + analysis + '\'' +
                    ", content='" + content + '\'' +
                    ", quesType=" + quesType +
                    ", splitScore=" + splitScore +
                    ", score=" + score +
                    ", questionID=" + questionID +
                    ", relOrder=" + relOrder +
                    ", parentID=" + parentID +
                    ", pointList=" + pointList +
                    ", optionList=" + optionList +
                    '}';
        }

        /**
         * A knowledge point attached to a question, holding its id, its name and the id of the
         * question it belongs to.
         */
        public static class PointListBean {

            private int pointID;
            private String pointName;

            /**
             * Links the point back to its question by id; it is not checked against the enclosing
             * QuesListBean's questionID.
             */
            private int questionID;


            public int getPointID() {
                return pointID;
            }

            public void setPointID(int pointID) {
                this.pointID = pointID;
            }

            public String getPointName() {
                return pointName;
            }

            public void setPointName(String pointName) {
                this.pointName = pointName;
            }

            public int getQuestionID() {
                return questionID;
            }

            public void setQuestionID(int questionID) {
                this.questionID = questionID;
            }

        }

        /**
         * One option of a question: the quesOption and quesValue strings, the owning question id
         * and a sequence number.
         */
        public static class OptionListBean {

            private String quesOption;
            private String quesValue;
            private int questionID;
            /**
             * Stored as given; nothing here sorts options by sequence.
             */
            private int sequence;

            public String getQuesOption() {
                return quesOption;
            }

            public void setQuesOption(String quesOption) {
                this.quesOption = quesOption;
            }

            public String getQuesValue() {
                return quesValue;
            }

            public void setQuesValue(String quesValue) {
                this.quesValue = quesValue;
            }

            public int getQuestionID() {
                return questionID;
            }

            public void setQuestionID(int questionID) {
                this.questionID = questionID;
            }

            public int getSequence() {
                return sequence;
            }

            public void setSequence(int sequence) {
                this.sequence = sequence;
            }
        }
    }

    /**
     * The totalMinute accessors sit after the nested classes and are plain reads and writes like
     * the rest.
     */
    public int getTotalMinute() {
        return totalMinute;
    }

    public void setTotalMinute(int totalMinute) {
        this.totalMinute = totalMinute;
    }
}
