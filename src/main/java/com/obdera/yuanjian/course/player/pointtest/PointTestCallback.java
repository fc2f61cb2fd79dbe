/*
 * Marker interface with no methods; PointTestManager keeps one as its callback.
 */
package com.obdera.yuanjian.course.player.pointtest;

public interface PointTestCallback {
}
