/*
 * Shows the calendar for one extracurricular activity and the task list for a chosen day. The
 * screen stays blank until an RxBus EventMsg tagged "ActivitiesListInfo" delivers activityInfo.
 * Only then does it fill the title bar and adapter, fetch the current month and attach the
 * calendar and list listeners. Each month fetch parses the JSON reply into calendarListInfo,
 * rebuilds calendarInfos (the days that have tasks) and refills dayTaskList with one day's tasks.
 * EventBus tags "closeNewEducateAct" and "finish_task" trigger the same reload. Every request
 * joins disposables, which onDestroy disposes along with the bus registrations and the loading
 * dialog.
 */
package com.obdera.yuanjian.education.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.util.StringUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.base.bean.EventMsg;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.log.LogUtils;
import com.obdera.yuanjian.common.rxbus.RxBus;
import com.obdera.yuanjian.daysign.view.WeekDayView;
import com.obdera.yuanjian.education.adapter.CurrentTaskAdapter;
import com.obdera.yuanjian.education.bean.CalendarInfo;
import com.obdera.yuanjian.education.bean.CalendarListInfo;
import com.obdera.yuanjian.education.bean.EducationActivityListInfo;
import com.obdera.yuanjian.education.view.view.iview.CalendarView;
import com.obdera.yuanjian.education.view.view.iview.SlideCalendarView;
import com.obdera.yuanjian.phone.ui.BaseUIFragmentActivity;
import com.obdera.yuanjian.phone.ui.ModelApplication;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

//课外活动具体日程
public class ExtracurricularDetailActivity extends BaseUIFragmentActivity {

    /**
     * 日历
     */
    @BindView(R.id.dayShowMv)
    SlideCalendarView dayShowMv;

    /**
     * 当日任务列表
     */
    @BindView(R.id.activityListLv)
    ListView activityListLv;

    /**
     * 五行布局顶部每个日期显示（一周）
     */
    @BindView(R.id.weekWdv)
    WeekDayView weekWdv;

    /**
     * 标题栏左边显示文字
     */
    @BindView(R.id.tv_left_btn)
    TextView leftBtnTv;

    /**
     * 标题栏中间显示文字
     */
    @BindView(R.id.tv_title)
    TextView midTitleTv;

    /**
     * 标题栏右边显示文字
     */
    @BindView(R.id.tv_right_btn)
    TextView rightBtnIv;

    /**
     * Day marks handed to dayShowMv. Every month load clears this list before its request and
     * rebuilds it from the reply, so marks from the previous month never remain.
     */
    private List<CalendarInfo> calendarInfos=new ArrayList<>();

    /**
     * The last parsed month reply. A date click filters this object by day of month only, so it
     * always reflects whichever month was loaded most recently.
     */
    private CalendarListInfo calendarListInfo;

    /**
     * Tasks of the selected day. It is given to the adapter in showDetailView and afterwards only
     * cleared and refilled in place, each time followed by notifyDataSetChanged.
     */
    private List<CalendarListInfo.DateListInfo.TaskListInfo> dayTaskList=new ArrayList<>();

    /**
     * 列表适配器
     */
    private CurrentTaskAdapter taskAdapter;

    /**
     * RxBus注册
     */
    private io.reactivex.disposables.Disposable eventSubscription;

    /**
     * 传递实体类
     */
    private EducationActivityListInfo.ActivitiesListInfo activityInfo;

    /**
     * Source of loadMonthActs, which each month load calls with the activity ID, a one-based month
     * string and a year string.
     */
    private CheckApiRepository activityRepository=new CheckApiRepository();

    /**
     * Holds every month request so onDestroy can dispose any that are still in flight.
     */
    private io.reactivex.disposables.CompositeDisposable disposables =new io.reactivex.disposables.CompositeDisposable();

    /**
     * Returns false so the base class adds no title bar. The left, middle and right title text
     * views bound above play that role instead.
     */
    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected View createContentView() {
        // Inflated with a null parent, so the layout's root layout parameters are not applied at
        // inflate time.
        return LayoutInflater.from(this).inflate(R.layout.daily_action_page, null);
    }

    /**
     * Left empty because all setup waits for activityInfo, which arrives through subscribeEventMsg
     * rather than through the base class lifecycle hooks.
     */
    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    /**
     * A "close" message reloads the title, adapter and current month. It is ignored until
     * activityInfo has been set by the RxBus event.
     */
    @Subscriber(tag = "closeNewEducateAct")
    public void closeAct(String data) {
        // Unlike the first RxBus delivery, this path does not call initCalendarListeners again, so
        // the listeners attached earlier stay in place.
        if (data.equals("close") && activityInfo != null) {
            showDetailView();
            loadCalendarData();
        }
    }

    /**
     * 收到 finish_task 事件后刷新数据
     */
    @Subscriber(tag = "finish_task")
    private void finishTask(String data) {
        // Any value that StringUtil accepts as non-empty triggers the reload; the content of the
        // string is not read.
        if (StringUtil.isNotEmptyOrNull(data) && activityInfo != null) {
            showDetailView();
            loadCalendarData();
        }
    }

    @OnClick({R.id.tv_left_btn, R.id.tv_right_btn, R.id.imgSetBackCl})
    @Override
    public void onClick(View view) {
        // The right button is disabled by showDetailView when isOver is 1, so its branch only runs
        // for activities that are not over.
        switch (view.getId()) {
            case R.id.tv_left_btn:
                finish();
                break;
            case R.id.tv_right_btn:
                    // The activity object is posted under tag "MeActivitiesListInfo" before
                    // AddTaskActivity is started.
                    ToastUtil.showToast(ExtracurricularDetailActivity.this, "您可以选择任务库中的已有任务，也可以去任务库中创建新的任务类型");
                    //活动实体类对象
                    RxBus.getInstance().post(new EventMsg<>("MeActivitiesListInfo", activityInfo));
                    startActivity(new Intent(ExtracurricularDetailActivity.this, AddTaskActivity.class));
                break;
            case R.id.imgSetBackCl:
                //传递用于详情界面访问接口的数据
                Intent mIntent = new Intent(ExtracurricularDetailActivity.this, ActivityDetailActivity.class);
                // The detail screen receives only the activity ID, under the extra key "actID".
                mIntent.putExtra("actID", activityInfo.getActID());
                startActivity(mIntent);
                break;
            default:
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before the sticky registration and the RxBus subscription, because both
        // kinds of handler write to the bound views.
        ButterKnife.bind(this);
        EventBus.getDefault().registerSticky(this);
        subscribeEventMsg();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the sticky EventBus registration made in onCreate, so the tag handlers stop
        // running for this finished screen.
        EventBus.getDefault().unregister(this);
        // Disposing cancels any month request still in flight, so no reply reaches the views or
        // dialog of a destroyed activity.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }

        // LoadingDialog.dialog is a shared static, so a dialog opened by this screen's last
        // request would otherwise remain open.
        if (LoadingDialog.dialog != null)
        {
            LoadingDialog.dialog.dismiss();
        }

        // Ends the RxBus subscription made in subscribeEventMsg; the call only happens when the
        // bus reports observers.
        if (RxBus.getInstance().hasObservers()) {
            RxBus.getInstance().unsubscribe(eventSubscription);
        }
    }

    private void showDetailView() {
        // The month label comes from the device clock, not from the calendar's shown month.
        // Calendar.MONTH is zero-based: a MONTH value of 2 is shown as "3月".
        midTitleTv.setText(activityInfo.getActName());
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        leftBtnTv.setText(year + "年" + month + "月");
        weekWdv.setmBottomLineColor(Color.parseColor("#CCCCCC"));

        // A new adapter is built on every call, including the reloads from closeAct and
        // finishTask. Each one wraps the same dayTaskList together with the current isOver value.
        taskAdapter = new CurrentTaskAdapter(dayTaskList, activityInfo.getIsOver());

        //isOver 为 1 时禁用右侧按钮
        if (1 == activityInfo.getIsOver())
        {
            rightBtnIv.setTextColor(Color.parseColor("#AAAAAA"));
            rightBtnIv.setEnabled(false);
        }
        else
        {
            rightBtnIv.setTextColor(Color.parseColor("#FFFFFF"));
            rightBtnIv.setEnabled(true);
        }


        // The adapter must be set before loadCalendarData runs, because its reply callback calls
        // taskAdapter.notifyDataSetChanged.
        activityListLv.setAdapter(taskAdapter);
    }

    /**
     * 接收传递的活动列表实体类数据
     */
    private void subscribeEventMsg() {
        // Receives every EventMsg on the bus. Only the "ActivitiesListInfo" tag is acted on; all
        // other tags are ignored.
        eventSubscription = RxBus.getInstance().subscribe(EventMsg.class, new io.reactivex.functions.Consumer<EventMsg>() {
            @Override
            public void accept(EventMsg eventMsg) throws Exception {
                if ("ActivitiesListInfo".equals(eventMsg.getTag())) {
                    activityInfo = (EducationActivityListInfo.ActivitiesListInfo) eventMsg.getData();
                    LogUtils.logError("--->" + activityInfo);
                    if (activityInfo != null) {
                        // Order matters here: showDetailView creates taskAdapter, which the load
                        // callback and the listeners later notify.
                        showDetailView();
                        loadCalendarData();
                        initCalendarListeners();
                    }
                }
            }
        });
    }

    private void initCalendarListeners()
    {
        //所有点击监听事件
        dayShowMv.setOnDateClickListener(new CalendarView.OnDateClickListener ()
        {
            @Override
            public void onDateClick(int year, int month, int day)
            {
                // Clears the previous day's tasks before the search for the clicked day.
                if (dayTaskList != null && dayTaskList.size() > 0)
                {
                    dayTaskList.clear();
                }

                //将点击的日期数据加入到对应的dayTaskList集合中集合每一条记录实体类中还包含具体的每条任务实体类
                if (calendarListInfo != null && calendarListInfo.isOk() && calendarListInfo.getDateList() != null && calendarListInfo.getDateList().size() > 0) {
                    int size = calendarListInfo.getDateList().size();
                    for (int i = 0; i < size; i++) {
                        // When several date entries share the clicked day, all of their task lists
                        // are appended in list order.
                        if (day == calendarListInfo.getDateList().get(i).getCurrentDay() && calendarListInfo.getDateList().get(i).getTaskList() != null && calendarListInfo.getDateList().get(i).getTaskList().size() > 0) {
                            dayTaskList.addAll(calendarListInfo.getDateList().get(i).getTaskList());
                        }
                    }

                    taskAdapter.notifyDataSetChanged();
                }


            }
        });
        //右滑动日期
        dayShowMv.setRightOnRightSlideListener(new CalendarView.OnRightSlideListener() {
            @Override
            public void onRightSlideListener(int year, int month, int day) {
                // The label adds one, so the month in this callback is treated as zero-based. A
                // month of 0 is shown as "1月".
                leftBtnTv.setText(year + "年" + (month + 1) + "月");

                // Marks and tasks are emptied and the list redrawn before the request, so the old
                // month's tasks disappear while the new month loads.
                if (calendarInfos != null && calendarInfos.size() > 0) {
                    calendarInfos.clear();
                }

                if (dayTaskList != null && dayTaskList.size() > 0) {
                    dayTaskList.clear();
                }
                taskAdapter.notifyDataSetChanged();

                LoadingDialog.showMessage(ExtracurricularDetailActivity.this, "加载中。。。");
                //调用改变日期后获取数据
                io.reactivex.disposables.Disposable mDisposable=activityRepository.loadMonthActs(activityInfo.getActID(),String.valueOf(month+1),String.valueOf(year)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        LoadingDialog.dismissWithContext(ExtracurricularDetailActivity.this);
                        // The body is read as a string and parsed with fastjson, replacing the
                        // previous month's reply that date clicks read from.
                        calendarListInfo=com.alibaba.fastjson.JSON.parseObject(responseBody.string(),CalendarListInfo.class);
                        if (calendarListInfo.isOk()){
                            List<CalendarListInfo.DateListInfo> dateList = calendarListInfo.getDateList();
                            int calendarDate = 0;
                            if (dateList != null && calendarListInfo.getDateList().size() > 0) {
                                int size = calendarListInfo.getDateList().size();
                                for (int i = 0; i < size; i++) {
                                    //获取slideCalenddarView要显示的日期（数据依据是对应日期是否存在记录）
                                    String date = (calendarListInfo.getDateList().get(i)).getDate();
                                    // Only dates with at least one task become marks. Year and
                                    // month come from the first two dash-separated parts of
                                    // getDate, while the day comes from getCurrentDay.
                                    if (calendarListInfo.getDateList().get(i).getTaskList() != null && calendarListInfo.getDateList().get(i).getTaskList().size() > 0) {
                                        String[] split = date.split("-");
                                        int year1 = Integer.parseInt(split[0]);
                                        int month1 = Integer.parseInt(split[1]);
                                        calendarDate = calendarListInfo.getDateList().get(i).getCurrentDay();

                                        calendarInfos.add(new CalendarInfo(year1, month1, calendarDate, "0"));
                                    }
                                }
                                // Both branches hand over the list, which may be empty, before
                                // setRightDate. A month with no tasks therefore shows no marks
                                // instead of stale ones.
                                dayShowMv.setCalendarInfos(calendarInfos);
                                dayShowMv.setRightDate();
                            } else {
                                dayShowMv.setCalendarInfos(calendarInfos);
                                dayShowMv.setRightDate();
                            }

                            //设置该日期对应的列表数据
                            if (calendarListInfo.isOk() && calendarListInfo.getDateList() != null && calendarListInfo.getDateList().size() > 0) {
                                int size = calendarListInfo.getDateList().size();
                                for (int i = 0; i < size; i++) {
                                    // The day from the slide callback selects which day's tasks
                                    // fill the list in the newly loaded month.
                                    if (day == calendarListInfo.getDateList().get(i).getCurrentDay() && calendarListInfo.getDateList().get(i).getTaskList() != null && calendarListInfo.getDateList().get(i).getTaskList().size() > 0) {
                                        dayTaskList.addAll(calendarListInfo.getDateList().get(i).getTaskList());
                                    }
                                }
                                taskAdapter.notifyDataSetChanged();
                            }
                        }else {
                            // On a non-ok reply the server's message is shown and the list stays
                            // empty, because it was cleared before the request.
                            ToastUtil.showToast(ExtracurricularDetailActivity.this, calendarListInfo.getMsg());
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The dialog is closed on failure too; otherwise it would stay up after a
                        // network or parse error.
                        LoadingDialog.dismissWithContext(ExtracurricularDetailActivity.this);
                        ToastUtil.showToast(ExtracurricularDetailActivity.this, throwable.toString());
                    }
                });
                // Registered so onDestroy can cancel the request if the screen closes before the
                // reply.
                disposables.add(mDisposable);

            }
        });

        //左滑动加载日历数据
        dayShowMv.setOnLeftSlideListener(new CalendarView.OnLeftSlideListener() {
            @Override
            public void onLeftSlideListener(int year, int month, int day) {
                // Mirrors the right-slide listener step for step, except that the reply ends with
                // setLeftDate instead of setRightDate.
                leftBtnTv.setText(year + "年" + (month + 1) + "月");

                if (calendarInfos != null && calendarInfos.size() > 0) {
                    calendarInfos.clear();
                }

                if (dayTaskList != null && dayTaskList.size() > 0) {
                    dayTaskList.clear();
                }
                taskAdapter.notifyDataSetChanged();

                LoadingDialog.showMessage(ExtracurricularDetailActivity.this, "加载中。。。");

                // The month sent is again month+1, turning the zero-based callback month into the
                // one-based form the API receives.
                io.reactivex.disposables.Disposable mDisposable=activityRepository.loadMonthActs(activityInfo.getActID(),String.valueOf(month+1),String.valueOf(year)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        LoadingDialog.dismissWithContext(ExtracurricularDetailActivity.this);
                        calendarListInfo=com.alibaba.fastjson.JSON.parseObject(responseBody.string(),CalendarListInfo.class);
                        if (calendarListInfo.isOk()){
                            List<CalendarListInfo.DateListInfo> dateList = calendarListInfo.getDateList();
                            int calendarDate = 0;
                            if (dateList != null && calendarListInfo.getDateList().size() > 0) {
                                int size = calendarListInfo.getDateList().size();
                                for (int i = 0; i < size; i++) {
                                    String date = (calendarListInfo.getDateList().get(i)).getDate();
                                    if (calendarListInfo.getDateList().get(i).getTaskList() != null && calendarListInfo.getDateList().get(i).getTaskList().size() > 0) {
                                        String[] split = date.split("-");
                                        int year1 = Integer.parseInt(split[0]);
                                        int month1 = Integer.parseInt(split[1]);
                                        calendarDate = calendarListInfo.getDateList().get(i).getCurrentDay();

                                        calendarInfos.add(new CalendarInfo(year1, month1, calendarDate, "0"));
                                    }
                                }
                                dayShowMv.setCalendarInfos(calendarInfos);
                                // Called in both branches, after setCalendarInfos, even when the
                                // month has no dated entries.
                                dayShowMv.setLeftDate();
                            } else {
                                dayShowMv.setCalendarInfos(calendarInfos);
                                dayShowMv.setLeftDate();
                            }

                            if (calendarListInfo.isOk() && calendarListInfo.getDateList() != null && calendarListInfo.getDateList().size() > 0) {
                                int size = calendarListInfo.getDateList().size();
                                for (int i = 0; i < size; i++) {
                                    // Filters the new month by the callback's day number, as the
                                    // right-slide path does.
                                    if (day == calendarListInfo.getDateList().get(i).getCurrentDay() && calendarListInfo.getDateList().get(i).getTaskList() != null && calendarListInfo.getDateList().get(i).getTaskList().size() > 0) {
                                        dayTaskList.addAll(calendarListInfo.getDateList().get(i).getTaskList());
                                    }
                                }
                                taskAdapter.notifyDataSetChanged();
                            }
                        }else {
                            ToastUtil.showToast(ExtracurricularDetailActivity.this, calendarListInfo.getMsg());
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LoadingDialog.dismissWithContext(ExtracurricularDetailActivity.this);
                        ToastUtil.showToast(ExtracurricularDetailActivity.this, throwable.toString());
                    }
                });
                disposables.add(mDisposable);


            }
        });

        //点击任务项列表的某一项传递数据
        activityListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is taken from the list view by position and cast to the task type held
                // in dayTaskList.
                CalendarListInfo.DateListInfo.TaskListInfo taskListInfo = (CalendarListInfo.DateListInfo.TaskListInfo) activityListLv.getItemAtPosition(position);
                // The task's actTaskID and actID are stored as strings in the static
                // ModelApplication fields, where any screen started afterwards can read them.
                ModelApplication.zipPath = String.valueOf(taskListInfo.getActTaskID());
                ModelApplication.imagePath = String.valueOf(taskListInfo.getActID());
                // The activity's isOver value is copied onto the task, or 0 when no activity has
                // arrived. This lets the detail screen see it through the posted object.
                if (activityInfo != null) {
                    taskListInfo.setIsOver(activityInfo.getIsOver());
                } else {
                    taskListInfo.setIsOver(0);
                }
                // The task is posted under tag "CalendarListInfo" before
                // CalendarTaskDetailActivity is started.
                RxBus.getInstance().post(new EventMsg<>("CalendarListInfo", taskListInfo));
                startActivity(new Intent(ExtracurricularDetailActivity.this, CalendarTaskDetailActivity.class));
            }
        });
    }

    /**
     * 初始加载当天所在月份数据
     */
    private void loadCalendarData() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        // Today's day of month picks which tasks the list shows after the first load.
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Clearing both lists first matters for reloads from closeAct and finishTask, which would
        // otherwise append duplicate marks and tasks.
        if (calendarInfos != null && calendarInfos.size() > 0) {
            calendarInfos.clear();
        }
        if (dayTaskList != null && dayTaskList.size() > 0) {
            dayTaskList.clear();
        }
        LoadingDialog.showMessage(this, "加载中。。。");

        // Here month is already one-based (Calendar.MONTH + 1), so it is sent without a further
        // +1. A Calendar.MONTH of 0 is sent as "1".
        io.reactivex.disposables.Disposable mDisposable=activityRepository.
                loadMonthActs(activityInfo.getActID(),String.valueOf(month),String.valueOf(year))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        LoadingDialog.dismissWithContext(ExtracurricularDetailActivity.this);
                        calendarListInfo=com.alibaba.fastjson.JSON.parseObject(responseBody.string(),CalendarListInfo.class);
                        if (calendarListInfo.isOk()){
                            List<CalendarListInfo.DateListInfo> dateList = calendarListInfo.getDateList();
                            int calendarDate = 0;
                            if (dateList != null && calendarListInfo.getDateList().size() > 0) {
                                int size = calendarListInfo.getDateList().size();
                                for (int i = 0; i < size; i++) {
                                    String date = (calendarListInfo.getDateList().get(i)).getDate();
                                    if (calendarListInfo.getDateList().get(i).getTaskList() != null && calendarListInfo.getDateList().get(i).getTaskList().size() > 0) {
                                        // Same marking rule as the slide paths: only dates with
                                        // tasks become marks, and the day number comes from
                                        // getCurrentDay.
                                        String[] split = date.split("-");
                                        int year1 = Integer.parseInt(split[0]);
                                        int month1 = Integer.parseInt(split[1]);
                                        calendarDate = calendarListInfo.getDateList().get(i).getCurrentDay();

                                        calendarInfos.add(new CalendarInfo(year1, month1, calendarDate, "0"));
                                    }
                                }
                                // Unlike the slide paths, neither setLeftDate nor setRightDate is
                                // called, so the calendar keeps the month it already shows.
                                dayShowMv.setCalendarInfos(calendarInfos);
                            } else {
                                dayShowMv.setCalendarInfos(calendarInfos);
                            }

                            if (calendarListInfo.isOk() && calendarListInfo.getDateList() != null && calendarListInfo.getDateList().size() > 0) {
                                int size = calendarListInfo.getDateList().size();
                                for (int i = 0; i < size; i++) {
                                    if (day == calendarListInfo.getDateList().get(i).getCurrentDay() && calendarListInfo.getDateList().get(i).getTaskList() != null && calendarListInfo.getDateList().get(i).getTaskList().size() > 0) {
                                        dayTaskList.addAll(calendarListInfo.getDateList().get(i).getTaskList());
                                    }
                                }
                                // Only reached when the reply has dated entries. Otherwise
                                // dayTaskList stays cleared and the adapter is not notified here.
                                taskAdapter.notifyDataSetChanged();
                            }
                        }else {
                            ToastUtil.showToast(ExtracurricularDetailActivity.this, calendarListInfo.getMsg());
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LoadingDialog.dismissWithContext(ExtracurricularDetailActivity.this);
                        ToastUtil.showToast(ExtracurricularDetailActivity.this, throwable.toString());
                    }
                });
        // Tracked like the slide requests, so onDestroy can dispose it if the reply has not
        // arrived yet.
        disposables.add(mDisposable);
    }

}
