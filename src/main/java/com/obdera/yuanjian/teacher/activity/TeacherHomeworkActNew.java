/*
 * Shows a teacher's homework for one course and courseware as a paged, pull-to-refresh list
 * filtered by class and status, using the same filter popup and paging scheme as the exam screen.
 * initViews reads the course and courseware ids from the launching intent along with the saved
 * class list. loadHomeworkList sends those ids, the filters and the window from page to page +
 * pageSize to the presenter. The presenter answers through onHomeworkLoaded, which either shows an
 * error and empties the list or replaces or extends works, and through the delete, copy and
 * publish callbacks, which reload. Filters, refresh and onResume restart at page 1; load-more
 * appends.
 */
package com.obdera.yuanjian.teacher.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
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
import com.obdera.yuanjian.homework.adapter2.HomeworkListAdapter;
import com.obdera.yuanjian.homework.dialog.DialogMarker;
import com.obdera.yuanjian.phone.ui.BaseUIFragmentActivity;
import com.obdera.yuanjian.second.homework.teacher.edit.EditHomeworkIntentBuilder;
import com.obdera.yuanjian.taskutil.TeaCourseNavHelper;
import com.obdera.yuanjian.taskutil.VisibilityCountDownTimer;
import com.obdera.yuanjian.teacher.bean.TeacherHomeworkBean.Work;
import com.obdera.yuanjian.ts.bean.LessonListBean.LessonDetail.ClassDetail;
import com.pritaren.websocketclient.R;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师端作业页面
 *
 */
public class TeacherHomeworkActNew extends BaseUIFragmentActivity implements TeacherHomeworkView {

    /**
     * 所有班级
     */
    List<ClassDetail> classList;
    /**
     * Label that receives the formatted record count each time onHomeworkLoaded runs.
     */
    private TextView countText;//显示记录统计
    /**
     * Status labels and their values share one order, so statusNames[i] is shown for
     * statusValues[i]; both go to FilterPopup.createItems together.
     */
    private String[] statusNames = {"未发布", "发布未开始", "正在进行", "已结束"};
    private String[] statusValues = {"0", "1", "2", "3"};

    private TextView classFilterView;
    private TextView statusFilterView;
    private View filterAnchor;

    /**
     * Selected filter values. They are null until the user picks an entry, and the empty string
     * for an "all" entry; loadHomeworkList passes them to the presenter as they are.
     */
    private String classId;
    private String statusId;
    /**
     * Items of the popup last built for filterType, which buildFilterItems reuses for the same
     * type.
     */
    private ArrayList<FilterItem> filterItems;
    private FilterPopup filterPopup;

    /**
     * 1 for the class filter, 2 for the status filter, -1 before any popup exists; the popup
     * listeners switch on it when they fire.
     */
    private int filterType = -1;
    private XListView listView;
    private LinearLayout emptyView;
    private HomeworkListAdapter adapter;

    private TeacherHomeworkPresenter presenter;
    private String courseId, cwId, cwareId, cwName;

    /**
     * Starts as an empty list, so a load-more result can always be appended. After a normal load
     * it holds the list passed to onHomeworkLoaded.
     */
    private List<Work> works = new ArrayList<Work>();
    /**
     * Start of the requested window; each load asks for page through page + pageSize, e.g. 1 to
     * 21.
     */
    private int page = 1;
    private int pageSize = 20;
    // 是否为上拉加载更多
    private boolean loadingMore = false;

    DialogMarker listener = new DialogMarker() {
    };

    /**
     * Returns the current selection for a filter type so the popup can mark it; other types yield
     * null.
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
        // The cached list is reused when a popup is rebuilt for the same type after a showing one
        // was dismissed.
        if (filterType == type)
            return filterItems;

        ArrayList<FilterItem> items = new ArrayList<FilterItem>();
        // 添加“全部”条目
        FilterItem itemAll = new FilterItem();
        // The "all" entry's empty value becomes classId or statusId when chosen, and that is what
        // the next load sends.
        itemAll.setValue("");
        switch (type) {
            case 1:// 班级
                itemAll.setName("全部班级");
                items.add(itemAll);

                // classList stays null when the saved preference string is empty, so this loop
                // runs only when it is set.
                if (classList != null) {
                    for (int i = 0; i < classList.size(); i++) {
                        FilterItem item = new FilterItem();
                        // classID is turned into a string so it can be stored in classId when
                        // chosen.
                        item.setValue(classList.get(i).classID + "");
                        item.setName(classList.get(i).className);
                        items.add(item);
                    }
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
        // Changing between the class and the status filter discards the old popup, so it is
        // rebuilt with the other items.
        if (filterType != type) // 类型改变时重新初始化
            filterPopup = null;
        if (filterPopup != null) {
            // A showing popup is dismissed and nulled, and the block below then builds and shows a
            // new one from the cached items.
            if (filterPopup.isShowing()) {
                filterPopup.dismiss();
                filterPopup = null;
            } else {
                // A hidden popup of the same type is reused after its selection is refreshed from
                // the current filter value.
                filterType = type;
                filterPopup.setSelectedValue(getFilterValue(filterType));
                filterPopup.showAsDropDown(filterAnchor);
            }
        }
        if (filterPopup == null) {
            filterItems = buildFilterItems(type);
            // filterType has to be set before the listeners below can fire, since both read it.
            filterType = type;
            filterPopup = new FilterPopup(this, filterItems,
                    getFilterValue(type));
            filterPopup.setOnFilterItemClickListener(new FilterItemClickListener() {
                @Override
                public void onFilterItemClick(FilterItem item, int position) {
                    // The chosen item updates the matching label and filter value before the list
                    // restarts from the first window.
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
                    // 修改筛选条件时，重新加载首页
                    page = 1;
                    loadHomeworkList();
                    filterPopup.dismiss();
                }
            });
            filterPopup.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    // On close, the arrow on the current type's label goes back to
                    // list_btn_zhankai_n, replacing the list_btn_shouqi_n arrow set in onClick.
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
        // to its minimum size; the 5 dp gap is converted to pixels.
        Drawable arrow = ResourcesCompat.getDrawable(getResources(), resId, getTheme());
        arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
        view.setCompoundDrawablePadding(ScreenUtil.dpToPx(5));
        view.setCompoundDrawables(null, null, arrow, null);
    }

    @Override
    protected void initViews() {
        // Unlike the exam screen, this one keeps the course and courseware ids in its own fields
        // and never writes them to ModelApplication.
        presenter = new TeacherHomeworkPresenterImpl(this, activity);
        titleBar.getRightButton().setBackgroundResource(R.drawable.icon_titlebar_add);
        Intent intent = getIntent();
        cwName = intent.getStringExtra("cwName");
        cwId = intent.getStringExtra("cwID");
        cwareId = intent.getStringExtra("cwareID");
        // courseId is sent with every load and forwarded to TeaCreateHomeworkActivity.
        courseId = intent.getStringExtra("courseID");

        titleBar.setTitle("作业");
        String classListStr = AppPreferences.getInstance3()
                .getString("classList", null);
        // The class list saved under "classList" is parsed with fastjson; when that string is null
        // or empty, classList stays null.
        if (!TextUtils.isEmpty(classListStr)) {
            this.classList = JSON
                    .parseObject(classListStr, new TypeReference<List<ClassDetail>>() {
                    });
        }

    }

    @Override
    protected void initOthers() {
        classFilterView = (TextView) findViewById(R.id.tv_filter1);
        statusFilterView = (TextView) findViewById(R.id.tv_filter2);
        filterAnchor = findViewById(R.id.filter_anchor);

        listView = (XListView) findViewById(R.id.activity_homework_list);
        emptyView = (LinearLayout) findViewById(R.id.view_no_content);
        countText = (TextView) findViewById(R.id.tv_homework_count);
        // Refresh restarts at page 1 and load-more advances the window.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        classFilterView.setOnClickListener(this);
        statusFilterView.setOnClickListener(this);
        listView.setRefreshListenerWithKeys(new XListView.OnLoadListener() {

            @Override
            public void onRefresh() {
                page = 1;
                loadHomeworkList();
            }

            @Override
            public void onLoadMore() {
                // loadingMore must be set before the request so the result is appended. page moves
                // by pageSize + 1, e.g. from 1 to 22, so the next window is 22 to 42.
                loadingMore = true;
                page += (pageSize + 1);
                loadHomeworkList();
            }
        });
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The clicked position is one higher than the index in works, so the first
                // homework is at position 1.
                Work work = works.get(position - 1);
                // The edit intent gets the work's showAnswer, flag, name, paper id and work id,
                // the class ids the adapter derives for this work, and a fixed 0 as its last
                // argument. It is marked changed only when flag and isIssue are both 0.
                Intent intent = new EditHomeworkIntentBuilder(work.showAnswer,
                        work.flag, work.workName, cwId, cwareId + "", work.paperID + "", 0)
                        .setWorkID(work.workID + "").setClassID(adapter.getClassIds(work))
                        .setHasChanged(work.flag == 0 && work.isIssue == 0)
                        .toIntent(activity);
                startActivity(intent);
            }
        });

        titleBar.getRightButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the ids under the keys courseID, cwId and cwareId; the last two differ
                // in case from the cwID and cwareID keys this screen reads.
                Intent intent = new Intent(TeacherHomeworkActNew.this, TeaCreateHomeworkActivity.class);
                intent.putExtra("courseID", courseId);
                intent.putExtra("cwId", cwId);
                intent.putExtra("cwareId", cwareId);
                startActivity(intent);
            }
        });
        // The title tap is handled in onClick under R.id.bar_title.
        titleBar.titleView.setOnClickListener(this);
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

    /**
     * 加载作业列表
     */
    public void loadHomeworkList() {
        // Shows the loading dialog that onHomeworkLoaded dismisses, then requests page to page +
        // pageSize, e.g. 22 to 42 after one load-more. cwareId + "" turns a missing extra into the
        // text "null".
        LoadingDialog.showMessage(this, "加载中。。。");
        presenter.loadHomework(courseId, classId, cwId, cwareId + "", page, page
                + pageSize, statusId);
    }

    @Override
    public void onHomeworkLoaded(String error, List<Work> works, String count) {
        // count is inserted as text, e.g. "5" gives 共有5条作业记录, and the label is passed to a
        // VisibilityCountDownTimer with 2000 ms total and 1000 ms ticks.
        String countInfo=String.format("共有%s条作业记录",count);
        countText.setText(countInfo);
        new VisibilityCountDownTimer(2000, 1000, countText).start();

        LoadingDialog.dismissWithContext(this);
        LoadingDialog.dismissWithContext(this);
        // Ends whichever pull animation started this load.
        listView.stopLoadingAndRefresh();
        // An error empties works in place, pushes it to the adapter if one exists and shows the
        // error text; the list is neither replaced nor extended.
        if (error != null) {
            this.works.clear();
            if (adapter != null)
                adapter.updateWorks(this.works);
            ToastUtil.show(this, error);
        } else {
            // Later pages are appended to the list already shown; any other result replaces the
            // list reference outright.
            if (loadingMore) {
                if (works == null || works.size() == 0)
                    page -= pageSize;
                this.works.addAll(works);
            } else {
                this.works = works;
            }

            loadingMore = false;
            // The adapter and the empty view are set up on the first successful result; later
            // results go through updateWorks.
            if (adapter == null) {
                adapter = new HomeworkListAdapter(this, presenter, this.works, cwId, cwareId + "");
                listView.setAdapter(adapter);
                listView.setEmptyView(emptyView);
            } else {
                adapter.updateWorks(this.works);
            }
        }
    }

    @Override
    public void onHomeworkDeleted(int result) {
        // Dismisses the loading dialog and shows a fixed delete-success toast.
        LoadingDialog.dismissWithContext(this);
        ToastUtil.show(this, "删除成功");
        // Reloads from the first page.
        page = 1;
        loadHomeworkList();
    }

    @Override
    public void onHomeworkCopied() {
        // Shows a fixed copy-success toast and reloads from page 1.
        LoadingDialog.dismissWithContext(this);
        ToastUtil.show(this, "复制成功");
        page = 1;
        loadHomeworkList();
    }

    @Override
    public void onHomeworkPublished() {
        // Unlike the delete and copy callbacks, this one neither dismisses the dialog itself nor
        // resets page. The reload therefore uses the current window, and its result dismisses the
        // dialog.
        ToastUtil.show(this, "修改成功");
        loadHomeworkList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_title:
                // Tapping the title shows the courseware name for one second, after which a posted
                // runnable restores the homework title.
                titleBar.setTitle(cwName);
                Handler handler = new Handler();
                Runnable r = new Runnable() {
                    public void run() {
                        titleBar.setTitle("作业");
                    }
                };
                handler.postDelayed(r, 1000);
                break;
            case R.id.tv_filter1:
                // The arrow switches to list_btn_shouqi_n while the popup is open; the dismiss
                // listener switches it back.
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
        // Each resume, including the first, reloads, so homework created or edited in the screens
        // started from here shows up on return.
        super.onResume();
        // 重新加载首页
        page = 1;
        loadHomeworkList();
    }

    @Override
    protected void releaseResources() {
        presenter.onLoaded();
    }
}
