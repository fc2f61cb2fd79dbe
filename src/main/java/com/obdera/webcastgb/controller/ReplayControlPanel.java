/*
 * Runs the replay player's controls: the bars slide in and out and hide five seconds after the
 * latest touch, icon selected flags mirror the play and subtitle state, a button cycles the speed,
 * and the seek bar maps to playback time in milliseconds. Clicks are handled in onClick and
 * forwarded to the ReplayActivity given to the constructor. setTotalDuration sets the seek bar
 * maximum, which updateCurrentTime and setBufferProgress measure against, so the duration should
 * be set before progress means anything. The handler and hideRunnable are the shared hide timer;
 * dragging the seek bar stops it, and releasing or clicking restarts it.
 */
package com.obdera.webcastgb.controller;

import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.obdera.media.R;
import com.obdera.media.util.TimeFormatter;
import com.obdera.webcastgb.ui.ReplayActivity;

/**
 * 回放控制面板
 */
public class ReplayControlPanel implements View.OnClickListener{
    /**
     * Receives every playback action: play state, subtitles, seeking, back and the video/doc
     * switch.
     */
    ReplayActivity activity;


    LinearLayout bottomBar,rightPanel;
    LinearLayout topBar,leftPanel;
    ImageView backButton,subtitleButton,playButton;
    TextView titleText,tipText,currentTimeText,totalTimeText;
    Button speedButton;
    SeekBar progressBar;

    /**
     * 构建进入动画
     */
    private TranslateAnimation createSlideAnimation(float fromX, float toX, float fromY, float toY, boolean saved) {
        TranslateAnimation tanimation = new TranslateAnimation(fromX, toX, fromY, toY);
        tanimation.setFillAfter(saved);
        tanimation.setDuration(300);
        return tanimation;
    }

    /**
     * setControlsVisible drives topBar, rightPanel and bottomBar; leftPanel is only read there for
     * its height.
     */
    private void bindViews(View v){
        titleText = v.findViewById(R.id.replay_title);
        topBar = v.findViewById(R.id.replay_bottom_layout);
        leftPanel = v.findViewById(R.id.replay_top_bar);
        bottomBar = v.findViewById(R.id.right_panel);
        rightPanel  = v.findViewById(R.id.replay_top_layout);

        currentTimeText = v.findViewById(R.id.replay_current_time);
        totalTimeText = v.findViewById(R.id.replay_duration);

        tipText = v.findViewById(R.id.replay_tip);
        currentTimeText = v.findViewById(R.id.replay_current_time);

        backButton = v.findViewById(R.id.replay_back);
        ImageView switchButton = v.findViewById(R.id.btn_switch);
        playButton = v.findViewById(R.id.replay_play);

        progressBar = v.findViewById(R.id.replay_progress);
        speedButton = v.findViewById(R.id.replay_speed);
        subtitleButton = v.findViewById(R.id.replay_subtitle);

        switchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        subtitleButton.setOnClickListener(this);
        speedButton.setOnClickListener(this);
    }

    Handler handler = new Handler();

    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setControlsVisible(false, false);
        }
    };

    private void scheduleHide() {
        // Each call moves the deadline to 5000 ms from now, so only one hide stays queued.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 5000);
    }

    public boolean toggleControls() {
        // Decides by whether rightPanel is shown, and returns the new visibility.
        if (rightPanel.isShown()) {
            setControlsVisible(false, true);
            return false;
        } else {
            setControlsVisible(true, true);
            return true;
        }
    }


    /**
     * A selected icon means playing; the icon changes here without telling the activity.
     */
    public void setPlayIcon(boolean play) {
        if (play) {
            playButton.setSelected(true);
        } else {
            playButton.setSelected(false);
        }

    }

    public void switchSpeed() {
        // Speeds cycle 0.5 → 1.0 → 1.5 → 0.5 by exact comparison; any other value, such as 0.75,
        // is reset to 1.0.
        float speed = DWLiveReplay.getInstance().getSpeed();
        if (speed == 0.5f) {
            DWLiveReplay.getInstance().setSpeed(1.0f);
            speedButton.setText("1.0x");
        } else if (speed == 1.0f) {
            DWLiveReplay.getInstance().setSpeed(1.5f);
            speedButton.setText("1.5x");
        } else if (speed == 1.5f) {
            DWLiveReplay.getInstance().setSpeed(0.5f);
            speedButton.setText("0.5x");
        } else {
            speedButton.setText("1.0x");
            DWLiveReplay.getInstance().setSpeed(1.0f);
        }
    }

    public void togglePlay() {

        // The icon flips first, then the activity gets the new state.
        if (playButton.isSelected()) {
            playButton.setSelected(false);
            activity.changePlayState(false);
        } else {
            playButton.setSelected(true);
            activity.changePlayState(true);
        }
    }

    /**
     * Only the opposite of the icon's state is sent; the icon changes later through
     * setSubtitleSelected.
     */
    public void toggleSubtitle() {
        // The opposite of the current selection is passed on. The icon itself is changed only through
        // setSubtitleSelected.
        if (subtitleButton.isSelected()) {
            activity.setSubtitleEnabled(false);
        } else {
            activity.setSubtitleEnabled(true);
        }
    }

    public ReplayControlPanel(ReplayActivity playActivity, View replayContainer) {
        this.activity = playActivity;
        bindViews(replayContainer);
        // Both icons start selected, so the panel starts out assuming playback and subtitles are
        // on.
        subtitleButton.setSelected(true);
        playButton.setSelected(true);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Holds the latest value so that only one seek happens, on release, not one per move.
            int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int p, boolean fromUser) {

                progress = p;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Shows the controls without animation and stops the timer so they stay up during
                // the drag.
                setControlsVisible(true, false);
                handler.removeCallbacks(hideRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value is in milliseconds, because setTotalDuration sets the bar's maximum to
                // the duration in ms.
                activity.seekTo(progress);
                scheduleHide();
            }
        });

    }


    public void updateTitle() {
        titleText.setText(DWLiveReplay.getInstance().getRoomInfo().getName());
    }

    public void onBackClick() {
        activity.onBackPressed();
    }

    public void setSubtitleSelected(boolean b) {
        if (b) {
            subtitleButton.setSelected(true);
        } else {
            subtitleButton.setSelected(false);
        }
    }

    public void cancelHide() {
        handler.removeCallbacks(hideRunnable);
    }


    public void showControls() {
        // tipText is made visible here; no method of this panel hides it again.
        tipText.setVisibility(View.VISIBLE);
        setControlsVisible(true, true);
    }

    /**
     * 设置缓冲进度
     */
    public void setBufferProgress(int percent) {
        // Scales the percent to the bar's maximum: with a max of 125000 and 40 percent the result
        // is 50000.
        progressBar.setSecondaryProgress((int) (((double) progressBar.getMax()) * percent / 100));
    }

    /**
     * 在主线程更新当前播放时间和进度，按整秒取整
     */
    public void updateCurrentTime(final long position) {

        // The view updates are posted to the UI thread, so this may be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rounds to the nearest whole second: 61499 gives 61000 and 61500 gives 62000.
                long p =Math.round(position / 1000.0)*1000;
                currentTimeText.setText(TimeFormatter.formatTime(p));
                progressBar.setProgress((int)p);

            }
        });


    }


    /**
     * 设置视频总时长
     */
    public void setTotalDuration(long duration) {
        // Uses the same rounding as updateCurrentTime, so the current time can reach the total
        // exactly.
        duration =Math.round(duration / 1000.0)*1000;
        totalTimeText.setText(TimeFormatter.formatTime(duration));
        progressBar.setMax((int) duration);
    }


    /**
     * Sets the playing icon without calling the activity.
     */
    public void markPlaying() {
        playButton.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        // Any click restarts the hide countdown before it is handled.
        scheduleHide();
        int i = v.getId();
        if (i == R.id.replay_back) {
            onBackClick();

        } else if (i == R.id.replay_play) {
            togglePlay();

        } else if (i == R.id.replay_subtitle) {
            toggleSubtitle();

        } else if (i == R.id.replay_speed) {
            switchSpeed();

        } else if (i == R.id.btn_switch) {
            if (activity instanceof ReplayActivity) {
                activity.switchVideoAndDoc();
            }

        }
    }


    /**
     * 显示或隐藏控制面板
     *
     * @param actived    是否开启动画效果
     */
    public void setControlsVisible(boolean visibility, boolean actived) {
        // Clears any queued hide so an old timer cannot hide the controls again right after they
        // appear.
        handler.removeCallbacks(hideRunnable);
        if (visibility) {
            scheduleHide();

            bottomBar.setVisibility(View.VISIBLE);

            rightPanel.setVisibility(View.VISIBLE);
            topBar.setVisibility(View.VISIBLE);
            if (actived) {
                // rightPanel's offset uses leftPanel's height; topBar rises from its own height
                // below, and bottomBar enters from 1.5 widths to the right.
                rightPanel.startAnimation(createSlideAnimation(0, 0, -1 * leftPanel.getHeight(), 0, true));
                topBar.startAnimation(createSlideAnimation(0, 0, topBar.getHeight(), 0, true));
                bottomBar.startAnimation(createSlideAnimation(1.5f * bottomBar.getWidth(), 0, 0, 0, true));
            }

        } else {
            topBar.startAnimation(createSlideAnimation(0, 0, 0, topBar.getHeight(), false));
            topBar.setVisibility(View.GONE);

            rightPanel.startAnimation(createSlideAnimation(0, 0, 0, -1 * leftPanel.getHeight(), false));
            // rightPanel becomes INVISIBLE rather than GONE, so it keeps its layout space, and
            // toggleControls still reads it as not shown.
            rightPanel.setVisibility(View.INVISIBLE);

            bottomBar.startAnimation(createSlideAnimation(0, 1.5f * bottomBar.getWidth(), 0, 0, false));
            bottomBar.setVisibility(View.GONE);

        }
    }
}
