/*
 * Holds one question thread as a BaseBean: the thread's own ids as Strings, plus a list of
 * entries. Each entry carries its text, author names, times and images, along with its own copies
 * of the board, category, major and topic ids. Only content, answer, isCollect, armPath, the two
 * image lists and showPoint have setters, so these are the fields code may rewrite after the bean
 * is filled. Everything else is read-only here.
 */
package com.obdera.yuanjian.second.module;

import com.obdera.yuanjian.second.api.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个答疑：所属板块、课程与章节，以及问答记录列表（第一条为提问，后续为回答与追问）。
 */
public class FaqItemBean extends BaseBean implements Serializable {
    /**
     * These ids are Strings, while FaqListBean keeps faqID and topicID as ints, so comparing the
     * two needs a conversion.
     */
    private String faqID;
    private String boardID;
    private String boardName;
    private String categoryID;
    private String majorID;
    private String topicID;
    /**
     * getFaqList returns this list itself, so any change made through it changes the bean.
     */
    private List<FaqListBean> faqList;

    public String getFaqID() {
        return faqID;
    }

    public String getBoardID() {
        return boardID;
    }

    public String getBoardName() {
        return boardName;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public String getMajorID() {
        return majorID;
    }

    public String getTopicID() {
        return topicID;
    }

    public List<FaqListBean> getFaqList() {
        return faqList;
    }

    public static class FaqListBean implements Serializable {
        private int faqID;
        private int questionID;
        private String title;
        private String content;
        private String answer;
        private String username;
        private String fullname;
        private String replyer;
        private String createTime;
        private String answerTime;
        /**
         * faqFlag and isCollect are plain int flags whose values have no meaning fixed in this
         * class. Of the two, only isCollect can be changed through a setter.
         */
        private int faqFlag;
        private int isCollect;
        private String armPath;
        /**
         * The image lists are typed as ArrayList in their getters and setters as well, and the
         * getters return the stored lists themselves.
         */
        private ArrayList<String> askImages;
        private ArrayList<String> answerImages;
        private String boardID;
        private String boardName;
        private String categoryID;
        private String majorID;
        /**
         * topicID and pointID are ints here, while the outer bean's topicID is a String.
         */
        private int topicID;
        private int pointID;
        private String pointName;
        /**
         * Nothing in this class ties showPoint to pointID or pointName. Within the class it
         * changes only through setShowPoint.
         */
        private boolean showPoint;

        public int getFaqID() {
            return faqID;
        }

        public int getQuestionID() {
            return questionID;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        /**
         * content and answer can be replaced after loading, and their getters then return the new
         * value.
         */
        public void setContent(String content) {
            this.content = content;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getUsername() {
            return username;
        }

        public String getFullname() {
            return fullname;
        }

        public String getReplyer() {
            return replyer;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getAnswerTime() {
            return answerTime;
        }

        public int getFaqFlag() {
            return faqFlag;
        }

        public int getIsCollect() {
            return isCollect;
        }

        public void setIsCollect(int isCollect) {
            this.isCollect = isCollect;
        }

        public String getArmPath() {
            return armPath;
        }

        public void setArmPath(String armPath) {
            this.armPath = armPath;
        }

        public ArrayList<String> getAskImages() {
            return askImages;
        }

        public void setAskImages(ArrayList<String> askImages) {
            this.askImages = askImages;
        }

        public ArrayList<String> getAnswerImages() {
            return answerImages;
        }

        public void setAnswerImages(ArrayList<String> answerImages) {
            this.answerImages = answerImages;
        }

        public String getBoardID() {
            return boardID;
        }

        public String getBoardName() {
            return boardName;
        }

        public String getCategoryID() {
            return categoryID;
        }

        public String getMajorID() {
            return majorID;
        }

        public int getTopicID() {
            return topicID;
        }

        public int getPointID() {
            return pointID;
        }

        public String getPointName() {
            return pointName;
        }

        public boolean isShowPoint() {
            return showPoint;
        }

        public void setShowPoint(boolean showPoint) {
            this.showPoint = showPoint;
        }
    }
}
