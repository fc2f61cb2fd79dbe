package com.obdera.webcast.vo;

/** A text message of the live chat. */
public class ChatTextEntity extends MsgEntity {

	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
