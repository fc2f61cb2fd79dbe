package com.obdera.yuanjian.course.player.pointtest;

/**
 * The point test the course player is showing now.
 */
public class ActivePointTest extends PointTestInfo {
}
