/*
 * Plays a video from the "url" extra and works through fallback sources when playback fails.
 * initData starts playback behind a loading dialog, which onPrepared dismisses. On the first
 * error, onError retries on a backup host chosen by the "rsc_source" extra. After that it plays
 * from the cached fallbackIp list, or fetches a list with requestServerIp. playFromIpList splits a
 * '#'-separated host list, picks one host at random and rebuilds the video address on it. The
 * handler runs the same path for what == 0 messages that carry a list string.
 */
package com.obdera.yuanjian.check;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.j.crypto.Md5Util;
import com.obdera.log.Logger2;
import com.obdera.j.site.SiteIdResolver;
import com.obdera.util.AppInfo;
import com.obdera.util.DateUtils;
import com.obdera.util.StringUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.exam.newexam.util.ExamHelper;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.BaseUIFragmentActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class StartVideoActivity extends BaseUIFragmentActivity {

	private VideoView videoView;

	private String videoUrl;
	private String fallbackIp;
	private String serverIp;
	int position = 0;
	/**
	 * Stays true only until the first playback error, so the backup host is tried exactly once
	 * before any IP list is used.
	 */
	private boolean firstTry = true;
	private int rscSource;
	/**
	 * Grows on every playFromIpList call and is never cleared.
	 */
	private List<String> urlList = new ArrayList<String>();
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				String ipList = (String) msg.obj;
				playFromIpList(ipList);
			}
		}
	};

	@Override
	protected void initData() {
		com.statistics.event.ActionTracker.onEvent(this, "视频播放");
		rscSource = getIntent().getIntExtra("rsc_source", 0);
		videoView = (VideoView) findViewById(R.id.videoView);

		MediaController controller = new MediaController(this);

		// The original address is kept, because every fallback address is rebuilt from it with
		// ExamHelper.buildBackupUrl.
		videoUrl = Uri.parse(getIntent().getStringExtra("url")).toString();
		// 设置播放路径
		videoView.setVideoPath(videoUrl);

		// 加载动画
		LoadingDialog.show2(this);
		// 播放
		videoView.start();
		videoView.requestFocus();

		videoView.setMediaController(controller);

	}

	@Override
	protected void initOther() {

	}

	@Override
	protected void setListeners() {
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning true reports the error as handled, so VideoView shows no error dialog
				// of its own.
				if (firstTry) {
					firstTry = false;
					// An rsc_source of 1 selects "video1.example". Any other value, including the
					// default 0, selects "video2.example".
					Uri uri = Uri.parse(ExamHelper.buildBackupUrl(rscSource == 1 ? "video1.example" : "video2.example",
							videoUrl));

					// 设置播放路径
					videoView.setVideoPath(uri.toString());
					// 播放
					videoView.start();
					videoView.requestFocus();
				} else {
					// fallbackIp is set only after a successful server response, so a later error
					// reuses that list and makes no new request.
					if (fallbackIp != null && fallbackIp.length() != 0) {
						playFromIpList(fallbackIp);
					} else {
						requestServerIp();
					}
				}
				return true;
			}
		});
		// 视频网络加载好了之后
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				Logger2.info(tag, "prepared");
				LoadingDialog.dismissWithContext(StartVideoActivity.this);

			}
		});
	}

	@Override
	protected View createContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_lesson_detail, null);
	}

	@Override
	protected void onBarLeftClick() {
		super.onBarLeftClick();
		finish();
	}

	public void playFromIpList(String iplist) {
		// For example, "a#b#c" gives three hosts, and the index is drawn with randomInRange(0, 2).
		// Because urlList keeps entries from earlier calls, the index is applied to the list from
		// its start.
		String[] array = iplist.split("#");
		for (int i = 0; i < array.length; i++) {
			urlList.add(array[i]);
		}
		int index = ExamHelper.randomInRange(0, array.length - 1);
		Uri uri = Uri.parse(ExamHelper.buildBackupUrl(urlList.get(index), videoUrl));

		// 设置播放路径
		videoView.setVideoPath(uri.toString());
		// 播放
		videoView.start();
		videoView.requestFocus();
	}

	public void requestServerIp() {
		// Failure, a non-1 code, or bad JSON leads to no further retry, and the video stays
		// stopped. Parsing runs on a new thread, and only the playback update is posted back to
		// the UI thread.
		StringRequestHelper.getWithTimeout(buildServerIpUrl(), new StringRequestHelper.HttpCallback() {
			@Override
			public void onSuccess(final String response) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject jsonObject = new JSONObject(response);
							// 获取code，来判断请
							// 求是否成功
							int code = jsonObject.optInt("code");
							if (code == 1) {
								serverIp = jsonObject.optString("ip");

								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// 更新ui
										fallbackIp = serverIp;
										playFromIpList(serverIp);
									}
								});
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}

			@Override
			public void onFailure() {

			}
		}, 10 * 1000);
	}

	/**
	 * The same ptime value is sent as a parameter and mixed into pkey. pkey is the MD5 of the
	 * device ID, then ptime, then a fixed key string.
	 */
	public String buildServerIpUrl() {
		Map<String, String> params = new HashMap<String, String>();

		String ptime = DateUtils.formatDateTime(new Date());

		params.put("ptime", ptime);
		params.put("deviceID", AppInfo.getDeviceId(this));
		params.put("platformSource", "1");

		// 签名：设备ID + 时间 + 密钥 的MD5
		String pkey = Md5Util.md5HexUtf8(AppInfo.getDeviceId(this) + ptime + "YOUR_PKEY_SALT");
		params.put("pkey", pkey);
		params.put("schoolID", PageExtra.getSchoolId());
		params.put("siteID", SiteIdResolver.getSiteId());

		String serverIpUrl = "http://api.example/mobile/course/serverIP/getiplist.shtm";
		return StringUtil.buildUrlWithParams(serverIpUrl, params);
	}
}
