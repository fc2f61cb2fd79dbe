/*
 * Holds one homework paper as a tree of mutable data objects with no logic of their own: a
 * PaperInfoBean header, a QuesTypeMapBean with per-type counts and type labels, a list of entry
 * subjects, a list of display rows, and a questionList whose QuestionListBean items may nest child
 * questions of the same class. Every accessor only stores or returns the field reference, so a
 * list taken from a getter is the very list the bean holds. Unset object and list fields read as
 * null, and unset numbers read as 0 or false, so code walking this data must check each list for
 * null. Each nested class is static and implements Serializable.
 */
package com.obdera.yuanjian.second.module;

import com.obdera.yuanjian.second.api.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 类描述：作业数据模型
 */

public class HomeworkQuestionsBean extends BaseBean implements Serializable {


    /**
     * A single header object rather than a list; it is null if never set, so callers of
     * getPaperInfo() must check it before reading workID or the date strings.
     */
    private PaperInfoBean paperInfo;
    /**
     * Groups the count summary and the type label list; each of its own fields can be null
     * independently of this one.
     */
    private QuesTypeMapBean quesTypeMap;
    private List<EntrySubjectListBean> entrySubjectList;//分录

    /**
     * Returns the held list itself, not a copy, so sorting or removing items through the result
     * changes this bean.
     */
    public List<QuestionListBean> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionListBean> questionList) {
        this.questionList = questionList;
    }

    /**
     * Rows here carry only int IDs and a serial number. Nothing in this class links them to the
     * QuestionListBean objects in questionList, so any pairing has to compare values such as
     * quesitonID with getQuestionID().
     */
    private List<QuesShowListBean> quesShowList;
    private List<QuestionListBean> questionList;//题目列表

    /*试题分录实体*/
    public static class EntrySubjectListBean implements Serializable {

        private int parentID;
        private int subjectClassifyID;
        private String subjectName;

        public int getParentID() {
            return parentID;
        }

        public void setParentID(int parentID) {
            this.parentID = parentID;
        }

        public int getSubjectClassifyID() {
            return subjectClassifyID;
        }

        public void setSubjectClassifyID(int subjectClassifyID) {
            this.subjectClassifyID = subjectClassifyID;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }
    }

    public PaperInfoBean getPaperInfo() {
        return paperInfo;
    }

    public void setPaperInfo(PaperInfoBean paperInfo) {
        this.paperInfo = paperInfo;
    }


    public QuesTypeMapBean getQuesTypeMap() {
        return quesTypeMap;
    }

    public void setQuesTypeMap(QuesTypeMapBean quesTypeMap) {
        this.quesTypeMap = quesTypeMap;
    }


    public List<EntrySubjectListBean> getEntrySubjectList() {
        return entrySubjectList;
    }

    public void setEntrySubjectList(List<EntrySubjectListBean> entrySubjectList) {
        this.entrySubjectList = entrySubjectList;
    }


    public List<QuesShowListBean> getQuesShowList() {
        return quesShowList;
    }

    public void setQuesShowList(List<QuesShowListBean> quesShowList) {
        this.quesShowList = quesShowList;
    }


    /*题目列表实体类*/
    public static class QuestionListBean implements Serializable {

        private String content;

        private int relOrder;

        private String userAnswer;

        /**
         * The accessors are isParentQuestion() and setParentQuestion(boolean), so JavaBeans
         * introspection sees a property named parentQuestion while the field itself is named
         * isParentQuestion.
         */
        private boolean isParentQuestion;
        private int parentID;
        private int difficulty;
        private String attAnswer;
        private float splitScore; // 子题分数
        private int quesType;
        private int limitMinute;
        private float userScore;

        /**
         * Null for a question whose children were never set; otherwise the returned list is the
         * same one stored, not a copy.
         */
        public List<QuestionListBean> getChildrenQuestion() {
            return childrenQuestion;
        }

        public void setChildrenQuestion(List<QuestionListBean> childrenQuestion) {
            this.childrenQuestion = childrenQuestion;
        }

        private List<QuestionListBean> childrenQuestion;

        private String analysis;
        /**
         * Held as a float like splitScore and userScore; summing many such values in float loses
         * precision, e.g. adding 0.1f ten times gives about 1.0000001f rather than exactly 1.0f.
         */
        private float score;
        private int questionID;
        private int quesTag;

        public int getIsView() {
            return isView;
        }

        public void setIsView(int isView) {
            this.isView = isView;
        }

        private int isView;
        private List<PointListBean> pointList; //考点实体类，被QuestionListBean引用
        /**
         * Nothing here sorts the options by sequence; the list keeps whatever order it was filled
         * in.
         */
        private List<OptionListBean> optionList;
        private int quesViewType;
        /**
         * The field and both accessors use the spelling vdeioAddr, so bean or reflection-based
         * mapping sees that exact name.
         */
        private String vdeioAddr;
        private QuesStatic quesStatic; //统计属性，被QuestionListBean引用
        private String quesSkill;
        private String rightAnswer;
        private int showSerialNum; //题的序号 如单选题一、二、三

        public String getVdeioAddr() {
            return vdeioAddr;
        }

        public void setVdeioAddr(String vdeioAddr) {
            this.vdeioAddr = vdeioAddr;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getRelOrder() {
            return relOrder;
        }

        public void setRelOrder(int relOrder) {
            this.relOrder = relOrder;
        }


        public String getUserAnswer() {
            return userAnswer;
        }

        public void setUserAnswer(String userAnswer) {
            this.userAnswer = userAnswer;
        }



        public boolean isParentQuestion() {
            return isParentQuestion;
        }

        public void setParentQuestion(boolean parentQuestion) {
            isParentQuestion = parentQuestion;
        }


        public int getParentID() {
            return parentID;
        }

        public void setParentID(int parentID) {
            this.parentID = parentID;
        }


        public int getDifficulty() {
            return difficulty;
        }

        public void setDifficulty(int difficulty) {
            this.difficulty = difficulty;
        }


        public String getAttAnswer() {
            return attAnswer;
        }

        public void setAttAnswer(String attAnswer) {
            this.attAnswer = attAnswer;
        }

        public float getSplitScore() {
            return splitScore;
        }

        public void setSplitScore(float splitScore) {
            this.splitScore = splitScore;
        }


        public int getQuesType() {
            return quesType;
        }

        public void setQuesType(int quesType) {
            this.quesType = quesType;
        }


        public int getLimitMinute() {
            return limitMinute;
        }

        public void setLimitMinute(int limitMinute) {
            this.limitMinute = limitMinute;
        }


        public float getUserScore() {
            return userScore;
        }

        public void setUserScore(float userScore) {
            this.userScore = userScore;
        }

        public int getShowSerialNum() {
            return showSerialNum;
        }

        public void setShowSerialNum(int showSerialNum) {
            this.showSerialNum = showSerialNum;
        }


        public String getAnalysis() {
            return analysis;
        }

        public void setAnalysis(String analysis) {
            this.analysis = analysis;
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


        public int getQuesTag() {
            return quesTag;
        }

        public void setQuesTag(int quesTag) {
            this.quesTag = quesTag;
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


        public int getQuesViewType() {
            return quesViewType;
        }

        public void setQuesViewType(int quesViewType) {
            this.quesViewType = quesViewType;
        }


        public QuesStatic getQuesStatic() {
            return quesStatic;
        }

        public void setQuesStatic(QuesStatic quesStatic) {
            this.quesStatic = quesStatic;
        }


        public String getQuesSkill() {
            return quesSkill;
        }

        public void setQuesSkill(String quesSkill) {
            this.quesSkill = quesSkill;
        }

        public String getRightAnswer() {
            return rightAnswer;
        }

        public void setRightAnswer(String rightAnswer) {
            this.rightAnswer = rightAnswer;
        }


        /**
         * One answer option; its questionID is a copied int, not a reference to the owning
         * QuestionListBean, so the two stay consistent only if whoever fills them keeps them so.
         */
        public static class OptionListBean implements Serializable {

            private String quesOption;
            private String quesValue;
            private int questionID;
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

        /**
         * Shares its simple name with the top-level
         * com.obdera.yuanjian.second.module.PointListBean; inside QuestionListBean the name
         * resolves to this nested class, and code using both must qualify one of them.
         */
        public static class PointListBean implements Serializable {

            private int pointID;
            private String pointName;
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
         * rightRate is an int here, whereas ResultListBean stores a double and HomeworkItem a
         * String under the same name, so values cannot be compared across them without conversion.
         */
        public static class QuesStatic implements Serializable {

            private String optionResult;
            private int rightRate;

            public String getOptionResult() {
                return optionResult;
            }

            public void setOptionResult(String optionResult) {
                this.optionResult = optionResult;
            }

            public int getRightRate() {
                return rightRate;
            }

            public void setRightRate(int rightRate) {
                this.rightRate = rightRate;
            }
        }


    }





    /**
     * closeDate and openDate are kept as raw strings with no parsing or checks here, and cwID is a
     * String while workID is an int.
     */
    public static class PaperInfoBean implements Serializable {

        private String closeDate;
        private String cwID;
        private String openDate;
        private int workID;
        private String workName;

        public String getCloseDate() {
            return closeDate;
        }

        public void setCloseDate(String closeDate) {
            this.closeDate = closeDate;
        }

        public String getCwID() {
            return cwID;
        }

        public void setCwID(String cwID) {
            this.cwID = cwID;
        }

        public String getOpenDate() {
            return openDate;
        }

        public void setOpenDate(String openDate) {
            this.openDate = openDate;
        }

        public int getWorkID() {
            return workID;
        }

        public void setWorkID(int workID) {
            this.workID = workID;
        }

        public String getWorkName() {
            return workName;
        }

        public void setWorkName(String workName) {
            this.workName = workName;
        }
    }


    /**
     * Pairs one count summary with a list of type labels; either may be null.
     */
    public static class QuesTypeMapBean implements Serializable {

        private StaticWorkInfoBean staticWorkInfo;
        private List<QuesTypeListBean> quesTypeList;

        public StaticWorkInfoBean getStaticWorkInfo() {
            return staticWorkInfo;
        }

        public void setStaticWorkInfo(StaticWorkInfoBean staticWorkInfo) {
            this.staticWorkInfo = staticWorkInfo;
        }

        public List<QuesTypeListBean> getQuesTypeList() {
            return quesTypeList;
        }

        public void setQuesTypeList(List<QuesTypeListBean> quesTypeList) {
            this.quesTypeList = quesTypeList;
        }

        /**
         * Every count is an independent int defaulting to 0. Nothing here keeps totalNum equal to
         * the sum of singleNum, multiNum, judgeNum, flashNum and fenluNum, and totalTimes is
         * likewise set on its own.
         */
        public static class StaticWorkInfoBean implements Serializable {


            private int totalTimes;

            public int getFenluNum() {
                return fenluNum;
            }

            public void setFenluNum(int fenluNum) {
                this.fenluNum = fenluNum;
            }

            private int fenluNum;
            private int totalNum;

            public int getSingleNum() {
                return singleNum;
            }

            public void setSingleNum(int singleNum) {
                this.singleNum = singleNum;
            }

            private int singleNum;
            private int multiNum;
            private int judgeNum;
            private int flashNum;

            public int getTotalTimes() {
                return totalTimes;
            }

            public void setTotalTimes(int totalTimes) {
                this.totalTimes = totalTimes;
            }

            public int getTotalNum() {
                return totalNum;
            }

            public void setTotalNum(int totalNum) {
                this.totalNum = totalNum;
            }

            public int getMultiNum() {
                return multiNum;
            }

            public void setMultiNum(int multiNum) {
                this.multiNum = multiNum;
            }

            public int getJudgeNum() {
                return judgeNum;
            }

            public void setJudgeNum(int judgeNum) {
                this.judgeNum = judgeNum;
            }

            public int getFlashNum() {
                return flashNum;
            }

            public void setFlashNum(int flashNum) {
                this.flashNum = flashNum;
            }
        }

        /**
         * quesTypeID is an int, the same type as QuestionListBean.quesType and
         * QuesShowListBean.quesTypeID, so matching by type needs no conversion.
         */
        public static class QuesTypeListBean implements Serializable {


            private int quesTypeID;
            private String viewTypeName;
            /**
             * A String here, while QuestionListBean.showSerialNum is an int, so comparing or
             * copying between them needs a conversion.
             */
            private String showSerialNum;



            public int getQuesTypeID() {
                return quesTypeID;
            }

            public void setQuesTypeID(int quesTypeID) {
                this.quesTypeID = quesTypeID;
            }

            public String getViewTypeName() {
                return viewTypeName;
            }

            public void setViewTypeName(String viewTypeName) {
                this.viewTypeName = viewTypeName;
            }

            public String getShowSerialNum() {
                return showSerialNum;
            }

            public void setShowSerialNum(String showSerialNum) {
                this.showSerialNum = showSerialNum;
            }
        }


    }



    /**
     * The question ID field and its accessors are spelled quesitonID, so bean or reflection-based
     * mapping sees that exact name.
     */
    public static class QuesShowListBean implements Serializable {

        private int quesTypeID;
        private int quesitonID;
        /**
         * Several child IDs are packed into one String. This class does not split or parse it, so
         * callers must handle null and empty values themselves.
         */
        private String childQuesIDs;
        private int serialNum;

        public int getQuesTypeID() {
            return quesTypeID;
        }

        public void setQuesTypeID(int quesTypeID) {
            this.quesTypeID = quesTypeID;
        }

        public int getQuesitonID() {
            return quesitonID;
        }

        public void setQuesitonID(int quesitonID) {
            this.quesitonID = quesitonID;
        }

        public String getChildQuesIDs() {
            return childQuesIDs;
        }

        public void setChildQuesIDs(String childQuesIDs) {
            this.childQuesIDs = childQuesIDs;
        }

        public int getSerialNum() {
            return serialNum;
        }

        public void setSerialNum(int serialNum) {
            this.serialNum = serialNum;
        }
    }


}
