/*
 * Holds a task-detail result as plain mutable state: a status code with its message, an attendance
 * number and one nested TaskInfo. TaskInfo in turn groups the task's schedule strings, its numeric
 * settings and five smaller records for work, teacher, student, group and attendance figures.
 * Every type here only stores fields behind matching getters and setters, so values come back
 * exactly as they were set, with no parsing or checking. Callers test isOk before trusting the
 * rest, then walk down getTaskInfo and the nested getters, any of which returns null when that
 * part was never set.
 */
package com.obdera.yuanjian.education.bean;

/**
 * 描述 教育--班级活动--任务详情信息
 */
public class CalendarTaskDetailInfo {
    /**
     * Top-level attendance count, stored apart from AttanceInfo.attendance inside TaskInfo;
     * setting one leaves the other unchanged.
     */
    private int attendance;
    /**
     * Status code read by isOk; an int field that is never set stays 0, which isOk treats as
     * failure.
     */
    private int code;
    private String msg;
    /**
     * Null until setTaskInfo is called, so getTaskInfo can return null and callers must check
     * before reading nested fields.
     */
    private TaskInfo taskInfo;

    public int getAttendance() {
        return attendance;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public TaskInfo getTaskInfo() {
        return taskInfo;
    }

    /**
     * True only when code is exactly 1: code 1 gives true, while the default 0 or any other value
     * such as 2 or -1 gives false.
     */
    public boolean isOk() {
        return 1 == code;
    }

    public void setAttendance(int attendance) {
        this.attendance = attendance;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTaskInfo(TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    /**
     * Groups the task's settings; its five nested record references start as null and its int
     * fields start as 0 until set.
     */
    public static class TaskInfo {
        private AttanceInfo attanceInfo;
        private int cycle;
        /**
         * End day and end time are separate raw strings with no format enforced here, so any date
         * parsing, or joining a day with a time, happens in the code that reads them.
         */
        private String endDay;
        private String endTime;
        private GroupMarkInfo groupMarkInfo;
        private String imgUrl;
        private String instructions;
        /**
         * Stop state kept as an int rather than a boolean, so callers compare it with numeric
         * values themselves.
         */
        private int isStop;
        /**
         * Period start and end are a second pair of raw time strings, independent of startTime and
         * endTime; nothing here keeps the two pairs consistent.
         */
        private String periodEndTime;
        private String periodStartTime;
        private String startDay;
        private String startTime;
        private StuMarkInfo stuMarkInfo;
        /**
         * Task identifier kept as a String, unlike the int settings beside it.
         */
        private String taskID;
        private TeaMarkInfo teaMarkInfo;
        private String theme;
        /**
         * Total score is an int here, while the task entries in
         * StudentExtracurricularListDetailDetailInfo carry totalScore as a String.
         */
        private int totalScore;
        private WorkInfo workInfo;

        public AttanceInfo getAttanceInfo() {
            return attanceInfo;
        }

        public int getCycle() {
            return cycle;
        }

        public String getEndDay() {
            return endDay;
        }

        public String getEndTime() {
            return endTime;
        }

        public GroupMarkInfo getGroupMarkInfo() {
            return groupMarkInfo;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getInstructions() {
            return instructions;
        }

        public int getIsStop() {
            return isStop;
        }

        public String getPeriodEndTime() {
            return periodEndTime;
        }

        public String getPeriodStartTime() {
            return periodStartTime;
        }

        public String getStartDay() {
            return startDay;
        }

        public String getStartTime() {
            return startTime;
        }

        public StuMarkInfo getStuMarkInfo() {
            return stuMarkInfo;
        }

        public String getTaskID() {
            return taskID;
        }

        public TeaMarkInfo getTeaMarkInfo() {
            return teaMarkInfo;
        }

        public String getTheme() {
            return theme;
        }

        public int getTotalScore() {
            return totalScore;
        }

        public WorkInfo getWorkInfo() {
            return workInfo;
        }

        public void setAttanceInfo(AttanceInfo attanceInfo) {
            this.attanceInfo = attanceInfo;
        }

        public void setCycle(int cycle) {
            this.cycle = cycle;
        }

        public void setEndDay(String endDay) {
            this.endDay = endDay;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setGroupMarkInfo(GroupMarkInfo groupMarkInfo) {
            this.groupMarkInfo = groupMarkInfo;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setInstructions(String instructions) {
            this.instructions = instructions;
        }

        public void setIsStop(int isStop) {
            this.isStop = isStop;
        }

        public void setPeriodEndTime(String periodEndTime) {
            this.periodEndTime = periodEndTime;
        }

        public void setPeriodStartTime(String periodStartTime) {
            this.periodStartTime = periodStartTime;
        }

        public void setStartDay(String startDay) {
            this.startDay = startDay;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setStuMarkInfo(StuMarkInfo stuMarkInfo) {
            this.stuMarkInfo = stuMarkInfo;
        }

        public void setTaskID(String taskID) {
            this.taskID = taskID;
        }

        public void setTeaMarkInfo(TeaMarkInfo teaMarkInfo) {
            this.teaMarkInfo = teaMarkInfo;
        }

        public void setTheme(String theme) {
            this.theme = theme;
        }

        public void setTotalScore(int totalScore) {
            this.totalScore = totalScore;
        }

        public void setWorkInfo(WorkInfo workInfo) {
            this.workInfo = workInfo;
        }

        /**
         * Work settings: image and voice flags are ints, and score with scoreType is the same pair
         * of int fields that TeaMarkInfo, StuMarkInfo and GroupMarkInfo also carry.
         */
        public static class WorkInfo {
            private int isImage;
            private int isVoice;
            private int score;
            private int scoreType;

            public int getIsImage() {
                return isImage;
            }

            public int getIsVoice() {
                return isVoice;
            }

            public int getScore() {
                return score;
            }

            public int getScoreType() {
                return scoreType;
            }

            public void setIsImage(int isImage) {
                this.isImage = isImage;
            }

            public void setIsVoice(int isVoice) {
                this.isVoice = isVoice;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public void setScoreType(int scoreType) {
                this.scoreType = scoreType;
            }
        }

        /**
         * Smallest of the mark records, holding only the score and scoreType pair.
         */
        public static class TeaMarkInfo {
            private int score;
            private int scoreType;

            public int getScore() {
                return score;
            }

            public int getScoreType() {
                return scoreType;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public void setScoreType(int scoreType) {
                this.scoreType = scoreType;
            }
        }

        /**
         * Adds awardScore and stuType to the score pair; awardScore is a separate field and
         * nothing in this class adds it into score.
         */
        public static class StuMarkInfo {
            private int awardScore;
            private int score;
            private int scoreType;
            private int stuType;

            public int getAwardScore() {
                return awardScore;
            }

            public int getScore() {
                return score;
            }

            public int getScoreType() {
                return scoreType;
            }

            public int getStuType() {
                return stuType;
            }

            public void setAwardScore(int awardScore) {
                this.awardScore = awardScore;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public void setScoreType(int scoreType) {
                this.scoreType = scoreType;
            }

            public void setStuType(int stuType) {
                this.stuType = stuType;
            }
        }

        /**
         * Same three fields as StuMarkInfo without stuType, kept as its own type so group and
         * student marks are set independently.
         */
        public static class GroupMarkInfo {
            private int awardScore;
            private int score;
            private int scoreType;

            public int getAwardScore() {
                return awardScore;
            }

            public int getScore() {
                return score;
            }

            public int getScoreType() {
                return scoreType;
            }

            public void setAwardScore(int awardScore) {
                this.awardScore = awardScore;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public void setScoreType(int scoreType) {
                this.scoreType = scoreType;
            }
        }

        /**
         * Five independent int counters with no total or cross-check between them, so each reads
         * exactly what was last set, 0 by default.
         */
        public static class AttanceInfo {
            private int absentLeave;
            private int attendance;
            private int lateLeave;
            private int personLeave;
            private int sickLeave;

            public int getAbsentLeave() {
                return absentLeave;
            }

            public int getAttendance() {
                return attendance;
            }

            public int getLateLeave() {
                return lateLeave;
            }

            public int getPersonLeave() {
                return personLeave;
            }

            public int getSickLeave() {
                return sickLeave;
            }

            public void setAbsentLeave(int absentLeave) {
                this.absentLeave = absentLeave;
            }

            public void setAttendance(int attendance) {
                this.attendance = attendance;
            }

            public void setLateLeave(int lateLeave) {
                this.lateLeave = lateLeave;
            }

            public void setPersonLeave(int personLeave) {
                this.personLeave = personLeave;
            }

            public void setSickLeave(int sickLeave) {
                this.sickLeave = sickLeave;
            }
        }
    }
}
