/*
 * Plain record with public string fields, including numbers such as playTime and index, so readers
 * must parse those themselves.
 */
package com.obdera.classroom.cdelplayer.paper;

/**
 * What was watched since the last record: the handout part (divId) of a video, the seconds
 * played on it (playTime), the part's index and when it was taken.
 */
public class PlayRecord {

    public String cwareId;
    public String videoId;
    public String divId;
    public String index;
    public String playTime;
    public String updateTime;
    public String userId;
}
