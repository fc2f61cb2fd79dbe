/*
 * Shows the exams a teacher has published and lets the teacher filter them by course, class and
 * status through one shared popup menu. On every onStart the presenter loads the course data and
 * calls back onCoursesAndClassesLoaded. That callback fills classList and the course title, then
 * may call loadPage, which sets the paging values and asks presenter.loadExams for the filtered
 * page. The current course, cwId and cwareId live in static ModelApplication fields shared with
 * other screens. They are cleared when the user leaves through the left button or Back. Menu
 * builders must create popupMenu and set menuType before togglePopupMenu runs, because the toggle
 * and the item listener both read that shared state.
 */
package com.obdera.yuanjian.exam.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.frame.widget.XListView;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.exam.adapter.ExamTeaAdapter;
import com.obdera.yuanjian.exam.entity.ExamTeaObj;
import com.obdera.yuanjian.phone.popup.CoursePopupMenu;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.prepare.entity.gson.GsonCourse;
import com.obdera.yuanjian.second.homework.teacher.edit.EditHomeworkIntentBuilder;
import com.obdera.yuanjian.util.JsonUtils;
import com.obdera.log.Logger2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExamTeaActivity extends BaseActivity implements TaskPresenter.ExamTeaView {
    private XListView listView;

    /**
     * Paging values are sent to loadExams as strings; pageStart and pageSize are rewritten by
     * loadPage on each request, as shown there.
     */
    private String pageStart;
    private String pageSize;
    /**
     * Status filter key from showFilterMenu; "" selects every status, and "0" to "3" select one
     * status.
     */
    private String filterKey;

    /**
     * Exam rows in list order; the item click handler reads them with a one-row offset.
     */
    List<ExamTeaObj> examList = new ArrayList<>();
    /**
     * Classes of the current course as ClassListBean objects; this list goes to
     * CreatePaperActivity and is attached to each exam opened for editing.
     */
    private List<ExamTeaObj.ClassListBean> classList = new ArrayList<>();
    ExamTeaAdapter adapter;
    TaskPresenter.ExamTeaPresenter presenter;

    Drawable arrowDownDrawable;      // 展开箭头
    Drawable arrowUpDrawable;        // 收起箭头

    private TextView titleTextView;
    private TextView rightButton;
    private TextView leftButton;
    private TextView courseTextView;
    private TextView classTextView;
    private TextView numTextView;
    private ImageView filterImageView;
    private FrameLayout courseMenu;
    private FrameLayout classMenu;
    private RelativeLayout noDataLayout;
    /**
     * Holds "menu_of_course", "menu_of_class" or "menu_of_filter" and records what popupMenu
     * currently contains; the selection listener switches on it at click time.
     */
    private String menuType;
    /**
     * Selected class filter; "" means all classes, matching the first entry of the class menu.
     */
    private String classId;
    private View cutLine;

    @Override
    protected void initLayout() {
        setContentView(R.layout.act_exam_examtea);
    }

    @Override
    protected void initView() {
        Logger2.log(">] 我发布的考试");
        titleTextView = (TextView) findViewById(R.id.titlebarTextView);
        rightButton = (TextView) findViewById(R.id.rightButton);
        leftButton = (TextView) findViewById(R.id.leftButton);
        courseTextView = (TextView) findViewById(R.id.course_tv_examtea);
        classTextView = (TextView) findViewById(R.id.class_tv_examtea);
        filterImageView = (ImageView) findViewById(R.id.iv_examtea_filter);
        numTextView = (TextView) findViewById(R.id.tv_examtea_num);

        cutLine = findViewById(R.id.cut_line);
        cutLine2 = findViewById(R.id.cut_line2);
        noDataLayout = (RelativeLayout) findViewById(R.id.rela_nodata);

        titleTextView.setText("我发布的考试");
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setBackgroundResource(0);
        rightButton.setText("");

        listView = (XListView) findViewById(R.id.lv_examtea);

        courseMenu = (FrameLayout) findViewById(R.id.course_menu);
        classMenu = (FrameLayout) findViewById(R.id.class_menu);

        // The presenter gets this activity as its view, so its results come back through
        // onCoursesAndClassesLoaded and showError.
        presenter = new ExamTeaPresenterImpl(this, context);
        // Bounds must be set because setCompoundDrawables, unlike the intrinsic-bounds variant,
        // draws a drawable using its current bounds.
        arrowDownDrawable = getResources().getDrawable(
                R.drawable.list_btn_zhankai_n);
        arrowDownDrawable.setBounds(0, 0, arrowDownDrawable.getMinimumWidth(),
                arrowDownDrawable.getMinimumHeight());
        arrowUpDrawable = getResources().getDrawable(R.drawable.list_btn_shouqi_n);
        arrowUpDrawable.setBounds(0, 0, arrowUpDrawable.getMinimumWidth(),
                arrowUpDrawable.getMinimumHeight());

        // Restores a course name already chosen in the shared state, so reopening the screen keeps
        // the earlier course label.
        if (StringUtil.isNotEmpty(ModelApplication.courseName)) {
            courseTextView.setText(ModelApplication.courseName);
        }
    }

    @Override
    protected void initData() {
        filterKey = "";

        // First page: start "0", size "20", the same values loadPage sets on a reset.
        pageStart = "0";
        pageSize = "20";
    }

    @Override
    protected void initListener() {
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        courseMenu.setOnClickListener(this);
        classMenu.setOnClickListener(this);
        filterImageView.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger2.log(">] onItemClick EditHomeworkAndExamActIntentBuilder");

                // Subtracts one, so list position 0 is not taken as an exam; position 1 maps to
                // examList index 0.
                ExamTeaObj exam = examList.get(position - 1);
                // Gives the exam the current course's classes so the edit screen receives them
                // with the exam.
                exam.setClassList(classList);
                Logger2.log(">]  onItemClick paramsBean=" + JsonUtils.toJson(exam.getClassList()));
                Logger2.log(">]  onItemClick classList=" + JsonUtils.toJson(classList));

                // Stores the paper id in shared static state before the edit screen starts.
                ModelApplication.paperId = exam.getPaperID() + "";
                exam.setClassList(exam.getClassList());
                // 未公开且未保存的试卷才可编辑
                startActivity(new EditHomeworkIntentBuilder(
                        0, exam.getOpenStatus(), exam.getPaperName(), ModelApplication.cwId, ModelApplication.cwareId, exam.getPaperID() + "",
                        exam.getIsGrade()).setParamsBean(exam)
                        .setHasChanged(exam.getOpenStatus() == 0 && exam.getIsSave() == 0).toIntent(context));
            }
        });

    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so returning from the create or edit screens reloads the course
        // data and may reload the list.
        presenter.start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.leftButton:
                // Clears the shared course selection before finishing, the same reset that
                // onBackPressed performs.
                ModelApplication.courseName = "";
                ModelApplication.courseId = "";
                ModelApplication.cwId = "";
                ModelApplication.cwareId = "";
                finish();
                break;
            case R.id.rightButton:
                openCreatePaper();
                break;
            case R.id.course_menu:
                showCourseMenu();
                break;
            case R.id.class_menu:
                showClassMenu();
                break;
            case R.id.iv_examtea_filter:
                showFilterMenu();
                break;
        }
    }

    /**
     * 创建试卷
     */
    public void openCreatePaper() {
        Intent intent = new Intent(this, CreatePaperActivity.class);
        Bundle bundle = new Bundle();
        // ArrayList is Serializable, so the cast lets the whole class list travel in the Bundle
        // under the key "classList".
        bundle.putSerializable("classList", (Serializable) classList);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    CoursePopupMenu popupMenu;
    private View cutLine2;   // 第二条分界线

    /**
     * When popupMenu already holds the course menu, it is reused. Otherwise the menu is built from
     * presenter.getCourses with the current courseId preselected. For example, courses A (id "5")
     * and B (id "7") give names ["A","B"] and keys ["5","7"]. An empty or null course list shows a
     * toast and returns before menuType or the toggle change.
     */
    public void showCourseMenu() {
        if (popupMenu != null && menuType.equals("menu_of_course")) {
            // 显示过了，换了别的再回来，立刻显示
        } else {
            // 第一次显示需要生成item集合
            ArrayList<GsonCourse.CourseListEntity> courses = presenter.getCourses();
            if (courses == null || courses.size() == 0) {
                ToastUtil.show(context, "当前没有课程数据");
                return;
            } else {
                String[] courseNames = new String[courses.size()];
                String[] courseKeys = new String[courses.size()];
                for (int i = 0; i < courses.size(); i++) {
                    courseNames[i] = courses.get(i).getCourseName();
                    courseKeys[i] = courses.get(i).getCourseID();
                }
                ArrayList<CoursePopupMenu.CoursePopupItem> list = CoursePopupMenu.buildItems(courseNames, courseKeys);
                showPopupMenu(ModelApplication.courseId, list);
            }
        }

        menuType = "menu_of_course";
        togglePopupMenu();
    }

    /**
     * 显示前提：课程的集合必须有数据，显示的是这门课程的班级集合
     */
    public void showClassMenu() {
        // 目前没有选中的课程
        if (TextUtils.isEmpty(ModelApplication.courseId)) {
            ToastUtil.show(context, "");
        } else {// 已选中课程，显示该课程的班级
            if (popupMenu != null && menuType.equals("menu_of_class")) {
                // 显示过了，换了别的再回来，立刻显示
            } else {
                // 第一次显示需要生成item集合
                GsonCourse.CourseListEntity course = presenter.getCourse(ModelApplication.courseId);
                if (course.getClassList() == null || course.getClassList().size() == 0) {
                    ToastUtil.show(context, "当前课程没有班级数据");
                    return;
                } else {
                    // 有班级数据
                    String[] classNames = new String[course.getClassList().size() + 1];
                    String[] classKeys = new String[course.getClassList().size() + 1];
                    classNames[0] = "全部班级";
                    classKeys[0] = "";

                    for (int i = 1; i <= course.getClassList().size(); i++) {
                        classNames[i] = course.getClassList().get(i - 1).getClassName();
                        classKeys[i] = course.getClassList().get(i - 1).getClassID();
                    }
                    ArrayList<CoursePopupMenu.CoursePopupItem> list = CoursePopupMenu.buildItems(classNames, classKeys);
                    // classId may still be null before any class is chosen; showPopupMenu only
                    // preselects a non-empty key.
                    showPopupMenu(classId, list);
                }
            }
            menuType = "menu_of_class";
            togglePopupMenu();
        }
    }

    /**
     * 显示过滤按钮
     */
    public void showFilterMenu() {
        // 第一次显示需要生成item集合
        if (popupMenu != null && menuType.equals("menu_of_filter")) {
            // 显示过了，换了别的再回来，立刻显示
        } else {

            // Names and keys match by index; the chosen key becomes filterKey and is passed
            // straight to loadExams.
            String[] names = new String[]{"全部状态", "未发布", "发布未开始", "正在进行", "已结束"};
            String[] keys = new String[]{"", "0", "1", "2", "3"};
            ArrayList<CoursePopupMenu.CoursePopupItem> list = CoursePopupMenu.buildItems(names, keys);
            showPopupMenu(filterKey, list);
        }
        menuType = "menu_of_filter";
        togglePopupMenu();
    }


    /**
     * 显示
     *
     * @param selectedKey 要选中的key (可传null)
     * @param list        要现实的菜单集合
     */
    private void showPopupMenu(String selectedKey, ArrayList<CoursePopupMenu.CoursePopupItem> list) {
        // Each call replaces popupMenu with a new instance, so the selection and dismiss listeners
        // below are attached to every new menu.
        popupMenu = new CoursePopupMenu(context, list, "");
        popupMenu.setOnItemSelectedListener(new CoursePopupMenu.CoursePopupItemListener() {
            @Override
            public void onItemSelected(CoursePopupMenu.CoursePopupItem model, int position) {
                switch (menuType) {
                    case "menu_of_course":// 课程
                        // Acts only when a different course is picked. It updates the shared
                        // course fields and copies cwareId and cwId from the presenter's course
                        // entity. It then clears the class filter. The exam list reloads only when
                        // the new course has classes; otherwise the earlier rows stay on screen.
                        if (!ModelApplication.courseId.equals(model.getKey())) {
                            ModelApplication.courseId = model.getKey();
                            ModelApplication.courseName = model.getName();
                            courseTextView.setText(ModelApplication.courseName);

                            GsonCourse.CourseListEntity currentCourse = presenter.getCourse(ModelApplication.courseId);
                            ModelApplication.cwareId = currentCourse.getCwareID();
                            ModelApplication.cwId = currentCourse.getCwID();
                            if (currentCourse.getClassList().size() == 0) {
                                // 选择切换后，如果没有班级了，Text，和id置空
                                classTextView.setText("");
                                ToastUtil.show(context, "当前课程下无班级");
                                classId = "";
                            } else {
                                classTextView.setText("");
                                classId = "";
                                loadPage(false, true);
                            }
                            // Rebuilds classList for the new course; Integer.parseInt requires
                            // each class id to be a numeric string, otherwise it throws
                            // NumberFormatException.
                            if (popupMenu != null) {
                                popupMenu.setSelectedKey(model.getKey());
                                classList.clear();
                                for (GsonCourse.CourseListEntity.ClassListEntity classListEntity : currentCourse.getClassList()) {
                                    ExamTeaObj.ClassListBean bean = new ExamTeaObj.ClassListBean();
                                    bean.setClassID(Integer.parseInt(classListEntity.getClassID()));
                                    bean.setClassName(classListEntity.getClassName());
                                    classList.add(bean);
                                }
                                Logger2.log(">] 1 classList.size=" + classList.size());
                            }
                        }
                        break;
                    case "menu_of_class":// 班级
                        // Choosing the class already selected does nothing; a new class updates
                        // the label and reloads from the first page with a loading dialog.
                        if (!classId.equals(model.getKey())) {
                            classTextView.setText(model.getName());
                            classId = model.getKey();
                            popupMenu.setSelectedKey(model.getKey());

                            loadPage(false, true);
                        }
                        break;
                    case "menu_of_filter":// 查询过滤
                        // A new status key resets paging and reloads; choosing the current key is
                        // ignored.
                        if (!filterKey.equals(model.getKey())) {
                            filterKey = model.getKey();
                            popupMenu.setSelectedKey(model.getKey());

                            loadPage(false, true);
                        }
                        break;
                }
            }
        });
        // Any dismissal, including a tap outside the popup, resets both arrows to the down state.
        popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 恢复箭头
                courseTextView.setCompoundDrawables(null, null, arrowDownDrawable, null);
                classTextView.setCompoundDrawables(null, null, arrowDownDrawable, null);
            }
        });

        // An empty or null key leaves no item preselected.
        if (!TextUtils.isEmpty(selectedKey)) {
            popupMenu.setSelectedKey(selectedKey);
        }
    }


    /**
     * 切换显示和隐藏
     */
    private void togglePopupMenu() {
        // Requires popupMenu to be non-null. Each caller either builds it first or keeps one that
        // matches menuType, and returns early when there is no data.
        if (popupMenu.isShowing()) {
            popupMenu.dismiss();
        } else {
            if (menuType.equals("menu_of_course")) {
                // Course and class menus drop below cutLine and flip their own arrow up. The
                // status menu anchors to cutLine2 and sets both arrows down.
                popupMenu.showAsDropDown(cutLine);
                // 箭头向上
                courseTextView.setCompoundDrawables(null, null, arrowUpDrawable, null);
            } else if (menuType.equals("menu_of_class")) {
                popupMenu.showAsDropDown(cutLine);
                classTextView.setCompoundDrawables(null, null, arrowUpDrawable, null);
            } else {
                popupMenu.showAsDropDown(cutLine2);
                // 箭头向下
                courseTextView.setCompoundDrawables(null, null, arrowDownDrawable, null);
                classTextView.setCompoundDrawables(null, null, arrowDownDrawable, null);
            }
        }
    }

    /**
     * 切换课程，以及相关考试记录查询
     */
    @Override
    public void onCoursesAndClassesLoaded(String courseId, String curCourseClassesId, String courseName, String curCourseClassesName, String cwId, String cwareId) {
        Logger2.log(">] onGetCoursesAndClassesSuccess");
        // Uses the courseId argument, not the shared one, so on later calls classList may describe
        // a different course than the shared courseId.
        GsonCourse.CourseListEntity currentCourse = presenter.getCourse(courseId);
        // 用于数据提交的给班级赋值
        if (classList.size() == 0) {
            for (GsonCourse.CourseListEntity.ClassListEntity classListEntity : currentCourse.getClassList()) {
                ExamTeaObj.ClassListBean bean = new ExamTeaObj.ClassListBean();
                bean.setClassID(Integer.parseInt(classListEntity.getClassID()));
                bean.setClassName(classListEntity.getClassName());
                classList.add(bean);
            }
        }

        // 初始化当前课程ID
        if (!StringUtil.isNotEmpty(ModelApplication.courseId)) {
            ModelApplication.courseId = courseId;
        }

        if (StringUtil.isNotEmpty(ModelApplication.courseName)) {
            courseTextView.setText(ModelApplication.courseName);
        } else {
            courseTextView.setText(courseName);
        }// 重置课程变量 销毁菜单
        // Dropping the menu forces the next menu open to rebuild it from fresh presenter data,
        // because the reuse checks test popupMenu for null.
        popupMenu = null;

        //当前的 cwID 和 cwareID 为空的情况下,才去赋值
        if (!StringUtil.isNotEmpty(ModelApplication.cwId)) {
            ModelApplication.cwId = cwId;
        }
        if (!StringUtil.isNotEmpty(ModelApplication.cwareId)) {
            ModelApplication.cwareId = cwareId;
        }

        // When the presenter reports no current class id or name, only the label is cleared and no
        // exam page is requested.
        if ((TextUtils.isEmpty(curCourseClassesId) && TextUtils.isEmpty(curCourseClassesName))) {
            classTextView.setText("");
        } else {
            classId = "";
            classTextView.setText("");

            // The class filter resets to all classes and the first page loads without a loading
            // dialog.
            loadPage(false, false);
        }
    }

    /**
     * Counts appended pages. Each append increases it by one, and a reset sets it back to 0.
     */
    private int pageIndex = 0;// 当前网络参数页码（从0页开始）

    /**
     * @param isAppend 是否为加载更多
     */
    public void loadPage(boolean isAppend, boolean needLoadingDialog) {
        if (needLoadingDialog) {
            LoadingDialog.show(context, "", true);
        }
        if (isAppend) {
            pageIndex++;
            pageStart = (pageIndex * 20 + 1) + "";
            pageSize = (pageIndex * 20 + 20) + "";
        } else {
            if (examList != null && examList.size() != 0) {
                examList.clear();
                adapter.notifyDataSetChanged();
            }
            pageIndex = 0;
            pageStart = "0";
            pageSize = "20";
        }

        presenter.loadExams(classId, pageStart, pageSize, filterKey, ModelApplication.courseId);
    }


    @Override
    public void showError(String msg) {
        // Closes the dialog that loadPage may have opened before the message is shown.
        LoadingDialog.dismiss(context);
        ToastUtil.show(context, msg);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its work when the activity is destroyed.
        presenter.destroy();
    }

    WrongQuestionPresenter.CourseListener courseCallback = new WrongQuestionPresenter.CourseListener() {
    };
    ExamModel.ModelListener modelCallback = new ExamModel.ModelListener() {
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The shared course selection is cleared after super.onBackPressed, so the next time this
        // screen opens it takes the presenter's defaults.
        ModelApplication.courseName = "";
        ModelApplication.courseId = "";
        ModelApplication.cwId = "";
        ModelApplication.cwareId = "";
    }
}
