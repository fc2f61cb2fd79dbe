/*
 * Builds a screen for creating or editing a survey/questionnaire and sending it to the course API.
 * initParams reads the launch extras first, and initViews and initData depend on the fields it
 * sets. A non-empty taskID means edit mode: the saved questionnaire is fetched over GET and copied
 * into the form. Otherwise the form gets a timestamped title and a 20-minute limit. Picker dialogs
 * and the question adapter report choices through handler10, which writes them into the shared
 * ActionEvent and the labels. On 完成 the form is checked, buildAddUrl packs everything into one
 * signed POST URL, and a success result goes back to the caller.
 */
package com.obdera.yuanjian.prepare.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.j.crypto.Md5Util;
import com.obdera.util.AppInfo;
import com.obdera.util.DateUtils;
import com.obdera.util.NetworkUtil;
import com.obdera.util.ScreenUtil;
import com.obdera.util.StringUtil;
import com.obdera.simplelib.cache.EmptyChecker;
import com.obdera.simplelib.log.LogHub;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.log.LogUtils;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.homework.entity.Option2;
import com.obdera.yuanjian.lessonapi.LessonRequestBuilder;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.prepare.adapter.QuestionAdapter;
import com.obdera.yuanjian.prepare.entity.ActionEvent;
import com.obdera.yuanjian.prepare.entity.DetailEntity;
import com.obdera.yuanjian.prepare.entity.Question;
import com.obdera.yuanjian.prepare.entity.TypeEntity;
import com.obdera.yuanjian.prepare.entity.gson.GsonResouceType;
import com.obdera.yuanjian.prepare.util.PrepareApiUrls;
import com.obdera.yuanjian.prepare.util.PrepareUtils;
import com.obdera.yuanjian.prepare.util.ResourceOpenHelper;
import com.obdera.yuanjian.prepare.view.PrepareListDialog;
import com.obdera.yuanjian.prepare.widget.NoScrollListView;
import com.obdera.yuanjian.session.AppPreferences;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 说明：调查/问卷
 */
public class AddVoteActivity extends BaseActivity {

    private TextView titleView;
    private TextView leftButton;
    private TextView rightButton;
    private EditText titleEdit;
    private EditText instructionsEdit;
    private TextView wordCountView;
    private TextView limitTimeLabel;
    private TextView limitTimeView;
    private TextView typeView;
    private TextView chapterView;
    private TextView pointView;
    private RelativeLayout addQuestionLayout;
    private TextView questionCountView;
    private NoScrollListView questionListView;
    /**
     * Replaced in initParams by the helper's list; it feeds the time-limit picker and is passed to
     * every PrepareListDialog.
     */
    List<TypeEntity> typeEntities = new ArrayList<>();
    private Context context;
    /**
     * Collects the values that buildAddUrl sends. handler10 picks, loadVote, the public checkbox
     * and the 完成 click each fill parts of it.
     */
    private ActionEvent actionEvent = new ActionEvent();
    private QuestionAdapter questionAdapter;
    /**
     * Static, so one list is shared by every instance of this screen. initParams clears it, the
     * adapter is built on this same list, and buildAddUrl serialises it.
     */
    public static List<Question> questions = new ArrayList<>();
    /**
     * Index into chapterList of the chosen chapter, 0 until set. The point picker reads it to
     * choose which chapter's points to list.
     */
    private int chapterIndex;
    /**
     * From the taskID extra. Non-empty selects edit mode and is sent as questionnaireID; after a
     * successful add it holds the id returned by the server.
     */
    private String questionnaireId;
    private String prepareId;
    private String courseId;
    /**
     * From the isClose extra. When it is 1 and a loaded questionnaire is public, fillForm makes
     * the public checkbox unclickable.
     */
    private int isClose;
    /**
     * From the isOver extra; showQuestions disables the 完成 button when it is true.
     */
    private boolean isOver;
    private int mode; //1:添加调查问卷，2:编辑调查问卷
    /**
     * Caller's list position, read only in edit mode (default -1) and returned with a successful
     * edit.
     */
    private int position;

    /**
     * The course, chapter, point and activity-type lists below come from the cached resource-type
     * JSON via applyResourceTypes. They stay empty when no cache exists.
     */
    private List<GsonResouceType.CourseListEntity> courseList = new ArrayList<>();
    /**
     * 1 when the public checkbox is checked, 0 otherwise.
     */
    private int isPublic;
    private List<GsonResouceType.CourseListEntity.ChapterListEntity> chapterList = new ArrayList<GsonResouceType.CourseListEntity.ChapterListEntity>();
    private List<GsonResouceType.CourseListEntity.ChapterListEntity.PointListEntity> pointList = new ArrayList<GsonResouceType.CourseListEntity.ChapterListEntity.PointListEntity>();
    private List<GsonResouceType.TypeListEntity> typeList = new ArrayList<GsonResouceType.TypeListEntity>();

    private CheckBox publicCheckBox;
    private TextView publicHintView;

    @Override
    protected void releaseResources() {
    }

    /**
     * Receives picks by msg.what: 1 time limit, 2 chapter with its index in arg1, 3 point, 4
     * activity type, 5 delete the question at arg1, 6 refresh the question count. The no-argument
     * Handler uses the looper of the creating thread, which is the UI thread for an activity
     * field.
     */
    Handler handler10 = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    TypeEntity typeEntity = (TypeEntity) msg.obj;
                    String typeName = typeEntity.getTypeName();
                    // The picked entry's name is used as the minute value, so a name of "30" shows
                    // "30分钟" and stores "30".
                    if (!StringUtil.isBlank(typeName))
                        try {
                            limitTimeView.setText(typeName + "分钟");
                            actionEvent.setLimitMinute(typeName + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    break;

                case 2:
                    GsonResouceType.CourseListEntity.ChapterListEntity mChapterListEntity = (GsonResouceType.CourseListEntity.ChapterListEntity) msg.obj;
                    // The index is kept so a later point pick lists this chapter's points.
                    chapterIndex = msg.arg1;
                    actionEvent.setChapterID(mChapterListEntity.getChapterID());
                    chapterView.setText(mChapterListEntity.getChapterName());
                    break;
                case 3:
                    GsonResouceType.CourseListEntity.ChapterListEntity.PointListEntity pointListEntity = (GsonResouceType.CourseListEntity.ChapterListEntity.PointListEntity) msg.obj;
                    actionEvent.setPointID(pointListEntity.getPointID());
                    pointView.setText(pointListEntity.getPointName());
                    break;
                case 4:
                    GsonResouceType.TypeListEntity typeListEntity = (GsonResouceType.TypeListEntity) msg.obj;
                    actionEvent.setActTypeID(typeListEntity.getTypeIdID());
                    typeView.setText(typeListEntity.getTypeName());
                    break;

                case 5:
                    Question question = (Question) msg.obj;
                    int position = msg.arg1;
                    // The row comes from arg1. Removing it from the shared list also removes it
                    // from the adapter, which is then refreshed along with the count.
                    questions.remove(position);
                    questionCountView.setText(questions.size() + "");
                    questionAdapter.notifyDataSetChanged();
                    break;
                case 6:
                    // An empty list leaves the count label as it was.
                    if (questions != null && questions.size() > 0 && questionCountView != null) {
                        questionCountView.setText(questions.size() + "");
                    }
                    break;
                default:
                    break;
            }
        }
    };


    private boolean ignoreTextChange = false;
    /**
     * 简介输入框监听器
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Under 1000 characters the counter shows e.g. "250/1000". At exactly 1000 it shows
            // the full count and a toast. Above 1000 the label is left unchanged.
            if (editable.length() < 1000) {
                wordCountView.setText(editable.length() + "/1000");
            } else if (editable.length() == 1000) {
                wordCountView.setText("1000/1000");
                ToastUtil.show(context, "最多输入1000字");
            }
        }
    };

    /**
     * 提交
     */
    private void submitVote() {
        // With no connection it returns without any dialog or message.
        if (!NetworkUtil.isConnected(this)) {
            return;
        }
        LoadingDialog.showMessage(context, "正在添加...");
        // All form data travels in the URL query string, built from the current state.
        String url = buildAddUrl();

        // request method 1: POST
        Request<String> request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                try {
                    LoadingDialog.dismissWithContext(context);
                    JSONObject resultObj = new JSONObject(result);
                    int code = resultObj.optInt("code");
                    // Code 1 means success. Any other code shows the server's msg and keeps the
                    // screen open for another try.
                    if (code == 1) {
                        Intent intent = new Intent();
                        // Edit mode shows the server's message and returns the caller's list
                        // position. Add mode takes the new id from quenaireID, so the returned
                        // DetailEntity refers to the created questionnaire.
                        if (mode == 2) {
                            String msg = resultObj.optString("msg");
                            ToastUtil.show(context, "" + msg);
                            intent.putExtra("position", position);
                        } else {
                            ToastUtil.show(context, "添加成功");
                            intent.putExtra("flag", "0");
                            questionnaireId = resultObj.optString("quenaireID");
                        }
                        // Carries the mode as an int, 1 for add and 2 for edit.
                        intent.putExtra("flag", mode);
                        DetailEntity detailEntity = new DetailEntity();
                        detailEntity.setDetailID(questionnaireId);
                        detailEntity.setDetailType("2");
                        detailEntity.setType("1");
                        intent.putExtra("detail", detailEntity);
                        intent.putExtra("title", actionEvent.getTheme());
                        intent.putExtra("time", actionEvent.getLimitMinute());
                        setResult(RESULT_OK, intent);
                        // A sticky post is also delivered to subscribers that register after it is
                        // sent.
                        EventBus.getDefault().postSticky("refresh", "refresh_layout");
                        ResourceOpenHelper.getInstance().hideKeyboard(AddVoteActivity.this);
                        finish();
                    } else {
                        ToastUtil.show(context, "" + resultObj.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LoadingDialog.dismissWithContext(context);
                Toast.makeText(context, "添加失败", Toast.LENGTH_SHORT).show();
            }
        });
        // 10-second timeout and zero retries, so a slow POST is not sent a second time.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        LogHub.info("LessonInfoActivity", "url = " + url);
        // A new request queue is created for each submission.
        com.android.volley.toolbox.Volley.newRequestQueue(this).add(request);
    }

    /**
     * Fetches the saved questionnaire with questionnaireId, the given id and the user id. It
     * stores the fields in actionEvent, resolves chapter, point and type names from the cached
     * lists, converts the questions, and hands them to showQuestions. Without a connection nothing
     * happens.
     */
    private void loadVote(String id) {

        if (NetworkUtil.isConnected(this)) {
            LoadingDialog.showMessage(context, "正在加载...");

            String url = new LessonRequestBuilder().getVoteDetailUrl(questionnaireId, true, id, PageExtra.getUid());
            // request method 0: GET
            Request<String> request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String result) {
                    try {

                        LoadingDialog.dismissWithContext(context);
                        JSONObject object = new JSONObject(result);
                        int code = object.optInt("code");
                        if (code == 1) {
                            String actTypeID = object.optString("actTypeID");
                            String courseID = object.optString("courseID");
                            String actTypeName = object.optString("actTypeName");
                            String instructions = object.optString("instructions");
                            String limitTime = object.optString("limitTime");
                            String pointID = object.optString("pointID");
                            String chapterID = object.optString("chapterID");
                            String theme = object.optString("theme");
                            int isPublic = object.optInt("isPublic");
                            actionEvent.setActTypeID(actTypeID);
                            actionEvent.setCourseID(courseID);
                            actionEvent.setInstructions(instructions);
                            actionEvent.setChapterID(chapterID);
                            actionEvent.setPointID(pointID);
                            actionEvent.setTheme(theme);
                            actionEvent.setLimitMinute(limitTime);
                            actionEvent.setIsPublic(isPublic);
                            // Finds the loaded chapter so that chapterIndex and pointList match
                            // it. If no chapter matches, the earlier values stay: index 0 and the
                            // first chapter's points set by applyResourceTypes.
                            for (int i = 0; chapterList != null && i < chapterList.size(); i++) {
                                if (chapterID.equals(String.valueOf(chapterList.get(i).getChapterID()))) {
                                    chapterIndex = i;
                                    pointList = chapterList.get(i).getPointList();
                                    break;
                                }
                            }
                            chapterView.setText(PrepareUtils.getChapterName(chapterList, chapterID));
                            pointView.setText(PrepareUtils.getPointName(pointList, pointID));
                            typeView.setText(PrepareUtils.getActivityTypeName(typeList, actTypeID));
                            List<Question> questionList = new ArrayList<Question>();
                            JSONArray array = object.optJSONArray("questions");
                            JSONObject questionObj;
                            JSONArray optionArray;
                            Option2 option;
                            List<Option2> options;
                            // A missing or empty questions array gives an empty list, and fillForm
                            // then leaves the shared list untouched.
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject questionJson = array.getJSONObject(i);
                                    Question question = new Question();
                                    question.setTitle(questionJson.optString("content"));
                                    question.setType(questionJson.optInt("quesTypeID"));
                                    // The server's sequence number becomes the question's index.
                                    question.setIndex(questionJson.optInt("sequence"));
                                    question.setQuestionID(questionJson.optString("questionID"));
                                    options = new ArrayList<Option2>();
                                    optionArray = questionJson.optJSONArray("options");
                                    for (int j = 0; j < optionArray.length(); j++) {
                                        option = new Option2();
                                        questionObj = optionArray.getJSONObject(j);
                                        // The text read from quesOption is stored as the value,
                                        // and that value is what buildAddUrl sends for each
                                        // option.
                                        option.setValue(questionObj.optString("quesOption"));
                                        option.setOption(questionObj.optString("quesValue"));
                                        option.setSequence(questionObj.optInt("sequence"));
                                        options.add(option);
                                    }
                                    question.setOptions(options);
                                    questionList.add(question);
                                }
                            }
                            showQuestions(questionList);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LoadingDialog.dismissWithContext(context);
                    Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
                }
            });
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
            com.android.volley.toolbox.Volley.newRequestQueue(this).add(request);
        }
    }

    /**
     * Takes the chapters of the course whose id equals courseId. It defaults pointList to the
     * first chapter's points and replaces typeList. If no course matches, chapterList keeps its
     * previous contents.
     */
    private void applyResourceTypes(GsonResouceType gsonResouceType) {
        courseList = gsonResouceType.getCourseList();
        if (courseList != null && courseList.size() > 0) {
            for (int i = 0; i < courseList.size(); i++) {
                if (courseList.get(i).getCourseID().equals(courseId)) {
                    List<GsonResouceType.CourseListEntity.ChapterListEntity> entities = courseList.get(i).getChapterList();
                    chapterList = entities;
                    break;
                }
            }
        }
        if (courseList != null && courseList.size() > 0) {
            if (chapterList != null && chapterList.size() > 0) {
                List<GsonResouceType.CourseListEntity.ChapterListEntity.PointListEntity> pointListEntities = chapterList.get(0).getPointList();
                pointList = pointListEntities;
            }
            if (pointList != null) {
                int temp = pointList.size();
            }
        }

        List<GsonResouceType.TypeListEntity> typeListEntities = gsonResouceType.getTypeList();
        typeList = typeListEntities;
    }

    /**
     * Both branches fill the form. isOver only decides whether 完成 stays enabled.
     */
    private void showQuestions(List<Question> questionList) {
        LogUtils.logError("--->" + actionEvent.toString());
        if (!this.isOver) {
            fillForm(questionList);
            rightButton.setEnabled(true);
        } else {
            fillForm(questionList);
            rightButton.setEnabled(false);
        }
    }


    /**
     * Copies actionEvent into the views. The shared question list and the adapter are replaced
     * only when the loaded list is non-empty.
     */
    private void fillForm(List<Question> questionList) {
        titleEdit.setText(actionEvent.getTheme());
        ignoreTextChange = true;
        instructionsEdit.setText(actionEvent.getInstructions());
        ignoreTextChange = false;
        limitTimeView.setText(actionEvent.getLimitMinute() + "分钟");
        if (questionList != null && questionList.size() > 0) {
            questions.clear();
            questions.addAll(questionList);
            questionCountView.setText(questions.size() + "");
            if (questionAdapter != null) {
                questionAdapter.setQuestions(questions);
                questionAdapter.notifyDataSetChanged();
            }
        }
        // The int is turned into a string, so the outer check always passes. "0" unchecks the box
        // and hides the hint; any other value checks it and shows the hint.
        if (StringUtil.isNotEmptyOrNull(String.valueOf(actionEvent.isPublic))) {
            if ("0".equals(String.valueOf(actionEvent.isPublic))) {
                publicCheckBox.setChecked(false);
                publicHintView.setVisibility(View.GONE);
            } else {
                publicCheckBox.setChecked(true);
                publicHintView.setVisibility(View.VISIBLE);
                String tipStr = getResources().getString(
                        R.string.addexercise_publicexercise_tip);
                publicHintView.setText(tipStr);
                if (1 == isClose) {
                    publicCheckBox.setClickable(false);
                }
            }
        }
    }

    /**
     * Type 1 adds a question and type 2 edits one. For an add, the index is the given position;
     * the only add caller passes the list size, e.g. 3 with three questions, and 0 when the list
     * is empty. For an edit, the index is one-based, so list row 2 sends 3 and onActivityResult
     * subtracts 1.
     */
    private void openQuestionEditor(final int type, int position, Question question) {
        Intent intent = new Intent(context, AddQuestionActivity.class);
        if (type == 1) {
            if (questions.size() > 0) {
                intent.putExtra("index", position);
            } else {
                intent.putExtra("index", 0);
            }
        } else {
            intent.putExtra("index", position + 1);
            intent.putExtra("question", question);
        }
        intent.putExtra("type", type);
        // Request code 100 is the one onActivityResult handles.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(com.obdera.webcast.R.id.titlebarTextView);
        // questionnaireId was set in initParams, so the mode is already known here.
        if (StringUtil.isNotEmptyOrNull(questionnaireId)) {
            position = getIntent().getIntExtra("position", -1);
            titleView.setText("编辑调查/问卷");
            mode = 2;
        } else {
            titleView.setText("新建调查/问卷");
            mode = 1;
        }
        leftButton = (TextView) findViewById(com.obdera.webcast.R.id.leftButton);
        rightButton = (TextView) findViewById(com.obdera.webcast.R.id.rightButton);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setTextColor(getResources().getColor(com.obdera.webcast.R.color.c_title_bar_bg_color));
        rightButton.setText("完成");
        // Enlarges the tap area of both title-bar buttons.
        ScreenUtil.expandTouchArea(leftButton, 80, 80, 80, 80);
        ScreenUtil.expandTouchArea(rightButton, 80, 80, 80, 80);
        rightButton = (TextView) findViewById(com.obdera.webcast.R.id.rightButton);

        titleEdit = (EditText) findViewById(R.id.exercises_name_edit);
        instructionsEdit = (EditText) findViewById(R.id.exercises_desc_edit);
        wordCountView = (TextView) findViewById(R.id.remove_text);
        limitTimeLabel = (TextView) findViewById(R.id.minute);
        limitTimeView = (TextView) findViewById(R.id.exercise_minute);
        typeView = (TextView) findViewById(R.id.exercise_type);
        chapterView = (TextView) findViewById(R.id.chapter_type);
        pointView = (TextView) findViewById(R.id.section_type);
        addQuestionLayout = (RelativeLayout) findViewById(R.id.add_exercise_layout);
        questionCountView = (TextView) findViewById(R.id.exercise_count);
        publicCheckBox = (CheckBox) findViewById(R.id.public_check_box);

        questionListView = (NoScrollListView) findViewById(R.id.exercise_list);
        publicHintView = (TextView) findViewById(R.id.pub_exercise_tip);


        // A new questionnaire gets a title of 调查/问卷 plus the current time in yyyyMMdd_HHmmss
        // format. The 20-minute default is also stored in actionEvent, so it is submitted even if
        // the picker is never opened.
        if (!StringUtil.isNotEmptyOrNull(questionnaireId)) {
            titleEdit.setText("调查/问卷" + DateUtils.formatNow("yyyyMMdd_HHmmss"));
            limitTimeView.setText("20分钟");
            actionEvent.setLimitMinute("20");
        }
        // The adapter shares the static list and handler10, so a delete in a row comes back as
        // message 5.
        questionAdapter = new QuestionAdapter(context, questions, handler10);
        questionListView.setAdapter(questionAdapter);

    }

    @Override
    protected void initData() {
        // Cached resource types are stored under the key ResourcesActivity.ACTIVITY_TYPE. Without
        // a cache the chapter, point and type lists stay empty.
        String key = String.valueOf(ResourcesActivity.ACTIVITY_TYPE);
        String appString = AppPreferences.getInstance3().getResourceType(key);
        if (EmptyChecker.isNotEmpty(appString)) {
            GsonResouceType types = new JsonUtils().fromJson(appString, GsonResouceType.class);
            applyResourceTypes(types);
        }
        // Runs after the cached lists are applied, so loadVote can resolve chapter, point and type
        // names from them.
        if (StringUtil.isNotEmptyOrNull(questionnaireId)) {
            loadVote(prepareId);
        }
    }

    @Override
    protected void initParams() {
        context = this;
        typeEntities = ResourceOpenHelper.getInstance().buildTypeList();
        questionnaireId = getIntent().getStringExtra("taskID");
        // Clears the static list so questions from an earlier screen do not carry over.
        questions.clear();
        courseId = getIntent().getStringExtra("courseId");
        // The course id is sent as courseID; a loaded questionnaire may replace it with the
        // server's value.
        actionEvent.setCourseID(courseId);
        prepareId = getIntent().getStringExtra("prepareId");
        isOver = getIntent().getBooleanExtra("isOver", false);
        isClose = getIntent().getIntExtra("isClose", 0);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.add_vote_layout);
    }

    @Override
    protected void initListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        limitTimeView.setOnClickListener(this);
        typeView.setOnClickListener(this);
        chapterView.setOnClickListener(this);
        pointView.setOnClickListener(this);
        addQuestionLayout.setOnClickListener(this);
        instructionsEdit.addTextChangedListener(textWatcher);
        limitTimeLabel.setOnClickListener(this);
        questionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Opens the editor for the tapped question as an edit (type 2).
                if (questions != null && questions.size() > 0) {
                    openQuestionEditor(2, position, questions.get(position));
                }
            }
        });
        publicCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // A checked box gives 1 and an unchecked box gives 0. The value goes to
                        // actionEvent, and the hint is shown only for 1.
                        isPublic = Integer.valueOf(isChecked ? "1" : "0");
                        actionEvent.setIsPublic(isPublic);
                        if (1 == isPublic) {
                            publicHintView.setVisibility(View.VISIBLE);
                            String tipStr = getResources().getString(
                                    R.string.addexercise_publicexercise_tip);
                            publicHintView.setText(tipStr);
                        } else {
                            publicHintView.setVisibility(View.GONE);
                        }
                    }

                });
    }

    /**
     * Serialises the shared questions as
     * {"questions":[{"choice":type,"content":title,"options":[values]}]}. A question with no
     * options is left out. For example, one question of type 1 with option values A and B gives
     * {"questions":[{"choice":1,"content":"...","options":["A","B"]}]}. The result is added to the
     * other form fields as query parameters on the configured add URL.
     */
    public String buildAddUrl() {
        String question = "";
        try {
            JSONArray questionArray = new JSONArray();
            for (int i = 0; i < questions.size(); i++) {
                Question questionItem = questions.get(i);
                JSONObject questionObj = new JSONObject();
                questionObj.put("choice", questionItem.getType());
                questionObj.put("content", questionItem.getTitle());
                List<Option2> option2List = questionItem.getOptions();
                if (option2List != null && option2List.size() > 0) {
                    JSONArray optionArray = new JSONArray();
                    for (int j = 0; j < option2List.size(); j++) {
                        Option2 option2 = option2List.get(j);
                        String o = option2.getValue();
                        optionArray.put(o);
                    }
                    questionObj.put("options", optionArray);
                    questionArray.put(questionObj);
                }
            }
            JSONObject data = new JSONObject();
            data.put("questions", questionArray);
            question = data.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String platformSource = AppInfo.getVersionName(BaseApplication.appContext);
        String ltime = AppPreferences.getInstance3().getLongTime();
        String time = DateUtils.formatDate(new Date());
        String key = BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3");
        String sessionKey = AppPreferences.getInstance3().getSessionKey();
        String barse = BaseConfig.getInstance().getProperties().getProperty("courseapi");

        // pkey is the MD5 of user id + "1" + app version name + formatted current time + the
        // configured PERSONAL_KEY3 + session key. The same "1", time and version are also sent as
        // platformSource, time and version.
        String pkey = Md5Util.md5(PageExtra.getUid() + "1" + platformSource + time + key + sessionKey);
        PrepareApiUrls urls = new PrepareApiUrls();
        Map<String, String> params = urls.createBaseParams();
        params.put("anwerTime", actionEvent.getLimitMinute());
        params.put("courseID", actionEvent.getCourseID());
        params.put("chapterID", actionEvent.getChapterID());
        params.put("detail", actionEvent.getInstructions());
        params.put("ltime", ltime);
        params.put("pkey", pkey);
        params.put("platformSource", "1");
        params.put("questionnaireID", questionnaireId);
        params.put("pointID", actionEvent.getPointID());
        params.put("questions", question);
        params.put("title", actionEvent.getTheme());
        params.put("time", time);
        params.put("userID", PageExtra.getUid());
        params.put("type", actionEvent.getActTypeID());
        params.put("version", platformSource);
        params.put("isPublic", String.valueOf(actionEvent.isPublic));
        // cwareID comes from the course looked up by courseId.
        params.put("cwareID", PrepareUtils.findCourseById(courseId).getCwareID());
        // Base address from the courseapi property, followed by the ADD_VOTE_URL path.
        String url = barse + BaseConfig.getInstance().getProperties().getProperty("ADD_VOTE_URL");
        return StringUtil.buildUrlWithParams(url, params);
    }

    /**
     * For an edit (type 2), the returned question replaces the one at index - 1, so row 0 is
     * replaced when index 1 comes back. For other types, no question is read from the intent; the
     * adapter is refreshed from the shared list. Either way, message 6 then updates the count.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (data != null) {
                int type = data.getIntExtra("type", 0);
                if (type == 2) {
                    int index = data.getIntExtra("index", 0);
                    Question question = (Question) data.getSerializableExtra("question");
                    questions.remove(index - 1);
                    questions.add(index - 1, question);
                    questionAdapter.notifyDataSetChanged();
                } else {
                    if (questions != null && questions.size() > 0) {
                        questionAdapter.setQuestions(questions);
                        questionAdapter.notifyDataSetChanged();
                    }
                }
                Message message = new Message();
                message.what = 6;
                handler10.sendMessage(message);
            }
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case com.obdera.webcast.R.id.leftButton:
                finish();
                break;
            case com.obdera.webcast.R.id.rightButton:
                String theme = titleEdit.getText().toString();
                // A blank title blocks submission; empty instructions are allowed.
                if (!StringUtil.isNotEmptyOrNull(theme)) {
                    ToastUtil.show(context, "标题不能为空");
                    break;
                }
                String instructions = instructionsEdit.getText().toString();

                actionEvent.setInstructions(instructions);
                actionEvent.setTheme(theme);
                // At least one question is required before submitting.
                if (questions == null || questions.size() < 1) {
                    ToastUtil.show(context, "请添加题目");
                    break;
                }
                submitVote();
                break;
            case R.id.exercise_minute:
            case R.id.minute:
                // The minute label and the value both open the time picker with the current limit,
                // and the choice comes back as message 1.
                ResourceOpenHelper.getInstance().showTypeDialog(context, typeEntities, handler10, 1, actionEvent.getLimitMinute() + "");
                break;
            case R.id.chapter_type:
                // The mode passed to PrepareListDialog matches the handler10 case (2 chapter, 4
                // type, 3 point), with the current id passed as the selection.
                new PrepareListDialog(context, typeEntities, chapterList, pointList, typeList, handler10, 2, actionEvent.getChapterID()).show();
                break;
            case R.id.exercise_type:
                new PrepareListDialog(context, typeEntities, chapterList, pointList, typeList, handler10, 4, actionEvent.getActTypeID()).show();
                break;
            case R.id.section_type:
                // The point picker lists the points of the chapter at chapterIndex. It does not
                // open when there are no chapters or that chapter has no points.
                if (chapterList != null && chapterList.size() > 0) {
                    pointList = chapterList.get(chapterIndex).getPointList();
                    if (pointList != null && pointList.size() > 0) {
                        new PrepareListDialog(context, typeEntities, chapterList, pointList, typeList, handler10, 3, actionEvent.getPointID()).show();
                    }
                }
                break;
            case R.id.add_exercise_layout:
                // A new question is placed after the existing ones.
                openQuestionEditor(1, questions.size(), null);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard as the screen is destroyed.
        ResourceOpenHelper.getInstance().hideKeyboard(this);
    }
}
