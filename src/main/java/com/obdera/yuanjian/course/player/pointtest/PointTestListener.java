package com.obdera.yuanjian.course.player.pointtest;

/**
 * Hears the point test manager; the player keeps the defaults.
 */
public interface PointTestListener extends PointTestCallback {
}
