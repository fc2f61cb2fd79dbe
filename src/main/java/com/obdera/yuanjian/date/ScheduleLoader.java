/*
 * Fetches a school term's schedule settings from the server and stores them locally under a
 * caller-given key. loadSchedule signs the request, then sends a GET with a ten-second timeout and
 * no retries. On success it parses the reply on a new thread: it rebuilds the week rows from the
 * term start date and week count, records a colour pair per course, and replaces the lesson time
 * rows. It then posts the assembled SyllabusInfo on the event bus under the tag. Any exception
 * during parsing is passed to the main thread, where onFailure shows a toast.
 */
package com.obdera.yuanjian.date;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.obdera.util.AppInfo;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.simplelib.url.UrlSigner;
import com.obdera.simplelib.util.CacheUtil;
import com.obdera.simplelib.util.DateFormatUtil;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.phone.util.EventBusUtil;
import com.obdera.yuanjian.course.LessonTime;
import com.obdera.yuanjian.course.SyllabusInfo;
import com.obdera.yuanjian.course.WeekInfo;
import com.obdera.yuanjian.syllabus.db.SyllabusDao;
import com.obdera.yuanjian.session.AppPreferences;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleLoader {
	public static void loadSchedule(final String key, String schoolId, String classId, final String tag) {
		String personalKey = BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3");
		String userToken = AppPreferences.getInstance().getUserToken();
		String version = AppInfo.getVersionName(BaseApplication.context);
		String time = DateFormatUtil.formatDateTime(new Date());
		String ltime = AppPreferences.getInstance().getLongTime();
		// The time and the platform value "1" go into the signature and are also sent as plain
		// parameters, so both places must use identical values.
		String pkey = schoolId + classId + "1" + version + personalKey + userToken + time;
		pkey = UrlSigner.sign(pkey);
		Map<String, String> params = new HashMap<String, String>();
		params.put("pkey", pkey);
		params.put("time", time);
		params.put("platformSource", "1");
		params.put("version", version);
		params.put("schoolID", schoolId);
		params.put("classID", classId);
		params.put("ltime", ltime);
		// A fresh random value makes each request URL different even when all other parameters
		// repeat.
		params.put("random", String.valueOf(new Random().nextLong()));
		// 获取课表列表
		String url = ViewUtil.appendQueryParams("http://api.schedule.example/mobile/classSchedule/getTermInfo.shtm", params);
		LogUtil.log(">] 课表列表");
		StringRequestHelper.getWithPolicy(url, new StringRequestHelper.HttpCallback() {
			@Override
			public void onSuccess(final String s) {
				// Parsing and database writes run on their own thread, so failures must be posted
				// back to the main looper before a Toast can be shown.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject jsonObject = new JSONObject(s);
							int code = jsonObject.optInt("code");
							// Any other code is dropped silently: no rows change, no event is
							// posted and no toast is shown.
							if (code == 1) {
								CacheUtil.remove("MainActivity" + key + "WeeksAndTimes");
								// 学期信息
								SyllabusInfo syllabusInfo = new SyllabusInfo();
								// The term start and end dates are kept in the name and id setters
								// as written. getSyllabusName on the next lines reads the start
								// date back.
								syllabusInfo.setSyllabusName(jsonObject.optString("schoolTermStartTime"));
								syllabusInfo.setSyllabusId(jsonObject.optString("schoolTermEndTime"));
								// 学周信息
								int weekCount = jsonObject.optInt("weekCount");
								// Example: a term starting 2024-05-15 gives a first week of
								// 2024-05-12 to 2024-05-18, then a second week from 2024-05-19.
								String weekStartTime = DateUtil.getSundayOfWeek(syllabusInfo.getSyllabusName());
								// 保存周对象
								SyllabusDao.deleteWeeks(key);
								for (int i = 0; i < weekCount; i++) {
									WeekInfo weekInfo = new WeekInfo();
									weekInfo.setWeekName("第" + (i + 1) + "学周");
									weekInfo.setStartTime(weekStartTime);
									weekInfo.setEndTime(DateUtil.getSaturdayOfWeek(weekStartTime));
									SyllabusDao.insertWeek(key, weekInfo, i);
									syllabusInfo.getWeekInfos().add(weekInfo);
									weekStartTime = DateUtil.getDateOneWeekLater(weekStartTime);
								}
								// 科目及课表颜色的保存
								JSONArray courseJSONArray = jsonObject.optJSONArray("schoolCourseList");
								// Throws if schoolCourseList is missing or has more than twenty
								// entries, since the color arrays stop there; the catch below then
								// skips the rest and reports the failure.
								for (int i = 0; i < courseJSONArray.length(); i++) {
									JSONObject courseJsonObject = courseJSONArray.getJSONObject(i);
									SyllabusDao.saveWeekColor(key, courseJsonObject.optString("schoolCourseID", ""), DateUtil.colorsDark[i],
											DateUtil.colorsLight[i]);
								}
								// 上课时间
								JSONArray terms = jsonObject.optJSONArray("lessonTimeList");
								// Lesson times are replaced rather than merged.
								SyllabusDao.deleteLessonTimes(key);
								for (int i = 0; i < terms.length(); i++) {
									JSONObject jsonObject1 = terms.getJSONObject(i);

									LessonTime term = new LessonTime();
									term.setStartTime(jsonObject1.optString("startTime", ""));
									term.setLessonId(jsonObject1.optString("lessonID", ""));
									term.setEndTime(jsonObject1.optString("endTime", ""));
									term.setLessonNo(jsonObject1.optString("lessonNo"));

									SyllabusDao.insertLessonTime(key, term);
									syllabusInfo.getLessonTimes().add(term);
								}
								// Posted from the background thread, so subscribers receive it
								// there unless the event bus switches threads.
								EventBusUtil.postEventWithTag(syllabusInfo, tag);
							}
						} catch (final Exception e) {
							e.printStackTrace();
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									onFailure();
								}
							});
						}
					}
				}).start();
			}

			@Override
			public void onFailure() {
				Toast.makeText(BaseApplication.context, "获取课表数据失败", Toast.LENGTH_SHORT).show();
			}
		}, new DefaultRetryPolicy(10000, 0, 1.0F));
	}
}
