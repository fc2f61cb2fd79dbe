/*
 * Shows a course's class attendance records one week at a time in a pull-to-refresh list. initView
 * resolves courseId, shows a loading dialog and sends a time-info request whose result comes back
 * through the event bus tag. onResponseGetTimeInfo stores the term dates and weeks, and
 * selectCurrentWeek picks the week holding today and asks the presenter for its lessons. The same
 * request is also sent by pull-down, pull-up and a pick in the week popup. Each of these first
 * sets the shared pageIndex, pageSize, startDate, endDate and loadingMore fields. onResponse shows
 * a summary line for two seconds and passes the rows to the adapter.
 */
package com.obdera.yuanjian.ts.activity;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.simplelib.util.DateUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.base.bean.LessonListEntity;
import com.obdera.yuanjian.base.fragment.ZSGXBaseFragment;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.adapter.WeekAdapter;
import com.obdera.yuanjian.syllabus.bean.TimeInfoEvent;
import com.obdera.yuanjian.course.WeekInfo;
import com.obdera.yuanjian.syllabus.request.SyllabusRequest;
import com.obdera.yuanjian.taskutil.CourseDetailStore;
import com.obdera.yuanjian.ts.adapter.AttendClassAdapter;
import com.obdera.yuanjian.ts.bean.LessonListBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class AttendClassActivity extends ZSGXBaseFragment implements AttendClassPresenter.AttendClassView{
    public static String TAG = "AttendClassActivity";
    //统计
    public TextView summaryText;
    private LinearLayout rootLayout;
    ImageView expandIcon;
    TextView lessonNameView;
    AttendClassPresenter presenter;

    //列表
    public String courseId;
    public String startDate;
    public String endDate;
    /**
     * Paging values are sent to the presenter as strings; a first page is always index 1 with size
     * 10.
     */
    int pageIndex = 1;
    int pageSize = 10;
    PullToRefreshListView listView;
    AttendClassAdapter adapter;
    PopupWindow weeksPopup;
    WeekAdapter weeksAdapter;
    Activity activity;
    ArrayList<WeekInfo> weekList = new ArrayList<>();
    WeekInfo selectedWeek = null;
    /**
     * True only after a pull-up; every other path that requests lessons sets it false first, so
     * onResponse can tell the adapter which kind of request it is answering.
     */
    boolean loadingMore = false;
    private LessonListBean.LessonDetail selectedLesson;
    @Override
    public int getLayoutId() {
        return R.layout.activity_attend_class;
    }

    @Override
    public void initView() {
        getArguments().getString("");
        activity = getActivity();
        ModelApplication.pageTag = "ketangjilu";
        summaryText = (TextView) rootView.findViewById(R.id.tv_num);
        rootLayout = (LinearLayout) rootView.findViewById(R.id.linear_root);
        expandIcon = (ImageView) rootView.findViewById(R.id.iv_img);
        expandIcon.setOnClickListener(this);
        lessonNameView = (TextView) rootView.findViewById(R.id.tv_z);
        setupListView();
        //获取当前课程的课程ID
        if (TextUtils.isEmpty(courseId)) {
            // Used only when nothing set courseId before initView; the id then comes from the
            // course detail held in CourseDetailStore.
            selectedLesson = CourseDetailStore.getCourseDetail();
            courseId = selectedLesson.courseID;
        }
        //从请求第一页开始
        pageIndex = 1;
        //显示加载框
        LoadingDialog.show(getActivity(), "加载中...");
        //获取课程时间
        SyllabusRequest.requestTimeInfo(PageExtra.getUid(), PageExtra.getSchoolId(), PageExtra.getClassId(), "eventbus_get_timeinfo_go_lesson");
        // Must exist before selectCurrentWeek or any refresh listener runs, since both call the
        // presenter with no null check.
        presenter = new AttendClassPresenter();
    }

    /**
     * Receives the result of the request sent in initView under the same tag; a null event changes
     * nothing.
     */
    @Subscriber(tag = "eventbus_get_timeinfo_go_lesson")
    private void onResponseGetTimeInfo(TimeInfoEvent timeInfoEvent) {

        if (timeInfoEvent != null) {
            startDate = timeInfoEvent.getStartDate();
            endDate = timeInfoEvent.getEndDate();
            if (weekList != null) {
                weekList.clear();
            }
            // Replaces the reference with the event's list; the clear above only empties the
            // previous list object.
            weekList = timeInfoEvent.getWeekList();
            //获得每周的信息
            //当前的星期
            selectCurrentWeek();
        }
    }

    public void setupListView() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_list);
        // BOTH turns on pull-down (reload) and pull-up (more rows) on the same list.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new AttendClassAdapter(activity);
        listView.setAdapter(adapter);
        //刷新监听
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //刷新
                pageIndex = 1;
                // Pull-down goes back to page 1 of size 10 and empties the rows at once, so the
                // response fills a fresh list.
                pageSize = 10;
                adapter.dataList.clear();
                adapter.notifyDataSetChanged();
                //重置标志位
                loadingMore = false;
                presenter.requestLessonList(courseId, pageIndex + "", pageSize + "", startDate, endDate,AttendClassActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //加载更多
                pageIndex = pageSize + 1;
                pageSize = pageSize + 10;
                //设置标志位
                loadingMore = true;
                presenter.requestLessonList(courseId, pageIndex + "", pageSize + "", startDate, endDate, AttendClassActivity.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_img:
                // The popup opens only once weeks have loaded; a null or empty list shows a toast
                // instead.
                if (weekList == null || weekList.size() == 0) {
                    ToastUtil.show(getHostContext(), "暂无课程信息");
                } else {
                    showWeeksPopup();
                }
                break;
            // backLayout lives in the popup and gets this fragment as its click listener in
            // showWeeksPopup, so tapping it closes the popup.
            case R.id.backLayout:
                if (weeksPopup != null) {
                    weeksPopup.dismiss();
                }
                break;
        }
    }

    /**
     * 选择日期所在的周
     */
    public void selectCurrentWeek() {
        try {
            // Today and the week bounds go through the same parser, so the comparisons below work
            // on whole days.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            //当前日期
            Date today = simpleDateFormat.parse(DateUtil.formatDate(new Date()));
            for (int i = 0; i < weekList.size(); i++) {
                selectedWeek = weekList.get(i);
                // The range is inclusive at both ends: a week whose start or end day is today
                // still matches.
                if ((simpleDateFormat.parse(selectedWeek.getStartDate()).before(today) || simpleDateFormat.parse(selectedWeek.getStartDate()).equals(today))
                        && (today.before(simpleDateFormat.parse(selectedWeek.getEndDate())) || today.equals(simpleDateFormat.parse(selectedWeek.getEndDate())))) {
                    break;
                }
            }
            // If no week contains today, the loop leaves selectedWeek at the last week, which is
            // then requested. With an empty list it keeps its earlier value, null on first load,
            // and nothing is requested.
            if (selectedWeek != null) {
                lessonNameView.setText(selectedWeek.getName());
                //给出开始时间和结束时间
                startDate = selectedWeek.getStartDate();
                endDate = selectedWeek.getEndDate();
                loadingMore = false;
                // pageIndex and pageSize are used as they stand; on the first load initView has
                // already set pageIndex to 1.
                presenter.requestLessonList(courseId, pageIndex + "", pageSize + "", startDate, endDate, this);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(String response, String error) {
        try {
            // Stops the refresh spinner for every outcome, errors included, so a failed pull does
            // not stay stuck.
            listView.onRefreshComplete();
            if (error != null) {
                LoadingDialog.dismiss(getActivity());
                ToastUtil.show(context, error);
                return;
            }
            JSONObject jsobject = com.alibaba.fastjson.JSON.parseObject(response);
            // Only code "1" counts as success; error paths close the loading dialog at once, while
            // success closes it after the delay below.
            if (!"1".equals(jsobject.getString("code"))) {
                LoadingDialog.dismiss(getActivity());
                ToastUtil.show(context, jsobject.getString("msg"));
                return;
            }
            //解析Json数据，获取lessonNum,attendNum,noAttendNum,lessonList
            summaryText.setVisibility(View.VISIBLE);
            // For example, lessonNum 12, attendNum 10 and noAttendNum 2 give "共有12节课，出勤10节,缺勤2节".
            summaryText.setText("共有" + jsobject.getString("lessonNum") + "节课，出勤" + jsobject.getString("attendNum") + "节,缺勤" + jsobject.getString("noAttendNum") + "节");

            // lessonList is read as a JSON string and parsed into a typed list of
            // LessonListEntity.
            List<LessonListEntity> lessonListArray = com.alibaba.fastjson.JSON.parseObject(jsobject.getString("lessonList"), new TypeReference<List<LessonListEntity>>() {}, new com.alibaba.fastjson.parser.Feature[0]);
            adapter.setData(loadingMore, lessonListArray);
            //统计信息显示两秒后隐藏
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // On success the loading dialog and the summary line both stay visible for
                    // 2000 ms, then hide together.
                    LoadingDialog.dismiss(getActivity());
                    summaryText.setVisibility(View.GONE);
                }
            }, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示popup菜单(星期)
    private void showWeeksPopup() {
        View view = View.inflate(activity, R.layout.course_weeks_dialog, null);
        GridView weekGrideView = (GridView) view.findViewById(R.id.weeksGridView);
        if (weekList != null && weekList.size() > 0) {
            weeksAdapter = new WeekAdapter(weekList, activity);
            weeksAdapter.clickable = false;
            weekGrideView.setAdapter(weeksAdapter);
        }
        LinearLayout backLayout = (LinearLayout) view.findViewById(R.id.backLayout);
        backLayout.setOnClickListener(this);
        // The popup fills the whole screen and is anchored to the top of rootLayout when shown.
        weeksPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        view.setVisibility(View.VISIBLE);
        weeksPopup.setContentView(view);

        weeksPopup.showAtLocation(rootLayout, Gravity.TOP, 0, 0);
        weeksPopup.setFocusable(true);
        weeksPopup.setOutsideTouchable(true);

        weekGrideView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes weekList directly, because the same list backs
                // WeekAdapter.
                selectedWeek = weekList.get(position);
                lessonNameView.setText(selectedWeek.getName());
                startDate = selectedWeek.getStartDate();
                endDate = selectedWeek.getEndDate();
                //设置标志请求
                loadingMore = false;
                // A week change resets pageIndex and pageSize to the first page, and replaces
                // the rows since loadingMore is false.
                pageIndex = 1;
                pageSize = 10;
                presenter.requestLessonList(courseId, pageIndex + "", pageSize + "", startDate, endDate,AttendClassActivity.this);
                dismissWeeksPopup();
            }
        });
    }

    //popup菜单隐藏
    private void dismissWeeksPopup() {
        // Clearing the reference lets the next showWeeksPopup build a fresh popup; the back-button
        // path above dismisses without clearing.
        if (weeksPopup != null && weeksPopup.isShowing()) {
            weeksPopup.dismiss();
            weeksPopup = null;
        }
    }
}
