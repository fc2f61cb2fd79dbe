/*
 * Binds one courseware ID and one user ID so the player can read and write per-video progress
 * through CourseHistoryDao by passing only a video ID. saveIfAbsent creates a history row when
 * none exists, saveTime then updates its position, and getStudyTime reads that position back. The
 * Context argument is not kept.
 */
package com.obdera.yuanjian.course.player.service;

import android.content.Context;

import com.obdera.yuanjian.course.data.CourseHistoryDao;

public class ProgressStore {
    private String cwareId;
    private String userId;

    public ProgressStore(Context context, String cwareId, String userId) {
        this.cwareId = cwareId;

        this.userId = userId;
    }

    public int getStudyTime(String videoId) {
        int lastPos = CourseHistoryDao.getLastPlayPosition(videoId, userId, cwareId);
        return lastPos;
    }

    public boolean hasRecord(String videoId) {
    	return CourseHistoryDao.hasHistory(videoId, userId, cwareId);
    }

    public void saveIfAbsent(String videoId) {
        if (!hasRecord(videoId)) {
        	CourseHistoryDao.insertHistory(videoId, cwareId, userId);
        }
    }

    public void saveTime(String videoId,int lastTime){
    	CourseHistoryDao.updateHistory(videoId, userId, lastTime, cwareId);
    }
}
