package com.obdera.webcast.vo;

/** A text written on a slide page, at a position scaled to the shown page. */
public class DrawTextVO {
	public int fontSize;
	public int color;
	public int textWidth;
	public float posX;
	public float posY;
	public String text;
}
