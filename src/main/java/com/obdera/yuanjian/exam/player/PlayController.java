/*
 * Runs a landscape full-screen video player activity on top of BasePlayerActivity. It binds views,
 * builds a VideoPlayer with a ProgressListener, and loads the item's URL once the surface exists.
 * Player callbacks and UI actions meet in one Handler, whose message codes show or hide the
 * buffering view, the lock overlay and the control panels; a 10-second auto-hide is re-armed with
 * removeMessages followed by sendEmptyMessageDelayed. Shared state includes the inherited
 * controlsVisible and fastForwardEnabled flags, the lock flag behind getTouching, and the
 * swipe-seek pair startPosition and seekPosition. Handlers, listeners and gestures use uiHandler,
 * gestureHelper and mediaPlayer, which initPlayer creates, and onDestroy tears down the clock
 * Timer and battery receiver.
 */
package com.obdera.yuanjian.exam.player;

import com.obdera.yuanjian.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.baseplayer.BasePlayerActivity;
import com.obdera.baseplayer.listener.ProgressListener;
import com.obdera.log.Logger2;
import com.obdera.util.NetworkUtil;
import com.obdera.util.ScreenUtil;
import com.obdera.util.StringUtil;
import com.obdera.util.TimeUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.course.player.e.ButtonPopup;
import com.obdera.yuanjian.exam.player.entity.VideoItem;
import com.obdera.yuanjian.course.player.utils.Buffer;
import com.obdera.yuanjian.exam.player.utils.PanelAnimator;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class PlayController extends BasePlayerActivity {
    private String TAG = "PlayController";
    private VideoPlayer mediaPlayer;
    private RelativeLayout topPanel;
    private LinearLayout bottomPanel;
    private LinearLayout middlePanel;
    private TextView progressHtmlView;
    private TextView titleView;
    private TextView clockView;
    private TextView batteryPercentView;
    private ImageView batteryIconView;
    private Buffer bufferView;
    private LinearLayout controlsLayout;
    private PanelAnimator gestureHelper;
    private VideoItem videoItem;
    private BatteryReceiver batteryReceiver;
    private ProgressListener playerListener;
    private ButtonPopup popupDialog;
    private Handler uiHandler;
    private int unusedFlag = 0;
    protected boolean autoStart = true;
    /**
     * Sentinel -1 means no swipe is in progress. seekBySwipe captures a baseline from the player
     * on the first move of a gesture, and resetGesture puts the -1 back.
     */
    private int startPosition = -1;
    /**
     * Target of the current swipe in milliseconds, as passed to seekTo. onTouchModeEnd commits it
     * only when it is positive, then zeroes it.
     */
    private int seekPosition;
    /**
     * One timer per activity drives the clock. It is cancelled in onDestroy, and a cancelled Timer
     * cannot be scheduled again.
     */
    Timer timer = new Timer();
    private int[] volumeRange = new int[]{-1, -1};
    private int[] brightnessRange = new int[]{-1, -1};
    /**
     * Handles taps on the overlay image, which acts as the lock toggle, and only while the player
     * reports getPlaying. Locking shows a toast, swaps the icon, sets the touch-lock flag and
     * posts message 999, which hides the overlay after 3 seconds. Unlocking clears the flag and
     * toggles the panels.
     */
    private View.OnClickListener lockClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mediaPlayer.getPlaying()) {
                // When getOpened is true, locking hides the panels. Otherwise locking goes through
                // showControls, which also ends with the panels hidden.
                if (mediaPlayer.getOpened()) {
                    if (getTouching()) {
                        unlockScreen();
                        toggleControls();
                    } else {
                        lockScreen();
                        hideControls();
                        uiHandler.sendEmptyMessageDelayed(999, 3000);
                    }
                } else {
                    if (getTouching()) {
                        unlockScreen();
                        toggleControls();
                    } else {
                        lockScreen();
                        showControls();
                        uiHandler.sendEmptyMessageDelayed(999, 3000);
                    }
                }
            }
        }
    };
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };
    private View.OnClickListener controlsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            toggleControls();
        }
    };
    /**
     * Serves both buttons of the exit popup. The popup is dismissed and nulled first, so the next
     * showExitDialog builds a fresh ButtonPopup. The second button then exits and the first
     * resumes playback.
     */
    private View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismissDialog();
            int viewId = view.getId();
            if (viewId == R.id.player_btn_second_button) {
                exitPlayer();
            } else if (viewId == R.id.player_btn_first_button) {
                resumePlayback();
            }
        }
    };

    /**
     * Updates the battery icon and percent label from each battery broadcast.
     */
    class BatteryReceiver extends BroadcastReceiver {
        BatteryReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra("level", -1);
            int scale = intent.getIntExtra("scale", -1);
            int status = intent.getIntExtra("status", -1);
            // Stays -1 when the level or scale extra is missing or the scale is zero, so the label
            // then reads "-1%" and the icon is left unchanged.
            int percent = -1;
            if (level >= 0 && scale > 0) {
                // Integer percent. For example, level 45 and scale 50 give 4500 / 50 = 90.
                percent = (level * 100) / scale;
            }

            // The icon changes only for these four status values; for any other status only the
            // text is updated.
            if (status == 2 || status == 3 || status == 4 || status == 5) {
                // Buckets are upper-inclusive. 90 falls in (85, 99] and gets the 90 icon, while 0
                // matches no bucket and keeps the previous icon. The 70 and 80 icons cover the
                // wider ranges (60, 75] and (75, 85].
                if (percent > 0 && percent <= 10) {
                    batteryIconView.setBackgroundResource(R.drawable.icon_electricity10);
                } else if (10 < percent && percent <= 20) {
                    batteryIconView.setBackgroundResource(R.drawable.icon_electricity20);
                } else if (20 < percent && percent <= 30) {
                    batteryIconView.setBackgroundResource(R.drawable.icon_electricity30);
                } else if (30 < percent && percent <= 40) {
                    batteryIconView.setBackgroundResource(R.drawable.icon_electricity40);
                } else if (40 < percent && percent <= 50) {
                    batteryIconView.setBackgroundResource(R.drawable.icon_electricity50);
                } else if (50 < percent && percent <= 60) {
                    batteryIconView.setBackgroundResource(R.drawable.icon_electricity60);
                } else if (60 < percent && percent <= 75) {
                    batteryIconView.setBackgroundResource(R.drawable.icon_electricity70);
                } else if (75 < percent && percent <= 85) {
                    batteryIconView.setBackgroundResource(R.drawable.icon_electricity80);
                } else if (85 < percent && percent <= 99) {
                    batteryIconView.setBackgroundResource(R.drawable.icon_electricity90);
                } else if (percent == 100) {
                    batteryIconView.setBackgroundResource(R.drawable.icon_electricity100);
                }
            }
            batteryPercentView.setText(percent + "%");
        }
    }

    /**
     * Saves state, then finishes the activity. Any exception from either step is logged instead of
     * thrown, so the activity may stay open if one occurs.
     */
    private void exitPlayer() {
        try {
            savePlaybackState();
            finish();
        } catch (Exception e) {
            Logger2.error(TAG, e.toString());
        }
    }

    /**
     * Dismisses only a popup that is currently showing, and nulls the field so no stale popup is
     * reused.
     */
    private void dismissDialog() {
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
            popupDialog = null;
        }
    }

    /**
     * Acts only when controlsVisible is set. If the player is not opened or is paused, it re-arms
     * the 10-second hide message. In every case it then clears controlsVisible and hides the
     * panels, so despite its name it ends with the panels hidden.
     */
    private void showControls() {
        if (controlsVisible) {
            if (!mediaPlayer.getOpened() || mediaPlayer.getPaused()) {
                uiHandler.removeMessages(131072);
                uiHandler.sendEmptyMessageDelayed(131072, 10000);
            }
            // While fastForwardEnabled is set, the overlay is hidden along with the panels and the
            // next button stays gone. Otherwise the next button is shown so the panels can be
            // brought back.
            if (fastForwardEnabled) {
                nextButton.setVisibility(View.GONE);
                overlayView.setVisibility(View.GONE);
            } else {
                nextButton.setVisibility(View.VISIBLE);
            }
            controlsVisible = false;
            gestureHelper.hidePanels();
        }


    }

    /**
     * Maps horizontal swipe distance to a seek target. target = distance / 25 × getPosition() +
     * baseline, where the baseline is taken from getDuration() on the first move. The target is
     * clamped to [0, getPosition()]. For example, a baseline of 30000, getPosition() of 600000 and
     * a distance of 5 give 0.2 × 600000 + 30000 = 150000.
     */
    private void seekBySwipe(float distance) {
        if (startPosition == -1) {
            // A negative reading becomes 0, so the baseline is never negative.
            startPosition = mediaPlayer.getDuration();
            if (startPosition < 0) {
                startPosition = 0;
            }
        }
        try {
            mediaPlayer.getPosition();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        seekPosition = (int) ((distance / 25.0F) * mediaPlayer.getPosition())
                + startPosition;
        if (seekPosition > mediaPlayer.getPosition())
            seekPosition = mediaPlayer.getPosition();
        else if (seekPosition < 0)
            seekPosition = 0;

        // Updates the seek bar and both progress labels live, but the player is not moved until
        // onTouchModeEnd calls commitSeek.
        updateSeekBar(seekPosition);

        timeText.setText(TimeUtil.formatSecondsToTime(seekPosition / 1000) + "/" + TimeUtil.formatSecondsToTime(mediaPlayer.getPosition()/ 1000));
        timeText.invalidate();


        // Same time pair as the plain label above, with the seek target coloured by an HTML font
        // tag for the centre progress view.
        progressHtmlView.setText(Html
                .fromHtml("<font color='#0E85C5'>"
                        + TimeUtil.formatSecondsToTime(seekPosition / 1000)
                        + "</font>/"
                        + TimeUtil.formatSecondsToTime(mediaPlayer.getPosition() / 1000)));
        progressHtmlView.invalidate();

    }

    /**
     * Both values go back to -1, so the next gesture captures fresh baselines. startVolume is an
     * inherited field.
     */
    private void resetGesture() {
        startVolume = -1;
        startPosition = -1;
    }


    private void commitSeek() {
        mediaPlayer.seekTo(seekPosition);
    }

    /**
     * Clearing the touch flag lets the menu and back keys and onResume treat the screen as
     * unlocked again.
     */
    private void unlockScreen() {
        Toast.makeText(activity, "已解锁", Toast.LENGTH_SHORT).show();
        overlayView.setImageResource(R.drawable.player_lock_selector);
        setTouching(false);
    }

    private void lockScreen() {
        Toast.makeText(activity, "已锁屏", Toast.LENGTH_SHORT).show();
        overlayView.setImageResource(R.drawable.player_unlock_selector);
        setTouching(true);
    }

    /**
     * Called once from initPlayer. Setting fastForwardEnabled makes later show/hide calls show or
     * hide the overlay with the panels and keep the next button gone. The controls row is hidden
     * and the overlay shown from the start.
     */
    private void showLockedState() {
        fastForwardEnabled = true;
        timeText.setTextColor(getResources().getColor(com.obdera.webcast.R.color.blue));
        nextButton.setVisibility(View.GONE);
        controlsLayout.setVisibility(View.GONE);
        overlayView.setVisibility(View.VISIBLE);
    }


    /**
     * BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery state as
     * soon as it is registered. It is unregistered in onDestroy.
     */
    private void registerBatteryReceiver() {
        batteryReceiver = new BatteryReceiver();
        IntentFilter intentFilter = new IntentFilter(
                "android.intent.action.BATTERY_CHANGED");
        registerReceiver(batteryReceiver, intentFilter);
    }

    /**
     * Called before exit, on pause, on completion and on surface events. Any exception from the
     * player queries is caught and its message is logged at info level.
     */
    private void savePlaybackState() {
        try {
            if (mediaPlayer.getPlaying()
                    || mediaPlayer.getStarted()) {
                if (!mediaPlayer.getStarted()
                        && mediaPlayer.getDuration() <= 0) {
                    return;
                }
            }
        } catch (Exception e) {
            Logger2.info(TAG, e.getMessage().toString());
        }
    }

    /**
     * Keeps the toggle icon in step with the player state: after a pause it shows the play image.
     */
    private void pausePlayback() {
        mediaPlayer.pause();
        toggleView.setBackgroundResource(R.drawable.play_button);
    }

    /**
     * When the player reports getLoading, start is allowed only with a network that is on Wi-Fi;
     * otherwise a toast explains why and the player is left alone. When not loading, it starts at
     * once. In both start paths the toggle shows the pause image.
     */
    private void resumePlayback() {
        if (mediaPlayer.getLoading()) {
            if (NetworkUtil.isNetworkAvailable(activity)) {
                if (NetworkUtil.isWifiConnected(activity)) {
                    mediaPlayer.start();
                    toggleView.setBackgroundResource(R.drawable.pause_button);
                } else {
                    ToastUtil.showMessage(this.activity,
                            com.obdera.webcast.R.string.global_please_use_wifi);
                }
            } else {
                ToastUtil.showMessage(this.activity,
                        R.string.net_unavailable);
            }
        } else {
            mediaPlayer.start();
            toggleView.setBackgroundResource(R.drawable.pause_button);
        }
    }

    /**
     * Sets the seek bar maximum from getPosition(), falling back to 180000 ms while that reads 0.
     * The progress is applied only when it lies in [0, max). For example, with a max of 180000, a
     * value of 180000 is ignored.
     */
    private void updateSeekBar(int duration) {
        int curPlayerDuration = mediaPlayer.getPosition();
        if (curPlayerDuration == 0) {
            curPlayerDuration = 180 * 1000;
        }
        seekBar.setMax(curPlayerDuration);
        if (duration >= 0 && duration < seekBar.getMax()) {
            seekBar.setProgress(duration);
        }
    }

    private void unregisterBatteryReceiver() {
        unregisterReceiver(batteryReceiver);
    }

    /**
     * The timer thread reads the wall clock into the shared Calendar and posts the text update to
     * the view, because views may only be changed on the UI thread. Only minutes are zero-padded:
     * 9:05 shows as "9:05" and 14:30 as "14:30".
     */
    private void startClock() {
        final Calendar calendar = Calendar.getInstance();

        TimerTask secondTask = new TimerTask() {
            @Override
            public void run() {
                long currTimeMillis = System.currentTimeMillis();
                calendar.setTimeInMillis(currTimeMillis);
                // 在UI线程显示时间
                clockView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (calendar.get(Calendar.MINUTE) < 10) {
                            clockView.setText(calendar.get(Calendar.HOUR_OF_DAY) + ":0" + calendar.get(Calendar.MINUTE));
                        } else {
                            clockView.setText(calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));
                        }
                    }
                });

            }
        };
        // 定时用，每隔一秒触发一次
        timer.schedule(secondTask, 0, 1000);

    }

    /**
     * Runs on each progress callback, and only while getOpened is true. The seek bar and label are
     * fed from getDuration() and getPosition() in that order.
     */
    private void refreshProgress() {
        if (mediaPlayer.getOpened()) {
            updateSeekBar(mediaPlayer.getDuration());

            String duration = TimeUtil.formatSecondsToTime(mediaPlayer.getDuration() / 1000);
            String position = TimeUtil.formatSecondsToTime(mediaPlayer.getPosition() / 1000);
            timeText.setText(duration + "/" + position);
        }
    }

    /**
     * Hands the new surface and holder to the player, notifies the listener with code -3, and only
     * then loads the video, so a data source is never set before a surface exists.
     */
    @Override
    protected void handleSurfaceCreated(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
        mediaPlayer.setSurfaceView(surfaceView);
        mediaPlayer.setSurfaceHolder(this.surfaceHolder);

        Logger2.info(TAG, "surfaceCreated............");
        if (playerListener != null) {
            playerListener.onError(-3);
        }
        loadVideo();
    }

    /**
     * Notifies the listener with code -2 and stops the player, because its surface is gone. The
     * null check covers a surface destroyed before initPlayer has created the player.
     */
    @Override
    protected void handleSurfaceDestroyed(SurfaceHolder surfaceHolder) {
        Logger2.info(TAG, "surfaceDestroyed..........");
        if (playerListener != null) {
            playerListener.onError(-2);
        }
        if (mediaPlayer != null)
            mediaPlayer.stop();
    }

    @Override
    protected void handleSurfaceChanged(SurfaceHolder holder, int format, int width,
                                        int height) {

    }

    /**
     * Only acts while getPlaying is true. When getOpened is true it pauses; otherwise it resumes
     * and posts the 10-second hide message without first removing a pending one.
     */
    @Override
    protected void onToggleClicked() {
        if (mediaPlayer.getPlaying()) {
            if (mediaPlayer.getOpened()) {
                pausePlayback();
            } else {
                resumePlayback();
                uiHandler.sendEmptyMessageDelayed(131072, 10000);
            }
        }

    }

    @Override
    protected void onRewindClicked() {


    }

    @Override
    protected void onForwardClicked() {


    }

    @Override
    protected void onHeadsetUnplugged() {

    }

    /**
     * Also called from onStart. It resumes playback and hides the panels whenever getPlaying is
     * true.
     */
    @Override
    protected void onSpeedClicked() {
        if (mediaPlayer.getPlaying()) {
            resumePlayback();
            hideControls();
        }
    }

    /**
     * Pauses and toggles the panels while getPlaying is true.
     */
    @Override
    protected void onHeadsetPlugged() {
        if (mediaPlayer.getPlaying()) {
            pausePlayback();
            toggleControls();
        }
    }

    /**
     * Builds the single UI handler. Message codes: 997 hides the buffer view, 998 shows it and
     * starts its animation, 999 and 131076 hide the overlay, and 131072 is the timed auto-hide of
     * the panels. It must exist before any call that posts to it.
     */
    protected void initUiHandler() {
        // A no-argument Handler binds to the looper of the creating thread, so initPlayer must be
        // called on the main thread.
        this.uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 131076:
                        if (overlayView != null) {
                            overlayView.setVisibility(View.GONE);
                        }
                        break;
                    case 997:
                        // 隐藏缓冲
                        bufferView.setVisibility(View.GONE);

                        break;
                    case 998:
                        // 显示缓冲
                        bufferView.setVisibility(View.VISIBLE);
                        bufferView.startLoading();
                        break;
                    // The auto-hide still goes through hideControls, which may re-post this same
                    // message if the player is paused or not opened.
                    case 131072:
                        hideControls();
                        if (overlayView.getVisibility() == View.VISIBLE) {
                            overlayView.setVisibility(View.GONE);
                        }
                        break;
                    case 999:
                        // 隐藏锁屏按钮
                        overlayView.setVisibility(View.GONE);
                        break;
                }

                super.handleMessage(msg);
            }
        };
    }

    @Override
    protected void initSetup() {
        this.setContentView(R.layout.simple_player_layout);
    }

    @Override
    protected void initViews() {
        // Several ids come from another module's R class. Fields without a declaration here, such
        // as seekBar, toggleView and overlayView, are inherited from the base activity.
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        surfaceHolder = surfaceView.getHolder();
        rootView = (LinearLayout) findViewById(R.id.root_view);
        seekBar = (SeekBar) findViewById(com.obdera.webcast.R.id.trackSeekbar);
        timeText = (TextView) findViewById(com.obdera.webcast.R.id.progressTextView);
        topPanel = (RelativeLayout) findViewById(R.id.top_panel);
        bottomPanel = (LinearLayout) findViewById(R.id.bottom_panel);
        middlePanel = (LinearLayout) findViewById(R.id.middle_panel);
        progressHtmlView = (TextView) findViewById(R.id.progress_html_view);
        bufferView = (Buffer) findViewById(R.id.buffer_view);
        speedButton = findViewById(R.id.speed_button);
        toggleView = findViewById(com.obdera.webcast.R.id.playButton);
        rewindButton = findViewById(com.obdera.webcast.R.id.previousButton);
        forwardButton = findViewById(com.obdera.webcast.R.id.nextButton);
        lockButton = findViewById(com.obdera.webcast.R.id.backButton);
        // Enlarges the hit area of the lock button by 80 on each side.
        ScreenUtil.expandTouchArea(lockButton,80,80,80,80);
        nextButton = findViewById(R.id.next_button);
        titleView = (TextView) findViewById(com.obdera.webcast.R.id.titleTextView);
        clockView = (TextView) findViewById(R.id.clock_text);
        batteryPercentView = (TextView) findViewById(R.id.battery_text);
        batteryIconView = (ImageView) findViewById(R.id.battery_icon);
        controlsLayout = (LinearLayout) findViewById(R.id.controls_layout);
        overlayView = (ImageView) findViewById(R.id.overlay_view);

    }

    @Override
    protected void initData() {
        // The video item arrives as a Serializable extra under "video". initPlayer and loadVideo
        // dereference it, so the launching intent must carry it.
        videoItem = (VideoItem) getIntent().getSerializableExtra(
                "video");

    }

    /**
     * Showing the panels hides the next button, shows the overlay when fastForwardEnabled is set,
     * and arms a single 10-second auto-hide; removeMessages first keeps only one pending. When the
     * panels are already visible, the pending hide is cancelled and hideControls runs at once.
     */
    @Override
    public void toggleControls() {
        if (!controlsVisible) {
            controlsVisible = true;
            nextButton.setVisibility(View.GONE);
            gestureHelper.showPanels();
            if (fastForwardEnabled) {
                overlayView.setVisibility(View.VISIBLE);
            }
            uiHandler.removeMessages(131072);
            uiHandler.sendEmptyMessageDelayed(131072, 10000);
        } else {
            uiHandler.removeMessages(131072);
            hideControls();
        }
    }

    /**
     * Hides the panels only while the player is opened and not paused. In the other cases it
     * re-arms the 10-second hide and leaves the panels up, so controls stay visible while paused
     * or loading.
     */
    @Override
    public void hideControls() {
        if (controlsVisible) {
            if (!mediaPlayer.getOpened() || mediaPlayer.getPaused()) {
                uiHandler.removeMessages(131072);
                uiHandler.sendEmptyMessageDelayed(131072, 10000);
            } else {
                if (fastForwardEnabled) {
                    nextButton.setVisibility(View.GONE);
                    overlayView.setVisibility(View.GONE);
                } else {
                    nextButton.setVisibility(View.VISIBLE);
                }
                controlsVisible = false;
                gestureHelper.hidePanels();
            }

        }
    }

    /**
     * The next button brings the panels back, and the overlay image works as the lock toggle.
     */
    protected void bindListeners() {
        nextButton.setOnClickListener(controlsClickListener);
        overlayView.setOnClickListener(lockClickListener);
    }

    /**
     * Goes through the handler with code 997, so player callbacks running off the UI thread can
     * hide the buffer view.
     */
    @Override
    public void dismissProgressDialog() {
        uiHandler.sendEmptyMessage(997);
    }

    @Override
    protected void updateVolumeUi(int volume, int maxVolume) {
    }

    @Override
    protected void updateBrightnessUi(int brightness, int maxBrightness) {
    }

    /**
     * Scales the raw swipe delta by 1/5 before seekBySwipe divides it by 25, so 125 units of
     * movement equal one full getPosition() span.
     */
    @Override
    protected void onSwipeSeek(float detalx) {
        seekBySwipe(detalx / 5);

    }

    /**
     * Pauses and shows the exit popup, whose buttons decide between leaving and resuming.
     */
    @Override
    public void onBackPressed() {
        pausePlayback();
        showExitDialog();
    }

    /**
     * Reuses a popup that is still held, and shows it anchored at the bottom centre of the parent
     * view only if it is not already showing.
     */
    public void showExitDialog() {
        Logger2.info("", "打开关闭对话");
        if (popupDialog == null) {
            popupDialog = new ButtonPopup(this.activity, dialogClickListener);
        }
        if (!popupDialog.isShowing()) {
            View parent = findViewById(R.id.parent);
            popupDialog.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Releases the player, then removes the battery receiver and stops the clock timer. Both are
     * set up in initPlayer, so this expects initPlayer to have run.
     */
    @Override
    protected void onDestroy() {
        Logger2.info(TAG, "onDestroy");
        mediaPlayer.release();
        super.onDestroy();
        unregisterBatteryReceiver();
        timer.cancel();

    }

    /**
     * Menu while locked shows a toast and consumes nothing; menu while unlocked toggles the panels
     * and then falls through to super. Back with no repeat is handled here and returns true, with
     * one exception: when locked and the player is not started, it shows a toast and returns
     * false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger2.info(TAG, "onKeyDown");
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (getTouching()) {
                Toast.makeText(activity, "已锁屏", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                toggleControls();
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (getTouching()) {
                // When locked but the player reports getStarted, the back press is not blocked and
                // continues to the exit logic below.
                if (mediaPlayer.getStarted()) {
                } else {
                    Toast.makeText(activity, "已锁屏", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            // The first back press while playing pauses and opens the exit popup, and a second
            // press with the popup showing exits. When not playing, back exits at once.
            if (mediaPlayer.getPlaying()) {
                pausePlayback();
                if (popupDialog != null && popupDialog.isShowing()) {
                    exitPlayer();
                } else {
                    showExitDialog();
                }
            } else {
                exitPlayer();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Saves state and pauses only when getPlaying is true, before handing off to the base
     * activity.
     */
    @Override
    protected void onPause() {
        Logger2.info(TAG, "onPause");
        if (mediaPlayer.getPlaying()) {
            savePlaybackState();
            pausePlayback();
        }
        super.onPause();
    }

    /**
     * Brings the panels back on resume unless the screen is locked.
     */
    @Override
    protected void onResume() {
        Logger2.info(TAG, "onResume");
        if (!getTouching()) {
            toggleControls();
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        Logger2.info(TAG, "onStart");
        onSpeedClicked();
        super.onStart();

    }

    @Override
    protected void onStop() {
        Logger2.info(TAG, "onStop");
        super.onStop();
    }

    /**
     * Reconnection resumes and disconnection pauses, but only while the player reports getLoading.
     * resumePlayback still requires Wi-Fi.
     */
    @Override
    protected void onNetworkConnected() {
        if (mediaPlayer != null && mediaPlayer.getLoading()) {
            resumePlayback();
        }
    }

    @Override
    protected void onNetworkDisconnected() {
        if (mediaPlayer != null && mediaPlayer.getLoading()) {
            pausePlayback();
        }
    }

    /**
     * Order matters here. Listeners, clock, battery receiver and handler are set up before
     * showLockedState, and the player is created last and then given the listener. Clicks and
     * gestures depend on uiHandler, gestureHelper and mediaPlayer, all of which are created here.
     */
    @Override
    protected void initPlayer() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        bindListeners();
        startClock();
        registerBatteryReceiver();
        initUiHandler();
        titleView.setText(videoItem.getTitle());
        showLockedState();
        playerListener = new ProgressListener() {

            @Override
            public void onPrepared() {
                // Maps the inherited playbackSpeed value, 1 to 6, to a label and a player speed.
                // Case 5 only changes the label and leaves the current player speed; values
                // outside 1 to 6 change neither.
                Button speedBtn = (Button) speedButton;
                switch (playbackSpeed) {
                    case 1:
                        speedBtn.setText("1.0X");
                        mediaPlayer.setSpeed(1.0F);
                        break;
                    case 2:
                        speedBtn.setText("1.2X");
                        mediaPlayer.setSpeed(1.2F);
                        break;
                    case 3:
                        speedBtn.setText("1.5X");
                        mediaPlayer.setSpeed(1.5F);
                        break;
                    case 4:
                        speedBtn.setText("1.8X");
                        mediaPlayer.setSpeed(1.8F);
                        break;
                    case 5:
                        speedBtn.setText("1.3X");
                        break;
                    case 6:
                        speedBtn.setText("2.0X");
                        mediaPlayer.setSpeed(2.0F);
                        break;
                }
                dismissProgressDialog();
                // Volume is set to 0 every time the player is prepared.
                mediaPlayer.setVolume(0);
                toggleView.setBackgroundResource(R.drawable.pause_button);
                mediaPlayer.getSurfaceView().invalidate();
            }

            // Codes handled here: -1 reports an empty URL; -2 and -3 come from the surface
            // callbacks and save state while playing; -4 reports a missing file; -5 and -6 report
            // a local-file problem and retry online through handleNetworkError; 4099 hides the
            // buffer view; 4097 reports no network. Any other code saves state. It always returns
            // false.
            @Override
            public boolean onError(int what) {
                if (what == -1) {
                    // 播放地址为空
                    ToastUtil.showText(activity, "播放地址为空");
                    dismissProgressDialog();
                } else if (what == -2) {
                    if (mediaPlayer != null && mediaPlayer.getPlaying()) {
                        savePlaybackState();
                    }
                } else if (what == -3) {
                    if (mediaPlayer != null && mediaPlayer.getPlaying()) {
                        savePlaybackState();
                    }
                } else if (what == -4) {
                    ToastUtil.showMessage(activity, R.string.player_file_missing);
                } else if (what == -5) {
                    ToastUtil.showMessage(activity, R.string.player_local_broken_online);
                    handleNetworkError();
                } else if (what == -6) {
                    ToastUtil.showMessage(activity, R.string.player_local_error_online);
                    handleNetworkError();
                } else if (what == 4099) {
                    dismissProgressDialog();
                } else if (what == 4097) {
                    // 没有网络连接
                    ToastUtil.showMessage(getApplicationContext(), R.string.net_unavailable);
                    dismissProgressDialog();
                } else if (what == 4099) {
                    ToastUtil.showMessage(getApplicationContext(), R.string.player_url_invalid);
                    dismissProgressDialog();
                } else {
                    savePlaybackState();
                }

                return false;
            }

            @Override
            public boolean onProgressUpdate() {
                refreshProgress();
                return false;
            }

            // At the end of playback it saves state, stops the player and closes the activity.
            @Override
            public void onCompletion() {
                savePlaybackState();
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }
                finish();
            }

            // A buffering percent of 0 shows the buffer view through code 998, and any other value
            // hides it through 997. Posting through the handler keeps view changes on the UI
            // thread.
            @Override
            public void onBufferingUpdate(int percent) {

                if (percent == 0) {
                    uiHandler.sendEmptyMessage(998);
                } else {
                    uiHandler.sendEmptyMessage(997);
                }
            }

            @Override
            public void onResumeRequested() {
                resumePlayback();
            }
        };
        gestureHelper = new PanelAnimator();
        gestureHelper.setPanels(topPanel, middlePanel, bottomPanel);
        // SurfaceViews on releases before Honeycomb need the push-buffers type to display video
        // frames.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            surfaceHolder
                    .setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // The player is also stored in the inherited player field so the base activity can reach
        // it. The speed button is hidden even though onPrepared still sets its label.
        mediaPlayer = new VideoPlayer(activity, 0);
        speedButton.setVisibility(View.GONE);
        player = mediaPlayer;
        mediaPlayer.setListener(playerListener);
    }

    /**
     * Shows the buffer view, then decides whether to set the data source. With a network but an
     * empty URL, it reports and stops. With a network that is not Wi-Fi, it reports and stops.
     * Otherwise, including when no network is available at all, it sets the URL as the source and
     * returns true.
     */
    protected boolean loadVideo() {

        showLoading(com.obdera.webcast.R.string.player_load_rtsp);
        boolean isWifi = false;
        if (NetworkUtil.isNetworkAvailable(activity)) {
            if (StringUtil.isNotEmptyOrNull(videoItem.getUrl())) {
                isWifi = true;
            } else {

                ToastUtil.showText(getApplicationContext(), "播放地址为空");
                dismissProgressDialog();
                return false;
            }
        }

        if (isWifi && !NetworkUtil.isWifiConnected(activity)) {
            ToastUtil.showMessage(getApplicationContext(), R.string.play_not_wifi);
            dismissProgressDialog();
            return false;
        } else {
            mediaPlayer.setDataSource(videoItem.getUrl());
            return true;
        }
    }

    /**
     * The resource id is not used; this only posts 998 to show the buffer view.
     */
    public void showLoading(int resId) {
        uiHandler.sendEmptyMessage(998);
    }

    /**
     * Retry path for local-file errors -5 and -6: it reloads the URL only when a network is
     * available and on Wi-Fi, and otherwise reports why and hides the buffer view.
     */
    protected void handleNetworkError() {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastUtil.showMessage(getApplicationContext(), R.string.net_unavailable);
            dismissProgressDialog();
        } else if (!NetworkUtil.isWifiConnected(activity)) {
            ToastUtil.showMessage(getApplicationContext(), R.string.play_not_wifi);
            dismissProgressDialog();
        } else {
            mediaPlayer
                    .setDataSource(videoItem.getUrl());
        }
    }

    /**
     * Shows the dragged value against getPosition() while the bar moves, without seeking. Any
     * formatting or player exception is swallowed so dragging never crashes.
     */
    @Override
    protected void onSeekProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {

            String position = TimeUtil.formatSecondsToTime(mediaPlayer.getPosition() / 1000);
            timeText.setText(TimeUtil.formatSecondsToTime(progress / 1000) + "/" + position);
            timeText.invalidate();
        } catch (Exception e) {
        }

    }

    @Override
    protected void onSeekStart(SeekBar seekBar) {

    }

    /**
     * Seeks to the released bar position only while getPlaying is true; otherwise the drag has no
     * effect on playback.
     */
    @Override
    protected void onSeekStop(SeekBar seekBar) {
        if (!mediaPlayer.getPlaying()) {
            return;
        }
        mediaPlayer.seekTo(seekBar.getProgress());
    }

    @Override
    protected void onTouchModeEnd(TouchMode touchMode) {
        if (touchMode == TouchMode.VolumeTouch) {
            String volume = volumeRange[0] + "-" + volumeRange[1];
        } else if (touchMode == TouchMode.BrightTouch) {
            String brightness = brightnessRange[0] + "-"
                    + brightnessRange[1];
        }
        // Only a positive swipe target is committed. It is then zeroed, so a later touch that does
        // not seek cannot replay an old target.
        if (seekPosition > 0) {
            commitSeek();
            seekPosition = 0;
        }
        resetGesture();
    }

    /**
     * Behaves like the back button: it pauses and offers the exit popup.
     */
    @Override
    protected void onLockClicked() {
        pausePlayback();
        showExitDialog();
    }
}
