/*
 * Plays a live or class video stream in an IjkVideoView and reacts to player status codes sent to
 * its Handler. On an open or player error it shows the loading spinner and may warn about the
 * network. If the fragment's view was created less than five minutes earlier it retries the
 * stream; otherwise it broadcasts "play_exception". A static lock serializes start, stop, pause
 * and the error handling across instances. classRest and classGoOn switch between a break notice
 * with hidden video and resumed playback.
 */
package com.obdera.webcast.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.gesture.GestureOverlayView;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.webcast.R;
import com.obdera.webcast.consts.Global;
import com.obdera.webcast.media.AndroidMediaController;
import com.obdera.webcast.media.IjkVideoView;
import com.obdera.webcast.utils.TimeFormatUtil;

import java.util.Date;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The lint warning is suppressed because of the non-default constructor. If the system recreates
 * the fragment through the no-arg constructor, file_name, isClassVideo and showState keep their
 * defaults.
 */
@SuppressLint("ValidFragment")
public class VideoFragment extends Fragment implements GestureOverlayView.OnGestureListener,
        SensorEventListener {

    /**
     * Five minutes in milliseconds, measured from startTime. Errors inside this window trigger a
     * retry.
     */
    private final int fiveMin = 300000;

    /**
     * When this is 1, error messages are ignored and nothing is retried.
     */
    public int player_over = 0;
    /**
     * Message codes read by the handler built in onCreateView.
     */
    public final int MSG_LOAD_FINISHED = 10;
    public final int MSG_LOAD_UNFINISHED = 11;
    public final int MSG_OPEN_ERROR = 12;
    public final int MSG_OPEN_OK = 13;
    public final int MSG_PLAYER_EXCEPTION = 15;
    public final int MSG_SEEK_UPDATE = 30;
    private static AudioManager mAudioManager;
    private Handler handler;
    private TextView classRestTxt;
    private View view, menuContainer;
    private RelativeLayout surfaceContainer;
    private IjkVideoView mVideoView;
    private ProgressBar videoProgress;
    private String file_name;
    private TextView onlineNumTxt;
    private Context mContext;
    private AndroidMediaController mMediaController;

    /**
     * Set when the view is created. It is the reference point for the five-minute retry window.
     */
    private Long startTime;

    private SeekUpdater seekUpdater = null;

    /**
     * These two fields count open errors within a rolling one-minute window. See openErrorPrompt.
     */
    private int openErrorNumber = 0;
    private long firstOpenErrorTime = 0;
    /**
     * When true, the view opens on the break notice and does not start playback.
     */
    private boolean showState = false;
    private static int CLASSISREST;
    private Toast toast = null;



    private void initEvent() {

    }

    public void enableSensor(int type, boolean enableSensor) {


    }

    /**
     * Static, so every instance of this fragment shares the played-seconds count.
     */
    private static long playedDuration;
    private TextView currentTime;
    private TableLayout mHudView;
    private boolean isClassVideo;
    /**
     * Drives a repeating MSG_SEEK_UPDATE message. isWorking keeps startIt from queuing a second
     * chain, and stopIt removes any pending message.
     */
    private class SeekUpdater {
        boolean isWorking = false;

        public void refresh() {
            if (currentTime != null) {
                currentTime.setText(TimeFormatUtil
                        .formatTime(playedDuration));
                // Each refresh advances the count by one, so the displayed time equals the number
                // of refreshes.
                playedDuration++;
            }
            // Re-posts itself one second later, so the chain continues until stopIt removes the
            // pending message.
            handler.sendEmptyMessageDelayed(MSG_SEEK_UPDATE, 1000);
        }

        public void startIt() {
            if (!isWorking) {
                handler.sendEmptyMessage(MSG_SEEK_UPDATE);
                isWorking = true;
            }
        }

        public void stopIt() {
            isWorking = false;
            handler.removeMessages(MSG_SEEK_UPDATE);
        }
    }


    /**
     * Static, so the lock is shared by all instances. Java monitors are reentrant, so nested
     * acquisitions by the same thread do not block, as in player_resume calling play_start or the
     * error branch calling play_start.
     */
    public static Object lock = new Object();

    @SuppressWarnings("deprecation")
    @SuppressLint("ShowToast")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.video_layout, container, false);
        mMediaController = new AndroidMediaController(getActivity(), false);
        startTime = new Date().getTime();
        // Loads the ijkplayer native libraries before the video view is used. Repeated calls load
        // them only once.
        IjkMediaPlayer.loadLibrariesOnce(null);
        mVideoView = (IjkVideoView) view.findViewById(R.id.video_view);
        initSensor();

        mContext = getActivity();
        // Created on the thread running onCreateView, so messages are handled on that thread's
        // looper.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Messages are ignored if the handling thread has been interrupted.
                if (!Thread.currentThread().isInterrupted()) {
                    switch (msg.what) {
                        case MSG_LOAD_FINISHED:
                            Log.i("videoframgment", "MSG_LOAD_FINISHED");
                            videoProgress.setVisibility(View.GONE);
                            break;
                        case MSG_LOAD_UNFINISHED:
                            Log.i("videoframgment", "MSG_LOAD_UNFINISHED");
                            loadingShow();
                            break;
                        case MSG_OPEN_OK:
                            Log.i("videoframgment", "MSG_OPEN_OK");
                            break;
                        // 直播openvideo报错也是进入到这里来，继续走播放器异常的处理
                        case MSG_OPEN_ERROR:
                            Log.i("videoframgment", "MSG_OPEN_ERROR");
                        case MSG_PLAYER_EXCEPTION://openplayer报错
                            Log.i("videoframgment", "MSG_PLAYER_EXCEPTION");
                            synchronized (lock) {
                                // Returns before super.handleMessage when playback is marked as
                                // over.
                                if (player_over == 1) {
                                    return;
                                }
                                loadingShow();
                                openErrorPrompt();
                                mVideoView.stopPlayback();
                                Long breaktime = new Date().getTime();
                                // Example: an error 2 minutes after startTime (120000 < 300000)
                                // restarts the stream. An error at 6 minutes sends the broadcast
                                // instead.
                                if ((breaktime - startTime) < fiveMin) {
                                    play_start(file_name);
                                }else{
                                    // 发送播放器异常广播
                                    Intent intent = new Intent("play_exception");
                                    // The fragment may already be detached, so the broadcast is
                                    // sent only while an activity is attached.
                                    if (VideoFragment.this.getActivity() != null) {
                                        VideoFragment.this.getActivity().sendBroadcast(intent);
                                    }
                                }
                            }
                            break;
                        case MSG_SEEK_UPDATE:
                            Log.i("videoframgment", "MSG_SEEK_UPDATE");
                            break;
                        default:
                            Log.i("handleMessage msg:",
                                    String.valueOf(msg.what));

                    }

                }
                super.handleMessage(msg);
            }
        };

        videoProgress = (ProgressBar) view.findViewById(R.id.videoloading);
        classRestTxt = (TextView) view.findViewById(R.id.id_classRestTxt);
        // In the break state, the notice replaces the spinner and playback is skipped below.
        if (showState) {
            classRestTxt.setVisibility(View.VISIBLE);
            videoProgress.setVisibility(View.GONE);
        }
        // The class-video flag passed to the constructor is applied before any playback starts.
        mVideoView.setMode(isClassVideo);
        if (!showState) {
            play_start(file_name);
        }

        return view;
    }

    public VideoFragment() {

    }

    /**
     * The only way to set the stream path and the two mode flags.
     */
    public VideoFragment(String file_name,boolean isClassVideo,boolean showState) {
        this.isClassVideo = isClassVideo;
        this.file_name = file_name;
        this.showState = showState;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sensor switching is requested on pause with sensor type 1.
        enableSensor(1, false);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

    }

    @Override
    public void onGesture(GestureOverlayView overlay, MotionEvent event) {

    }

    @Override
    public void onGestureCancelled(GestureOverlayView overlay, MotionEvent event) {

    }

    @Override
    public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {

    }

    @Override
    public void onGestureStarted(GestureOverlayView overlay, MotionEvent event) {

    }

    /**
     * Exceptions are caught and printed. For example, calling this before onCreateView hits null
     * views, and the exception is swallowed here.
     */
    public void classRest() {
        try {
            videoProgress.setVisibility(View.GONE);
            classRestTxt.setVisibility(View.VISIBLE);// 显示课间状态时候显示下课通知页面
            // Playback is stopped only when a non-empty path exists to have been played.
            if (mVideoView != null && file_name != null
                    && !file_name.isEmpty()) {
                mVideoView.stopPlayback();
            }
            if (seekUpdater != null) {
                seekUpdater.stopIt();
            }
            // 0 hides the video view. See set_video_state.
            set_video_state(0); //视频传输开启状态,0关闭,1开启
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike classRest, this null-checks the notice view and restarts playback only when a
     * non-empty path is set.
     */
    public void classGoOn() {
        if (classRestTxt != null) {
            classRestTxt.setVisibility(View.GONE);
        }
        set_video_state(1);
        if (mVideoView != null && file_name != null && !file_name.isEmpty()) {
            play_start(file_name);
        }
    }

    public void destory_player() {
        // Stops under the shared lock so the stop cannot interleave with a start or the error
        // handler.
        synchronized (lock) {
            if (mVideoView != null) {
                mVideoView.stopPlayback();
            }

        }
    }

    // 直播　展示loading图片
    private void loadingShow() {

        // The spinner is shown only when the global class-rest value differs from CLASSISREST.
        // Otherwise it is left as it is.
        if (Global.classRest != CLASSISREST) {
            videoProgress.setVisibility(View.VISIBLE);
        }

    }

    private void initSensor() {
    }

    /**
     * Shows the network warning when 3 errors arrive within 60 seconds of the window start.
     * Example: errors at 0s, 10s and 20s trigger the toast at 20s and restart the window with a
     * count of 0.
     */
    public void openErrorPrompt() {
        long curTime = 0;
        openErrorNumber++;
        curTime = getCurrentTimeHS();
        // The first error ever only starts the window.
        if (firstOpenErrorTime == 0) {
            firstOpenErrorTime = curTime;
        } else {
            if ((curTime - firstOpenErrorTime) < 60000) {
                if (openErrorNumber >= 3) {
                    showToast("当前网络线路不好，请切换其他线路！", Toast.LENGTH_SHORT);

                    // 记录新的时间
                    firstOpenErrorTime = curTime;
                    // 重新计数
                    openErrorNumber = 0;
                }
            } else {
                // More than a minute has passed since the window start, so the window restarts
                // from this error with a count of 0.
                firstOpenErrorTime = curTime;
                openErrorNumber = 0;
            }
        }
    }
    /**
     * 获取当前时间毫秒数
     */
    private long getCurrentTimeHS() {
        return new Date().getTime();
    }
    /**
     * Plays file_name under the lock.
     */
    protected void play_start(String path) {

        synchronized (lock) {

            // Returns if the fragment is detached, for example when a retry arrives after the
            // activity is gone.
            if (getActivity() == null) {
                return;
            }

            // 设置媒体控制器
            loadingShow();
            mVideoView.setMediaController(mMediaController);
            mVideoView.setHudView(mHudView);

            // A fragment built with the no-arg constructor has no path, so nothing starts.
            if (file_name != null) {
                mVideoView.setVideoPath(file_name);
                // Gives the view this fragment's handler, whose handleMessage reacts to the MSG_
                // codes.
                mVideoView.setHandler(handler);
                mVideoView.start();

            }

        }
    }

    public void player_pause() {

        synchronized (lock) {

            if (mVideoView != null) {
                mVideoView.pause();
            }

        }

    }

    public void player_resume() {

        synchronized (lock) {
            // Resuming reopens the stream from the start of the play path rather than resuming the
            // paused player.
            play_start(file_name);
        }

    }

    public void set_video_audio(int audio_onoff)
    {
        synchronized (lock) {
        }
    }
    // 设置video
    public void set_video_state(int state) {
        synchronized (lock) {

            if (mVideoView != null) {
                // 1 shows the video. Any other value hides it with GONE, which frees its layout
                // space.
                if (state == 1) {
                    mVideoView.setVisibility(View.VISIBLE);
                } else {
                    mVideoView.setVisibility(View.GONE);
                }
            }

        }
    }

    protected void showToast(String text, int duration) {
        // One Toast is reused, so repeated warnings replace the text instead of queuing new
        // toasts.
        if (toast == null) {
            toast = Toast.makeText(mContext, text, duration);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    public void updateOnlineNum() {
        if (onlineNumTxt != null) {
            // Shows the online count from Global, for example "在线(25)".
            onlineNumTxt.setText("在线(" + Global.onlineNum + ")");
        }
    }


}
