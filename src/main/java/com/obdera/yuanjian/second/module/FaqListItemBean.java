/*
 * A list response: a totalCnt count kept apart from faqList, whose entries each summarise one
 * question with int ids and flags, a title, content, board name and creation time. All fields are
 * read-only here.
 */
package com.obdera.yuanjian.second.module;

import com.obdera.yuanjian.second.api.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FaqListItemBean extends BaseBean implements Serializable {

    /**
     * totalCnt is a separate number, not derived from faqList, so its value can differ from the
     * list's size.
     */
    private int totalCnt;
    private List<FaqListBean> faqList;

    public int getTotalCnt() {
        return totalCnt;
    }

    public List<FaqListBean> getFaqList() {
        return faqList;
    }

    public static class FaqListBean implements Serializable {
        private int faqID;
        /**
         * Unlike FaqItemBean, boardID and topicID are ints here, so passing them to code that
         * takes the String ids needs a conversion.
         */
        private int boardID;
        private int topicID;
        private int faqFlag;
        private int questionID;
        /**
         * isAnswer is an int flag with no setter, and nothing in this class gives its values a
         * meaning.
         */
        private int isAnswer;
        private String title;
        private String content;
        private String boardName;
        private String createTime;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getBoardName() {
            return boardName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getFaqID() {
            return faqID;
        }

        public int getBoardID() {
            return boardID;
        }

        public int getTopicID() {
            return topicID;
        }

        public int getFaqFlag() {
            return faqFlag;
        }

        public int getQuestionID() {
            return questionID;
        }

        public int getIsAnswer() {
            return isAnswer;
        }
    }
}
