/*
 * Shows a screen-sized PopupWindow for filtering resources by course, chapter, point, type and
 * detail type. loadData reads the catalogue for resourceId from the JSON cached in AppPreferences
 * when its code is "1"; otherwise it calls PrepareApiUrls.loadResourceTypes, whose result comes
 * back on messageHandler as what 5. A filter button builds a FilterMenuView for its level and
 * shows it in menuLayout in place of menuContainer. The picked row returns on messageHandler as
 * what 1 to 4, which stores the id and closes the menu. The search button packs the stored ids and
 * both text fields into a ResourceActionQueryBean, posts it on the event bus, and dismisses the
 * popup.
 */
package com.obdera.yuanjian.prepare.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.util.StringUtil;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.phone.util.EventBusUtil;
import com.obdera.yuanjian.phone.util.ScreenUtil;
import com.obdera.yuanjian.prepare.entity.ResourceActionQueryBean;
import com.obdera.yuanjian.prepare.entity.gson.GsonResouceType;
import com.obdera.yuanjian.prepare.util.PrepareApiUrls;
import com.obdera.yuanjian.session.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源类型选择窗口
 */
public class ResourceFilterPopup extends PopupWindow {

    private TextView courseButton;
    private TextView chapterButton;
    private TextView categoryButton;
    private TextView typeButton;
    private TextView resetButton, searchButton;
    private EditText uploaderEdit;
    private EditText searchEdit;
    private View backgroundView;
    private LinearLayout menuLayout;
    private LinearLayout menuContainer;
    private String courseId;
    /**
     * The constructor always overwrites this default; loadData parses it with Integer.valueOf, so
     * a non-numeric id throws NumberFormatException.
     */
    private String resourceId = "1";
    private String chapterId;
    private String pointId;
    private String typeId;
    private String categoryId;
    /**
     * lastMenuType records the level opened last, so switchMenu can close the menu when the same
     * button is tapped twice.
     */
    public int menuType = 1;
    public int lastMenuType = 0;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_chapter:// 选择章节
                    // Chapter and point menus need a course; without one, a toast asks for it and
                    // no menu opens.
                    if (TextUtils.isEmpty(courseId)) {
                        ToastUtil.showToast(BaseApplication.appContext, "请先选择课程");
                        return;
                    }
                    menuType = 1;
                    switchMenu(menuType, chapterId);
                    break;
                case R.id.rl_point:// 选择节
                    if (TextUtils.isEmpty(courseId)) {
                        ToastUtil.showToast(BaseApplication.appContext, "请先选择课程");
                        return;
                    }
                    menuType = 2;
                    // points is filled only after a chapter is picked (what 1 in messageHandler),
                    // so until then the point menu is refused with a toast.
                    if (points == null || points.size() <= 0) {
                        ToastUtil.showToast(BaseApplication.appContext, "请先选择章节");
                        return;
                    }
                    switchMenu(menuType, pointId);
                    break;
                case R.id.rl_type:// 资源类型选择
                    menuType = 3;
                    switchMenu(menuType, typeId);
                    break;
                case R.id.rl_category:// 详细类型选择
                    menuType = 4;
                    switchMenu(menuType, categoryId);
                    break;
                case R.id.tv_reset:// 重置

                    resetFilters();
                    break;
                case R.id.tv_search:// 搜索
                    // The bean takes the ids as they stand: null after a reset or a course change,
                    // and pointId "" right after a chapter pick.
                    ResourceActionQueryBean bean = new ResourceActionQueryBean();
                    bean.setCourseId(courseId);
                    bean.setPointId(pointId);
                    bean.setCategoryId(categoryId);
                    bean.setTypeId(typeId);
                    bean.setChapterId(chapterId);
                    bean.setUploader(uploaderEdit.getText().toString());
                    bean.setSearchContent(searchEdit.getText().toString());
                    // 通过事件总线发送查询条件
                    EventBusUtil.postEventWithTag(bean,
                            "evebtbus_tag_refresh");
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * These lists are handed by reference to every FilterMenuView and are only cleared and
     * refilled in place, never replaced.
     */
    private List<GsonResouceType.CourseListEntity.ChapterListEntity> chapters = new ArrayList<>();
    private List<GsonResouceType.CourseListEntity.ChapterListEntity.PointListEntity> points = new ArrayList<>();
    private List<GsonResouceType.DetailTypeListEntity> detailTypes = new ArrayList<>();
    private List<GsonResouceType.TypeListEntity> types = new ArrayList<>();
    private List<GsonResouceType.CourseListEntity> courses = new ArrayList<>();

    public ResourceFilterPopup(Context context, String resourceId,
                               String courseId) {
        super(context);
        this.resourceId = resourceId;
        this.courseId = courseId;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_souce_define_layout, null);
        // The first element sets the width and the second the height, which makes the popup as
        // large as the screen.
        int[] widths = ScreenUtil.getScreenSize(context);
        setContentView(view);
        bindViews(view);
        setWidth(widths[0]);
        setHeight(widths[1]);
        update();
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(
                R.color.float_drawable));
        setBackgroundDrawable(dw);
        // Touches outside are not used to close the popup, and focus lets the EditTexts take
        // input; closing happens through backgroundView or search.
        this.setOutsideTouchable(false);
        this.setFocusable(true);
        // Runs after setContentView, because showLoading and hideLoading take their Context from
        // the content view.
        loadData();
    }

    private void showLoading() {
        LoadingDialog.showMessage(
                getContentView().getContext(), "加载中");
    }

    private void switchMenu(int menuType, String selId) {
        // This toggles the menu: tapping the type button opens level 3 (lastMenuType goes from 0
        // to 3), and tapping it again closes it. After a pick, messageHandler empties menuLayout,
        // so the same button opens the menu again.
        if (menuLayout.getChildCount() > 0 && this.lastMenuType == menuType) {
            menuLayout.removeAllViews();
            showMenu(false);
        } else {
            menuLayout.removeAllViews();
            FilterMenuView filterMenuView = null;
            filterMenuView = new FilterMenuView(
                    getContentView().getContext(),
                    messageHandler,
                    chapters,
                    points, detailTypes, types, menuType, selId);
            ChapterSelectView chapterSelectView = new ChapterSelectView(
                    getContentView().getContext(), courses, messageHandler, courseId,
                    chapterId);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            // Only the FilterMenuView is attached; lp makes it fill menuLayout.
            menuLayout.addView(filterMenuView.getmMenuView(), lp);
            showMenu(true);
        }
        // Updated in both branches, so the next tap is compared with this one.
        this.lastMenuType = menuType;
    }

    private void hideLoading() {
        LoadingDialog.dismissWithContext(getContentView().getContext());
    }

    /* 绑定view */
    private void bindViews(View view) {
        courseButton = (TextView) view.findViewById(R.id.rl_chapter);
        chapterButton = (TextView) view.findViewById(R.id.rl_point);
        typeButton = (TextView) view.findViewById(R.id.rl_type);
        categoryButton = (TextView) view.findViewById(R.id.rl_category);
        menuLayout = (LinearLayout) view.findViewById(R.id.menuLayout);
        uploaderEdit = (EditText) view.findViewById(R.id.et_uploader);
        searchEdit = (EditText) view.findViewById(R.id.et_name);
        resetButton = (TextView) view.findViewById(R.id.tv_reset);
        searchButton = (TextView) view.findViewById(R.id.tv_search);
        menuContainer = (LinearLayout) view.findViewById(R.id.menu_container);
        backgroundView = view.findViewById(R.id.background_view);
        bindListeners();
    }

    /* 请求数据 */
    private void loadData() {
        showLoading();
        // The cache is keyed by the resource id as a string.
        String json = AppPreferences.getInstance3().getResourceType(String.valueOf(resourceId));
        if (StringUtil.isNotEmptyOrNull(json)) {
            JsonUtils jsonUtils = new JsonUtils();
            GsonResouceType groups = jsonUtils.fromJson(json, GsonResouceType.class);
            String code = groups.getCode();
            // 直接从本地取
            if ("1".equals(code)) {
                fillData(groups);
                // Only the cache path hides the loading dialog here; on the network path
                // messageHandler hides it when the result arrives.
                hideLoading();
            } else {
                PrepareApiUrls loadDetailUrls = new PrepareApiUrls();
                loadDetailUrls.loadResourceTypes(Integer.valueOf(resourceId), BaseApplication.appContext, messageHandler);
            }
        } else {
            PrepareApiUrls loadDetailUrls = new PrepareApiUrls();
            loadDetailUrls.loadResourceTypes(Integer.valueOf(resourceId), BaseApplication.appContext, messageHandler);

        }

    }

    private void fillData(GsonResouceType gsonResouceType) {
        List<GsonResouceType.CourseListEntity> chapterListEntities;
        // Courses and chapters are handled only when a course is set. A "全部" entry with no course
        // ID is inserted at the front of the parsed list, and the chapters of the matching course
        // are copied; for courseId "12" and courses [12, 15] the list becomes [全部, 12, 15] and
        // chapters gets course 12's chapters. If no course matches, chapters stays empty.
        if (StringUtil.isNotEmptyOrNull(courseId)) {
            chapterListEntities = gsonResouceType.getCourseList();
            if (chapterListEntities == null) {
                chapterListEntities = new ArrayList<>();
            }
            GsonResouceType.CourseListEntity courseListEntity = new GsonResouceType.CourseListEntity();
            courseListEntity.setCwareName("全部");
            chapterListEntities.add(0, courseListEntity);

            courses.clear();
            chapters.clear();
            // 取当前课程的章节
            for (int i = 0; i < chapterListEntities.size(); i++) {
                GsonResouceType.CourseListEntity courseListEntity2 = chapterListEntities.get(i);
                if (courseId.equals(courseListEntity2.getCourseID())) {
                    chapters.addAll(courseListEntity2.getChapterList());
                    break;
                }
            }
        }

        // Both type lists always start with a bare "全部" entry followed by the loaded ones, so two
        // loaded types give three rows, with the loaded entries at positions 1 and 2.
        detailTypes.clear();
        GsonResouceType.DetailTypeListEntity detailTypeListEntity = new GsonResouceType.DetailTypeListEntity();
        detailTypeListEntity.setTypeName("全部");
        detailTypes.add(0, detailTypeListEntity);
        if (gsonResouceType != null) {
            List<GsonResouceType.DetailTypeListEntity> detailTypeListEntities = gsonResouceType.getDetailTypeList();
            if (detailTypeListEntities != null && detailTypeListEntities.size() > 0) {
                detailTypes.addAll(detailTypeListEntities);
            }

        }

        types.clear();
        GsonResouceType.TypeListEntity typeListEntity = new GsonResouceType.TypeListEntity();
        typeListEntity.setTypeName("全部");
        types.add(0, typeListEntity);
        if (gsonResouceType != null) {
            List<GsonResouceType.TypeListEntity> typeListEntities = gsonResouceType.getTypeList();
            if (typeListEntities != null && typeListEntities.size() > 0) {
                types.addAll(typeListEntities);
            }
        }
    }

    /**
     * Only the user's choices and text fields clear; courseId and the loaded lists are kept.
     */
    private void resetFilters() {
        uploaderEdit.setText("");
        searchEdit.setText("");
        chapterId = null;
        pointId = null;
        categoryId = null;
        typeId = null;
    }

    /**
     * menuLayout and menuContainer are always shown alternately, never both at once.
     */
    private void showMenu(boolean show) {
        menuLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        menuContainer.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void bindListeners() {
        courseButton.setOnClickListener(clickListener);
        chapterButton.setOnClickListener(clickListener);
        typeButton.setOnClickListener(clickListener);
        categoryButton.setOnClickListener(clickListener);
        resetButton.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);

        // A touch on the background first closes an open menu, and otherwise dismisses the popup;
        // returning false leaves the event unconsumed.
        backgroundView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (menuLayout.getVisibility() == View.VISIBLE) {
                    showMenu(false);
                } else {
                    dismiss();
                }
                return false;
            }
        });
    }

    /* 结果集处理 */
    private Handler messageHandler = new Handler() {
        // Created without a Looper, so it runs on the looper of the thread that built the popup;
        // every message first closes the open menu and finally hides the loading dialog.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int key = msg.what;
            menuLayout.removeAllViews();
            showMenu(false);
            switch (key) {
                case 1: // 选择章节- 获取list<chapter> 选中节后拼接pointList
                    // arg1 picks the chapter in chapters, and points is rebuilt as "全部" plus that
                    // chapter's points, or emptied when the chapter has none, so the point button
                    // keeps showing its toast.
                    chapterId = (String) msg.obj;
                    points.clear();
                    GsonResouceType.CourseListEntity.ChapterListEntity.PointListEntity pointListEntity = new GsonResouceType.CourseListEntity.ChapterListEntity.PointListEntity();
                    pointListEntity.setPointName("全部");
                    points.add(0, pointListEntity);
                    List<GsonResouceType.CourseListEntity.ChapterListEntity.PointListEntity> pointlists = chapters
                            .get(msg.arg1).getPointList();
                    if (pointlists != null && pointlists.size() > 0) {
                        points.addAll(pointlists);
                    } else {
                        points.clear();
                    }
                    showMenu(false);
                    // The point picked under the previous chapter is not carried over.
                    pointId = "";
                    break;
                case 2: // 选择节
                    pointId = (String) msg.obj;
                    break;
                case 3:// 资源类型
                    typeId = (String) msg.obj;
                    break;
                case 4: // 详细类型
                    categoryId = (String) msg.obj;
                    break;
                case 5: // 获取资源类型成功
                    // Result of loadResourceTypes; obj is taken to be the parsed GsonResouceType.
                    GsonResouceType gsonResouceType = (GsonResouceType) msg.obj;
                    fillData(gsonResouceType);
                    break;
            }

            hideLoading();
        }
    };

    /**
     * 课程变更时重新加载数据
     */
    public void changeCourse(String courseId) {
        // Only a different course clears the chapter, point and point list; the same id keeps
        // them, and both cases reload the data.
        if (!TextUtils.equals(this.courseId, courseId)) {
            chapterId = null;
            pointId = null;
            points.clear();
        }
        this.courseId = courseId;
        loadData();
    }


    @Override
    public void showAsDropDown(View anchor) {

        // On API level 24 only, the height is set to the space below the anchor before showing;
        // with a 1920-pixel screen and the anchor ending at 300, the popup is 1620 pixels high.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels
                    - rect.bottom;
            setHeight(h);

        }

        super.showAsDropDown(anchor);
    }
}
