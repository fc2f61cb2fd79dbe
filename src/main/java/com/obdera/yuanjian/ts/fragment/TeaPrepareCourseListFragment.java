/*
 * Shows the lessons of a course for one class in a load-more list, fetching them over Volley one
 * index window at a time and caching them in three lists: all, prepared and unprepared.
 * loadLessons builds a signed GET with the current startIndex/endIndex, and its response goes
 * through updateLessons (append, or replace when resetPending is set) and splitLessons before
 * showLessons displays the list chosen by mode. applyQuery only switches the displayed list unless
 * the query has a keyword or forceReload is set. refreshLessons and the load-more listener set
 * forceReload so the request goes to the network. A successful reset, or any message posted to the
 * handler, rewinds the window to the first page and replaces the cache. Row clicks resolve the
 * lesson from whichever list the current mode shows.
 */
package com.obdera.yuanjian.ts.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;
import com.obdera.simplelib.cache.AppInfoUtil;
import com.obdera.simplelib.cache.DateUtil;
import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.simplelib.url.UrlSigner;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListAct;
import com.obdera.yuanjian.golessons.util.ListUtils;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.prepare.adapter.LessonStatusAdapter;
import com.obdera.yuanjian.prepare.entity.Lesson;
import com.obdera.yuanjian.prepare.ui.PrepareDetailListActivity;
import com.obdera.yuanjian.prepare.util.DataJsonParser;
import com.obdera.yuanjian.prepare.util.PrepareApiUrls;
import com.obdera.yuanjian.prepare.view.LessonImportDialog;
import com.obdera.yuanjian.score.view.BaseFragment;
import com.obdera.yuanjian.session.AppPreferences;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.VolleyError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程列表
 */


public class TeaPrepareCourseListFragment extends BaseFragment {

    /**
     * 课程id
     */
    public String courseId;
    /**
     * 大纲id
     */
    public String cwareId;

    /**
     * 母版id
     */
    public String cwId;
    /**
     * 课程名称
     */
    public String courseName;
    /**
     * 学校id
     */
    public String schoolId;

      /**
       * Each entry is read for "classID" and "studentNum"; the first entry supplies the class when
       * the query has none.
       */
      public JSONArray classList;
    private XListView listView;       // 列表
    private QueryParams query;        // 查询字段

    /**
     * Reloaded from BaseConfig at the start of every loadLessons; supplies the "courseapi" base
     * and the "PREPARE_COURSE_CLASS_INFO" path.
     */
    protected Properties properties;   // 网络请求集合
    private LessonStatusAdapter adapter;
    private LinearLayout emptyView;
    /**
     * The request window is sent as startIndex/endIndex, with endIndex initialised as 0 + 100 =
     * 100; load-more then moves it to 101–200, 201–300 and so on.
     */
    private int pageSize = 100;  //每次只加载100条
    private int startIndex = 0;
    private int endIndex = pageSize + startIndex;

    /**
     * 课程全集
     */
    public List<Lesson> allLessons = new ArrayList<>();

    /**
     * 已备课列表
     */
    public List<Lesson> preparedLessons = new ArrayList<>();

    /**
     * 未备课列表
     */
    public List<Lesson> unpreparedLessons = new ArrayList<>();


    /**
     * Values 1, 2 and 3, matched against the integer parsed from the query type in applyQuery.
     */
    private final int MODE_ALL = 1;
    private final int MODE_PREPARED = MODE_ALL + 1;
    private final int MODE_UNPREPARED = MODE_PREPARED + 1;
    // 查询模式
    private int mode = MODE_ALL;
    /**
     * Makes the next applyQuery go to the network even without a keyword; applyQuery clears it
     * before sending.
     */
    private boolean forceReload = false;
    /**
     * Set after a successful reset or import so the next response replaces the whole cache instead
     * of being appended to it.
     */
    private boolean resetPending = false; // 重置课标后
    // 收到消息后重新加载列表
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any message, whatever its content, triggers the same full reload as a successful
            // reset: the window goes back to 0–100 and the reply replaces the cache.
            resetPending = true;
            startIndex = 0;
            endIndex = startIndex + pageSize;
            loadLessons(query);
        }
    };


    /**
     * Android recreates fragments through a public no-argument constructor; newInstance uses it
     * too.
     */
    public TeaPrepareCourseListFragment() {
    }

    /**
     * 获取课程列表
     */
    private void loadLessons(final QueryParams query) {

        // 未指定班级时默认取第一个班级
        if (TextUtils.isEmpty(query.classId) && classList != null && classList.getJSONObject(0) != null) {
            // Writes the default class into the shared query object, so getStudentNum and
            // openLessonDetail later use the same class.
            query.setClassId(classList.getJSONObject(0).getString("classID"));
        }
        properties = BaseConfig.getInstance().getProperties();
        // 判断网络连接情况
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            LoadingDialog.showMessage(getActivity(), "正在加载...");
            // The same time string goes into both the "time" parameter and the pkey input, so it
            // must be computed once.
            String currentTime = DateUtil.formatDateTime(new Date());
            String appV = AppInfoUtil.getAppVersion(getActivity());
            String ltime = AppPreferences.getInstance3().getLongTime();
            String schoolID = PageExtra.getSchoolId();
            // 得到pkey的计算规范
            String nstr5 = BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3");
            String personalkey = AppPreferences.getInstance3().getPersonalKey();
            // The pkey input is class ID, the literal "1" (also sent as platformSource), app
            // version, time, PERSONAL_KEY3 and the stored personal key, concatenated in that
            // order.
            String pkey = UrlSigner.sign(query.classId + "1" + appV
                    + currentTime + nstr5 + personalkey);
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("time", currentTime);
            dataMap.put("ltime", ltime);
            dataMap.put("platformSource", "1");
            dataMap.put("version", appV);
            dataMap.put("classID", query.classId);
            dataMap.put("courseID", courseId);
            dataMap.put("schoolID", schoolID);
            dataMap.put("pkey", pkey);
            // Window bounds are sent as decimal strings, for example "101" and "200" after one
            // load-more.
            dataMap.put("startIndex", startIndex + ""); // 开始页
            dataMap.put("endIndex", endIndex + "");   // 结束页
            dataMap.put("userID", PageExtra.getUid());
            // A fresh random long gives each request URL a distinct value, even when the other
            // parameters are identical.
            dataMap.put("random", String.valueOf(new Random().nextLong()));
            String url = properties.getProperty("courseapi")
                    + properties.getProperty("PREPARE_COURSE_CLASS_INFO");
            url = StringUtil.buildUrlWithParams(url, dataMap);
            LogUtil.log(">]备课列表url=" + url);
            Request<String> lessonRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String json) {
                            try {
                                // The refresh state and loading dialog are cleared before parsing,
                                // so the UI leaves its loading state even if the parsing below
                                // throws.
                                listView.stopRefresh();
                                LoadingDialog.dismissWithContext(getActivity());
                                JSONObject root = new JSONObject(json);
                                int code = root.optInt("code");
                                // Only code 1 updates the lists; any other code leaves the cache
                                // and display unchanged, with no message to the user.
                                if (code == 1) {
                                    List<Lesson> newLessons = DataJsonParser
                                            .parseLessons(root);
                                    if (ListUtils.isEmpty(newLessons)) {
                                        // 重置页数
                                        startIndex -= pageSize;
                                        endIndex -= pageSize;
                                        // 已经没有更多了
                                        listView.setPullLoadEnable(false);
                                    }
                                    // Load-more stays enabled only when a full page of 100 came
                                    // back; 99 or fewer lessons disables it.
                                    listView.setPullLoadEnable(newLessons.size() >= pageSize);
                                    // 缓存
                                    updateLessons(newLessons);
                                    // 显示
                                    switch (mode) {
                                        case MODE_ALL:
                                            showLessons(allLessons);
                                            break;
                                        case MODE_PREPARED:
                                            showLessons(preparedLessons);
                                            break;
                                        case MODE_UNPREPARED:
                                            showLessons(unpreparedLessons);
                                            break;
                                    }
                                }
                            } catch (Exception e) {
                                // Any failure here, including malformed JSON, is only printed, and
                                // the list keeps its previous content.
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LoadingDialog.dismissWithContext(getActivity());
                    Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT)
                            .show();
                }
            });
            // 防止重复请求,设置为无重发
            lessonRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10 * 1000, 0,
                    1f));
            // Volley delivers both listeners on the main thread, so they can touch the list view
            // and dialogs directly.
            BaseApplication.getInstance().addToRequestQueue(lessonRequest);
        } else {
            Toast.makeText(getActivity(), "请联网", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Linear scan of classList for the entry whose "classID" equals query.classId. Returns "" when
     * no entry matches, and needs classList and query.classId to be non-null.
     */
    private String getStudentNum() {
        for (int i = 0; i < classList.size(); i++) {
            com.alibaba.fastjson.JSONObject json = classList.getJSONObject(i);
            if (query.classId.equals(json.getString("classID"))) {
                return json.getString("studentNum");
            }
        }
        return "";
    }

    public static TeaPrepareCourseListFragment newInstance() {
        // The arguments Bundle is empty; the course fields are public and are set on the instance
        // instead.
        Bundle args = new Bundle();
        TeaPrepareCourseListFragment fragment = new TeaPrepareCourseListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts with an empty query (no class, keyword or type), so the first load uses the first
        // class and mode stays MODE_ALL. The query must exist before any refresh, since
        // refreshLessons ignores a null query.
        query = new QueryParams();
        loadLessons(query);
        setupListView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Relies on BaseFragment returning a LinearLayout, into which the lesson list layout is
        // added.
        LinearLayout rootView = (LinearLayout) super.onCreateView(inflater, container, savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.prepare_lesson_list, container, false);
        listView = (XListView) view.findViewById(R.id.list);
        emptyView = (LinearLayout) view.findViewById(R.id.emptyView);
        rootView.addView(view);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, before any new load repopulates the adapter.
        if (adapter != null) {
            adapter.clearLessons();
        }
    }

    public void updateQuery(QueryParams query, boolean reload) {
        // Empties all three caches first. Without a keyword, applyQuery then only shows an empty
        // list; with a keyword, the fetched page is appended to the empty cache.
        if (reload) {
            //清空数据
            allLessons.clear();
            preparedLessons.clear();
            unpreparedLessons.clear();
        }
        applyQuery(query);
    }


    /**
     * 获取课程列表
     */
    public void refreshLessons() {
        // Does nothing until onActivityCreated has created the query.
        if (query != null) {
            forceReload = true;
            applyQuery(query);
        }
    }


    /**
     * 加载课程列表
     */
    public void applyQuery(QueryParams query) {
        this.query = null;
        // Replaces the shared query, so later loads, student-count lookups and lesson-detail
        // launches read this object.
        this.query = query;
        // 获取课程列表
        if (TextUtils.isEmpty(query.keyword) && !forceReload) {
            // 不需要联网
            if (TextUtils.isEmpty(query.getType())) {
                // An empty type gives MODE_ALL, "2" gives prepared and "3" gives unprepared. An
                // out-of-range number matches no case, so nothing new is shown, and getLesson then
                // reads allLessons. A non-numeric type throws NumberFormatException.
                mode = MODE_ALL;
            } else {
                mode = Integer.parseInt(query.getType());
            }
            switch (mode) {
                case MODE_ALL:
                    showLessons(allLessons);
                    break;
                case MODE_PREPARED:
                    showLessons(preparedLessons);
                    break;
                case MODE_UNPREPARED:
                    showLessons(unpreparedLessons);
                    break;
            }
        } else {
            // Cleared before the request, so only this one call is forced to the network.
            forceReload = false;
            loadLessons(query);
        }
    }

    /**
     * 保存课程
     */
    private void updateLessons(List<Lesson> newLessons) {
        if (resetPending) {
            // The reply becomes the whole cache: allLessons now refers to the reply's list, and
            // both split lists are emptied so splitLessons rebuilds them from the reply alone.
            allLessons = newLessons;
            preparedLessons.clear();
            unpreparedLessons.clear();
            resetPending = false;
        } else {
            // Append case: 100 cached lessons plus 40 new ones gives 140, and only the 40 new
            // lessons are split below.
            List<Lesson> lessons = allLessons;
            lessons.addAll(newLessons);
        }
        // 分割已备课和未备课的
        splitLessons(newLessons);
    }

    /**
     * 分割已备课和未备课的
     */
    private void splitLessons(List<Lesson> newLessons) {
        Lesson lesson;
        // Each lesson goes into exactly one of the two lists, keeping the reply's order.
        for (int i = 0, len = newLessons.size(); i < len; i++) {
            lesson = newLessons.get(i);
            if (lesson.isPrepared(lesson.getIsPrepare())) {
                preparedLessons.add(lesson);
            } else {
                unpreparedLessons.add(lesson);
            }
        }
    }

    /**
     * 列表点击监听
     */
    private LessonStatusAdapter.StatusActionListener lessonClickListener = new LessonStatusAdapter.StatusActionListener() {


        /**
         * 点击备课
         */
        @Override
        public void onLockedClicked(int position) {
            // The adapter position indexes whichever list the current mode is showing.
            Lesson lesson = getLesson(mode, position);
            openLesson(lesson);
        }

        /**
         * 点击课程
         */
        @Override
        public void onCardClicked(int position) {
            // Same as the locked-state click: opens the lesson chosen by isOver.
            Lesson lesson = getLesson(mode, position);
            openLesson(lesson);
        }

        /**
         * 重置
         */
        @Override
        public void onDetailClicked(int position) {
            Lesson lesson = getLesson(mode, position);
            // Only prepared lessons can be reset; a click on an unprepared lesson does nothing.
            if (Lesson.isPrepared(lesson.getIsPrepare())) {
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    // 重置课程
                    resetLesson(lesson, position);
                } else {
                    Toast.makeText(getActivity(), "请联网", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onActionClicked(int position, String title) {
            Lesson lesson = getLesson(mode, position);
            //弹出dialog
            new LessonImportDialog(getActivity(), courseId,cwareId,schoolId, title, lesson, handler).show();
        }


    };

    /**
     * 按查询模式取对应列表中的课程
     */
    private Lesson getLesson(int mode, int position) {
        // Any mode other than 2 or 3 falls back to allLessons.
        if (mode != MODE_PREPARED) {
            if (mode != MODE_UNPREPARED) {
                return this.allLessons.get(position);
            }
            return unpreparedLessons.get(position);
        }
        return preparedLessons.get(position);
    }

    /**
     * 打开课程
     */

    private void openLesson(Lesson lesson) {

        // An isOver of "2" opens the lesson detail; any other value, including null, opens the
        // prepare detail.
        if ("2".equals(lesson.getIsOver())) {
            openLessonDetail(lesson);
        } else {
            openPrepareDetail(lesson);
        }
    }


    /**
     * 重置课程
     */
    private void resetLesson(Lesson lesson, int position) {
        LoadingDialog.showMessage(getActivity(), "正在重置...");
        // The reset request is identified by the lesson's prepareID and the current user ID.
        String resetUrl = new PrepareApiUrls().buildPrepareLessonResetUrl(
                lesson.getPrepareID(), PageExtra.getUid());
        StringRequest resetRequest = new StringRequest(
                Request.Method.GET,
                resetUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LoadingDialog.dismissWithContext(getActivity());
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // On any other code a failure toast is shown; a JSON error is only printed,
                    // after the dialog has already been dismissed.
                    if (jsonObject.optInt("code") == 1) {
                        ToastUtil.show(getActivity(), "课程重置成功");
                        resetPending = true;
                        // The reload starts again from the first window, so the replaced cache
                        // holds the earlier pages too.
                        startIndex = 0;
                        endIndex = startIndex + pageSize;
                        loadLessons(query);
                    } else {
                        ToastUtil.show(getActivity(), "课程重置失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LoadingDialog.dismissWithContext(getActivity());
                ToastUtil.show(getActivity(), "课程重置失败");
            }
        });
        BaseApplication.getInstance().addToRequestQueue(resetRequest);
    }

    /**
     * 直接从缓存刷新列表对象
     */
    private void showLessons(List<Lesson> lessons) {

        if (adapter == null) {
            // On the first call the adapter is created and bound to this list, the empty view and
            // the click listener. Later calls swap the list and notify. This needs listView, so it
            // must run after onCreateView.
            adapter = new LessonStatusAdapter(getActivity(), lessons);
            listView.setAdapter(adapter);
            listView.setEmptyView(emptyView);
            adapter.setListener(lessonClickListener);

        } else {
            adapter.setLessons(lessons);
            adapter.notifyDataSetChanged();
        }

    }


    private void setupListView() {
        // Load-more starts enabled, and each successful response resets it from the page size.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        // 设置监听器
        listView.setOnLoadListener(new XListView.OnLoadListener() {
            @Override
            public void onRefresh() {
                // Restarts the window at 0–100; refreshLessons then forces a network load.
                startIndex = 0;
                endIndex = startIndex + pageSize;
                refreshLessons();
            }

            @Override
            public void onLoadMore() {
                // Moves the window one page on, for example 0–100 to 101–200. Unless resetPending
                // is set, the page fetched next is appended to the cache.
                startIndex = endIndex + 1;
                endIndex = endIndex + pageSize;
                refreshLessons();
            }
        });


    }

    /**
     * 跳转到备课详情
     */
    private void openPrepareDetail(Lesson lesson) {

        // 打开备课详情界面
        Intent intent = new Intent(getActivity(),
                PrepareDetailListActivity.class);
        // Both detail screens are started with request code 200; the "type" extra tells them apart
        // (1 here, 2 in openLessonDetail).
        intent.putExtra("lesson", lesson);
        intent.putExtra("lessonTitle", lesson.getLessonTitle()); // 标题
        // Looked up from classList for the current class; "" if the class is not listed.
        intent.putExtra("studentNum", getStudentNum()); // 学生人数
        intent.putExtra("courseID", courseId); // 课程id
        intent.putExtra("type", 1);
        intent.putExtra("cwareID", cwareId);   //大纲id
        intent.putExtra("cwName", courseName); // 课程名称
        intent.putExtra("prepareID", lesson.getPrepareID());
        intent.putExtra("cwID", cwId); //母版id
        intent.putExtra("endTime", lesson.getClassDate());
        intent.putExtra("startTime", lesson.getClassStartDate());

        startActivityForResult(intent, 200);
    }


    /**
     * 跳转到课程详情
     */
    private void openLessonDetail(Lesson lesson) {

        Intent intent = new Intent(getActivity(), LessonsDetailListAct.class);
        intent.putExtra("cwareID", cwareId);
        intent.putExtra("lessonTitle", lesson.getLessonTitle()); // 标题
        intent.putExtra("prepareID", lesson.getPrepareID());
        // The lesson ID is sent as "syllabusID", alongside the class currently in the query.
        intent.putExtra("syllabusID", lesson.getLessonID());
        intent.putExtra("courseID", courseId);
        intent.putExtra("cwName", courseName); // 课程名称
        intent.putExtra("cwID", cwId); //  母版id
        intent.putExtra("lesson", lesson);
        intent.putExtra("classId", query.classId);
        intent.putExtra("studentNum", "" + getStudentNum()); // 获取学生人数
        intent.putExtra("type", 2);
           intent.putExtra("endTime", lesson.getClassDate());
        intent.putExtra("startTime", lesson.getClassStartDate());
        startActivityForResult(intent, 200);
    }

    /**
     * Serializable filter state. The fragment reads keyword and classId directly, and a non-empty
     * keyword forces a network load in applyQuery.
     */
    @SuppressWarnings("serial")
    public static class QueryParams implements Serializable {
        private String title = "";
        private String keyword;
        private String classId;
        private String type;

        /**
         * Parsed as an integer mode in applyQuery, where an empty value means MODE_ALL.
         */
        public String getType() {
            return type;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public void setType(String type) {
            this.type = type;
        }

    }

}
