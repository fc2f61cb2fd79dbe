/*
 * Plain data holder for the extension-material list: a result code, then chapters, and inside each
 * chapter its datum entries. Getters and setters store and return values as given, with no checks
 * or copies, so a list never set stays null. toString nests the chapters' and entries' own
 * toString output. The activities here read DatumType, DatumName, DatumUrl and rsc_swf_pathNew
 * from the innermost entry.
 */
package com.obdera.yuanjian.expandmodule.bean;

import java.util.List;

public class ExpandInfo {


    private int code;
    /**
     * Null until set. Callers that walk chapters must handle that.
     */
    private List<ChapterListBean> chapterList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ChapterListBean> getChapterList() {
        return chapterList;
    }

    public void setChapterList(List<ChapterListBean> chapterList) {
        this.chapterList = chapterList;
    }

    @Override
    public String toString() {
        return "ExpandInfo{" +
                "code=" + code +
                ", chapterList=" + chapterList +
                '}';
    }

    /**
     * One chapter with its identifiers, names and the datum entries under it.
     */
    public static class ChapterListBean {

        private int InnerCwareID;
        private int chapterID;
        private String videoFullName;
        private String chapterName;
        /**
         * Entries of this chapter; may be null when never set.
         */
        private List<DatumListBean> datumList;

        public int getInnerCwareID() {
            return InnerCwareID;
        }

        public void setInnerCwareID(int InnerCwareID) {
            this.InnerCwareID = InnerCwareID;
        }

        public int getChapterID() {
            return chapterID;
        }

        public void setChapterID(int chapterID) {
            this.chapterID = chapterID;
        }

        public String getVideoFullName() {
            return videoFullName;
        }

        public void setVideoFullName(String videoFullName) {
            this.videoFullName = videoFullName;
        }

        public String getChapterName() {
            return chapterName;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        public List<DatumListBean> getDatumList() {
            return datumList;
        }

        public void setDatumList(List<DatumListBean> datumList) {
            this.datumList = datumList;
        }

        @Override
        public String toString() {
            return "ChapterListBean{" +
                    "InnerCwareID=" + InnerCwareID +
                    ", chapterID=" + chapterID +
                    ", videoFullName='" + videoFullName + '\'' +
                    ", chapterName='" + chapterName + '\'' +
                    ", datumList=" + datumList +
                    '}';
        }

        /**
         * A single material item. StudentsExpandActivity treats DatumType 2 as a resource opened
         * through a server address plus rsc_swf_pathNew. Any other type is opened as a PDF from
         * DatumUrl, and DatumName is used as the local file name.
         */
        public static class DatumListBean {

            /**
             * Field names are kept exactly as written, including the leading capitals, and the
             * getters and setters follow them.
             */
            private int DatumID;
            private int videoID;
            private String DatumName;
            private int DatumType;
            private String rsc_swf_pathNew;
            private String DatumUrl;
            /**
             * Stored alongside DatumUrl but not read by the activities here.
             */
            private String phoneDatumUrl;

            public int getDatumID() {
                return DatumID;
            }

            public void setDatumID(int DatumID) {
                this.DatumID = DatumID;
            }

            public int getVideoID() {
                return videoID;
            }

            public void setVideoID(int videoID) {
                this.videoID = videoID;
            }

            public String getDatumName() {
                return DatumName;
            }

            public void setDatumName(String DatumName) {
                this.DatumName = DatumName;
            }

            public int getDatumType() {
                return DatumType;
            }

            public void setDatumType(int DatumType) {
                this.DatumType = DatumType;
            }

            public String getRsc_swf_pathNew() {
                return rsc_swf_pathNew;
            }

            public void setRsc_swf_pathNew(String rsc_swf_pathNew) {
                this.rsc_swf_pathNew = rsc_swf_pathNew;
            }

            public String getDatumUrl() {
                return DatumUrl;
            }

            public void setDatumUrl(String DatumUrl) {
                this.DatumUrl = DatumUrl;
            }

            public String getPhoneDatumUrl() {
                return phoneDatumUrl;
            }

            public void setPhoneDatumUrl(String phoneDatumUrl) {
                this.phoneDatumUrl = phoneDatumUrl;
            }
        }
    }
}
