/*
 * Shows the homework a teacher has assigned, filtered by a course and a class that the teacher
 * picks from drop-down menus. The presenter supplies the course and class data and answers through
 * the view callbacks: showCourseInfo, showChapters, showError, showCopyDialog and the success
 * hooks. The activity keeps the current courseId and classId and passes both to every loadHomework
 * call. One CoursePopupMenu serves both drop-downs, and menuType records which list it currently
 * holds. Before it opens the make, edit or send screens, updateClassMaps stores the current
 * course's classes, and needRefresh makes onResume reload the list on return.
 */
package com.obdera.yuanjian.second.homework.teacher.list;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.R;
import com.obdera.log.Logger2;
import com.obdera.yuanjian.course.data.ConfirmDialog;
import com.obdera.yuanjian.exam.newexam.util.DensityUtil;
import com.obdera.yuanjian.phone.popup.CoursePopupMenu;
import com.obdera.yuanjian.phone.popup.CoursePopupMenu.CoursePopupItem;
import com.obdera.yuanjian.phone.ui.BaseUIActivity;
import com.obdera.yuanjian.prepare.entity.gson.GsonCourse.CourseListEntity;
import com.obdera.yuanjian.prepare.util.ResourceOpenHelper;
import com.obdera.yuanjian.second.homework.teacher.edit.EditHomeworkIntentBuilder;
import com.obdera.yuanjian.second.homework.teacher.edit.SendAssignmentActivity;
import com.obdera.yuanjian.second.homework.teacher.make.MakeHomeworkIntent;
import com.obdera.yuanjian.second.module.ClassListForCopyBean;
import com.obdera.yuanjian.second.module.TeacherHomeworkListBean;
import com.obdera.yuanjian.second.module.TeacherHomeworkListBean.ChapterItem;
import com.obdera.yuanjian.second.module.TeacherHomeworkListBean.HomeworkItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 老师我布置的作业
 */
public class TeacherHomeworkAct extends BaseUIActivity implements HomeworkContract.HomeworkView {

    private String courseId;//当前选中的课程的id
    private String classId;//当前选中的班级的id
    /**
     * Holds "menu_of_course" or "menu_of_class". The popup click listener reads it when an item is
     * clicked, not when the popup is built.
     */
    private String menuType;//当前弹出的pop menu类型
    Drawable expandDrawable;//TV向下的展开箭头
    Drawable collapseDrawable;//TV向上的折叠箭头
    HomeworkAdapter adapter;
    HomeworkContract.HomeworkPresenter presenter;
    private boolean needRefresh;//在onResume时是否需要刷新

    @BindView(R.id.course_tv)
    TextView courseTv;
    @BindView(R.id.class_tv)
    TextView classTv;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.cut_line)
    View cutLine;
    /**
     * A single popup is shared by both menus. Setting it to null forces the next menu tap to
     * rebuild it from the presenter's current data.
     */
    CoursePopupMenu courseMenuPopup;
    MoreMenuPopup moreMenu;
    CopyDialog copyDialog;
    PublishDialog publishDialog;

    @OnClick(R.id.course_menu)
    void openCourseMenu() {
        // The popup is rebuilt only when none exists or it holds the other list. Otherwise the
        // same instance is toggled, so a second tap closes it. When the popup is null the check
        // short-circuits, so menuType is never read while it is still null.
        if (courseMenuPopup == null || !menuType.equals("menu_of_course")) {
            ArrayList<CourseListEntity> courseList = presenter.getCourseList();
            Logger2.debug(">] 课程1 =", courseList);
            // On a null or empty list, menuType and the popup are left unchanged and nothing is
            // toggled.
            if (courseList == null || courseList.size() == 0) {
                ToastUtil.show(context, "当前没有课程数据");
                return;
            } else {
                // These are parallel arrays: index i holds the name and id of the same course.
                String[] courseNames = new String[courseList.size()];
                String[] courseIds = new String[courseList.size()];
                for (int i = 0; i < courseList.size(); i++) {
                    courseNames[i] = courseList.get(i).getCourseName();
                    courseIds[i] = courseList.get(i).getCourseID();
                }
                ArrayList<CoursePopupItem> itemArrayList = CoursePopupMenu.buildItems(courseNames, courseIds);
                Logger2.debug(">] 课程2 =", itemArrayList);
                showCoursePopup(courseId, itemArrayList);
            }
        }
        // menuType is set before toggleMenu because toggleMenu uses it to choose which text view
        // gets the collapse arrow.
        menuType = "menu_of_course";
        toggleMenu();
    }


    @OnClick(R.id.class_menu)
    void openClassMenu() {
        // The class menu depends on the chosen course, so it refuses to open until a course is
        // set.
        if (TextUtils.isEmpty(courseId)) {
            ToastUtil.show(context, "请先选择课程");
            return;
        }
        if (courseMenuPopup == null || !menuType.equals("menu_of_class")) {
            ArrayList<CourseListEntity.ClassListEntity> classeList = presenter.getClassList(courseId);
            // The class map is stored before the emptiness check, so a null or empty list still
            // overwrites the stored value with an empty JSON array.
            updateClassMaps(classeList);
            Logger2.debug(">] 班级列表2", classeList);
            if (classeList == null || classeList.size() == 0) {
                ToastUtil.show(context, "当前课程没有班级数据");
                return;
            } else {
                String[] classNames = new String[classeList.size()];
                String[] classIds = new String[classeList.size()];
                for (int i = 0; i < classeList.size(); i++) {
                    classNames[i] = classeList.get(i).getClassName();
                    classIds[i] = classeList.get(i).getClassID();
                }
                ArrayList<CoursePopupItem> itemArrayList = CoursePopupMenu.buildItems(classNames, classIds);
                // The class id currently selected is highlighted in the new popup.
                showCoursePopup(classId, itemArrayList);
            }
        }
        menuType = "menu_of_class";
        toggleMenu();
    }


    @Override
    protected View createContentView() {
        View view = View.inflate(this, R.layout.act_teacher_homework, null);
        return view;
    }

    @Override
    protected void initData() {
        titleBar.setTitle("我布置的作业");
        presenter = new HomeworkPresenterImpl(this, context);
        // Bounds are needed because setCompoundDrawables draws with the drawable's own bounds.
        // Without them the arrow icons would not appear.
        expandDrawable = getResources().getDrawable(R.drawable.list_btn_zhankai_n);
        expandDrawable.setBounds(0, 0, expandDrawable.getMinimumWidth(), expandDrawable.getMinimumHeight());
        collapseDrawable = getResources().getDrawable(R.drawable.list_btn_shouqi_n);
        collapseDrawable.setBounds(0, 0, expandDrawable.getMinimumWidth(), expandDrawable.getMinimumHeight());
        // Set true so that the first onResume loads the list.
        needRefresh = true;
    }

    @Override
    protected void initView() {

        refreshLayout.setColorSchemeResources(android.R.color.darker_gray, android.R.color.white,
                android.R.color.darker_gray, android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh also shows the blocking loading dialog. showChapters and
                // showError clear both the dialog and the spinner.
                LoadingDialog.show(TeacherHomeworkAct.this.context, "加载中。。。", false);
                presenter.loadHomework(courseId, classId);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void goBack() {
        finish();
    }

    @Override
    protected void onEmptyHook() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger2.debug(">]onResume() 我布置的作业");
        // The flag is cleared right after loading, so later resumes skip reloading until a child
        // screen or action sets it again.
        if (needRefresh) {
            LoadingDialog.show(context, "加载中。。。", false);
            // On the first resume, courseId and classId are both still null, because only
            // showCourseInfo and popup clicks assign them.
            presenter.loadHomework(courseId, classId);
            needRefresh = false;
        }
    }

    @Override
    public void showChapters(List<ChapterItem> data) {
        LoadingDialog.dismiss(context);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // The first result creates the adapter with its callbacks. Later results go through
        // setNewData, so the same listeners stay attached.
        if (adapter == null) {
            adapter = new HomeworkAdapter(data, context, new HomeworkAdapter.HomeworkAdapterListener() {
                @Override
                public void onMoreMenu(TeacherHomeworkListBean.HomeworkItem hwItem, String classId, View anchor) {
                    Logger2.debug(">] moreMenu 三个点 PopupWindow弹出");
                    // The course is looked up by the current courseId, and its cwareID becomes the
                    // typeId that the more-menu hands back to moreMenuListener.
                    CourseListEntity course = presenter.getCourse(courseId);
                    showMoreMenu(anchor, hwItem, course.getCwareID(), classId);
                }

                @Override
                public void onCreateHomework(String paperId, String openDate, String closeDate) {
                    // needRefresh is set before leaving, so the list reloads when the teacher
                    // returns from the make screen.
                    needRefresh = true;
                    CourseListEntity course = presenter.getCourse(courseId);
                    Logger2.debug(">] createHomeWork 布置按钮");
                    updateClassMaps(presenter.getClassList(courseId));
                    // The class name comes from the visible class label rather than from the data.
                    startActivity(new MakeHomeworkIntent(course.getCwID(), course.getCwareID(), classId, paperId, openDate, closeDate, classTv.getText().toString()).build(context));
                }

                @Override
                public void onItemClick(TeacherHomeworkListBean.HomeworkItem item, String groupId) {
                    Logger2.debug(">]  itemClick(");
                    needRefresh = true;
                    CourseListEntity course = presenter.getCourse(courseId);
                    updateClassMaps(presenter.getClassList(courseId));
                    // The edit screen is editable only when flag is 0 and isIssue is 0. For
                    // example, flag 0 with isIssue 1 opens it read-only.
                    startActivity(new EditHomeworkIntentBuilder(0, item.getFlag(), item.getWorkName(),
                            course.getCwID(), course.getCwareID(), item.getPaperID() + "", 0)
                            .setWorkID(item.getWorkID() + "")
                            .setClassId("" + item.getClassID())
                            .setGroupId(groupId)
                            .setClassName(item.getClassName())
                            .setEditable(item.getFlag() == 0 && item.getIsIssue()==0)
                            .build(context));
                }
            });
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            adapter.setNewData(data);
        }
    }

    @Override
    public void showCourseInfo(String courseId, String classId, String courseName, String className) {
        // Dropping the popup makes the next menu tap rebuild its lists for the new course.
        this.courseId = courseId;
        courseTv.setText(courseName);
        courseMenuPopup = null;

        // The else branch runs unless both values are empty. If both are empty, the old classId is
        // kept and nothing is loaded. If classId is "" but className is "A", the field becomes ""
        // and loading still happens.
        if (TextUtils.isEmpty(classId) && TextUtils.isEmpty(className)) {
            classTv.setText("请选择班级");
        } else {
            this.classId = classId;
            classTv.setText(className);
            updateClassMaps(presenter.getClassList(this.courseId));
            presenter.loadHomework(this.courseId, this.classId);
        }
    }

    @Override
    public void showError(String msg) {
        LoadingDialog.dismiss(context);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        ToastUtil.show(context, msg);
    }

    @Override
    public void onDeleteSuccess(int workid) {
        ToastUtil.show(this, "删除成功");
        // Reloads using the current course and class, not the deleted item's data.
        presenter.loadHomework(courseId, classId);
    }

    @Override
    public void onPublishSuccess() {
        ToastUtil.show(this, "发布成功");
        presenter.loadHomework(courseId, classId);
    }

    @Override
    public void onCopySuccess() {
        // Copying only shows a toast. The current class's list is not reloaded.
        LoadingDialog.dismiss(context);
        ToastUtil.show(this, "复制成功");

    }

    /**
     * 显示弹出的课程列表
     */
    private void showCoursePopup(String id, ArrayList<CoursePopupItem> itemArrayList) {
        // A new popup is built on every call. Its listener decides between course and class by
        // reading menuType at click time.
        courseMenuPopup = new CoursePopupMenu(context, itemArrayList, "");
        // 专业列表item点击监听
        courseMenuPopup.setItemListener(new CoursePopupMenu.CoursePopupItemListener() {
            @Override
            public void onItemClick(CoursePopupItem item, int pos) {
                Logger2.debug(">] 专业列表onItemClick");
                switch (menuType) {
                    case "menu_of_course":
                        // Picking the course already selected does nothing. A new course
                        // automatically selects its first class and loads it. A course with no
                        // classes clears classId and loads nothing.
                        if (!courseId.equals(item.getId())) {

                            //切换课程回调
                            courseId = item.getId();
                            courseTv.setText(item.getName());
                            ArrayList<CourseListEntity.ClassListEntity> classes = presenter.getClassList(courseId);
                            Logger2.debug(">] 专业列表onItemClick classes=", classes);
                            updateClassMaps(classes);
                            if (classes.size() == 0) {
                                classTv.setText("请选择班级");
                                ToastUtil.show(context, "当前课程下无班级");
                                classId = "";
                            } else {
                                classTv.setText(classes.get(0).getClassName());
                                classId = classes.get(0).getClassID();
                                LoadingDialog.show(context, "加载中。。。", false);
                                presenter.loadHomework(courseId, classId);
                            }
                            // The popup's selected id is kept in step with the chosen course, so
                            // it stays highlighted if the same instance is reopened.
                            courseMenuPopup.setSelectedId(item.getId());
                        }
                        break;
                    case "menu_of_class":
                        // equals is called on the item id, so a null classId simply counts as a
                        // change.
                        if (!item.getId().equals(classId)) {
                            //切换班级回调
                            classTv.setText(item.getName());
                            classId = item.getId();
                            courseMenuPopup.setSelectedId(item.getId());
                            LoadingDialog.show(context, "加载中。。。", false);
                            presenter.loadHomework(courseId, classId);
                        }
                        break;
                }
            }
        });
        //弹窗消失时恢复展开箭头
        courseMenuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Both labels are reset to the expand arrow, whichever menu was open.
                courseTv.setCompoundDrawables(null, null, expandDrawable, null);
                classTv.setCompoundDrawables(null, null, expandDrawable, null);

            }
        });
        // An empty id leaves the popup with no preselected item.
        if (!TextUtils.isEmpty(id)) {
            courseMenuPopup.setSelectedId(id);
        }
    }

    /**
     * 折叠或展开菜单
     */
    private void toggleMenu() {

        if (courseMenuPopup.isShowing()) {
            courseMenuPopup.dismiss();
        } else {
            // The menu drops down below the divider line, and only the label of the active menu
            // turns its arrow to collapse.
            courseMenuPopup.showAsDropDown(cutLine);

            if (menuType.equals("menu_of_course")) {
                courseTv.setCompoundDrawables(null, null, collapseDrawable, null);
            } else {
                classTv.setCompoundDrawables(null, null, collapseDrawable, null);
            }
        }
    }

    /**
     * 显示更多操作的菜单按钮PopupWindow
     */
    private void showMoreMenu(View anchor, HomeworkItem hwItem, String typeId, String classid) {
        // A new popup is created for every tap and bound to the tapped item and class.
        moreMenu = new MoreMenuPopup(this, hwItem, typeId, classid, moreMenuListener);
        if (!moreMenu.isShowing()) {
            int[] pos = ResourceOpenHelper.getPopupPosition(anchor, moreMenu.getContentView());
            View compatView = moreMenu.getContentView();
            // Measuring with 0 specs (unspecified) gives the menu's natural height before it is
            // shown.
            compatView.measure(0, 0);
            int menuViewHeight = compatView.getMeasuredHeight();
            // The menu is shifted left by the anchor's width plus 45dp, and y is moved up by half
            // of the menu height plus the anchor height. For example, pos[1]=500, menu 200 and
            // anchor 40 give y = 500 - 120 = 380.
            int x = pos[0] - anchor.getWidth() - (int) DensityUtil.dpToPx(context, 45);
            int y = pos[1] - (menuViewHeight + anchor.getHeight()) / 2;
            moreMenu.showAtLocation(anchor, Gravity.TOP | Gravity.START, x, y);
        }
    }

    /**
     * Flags 0 and 1 open the edit screen with flag 0 passed in, editable only while isIssue is 0.
     * Any other flag opens the publish dialog prefilled with the item's dates and name instead.
     * The cwareId that the menu passes back is used as the group id.
     */
    MoreMenuPopup.MoreMenuListener moreMenuListener = new MoreMenuPopup.MoreMenuListener() {
        @Override
        public void onEdit(HomeworkItem hwItem, String cwareId, int typeId, int workId, int paperId, int flag, String classId) {
            Logger2.debug(">] onEdit");

            //编辑或者查看
            updateClassMaps(presenter.getClassList(courseId));
            needRefresh = true;
            CourseListEntity course = presenter.getCourse(courseId);
            if (hwItem.getFlag() == 0 || hwItem.getFlag() == 1) {
                startActivity(new EditHomeworkIntentBuilder(0, 0, hwItem.getWorkName(), course.getCwID(), course.getCwareID(), hwItem.getPaperID() + "", 0)
                        .setWorkID(hwItem.getWorkID() + "")
                        .setClassId("" + hwItem.getClassID())
                        .setGroupId(cwareId)
                        .setClassName(hwItem.getClassName())
                        .setEditable(hwItem.getIsIssue() == 0)
                        .build(context));
            } else {
                showPublishDialog(workId, paperId, classId, false, hwItem.getOpenDate(), hwItem.getCloseDate(), hwItem.getWorkName());
            }
        }

        @Override
        public void onSend(HomeworkItem hwItem, int workId, int paperId, int flag, String classId) {
            //发送
            Logger2.debug(">] onSend");
            updateClassMaps(presenter.getClassList(courseId));
            Intent intent = new Intent(context, SendAssignmentActivity.class);
            // Every id goes in as a String. The "className" extra actually carries the class id.
            intent.putExtra("workID", workId + "");
            intent.putExtra("paperID", paperId + "");
            intent.putExtra("className", classId + "");
            intent.putExtra("flag", true);
            startActivity(intent);
            needRefresh = true;
        }

        @Override
        public void onCopy(int typeId, int paperId, String classId) {
            Logger2.debug(">] onCopy");
            //复制
            copyHomework(typeId, paperId, 0, classId);
        }

        @Override
        public void onDelete(int workId, int paperId) {
            ConfirmDialog dialog = new ConfirmDialog(TeacherHomeworkAct.this);
            // The dialog is shown before its text is set, so getViews has live views to fill in.
            // Confirming dismisses it first, then starts the delete.
            dialog.show();
            ConfirmDialog.ConfirmDialogViews view = dialog.getViews();
            view.messageTv.setText("是否删除该作业?");
            view.confirmTv.setText("是");
            view.cancelTv.setText("否");
            dialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    LoadingDialog.show(context, "删除中....", false);
                    presenter.deleteHomework(workId, paperId);
                }
            });
        }
    };

    /**
     * Copying takes two steps: loadCopyClasses fetches the target classes for showCopyDialog, and
     * only its CopyListener calls presenter.copyHomework.
     */
    private void copyHomework(int typeId, int paperId, int flag, String classid) {
        //复制作业
        LoadingDialog.show(context, "加载中。。。", false);
        presenter.loadCopyClasses(typeId, paperId, flag,classid);

    }

    CopyDialog.CopyListener copyListener = new CopyDialog.CopyListener() {
        @Override
        public void onCopy(int typeId, int paperId, String classid) {
            LoadingDialog.show(context, "正在复制...", false);
            presenter.copyHomework(typeId, paperId, classid);
        }
    };

    @Override
    public void showCopyDialog(ClassListForCopyBean bean, int workid, int paperid,int status) {
        LoadingDialog.dismiss(context);
        List<ClassListForCopyBean.ClassListBean> classListBeans = bean.getClassList();
        // The current class is left out of the targets by comparing ids as strings. For example,
        // classes 3, 5 and 7 with classId "5" give the pairs {"3", name} and {"7", name}.
        if (classListBeans != null && classListBeans.size() != 0) {
            if (TextUtils.isEmpty(classId)) {
                ToastUtil.show(context, "请先选择班级");
            } else {
                ArrayList<String[]> arrayList = new ArrayList<>();
                for (ClassListForCopyBean.ClassListBean classbean : classListBeans) {
                    if (!String.valueOf(classbean.getClassID()).equals(classId)) {
                        arrayList.add(new String[]{classbean.getClassID() + "", classbean.getClassName()});
                    }
                }
                copyDialog = new CopyDialog(TeacherHomeworkAct.this, R.style.MyDialogStyle, status, workid, paperid, arrayList, copyListener);
                copyDialog.show();
            }
        } else {
            ToastUtil.show(context, "当前没有其他班级可以复制作业");
        }

    }

    PublishDialog.PublishListener publishListener = new PublishDialog.PublishListener() {
        @Override
        public void onPublish(int workId, int paperId, String classid, String beginDate, String endDate, String content) {
            LoadingDialog.show(context, "发布中....", false);
            presenter.publishHomework(workId, paperId, classid, beginDate, endDate, content);
        }
    };

    private void showPublishDialog(int workId, int paperId, String classid, boolean sended, String begin, String end, String content) {
        // This checks the activity's selected classId, while the dialog receives the classid
        // parameter.
        if (TextUtils.isEmpty(classId)) {
            ToastUtil.show(context, "请先选择班级");
        } else {
            publishDialog = new PublishDialog(TeacherHomeworkAct.this, R.style.MyDialogStyle, workId, paperId,
                    classid, publishListener, sended, begin, end, content,0);
            publishDialog.show();
        }
    }


    public void updateClassMaps(ArrayList<CourseListEntity.ClassListEntity> classes) {

        // 班级: stored as "classList", which SendAssignmentActivity reads, before each screen this
        // activity opens, so it sees the classes of the course selected at that moment
        List<Map<String, Object>> classMaps = new ArrayList<Map<String, Object>>();
        // Each class becomes a map with "classID" and "className". A null or empty input stores an
        // empty JSON array.
        if (classes != null && classes.size() != 0) {
            for (int i = 0; i < classes.size(); i++) {
                HashMap<String, Object> classMap = new HashMap<String, Object>();
                classMap.put("classID", classes.get(i).getClassID());
                classMap.put("className", classes.get(i).getClassName());
                Logger2.debug(">] className="+classes.get(i).getClassName());

                classMaps.add(classMap);
            }
            Logger2.debug(">] 班级 size="+classMaps);

        }
        // The value is saved as a fastjson string and replaces whatever was stored under
        // "classList" before.
        com.obdera.yuanjian.session.AppPreferences.getInstance3().putString("classList", com.alibaba.fastjson.JSON.toJSONString(classMaps));

    }

}
