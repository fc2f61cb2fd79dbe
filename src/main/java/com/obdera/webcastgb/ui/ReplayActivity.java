/*
 * Plays a recorded replay from the "videoUrl" intent extra on a TextureView that is added to the
 * layout's video container. The player is built only once both the URL and the texture's Surface
 * exist. onSurfaceTextureAvailable creates the Surface and calls openVideo, which prepares
 * asynchronously. onPrepared then applies the speed held by DWLiveReplay, starts playback and
 * starts a once-a-second progress tick to ReplayControlPanel. The panel drives changePlayState,
 * seekTo, setSubtitleEnabled and switchVideoAndDoc. Destroying the texture or the activity
 * releases the player and stops the tick.
 */
package com.obdera.webcastgb.ui;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.obdera.live.R;
import com.obdera.webcastgb.base.BaseWebCastActivity;
import com.obdera.webcastgb.controller.ReplayControlPanel;

/**
 * The replay of a live room (started by LiveRoomLauncher): the recorded video with play/pause,
 * seek, speed and the video/slides switch of ReplayControlPanel. The replay's address comes from
 * the live platform; while it has none, the screen says so.
 */
public class ReplayActivity extends BaseWebCastActivity implements TextureView.SurfaceTextureListener {

	private View contentView;
	private TextureView textureView;
	private TextView tipText;
	private ReplayControlPanel controlPanel;
	private MediaPlayer player;
	private Surface surface;
	private String videoUrl;
	/**
	 * Set only in onPrepared and cleared by releasePlayer. Every player call is gated on it,
	 * because MediaPlayer must not be started, paused or sought before it is prepared.
	 */
	private boolean prepared;
	private boolean videoShown = true;
	/**
	 * Bound to the main looper, so the progress tick updates the panel on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			if (player != null && prepared) {
				controlPanel.updateCurrentTime(player.getCurrentPosition());
			}
			// Reschedules itself every 1000 ms, even while paused; only releasePlayer and
			// onDestroy take it off the handler.
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	protected View createContentView() {
		// Kept in a field so initActivity can hand the inflated root to ReplayControlPanel.
		contentView = LayoutInflater.from(this).inflate(R.layout.dl_activity_replay, null);
		return contentView;
	}

	@Override
	protected void initActivity() {
		// Keeps the display on for the whole life of this window, not only while the video plays.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		videoUrl = getIntent().getStringExtra("videoUrl");
		tipText = (TextView) findViewById(R.id.replay_tip);
		// The listener is set before the view is added, so the surface-available callback cannot
		// fire unobserved.
		textureView = new TextureView(this);
		textureView.setSurfaceTextureListener(this);
		((FrameLayout) findViewById(R.id.replay_video_container)).addView(textureView,
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		controlPanel = new ReplayControlPanel(this, contentView);
		controlPanel.updateTitle();
		// With a null or empty URL the tip keeps this text; openVideo makes the same check and
		// returns, so no player is ever created.
		if (videoUrl == null || videoUrl.length() == 0) {
			tipText.setText("暂无回放视频");
		}
		controlPanel.showControls();
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
		// This is the earliest point at which openVideo can succeed, since the player needs a
		// Surface to draw into.
		surface = new Surface(texture);
		openVideo();
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
		// The player is released first, while the Surface it renders to is still valid.
		releasePlayer();
		if (surface != null) {
			surface.release();
			surface = null;
		}
		// Returning true lets the TextureView release the SurfaceTexture itself; nothing draws to
		// it after this.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture texture) {
	}

	private void openVideo() {
		// Without a URL there is nothing to play, and without a Surface there is nowhere to draw.
		if (videoUrl == null || videoUrl.length() == 0 || surface == null) {
			return;
		}
		// Drops any earlier player and resets prepared, so a repeated surface callback never
		// leaves two players running.
		releasePlayer();
		try {
			player = new MediaPlayer();
			player.setSurface(surface);
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// From here on, changePlayState, seekTo and applySpeed start to act.
					prepared = true;
					tipText.setVisibility(View.GONE);
					// Milliseconds: the same unit as the position sent by the progress tick and
					// the position seekTo receives.
					controlPanel.setTotalDuration(mp.getDuration());
					// prepared is already true at this point, so applySpeed does not return early.
					applySpeed();
					mp.start();
					controlPanel.markPlaying();
					handler.post(progressRunnable);
				}
			});
			player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
				@Override
				public void onBufferingUpdate(MediaPlayer mp, int percent) {
					controlPanel.setBufferProgress(percent);
				}
			});
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					tipText.setVisibility(View.VISIBLE);
					tipText.setText("回放加载失败");
					// Returning true marks the error as handled, so MediaPlayer does not go on to
					// report completion.
					return true;
				}
			});
			player.setDataSource(videoUrl);
			player.prepareAsync();
		} catch (Exception e) {
			// Reached when setDataSource or prepareAsync throws. The tip has not been hidden yet,
			// so changing its text is enough.
			tipText.setText("回放加载失败");
		}
	}

	private void applySpeed() {
		// PlaybackParams exist only from API 23, so on older devices the replay always plays at
		// normal speed.
		if (player != null && prepared && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				PlaybackParams params = player.getPlaybackParams();
				// The speed is read from the DWLiveReplay singleton on every call, so a new value
				// takes effect at the next prepare or play.
				params.setSpeed(DWLiveReplay.getInstance().getSpeed());
				player.setPlaybackParams(params);
			} catch (Exception e) {
				// speed not supported by this stream
			}
		}
	}

	private void releasePlayer() {
		// The tick is stopped before the release, so it never reads a released player.
		handler.removeCallbacks(progressRunnable);
		prepared = false;
		if (player != null) {
			player.release();
			player = null;
		}
	}

	/** Play (true) or pause (false), from the play button. */
	public void changePlayState(boolean play) {
		// A press while the video is still loading is ignored.
		if (player == null || !prepared) {
			return;
		}
		if (play) {
			// Applied again on every play, so a speed changed while paused is picked up.
			applySpeed();
			player.start();
		} else if (player.isPlaying()) {
			player.pause();
		}
	}

	/**
	 * The position is in milliseconds, as MediaPlayer.seekTo takes it; the call is ignored until
	 * the player is prepared.
	 */
	public void seekTo(int position) {
		if (player != null && prepared) {
			player.seekTo(position);
		}
	}

	public void setSubtitleEnabled(boolean enabled) {

		// This only mirrors the choice on the panel's button; the player is not touched.
		controlPanel.setSubtitleSelected(enabled);
	}

	/** Shows the video or, in its place, nothing but the slides area (the replay has no document here). */
	public void switchVideoAndDoc() {
		videoShown = !videoShown;
		// INVISIBLE keeps the view's place in the layout, and the player keeps running behind it.
		textureView.setVisibility(videoShown ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	protected void onPause() {
		// Leaving the screen pauses playback, and nothing restarts it on return.
		changePlayState(false);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		releasePlayer();
		// Also clears anything else still queued on the handler.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
