/*
 * Plain record with public string fields, including numbers such as duration and
 * videoPlayposition, so readers must parse those themselves.
 */
package com.obdera.classroom.cdelplayer.paper;

/**
 * Time spent on one handout part of a video (row of user_study_action): courseware, video,
 * handout part (jyID), position, seconds spent (duration) and when.
 */
public class StudyAction {

    public String cwareID;
    public String videoID;
    public String jyID;
    public String videoPlayposition;
    public String duration;
    public String studyTime;
    public String uid;
}
