/*
 * Fills VideoItem's protected id, title and url through video-specific setter names, so a
 * VideoInfo can be passed wherever a VideoItem is read.
 */
package com.obdera.yuanjian.exam.player.bean;

import com.obdera.yuanjian.exam.player.entity.VideoItem;

/**
 * A question's solution video, as the answer panel hands it to PlayController.
 */
public class VideoInfo extends VideoItem {

    public void setVideoId(String videoId) {
        this.id = videoId;
    }

    public void setVideoName(String videoName) {
        this.title = videoName;
    }

    public void setVideoUrl(String videoUrl) {
        this.url = videoUrl;
    }
}
