/*
 * Holds a two-level breakdown of points plus its own status code and message. It keeps a flat list
 * of question types and a list of chapters, and each chapter has its own list of PointDataBean
 * counts. None of these classes implements Serializable, and every accessor only stores or returns
 * the field reference, so lists from getters are the bean's own lists.
 */
package com.obdera.yuanjian.second.module;

import java.util.List;

/**
 * 类描述：考点分布数据实体类
 */
public class PointListBean {

    /**
     * Kept directly here instead of being inherited from BaseBean, so this class cannot be passed
     * where a BaseBean is expected.
     */
    private int code;
    private String msg;
    private List<QuesTypeDataBean> quesTypeData;
    private List<ChapterDataBean> chapterData;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<QuesTypeDataBean> getQuesTypeData() {
        return quesTypeData;
    }

    public void setQuesTypeData(List<QuesTypeDataBean> quesTypeData) {
        this.quesTypeData = quesTypeData;
    }

    public List<ChapterDataBean> getChapterData() {
        return chapterData;
    }

    public void setChapterData(List<ChapterDataBean> chapterData) {
        this.chapterData = chapterData;
    }

    public static class QuesTypeDataBean {

        /**
         * IDs here are Strings, while QuestionListBean in HomeworkQuestionsBean keys its type as
         * an int, so matching the two needs a conversion.
         */
        private String quesTypeID;
        private String quesTypeName;

        public String getQuesTypeID() {
            return quesTypeID;
        }

        public void setQuesTypeID(String quesTypeID) {
            this.quesTypeID = quesTypeID;
        }

        public String getQuesTypeName() {
            return quesTypeName;
        }

        public void setQuesTypeName(String quesTypeName) {
            this.quesTypeName = quesTypeName;
        }
    }

    public static class ChapterDataBean {

        private String chapterID;
        private String chapterName;
        /**
         * Null when never set; code iterating chapters must check each chapter's pointData before
         * walking it.
         */
        private List<PointDataBean> pointData;

        public String getChapterID() {
            return chapterID;
        }

        public void setChapterID(String chapterID) {
            this.chapterID = chapterID;
        }

        public String getChapterName() {
            return chapterName;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        public List<PointDataBean> getPointData() {
            return pointData;
        }

        public void setPointData(List<PointDataBean> pointData) {
            this.pointData = pointData;
        }

        public static class PointDataBean {

            private String pointID;
            private String pointName;
            /**
             * Three independent ints defaulting to 0; nothing here requires arrangedCount plus
             * noArrangedCount to equal quesTotal.
             */
            private int arrangedCount;
            private int noArrangedCount;
            private int quesTotal;

            public String getPointID() {
                return pointID;
            }

            public void setPointID(String pointID) {
                this.pointID = pointID;
            }

            public String getPointName() {
                return pointName;
            }

            public void setPointName(String pointName) {
                this.pointName = pointName;
            }

            public int getArrangedCount() {
                return arrangedCount;
            }

            public void setArrangedCount(int arrangedCount) {
                this.arrangedCount = arrangedCount;
            }

            public int getNoArrangedCount() {
                return noArrangedCount;
            }

            public void setNoArrangedCount(int noArrangedCount) {
                this.noArrangedCount = noArrangedCount;
            }

            public int getQuesTotal() {
                return quesTotal;
            }

            public void setQuesTotal(int quesTotal) {
                this.quesTotal = quesTotal;
            }
        }
    }
}
