/*
 * Models one exam paper as a tree of mutable beans: the outer object groups a subject list, paper
 * metadata, a per-type question summary, a display list and the questions themselves, and each
 * question may hold options, points, statistics and child questions of its own type. Apart from
 * one toString, every method either returns a field or assigns its argument to that field, with no
 * checks, parsing or copying. Nothing is computed between members and no call order is needed;
 * fields never set keep Java defaults of 0, 0.0f, false or null.
 */
package com.obdera.yuanjian.second.module;

import com.obdera.yuanjian.second.api.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * This outer class and its nested bean types are declared Serializable, so Java serialization of
 * an instance succeeds while its list fields are null or refer to serializable lists.
 */
public class ExamQuestionsBean extends BaseBean implements Serializable{

    /**
     * Null until setEntrySubjectList runs; the getter hands back this exact list, so callers must
     * null-check it and any change they make is seen by every other holder of the bean.
     */
    private List<EntrySubjectListBean> entrySubjectList;
    private PaperInfoBean paperInfo;
    private QuesTypeMapBean quesTypeMap;
    private List<QuesShowListBean> quesShowList;
    /**
     * Walking every QuestionListBean reachable from here needs recursion through childrenQuestion,
     * since a loop over this list reaches only its direct elements.
     */
    private List<QuestionListBean> questionList;

    public List<EntrySubjectListBean> getEntrySubjectList() {
        return entrySubjectList;
    }

    public PaperInfoBean getPaperInfo() {
        return paperInfo;
    }

    public List<QuesShowListBean> getQuesShowList() {
        return quesShowList;
    }

    public QuesTypeMapBean getQuesTypeMap() {
        return quesTypeMap;
    }

    public List<QuestionListBean> getQuestionList() {
        return questionList;
    }

    /**
     * Stores the argument as given, including null or an unmodifiable list; a later add through
     * getEntrySubjectList then fails only if that list rejects changes.
     */
    public void setEntrySubjectList(List<EntrySubjectListBean> entrySubjectList) {
        this.entrySubjectList = entrySubjectList;
    }

    public void setPaperInfo(PaperInfoBean paperInfo) {
        this.paperInfo = paperInfo;
    }

    public void setQuesShowList(List<QuesShowListBean> quesShowList) {
        this.quesShowList = quesShowList;
    }

    public void setQuesTypeMap(QuesTypeMapBean quesTypeMap) {
        this.quesTypeMap = quesTypeMap;
    }

    public void setQuestionList(List<QuestionListBean> questionList) {
        this.questionList = questionList;
    }

    /**
     * A subject entry with an int parentID and a String subjectClassifyID; nothing here links the
     * two, so matching entries to each other is done outside this class.
     */
    public static class EntrySubjectListBean implements Serializable {

        /**
         * Primitive, so an entry whose parentID was never set reads as 0, which cannot be told
         * apart from a real 0.
         */
        private int parentID;
        private String subjectClassifyID;
        private String subjectName;

        public int getParentID() {
            return parentID;
        }

        public String getSubjectClassifyID() {
            return subjectClassifyID;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setParentID(int parentID) {
            this.parentID = parentID;
        }

        public void setSubjectClassifyID(String subjectClassifyID) {
            this.subjectClassifyID = subjectClassifyID;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }
    }

    /**
     * Paper metadata in which every field but timeLimit is a String, so values such as totalScore
     * or showAnswer are kept as text and must be parsed or compared by the reader; no format is
     * checked.
     */
    public static class PaperInfoBean implements Serializable {

        private String courseName;
        /**
         * A String with getIsNew/setIsNew, so JavaBeans introspection sees a property named isNew,
         * unlike the boolean isParentQuestion further down.
         */
        private String isNew;
        private String showAnswer;
        private String totalScore;
        private String paperName;
        /**
         * Int that reads 0 when unset; no range is enforced, so negative values are stored as
         * given.
         */
        private int timeLimit;

        public String getCourseName() {
            return courseName;
        }

        public String getIsNew() {
            return isNew;
        }

        public String getShowAnswer() {
            return showAnswer;
        }

        public String getTotalScore() {
            return totalScore;
        }

        public String getPaperName() {
            return paperName;
        }

        public int getTimeLimit() {
            return timeLimit;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setIsNew(String isNew) {
            this.isNew = isNew;
        }

        public void setShowAnswer(String showAnswer) {
            this.showAnswer = showAnswer;
        }

        public void setTotalScore(String totalScore) {
            this.totalScore = totalScore;
        }

        public void setPaperName(String paperName) {
            this.paperName = paperName;
        }

        public void setTimeLimit(int timeLimit) {
            this.timeLimit = timeLimit;
        }
    }

    /**
     * totalTimes and totalNum stay as Strings and are not derived from quesTypeList, so they can
     * disagree with it: entries with quesNum 3 and 4 sum to 7 while totalNum may hold any text.
     */
    public static class QuesTypeMapBean implements Serializable {

        private String totalTimes;
        private String totalNum;
        private List<QuesTypeListBean> quesTypeList;

        public String getTotalTimes() {
            return totalTimes;
        }

        public String getTotalNum() {
            return totalNum;
        }

        public List<QuesTypeListBean> getQuesTypeList() {
            return quesTypeList;
        }

        public void setTotalTimes(String totalTimes) {
            this.totalTimes = totalTimes;
        }

        public void setTotalNum(String totalNum) {
            this.totalNum = totalNum;
        }

        public void setQuesTypeList(List<QuesTypeListBean> quesTypeList) {
            this.quesTypeList = quesTypeList;
        }

        /**
         * One question type's summary entry: a count, a per-type score, a display name, a numeric
         * ID and a textual serial label.
         */
        public static class QuesTypeListBean implements Serializable {

            private int quesNum;
            /**
             * A float keeps about seven significant digits, so a score such as 0.1 is stored
             * approximately and summing many per-type scores can drift in the last digits.
             */
            private float queTypeScore;
            private String viewTypeName;
            /**
             * Same int type as QuesShowListBean.quesTypeID, so the two can be compared directly
             * when grouping display entries by type.
             */
            private int quesTypeID;
            private String showSerialNum;

            public int getQuesNum() {
                return quesNum;
            }

            public float getQueTypeScore() {
                return queTypeScore;
            }

            public String getViewTypeName() {
                return viewTypeName;
            }

            public int getQuesTypeID() {
                return quesTypeID;
            }

            public String getShowSerialNum() {
                return showSerialNum;
            }

            public void setQuesNum(int quesNum) {
                this.quesNum = quesNum;
            }

            public void setQueTypeScore(float queTypeScore) {
                this.queTypeScore = queTypeScore;
            }

            public void setViewTypeName(String viewTypeName) {
                this.viewTypeName = viewTypeName;
            }

            public void setQuesTypeID(int quesTypeID) {
                this.quesTypeID = quesTypeID;
            }

            public void setShowSerialNum(String showSerialNum) {
                this.showSerialNum = showSerialNum;
            }

            @Override
            public String toString() {
                // Prints four of the five fields, leaving out queTypeScore; serial "1", name "A",
                // quesNum 5 and ID 2 give QuesTypeListBean{showSerialNum='1', viewTypeName='A',
                // quesNum=5, quesTypeID=2}, and a null string prints as 'null'.
                return "QuesTypeListBean{" +
                        "showSerialNum='" + showSerialNum + '\'' +
                        ", viewTypeName='" + viewTypeName + '\'' +
                        ", quesNum=" + quesNum +
                        ", quesTypeID=" + quesTypeID +
                        '}';
            }
        }
    }

    /**
     * A display entry holding a type ID, a long question ID, a serial number and one string of
     * child IDs.
     */
    public static class QuesShowListBean implements Serializable {

        private int quesTypeID;
        /**
         * Held as long while QuestionListBean.questionID is an int, so comparing them widens the
         * int; a value above Integer.MAX_VALUE here has no int counterpart.
         */
        private long quesitonID;
        private int serialNum;
        /**
         * One String, not a list; this class never splits or parses it, so readers must handle any
         * separator inside it themselves.
         */
        private String childQuesIDs;

        public int getQuesTypeID() {
            return quesTypeID;
        }

        public long getQuesitonID() {
            return quesitonID;
        }

        public int getSerialNum() {
            return serialNum;
        }

        public String getChildQuesIDs() {
            return childQuesIDs;
        }

        public void setQuesTypeID(int quesTypeID) {
            this.quesTypeID = quesTypeID;
        }

        public void setQuesitonID(long quesitonID) {
            this.quesitonID = quesitonID;
        }

        public void setSerialNum(int serialNum) {
            this.serialNum = serialNum;
        }

        public void setChildQuesIDs(String childQuesIDs) {
            this.childQuesIDs = childQuesIDs;
        }
    }

    /**
     * One question; childrenQuestion holds further questions of this same type, so the structure
     * is a tree of any depth, and nothing here prevents a question from appearing in its own
     * children list, so a recursive walk cannot assume the nesting ends.
     */
    public static class QuestionListBean implements Serializable {

        private String analysis;
        private String content;
        private int isAnswer;
        /**
         * The getter is isParentQuestion() and the setter setParentQuestion(), so JavaBeans
         * introspection reports a boolean property named parentQuestion while the field is named
         * isParentQuestion; binding by field name and binding by accessor see different names.
         */
        private boolean isParentQuestion;
        private int limitMinute;
        private int parentID;
        private int quesTag;
        private int quesType;
        private int quesViewType;
        private String rightAnswer;
        /**
         * score, splitScore and userScore are independent floats; nothing here checks that
         * userScore stays within score or that split scores add up to it.
         */
        private float score;
        private int showSerialNum;
        private float splitScore;
        private int isView;
        private int relOrder;
        private float userScore;
        /**
         * Null until set; unlike the primitive fields it has no readable default, so callers must
         * check it before calling getRightRate on it.
         */
        private QuesStatic quesStatic;
        private int isRight;
        private List<OptionListBean> optionList;
        private List<PointListBean> pointList;
        private List<QuestionListBean> childrenQuestion;
        private int questionID;


        public int getIsView() {
            return isView;
        }

        public void setIsView(int isView) {
            this.isView = isView;
        }

        public int getQuestionID() {
            return questionID;
        }

        public void setQuestionID(int questionID) {
            this.questionID = questionID;
        }

        public String getAnalysis() {
            return analysis;
        }

        public String getContent() {
            return content;
        }

        public int getIsAnswer() {
            return isAnswer;
        }

        public boolean isParentQuestion() {
            return isParentQuestion;
        }

        public int getLimitMinute() {
            return limitMinute;
        }

        public int getParentID() {
            return parentID;
        }

        public int getQuesTag() {
            return quesTag;
        }

        public int getQuesType() {
            return quesType;
        }

        public int getQuesViewType() {
            return quesViewType;
        }

        public String getRightAnswer() {
            return rightAnswer;
        }

        public float getScore() {
            return score;
        }

        public int getShowSerialNum() {
            return showSerialNum;
        }

        public float getSplitScore() {
            return splitScore;
        }

        public int getRelOrder() {
            return relOrder;
        }

        public float getUserScore() {
            return userScore;
        }

        public QuesStatic getQuesStatic() {
            return quesStatic;
        }

        public int getIsRight() {
            return isRight;
        }

        public List<OptionListBean> getOptionList() {
            return optionList;
        }

        public List<PointListBean> getPointList() {
            return pointList;
        }

        public List<QuestionListBean> getChildrenQuestion() {
            return childrenQuestion;
        }

        public void setAnalysis(String analysis) {
            this.analysis = analysis;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setIsAnswer(int isAnswer) {
            this.isAnswer = isAnswer;
        }

        /**
         * The parameter name differs from the field name, so the field is assigned without a this.
         * prefix.
         */
        public void setParentQuestion(boolean parentQuestion) {
            isParentQuestion = parentQuestion;
        }

        public void setLimitMinute(int limitMinute) {
            this.limitMinute = limitMinute;
        }

        public void setParentID(int parentID) {
            this.parentID = parentID;
        }

        public void setQuesTag(int quesTag) {
            this.quesTag = quesTag;
        }

        public void setQuesType(int quesType) {
            this.quesType = quesType;
        }

        public void setQuesViewType(int quesViewType) {
            this.quesViewType = quesViewType;
        }

        public void setRightAnswer(String rightAnswer) {
            this.rightAnswer = rightAnswer;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public void setShowSerialNum(int showSerialNum) {
            this.showSerialNum = showSerialNum;
        }

        public void setSplitScore(float splitScore) {
            this.splitScore = splitScore;
        }

        public void setRelOrder(int relOrder) {
            this.relOrder = relOrder;
        }

        public void setUserScore(float userScore) {
            this.userScore = userScore;
        }

        public void setQuesStatic(QuesStatic quesStatic) {
            this.quesStatic = quesStatic;
        }

        public void setIsRight(int isRight) {
            this.isRight = isRight;
        }

        public void setOptionList(List<OptionListBean> optionList) {
            this.optionList = optionList;
        }

        public void setPointList(List<PointListBean> pointList) {
            this.pointList = pointList;
        }

        public void setChildrenQuestion(List<QuestionListBean> childrenQuestion) {
            this.childrenQuestion = childrenQuestion;
        }

        /**
         * Per-question statistics: optionResult is an unparsed String and rightRate an int with no
         * range check, so any int, negatives included, is accepted.
         */
        public static class QuesStatic implements Serializable {

            private String optionResult;
            private int rightRate;

            public String getOptionResult() {
                return optionResult;
            }

            public int getRightRate() {
                return rightRate;
            }

            public void setOptionResult(String optionResult) {
                this.optionResult = optionResult;
            }

            public void setRightRate(int rightRate) {
                this.rightRate = rightRate;
            }
        }


        /**
         * An answer option whose own questionID is independent of the owning
         * QuestionListBean.questionID; nothing keeps the two equal when options are moved between
         * questions.
         */
        public static class OptionListBean implements Serializable {

            private int questionID;
            /**
             * Only stored, never used to order anything here; optionList is not sorted by it, so a
             * caller needing options in sequence order must sort the list.
             */
            private int sequence;
            private String quesOption;
            private String quesValue;

            public int getQuestionID() {
                return questionID;
            }

            public int getSequence() {
                return sequence;
            }

            public String getQuesOption() {
                return quesOption;
            }

            public String getQuesValue() {
                return quesValue;
            }

            public void setQuestionID(int questionID) {
                this.questionID = questionID;
            }

            public void setSequence(int sequence) {
                this.sequence = sequence;
            }

            public void setQuesOption(String quesOption) {
                this.quesOption = quesOption;
            }

            public void setQuesValue(String quesValue) {
                this.quesValue = quesValue;
            }
        }

        /**
         * A point entry with name, ID and its own questionID, which no code here keeps in step
         * with the question that holds it.
         */
        public static class PointListBean implements Serializable {

            private String pointName;
            private int pointID;
            private int questionID;

            public String getPointName() {
                return pointName;
            }

            public int getPointID() {
                return pointID;
            }

            public int getQuestionID() {
                return questionID;
            }

            public void setPointName(String pointName) {
                this.pointName = pointName;
            }

            public void setPointID(int pointID) {
                this.pointID = pointID;
            }

            public void setQuestionID(int questionID) {
                this.questionID = questionID;
            }
        }


    }
}
