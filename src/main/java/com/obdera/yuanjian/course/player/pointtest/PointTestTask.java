package com.obdera.yuanjian.course.player.pointtest;

/**
 * The point test a live-course replay is showing now.
 */
public class PointTestTask extends PointTestInfo {
}
