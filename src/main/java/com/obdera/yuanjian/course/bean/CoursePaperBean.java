/*
 * Holds a parsed result made of a code string and a list of paper entries, each carrying ids, a
 * category code, a numeric type, a score and a creation date split into separate string parts. The
 * classes only store and return values: each getter hands back exactly what the matching setter
 * last stored, with no checks or conversion. Object fields start as null and the int paperType as
 * 0, so callers must handle nulls for any part left unset, including a null list or a null
 * createDate.
 */
package com.obdera.yuanjian.course.bean;

import java.util.List;

public class CoursePaperBean {

    /**
     * Kept as a plain string; nothing here compares or parses it, so its meaning is left to
     * callers.
     */
    private String code;
    /**
     * The list reference is stored as given, so changes the caller makes through it are seen
     * through getList, and the reverse.
     */
    private List<ListBean> list;

    public String getCode() {
        return code;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One paper entry; score is held as text and paperType as a primitive, so an entry whose type
     * was never set reads as 0 and cannot be told apart from an explicit 0.
     */
    public static class ListBean {
        private String courseID;
        private CreateDateBean createDate;
        private String id;
        private String paperCategoryCode;
        private String paperID;
        private int paperType;
        private String score;

        public String getCourseID() {
            return courseID;
        }

        public CreateDateBean getCreateDate() {
            return createDate;
        }

        public String getId() {
            return id;
        }

        public String getPaperCategoryCode() {
            return paperCategoryCode;
        }

        public String getPaperID() {
            return paperID;
        }

        public int getPaperType() {
            return paperType;
        }

        public String getScore() {
            return score;
        }

        public void setCourseID(String courseID) {
            this.courseID = courseID;
        }

        public void setCreateDate(CreateDateBean createDate) {
            this.createDate = createDate;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPaperCategoryCode(String paperCategoryCode) {
            this.paperCategoryCode = paperCategoryCode;
        }

        public void setPaperID(String paperID) {
            this.paperID = paperID;
        }

        public void setPaperType(int paperType) {
            this.paperType = paperType;
        }

        public void setScore(String score) {
            this.score = score;
        }

        /**
         * Date parts kept side by side as strings, with time beside them; nothing here derives one
         * field from another, so they agree with each other only as far as the caller sets them
         * consistently.
         */
        public static class CreateDateBean {
            private String date;
            private String day;
            private String hours;
            private String minutes;
            private String month;
            private String nanos;
            private String seconds;
            private String time;
            private String timezoneOffset;
            private String year;

            public String getDate() {
                return date;
            }

            public String getDay() {
                return day;
            }

            public String getHours() {
                return hours;
            }

            public String getMinutes() {
                return minutes;
            }

            public String getMonth() {
                return month;
            }

            public String getNanos() {
                return nanos;
            }

            public String getSeconds() {
                return seconds;
            }

            public String getTime() {
                return time;
            }

            public String getTimezoneOffset() {
                return timezoneOffset;
            }

            public String getYear() {
                return year;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public void setDay(String day) {
                this.day = day;
            }

            public void setHours(String hours) {
                this.hours = hours;
            }

            public void setMinutes(String minutes) {
                this.minutes = minutes;
            }

            public void setMonth(String month) {
                this.month = month;
            }

            public void setNanos(String nanos) {
                this.nanos = nanos;
            }

            public void setSeconds(String seconds) {
                this.seconds = seconds;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public void setTimezoneOffset(String timezoneOffset) {
                this.timezoneOffset = timezoneOffset;
            }

            public void setYear(String year) {
                this.year = year;
            }
        }
    }
}
