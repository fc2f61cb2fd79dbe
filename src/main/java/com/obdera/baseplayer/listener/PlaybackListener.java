/*
 * Two callbacks without arguments that mark the start and the stop of playback.
 */
package com.obdera.baseplayer.listener;

/**
 * Playback started or stopped.
 */
public interface PlaybackListener {

    void onPlaybackStarted();

    void onPlaybackStopped();
}
