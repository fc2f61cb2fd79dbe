/*
 * Holds up to three panel views and sets all of them to VISIBLE or GONE in a single call.
 */
package com.obdera.baseplayer.controller;

import android.view.View;

/**
 * Shows and hides the player's control panels (left, centre, right) together.
 */
public class PlayerControls {

    /**
     * Empty until setPanels is called, so show and hide do nothing before then. Null panels are
     * skipped, and each setPanels call replaces all three.
     */
    private View[] panels = new View[0];

    public void setPanels(View left, View center, View right) {
        panels = new View[]{left, center, right};
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private void setVisibility(int visibility) {
        for (View panel : panels) {
            if (panel != null) {
                panel.setVisibility(visibility);
            }
        }
    }
}
