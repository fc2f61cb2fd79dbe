/*
 * Plain holder for one time point of the notes: its time mark, its title and its playback position
 * in seconds.
 */
package com.obdera.classroom.cdelplayer.paper;

/**
 * 讲义时间点
 * 
 */
public class TimePoint {

	private int time;// 讲义时间标记
	private String title;// 时间标题
	private int seconds;// 播放时间 秒

	public int getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public int getSeconds() {
		return seconds;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSeconds(int seconds) {
		this.seconds = seconds;
	}

}
