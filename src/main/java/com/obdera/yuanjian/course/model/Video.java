package com.obdera.yuanjian.course.model;

import com.obdera.downloadinfo.DownloadItem;
import com.obdera.yuanjian.exam.entity.BtnTwoObj;
import com.obdera.yuanjian.exam.entity.PaperInfoMapObj;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields start null or zero except learnProgress, which defaults to "0".
 */
public class Video extends DownloadItem {
    private String learnProgress="0";
    private String updateTime;
    private int length;
    private String playUrl;
    private ArrayList<VideoChapter> videoChapters;
    /**
     * Public while the other fields are private; callers may read and write it directly.
     */
    public PaperInfoMapObj paperInfoMap;
    private List<BtnTwoObj> btnList;
    private String chapterId;
    private boolean checked;
    private boolean lastPlay;
    /**
     * Starts false until setHasPlay marks the video as played.
     */
    private boolean hasPlay = false; // 是否播放过
    private String videoOrder;
    private String videoType;
    private String timebaseTrack;
    private String paperViewId;
    /**
     * Plain int, so an unset position reads as 0, the start of the video.
     */
    private int lastPosition;// 上次的播放地点
    private String lastPlayTime;


    public String getChapterId() {
        return chapterId;
    }


    public String getLearnProgress() {
        return learnProgress;
    }

    public int getLength() {
        return length;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getTimebaseTrack() {
        return timebaseTrack;
    }

    public String getVideoOrder() {
        return videoOrder;
    }

    public String getVideoType() {
        return videoType;
    }

    public boolean isLastPlay() {
        return lastPlay;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setLearnProgress(String learnProgress) {
        this.learnProgress = learnProgress;
    }

    public void setHasPlay(boolean hasPlay) {
        this.hasPlay = hasPlay;
    }

    public void setLastPlay(boolean lastPlay) {
        this.lastPlay = lastPlay;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setTimebaseTrack(String timebaseTrack) {
        this.timebaseTrack = timebaseTrack;
    }

    public void setVideoOrder(String videoOrder) {
        this.videoOrder = videoOrder;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public void setPaperViewId(String paperViewId) {
        this.paperViewId = paperViewId;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public void setLastPlayTime(String lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }

    /**
     * lastPlayTime is left out of the text, and videoChapters and btnList print through their own
     * toString.
     */
    @Override
    public String toString() {
        return "Video{" +
                "lastPosition=" + lastPosition +
                ", learnProgress='" + learnProgress + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", length=" + length +
                ", playUrl='" + playUrl + '\'' +
                ", videoChapters=" + videoChapters +
                ", paperInfoMap=" + paperInfoMap +
                ", btnList=" + btnList +
                ", chapterID='" + chapterId + '\'' +
                ", isChecked=" + checked +
                ", isLastPlay=" + lastPlay +
                ", hasPlay=" + hasPlay +
                ", videoOrder='" + videoOrder + '\'' +
                ", videoType='" + videoType + '\'' +
                ", timebaseTrack='" + timebaseTrack + '\'' +
                ", paperViewID='" + paperViewId + '\'' +
                '}';
    }
}
