package com.obdera.yuanjian.course.player.pointtest;

/**
 * A point test as the course player opens it: which kind of video address it came with
 * (urlMode) and whether it was already finished.
 */
public class PointTestItem extends PointTestInfo {

    private int urlMode;
    private boolean finished;

    public int getUrlMode() {
        return urlMode;
    }

    public void setUrlMode(int urlMode) {
        this.urlMode = urlMode;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
