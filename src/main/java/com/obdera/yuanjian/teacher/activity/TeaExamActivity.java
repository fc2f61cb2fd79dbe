/*
 * Shows a teacher's exams for one courseware as a paged, pull-to-refresh list that can be narrowed
 * by class and by status. initViews reads the courseware extras, parses the saved class list and
 * stores the courseware ids in ModelApplication's static fields, which loadExamList and the
 * row-click handler read later. Every load goes through the presenter with a window from page to
 * page + pageSize. Its callbacks into this activity dismiss the loading dialog and then either
 * render the results or start a fresh first-page load. Picking a filter, pulling to refresh and
 * each onResume all restart from page 1, while load-more appends to the list already shown.
 */
package com.obdera.yuanjian.teacher.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;
import com.obdera.util.ScreenUtil;
import com.obdera.yuanjian.common.popup.FilterPopup;
import com.obdera.yuanjian.common.popup.FilterPopup.FilterItem;
import com.obdera.yuanjian.common.popup.FilterPopup.FilterItemClickListener;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.exam.entity.ExamTeaObj;
import com.obdera.yuanjian.exam.ui.CreatePaperActivity;
import com.obdera.yuanjian.exam.ui.ExamMarker;
import com.obdera.yuanjian.homework.adapter2.ExamListAdapter;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.phone.ui.BaseUIFragmentActivity;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.second.homework.teacher.edit.EditHomeworkIntentBuilder;
import com.obdera.yuanjian.taskutil.TeaCourseNavHelper;
import com.obdera.yuanjian.taskutil.VisibilityCountDownTimer;
import com.obdera.yuanjian.ts.bean.LessonListBean.LessonDetail.ClassDetail;
import com.pritaren.websocketclient.R;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师端考试界面
 *
 */
public class TeaExamActivity extends BaseUIFragmentActivity implements
        ExamTeaView {
    /** 所有班级 */
    List<ClassDetail> classList;
    /**
     * Label that receives the formatted record count each time showExamList runs.
     */
    private TextView countText;//显示记录统计
    /**
     * Status labels and the values sent for them share one order, so statusNames[i] is shown for
     * statusValues[i]; both arrays go to FilterPopup.createItems together.
     */
    private String[] statusNames = {"未发布", "发布未开始", "正在进行", "已结束"};
    private String[] statusValues = {"0", "1", "2", "3"};

    private TextView classFilterView;
    private TextView statusFilterView;
    private View filterAnchor;
    /**
     * Selected filter values. They are null until the user picks an entry, and the empty string
     * when an "all" entry is picked; loadExamList passes them to the presenter as they are.
     */
    private String classId;
    private String statusId;
    /**
     * Items of the popup last built for filterType; buildFilterItems hands this list back instead
     * of rebuilding when asked for the same type again.
     */
    private ArrayList<FilterItem> filterItems;
    private FilterPopup filterPopup;
    /**
     * Which filter the current popup belongs to: 1 for class, 2 for status, -1 before any popup
     * has been built. The popup listeners read it when they fire to decide which label and value
     * to update.
     */
    private int filterType = -1;

    private XListView listView;
    private LinearLayout emptyView;
    private ExamListAdapter adapter;
    private PrepareView presenter;
    /**
     * Current list contents. They stay null until the first showExamList call that is not a
     * load-more; after that they are the list passed in, possibly with later pages appended.
     */
    private List<ExamTeaObj> exams = null;
    /**
     * Start of the requested window: each load asks for page through page + pageSize, e.g. 1 to 21
     * for a first-page load.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Set by onLoadMore and cleared in showExamList; it decides whether the next result is
     * appended or replaces the list.
     */
    private boolean loadingMore = false;

    /**
     * cwName is shown briefly when the title is tapped; cwId and cwareId are copied into
     * ModelApplication in initViews.
     */
    private String cwName, cwId, cwareId;


    ExamMarker listener = new ExamMarker() {
    };

    /**
     * 加载考试列表
     */
    private void loadExamList() {
        // Shows the loading dialog that the presenter callbacks dismiss, then requests the current
        // window with the class and status filters. The courseware ids are taken from
        // ModelApplication's static fields set in initViews, not from this activity's own fields.
        LoadingDialog.showMessage(this, "加载中。。。");
        presenter.saveHomeworkSettings(classId, ModelApplication.tempDirName, ModelApplication.appName + "",
                statusId, page, page + pageSize);
    }

    /**
     * Maps a filter type to its current selection so a popup can mark it; any type other than 1 or
     * 2 yields null.
     */
    private String getFilterValue(int type) {
        switch (type) {
            case 1:
                return classId;
            case 2:
                return statusId;
        }
        return null;
    }

    private ArrayList<FilterItem> buildFilterItems(int type) {
        // The cached list is reused when a popup is rebuilt for the same type, e.g. after a
        // showing popup was dismissed and nulled in showFilterPopup.
        if (filterType == type)
            return filterItems;

        ArrayList<FilterItem> items = new ArrayList<>();
        // 添加“全部”条目
        FilterItem itemAll = new FilterItem();
        // The leading "all" entry carries an empty value, so choosing it sets classId or statusId
        // to the empty string for the next load.
        itemAll.setValue("");
        switch (type) {
            case 1:// 班级
                itemAll.setName("全部班级");
                items.add(itemAll);

                // classList is null when no class list was saved, in which case only the "all
                // classes" entry is offered.
                for (int i = 0; classList != null && i < classList.size(); i++) {
                    FilterItem item = new FilterItem();
                    // classID is turned into a string so it can be stored in classId when chosen.
                    item.setValue(classList.get(i).classID + "");
                    item.setName(classList.get(i).className);
                    items.add(item);
                }

                break;
            case 2:// 状态
                itemAll.setName("全部状态");
                items.add(itemAll);

                List<FilterItem> tempItems = FilterPopup.createItems(statusNames,
                        statusValues);
                items.addAll(tempItems);

                break;
        }

        return items;
    }

    private void showFilterPopup(int type) {
        // Switching between the class and the status filter throws the old popup away, so it is
        // rebuilt with the other item list.
        if (filterType != type) // 类型改变时重新初始化
            filterPopup = null;
        if (filterPopup != null) {
            // A popup that is already showing is dismissed and nulled, after which the block below
            // builds and shows a new one for the same type from the cached items.
            if (filterPopup.isShowing()) {
                filterPopup.dismiss();
                filterPopup = null;
            } else {
                // A hidden popup of the same type is reused: its selection is refreshed from the
                // current filter value before it is shown again.
                filterType = type;
                filterPopup.setSelectedValue(getFilterValue(filterType));
                filterPopup.showAsDropDown(filterAnchor);
            }
        }
        if (filterPopup == null) {
            filterItems = buildFilterItems(type);
            // filterType has to be set before the listeners below can fire, since both switch on
            // it when they are called.
            filterType = type;
            filterPopup = new FilterPopup(this, filterItems,
                    getFilterValue(type));
            filterPopup.setOnFilterItemClickListener(new FilterItemClickListener() {
                @Override
                public void onFilterItemClick(FilterItem item, int position) {
                    // The chosen item updates the matching label and filter value. page then goes
                    // back to 1, so the new filter starts from the first window instead of
                    // extending the old list.
                    switch (filterType) {
                        case 1:
                            classFilterView.setText(item.getName());
                            classId = item.getValue();
                            break;
                        case 2:
                            statusFilterView.setText(item.getName());
                            statusId = item.getValue();
                            break;
                    }
                    page = 1;// 修改筛选条件时，重新加载首页
                    loadExamList();
                    filterPopup.dismiss();
                }
            });
            filterPopup.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Whenever the popup closes, the arrow on the label for the current type is
                    // set back to list_btn_zhankai_n, undoing the list_btn_shouqi_n arrow set in
                    // onClick.
                    switch (filterType) {
                        case 1:
                            setArrowDrawable(classFilterView, R.drawable.list_btn_zhankai_n);
                            break;
                        case 2:
                            setArrowDrawable(statusFilterView, R.drawable.list_btn_zhankai_n);
                            break;
                    }
                }
            });
            if (!filterPopup.isShowing()) {
                filterPopup.showAsDropDown(filterAnchor);
            }
        }
    }

    private void setArrowDrawable(TextView view, int resId) {
        // setCompoundDrawables uses the drawable's own bounds, which start empty, so they are set
        // to its minimum size first; the 5 dp gap is converted to pixels by ScreenUtil.
        Drawable arrow = ResourcesCompat.getDrawable(getResources(), resId, getTheme());
        arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
        view.setCompoundDrawablePadding(ScreenUtil.dpToPx(5));
        view.setCompoundDrawables(null, null, arrow, null);
    }

    @Override
    protected void initViews() {
        // Reads the courseware name and ids from the launching intent and parses the class list
        // saved under "classList" with fastjson; when that string is null or empty, classList
        // stays null.
        Intent intent = getIntent();
        cwName = intent.getStringExtra("cwName");
        cwId = intent.getStringExtra("cwID");
        cwareId = intent.getStringExtra("cwareID");
        titleBar.setTitle("考试");
        String classListStr = AppPreferences.getInstance3()
                .getString("classList", null);
        if (!TextUtils.isEmpty(classListStr)) {
            this.classList = JSON
                    .parseObject(classListStr, new TypeReference<List<ClassDetail>>() {
                    });
        }
        // loadExamList and the row-click handler send these static fields as courseware ids, so
        // they must be set before the first load. cwareId + "" turns a missing extra into the text
        // "null".
        ModelApplication.appName = cwareId + "";
        ModelApplication.tempDirName = cwId;
        presenter = new ExamTeaPresenterImpl(this, this);
        titleBar.getRightButton().setBackgroundResource(R.drawable.icon_titlebar_add);
        titleBar.getRightButton().setContentDescription(getString(R.string.paper_create)); // its add icon opens CreatePaperActivity
    }

    @Override
    protected void initOthers() {
        classFilterView = (TextView) findViewById(R.id.tv_filter1);
        statusFilterView = (TextView) findViewById(R.id.tv_filter2);
        countText = (TextView) findViewById(R.id.tv_homework_count);
        filterAnchor = findViewById(R.id.filter_anchor);
        listView = (XListView) findViewById(R.id.activity_homework_list);
        emptyView = (LinearLayout) findViewById(R.id.view_no_content);
        // Both pull directions are enabled: refresh restarts at page 1 and load-more advances the
        // window.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        classFilterView.setOnClickListener(this);
        statusFilterView.setOnClickListener(this);
        listView.setRefreshListenerWithKeys(new XListView.OnLoadListener() {

            @Override
            public void onRefresh() {
                page = 1;
                loadExamList();
            }

            @Override
            public void onLoadMore() {
                // loadingMore must be set before the request so that showExamList appends. page
                // moves by pageSize + 1, e.g. from 1 to 22, so the next window runs from 22 to 42
                // and starts after the previous end of 21.
                loadingMore = true;
                page += (pageSize + 1);
                loadExamList();
            }
        });
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                LogUtil.log(">] onItemClick EditHomeworkAndExamActIntentBuilder");
                // The clicked position is one higher than the index in exams, so the first exam is
                // at position 1.
                ExamTeaObj exam = exams.get(position - 1);
                // The paper id is stored in ModelApplication.apiPath before the edit screen
                // starts.
                ModelApplication.apiPath = exam.getPaperID() + "";
                exam.setClassList(exam.getClassList());
                // The edit intent takes the exam's open status, name, paper id and grade flag plus
                // the courseware ids from ModelApplication, with the whole exam attached through
                // setParamsBean. It is marked changed only when openStatus and isSave are both 0.
                Intent intent = new EditHomeworkIntentBuilder(0,
                        exam.getOpenStatus(),
                        exam.getPaperName(), ModelApplication.tempDirName, ModelApplication.appName + "",
                        exam.getPaperID() + "", exam.getIsGrade())
                        .setParamsBean(exam)
                        .setHasChanged(exam.getOpenStatus() == 0 && exam.getIsSave() == 0).toIntent(activity);
                startActivity(intent);
            }
        });

        titleBar.getRightButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens CreatePaperActivity with an empty extras bundle; onResume reloads page 1
                // when the user comes back.
                Intent intent = new Intent(TeaExamActivity.this, CreatePaperActivity.class);
                Bundle b = new Bundle();
                intent.putExtras(b);
                startActivity(intent);
            }
        });
        titleBar.getLeftButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the static courseware ids this screen set in initViews, just as
                // onBackPressed does, before finishing.
                ModelApplication.tempDirName = "";
                ModelApplication.appName = "";
                finish();
            }
        });
        // The title tap is handled in onClick under R.id.bar_title.
        titleBar.titleView.setOnClickListener(this);
    }

    @Override
    public void showEmptyMessage(String message) {
        // Dismisses the loading dialog and shows a fixed delete-success toast before the reload.
        LoadingDialog.dismissWithContext(this);
        // This callback reloads from the first window so the whole list is replaced.
        ToastUtil.show(this, "删除成功");
        page = 1;
        loadExamList();
    }


    @Override
    public void showToast(String message) {
        // Empties the shown list in place and pushes it to the adapter before showing the given
        // message. Nothing is cleared before the first result, while exams and adapter are still
        // null.
        if (exams != null && adapter != null) {
            exams.clear();
            adapter.setExams(exams);
        }
        LoadingDialog.dismissWithContext(this);
        ToastUtil.show(this.activity, message);
    }

    @Override
    public void showLoading() {
        // Shows a fixed copy-success toast and reloads from page 1.
        LoadingDialog.dismissWithContext(this);
        ToastUtil.show(this, "复制成功");
        page = 1;
        loadExamList();
    }

    @Override
    public void hideLoading() {
        // Works like showLoading, but with the edit-success toast.
        LoadingDialog.dismissWithContext(this);
        ToastUtil.show(this, "修改成功");
        page = 1;
        loadExamList();
    }


    @Override
    protected void initResources() {
        Resources resources = ScreenUtil.getResources2();
        Drawable right = resources.getDrawable(R.drawable.nav_add);
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
    }

    @Override
    protected View createContentView() {
        View content = View.inflate(this, R.layout.act_teacher_homework_new, null);
        TeaCourseNavHelper.setupTabs(content, this);
        return content;
    }

    @Override
    protected void onBarLeftClick() {
        finish();
    }

    @Override
    public void showExamList(List<ExamTeaObj> exams, String count) {
        // count is inserted as text, e.g. "5" gives 共有5条试卷记录; the label is then passed to a
        // VisibilityCountDownTimer with 2000 ms total and 1000 ms ticks.
        String countInfo=String.format("共有%s条试卷记录",count);
        countText.setText(countInfo);
        new VisibilityCountDownTimer(2000, 1000, countText).start();
        LoadingDialog.dismissWithContext(this);

        // Ends whichever pull animation, refresh or load-more, started this load.
        listView.stopLoadingAndRefresh();
        if (loadingMore) {
            if (exams == null || exams.size() == 0)
                page -= pageSize;
            // Later pages are appended to the list already shown; any other result replaces the
            // list reference outright.
            this.exams.addAll(exams);
        } else {
            this.exams = exams;
        }
        loadingMore = false;
        // The adapter and the empty view are set up on the first result only; later results just
        // hand the list to setExams.
        if (adapter == null) {
            adapter = new ExamListAdapter(this, presenter, this.exams);
            listView.setAdapter(adapter);
            listView.setEmptyView(emptyView);
        } else {
            adapter.setExams(this.exams);
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the static courseware ids after the default back handling, as the title bar's
        // left button does.
        super.onBackPressed();
        ModelApplication.tempDirName = "";
        ModelApplication.appName = "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_title:
                // Tapping the title shows the courseware name for one second, after which a posted
                // runnable restores the exam title.
                titleBar.setTitle(cwName);
                Handler handler = new Handler();
                Runnable r = new Runnable() {
                    public void run() {
                        titleBar.setTitle("考试");
                    }
                };
                handler.postDelayed(r, 1000);
                break;
            case R.id.tv_filter1:
                // The arrow switches to list_btn_shouqi_n while the popup is open; the popup's
                // dismiss listener switches it back.
                setArrowDrawable((TextView) v, R.drawable.list_btn_shouqi_n);
                showFilterPopup(1);
                break;
            case R.id.tv_filter2:
                setArrowDrawable((TextView) v, R.drawable.list_btn_shouqi_n);
                showFilterPopup(2);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume, including the first, reloads from page 1, so changes made in the create or
        // edit screens show up on return.
        page = 1;
        loadExamList();
    }

}
