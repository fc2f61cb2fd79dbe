/*
 * Abstract base for players that holds the playback flags subclasses keep up to date and drives
 * progress callbacks. The constructor starts a Timer whose task runs once a second on the timer
 * thread. It checks the playing, opened and paused flags and, only while playback is active, posts
 * a message to a main-looper Handler, which calls the ProgressListener on the UI thread. release
 * calls the player's stop() and then cancels the timer.
 */
package com.obdera.baseplayer;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obdera.baseplayer.listener.ProgressListener;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BasePlayer implements PlayerControl {

    private String tag = "BasePlayer";
    protected Activity activity;
    protected boolean initialized = false;
    protected int position = 0;
    protected int duration = -1;
    protected float speed = 1;
    protected String dataSource = "";
    protected boolean playing = false;
    protected boolean opened = false;
    protected boolean paused = false;
    protected boolean started = false;
    protected boolean loading = false;
    protected boolean ended = false;
    protected boolean muted = false;
    protected SurfaceHolder surfaceHolder;
    protected SurfaceView surfaceView;
    protected TimerTask progressTask;
    protected Timer progressTimer;
    protected ProgressListener listener;
    protected boolean ready = false;
    protected float seekTarget = -1.0f;
    /**
     * Bound to the main looper so the listener runs on the UI thread, even though the timer task
     * posts from the Timer's background thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4096:
                    // With no listener set the tick is dropped; any other message code only
                    // reaches the default handling.
                    if (listener != null) {
                        listener.onProgressUpdate();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The progress timer starts here, so ticks begin one second after construction but reach the
     * listener only once a subclass sets playing and opened.
     */
    public BasePlayer(Activity activity, int msec) {
        super();
        this.activity = activity;
        this.position = msec;
        startProgressTimer();
    }

    /**
     * Timer cancellation comes after stop(); a second call finds both timer fields null and only
     * repeats stop().
     */
    public void release() {
        stop();
        cancelTimer();
    }

    /**
     * The null check on progressTask prevents a second schedule; the first run comes after 1000
     * ms, then every 1000 ms.
     */
    private void startProgressTimer() {
        if (progressTask == null) {
            progressTask = new ProgressTimerTask();
            if (progressTimer == null) {
                progressTimer = new Timer();
            }
            progressTimer.schedule(progressTask, 1000, 1000);
        }
    }

    /**
     * The task is cancelled before the Timer so no later scheduled run posts again. Both fields
     * are nulled, and only the constructor starts the timer, so ticks do not resume after release.
     */
    protected void cancelTimer() {
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (progressTimer != null) {
            progressTimer.purge();
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    public abstract int getPosition();

    public abstract int getDuration();

    public abstract float getSpeed();

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    /** the playing position: the players give it as getDuration(), and the length as getPosition() */
    public int getCurrentPosition() {
        return getDuration();
    }

    public boolean isPlaying() {
        return getPlaying();
    }

    public boolean isBuffering() {
        return getLoading();
    }

    /** opened and ready to play */
    public boolean isPrepared() {
        return opened;
    }

    /** played to the end */
    public boolean isCompleted() {
        return ended;
    }

    /** plays from the network rather than a file on the device */
    public boolean isOnline() {
        return dataSource != null && (dataSource.startsWith("http://") || dataSource.startsWith("https://"));
    }

    protected boolean audioMode;

    /** plays the sound only (set by the screen, or seen from the source) */
    public boolean isAudioMode() {
        // Null becomes an empty string and the path is lowercased, so "clip.MP3" matches; "audio"
        // matches anywhere in the path, e.g. a folder named audio.
        String source = dataSource == null ? "" : dataSource.toLowerCase();
        return audioMode || source.endsWith(".mp3") || source.endsWith(".m4a") || source.contains("audio");
    }

    public void setAudioMode(boolean audioMode) {
        this.audioMode = audioMode;
    }

    public void setProgressListener(ProgressListener listener) {
        setListener(listener);
    }

    /** seeks to where to start playing, in milliseconds, and starts (the players' setVolume) */
    public void setStartPosition(int msec) {
        this.position = msec;
        setVolume(msec);
    }

    public void destroy() {
        release();
    }

    public boolean getStarted() {
        return started;
    }

    public boolean getLoading() {
        return loading;
    }

    public boolean getOpened() {
        return opened;
    }

    public boolean getPlaying() {
        return playing;
    }

    public boolean getPaused() {
        return paused;
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    private class ProgressTimerTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer thread and reads the flags without synchronization; a paused,
            // unopened or stopped player posts nothing.
            if (!playing || !opened || paused) {
                return;
            }
            handler.sendEmptyMessage(4096);
        }
    }
}
