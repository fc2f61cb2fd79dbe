/*
 * Shows the details of a classroom activity picked by a type code and ID from the launching
 * intent. When opened from lesson preparation, it also lets the user mark the resource as chosen
 * and hands it back as the activity result. Each load asks the server over HTTP, parses the JSON
 * reply on a new background thread and posts the parsed object through EventBusUtil. The
 * @Subscriber methods, registered only between onStart and onStop, fill the header, attachment
 * area, group info or question list. The field resourceState is shared by the select button, the
 * back button and the back key: once it is 1, leaving the screen sets RESULT_OK with the resource
 * entity.
 */
package com.obdera.yuanjian.golessons.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.log.Logger2;
import com.obdera.util.ScreenUtil;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.log.LogUtils;
import com.obdera.yuanjian.faq.ui.TouchNewActivity;
import com.obdera.yuanjian.faq.widget.ImageShowWidget;
import com.obdera.yuanjian.golessons.entity.LessonTestScene;
import com.obdera.yuanjian.golessons.entity.Option;
import com.obdera.yuanjian.golessons.entity.Question;
import com.obdera.yuanjian.golessons.entity.VoteOptionResult;
import com.obdera.yuanjian.golessons.entity.gson.GsonBrainStormDetail;
import com.obdera.yuanjian.golessons.entity.gson.GsonGTGroupInfoList;
import com.obdera.yuanjian.golessons.entity.gson.GsonVoteAskDetail;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.golessons.util.LessonTestLoader;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.golessons.view.SimpleQuestionView;
import com.obdera.yuanjian.lessonapi.LessonRequestBuilder;
import com.obdera.yuanjian.cache.ActivityStateUtil;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.util.EventBusUtil;
import com.obdera.yuanjian.prepare.entity.gson.GsonResourceItem;
import com.obdera.yuanjian.prepare.util.ResourceOpenHelper;
import com.obdera.yuanjian.prepare.widget.NoScrollListView;
import com.pritaren.websocketclient.R;

import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 互动详情
 */
public class ActionDetailAct extends BaseActivity {

    /**
     * Title bar text, set per activity type in loadByType.
     */
    private TextView barTitle;

    private TextView barLeft;

    private TextView extraView;

    /**
     * The bar_filter view, used as the "chosen" button; hidden unless the screen was opened from
     * preparation.
     */
    private TextView selectButton;

    private TextView tvTitle;

    private TextView tvInstructions;

    /**
     * Attachment area, shown only when both a file path and a suffix are present; hidden
     * otherwise.
     */
    private LinearLayout fileContainer;

    /**
     * Shows the name of a non-image attachment; tapping it opens the file through
     * ResourceOpenHelper.
     */
    private TextView fileNameView;

    /**
     * Preview of an image attachment, always fed a one-element path list here.
     */
    private ImageShowWidget imageWidget;

    private TextView previewLabel;

    /**
     * Filled by a new QuestionAdapter on every showQuestions call.
     */
    private NoScrollListView questionListView;

    // 分组任务

    private RelativeLayout groupLayout;

    /**
     * Group size or group count text for a group task, depending on its rules type.
     */
    private TextView groupCountView;

    /**
     * Teacher score share, shown as a whole-number percent.
     */
    private TextView scoreView;
    // 互动类型
    private String actionType;

    /**
     * Server ID of the activity; with startFromPrepare it is the resource ID.
     */
    private String actionId;
    // fromPrepare
    private boolean fromPrepare;

    /**
     * True when the caller already marks the resource as chosen, which locks the select button in
     * initData.
     */
    public boolean isChoosed;

    /**
     * Entity handed back under "item" when the user has chosen it; resourceState below holds 1
     * once chosen.
     */
    private GsonResourceItem.ResourceListEntity resourceEntity;
    // 1 表示已选用
    private int resourceState = 0;

    /**
     * Converts the vote/ask detail reply into Question models, keeping the reply's order of
     * questions and options. Each option also gets a VoteOptionResult carrying its select count
     * and percent. Question type, sequences and IDs arrive as strings and go through
     * Integer.valueOf, so a non-numeric value throws NumberFormatException.
     */
    private ArrayList<Question> buildQuestions(GsonVoteAskDetail d) {

        ArrayList<Question> questions = new ArrayList<>();
        // The cast requires the parsed question list to be an ArrayList.
        ArrayList<GsonVoteAskDetail.QuestionsEntity> questionEntities = (ArrayList<GsonVoteAskDetail.QuestionsEntity>) d.getQuestions();
        for (GsonVoteAskDetail.QuestionsEntity questionEntity : questionEntities) {
            Question question = new Question();
            question.setContent(questionEntity.getContent());
            question.setQuesTypeID(Integer.valueOf(questionEntity.getQuesTypeID()));
            question.setViewTypeName(questionEntity.getQuesTypeName());
            question.setQuestionID(questionEntity.getQuestionID());
            question.setSequence(Integer.valueOf(questionEntity.getSequence()));
            ArrayList<Option> options = new ArrayList<>();
            for (GsonVoteAskDetail.QuestionsEntity.OptionsEntity optionsEntity : questionEntity.getOptions()) {
                Option option = new Option();
                // The option ID is taken from the question ID, so all options of one question
                // share the same ID.
                option.setId(Integer.valueOf(question.getQuestionID()));
                option.setOption(optionsEntity.getQuesOption());
                option.setValue(optionsEntity.getQuesValue());
                option.setSequence(Integer.valueOf(optionsEntity.getSequence()));
                VoteOptionResult voteOptionResult = new VoteOptionResult();
                voteOptionResult.setQuesOption(optionsEntity.getQuesOption());
                voteOptionResult.setNumberSelect(optionsEntity.getNumberSelect());
                voteOptionResult.setPercentSelect(optionsEntity.getPercentSelect());
                option.setOptionResult(voteOptionResult);
                options.add(option);
            }
            question.setOptions(options);
            questions.add(question);
        }
        return questions;
    }

    /**
     * Requests the brainstorm detail and posts the parsed GsonBrainStormDetail for the subscriber
     * below; a failed request is only logged.
     */
    private void loadBrainstormDetail(String actionId) {
        String url = new LessonRequestBuilder().getBrainstormDetailUrl(actionId, null);
        StringRequestHelper.get(url, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(final String response) {

                // Parsing runs on a fresh thread so the HTTP callback returns at once; the result
                // reaches the UI only through the event bus.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            GsonBrainStormDetail gsonBrainStormDetail = new JsonUtils().fromJson(response, GsonBrainStormDetail.class);
                            EventBusUtil.postEvent(gsonBrainStormDetail);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure() {
                Logger2.error(logTag, "onErrorResponse: ");
            }
        });
    }

    /**
     * Requests group task info; loadByType passes a null courseID and the current user ID as
     * joinKey.
     */
    private void loadGroupTaskInfo(String courseID, String activeID, String joinKey) {
        String url = new LessonRequestBuilder().getGroupInfoUrl(courseID, activeID, joinKey);
        StringRequestHelper.get(url, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(final String response) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        GsonGTGroupInfoList gsonGTGroupInfoList = new JsonUtils().fromJson(response, GsonGTGroupInfoList.class);
                        EventBusUtil.postEvent(gsonGTGroupInfoList);
                    }
                }).start();
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Requests vote/ask detail; loadByType passes false, a null chatRoomID and the current user ID
     * as joinKey.
     */
    private void loadVoteAskDetail(String lessonId, boolean isFillChatRoom, String chatRoomID, String joinKey) {
        String url = new LessonRequestBuilder().getVoteDetailUrl(lessonId, isFillChatRoom, chatRoomID, joinKey);
        StringRequestHelper.get(url, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(final String response) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        GsonVoteAskDetail gsonVoteAskDetail = new JsonUtils().fromJson(response, GsonVoteAskDetail.class);
                        EventBusUtil.postEvent(gsonVoteAskDetail);
                    }
                }).start();

            }

            @Override
            public void onFailure() {
                Logger2.error(logTag, "onErrorResponse: ");
            }
        });
    }


    /**
     * Closes the loading dialog and replaces any earlier adapter, so repeated calls show only the
     * latest list.
     */
    private void showQuestions(List<Question> questions) {
        LoadingDialog.dismissWithContext(this);
        QuestionAdapter questionAdapter = new QuestionAdapter(questions);
        questionListView.setAdapter(questionAdapter);
    }

    /**
     * Fills title and instructions only when they carry text; instructions equal to the literal
     * text "null" are also skipped, leaving the layout default.
     */
    private void showHeader(String theme, String instructions) {
        LoadingDialog.dismissWithContext(this);
        if (StringUtil.isNotEmptyOrNull(instructions) && !instructions.equals("null")) {
            tvInstructions.setText(instructions);
        }
        if (StringUtil.isNotEmptyOrNull(theme)) {
            tvTitle.setText(theme);
        }
    }

    /**
     * Sets the header with the same rules as showHeader, then shows the attachment. An image goes
     * to the image widget and opens full screen on tap; any other file shows its name and opens
     * through ResourceOpenHelper.
     */
    private void showBrainstorm(String theme, String instructions, final GsonBrainStormDetail.BrainstromInfoEntity d) {
        LoadingDialog.dismissWithContext(this);
        if (StringUtil.isNotEmptyOrNull(instructions) && !instructions.equals("null")) {
            tvInstructions.setText(instructions);
        }
        if (StringUtil.isNotEmptyOrNull(theme)) {
            tvTitle.setText(theme);
        }
        final List<String> paths = new ArrayList<>();
        // Both path and suffix are needed; the suffix decides whether the file is shown as an
        // image.
        if (StringUtil.isNotEmptyOrNull(d.getFilePath()) && StringUtil.isNotEmptyOrNull(d.getSuffix())) {
            fileContainer.setVisibility(View.VISIBLE);
            if (StringUtil.isImageExtension(d.getSuffix())) {
                paths.add(d.getFilePath());
                previewLabel.setVisibility(View.VISIBLE);
                imageWidget.setVisibility(View.VISIBLE);
                imageWidget.setList(paths);
                imageWidget.setOnItemClickListener(new ImageShowWidget.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The full-screen viewer gets its own copy of the path list and the tapped
                        // position; the "from" extra is the text "QuestionAdapter".
                        Intent intent = new Intent(ActionDetailAct.this, TouchNewActivity.class);
                        intent.putExtra("from", "QuestionAdapter");
                        ArrayList<String> urls = new ArrayList<>();
                        urls.addAll(paths);
                        intent.putStringArrayListExtra("pathList", urls);
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                });
            } else {
                previewLabel.setVisibility(View.VISIBLE);
                fileNameView.setVisibility(View.VISIBLE);
                fileNameView.setText(d.getFileName());
                fileNameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The activity ID is passed along with the file path and suffix when
                        // opening the attachment.
                        ResourceOpenHelper.getInstance().openResource("", "", d.getFilePath(), d.getSuffix(), actionId, ActionDetailAct.this);
                    }
                });
            }
        } else {
            fileContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Same header and attachment handling as showBrainstorm, plus the group rule and teacher
     * score. Rules type 1 means a fixed size per group: with task number 4 it shows "每组4人", and
     * any other type shows "分为4组".
     */
    private void showGroupTask(String theme, String instructions, final GsonGTGroupInfoList d) {
        LoadingDialog.dismissWithContext(this);
        if (StringUtil.isNotEmptyOrNull(instructions) && !instructions.equals("null")) {
            tvInstructions.setText(instructions);
        }
        if (StringUtil.isNotEmptyOrNull(theme)) {
            tvTitle.setText(theme);
        }
        if (1 == d.getRulesType()) {
            groupCountView.setText("每组" + d.getTaskNumber() + "人");
        } else {
            groupCountView.setText("分为" + d.getTaskNumber() + "组");
        }
        float teacherScorePercent = d.getTeacherScorePercent();
        // The cast truncates toward zero, so 66.7 shows as "66%".
        int score = (int) teacherScorePercent;
        scoreView.setText(score + "%");

        LogUtils.logError("---" + d.fileName + "--" + d.filePath + "--" + d.suffix);
        final List<String> paths = new ArrayList<>();
        if (StringUtil.isNotEmptyOrNull(d.filePath) && StringUtil
            .isNotEmptyOrNull(d.suffix)) {
            fileContainer.setVisibility(View.VISIBLE);
            if (StringUtil.isImageExtension(d.suffix)) {
                paths.add(d.filePath);
                previewLabel.setVisibility(View.VISIBLE);
                imageWidget.setVisibility(View.VISIBLE);
                imageWidget.setList(paths);
                imageWidget.setOnItemClickListener(new ImageShowWidget.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(ActionDetailAct.this, TouchNewActivity.class);
                        intent.putExtra("from", "QuestionAdapter");
                        ArrayList<String> urls = new ArrayList<>();
                        urls.addAll(paths);
                        intent.putStringArrayListExtra("pathList", urls);
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                });
            } else {
                previewLabel.setVisibility(View.VISIBLE);
                fileNameView.setVisibility(View.VISIBLE);
                fileNameView.setText(d.fileName);
                fileNameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ResourceOpenHelper.getInstance().openResource("", "", d.filePath, d.suffix, actionId, ActionDetailAct.this);
                    }
                });
            }
        } else {
            fileContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initConfig() {
        // The layout must be set before initData looks up its views.
        setContentView(R.layout.act_action_detail);
    }

    @Override
    protected void initData() {
        barTitle = (TextView) findViewById(R.id.bar_title);
        barLeft = (TextView) findViewById(R.id.bar_left);
        extraView = (TextView) findViewById(R.id.bar_right);
        selectButton = (TextView) findViewById(R.id.bar_filter);
        // This ID is taken from the com.obdera.webcast R class, not the app's own R.
        tvTitle = (TextView) findViewById(com.obdera.webcast.R.id.tv_title);
        tvInstructions = (TextView) findViewById(R.id.tv_instructions);
        fileContainer = (LinearLayout) findViewById(R.id.ll_file);
        imageWidget = (ImageShowWidget) findViewById(R.id.imageShowWidget);
        fileNameView = (TextView) findViewById(R.id.tv_file_name);
        previewLabel = (TextView) findViewById(R.id.tv_preview);
        groupLayout = (RelativeLayout) findViewById(R.id.rl_group_info);
        groupCountView = (TextView) findViewById(R.id.tv_group_count);
        scoreView = (TextView) findViewById(R.id.tv_score);

        // Widens the tap area of the back and select buttons by 80 on each side.
        ScreenUtil.expandTouchArea(barLeft, 80, 80, 80, 80);
        ScreenUtil.expandTouchArea(selectButton, 80, 80, 80, 80);
        // Relies on fromPrepare, resourceEntity and isChoosed already being read from the intent
        // by initViews. A stored resource state of 1, or isChoosed, locks the button as "已选用".
        // Integer.valueOf throws if the stored state is not numeric.
        if (fromPrepare) {
            if (resourceEntity != null) {
                resourceState = Integer.valueOf(resourceEntity.getResourceState());
                if (resourceState == 1) {
                    selectButton.setText("已选用");
                    selectButton.setClickable(false);
                }
            }
            if (isChoosed) {
                selectButton.setText("已选用");
                selectButton.setClickable(false);
            }
        } else {
            selectButton.setVisibility(View.GONE);
        }
        questionListView = (NoScrollListView) findViewById(R.id.lv_question);

    }

    @Override
    protected void initViews() {

        // Reads every launch extra; start3 sets only actionType and actionId, so the other extras
        // fall back to false or null.
        actionId = getIntent().getStringExtra("actionId");
        actionType = getIntent().getStringExtra("actionType");
        isChoosed = getIntent().getBooleanExtra("isChoosed", false);
        resourceEntity = (GsonResourceItem.ResourceListEntity) getIntent().getSerializableExtra("listEntity");
        fromPrepare = getIntent().getBooleanExtra("isFromPrepare", false);
        // finish() does not end this method or later hooks, which is why initListeners checks
        // isFinishing before loading.
        if (TextUtils.isEmpty(actionId) || TextUtils.isEmpty(actionType)) {
            finish();
        }

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void initListeners() {

        // A screen that initViews closed for a missing ID or type loads nothing.
        if (isFinishing()) {
            return;
        }
        // The dialog is closed by the show* methods once a reply arrives.
        LoadingDialog.showMessage(this, "正在加载...");

        loadByType(actionType);

    }

    /**
     * Picks the title and loader from the type code: "1" vote/ask, "2" brainstorm, "3" group task,
     * "4" in-class test. Type "13" sets only the title and starts no request. Any other code sets
     * nothing.
     */
    private void loadByType(String actionType) {
        switch (actionType) {
            case "4":
                barTitle.setText("随堂测");
                LessonTestLoader lessonTestLoader = new LessonTestLoader();
                // The test loader's result is handled by the tagged LessonTestScene subscriber
                // below.
                lessonTestLoader.loadTestScene(this, actionId);
                break;
            case "2":
                barTitle.setText("头脑风暴");
                loadBrainstormDetail(actionId);
                break;
            case "1":
                barTitle.setText("调查/问卷");
                loadVoteAskDetail(actionId, false, null, PageExtra.getUid());
                break;
            case "3":
                barTitle.setText("分组任务");
                // The group info block is made visible only for group tasks.
                groupLayout.setVisibility(View.VISIBLE);
                loadGroupTaskInfo(null, actionId, PageExtra.getUid());
                break;
            case "13":
                barTitle.setText("图片");
                break;
        }
    }

    @Override
    protected void initOthers() {
        // The bar's back button: it sets the result only when the resource was chosen, then closes
        // the screen.
        barLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (resourceState == 1) {
                    returnResult();
                }
                finish();
            }
        });
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing only marks the state and locks the button; the result is set later,
                // when the user leaves through the back button or back key.
                resourceState = 1;
                selectButton.setText("已选用");
                selectButton.setClickable(false);
            }
        });
    }

    /**
     * Must run before finish() so the caller receives RESULT_OK with the entity under "item".
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("item", resourceEntity);
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Handles only the first back press (repeat count 0) and consumes it, mirroring the bar's back
     * button; other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /** 当按下返回键的时候, 返回选用资源的数据*/
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (resourceState == 1) {
                returnResult();
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Opens the detail read-only: fromPrepare stays false, so the select button is hidden and no
     * result is returned.
     */
    public static void start3(Context context, String actionType, String actionId) {
        Intent intent = new Intent(context, ActionDetailAct.class);
        intent.putExtra("actionType", actionType);
        intent.putExtra("actionId", actionId);
        context.startActivity(intent);
    }

    /**
     * 从备课进入, 可选用资源, 结果通过 startActivityForResult 返回
     */
    public static void startFromPrepare(Activity activity, String actionType, GsonResourceItem.ResourceListEntity listEntity, boolean isChoosed) {
        // The whole entity is put as a serializable extra so it can be returned unchanged; the
        // caller receives the result under request code 200.
        Intent intent = new Intent(activity, ActionDetailAct.class);
        intent.putExtra("actionType", actionType);
        intent.putExtra("actionId", listEntity.getResourceID());
        intent.putExtra("listEntity", listEntity);
        intent.putExtra("isChoosed", isChoosed);
        intent.putExtra("isFromPrepare", true);
        activity.startActivityForResult(intent, 200);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribers receive events only while registered, so a reply posted after onStop is not
        // delivered to this screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The header is filled for every reply, but questions are built only when the code passes
     * isStateOneAlt.
     */
    @Subscriber
    private void onReponseEventBus(GsonVoteAskDetail d) {

        showHeader(d.getTheme(), d.getInstructions());
        // An error answer carries no questions.
        if (ActivityStateUtil.isStateOneAlt(d.getCode())) {
            ArrayList<Question> questions = buildQuestions(d);
            showQuestions(questions);
        }
    }

    /**
     * Title, instructions and attachment all come from the nested brainstorm info object.
     */
    @Subscriber
    private void onReponseEventBus(GsonBrainStormDetail d) {

        // An error answer carries no brainstorm.
        if (ActivityStateUtil.isStateOneAlt(d.getCode())) {
            showBrainstorm(d.getBrainstromInfo().getTheme(), d.getBrainstromInfo().getInstructions(), d.getBrainstromInfo());
        }
    }

    /**
     * The group task reply carries its own theme and instructions alongside the group fields.
     */
    @Subscriber
    private void onReponseEventBus(GsonGTGroupInfoList d) {

        String code = d.getCode();
        if (ActivityStateUtil.isStateOneAlt(code)) {
            showGroupTask(d.getTheme(), d.getInstructions(), d);

        }

    }

    /**
     * Matches only posts with this exact tag. Shows the test scene's name and description and its
     * question list, with no code check.
     */
    @Subscriber(tag = "evebt_bug_tag_suitangce")
    private void onReponseEventBusSuitangce(LessonTestScene test) {

        showHeader(test.getSceneTeachName(), test.getScenTeacheDesc());
        showQuestions(test.getQuestionList());
    }


    /**
     * Lists questions with one SimpleQuestionView per row, numbered "position/total": the first of
     * five reads "1/5". getItem and getItemId return fixed values, so each row reads its data
     * straight from the list.
     */
    class QuestionAdapter extends BaseAdapter {
        private List<Question> questions;
        private LayoutInflater inflater;

        public QuestionAdapter(List<Question> questions) {
            super();
            this.questions = questions;
            // The field is always null here, so the inflater is created once per adapter.
            if (inflater == null) {
                inflater = LayoutInflater.from(activity);
            }
        }

        @Override
        public int getCount() {
            return questions.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Question question = questions.get(position);
            // A fresh row is inflated on every call, ignoring convertView, so no view is reused
            // between positions.
            convertView = inflater.inflate(R.layout.item_action_detail_question, null);
            SimpleQuestionView questionView = (SimpleQuestionView) convertView.findViewById(R.id.ll_simple_question);
            questionView.bindQuestion(question, (position + 1) + "/" + getCount(), true);
            return convertView;
        }
    }
}
