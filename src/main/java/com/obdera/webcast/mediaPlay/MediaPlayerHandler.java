package com.obdera.webcast.mediaPlay;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

/**
 * Plays one chat audio or video (type 1 video on the given surface, 2 audio) and tells its owner
 * when playing ends or fails.
 */
public class MediaPlayerHandler implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener {

	public interface IMediaPlayerComplete {
		void stopPlayer();
	}

	public static final int TYPE_VIDEO = 1;
	public static final int TYPE_AUDIO = 2;

	private final IMediaPlayerComplete complete;
	private MediaPlayer mediaPlayer;
	private SurfaceHolder surfaceHolder;

	public MediaPlayerHandler(IMediaPlayerComplete complete) {
		this.complete = complete;
	}

	public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
		this.surfaceHolder = surfaceHolder;
	}

	public void mediaPlay(String path, int type) {
		releasePlayMedia();
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			if (type == TYPE_VIDEO && surfaceHolder != null) {
				mediaPlayer.setDisplay(surfaceHolder);
			}
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			releasePlayMedia();
			complete.stopPlayer();
		}
	}

	public void releasePlayMedia() {
		if (mediaPlayer != null) {
			try {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
			} catch (IllegalStateException e) {
				// not started yet
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		releasePlayMedia();
		complete.stopPlayer();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		releasePlayMedia();
		complete.stopPlayer();
		return true;
	}
}
