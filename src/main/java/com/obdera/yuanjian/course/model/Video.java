/*
 * A course video that also serves as a download entry. It adds playback, progress and
 * alternative-address fields to DownloadItem, and exposes many DownloadItem fields under the names
 * the players, download list and course tables use. Several accessor pairs share one inherited
 * field, so setting one changes the other: getVideoId and getNodeId share cwareName, getCwid and
 * getCwId share courseId2, getPath and getDownloadPath share filePath, and getStatus and
 * getDownloadState share state.
 */
package com.obdera.yuanjian.course.model;

import com.obdera.downloadinfo.DownloadItem;
import com.obdera.yuanjian.exam.entity.BtnTwoObj;
import com.obdera.yuanjian.exam.entity.PaperInfoMapObj;

import java.util.ArrayList;
import java.util.List;

public class Video extends DownloadItem {
    /**
     * Starts at "0", so getStudyStatus yields "0" rather than null for a video that was never
     * given a status.
     */
    private String learnProgress="0";
    private String updateTime;
    private int length;
    private String playUrl;
    private ArrayList<VideoChapter> videoChapters;
    public PaperInfoMapObj paperInfoMap;
    private List<BtnTwoObj> btnList;
    private String chapterId;
    private boolean checked;
    private boolean lastPlay;
    private boolean hasPlay = false; // 是否播放过
    private String videoOrder;
    private String videoType;
    private String timebaseTrack;
    private String paperViewId;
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

    /*
     * The players and the download list read the fields of the download item under other names:
     * state = download state (and, for the playing video, its source: 0 local, 1 online),
     * filePath = path / download path, totalSize = file size, videoUrl = online address,
     * url = download address, playType = type, cwid = cwId.
     */
    private String zipVideoUrl;
    private String zipAudioUrl;
    private int urlMode;
    private String schoolId;

    /**
     * Goes through the overridden getCwid, so it returns courseId2.
     */
    public String getCwId() {
        return getCwid();
    }

    /*
     * The course tables (CourseDataDao) keep the video id as cwareName and the courseware id as
     * courseId2; the players and the download list ask for them as videoId and cwid.
     */
    @Override
    public String getVideoId() {
        return getCwareName();
    }

    @Override
    public void setVideoId(String videoId) {
        // Writes cwareName, which setNodeId also writes; whichever call comes last wins.
        setCwareName(videoId);
    }

    @Override
    public String getCwid() {
        return getCourseId2();
    }

    @Override
    public void setCwid(String cwid) {
        // Stores into courseId2, so getCwid and getCwId both return this value.
        setCourseId2(cwid);
    }

    public String getName() {
        return getVideoName();
    }

    public int getType() {
        return getPlayType();
    }

    /**
     * Reads the same filePath as getDownloadPath, so setPath changes both.
     */
    public String getPath() {
        return getFilePath();
    }

    public void setPath(String path) {
        setFilePath(path);
    }

    public String getDownloadPath() {
        return getFilePath();
    }

    /**
     * url holds the download address and videoUrl the online one; they are separate inherited
     * fields.
     */
    public String getDownloadUrl() {
        return getUrl();
    }

    /**
     * videoUrl is an inherited field, distinct from the playUrl declared in this class.
     */
    public String getOnlineUrl() {
        return getVideoUrl();
    }

    /**
     * getStatus and getDownloadState both return state, and setDownloadState writes it.
     */
    public int getStatus() {
        return getState();
    }

    public int getDownloadState() {
        return getState();
    }

    public void setDownloadState(int state) {
        setState(state);
    }

    /**
     * Passes totalSize through unchanged as an int.
     */
    public int getFileSize() {
        return getTotalSize();
    }

    public String getZipVideoUrl() {
        return zipVideoUrl;
    }

    public void setZipVideoUrl(String zipVideoUrl) {
        this.zipVideoUrl = zipVideoUrl;
    }

    public String getZipAudioUrl() {
        return zipAudioUrl;
    }

    public void setZipAudioUrl(String zipAudioUrl) {
        this.zipAudioUrl = zipAudioUrl;
    }

    public int getUrlMode() {
        return urlMode;
    }

    public void setUrlMode(int urlMode) {
        this.urlMode = urlMode;
    }

    /**
     * Writes the checked flag, which only toString reads in this class.
     */
    public void setSelected(boolean selected) {
        this.checked = selected;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    /* addresses of the video's other forms, as the course video list gives them */
    private String audioUrl;
    private String videoHdUrl;
    private String videoZipUrl;
    private String audioZipUrl;
    private String videoHdZipUrl;
    /** "2" marks a video row of the stored list (chapter rows are "1") */
    private String x;

    /** the list's NodeID: the video id, which the course tables keep as cwareName */
    public String getNodeId() {
        // Returns the same value as getVideoId, since both read cwareName.
        return getCwareName();
    }

    public void setNodeId(String nodeId) {
        setCwareName(nodeId);
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getVideoHdUrl() {
        return videoHdUrl;
    }

    public void setVideoHdUrl(String videoHdUrl) {
        this.videoHdUrl = videoHdUrl;
    }

    public String getVideoZipUrl() {
        return videoZipUrl;
    }

    public void setVideoZipUrl(String videoZipUrl) {
        this.videoZipUrl = videoZipUrl;
    }

    public String getAudioZipUrl() {
        return audioZipUrl;
    }

    public void setAudioZipUrl(String audioZipUrl) {
        this.audioZipUrl = audioZipUrl;
    }

    public String getVideoHdZipUrl() {
        return videoHdZipUrl;
    }

    public void setVideoHdZipUrl(String videoHdZipUrl) {
        this.videoHdZipUrl = videoHdZipUrl;
    }

    /** address of the handout time points; study status ("100" = finished); site of the download */
    private String timePoints;
    private String studyStatus;
    private String siteId;

    public String getTimePoints() {
        return timePoints;
    }

    public void setTimePoints(String timePoints) {
        this.timePoints = timePoints;
    }

    /** the learn progress: "100" when the video was studied to the end */
    public String getStudyStatus() {
        // Prefers an explicit studyStatus and falls back to learnProgress only when it is null.
        // With no status and learnProgress "35" it returns "35"; after setStudyStatus("100") it
        // returns "100" whatever learnProgress holds.
        return studyStatus != null ? studyStatus : getLearnProgress();
    }

    public void setStudyStatus(String studyStatus) {
        this.studyStatus = studyStatus;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    /** the stored play position (seconds) */
    public void setY(int position) {
        // Stored in lastPosition, which toString prints first.
        setLastPosition(position);
    }

    /**
     * Prints lastPosition and the fields declared at the top except lastPlayTime; the inherited
     * DownloadItem fields and every field declared after lastPlayTime are left out.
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
