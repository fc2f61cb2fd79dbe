/*
 * Read-only holder that Gson fills by field name from a text message; every field has only a
 * getter.
 */
package com.obdera.webcast.domain;

/** A text the teacher writes on a slide (socket message), read by Gson; positions in slide pixels. */
public class DrawText {

	private int page_id;
	/**
	 * Declared as Integer, not int, so a missing fontsize stays null instead of 0, and callers
	 * must check for null.
	 */
	private Integer fontsize;
	private int color;
	private int fontwidth;
	private double loc_x;
	private double loc_y;
	private String message;

	public int getPage_id() {
		return page_id;
	}

	public Integer getFontsize() {
		return fontsize;
	}

	public int getColor() {
		return color;
	}

	public int getFontwidth() {
		return fontwidth;
	}

	public double getLoc_x() {
		return loc_x;
	}

	public double getLoc_y() {
		return loc_y;
	}

	public String getMessage() {
		return message;
	}
}
