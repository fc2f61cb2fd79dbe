/*
 * Shows the sign-in history of one course for a chosen week in a paged, pull-to-refresh list. At
 * startup the schedule is requested through ScheduleLoader, and its EventBus reply fills weekList,
 * selects the week containing today and loads the first page. Each page comes from
 * requestSignHistory. Its callback runs parseSignHistory, which also rewrites the local cache and
 * moves the paging cursor lastSignTime, then either adds rows through refreshListView or switches
 * to the empty or error layout. A popup grid of weeks sets a new date range and reloads. Tapping a
 * row opens the result screen, and the bar's right button opens statistics.
 */
package com.obdera.yuanjian.sign;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.j.crypto.Md5Util;
import com.obdera.log.Logger2;
import com.obdera.util.AppInfo;
import com.obdera.util.DateUtils;
import com.obdera.util.ScreenUtil;
import com.obdera.util.StringUtil;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.extra.ApiCache;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;
import com.obdera.simplelib.cache.DateUtil;
import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.yuanjian.user.session.SessionManager;
import com.obdera.yuanjian.adapter.WeekAdapter;
import com.obdera.yuanjian.course.SyllabusInfo;
import com.obdera.yuanjian.course.WeekInfo;
import com.obdera.yuanjian.date.ScheduleLoader;
import com.obdera.yuanjian.exam.CommonUtil;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.sign.adapter.SignHistoryAdapter;
import com.obdera.yuanjian.sign.data2.SignHistoryDao;
import com.obdera.yuanjian.sign.entity.SignHistory;
import com.obdera.yuanjian.taskutil.TeaCourseNavHelper;
import com.pritaren.websocketclient.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SignRecordActivity extends BaseActivity {

	private final String logTag5 = "SignHistoryActivity";
	private String userId;
	private String classId;
	private String schoolId;
	private String courseName;
	private String courseId;
	private String weekStartTime;
	private String weekEndTime;
	/**
	 * Holds only the most recently fetched page: every successful response replaces it, and
	 * refreshListView copies it into the adapter.
	 */
	private List<SignHistory> signHistoryList = new ArrayList<SignHistory>();
	private XListView listView;// 签到记录列表
	private SignHistoryAdapter historyAdapter;// 签到记录

	private ImageView weekPickerIcon;
	private TextView weekTextView;
	private LinearLayout emptyLayout;// 空布局
	private LinearLayout errorLayout;// 错误布局
	private Button retryButton;// 重试按钮
	/**
	 * Paging cursor: parseSignHistory sets it to the signtime of the last row in a page, and
	 * load-more sends it back as the signtime parameter.
	 */
	private String lastSignTime = "";// 最后一条签到时间
	private ArrayList<WeekInfo> weekList = new ArrayList<WeekInfo>();
	private WeekAdapter weekGridAdapter;

	/**
	 * Used only to compare week bounds with today at day precision.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	private PopupWindow popupWindow;

	/**
	 * Picking a week in the popup replaces the query range, updates the header label, closes the
	 * popup and reloads from the first page.
	 */
	private WeekAdapter.OnItemClickListener weekSelectListener = new WeekAdapter.OnItemClickListener() {

		@Override
		public void onItemClick(WeekInfo weekInfo) {
			weekStartTime = weekInfo.getStartTime();
			weekEndTime = weekInfo.getEndTime();

			weekTextView.setText(weekInfo.getWeekName());
			dismissPopup();
			loadRecords();
		}
	};

	// 去签到结果页
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		// The list position is shifted down by one before indexing the adapter, so position 1
		// opens adapter item 0.
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			SignHistory signHistory = (SignHistory) historyAdapter
					.getItem(position - 1);
			Intent intent = new Intent(SignRecordActivity.this,
					SignResultActivity.class);
			intent.putExtra("subject_id", signHistory.syllabusID);
			startActivity(intent);
		}
	};

	/**
	 * The loading dialog stays open until the request callback dismisses it. Without a network it
	 * is closed here and the error layout is shown instead.
	 */
	private void loadRecords() {
		LoadingDialog.show(this.activity, "正在加载...");
		if (NetworkUtil.isNetworkAvailable(this)) {
			requestSignHistory("");
		} else {
			showErrorView();
			LoadingDialog.dismiss(activity);
		}
	}

	private void dismissPopup() {
		// The reference is cleared only when the popup was showing, and showWeekPopup uses a null
		// reference to decide whether to create a new popup.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/**
	 * The tag must match the one passed to ScheduleLoader.loadSchedule in initViews, otherwise the
	 * schedule reply never arrives here.
	 */
	@Subscriber(tag = "eventbus_get_timeinfo_tag")
	private void onResponseGetTimeInfo(SyllabusInfo syllabusInfo) {
		if (syllabusInfo != null) {
			if (weekList != null) {
				weekList.clear();
			}
			// The list reference is replaced by the syllabus weeks, so selectCurrentWeek and the
			// popup both read the new list.
			weekList = syllabusInfo.getWeekInfos();
			selectCurrentWeek();
			loadRecords();
		}

	}

	@Override
	protected void initConfig() {
		// 设置内容视图
		View view = LayoutInflater.from(this).inflate(R.layout.sign_record,
				null);
		setContentView(view);
		TeaCourseNavHelper.setupTabs(view, this);
	}

	private LinearLayout barContainer;

	private TextView titleView;

	private TextView barLeftView;

	private TextView barRightView;

	@Override
	protected void initData() {
		LogUtil.e(">] 签到记录");
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		barContainer = (LinearLayout) findViewById(R.id.bar_container);
		listView = (XListView) findViewById(R.id.list_view);
		titleView = (TextView) findViewById(R.id.bar_title);
		barLeftView = (TextView) findViewById(R.id.bar_left);
		barRightView = (TextView) findViewById(com.obdera.webcast.R.id.bar_right);
		errorLayout = (LinearLayout) findViewById(R.id.error_layout);
		retryButton = (Button) findViewById(R.id.retry_button);
		weekPickerIcon = (ImageView) findViewById(R.id.header_left_icon);
		weekTextView = (TextView) findViewById(R.id.header_title);

		barRightView.setText("统计");

		// The title becomes "签到" only when the intent supplied a course name.
		if (!TextUtils.isEmpty(courseName)
			)
			titleView.setText("签到");
		ScreenUtil.expandTouchArea(barLeftView, 80, 80, 80, 80);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);

		// On this first call the adapter does not exist yet, so an empty adapter is created and
		// attached instead of rows being appended.
		refreshListView();
	}

	@Override
	protected void initViews() {
		userId = PageExtra.getUid();
		classId = PageExtra.getClassId();
		schoolId = PageExtra.getSchoolId();

		// courseId is sent with every history request and passed on to the statistics screen.
		courseName = getIntent().getStringExtra("cwName");
		courseId = getIntent().getStringExtra("courseID");

		// Registering before the schedule request lets onResponseGetTimeInfo receive the reply.
		// The registration is undone in releaseResources.
		EventBus.getDefault().register(this);
		ScheduleLoader.loadSchedule(userId, schoolId, classId,
				"eventbus_get_timeinfo_tag");

	}

	@Override
	protected void initOthers() {

		titleView.setOnClickListener(this);
		barContainer.setOnClickListener(this);

		listView.setOnItemClickListener(itemClickListener);// 去签到结果页

		listView.setOnLoadListener(new XListView.OnLoadListener() {

			@Override
			public void onRefresh() {

				if (NetworkUtil.isNetworkAvailable(SignRecordActivity.this)) {
					// Refresh restarts from the first page, because an empty signtime makes the
					// success handler clear the adapter.
					requestSignHistory("");
				} else {
					listView.stopRefresh();
					ToastUtil.showToast(SignRecordActivity.this, "请连接网络");
				}
			}

			@Override
			public void onLoadMore() {

				if (NetworkUtil.isNetworkAvailable(SignRecordActivity.this)) {
					// Load-more continues after the last row of the previous page.
					requestSignHistory(lastSignTime);
				} else {
					listView.stopLoadMore();
					Toast.makeText(SignRecordActivity.this, "请连接网络",
							Toast.LENGTH_LONG).show();
				}
			}
		}, "uid", "SIGN_HISTORY");

		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkUtil.isNetworkAvailable(activity)) {
					requestSignHistory("");
				} else {
					ToastUtil.showToast(activity, "请连接网络");
				}
			}
		});

		barLeftView.setOnClickListener(this);
		barRightView.setOnClickListener(this);

		weekPickerIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showWeekPopup();
			}
		});

	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void releaseResources() {
		EventBus.getDefault().unregister(this);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bar_title) {
			// Tapping the title shows the full course name for 1000 ms, then puts "签到" back.
			if (!TextUtils.isEmpty(courseName)
				) {
				titleView.setText(courseName);
				new Handler().postDelayed(new Runnable() {
					public void run() {

						titleView.setText("签到");
					}
				}, 1000);
			}
		} else if (id == R.id.bar_left) {
			// The left bar button closes an open week popup first and leaves the screen only when
			// no popup exists.
			if (popupWindow != null) {
				popupWindow.dismiss();
				popupWindow = null;
			} else {
				finish();
			}
		} else if (id == com.obdera.webcast.R.id.bar_right) {
			Intent intent = new Intent(this.activity, StatisticsActivity.class);
			intent.putExtra("courseID", courseId);
			startActivity(intent);
		}
	}

	/**
	 * Existing adapter: the latest page is appended. Otherwise the adapter is created and attached
	 * once. A first-page reload therefore depends on the caller clearing the adapter before this
	 * runs.
	 */
	private void refreshListView() {
		if (historyAdapter != null) {
			historyAdapter.appendHistories(signHistoryList);
		} else {
			historyAdapter = new SignHistoryAdapter(this);
			listView.setAdapter(historyAdapter);
		}
	}

	/**
	 * 请求网络--历史签到
	 */
	private void requestSignHistory(final String signTime) {

		final Properties p = BaseConfig.getInstance().getConfig();
		Map<String, String> params = new HashMap<String, String>();
		// 校验
		String version = AppInfo.getVersionName(this);
		String loginTime = DateUtils.formatDateTime(new Date());
		// The pkey check value is an MD5 of uid, platform "1", version name, the formatted current
		// time and a configured key, followed by the session token. The same version, time and
		// platform values are also sent as separate parameters.
		String key = Md5Util.md5(PageExtra.getUid()
				+ "1" + version + loginTime
				+ p.getProperty("PERSONAL_KEY3")
				+ PageExtra.getToken());

		params.put("courseID", courseId);// 课程id
		params.put("time", loginTime);// 时间
		params.put("pkey", key);// 校验值
		params.put("version", version);// 版本号
		params.put("platformSource", "1");// 平台
		params.put("ltime", PageExtra.getLongTime());
		params.put("userID", PageExtra.getUid());// 用户id
		params.put("weekEndTime", weekEndTime);// 结束时间
		params.put("weekStartTime", weekStartTime);// 开始时间
		params.put("schoolID", schoolId);// 院校id

		// 最后一条签到的时间
		params.put("signtime", signTime);// ""--第一次 加载第一页 签到时间
		// The endpoint is the configured courseapi base followed by the configured interface path.
		String COURSE_GET_SIGN_HISTORY_LIST_INTERFACE = p
				.getProperty("courseapi")
				+ p
						.getProperty("COURSE_GET_SIGN_HISTORY_LIST_INTERFACE");
		String url = StringUtil.buildUrl(
				COURSE_GET_SIGN_HISTORY_LIST_INTERFACE, params);
		Logger2.info(logTag5, "url = " + url);
		StringRequestHelper.get(url,
				new StringRequestHelper.HttpCallback() {
					@Override
					public void onSuccess(String responseString) {
						LoadingDialog.dismiss(activity);
						listView.stopLoading();

						// Drops the cached response whose key is the interface property plus uid,
						// so stale data is not served for this user.
						ApiCache
								.remove(BaseConfig
										.getInstance()
										.getConfig()
										.getProperty(
												"COURSE_GET_SIGN_HISTORY_LIST_INTERFACE")
										+ PageExtra.getUid());
						signHistoryList = parseSignHistory(responseString);

						LogUtil.e(">] 签到列表1="
								+ CommonUtil
										.debugString(signHistoryList));

						// A first-page request (empty signTime) clears the adapter before
						// appending, which replaces the rows. A load-more request keeps existing
						// rows and adds the new page.
						if ((signHistoryList != null && signHistoryList.size() > 0)) {
							emptyLayout.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							errorLayout.setVisibility(View.GONE);
							if (TextUtils.isEmpty(signTime)) {
								historyAdapter.clear();
							}
							refreshListView();
						} else {

							if(StringUtil.isNotEmpty(responseString)){
								try {
									JSONObject jsonObject = new JSONObject(responseString);
									// Code "101" starts a re-login. The empty view is still shown
									// below either way for a first-page request.
									if(jsonObject.has("code") && "101".equals(jsonObject.getString("code"))){
										SessionManager.getInstance().handleReLogin();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}



							// An empty load-more page leaves the current list on screen. Only an
							// empty first page switches to the empty layout.
							if (TextUtils.isEmpty(signTime)) {
								showEmptyView();
							}
						}
					}

					@Override
					public void onFailure() {
						// On a network failure the error layout replaces the list even during
						// load-more, and the retry button then requests the first page again.
						listView.stopLoading();
						showErrorView();
						LoadingDialog.dismiss(activity);
					}
				});

	}

	/**
	 * 选择当前周
	 */
	private void selectCurrentWeek() {

		Date str_date;
		try {
			// Takes the first week with start <= today <= end, both ends inclusive. For example, a
			// week whose start date equals today matches through the equals branch. If no week
			// matches, the range fields and label keep their previous values.
			for (int i = 0; i < weekList.size(); i++) {
				// Today's date string is parsed with the same yyyy-MM-dd pattern as the week
				// bounds, so the time of day cannot affect the comparison.
				str_date = dateFormat.parse(DateUtil.formatDate(new Date()));
				if ((dateFormat.parse(weekList.get(i).getStartTime())
						.before(str_date) || dateFormat.parse(
						weekList.get(i).getStartTime()).equals(str_date))
						&& (str_date.before(dateFormat.parse(weekList
								.get(i).getEndTime())) || str_date
								.equals(dateFormat.parse(weekList
										.get(i).getEndTime())))) {

					weekStartTime = weekList.get(i).getStartTime();
					weekEndTime = weekList.get(i).getEndTime();
					weekTextView.setText(weekList.get(i).getWeekName());

					break;
				}
			}
		} catch (ParseException e) {
			// A bound that cannot be parsed stops the whole search, leaving the range unchanged.
			e.printStackTrace();
		}
	}

	/**
	 * 显示当前周
	 */
	private void showWeekPopup() {
		// The method works as a toggle: it builds and shows the popup when none exists, and
		// otherwise dismisses it.
		if (this.popupWindow == null) {
			LayoutInflater inflator = LayoutInflater.from(this);
			View meauView = inflator.inflate(R.layout.cart_meau, null);
			GridView gridView = (GridView) meauView.findViewById(R.id.gridview);

			// Before the schedule reply arrives, the grid gets no adapter and the popup opens
			// empty.
			if (weekList != null && weekList.size() > 0) {
				this.weekGridAdapter = new WeekAdapter(this.weekList, this);
				weekGridAdapter.clickable = true;

				weekGridAdapter.setListener(weekSelectListener);

				gridView.setAdapter(weekGridAdapter);
			}


			LinearLayout emptyView = (LinearLayout) meauView.findViewById(R.id.cato_linear);
			emptyView.setOnClickListener(this);
			// A full-screen popup created with focusable false, anchored at the bottom of
			// root_layout.
			this.popupWindow = new PopupWindow(meauView, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, false);
			this.popupWindow.setContentView(meauView);
			popupWindow.showAtLocation((View) findViewById(R.id.root_layout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			dismissPopup();
		}
	}

	/**
	 * 显示空视图
	 */
	private void showEmptyView() {
		errorLayout.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示错误视图
	 */
	private void showErrorView() {
		errorLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);

	}

	/**
	 * 响应回退按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here: it closes the week popup if one exists, otherwise it
		// finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (popupWindow != null) {
				dismissPopup();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Apart from returning the parsed rows, this method has side effects: it rewrites this user's
	 * cached history, moves lastSignTime and toggles load-more on the list. Only a response with
	 * code "1" is parsed. Any other code, empty input or malformed JSON gives an empty list, and
	 * an exception part-way through returns the rows read so far.
	 */
	public List<SignHistory> parseSignHistory(String historyString) {

		List<SignHistory> historyList = new ArrayList<SignHistory>();
		if (StringUtil.isNotEmpty(historyString)) {
			try {
				JSONObject jsonObject = new JSONObject(historyString);
				if (jsonObject.has("code")
						&& "1".equals(jsonObject.getString("code"))) {
					JSONArray array = jsonObject
							.optJSONArray("signHistoryList");
					if (array != null) {
						int len = array.length();
						// Cached rows for the uid are removed only after a signHistoryList array
						// is found, so a failed or non-"1" response leaves the cache as it was.
						SignHistoryDao.deleteByUid(PageExtra.getUid());
						for (int i = 0; i < len; i++) {
							JSONObject objJson = array.optJSONObject(i);
							String classCour = objJson.optString("classCoun")
									.trim();
							String signedCount = objJson.optString("signedCoun")
									.trim();
							String signTime = objJson.optString("signtime")
									.trim();
							String syllabusID = objJson
									.optString("syllabusID").trim();
							String uidNum = objJson.optString("uidNum").trim();
							String lessonID = objJson.optString("lessonNo")
									.trim();
							String lessonTitle = objJson.optString(
									"LessonTitle").trim();

							SignHistory history = new SignHistory();

							history.classCoun = classCour;
							history.signedCoun = signedCount;
							history.signtime = signTime;
							history.syllabusID = syllabusID;
							history.uidNum = uidNum;
							history.LessonTitle = lessonTitle;
							history.lessonNo = lessonID;
							historyList.add(history);
							if (i == len - 1) {
								lastSignTime = signTime;
							}
							// 增加缓存
							SignHistoryDao.saveHistory(i + "",
									PageExtra.getUid(), history);
						}
						// Twenty rows is treated as a full page. For example, 20 rows enable
						// load-more with lastSignTime taken from row 19, while 7 rows, or an empty
						// array, disable it.
						if (historyList.size() < 20) {
							listView.setPullLoadEnable(false);
						} else {
							listView.setPullLoadEnable(true);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		LogUtil.e(">] 签到列表2 historyList.size()="
				+ historyList.size());
		return historyList;
	}

}
