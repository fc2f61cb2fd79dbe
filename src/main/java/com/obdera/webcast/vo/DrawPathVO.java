package com.obdera.webcast.vo;

/** A pen stroke on a slide page: points (x,y pairs) already scaled to the shown page. */
public class DrawPathVO {
	public int color;
	public int lineSize;
	public float[] path;
	public String paintType;
}
