package com.obdera.webcast.vo;

/** An audio or video message of the live chat: a local or remote media path and its length in seconds. */
public class ChatMsgEntity extends MsgEntity {

	private static final int MIN_SHOW_LEN = 80;
	private static final int MAX_SHOW_LEN = 300;

	private int id;
	private String path;
	private int timeLen;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getTimeLen() {
		return timeLen;
	}

	public void setTimeLen(int timeLen) {
		this.timeLen = timeLen;
	}

	/** Width in pixels of the media bubble: grows with the length, within fixed bounds. */
	public int getMediaShowLen() {
		return Math.min(MAX_SHOW_LEN, MIN_SHOW_LEN + timeLen * 5);
	}
}
