/*
 * Animates a scroll by reposting itself on a ScrollHost. Each run advances a Scroller and sends
 * the host the previous and current positions through onScrollStep. It calls onScrollFinished once
 * the final position is reached or the Scroller has ended. lastX and lastY carry the previous
 * position between runs, so the host can derive each step's delta.
 */
package com.obdera.yuanjian.ts.view.handygridview.scroll;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

public class ScrollController implements Runnable {

    private ScrollHost host;
    private Scroller scroller;
    /**
     * Default length in milliseconds; scrollFromTo overwrites it, so later scrollBy calls reuse
     * the last duration given.
     */
    private int duration = 250;
    private int lastX, lastY;

    public ScrollController(ScrollHost host) {
        this(host, new LinearInterpolator());
    }

    public ScrollController(ScrollHost host, Interpolator interpolator) {
        this.host = host;
        scroller = new Scroller(host.getContext(), interpolator);
    }

    /**
     * Removing the pending callback and forcing the finish ends the loop without calling
     * onScrollFinished.
     */
    public void stop() {
        if (!scroller.isFinished()) {
            host.removeCallbacks(this);
            scroller.forceFinished(true);
        }
    }

    public boolean isRunning() {
        return !scroller.isFinished();
    }

    public void scrollBy(int dx, int dy) {
        scrollByDuration(dx, dy, duration);
    }

    public void scrollByDuration(int dx, int dy, int duration) {
        scrollFromTo(0, 0, dx, dy, duration);
    }

    public void scrollFromTo(int x1, int y1, int x2, int y2, int duration) {
        this.duration = duration;
        // Scroller takes x2 and y2 as distances from x1 and y1, so scrollByDuration moves from the
        // origin by dx and dy, e.g. (0, 0, 0, 120) ends at y 120.
        scroller.startScroll(x1, y1, x2, y2, duration);
        // Dropping any queued run first keeps only one frame loop alive when a scroll restarts.
        host.removeCallbacks(this);
        host.post(this);
        lastX = x1;
        lastY = y1;
    }

    @Override
    public void run() {
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            host.onScrollStep(lastX, lastY, x, y);
            lastX = x;
            lastY = y;
            // Finishes as soon as the position matches the target, even if the Scroller's time has
            // not fully run out.
            if (x == scroller.getFinalX() && y == scroller.getFinalY()) {
                host.removeCallbacks(this);
                host.onScrollFinished();
            } else {
                host.post(this);
            }
        } else {
            host.removeCallbacks(this);
            host.onScrollFinished();
        }
    }

}
