/*
 * Shows one lesson-preparation page as several lists: activities, daily tasks split into two
 * groups, and homework. Its identifiers come from a Lesson intent extra or plain extras and are
 * copied into AppPreferences under xjbk_ keys, so later calls can recover prepareID when the field
 * is empty. The page state is derived from isOver, sklbMode and whether the user is a teacher.
 * That state decides which add buttons show, whether the title can be edited and which state each
 * activity gets. loadActivities fetches everything in a single request and rebuilds the adapters;
 * it runs on start, on resume, on pull-down, after publishing and after resources are added.
 * Clicking an activity either opens its link, opens one of four activity screens, or looks up a
 * server address asynchronously through an EventBus event and then opens the file.
 */
package com.obdera.yuanjian.prepare.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.j.crypto.Md5Util;
import com.obdera.log.Logger2;
import com.obdera.util.ScreenUtil;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.simplelib.cache.EmptyChecker;
import com.obdera.webcast.R;
import com.obdera.yuanjian.classselect.ClassSelectPopup;
import com.obdera.yuanjian.golessons.ui.brainstorm.BrainStormAct;
import com.obdera.yuanjian.golessons.ui.grouptask.GroupTaskAct;
import com.obdera.yuanjian.golessons.ui.lessontest.LessonTestAct;
import com.obdera.yuanjian.golessons.ui.voteask.VoteAskMainAct;
import com.obdera.yuanjian.golessons.util.ListUtils;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.homework.adapter2.TeacherHomeworkAdapter;
import com.obdera.yuanjian.lessonapi.LessonRequestBuilder;
import com.obdera.yuanjian.lessondialog.PrepareResourceDialog;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.util.EventBusUtil;
import com.obdera.yuanjian.prepare.adapter.ActivityListAdapter;
import com.obdera.yuanjian.prepare.adapter.TaskListAdapter;
import com.obdera.yuanjian.prepare.entity.DetailEntity;
import com.obdera.yuanjian.prepare.entity.Lesson;
import com.obdera.yuanjian.prepare.entity.Question;
import com.obdera.yuanjian.prepare.entity.SelectedResourceAction;
import com.obdera.yuanjian.prepare.entity.gson.GsonLesson;
import com.obdera.yuanjian.prepare.entity.gson.GsonMyTaskList;
import com.obdera.yuanjian.prepare.entity.gson.GsonResourceItem;
import com.obdera.yuanjian.prepare.util.PrepareApiUrls;
import com.obdera.yuanjian.prepare.util.ResourceOpenHelper;
import com.obdera.yuanjian.prepare.view.ActivityDialog;
import com.obdera.yuanjian.prepare.view.LessonActionDialog;
import com.obdera.yuanjian.question.GBDoQuestionActivity;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.sign.StatisticsActivity;
import com.obdera.yuanjian.teacher.activity.TeacherPrepareApi;
import com.obdera.yuanjian.teacher.bean.TeacherHomeworkBean;
import com.obdera.yuanjian.exam.LinkOpener;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.net.ApiPaths;
import com.obdera.yuanjian.net.HttpCallback;
import com.obdera.yuanjian.net.HttpManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 备课页面 活动 列表页
 */
public class PrepareDetailListActivity extends BaseActivity implements TeacherHomeworkAdapter.OnPublishListener {
    private TextView rightButton;
    private TextView leftButton;
    private EditText titleEditText;
    ImageView addResourceButton;
    /**
     * Taken from the Lesson extra, otherwise from the "syllabusID" extra; stored as
     * xjbk_syllabusID and sent as the lesson ID when the title is updated and when details are
     * submitted.
     */
    String lessonID;
    /**
     * Every server call needs this key; when it is empty, loadActivities, onAddDetail, saveAndExit
     * and onActivityResult read it back from "xjbk_prepareID".
     */
    String prepareID;
    LessonActionDialog resourceDialog;
    /**
     * Compared against "0", "1" and "2" in initData; together with sklbMode and the teacher check
     * it picks pageStatus and which add buttons are visible.
     */
    String isOver;
    ImageView topAddButton;
    ImageView bottomAddButton;

    ListView type1ListView;
    ListView type3ListView;
    ListView workListView;//作业

    /**
     * Each of these adapters receives one part of the response's dailyTaskList: entries with
     * itemType "1" or "3".
     */
    TaskListAdapter type1Adapter;
    TaskListAdapter type3Adapter;
    TeacherHomeworkAdapter workAdapter;

    private Activity activity2;
    private TextView lessonTitleView;
    private TextView titleTextView;
    private ClassSelectPopup classPopup;
    private LinearLayout popupAnchor;

    String lessonTitle;
    /**
     * Read from the "pageType" extra and handed to the task adapters as subjectId and to the
     * homework adapter as cacheKey.
     */
    String pageType;
    /**
     * Holds "0", "1" or "2" and goes through Integer.valueOf when the activity adapter is built,
     * so it must be numeric by the time a load succeeds.
     */
    String pageStatus;//页面状态，决定标题是否可编辑及活动的初始状态

    PullToRefreshScrollView pullRefreshScrollView;//外层滚动条

    /**
     * Set on every activity click; getIpCome reads it only when the server address event arrives,
     * so it is the most recent click that decides which file opens.
     */
    GsonLesson.ActivityListEntity selectedActivity;//所选资源
    /**
     * Comes from the boolean extra "sklb" and defaults to false; it chooses which of the two
     * isOver-to-button tables initData applies.
     */
    boolean sklbMode;
    String cwName;
    String courseID;
    String cwareID;
    String cwID;
    String stepsNum;
    private ListView activityListView;//资源列表
    /**
     * A successful load replaces this list as a whole, and buildDetailIdList reads it.
     */
    private List<GsonLesson.ActivityListEntity> activityList = new ArrayList<GsonLesson.ActivityListEntity>();

    private ActivityListAdapter activityAdapter;

    /**
     * Passed to loadResourceTypes in initListeners; a message whose what equals 5 closes the
     * loading dialog shown on activity2, and no other message does.
     */
    private Handler loadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 5) {
                LoadingDialog.dismissWithContext(activity2);
            }
        }
    };
    private String schoolName;
    private Lesson lesson;
    private String sceneName;


    private ImageView hideIcon;
    /**
     * Taken from each successful detail response and passed with the homework list to
     * workAdapter.updateWorks.
     */
    private String siteCourseID;

    @Override
    protected void initViews() {

    }

    @Override
    protected void afterInit() {

    }

    /**
     * Resolves the page's identifiers, caches them, binds every view and adapter, and sets the
     * button visibility for the role and lesson state. It ends by building resourceDialog.
     */
    @Override
    protected void initData() {
        //页面log
        LogUtil.log(">] PrepareDetailListActivity");
        teacherActivityModel = new TeacherPrepareApi();

        activity2 = PrepareDetailListActivity.this;

        // The serialized Lesson is the first source for the IDs, title and step count; any that
        // are missing or empty are filled from separate extras below.
        lesson = (Lesson) getIntent().getSerializableExtra("lesson");

        // The class list is only cached when it is non-empty, so an earlier cached value survives
        // an intent that carries no list.
        String classList = getIntent().getStringExtra("classList");
        if (!TextUtils.isEmpty(classList)) {

            AppPreferences.getInstance3().putString("classList", classList);
        }
        Lesson currentLesson = lesson;

        if (currentLesson != null) {
            lessonID = currentLesson.getLessonID();
            prepareID = currentLesson.getPrepareID();
            isOver = currentLesson.getIsOver();
            lessonTitle = currentLesson.getLessonTitle();
            stepsNum = currentLesson.getStepsNum();
        }

        // TextUtils.isEmpty treats null and "" the same way, so an empty string in the Lesson also
        // falls back to the extra.
        if (TextUtils.isEmpty(lessonID)) {
            lessonID = getIntent().getStringExtra("syllabusID");
        }
        if (TextUtils.isEmpty(prepareID)) {
            prepareID = getIntent().getStringExtra("prepareID");
        }
        if (TextUtils.isEmpty(isOver)) {
            isOver = getIntent().getStringExtra("isOver");
        }
        if (TextUtils.isEmpty(stepsNum)) {
            stepsNum = getIntent().getStringExtra("stepsNum");
        }

        if (TextUtils.isEmpty(lessonTitle)) {
            lessonTitle = getIntent().getStringExtra("lessonTitle");
        }
        pageType = getIntent().getStringExtra("pageType");
        sklbMode = getIntent().getBooleanExtra("sklb", false);
        cwName = getIntent().getStringExtra("cwName");
        courseID = getIntent().getStringExtra("courseID");
        cwareID = getIntent().getStringExtra("cwareID");
        cwID = getIntent().getStringExtra("cwID");

        // These xjbk_ keys let other screens and later code paths read the current course,
        // courseware, preparation and lesson without going through this activity.
        AppPreferences.getInstance3().putString("xjbk_courseID", courseID);
        AppPreferences.getInstance3().putString("xjbk_cwareID", cwareID);
        AppPreferences.getInstance3().putString("xjbk_prepareID", prepareID);
        AppPreferences.getInstance3().putString("xjbk_syllabusID", lessonID);

        popupAnchor = (LinearLayout) findViewById(R.id.popupAnchor);
        titleTextView = (TextView) findViewById(R.id.titlebarTextView);
        leftButton = (TextView) findViewById(R.id.leftButton);
        rightButton = (TextView) findViewById(R.id.rightButton);
        // The class button starts hidden, yet initOthers still gives it a toggle listener for the
        // class popup.
        rightButton.setVisibility(View.GONE);
        rightButton.setText("班级");
        rightButton.setTextColor(getResources().getColor(R.color.c_title_bar_bg_color));


        // Enlarges each title-bar button's tappable area by 80 on all four sides.
        ScreenUtil.expandTouchArea(leftButton, 80, 80, 80, 80);
        ScreenUtil.expandTouchArea(rightButton, 80, 80, 80, 80);
        titleEditText = (EditText) findViewById(R.id.titleEditText);
        addResourceButton = (ImageView) findViewById(R.id.addActivityButton);
        addResourceButton.setOnClickListener(this);

        activityListView = (ListView) findViewById(R.id.activityListView);
        hideIcon = (ImageView) findViewById(R.id.hideIcon);

        lessonTitleView = (TextView) findViewById(R.id.lessonTitleView);
        lessonTitleView.setTextColor(getResources().getColor(R.color.c_white));
        lessonTitleView.setText(lessonTitle);
        titleTextView.setText(cwName);

        topAddButton = (ImageView) findViewById(R.id.topAdd);
        topAddButton.setOnClickListener(this);
        bottomAddButton = (ImageView) findViewById(R.id.bottomAdd);
        bottomAddButton.setOnClickListener(this);

        type1ListView = (ListView) findViewById(R.id.type1ListView);
        // Both task adapters receive this activity as their second argument and pageType as
        // subjectId before they are attached.
        type1Adapter = new TaskListAdapter(PrepareDetailListActivity.this, this);
        type1Adapter.subjectId = pageType;
        type1Adapter.setListView(type1ListView);
        type1ListView.setAdapter(type1Adapter);

        type3ListView = (ListView) findViewById(R.id.type3ListView);
        type3Adapter = new TaskListAdapter(PrepareDetailListActivity.this, this);
        type3Adapter.subjectId = pageType;
        type3Adapter.setListView(type1ListView);
        type3ListView.setAdapter(type3Adapter);

        workListView = (ListView) findViewById(R.id.workListView2);
        // workAdapter's listener is this activity, so a publish triggers onPublished and then a
        // full reload.
        workAdapter = new TeacherHomeworkAdapter(PrepareDetailListActivity.this, cwID, cwareID, workListView);
        workAdapter.cacheKey = pageType;
        workAdapter.listener = this;
        workListView.setAdapter(workAdapter);

        pullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.prepare_list_pull_refresh_scrollview);
        // Only pulling from the top is enabled, and both refresh callbacks call the same reload,
        // which calls onRefreshComplete when it finishes.
        pullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadActivities();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadActivities();
            }
        });

        // Teachers get buttons based on isOver; students always get pageStatus "0" with all three
        // add buttons hidden. Any other isOver value leaves the visibility from the layout and
        // pageStatus unchanged.
        if (PageExtra.isTeacher()) {
            if (sklbMode) {//随课例班，按照is_over值分为0，1，2三种状态，分别显示不同按钮
                pageStatus = isOver;
                if ("1".equals(isOver)) {
                    topAddButton.setVisibility(View.GONE);
                    addResourceButton.setVisibility(View.VISIBLE);
                    bottomAddButton.setVisibility(View.VISIBLE);
                } else if ("0".equals(isOver)) {
                    topAddButton.setVisibility(View.GONE);
                    addResourceButton.setVisibility(View.GONE);
                    bottomAddButton.setVisibility(View.VISIBLE);
                } else if ("2".equals(isOver)) {
                    topAddButton.setVisibility(View.VISIBLE);
                    addResourceButton.setVisibility(View.VISIBLE);
                    bottomAddButton.setVisibility(View.VISIBLE);
                }
            } else {
                // Outside sklb mode isOver is remapped: "1" gives pageStatus "0", "0" gives "2",
                // and "2" gives "1". For example, isOver "0" shows all three add buttons and makes
                // the title focusable below.
                if ("1".equals(isOver)) {
                    pageStatus = "0";
                    topAddButton.setVisibility(View.GONE);
                    addResourceButton.setVisibility(View.GONE);
                    bottomAddButton.setVisibility(View.VISIBLE);
                } else if ("0".equals(isOver)) {
                    pageStatus = "2";
                    topAddButton.setVisibility(View.VISIBLE);
                    addResourceButton.setVisibility(View.VISIBLE);
                    bottomAddButton.setVisibility(View.VISIBLE);
                } else if ("2".equals(isOver)) {
                    pageStatus = "1";
                    topAddButton.setVisibility(View.GONE);
                    addResourceButton.setVisibility(View.VISIBLE);
                    bottomAddButton.setVisibility(View.VISIBLE);
                }
            }
        } else {
            //学生状态
            pageStatus = "0";
            topAddButton.setVisibility(View.GONE);
            addResourceButton.setVisibility(View.GONE);
            bottomAddButton.setVisibility(View.GONE);
        }

        // Only pageStatus "2" lets the title view take focus; saveAndExit likewise only sends a
        // title change in that state.
        if ("2".equals(pageStatus)) {
            lessonTitleView.setFocusable(true);
        } else {
            lessonTitleView.setFocusable(false);
        }

        titleEditText.setText(lessonTitle);

        // The dialog is built with the detail-ID string from the current activity list. At this
        // point no load has completed yet. loadActivities later rebuilds the dialog's allItemIds
        // itself.
        resourceDialog = new LessonActionDialog(this, R.style.MyDialogStyle,
                lesson, courseID, sceneName, schoolName, buildDetailIdList());
    }

    /**
     * Sends a title update when a teacher is in pageStatus "2" and the shown title differs from
     * lessonTitle. In every case it then goes back.
     */
    private void saveAndExit() {
        String newTitle = lessonTitleView.getText().toString();
        if (newTitle == null) {
            newTitle = "";
        }

        //更新环节名称
        if (PageExtra.isTeacher()) {
            if ("2".equals(pageStatus)) {
                if (!newTitle.equals(lessonTitle)) {
                    if (prepareID == null) {
                        prepareID = AppPreferences.getInstance3().getString("xjbk_prepareID", null);
                    }
                    // The callback closes the page once the theme request answers, whether or not
                    // json is null; the message it reads is not shown to the user.
                    teacherActivityModel.fetchPrepareTheme(prepareID, lessonID, newTitle, new TeacherPrepareApi.ThemeCallback() {

                        @Override
                        public void onThemeResult(String json, String msg) {
                            if (json != null) {
                                com.alibaba.fastjson.JSONObject jsonObjectWrapper = JSON.parseObject(json);
                                String responseMsg = jsonObjectWrapper.getString("msg");

                            }

                            PrepareDetailListActivity.this.finish();
                        }
                    });
                }
            }
        }

        // This call runs immediately after the request is sent and does not wait for the theme
        // callback.
        onBackPressed();
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            saveAndExit();
        }
    };


    /**
     * Loads the resource types only when a cached entry for ACTIVITY_TYPE already exists, then
     * starts the first detail load.
     */
    @Override
    protected void initListeners() {
        if (!EmptyChecker.isEmpty(AppPreferences.getInstance3().getResourceType(ResourcesActivity.ACTIVITY_TYPE + ""))) {
            new PrepareApiUrls().loadResourceTypes(ResourcesActivity.ACTIVITY_TYPE, activity2, loadingHandler);
        }
        loadActivities();

    }

    @Override
    protected void initConfig() {
        // initData's findViewById calls rely on this layout having been set first.
        setContentView(R.layout.prepare_detail_list);
    }

    @Override
    protected void initOthers() {
        // The back arrow, the hardware back key in onKeyDown and backClickListener all go through
        // saveAndExit.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndExit();

            }
        });

        // A second tap dismisses the popup that is showing; otherwise a new popup is built from
        // PrepareLessonsActivity.classBeans and dropped below popupAnchor.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (classPopup != null && classPopup.isShowing()) {
                    classPopup.dismiss();
                } else {
                    classPopup = new ClassSelectPopup(activity2, PrepareLessonsActivity.classBeans);
                    classPopup.showAsDropDown(popupAnchor);
                }
            }
        });
    }

    TeacherPrepareApi teacherActivityModel;

    /**
     * Adds a chosen detail to the current preparation, passing this activity as the context for
     * the call. If prepareID cannot be found even in preferences, nothing happens.
     */
    ActivityDialog.DialogListener detailJoinListener = new ActivityDialog.DialogListener() {
        @Override
        public void onAddDetail(GsonLesson.ActivityListEntity entity, int position) {
            if (TextUtils.isEmpty(prepareID)) {
                prepareID = AppPreferences.getInstance3().getString("xjbk_prepareID", null);
            }
            if (TextUtils.isEmpty(prepareID)) {
                return;
            }

            //处理新内容加入

            teacherActivityModel.addDetailToPrepare(entity.getDetailID(), entity.getDetailType(), prepareID, entity.getType(), PrepareDetailListActivity.this);
        }

        @Override
        public void onQuestionChecked(Question question, int detailPosition, int questionPosition) {

        }
    };

    /**
     * Called through workAdapter's listener after homework is published, so the lists show the new
     * state.
     */
    @Override
    public void onPublished() {
        loadActivities();
    }

    /***
     * 获取服务器ip
     */
    private String serverIp;

    /**
     * 拼接所有活动的detailID，每个ID后带一个逗号，如 5,6,8,
     *
     * @return
     */
    private String buildDetailIdList() {
        StringBuilder allDetailId = new StringBuilder();
        for (GsonLesson.ActivityListEntity entity : activityList) {
            allDetailId.append(entity.getDetailID() + ",");
        }
        return allDetailId.toString();
    }

    @Subscriber(tag = "IPSERVER_PrepareDetailListActivity")
    public void getIpCome(String serverIp) {
        Logger2.log("AAA", "IPSERVER_PrepareDetailListActivity:" + serverIp);
        LoadingDialog.dismissWithContext(this);
        String baseUrl = "http://" + serverIp;
        ResourceOpenHelper.getInstance().openResource(selectedActivity.getRsc_type_id(), baseUrl, selectedActivity.getFilePath(), selectedActivity.getSuffix(), selectedActivity.getDetailID(), this);
    }

    private void fetchServerIp() {
        // Server address lookup with a 10 second timeout. A failure closes the loading dialog
        // opened before this call.
        StringRequestHelper.getWithTimeout(new PrepareApiUrls().buildServerIpUrl("1"), new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(final String response) {
                // Parsing happens on a new thread, and the result returns through EventBus instead
                // of a direct call; the event is posted even when the JSON fails to parse.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.optInt("code") == 1) {
                                serverIp = json.optString("serverIp");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        EventBusUtil.postEventWithTag(serverIp, "IPSERVER_PrepareDetailListActivity");
                    }
                }).start();
            }

            @Override
            public void onFailure() {
                LoadingDialog.dismissWithContext(PrepareDetailListActivity.this);
            }
        }, 10 * 1000);

    }

    /**
     * 跳转答题页
     */
    private void openDoQuestion(int actionStatus, String sceneTeachUserID) {
        Intent doQuestion = new Intent(activity2, GBDoQuestionActivity.class);
        doQuestion.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        doQuestion.putExtra("cmd", 1);
        doQuestion.putExtra("SceneTeachUserID", sceneTeachUserID);
        doQuestion.putExtra("recordType", "4");
        doQuestion.putExtra("locationDesc", "3");
        doQuestion.putExtra("actionStatus", actionStatus);
        startActivity(doQuestion);
    }

    /**
     * Reloads on every return to the page, so changes made in screens opened from here appear
     * without a manual refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadActivities();
    }

    /**
     * Both handled results end in submitDetailsToPrepare with the current course, courseware,
     * preparation and lesson. Other request codes, or a null data intent, only hide hideIcon.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        hideIcon.setVisibility(View.GONE);
        if (requestCode == 200) {
            //添加课件回调
            if (data != null) {
                // Request 200 returns a single DetailEntity under "detail", which is wrapped in a
                // one-element list so it uses the same submit call as request 400.
                DetailEntity detailEntity = (DetailEntity) data.getSerializableExtra("detail");
                ArrayList<DetailEntity> detailEntityList = new ArrayList<>();
                detailEntityList.add(detailEntity);

                if (prepareID == null) {
                    prepareID = AppPreferences.getInstance3().getString("xjbk_prepareID", null);
                }
                teacherActivityModel.submitDetailsToPrepare(detailEntityList, courseID, cwareID, prepareID, lessonID, PrepareDetailListActivity.this);
            }

        } else if (requestCode == 400) {

            if (data != null) {
                ArrayList<DetailEntity> detailEntityList = new ArrayList<>();
                // Request 400 returns a SelectedResourceAction; each chosen resource becomes a
                // DetailEntity with the shared "type" extra as detailType, and its resource type
                // and ID as type and detailID.
                SelectedResourceAction action = (SelectedResourceAction) data.getSerializableExtra("chooseItems");
                String type = data.getStringExtra("type");
                // When nothing was chosen, nothing is submitted.
                if (ListUtils.isNotEmpty(action.getChooseItems())) {
                    for (int i = 0; i < action.getChooseItems().size(); i++) {
                        GsonResourceItem.ResourceListEntity resource = action.getChooseItems().get(i);
                        DetailEntity detailEntity = new DetailEntity();
                        detailEntity.setDetailType(type);
                        detailEntity.setType(resource.getResourceTypeID());
                        detailEntity.setDetailID(resource.getResourceID());
                        detailEntityList.add(detailEntity);
                    }
                    if (prepareID == null) {
                        prepareID = AppPreferences.getInstance3().getString("xjbk_prepareID", null);
                    }
                    teacherActivityModel.submitDetailsToPrepare(detailEntityList, courseID, cwareID, prepareID, lessonID, PrepareDetailListActivity.this);
                }
            }

        }
    }

    /**
     * Every click first builds a PrepareResourceDialog from the view's tag; a view without a tag
     * throws, the exception is printed, and the click has no further effect.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        try {
            PrepareResourceDialog addDialog = new PrepareResourceDialog(this, view.getTag().toString());
            addDialog.classCode = lessonID;
            addDialog.courseId = courseID;
            addDialog.cwareId = cwareID;
            addDialog.courseTitle = prepareID;
            addDialog.cwareName = cwName;
            addDialog.homeworkCwId = cwID;
            // The top and bottom add buttons differ only in the xjbk_kqkh and xjbk_detailType
            // values they store before showing the dialog, and the dialog may read these values.
            if (R.id.topAdd == view.getId()) {
                AppPreferences.getInstance3().putString("xjbk_kqkh", "1");
                AppPreferences.getInstance3().putString("xjbk_detailType", "3");
                addDialog.show();
            } else if (R.id.bottomAdd == view.getId()) {
                AppPreferences.getInstance3().putString("xjbk_kqkh", "0");
                AppPreferences.getInstance3().putString("xjbk_detailType", "5");
                addDialog.show();
            } else if (R.id.addActivityButton == view.getId()) {
                // The activity-add dialog gets its IDs copied in when it opens, because prepareID
                // may have been filled from preferences after the dialog was built.
                resourceDialog.bankCourseId = courseID;
                resourceDialog.cwareId = cwareID;
                resourceDialog.prepareId = prepareID;
                resourceDialog.cwName = cwName;
                resourceDialog.activity = this;
                resourceDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registration here pairs with unregister in onDestroy and is what lets getIpCome receive the
     * server address event.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases whatever ResourceOpenHelper holds for this activity once the page is destroyed.
        ResourceOpenHelper.getInstance().release(this);
    }

    /**
     * Only the first back event goes through saveAndExit; repeats from a held key go to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            saveAndExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Fetches the full detail for prepareID and rebuilds the activity, task and homework lists,
     * then refreshes resourceDialog.allItemIds. It returns without a request when no prepareID can
     * be found.
     */
    public void loadActivities() {
        if (TextUtils.isEmpty(prepareID)) {
            prepareID = AppPreferences.getInstance3().getString("xjbk_prepareID", null);
        }

        if (TextUtils.isEmpty(prepareID)) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("prepareID", prepareID);
        params.put("schoolID", PageExtra.getSchoolId());

        // pkey is the MD5 hex of prepareID followed by HttpManager's platform source, version
        // name, current time, personal key and token, concatenated in that order.
        String input = prepareID + HttpManager.platformSource + HttpManager.versionName + HttpManager.currentTime + HttpManager.personalKey + HttpManager.token;
        params.put("pkey", Md5Util.md5HexUtf8(input));
        String url;
        // Teachers and students use different endpoints with the same parameters.
        if (PageExtra.isTeacher()) {
            url = ApiPaths.prepareDetailTeaPath;

        } else {
            url = ApiPaths.prepareDetailStuPath;
        }
        HttpManager.getInstance().getWithParams(url, params, new HttpCallback() {

            @Override
            public void onError(String e) {
                super.onError(e);
                // Both callbacks stop the pull-to-refresh indicator before doing anything else, so
                // an error or an empty response does not leave it spinning.
                PrepareDetailListActivity.this.pullRefreshScrollView.onRefreshComplete();
                ToastUtil.showToast(PrepareDetailListActivity.this.context, e);
            }

            @Override
            public void onSuccess(String json) {

                super.onSuccess(json);
                PrepareDetailListActivity.this.pullRefreshScrollView.onRefreshComplete();
                if (json == null) {
                    ToastUtil.showToast(PrepareDetailListActivity.this, "数据获取失败");
                    return;
                }
                com.alibaba.fastjson.JSONObject jsonObjectWrapper = JSON.parseObject(json);
                if (jsonObjectWrapper == null) {
                    ToastUtil.showToast(PrepareDetailListActivity.this, "数据获取失败");
                    return;
                }


                // Only code "1" updates the page; any other code shows the server's msg as a toast
                // and keeps the current lists.
                if ("1".equals(jsonObjectWrapper.getString("code"))) {
                    List<GsonLesson.ActivityListEntity> activityListEntityList;
                    List<GsonMyTaskList.TaskListEntity> taskListEntityList;
                    List<GsonMyTaskList.TaskListEntity> type1;
                    List<GsonMyTaskList.TaskListEntity> type3;
                    List<TeacherHomeworkBean.Work> works;

                    siteCourseID = jsonObjectWrapper.getString("siteCourseID");

                    // The server title replaces the one from the intent only when it is non-empty.
                    if (!TextUtils.isEmpty(jsonObjectWrapper.getString("classTitle"))) {
                        lessonTitleView.setText(jsonObjectWrapper.getString("classTitle"));
                    }

                    String activityListStr = jsonObjectWrapper.getString("activityList");
                    activityListEntityList = JSON.parseObject(activityListStr, new TypeReference<List<GsonLesson.ActivityListEntity>>() {
                    });

                    String dailyTaskList = jsonObjectWrapper.getString("dailyTaskList");
                    taskListEntityList = JSON.parseObject(dailyTaskList, new TypeReference<List<GsonMyTaskList.TaskListEntity>>() {
                    });
                    type1 = new ArrayList<>();
                    type3 = new ArrayList<>();

                    // Daily tasks whose itemType is neither "1" nor "3" are dropped.
                    for (int i = 0; i < taskListEntityList.size(); i++) {
                        if ("1".equals(taskListEntityList.get(i).getItemType())) {
                            type1.add(taskListEntityList.get(i));
                        } else if ("3".equals(taskListEntityList.get(i).getItemType())) {
                            type3.add(taskListEntityList.get(i));
                        }
                    }

                    String workListStr = jsonObjectWrapper.getString("workList");
                    works = JSON.parseObject(workListStr, new TypeReference<List<TeacherHomeworkBean.Work>>() {
                    });


                    // pageStatus "0" marks every activity "3" so that clicks open the ended views;
                    // any other status marks them "0", which opens prepare mode for teachers and a
                    // toast for students.
                    if ("0".equals(pageStatus)) {
                        //系列课状态
                        for (GsonLesson.ActivityListEntity entity : activityListEntityList) {
                            entity.setCurState("3");
                        }
                    } else {
                        //未开始
                        for (GsonLesson.ActivityListEntity entity : activityListEntityList) {
                            entity.setCurState("0");
                        }
                    }

                    // A new adapter is built on each load and uses pageStatus as its layout mode;
                    // Integer.valueOf throws if pageStatus is not numeric.
                    activityList = activityListEntityList;
                    activityAdapter = new ActivityListAdapter(context, activityListEntityList, Integer.valueOf(pageStatus));
                    activityAdapter.prepareId = prepareID;
                    activityAdapter.layoutMode = Integer.valueOf(pageStatus);

                    activityAdapter.setListView(activityListView);
                    activityAdapter.setItemListener(activityClickListener);
                    activityListView.setAdapter(activityAdapter);
                    activityAdapter.setActivities(activityListEntityList);

                    // Each adapter is given its own list view here, along with the fresh data.
                    type1Adapter.updateData(type1, type1ListView);
                    type3Adapter.updateData(type3, type3ListView);
                    workAdapter.updateWorks(works, siteCourseID);

                    if (activityListEntityList == null && activityListEntityList.size() <= 0) {
                        //发起添加资源dialog的资源列表id字符串赋空值
                        resourceDialog.allItemIds = null;
                    } else {
                        // Joins the detail IDs with commas and no trailing comma, for example IDs
                        // 5, 6 and 8 give "5,6,8", which differs from buildDetailIdList's
                        // "5,6,8,".
                        resourceDialog.allItemIds = "";
                        for (int i = 0; i < activityListEntityList.size(); i++) {
                            if (activityListEntityList.size() - 1 == i) {
                                resourceDialog.allItemIds = resourceDialog.allItemIds + activityListEntityList.get(i).getDetailID();
                            } else {
                                resourceDialog.allItemIds = resourceDialog.allItemIds + activityListEntityList.get(i).getDetailID() + ",";
                            }
                        }
                    }

                } else {
                    ToastUtil.showToast(context, jsonObjectWrapper.getString("msg"));
                }

            }
        });
    }


    /**
     * Routes a clicked activity: a link path opens through LinkOpener, detailType "2" opens one of
     * four activity screens based on type and curState, and anything else goes through the server
     * address lookup.
     */
    private ActivityListAdapter.ItemClickListener activityClickListener = new ActivityListAdapter.ItemClickListener() {
        @Override
        public void onItemClick(GsonLesson.ActivityListEntity item, int position) {
            try {
                selectedActivity = item;
                // A null item skips this branch, and the detail-type call below then throws into
                // the catch, so the click does nothing.
                if (item != null && !TextUtils.isEmpty(item.getLinkPath())) {
                    LinkOpener.open(selectedActivity.getLinkPath());
                } else {
                    if (selectedActivity.getDetailType().equals("2")) {
                        //状态 0 未开始  3 已结束

                        //活动类型

                        int activityType = Integer.valueOf(item.getType());
                        switch (activityType) {
                            case 1:
                                // For each of the four types, curState "0" opens prepare mode for
                                // a teacher and shows a toast for a student, while "3" opens the
                                // finished view.
                                if ("0".equals(selectedActivity.getCurState())) {
                                    if (PageExtra.isTeacher()) {
                                        VoteAskMainAct.startVoteAskPrepare(activity2, item.getDetailID(), 0, prepareID, true);
                                    } else {
                                        Toast.makeText(activity2, "活动尚未开始 ", Toast.LENGTH_SHORT).show();
                                    }
                                } else if ("3".equals(selectedActivity.getCurState())) {
                                    VoteAskMainAct.startVoteAsk(activity2, item.getDetailID(), 3, item.getPrepareID());
                                }
                                break;
                            case 2:

                                if ("0".equals(selectedActivity.getCurState())) {
                                    if (PageExtra.isTeacher()) {
                                        BrainStormAct.launchPrepareMode(activity2, item.getDetailID(), 0, prepareID, true);
                                    } else {
                                        Toast.makeText(activity2, "活动尚未开始 ", Toast.LENGTH_SHORT).show();
                                    }
                                } else if ("3".equals(selectedActivity.getCurState())) {
                                    BrainStormAct.launchWithPrepare(activity2, item.getDetailID(), 3, prepareID);
                                }

                                break;
                            case 3:
                                if ("0".equals(selectedActivity.getCurState())) {
                                    if (PageExtra.isTeacher()) {
                                        GroupTaskAct.startGroupTaskPrepare(activity2, item.getDetailID(), 0, prepareID, true);
                                    } else {
                                        Toast.makeText(activity2, "活动尚未开始 ", Toast.LENGTH_SHORT).show();
                                    }

                                } else if ("3".equals(selectedActivity.getCurState())) {
                                    GroupTaskAct.startGroupTask(activity2, item.getDetailID(), 3, item.getPrepareID());
                                }
                                break;
                            case 4:
                                if ("0".equals(selectedActivity.getCurState())) {
                                    if (PageExtra.isTeacher()) {
                                        LessonTestAct.launchPrepare(activity2, item.getDetailID(), prepareID, selectedActivity.getTheme(), true);
                                    } else {
                                        Toast.makeText(activity2, "活动尚未开始 ", Toast.LENGTH_SHORT).show();
                                    }
                                } else if ("3".equals(selectedActivity.getCurState())) {

                                    // For an ended test, teachers get the result statistics page,
                                    // whose URL is built from the detail and preparation IDs with
                                    // an empty third argument.
                                    if (PageExtra.isTeacher()) {
                                        Intent intent = new Intent(PrepareDetailListActivity.this, StatisticsActivity.class);
                                        intent.putExtra("title", "随堂测结果");
                                        intent.putExtra("prepareID", item.getPrepareID());
                                        LessonRequestBuilder builder = new LessonRequestBuilder();
                                        String url = builder.getLessonTestResultUrl(item.getDetailID(), item.getPrepareID(), "");
                                        intent.putExtra("url", url);
                                        intent.putExtra("actionId", item.getDetailID());
                                        activity2.startActivity(intent);
                                    } else {
                                        // Removes the cached entry for this test before opening
                                        // the answer screen with actionStatus 0.
                                        AppPreferences.getInstance3().removeKey("action_lesson_test_4_" + item.getDetailID());
                                        openDoQuestion(0, item.getDetailID());
                                    }


                                }
                                break;
                        }
                    } else {
                        // The dialog stays up until the server address event arrives or the lookup fails.
                        LoadingDialog.showMessage(PrepareDetailListActivity.this, "请稍候...");
                        fetchServerIp();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

}
