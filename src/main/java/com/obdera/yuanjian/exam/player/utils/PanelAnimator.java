/*
 * Fades up to three views in or out together, skipping null slots.
 */
package com.obdera.yuanjian.exam.player.utils;

import android.view.View;

/**
 * Shows and hides the player's control panels (top bar, middle buttons, bottom seek bar) with a
 * short fade.
 */
public class PanelAnimator {
    private static final long DURATION = 200;
    /**
     * Empty until setPanels is called, so showing or hiding before then does nothing.
     */
    private View[] panels = new View[0];

    public void setPanels(View top, View middle, View bottom) {
        panels = new View[]{top, middle, bottom};
    }

    public void showPanels() {
        for (View panel : panels) {
            if (panel != null) {
                // Cancelling first stops a running hide, whose end action would otherwise set the
                // panel GONE after it has been shown again.
                panel.animate().cancel();
                // Starting from alpha 0 makes every show a full fade-in, even for a panel that is
                // already visible.
                panel.setAlpha(0f);
                panel.setVisibility(View.VISIBLE);
                panel.animate().alpha(1f).setDuration(DURATION).start();
            }
        }
    }

    public void hidePanels() {
        for (final View panel : panels) {
            if (panel != null) {
                panel.animate().cancel();
                panel.animate().alpha(0f).setDuration(DURATION).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Set to GONE only after the fade ends, so the panel stays visible while
                        // it fades out.
                        panel.setVisibility(View.GONE);
                    }
                }).start();
            }
        }
    }
}
