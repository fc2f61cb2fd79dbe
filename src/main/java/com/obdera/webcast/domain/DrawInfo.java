/*
 * Read-only holder that Gson fills by field name, so renaming a field such as page_id breaks the
 * mapping unless a serialized name is given.
 */
package com.obdera.webcast.domain;

/** A pen stroke of the teacher on a slide (socket message), read by Gson; points are x,y pairs. */
public class DrawInfo {

	private int page_id;
	private int type;
	private int color;
	private int linewidth;
	private float[] pathPoints;

	public int getPage_id() {
		return page_id;
	}

	public int getType() {
		return type;
	}

	public int getColor() {
		return color;
	}

	public int getLinewidth() {
		return linewidth;
	}

	public float[] getPathPoints() {
		return pathPoints;
	}
}
