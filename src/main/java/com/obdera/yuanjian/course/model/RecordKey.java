/*
 * A key for a study or history record whose identity rests on four fields: cwareId, videoId,
 * studyTime and startPoint. The other fields are write-only data carried with it and do not affect
 * equality or hashing.
 */
package com.obdera.yuanjian.course.model;

public class RecordKey {
    public void setCwareId(String cwareId) {
        this.cwareId = cwareId;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public void setStartPoint(String startPoint) {
        this.startPoint = startPoint;
    }

    public void setStudyTime(String studyTime) {
        this.studyTime = studyTime;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /** a watched video from the history table: when, where it stopped and its courseware address */
    private String historyTime;
    private String lastPlayPosition;
    private String cwareUrl;

    public void setHistoryTime(String historyTime) {
        this.historyTime = historyTime;
    }

    public void setLastPlayPosition(String lastPlayPosition) {
        this.lastPlayPosition = lastPlayPosition;
    }

    public void setCwareUrl(String cwareUrl) {
        this.cwareUrl = cwareUrl;
    }

    private String cwareId;
    private String videoId;
    private String studyTime;
    private String startPoint;
    private String uid;
    private String endPoint;

    /**
     * Equal only to another object of exactly this class whose four key fields match, with two
     * nulls counting as equal. uid, endPoint and the history fields are ignored, so keys that
     * differ only there collapse into one entry in a set or map.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || RecordKey.class != o.getClass())
            return false;

        RecordKey recordKey = (RecordKey) o;

        if (cwareId != null ? !cwareId.equals(recordKey.cwareId) : recordKey.cwareId != null)
            return false;
        if (videoId != null ? !videoId.equals(recordKey.videoId) : recordKey.videoId != null)
            return false;
        if (studyTime != null ? !studyTime.equals(recordKey.studyTime) : recordKey.studyTime != null)
            return false;
        return startPoint != null ? startPoint.equals(recordKey.startPoint) : recordKey.startPoint == null;
    }

    @Override
    public int hashCode() {
        // Must use the same four fields as equals. Example: cwareId "a" with the rest null gives
        // 97, then 3007, 93217 and finally 2889727.
        int result = cwareId != null ? cwareId.hashCode() : 0;
        result = 31 * result + (videoId != null ? videoId.hashCode() : 0);
        result = 31 * result + (studyTime != null ? studyTime.hashCode() : 0);
        result = 31 * result + (startPoint != null ? startPoint.hashCode() : 0);
        return result;
    }

}
