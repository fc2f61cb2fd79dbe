/*
 * Lists the students who did and did not take part in a lesson action, homework, paper or task, on
 * two tabbed pages filtered by class. Each launch helper sets a different subset of Intent extras.
 * initViews reads them, and initData uses workID to hide the class button, so it depends on
 * initViews having run first. Each onStart builds a new StudentListPresenter from those fields and
 * calls its onFailed. Through the StudentListView callbacks, onLoadSuccess rebuilds the pages and
 * class list, and onLoadFailed shows a toast and closes. Choosing a class in the popup rebuilds
 * the pages for it.
 */
package com.obdera.yuanjian.golessons.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.frame.activity.BaseFragmentActivity;
import com.obdera.webcast.R;
import com.obdera.yuanjian.exam.newexam.util.DisplayUtil;
import com.obdera.yuanjian.cache.ActivityStateUtil;
import com.obdera.yuanjian.prepare.view.MenuPopupWindow;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.shizhefei.view.viewpager.SViewPager;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

/**
 * 参与学生列表页面
 */

public class LessonActionPartakeStudentAct extends BaseFragmentActivity implements StudentListView {

    /**
     * 作业的Id
     */
    private String workID;
    /** 试卷Id */
    private String paperID;
    /** 班级的Id */
    private String classID;
    /** 任务Id */
    private String taskId;
    /**
     * 活动Id
     */
    private String actionId;

    /**
     * 备课Id
     */
    private String prepareID;

    /**
     * 活动类型
     */
    private String actionType;

    /**
     * Passed straight to the presenter: "0" from launchFromAction and launchBrainStorm, the
     * caller's value from launchWithTask, and null from the other launchers.
     */
    private String actionFromWhereGo;

    /**
     * Ties the tab indicator to the pager; refreshPages replaces its adapter.
     */
    private IndicatorViewPager indicatorHelper;

    /**
     * Shows the count for the current tab and the selected class.
     */
    private TextView countText;

    private TextView leftBar;
    private TextView rightBar;

    /**
     * True when the launch status passes ActivityStateUtil.isStatusThree, including the default 3
     * used when no status extra is given; handed to each list fragment.
     */
    private boolean hasStatus;
    /**
     * Read from the "isBrainStrom" extra, so this key must match the one launchBrainStorm writes.
     */
    private boolean isBrainStorm;

    /** 课中问卷设计：学生班级列表 */
    private ArrayList<String> selectedClasses = new ArrayList<>();
    /** 当前选中的班级 */
    private String selectedClass;

    /**
     * Replaced on every onStart, so after a stop and start a new instance is used.
     */
    StudentListPresenter presenter;

    /**
     * Built lazily from selectedClasses and set back to null when toggled closed, so the next open
     * rebuilds it with the current class list.
     */
    MenuPopupWindow classPopup;

    /**
     * The current class is compared with the item's tag but replaced with its text, and pages are
     * rebuilt only when they differ.
     */
    MenuPopupWindow.OnMenuItemClickListener popupListener = new MenuPopupWindow.OnMenuItemClickListener() {
        @Override
        public void onItemClick(MenuPopupWindow.MenuItem menuItem, int position) {
            if (!selectedClass.equals(menuItem.getTag())) {
                selectedClass = menuItem.getText();
                refreshPages();
            }
        }
    };

    /**
     * Refreshes the popup's class list and sets the participant count for the selected class. A
     * new adapter recreates both pages with the current filter. The label always shows the
     * participant figure here, whatever tab is current.
     */
    private void refreshPages() {
        selectedClasses = presenter.getClassNames();
        countText.setText("参与人数：" + presenter.getStudents(true, selectedClass).size() + "人");
        PartakeStudentPagerAdapter adapter = new PartakeStudentPagerAdapter(getSupportFragmentManager());
        indicatorHelper.setAdapter(adapter);
    }

    /**
     * The first call creates the popup and the closing check shows it. A showing popup is
     * dismissed and dropped. An existing hidden one is shown in the else branch, after which
     * isShowing is true, so the final check does not show it again.
     */
    private void togglePopup(View anchor) {
        if (classPopup == null) {
            // selectedClasses stays empty until refreshPages has run, so an early tap builds the
            // popup from an empty list.
            classPopup = new MenuPopupWindow(this, MenuPopupWindow.buildItems(selectedClasses, selectedClasses));
            classPopup.setItemListener(popupListener);

        } else {
            if (classPopup.isShowing()) {
                classPopup.dismiss();
                classPopup = null;
            } else {
                showPopup(anchor);
            }
        }

        if (classPopup != null && !classPopup.isShowing()) {
            showPopup(anchor);
        }

    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs so the content reports its natural width before
     * showing. The x offset puts the popup's right edge 30 dp right of the anchor's left edge. If
     * the helper yields 90 px and the content is 300 px wide, x is -210.
     */
    private void showPopup(View anchor) {
        classPopup.getContentView().measure(0, 0);
        int contentWidth = classPopup.getContentView().getMeasuredWidth();
        int x = ((int) DisplayUtil.dpToPxByDensityDpi(this, 30.0F)) - contentWidth;
        classPopup.showAsDropDown(anchor, x, 0);
    }


    /**
     * Homework mode with type "5", status 0 and a workID that hides the class button. The cast
     * requires an Activity context, started for result with request code 200, as in the next three
     * launchers.
     */
    public static void launchForWork(Context context, String workID) {
        Intent intent = new Intent(context, LessonActionPartakeStudentAct.class);
        intent.putExtra("workID", workID);
        intent.putExtra("actionType", "5");
        intent.putExtra("actionStatus", 0);
        ((Activity) context).startActivityForResult(intent, 200);
    }

    /**
     * Paper mode with type "6" and status 0, passing the class id along with the paper id.
     */
    public static void launchForPaper(Context context, String paperID, String classID) {
        Intent intent = new Intent(context, LessonActionPartakeStudentAct.class);
        intent.putExtra("paperID", paperID);
        intent.putExtra("classID", classID);
        intent.putExtra("actionType", "6");
        intent.putExtra("actionStatus", 0);
        ((Activity) context).startActivityForResult(intent, 200);
    }

    /**
     * Task mode puts no actionType in the Intent, so the presenter receives null for it.
     */
    public static void launchForTask(Context context, String taskId, String courseId, String taskTypeId, int actionStatus) {
        Intent intent = new Intent(context, LessonActionPartakeStudentAct.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("courseId", courseId);
        intent.putExtra("taskTypeId", taskTypeId);
        intent.putExtra("actionStatus", actionStatus);
        ((Activity) context).startActivityForResult(intent, 200);
    }

    public static void launchForAction(Context context, String taskId, String courseId, String actionId, String actionType, String taskTypeId, int actionStatus, String prepareID) {
        Intent intent = new Intent(context, LessonActionPartakeStudentAct.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("courseId", courseId);
        intent.putExtra("actionId", actionId);
        intent.putExtra("actionType", actionType);
        intent.putExtra("taskTypeId", taskTypeId);
        intent.putExtra("prepareID", prepareID);
        intent.putExtra("actionStatus", actionStatus);
        ((Activity) context).startActivityForResult(intent, 200);
    }

    /**
     * Used by ActionDoingAct; it starts the screen normally, not for a result, with
     * actionFromWhereGo "0".
     */
    public static void launchFromAction(Context context, String actionId, String actionType, int actionStatus,
                                        String prepareID) {
        Intent intent = new Intent(context, LessonActionPartakeStudentAct.class);
        intent.putExtra("actionId", actionId);
        intent.putExtra("actionType", actionType);
        intent.putExtra("prepareID", prepareID);
        intent.putExtra("actionFromWhereGo", "0");
        intent.putExtra("actionStatus", actionStatus);
        context.startActivity(intent);
    }

    public static void launchBrainStorm(Context context, String actionId, String actionType, int actionStatus,
                                        String prepareID, boolean isBrainStorm) {
        Intent intent = new Intent(context, LessonActionPartakeStudentAct.class);
        intent.putExtra("actionId", actionId);
        intent.putExtra("actionType", actionType);
        intent.putExtra("prepareID", prepareID);
        intent.putExtra("isBrainStrom", isBrainStorm);
        intent.putExtra("actionFromWhereGo", "0");
        intent.putExtra("actionStatus", actionStatus);
        context.startActivity(intent);
    }

    /**
     * Here the caller chooses actionFromWhereGo, and taskId travels with the action ids.
     */
    public static void launchWithTask(Context context, String actionId, String actionType, String actionFromWhereGo,
                                      int actionStatus, String taskId, String prepareID) {
        Intent intent = new Intent(context, LessonActionPartakeStudentAct.class);
        intent.putExtra("actionId", actionId);
        intent.putExtra("taskId", taskId);
        intent.putExtra("actionType", actionType);
        intent.putExtra("prepareID", prepareID);
        intent.putExtra("actionFromWhereGo", actionFromWhereGo);
        intent.putExtra("actionStatus", actionStatus);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        SViewPager mViewPager = (SViewPager) findViewById(R.id.action_partake_student_viewPager);
        Indicator indicator = (Indicator) findViewById(R.id.action_partake_student_indicator);
        // Selected and unselected tabs share one colour and differ only in text size, 16.8 against
        // 14.
        indicator.setOnTransitionListener(
                new OnTransitionTextListener().setColor(ResourcesCompat.getColor(getResources(), R.color.common_gb_titlebar_textcolor, getTheme()),
                        ResourcesCompat.getColor(getResources(), R.color.common_gb_titlebar_textcolor, getTheme())).setSize(
                        16.800001F, 14.0F));
        indicatorHelper = new IndicatorViewPager(indicator, mViewPager);
        mViewPager.setCanScroll(true);
        // With two pages, a limit of 2 keeps both fragments alive while switching tabs.
        mViewPager.setOffscreenPageLimit(2);
        countText = (TextView) findViewById(R.id.person_num_text);

        leftBar = (TextView) findViewById(com.pritaren.websocketclient.R.id.bar_left);
        rightBar = (TextView) findViewById(R.id.bar_right);

        // Homework has no class filter, so its button is hidden.
        if (!TextUtils.isEmpty(workID)) {
            rightBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initViews() {
        actionId = getIntent().getStringExtra("actionId");
        actionType = getIntent().getStringExtra("actionType");
        taskId = getIntent().getStringExtra("taskId");
        workID = getIntent().getStringExtra("workID");
        paperID = getIntent().getStringExtra("paperID");
        classID = getIntent().getStringExtra("classID");

        prepareID = getIntent().getStringExtra("prepareID");
        isBrainStorm = getIntent().getBooleanExtra("isBrainStrom", false);
        actionFromWhereGo = getIntent().getStringExtra("actionFromWhereGo");
        int actionStatus = getIntent().getIntExtra("actionStatus", 3);
        if (ActivityStateUtil.isStatusThree(actionStatus)) {
            hasStatus = true;
        }
        // Default filter for the count and the pages until a popup item is chosen.
        selectedClass = "全部班级";
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.activity_lesson_action_partake_student);
    }

    @Override
    protected void initOthers() {
        // The count label follows the tab: page 0 shows participants and page 1 non-participants,
        // both for the selected class.
        indicatorHelper.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                if (currentItem == 0) {
                    countText.setText("参与人数：" + presenter.getStudents(true, selectedClass).size() + "人");
                } else if (currentItem == 1) {
                    countText.setText("未参与人数：" + presenter.getStudents(false, selectedClass).size() + "人");
                }
            }
        });
        leftBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Homework gets no popup listener, matching its hidden button.
        if (TextUtils.isEmpty(workID)) {
            rightBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglePopup(v);
                }
            });
        }
    }

    /**
     * Two fixed pages, recreated whenever refreshPages installs a new instance.
     */
    private class PartakeStudentPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private LayoutInflater inflater;

        private PartakeStudentPagerAdapter(FragmentManager fm) {
            super(fm);
            inflater = LayoutInflater.from(getApplicationContext());
        }

        private String[] titles = new String[]{"参与学生", "未参与学生"};

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // getCount is always 2, so the pager asks only for positions 0 and 1.
            if (position == 0) {
                return LessonActionPartakeStudentListFragment.newInstanceWithCoins(presenter.getStudents(true,
                        selectedClass), hasStatus);
            } else if (position == 1) {
                return LessonActionPartakeStudentListFragment.newInstanceWithCoins(presenter.getStudents(false,
                        selectedClass), hasStatus);
            }
            return LessonActionPartakeStudentListFragment.newInstance(presenter.getStudents(true, selectedClass));
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Reuses a recycled tab view when one is given and inflates one otherwise.
            TextView textView = (TextView) convertView;
            if (convertView == null) {
                textView = (TextView) inflater.inflate(R.layout.tab_guide, container, false);
            }
            textView.setText(titles[position]);
            textView.setBackgroundResource(R.drawable.tab_top_bg);
            return textView;
        }
    }


    public void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void dismissWaitDialog() {

    }

    /**
     * Calls onLoaded on the presenter that the latest onStart created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onLoaded();
    }

    /**
     * Each start builds a fresh presenter from the fields set in initViews, calls its onFailed and
     * registers on the default EventBus; onStop unregisters, keeping the two calls paired.
     */
    @Override
    public void onStart() {
        super.onStart();
        presenter = new StudentListPresenter(this,
                actionId,
                taskId,
                workID,
                paperID,
                classID,
                actionType,
                actionFromWhereGo,
                prepareID,
                isBrainStorm);
        presenter.onFailed();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rebuilds the pages and class list with the loaded data.
     */
    @Override
    public void onLoadSuccess() {
        refreshPages();
    }

    /**
     * A failed load shows a network toast and closes the screen.
     */
    @Override
    public void onLoadFailed() {
        showToast("请求数据失败，请检查网络");//请求失败
        finish();
    }
}
