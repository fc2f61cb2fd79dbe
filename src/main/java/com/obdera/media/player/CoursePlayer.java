/*
 * Abstract course video player that only passes its constructor arguments on to BasePlayer.
 */
package com.obdera.media.player;

import android.app.Activity;

import com.obdera.baseplayer.BasePlayer;

/**
 * 课程视频播放器基类, 见 BasePlayer
 */
public abstract class CoursePlayer extends BasePlayer {

	/**
	 * The activity and msec are given to BasePlayer unchanged.
	 */
	public CoursePlayer(Activity activity, int msec) {
		super(activity, msec);
	}
}
