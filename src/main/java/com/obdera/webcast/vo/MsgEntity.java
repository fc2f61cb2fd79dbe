package com.obdera.webcast.vo;

/**
 * One row of the live chat: who sent it, when, from which client, and the state of its upload.
 * Message types: 0 text, 1 audio, 2 video, 3 image.
 */
public class MsgEntity {

	private String name;
	private String date;
	private String fromMobile = "0";
	private int msgType;
	/** 0 waiting, 1 uploading, 2 done, -1 failed */
	private int uploadState;
	/** upload progress in percent */
	private int uploadPro;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getFromMobile() {
		return fromMobile;
	}

	public void setFromMobile(String fromMobile) {
		this.fromMobile = fromMobile;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public int getUploadState() {
		return uploadState;
	}

	public void setUploadState(int uploadState) {
		this.uploadState = uploadState;
	}

	public int getUploadPro() {
		return uploadPro;
	}

	public void setUploadPro(int uploadPro) {
		this.uploadPro = uploadPro;
	}
}
