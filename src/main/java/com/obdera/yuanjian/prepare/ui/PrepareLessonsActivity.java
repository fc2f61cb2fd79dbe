/*
 * Shows the lessons of one course for one class in three tabs (all, prepared and unprepared),
 * loading them page by page with a signed GET request and splitting each page between the prepared
 * and unprepared lists. initData reads the class and course from the intent and refills the static
 * classBeans list, and initListeners starts the first load. Pull-to-load-more moves the index
 * window forward, and each successful response goes through addLessons and then redisplays the
 * list of the current tab. Three things reload from the first window in replace mode: a RESULT_OK
 * return from the detail screen, a successful reset, and any message to reloadHandler. Item
 * callbacks look up lessons by position in the current tab's list, so adapter positions must match
 * that list.
 */
package com.obdera.yuanjian.prepare.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;
import com.obdera.util.ScreenUtil;
import com.obdera.util.StringUtil;
import com.obdera.simplelib.cache.AppVersionUtil;
import com.obdera.simplelib.cache.DateUtil;
import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.simplelib.log.LogHub;
import com.obdera.simplelib.url.UrlSignUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.golessons.util.ListUtils;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.prepare.adapter.LessonAdapter;
import com.obdera.yuanjian.prepare.entity.Lesson;
import com.obdera.yuanjian.prepare.entity.gson.GsonCourse;
import com.obdera.yuanjian.prepare.util.DataJsonParser;
import com.obdera.yuanjian.prepare.util.PrepareApiUrls;
import com.obdera.yuanjian.prepare.view.PrepareShareDialog;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.sign.entity.ClassBean;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程备课列表
 */
public class PrepareLessonsActivity extends BaseActivity implements View.OnClickListener {

    private TextView leftButton, titleView;
    private TextView tabAll, tabPrepared, tabUnprepared;
    private XListView listView;
    private LessonAdapter adapter;
    private Context context;

    /**
     * allLessons holds every loaded lesson, and the other two lists split the same Lesson objects
     * by Lesson.isPrepared. In replace mode allLessons becomes the response list object itself.
     */
    private List<Lesson> allLessons = new ArrayList<Lesson>();
    private List<Lesson> preparedLessons = new ArrayList<Lesson>();
    private List<Lesson> unpreparedLessons = new ArrayList<Lesson>();

    /**
     * Tab identifiers. currentType decides which list is shown and which list getLesson indexes;
     * it starts as typeAll, so the first response fills the all tab.
     */
    private final int typeAll = 1;
    private final int typePrepared = 2;
    private final int typeUnprepared = 3;
    private int currentType = 1;

    /**
     * Index window sent as startIndex/endIndex, starting at 0..100. Each load-more sets startIndex
     * to endIndex + 1 and adds pageSize to endIndex, giving 0..100, then 101..200, then 201..300.
     */
    private int pageSize = 100;
    private int startIndex = 0;
    private int endIndex = startIndex + pageSize;

    /**
     * When true, the next successful response replaces the lists instead of appending to them;
     * addLessons clears it again.
     */
    private boolean reloadPending = false;

    private String classId;
    private String courseId;
    /**
     * Static, so it is shared by every instance and outlives this screen; initData clears and
     * refills it each time.
     */
    public static List<ClassBean> classBeans = new ArrayList<ClassBean>();
    private GsonCourse.CourseListEntity.ClassListEntity classEntity;
    private GsonCourse.CourseListEntity courseEntity;
    private String courseName;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.titlebarTextView);
        // courseName is assigned in initData, so the title shows it only if initData has already
        // run.
        titleView.setText(courseName);
        leftButton = (TextView) findViewById(R.id.leftButton);
        ScreenUtil.expandTouchArea(leftButton, 80, 80, 80, 80);
        tabAll = (TextView) findViewById(R.id.prepare_lesson_tab_all);

        tabPrepared = (TextView) findViewById(R.id.prepare_lesson_tab_prepared);
        tabUnprepared = (TextView) findViewById(R.id.prepare_lesson_tab_unprepared);

        listView = (XListView) findViewById(R.id.prepare_lesson_list);
    }

    @Override
    protected void initData() {
        this.context = this;
        // The class extra is optional here (classId stays null without it), but the course extra
        // is not: courseEntity is dereferenced below without a check.
        this.classEntity = (GsonCourse.CourseListEntity.ClassListEntity) getIntent().getSerializableExtra("class");
        this.courseEntity = (GsonCourse.CourseListEntity) getIntent().getSerializableExtra("course");
        if (classEntity != null) {
            classId = classEntity.getClassID();
        }
        if (courseEntity != null) {
            courseId = courseEntity.getCourseID();
            courseName = courseEntity.getCourseName();
        }


        // Cleared first so that reopening the screen does not pile up duplicates; only the ID and
        // name of each of the course's classes are copied.
        classBeans.clear();
        List<GsonCourse.CourseListEntity.ClassListEntity> classList = courseEntity.getClassList();
        for (int i = 0 ; i < classList.size(); i++) {
            ClassBean classBean = new ClassBean();
            classBean.setClassID(classList.get(i).getClassID());
            classBean.setClassName(classList.get(i).getClassName());
            classBeans.add(classBean);
        }
    }

    @Override
    protected void initConfig() {
        // The layout must be set before initViews looks up views by ID.
        setContentView(R.layout.yj_activity_prepare_lessons);
    }

    @Override
    protected void initListeners() {
        // The first load starts here, after the listeners are set up.
        loadLessons();
    }

    @Override
    protected void initOthers() {
        leftButton.setOnClickListener(this);
        tabAll.setOnClickListener(this);
        tabPrepared.setOnClickListener(this);
        tabUnprepared.setOnClickListener(this);

        // Only pull-up loading is enabled, which is why onRefresh has no body.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setOnLoadListener(new XListView.OnLoadListener() {

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Shifts the window one page forward before requesting it; for example, 0..100
                // becomes 101..200.
                startIndex = endIndex + 1;
                endIndex += pageSize;
                loadLessons();
            }

        });
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the request code used by both detail launchers, so a RESULT_OK from either one
        // reloads from the first window.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            reloadPending = true;
            resetPaging();
            loadLessons();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.leftButton:
                finish();
                break;
            case R.id.prepare_lesson_tab_all:
                currentType = typeAll;
                // currentType is set before selectTab because selectTab switches on it to colour
                // the tabs.
                selectTab(allLessons);
                break;
            case R.id.prepare_lesson_tab_prepared:
                currentType = typePrepared;
                selectTab(preparedLessons);
                break;
            case R.id.prepare_lesson_tab_unprepared:
                currentType = typeUnprepared;
                selectTab(unpreparedLessons);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a signed GET URL for the current window and queues it with Volley. With no network it
     * only shows a toast: no request is sent and load-more is not stopped.
     */
    private void loadLessons() {

        if (NetworkUtil.isNetworkAvailable(this)) {
            LoadingDialog.showMessage(context, "正在加载...");
            String time = DateUtil.formatDateTime(new Date());
            String version = AppVersionUtil.getVersionName(this);
            String longtime = AppPreferences.getInstance().getLongTime();
            String schoolId = PageExtra.getSchoolId();
            String key = BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3"); // 密钥
            String ppKey = AppPreferences.getInstance().getPersonalKey(); // 个人密钥
            // The signature input concatenates classId, the platform source "1", version, time,
            // the configured key and the personal key in that order; a null classId becomes the
            // text "null".
            String originalStr = classId + "1" + version + time + key + ppKey;
            String pkey = UrlSignUtil.sign(originalStr);
            Map<String, String> params = new HashMap<String, String>();
            params.put("time", time);
            params.put("ltime", longtime);
            params.put("platformSource", "1");
            params.put("version", version);
            params.put("classID", classId);
            params.put("courseID", courseId);
            params.put("schoolID", schoolId);
            params.put("pkey", pkey);
            params.put("startIndex", startIndex + "");
            params.put("endIndex", endIndex + "");
            params.put("userID", PageExtra.getUid());
            // A random long is added, so repeated requests for the same window produce different
            // URLs.
            params.put("random", String.valueOf(new Random().nextLong()));
            String url = properties.getProperty("courseapi")
                    + properties.getProperty("PREPARE_COURSE_CLASS_INFO");
            url = StringUtil.buildUrlWithParams(url, params);
            Request<String> request = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String notes) {
                            try {
                                // The load-more spinner and the dialog are closed before parsing,
                                // so they close even if parsing throws.
                                listView.stopLoadMore();
                                LoadingDialog.dismissWithContext(context);
                                JSONObject json = new JSONObject(notes);
                                int code = json.optInt("code");
                                // Any code other than 1 leaves the lists and the screen unchanged,
                                // with no message.
                                if (code == 1) {
                                    List<Lesson> lessons = DataJsonParser.parseLessons(json);
                                    // An empty page moves the window back by one page, so the next
                                    // load-more asks for the same range again.
                                    if (ListUtils.isEmpty(lessons)) { // 没有更多课程了
                                        startIndex = startIndex - pageSize;
                                        endIndex = endIndex - pageSize;
                                        listView.setPullLoadEnable(false);
                                    }
                                    // A short page disables further loading: 37 lessons gives 37 <
                                    // 100, so loading is off, while a full page of 100 keeps it
                                    // on. An empty page is also off.
                                    listView.setPullLoadEnable(lessons.size() >= pageSize);
                                    addLessons(lessons);
                                    switch (currentType) {
                                        case typeAll:
                                            showLessons(allLessons);
                                            break;
                                        case typePrepared:
                                            showLessons(preparedLessons);
                                            break;
                                        case typeUnprepared:
                                            showLessons(unpreparedLessons);
                                            break;
                                        default:
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    LoadingDialog.dismissWithContext(context);
                    Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
                }

            });

            // 设置超时时间为10秒
            request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(
                    10000,
                    0,
                    1.0F));
            LogHub.info("PrepareLessonsActivity", "url = " + url);
            BaseApplication.getInstance().addToRequestQueue(request);
        } else {
            Toast.makeText(context, "请联网", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the window to 0..100; reload paths call this before loadLessons so the first page is
     * requested.
     */
    private void resetPaging() {
        startIndex = 0;
        endIndex = startIndex + pageSize;
    }

    /**
     * In replace mode the partition lists are emptied and allLessons becomes the new page;
     * otherwise the page is appended. Either way only the new page is classified, so the three
     * lists grow in step: appending 100 lessons with 30 prepared adds 30 and 70 to the partitions.
     */
    private void addLessons(List<Lesson> lessons) {
        if (reloadPending) {
            allLessons = lessons;
            preparedLessons.clear();
            unpreparedLessons.clear();
            reloadPending = false;
        } else {
            allLessons.addAll(lessons);
        }
        classifyLessons(lessons);
    }

    /**
     * Adds each lesson to exactly one partition based on its isPrepare value; an empty page adds
     * nothing.
     */
    private void classifyLessons(List<Lesson> lessons) {
        int len = lessons.size();
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                Lesson lesson = lessons.get(i);
                if (Lesson.isPrepared(lesson.getIsPrepare())) {
                    preparedLessons.add(lesson);
                } else {
                    unpreparedLessons.add(lesson);
                }
            }
        }
    }

    /**
     * Gives the selected tab white text on the title bar colour and the other two the inverse,
     * then shows the given list.
     */
    private void selectTab(List<Lesson> lessons) {
        switch (currentType) {
            case typeAll:
                tabAll.setTextColor(getResources().getColor(R.color.white));
                tabAll.setBackgroundColor(getResources().getColor(R.color.title_bar_bg_color));
                tabPrepared.setTextColor(getResources().getColor(R.color.title_bar_bg_color));
                tabPrepared.setBackgroundColor(getResources().getColor(R.color.white));
                tabUnprepared.setTextColor(getResources().getColor(R.color.title_bar_bg_color));
                tabUnprepared.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case typePrepared:
                tabPrepared.setTextColor(getResources().getColor(R.color.white));
                tabPrepared.setBackgroundColor(getResources().getColor(R.color.title_bar_bg_color));
                tabAll.setTextColor(getResources().getColor(R.color.title_bar_bg_color));
                tabAll.setBackgroundColor(getResources().getColor(R.color.white));
                tabUnprepared.setTextColor(getResources().getColor(R.color.title_bar_bg_color));
                tabUnprepared.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case typeUnprepared:
                tabUnprepared.setTextColor(getResources().getColor(R.color.white));
                tabUnprepared.setBackgroundColor(getResources().getColor(R.color.title_bar_bg_color));
                tabAll.setTextColor(getResources().getColor(R.color.title_bar_bg_color));
                tabAll.setBackgroundColor(getResources().getColor(R.color.white));
                tabPrepared.setTextColor(getResources().getColor(R.color.title_bar_bg_color));
                tabPrepared.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            default:
        }
        showLessons(lessons);
    }

    /**
     * The first call creates the adapter around the given list and attaches itemListener; later
     * calls hand the adapter the new list and refresh it.
     */
    private void showLessons(List<Lesson> lessons) {
        if (adapter == null) {
            adapter = new LessonAdapter(context, lessons);
            listView.setAdapter(adapter);
            adapter.setListener(itemListener);
        } else {
            adapter.setLessons(lessons);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * position is an index into the current tab's list; typeAll and any unknown type fall back to
     * allLessons, and an index out of range throws from List.get.
     */
    private Lesson getLesson(int type, int index) {
        Lesson lesson = null;
        switch (type) {
            case typePrepared:
                lesson = preparedLessons.get(index);
                break;
            case typeUnprepared:
                lesson = unpreparedLessons.get(index);
                break;
            case typeAll:
            default:
                lesson = allLessons.get(index);
        }
        return lesson;
    }

    /**
     * Starts the detail screen with type 1 and no classId extra, expecting a result under request
     * code 200; classEntity is dereferenced, so the class extra is required to open a lesson.
     */
    private void openUnpreparedDetail(Lesson lesson) {
        Intent intent = new Intent(context, PrepareDetailListActivity.class);
        intent.putExtra("lesson", lesson);
        intent.putExtra("studentNum", "" + classEntity.getStudentNum());
        intent.putExtra("courseId", courseId);
        intent.putExtra("type", 1);
        startActivityForResult(intent, 200);
    }

    /**
     * Same as the unprepared launcher, but with type 2 and an added classId extra.
     */
    private void openPreparedDetail(Lesson lesson) {
        Intent intent = new Intent(context, PrepareDetailListActivity.class);
        intent.putExtra("lesson", lesson);
        intent.putExtra("courseId", courseId);
        intent.putExtra("classId", classId);
        intent.putExtra("studentNum", "" + classEntity.getStudentNum());
        intent.putExtra("type", 2);
        startActivityForResult(intent, 200);
    }

    /**
     * Picks the prepared or unprepared launcher using the same isPrepared test that
     * classifyLessons uses.
     */
    private void openLesson(Lesson lesson) {
        if (Lesson.isPrepared(lesson.getIsPrepare())) {
            openPreparedDetail(lesson);
        } else {
            openUnpreparedDetail(lesson);
        }
    }

    /**
     * This handler is passed to the share dialog. Any message reloads from the first window with
     * reloadPending set, so the result replaces the lists.
     */
    private Handler reloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            reloadPending = true;
            resetPaging();
            loadLessons();
        }
    };

    /**
     * Sends a reset request for the lesson's prepareID and the current user.
     */
    private void resetLesson(Lesson lesson, final int index) {
        LoadingDialog.showMessage(context, "正在重置...");
        String requestUrl = new PrepareApiUrls().buildPrepareLessonResetUrl(lesson.getPrepareID(), PageExtra.getUid());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is closed first, so it closes on every response, including ones that
                // fail to parse.
                LoadingDialog.dismissWithContext(context);
                try {
                    JSONObject responseJson = new JSONObject(response);
                    int code = responseJson.optInt("code");
                    if (code == 1) {
                        ToastUtil.showToast(context, "课程重置成功");
                        // After a successful reset, the next response replaces the lists. The
                        // paging window is reset, so the first window is requested.
                        reloadPending = true;
                        resetPaging();
                        loadLessons();
                    } else {
                        ToastUtil.showToast(context, "课程重置失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LoadingDialog.dismissWithContext(context);
                ToastUtil.showToast(context, "课程重置失败");
            }
        });
        BaseApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * The card and locked callbacks both open the lesson. The detail callback resets prepared
     * lessons only, and only when the network is available. The action callback opens the share
     * dialog.
     */
    private LessonAdapter.LessonActionListener itemListener = new LessonAdapter.LessonActionListener() {
        @Override
        public void onLockedClicked(int position) {
            Lesson lesson = getLesson(currentType, position);
            openLesson(lesson);
        }

        @Override
        public void onCardClicked(int position) {
            Lesson lesson = getLesson(currentType, position);
            openLesson(lesson);
        }

        @Override
        public void onDetailClicked(int position) {
            Lesson lesson = getLesson(currentType, position);
            // Detail clicks on unprepared lessons do nothing.
            if (Lesson.isPrepared(lesson.getIsPrepare())) {
                if (NetworkUtil.isNetworkAvailable(context)) {
                    resetLesson(lesson, position);
                } else {
                    Toast.makeText(context, "请联网", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onActionClicked(int position) {
            Lesson lesson = getLesson(currentType, position);
            List<GsonCourse.CourseListEntity.ClassListEntity> classEntitys = courseEntity.getClassList();
            // The dialog gets every class of the course, the lesson, the current classId and
            // reloadHandler, so any message it sends triggers a reload in replace mode.
            PrepareShareDialog dialog = new PrepareShareDialog(PrepareLessonsActivity.this, R.style.MyDialogStyle, classEntitys, lesson, classId, reloadHandler);
            dialog.show();
        }

    };

}
