/*
 * Shows a week-by-week class timetable for a student or a teacher, using the user, school, class
 * and token values passed in the intent. Loading starts with a request for the term's weeks and
 * period times, whose reply comes back through EventBus. That reply picks the week containing
 * today and then fires two signed Volley GET requests, one for the week's lessons and one for the
 * dates that have lessons, and both results are mirrored into SyllabusCache. Lessons become
 * WeekViewEvent objects in weekEvents, which the WeekView obtains through onMonthChange, with
 * period times through onTimeChange. The week changes through a week popup or a date tapped in the
 * calendar pager, a class popup applies a course filter, and a draggable overlay opens the month
 * view.
 */
package com.obdera.yuanjian.syllabus.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.simplelib.crypto.HashUtil;
import com.obdera.simplelib.log.LogUtil;
import com.obdera.simplelib.util.AppUtil;
import com.obdera.simplelib.util.CacheUtil;
import com.obdera.simplelib.util.DateUtil;
import com.obdera.simplelib.util.NetUtil;
import com.obdera.simplelib.util.StringUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.golessons.util.ListUtils;
import com.obdera.yuanjian.adapter.WeekAdapter;
import com.obdera.yuanjian.syllabus.db.SyllabusCache;
import com.obdera.yuanjian.syllabus.model.ClassInfoEvent;
import com.obdera.yuanjian.course.CourseGroup;
import com.obdera.yuanjian.syllabus.model.HelpUtil;
import com.obdera.yuanjian.syllabus.model.LessonInfo;
import com.obdera.yuanjian.course.LessonTime;
import com.obdera.yuanjian.syllabus.model.TimeInfoEvent;
import com.obdera.yuanjian.course.WeekInfo;
import com.obdera.yuanjian.date.CalendarDate;
import com.obdera.yuanjian.syllabus.util.ColorTable;
import com.obdera.yuanjian.syllabus.util.HttpUtil;
import com.obdera.yuanjian.syllabus.util.SyllabusParser;
import com.obdera.yuanjian.syllabus.util.SyllabusRequest;
import com.obdera.yuanjian.syllabus.util.WeekViewFactory;
import com.obdera.yuanjian.syllabus.widget.CalendarWeekView;
import com.obdera.yuanjian.syllabus.widget.CalendarWeekViewPagerLisenter;
import com.obdera.yuanjian.syllabus.widget.CustomViewPager;
import com.obdera.yuanjian.syllabus.widget.CustomViewPagerAdapter;
import com.obdera.yuanjian.syllabus.widget.SelectClassPopupWindow;
import com.obdera.yuanjian.syllabus.widget.WeekView;
import com.obdera.yuanjian.syllabus.widget.WeekViewEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Registers itself as the listener for its own buttons, the calendar pager callbacks and the
 * WeekView's click, measure and data callbacks, so the WeekView asks this activity for the events
 * and period times it draws.
 */
public class SyllabusActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        CalendarWeekView.CallBack, WeekView.SyllabusNumListener, WeekView.EventClickListener,
        WeekView.MonthChangeListener, WeekView.EventLongPressListener, WeekView.TimeChangeListener {
    private String userId;
    private String schoolId;
    private String classId;
    /**
     * Token from the intent; it is one of the inputs hashed into the pkey signature of both lesson
     * requests and is forwarded to the month, course and class-popup screens.
     */
    private String token;
    /**
     * Forwarded unchanged as the "ltime" request parameter and intent extra.
     */
    private String longTime;
    /**
     * startDate and endDate bound the week on screen; they start as today's week from ColorTable,
     * are replaced by updateCurrentWeek or a week choice, and are read by requestSyllabus, the
     * cache lookup and refreshWeekViews.
     */
    private String startDate;
    private String endDate;
    /**
     * Term start from the schedule reply; with timeEnd it is sent as the startTime/endTime range
     * of the week-status request, so that request needs onResponseGetTimeInfo to have run first.
     */
    private String timeStart;
    // 本学期结束时间
    private String timeEnd;
    private WeekView weekView;
    private LinearLayout bottomLayout;
    private RelativeLayout touchLayout;
    /**
     * Parses every yyyy-MM-dd string compared here; the week list's start and end strings and
     * tapped dates must all fit this pattern or a ParseException ends the comparison.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private WeekViewFactory weekViewFactory = new WeekViewFactory();
    /**
     * Pages of the calendar strip; refreshWeekViews replaces the whole array whenever startDate or
     * the has-lesson dates change, and setupViewPager then wraps it in a new adapter.
     */
    private CalendarWeekView[] weekViews;
    private CustomViewPager viewPager;
    private CustomViewPagerAdapter<CalendarWeekView> weekPagerAdapter;
    private TextView titleText;
    private TextView monthText;
    private TextView leftButton;
    private TextView rightButton;
    // 总时间列表
    private ArrayList<WeekInfo> timeInfoList = new ArrayList<WeekInfo>();
    // 某一周时间列表
    private ArrayList<LessonTime> timeList = new ArrayList<LessonTime>();
    /**
     * The list the WeekView draws; setWeekData clears and refills this same object instead of
     * assigning a new one, so the reference returned from onMonthChange keeps seeing the current
     * week.
     */
    private List<WeekViewEvent> weekEvents = new ArrayList<WeekViewEvent>();
    /**
     * Lessons of the shown week, either read from the cache or parsed from the last successful
     * lesson reply.
     */
    private ArrayList<LessonInfo> lessonList = new ArrayList<LessonInfo>();
    /**
     * Copy of the week's lessons that the course filter renders from; it is refreshed whenever
     * lessonList is filled from the cache or from the server.
     */
    private ArrayList<LessonInfo> cachedLessons = new ArrayList<LessonInfo>();
    private PopupWindow weekPopup;
    private LinearLayout tableLayout;
    private int cellHeight;
    /**
     * Dates in yyyy-MM-dd form on which at least one lesson exists, used to mark days in the
     * calendar pages; first read from the cache, then replaced by the status reply.
     */
    private ArrayList<String> weekStatusDates = new ArrayList<String>();
    /**
     * Lets onMesureCellHeight apply its margin change on the first measurement only.
     */
    private boolean firstMeasure = true;
    /**
     * Kept so setupViewPager can call setCurrIndex on the previous listener before a new listener
     * is attached to the new adapter.
     */
    private CalendarWeekViewPagerLisenter pagerListener;
    private WindowManager windowManager;
    /**
     * Layout parameters of the overlay window; the touch listener edits y and pushes it back with
     * updateViewLayout.
     */
    private WindowManager.LayoutParams floatParams;
    /**
     * The overlay view and windowManager are nulled together each time the overlay is removed, and
     * onResume treats either being null as the cue to add it again.
     */
    private LinearLayout floatView;
    private TextView floatText;
    private RelativeLayout helpRightLayout;
    private RelativeLayout helpDownLayout;
    private RelativeLayout helpUpLayout;
    /**
     * From the "isTeacher" extra; it switches the bottom bar, the flag request parameter, the
     * orange marking of prepared lessons and the mode of the class popup.
     */
    private boolean isTeacher = false;
    // 记录当前是否在课表过滤计划的状态中
    private boolean filtering = false;
    // 记录切换不同周前，是在哪个课程过滤状态下
    private String filterCourseName = "";
    /**
     * Entries for the class popup, from the per-user cache or the class-info reply; the filter
     * button does nothing while this list is empty.
     */
    List<CourseGroup> classList = new ArrayList<CourseGroup>();

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_syllabus);

    }

    @Override
    protected void initData() {

        // Connects the tagged @Subscriber methods below to the replies of requestTimeInfo and
        // requestClassInfo; onStop unregisters.
        EventBus.getDefault().register(this);

        userId = getIntent().getStringExtra("uid");
        classId = getIntent().getStringExtra("classID");
        schoolId = getIntent().getStringExtra("schoolID");
        token = getIntent().getStringExtra("token");
        longTime = getIntent().getStringExtra("longTime");
        isTeacher = getIntent().getBooleanExtra("isTeacher", false);
        // Bounds of the current week derived by ColorTable from today's date; they hold until the
        // term's week list arrives and updateCurrentWeek replaces them.
        startDate = ColorTable.getWeekStart(DateUtil.formatDate(new Date()));
        endDate = ColorTable.getWeekEnd(DateUtil.formatDate(new Date()));

    }

    @Override
    protected void findViews() {
        setupViews();

    }

    @Override
    protected void setListeners() {
    }

    /**
     * Two independent loads: the schedule reply chains into the lesson and status requests, while
     * the class list comes from the cache or from its own request.
     */
    @Override
    protected void loadData() {
        // 请求服务器加载作息时间
        loadTimeInfo();
        // 加载本地班级信息
        loadLocalClassInfo();

    }

    @Override
    protected void release() {
        // Drops the references to every data list so they can be collected; System.gc only
        // requests a collection.
        timeInfoList = null;
        timeList = null;
        weekEvents = null;
        lessonList = null;
        cachedLessons = null;
        weekStatusDates = null;
        classList = null;
        System.gc();
    }

    // 加载本地班级信息
    private void loadLocalClassInfo() {
        // The cache entry keyed by the user id holds the class list as JSON; a non-empty parse
        // returns here, while a missing entry, a JSON error or an empty list falls through to the
        // server request.
        String json = CacheUtil.get(userId);
        if (StringUtil.isNotEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                classList = SyllabusParser.parseClassList(object);
                if (ListUtils.isNotEmpty(classList)) {
                    return;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        requestClassInfo();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both fields are cleared after the float view is removed, so coming back to this screen
        // adds it again. onStop removes it.
        if (floatView == null || windowManager == null) {
            showFloatView();
        }
    }

    private void showFloatView() {

        // A TYPE_PHONE window sits above application windows, and with FLAG_NOT_FOCUSABLE it never
        // takes key focus, so the back key still reaches onKeyDown.
        floatParams = new WindowManager.LayoutParams();
        windowManager = getWindowManager();
        // 设置window type
        floatParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        // 设置图片格式，效果为背景透明
        floatParams.format = 1;

        // 设置Window flag
        floatParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // 调整悬浮窗口至左上角
        floatParams.gravity = Gravity.LEFT | Gravity.TOP;
        // 以屏幕左上角为原点，设置x、y初始值
        floatParams.x = 0;
        floatParams.y = 0;
        // 设置悬浮窗口长宽数据
        floatParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        floatParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        floatView = (LinearLayout) getLayoutInflater().inflate(R.layout.float_layout, null);
        // Replaces the zero origin set above: x uses the screen width less half the view's current
        // width, and y is half the screen height.
        floatParams.x = windowManager.getDefaultDisplay().getWidth() - floatView.getWidth() / 2;
        floatParams.y = windowManager.getDefaultDisplay().getHeight() / 2;
        // 添加填充悬浮窗口view
        windowManager.addView(floatView, floatParams);
        // Only this label carries the touch listener, so drags and taps are detected on it alone.
        floatText = (TextView) floatView.findViewById(R.id.float_id);
        floatText.setText("月");
        floatText.setOnTouchListener(new View.OnTouchListener() {
            // Down point in the label's own coordinates, kept across the move and up events of one
            // gesture.
            private float downX;
            private float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        downX = event.getX();
                        downY = event.getY();

                        break;
                    case MotionEvent.ACTION_MOVE:
                        float moveX = event.getX() - downX;
                        // Reversed order makes moveY positive when the finger moves up; only its
                        // size is used below.
                        float moveY = downY - event.getY();
                        float absMoveX = Math.abs(moveX);
                        float absMoveY = Math.abs(moveY);
                        // Only a mostly vertical drag of more than 10 px moves the overlay, and
                        // only along y: moving 3 px across and 25 px down qualifies, while 25 px
                        // across and 3 px down does not.
                        if ((absMoveX < absMoveY) && absMoveY > 10) {

                            // 手指移动后，改变floatView位置
                            floatParams.y = (int) event.getRawY() - floatView.getHeight() / 2 - 40;
                            // y follows the raw screen position, lifted by half the view's height
                            // and 40 px more: a raw y of 800 with a 60 px view gives 800 - 30 - 40
                            // = 730.
                            windowManager.updateViewLayout(floatView, floatParams);

                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        // A release within 10 px of the down point on both axes counts as a tap;
                        // it opens the month view and removes the overlay, which onResume adds
                        // back when the user returns.
                        if (Math.abs(downY - event.getY()) < 10 && (Math.abs(event.getX() - downX)) < 10) {
                            openMonthActivity();
                            if (floatView != null && windowManager != null) {
                                windowManager.removeView(floatView);
                                floatView = null;
                                windowManager = null;
                            }

                        }

                        break;
                    default:
                        break;
                }
                // Returning true for every action keeps the down, move and up events of the
                // gesture coming to this listener.
                return true;
            }
        });
    }

    // 打开月课表页面
    private void openMonthActivity() {
        // Hands over the same user, school, class, token and ltime values this activity was
        // started with.
        Intent intent = new Intent(SyllabusActivity.this, MonthActivity.class);
        intent.putExtra("uid", userId);
        intent.putExtra("schoolID", schoolId);
        intent.putExtra("classID", classId);
        intent.putExtra("token", token);
        intent.putExtra("ltime", longTime);

        startActivity(intent);
    }

    // 加载课程的状态信息
    private void loadWeekStatus() {
        // 加载缓存并刷新周
        weekStatusDates = SyllabusCache.getWeekStatusDates(userId);
        // Cached dates redraw the pager at once so the marks appear before the server answers; the
        // request below runs regardless and replaces them.
        if (weekStatusDates != null && weekStatusDates.size() > 0) {
            refreshWeekViews();
        }
        // 请求服务器
        requestWeekStatus();

    }

    // 刷新周对象
    private void refreshWeekViews() {
        // Builds new pages around startDate marked with weekStatusDates; setupViewPager then puts
        // them in a fresh adapter.
        weekViews = weekViewFactory.createWeekViews(SyllabusActivity.this, 5, false, startDate, weekStatusDates, this);
        setupViewPager();

    }

    // 加载时间列表
    private void loadTimeInfo() {
        // With no network only a toast appears, and nothing that depends on the schedule reply
        // (the week title, the lessons, the status dates) is loaded.
        if (NetUtil.isNetworkAvailable(this)) {
            requestTimeInfo();

        } else {
            Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
        }

    }

    // 加载某段日期的课表
    private boolean loadCachedWeekEvents() {
        // Looks up the cache by user and the current startDate..endDate; on a hit both lessonList
        // and the filter copy hold the week, otherwise false sends the caller to the server.
        lessonList = SyllabusCache.getLessons(userId, startDate, endDate);
        if (lessonList != null && lessonList.size() > 0) {
            cachedLessons.clear();
            cachedLessons.addAll(lessonList);
            return true;
        } else {
            return false;
        }

    }

    private void setupViews() {
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        // The bottom bar shows only for teachers.
        bottomLayout.setVisibility(isTeacher ? View.VISIBLE : View.GONE);

        // 引导提示
        helpRightLayout = (RelativeLayout) findViewById(R.id.helpRight);
        helpDownLayout = (RelativeLayout) findViewById(R.id.helpDown);
        helpUpLayout = (RelativeLayout) findViewById(R.id.helpUp);
        // The click listeners that step through the guide (right, then down, then up) are attached
        // only when HelpUtil reports a first show; the last step records it with setShown.
        if (HelpUtil.isFirstShow(this)) {
            helpRightLayout.setVisibility(View.VISIBLE);
            helpRightLayout.setOnClickListener(this);
            helpDownLayout.setOnClickListener(this);
            helpUpLayout.setOnClickListener(this);
        }
        helpRightLayout.setVisibility(View.GONE);

        weekView = (WeekView) findViewById(R.id.weekView);
        weekView.setOnEventClickListener(this);
        weekView.setmSyllabusNumListener(this);
        weekView.setMonthChangeListener(this);
        weekView.setTimeChangeListener(this);
        // Seven day columns; the dayID that setWeekData derives from each lesson date chooses the
        // column.
        weekView.setNumberOfVisibleDays(7);
        // 课程之间距离
        weekView.setColumnGap((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
                .getDisplayMetrics()));

        // 课表的文字大小
        weekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources()
                .getDisplayMetrics()));
        weekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources()
                .getDisplayMetrics()));
        leftButton = (TextView) findViewById(R.id.bar_left);
        // Widens the back button's touch area by 80 on each side.
        HttpUtil.expandTouchArea(leftButton, 80, 80, 80, 80);
        titleText = (TextView) findViewById(R.id.bar_title);
        rightButton = (TextView) findViewById(R.id.bar_right);
        tableLayout = (LinearLayout) findViewById(R.id.tableLayout);
        viewPager = (CustomViewPager) findViewById(R.id.viewpager);
        // Initial pages, built while weekStatusDates is still empty; loadWeekStatus rebuilds them
        // once dates are known.
        weekViews = weekViewFactory.createDefaultWeekViews(SyllabusActivity.this, 5, weekStatusDates, this);
        touchLayout = (RelativeLayout) findViewById(R.id.activity_main_lin_touch);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) touchLayout.getLayoutParams();
        // Places the touch area below the table header plus one cell; both heights come from
        // measurement, which onMesureCellHeight applies again when the cell height is reported.
        params.topMargin = cellHeight + tableLayout.getHeight();
        touchLayout.setLayoutParams(params);
        monthText = (TextView) findViewById(R.id.monthText);
        // Month from DateUtil.getMonth; changeDate replaces it as the pager moves.
        monthText.setText(DateUtil.getMonth() + "月");
        // 筛选标志
        rightButton.setText("");
        rightButton.setBackgroundResource(R.drawable.suitangceshi_filter);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
        titleText.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        setupViewPager();
    }

    /**
     * 处理 "获取作息时间" 的返回结果
     */
    @Subscriber(tag = "eventbus_get_timeinfo_tag")
    private void onResponseGetTimeInfo(TimeInfoEvent timeInfo) {

        // A null event is ignored, leaving the default week dates and no lesson requests.
        if (timeInfo == null) {
            return;
        }
        timeStart = timeInfo.getStartTime();
        timeEnd = timeInfo.getEndTime();
        if (timeInfoList != null) {
            timeInfoList.clear();
        }
        // The term's weeks in order; selectWeekByDate takes the first entry's start and the last
        // entry's end as the term bounds.
        timeInfoList = timeInfo.getWeekList();

        // Has to run before requestSyllabus, because it moves startDate and endDate onto the
        // matching week and the request reads them.
        updateCurrentWeek();

        if (timeList != null) {
            timeList.clear();
        }
        // Period times that the WeekView reads through onTimeChange.
        timeList = timeInfo.getTimeList();
        // 接口：获取某段日期的课程信息
        requestSyllabus();
        // 接口：获取课程的状态信息
        loadWeekStatus();

    }

    // 接口：获取作息时间
    private void requestTimeInfo() {
        // The reply is posted on EventBus under this tag and handled by onResponseGetTimeInfo.
        SyllabusRequest.requestTimeInfo(userId, schoolId, classId, "eventbus_get_timeinfo_tag");

    }

    // 更新当前周名称
    private void updateCurrentWeek() {
        // Picks the first week whose start and end enclose today, inclusive at both ends; when no
        // week matches, the title and dates stay as they were, and a parse failure ends the scan
        // the same way.
        try {

            for (int i = 0; i < timeInfoList.size(); i++) {

                // Formatting and then parsing strips the time of day, so equals can match today
                // against a start or end date.
                Date currentDate = dateFormat.parse(DateUtil.formatDate(new Date()));

                if ((dateFormat.parse(timeInfoList.get(i).getStartDate()).before(currentDate) || dateFormat.parse(
                        timeInfoList.get(i).getStartDate()).equals(currentDate))
                        && (currentDate.before(dateFormat.parse(timeInfoList.get(i).getEndDate())) || currentDate
                        .equals(dateFormat.parse(timeInfoList.get(i).getEndDate())))) {
                    titleText.setText(timeInfoList.get(i).getName());
                    titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.week_down_selector, 0);
                    startDate = timeInfoList.get(i).getStartDate();
                    endDate = timeInfoList.get(i).getEndDate();
                    break;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    public void showLoadingDialog(Context context) {
        // requestClassInfo shows it, and onResponseGetClassInfo dismisses it whatever the result
        // code.
        LoadingDialog.show(context, "加载中。。。", false);
    }

    public void hideLoadingDialog(Context context) {
        LoadingDialog.dismiss(context);
    }

    /**
     * 处理 "获取班级信息" 的返回结果
     */
    @Subscriber(tag = "tag_get_classinfo")
    private void onResponseGetClassInfo(ClassInfoEvent event) {
        // Only code 1 replaces classList; any other code keeps the cached or empty list, and the
        // dialog closes in both cases.
        if (event.getCode() == 1) {
            classList = event.getClassList();

        }
        hideLoadingDialog(context);

    }

    // 接口：获取班级信息
    private void requestClassInfo() {
        // With no network there is neither dialog nor request, so classList stays as it was.
        if (NetUtil.isNetworkAvailable(this)) {
            showLoadingDialog(context);

            SyllabusRequest.requestClassInfo(userId, schoolId, classId, isTeacher, "tag_get_classinfo");
        }
    }

    // 接口：获取课程信息
    private void requestSyllabus() {
        if (NetUtil.isNetworkAvailable(SyllabusActivity.this)) {

            // One timestamp feeds both the signature and the time parameter, so the two agree.
            final String time = DateUtil.getCurrentTime(new Date());
            // Captured so the reply cleans and caches the week that was requested, even if
            // startDate and endDate move to another week before the reply arrives.
            final String weekStart = startDate;
            final String weekEnd = endDate;
            // The hashed inputs must match the parameters sent below in value: platform "1" and
            // this version string appear in both the hash and the query.
            String version = AppUtil.getVersionName(SyllabusActivity.this);
            // 请求签名
            String pkey = HashUtil.hash(schoolId + userId + "1" + version + "YOUR_SYLLABUS_KEY" + token + time);
            Map<String, String> params = new HashMap<String, String>();
            params.put("pkey", pkey);
            params.put("time", time);
            params.put("platformSource", "1");
            params.put("version", version);
            params.put("schoolID", schoolId);
            params.put("classID", classId);
            params.put("ltime", longTime);
            params.put("startDate", startDate);
            params.put("endDate", endDate);

            params.put("userID", userId);
            // flag is "2" for a teacher and "1" otherwise.
            if (isTeacher) {
                params.put("flag", "2");
            } else {
                params.put("flag", "1");
            }
            // A new random number on each call, so no two request URLs are identical.
            params.put("random", String.valueOf(new Random().nextLong()));
            // Base address and path come from two keys of the BaseConfig properties.
            String url = BaseConfig.getInstance().getConfig().getProperty("courseapi")
                    + BaseConfig.getInstance().getConfig().getProperty("SYLLABUS_TIME_SUBJECT");
            url = HttpUtil.buildUrl(url, params);

            StringRequest request = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            try {
                                final JSONObject jsonRoot = new JSONObject(s);
                                // 状态码
                                int code = jsonRoot.optInt("code");
                                // Only code 1 touches the list, the cache and the view; any other
                                // code leaves the drawn week unchanged.
                                if (code == 1) {
                                    JSONArray objectList = jsonRoot.optJSONArray("classScheduleInfoList");
                                    if (lessonList != null && lessonList.size() > 0) {
                                        lessonList.clear();
                                    }
                                    // The week's cached lessons are replaced by the ones below.
                                    SyllabusCache.cleanLessons(userId, weekStart, weekEnd);
                                    // Each entry becomes a LessonInfo; optString turns any missing
                                    // field into "", isPrepare included.
                                    for (int i = 0; i < objectList.length(); i++) {
                                        JSONObject lessonObj = objectList.getJSONObject(i);
                                        LessonInfo time = new LessonInfo();
                                        time.setImageUrl(lessonObj.optString("imageUrl", ""));
                                        time.setLessonDate(lessonObj.optString("lessonDate", ""));
                                        time.setLessonID(lessonObj.optString("lessonID", ""));
                                        time.setLessonNo(lessonObj.optString("lessonNo", ""));
                                        time.setLocation(lessonObj.optString("location", ""));
                                        time.setRoomID(lessonObj.optString("roomID", ""));
                                        time.setRoomName(lessonObj.optString("roomName", ""));
                                        time.setSchoolCourseName(lessonObj.optString("schoolCourseName", ""));
                                        time.setSchoolCourseID(lessonObj.optString("schoolCourseID", ""));
                                        time.setSyllabusID(lessonObj.optString("syllabusID", ""));
                                        time.setTeachName(lessonObj.optString("teachName", ""));
                                        time.setUid(lessonObj.optString("uid", ""));
                                        time.setStartTime(lessonObj.optString("startTime", ""));
                                        time.setEndTime(lessonObj.optString("endTime", ""));
                                        time.setTeachIconurl(lessonObj.optString("teachIconurl", ""));

                                        // 记录prepareID
                                        time.setPrepareID(lessonObj.optString("prepareID", ""));
                                        time.setIsPrepare(lessonObj.optString("isPrepare"));
                                        // 班级名称去[]
                                        JSONArray classNameJsonArray = lessonObj.optJSONArray("className");
                                        String classNames = "";
                                        // Joins the class names with commas and no leading comma:
                                        // entries named "A" and "B" give "A,B".
                                        for (int j = 0; j < classNameJsonArray.length(); j++) {
                                            JSONObject classObj = classNameJsonArray.getJSONObject(j);

                                            if (j == 0) {
                                                classNames = classObj.optString("className", "");
                                            } else {
                                                classNames += "," + classObj.optString("className", "");
                                            }

                                        }

                                        time.setClassName(classNames);
                                        lessonList.add(time);
                                        // Each lesson is written to the cache as it is parsed.
                                        SyllabusCache.saveLesson(userId, time);
                                    }
                                    // 新请求回来的课表要也进行缓存下
                                    cachedLessons.clear();
                                    // Keeps the filter's source in step with the freshly parsed
                                    // week.
                                    cachedLessons.addAll(lessonList);

                                    setWeekData(lessonList);

                                }

                            } catch (Exception e) {
                                // Any exception while parsing, such as a missing array, is printed
                                // and leaves the previous week on screen, though the cache for the
                                // requested week may already have been cleaned.
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // On a network error the current lessonList is drawn again, which may still be
                    // the previous week or the cached content.
                    setWeekData(lessonList);
                    Toast.makeText(SyllabusActivity.this, "获取课表数据失败", Toast.LENGTH_SHORT).show();
                }
            });
            // 10 s timeout, no retries, backoff multiplier 1.0.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
            BaseApplication.getInstance().addRequest(request);
        } else {
            Toast.makeText(SyllabusActivity.this, "请连接网络", Toast.LENGTH_SHORT).show();
        }
    }

    // 加载各日期是否有课的状态
    private void requestWeekStatus() {
        if (NetUtil.isNetworkAvailable(SyllabusActivity.this)) {
            final String time = DateUtil.getCurrentTime(new Date());
            // Unlike the lesson request, this signature hashes classId in the place where the
            // lesson request hashes userId.
            String version = AppUtil.getVersionName(SyllabusActivity.this);
            // 请求签名
            String pkey = HashUtil.hash(schoolId + classId + "1" + version + "YOUR_SYLLABUS_KEY" + token + time);
            Map<String, String> params = new HashMap<String, String>();
            params.put("pkey", pkey);
            params.put("time", time);
            params.put("platformSource", "1");
            params.put("version", version);
            params.put("schoolID", schoolId);
            params.put("classID", classId);
            params.put("ltime", longTime);
            // 传递学期开始时间
            params.put("startTime", timeStart);
            // 传递学期结束时间
            params.put("endTime", timeEnd);
            params.put("random", String.valueOf(new Random().nextLong()));
            // A fixed endpoint, whereas the lesson request builds its URL from BaseConfig.
            String url = "http://api.example/mobile/classSchedule/getSyllabusInfo.shtm";

            url = HttpUtil.buildUrl(url, params);

            StringRequest request = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            try {
                                LogUtil.log("SyllabusActivity", "getIsHasCourse-------------");
                                JSONObject jsonRoot = new JSONObject(s);
                                // 状态码
                                int code = jsonRoot.optInt("code");
                                if (code == 1) {
                                    // The stored status list is dropped first, then rebuilt one
                                    // date at a time below.
                                    CacheUtil.remove("SyllabusActivity" + userId + "weekStatusList");
                                    JSONArray jsonArray = jsonRoot.optJSONArray("syllabusList");
                                    if (weekStatusDates != null) {
                                        weekStatusDates.clear();
                                    }
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        // Only entries whose status is "1" are kept, and each is
                                        // also saved so loadWeekStatus can draw it on the next
                                        // visit before the server answers.
                                        if ("1".equals((object.optString("status")))) {
                                            weekStatusDates.add(object.optString("lessonDate"));
                                            SyllabusCache.saveWeekStatusDate(userId, object.optString("lessonDate"));
                                        }
                                    }
                                    refreshWeekViews();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                }
            });
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
            BaseApplication.getInstance().addRequest(request);
        }
    }

    // 更新日历数据
    private void setWeekData(ArrayList<LessonInfo> lessonList) {

        // A null list leaves weekEvents and the view untouched.
        if (lessonList == null) {
            return;
        }
        LogUtil.log("SyllabusActivity", "setWeekData-------------");
        if (weekEvents != null && weekEvents.size() > 0) {
            weekEvents.clear();
        }

        // Callers that read from the cache load it into lessonList or cachedLessons first.
        for (int i = 0; i < lessonList.size(); i++) {

            WeekViewEvent event = new WeekViewEvent();
            // lessonNo is a one-based period number stored as text: "3" gives startIndex 2 and
            // endIndex 3, so each event spans one period; a non-numeric value makes
            // Integer.valueOf throw NumberFormatException.
            event.setDayID(ColorTable.getDayOfWeek(lessonList.get(i).getLessonDate()));
            // 记录开始节
            event.setStartIndex(Integer.valueOf(lessonList.get(i).getLessonNo()) - 1);
            // 记录结束节
            event.setEndIndex(Integer.valueOf(lessonList.get(i).getLessonNo()));

            // Teachers see prepared lessons (isPrepare "1") in orange; every other lesson, and
            // every lesson a student sees, is purple.
            if (isTeacher && lessonList.get(i).getIsPrepare().equals("1")) {
                event.setColor(getResources().getColor(R.color.orange_light));
                event.setTextColor(getResources().getColor(R.color.orange));
            } else {
                event.setColor(getResources().getColor(R.color.purple_light));
                event.setTextColor(getResources().getColor(R.color.purple));
            }
            event.setSchoolCourseName(lessonList.get(i).getSchoolCourseName());
            event.setSchoolCourseID(lessonList.get(i).getSchoolCourseID());
            event.setImageUrl(lessonList.get(i).getImageUrl());
            event.setLessonDate(lessonList.get(i).getLessonDate());
            event.setLessonNo(lessonList.get(i).getLessonNo());
            event.setLocation(lessonList.get(i).getLocation());
            event.setRoomID(lessonList.get(i).getRoomID());
            event.setRoomName(lessonList.get(i).getRoomName());
            event.setTeachID(lessonList.get(i).getUid());
            event.setTeachName(lessonList.get(i).getTeachName());
            event.setTeachIconurl(lessonList.get(i).getTeachIconurl());
            event.setStartTime(lessonList.get(i).getStartTime());
            event.setEndTime(lessonList.get(i).getEndTime());
            event.setClassName(lessonList.get(i).getClassName());

            // 如果在“课表筛选”状态中，则仅显示过滤状态的课表
            if (filtering == true) {
                // In filter mode only lessons whose course name equals filterCourseName exactly
                // become events.
                if (filterCourseName.equals(lessonList.get(i).getSchoolCourseName())) {
                    weekEvents.add(event);
                }
                // 正常状态中，则显示所有课程
            } else {
                weekEvents.add(event);
            }

        }
        // Requests a redraw from any thread; the events the WeekView gets through onMonthChange
        // are this weekEvents list.
        weekView.postInvalidate();
    }

    private void setupViewPager() {
        // A new adapter for every set of pages, followed by a new page listener bound to it.
        weekPagerAdapter = new CustomViewPagerAdapter<>(weekViews);
        viewPager.setAdapter(weekPagerAdapter);
        if (pagerListener != null) {
            pagerListener.setCurrIndex();
        }
        viewPager.setCurrentItem(498);
        pagerListener = new CalendarWeekViewPagerLisenter(weekPagerAdapter);
        viewPager.setOnPageChangeListener(pagerListener);
    }

    private void toggleWeekPopup() {
        // The first call builds and shows the week grid and turns the title arrow up; the next
        // call turns the arrow down and closes the grid.
        if (weekPopup == null) {
            titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.week_up_selector, 0);
            View view = LayoutInflater.from(this).inflate(R.layout.course_weeks_dialog, null);
            GridView weeksGridView = (GridView) view.findViewById(R.id.weeksGridView);
            weeksGridView.setOnItemClickListener(this);
            if (timeInfoList != null && timeInfoList.size() > 0) {
                // The grid gets an adapter only once the term's weeks are known; before that it
                // opens empty.
                weekAdapter = new WeekAdapter(timeInfoList, this);
                // the shared week adapter only reports taps when clickable
                weekAdapter.clickable = true;
                weekAdapter.setListener(weekSelectListener);
                weeksGridView.setAdapter(weekAdapter);
            }
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.backLayout);
            layout.setOnClickListener(this);
            // Full-screen and not focusable, anchored under the right bar button; tapping its
            // backLayout closes it through onClick.
            weekPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    false);
            view.setVisibility(View.VISIBLE);
            weekPopup.setContentView(view);
            weekPopup.showAsDropDown(rightButton);
        } else {
            titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.week_down_selector, 0);
            dismissWeekPopup();
        }
    }

    private void dismissWeekPopup() {
        // The reference is cleared only when the popup was showing, and toggleWeekPopup decides
        // whether to open or close by whether weekPopup is null.
        if (weekPopup != null && weekPopup.isShowing()) {
            weekPopup.dismiss();
            weekPopup = null;
        }
    }

    private void showClassPopup() {

        if (classPopup != null) {
            dismissClassPopup();
        } else {
            SelectClassPopupWindow popup = new SelectClassPopupWindow(this, null, classList, isTeacher, userId,
                    classSelectHandler, schoolId, token, longTime, filterCourseName);
            popup.showAtLocation((View) findViewById(R.id.bar_right), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

    }

    /**
     * msg.obj carries the chosen course name; filtering is true only for this one render of the
     * cached copy, so later renders after a week change or onSyllabusNum show every lesson, while
     * the name stays set and goes to the next class popup.
     */
    private Handler classSelectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            filterCourseName = (String) msg.obj;
            filtering = true;
            setWeekData(cachedLessons);
            filtering = false;
        }
    };

    SelectClassPopupWindow classPopup = null;

    public void dismissClassPopup() {
        if (classPopup != null && classPopup.isShowing()) {
            classPopup.dismiss();
            classPopup = null;
            // Restores the window's full alpha.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);
        }
    }

    private WeekAdapter weekAdapter;
    private WeekAdapter.OnItemClickListener weekSelectListener = new WeekAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(WeekInfo weekInfo) {
            // Choosing a week turns filter mode off, but the chosen course name stays set.
            filtering = false;
            dismissWeekPopup();
            titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.week_down_selector, 0);
            try {
                Date currentDate = dateFormat.parse(DateUtil.formatDate(new Date()));
                // Appends "(非本周)" when the chosen week does not contain today, with both ends
                // counted as inside.
                if ((dateFormat.parse(weekInfo.getStartDate()).before(currentDate) || dateFormat.parse(
                        weekInfo.getStartDate()).equals(currentDate))
                        && (currentDate.before(dateFormat.parse(weekInfo.getEndDate())) || currentDate.equals(dateFormat
                        .parse(weekInfo.getEndDate())))) {
                    titleText.setText(weekInfo.getName());
                } else {
                    titleText.setText(weekInfo.getName() + "(非本周)");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            startDate = weekInfo.getStartDate();
            endDate = weekInfo.getEndDate();
            // Emptied first so none of the previous week's events are handed to the WeekView while
            // the new week loads.
            if (weekEvents != null) {
                weekEvents.clear();
            }
            // 有缓存加载缓存的课表
            if (loadCachedWeekEvents()) {
                // On a cache hit only the cached lessons are drawn and nothing is requested from
                // the server.
                setWeekData(lessonList);
            } else {
                // 没缓存，若有网络则接口请求
                if (NetUtil.isNetworkAvailable(SyllabusActivity.this)) {
                    // 接口：获取某段日期的课程信息
                    requestSyllabus();
                    // 接口：获取课程的状态信息
                    loadWeekStatus();
                } else {
                    Toast.makeText(SyllabusActivity.this, "请连接网络", Toast.LENGTH_SHORT).show();
                }
            }
            // The calendar pages are rebuilt around the new startDate in every branch.
            refreshWeekViews();

        }
    };

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bar_left:
                // The overlay belongs to the WindowManager rather than the activity's view tree,
                // so it is removed before the activity finishes.
                if (floatView != null && windowManager != null) {
                    windowManager.removeView(floatView);
                    floatView = null;
                    windowManager = null;
                }
                finish();
                break;
            case R.id.bar_title:
                // Opening the week popup resets filter mode and forgets the chosen course.
                filtering = false;
                filterCourseName = "";
                toggleWeekPopup();
                break;

            case R.id.bar_right:

                // 当前条件筛选
                if (classList.size() > 0) {
                    // The class popup only opens once classList has entries.
                    showClassPopup();
                }

                break;

            case R.id.helpRight:
                // First guide step: the right hint hides and the down hint shows.
                helpRightLayout.setVisibility(View.GONE);
                helpDownLayout.setVisibility(View.VISIBLE);
                helpUpLayout.setVisibility(View.GONE);
                break;

            case R.id.helpDown:
                helpRightLayout.setVisibility(View.GONE);
                helpDownLayout.setVisibility(View.GONE);
                helpUpLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.helpUp:
                helpRightLayout.setVisibility(View.GONE);
                helpDownLayout.setVisibility(View.GONE);
                helpUpLayout.setVisibility(View.GONE);
                // Last guide step: all hints are hidden and HelpUtil records that the guide has
                // been shown.
                HelpUtil.setShown(this);
                break;


            case R.id.backLayout:
                titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.week_down_selector, 0);
                dismissWeekPopup();
                break;
            default:
                break;
        }

    }

    @Override
    public void onMesureCellHeight(int cellHeight) {

        // Stores the measured cell height; the margin is recalculated from it only on the first
        // report.
        this.cellHeight = cellHeight;
        if (firstMeasure) {
            firstMeasure = false;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) touchLayout.getLayoutParams();
            params.topMargin = tableLayout.getHeight() + cellHeight;

        }

    }

    /**
     * Handles a date tapped in the calendar strip, in yyyy-MM-dd form: dates outside the term only
     * get a toast, any other date selects the week enclosing it and loads that week as a week
     * choice does, except that the status dates are not requested here.
     */
    public void selectWeekByDate(String date) {

        int size = timeInfoList.size();
        try {
            if (size > 0) {
                // The term runs from the first week's start to the last week's end; a date one day
                // before that start or one day after that end is rejected.
                if (dateFormat.parse(date).before(dateFormat.parse(timeInfoList.get(0).getStartDate()))
                        || (dateFormat.parse(timeInfoList.get(size - 1).getEndDate()).before(dateFormat.parse(date)))) {
                    Toast.makeText(SyllabusActivity.this, "您选择的周不在学期内！", Toast.LENGTH_SHORT).show();
                } else {
                    WeekInfo currentWeek = null;
                    for (int i = 0; i < timeInfoList.size(); i++) {
                        String start = timeInfoList.get(i).getStartDate();
                        String end = timeInfoList.get(i).getEndDate();
                        // Start and end are inclusive: a date matches when it equals either bound
                        // or falls strictly between them.
                        if ((dateFormat.parse(start).before(dateFormat.parse(date)) || start.equals(date))
                                && (dateFormat.parse(date).before(dateFormat.parse(end)) || date.equals(end))) {
                            currentWeek = timeInfoList.get(i);
                            break;
                        }
                    }
                    titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.week_down_selector, 0);
                    // Same today-in-week test as for a chosen week, deciding whether "(非本周)" is
                    // added.
                    Date currentDate = dateFormat.parse(DateUtil.formatDate(new Date()));
                    if ((dateFormat.parse(currentWeek.getStartDate()).before(currentDate) || dateFormat.parse(
                            currentWeek.getStartDate()).equals(currentDate))
                            && (currentDate.before(dateFormat.parse(currentWeek.getEndDate())) || currentDate
                            .equals(dateFormat.parse(currentWeek.getEndDate())))) {
                        titleText.setText(currentWeek.getName());
                    } else {
                        titleText.setText(currentWeek.getName() + "(非本周)");
                    }
                    startDate = currentWeek.getStartDate();
                    endDate = currentWeek.getEndDate();
                    if (weekEvents != null) {
                        weekEvents.clear();
                    }
                    if (loadCachedWeekEvents()) {
                        setWeekData(lessonList);
                    } else {
                        if (NetUtil.isNetworkAvailable(this)) {
                            // 接口：获取某段日期的课程信息
                            requestSyllabus();

                        } else {
                            Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void changeDate(CalendarDate date) {

        if (monthText != null) {
            if (date != null) {
                // ColorTable.formatDate normalises the year-month-day string, and the second '-'
                // separated field is shown as the month followed by "月".
                String dateStr = ColorTable.formatDate(date.year + "-" + date.month + "-" + date.day);
                monthText.setText(dateStr.split("-")[1] + "月");
            }

        }

    }

    @Override
    public void clickDate(CalendarDate date) {

        if (date != null) {

            String dateStr = ColorTable.formatDate(date.year + "-" + date.month + "-" + date.day);
            selectWeekByDate(dateStr);
        }

    }

    @Override
    public void onSyllabusNum(int courseNum) {

        // Only a count of 7 turns the title arrow down, makes the title clickable again and
        // redraws from lessonList.
        if (courseNum == 7) {
            titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.week_down_selector, 0);
            titleText.setClickable(true);

            setWeekData(lessonList);
        }
    }

    @Override
    public void onEventClick(WeekViewEvent event, RectF eventRect) {
        Intent intent = new Intent(SyllabusActivity.this, CourseActivity.class);
        intent.putExtra("uid", userId);
        intent.putExtra("schoolID", schoolId);
        intent.putExtra("classID", classId);
        intent.putExtra("token", token);
        intent.putExtra("ltime", longTime);
        intent.putExtra("schoolCourseID", event.getSchoolCourseID());
        intent.putExtra("schoolCourseName", event.getSchoolCourseName());
        intent.putExtra("lessonDate", event.getLessonDate());
        intent.putExtra("roomName", event.getRoomName());
        intent.putExtra("teachName", event.getTeachName());
        intent.putExtra("imageUrl", event.getImageUrl());
        intent.putExtra("imageUrl", event.getImageUrl());
        intent.putExtra("className", event.getClassName());
        // Start and end times are joined with "-", so "08:00" and "08:45" give "08:00-08:45";
        // courseTime takes the day name from weekNames[dayID - 1] plus the period range, which for
        // lessonNo 3 reads "3-3节".
        intent.putExtra("startTime", event.getStartTime() + "-" + event.getEndTime());
        intent.putExtra("courseTime", ColorTable.weekNames[event.getDayID() - 1] + (event.getStartIndex() + 1) + "-"
                + event.getEndIndex() + "节");
        intent.putExtra("location", event.getLocation());
        startActivity(intent);

        // The overlay is removed after the course screen starts, and onResume adds it back when
        // the user returns.
        if (floatView != null && windowManager != null) {
            windowManager.removeView(floatView);
            floatView = null;
            windowManager = null;
        }
    }

    @Override
    public void onEventLongPress(WeekViewEvent event, RectF eventRect) {
        Toast.makeText(SyllabusActivity.this, "Long pressed event: " + event.getSchoolCourseName(), Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public List<WeekViewEvent> onMonthChange() {
        // Returns the live list rather than a copy, and setWeekData refills this same object.
        return weekEvents;
    }

    @Override
    public List<LessonTime> onTimeChange() {
        return timeList;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removing it here and re-adding it in onResume keeps the overlay present only while this
        // screen is visible.
        if (floatView != null && windowManager != null) {
            windowManager.removeView(floatView);
            floatView = null;
            windowManager = null;
        }
        // Replies posted after this point no longer reach the @Subscriber methods.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Handle the back button
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Now you need to just hide your custom view
            if (weekPopup != null) {
                // Back closes the week popup first when one exists; otherwise it removes the
                // overlay and finishes, consuming the key in both cases.
                titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.week_down_selector, 0);
                dismissWeekPopup();
            } else {
                if (floatView != null && windowManager != null) {
                    windowManager.removeView(floatView);
                    floatView = null;
                    windowManager = null;
                }
                finish();
            }

            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }
}
