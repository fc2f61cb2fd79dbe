/*
 * Plain data holder for an order response: a code plus chapters, each carrying ids, a video name
 * and a list of datum entries with ids, type, name and URLs. Getters return the stored lists
 * themselves, so changes made through them alter the bean, and the lists stay null until set. The
 * adapter and activity in this package bind ExpandInfo's nested beans rather than these types.
 */
package com.obdera.yuanjian.pay.bean;

import java.util.List;

public class MeOrderInfo {

    private int code;
    private List<ChapterListBean> chapterList;

    public List<ChapterListBean> getChapterList() {
        return chapterList;
    }

    public int getCode() {
        return code;
    }

    public void setChapterList(List<ChapterListBean> chapterList) {
        this.chapterList = chapterList;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Static nested class, so instances exist without an enclosing MeOrderInfo.
     */
    public static class ChapterListBean {

        /**
         * Capitalised field name; the setter's parameter has the same name, so it must assign
         * through this.
         */
        private int InnerCwareID;
        private int chapterID;
        private String chapterName;
        private String videoFullName;
        private List<DatumListBean> datumList;

        public int getChapterID() {
            return chapterID;
        }

        public String getChapterName() {
            return chapterName;
        }

        /**
         * Returns the live list, which is null if it was never set.
         */
        public List<DatumListBean> getDatumList() {
            return datumList;
        }

        public int getInnerCwareID() {
            return InnerCwareID;
        }

        public String getVideoFullName() {
            return videoFullName;
        }

        public void setChapterID(int chapterID) {
            this.chapterID = chapterID;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        public void setDatumList(List<DatumListBean> datumList) {
            this.datumList = datumList;
        }

        public void setInnerCwareID(int InnerCwareID) {
            this.InnerCwareID = InnerCwareID;
        }

        public void setVideoFullName(String videoFullName) {
            this.videoFullName = videoFullName;
        }

        /**
         * Static nested as well; each instance is one entry of a chapter's datumList.
         */
        public static class DatumListBean {

            private int DatumID;
            private int DatumType;
            private int videoID;
            private String DatumName;
            private String DatumUrl;
            private String phoneDatumUrl;
            /**
             * A getter of this name on ExpandInfo's datum bean supplies the path part of the video
             * URL built in MeOrderActivity.
             */
            private String rsc_swf_pathNew;

            public int getDatumID() {
                return DatumID;
            }

            public String getDatumName() {
                return DatumName;
            }

            public int getDatumType() {
                return DatumType;
            }

            public String getDatumUrl() {
                return DatumUrl;
            }

            public String getPhoneDatumUrl() {
                return phoneDatumUrl;
            }

            public String getRsc_swf_pathNew() {
                return rsc_swf_pathNew;
            }

            public int getVideoID() {
                return videoID;
            }

            public void setDatumID(int datumID) {
                // The parameter datumID differs from the field DatumID only in case, so the bare
                // name here refers to the field.
                DatumID = datumID;
            }

            public void setDatumName(String datumName) {
                DatumName = datumName;
            }

            public void setDatumType(int datumType) {
                DatumType = datumType;
            }

            public void setDatumUrl(String datumUrl) {
                DatumUrl = datumUrl;
            }

            public void setPhoneDatumUrl(String phoneDatumUrl) {
                this.phoneDatumUrl = phoneDatumUrl;
            }

            public void setRsc_swf_pathNew(String rsc_swf_pathNew) {
                this.rsc_swf_pathNew = rsc_swf_pathNew;
            }

            public void setVideoID(int videoID) {
                this.videoID = videoID;
            }
        }
    }
}
