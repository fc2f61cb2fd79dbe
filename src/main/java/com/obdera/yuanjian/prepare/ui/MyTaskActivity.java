/*
 * Lists tasks in a TaskListFragment and narrows them with four drop-down filters: course, class,
 * task type and status. Each filter header opens a FilterPopup keyed by an index from 0 to 3. A
 * pick updates the matching id field and header label, then sends all four ids to the fragment as
 * one TaskQuery. filterIndex records which index the current popup was built for, so the popup and
 * its item list are reused until another header is opened. Teachers also get an add button whose
 * menu opens the resource or activity banks or the create-task screen, and the list reloads on
 * restart.
 */
package com.obdera.yuanjian.prepare.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.util.ScreenUtil;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.exam.newexam.util.DisplayUtil;
import com.obdera.yuanjian.common.popup.FilterPopup;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.BaseUIFragmentActivity;
import com.obdera.yuanjian.prepare.entity.CreateTaskParamsBean;
import com.obdera.yuanjian.prepare.ui.Fragment.TaskListFragment;
import com.obdera.yuanjian.prepare.view.MenuPopupWindow;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.taskutil.TeaCourseNavHelper;
import com.obdera.yuanjian.ts.bean.LessonListBean;
import com.pritaren.websocketclient.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.List;

/**
 * @包名称: com.obdera.yuanjian.prepare.ui
 * @文件名: MyTaskActivity.java
 * @类名: MyTaskActivity
 */
public class MyTaskActivity extends BaseUIFragmentActivity implements View.OnClickListener {

    private TaskListFragment taskListFragment;

    private TextView courseNameView;

    /**
     * The four filter selections; getFilterValue maps indexes 0 to 3 onto them, and every pick
     * sends all four to the fragment together.
     */
    private String courseId;
    private String classId;
    private String typeId;
    private String statusId;
    private String cwareId;

    /**
     * Classes of the course, parsed from JSON saved in preferences under "classList". It stays
     * null when nothing is stored, and the class filter then offers only its leading all-classes
     * row.
     */
    List<LessonListBean.LessonDetail.ClassDetail> classList;

    private String courseName;
    public TextView typeView;
    private TextView statusView;
    private FilterPopup filterPopup;
    private FilterPopup.FilterItem selectedFilterItem;
    private LinearLayout filterBar;

    private String[] typeLabels = new String[]{"资源视听类", "活动实践类", "其他任务"};
    private String[] typeValues = new String[]{"1", "2", "3"};

    /**
     * Labels and values are matched by position, so "未开始" sends "1", "正在进行" sends "2" and "已结束"
     * sends "0".
     */
    private String[] statusLabels = new String[]{"未开始", "正在进行", "已结束"};
    private String[] statusValues = new String[]{"1", "2", "0"};

    /**
     * Two-state list; here "正在进行" maps to "1", not to the "2" used in the three-state list.
     */
    private String[] teacherStatusLabels = new String[]{"正在进行", "已结束"};
    private String[] teacherStatusValues = new String[]{"1", "0"};

    private ArrayList<FilterPopup.FilterItem> filterItems;

    /**
     * -1 matches no filter index, so the first call to showFilterPopup always builds a new popup
     * and item list.
     */
    private int filterIndex = -1;

    MenuPopupWindow classMenuPopup;
    /**
     * Handles the add menu. The current courseId is saved to preferences under "courseID" before
     * the tag is handled, so the next screen can read it there as well as from its extras. Tags
     * "1" and "2" open ResourceAndActionBankAct with that tag as bankType. Tags "3" and "4" build
     * a CreateTaskParamsBean with the tag as its last argument, store it as JSON under
     * "paramsBean" and start CreateTaskActivity. Any other tag does nothing.
     */
    MenuPopupWindow.OnMenuItemClickListener menuItemClickListener = new MenuPopupWindow.OnMenuItemClickListener() {
        @Override
        public void onItemClick(MenuPopupWindow.MenuItem item, int position) {
            LogUtil.log(">]  CommonMenuPopuWindow.OnItemClickListener");
            AppPreferences.getInstance3().putString("courseID", courseId);
            try {
                switch (item.getTag()) {
                    case "1": {
                        Intent intent = new Intent(MyTaskActivity.this, ResourceAndActionBankAct.class);
                        intent.putExtra("bankType", "1");
                        intent.putExtra("cwName", courseName);
                        intent.putExtra("fromWhere", "1");
                        intent.putExtra("courseIdFromTask", courseId);
                        intent.putExtra("courseID", courseId);
                        intent.putExtra("cwareID", cwareId);

                        startActivity(intent);
                        break;
                    }
                    case "2": {
                        Intent intent = new Intent(MyTaskActivity.this, ResourceAndActionBankAct.class);
                        intent.putExtra("bankType", "2");
                        intent.putExtra("fromWhere", "1");
                        intent.putExtra("courseIdFromTask", courseId);
                        intent.putExtra("courseID", courseId);
                        intent.putExtra("cwName", courseName);
                        intent.putExtra("cwareID", cwareId);
                        startActivity(intent);
                        break;
                    }
                    case "3": {
                        CreateTaskParamsBean paramsBean = new CreateTaskParamsBean(null, courseId, null, "1", "3");
                        paramsBean.setCwareID(cwareId);
                        AppPreferences.getInstance3().putString("paramsBean", JSON.toJSONString(paramsBean));
                        CreateTaskActivity.startFromActivity(MyTaskActivity.this, paramsBean);
                        break;
                    }
                    case "4": {
                        CreateTaskParamsBean paramsBean = new CreateTaskParamsBean(null, courseId, null, "1", "4");
                        paramsBean.setCwareID(cwareId);
                        AppPreferences.getInstance3().putString("paramsBean", JSON.toJSONString(paramsBean));
                        CreateTaskActivity.startFromActivity(MyTaskActivity.this, paramsBean);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private String[] menuLabels = new String[]{"资源视听类", "活动实践类", "其他任务"};
    private String[] menuValues = new String[]{"1", "2", "3"};

    /**
     * Returns the current selection for a filter index, or null for any index outside 0 to 3; the
     * popup uses it as the value to mark selected.
     */
    private String getFilterValue(int index) {
        String value = null;
        try {
            switch (index) {
                case 0:
                    value = courseId;
                    break;
                case 1:
                    value = classId;
                    break;
                case 2:
                    value = typeId;
                    break;
                case 3:
                    value = statusId;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    @Override
    protected void findViews() {
        LogUtil.log(">] 任务");
        courseNameView = (TextView) findViewById(R.id.course_name);
        typeView = (TextView) findViewById(R.id.search_type);
        statusView = (TextView) findViewById(R.id.search_status);
        filterBar = (LinearLayout) findViewById(R.id.filter_bar);
    }

    @Override
    protected void initData() {
        try {
            // Intent extra first, then preferences; courseId stays null if neither has it, which
            // the teacher's class filter checks before opening.
            courseId = getIntent().getStringExtra("courseID");
            if (courseId == null) {
                courseId = AppPreferences.getInstance3().getString("courseID", null);
            }
            String classList1 = AppPreferences.getInstance3().getString("classList", null);
            if (!TextUtils.isEmpty(classList1)) {
                classList = JSON.parseObject(classList1, new TypeReference<List<LessonListBean.LessonDetail.ClassDetail>>() {
                });
            }
            // Falls back from the intent to preferences and then to a fixed default, so courseName
            // is never empty afterwards; it is what a tap on the title shows.
            courseName = getIntent().getStringExtra("cwName");
            if (TextUtils.isEmpty(courseName)) {
                courseName = AppPreferences.getInstance3().getString("cwName", null);
            }
            cwareId = getIntent().getStringExtra("cwareID");

            if (TextUtils.isEmpty(courseName)) {
                courseName = "我的任务";
            }
            titleBar.setTitle("任务");
            // The right bar button opens the add menu, so it is shown only to teachers.
            titleBar.getRightView().setVisibility(PageExtra.isTeacher() ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setListeners() {
        courseNameView.setOnClickListener(this);
        typeView.setOnClickListener(this);
        statusView.setOnClickListener(this);
        titleBar.barTitle.setOnClickListener(this);
    }

    @Override
    protected void loadContent() {
        if (PageExtra.isTeacher()) {
            courseNameView.setText("班级名称");
        } else {
            courseNameView.setText("课程名称");
        }
        titleBar.getRightView().setBackgroundResource(R.drawable.add_btn_selector);
        // The fragment receives the starting courseId here; later filter picks reach it through
        // applyQuery, not through a new instance.
        taskListFragment = TaskListFragment.newInstance(courseId);
        replaceFragment(R.id.my_container_fl, taskListFragment);
    }

    @Override
    protected View createContentView() {
        View contentView = View.inflate(this, R.layout.activity_my_task, null);
        if (PageExtra.isTeacher()) {
            TeaCourseNavHelper.setupTabs(contentView, this);
        }
        return contentView;
    }

    @Override
    protected void onBarLeftClick() {
        finish();
    }

    @Override
    protected void onBarRightClick() {
        super.onBarRightClick();
        toggleMenuPopup(titleBar.getRightView());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_title:
                titleBar.setTitle(courseName);
                // Shows the course name in the title for 1000 ms, then restores the fixed title.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        titleBar.setTitle("任务");
                    }
                }, 1000);
                break;
            case R.id.course_name:
                // The arrow is turned up here and turned back down by the popup's dismiss
                // listener.
                setArrowDrawable((TextView) v, R.drawable.filter_arrow_up);
                // Teachers pick a class within the current course, index 1, which needs a course
                // id; everyone else gets the course filter, index 0.
                if (PageExtra.isTeacher()) {
                    if (TextUtils.isEmpty(courseId)) {
                        Toast.makeText(this, "请先选择具体课程", Toast.LENGTH_SHORT).show();
                    } else {
                        showFilterPopup(1);
                    }
                } else {
                    showFilterPopup(0);
                }
                break;
            case R.id.search_type:
                setArrowDrawable((TextView) v, R.drawable.filter_arrow_up);
                showFilterPopup(2);
                break;
            case R.id.search_status:
                setArrowDrawable((TextView) v, R.drawable.filter_arrow_up);
                showFilterPopup(3);
                break;
        }
    }

    /**
     * 切换菜单
     */
    private void toggleMenuPopup(View v) {

        // Three cases. With no popup, one is built and the check below shows it. A showing popup
        // is dismissed and dropped, so the next tap rebuilds it. A hidden popup is shown again,
        // and the check below then finds it showing and does nothing.
        if (classMenuPopup == null) {
            classMenuPopup = new MenuPopupWindow(this, MenuPopupWindow.buildItemsFromArrays(menuLabels, menuValues));
            classMenuPopup.setItemListener(menuItemClickListener);
        } else if (classMenuPopup.isShowing()) {
            classMenuPopup.dismiss();
            classMenuPopup = null;
        } else {
            showMenuPopup(v);
        }

        if (classMenuPopup != null && !classMenuPopup.isShowing()) {
            showMenuPopup(v);
        }
    }

    private void showFilterPopup(final int index) {
        // A popup built for a different filter index is dropped here so that the block below
        // builds one for this index.
        if (filterIndex != index) {
            filterPopup = null;
        }

        if (filterPopup != null) {
            // A showing popup is dismissed and set to null here, so the block below builds a new
            // one for the same index and the final check shows it.
            if (filterPopup.isShowing()) {
                filterPopup.dismiss();
                filterPopup = null;
            } else {
                // Reshows the kept popup with the current selection marked; a teacher's course
                // filter hangs from the title and every other filter from the filter bar.
                filterIndex = index;
                filterPopup.setSelectedValue(getFilterValue(index));

                if (PageExtra.isTeacher() && index == 0) {
                    filterPopup.showAsDropDown(titleBar.getTitleLayout());
                } else {
                    filterPopup.showAsDropDown(filterBar);
                }
            }
        }

        if (filterPopup == null) {
            // filterIndex still holds the previous index during this call, which is what lets
            // buildFilterItems hand back the stored list when the index has not changed.
            filterItems = buildFilterItems(index);
            // Index 0 always builds an empty list, because case 0 in buildFilterItems adds
            // nothing, so no item is preselected then.
            selectedFilterItem = filterItems.isEmpty() ? null : filterItems.get(0);
            filterIndex = index;
            filterPopup = new FilterPopup(this, filterItems, getFilterValue(index));
            filterPopup.setItemClickListener(new FilterPopup.FilterItemClickListener() {
                @Override
                public void onItemClick(FilterPopup.FilterItem item, int position) {
                    LogUtil.log(">]MyTaskActivity onItemClick");
                    selectedFilterItem = item;
                    // Switches on the filterIndex field, which equals this popup's index because
                    // the popup is dropped whenever the index changes.
                    switch (filterIndex) {
                        case 0:
                            if (PageExtra.isTeacher()) {
                                titleBar.setTitle(selectedFilterItem.getLabel());
                            } else {
                                courseNameView.setText(selectedFilterItem.getLabel());
                            }
                            // Only a change of course resets anything. Teachers lose their class
                            // choice and the class header shows its placeholder again. Others see
                            // the label cut to five characters, so "Mathematics" becomes
                            // "Mathe...". Picking the current course keeps classId.
                            if (!selectedFilterItem.getValue().equals(courseId)) {
                                if (PageExtra.isTeacher()) {
                                    classId = "";
                                    courseNameView.setText("班级名称");

                                } else {
                                    String label = selectedFilterItem.getLabel();
                                    if (label.length() > 5) {
                                        label = label.substring(0, 5) + "...";
                                    }
                                    courseNameView.setText(label);
                                }
                            }
                            courseId = selectedFilterItem.getValue();
                            break;
                        case 1:
                            courseNameView.setText(selectedFilterItem.getLabel());
                            classId = selectedFilterItem.getValue();
                            break;
                        case 2:
                            typeView.setText(selectedFilterItem.getLabel());
                            typeId = selectedFilterItem.getValue();
                            break;
                        case 3:
                            statusView.setText(selectedFilterItem.getLabel());
                            statusId = selectedFilterItem.getValue();
                            break;
                    }

                    // All four ids are sent on every pick, so earlier filters stay in force;
                    // typeId goes in as the chapter id and statusId as the stage id.
                    TaskListFragment.TaskQuery taskQuery = new TaskListFragment.TaskQuery();
                    taskQuery.setCourseId(courseId);
                    taskQuery.setClassId(classId);
                    taskQuery.setChapterId(typeId);
                    taskQuery.setStageId(statusId);
                    taskListFragment.applyQuery(taskQuery);
                    filterPopup.dismiss();
                }
            });
            filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Resets the arrow of whichever filter was open; in case 0 a teacher's course
                    // filter hangs from the title, so courseNameView's arrow is left alone.
                    switch (filterIndex) {
                        case 0:
                            if (!PageExtra.isTeacher()) {
                                setArrowDrawable(courseNameView, R.drawable.filter_arrow_down);
                            }
                            break;
                        case 1:
                            setArrowDrawable(courseNameView, R.drawable.filter_arrow_down);
                            break;
                        case 2:
                            setArrowDrawable(typeView, R.drawable.filter_arrow_down);
                            break;
                        case 3:
                            setArrowDrawable(statusView, R.drawable.filter_arrow_down);
                            break;
                    }
                }
            });
        }
        // Shows a freshly built popup; a reshown popup is already showing and is skipped here.
        if (!filterPopup.isShowing()) {
            if (PageExtra.isTeacher() && index == 0) {
                filterPopup.showAsDropDown(titleBar.getTitleLayout());
            } else {
                filterPopup.showAsDropDown(filterBar);
            }
        }
    }

    /**
     * Builds the rows for a filter index. When the index equals filterIndex, the stored list is
     * returned unchanged. Otherwise indexes 1 to 3 get a leading "all" row with an empty value,
     * followed by that filter's choices, and index 0 or any unknown index gives an empty list.
     */
    private ArrayList<FilterPopup.FilterItem> buildFilterItems(int index) {
        ArrayList<FilterPopup.FilterItem> filterItems = null;
        try {
            if (filterIndex == index) {
                return this.filterItems;
            } else {
                // 切换index的情况下, 需要重新填充数据
                filterItems = new ArrayList<>();
                FilterPopup.FilterItem item = new FilterPopup.FilterItem();
                item.setValue("");

                switch (index) {
                    case 0:
                        break;
                    case 1:
                        item.setLabel("全部班级");
                        filterItems.add(item);
                        if (classList != null) {
                            for (int i = 0; i < classList.size(); i++) {
                                FilterPopup.FilterItem item1 = new FilterPopup.FilterItem();
                                // Appending "" turns classID into its string form, so 12 becomes
                                // "12".
                                item1.setValue(classList.get(i).classID + "");
                                item1.setLabel(classList.get(i).className);
                                filterItems.add(item1);
                            }
                        }
                        break;
                    case 2:
                        item.setLabel("全部类型");
                        filterItems.add(item);
                        filterItems.addAll(FilterPopup.buildItemsFromArrays(typeLabels, typeValues));
                        break;
                    case 3:
                        item.setLabel("全部状态");
                        filterItems.add(item);
                        // Teachers get the three-state status list, and everyone else gets the
                        // two-state list.
                        if (PageExtra.isTeacher()) {
                            filterItems.addAll(FilterPopup.buildItemsFromArrays(statusLabels, statusValues));
                        } else {
                            filterItems.addAll(FilterPopup.buildItemsFromArrays(teacherStatusLabels, teacherStatusValues));
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filterItems;
    }

    private void setArrowDrawable(TextView textView, int drawableId) {
        // setCompoundDrawables draws with the drawable's own bounds, so these are set to its
        // minimum size first; otherwise the arrow would have zero size.
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), drawableId, getTheme());
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawablePadding(ScreenUtil.dpToPx(5));
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    private void showMenuPopup(View v) {
        classMenuPopup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View
                .MeasureSpec.UNSPECIFIED);
        int popUpWidth = classMenuPopup.getContentView().getMeasuredWidth();
        // The popup is measured before it is shown so that its width is known. An x offset of 30
        // dp minus that width places the popup's right edge 30 dp to the right of the anchor's
        // left edge. For example, a 400 px wide popup with 30 dp at 90 px gets an offset of -310.
        int leftOffset = (int) DisplayUtil.dpToPxByDensityDpi(this, 30);
        classMenuPopup.showAsDropDown(v, leftOffset - popUpWidth, 0);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen, for example from a task creation screen, reloads the task
        // list.
        if (taskListFragment != null) {
            taskListFragment.reloadTasks();
        }
    }
}
