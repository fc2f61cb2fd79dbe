/*
 * One static flag for all users; volatile, so a write shows to other threads at once.
 */
package com.obdera.yuanjian.course.player.pointtest;

/**
 * Whether the question pager may be swiped; off while a seek bar thumb is held.
 */
public class ViewFlow {

    public static volatile boolean scrollEnabled = true;
}
