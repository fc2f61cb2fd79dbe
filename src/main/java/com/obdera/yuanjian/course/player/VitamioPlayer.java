/*
 * Plays course video through a Vitamio MediaPlayer and routes encrypted media either through a
 * local proxy or by decrypting the file in place. setDataSource picks the route: when encoding is
 * supported and no retry has happened, it starts ProxyThread, rewrites the URL to the proxy, and
 * lets handler2 poll every 50 ms until Encode reports the proxy running before preparing;
 * otherwise it decodes the file and prepares at once. Player callbacks update the shared flags
 * playing, paused and opened and forward events to listener. stop and release2 tear the player
 * down, stop the proxy and re-encode a file that a retry left decoded.
 */
package com.obdera.yuanjian.course.player;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;

import com.obdera.encode.Encode;
import com.obdera.encode.ProxyThread;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.log.Logger2;
import com.obdera.util.BitmapUtils;
import com.obdera.util.DeviceUtils;
import com.obdera.util.FileUtils;
import com.obdera.util.SdCardUtil;
import com.obdera.util.StringUtil;
import com.obdera.player.video.DownloadVideoPlayer;
import com.obdera.player.video.PlayerConfig;
import com.obdera.webcast.R;
import com.obdera.yuanjian.course.player.d.PlaylistNavigator;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.session.AppPreferences;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.utils.CPUUtils;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

public class VitamioPlayer extends DownloadVideoPlayer
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnInfoListener {
    /**
     * Created lazily by prepareAsync and set back to null by stop or by onError for codes other
     * than 1, so every use checks for null first.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Last native video size, applied to the surface holder as its fixed buffer size in
     * updateVideoSize.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * When false, setVolume skips exactly one start() and then sets the flag back to true.
     */
    protected boolean autoStart = true;
    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds this player. Message 0 is the proxy-readiness poll posted by setDataSource.
     */
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // wait until the local proxy is running before opening the stream
                if (Encode.isRun() == 1) {
                    Logger2.info("AVPlayUIOfVitamio", "proxy is run");
                    // Resets or creates the player first, because setDisplay and setDataSource
                    // need an idle player.
                    prepareAsync();
                    try {
                        mediaPlayer.setDisplay(surfaceHolder);
                        // playPath holds the proxy URL that setDataSource rewrote, not the
                        // caller's original URL.
                        mediaPlayer.setDataSource(playPath);
                        mediaPlayer.prepareAsync();
                        // A chrominance preference below 0 lets CPUUtils choose the format, 1
                        // selects RGB565, and any other value selects RGBA.
                        if (AppPreferences.getInstance3().getChrominance() < 0)
                            CPUUtils.setVideoChroma(mediaPlayer);
                        else if (AppPreferences.getInstance3().getChrominance() == 1)
                            mediaPlayer.setVideoChroma(MediaPlayer.VIDEOCHROMA_RGB565);
                        else
                            mediaPlayer.setVideoChroma(MediaPlayer.VIDEOCHROMA_RGBA);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Proxy not up yet: poll again in 50 ms. There is no cap, so this keeps
                    // polling until Encode.isRun() reports 1 or the player is released.
                    handler2.sendEmptyMessageDelayed(0, 50);
                }
            }
        }
    };
    /**
     * One proxy per player; setDataSource configures and starts it, and release2 stops it.
     */
    private ProxyThread proxyThread;
    private String playPath = "";
    /**
     * Set by onRetry before it replays, which makes setDataSource skip the proxy and decode the
     * file instead. It is cleared whenever a different URL is given.
     */
    private boolean retried = false;
    /**
     * The caller's URL before any proxy rewrite; onRetry replays it and release2 re-encodes it.
     */
    private String sourceUrl = "";
    private PlaylistNavigator playInfo;

    public VitamioPlayer(Activity activity, int defaultScreen, PlaylistNavigator playInfo) {
        super(activity, defaultScreen);
        this.activity = activity;
        this.playInfo = playInfo;
        proxyThread = new ProxyThread(activity);
    }

    /**
     * Captures the current frame at half size as a JPEG-style thumbnail at quality 50. For
     * example, a 1280x720 frame is saved as 640x360. The file name is the MD5 of the subject id
     * joined with the video id, under the configured "imagepath" folder on external storage.
     */
    private void saveCurrentFrame() {
        if (playing && mediaPlayer != null
                && SdCardUtil.isExternalStorageWritable()) {
            Bitmap frame = mediaPlayer.getCurrentFrame();
            if (frame != null) {
                Properties properties = BaseConfig.getInstance().getProperties();
                Bitmap bitmap = Bitmap.createScaledBitmap(frame, frame.getWidth()
                                / 2, frame.getHeight() / 2, true);
                if (bitmap != null) {
                    String basePath = Environment.getExternalStorageDirectory()
                            .getAbsolutePath();
                    String absolutePath = PageExtra.getSubjectid() + playInfo.getCurrentVideo().getVideoId();

                    absolutePath = basePath + File.separator
                            + properties.getProperty("imagepath")
                            + File.separator + new Md5FileNameGenerator().generate(absolutePath);
                    try {
                        new File(absolutePath).createNewFile();
                        BitmapUtils.saveToFile(bitmap, absolutePath, 50);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Both bitmaps are recycled after saving to free native memory, whether or not
                    // the write succeeded.
                    bitmap.recycle();
                }
                frame.recycle();
            }
        }
    }

    @Override
    public void release2() {
        // Pending proxy polls are removed so a late message cannot prepare a player after
        // teardown.
        super.release2();
        handler2.removeMessages(0);
        saveCurrentFrame();
        if (PlayerConfig.isEncodeSupported()) {
            proxyThread.stopProxy();
            // After a retry the file was decoded in place for direct playback, so it is encoded
            // again with the device id once playback ends.
            if (retried && Encode.isEncode(sourceUrl) == 0) {
                int ret = Encode.Encodefile4self(sourceUrl, DeviceUtils.getDeviceId(activity));
                Logger2.info("AVPlayUIOfVitamio", "encodefile4self ret is:" + ret);
            }
        } else if (playInfo.getItemType() == 1) {
            FileUtils.isFileWritable(playInfo.getDownloadPath() + File.separator
                    + "videofile.mp4");
        }
    }

    @Override
    public void seekTo(int second) {
        if (playing && mediaPlayer != null) {
            if (second >= 0) {
                // paused stays true until onSeekComplete clears it, marking a seek in flight.
                this.paused = true;
                mediaPlayer.seekTo(second);
            }
        }
    }

    @Override
    public void setDataSource(String url) {
        try {
            long ret;
            // A new URL clears retried, so only a replay of the same URL through onRetry keeps the
            // direct path.
            if (sourceUrl == null || !sourceUrl.equals(url)) {
                retried = false;
            }
            sourceUrl = url;
            boolean isEncodeSupported = PlayerConfig.isEncodeSupported();
            if (isEncodeSupported && !retried) {
                // loading selects between streaming online (proxy fetches from the remote host)
                // and playing a downloaded file through the proxy.
                proxyThread.setOnline(loading);
                if (loading) {
                    String hsotString = StringUtil.getUrlHost(url);
                    proxyThread.setOnlineUrl(hsotString);
                    proxyThread.start2();
                    url = StringUtil.toLocalSsecUrl(url);
                } else {
                    // The companion file named by replaceVideoExtension marks a finished download.
                    // If it exists and the video is intact, the video is encoded for this device
                    // and the marker is deleted so this runs once.
                    File deletefile = new File(StringUtil.replaceVideoExtension(url));
                    // 已经下载
                    if (deletefile.exists() && !isFileCorrupted(url)) {
                        Encode.Encodefile4self(url, DeviceUtils.getDeviceId(activity));
                        boolean delete = deletefile.delete();
                        if (!delete) {
                            Logger2.error("AVPlayUIOfVitamio", "delete key file error");
                        }
                    }
                    // A status of 0 means the file is not yet encoded, so it is encoded with the
                    // device id before the proxy serves it.
                    int encodeStatus = Encode.isEncode(url);
                    if (encodeStatus == 0) {
                        // 没加密
                        ret = Encode.Encodefile4self(sourceUrl, DeviceUtils.getDeviceId(activity));
                        Logger2.info("AVPlayUIOfVitamio", "encodefile4self ret is:"
                                + ret);
                    }
                    proxyThread.setLocalPath(DeviceUtils.getDeviceId(activity));
                    url = StringUtil.toLocalProxyUrl(url);
                    proxyThread.start2();
                }
                // Preparing is deferred: handler2 opens playPath only once Encode reports the
                // proxy running.
                playPath = url;
                handler2.sendEmptyMessageDelayed(0, 50);
                return;
            }

            // Direct path, used when encoding is unsupported or after a retry. An encoded file
            // (status 1) is decrypted with the device id so the player can read it as is.
            int encodeStatus = Encode.isEncode(url);
            if (encodeStatus == 1) {
                ret = Encode.Decodefile(url, DeviceUtils.getDeviceId(activity));
                Logger2.info("AVPlayUIOfVitamio", "decodefile ret is:" + ret);
            } else {
                Logger2.info("AVPlayUIOfVitamio", "decodefile ret is" + encodeStatus);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("AVPlayUIOfVitamio", e.toString());
        }
        // Same prepare sequence as handler2 but on the original or decoded URL. Only the four
        // listed exception types are caught here.
        prepareAsync();
        try {
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            if (AppPreferences.getInstance3().getChrominance() < 0)
                CPUUtils.setVideoChroma(mediaPlayer);
            else if (AppPreferences.getInstance3().getChrominance() == 1)
                mediaPlayer.setVideoChroma(MediaPlayer.VIDEOCHROMA_RGB565);
            else
                mediaPlayer.setVideoChroma(MediaPlayer.VIDEOCHROMA_RGBA);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resetEncodeFile() {
        super.resetEncodeFile();
        // Clearing these flags after the base reset makes start, pause and seekTo no-ops until
        // onPrepared sets playing again.
        this.opened = false;
        this.playing = false;
        this.paused = false;
    }

    @Override
    public void prepareAsync() {
        // The first call builds the player and registers this object for every callback. Later
        // calls stop and reset the same instance for reuse.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer(activity);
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
            }
            mediaPlayer.reset();
        }
    }

    @Override
    public void setVolume(int volume) {
        if (mediaPlayer != null) {
            // The argument is used as a resume position: a value above 1 and below the media
            // duration seeks there and shows a resume toast. Otherwise playback starts from where
            // it is.
            if (volume > 1 && volume < mediaPlayer.getDuration()) {
                mediaPlayer.seekTo(volume);
                ToastUtil.show(activity.getApplicationContext(), R.string.player_resume_position);
            }
            if (autoStart) {
                start();
            } else {
                autoStart = true;
            }
            handler2.sendEmptyMessageDelayed(131072, 10000);
        }
    }

    @Override
    public void setSpeed(float speed) {
        // The speed is kept even without a player, so getSpeed still returns it.
        this.speed = speed;
        if (mediaPlayer != null)
            mediaPlayer.setPlaybackSpeed(speed);
        else
            Logger2.warn("AVPlayUIOfVitamio", "setPlaySpeed: mediaPlayer is null");
    }

    /**
     * 获得视频的总时长
     */
    @Override
    public int getPosition() {
        if (mediaPlayer != null)
            return (int) mediaPlayer.getDuration();
        return 0;
    }

    /**
     * 获得播放的当前位置
     */
    @Override
    public int getDuration() {
        if (mediaPlayer != null)
            return (int) mediaPlayer.getCurrentPosition();
        return 0;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    public void updateVideoSize(int maxWidth, int maxHeight) {
        if (mediaPlayer != null) {
            Logger2.info("AVPlayUIOfVitamio", "onVideoSizeChanged..........");
            float aspectRatio = mediaPlayer.getVideoAspectRatio();
            int videoWidth = mediaPlayer.getVideoWidth();
            int videoHeight = mediaPlayer.getVideoHeight();
            ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
            Log.i("AVPlayUIOfVitamio", "windowWidth==" + maxWidth + "    windowHeight=="
                    + maxHeight);
            float windowRatio = (float) maxWidth / (float) maxHeight;
            // a fixed ratio above 0.01 would replace the video's own ratio
            float customRatio = 0;
            if (customRatio > 0.01f) {
                aspectRatio = customRatio;
            }
            // Fits the video inside the window while keeping its ratio. For a 1920x1080 window
            // (1.78) and a 4:3 video (1.33), the width becomes 1080 × 1.33 = 1440 and the height
            // stays 1080, leaving side bars.
            lp.width = windowRatio < aspectRatio ? maxWidth : (int) (maxHeight * aspectRatio);
            lp.height = windowRatio > aspectRatio ? maxHeight : (int) (maxWidth / aspectRatio);
            surfaceView.setLayoutParams(lp);
            this.videoHeight = videoHeight;
            this.videoWidth = videoWidth;
            // The surface buffer matches the native video size while the view itself is scaled to
            // lp.
            surfaceView.getHolder().setFixedSize(this.videoWidth, this.videoHeight);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Logger2.info("AVPlayUIOfVitamio", "onCompletion..........");
        // stop also runs release2, so the proxy is stopped and the file re-encoded before listener
        // hears of completion.
        this.started = true;
        stop();
        resetEncodeFile();
        if (listener != null) {
            listener.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger2.error("AVPlayUIOfVitamio", "onError.........." + what);
        // Code 1 tries a replay for online items (item type other than 1) or local playback that
        // is no longer playing, and reports error 0 otherwise. Any other code only drops the
        // player.
        switch (what) {
            case 1:
                try {
                    stop();
                    if ((playInfo.getItemType() != 1 || fromLocal)
                            && !playing) {
                        retryPlay();
                    } else {
                        if (listener != null) {
                            listener.onError(0);
                        }
                    }
                } catch (Exception e) {
                    Logger2.error("AVPlayUIOfVitamio", String.valueOf(e.getMessage()));
                }
                break;
            default:
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.reset();
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                } catch (Exception e) {
                    Logger2.error("AVPlayUIOfVitamio", String.valueOf(e.getMessage()));
                }
        }
        // Returning true marks the error as handled.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Log.i("AVPlayUIOfVitamio", "onInfo" + what);
        switch (what) {
            // 701 and 702 are the player's buffering start and end codes, reported to listener as
            // 0 and 100 percent.
            case 701:
                // 开始缓冲
                if (listener != null)
                    listener.onBufferingUpdate(0);
                break;
            case 702:
                if (listener != null)
                    listener.onBufferingUpdate(100);
                break;
            case 1:
                // 提示检查网络
                ToastUtil.showText(activity,
                        activity.getString(R.string.player_load_net_check));
                break;
        }
        // Returning false lets the player treat every info event as unhandled.
        return false;
    }

    /**
     * 当调用prepare()方法后被调用。
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger2.info("AVPlayUIOfVitamio", "onPrepared..........");
        // playing gates start, pause, seekTo and saveCurrentFrame, so none of them act before this
        // callback.
        this.playing = true;
        if (listener != null)
            listener.onPrepared();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        this.paused = false;
        if (listener != null)
            listener.onSeekComplete();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Uses the whole display size as the bounds, ignoring the reported width and height, which
        // updateVideoSize reads from the player itself.
        int cw = activity.getWindowManager().getDefaultDisplay()
                .getWidth();
        int ch = activity.getWindowManager().getDefaultDisplay()
                .getHeight();
        updateVideoSize(cw, ch);
    }

    @Override
    public void pause() {
        if (playing && mediaPlayer != null) {
            opened = false;
            mediaPlayer.pause();
        }
    }

    @Override
    public void start() {
        // Starts only once prepared and while ready is false. opened records that playback was
        // started, and pause clears it.
        if (playing && mediaPlayer != null && !ready) {
            opened = true;
            mediaPlayer.start();
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            // The native player is released only if it was prepared; an unprepared instance stays
            // for prepareAsync to reset.
            if (playing) {
                mediaPlayer.reset();
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            muted = false;
            paused = false;
            playing = false;
            opened = false;
            ready = false;
        }
        // Runs even when no player exists, so the proxy is still stopped and pending polls
        // cleared.
        release2();
    }

    @Override
    protected void onRetry() {
        // stop clears playing when a player existed, so the check below normally takes the replay
        // branch for online or local items.
        stop();
        if ((playInfo.getItemType() != 1 || fromLocal)
                && !playing) {
            retryPlay();
        } else {
            // For downloaded items the first failure retries once through the direct decode path,
            // and a second failure reports error 0.
            if (listener != null && retried) {
                listener.onError(0);
            } else {
                retried = true;
                setDataSource(sourceUrl);
            }
        }
    }

}
