/*
 * Read-only holder filled by Gson; page_count is an Integer, so an absent count is null rather
 * than 0.
 */
package com.obdera.webcast.domain;

/** The teacher's current slide deck and page (socket command "flip"), read by Gson. */
public class LectureInfo {

	private String url;
	private String name;
	private int page_num;
	private Integer page_count;

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}

	public int getPage_num() {
		return page_num;
	}

	public Integer getPage_count() {
		return page_count;
	}
}
