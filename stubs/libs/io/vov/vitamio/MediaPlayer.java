// Stands for Vitamio's io.vov.vitamio.MediaPlayer (closed player SDK), on android.media.MediaPlayer:
// the same calls and callbacks, times in milliseconds as longs. The playback speed goes to the
// system player's playback params; the current frame is read with MediaMetadataRetriever; the
// chroma choice is left to the system player.
package io.vov.vitamio;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.HashMap;

/**
 * Every listener is rewrapped so it reports this wrapper. The what and extra codes that reach
 * OnErrorListener and OnInfoListener are the system player's own, which Vitamio's constants need
 * not match.
 */
public class MediaPlayer {
    public static final int VIDEOCHROMA_RGB565 = 0;
    public static final int VIDEOCHROMA_RGBA = 1;

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    private final android.media.MediaPlayer player = new android.media.MediaPlayer();
    private String dataSource;

    public MediaPlayer(Context context) {
    }

    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    public void setDataSource(String path) throws IOException {
        dataSource = path;
        player.setDataSource(path);
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void setVideoChroma(int chroma) {
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void reset() {
        player.reset();
        dataSource = null;
    }

    public void release() {
        player.release();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    /**
     * The position is narrowed to int for the system player, so a value past Integer.MAX_VALUE
     * milliseconds wraps around, whereas Vitamio takes the long whole.
     */
    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    public void setPlaybackSpeed(float speed) {
        try {
            player.setPlaybackParams(player.getPlaybackParams().setSpeed(speed));
        } catch (IllegalStateException | IllegalArgumentException e) {
            Log.w("MediaPlayer", "speed " + speed + " not set", e);
        }
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public float getVideoAspectRatio() {
        int height = player.getVideoHeight();
        return height == 0 ? 0f : (float) player.getVideoWidth() / height;
    }

    /** The frame at the current position, or null when it cannot be read. */
    public Bitmap getCurrentFrame() {
        if (dataSource == null) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (dataSource.startsWith("http")) {
                retriever.setDataSource(dataSource, new HashMap<String, String>());
            } else {
                retriever.setDataSource(dataSource);
            }
            // Vitamio returns the frame its decoder holds. Here the source is opened again and the
            // position goes in as microseconds (2500 ms becomes 2500000). getFrameAtTime then
            // returns the nearest sync frame by default, so the picture may come from a key frame
            // before or after the position.
            return retriever.getFrameAtTime(player.getCurrentPosition() * 1000L);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
                // nothing more to free
            }
        }
    }

    public void setOnCompletionListener(final OnCompletionListener l) {
        player.setOnCompletionListener(l == null ? null : new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                l.onCompletion(MediaPlayer.this);
            }
        });
    }

    public void setOnPreparedListener(final OnPreparedListener l) {
        player.setOnPreparedListener(l == null ? null : new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                l.onPrepared(MediaPlayer.this);
            }
        });
    }

    public void setOnErrorListener(final OnErrorListener l) {
        player.setOnErrorListener(l == null ? null : new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                return l.onError(MediaPlayer.this, what, extra);
            }
        });
    }

    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener l) {
        player.setOnBufferingUpdateListener(l == null ? null : new android.media.MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
                l.onBufferingUpdate(MediaPlayer.this, percent);
            }
        });
    }

    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener l) {
        player.setOnVideoSizeChangedListener(l == null ? null : new android.media.MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
                l.onVideoSizeChanged(MediaPlayer.this, width, height);
            }
        });
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener l) {
        player.setOnSeekCompleteListener(l == null ? null : new android.media.MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(android.media.MediaPlayer mp) {
                l.onSeekComplete(MediaPlayer.this);
            }
        });
    }

    public void setOnInfoListener(final OnInfoListener l) {
        player.setOnInfoListener(l == null ? null : new android.media.MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
                return l.onInfo(MediaPlayer.this, what, extra);
            }
        });
    }
}
