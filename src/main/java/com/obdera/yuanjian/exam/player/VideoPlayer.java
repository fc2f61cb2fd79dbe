/*
 * Drives one MediaPlayer at a time through the BasePlayer state fields: loading, opened, playing,
 * paused, ended, position, speed and duration. setDataSource releases any earlier player, builds a
 * new one and prepares it asynchronously; onPrepared then restores the saved position and speed
 * and starts playback itself. pause, stop and getPosition save the current position, so a later
 * setDataSource resumes from there. A seekTo or setSpeed made before preparation is only stored,
 * and onPrepared applies it.
 */
package com.obdera.yuanjian.exam.player;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;

import com.obdera.baseplayer.BasePlayer;

import java.io.IOException;

/**
 * Plays a question's solution video with the platform MediaPlayer on the surface it is given,
 * reporting to the ProgressListener (errors as negative codes: -1 no source, -5 playback error).
 */
public class VideoPlayer extends BasePlayer implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnSeekCompleteListener {
    private MediaPlayer mediaPlayer;

    public VideoPlayer(Activity activity, int msec) {
        super(activity, msec);
    }

    @Override
    public void setDataSource(String path) {
        // Stored before the empty check, so dataSource always holds the last requested path, even
        // an empty one.
        dataSource = path;
        if (path == null || path.length() == 0) {
            if (listener != null) {
                listener.onError(-1);
            }
            return;
        }
        // The previous player is released before a new one is created, so only one native player
        // holds resources at a time.
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        // Without a surface holder the sound still plays, but no picture is shown.
        if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
        try {
            mediaPlayer.setDataSource(path);
            prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            if (listener != null) {
                listener.onError(-5);
            }
        }
    }

    @Override
    public void prepareAsync() {
        if (mediaPlayer == null) {
            return;
        }
        // Set before preparing, so the UI can show loading until onPrepared or onError clears it.
        loading = true;
        opened = false;
        mediaPlayer.prepareAsync();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        loading = false;
        opened = true;
        duration = mp.getDuration();
        // Resume point left by pause, stop, getPosition or seekTo; 0 plays from the beginning.
        if (position > 0) {
            mp.seekTo(position);
        }
        // Applies a speed requested before preparation, because setSpeed only reaches the player
        // once opened is true.
        setSpeed(speed);
        if (listener != null) {
            listener.onPrepared();
        }
        // Playback starts as soon as preparation finishes; no separate start() call is needed
        // after setDataSource.
        start();
    }

    @Override
    public void start() {
        // Ignored until prepared, because starting an unprepared MediaPlayer is an illegal state.
        if (mediaPlayer == null || !opened) {
            return;
        }
        mediaPlayer.start();
        started = true;
        playing = true;
        paused = false;
        if (listener != null) {
            listener.onPlay();
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null && playing) {
            mediaPlayer.pause();
            // Saved so that a later setDataSource can resume from here.
            position = mediaPlayer.getCurrentPosition();
            playing = false;
            paused = true;
        }
    }

    @Override
    public void stop() {
        // The position is read only while opened, since an unprepared player cannot report it.
        if (mediaPlayer != null && opened) {
            position = mediaPlayer.getCurrentPosition();
        }
        // Frees the native player, so playing again after stop needs a new setDataSource call.
        releasePlayer();
        playing = false;
        opened = false;
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void seekTo(int pos) {
        // Stored first, so a seek made before preparation is applied by onPrepared.
        position = pos;
        if (mediaPlayer != null && opened) {
            mediaPlayer.seekTo(pos);
        }
    }

    @Override
    public void setVolume(int volume) {
        // Any value other than 0 means full volume 1.0; 50 and 100 both give 1.0.
        muted = volume == 0;
        if (mediaPlayer != null) {
            float v = muted ? 0f : 1f;
            mediaPlayer.setVolume(v, v);
        }
    }

    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
        // PlaybackParams exists from API 23 (M). On older devices the speed is stored, but
        // playback stays at normal rate.
        if (mediaPlayer != null && opened && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // If the player rejects the speed or its current state, the error is printed and
                // the stored speed is kept.
                PlaybackParams params = mediaPlayer.getPlaybackParams().setSpeed(speed);
                mediaPlayer.setPlaybackParams(params);
            } catch (IllegalStateException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public int getPosition() {
        // Refreshes the cached position while the player is open; otherwise returns the last saved
        // value.
        if (mediaPlayer != null && opened) {
            position = mediaPlayer.getCurrentPosition();
        }
        return position;
    }

    @Override
    public int getDuration() {
        // Set only in onPrepared, so it still holds the old value until a new source is prepared.
        return duration;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playing = false;
        ended = true;
        if (listener != null) {
            listener.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        playing = false;
        loading = false;
        if (listener != null) {
            listener.onError(-5);
        }
        // Returning true tells MediaPlayer the error is handled, so onCompletion is not called
        // after it.
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (listener != null) {
            listener.onBufferingUpdate(percent);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (listener != null) {
            listener.onSeekComplete();
        }
    }
}
