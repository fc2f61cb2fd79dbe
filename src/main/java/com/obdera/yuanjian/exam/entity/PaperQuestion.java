/*
 * Holds one question's placement inside a paper: the paper and part it belongs to, a parent
 * question id, its order, time limit and score, plus creator and creation time. It is a plain
 * mutable bean with no checks. Unlike several sibling entities, it is not Serializable.
 */
package com.obdera.yuanjian.exam.entity;

public class PaperQuestion {
    private String createTime;
    private String creator;
    /**
     * limitMinute, score, sequence and splitScore are Strings here, while QuestionInfoListObj
     * keeps limitMinute as an int and score and splitScore as floats, so copying between the two
     * needs parsing. Sorting by sequence as text puts "10" ahead of "2".
     */
    private String limitMinute;
    private String paperID;
    private String parentID;
    private String partID;
    private String questionID;
    private String score;
    private String sequence;
    private String splitScore;

    public String getCreateTime() {
        return this.createTime;
    }

    public String getCreator() {
        return this.creator;
    }

    public String getLimitMinute() {
        return this.limitMinute;
    }

    public String getPaperID() {
        return this.paperID;
    }

    public String getParentID() {
        return this.parentID;
    }

    public String getPartID() {
        return this.partID;
    }

    public String getQuestionID() {
        return this.questionID;
    }

    public String getScore() {
        return this.score;
    }

    public String getSequence() {
        return this.sequence;
    }

    public String getSplitScore() {
        return this.splitScore;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setLimitMinute(String limitMinute) {
        this.limitMinute = limitMinute;
    }

    public void setPaperID(String paperID) {
        this.paperID = paperID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public void setPartID(String partID) {
        this.partID = partID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public void setSplitScore(String splitScore) {
        this.splitScore = splitScore;
    }

    /**
     * Prints all ten fields with their values single-quoted. A null field appears as 'null'.
     */
    public String toString() {
        return "PaperQuestion{questionID='" + this.questionID + '\'' + ", paperID='" + this.paperID + '\'' + ", partID='" + this.partID + '\'' + ", parentID='" + this.parentID + '\'' + ", limitMinute='" + this.limitMinute + '\'' + ", score='" + this.score + '\'' + ", sequence='" + this.sequence + '\'' + ", createTime='" + this.createTime + '\'' + ", splitScore='" + this.splitScore + '\'' + ", creator='" + this.creator + '\'' + '}';
    }
}
