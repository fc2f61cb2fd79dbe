/*
 * Holds one response made of a code, a count, a tag and a list of resource records, each record a
 * flat bag of string fields. Every field is private with a plain getter and setter pair and no
 * checks, so whatever a caller or mapper sets is returned unchanged, including null. The outer
 * object keeps only a reference to the list, and getResourceList returns that same list, so
 * changes made through it show in the item. Both classes are Serializable, so a filled item can be
 * passed or stored as one object graph.
 */
package com.obdera.yuanjian.prepare.entity.gson;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * renaming a field changes it and stops copies serialized earlier from reading back.
 */
public class GsonResourceItem implements Serializable {

    private String code;
    /**
     * The count is kept as text, not a number, and nothing ties it to resourceList.size(); a
     * caller wanting an int must parse it and handle null or non-numeric text.
     */
    private String resourceCount;
    /**
     * Stays null until set, so callers iterating it must check for null first; nothing here turns
     * a missing list into an empty one.
     */
    private List<ResourceListEntity> resourceList;
    private String tag;

    /**
     * code is text as well, so a check against a numeric status has to compare strings or parse
     * first.
     */
    public String getCode() {
        return code;
    }

    public String getResourceCount() {
        return resourceCount;
    }

    public List<ResourceListEntity> getResourceList() {
        return resourceList;
    }

    public String getTag() {
        return tag;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setResourceCount(String resourceCount) {
        this.resourceCount = resourceCount;
    }

    public void setResourceList(List<ResourceListEntity> resourceList) {
        this.resourceList = resourceList;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Static nested, so it can be built and serialized without an outer GsonResourceItem; each
     * instance is one resource record.
     */
    public static class ResourceListEntity implements Serializable {
        /**
         * All twenty-nine fields are Strings, including the ones that look like counts, flags,
         * dates and sizes, so any arithmetic, comparison or date handling needs parsing at the
         * point of use.
         */
        private String accessory;
        private String courseID;
        private String cwareID;
        private String description;
        private String detailTypeName;
        private String filePath;
        private String fullname;
        private String imgUrl;
        /**
         * These is-prefixed fields are text, not booleans, and their accessors come out as
         * getIsFavor, getIsPraise and getIsSchool; nothing here converts them, so a test must
         * compare the text itself.
         */
        private String isFavor;
        private String isPraise;
        private String isSchool;
        private String limitMinute;
        private String linkPath;
        /**
         * Counts stay text, so compared as Strings "10" sorts before "9"; parse before sorting or
         * adding.
         */
        private String praiseCnt;
        private String previewCnt;
        private String resourceDate;
        private String resourceID;
        private String resourceName;
        private String resourceState;
        private String resourceType;
        private String resourceTypeID;
        /**
         * The two swf path fields are separate values with no fallback between them; each getter
         * returns only its own field, even when that one is null and the other is set.
         */
        private String rsc_swf_path;
        private String rsc_swf_pathNew;
        private String rsc_type_id;
        private String schoolName;
        /**
         * size is plain text with no unit attached here, so turning it into a byte count depends
         * on the format the caller expects.
         */
        private String size;
        private String suffix;
        private String useCnt;
        /**
         * Declared last and not printed by toString.
         */
        private String hourFlag;

        public String getAccessory() {
            return accessory;
        }

        public String getCourseID() {
            return courseID;
        }

        public String getCwareID() {
            return cwareID;
        }

        public String getDescription() {
            return description;
        }

        public String getDetailTypeName() {
            return detailTypeName;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getFullname() {
            return fullname;
        }

        public String getHourFlag() {
            return hourFlag;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getIsFavor() {
            return isFavor;
        }

        public String getIsPraise() {
            return isPraise;
        }

        public String getIsSchool() {
            return isSchool;
        }

        public String getLimitMinute() {
            return limitMinute;
        }

        public String getLinkPath() {
            return linkPath;
        }

        public String getPraiseCnt() {
            return praiseCnt;
        }

        public String getPreviewCnt() {
            return previewCnt;
        }

        public String getResourceDate() {
            return resourceDate;
        }

        public String getResourceID() {
            return resourceID;
        }

        public String getResourceName() {
            return resourceName;
        }

        public String getResourceState() {
            return resourceState;
        }

        public String getResourceType() {
            return resourceType;
        }

        public String getResourceTypeID() {
            return resourceTypeID;
        }

        public String getRsc_swf_path() {
            return rsc_swf_path;
        }

        public String getRsc_swf_pathNew() {
            return rsc_swf_pathNew;
        }

        public String getRsc_type_id() {
            return rsc_type_id;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getSize() {
            return size;
        }

        public String getSuffix() {
            return suffix;
        }

        public String getUseCnt() {
            return useCnt;
        }

        public void setAccessory(String accessory) {
            this.accessory = accessory;
        }

        public void setCourseID(String courseID) {
            this.courseID = courseID;
        }

        public void setCwareID(String cwareID) {
            this.cwareID = cwareID;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDetailTypeName(String detailTypeName) {
            this.detailTypeName = detailTypeName;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }

        public void setHourFlag(String hourFlag) {
            this.hourFlag = hourFlag;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setIsFavor(String isFavor) {
            this.isFavor = isFavor;
        }

        public void setIsPraise(String isPraise) {
            this.isPraise = isPraise;
        }

        public void setIsSchool(String isSchool) {
            this.isSchool = isSchool;
        }

        public void setLimitMinute(String limitMinute) {
            this.limitMinute = limitMinute;
        }

        public void setLinkPath(String linkPath) {
            this.linkPath = linkPath;
        }

        public void setPraiseCnt(String praiseCnt) {
            this.praiseCnt = praiseCnt;
        }

        public void setPreviewCnt(String previewCnt) {
            this.previewCnt = previewCnt;
        }

        public void setResourceDate(String resourceDate) {
            this.resourceDate = resourceDate;
        }

        public void setResourceID(String resourceID) {
            this.resourceID = resourceID;
        }

        public void setResourceName(String resourceName) {
            this.resourceName = resourceName;
        }

        public void setResourceState(String resourceState) {
            this.resourceState = resourceState;
        }

        public void setResourceType(String resourceType) {
            this.resourceType = resourceType;
        }

        public void setResourceTypeID(String resourceTypeID) {
            this.resourceTypeID = resourceTypeID;
        }

        public void setRsc_swf_path(String rsc_swf_path) {
            this.rsc_swf_path = rsc_swf_path;
        }

        public void setRsc_swf_pathNew(String rsc_swf_pathNew) {
            this.rsc_swf_pathNew = rsc_swf_pathNew;
        }

        public void setRsc_type_id(String rsc_type_id) {
            this.rsc_type_id = rsc_type_id;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        public void setUseCnt(String useCnt) {
            this.useCnt = useCnt;
        }

        /**
         * Builds a debug string of 25 fields in a fixed order that does not follow the declaration
         * order; accessory, linkPath, schoolName and hourFlag are not included.
         */
        @Override
        public String toString() {
            // String concatenation prints a null field as the quoted word, e.g. courseID='null',
            // so in this output a null can't be told apart from a field holding the text null.
            return "ResourceListEntity{" +
                    "courseID='" + courseID + '\'' +
                    ", useCnt='" + useCnt + '\'' +
                    ", resourceDate='" + resourceDate + '\'' +
                    ", description='" + description + '\'' +
                    ", praiseCnt='" + praiseCnt + '\'' +
                    ", resourceState='" + resourceState + '\'' +
                    ", fullname='" + fullname + '\'' +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", resourceTypeID='" + resourceTypeID + '\'' +
                    ", rsc_swf_path='" + rsc_swf_path + '\'' +
                    ", rsc_swf_pathNew='" + rsc_swf_pathNew + '\'' +
                    ", isPraise='" + isPraise + '\'' +
                    ", cwareID='" + cwareID + '\'' +
                    ", filePath='" + filePath + '\'' +
                    ", limitMinute='" + limitMinute + '\'' +
                    ", resourceType='" + resourceType + '\'' +
                    ", isFavor='" + isFavor + '\'' +
                    ", size='" + size + '\'' +
                    ", resourceName='" + resourceName + '\'' +
                    ", rsc_type_id='" + rsc_type_id + '\'' +
                    ", previewCnt='" + previewCnt + '\'' +
                    ", detailTypeName='" + detailTypeName + '\'' +
                    ", suffix='" + suffix + '\'' +
                    ", resourceID='" + resourceID + '\'' +
                    ", isSchool='" + isSchool + '\'' +
                    '}';
        }
    }
}
