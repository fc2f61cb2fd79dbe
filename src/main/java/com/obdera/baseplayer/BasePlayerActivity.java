/*
 * Abstract full-screen activity that wires a BasePlayer to touch gestures, on-screen controls and
 * system events, leaving the concrete reactions to subclass hooks. onCreate runs a fixed order:
 * initSetup, registration with the application's activity manager, config loading, initData,
 * initViews, initComponents (which builds the player), setupListeners, then the headset and
 * network receivers. Swipes on the surface become seek, brightness or volume changes, and a tap
 * toggles the controls. A handler hides the controls ten seconds later once the player is open and
 * not paused. A screen wake lock is held from onResume to onPause, and onDestroy unregisters the
 * receivers, restores automatic brightness and releases the player.
 */
package com.obdera.baseplayer;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.baseplayer.controller.PlayerControls;
import com.obdera.baseplayer.listener.ConnectNetReceiver;
import com.obdera.baseplayer.listener.HeadPhonePlugReceiver;
import com.obdera.baseplayer.listener.HeadsetListener;
import com.obdera.baseplayer.listener.NetworkListener;
import com.obdera.baseplayer.listener.PlaybackListener;
import com.obdera.baseplayer.listener.ScreenCallback;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPrefs;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.frame.widget.DialogFactory;
import com.obdera.log.Logger2;

import java.util.Properties;

/**
 * 播放界面父类
 */
public abstract class BasePlayerActivity extends Activity implements SurfaceHolder.Callback {

    private String tag = "BasePlayerActivity";
    protected Activity activity;// 上下文对象
    protected boolean controlsEnabled = true;// 是否允许触摸显示播放组件
    protected boolean controlsVisible = true;// 当前播放组件是否显示
    protected boolean horizontalSwipe = false;// 水平移动切换标识
    protected boolean verticalSwipe = false;// 做移动调整声音亮度标识
    protected int maxVolume;// 最大声音值
    /**
     * -1 means not yet read: the first adjustVolume call fills it from the current music-stream
     * volume and measures the swipe from there.
     */
    protected int startVolume = -1;
    /**
     * Negative means not yet read; ACTION_DOWN sets it back to -1, so each gesture starts again
     * from the brightness saved in AppPrefs.
     */
    protected float startBrightness = -1.0f;
    protected boolean brightnessSaved = false;// 进入时是否为自动亮度，退出时恢复
    /**
     * Touch-down coordinates; every ACTION_MOVE measures its offset from these, so seek, volume
     * and brightness receive the total offset, not the step since the last move.
     */
    protected float downX = 0;
    protected float downY = 0;
    protected boolean volumeEnabled = true;// 允许调整声音
    protected boolean brightnessEnabled = true;// 允许调整亮度
    protected boolean speedEnabled = true;// 允许调整速度
    protected boolean fastForwardEnabled = true;// 允许前进后退
    protected boolean forceVisible = true;
    protected int playbackSpeed = 1;
    protected Properties config;// 配置文件
    protected boolean touching = false;// 当前触摸相应改变状态
    protected boolean paused = false;
    /**
     * Set while a swipe is classified and handed to onTouchModeEnd on ACTION_UP; it stays None for
     * a tap or for a swipe too short to count.
     */
    private TouchMode touchMode;
    protected AudioManager audioManager;// 声音管理器
    protected SurfaceView surfaceView;
    protected SurfaceHolder surfaceHolder;// 显示器
    protected BasePlayer player;// 播放器
    protected LinearLayout leftPanel;// 左播放组件区域
    protected LinearLayout centerPanel;// 中播放组件区域
    protected LinearLayout rightPanel;// 右播放组件区域
    protected PlayerControls controls;// 控制器
    protected Dialog progressDialog;// 进度对话框
    protected TelephonyManager phoneState;// 电话状态监听器
    protected PowerManager.WakeLock wakeLock;
    protected KeyguardManager.KeyguardLock keyguardLock;
    protected ImageView overlayView;
    private PlaybackListener playbackListener;
    protected HeadPhonePlugReceiver headphoneReceiver;    // 有线耳机插拔
    protected ConnectNetReceiver networkReceiver;
    /**
     * Forwards connectivity changes to the abstract hooks; attached to the receiver in
     * registerNetworkReceiver.
     */
    private NetworkListener networkListener = new NetworkListener() {

        @Override
        public void onConnected() {
            onNetworkConnected();
        }

        /**
         * 网络不连接
         */
        @Override
        public void onDisconnected() {
            onNetworkDisconnected();
        }
    };
    /**
     * Forwards wired headset plug events to onHeadsetPlugged and onHeadsetUnplugged.
     */
    private HeadsetListener headsetListener = new HeadsetListener() {

        /**
         * 耳机插入
         */
        @Override
        public void onPlugged() {
            onHeadsetPlugged();
        }

        /**
         * 耳机拔出
         */
        @Override
        public void onUnplugged() {
            onHeadsetUnplugged();
        }
    };
    ScreenCallback.EmptyScreenCallback emptyScreenCallback = new ScreenCallback.EmptyScreenCallback() {
    };

    ScreenCallback screenCallback;
    protected View lockButton;
    protected View speedButton;
    protected View forwardButton;
    protected View rewindButton;
    protected View nextButton;
    protected View previousButton;
    protected View playButton;
    protected View backButton;
    protected View menuButton;
    protected LinearLayout paperLayout;
    /** the device can use the Vitamio player */
    protected boolean vitamioSupported;

    protected void setVitamioSupported(boolean supported) {
        this.vitamioSupported = supported;
    }
    protected SeekBar seekBar;
    protected View toggleView;
    protected TextView timeText;
    protected ViewGroup rootView;
    ContentResolver resolver;

    /**
     * Writing this system setting needs the WRITE_SETTINGS permission; a SecurityException or any
     * other failure is printed and swallowed, leaving the mode unchanged.
     */
    public static void setAutoBrightness(Activity activity) {
        try {
            Settings.System.putInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The null check lets onPause and onDestroy both call this; the second call only logs.
     */
    private void releaseWakeLock() {
        Logger2.info("", "屏幕唤醒关闭");
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Must follow registerNetworkReceiver, since the framework throws IllegalArgumentException
     * when unregistering a receiver that is not registered.
     */
    private void unregisterNetworkReceiver() {
        unregisterReceiver(networkReceiver);
    }

    /**
     * The listener is cleared after unregistering so the receiver no longer refers to this
     * activity's headsetListener.
     */
    private void unregisterHeadsetReceiver() {
        unregisterReceiver(headphoneReceiver);
        headphoneReceiver.setListener(null);
    }

    protected abstract void onHeadsetUnplugged();

    protected abstract void onHeadsetPlugged();

    /**
     * A lock left from an earlier call is released first so repeated onResume calls do not stack
     * locks. SCREEN_BRIGHT_WAKE_LOCK keeps the screen on and bright, and ON_AFTER_RELEASE restarts
     * the screen timeout when the lock is released. acquire() has no timeout, so the lock holds
     * until releaseWakeLock.
     */
    private void acquireWakeLock() {
        Logger2.info("", "屏幕唤醒打开");
        if (wakeLock != null) {
            wakeLock.release();
        }
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ON_AFTER_RELEASE, getLocalClassName());
        wakeLock.acquire();
    }

    /**
     * Returns false when the setting is missing, so onCreate then records false and onDestroy does
     * not switch automatic brightness back on.
     */
    public static boolean isAutoBrightness(ContentResolver resolver) {
        boolean automicBrightness = false;
        try {
            automicBrightness = Settings.System.getInt(resolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return automicBrightness;
    }

    /**
     * 注册网络变化广播
     */
    protected void registerNetworkReceiver() {
        networkReceiver = new ConnectNetReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
        networkReceiver.setListener(networkListener);
    }

    /**
     * 注册耳机变化广播接收
     */
    protected void registerHeadsetReceiver() {
        headphoneReceiver = new HeadPhonePlugReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.HEADSET_PLUG");
        registerReceiver(headphoneReceiver, filter);
        headphoneReceiver.setListener(headsetListener);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setForceVisible(boolean visible) {
        forceVisible = visible;
    }

    public void setTouching(boolean touching) {
        this.touching = touching;
    }

    /**
     * 显示组件或者隐藏组建
     */
    protected void toggleControls() {
        if (!controlsVisible) {
            controlsVisible = true;
            if (controls != null) {
                controls.show();
            }
            handler.removeMessages(131072);
            handler.sendEmptyMessageDelayed(131072, 10 * 1000);
        } else {
            handler.removeMessages(131072);
            hideControls();
        }

    }

    /**
     * 显示进度条
     */
    protected void showProgressDialog(String text) {
        Logger2.debug(tag, "showProgressDialog-----" + text);
        try {
            if (progressDialog == null) {
                progressDialog = DialogFactory.createProgressDialog(activity,
                        text);
                progressDialog.setCancelable(false);
                progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            activity.finish();
                        }
                        return false;
                    }
                });
            }
            // Showing on a finishing activity is skipped, and an already visible dialog is not
            // shown twice.
            if (activity != null && !activity.isFinishing() && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            Logger2.error(tag, String.valueOf(e.getMessage()));
        }
    }

    /**
     * 隐藏组件
     */
    protected void hideControls() {
        if (!controlsVisible || player == null) {
            return;
        }
        if (player.getOpened() && !player.getPaused()) {
            controlsVisible = false;
            if (controls != null) {
                controls.hide();
            }
        } else {
            handler.removeMessages(131072);
            handler.sendEmptyMessageDelayed(131072, 10 * 1000);
        }
    }

    /**
     * 关闭进度条
     */
    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog.cancel();
        }
    }

    protected abstract void onLockClicked();

    protected abstract void onRewindClicked();

    /**
     * 初始化设置
     */
    protected abstract void initSetup();

    protected abstract void onToggleClicked();

    protected abstract void onForwardClicked();

    protected abstract void onSpeedClicked();

    /**
     * 初始化组件监听器
     */
    protected void setupListeners() {
        if (toggleView != null) {
            toggleView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onToggleClicked();
                }
            });
        }
        if (rewindButton != null) {
            rewindButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onRewindClicked();
                }
            });
        }
        if (forwardButton != null) {
            forwardButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onForwardClicked();
                }
            });
        }
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    onSeekStop(seekBar);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    onSeekStart(seekBar);
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    onSeekProgressChanged(seekBar, progress, fromUser);
                }
            });
        }
        if (lockButton != null) {
            lockButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onLockClicked();
                }
            });
        }
        if (speedButton != null) {
            speedButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onSpeedClicked();
                }
            });
        }
        if (surfaceView != null) {
            // The surface is created after onCreate, so adding this activity as holder callback
            // here still receives surfaceCreated, which is forwarded to handleSurfaceCreated.
            surfaceHolder = surfaceView.getHolder();
            surfaceView.setOnTouchListener(touchListener);
            surfaceHolder.addCallback(this);
        }
        if (leftPanel != null || centerPanel != null || rightPanel != null) {
            controls = new PlayerControls();
            controls.setPanels(leftPanel, centerPanel, rightPanel);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger2.info(tag, newConfig.toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.info(tag, "onCreate");
        activity = this;
        initSetup();
        // A failed registration, such as an application that is not a BaseApplication, is logged
        // and does not stop start-up.
        try {
            ((BaseApplication) getApplication()).getActivityManager()
                    .addActivity(BasePlayerActivity.this);
        } catch (Exception e) {
            Logger2.error(tag, String.valueOf(e.getMessage()));
        }
        // Config is loaded before initData so subclasses can read it there.
        config = BaseConfig.getInstance().getProperties();
        initData();
        initViews();
        initComponents();
        // Listeners are attached only after initViews and initComponents have set the view and
        // player fields they check.
        setupListeners();
        registerHeadsetReceiver();
        registerNetworkReceiver();
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        resolver = activity.getContentResolver();
        brightnessSaved = isAutoBrightness(resolver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both unregister calls rely on the receivers registered in onCreate; the player is
        // released last.
        unregisterHeadsetReceiver();
        unregisterNetworkReceiver();
        releaseWakeLock();
        dismissProgressDialog();
        phoneState = null;
        keyguardLock = null;
        headphoneReceiver = null;
        if (brightnessSaved) {
            setAutoBrightness(activity);
        }
        if (playbackListener != null) {
            throw new NullPointerException();
        }
        if (screenCallback != null) {
            throw new NullPointerException();
        }
        if (player != null) {
            player.release();
            player = null;
        }

    }

    /**
     * The dialog is dismissed and the wake lock dropped whenever the activity leaves the
     * foreground; onResume takes a new lock, so the screen is kept on only while resumed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        dismissProgressDialog();
        releaseWakeLock();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 打开屏幕唤起
        acquireWakeLock();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger2.info(tag, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 网络连接上
     */
    protected abstract void onNetworkConnected();

    /**
     * 网络不连接
     */
    protected abstract void onNetworkDisconnected();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化视图
     */
    protected abstract void initViews();

    /**
     * 初始化播放器
     */
    protected abstract void initPlayer();

    /**
     * Builds what the screen plays with; a screen that needs more than its player (handlers,
     * lists, listeners) overrides this and builds the player last.
     */
    protected void initComponents() {
        initPlayer();
    }

    /**
     * The codes are stored but not read; only the constant itself is used, in the touch listener
     * and in onTouchModeEnd.
     */
    public enum TouchMode {
        None(0), VolumeTouch(1), BrightTouch(2), SpeedTouch(3);
        @SuppressWarnings("unused")
        private int code;

        TouchMode(int code) {
            this.code = code;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger2.info(tag, "surfaceChanged..........");
        handleSurfaceChanged(holder, format, width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger2.info(tag, "surfaceCreated..........");
        handleSurfaceCreated(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger2.info(tag, "surfaceDestroyed..........");
        handleSurfaceDestroyed(holder);
    }

    /**
     * 处理surfaceViewDestroyed
     *
     * @param holder
     */
    protected abstract void handleSurfaceDestroyed(SurfaceHolder holder);

    /**
     * 处理surfaceViewCreated
     *
     * @param holder
     */
    protected abstract void handleSurfaceCreated(SurfaceHolder holder);

    /**
     * 处理surfaceView改变
     *
     * @param holder
     * @param format
     * @param width
     * @param height
     */
    protected abstract void handleSurfaceChanged(SurfaceHolder holder, int format, int width,
                                                 int height);

    public boolean getPaused() {
        return paused;
    }

    public boolean getForceVisible() {
        return forceVisible;
    }

    public boolean getTouching() {
        return touching;
    }

    protected abstract void onSeekStop(SeekBar seekBar);

    protected abstract void onSeekStart(SeekBar seekBar);

    protected abstract void onSeekProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser);

    /**
     * When unlocked, DOWN records the start point, MOVE classifies the swipe and adjusts seek,
     * brightness or volume, and UP treats a small move as a tap. While getTouching() is true,
     * gestures are ignored and each UP toggles overlayView, scheduling message 131076 ten seconds
     * after showing it.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            if (!getTouching()) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        touchMode = TouchMode.None;
                        startBrightness = -1.0f;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float moveX = event.getX();
                        float moveY = event.getY();
                        // deltaX is positive to the right; deltaY is positive upwards because the
                        // screen's y axis grows downwards.
                        float deltaX = moveX - downX;
                        float deltaY = downY - moveY;
                        float absX = Math.abs(deltaX);
                        float absY = Math.abs(deltaY);
                        // The larger axis decides; equal offsets do nothing.
                        if (absX > absY) {
                            // Horizontal seeking only starts from a touch-down in the upper two
                            // thirds, e.g. downY below 720 on a 1080-pixel-high display.
                            if ((double) Math.abs(downY) < (double) height * 2
                                    / (double) 3) {
                                // Once a gesture counts as vertical it cannot turn horizontal, and
                                // the reverse holds below; ACTION_UP clears both flags.
                                if (!verticalSwipe) {
                                    // Moves of 20 pixels or less along the main axis are not
                                    // treated as swipes.
                                    if (absX > 20) {
                                        horizontalSwipe = true;
                                        if (speedEnabled) {
                                            touchMode = TouchMode.SpeedTouch;
                                            // Passes the offset as a fraction of the width: 480
                                            // pixels on a 1920-wide display gives 0.25, and the
                                            // value is negative when dragging left.
                                            onSwipeSeek(deltaX / width);
                                        }
                                    }
                                }
                            }
                        } else if (absX < absY) {
                            if (!horizontalSwipe) {
                                if (absY > 20) {
                                    verticalSwipe = true;
                                    // The left half adjusts brightness and the right half volume;
                                    // width / 2 is integer division.
                                    if (downX < width / 2) {
                                        if (brightnessEnabled) {
                                            touchMode = TouchMode.BrightTouch;
                                            adjustBrightness(deltaY / height);
                                        }
                                    } else {
                                        if (volumeEnabled) {
                                            touchMode = TouchMode.VolumeTouch;
                                            // A swipe 270 pixels up on a 1080-high display passes
                                            // 0.25.
                                            adjustVolume(deltaY / height);
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // A tap moves under 5 pixels on both axes; onTouchModeEnd is still called
                        // after it, with touchMode None.
                        if (Math.abs(downX - event.getX()) < 5 && Math.abs(downY - event.getY()) < 5) {
                            horizontalSwipe = false;
                            toggleControls();
                        }
                        onTouchModeEnd(touchMode);
                        horizontalSwipe = false;
                        verticalSwipe = false;
                        break;
                }

            } else {
                if (getTouching()) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                        case MotionEvent.ACTION_UP:
                            // Needs overlayView set before touching is turned on.
                            if (overlayView.getVisibility() == View.VISIBLE) {
                                overlayView.setVisibility(View.GONE);
                                handler.removeMessages(131076);
                            } else {
                                overlayView.setVisibility(View.VISIBLE);
                                handler.removeMessages(131076);
                                handler.sendEmptyMessageDelayed(131076, 10 * 1000);
                            }
                            break;
                    }
                }
            }

            // Consuming every event keeps MOVE and UP events coming to this listener after DOWN.
            return true;
        }
    };

    /**
     * 触控结束
     *
     * @param touchMode
     */
    protected abstract void onTouchModeEnd(TouchMode touchMode);

    /**
     * 声音调整监听器
     *
     * @param deltaSlide
     */
    public void adjustVolume(float deltaSlide) {
        if (audioManager == null) {
            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        if (startVolume == -1) {
            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (startVolume < 0) {
                startVolume = 0;
            }
        }
        int endVolume = maxVolume;
        int deltaVolume = (int) (maxVolume * deltaSlide);
        int finalVolume = startVolume + deltaVolume;
        if (finalVolume <= maxVolume) {
            if (finalVolume < 0) {
                endVolume = 0;
            } else {
                endVolume = finalVolume;
            }
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, endVolume, 0);
        updateVolumeUi(endVolume, maxVolume);
    }

    /**
     * 更新声音UI
     *
     * @param volume
     * @param maxVolume
     */
    protected abstract void updateVolumeUi(int volume, int maxVolume);

    /**
     * 亮度调整监听器
     *
     * @param deltaSlide
     */
    public void adjustBrightness(float deltaSlide) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        if (deltaSlide >= 0.8f) {
            deltaSlide = 0.8f;
        }
        if (deltaSlide <= -0.8f) {
            deltaSlide = -0.8f;
        }
        if (startBrightness < 0) {
            startBrightness = AppPrefs.getInstance().getBrightness();
        }
        float lightness = startBrightness + deltaSlide;
        if (lightness >= 1.0f) {
            lightness = 1.0f;
        }
        if (lightness <= 0.0f) {
            lightness = 0.0f;
        }
        layoutParams.screenBrightness = lightness;
        AppPrefs.getInstance().setBrightness(lightness);
        getWindow().setAttributes(layoutParams);
        updateBrightnessUi((int) (layoutParams.screenBrightness * 15), 15);
    }

    /**
     * 更新亮度UI
     *
     * @param brightness
     * @param maxBrightness
     */
    protected abstract void updateBrightnessUi(int brightness, int maxBrightness);

    /**
     * 处理跳动
     *
     * @param seek
     */
    protected abstract void onSwipeSeek(float seek);

    /**
     * Created on the main thread along with the activity, so it uses the main looper; only 131072
     * triggers hideControls, and other codes get default handling.
     */
    protected Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 131072:
                    hideControls();
                    break;
            }
            super.handleMessage(msg);
        }
    };

}
