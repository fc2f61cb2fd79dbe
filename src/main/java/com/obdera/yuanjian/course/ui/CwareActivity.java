/*
 * Shows the user's course list, and reloads it on every resume. First it fetches the user's study
 * history and stores it in the local study records, then sets the last study record for the play
 * button. The list is cache-first. Stored cwares for the uid are shown at once, and a fetch from
 * the course API runs when a network is available. A successful fetch rewrites the stored rows and
 * then requests per-cware progress, which is merged into the same list and redrawn. On creation,
 * download records are rebuilt from video folders on the device's storage paths.
 */
package com.obdera.yuanjian.course.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.crypto.ChecksumUtil;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.frame.extra.SystemCacheManager;
import com.obdera.frame.extra.WrongQuestionPresenter;
import com.obdera.frame.log.Logger;
import com.obdera.frame.util.AppUtil;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.util.StorageUtil;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.util.TaskPresenter;
import com.obdera.frame.util.ViewUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.course.entity.Cware;
import com.obdera.yuanjian.course.entity.StudyRecord;
import com.obdera.yuanjian.course.adapter.CwareAdapter;
import com.obdera.yuanjian.course.data.CourseDataManager;
import com.obdera.yuanjian.course.data.CwareStore;
import com.obdera.yuanjian.course.data.LoadErrLayout;
import com.obdera.yuanjian.course.data.StudyDataHelper;
import com.obdera.yuanjian.course.player.PlayerController;
import com.obdera.yuanjian.phone.config.AppConfigManager;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.user.session.SessionManager;
import com.obdera.yuanjian.phone.ui.MainActivity;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.record.ui.RecordActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程主界面
 */
public class CwareActivity extends BaseActivity implements View.OnClickListener {
	private TextView leftButton;
	private TextView titleText;
	private ImageView playButton, recordButton;

	private XListView listView;
	private LoadErrLayout loadErrLayout;
	/**
	 * Replaced as a whole by hasCachedCwares and by parsed responses, and read by the adapter,
	 * item clicks and the progress merge, so it may be null or empty until one of these has run.
	 */
	private List<Cware> cwareList;
	private CwareAdapter cwareAdapter;
	/**
	 * The last study record for the current user, set by loadStudyRecord; null makes the play
	 * button show the "not studied yet" toast instead of starting the player.
	 */
	private StudyRecord studyRecord;
	private String currentCwareId;
	private TextView updateTimeText;

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (cwareList == null || cwareList.isEmpty())
				return;
			// The tapped position is reduced by one before indexing, so row 1 maps to cwareList
			// element 0; the code treats row 0 as something other than a cware.
			Cware cw = cwareList.get(position - 1);

			Logger.d("AAA", "cwares" + cwareList.get(position - 1).getCourseID());

			if (cw != null) {
				// Only an isOpen value of "1" opens the cware; any other value, including the
				// empty string the parser stores when the field is absent, shows the "not yet
				// open" toast.
				if (cw.getIsOpen().equals("1")) {
					// The board id is saved in app config under boardID, in addition to being
					// passed as an intent extra below.
					AppConfigManager.getInstance().putString("boardID",
							cw.getBoardID());
					Intent intent = new Intent(context,
							DownloadVideoActivity.class);
					currentCwareId = cw.getCwId();
					intent.putExtra("classTitle", cw.getClassTitle());
					intent.putExtra("cwareID", cw.getCwareID());
					intent.putExtra("cwareurl", cw.getCwareUrl());
					intent.putExtra("cwid", cw.getCwId());
					intent.putExtra("boardID", cw.getBoardID());
					// The course id is concatenated with an empty string so it is put into the
					// intent as a String extra.
					intent.putExtra("courseID", cw.getCourseID() + "");
					Logger.d("AAA", "getCourseID" + cw.getCourseID());
					intent.putExtra("eduSubjectName", cw.getEduSubjectName());
					startActivity(intent);
				} else {
					Toast.makeText(context, "课程暂未开通，正在制作中，敬请期待",
							Toast.LENGTH_SHORT).show();
				}
			}

		}
	};

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.course_cware_layout);
	}

	@Override
	protected void initData() {
		// 恢复下载记录
		String paths[] = StorageUtil.getStoragePaths();
		// A null or empty path array skips the rebuild entirely.
		if (paths != null && paths.length != 0)
			restoreDownloadRecords(paths);
	}

	/**
	 * 恢复下载记录
	 */
	private void restoreDownloadRecords(String[] downloadRoot) {
		// Without a user id nothing is rebuilt, since every record is inserted under that id.
		String userID = WrongQuestionPresenter.getUserId();
		if (StringUtil.isEmpty(userID))
			return;
		// 根目录
		String downloadpass = BaseConfig.getInstance().getConfig()
				.getProperty("downloadpath");
		// The layout walked is root/downloadpath/cwareID/videoID/videofile.mp4 on each storage
		// root; the folder names themselves become the ids.
		for (String root : downloadRoot) {
			File file = new File(root + File.separator + downloadpass);
			if (!file.exists())
				continue;
			// listFiles returns null for a missing or unreadable folder; null or empty moves on to
			// the next root.
			File[] cwareids = file.listFiles();
			if (cwareids == null || cwareids.length == 0)
				continue;
			// 课程id
			for (File cwareid : cwareids) {
				String cwareID = cwareid.getName();
				// Plain files and hidden entries at the cware level are not treated as cwares.
				if (!cwareid.isDirectory() || cwareid.isHidden())
					continue;
				// listFiles can return null for an unreadable directory, so such a folder is skipped.
				File[] videoids = cwareid.listFiles();
				if (videoids == null)
					continue;
				// 视频
				for (File videoid : videoids) {
					if (!videoid.isDirectory() || videoid.isHidden())
						continue;
					String videoID = videoid.getName();
					@SuppressWarnings("unused")
					File f_dat = new File(videoid, "videofile.dat");
					File f_mp4 = new File(videoid, "videofile.mp4");
					// Only the mp4 decides whether a record is rebuilt; a video folder without
					// videofile.mp4 is skipped.
					if (!f_mp4.exists())
						continue;
					// The file length is passed for both size arguments. For example, a
					// 5000000-byte mp4 under .../123/456 is inserted as cware 123, video 456, with
					// 5000000 twice.
					StudyDataHelper.insertDownload(cwareID, videoID, 0, userID, 1,
							videoid.getAbsolutePath(), f_mp4.length(),
							f_mp4.length());
					Logger.i(tag, "从文件恢复下载记录cwareid=" + cwareID + ",videoid="
							+ videoID);
				}
			}
		}
	}

	@Override
	protected void findViews() {
		titleText = (TextView) findViewById(R.id.bar_title);
		leftButton = (TextView) findViewById(R.id.bar_left);
		playButton = (ImageView) findViewById(R.id.bar_right);
		recordButton = (ImageView) findViewById(R.id.bar_right1);
		// Widens the back button's touch area by 80 on each side so the small title-bar control is
		// easier to hit.
		ViewUtil.expandTouchArea(leftButton, 80, 80, 80, 80);
		listView = (XListView) findViewById(R.id.cwareListView);
		loadErrLayout = (LoadErrLayout) findViewById(R.id.load_err);
		updateTimeText = (TextView) findViewById(R.id.updateTimeText);
		listView.setPullRefreshEnable(true);
		// Paging is off because the fetch sends no page parameters and the whole list comes in one
		// response, so onLoadMore is left empty.
		listView.setPullLoadEnable(false);
		titleText.setText("讲座");
	}

	@Override
	protected void setListeners() {
		playButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
		listView.setRefreshListener(new XListView.RefreshListener() {
			@Override
			public void onRefresh() {
				// Offline, stopRefresh is called at once so the pull spinner does not stay up.
				// Online, fetchCwareList's callbacks end the refresh with refreshFinished.
				if (!NetUtil.isNetworkAvailable(context)) {
					listView.stopRefresh();
					ToastUtil.showText(context, "请连接网络");
				} else {
					fetchCwareList();
				}
			}

			@Override
			public void onLoadMore() {
			}
		}, PageExtra.getUid(), "COURSE_CWARE");
		loadErrLayout.setRetryClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NetUtil.isNetworkAvailable(context)) {
					ToastUtil.showText(context, "请连接网络");
				} else {
					fetchCwareList();
				}
			}
		});
	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected void release() {
	}

	@Override
	protected void onResume() {
		// Reloading on each resume means returning from the player or the download screen picks up
		// a new study record and new progress.
		super.onResume();
		loadCwares();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_left:
			// Returns to MainActivity and finishes. overridePendingTransition after finish sets
			// the animation for this exit, the same as the back key.
			startActivity(new Intent(this, MainActivity.class));
			finish();
			overridePendingTransition(R.anim.course_major_anim,
					R.anim.course_activity_left_out);
			break;
		case R.id.bar_right:
			if (studyRecord != null) {
				// 获取最近的下载或缓存的视频列表
				ArrayList videos = StudyDataHelper.getVideoList(
						studyRecord.getCwareID(), TaskPresenter.getDownloadPath(this),
						PageExtra.getUid());
				int index = StudyDataHelper.getVideoIndex(videos,
						studyRecord.getVideoID());
				int progress = StudyDataHelper.getDownloadStatus(
						studyRecord.getCwareID(), studyRecord.getVideoID());
				// A status of -1 is treated as not downloaded. Only then does the Wi-Fi-only
				// setting block playback off Wi-Fi; any other status plays directly.
				if (progress != -1) {
					// 如果缓存过，再次播放不提示
					startPlayer(index, videos);
				} else {
					if (CourseDataManager.getInstance().isOnlyWifi()
							&& !NetUtil.isWifi(context)) {
						ToastUtil.showResource(context, R.string.global_please_use_wifi);
					} else {
						startPlayer(index, videos);
					}
				}
			} else {
				ToastUtil.showText(context, "您还没有听课");
			}
			break;
		case R.id.bar_right1:
			Intent i = new Intent(context, RecordActivity.class);
			// RecordActivity receives flag "1"; its meaning is handled there.
			i.putExtra("flag", "1");
			startActivity(i);

			break;
		default:
			break;
		}
	}

	/**
	 * 加载课程数据
	 */
	private void loadCwares() {
		// The study history request runs first and independently; its callback sets studyRecord
		// later, so the list may be drawn before the record is known.
		fetchStudyHistory();
		// With stored rows, they are drawn immediately and refreshed in the background only when
		// online. Without rows, offline shows the error layout instead of an empty list.
		if (hasCachedCwares()) {
			refreshCwareList();
			// 如果没网络就不再后台更新信息
			if (NetUtil.isNetworkAvailable(this))
				fetchCwareList();
		} else {
			if (NetUtil.isNetworkAvailable(this)) {
				fetchCwareList();
			} else {
				loadErrLayout.setLayoutVisible(true);
				loadErrLayout.setErrText("请检查网络后重试");
			}
		}
	}

	/**
	 * 是否有缓存课程信息
	 */
	private boolean hasCachedCwares() {
		// Side effect: replaces cwareList with the stored rows, possibly null, so any caller that
		// only tests the result still overwrites the list in memory.
		cwareList = CwareStore.getCwares(PageExtra.getUid());
		if (cwareList == null || cwareList.size() <= 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 刷新课程信息
	 */
	private void refreshCwareList() {
		// The first call creates and attaches the adapter; later calls hand the new list to the
		// same adapter and notify it.
		if (cwareAdapter != null) {
			cwareAdapter.setList(cwareList);
			cwareAdapter.notifyDataSetChanged();
		} else {
			cwareAdapter = new CwareAdapter(context, cwareList);
			listView.setAdapter(cwareAdapter);
		}
		// The footer note appears only when an update date is set. parseCwareList sets it on each
		// successful parse, so a stored date D shows as "D 00:00:00".
		if (!"".equals(CourseDataManager.getInstance().getUpdateDate())) {
			updateTimeText.setText("注：课程已学习记录截止为 "
					+ CourseDataManager.getInstance().getUpdateDate()
					+ " 00:00:00");
		}
	}

	/**
	 * 获取用户学习记录
	 */
	private void fetchStudyHistory() {
		if (NetUtil.isNetworkAvailable(context)) {
			String uid = PageExtra.getUid();
			String time = DateUtil.formatTime(new Date());
			String version = AppUtil.getVersionName(context);
			// The checksum covers uid, "1", time, version, the PERSONAL_KEY3 property and the
			// token, concatenated in that order.
			String memberChecksum = ChecksumUtil.getChecksum(uid + "1" + time
					+ version + properties.getProperty("PERSONAL_KEY3")
					+ PageExtra.getToken());
			Map<String, String> params = new HashMap<String, String>();
			params.put("pkey", memberChecksum);
			params.put("time", time);
			params.put("platformSource", "1");
			params.put("version", version);
			params.put("userID", uid);
			params.put("ltime", PageExtra.getLongTime());
			// A fresh random long per request keeps each request URL distinct.
			params.put("random", String.valueOf(new Random().nextLong()));
			String cwareUrl = properties.getProperty("courseapi")
					+ properties.getProperty("USER_FINALLY_STUDY_TIME_URL");
			String url = StringUtil.buildUrl(cwareUrl, params);

			StringRequest request = new StringRequest(Request.Method.GET, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String responseStr) {
							try {
								JSONObject jsonObject = new JSONObject(
										responseStr);
								int code = jsonObject.optInt("code");
								// On code 1, each history entry is saved locally before the record
								// is read back, so the last record reflects the server's history.
								if (code == 1) {
									JSONArray jsonArray = jsonObject
											.optJSONArray("history");
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject jo = jsonArray .getJSONObject(i);
										String cwareid = jo.optString("Cwareid", "");
										String videoid = jo.optString("VideoID",	"");
										videoid = StringUtil.trimVideoId(videoid);
										String studyDate = jo.optString("StudyDate", "");
										int sec = jo .optInt("LastPlayPosition");
										// LastPlayPosition is scaled by 1000 before saving, for
										// example 75 becomes 75000.
										int lastPlaySec = sec * 1000;
										StudyDataHelper.saveStudyHistory(
												PageExtra.getUid(),
												cwareid, videoid,
												lastPlaySec, studyDate);
									}
									loadStudyRecord();
								} else {
									// A non-1 code, a request error and being offline all fall
									// back to reading the local record.
									loadStudyRecord();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							loadStudyRecord();
						}
					});
			Logger.i(tag, "url = " + cwareUrl);
			BaseApplication.getInstance().addRequest(request);
		} else {
			loadStudyRecord();
		}
	}

	/**
	 * 加载学习记录
	 */
	private void loadStudyRecord() {
		studyRecord = StudyDataHelper.getLastStudyRecord(PageExtra.getUid());
	}

	/**
	 * 获取所有课程学习进度
	 */
	private void fetchLearnProgress() {
		// Called only after a non-empty list has been drawn. It writes each returned progress into
		// the matching cware by cwid, then redraws.
		Properties properties = BaseConfig.getInstance().getConfig();
		Map<String, String> params1 = new HashMap<String, String>();
		String version = AppUtil.getVersionName(context);
		String currentTime = DateUtil.formatTime(new Date());
		// The checksum order here is uid, time, "1", version, key, token, not the uid, "1", time
		// order used by fetchStudyHistory.
		String memberChecksum = ChecksumUtil.getChecksum(PageExtra.getUid() + currentTime
				+ "1" + version
				+ properties.getProperty("PERSONAL_KEY3")
				+ PageExtra.getToken());
		params1.put("pkey", memberChecksum);
		params1.put("time", currentTime);
		params1.put("platformSource", "1");
		params1.put("version", version);
		params1.put("userID", PageExtra.getUid());
		params1.put("ltime", PageExtra.getLongTime());
		params1.put("flag", "2");
		params1.put("random", String.valueOf(new Random().nextLong()));
		String cwareUrl = properties.getProperty("courseapi")
				+ properties.getProperty("GET_CWARE_LEARN_PROGRESS");
		String url = StringUtil.buildUrl(cwareUrl, params1);
		StringRequest request = new StringRequest(Request.Method.GET,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						// An empty body returns without touching the list or the view.
						if (TextUtils.isEmpty(response)) {
							return;
						}

						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.has("code")) {
								if ("1".equals(jsonObject.getString("code"))) {
									Double thisProgress = null;
									JSONArray learnProgressArray = jsonObject
											.optJSONArray("learnProgressMap");
									if (learnProgressArray != null) {
										int lpcount = learnProgressArray
												.length();
										for (int m = 0; m < lpcount; m++) {
											JSONObject learnProgressJson = learnProgressArray
													.optJSONObject(m);
											String cwid = learnProgressJson
													.optString("cwid", "")
													.trim();
											// An empty or literal "null" cwid yields a null
											// progress, which is still written to any cware whose
											// cwId equals that string.
											if (!TextUtils.isEmpty(cwid)
													&& !"null".equals(cwid)) {
												thisProgress = learnProgressJson
														.optDouble("thisProgress");
												// Rounds to two decimals by formatting and parsing
												// again, for example 0.456 becomes "0.46" and then
												// 0.46. If parseDouble rejects the formatted text,
												// the catch keeps the unrounded value.
												DecimalFormat decimalFormat = new DecimalFormat(
														"0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
												try {
													thisProgress = Double
															.parseDouble(decimalFormat
																	.format(thisProgress));
												} catch (Exception e) {
													e.printStackTrace();
												}
											} else {
												thisProgress = null;
											}

											// A linear search; the break means only the first
											// cware with that cwid is updated.
											for (int k = 0; k < cwareList
													.size(); k++) {
												if (cwareList.get(k)
														.getCwId()
														.equals(cwid)) {
													cwareList
															.get(k)
															.setProgress(
																	thisProgress);
													break;
												}
											}
										}
									}
									// 刷新界面
									refreshCwareList();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Logger.i(tag, error.toString());
					}
				});
		Logger.i(tag, "cware_progress_url = " + cwareUrl);
		BaseApplication.getInstance().addTaggedRequest(request, tag);
	}

	/**
	 * 拉取课程数据列表
	 */
	private void fetchCwareList() {
		// Hides the error layout and starts the refresh spinner before the request, so both
		// callbacks must end with refreshFinished.
		loadErrLayout.setLayoutVisible(false);
		listView.startRefresh();
		Properties properties = BaseConfig.getInstance().getConfig();
		Map<String, String> params = new HashMap<String, String>();
		String version = AppUtil.getVersionName(context);
		String currentTime = DateUtil.formatTime(new Date());
		params.put("uid", PageExtra.getUid());
		params.put("time", currentTime);
		params.put("sid", PageExtra.getSid());
		// This checksum uses the sid rather than the uid: sid, time, key, token, in that order.
		String memberChecksum = ChecksumUtil.getChecksum(PageExtra.getSid() + currentTime
				+ properties.getProperty("PERSONAL_KEY3") + PageExtra.getToken());
		params.put("pkey", memberChecksum);
		params.put("version", version);
		params.put("platformSource", "1");
		params.put("ltime", PageExtra.getLongTime());
		params.put("flag", "2");
		params.put("random", String.valueOf(new Random().nextLong()));

		String cwareUrl = properties.getProperty("courseapi")
				+ properties.getProperty("COURSE_CWARE_INTERFACE");
		String url = StringUtil.buildUrl(cwareUrl, params);
		StringRequest request = new StringRequest(Request.Method.GET,
				url, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						listView.refreshFinished();
						// The cache time is stamped under the interface property plus uid for
						// every successful response, whatever its code.
						SystemCacheManager.updateCacheTime(BaseConfig.getInstance().getConfig()
								.getProperty("COURSE_CWARE_INTERFACE")
								+ PageExtra.getUid());
						try {
							JSONObject jsonObject = new JSONObject(response);
							int code = jsonObject.optInt("code");
							String msg = jsonObject.optString("msg");
							if (1 == code) {
								// parseCwareList also deletes and rewrites this user's stored
								// rows, so the cache follows the latest code-1 response.
								cwareList = parseCwareList(context, jsonObject);
							} else {
								ToastUtil.show(
										ModelApplication.appContext,
										TextUtils.isEmpty(msg) ? "数据请求失败, 请稍后重试"
												: msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// On a non-1 code, cwareList still holds what was loaded before, such as
						// the cached rows. A failed refresh then keeps the old list on screen and
						// still triggers the progress fetch.
						if (cwareList != null && cwareList.size() > 0) {
							refreshCwareList();
							fetchLearnProgress();
						} else {
							if (!TextUtils.isEmpty(response)) {
								try {
									JSONObject jsonObject = new JSONObject(response);
									if (jsonObject.has("code")) {
										// Code 101 logs the session out.
										if ("101".equals(jsonObject
												.getString("code"))) {
											// 退出
											SessionManager.getInstance().logout();
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							// The body is parsed a second time here because the first parse's
							// result is not kept outside the try. hasCachedCwares then reloads
							// cwareList from the store, and stored rows keep the error layout
							// hidden.
							if (!hasCachedCwares()) {
								loadErrLayout.setLayoutVisible(true);
								loadErrLayout
										.setErrText("请确认您已开课并检查网络后重试");
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Logger.i(tag, error.toString());
						listView.refreshFinished();
						// A network error falls back to the stored rows and still requests
						// progress for them; with no rows the error layout is shown.
						if (hasCachedCwares()) {
							refreshCwareList();
							fetchLearnProgress();
						} else {
							loadErrLayout.setLayoutVisible(true);
							loadErrLayout.setErrText("很抱歉,数据加载失败,请稍后重试");
						}
					}
				});
		Logger.i(tag, "cware_url = " + cwareUrl);
		BaseApplication.getInstance().addTaggedRequest(request, tag);
	}

	/**
	 * 开始听课
	 */
	private void startPlayer(int index, ArrayList videos) {
		// Expects studyRecord to be non-null; the play button checks this before calling. The
		// index selects the video within the serialized list passed alongside it.
		currentCwareId = studyRecord.getCwID();
		Intent intent = new Intent(context, PlayerController.class);
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		bundle.putString("cwID", studyRecord.getCwID());
		bundle.putString("cwareID", studyRecord.getCwareID());
		bundle.putString("cName", studyRecord.getCwareName());
		bundle.putString("cwareUrl", studyRecord.getCwareUrl());
		bundle.putSerializable("videos", videos);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * 解析课程列表数据
	 */
	public List<Cware> parseCwareList(Context context, JSONObject jsonObject) {
		// Two passes. The first maps cwid to progress from videoList. The second runs only if
		// cwList is present: it clears the stored rows, then builds, merges and saves one Cware
		// per entry. A non-1 code returns an empty list, and any exception returns the rows built
		// so far.
		List<Cware> list = new ArrayList<Cware>();
		PageExtra.getSubjectid();
		String uid = PageExtra.getUid();
		Map<String, Double> learnProgressMap = new HashMap<String, Double>();
		try {
			if (jsonObject.has("code")) {
				if ("1".equals(jsonObject.getString("code"))) {
					// The update date is set on every code-1 parse, even when cwList is absent.
					CourseDataManager.getInstance().setUpdateDate(DateUtil.formatDate(new Date()));
					Double thisProgress = null;
					JSONArray learnProgressArray = jsonObject
							.optJSONArray("videoList");
					if (learnProgressArray != null) {
						int lpcount = learnProgressArray.length();
						for (int m = 0; m < lpcount; m++) {
							JSONObject learnProgressJson = learnProgressArray
									.optJSONObject(m);
							String cwid = learnProgressJson.optString("cwid")
									.trim();
							if (TextUtils.isEmpty(cwid)
									|| "null".equals(cwid)) {
								continue;
							}
							thisProgress = learnProgressJson
									.optDouble("thisProgress");
							DecimalFormat decimalFormat = new DecimalFormat(
									"0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
							try {
								thisProgress = Double
										.parseDouble(decimalFormat
												.format(thisProgress));
							} catch (Exception e) {
								e.printStackTrace();
							}
							// When a cwid repeats, the first progress value is kept.
							if (!learnProgressMap.containsKey(cwid)) {
								learnProgressMap.put(cwid, thisProgress);
							}
						}
					}
					if (jsonObject.has("cwList")) {
						if (jsonObject.has("uid")) {
							// Rows are stored under the response's uid when present and non-empty,
							// otherwise under the session uid.
							uid = jsonObject.getString("uid");
						}
						if (TextUtils.isEmpty(uid)) {
							uid = PageExtra.getUid();
						}
						// The rows are deleted before any new row is saved, so an exception
						// partway leaves only the rows saved up to that point.
						CwareStore.deleteCwares(uid);
						JSONArray jsonArray = jsonObject.optJSONArray("cwList");
						for (int index = 0; index < jsonArray.length(); index++) {
							JSONObject json = jsonArray.getJSONObject(index);
							Cware cw = new Cware();
							String cwId = json.optString("cwId", "");
							if (cwId != null)
								cwId = cwId.trim();
							String showName = json.optString("cwShowName", "");
							try {
								// Html.fromHtml strips markup and decodes entities, for example
								// "A&amp;B <b>x</b>" becomes "A&B x"; a failure keeps the raw
								// name.
								showName = Html.fromHtml(showName).toString();
								showName = showName.trim();
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Unlike optString, getString throws JSONException when teacherName is
							// absent; the outer catch then ends parsing. An empty name is replaced
							// by the default display name.
							String teacherName = json.getString("teacherName");
							if (TextUtils.isEmpty(teacherName)) {
								teacherName = "网校名师";
							}
							cw.setTeacherName(teacherName);
							cw.setCwId(cwId);
							cw.setCwShowName(showName);
							cw.setCwURL(json.optString("cwURL", ""));
							cw.setBoardID(json.optString("boardID", ""));
							cw.setCwImg(json.optString("cwImg", ""));
							cw.setCwClassName(json.optString("cwClassName", ""));
							cw.setIsOpen(json.optString("isOpen", ""));
							cw.setCwYearName(json.optString("cwYearName", ""));
							cw.setCwareId(json.optString("cwareId", ""));
							cw.setCwClassId(json.optString("cwClassId", ""));
							cw.setDateEnd(json.optString("DateEnd"));
							cw.setSpecialFlag(json.optInt("specialFlag"));
							cw.setClassOrder(json.optInt("classOrder"));
							cw.setCourseID(json.optString("courseID"));
							cw.setEduSubjectName(json.optString("eduSubjectName"));
							// 学习进度
							if (learnProgressMap != null
									&& !learnProgressMap.isEmpty()) {
								// A matched entry is removed so later cwares scan a shorter map. A
								// cware whose cwId is not in the map keeps its default progress.
								for (Iterator<Map.Entry<String, Double>> iterator = learnProgressMap
										.entrySet().iterator(); iterator
										.hasNext();) {
									Map.Entry<String, Double> entry = iterator
											.next();
									if (entry.getKey().equals(cw.getCwId())) {
										cw.setProgress(Double.valueOf(entry
												.getValue()));
										iterator.remove();
										break;
									}
								}
							}
							list.add(cw);
							// Each cware is saved as soon as it is built, under the uid resolved
							// above.
							CwareStore.saveCware(uid, cw);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key leaves the same way as the title-bar back button. The method returns false
		// for every key, including back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
			overridePendingTransition(R.anim.course_major_anim,
					R.anim.course_activity_left_out);
		}
		return false;
	}
}
