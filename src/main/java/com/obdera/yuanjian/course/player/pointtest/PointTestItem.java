/*
 * Adds a plain int urlMode to the point test fields and reads the inherited triggered flag as
 * isFinished, so setTriggered(true) makes isFinished true.
 */
package com.obdera.yuanjian.course.player.pointtest;

/**
 * A point test as the course player opens it: which kind of video address it came with
 * (urlMode) and whether it was already opened once (finished, the triggered flag the player sets).
 */
public class PointTestItem extends PointTestInfo {

    private int urlMode;

    public int getUrlMode() {
        return urlMode;
    }

    public void setUrlMode(int urlMode) {
        this.urlMode = urlMode;
    }

    public boolean isFinished() {
        return isTriggered();
    }
}
