/*
 * Callback contract through which the loader reports the notes HTML, the time-point list, or
 * failure of either.
 */
package com.obdera.classroom.cdelplayer.paper;

import java.util.List;

public interface PaperCallback {

	/**
	 * 时间点加载完成
	 */
	public void onTimeListLoaded(List<TimePoint> list);

	public void onPaperLoaded(String html, boolean fromLocal);

	public void onPaperLoadFailed();

	public void onTimeListFailed();

}
