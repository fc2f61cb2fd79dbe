/*
 * Describes one part of a paper and defines equality and ordering for parts. Equality and hashing
 * use only quesViewType and partName, so two parts count as equal when those two match, even if
 * they come from different papers or have different ids. Sorting through compareTo uses
 * quesViewType alone.
 */
package com.obdera.yuanjian.exam.entity;

import java.util.Objects;

public class PaperPart implements Comparable<PaperPart> {
    private String createTime;
    private String creator;
    private String paperId;
    private String partId;
    private String partName;
    private String quesViewType;
    /**
     * randomNum and sequence are held as Strings, so ordering by them as text puts "10" before
     * "2".
     */
    private String randomNum;
    private String sequence;

    /**
     * Returns false for null or a non-PaperPart. A null quesViewType or partName on this object
     * throws NullPointerException. hashCode uses the same two fields, so equal parts share a
     * hash bucket.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof PaperPart)) {
            return false;
        }
        PaperPart paperPart = (PaperPart) obj;
        // String.equals is exact and case-sensitive, so "Part A" and "part a" are different parts.
        return this.quesViewType.equals(paperPart.getQuesViewType()) && this.partName.equals(paperPart.getPartName());
    }

    public int hashCode() {
        // Objects.hash accepts null fields, so hashing does not throw even when a field is null.
        return Objects.hash(this.quesViewType, this.partName);
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getCreator() {
        return this.creator;
    }

    public String getPaperId() {
        return this.paperId;
    }

    public String getPartId() {
        return this.partId;
    }

    public String getPartName() {
        return this.partName;
    }

    public String getQuesViewType() {
        return this.quesViewType;
    }

    public String getRandomNum() {
        return this.randomNum;
    }

    public String getSequence() {
        return this.sequence;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public void setQuesViewType(String quesViewType) {
        this.quesViewType = quesViewType;
    }

    public void setRandomNum(String randomNum) {
        this.randomNum = randomNum;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String toString() {
        return "PaperPart{partId='" + this.partId + '\'' + ", partName='" + this.partName + '\'' + ", paperId='" + this.paperId + '\'' + ", sequence='" + this.sequence + '\'' + ", creator='" + this.creator + '\'' + ", createTime='" + this.createTime + '\'' + ", quesViewType='" + this.quesViewType + '\'' + ", randomNum='" + this.randomNum + '\'' + '}';
    }

    /**
     * Compares quesViewType as text, so "10" orders before "9". Two parts with equal quesViewType
     * but different partName return 0 here while equals returns false, so a TreeSet of parts keeps
     * only one of them. A null quesViewType on either side throws NullPointerException.
     */
    public int compareTo(PaperPart paperPart) {
        return getQuesViewType().compareTo(paperPart.getQuesViewType());
    }
}
