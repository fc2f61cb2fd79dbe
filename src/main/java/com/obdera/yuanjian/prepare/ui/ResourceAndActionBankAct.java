/*
 * Shows a three-tab pager of resource or activity lists, where the "bankType" extra "2" picks the
 * activity tab titles and any other value the resource titles. The lifecycle hooks read the intent
 * extras, build the indicator and pager, and install an adapter that creates one list fragment per
 * tab and connects each fragment to the chooser callback. Picks arrive either through an EventBus
 * tag or through onActivityResult, and both paths merge them into the shared
 * SelectedResourceAction. On back, that selection is set as the activity result, except for one
 * page type, which submits resourceList instead. Title-bar buttons open a filter popup and a type
 * menu, and the type menu launches creation screens with request code 200.
 */
package com.obdera.yuanjian.prepare.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.util.StringUtil;
import com.obdera.webcast.R;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.yuanjian.log.LogUtils;
import com.obdera.yuanjian.log.SpUtils;
import com.obdera.yuanjian.course.model.ClassInfo;
import com.obdera.yuanjian.exam.newexam.util.DisplayUtil;
import com.obdera.yuanjian.golessons.util.ListUtils;
import com.obdera.yuanjian.base.activity.ZSGXBaseFragmentActivity;
import com.obdera.yuanjian.exam.teacher.ui.NewSuitangceActivity;
import com.obdera.yuanjian.phone.util.EventBusUtil;
import com.obdera.yuanjian.prepare.entity.CreateTaskParamsBean;
import com.obdera.yuanjian.prepare.entity.ResourceActionQueryBean;
import com.obdera.yuanjian.prepare.entity.SelectedResourceAction;
import com.obdera.yuanjian.prepare.entity.gson.GsonResourceItem.ResourceListEntity;
import com.obdera.yuanjian.prepare.ui.Fragment.ResourceAndActionListFragment;
import com.obdera.yuanjian.prepare.util.PrepareApiUrls;
import com.obdera.yuanjian.prepare.view.MenuPopupWindow;
import com.obdera.yuanjian.prepare.view.ResourceFilterPopup;
import com.obdera.yuanjian.second.homework.teacher.edit.TitleConfirmDialog;
import com.obdera.yuanjian.taskutil.TeaCourseNavHelper;
import com.obdera.yuanjian.teacher.activity.NewNrepareLessonsActivity;
import com.obdera.yuanjian.teacher.activity.TeacherPrepareApi;
import com.obdera.yuanjian.exam.LogUtil;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.shizhefei.view.viewpager.SViewPager;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.EventType;
import org.simple.eventbus.Subscriber;

/**
 * 资源库和活动库页面
 *
 */

public class ResourceAndActionBankAct extends ZSGXBaseFragmentActivity {

    /** 页头 */
    private TextView barLeft;
    private TextView barTitle;
    private TextView barRight;

    /** 内容 */
    private LinearLayout container;
    private LinearLayout popupAnchor;
    private ImageView filterIcon;

    /** 指示器 */
    private Indicator indicator;
    private IndicatorViewPager tabHelper;

    /** tabs */
    private String[] activityTabs = new String[] { "网校活动", "我的活动", "我的收藏" };
    private String[] resourceTabs = new String[] { "网校资源", "我的资源", "我的收藏" };
    /**
     * Taken from the "bankType" extra. Every check compares it with "2" (the activity bank); any
     * other value is treated as the resource bank.
     */
    private String bankType;

    /** pop */
    MenuPopupWindow typePopup;
    ResourceFilterPopup filterPopup;

    /** data */
    private SelectedResourceAction selection;
    /** 当前列表 */
    ResourceAndActionListFragment currentFragment;

    /**
     * True only for the exact string "0"; a null argument gives false.
     */
    public static boolean isFromWhereZero(String fromWhere) {
        return "0".equals(fromWhere);
    }

    /**
     * Performs the same test as isFromWhereZero; onKeyDown uses it as a separate branch.
     */
    public static boolean isFromWhereZeroAlt(String fromWhere) {
        return "0".equals(fromWhere);
    }

    /**
     * True only for the exact string "1"; a null argument gives false.
     */
    public static boolean isFromWhereOne(String fromWhere) {
        return "1".equals(fromWhere);
    }

    /**
     * 资源和活动库回传获取选中的资源
     */
    ResourceAndActionListFragment.ResourceChooser resourceListener = new ResourceAndActionListFragment.ResourceChooser() {

        // Builds the parameters for a new task from the tapped resource and opens
        // CreateTaskActivity with them.
        @Override
        public void addSelected(ResourceListEntity resource) {

            // With no "courseIdFromTask" extra, the course id is used instead. The fallback is
            // stored in the field, so later calls skip this step.
            if (TextUtils.isEmpty(courseIdFromTask)) {
                courseIdFromTask = courseId;
            }
            String bankType_;
            // Collapses the bank type to two values: "1" stays "1", and anything else, including
            // "2", becomes "2".
            if (bankType.equals("1")) {
                bankType_ = "1";
            } else {
                bankType_ = "2";
            }

            CreateTaskParamsBean createTaskParamsBean = new CreateTaskParamsBean(
                    resource.getResourceName(), courseIdFromTask,
                    resource.getResourceID(), resource.getResourceTypeID(),
                    bankType_);
            createTaskParamsBean.setCwareID(cwareId);
            createTaskParamsBean.setCourseID(courseId);
            createTaskParamsBean.setTaskTypeName(resource.getDetailTypeName());
            createTaskParamsBean.setTypeName(resource.getResourceType());
            createTaskParamsBean.setLinkPath(resource.getLinkPath());
            createTaskParamsBean.setRsc_type_id(resource.getRsc_type_id());
            createTaskParamsBean.setRsc_swf_pathNew(resource.getRsc_swf_pathNew());
            createTaskParamsBean.setFilePath(resource.getFilePath());
            createTaskParamsBean.setSuffix(resource.getSuffix());
            createTaskParamsBean.setHourFlag(resource.getHourFlag());

            // When the page type was passed in, it is forwarded to the task screen; otherwise the
            // variant without a page type is used.
            if (pageType != null) {
                CreateTaskActivity.start(activity,
                        createTaskParamsBean, pageType);
            } else {
                CreateTaskActivity.startFromActivity(activity,
                        createTaskParamsBean);
            }
        }

        @Override
        public SelectedResourceAction getSelectedAction() {
            // The fragments read the shared selection here to know which items are already chosen.
            return selection;
        }
    };

    /**
     * Comes from the "cwName" extra. When it is non-empty, the title uses the short form, and
     * tapping the title shows this name for one second.
     */
    public String cwName;
    public String cwareId;
    public String courseId;
    private String fromWhere;
    /**
     * The tab to open first: the "index" extra, 0 by default. updateIndex sets it to 1.
     */
    private int index = 0;
    /**
     * Set in initViews and used as the context for the task screen, the tips dialog and the
     * loading dialog. It is null before initViews runs.
     */
    private ResourceAndActionBankAct activity;

    /**
     * The context must be an Activity, because it is cast in order to start for a result. Only the
     * bank type, the origin and the page type are passed, so the course, courseware and index
     * extras are absent in the started screen.
     */
    public static void start(Context context, String bankType, String fromWhere, int requestCode, String pageType) {
        Intent intent = new Intent(context, ResourceAndActionBankAct.class);
        intent.putExtra("bankType", bankType);
        intent.putExtra("fromWhere", fromWhere);
        intent.putExtra("pagetype", pageType);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Looks up the views that initConfig placed with setContentView, so it depends on that layout
     * already being the content view. The adapter is attached later, in initFragments.
     */
    @Override
    protected void initData() {
        // 页头
        barLeft = (TextView) findViewById(com.pritaren.websocketclient.R.id.bar_left);
        barTitle = (TextView) findViewById(com.pritaren.websocketclient.R.id.bar_title);
        barRight = (TextView) findViewById(R.id.bar_right);
        // 内容
        container = (LinearLayout) findViewById(R.id.container);
        popupAnchor = (LinearLayout) findViewById(R.id.ll_anchor);
        filterIcon = (ImageView) findViewById(R.id.iv_filter);
        filterIcon.setVisibility(View.VISIBLE);
        // 指示器
        SViewPager viewPager = (SViewPager) findViewById(R.id.viewPager);
        indicator = (Indicator) findViewById(R.id.fixedIndicatorView);

        // The selected tab text uses the title-bar colour at size 16.8, and unselected tabs use
        // the normal tab colour at size 14.
        indicator.setOnTransitionListener(new OnTransitionTextListener()
                .setColor(ResourcesCompat.getColor(
                        getResources(), R.color.c_title_bar_bg_color,
                        getTheme()),
                        ResourcesCompat.getColor(
                                getResources(), R.color.action_bank_tab_normal,
                                getTheme()))
                .setSize(16.800001F, 14));

        // The underline under the current tab uses the title-bar colour, with a height of 5 and a
        // width of 120.
        ColorBar scrollBar = new ColorBar(
                getApplicationContext(),
                ResourcesCompat.getColor(
                        getResources(), R.color.c_title_bar_bg_color, getTheme()),
                5);
        scrollBar.setWidth(120);
        indicator.setScrollBar(scrollBar);

        tabHelper = new IndicatorViewPager(indicator, viewPager);
        viewPager.setCanScroll(true);
        // With three tabs and a limit of 2, every page stays within reach of the current one, so
        // switching tabs keeps all three fragments alive instead of rebuilding them.
        viewPager.setOffscreenPageLimit(2);

    }

    @Override
    protected void initListeners() {
        // Starts loading the resource types with a handler that ignores every message;
        // initFragments calls this after the adapter is set.
        PrepareApiUrls apiBase = new PrepareApiUrls();
        apiBase.loadResourceTypes(ResourcesActivity.ACTIVITY_TYPE, activity, handler);
    }

    @Override
    protected void initViews() {
        LogUtil.log(">]资源库");
        // Registers this screen in the lessons activity's shared list for two page types. pageType
        // comes from initConfig; if it is still null here, neither equals matches and nothing is
        // added.
        if (NewNrepareLessonsActivity.lessonCacheKey.equals(pageType) ||
                NewNrepareLessonsActivity.lessonCacheKey2.equals(pageType)) {
            NewNrepareLessonsActivity.activeActivities.add(this);
        }

        index = getIntent().getIntExtra("index", 0);
        bankType = getIntent().getStringExtra("bankType");
        courseIdFromTask = getIntent().getStringExtra("courseIdFromTask");
        activity = this;

        // Reuses a selection passed in as "object", so items picked earlier stay chosen; otherwise
        // an empty one is made. Either way, selection is non-null from here on.
        selection = (SelectedResourceAction) getIntent().getSerializableExtra("object");
        if (selection == null) {
            selection = new SelectedResourceAction();
        }

    }

    @Override
    protected void initConfig() {
        courseId = getIntent().getStringExtra("courseID");
        fromWhere = getIntent().getStringExtra("fromWhere");
        pageType = getIntent().getStringExtra("pagetype");
        cwName = getIntent().getStringExtra("cwName");
        cwareId = getIntent().getStringExtra("cwareID");
        View decoView = LayoutInflater.from(this).inflate(
                R.layout.act_resource_action_bank, null);
        LinearLayout ll_parent = (LinearLayout) decoView.findViewById(R.id.ll_parent);
        // The navigation strip is shown only when fromWhere is exactly "TeaCoursePopUpWindow". A
        // null, empty or any other value hides it.
        if (!TextUtils.isEmpty(fromWhere)) {
            if (fromWhere.equals("TeaCoursePopUpWindow")) {
                ll_parent.setVisibility(View.VISIBLE);
            } else {
                ll_parent.setVisibility(View.GONE);
            }
        } else {
            ll_parent.setVisibility(View.GONE);
        }
        TeaCourseNavHelper.setupTabs(decoView, this);
        setContentView(decoView);
    }

    @Override
    protected void initOthers() {

        barLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.log(">]回退");
                // For the second lesson page type, back submits resourceList and does not finish
                // the screen.
                if (NewNrepareLessonsActivity.lessonCacheKey2.equals(pageType)) {
                    TeacherPrepareApi api = new TeacherPrepareApi();
                    api.submitResourceList(resourceList);
                } else {
                    // A result is set only when at least one item is chosen. Otherwise the screen
                    // finishes without setResult, and the caller receives the default cancelled
                    // result.
                    if (selection.getChooseItems().size() > 0) {
                        returnSelection();
                    }
                    finish();
                }
            }
        });

        // 弹窗
        filterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFilterPopup();
            }
        });

        barRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The type menu needs a course; without a course id, a toast asks for one instead.
                if (!TextUtils.isEmpty(courseId)) {
                    toggleTypePopup(barRight);
                } else {
                    Toast.makeText(ResourceAndActionBankAct.this, "请先选择具体课程", Toast.LENGTH_SHORT).show();
                }
            }
        });
        barTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows the courseware name for one second, then restores the short title. The
                // short title matches what initFragments sets when cwName is non-empty.
                if (!TextUtils.isEmpty(cwName)) {
                    barTitle.setText(cwName);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if ("2".equals(bankType)) {
                                barTitle.setText("活动库");
                            } else {
                                barTitle.setText("资源库");

                            }
                        }
                    }, 1000);
                }
            }
        });
    }

    @Override
    protected void initFragments() {
        // The "new" button appears only on the activity bank when fromWhere is neither "0" nor
        // "1". For example, a null fromWhere with bankType "2" shows it, and fromWhere "1" hides
        // it.
        if (!isFromWhereZero(fromWhere) && !isFromWhereOne(fromWhere)) {
            if ("2".equals(bankType)) {// 活动库
                barRight.setVisibility(View.VISIBLE);
                barRight.setBackgroundResource(R.drawable.nav_btn_xj);
            }
        }
        if ("2".equals(bankType)) {// 活动库
            barTitle.setText("全部活动库");
        } else {// 资源库
            barTitle.setText("全部资源库");
        }

        // A non-empty cwName replaces the "全部" title set just above with the shorter one.
        if (!TextUtils.isEmpty(cwName)) {
            if ("2".equals(bankType)) {// 活动库
                barTitle.setText("活动库");
            } else {// 资源库
                barTitle.setText("资源库");
            }
        }
        // 指示器Fragment页面
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(),
                bankType.equals("2") ? activityTabs : resourceTabs,
                bankType);
        tabHelper.setAdapter(adapter);
        tabHelper.setCurrentItem(index, false);
        // Triggers the resource type load once the pager is ready.
        initListeners();
    }

    /**
     * 适配器
     *
     */
    public class TabPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private String[] titles;
        private LayoutInflater inflater;
        /**
         * A copy of the activity's bank type, passed into every query bean this adapter creates.
         */
        String bankType;

        public TabPagerAdapter(FragmentManager fm, String[] titles, String bankType) {
            super(fm);
            this.titles = titles;
            this.bankType = bankType;
            this.inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            String typeId = "1";
            switch (position) {
                case 0:
                    typeId = "1";
                    break;
                case 1:
                    typeId = "2";
                    break;
                case 2:
                    typeId = "3";
                    break;
            }
            ResourceActionQueryBean bean = new ResourceActionQueryBean(typeId,
                    bankType);
            currentFragment = ResourceAndActionListFragment
                    .newInstance(bean, fromWhere);
            currentFragment.setChooser(resourceListener);
            currentFragment.bankAct = ResourceAndActionBankAct.this;
            return currentFragment;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Reuses the recycled tab view when one is given and inflates tab_main otherwise. The
            // cast assumes the root of that layout is a TextView.
            TextView tv = (TextView) convertView;
            if (convertView == null) {
                tv = (TextView) inflater.inflate(R.layout.tab_main, container, false);
            }
            tv.setText(titles[position]);
            tv.setBackgroundResource(R.drawable.common_btn_gray_selector);
            return tv;
        }
    }

    // 切换下拉框
    private void toggleTypePopup(View anchor) {
        // Works as a three-state toggle. With no popup, it creates one, and the check below shows
        // it. If the popup is showing, it is dismissed and discarded. If it is hidden, it is
        // shown, and the check below then finds it showing and does nothing more.
        if (typePopup == null) {
            List<MenuPopupWindow.MenuItem> typeMenuItems = MenuPopupWindow.buildItemsFromArrays(typeMenuLabels, typeMenuValues);
            typePopup = new MenuPopupWindow(ResourceAndActionBankAct.this, new ArrayList<>(typeMenuItems));
            typePopup.setItemListener(popupItemListener);
        } else if (typePopup.isShowing()) {
            typePopup.dismiss();
            typePopup = null;
        } else {
            showTypePopup(anchor);
        }

        if (typePopup != null && !typePopup.isShowing()) {
            showTypePopup(anchor);
        }
    }

    private void toggleFilterPopup() {
        // Uses the same toggle as the type popup. A new popup receives the course id at
        // construction; an existing hidden one is first updated to the current course id and then
        // shown.
        if (filterPopup == null) {
            filterPopup = new ResourceFilterPopup(ResourceAndActionBankAct.this, bankType, courseId);
        } else if (filterPopup.isShowing()) {
            filterPopup.dismiss();
            filterPopup = null;
        } else {
            filterPopup.changeCourse(courseId);
            filterPopup.showAsDropDown(popupAnchor);
        }

        if (filterPopup != null && !filterPopup.isShowing()) {
            filterPopup.showAsDropDown(popupAnchor);
        }
    }

    // 类型下拉框选项
    private String[] typeMenuLabels = {"调查/问卷", "头脑风暴", "随堂测", "分组任务"};
    /**
     * Parallel to typeMenuLabels, index for index. These tags are what popupItemListener
     * dispatches on.
     */
    private String[] typeMenuValues = {"1", "2", "3", "4"};
    /**
     * Passes the tag of the clicked item to handleTypeSelected; tags other than "1" to "4" are
     * ignored.
     */
    MenuPopupWindow.OnMenuItemClickListener popupItemListener = new MenuPopupWindow.OnMenuItemClickListener() {
        @Override
        public void onItemClick(MenuPopupWindow.MenuItem item, int position) {
            String typeName = item.getTag();
            switch (typeName){
                case "1":
                    handleTypeSelected("1");
                    break;
                case "2":
                    handleTypeSelected("2");
                    break;
                case "3":
                    handleTypeSelected("3");
                    break;
                case "4":
                    handleTypeSelected("4");
                    break;
            }
        }
    };

    /**
     * The content is measured before showing so that its width is known. The x offset of 35dp
     * minus the width puts the popup's right edge 35dp to the right of the anchor's left edge. For
     * example, with a 300px popup and 35dp equal to 105px, xoff is -195. The y offset lifts the
     * popup by 10dp.
     */
    private void showTypePopup(View anchor) {
        // 显示位置调整
        typePopup.getContentView().measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        int popupW = typePopup.getContentView()
                .getMeasuredWidth();
        typePopup.showAsDropDown(anchor, (int) DisplayUtil.dpToPxByDensityDpi(
                ResourceAndActionBankAct.this, 35) - popupW, 0 - (int) DisplayUtil
                .dpToPxByDensityDpi(ResourceAndActionBankAct.this, 10));
    }

    private void handleTypeSelected(String typeName) {
        // While the stored flag is true, the tip dialog appears first and the screen opens only
        // after the user confirms.
        boolean isRadio = SpUtils.getBoolean2("is_show_tips");
        LogUtils.logError("-->" + isRadio);
        if (isRadio) {
            showTipsDialog(typeName);
            return;
        }

        switch (typeName){
            case "1":
                openVoteActivity();
                break;
            case "2":
                openBrainStormActivity();
                break;
            case "3":
                openSuitangceActivity();
                break;
            case "4":
                openGroupActivity();
                break;
        }
    }

    /**
     * Kept in a field so that onDestroy can dismiss it; each showTipsDialog call replaces it.
     */
    private TitleConfirmDialog tipsDialog;
    private void showTipsDialog(String type) {
        String tips = getResources().getString(R.string.action_bank_add_tip);
        tipsDialog = new TitleConfirmDialog(activity, R.style
                .MyDialogStyle, tips);
        tipsDialog.show();
        tipsDialog.setListener(new TipsDialogListener(type));
    }

    private class TipsDialogListener implements TitleConfirmDialog
            .ConfirmListener {
        private String type;

        public TipsDialogListener(String type) {
            this.type = type;
        }

        @Override
        public void onConfirm(boolean isChecked) {
            // Stores the inverse of the checkbox, so ticking it turns the tip off for later picks.
            // The chosen screen then opens, exactly as it would without the tip.
            SpUtils.putBoolean2("is_show_tips", !isChecked);
            switch (type){
                case "1":
                    openVoteActivity();
                    break;
                case "2":
                    openBrainStormActivity();
                    break;
                case "3":
                    openSuitangceActivity();
                    break;
                case "4":
                    openGroupActivity();
                    break;
            }
        }
    }

    //打开添加分组任务
    private void openGroupActivity() {
        // Every creation screen uses request code 200. onActivityResult treats 200 as a refresh
        // whatever the result code.
        Intent intent = new Intent(this, AddGroupActivity.class);
        intent.putExtra("courseId", courseId);
        startActivityForResult(intent, 200);
    }
    //打开添加头脑风暴
    private void openBrainStormActivity() {
        Intent intent = new Intent(this, AddBrainStromActivity.class);
        intent.putExtra("courseId", courseId);
        startActivityForResult(intent, 200);
    }

    //打开添加投票活动
    private void openVoteActivity() {
        Intent intent = new Intent(this, AddVoteActivity.class);
        intent.putExtra("courseId", courseId);
        startActivityForResult(intent, 200);
    }

    //打开添加随堂测
    private void openSuitangceActivity() {
        Intent intent = new Intent(this, NewSuitangceActivity.class);
        intent.putExtra("courseId", courseId);
        // The quiz screen receives a ClassInfo whose title is the course id and whose subject is
        // empty.
        ClassInfo teacherCourseBean = new ClassInfo();
        teacherCourseBean.setTitle(courseId);
        teacherCourseBean.setSubject("");
        intent.putExtra("teacherCourseBean", teacherCourseBean);
        startActivityForResult(intent, 200);
    }

    /**
     * 添加选中的item
     *
     * @param item
     */
    private void addChooseItem(ResourceListEntity item) {
        // Duplicate ids are skipped. The check matches whole entries of the comma-joined ids, so
        // id "1" does not count as present when only "12" is stored. Ids are joined as, for
        // example, "5" then "5,9".
        if (!("," + selection.getChooseItemIds() + ",").contains("," + item.getResourceID() + ",")) {
            // The item and its id are recorded together, which keeps the list and the id string in
            // step.
            selection.getChooseItems().add(item);

            if (StringUtil.isNotEmptyOrNull(selection.getChooseItemIds())) {
                selection.setChooseItemIds(selection.getChooseItemIds() + "," + item.getResourceID());
            } else {
                selection.setChooseItemIds(item.getResourceID());
            }
        }
    }

    /**
     * 返回选择的活动
     */
    private void returnSelection() {
        // Only sets the result. The callers finish the screen themselves. The whole selection
        // object goes under "chooseItems", and the bank type goes under "type".
        Intent intent = new Intent();
        intent.putExtra("type", bankType);
        intent.putExtra("chooseItems", selection);
        setResult(Activity.RESULT_OK, intent);
    }

    @Subscriber(tag = "EVENTBUS_TAG_SELECT_RESOURCE_ACTION")
    private void onResponseSelectResourceAction(ResourceListEntity item) {
        // Receives picks posted under this tag. Delivery happens only while the screen is
        // registered, which is from onStart to onStop.
        addChooseItem(item);
    }

    /**
     * 活动库时切换到第二个标签
     */
    @Subscriber(tag = "refresh_layout")
    private void updateIndex(String str) {
        // Any non-blank string triggers this, but only the activity bank reacts: it switches to
        // the second tab and remembers index 1.
        if (!StringUtil.isBlank(str)) {
            if ("2".equals(bankType)) {
                index = 1;
                tabHelper.setCurrentItem(1, false);
            }
        }
    }

    /**
     * Public and filled by other classes. For the second lesson page type, it is submitted on
     * back. It stays null until getResourceList is first called, which then creates it as an empty
     * list.
     */
    public List<ResourceListEntity> resourceList;
    public List<ResourceListEntity> getResourceList() {
        if (resourceList == null) {
            resourceList = new ArrayList<>();
        }
        return resourceList;
    }

    // 回调消息不做处理
    private Handler handler = new Handler() {
        // Passed to the resource type loader; every message it receives is ignored.
        @Override
        public void handleMessage(Message msg) {
        }
    };
    /**
     * From the "courseIdFromTask" extra. addSelected replaces an empty value with courseId.
     */
    private String courseIdFromTask;
    public String pageType;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of the back key is handled; repeats from holding the key fall
        // through to the default behaviour.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (NewNrepareLessonsActivity.lessonCacheKey2.equals(pageType)) {
                TeacherPrepareApi api = new TeacherPrepareApi();
                api.submitResourceList(resourceList);
                return true;
            } else if (isFromWhereZero(fromWhere) && selection != null && ListUtils.isNotEmpty(selection.getChooseItems())) {
                returnSelection();
            } else if (isFromWhereZeroAlt(fromWhere)) {
                if (selection != null && ListUtils.isNotEmpty(selection.getChooseItems())) {
                    returnSelection();
                }
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 300 is the image viewer's code (ResourceOpenHelper); its confirm returns the item too.
        if (requestCode == 200 || (requestCode == 300 && resultCode == Activity.RESULT_OK)) {
            // A loading dialog covers the 500ms wait before the refresh event. For code 200, this
            // runs for any result code, and an item is added only if the returned intent carries
            // one.
            LoadingDialog.showMessage(activity, "加载中");
            ResourceListEntity item = data == null ? null : (ResourceListEntity) data.getSerializableExtra("item");
            if (item != null) {
                addChooseItem(item);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 刷新最新的
                    EventBusUtil.postEventWithTag(true, "eventbus_tag_only_refresh");
                    LoadingDialog.dismissWithContext(activity);
                }
            }, 500);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The tips dialog may still be open when the screen is destroyed, so it is closed here.
        if (tipsDialog != null) {
            tipsDialog.dismiss();
        }
        LogUtils.logError("--->" + "onDestroy");
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // Registering for sticky events as well lets events posted before onStart reach the
        // subscribers.
        EventBus.getDefault().registerSticky(this);
        LogUtils.logError("--->" + "onStart");
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        // Leaves EventBus in onStop, matching the registration in onStart, and empties the list
        // returned by getStickyEvents when it has entries.
        List<EventType> stickyEvents = EventBus.getDefault().getStickyEvents();
        if (stickyEvents != null && stickyEvents.size() > 0) {
            stickyEvents.clear();
        }
        super.onStop();
        LogUtils.logError("--->" + "onStop");
    }
}
