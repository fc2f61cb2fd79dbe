/*
 * Shows one day's class schedule for the selected course and date, and opens a lesson screen when
 * a row is tapped. beforeInitView sets the date to today, requests the term's week schedule
 * (answered on the "eventbus_get_timeinfo_go_lesson" tag) and asks TeaGoLessonModel for the course
 * list, which comes back through onUserInfoResult. onResume, the pull-to-refresh, course picks and
 * date changes all call loadLessons, whose result arrives in onLessonsLoaded or onLessonsFailed.
 * These paths share selectedDate, selectedLessonId, weekInfos, the term bounds and scheduleList.
 * Tagged EventBus responses reach the fragment only between onStart and onStop, and
 * PageExtra.isTeacher switches the empty text, the right bar button and the row-tap rules.
 */
package com.obdera.yuanjian.ts.tealesson;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;
import com.obdera.simplelib.cache.DateUtil;
import com.obdera.util.ScreenUtil;
import com.obdera.yuanjian.base.view.fragment.BaseFragment;
import com.obdera.yuanjian.common.popup.FilterPopup;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.sence.ui.SenceManager;
import com.obdera.yuanjian.daysign.date.DateUtils;
import com.obdera.yuanjian.exam.CommonUtil;
import com.obdera.yuanjian.golessons.ui.golesson.LessonsDetailListAct;
import com.obdera.yuanjian.golessons.util.ListUtils;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.widget.ClassStateController;
import com.obdera.yuanjian.prepare.entity.Lesson;
import com.obdera.yuanjian.prepare.ui.PrepareDetailListActivity;
import com.obdera.yuanjian.course.SyllabusInfo;
import com.obdera.yuanjian.course.WeekInfo;
import com.obdera.yuanjian.date.ScheduleLoader;
import com.obdera.yuanjian.sign.SignInActivity;
import com.obdera.yuanjian.taskutil.CourseDetailStore;
import com.obdera.yuanjian.taskutil.PrepareIdStore;
import com.obdera.yuanjian.taskutil.SelectionConstants;
import com.obdera.yuanjian.taskutil.TeaCourseNavHelper;
import com.obdera.yuanjian.teacher.activity.CurriculumHomeActivity;
import com.obdera.yuanjian.ts.adapter.TeaGoLessonAdapter;
import com.obdera.yuanjian.ts.bean.LessonListBean;
import com.obdera.yuanjian.ts.bean.TeaGoLessonListBean;
import com.obdera.yuanjian.ts.view.CourseCalendarDialog;
import com.pritaren.websocketclient.R;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class TeaGoLessonFragment extends BaseFragment implements View.OnClickListener, TeaGoLessonModel.LessonCallback {
    @BindView(R.id.bar_title)
    TextView barTitle;
    @BindView(R.id.listview)
    XListView listView;
    @BindView(R.id.back_today)
    TextView backToday;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;
    @BindView(R.id.navigation_bar)
    RelativeLayout realTitle;
    @BindView(R.id.btn_next_month)
    ImageView rightBtnIv;
    @BindView(R.id.btn_last_month)
    ImageView leftBtnIv;
    @BindView(R.id.iv_base_right1)
    ImageView iv_base_right1;
    @BindView(com.obdera.webcast.R.id.bar_right)
    TextView bar_right;
    @BindView(R.id.course_grid)
    ImageView courseGrid;
    @BindView(R.id.bar_left)
    TextView tvBack;
    @BindView(R.id.last_month_value)
    TextView dateTxtTv;
    @BindView(R.id.tv_empty_desc)
    TextView tv_empty_desc;
    @BindView(R.id.tv_empty_study_student)
    TextView tv_empty_study_student;
    @BindView(R.id.lin_sence)
    LinearLayout lin_sence;
    @BindView(R.id.linear_bottom)
    LinearLayout linearBottom;
    /**
     * Weekday name of selectedDate. updateDate may show it prefixed with the name of the week that
     * contains the date.
     */
    private String dateLabel;
    /**
     * Parses both selectedDate and the week start and end strings, so all of them must match this
     * pattern for the week lookup to succeed.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Replaced as a whole when the term schedule arrives. While it is empty, updateDate shows only
     * the weekday name.
     */
    private ArrayList<WeekInfo> weekInfos = new ArrayList<>();
    private Gson gson = new Gson();
    /**
     * Filled from cwList in onUserInfoResult. Entry i matches popup item i+1, because
     * buildPopupItems puts an extra entry first.
     */
    private List<LessonListBean.LessonDetail> lessonDetails;
    private FilterPopup lessonPopup;
    /**
     * Built once from lessonDetails and reused by every later popup.
     */
    private ArrayList<FilterPopup.FilterItem> popupItems;
    /**
     * Course id sent to loadLessonList and CourseCalendarDialog. It is null before any pick, and
     * picking the first popup entry sets it to the empty string.
     */
    private String selectedLessonId;
    /**
     * Passed to the model as the day to load. It must parse with dateFormat, or the week-name
     * lookup in updateDate falls back to the weekday alone.
     */
    private String selectedDate;
    private TeaGoLessonAdapter adapter;
    /**
     * Last schedule loaded. Row taps index into it after allowing for the list header.
     */
    private List<TeaGoLessonListBean.ClassScheduleInfo> scheduleList;
    /**
     * Created in beforeInitView. loadLessons dereferences it, so no load may run before that.
     */
    private TeaGoLessonModel presenter;
    /**
     * Set from SyllabusInfo.getSyllabusName and compared as a date by the previous-day button.
     * While it is empty, both day buttons do nothing.
     */
    private String termStart;
    /**
     * Set from SyllabusInfo.getSyllabusId and compared as a date by the next-day button.
     */
    private String termEnd;

    //取弹出框数据
    private ArrayList<FilterPopup.FilterItem> buildPopupItems(List<LessonListBean.LessonDetail> lessons) {
        // Returns null for a null or empty list. Otherwise it puts an entry with an empty id
        // first, then one entry per lesson (courseID, cwName), so three lessons give four items.
        if (ListUtils.isEmpty(lessons) || lessons.size() == 0) return null;
        ArrayList<FilterPopup.FilterItem> items = new ArrayList<FilterPopup.FilterItem>();
        FilterPopup.FilterItem item = new FilterPopup.FilterItem();
        item.setId("");
        item.setName("上课");
        items.add(item);
        for (LessonListBean.LessonDetail lesson : lessons) {
            item = new FilterPopup.FilterItem();
            item.setId(lesson.courseID);
            item.setName(lesson.cwName);
            items.add(item);
        }
        return items;
    }

    /**
     * Opens the course filter popup under the title bar and handles picks. The title's arrow
     * drawable tracks whether the popup is open.
     */
    private void toggleLessonPopup() {
        if (lessonPopup != null) {
            if (lessonPopup.isShowing()) {
                lessonPopup.dismiss();
                lessonPopup = null;
            } else {
                // An existing but hidden popup is reopened with the current selection marked.
                lessonPopup.setSelectedId(selectedLessonId);
                setTitleDrawable(barTitle, R.drawable.triangle_up);
                lessonPopup.showAsDropDown(realTitle);
            }
        }
        if (lessonPopup == null) {
            // Items are built only once. If lessonDetails arrives or changes later, popups built
            // afterwards still use the first list.
            if (popupItems == null) {
                if (lessonDetails == null || lessonDetails.size() == 0) {
                    ToastUtil.showToast(getHostActivity(), "暂未获取到课程");
                } else {
                    popupItems = buildPopupItems(lessonDetails);
                }
            }
            //第一次 实例化
            lessonPopup = new FilterPopup(getHostActivity(), popupItems, selectedLessonId);
            //pop 点击事件
            lessonPopup.setFilterItemClickListener(new FilterPopup.FilterItemClickListener() {
                @Override
                public void onItemClick(FilterPopup.FilterItem item, int position) {
                    // Position 0 is the leading empty-id entry, so the bottom bar is hidden. For a
                    // real course only teachers see it, after "3" is stored under bottomSelected
                    // so that refreshBottomNav draws that tab selected.
                    if (position == 0) {
                        linearBottom.setVisibility(View.GONE);
                    } else {
                        if (PageExtra.isTeacher()) {
                            AppPreferences.getInstance3().putString(SelectionConstants.bottomSelected, "3");
                            TeaCourseNavHelper.refreshBottomNav(contentView, getHostActivity());
                            linearBottom.setVisibility(View.VISIBLE);
                        } else {
                            linearBottom.setVisibility(View.GONE);
                        }
                    }
                    barTitle.setText(item.getName());
                    selectedLessonId = item.getId();
                    // Subtracts one to skip the leading entry: position 2 reads lessonDetails[1].
                    // For teachers, that course's boardID, its JSON form and its class list are
                    // saved to preferences for later screens.
                    if (position != 0) {
                        LessonListBean.LessonDetail lsd = lessonDetails.get(position - 1);
                        if (PageExtra.isTeacher()) {
                            AppPreferences.getInstance3().putString("boardID", lsd.boardID + "");
                            CourseDetailStore.setCourseDetail(gson.toJson(lsd));
                            AppPreferences.getInstance3().putString("classList", CommonUtil.debugString(lsd.teaClassList));
                        }
                    }
                    // Reloads the schedule for the new course with the loading dialog before the
                    // popup closes.
                    loadLessons(true);
                    lessonPopup.dismiss();
                }
            });
            //pop 消失
            lessonPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Every dismissal, whether from a pick or an outside touch, turns the title
                    // arrow back down.
                    setTitleDrawable(barTitle, R.drawable.triangle_down);
                }
            });

        }
        if (!lessonPopup.isShowing()) {
            setTitleDrawable(barTitle, R.drawable.triangle_up);
            lessonPopup.showAsDropDown(realTitle);
        }
    }

    /**
     * The bounds are set to the drawable's minimum size because setCompoundDrawables draws only
     * with bounds already set. The arrow goes to the right of the text with 5dp of padding.
     */
    private void setTitleDrawable(TextView tv, int res) {
        Drawable drawable = ResourcesCompat.getDrawable(getResources(),
                res, getHostActivity().getTheme());
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        tv.setCompoundDrawablePadding(ScreenUtil.dpToPx(5));
        tv.setCompoundDrawables(null, null, drawable, null);
    }


    /**
     * Refreshes the date label and then reloads lessons. isBack only decides whether the loading
     * dialog appears. If a date fails to parse, the label keeps the weekday alone and the load
     * still runs.
     */
    private void updateDate(boolean isBack) {
        dateLabel = DateUtils.getWeekdayName(selectedDate);
        dateTxtTv.setText(dateLabel);
        try {
            // Both ends count as inside the week: a selectedDate equal to a week's start or end
            // still matches. The first matching week wins.
            for (int i = 0; i < weekInfos.size(); i++)
                if ((dateFormat.parse(weekInfos.get(i).getStartTime()).before(dateFormat.parse(selectedDate)) || dateFormat.parse(weekInfos.get(i).getStartTime()).equals(dateFormat.parse(selectedDate)))
                        && (dateFormat.parse(selectedDate).before(dateFormat.parse(weekInfos.get(i).getEndTime())) || dateFormat.parse(selectedDate).equals(dateFormat.parse(weekInfos.get(i).getEndTime())))) {
                    dateTxtTv.setText(weekInfos.get(i).getWeekName() + " " + dateLabel);
                    break;
                }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        loadLessons(isBack);
    }

    /**
     * Returns false. The fragment registers itself with EventBus in onStart and unregisters in
     * onStop.
     */
    protected boolean useEventBus() {
        return false;
    }

    /**
     * Receives the week schedule requested in beforeInitView, matched by tag; a null payload is
     * ignored. It stores the term bounds and weeks, then relabels and reloads without a dialog.
     */
    @Subscriber(tag = "eventbus_get_timeinfo_go_lesson")
    private void onResponseGetTimeInfo(SyllabusInfo syllabusInfo) {
        if (syllabusInfo != null) {
            termStart = syllabusInfo.getSyllabusName();
            termEnd = syllabusInfo.getSyllabusId();
            if (weekInfos != null) {
                weekInfos.clear();
            }
            weekInfos = syllabusInfo.getWeekInfos();
            updateDate(false);
        }
    }


    /**
     * The steps run in this order: arrow, today's date, term schedule request, presenter creation,
     * and then the course-list request with this fragment as its callback.
     */
    @Override
    protected void beforeInitView() {
        super.beforeInitView();
        setTitleDrawable(barTitle, R.drawable.triangle_down);
        selectedDate = DateUtil.formatDate(new Date());
        ScheduleLoader.loadSchedule(PageExtra.getUid(), PageExtra.getSchoolId(),
                PageExtra.getClassId(), "eventbus_get_timeinfo_go_lesson");

        presenter = new TeaGoLessonModel();
        presenter.loadUserInfo(this);
        // Builds the class-state controller inside lin_sence and fills it right away.
        ClassStateController controller =
                new ClassStateController(getHostActivity(), lin_sence, 0, null);
        controller.updateHolder();
        controller.attachHolderView();
    }


    /**
     * Wires the click handlers and sets up the role. Teachers get a hidden right button and a
     * short empty message. Students get a sign-in button and a link to CurriculumHomeActivity in
     * the empty view.
     */
    @Override
    protected void loadData() {
        super.loadData();
        tvBack.setOnClickListener(this);
        barTitle.setOnClickListener(this);
        backToday.setOnClickListener(this);
        courseGrid.setOnClickListener(this);
        leftBtnIv.setOnClickListener(this);
        rightBtnIv.setOnClickListener(this);
        iv_base_right1.setVisibility(View.GONE);
        if (PageExtra.isTeacher()) {
            bar_right.setVisibility(View.INVISIBLE);
            tv_empty_study_student.setVisibility(View.GONE);
            tv_empty_desc.setText("今天没有排课");
        } else {
            tv_empty_study_student.setVisibility(View.VISIBLE);
            tv_empty_desc.setText("今天没有课，快去课程中学习吧~");
            tv_empty_study_student.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CurriculumHomeActivity.class);
                    startActivity(intent);
                }
            });
            bar_right.setVisibility(View.VISIBLE);
            bar_right.setText("签到");
            // Calls fetchSyllabus("start") before opening SignInActivity in a new task.
            bar_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到签到页面
                    new SenceManager(getHostActivity()).fetchSyllabus("start");
                    Intent intent = new Intent(getHostActivity(), SignInActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getHostActivity().startActivity(intent);
                }
            });
        }
        //上拉下拉刷新
        listView.setLoadListener(new XListView.OnLoadListener() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefresh() {
                // A pull-down refresh reloads without the dialog. onLoadMore does nothing.
                loadLessons(false);
            }
        });
        //list监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows sit at positions 1..n and map to scheduleList[position - 1]. Position n + 1
                // is ignored, so with three lessons, taps at positions 1–3 open a lesson and a tap
                // at position 4 does nothing.
                if (scheduleList == null || position == scheduleList.size() + 1) return;
                int posi = position - 1;//因为添加了头布局
                TeaGoLessonListBean.ClassScheduleInfo clsc = scheduleList.get(posi);
                // The intent carries the row's times, ids and names. The Lesson object passed with
                // it holds the prepare id, lesson id, title and status.
                final Lesson lesson = new Lesson();
                final Intent intent = new Intent(getHostActivity(), PrepareDetailListActivity.class);
                intent.putExtra("endTime", clsc.getLessonDate() + " " + clsc.getEndTime());
                intent.putExtra("startTime", clsc.getLessonDate() + " " + clsc.getStartTime());
                intent.putExtra("sklb", true);
                intent.putExtra("classList", CommonUtil.debugString(clsc.classList));
                intent.putExtra("cwareID", clsc.getCwareID());
                intent.putExtra("prepareID", clsc.getPrepareID());
                intent.putExtra("syllabusID", clsc.getLessonID());
                intent.putExtra("courseID", clsc.getCourseID());
                intent.putExtra("cwName", clsc.getSchoolCourseName());
                intent.putExtra("cwID", clsc.getCwID());
                intent.putExtra("lessonTitle", clsc.getLessonTitle());
                lesson.setPrepareID(clsc.prepareID);
                lesson.setLessonID(clsc.lessonID);
                lesson.setLessonTitle(clsc.lessonTitle);
                lesson.setIsOver(clsc.getLessonStatus());
                // The row's prepareID is stored globally before the switch, whichever branch runs.
                PrepareIdStore.setPrepareId(clsc.prepareID);
                // Status "0" opens the prepare detail with type 2 when the row has a prepareID or
                // the user is a teacher, and otherwise shows a toast. Status "1" switches to
                // LessonsDetailListAct under the same condition. Status "2" gives teachers type 1
                // without a prepareID and type 2 with one. Students are let through only when a
                // prepareID exists, and then no type extra is set.
                switch (clsc.lessonStatus) {
                    case "0":
                        if (!TextUtils.isEmpty(clsc.prepareID)) {
                            intent.putExtra("type", 2);
                            intent.putExtra("lesson", lesson);
                            startActivity(intent);
                        } else {
                            if (PageExtra.isTeacher()) {
                                intent.putExtra("type", 2);
                                intent.putExtra("lesson", lesson);
                                startActivity(intent);
                            } else {
                                ToastUtil.showToast(getHostActivity(), "本节课没有课堂内容");
                            }
                        }
                        break;
                    case "1":
                        if (PageExtra.isTeacher() || !TextUtils.isEmpty(clsc.prepareID)) {
                            intent.putExtra("type", 2);
                            intent.setClass(getHostActivity(), LessonsDetailListAct.class);
                            lesson.setIsOver(clsc.getLessonStatus());
                            intent.putExtra("sklb", true);
                            intent.putExtra("lesson", lesson);
                            intent.putExtra("endTime", clsc.getLessonDate() + " " + clsc.getEndTime());
                            intent.putExtra("startTime", clsc.getLessonDate() + " " + clsc.getStartTime());
                            startActivity(intent);
                        } else {
                            ToastUtil.showToast(getHostActivity(), "老师未备课");
                        }
                        break;
                    case "2":
                        if (PageExtra.isTeacher()) {
                            if (TextUtils.isEmpty(clsc.prepareID)) {
                                intent.putExtra("type", 1);
                                intent.putExtra("lesson", lesson);
                                startActivity(intent);
                            } else {
                                intent.putExtra("type", 2);
                                intent.putExtra("lesson", lesson);
                                startActivity(intent);
                            }
                        } else {
                            if (!TextUtils.isEmpty(clsc.prepareID)) {
                                intent.putExtra("lesson", lesson);
                                startActivity(intent);
                            } else {
                                ToastUtil.showToast(getHostActivity(), "暂时没有需要您查看的内容");
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * The dialog opened here is closed by onLessonsLoaded or onLessonsFailed.
     */
    public void loadLessons(boolean processbar) {
        if (processbar) {
            LoadingDialog.showMessage(getHostActivity(), "加载中。。。");
        }
        presenter.loadLessonList(this, selectedLessonId, selectedDate);
    }

    /**
     * Handles the schedule payload sent on the "sk_course_list" tag and opens the first entry
     * whose status is "1". For students that entry must have a prepareID; teachers go straight in.
     * With no such entry, only a toast is shown.
     */
    @Subscriber(tag = "sk_course_list")
    private void eventBusOnresponse(TeaGoLessonListBean response) {
        LoadingDialog.dismissWithContext(getHostActivity());
        boolean isOpenClass = false;
        TeaGoLessonListBean.ClassScheduleInfo c = null;
        // The loop stops at the first match, so later entries with status "1" are never used.
        for (TeaGoLessonListBean.ClassScheduleInfo classScheduleInfo : response.classScheduleInfoList) {
            if ("1".equals(classScheduleInfo.lessonStatus)) {
                c = classScheduleInfo;
                isOpenClass = true;
                break;
            }
        }
        if (isOpenClass) {
            //是否备课
            if (!PageExtra.isTeacher() && TextUtils.isEmpty(c.prepareID)) {
                ToastUtil.showToast(getHostActivity(), "老师未备课");
                return;
            }
            final Lesson lesson = new Lesson();
            final Intent intent = new Intent(getHostActivity(), LessonsDetailListAct.class);
            intent.putExtra("sklb", true);
            intent.putExtra("classList", CommonUtil.debugString(c.classList));
            intent.putExtra("cwareID", c.getCwareID());
            intent.putExtra("prepareID", c.getPrepareID());
            intent.putExtra("syllabusID", c.getLessonID());
            intent.putExtra("courseID", c.getCourseID());
            intent.putExtra("cwName", c.getSchoolCourseName());
            intent.putExtra("cwID", c.getCwID());
            lesson.setPrepareID(c.prepareID);
            lesson.setLessonID(c.lessonID);
            // The lesson title comes from schoolCourseName here, while a row tap uses lessonTitle.
            lesson.setLessonTitle(c.schoolCourseName);
            lesson.setIsOver(c.getLessonStatus());
            intent.putExtra("lesson", lesson);
            startActivity(intent);
        } else {
            ToastUtil.showToast(getHostActivity(), "暂未开始上课。。。");
        }
    }

    /**
     * An error takes precedence and is shown as a toast. An empty response is ignored. Otherwise
     * cwList is kept as the course list for the filter popup.
     */
    @Override
    public void onUserInfoResult(String response, String error) {
        if (!TextUtils.isEmpty(error)) {
            ToastUtil.showToast(getHostActivity(), error);
            return;
        }
        if (TextUtils.isEmpty(response)) return;
        LessonListBean info = gson.fromJson(response,
                LessonListBean.class);
        if (info != null) {
            lessonDetails = info.cwList;
        }
    }

    /**
     * The title opens the course popup. Today, next day, previous day and the calendar each change
     * selectedDate and reload with the dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left:
                getHostActivity().finish();
                break;
            case R.id.bar_title:
                toggleLessonPopup();
                break;
            case R.id.back_today:
                selectedDate = DateUtil.formatDate(new Date());
                updateDate(true);
                break;
            case R.id.btn_next_month:

                // Moves only once the date and the term bounds are known. When
                // DateUtils.isNotAfter(termEnd, selectedDate) holds, an alert replaces the move.
                if (!TextUtils.isEmpty(selectedDate) && !TextUtils.isEmpty(termStart)) {
                    //出学期范围
                    if (DateUtils.isNotAfter(termEnd, selectedDate)) {
                        ToastUtil.showAlert(getHostActivity(), "您已超出学期范围！");
                    } else {
                        selectedDate = DateUtils.getNextDay(selectedDate);
                        updateDate(true);
                    }
                }
                break;
            case R.id.btn_last_month:
                // Mirrors the next-day check, using DateUtils.isNotBefore(termStart, selectedDate)
                // before stepping back one day.
                if (!TextUtils.isEmpty(selectedDate) && !TextUtils.isEmpty(termStart)) {
                    //出学期范围
                    if (DateUtils.isNotBefore(termStart, selectedDate)) {
                        ToastUtil.showAlert(getHostActivity(), "您已超出学期范围！");
                    } else {
                        selectedDate = DateUtils.getPreviousDay(selectedDate);
                        updateDate(true);
                    }
                }
                break;
            case R.id.course_grid:
                // The calendar is scoped to the selected course. The picked date replaces
                // selectedDate and triggers a reload.
                new CourseCalendarDialog(getHostActivity(), selectedLessonId, new CourseCalendarDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(String date) {
                        selectedDate = date;
                        updateDate(true);
                    }
                }).show();
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads silently every time the fragment becomes visible, for example when returning
        // from a lesson screen.
        loadLessons(false);
        //进入后不要显示选中状态
        AppPreferences.getInstance3().putString(SelectionConstants.popSelected, "");
        // "3" is stored only while refreshBottomNav runs and is then cleared. The tab is drawn
        // selected without that selection staying saved; popSelected is cleared as well.
        AppPreferences.getInstance3().putString(SelectionConstants.bottomSelected, "3");
        TeaCourseNavHelper.refreshBottomNav(contentView, getHostActivity());
        AppPreferences.getInstance3().putString(SelectionConstants.bottomSelected, "");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Register and unregister must stay paired here. Responses posted while the fragment is
        // stopped are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_second_store;
    }


    /**
     * Stops the refresh spinner and closes the dialog. The "back to today" button shows only when
     * selectedDate differs from today's DateUtil.formatDate string.
     */
    @Override
    public void onLessonsLoaded(TeaGoLessonListBean response) {
        LoadingDialog.dismissWithContext(getActivity());
        listView.stopLoading();
        if (DateUtil.formatDate(new Date()).equals(selectedDate)) {
            backToday.setVisibility(View.GONE);
        } else {
            backToday.setVisibility(View.VISIBLE);
        }
        scheduleList = response.classScheduleInfoList;
        if (scheduleList != null) {
            // The adapter and the empty view are set up once, and later loads only swap the data.
            // A null list leaves the previous rows on screen.
            if (adapter == null) {
                adapter = new TeaGoLessonAdapter(getHostActivity(), scheduleList);
                listView.setAdapter(adapter);
                listView.setEmptyView(emptyView);
            } else
                adapter.setData(scheduleList);
        }
    }

    /**
     * Stops the spinner and the dialog so the list can be refreshed again, then shows the error
     * text.
     */
    @Override
    public void onLessonsFailed(String error) {
        listView.stopLoading();
        LoadingDialog.dismissWithContext(getHostActivity());
        ToastUtil.showToast(getHostActivity(), error);
    }
}
