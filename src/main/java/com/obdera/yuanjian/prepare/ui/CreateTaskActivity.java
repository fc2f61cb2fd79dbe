/*
 * Screen on which a teacher fills in a task and publishes it to one or more classes. initData
 * reads the parameter bean and optional page type from the launching intent. initViews reads that
 * bean, so initData must already have run; it binds the views, sets the header by task type, loads
 * the class list stored in preferences and builds the date pickers. initListeners limits the bean
 * count and draws the class rows. Publishing validates the form, asks for confirmation and then
 * calls submitTask, either at once or from onResponseUploadImg once pictures are uploaded. The
 * server IP lookup reaches getIpCome through an EventBus tag.
 */
package com.obdera.yuanjian.prepare.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.log.Logger2;
import com.obdera.util.StringUtil;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.log.TextViewDrawableUtils;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.golessons.entity.gson.GsonCommonRes;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.golessons.util.ListUtils;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.golessons.util.ToastHelper;
import com.obdera.yuanjian.cache.ActivityStateUtil;
import com.obdera.yuanjian.lessonapi.ImageUploadTask;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.BaseUIFragmentActivity;
import com.obdera.yuanjian.phone.util.EventBusUtil;
import com.obdera.yuanjian.prepare.entity.CreateTaskParamsBean;
import com.obdera.yuanjian.prepare.entity.DialogListBean;
import com.obdera.yuanjian.prepare.entity.gson.IBoxContent;
import com.obdera.yuanjian.prepare.util.PrepareApiUrls;
import com.obdera.yuanjian.prepare.util.PrepareUtils;
import com.obdera.yuanjian.prepare.util.ResourceOpenHelper;
import com.obdera.yuanjian.prepare.view.DatePickerDialog;
import com.obdera.yuanjian.prepare.view.EditTextWithMultiImage;
import com.obdera.yuanjian.prepare.view.ListPickerDialog;
import com.obdera.yuanjian.teacher.activity.TeacherPrepareApi;
import com.obdera.yuanjian.exam.LinkOpener;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.ts.bean.LessonListBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * Selection state lives in fields shared by the pickers, the class rows and submitTask:
 * selectedClassIds, attrType, operatType, selectedNo, selectedName and uploadedImageUrl.
 */
public class CreateTaskActivity extends BaseUIFragmentActivity {

    private TextView taskTypeTitle;
    private EditText taskTitleEdit;
    private TextView publishTimeText;
    private TextView endTimeText;
    private EditText beanCountEdit;
    private TextView selectedNameText;
    private LinearLayout classContainer;
    private LinearLayout publishTimeLayout,endTimeLayout, beanLayout;
    private TextView selectAllText;
    private EditTextWithMultiImage contentEditor;
    private CheckBox allowReplyBox;
    private Map<String, String> uploadParams;
    private LinearLayout ipRow;
    /**
     * Read from the "pagetype" extra, which only start() sets. When it is non-null, a successful
     * publish calls submitSingleDetail instead of finishing.
     */
    String pageType;
    private RelativeLayout publishTimeRow;
    private RelativeLayout iboxRow;
    /**
     * Written on a background thread in loadServerIp and then posted to getIpCome. It keeps its
     * earlier value when a response lacks code 1.
     */
    private String serverIp = null;
    // 课程 Id
    private String courseId;
    private String cwareId;
    /**
     * Deserialized from the "paramsBean" extra. Its task type, type, detail type and link path
     * decide the header, which rows are visible and what gets submitted.
     */
    private CreateTaskParamsBean paramsBean;
    private LinearLayout detailLayout;
    private List<DialogListBean> operationTypeOptions;
    private List<DialogListBean> categoryOptions;
    private TextView operationTypeText;
    private TextView categoryText;
    private ListPickerDialog categoryDialog;
    private ListPickerDialog operationTypeDialog;
    private DatePickerDialog publishTimePicker;
    private DatePickerDialog endTimePicker;
    private RelativeLayout iboxFilterRow;
    private List<DialogListBean> iboxOptions;
    private ListPickerDialog iboxDialog;
    /**
     * Filled by the category picker, or overwritten by the item chosen from the ibox list. It is a
     * query value in loadIboxOptions and a field sent by submitTask.
     */
    private String attrType;
    /**
     * Filled by the operation-type picker ("1" VR, "2" PC), or overwritten by the chosen ibox
     * item. It is used in the same two places as attrType.
     */
    private String operatType;
    /**
     * Time when the date pickers were built, formatted as "yyyy-MM-dd HH:mm". It is the lower
     * bound of both pickers and the value the publish picker opens on.
     */
    private String startTime;
    private LinearLayout optionLayout;
    private TextView hintText;

    @Override
    protected View createContentView() {
        return View.inflate(this, R.layout.activity_create_task, null);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Any exception thrown during setup is printed and ends the rest of this method.
        try {
            taskTypeTitle = (TextView) findViewById(R.id.task_type_title);
            categoryText = (TextView) findViewById(R.id.category_text);
            operationTypeText = (TextView) findViewById(R.id.operation_type_text);
            taskTitleEdit = (EditText) findViewById(R.id.task_title_edit);
            publishTimeText = (TextView) findViewById(R.id.publish_time_text);
            endTimeText = (TextView) findViewById(R.id.end_time_text);
            beanCountEdit = (EditText) findViewById(R.id.bean_count_edit);
            selectAllText = (TextView) findViewById(R.id.select_all_text);
            selectedNameText = (TextView) findViewById(R.id.selected_name_text);
            classContainer = (LinearLayout) findViewById(R.id.class_container);
            publishTimeLayout = (LinearLayout) findViewById(R.id.publish_time_layout);
            endTimeLayout = (LinearLayout) findViewById(R.id.end_time_layout);
            beanLayout = (LinearLayout) findViewById(R.id.bean_layout);
            ipRow = (LinearLayout) findViewById(R.id.ip_row);
            publishTimeRow = (RelativeLayout) findViewById(R.id.publish_time_row);
            iboxRow = (RelativeLayout) findViewById(R.id.ibox_row);
            contentEditor = (EditTextWithMultiImage) findViewById(R.id.edit_image);
            detailLayout = (LinearLayout) findViewById(R.id.detail_layout);
            iboxFilterRow = (RelativeLayout) findViewById(R.id.ibox_filter_layout);
            allowReplyBox = (CheckBox) findViewById(R.id.allow_reply_box);
            // Detail type "2" hides the detail block here. showData also hides the bean row for
            // it, and submitTask sends a fixed bean count of 200.
            if ("2".equals(paramsBean.getDetailType())) {
                detailLayout.setVisibility(View.GONE);
            }
            optionLayout = (LinearLayout) findViewById(R.id.option_layout);
            hintText = (TextView) findViewById(R.id.hint_text);
            dropdownPanel = (RelativeLayout) findViewById(R.id.dropdown_layout);
            dropdownList = (ListView) findViewById(R.id.dropdown_list);

            // Each of these clicks reaches this activity's onClick, which switches on the view id.
            publishTimeLayout.setOnClickListener(this);
            endTimeLayout.setOnClickListener(this);
            selectAllText.setOnClickListener(this);
            iboxRow.setOnClickListener(this);
            ipRow.setOnClickListener(this);
            categoryText.setOnClickListener(this);
            operationTypeText.setOnClickListener(this);
            // Task type "1" is the resource kind, and typeID only picks the header icon. For
            // example "1" and "4" share the audio icon. Type "10" shows the link icon only when
            // the bean carries a link path.
            if (paramsBean.getTaskTypeID().equals("1")) {
                taskTypeTitle.setText("资源试听类-" + paramsBean.getTaskTypeName());
                switch (paramsBean.getTypeID()) {
                    case "1":
                    case "4":
                        TextViewDrawableUtils.setLeftDrawable(this, R.drawable.ic_task_audio, taskTypeTitle, 10);
                        break;
                    case "2":
                    case "5":
                        TextViewDrawableUtils.setLeftDrawable(this, R.drawable.ic_task_course_exam, taskTypeTitle, 10);
                        break;
                    case "3":
                    case "6":
                        TextViewDrawableUtils.setLeftDrawable(this, R.drawable.ic_task_doc, taskTypeTitle, 10);
                        break;
                    case "7":
                        TextViewDrawableUtils.setLeftDrawable(this, R.drawable.ic_task_session_summary, taskTypeTitle, 10);
                        break;
                    case "8":
                        TextViewDrawableUtils.setLeftDrawable(this, R.drawable.ic_task_homework, taskTypeTitle, 10);
                        break;
                    case "9":
                        TextViewDrawableUtils.setLeftDrawable(this, R.drawable.ic_task_courseware, taskTypeTitle, 10);
                        break;
                    case "10":
                        if(!TextUtils.isEmpty(paramsBean.getLinkPath())){
                            TextViewDrawableUtils.setLeftDrawable(this, R.drawable.ic_task_course_url, taskTypeTitle, 10);
                        }else{
                            TextViewDrawableUtils.setLeftDrawable(this, R.drawable.ic_task_course, taskTypeTitle, 10);
                        }
                        break;
                }
            } else if (paramsBean.getTaskTypeID().equals("2")) {
                beanLayout.setVisibility(View.GONE);
                taskTypeTitle.setText("活动实践类-" + paramsBean.getTypeName());
                ipRow.setEnabled(false);
                switch (paramsBean.getTypeID()) {
                    case "1":
                        TextViewDrawableUtils.setLeftDrawable(this, R.drawable.ic_task_class_circle, taskTypeTitle, 10);
                        break;
                    case "2":
                        TextViewDrawableUtils.setLeftDrawable(this, R.drawable.ic_task_class_ice_breaking, taskTypeTitle, 10);
                        break;
                    case "3":
                        TextViewDrawableUtils.setLeftDrawable(this, R.drawable.ic_task_class_team_building, taskTypeTitle, 10);
                        break;
                    case "4":
                        TextViewDrawableUtils.setLeftDrawable(this, R.drawable.ic_task_class_competition, taskTypeTitle, 10);
                        break;
                }
            } else if (paramsBean.getTaskTypeID().equals("3")) {
                taskTypeTitle.setText("其他任务");
                ipRow.setEnabled(false);
                TextViewDrawableUtils.setLeftDrawable(this, R.drawable.ic_task_course, taskTypeTitle, 10);
            } else {
                iboxFilterRow.setVisibility(View.VISIBLE);
                iboxRow.setVisibility(View.VISIBLE);
                publishTimeRow.setVisibility(View.GONE);
                // Fixed picker entries whose numbers become operatType. Picking one clears any
                // earlier ibox choice, because that choice was fetched for the previous filter.
                operationTypeOptions = new ArrayList<>();
                operationTypeOptions.add(new DialogListBean("VR", "1"));
                operationTypeOptions.add(new DialogListBean("PC", "2"));
                operationTypeDialog = new ListPickerDialog(this, operationTypeOptions, new ListPickerDialog.OnItemPickListener() {
                    @Override
                    public void onItemPicked(DialogListBean item) {
                        operationTypeText.setText(item.name);
                        operatType = item.no;
                        selectedNo =null;
                        selectedNameText.setText("");
                    }
                });
                // Category entries whose numbers become attrType. This listener also clears the
                // chosen ibox item and its shown name.
                categoryOptions = new ArrayList<>();
                categoryOptions.add(new DialogListBean("专业", "1"));
                categoryOptions.add(new DialogListBean("实训", "2"));
                categoryOptions.add(new DialogListBean("公共", "3"));
                categoryOptions.add(new DialogListBean("岗位实践", "4"));

                categoryDialog = new ListPickerDialog(this, categoryOptions, new ListPickerDialog.OnItemPickListener() {
                    @Override
                    public void onItemPicked(DialogListBean item) {
                        categoryText.setText(item.name);
                        attrType = item.no;
                        selectedNo =null;
                        selectedNameText.setText("");

                    }
                });
            }

            if (paramsBean != null) {
                // The empty-string concatenation turns the course id into a String whatever its
                // declared type.
                courseId = "" + paramsBean.getCourseID();
                cwareId = paramsBean.getCwareID();
            }
            // The class list is kept as JSON under "classList" and parsed with fastjson. A missing
            // or empty value leaves classList null, so initListeners draws no rows.
            String classJson = AppPreferences.getInstance().getString("classList",
                    null);
            if (!TextUtils.isEmpty(classJson)) {
                classList = JSON.parseObject(classJson, new TypeReference<List<LessonListBean.LessonDetail.ClassDetail>>(){});
            }

            // Runs before the class check below, so the pickers and the default end time exist
            // even when no class is stored.
            initDatePickers();
            // Without a stored class list, the user is told that no class was found.
            if (classList == null) {
                ToastUtil.show(this, "未获取到班级");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onBarLeftClick() {
        // Going back simply closes the screen; nothing typed is kept.
        super.onBarLeftClick();
        finish();
    }

    @Override
    protected void onBarRightClick() {
        // Checks run in a fixed order: bean count, title, time order, course, classes, ibox item.
        // The first one that fails shows a toast and returns before the confirmation dialog opens.
        super.onBarRightClick();

        // 检查金豆数量
        if (!"2".equals(paramsBean.getDetailType())) {
            if (TextUtils.isEmpty(beanCountEdit.getText().toString())) {
                Toast.makeText(this, "请设置金豆数量", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // 检查任务标题
        if (TextUtils.isEmpty(taskTitleEdit.getText().toString())) {
            Toast.makeText(this, "请设置任务的标题", Toast.LENGTH_SHORT).show();
            return;
        }



        // 检查发布与截止的时间关系，立即发布按当前时间比较
        String st = publishTimeText.getText().toString();
        if ("立即发布".equals(publishTimeText.getText())) {
            st = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        }
        String et = endTimeText.getText().toString();



        // Both strings use the zero-padded "yyyy-MM-dd HH:mm" form, so text order matches time
        // order; for example "… 09:05" sorts before "… 10:00". Equal times pass because compareTo
        // returns 0.
        if (st.compareTo(et) > 0) {
            Toast.makeText(this, "截止时间不能早于发布时间", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!StringUtil.isNotEmptyOrNull(courseId)) {
            ToastUtil.show(this, "请选择课程");
            return;
        }

        // Starts with one entry, because buildClassList preselects the first class. It can drop to
        // zero through row taps or select-all.
        if (selectedClassIds.size() == 0) {
            Toast.makeText(this, "请至少选择一个班级发布", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only task type "4" requires a chosen ibox item.
        if (paramsBean.getTaskTypeID().equals("4") && (TextUtils.isEmpty(selectedNo))) {
            ToastUtil.show(this, "请选择内容");
            return;
        }


        // The confirm button dismisses the dialog and shows a loading message. With no pictures in
        // the editor submitTask runs at once. Otherwise the pictures go to ImageUploadTask, and
        // submission happens only when onResponseUploadImg receives a TAG_UPLOAD_IMG event.
        final ExitConfirmDialog dialog = new ExitConfirmDialog(this);
        dialog.show();
        ExitConfirmDialog.ExitConfirmView contentView = dialog.getContentView();
        contentView.messageView.setText("您确认要发布此任务吗?");
        contentView.exitButton.setText("确认");
        dialog.setExitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog.setCancelable(false);
                LoadingDialog.showMessage(CreateTaskActivity.this, "请稍候...");
                List<String> list = contentEditor.getPicPathList();
                if (ListUtils.isEmpty(list)) {
                    submitTask();
                } else {
                    new ImageUploadTask(contentEditor
                            .getPicPathList()).execute(uploadParams);
                }
            }
        });
    }

    /**
     * Fetches the ibox items for the current attrType and operatType; either may still be null if
     * its picker was never used. The body is parsed with Gson. Code 1 with a list builds one
     * option per item, carrying its name, number and its own AttrType and OperatType. A non-empty
     * list opens the picker, while an empty list shows neither picker nor toast. Each callback
     * dismisses the loading dialog.
     */
    private void loadIboxOptions() {
        LoadingDialog.show(this);
        PrepareApiUrls prepareApiUrls = new PrepareApiUrls();
        String url = prepareApiUrls.buildSchoolLinkUrl(attrType,operatType);
        StringRequestHelper.get(url, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(String res) {
                LoadingDialog.dismissWithContext(CreateTaskActivity.this);
                if (TextUtils.isEmpty(res)) {
                    ToastUtil.show(CreateTaskActivity.this, "数据获取失败");
                    return;
                }
                IBoxContent iBoxContent = new Gson().fromJson(res, IBoxContent.class);
                if (iBoxContent != null&&iBoxContent.iboxList!=null&&iBoxContent.code == 1) {
                    iboxOptions = new ArrayList<>();
                    for (int i = 0; i < iBoxContent.iboxList.size(); i++) {
                        IBoxContent.Ibox ibox = iBoxContent.iboxList.get(i);
                        iboxOptions.add(new DialogListBean(ibox.TaskName,ibox.TaskNo,ibox.AttrType,ibox.OperatType));
                    }
                    if (iboxOptions.size() > 0) {
                        // A new picker is built on every fetch. Choosing an item replaces attrType
                        // and operatType with the item's own values and stores its number and name
                        // for submitTask.
                        iboxDialog = new ListPickerDialog(CreateTaskActivity.this, iboxOptions, new ListPickerDialog.OnItemPickListener() {
                            @Override
                            public void onItemPicked(DialogListBean item) {
                                attrType = item.AttrType;
                                operatType = item.OperatType;
                                selectedNo =item.no;
                                selectedName = item.name;
                                selectedNameText.setText(selectedName);
                            }});
                        iboxDialog.show();
                    }
                } else {
                    ToastUtil.show(CreateTaskActivity.this, "数据获取失败");
                }
            }
            @Override
            public void onFailure() {
                LoadingDialog.dismissWithContext(CreateTaskActivity.this);
                ToastUtil.show(CreateTaskActivity.this, "数据获取失败");
            }
        });
    }

    /**
     * Requests the server IP with a 10000 ms timeout. On success the body is parsed on a new
     * thread and the result is posted with the "IPSERVER_CreateTaskActivity" tag, so getIpCome
     * dismisses the loading shown by onClick. On failure the loading is dismissed here instead.
     */
    private void loadServerIp() {
        StringRequestHelper.getWithTimeout(new PrepareApiUrls().buildServerIpUrl("1"), new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(final String res) {
                // 子线程解析，结果通过 EventBus 交给 getIpCome
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(res);
                            if (object.optInt("code") == 1) {
                                serverIp = object.optString("serverIp");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The post also happens after a parse error or a non-1 code, so getIpCome
                        // still runs and dismisses the loading. In that case it receives the
                        // earlier serverIp value.
                        EventBusUtil.postEventWithTag(serverIp, "IPSERVER_CreateTaskActivity");
                    }
                }).start();
            }

            @Override
            public void onFailure() {
                LoadingDialog.dismissWithContext(CreateTaskActivity.this);
                ToastUtil.show(CreateTaskActivity.this, "数据获取失败");
            }
        }, 10000);
    }

    @Override
    protected void initData() {
        // Both extras are read here, before initViews reads paramsBean.
        LogUtil.log(">]任务发布");
        pageType = getIntent().getStringExtra("pagetype");
        titleBar.setTitle("任务发布");
        titleBar.getRightButton().setText("发布");
        paramsBean = (CreateTaskParamsBean) getIntent().getSerializableExtra("paramsBean");
    }

    @Override
    protected void initListeners() {
        // Keeps the bean count a number from 1 to 30. setText inside onTextChanged fires this
        // watcher again on the corrected text.
        beanCountEdit.addTextChangedListener(new TextWatcher() {
            int lastStart = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 不允许输入 0 开头的数字
                lastStart = start;
                if (s != null && s.length() > 0) {
                    // Takes the first character, whatever the text length.
                    String prefix = s.length() == 1 ? s.toString() : s.toString().substring(0, 1);
                    // A zero typed at the front is removed. For example, typing "0" into an empty
                    // field deletes it and leaves the field empty.
                    if (prefix.equals("0") && start == 0) {
                        Editable editable = beanCountEdit.getText().delete(0, 1);
                        beanCountEdit.setText(editable);

                    } else {//设置金豆上限,30个
                        try {
                            // A value above 30 loses the character just typed. For example, typing
                            // "5" after "3" gives "35"; the character at start 1 is deleted,
                            // leaving "3" with the caret at the end. Text that does not parse as
                            // an int is left as it is.
                            if (s.length() > 0 && Integer.parseInt(s.toString()) > 30) {
                                Editable editable = beanCountEdit.getText().delete(start, start + 1);
                                beanCountEdit.setText(editable);
                                beanCountEdit.setSelection(editable.length());
                                ToastHelper.showToast(BaseApplication.appContext, "请输入30以内的金豆数", Toast.LENGTH_SHORT);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //设置金豆上限,30个
                try {
                    // Shows the limit toast again if the text still reads above 30 after the edit.
                    if (s.length() > 0 && Integer.parseInt(s.toString()) > 30) {
                        ToastHelper.showToast(BaseApplication.appContext, "请输入30以内的金豆数", Toast.LENGTH_SHORT);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });

        // Tapping the dropdown panel hides it. It starts hidden.
        dropdownPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dropdownPanel.getVisibility() == View.VISIBLE) {
                    dropdownPanel.setVisibility(View.GONE);
                }
            }
        });
        dropdownPanel.setVisibility(View.GONE);
        // 构建班级列表
        if (classList != null) {
            buildClassList(classList);
        }
    }

    /**
     * Rebuilds the class rows in list order and resets the selection. Each row's name text is
     * tagged with its class id as a String. Ids are kept as text, so contains and remove compare
     * strings. For example, classes with ids 7 and 9 leave selectedClassIds as ["7"] after the
     * build, and tapping the second row makes it ["7", "9"].
     */
    private void buildClassList(List<LessonListBean.LessonDetail.ClassDetail> classList) {
        classContainer.removeAllViews();
        selectedClassIds.clear();
        int i = 0;
        //默认选中第一个
        for (final LessonListBean.LessonDetail.ClassDetail classDetail : classList) {
            View view = inflater.inflate(R.layout.class_select_item, null);
            TextView classNameText = (TextView) view.findViewById(R.id.class_name_text);
            classNameText.setText(classDetail.className);
            classNameText.setTag(classDetail.classID + "");
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            final ImageView checkIcon = (ImageView) view
                    .findViewById(R.id.class_select_item_check);
            // Only the first class starts selected, so a fresh screen already passes the
            // at-least-one-class check.
            if(i == 0){
                checkIcon.setImageResource(R.drawable.class_selected_icon);
                selectedClassIds.add(classDetail.classID + "");
                Logger2.log("AAA","selectedClassId:"+selectedClassIds.toString());
            }


            // Each tap flips this class's id in the shared selection and swaps its check icon to
            // match.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedClassIds.contains(classDetail.classID + "")) {
                        selectedClassIds.remove(classDetail.classID + "");
                        checkIcon.setImageResource(R.drawable.class_not_selected_icon);
                    } else {
                        checkIcon.setImageResource(R.drawable.class_selected_icon);
                        selectedClassIds.add(classDetail.classID + "");
                    }
                }
            });
            classContainer.addView(view, layoutParams);
            i++;
        }
    }

    /**
     * Builds both pickers from the current time. The end text defaults to 24 * 3600 seconds later.
     * The publish picker allows up to 365 days ahead and the end picker up to 366. A chosen date
     * is only written into its text view, which onBarRightClick and submitTask read back.
     */
    private void initDatePickers() {

        /**
         * 发布时间
         * 默认为立即发布,可选择未来一年内的时间发布(含当前时间)
         *  生成 当前日期
         */

        final String startTime = this.startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        String endTime = PrepareUtils.addSeconds(startTime, 24 * 3600);
        endTimeText.setText(endTime);
        publishTimePicker = new DatePickerDialog(this, new DatePickerDialog.DateSelectListener() {
            @Override
            public void onDateSelected(String selected) {
                publishTimeText.setText(selected);

            }
        }, startTime, PrepareUtils.addSeconds(startTime, 365 * 24 * 3600));
        publishTimePicker.setShowTime(true);
        publishTimePicker.setCyclic(true);

        /**
         *  截止时间
         *  默认24小时后
         *  可选择未来366天内的时间
         *
         */
        endTimePicker = new DatePickerDialog(this, new DatePickerDialog.DateSelectListener() {
            @Override
            public void onDateSelected(String selected) {
                endTimeText.setText(selected);
            }
        }, startTime, PrepareUtils.addSeconds(startTime, 366 * 24 * 3600));
        endTimePicker.setShowTime(true);
        endTimePicker.setCyclic(true);
    }

    /**
     * Launches without a page type, so a successful publish just finishes this screen.
     */
    public static void startFromActivity(Activity context, CreateTaskParamsBean paramsBean) {
        Intent intent = new Intent(context, CreateTaskActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("paramsBean", paramsBean);
        context.startActivity(intent);
    }

    /**
     * Passes the page type as "pagetype"; any non-null value makes a successful publish call
     * submitSingleDetail.
     */
    public static void start(Context context, CreateTaskParamsBean paramsBean, String pageType) {
        Intent intent = new Intent(context, CreateTaskActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("paramsBean", paramsBean);
        intent.putExtra("pagetype", pageType);
        context.startActivity(intent);
    }

    /**
     * 获取到服务器 IP 后打开链接或资源
     */
    @Subscriber(tag = "IPSERVER_CreateTaskActivity")
    public void getIpCome(String json) {
        LoadingDialog.dismissWithContext(CreateTaskActivity.this);
        if (paramsBean != null && !TextUtils.isEmpty(paramsBean.getLinkPath())) {
            LinkOpener.open(paramsBean.getLinkPath());
            return;
        }
        String http = "http://" + json;
        ResourceOpenHelper.getInstance().openResource(paramsBean.getRsc_type_id(), http, paramsBean.getFilePath(), paramsBean.getSuffix(), paramsBean.getDetailID(), this);
    }


    @Override
    protected void showData() {
        contentEditor.setEditTextHint("您需要学生做什么？如：回答问题，写心得体会等");
        if ("2".equals(paramsBean.getDetailType())) {
            beanLayout.setVisibility(View.GONE);
        }
        taskTitleEdit.setText(paramsBean.getTaskName());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The publish picker always opens on startTime, whereas the end picker opens on the end
        // time currently shown.
        switch (view.getId()) {
            case R.id.publish_time_layout:
                publishTimePicker.show(startTime);
                break;
            case R.id.end_time_layout:
                endTimePicker.show(endTimeText.getText().toString());
                break;
            case R.id.select_all_text:
                toggleAllClasses();
                break;
            case R.id.ip_row:
                //显示 loading，获取到 IP 后再打开资源
                LoadingDialog.show(CreateTaskActivity.this);
                loadServerIp();
                break;
            case R.id.operation_type_text:
                operationTypeDialog.show();
                break;
            case R.id.category_text:
                categoryDialog.show();
                break;
            case R.id.ibox_row:
                loadIboxOptions();
                break;
        }
    }

    /**
     * When every row is selected, a tap clears them all. Otherwise it adds only the missing ids.
     * For example, with three classes and one selected, the other two are added. Rows are matched
     * to classList by index, which holds because buildClassList adds them in list order.
     */
    private void toggleAllClasses() {
        if (selectedClassIds.size() == classContainer.getChildCount()) {
            for (int i = 0; i < classContainer.getChildCount(); i++) {
                View rowView = classContainer.getChildAt(i);
                ImageView imageView = (ImageView) rowView
                        .findViewById(R.id.class_select_item_check);
                imageView.setImageResource(R.drawable.class_not_selected_icon);
            }
            selectedClassIds.clear();
        } else {
            for (int i = 0; i < classContainer.getChildCount(); i++) {
                View rowView = classContainer.getChildAt(i);
                ImageView imageView = (ImageView) rowView
                        .findViewById(R.id.class_select_item_check);
                if (!selectedClassIds.contains(classList.get(i).classID
                        + "")) {
                    imageView.setImageResource(R.drawable.class_selected_icon);
                    selectedClassIds.add(classList.get(i).classID + "");
                }
            }
        }
    }
    @Subscriber(tag = "TAG_UPLOAD_IMG")
    public void onResponseUploadImg(String json) {
        uploadedImageUrl = json;
        submitTask();
    }
    /**
     * Ids of the chosen classes as Strings, in the order they were selected. submitTask joins them
     * into the request.
     */
    private ArrayList<String> selectedClassIds = new ArrayList<String>();
    private String uploadedImageUrl;
    private RelativeLayout dropdownPanel;
    private ListView dropdownList;
    private String selectedNo;
    private String selectedName;
    private List<LessonListBean.LessonDetail.ClassDetail> classList;

    /**
     * Builds the request from the form. The immediate-publish label becomes an empty start time;
     * any other time gets ":00" seconds, so "08:30" becomes "08:30:00". Class ids are joined with
     * a trailing comma, so ids 7 and 9 give "7,9,". Detail type "2" sends 200 beans. A checked
     * reply box sends "0" and an unchecked one sends "1".
     */
    private void submitTask() {
        String title = taskTitleEdit.getText().toString();
        String st = publishTimeText.getText().toString();
        String et = endTimeText.getText().toString();
        if ("立即发布".equals(st)) {
            st = "";
        } else {
            st = st + ":00";
        }
        et = et + ":00";

        String contentText = contentEditor.getEditText();
        // The uploaded image text is appended directly after the typed content, with no separator.
        if (StringUtil.isNotEmptyOrNull(uploadedImageUrl)) {
            contentText = contentText + uploadedImageUrl;
        }
        String beanCount = beanCountEdit.getText().toString();
        if ("2".equals(paramsBean.getDetailType())) {
            beanCount = "200";
        }
        String classIDStr = "";
        for (String d : selectedClassIds) {
            classIDStr += d + ",";
        }

        PrepareApiUrls prepareApiUrls = new PrepareApiUrls();
        Map<String, String> params = prepareApiUrls.createTaskParams(
                PageExtra.getUid(),
                classIDStr,
                courseId, cwareId,
                paramsBean.getDetailID(),
                paramsBean.getDetailType(), et, contentText, st,
                paramsBean.getTaskTypeID(), title, beanCount,paramsBean.getTypeID(),
                allowReplyBox.isChecked() ? "0" : "1",
                attrType,operatType,selectedNo,selectedName);
        String url = new PrepareApiUrls().getTaskAddTaskUrl();
        LogUtil.log(">] 发布接口url=" + url);
        StringRequestHelper.post(url, params, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(String res) {
                // The response is parsed twice: fastjson gives dailyTaskID and msg, and JsonUtils
                // gives the code checked below.
                com.alibaba.fastjson.JSONObject wrapper = JSON.parseObject(res);
                GsonCommonRes gsonCommonRes = new JsonUtils().fromJson(res, GsonCommonRes.class);
                LoadingDialog.dismissWithContext(CreateTaskActivity.this);
                if (ActivityStateUtil.isStateOneAlt(gsonCommonRes.getCode())) {
                    ToastUtil.show(CreateTaskActivity.this, "发布成功");
                    // With a page type, the new dailyTaskID from the response goes to
                    // submitSingleDetail and the screen stays open. Without one, the screen
                    // closes.
                    if(pageType != null){
                        TeacherPrepareApi teacherPrepareApi = new TeacherPrepareApi();
                        teacherPrepareApi.submitSingleDetail(wrapper.getString("dailyTaskID"), CreateTaskActivity.this);
                    }else {
                        finish();
                    }
                } else {
                    // On a rejected publish, the server's msg field is shown as it is.
                    String msg = wrapper.getString("msg");
                    Toast.makeText(CreateTaskActivity.this, msg, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure() {
                LoadingDialog.dismissWithContext(CreateTaskActivity.this);
                Toast.makeText(CreateTaskActivity.this, "任务发布失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        contentEditor.onActivityResult(requestCode, resultCode, data);
    }
}
