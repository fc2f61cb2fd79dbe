/*
 * Plain data holder for a board list reply: a status code kept as a String, an int msg, and a list
 * of BoardListData entries, each with a board id and name, a course id, and cwID and cwareID
 * values. It has only getters and setters, with no checks and no defaults beyond Java's.
 */
package com.obdera.yuanjian.second.module;

import java.util.List;

public class BoardListBean {

    /**
     * Stays null until set, and the setter keeps the given list reference without copying it.
     */
    private List<BoardListData> boardList;
    private String code;
    /**
     * msg is an int while code is a String, so code is compared as text, not as a number.
     */
    private int msg;

    public List<BoardListData> getBoardList() {
        return boardList;
    }

    public String getCode() {
        return code;
    }

    public int getMsg() {
        return msg;
    }

    public void setBoardList(List<BoardListData> boardList) {
        this.boardList = boardList;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(int msg) {
        this.msg = msg;
    }

    public static class BoardListData {

        /**
         * boardID and cwareID are ints that stay 0 when never set, while courseID and cwID are
         * Strings that stay null.
         */
        private int boardID;
        private String boardName;
        private String courseID;
        private String cwID;
        private int cwareID;

        public int getBoardID() {
            return boardID;
        }

        public String getBoardName() {
            return boardName;
        }

        public String getCourseID() {
            return courseID;
        }

        public String getCwID() {
            return cwID;
        }

        public int getCwareID() {
            return cwareID;
        }

        public void setBoardID(int boardID) {
            this.boardID = boardID;
        }

        public void setBoardName(String boardName) {
            this.boardName = boardName;
        }

        public void setCourseID(String courseID) {
            this.courseID = courseID;
        }

        public void setCwID(String cwID) {
            this.cwID = cwID;
        }

        public void setCwareID(int cwareID) {
            this.cwareID = cwareID;
        }
    }
}
