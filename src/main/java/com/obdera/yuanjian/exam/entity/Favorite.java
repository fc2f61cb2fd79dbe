/*
 * Holds four string keys (user, site course, chapter and question) and defines equality and
 * hashing over all four. Two objects with the same keys therefore count as one entry in a HashSet
 * or as one HashMap key. It does not implement Serializable.
 */
package com.obdera.yuanjian.exam.entity;

/**
 * 描述:收藏实体
 */
public class Favorite {
    /**
     * 用户ID
     */
    private String userID;
    /**
     * 课程ID
     */

    private String siteCourseID;
    /**
     * 章节ID
     */

    private String chapterID;
    /**
     * 试题ID
     */

    private String questionID;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance is never equal to a plain
        // Favorite, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        Favorite favorite = (Favorite) o;

        // Each check treats two nulls as equal and a null against a non-null as different; all
        // four fields must match for a true result.
        if (chapterID != null ? !chapterID.equals(favorite.chapterID) : favorite.chapterID != null)
            return false;
        if (questionID != null ? !questionID.equals(favorite.questionID) : favorite.questionID != null)
            return false;
        if (siteCourseID != null ? !siteCourseID.equals(favorite.siteCourseID) : favorite.siteCourseID != null)
            return false;
        if (userID != null ? !userID.equals(favorite.userID) : favorite.userID != null)
            return false;

        return true;
    }

    public String getChapterID() {
        return chapterID;
    }

    public String getQuestionID() {
        return questionID;
    }

    public String getSiteCourseID() {
        return siteCourseID;
    }

    public String getUserID() {
        return userID;
    }


    @Override
    public int hashCode() {
        // Combines the same four fields as equals with the 31 multiplier, counting null as 0. For
        // example, with only userID set the first three steps stay 0 and the result is just
        // userID.hashCode().
        int result = chapterID != null ? chapterID.hashCode() : 0;
        result = 31 * result + (questionID != null ? questionID.hashCode() : 0);
        result = 31 * result + (siteCourseID != null ? siteCourseID.hashCode() : 0);
        result = 31 * result + (userID != null ? userID.hashCode() : 0);
        return result;
    }

    /**
     * Changing any key while the object sits in a hash set or map changes its hash, so the entry
     * can no longer be found there.
     */
    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public void setSiteCourseID(String siteCourseID) {
        this.siteCourseID = siteCourseID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    @Override
    public String toString() {
        return "Favorite{" +
                "chapterID='" + chapterID + '\'' +
                ", questionID='" + questionID + '\'' +
                ", siteCourseID='" + siteCourseID + '\'' +
                ", userID='" + userID + '\'' +
                '}';
    }
}
