/*
 * Fetches lecture notes and their time points, stepping down from a newer server API to an older
 * one and then to an encrypted copy on disk. startLoad chooses between the network and the disk.
 * requestPaper sends a Volley GET whose response goes to parseNewPaper or parseOldPaper according
 * to useNewApi. Errors and empty results move down the chain through requestOldPaper and
 * fallbackLocal. Results reach the PaperCallback, which is also registered on the
 * TimePointManager, so time-point results arrive in the same place.
 */
package com.obdera.classroom.cdelplayer.paper;

import android.app.Activity;
import android.content.Context;

import com.obdera.player.ErrorMessages;
import com.obdera.j.crypto.AesCipher;
import com.obdera.j.crypto.Md5Util;
import com.obdera.log.Logger2;
import com.obdera.util.AppInfo;
import com.obdera.util.BitmapUtils;
import com.obdera.util.DateUtils;
import com.obdera.util.NetworkUtil;
import com.obdera.util.StreamUtil;
import com.obdera.util.StringUtil;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.AppPreferences;
import com.obdera.frame.extra.BaseConfig;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import javax.crypto.BadPaddingException;

public class PaperLoader {
	private String logTag = "PapaerBuilder";// 标记 PapaerBuilder

	/**
	 * Decides which parser handles the next response and which step follows an error;
	 * requestOldPaper clears it before sending.
	 */
	protected boolean useNewApi = true;// 是否使用最新接口

	/**
	 * Set to true as soon as the disk copy is tried; PaperPlayer reads it so it does not save HTML
	 * that came from disk.
	 */
	protected boolean local = false;
	private PaperCallback callback;// 加载讲义回调变量

	protected Context context;

	protected boolean personal;
	protected String cwareId;
	protected String lectureId;
	protected String videoId;
	protected String pathUrl;

	protected String newUrl = null;// 最新url
	protected String oldUrl = null;// 作为新URL的备用地址
	protected String paperHtml;

	protected String localDir;
	protected String subDir;

	protected Properties config = BaseConfig.getInstance().getProperties();

	/**
	 * Whether decryption of the disk copy succeeded in the current loadLocalPaper call.
	 */
	private boolean loaded = false;
	protected TimePointManager host;

	public PaperLoader(Activity context, TimePointManager manager,
			String cwareId, String pathUrl, String videoId,
			PaperCallback callback) {
		this.context = context;
		this.cwareId = cwareId;
		this.pathUrl = pathUrl;
		this.videoId = videoId;
		this.host = manager;
		this.callback = callback;

		// The manager reports time points straight to this callback; the old-API path relies on
		// this for its time list.
		manager.setListener(callback);
	}

	public String getNewUrl() {
		// The URL is built once and cached, including its first time stamp, until setNewUrl
		// replaces it.
		if (!StringUtil.isNotEmptyOrNull(newUrl)) {
			// 如果是学校的视频
			if (personal) {
				String vid = StringUtil.padTo4Digits(videoId);
				String keytime = DateUtils.formatDateTime(new Date());
				String mobile = AppInfo.getVersionName(this.context);
				String platformsource = "1";
				String PKEY1 = config.getProperty("PERSONAL_KEY");
				String keystr = Md5Util.md5HexUtf8(vid + cwareId + platformsource
						+ mobile + keytime + PKEY1);
				Map<String, String> par = new HashMap<String, String>();
				par.put("cwareID", cwareId);
				par.put("videoId", vid);
				par.put("time", keytime);
				par.put("platformSource", platformsource);
				par.put("version", mobile);
				par.put("pkey", keystr);

				newUrl = StringUtil.buildUrlWithParams(
						config.getProperty("courseapi")
								+ "/mobile/course/getNewKcjy.shtm", par);
			} else {
				// 1、获取的配置的数据
				String id = StringUtil.padTo4Digits(videoId);
				String keytime = DateUtils.formatDateTime(new Date());
				// General-API signature: MD5 hex of the courseware id, the padded id, the time and
				// a fixed suffix. A random long is added as a separate parameter.
				String keystr = Md5Util.md5HexUtf8(cwareId + id + keytime
						+ "KCJY_SALT_PLACEHOLDER");

				Map<String, String> par = new HashMap<String, String>();
				par.put("cwareID", cwareId);
				par.put("id", id);
				par.put("keytime", keytime);
				par.put("key", keystr);
				par.put("random", String.valueOf(new Random().nextLong()));

				newUrl = StringUtil.buildUrlWithParams(
						config.getProperty("classxapi")
								+ "/Netwangxiao/api/GetKcjy.aspx", par);
			}
		}
		return newUrl;
	}

	public String getOldUrl() {
		// 如果旧的路径为空，就生成路径
		if (!StringUtil.isNotEmptyOrNull(oldUrl)) {
			// 如果是学校的视频走这个逻辑
			if (personal) {

				String personalVideoId = StringUtil.padTo4Digits(videoId);
				String time = DateUtils.formatDateTime(new Date());
				String version = AppInfo.getVersionName(context);
				String PKEY1 = config.getProperty("PERSONAL_KEY");
				String Pkey = Md5Util.md5HexUtf8(personalVideoId + cwareId
						+ "1" + version + time + PKEY1);
				Map<String, String> par = new HashMap<String, String>();
				par.put("cwareID", cwareId);
				par.put("videoId", personalVideoId);
				par.put("time", time);
				par.put("platformSource", "1");
				par.put("version", version);
				par.put("pkey", Pkey);

				oldUrl = StringUtil.buildUrlWithParams(
						config.getProperty("courseapi")
								+ "/mobile/course/getKcjy.shtm", par);
			} else {
				Map<String, String> par = new HashMap<String, String>();
				String reqtime = DateUtils.formatDateTime(new Date());
				String PKEY1 = config.getProperty("PERSONAL_KEY1");
				// This variant signs only the configured key followed by the time, using md5Hex
				// rather than md5HexUtf8.
				String Pkey = Md5Util.md5Hex(PKEY1 + reqtime);
				par.put("Pkey", Pkey);
				par.put("Ptime", reqtime);
				String vid = StringUtil.padTo4Digits(videoId);
				par.put("id", vid);
				par.put("pathurl", pathUrl);
				par.put("random", String.valueOf(new Random().nextLong()));

				oldUrl = StringUtil.buildUrlWithParams(
						config.getProperty("classapi")
								+ "/wangxiao/api/getKcjy.ashx", par);
			}
		}
		return oldUrl;
	}

	public boolean getLocal() {
		return local;
	}

	/**
	 * get the hosted TimePointManager from local , if can.
	 */
	public boolean isAttached() {
		// True only when a manager is attached and it reports that its time points came from disk;
		// PaperPlayer then skips writing them back.
		return host == null ? false : host.isFromLocal();
	}

	/**
	 * 开始加载Paper
	 * 
	 * @param localDir
	 *            本地讲义目录
	 * @param subDir
	 *            讲义文件名
	 * @param videoId
	 *            当前视频ID
	 */
	public void startLoad(String localDir, String subDir, String videoId) {
		this.localDir = localDir;
		this.subDir = subDir;
		this.videoId = videoId;
		// 网络连接正常
		if (NetworkUtil.isNetworkAvailable(context)) {
			local = false;
			Logger2.info(logTag, "开始从服务器加载讲义和时间点");
			if (StringUtil.isNotEmptyOrNull(getNewUrl())) {
				requestPaper(newUrl);
			} else if (StringUtil.isNotEmptyOrNull(getOldUrl())) {
				requestPaper(oldUrl);
			}
		} else { // 网络未连接

			Logger2.info(logTag, "开始从本地加载讲义和时间点");
			// Offline, both the notes and the time points are read from localDir; if no directory
			// is given, the load fails at once.
			if (!StringUtil.isBlank(subDir) && !StringUtil.isBlank(localDir)) {
				loadLocalPaper(localDir, subDir);
				TimePointManager.getInstance((Activity) context).loadFromLocal(
						localDir, subDir);
			} else {
				// 缓存数据为空
				Logger2.error(logTag, context.getString(ErrorMessages.paper_cache_empty));
				callback.onPaperLoadFailed();
			}
		}
	}

	/**
	 * 请求新讲义结果，解析result
	 */
	public void parseNewPaper(InputStream stream) {
		// A null stream ends here with no callback.
		if (stream == null) {
			return;
		}
		// The parsed map holds "code", "paper" and "timelist"; success needs code "1" and
		// non-empty HTML.
		Map<String, Object> map = TimeNodeXml.parseTimeList(stream);
		if ("1".equals((String) map.get("code"))) {
			// 加载成功
			useNewApi = true;
			Logger2.info(logTag, "请求新讲义成功并显示");
			paperHtml = (String) map.get("paper");
			if (StringUtil.isNotEmptyOrNull(paperHtml)) {

				// Images are downloaded in the background to the MD5-named paths, and errors there
				// are swallowed. The callback below receives the HTML as received, with its http
				// URLs, and true as its flag.
				new Thread() {
					public void run() {
						try {
							HashMap<String, Object> result = PaperHtmlUtil
									.localizeHttpImages(paperHtml, localDir);

							// 使用新的map
							HashMap<String, String> map = (HashMap<String, String>) result
									.get("map");
							Iterator<String> it = map.keySet().iterator();
							for (; it.hasNext();) {
								String key = it.next();
								BitmapUtils.saveImage(key, map.get(key));
							}
						} catch (Exception e) {
						}
					}
				}.start();

				// 显示讲义
				callback.onPaperLoaded(paperHtml, true);

				// 显示时间点
				List<TimePoint> timePoints = (List<TimePoint>) map
						.get("timelist");
				// A missing time list is reported separately; the notes are still shown.
				if (timePoints != null) {
					callback.onTimeListLoaded(timePoints);
				} else {
					callback.onTimeListFailed();
				}
			} else {
				// 讲义为空
				Logger2.error(logTag, context.getString(ErrorMessages.new_paper_failed));
				requestOldPaper();
			}
		} else {
			// 讲义为空
			Logger2.error(logTag, context.getString(ErrorMessages.new_paper_failed));
			requestOldPaper();
		}
	}

	/**
	 * 解析旧讲义接口中的讲义结果，并展示
	 */
	public void parseOldPaper(final InputStream stream) {
		// A null stream is only logged; no callback and no disk fallback follow.
		if (stream == null) {
			// 旧讲义请求失败
			Logger2.error(logTag, context.getString(ErrorMessages.old_paper_failed));
		} else {

			// 请求成功
			String imgApi = config.getProperty("imageapi");
			// The stream is read to the end here, and the background thread below works on the
			// raw HTML read from it.
			final String rawHtml = StreamUtil.readString(stream);
			// The notes shown now point at the image server, while the thread below maps the same
			// raw HTML to disk paths.
			paperHtml = PaperHtmlUtil.localizeImagePaths(rawHtml, pathUrl,
					imgApi);
			if (StringUtil.isNotEmptyOrNull(paperHtml)) {
				Logger2.info(logTag, "请求旧讲义成功并显示");

				useNewApi = false;

				// The thread downloads each image to localDir/imagesN.gif; its errors are
				// swallowed and do not affect the callback.
				new Thread() {
					public void run() {
						try {

							String imgApi = config.getProperty("imageapi");
							String paperHtml = rawHtml;

							HashMap<String, Object> result = PaperHtmlUtil
									.localizeRelativeImages(paperHtml, pathUrl,
											localDir, imgApi);

							if (result != null) {
								// 更新讲义Hmtl
								paperHtml = (String) result.get("html");
								// 使用新的map
								HashMap<String, String> map = (HashMap<String, String>) result
										.get("map");
								Iterator<String> it = map.keySet().iterator();
								for (; it.hasNext();) {
									String key = it.next();
									BitmapUtils.saveImage(key, map.get(key));
								}
							}
						} catch (Exception e) {
						}
					}
				}.start();

				// false marks old-API notes. Time points are then requested from the manager,
				// whose results reach the callback set in the constructor.
				callback.onPaperLoaded(paperHtml, false);

				// 发送请求时间点
				host.requestTimePoints(pathUrl, videoId, localDir, subDir);
			} else {
				Logger2.error(logTag, context.getString(ErrorMessages.old_paper_failed));
				fallbackLocal();
			}
		}
	}

	/**
	 * 请求讲义
	 */
	private void requestPaper(String murl) {
		Response.Listener<InputStream> listener = new Response.Listener<InputStream>() {
			@Override
			public void onResponse(InputStream response) {
				// The flag is read when the response arrives, so a request sent by requestOldPaper
				// is parsed as old.
				if (useNewApi) {
					parseNewPaper(response);
				} else {
					parseOldPaper(response);
				}
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Logger2.error(logTag, "请求新讲义错误，继续请求旧讲义" +
						error.toString());
				// A failed new-API request falls back to the old API; a failed old-API request
				// falls back to the disk copy.
				if (useNewApi) {
					requestOldPaper();
				} else {
					fallbackLocal();
				}
			}
		};

		com.android.volley.toolbox.InputStreamRequest request = new com.android.volley.toolbox.InputStreamRequest(com.android.volley.Request.Method.GET,
				murl, listener, errorListener);

		Logger2.info(logTag, "请求讲义url=" + murl);
		// Tagging with logTag lets notifyLoadFailed cancel every request from this class that is
		// still pending.
		BaseApplication.getInstance().addToRequestQueue(request, logTag);
	}

	public void requestOldPaper() {
		// 标识旧接口标识符
		useNewApi = false;
		if (StringUtil.isNotEmptyOrNull(getOldUrl())) {
			requestPaper(oldUrl);
		} else {
			fallbackLocal();
		}
	}

	// 如果网络加载失败，调用本地加载方法
	public void fallbackLocal() {
		// If localDir or subDir is empty, loadLocalPaper does nothing and no paper callback fires.
		loadLocalPaper(localDir, subDir);
		// 设置请求时间点
		TimePointManager.getInstance((Activity) context).loadFromLocal(
				localDir, subDir);
	}

	/**
	 * 加载本地讲义
	 * 
	 * @param localDir
	 *            课件祖目录
	 * @param postfix
	 *            讲义文件名
	 */
	private void loadLocalPaper(String localDir, String postfix) {
		local = true;
		if (StringUtil.isNotEmptyOrNull(localDir)
				&& StringUtil.isNotEmptyOrNull(postfix)) {
			// The file is always paper.xml in localDir; postfix is not part of the path but serves
			// as the AES key.
			File paper = new File(localDir + File.separator, "paper.xml");

			loaded = false;
			InputStream paperStream;
			try {
				paperStream = new FileInputStream(paper);
			} catch (FileNotFoundException e2) {
				e2.printStackTrace();
				Logger2.error(logTag, e2.toString());

				loaded = false;
				// 直接返回加载失败
				Logger2.error(logTag, context.getString(ErrorMessages.paper_file_not_found));
				callback.onPaperLoadFailed();
				return;
			}
			// Decryption first uses postfix as the key. On bad padding, the key saved in
			// preferences under cwareId + videoId is tried once.
			String paperS = StreamUtil.readString(paperStream);// 读取文件
			try {
				paperHtml = AesCipher.decryptString(postfix, paperS);
				loaded = true;
			} catch (BadPaddingException e) {
				Logger2.error("FD002", context.getString(ErrorMessages.paper_decrypt_failed));
				try {
					com.obdera.frame.extra.AppPrefs settings = AppPreferences.getSettings();
					String courseKey = cwareId + videoId;
					String decpakey = settings.getString(courseKey, "");// 若解密出错重新获取解密秘钥再次解密
					if (StringUtil.isNotEmptyOrNull(decpakey)) {
						paperHtml = AesCipher.decryptString(decpakey, paperS);
						loaded = true;
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
				Logger2.error(logTag, e.toString());
				loaded = false;
			}

			// Once the file is open, the decryption outcome decides between the success callback
			// and the failure callback.
			if (loaded) {
				// 显示讲义
				callback.onPaperLoaded(paperHtml, true);
				Logger2.info(logTag, "读取本地讲义成功并显示");
			} else {
				callback.onPaperLoadFailed();
			}
			try {
				paperStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 停止讲义请求，释放时间点相关资源
	 */
	public void notifyLoadFailed() {
		// Cancels Volley requests tagged with logTag and releases the shared TimePointManager.
		BaseApplication.getInstance().cancelPendingRequests(logTag);
		TimePointManager.getInstance((Activity) context).release();
	}

	public void setNewUrl(String url) {
		this.newUrl = url;
	}

	public void setLectureId(String lid) {
		this.lectureId = lid;
	}

	public void setOldUrl(String url) {
		this.oldUrl = url;
	}

	public void setPersonal(boolean sch) {
		this.personal = sch;
	}
}
