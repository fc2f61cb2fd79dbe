/*
 * Two-method callback for switching between full-screen and windowed mode. The nested
 * EmptyScreenCallback provides a do-nothing implementation.
 */
package com.obdera.baseplayer.listener;

/**
 * Screen switched between full screen and window; EmptyScreenCallback ignores both.
 */
public interface ScreenCallback {

    void onFullScreen();

    void onWindowScreen();

    class EmptyScreenCallback implements ScreenCallback {
        @Override
        public void onFullScreen() {
        }

        @Override
        public void onWindowScreen() {
        }
    }
}
