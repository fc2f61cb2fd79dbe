/*
 * Builds a screen for composing a notice and sending it either to whole classes or to chosen
 * students of one course, in create or edit mode. A course picked in CourseSelectDialog arrives in
 * onCourseSelected, which stores its class list, with students nested in each class, as the shared
 * selection model. In edit mode it then loads the saved notice, and onNoticeList turns the saved
 * recipients into comma-terminated id strings before clicking a tab. The tab clicks render classes
 * or students, marking each item through its bjselect or xsselect flag. Saving validates the
 * fields, collects ids from those flags and hands everything to NoticeSender, whose result in
 * onNoticeResult closes the screen on code "1".
 */
package com.obdera.yuanjian.ts.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.base.activity.ZSGXBaseActivity;
import com.obdera.yuanjian.base.bean.CourseAndClasBen;
import com.obdera.yuanjian.log.TextViewDrawableUtils;
import com.obdera.yuanjian.homework.view.MyGridView;
import com.obdera.yuanjian.ts.adapter.CourseSelectAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

public class CreateMessageActivity extends ZSGXBaseActivity implements
        NoticeSender.NoticeCallback, CourseSelectDialog.CourseSelectListener,
        NoticeRequest.NoticeListCallback {

    /**
     * 课程名称
     */
    TextView courseNameView;
    /**
     * 课程id
     */
    String cwareId;
    /**
     * 课程信息
     */
    CourseAndClasBen initialCourse,selectedCourse;

    /**
     * 班级id
     */
    String classIds = "";
    /**
     * 显示班级列表的布局
     */
    LinearLayout listContainer;

    /**
     * 班级tab
     */
    private TextView classTab;
    /**
     * 学生tab
     */
    private TextView studentTab;
    /**
     * 1编辑 0创建
     */
    String pageType;

    /**
     * 选择的tab的标志 0按班级，1按学生
     */
    String targetType;
    /**
     * 学生id列表
     */
    String studentIds = "";

    /**
     * 标题 标题最多十个字
     */
    TextView titleView;
    /**
     * Filled from titleView only when a save is attempted, and then checked against
     * titleMaxLength.
     */
    String title;
    /**
     * 内容和标题的最大长度
     */
    private int contentMaxLength = 500;
    /**
     * Compared with String.length(), so the limit counts UTF-16 characters. Eleven characters are
     * rejected on save; ten are accepted.
     */
    private int titleMaxLength = 10;

    /**
     * 班级列表
     */
    List<CourseAndClasBen> classList;
    /**
     * 是否全选标志
     */
    private boolean allClassesChecked = false;
    /**
     * 通知id
     */
    String noticeId;
    /**
     * 通知内容
     */
    TextView contentView;
    /**
     * Read from contentView on save. Its length is checked against contentMaxLength there, while
     * the text watcher in onCreate only caps the displayed count.
     */
    String content;
    /**
     * 发布状态
     */
    String publishFlag;
    /**
     * 发送页面的实体
     */
    NoticeSender sendPresenter;
    /**
     * 编辑页面的实体
     */
    NoticeRequest editPresenter;
    /**
     * 已输入字数
     */
    private TextView wordCountView;
    /**
     * Created in onCreate with the cwareId known at that moment, which is null in create mode. The
     * course the user picks comes back through onCourseSelected.
     */
    CourseSelectDialog actionDialog;
    /**
     * 班级的学生总数
     */
    int classStudentTotal;
    /**
     * 班级中已选的学生数
     */
    int classStudentSelected;

    /**
     * Handles the reply to sendNotice. The loading dialog is dismissed first, in every branch. A
     * transport error is shown as a toast. Otherwise a JSON code of "1" finishes the activity, and
     * any other code shows the server's msg.
     */
    @Override
    public void onNoticeResult(String result, String error) {
        LoadingDialog.dismissWithContext(activity);
        if (error != null) {
            ToastUtil.showToast(activity, error);
        } else {
            JSONObject objectWrapper = JSON.parseObject(result);
            String code = objectWrapper.getString("code");
            if ("1".equals(code)) {
                finish();
            } else {
                ToastUtil.showToast(activity, objectWrapper.getString("msg"));
            }
        }

    }

    /**
     * 编辑通知的回调
     */
    @Override
    public void onNoticeList(String result, String error) {
        LoadingDialog.dismissWithContext(activity);
        if (error != null) {
            ToastUtil.showToast(activity, error);
        } else {
            // Reads the saved title, content and target type from the reply. The parsed local
            // classList supplies only ids. Rendering still uses the field classList that came from
            // the selected course.
            JSONObject objectWrapper = JSON.parseObject(result);
            String code = objectWrapper.getString("code");
            if ("1".equals(code)) {
                titleView.setText(objectWrapper.getString("noticeTitle"));
                contentView.setText(objectWrapper.getString("noticeContent"));
                targetType = objectWrapper.getString("notice_group_type");
                List<CourseAndClasBen> classList = JSON.parseObject(objectWrapper.getString("classList"), new TypeReference<List<CourseAndClasBen>>() {
                    });
                // Every id is followed by a comma. For classes 12 and 3 this gives "12,3,", so the
                // render's test of ",12,3," against ",3," matches, while ",2," does not.
                classIds = "";
                studentIds = "";
                for (int i = 0; i < classList.size(); i++) {
                    classIds += classList.get(i).getClassID() + ",";
                    // Classes without a student list add no student ids. Their class id is still
                    // recorded.
                    for (int j = 0; classList.get(i).getStudentList() != null && j < classList.get(i).getStudentList().size(); j++) {
                        studentIds += classList.get(i).getStudentList().get(j).getStudentID() + ",";
                    }
                }
                // Clicking the tab goes through onClick, which updates the tab icons, sets
                // targetType again and renders. A null notice_group_type falls to the student tab.
                if ("0".equals(targetType)) {
                    classTab.performClick();
                } else {
                    studentTab.performClick();
                }
            } else {
                ToastUtil.showToast(activity, objectWrapper.getString("msg"));
            }
        }
    }


    /**
     * 渲染班级列表
     */
    public void renderClassList() {
        try {
            // A null list means no course has been chosen yet, so the user is told to pick one. An
            // empty list toasts that there are no classes. In both cases the container is left
            // unchanged.
            if (classList==null) {
                ToastUtil.showToast(activity, "请选择课程");
                return;
            }
            if (classList.size()==0) {
                ToastUtil.showToast(activity, "暂无班级");
                return;
            }
            listContainer.removeAllViews();
            View header = View.inflate(this, R.layout.select_header, null);
            final TextView headerTitle = (TextView) header.findViewById(R.id.tv_create_class);
            final CheckBox headerCheckBox = (CheckBox) header.findViewById(R.id.tv_create_all);
            // The checkbox state is restored before its listener is attached further down, so this
            // call does not trigger another render.
            headerCheckBox.setChecked(allClassesChecked);
            listContainer.addView(header);
            int checkClasses = 0;
            for (int i = 0; i < classList.size(); i++) {
                final CourseAndClasBen classItem = classList.get(i);
                View classView = View.inflate(this, R.layout.select_class_item, null);
                TextView classNameTv = (TextView) classView.findViewById(R.id.tv_class_name);
                classNameTv.setText(classItem.getClassName());
                final ImageView classIconImg = (ImageView) classView.findViewById(R.id.iv_class_icon);
                // In edit mode, the first render marks classes found in classIds as selected.
                // classIds is cleared after the loop, so later renders read the selection from the
                // items themselves. Ids are matched as whole comma-separated entries.
                // "1".endsWith(pageType) is true for pageType "1", and also for an empty
                // string.
                if("1".endsWith(pageType)&&!TextUtils.isEmpty(classIds)) {
                    if(("," + classIds).contains("," + classItem.getClassID() + ",")) {
                        checkClasses++;
                        classItem.setBjselect(true);
                    }
                } else {
                    // Outside the first edit-mode pass, classIds is rebuilt from the bjselect
                    // flags, and a class counts as checked when its id is in that string. The
                    // rebuild repeats for every row but gives the same result each time.
                    classIds = collectSelectedClassIds();
                    if (("," + classIds).contains("," + classItem.getClassID() + ",")) {
                        checkClasses++;
                    }
                }
                if (classItem.isBjselect()) {
                    classIconImg.setImageResource(R.drawable.select_after);
                } else {
                    classIconImg.setImageResource(R.drawable.select_before);
                }
                RelativeLayout classArea = (RelativeLayout) classView.findViewById(R.id.rl_class_area);
                // Tapping a row flips that class's flag and rebuilds the whole list, which
                // refreshes the icons and the count in the header.
                classArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (classItem.isBjselect()) {
                            classItem.setBjselect(false);
                        } else {
                            classItem.setBjselect(true);
                        }
                        renderClassList();
                    }
                });
                listContainer.addView(classView);
            }
            classIds = "";
            // The header shows the checked count over the total number of classes, for example 2
            // of 5.
            headerTitle.setText(Html.fromHtml(String.format("班级<font color= '#32d2dc'>（已选%1s/%2s）</font>", checkClasses + "", classList.size() + "")));
            headerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Sets or clears every class's flag to match the checkbox and remembers the
                    // state in allClassesChecked, so the next render recreates the checkbox with
                    // the same value.
                    if (isChecked) {
                        allClassesChecked = true;
                        for (int i = 0; i < classList.size(); i++) {
                            classList.get(i).setBjselect(true);
                        }
                    } else {
                        allClassesChecked = false;
                        for (int i = 0; i < classList.size(); i++) {
                            classList.get(i).setBjselect(false);
                        }
                    }
                    renderClassList();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void renderStudentList() {
        try {
            if (classList==null) {
                ToastUtil.showToast(activity, "请选择课程");
                return;
            }
            if (classList.size()==0) {
                ToastUtil.showToast(activity, "暂无班级");
                return;
            }
            // Builds one section per class. Classes whose student list is null get no section,
            // although the counters are still reset for them.
            listContainer.removeAllViews();

            for (int i = 0; i < classList.size(); i++) {
                View studentItem = View.inflate(this, R.layout.student_select_item, null);
                TextView studentHeaderTitle = (TextView) studentItem.findViewById(R.id.tv_create_class);
                final String className = classList.get(i).getClassName();
                // classStudentTotal and classStudentSelected are fields reused for each class in
                // turn. They only hold the last class's values when the loop ends.
                classStudentTotal = 0;
                if (classList.get(i).getStudentList() != null) {
                    classStudentTotal = classList.get(i).getStudentList().size();
                }
                MyGridView studentGv = (MyGridView) studentItem.findViewById(R.id.gv_students);
                final List<CourseAndClasBen> students = classList.get(i).getStudentList();
                if (students != null) {
                    classStudentSelected = 0;
                    // On the first edit-mode pass, students whose ids appear in studentIds are
                    // flagged and counted. Other renders start the header at 0 selected, whatever
                    // flags the students already carry.
                    if("1".endsWith(pageType)&&!TextUtils.isEmpty(studentIds)) {
                        for(int j = 0;j<students.size();j++) {
                            if(("," + studentIds).contains("," + students.get(j).getStudentID() + ",")) {
                                students.get(j).setXsselect(true);
                                classStudentSelected++;
                            }
                        }
                    }
                    studentHeaderTitle.setText(Html.fromHtml(String.format("%1s<font color= '#32d2dc'>（已选%2s/%3s）</font>", className, classStudentSelected + "", classStudentTotal + "")));
                    // The adapter shares the students list with this section and is also given the
                    // header view and class name.
                    final CourseSelectAdapter adapter = new CourseSelectAdapter(this, students, studentHeaderTitle, className);
                    studentGv.setAdapter(adapter);
                    final TextView selectAllView = (TextView) studentItem.findViewById(R.id.tv_create_all);
                    // The tag holds the button state. "0" means the next tap selects every student
                    // in the class; "1" means it clears them all. Each fresh render starts at "0".
                    selectAllView.setTag("0");
                    selectAllView.setText("全选");
                    selectAllView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("0".equals(v.getTag().toString())) {
                                TextViewDrawableUtils.setLeftDrawable(CreateMessageActivity.this, R.drawable.check_box_selected, selectAllView, 10);
                                // Selecting all shows n of n in the header, for example 30 of 30,
                                // then sets every flag. notifyDataSetChanged redraws the grid from
                                // the flags.
                                final String content = String.format("%1s<font color= '#32d2dc'>（已选%2s/%3s）</font>", className, students.size() + "", students.size() + "");
                                studentHeaderTitle.setText(Html.fromHtml(content));
                                selectAllView.setText("取消");
                                selectAllView.setTag("1");
                                for (int i = 0; i < students.size(); i++) {
                                    students.get(i).setXsselect(true);
                                }
                            } else {
                                TextViewDrawableUtils.setLeftDrawable(CreateMessageActivity.this, R.drawable.check_box_unselected, selectAllView, 10);
                                // Clearing shows 0 of n and resets every student flag in this
                                // class only.
                                final String content = String.format("%1s<font color= '#32d2dc'>（已选%2s/%3s）</font>", className, "0", students.size() + "");
                                studentHeaderTitle.setText(Html.fromHtml(content));
                                selectAllView.setTag("0");
                                selectAllView.setText("全选");
                                for (int i = 0; i < students.size(); i++) {
                                    students.get(i).setXsselect(false);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                    listContainer.addView(studentItem);
                }
            }
            // In edit mode studentIds is cleared after every class has been matched, and later
            // renders rely on the per-item flags.
            if("1".endsWith(pageType)) {
                studentIds = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 方法描述：获取选择的班级的id的字符串
     */
    public String collectSelectedClassIds() {
        // Returns the selected class ids, each followed by a comma, such as "12,3,". It returns ""
        // when nothing is selected or classList is null. The local name hides the field, so the
        // field is not changed here.
        String classIds = "";
        try {
            if(classList==null) {
                return "";
            }
            for (int i = 0; i < classList.size(); i++) {
                CourseAndClasBen classItem = classList.get(i);
                if (classItem.isBjselect()) {
                    classIds += classItem.getClassID()+",";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return classIds;
    }

    public String collectSelectedStudentIds() {
        // Walks the students of every class and joins the flagged ids the same way, each followed
        // by a comma. Classes without a student list are skipped.
        String ids = "";
        try {
            if(classList==null) {
                return "";
            }
            for (int i = 0; i < classList.size(); i++) {
                List<CourseAndClasBen> students =  classList.get(i).getStudentList();
                if(students!=null) {
                    for(int j = 0;j<students.size();j++) {
                        if(students.get(j).isXsselect()) {
                            ids += students.get(j).getStudentID()+",";
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ids;
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; the checks below act only on this screen's own
        // ids.
        super.onClick(v);
        try {
            if (v.getId() == R.id.tv_create_course) {
                //切换课程
                actionDialog.showDialog();
            } else if (v.getId() == R.id.tv_create_class) {
                //班级
                TextViewDrawableUtils.setLeftDrawable(this,R.drawable.check_box_unselected,studentTab,10);
                // Swaps the checkbox icons between the two tabs and records the target type, so a
                // later save reads the matching selection.
                TextViewDrawableUtils.setLeftDrawable(this,R.drawable.check_box_selected,classTab,10);
                targetType = "0";
                renderClassList();
            } else if (v.getId() == R.id.tv_create_student) {
                //学生
                TextViewDrawableUtils.setLeftDrawable(this,R.drawable.check_box_selected,studentTab,10);
                TextViewDrawableUtils.setLeftDrawable(this,R.drawable.check_box_unselected,classTab,10);
                targetType = "1";
                renderStudentList();
            } else if(v.getId()==R.id.tv_title_save||v.getId()==R.id.tv_save) {
                //提交
                if(cwareId==null) {
                    ToastUtil.showToast(this,"请选择课程");
                    return;
                }
                title = titleView.getText().toString();
                if(TextUtils.isEmpty(title)) {
                    ToastUtil.showToast(this,"请选填写标题");
                    return;
                }
                if(title.length()>titleMaxLength) {
                    ToastUtil.showToast(this,"标题最多十个字");
                    return;
                }
                content = contentView.getText().toString();
                if(TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(this,"请选填写内容");
                    return;
                }
                if(content.length()>contentMaxLength) {
                    ToastUtil.showToast(this,"内容超限");
                    return;
                }
                if(targetType==null) {
                    ToastUtil.showToast(this,"请选择班级或者学生");
                    return;
                }
                // Only the id string for the active target is rebuilt from the flags. The other
                // string is sent as it currently stands.
                if("0".equals(targetType)) {
                    classIds = collectSelectedClassIds();
                } else if("1".equals(targetType)){
                    studentIds = collectSelectedStudentIds();
                }
                if("0".equals(targetType)&&TextUtils.isEmpty(classIds)) {
                    ToastUtil.showToast(this,"请选择班级");
                    return;
                }
                if("1".equals(targetType)&&TextUtils.isEmpty(studentIds)) {
                    ToastUtil.showToast(this,"请选择学生");
                    return;
                }
                // The title-bar save sends publishFlag "1", and the other save button sends "0".
                if(v.getId()==R.id.tv_title_save) {
                    publishFlag = "1";
                } else {
                    publishFlag = "0";
                }
                LoadingDialog.showMessage(this,"加载中。。。");
                // The loading dialog shown here is closed in onNoticeResult.
                sendPresenter.sendNotice(classIds,content,cwareId,targetType,publishFlag,studentIds,title,noticeId,this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "0".endsWith(pageType) is true for "0" and for an empty string, so an empty pageType
        // takes the create branch.
        setContentView(R.layout.activity_create_message);
        //获取页面的类型 1为编辑其他为创建
        pageType = getIntent().getStringExtra("pageType");
        //当前用户默认课程信息
        initialCourse = (CourseAndClasBen) getIntent().getSerializableExtra("ben");
        //切换课程按钮
        courseNameView = (TextView) findViewById(R.id.tv_create_course);
        courseNameView.setOnClickListener(this);
        //班级列表展示的容器
        listContainer = (LinearLayout) findViewById(R.id.ll_container);
        //班级的tab页面
        classTab = (TextView) findViewById(R.id.tv_create_class);
        classTab.setOnClickListener(this);
        //学生的tab页面
        studentTab = (TextView) findViewById(R.id.tv_create_student);
        studentTab.setOnClickListener(this);
        //题目
        titleView = (TextView) findViewById(R.id.et_create_title);
        //提交
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.tv_title_save).setOnClickListener(this);
        //内容
        contentView = (TextView) findViewById(R.id.et_create_content);
        //已输入字数
        wordCountView = (TextView) findViewById(R.id.tv_word_count);
        sendPresenter = new NoticeSender();
        if("0".endsWith(pageType)) {
            //创建的页面
            headLayout.titleView.setText("创建消息");
        } else if("1".endsWith(pageType)) {
            //编辑的页面
            headLayout.titleView.setText("编辑消息");
            // Only edit mode reads the existing course and notice ids and creates the
            // NoticeRequest that onCourseSelected later uses.
            cwareId = getIntent().getStringExtra("cwareID");
            noticeId = getIntent().getStringExtra("notice_id");
            editPresenter = new NoticeRequest();
        }
        // This loading dialog stays up until onCourseSelected dismisses it in create mode, or
        // until onNoticeList does in edit mode.
        LoadingDialog.showMessage(this,"加载中。。。");
        actionDialog = new CourseSelectDialog(this,this,cwareId);
        contentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter never shows more than contentMaxLength. With 520 characters typed it
                // reads 500, and the save check still rejects the content.
                if(s!=null) {
                    int inputLength = s.toString().length();
                    if(inputLength>contentMaxLength) {
                        inputLength = contentMaxLength;
                    }
                    wordCountView.setText(inputLength+"");
                } else {
                    wordCountView.setText("0");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onCourseSelected(CourseAndClasBen ben) {
        // Replacing classList discards every selection flag held by the previous course's items.
        selectedCourse = ben;
        classList = ben.getClassList();
        courseNameView.setText(ben.getCourseName());
        cwareId = ben.getCwareID();
        // In edit mode, rendering waits for the saved notice. onNoticeList clicks the tab once the
        // recipient ids are known.
        if("1".endsWith(pageType)) {
            //编辑页面
            editPresenter.requestNoticeList(noticeId,this);
        } else {
            //创建页面
            if("0".equals(targetType)) {
                classTab.performClick();
            } else {
                studentTab.performClick();
            }
            LoadingDialog.dismissWithContext(activity);
        }

    }
}
