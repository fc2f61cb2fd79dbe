// Stands for the bokecc live SDK's DWLivePlayer (closed SDK; an ijkplayer there), on
// android.media.MediaPlayer: a player on a Surface that reports preparation and the video size
// through ijkplayer's listener interfaces.
package com.bokecc.sdk.mobile.live;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Plays through android.media.MediaPlayer behind ijkplayer's IMediaPlayer listener types, and
 * ignores the Context it is given.
 */
public class DWLivePlayer implements IMediaPlayer {
    private final MediaPlayer player = new MediaPlayer();

    public DWLivePlayer(Context context) {
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(listener == null ? null : new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(DWLivePlayer.this);
            }
        });
    }

    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(listener == null ? null : new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // The sample aspect ratio is always passed as 1:1 here, where ijkplayer passes the
                // stream's own ratio.
                listener.onVideoSizeChanged(DWLivePlayer.this, width, height, 1, 1);
            }
        });
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        if (player.isPlaying()) {
            player.pause();
        }
    }

    public void stop() {
        player.stop();
    }

    public void reset() {
        player.reset();
    }

    public void release() {
        player.release();
    }
}
