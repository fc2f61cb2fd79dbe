/*
 * Gives every player event an empty default, so implementers override only what they react to.
 */
package com.obdera.baseplayer.listener;

/**
 * Events of a player. Each screen overrides the ones it needs; onProgressUpdate is the tick
 * while playing and hands on to onProgress by default. A boolean answer of true means the
 * event was handled.
 */
public interface ProgressListener {

    default void onPrepared() {
    }

    default void onPlay() {
    }

    /**
     * Overriding only onProgress is enough to handle ticks; overriding onProgressUpdate bypasses
     * onProgress entirely.
     */
    default boolean onProgressUpdate() {
        return onProgress();
    }

    default boolean onProgress() {
        return false;
    }

    default void onBufferingUpdate(int percent) {
    }

    default void onSeekComplete() {
    }

    default void onCompletion() {
    }

    /**
     * The default returns false, leaving the error unhandled.
     */
    default boolean onError(int code) {
        return false;
    }

    default void onResumeRequested() {
    }
}
