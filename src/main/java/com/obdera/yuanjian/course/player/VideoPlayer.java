/*
 * Plays course video with Android's MediaPlayer on the inherited surface, optionally through a
 * local proxy. setDataSource picks the route: with PlayerConfig encoding support and no retry
 * under way, it starts the ProxyThread, rewrites the path to a local proxy URL and lets
 * proxyHandler wait for Encode.isRun() before preparing. Otherwise it decodes an encoded file with
 * the device id and prepares the path directly. MediaPlayer callbacks set the inherited playing,
 * paused and opened flags and forward events to listener. stop releases the player, cancels the
 * wait and calls release2, which stops the proxy and re-encodes a file that was decoded for a
 * retry.
 */
package com.obdera.yuanjian.course.player;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;

import com.obdera.log.Logger2;
import com.obdera.util.DeviceUtils;
import com.obdera.util.FileUtils;
import com.obdera.util.StringUtil;
import com.obdera.encode.Encode;
import com.obdera.encode.ProxyThread;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.player.video.DownloadVideoPlayer;
import com.obdera.player.video.PlayerConfig;
import com.obdera.webcast.R;
import com.obdera.yuanjian.course.player.d.PlaylistNavigator;

import java.io.File;

/**
 * 视频播放器（系统 MediaPlayer），播放控制
 */
public class VideoPlayer extends DownloadVideoPlayer implements
        MediaPlayer.OnCompletionListener,

        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnInfoListener {
    protected boolean shouldStart = true;
    private MediaPlayer mediaPlayer;
    /**
     * The navigator for the current item. Item type 1 marks a downloaded file and decides whether
     * an error leads to a retry.
     */
    private PlaylistNavigator playConfig;
    /**
     * A single proxy thread is created per player. setDataSource starts it through start2, and
     * release2 stops it.
     */
    private ProxyThread encodeHelper;
    /**
     * Holds the rewritten proxy URL, which proxyHandler reads once the proxy is running.
     */
    private String sourcePath = ""; // 视频播放源文件路径
    /**
     * Set while a failed download is replayed by the direct decode route. It is cleared when
     * setDataSource gets a different path, so each path gets one retry.
     */
    private boolean retried = false; // 重试
    /**
     * The path exactly as last passed to setDataSource, reused by onRetry and release2.
     */
    private String sourceUrl = "";
    // 等待代理启动后再准备播放
    private Handler proxyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // Message 0 re-posts itself every 50 ms until Encode.isRun() returns 1, then prepares
            // sourcePath asynchronously. stop removes any pending message 0, which ends the
            // polling.
            switch (msg.what) {
                case 0:
                    if (Encode.isRun() == 1) {
                        Logger2.info("AVPlayUI", "proxy is run");
                        // prepareAsync must run first, because it creates the player or returns it
                        // to the idle state in which setDataSource is allowed.
                        prepareAsync();
                        try {
                            mediaPlayer.setDisplay(surfaceHolder);
                            mediaPlayer.setDataSource(sourcePath);
                            mediaPlayer.prepareAsync();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        proxyHandler.sendEmptyMessageDelayed(0, 50);
                    }
                    break;
            }
        }
    };

    public VideoPlayer(Activity activity, int devicetype,
                       PlaylistNavigator playConfig) {
        super(activity, devicetype);

        this.activity = activity;
        this.playConfig = playConfig;
        encodeHelper = new ProxyThread(activity);

    }

    /**
     * Stops the proxy when encoding is supported. After a retry the file was decoded in place by
     * setDataSource, so it is encoded again for this device when Encode.isEncode reports 0.
     */
    @Override
    public void release2() {
        super.release2();

        if (PlayerConfig.isEncodeSupported()) {
            encodeHelper.stop(); // 销毁线程

            if (retried) {
                if (Encode.isEncode(sourceUrl) == 0) { // 文件没有被加密处理
                    int ret = Encode.Encodefile4self(sourceUrl, DeviceUtils.getDeviceId(activity));
                    Logger2.info("AVPlayUI", "encodefile4self ret is:" + ret);
                }
            }
        } else {
            if (playConfig.getItemType() == 1) { // 下载文件
                FileUtils.isFileWritable(playConfig.getDownloadPath()
                        + File.separator + "videofile.mp4");
            }
        }
    }

    @Override
    public void seekTo(int position) {
        // The call is ignored before onPrepared sets playing, when there is no player, or for a
        // negative position. paused stays true until onSeekComplete clears it.
        if (playing && mediaPlayer != null && position >= 0) {
            paused = true;
            mediaPlayer.seekTo(position);
        }
    }

    @Override
    public void setDataSource(String mPath) {
        Logger2.info("avplayui", mPath);

        try {
            // A new path resets retried, so every new file tries the proxy route first. Calling
            // again with the same path, as onRetry does, keeps the flag.
            if (sourceUrl == null || !sourceUrl.equals(mPath)) {
                retried = false;
            }
            sourceUrl = mPath;


            if (PlayerConfig.isEncodeSupported() && !retried) { // 系统支持加密且第一次打开时

                // loading selects the online route: the proxy gets the URL host, and the path
                // becomes a local ssec URL.
                encodeHelper.setOnline(loading);
                if (loading) { // 线上
                    encodeHelper.setOnlineUrl(StringUtil.getUrlHost(mPath));
                    encodeHelper.start2();
                    mPath = StringUtil.toLocalSsecUrl(mPath);
                } else { // 本地
                    // Local route: if a key file exists at the video path with its extension
                    // replaced, and the video is not corrupted, the video is encoded for this
                    // device and the key file is deleted. Once the delete succeeds, later opens
                    // skip this step.
                    File keyFile = new File(StringUtil.replaceVideoExtension(mPath));
                    if (keyFile.exists() && !isFileCorrupted(mPath)) {
                        Encode.Encodefile4self(mPath, DeviceUtils.getDeviceId(activity));

                        if (!keyFile.delete()) { // 删除密钥
                            Logger2.error("AVPlayUI", "delete key file error");
                        }
                    }

                    // A file that is still not encoded is encoded for this device before the proxy
                    // serves it.
                    if (Encode.isEncode(mPath) == 0) {
                        int ret = Encode.Encodefile4self(sourceUrl, DeviceUtils.getDeviceId(activity));
                        Logger2.info("AVPlayUI", "encodefile4self ret is:" + ret);
                    }
                    encodeHelper.setLocalPath(DeviceUtils.getDeviceId(activity));
                    encodeHelper.start2();
                    mPath = StringUtil.toLocalProxyUrl(mPath);
                }
                // The rewritten URL is kept for proxyHandler and the method returns here, so
                // preparing waits until the proxy reports that it is running.
                sourcePath = mPath;
                proxyHandler.sendEmptyMessageDelayed(0, 50);
                return;
            } else {
                // The direct route, taken without encoding support or on a retry. A file for which
                // isEncode returns 1 is decoded in place, and release2 encodes it again after a
                // retry.
                int isEncode = Encode.isEncode(mPath);
                if (isEncode == 1) { // 文件已加密
                    int ret = Encode.Decodefile(mPath, DeviceUtils.getDeviceId(activity));
                    Logger2.info("AVPlayUI", "decodefile ret is:" + ret);
                } else {
                    Logger2.info("AVPlayUI", "decodefile ret is" + isEncode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("AVPlayUI", e.toString());
        }
        // This block is also reached after an exception above, with mPath as far as it had been
        // rewritten.
        try {
            prepareAsync();
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setDataSource(mPath);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resetEncodeFile() {
        super.resetEncodeFile();
        opened = false;
        playing = false;
        paused = false;
    }

    @Override
    public void prepareAsync() {
        // Creates the player lazily with this object as every listener. An existing player is
        // stopped if it is playing and then reset, which returns it to the idle state MediaPlayer
        // needs before setDataSource.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
        } else {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.reset();
            } else {
                mediaPlayer.reset();
            }
        }
    }

    @Override
    public void setSpeed(float speed) { // 播放速度

    }

    @Override
    public float getSpeed() {
        return 1.0f;
    }

    @Override
    public void setVolume(int pos) {
        if (mediaPlayer != null) {
            if (pos > 1 && pos < mediaPlayer.getDuration()) {
                mediaPlayer.seekTo(pos);
                ToastUtil.showToast(activity.getApplicationContext(),
                        R.string.player_rate_hint);
            }
            if (shouldStart) {
                start();
            } else {
                shouldStart = true;
            }
            proxyHandler.sendEmptyMessageDelayed(0x020000, 10000);
        }
    }

    @Override
    public int getPosition() {
        int position = 0;
        if (mediaPlayer != null) {
            position = mediaPlayer.getDuration();
        }
        return position;
    }

    @Override
    public int getDuration() {
        int duration = 0;
        if (mediaPlayer != null) {
            duration = mediaPlayer.getCurrentPosition();
        }
        return duration;
    }

    /**
     * Fits the video inside the window while keeping its aspect ratio, using whichever scale
     * factor is limiting. E.g. for a 1920x1080 window and a 640x480 video, 1.78 > 1.33, so the
     * height factor 1080/480 = 2.25 gives 1440x1080.
     */
    public void adjustVideoSize(int videoWidth, int videoHeight) {
        float windowWidth = (float) activity.getWindowManager()
                .getDefaultDisplay().getWidth();
        float windowHeight = (float) activity.getWindowManager()
                .getDefaultDisplay().getHeight();
        float widthFloat = (float) videoWidth;
        float heightFloat = (float) videoHeight;
        float widthPercent = windowWidth / widthFloat;
        float heightPercent = windowHeight / heightFloat;
        if (windowWidth / windowHeight > widthFloat / heightFloat) {
            videoWidth = (int) (widthFloat * heightPercent);
            videoHeight = (int) (heightFloat * heightPercent);
        } else {
            videoWidth = (int) (widthFloat * widthPercent);
            videoHeight = (int) (heightFloat * widthPercent);
        }
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        params.width = videoWidth;
        params.height = videoHeight;
        surfaceView.setLayoutParams(params);
        Logger2.info("AVPlayUI", "onVideoSizeChanged..........");

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Ends playback fully: started is set, stop releases the player and the proxy, and
        // resetEncodeFile clears the flags. Only after that is listener notified.
        Logger2.info("AVPlayUI", "onCompletion..........");
        started = true;
        stop();
        resetEncodeFile();
        if (listener != null) {
            listener.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        Logger2.error("AVPlayUI", "onError.........." + what);
        try {
            // what 1 is MediaPlayer's unknown-error code. If a player existed, stop has just
            // cleared playing, so the outcome rests on item type and fromLocal: items that are not
            // downloads, and local plays, go to onPlayFailed, while the rest report onError(0).
            if (what == 1) { // 播放出错
                stop();
                if ((playConfig.getItemType() != 1 || fromLocal) && !playing) {
                    onPlayFailed();
                }
                else {
                    if (listener != null) {
                        listener.onError(0);
                    }
                }
            } else {
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        } catch (Exception e) {
            Logger2.error("AVPlayUI", String.valueOf(e.getMessage()));
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Log.i("AVPlayUI", "onInfo" + what);
        // Code 1 is MEDIA_INFO_UNKNOWN and shows a network-check toast. Buffering start and end
        // reach listener as 0 and 100 percent. Returning false leaves the info unhandled.
        switch (what) {
            case 1:
                ToastUtil.showTextToast(activity, activity.getString(R.string.player_load_net_check));
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (listener != null) {
                    listener.onBufferingUpdate(0);
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (listener != null) {
                    listener.onBufferingUpdate(100);
                }
                break;
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger2.info("AVPlayUI", "onPrepared..........");
        // Here playing means prepared: start, pause and seekTo all require it.
        playing = true;
        if (listener != null) {
            listener.onPrepared();
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        paused = false;
        if (listener != null) {
            listener.onSeekComplete();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // A width of 0 is skipped, so no resize happens before a real size is reported.
        if (width > 0) { // 调整播放窗口大小
            adjustVideoSize(width, height);
        }
    }

    @Override
    public void pause() {
        if (playing && mediaPlayer != null) {
            // opened tracks whether playback is running. It is cleared here and set again by
            // start.
            opened = false;
            mediaPlayer.pause();
        }
    }

    @Override
    public void start() {
        // Playback starts only once the player is prepared and while the inherited ready flag is
        // false.
        if (playing && mediaPlayer != null && !ready) {
            opened = true;
            mediaPlayer.start();
        }

    }

    @Override
    public void stop() {
        // MediaPlayer.stop is called only when the player is prepared. release follows either way,
        // and clearing the field makes the next prepareAsync build a new player.
        if (mediaPlayer != null) {
            if (playing) {
                mediaPlayer.stop();
            }
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                Logger2.error("AVPlayUI", e.toString());
            }
            muted = false;
            paused = false;
            playing = false;
            opened = false;
            mediaPlayer = null;
        }
        // Runs even when there is no player, so a pending proxy poll cannot prepare after stop.
        // release2 then stops the proxy.
        proxyHandler.removeMessages(0);
        release2();
    }

    @Override
    protected void onRetry() {
        // stop runs first and clears playing whenever a player existed. Items that are not
        // downloads, and local plays, fail. A download gets one retry with retried set, which
        // sends setDataSource down the direct decode route for the same sourceUrl. A second
        // failure reports onError(0).
        stop();
        // 只有下载的VideoPlayer才重试
        if ((playConfig.getItemType() != 1 || fromLocal) && !playing) {
            onPlayFailed();
        }
        else {
            if (listener != null && retried) {
                listener.onError(0);
            } else {
                // 重新播放
                retried = true;
                setDataSource(sourceUrl);
            }
        }
    }

}
