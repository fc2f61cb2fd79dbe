/*
 * Draws extra content on a canvas, given the current vertical and horizontal scroll offsets.
 */
package com.obdera.yuanjian.ts.view.handygridview.callback;

import android.graphics.Canvas;

public interface OverlayDrawer {
    void drawOverlay(Canvas canvas, int currentScrollY, int currentScrollX);
}
