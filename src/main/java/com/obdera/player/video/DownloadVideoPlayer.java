/*
 * Plays a downloaded course video, either from its local download folder or by streaming it,
 * falling back across server addresses when streaming stalls. startPlay picks the path: local play
 * goes through checkLocalFile and playLocal, which prepares videofile.mp4 and passes it to
 * setDataSource; online play goes through requestPlayUrl, which asks for a priority IP and then
 * calls playFromUrl. Each attempt queues message 1 on timeoutHandler, which calls the subclass's
 * onRetry if playback has not started by then. retryPlay then works through priorityIp, then
 * lastUrl, then the '#'-separated IP list indexed by ipIndex. Failures reach listener as integer
 * codes.
 */
package com.obdera.player.video;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import com.obdera.media.player.CoursePlayer;
import com.obdera.classroom.cwarepackage.download.DownloadUrlBuilder;
import com.obdera.classroom.cwarepackage.download.VideoFileDownloadTask;
import com.obdera.log.Logger2;
import com.obdera.util.AppInfo;
import com.obdera.util.DateUtils;
import com.obdera.util.DeviceUtils;
import com.obdera.util.FileUtils;
import com.obdera.util.NetworkUtil;
import com.obdera.util.StringUtil;
import com.obdera.encode.Encode;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.player.ErrorMessages;
import com.obdera.downloadinfo.DownloadItem;
import com.obdera.playurl.NetStateChecker;
import com.obdera.playurl.OfflineVideoDecrypter;
import com.obdera.playurl.PlayUrlBuilder;
import com.obdera.serverip.GetIPRequest;
import com.obdera.serverip.GetIPsRequest;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import d.d.b.u;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;

import javax.crypto.BadPaddingException;

public abstract class DownloadVideoPlayer extends CoursePlayer {
    /**
     * Used both as the log tag and as the tag under which Volley requests are queued.
     */
    private String tag2 = "CdelBasePlayer";
    // ip列表
    private String ipList;
    // 优先选择ip

    private String priorityIp;
    /**
     * 正在播放的下载任务
     */
    protected DownloadItem courseWare;
    /**
     * 播放url
     */
    protected String playUrl = "";
    /**
     * 备选域名
     */
    public String lastUrl = "";
    /**
     * 第 几个ip
     */
    protected int ipIndex = 0;
    private final int playerType = 1;
    /**
     * 是否从本地播放
     */
    protected boolean fromLocal = false;

    protected boolean autoRetry = true;

    /**
     * 获取单个ip请求的查询参数
     */
    protected String ipQueryParam = "";
    /**
     * 获取单个ip请求的查询地址
     */
    protected String ipQueryUrl = "";
    protected int maxRetry = 1;

    /**
     * 下载视频的Runnable
     */
    protected Runnable downloadTask;
    /**
     * Message 1 is the playback timeout; senders remove any pending 1 first so only one timeout is
     * ever queued.
     */
    protected Handler timeoutHandler;

    protected DownloadVideoPlayer(Activity activity, int type) {
        super(activity, type);
        // Started on its own thread from playLocal when decryption throws BadPaddingException: it
        // downloads playUrl into the dataSource folder and plays the result locally again,
        // reporting -4 if the download returns false or throws.
        downloadTask = new Runnable() {
            public void run() {
                String deviceID = DeviceUtils.getDeviceId(DownloadVideoPlayer.this.activity);
                VideoFileDownloadTask videoTask = new VideoFileDownloadTask(playUrl, dataSource, deviceID);
                try {
                    boolean isSuccess = videoTask.downloadToFile();
                    if (isSuccess) {
                        DownloadVideoPlayer.this.playLocal(DownloadVideoPlayer.this.courseWare, DownloadVideoPlayer.this.dataSource);
                    } else {
                        if (DownloadVideoPlayer.this.listener != null) {
                            DownloadVideoPlayer.this.listener.onError(-4);
                        }
                    }
                } catch (Exception e) {
                    // The message may be null, so it is logged through String.valueOf.
                    Logger2.info(tag2,String.valueOf(e.getMessage()));
                    if (DownloadVideoPlayer.this.listener != null) {
                        DownloadVideoPlayer.this.listener.onError(-4);
                    }
                    e.printStackTrace();
                }
            }
        };

        /**
         * 播放超时的处理
         */
        timeoutHandler = new Handler() {
          public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
              // A timeout that arrives after playback has started is ignored.
              if (!DownloadVideoPlayer.this.getPlaying()) {
                  DownloadVideoPlayer.this.onRetry();
              }
            }
          }
        };
    }

    /**
     * 播放本地文件
     */
    private void playLocal(DownloadItem downloadItem, String downloadPath) {
      // Cleared first because resetEncodeFile only acts while loading is false.
      this.loading = false;
      // checkLocalFile reports its own error to the listener before returning false.
      if (!checkLocalFile(downloadPath))
        return;
      Activity hostActivity = this.activity;
      if ((hostActivity == null) || (hostActivity.isFinishing()))
        return;
      // The device ID is the decryption key, so a blank ID aborts with a toast just like a blank
      // path.
      String encodeKey = DeviceUtils.getDeviceId(activity);
      if ((StringUtil.isBlank(downloadPath)) || (StringUtil.isBlank(encodeKey))) {
          ToastUtil.showMessage(activity.getApplicationContext(), "读取下载课件失败！");
          return;
      }

        String videoPath = downloadPath + File.separator + "videofile.mp4";
        try {
          // When Encode.isEncode returns 0 the file is re-encoded with the device ID; failures
          // here are only printed, so playback still goes on.
          if (Encode.isEncode(videoPath) == 0) {
              int ret = Encode.Encodefile4self(videoPath, DeviceUtils.getDeviceId(activity));
              Logger2.info(tag2, "encodefile4self ret is:" + ret);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }

        // PlayerConfig.isEncodeSupported returns false as shown, so the else branch further down
        // is the one taken.
        if (PlayerConfig.isEncodeSupported()) {
          File videoFile = new File(videoPath);
          if (!videoFile.exists()) {
            // When the video is missing, the sdcard0 and sdcard1 path segments are swapped to try
            // the other storage volume. Both the folder path and videoPath follow the swap.
            if (downloadPath.contains("sdcard0")) {
              downloadPath = downloadPath.replace("sdcard0", "sdcard1");
            } else if (downloadPath.contains("sdcard1")) {
              downloadPath = downloadPath.replace("sdcard1", "sdcard0");
            }
            videoPath = downloadPath + File.separator + "videofile.mp4";
          }
          // True when the first 100 bytes hold fewer than 20 zero bytes or the read fails; such a
          // file is played directly with a 2 s timeout instead of being decrypted.
          if (isFileCorrupted(videoPath)) {
              Logger2.info(tag2, "video is new proxyFile");
              this.activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            try {
                this.timeoutHandler.removeMessages(1);
                this.timeoutHandler.sendEmptyMessageDelayed(1, 2000L);

                setDataSource(videoPath);
            } catch (Exception e) {
              Logger2.error(tag2,e.toString());
              e.printStackTrace();
            }
          } else {
              Logger2.info(tag2, "video is old File");
            try {
              resetEncodeFile();
              // A false result ends playback here without reporting anything to the listener.
              boolean canDecrypto = OfflineVideoDecrypter.decryptVideo(activity, downloadPath, encodeKey);
              if (!canDecrypto) {
                return;
              }
              this.activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
              try {
                this.timeoutHandler.removeMessages(1);
                this.timeoutHandler.sendEmptyMessageDelayed(1, 3000L);
                setDataSource(downloadPath + File.separator + "videofile.mp4");
              } catch (Exception e) {
                Logger2.error(tag2, e.toString());
                e.printStackTrace();
              }
            } catch (BadPaddingException e) {
              e.printStackTrace();
              Logger2.error(tag2,"读取下载课件失败！"+ e.toString());
              if (NetworkUtil.isNetworkAvailable(activity)) {
                  this.playUrl = DownloadUrlBuilder.buildPlayUrl(downloadItem, downloadItem.getPlayType(), "");
                Logger2.info(tag2, playUrl);
                new Thread(this.downloadTask).start();
              } else {
                ToastUtil.showToast(activity, ErrorMessages.NETWORK_UNAVAILABLE);
              }
            } catch (IOException e) {
              Logger2.error(tag2,e.toString());
              ToastUtil.showToast(activity, ErrorMessages.READ_FILE_FAILED);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        } else {
          // loading is false at this point, so this reset does run before decryption.
          resetEncodeFile();
          try {
              String videoPath2 = downloadPath + File.separator + "videofile.mp4";
              File videoFile2 = new File(videoPath2);
              if (!videoFile2.exists()) {
                  // The swapped folder is used for the decryption and for the path given to
                  // setDataSource below.
                  if (downloadPath.contains("sdcard0")) {
                      downloadPath = downloadPath.replace("sdcard0", "sdcard1");
                  } else if (downloadPath.contains("sdcard1")) {
                      downloadPath = downloadPath.replace("sdcard1", "sdcard0");
                  }
              }

            // 解码
            boolean canDecrypto = OfflineVideoDecrypter.decryptVideo(activity, downloadPath, encodeKey);
            if (!canDecrypto) {
              return;
            }

            this.activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            try {
              this.timeoutHandler.removeMessages(1);
              this.timeoutHandler.sendEmptyMessageDelayed(1, 3000L);
              setDataSource(downloadPath + File.separator + "videofile.mp4");
            } catch (Exception e) {
              Logger2.error(tag2, e.toString());
              e.printStackTrace();
            }
          } catch (BadPaddingException e) {
            e.printStackTrace();
              Logger2.error(tag2,"读取下载课件失败！"+ e.toString());
            if (NetworkUtil.isNetworkAvailable(this.activity)) {
                this.playUrl = DownloadUrlBuilder.buildPlayUrl(downloadItem, downloadItem.getPlayType(), "");
                Logger2.info(tag2, playUrl);
              new Thread(this.downloadTask).start();
            } else {
              ToastUtil.showToast(this.activity, ErrorMessages.NETWORK_UNAVAILABLE);
            }
          } catch (IOException e) {

              Logger2.error(tag2,e.toString());
            ToastUtil.showToast(this.activity, ErrorMessages.READ_FILE_FAILED);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
    }

    /**
     * 播放 url
     */
    private void playFromUrl(final String url) {
        // Set before resetEncodeFile so that call does nothing while playing online.
        this.loading = true;
        resetEncodeFile();
        this.playUrl = url;

        if ((activity == null) || (activity.isFinishing())) {
            return;
        }

        if (StringUtil.isBlank(playUrl)) {
            listener.onError(-1);
            Logger2.error(tag2,"播放地址是空的" + playUrl);
            return;
        }
        // The checker's callbacks decide what happens: onNetAvailable queues the 25 s timeout and
        // starts playback, onNetUnavailable retries.
        new NetStateChecker(playUrl) {
            // 网络不可用
            @Override
            protected void onNetUnavailable() {
                if (!getPlaying()) {
                    // ipIndex above 0 means the IP list is being walked; once it reaches the list
                    // length the player gives up with 4099, e.g. list "a#b" with ipIndex 2.
                    if (ipIndex > 0 && StringUtil.isNotEmptyOrNull(ipList)) {
                        String[] ips = ipList.split("#");
                        if (ipIndex >= ips.length) {
                            release();
                            if (listener != null) {
                                listener.onError(4099);
                            }
                        } else {
                            onRetry();
                        }
                    } else {
                        onRetry();
                    }
                }
            }

            // 网络可用，准备播放
            @Override
            protected void onNetAvailable() {
                try {
                    // 播放超时后,默认重试一次
                    timeoutHandler.removeMessages(1);
                    timeoutHandler.sendEmptyMessageDelayed(1, 25000);

                    setDataSource(url);
                } catch (Exception e) {
                    Logger2.error(tag2,e.toString());
                    e.printStackTrace();
                }
            }
        };
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * 请求ip列表
     */
    private void requestIpList() {
        // Offline reports 4097 after releasing the player.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            release();
            if (listener != null)
                listener.onError(4097);
        }
        String result = AppInfo.getIpListUrl(activity);
        // With a cached list, a later retry carries on from the current ipIndex instead of
        // starting a new request.
        if (StringUtil.isNotEmptyOrNull(ipList)) {
            tryIpAddress(ipList);
        } else {
            GetIPsRequest request = new GetIPsRequest(result, ipQueryParam, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    ipList = s;
                    tryIpAddress(s);
                }
            },new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Any failure to fetch the list ends playback with 4099.
                    String errorMsg = u.a(volleyError, activity);
                    Logger2.error(tag2,errorMsg + "获取IP列表失败");
                    release();
                    if (listener != null)
                        listener.onError(4099);
                }
            });
            BaseApplication.getInstance().addToRequestQueue(request, tag2);
        }
    }

    /**
     * 检查本地文件
     */
    private boolean checkLocalFile(String downloadPath) {
      // Returns true when videofile.mp4 exists either in downloadPath or in the same path with
      // sdcard0 and sdcard1 swapped; the swap is local, so callers repeat it themselves.
      try {
        if (StringUtil.isNotEmptyOrNull(downloadPath)) {
          File downloadPathFile = new File(downloadPath);
          if (downloadPathFile.exists() && downloadPathFile.isDirectory()) {
            String videoFilePath = downloadPath + File.separator + "videofile.mp4";
            File videoFile = new File(videoFilePath);
            if (videoFile.exists() && videoFile.isFile()) {
              return true;
            }

            // Example: "/mnt/sdcard0/c/7" without the file is retried as
            // "/mnt/sdcard1/c/7/videofile.mp4".
            if (downloadPath.contains("sdcard0")) {
              downloadPath = downloadPath.replace("sdcard0", "sdcard1");
            } else if (downloadPath.contains("sdcard1")) {
              downloadPath = downloadPath.replace("sdcard1", "sdcard0");
            }
            videoFilePath = downloadPath + File.separator + "videofile.mp4";
            videoFile = new File(videoFilePath);
            if (videoFile.exists() && videoFile.isFile()) {
              return true;
            }
              // -6 means the folder or the video file is missing; -1 further down means the path
              // itself was empty.
              if (this.listener != null) {
                  this.listener.onError(-6);
              }
          } else {
              if (this.listener != null) {
                  this.listener.onError(-6);
              }
          }
        } else {
            if (this.listener != null) {
                this.listener.onError(-1);
            }
        }
      } catch (Exception e) {
          Logger2.error(tag2,e.toString());
      }
      return false;
    }

    public boolean getFromLocal() {return this.fromLocal;}

    public boolean isFromLocal() {
        return this.fromLocal;
    }

    /**
     * 开始播放
     */
    public void startPlay(DownloadItem downloadItem, boolean needOnline, String url, String sid) {
      // dataSource holds the download folder, not a file; playLocal and downloadTask both build
      // videofile.mp4 inside it.
      this.courseWare = downloadItem;
        this.dataSource = downloadItem.getPath();
        this.playUrl = url;

        // Calls while already playing change the stored item and URL but start nothing.
        if (!playing) {
            prepareAsync();
            started = false;

            // For online play, url and sid are passed on as requestPlayUrl's videoid and title
            // arguments.
            if (needOnline) {
                if (StringUtil.isNotEmptyOrNull(playUrl)) {
                    requestPlayUrl(playUrl, sid);
                } else {
                    if (listener != null) {
                        listener.onError(-6);
                    }
                }
            } else {
                if (checkLocalFile(this.dataSource)) {
                    Logger2.info(tag2, "从本地加载音视频");
                    playLocal(downloadItem, this.dataSource);
                }
            }
        }
    }

    /**
     * 尝试下一个ip地址
     */
    protected void tryIpAddress(String ips) {
        if (StringUtil.isNotEmptyOrNull(ips)) {
            Logger2.info(tag2, ips);
            String[] ip_addr = ips.split("#");
            if (ipIndex < ip_addr.length) {
                String s = ip_addr[ipIndex];
                // playUrl already holds the last tried address, but only its host is replaced, so
                // the rest of the URL carries over.
                String ip = StringUtil.replaceUrlHost(playUrl, s);
                ipIndex++;
                Logger2.info(tag2,"第" + ipIndex + "次ip，地址" + ip);
                playFromUrl(ip);
            } else {
                release();
                if (listener != null) {
                    listener.onError(4099);
                }
            }
        } else {
            release();
            if (listener != null) {
                listener.onError(4099);
            }
        }
    }

    /**
     * 移除Handler中的消息
     */
    public void release2() {
        // Clearing both handlers drops any pending timeout, so no onRetry fires after this.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 请求视频地址
     */
    protected void requestPlayUrl(final String videoid, final String title) {

        // Without a network the request is never sent and 4097 is reported.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            release();
            if (listener != null)
                listener.onError(4097);
            return;
        }

        // Taken once so the domain path and both Volley callbacks build the URL with the same
        // time.
        final String currTime = DateUtils.formatDateTime(new Date());
        // In domain mode the IP request is skipped and lastUrl is set, so a later retryPlay
        // replays the same domain URL once.
        if (PlayerConfig.isPlayVideoDomain()) {
            playUrl = PlayUrlBuilder.buildPlayUrl(videoid, title, "", currTime);
            lastUrl = playUrl;
            playFromUrl(playUrl);
            return;
        }
        com.android.volley.Request<String> request = new GetIPRequest(ipQueryUrl, ipQueryParam, activity, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                String[] ips = s.split("#");
                if (ips.length > 0) {
                    priorityIp = ips[0];
                    String backIP = "";
                    if (ips.length > 1) {
                        backIP = ips[1];
                    }
                    playUrl = PlayUrlBuilder.buildPlayUrl(videoid, title, backIP, currTime);
                    lastUrl = playUrl;
                    if (StringUtil.isNotEmptyOrNull(priorityIp)) {
                        String ip = StringUtil.replaceUrlHost(playUrl, priorityIp);
                        Logger2.info(tag2,"优先请求指定ip，地址" + ip);
                        playFromUrl(ip);
                        // Cleared so a later retryPlay moves on to lastUrl.
                        priorityIp = "";
                    } else {
                        playFromUrl(playUrl);
                        Logger2.info(tag2,"优先请求指定ip，地址" + playUrl);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                String errorMsg = u.a(volleyError, activity);
                Logger2.error(tag2,errorMsg + "获取单个IP失败");

                // On failure the URL is built with no backup address; lastUrl is left as it was.
                playUrl = PlayUrlBuilder.buildPlayUrl(videoid, title, "", currTime);
                playFromUrl(playUrl);

            }
        });
        // 3000 ms timeout with no Volley retries, so a slow IP service falls back quickly.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 0, 1.0F));
        BaseApplication.getInstance().addToRequestQueue(request, tag2);
    }

    /**
     * Called from the playback timeout and when the network check fails; subclasses decide how to
     * retry, typically through retryPlay.
     */
    protected abstract void onRetry();

    /** the source cannot be played: the screen hears it as an error */
    protected void onPlayFailed() {
        // Reports -1, the same code used for an empty play address.
        if (listener != null) {
            listener.onError(-1);
        }
    }

    /**
     * 从ip或备用域名重试
     */
    public void retryPlay() {
        // Each fallback is used once: priorityIp and lastUrl are cleared after their attempt,
        // after which every call goes to the IP list.
        if (StringUtil.isNotEmptyOrNull(priorityIp)) {
            String ip = StringUtil.replaceUrlHost(playUrl, priorityIp);
            Logger2.info(tag2,"ip地址=" + ip);
            playFromUrl(ip);
            priorityIp = "";
        } else if (StringUtil.isNotEmptyOrNull(lastUrl)) {
            playFromUrl(lastUrl);
            Logger2.info(tag2,"走域名，ip地址=" + lastUrl);
            lastUrl = "";
        } else {
            requestIpList();
        }
    }

    /**
     * 重置视频文件
     */
    public void resetEncodeFile() {
        // Needs courseWare to be set, as startPlay does, because its path is read here.
        if (!PlayerConfig.isEncodeSupported() && !this.loading) {
            Logger2.info(tag2, "reset file to encode");
            String noKeyfile = this.courseWare.getPath() + File.separator + "videofile.mp4";
            FileUtils.isFileWritable(noKeyfile);
        }
    }

    public void setIpQueryParam(String ipQueryParam) {this.ipQueryParam = ipQueryParam;}

    public void setFromLocal(boolean fromLocal) {this.fromLocal = fromLocal;}

    /** the user and school the played copies belong to */
    protected String schoolId;
    protected String uid;

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setIpQueryUrl(String ipQueryUrl) {this.ipQueryUrl = ipQueryUrl;}

    /**
     * @param path 加密文件的路径
     * @return true: 前100个字节中0字节少于20个或读取失败
     */
    protected boolean isFileCorrupted(String path) {
      // Example: a 50-byte file with no zero bytes still leaves 50 unread slots at zero, giving 50
      // zeros and a false result.
      int zeroCnt = 0;
      try {
        RandomAccessFile raf = new RandomAccessFile(new File(path), "r");
        byte[] bytes = new byte[100];
        raf.read(bytes, 0, bytes.length);
        for (int i = 0; i < bytes.length; i++) {
          if (bytes[i] == 0) {
            zeroCnt++;
          }
        }
        raf.close();
      } catch (IOException e) {
        e.printStackTrace();
        return true;
      }
      if (zeroCnt < 20) {
        return true;
      } else {
        return false;
      }
    }
}
