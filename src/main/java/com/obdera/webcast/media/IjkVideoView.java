package com.obdera.webcast.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TableLayout;

/**
 * The live-stream video view. It plays through android.media.MediaPlayer (ijkplayer is not to be had)
 * and reports to the owner's handler: 11 loading, 10 loaded, 13 opened, 12 open error.
 */
public class IjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl {

	public static final int MSG_LOAD_FINISHED = 10;
	public static final int MSG_LOAD_UNFINISHED = 11;
	public static final int MSG_OPEN_ERROR = 12;
	public static final int MSG_OPEN_OK = 13;

	private final SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private MediaPlayer mediaPlayer;
	private MediaController mediaController;
	private TableLayout hudView;
	private Handler handler;
	private String path;
	private boolean startWhenReady;
	private boolean prepared;
	/** true: the class video (small window), false: the desktop video */
	private boolean classMode;

	public IjkVideoView(Context context) {
		this(context, null);
	}

	public IjkVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		surfaceView = new SurfaceView(context);
		addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				surfaceHolder = holder;
				if (mediaPlayer != null) {
					mediaPlayer.setDisplay(holder);
				} else if (path != null) {
					openVideo();
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				surfaceHolder = null;
			}
		});
	}

	public void setMode(boolean classMode) {
		this.classMode = classMode;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setHudView(TableLayout hudView) {
		this.hudView = hudView;
	}

	public void setMediaController(MediaController controller) {
		this.mediaController = controller;
		if (controller != null) {
			controller.setMediaPlayer(this);
			controller.setAnchorView(this);
		}
	}

	public void setVideoPath(String path) {
		this.path = path;
		openVideo();
	}

	private void send(int what) {
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}

	private void openVideo() {
		if (path == null) {
			return;
		}
		release();
		send(MSG_LOAD_UNFINISHED);
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			if (surfaceHolder != null) {
				mediaPlayer.setDisplay(surfaceHolder);
			}
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					prepared = true;
					send(MSG_OPEN_OK);
					send(MSG_LOAD_FINISHED);
					if (startWhenReady) {
						mp.start();
					}
				}
			});
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					send(MSG_OPEN_ERROR);
					return true;
				}
			});
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			send(MSG_OPEN_ERROR);
		}
	}

	private void release() {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			prepared = false;
		}
	}

	@Override
	public void start() {
		startWhenReady = true;
		if (mediaPlayer != null && prepared) {
			try {
				mediaPlayer.start();
			} catch (IllegalStateException e) {
				// starts once prepared
			}
		}
	}

	@Override
	public void pause() {
		startWhenReady = false;
		if (mediaPlayer != null) {
			try {
				mediaPlayer.pause();
			} catch (IllegalStateException e) {
				// not prepared yet
			}
		}
	}

	public void stopPlayback() {
		startWhenReady = false;
		release();
	}

	@Override
	public int getDuration() {
		try {
			return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
		} catch (IllegalStateException e) {
			return 0;
		}
	}

	@Override
	public int getCurrentPosition() {
		try {
			return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
		} catch (IllegalStateException e) {
			return 0;
		}
	}

	@Override
	public void seekTo(int pos) {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(pos);
		}
	}

	@Override
	public boolean isPlaying() {
		try {
			return mediaPlayer != null && mediaPlayer.isPlaying();
		} catch (IllegalStateException e) {
			return false;
		}
	}

	@Override
	public int getBufferPercentage() {
		return 0;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return false;
	}

	@Override
	public boolean canSeekForward() {
		return false;
	}

	@Override
	public int getAudioSessionId() {
		return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
	}
}
