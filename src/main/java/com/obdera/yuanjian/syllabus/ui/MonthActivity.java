/*
 * Shows the current term as a calendar pager that marks the dates of completed lessons, plus a
 * floating "周" button that can be dragged vertically and closes the screen when tapped. onCreate
 * reads the user and class ids from the intent, builds the pager, then loadData uses cached weeks
 * and lesson times or fetches term info from the server. requestSchedule rebuilds and caches the
 * week list, course colors and lesson times, then calls loadWeekStatus. requestWeekStatus fetches
 * the completed dates within the term bounds and rebuilds the calendars. Per-user CacheTimeUtil
 * keys decide when cached data is refreshed.
 */
package com.obdera.yuanjian.syllabus.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obdera.simplelib.crypto.HashUtil;
import com.obdera.lib.log.Logger;
import com.obdera.simplelib.utils.AppUtil;
import com.obdera.simplelib.utils.CacheTimeUtil;
import com.obdera.simplelib.utils.DateUtil;
import com.obdera.simplelib.utils.NetUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.log.AppLog;
import com.obdera.yuanjian.syllabus.db.SyllabusCache;
import com.obdera.yuanjian.course.LessonTime;
import com.obdera.yuanjian.course.WeekInfo;
import com.obdera.yuanjian.date.CalendarDate;
import com.obdera.yuanjian.syllabus.util.CalendarViewFactory;
import com.obdera.yuanjian.syllabus.util.ColorTable;
import com.obdera.yuanjian.syllabus.util.HttpUtil;
import com.obdera.yuanjian.syllabus.widget.CalendarView;
import com.obdera.yuanjian.syllabus.widget.CalendarViewPagerLisenter;
import com.obdera.yuanjian.syllabus.widget.CustomViewPager;
import com.obdera.yuanjian.syllabus.widget.CustomViewPagerAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class MonthActivity extends Activity implements View.OnClickListener, CalendarView.CallBack {
    private String logTag = "MonthActivity";
    private CalendarViewFactory helper = new CalendarViewFactory();
    /**
     * Sunday of the current week as "yyyy-MM-dd", the date every rebuilt calendar view is anchored
     * to.
     */
    private String todayWeekStart; // 今天所在周的开始
    private CalendarView[] calendarViews;
    /**
     * Replaced by the cached list in loadWeekStatus, and cleared and refilled in place by
     * requestWeekStatus.
     */
    private ArrayList<String> completedDates = new ArrayList<String>();// 某学期内，所以已完成的课程的日期列表
    private ArrayList<WeekInfo> weekList = new ArrayList<WeekInfo>();
    private ArrayList<LessonTime> lessonTimeList = new ArrayList<LessonTime>();

    private CustomViewPager viewPager;
    private CustomViewPagerAdapter<CalendarView> pagerAdapter;

    private String token; // 令牌
    private String userId; // 用户id
    private String classId; // 班级id
    private String schoolId; // 学校id
    private String lastTime; // 最后更新时间
    /**
     * Set from the first cached week or the server response; requestWeekStatus sends it as the
     * status query bounds.
     */
    private String termStartDate; // 课表开始时间
    private String termEndDate; // 课表结束时间
    private ProgressDialog progressDialog;
    private TextView leftView;//返回,取消按钮
    //右边按钮
    private TextView rightView;
    //标题
    private TextView titleView;
    private WindowManager windowManager;
    private LinearLayout floatView;
    private TextView floatText;
    /**
     * Shared by setupFloatWindow and the touch listener, which moves the float view by changing y.
     */
    private WindowManager.LayoutParams layoutParams;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.month_layout);

        userId = getIntent().getStringExtra("uid");
        classId = getIntent().getStringExtra("classID");
        schoolId = getIntent().getStringExtra("schoolID");
        token = getIntent().getStringExtra("token");
        lastTime = getIntent().getStringExtra("ltime");
        //得到周的开始
        todayWeekStart = weekStartOf(DateUtil.formatDate((new Date())));
        // Views must exist before loadData, because loading can call refreshCalendars, which needs
        // viewPager.
        initViews();
        loadData();
        //初始化悬浮框
        setupFloatWindow();
    }

    /**
     * 功能:设置悬浮窗
     */
    private void setupFloatWindow() {
        layoutParams = new WindowManager.LayoutParams();
        //取得winwowsmanager 窗口管理对象
        windowManager =  getWindowManager();
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key events such as back still reach this activity's onKeyDown.
        layoutParams.flags = android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //取得float_layout 对象 为一个线性布局
        floatView = (LinearLayout) getLayoutInflater().inflate(R.layout.float_layout, null);
        // Places the button at the right edge, halfway down the display; a 1920 px tall display
        // gives y = 960.
        layoutParams.x = windowManager.getDefaultDisplay().getWidth() - floatView.getWidth() / 2;
        layoutParams.y = windowManager.getDefaultDisplay().getHeight() / 2;
        windowManager.addView(floatView, layoutParams);
        floatText = (TextView) floatView.findViewById(R.id.float_id);
        floatText.setText("周");
        //设置按钮的触摸事件监听
        floatText.setOnTouchListener(new View.OnTouchListener() {
            private float downY;
            private float downX;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // 获取手按下时的坐标
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The sign of mY is reversed but only its magnitude is used.
                        float mX = event.getX() - downX;
                        float mY = downY - event.getY();
                        float absX = Math.abs(mX);
                        float absY = Math.abs(mY);
                        // Only mostly vertical moves of more than 10 px drag the button, and
                        // horizontal drags are ignored. The button is centred on the finger's raw
                        // y, minus 40 px.
                        if (absX < absY) {
                            if (absY > 10) {
                                layoutParams.y = (int) event.getRawY() - floatView.getHeight() / 2 - 40;
                                windowManager.updateViewLayout(floatView, layoutParams); // 刷新显示
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        float mYs = downY - event.getY();
                        float mXs = event.getX() - downX;
                        float absYs = Math.abs(mYs);
                        float absXs = Math.abs(mXs);
                        // A tap is a release within 10 px of the press on both axes; it removes
                        // the float window and closes the screen.
                        if (absXs < 10 && absYs < 10) {
                            if (floatView != null && windowManager != null) {
                                windowManager.removeView(floatView);//移除悬浮窗
                            }
                            finish();
                        }
                        break;
                }
                // Every event is consumed, so the text view never receives its own click handling.
                return true;
            }
        });
    }

    private void initViews() {
        leftView = (TextView) findViewById(R.id.bar_left);
        HttpUtil.expandTouchArea(leftView, 80, 80, 80, 80);
        titleView = (TextView) findViewById(R.id.bar_title);
        rightView = (TextView) findViewById(R.id.bar_right);
        viewPager = (CustomViewPager) findViewById(R.id.viewpager);
        // Initial views are built with the empty completed-date list; refreshCalendars rebuilds
        // them once data arrives.
        calendarViews = helper.createViews(this, 5, completedDates, this);
        rightView.setVisibility(View.GONE);
        leftView.setOnClickListener(this);
        setupPager();
    }

    /**
     * 功能:调用方法 判断是否有网络
     */
    private void loadData() {
        // hasCachedData also fills weekList and lessonTimeList from the cache, and guarantees both
        // are non-empty.
        if (hasCachedData()) {
            // 保存学期开始结束时间
            int weekListSize = weekList.size();
            termStartDate = weekList.get(0).getStartDate();
            termEndDate = weekList.get(weekListSize - 1).getEndDate();

            //有缓存，下载数据
            loadWeekStatus();
            // Checks the key that requestSchedule marks on success, so cached data is still
            // refreshed once it has expired.
            boolean timeout = CacheTimeUtil.isExpired(1, "SyllabusActivity" + userId + "WeeksAndTimes");
            //有网络，超过缓存时间
            if (NetUtil.isNetworkAvailable(this) && timeout) {
                requestSchedule();
            }
        } else {
            if (NetUtil.isNetworkAvailable(this)) {
                requestSchedule();
            } else {
                // With no cache and no network, only a toast appears and the pager stays without
                // marks.
                Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 功能:设置适配器
     */
    private void setupPager() {
        pagerAdapter = new CustomViewPagerAdapter<CalendarView>(calendarViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(498);
        viewPager.setOnPageChangeListener(new CalendarViewPagerLisenter(pagerAdapter));
    }

    /**
     * 功能:查询完成状态
     */
    private void loadWeekStatus() {
        // May return null or empty; either case triggers a server request instead of a redraw.
        completedDates = SyllabusCache.getCompletedDates(userId);
        if (completedDates != null && completedDates.size() > 0) {
            //显示周状态
            refreshCalendars();
            //超过缓存时间
            boolean timeout = CacheTimeUtil.isExpired(1, "SyllabusActivity" + userId + "weekStatusList");
            if (timeout) {
                // Cached marks are drawn first, then refreshed from the server when their key has
                // expired.
                requestWeekStatus();
            }
        } else {
            requestWeekStatus();
        }
    }

    /**
     * 功能：查询学期开始时间日期等
     */
    private void requestSchedule() {
        // Checked before showLoading, so the non-cancelable dialog is never shown for a request
        // that can't be sent.
        if (!NetUtil.isNetworkAvailable(this)) {
            return;
        }
        showLoading();
        String timeStr = DateUtil.formatTime(new Date());//当前时间
        String version = AppUtil.getVersionName(this);

        // The signature hashes the school id, class id, platform "1", app version, a fixed string,
        // the token and the timestamp. The same timestamp and platform values are sent as "time"
        // and "platformSource".
        String pkey = schoolId + classId + "1" + version + "PKEY_SECRET" + token
                + timeStr;
        pkey = HashUtil.hash(pkey);
        Map<String, String> params = new HashMap<String, String>();
        params.put("pkey", pkey);
        params.put("time", timeStr);
        params.put("platformSource", "1");
        params.put("version", version);
        params.put("schoolID", schoolId);
        params.put("classID", classId);
        params.put("ltime", lastTime);
        // A new random value makes each request URL distinct.
        params.put("random", String.valueOf((new Random()).nextLong()));
        String url = buildUrl(
                "http://api.example/mobile/classSchedule/getTermInfo.shtm",
                params);
        AppLog.debug(">] 课表列表");
        StringRequest stringReq = new StringRequest(
                Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    // Only code 1 changes any state; other codes just hide the dialog.
                    if (jobj.optInt("code") == 1) {
                        // 保存请求时间
                        CacheTimeUtil.markUpdated("SyllabusActivity" + userId
                                + "WeeksAndTimes");

                        // 课表周数总数
                        int weekCount = jobj.optInt("weekCount");
                        // 课表开始日期
                        termStartDate = jobj.optString("schoolTermStartTime");
                        // 课表结束日期
                        termEndDate = jobj.optString("schoolTermEndTime");

                        // 校历周日期
                        String weekStartDate = weekStartOf(termStartDate);
                        // 删除本地数据
                        SyllabusCache.deleteWeeks(userId);
                        if (weekList != null) {
                            weekList.clear();
                        }

                        // 保存本地
                        for (int w = 0; w < weekCount; w++) {
                            WeekInfo week = new WeekInfo();
                            String weekStr = "第" + (w + 1) + "周";
                            week.setName(weekStr);
                            week.setStartDate(weekStartDate);
                            week.setEndDate(weekEndOf(weekStartDate));
                            weekList.add(week);
                            // 保存本地
                            SyllabusCache.saveWeek(userId, week, w);
                            weekStartDate = nextWeekStart(weekStartDate);
                        }

                        // 颜色分配
                        JSONArray courseArr = jobj
                                .optJSONArray("schoolCourseList");

                        // The i-th course in the response gets the i-th primary and secondary
                        // color pair.
                        for (int i = 0; i < courseArr
                                .length(); i++) {
                            JSONObject colorObj = courseArr
                                    .getJSONObject(i);
                            SyllabusCache.saveCourseColor(userId,
                                    colorObj.optString(
                                            "schoolCourseID", ""),
                                    ColorTable.primaryColors[i], ColorTable.secondaryColors[i]);
                        }
                        // Runs after the new term bounds are stored, so the status request covers
                        // the updated term.
                        loadWeekStatus();
                        // 节次时间
                        JSONArray jarr = jobj
                                .optJSONArray("lessonTimeList");
                        // 删除本地数据
                        SyllabusCache.deleteLessonTimes(userId);
                        if (lessonTimeList != null) {
                            lessonTimeList.clear();
                        }
                        // Lesson times from the response replace the cached ones; missing fields
                        // become empty strings.
                        for (int p = 0; p < jarr.length(); p++) {
                            JSONObject timeObj = jarr.getJSONObject(p);
                            LessonTime time = new LessonTime();
                            time.setStartTime(timeObj.optString(
                                    "startTime", ""));
                            time.setLessonId(timeObj.optString(
                                    "lessonID", ""));
                            time.setEndTime(timeObj.optString(
                                    "endTime", ""));
                            time.setLessonNo(timeObj.optString("lessonNo"));
                            lessonTimeList.add(time);
                            // 保存本地
                            SyllabusCache.saveLessonTime(userId, time);
                        }
                    }
                    hideLoading();
                } catch (Exception e) {
                    hideLoading();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                Toast.makeText(MonthActivity.this,
                        "获取课表数据失败", Toast.LENGTH_SHORT)
                        .show();
            }
        });
        // 10 second timeout, no retries, backoff multiplier 1.
        stringReq.setRetryPolicy(new DefaultRetryPolicy(10 * 1000,
                0, 1));
        Logger.info(logTag, "url = " + url);
        // A new request queue is created for every request.
        Volley.newRequestQueue(this)
                .add(stringReq);
    }

    /**
     * 功能:刷新日历
     */
    private void refreshCalendars() {
        // Rebuilds five views anchored at todayWeekStart with the current completed dates.
        // setupPager then installs a new adapter.
        calendarViews = helper.createViewsFrom(this, 5, false, todayWeekStart,
                completedDates, this);
        setupPager();
    }

    /**
     * 功能:查看是否有缓存数据
     */
    private boolean hasCachedData() {
        weekList = SyllabusCache.getWeeks(userId);
        lessonTimeList = SyllabusCache.getLessonTimes(userId);
        // Cache counts as usable only when both weeks and lesson times are non-empty.
        if (weekList == null || weekList.size() <= 0
                || lessonTimeList == null || lessonTimeList.size() <= 0)
            return false;
        return true;
    }


    /**
     * 功能:获取下一个周的开始
     */
    private String nextWeekStart(String date) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // If parsing fails, c keeps the current time, so the result is one week from today.
            c.setTime(dfs.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int days = c.get(Calendar.DAY_OF_MONTH);
        // Calendar is lenient, so adding 7 past month end rolls over: day 29 of a 31-day month
        // becomes day 5 of the next month.
        c.set(Calendar.DATE, days + 7);

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Month and day are zero-padded, giving the same "yyyy-MM-dd" form the parsers expect.
        return year + "-" + (month + 1 < 10 ? "0" + (month + 1) : month + 1)
                + "-" + (day < 10 ? "0" + day : day);
    }

    /**
     * 功能：获取周的开始
     */
    private String weekStartOf(String date) {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.SUNDAY);
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
        try {
            c.setTime(dfs.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // With Sunday as first day of the week, setting DAY_OF_WEEK to Sunday moves back to that
        // week's Sunday. A Wednesday gives the Sunday before it, and a Sunday stays as it is.
        c.set(Calendar.DAY_OF_WEEK, 0 + Calendar.SUNDAY);
        return dfs.format(c.getTime());
    }

    /**
     * 功能：获取周的结束
     */
    private String weekEndOf(String date) {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.SUNDAY);
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
        try {
            c.setTime(dfs.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Sunday plus 6 is Saturday of the same week, so weekStartOf and weekEndOf bound one
        // Sunday-to-Saturday week.
        c.set(Calendar.DAY_OF_WEEK, 6 + Calendar.SUNDAY);
        return dfs.format(c.getTime());
    }

    /**
     * 功能:显示进度条
     */
    public void showLoading() {
        // A dialog is only created when none exists, so overlapping calls never stack dialogs. It
        // can't be cancelled, so it stays until hideLoading.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("正在加载数据...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * 功能:隐藏进度条
     */
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Clearing the field lets the next showLoading create a fresh dialog.
            progressDialog = null;
        }
    }

    /**
     * 功能：请求完成状态
     */
    private void requestWeekStatus() {
        if (!NetUtil.isNetworkAvailable(this)) {
            return;
        }
        String timeStr = DateUtil.formatTime(new Date());//当前时间
        String version = AppUtil.getVersionName(this);

        String pkey = schoolId + classId + "1" + version + "PKEY_SECRET" + token
                + timeStr;
        pkey = HashUtil.hash(pkey);
        Map<String, String> params = new HashMap<String, String>();
        params.put("pkey", pkey);
        params.put("time", timeStr);
        params.put("platformSource", "1");
        params.put("version", version);
        params.put("schoolID", schoolId);
        params.put("classID", classId);
        params.put("ltime", lastTime);
        params.put("startTime", termStartDate);
        params.put("endTime", termEndDate);
        params.put("random", String.valueOf((new Random()).nextLong()));
        String url = buildUrl(
                "http://api.example/mobile/classSchedule/getSyllabusInfo.shtm",
                params);

        StringRequest stringReq = new StringRequest(
                Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    if (jobj.optInt("code") == 1) {
                        CacheTimeUtil.markUpdated("SyllabusActivity" + userId
                                + "weekStatusList");
                        JSONArray jarr = jobj.optJSONArray("syllabusList");
                        // Clears and refills the same list object; only entries with status "1"
                        // are added, and each of them is also saved to the cache.
                        if (completedDates != null) {
                            completedDates.clear();
                        }
                        for (int i = 0; i < jarr.length(); i++) {
                            JSONObject stuObj = jarr.getJSONObject(i);
                            String status = stuObj.optString("status");
                            if ("1"
                                    .equals(status)) {
                                // 保存已课程日期
                                completedDates.add(stuObj
                                        .optString("lessonDate"));
                                // 保存已课程日期到本地
                                SyllabusCache
                                        .saveCompletedDate(userId, stuObj.optString(
                                                "lessonDate"));
                            }
                        }
                        // Redraws with the new completed dates.
                        refreshCalendars();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            // Failures are silent, and the calendars keep whatever marks they already show.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        stringReq.setRetryPolicy(new DefaultRetryPolicy(10 * 1000,
                0, 1));
        Logger.info(logTag, "url = " + url);
        Volley.newRequestQueue(this)
                .add(stringReq);
    }


    /**
     * 功能:拼接url地址
     */
    public static String buildUrl(String path, Map<String, String> params) {
        // A null path or params returns path unchanged. Otherwise every entry is appended as a
        // URL-encoded query parameter, in HashMap iteration order.
        if (path != null && params != null) {
            Uri.Builder builder = Uri.parse(path).buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            path = builder.toString();
        }
        return path;
    }


    /**
     * 功能:点击方法
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bar_left:
                //移除view
                if (floatView != null && windowManager != null) {
                    // The float view was added to the window manager directly, outside the
                    // activity layout, so it is removed by hand before finishing.
                    windowManager.removeView(floatView);
                }

                finish();
                break;
        }
    }

    @Override
    public void onMesureCellHeight(int cellSpace) {
    }

    @Override
    public void clickDate(CalendarDate date) {
    }

    @Override
    public void changeDate(CalendarDate date) {
         // The title shows only the year of the date the calendar moves to.
         titleView.setText(date.getYear() + "年");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onStop removes the float view, so coming back to this screen adds it again.
        if (floatView == null) {
            setupFloatWindow();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The parent check skips a view that a tap or the back key already removed, since removing
        // a detached view would throw.
        if (floatView != null && windowManager != null && floatView.getParent() != null) {
            windowManager.removeView(floatView);
        }
        // A null floatView tells onResume to add the float window again.
        floatView = null;
    }

    @Override
    protected void onDestroy() {
        if (floatView != null && windowManager != null && floatView.getParent() != null) {
            windowManager.removeView(floatView);
        }
        super.onDestroy();
    }

    /**
     * 功能:监听返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back arrives here because the float window is not focusable; the float window is
                // removed before the activity closes.
                if (floatView != null && windowManager != null) {
                    windowManager.removeView(floatView);
                }

                finish();
                return true;
        }
        // Other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

}
