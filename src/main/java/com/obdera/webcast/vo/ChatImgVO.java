package com.obdera.webcast.vo;

/** A picture message of the live chat, with the text around it and its shown size. */
public class ChatImgVO extends MsgEntity {

	private String path;
	private String remotePath_big;
	private String remotePath_small;
	private float imgW;
	private float imgH;
	private String preStr;
	private String backStr;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getRemotePath_big() {
		return remotePath_big;
	}

	public void setRemotePath_big(String remotePath_big) {
		this.remotePath_big = remotePath_big;
	}

	public String getRemotePath_small() {
		return remotePath_small;
	}

	public void setRemotePath_small(String remotePath_small) {
		this.remotePath_small = remotePath_small;
	}

	public float getImgW() {
		return imgW;
	}

	public void setImgW(float imgW) {
		this.imgW = imgW;
	}

	public float getImgH() {
		return imgH;
	}

	public void setImgH(float imgH) {
		this.imgH = imgH;
	}

	public String getPreStr() {
		return preStr;
	}

	public void setPreStr(String preStr) {
		this.preStr = preStr;
	}

	public String getBackStr() {
		return backStr;
	}

	public void setBackStr(String backStr) {
		this.backStr = backStr;
	}
}
