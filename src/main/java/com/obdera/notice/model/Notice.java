/*
 * Serializable holder for one notice's title, URL and display time, all strings, filled by setters
 * while a server reply is parsed and read by the list adapter.
 */
package com.obdera.notice.model;

import java.io.Serializable;

public class Notice implements Serializable{
	private String title,url,time;

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
