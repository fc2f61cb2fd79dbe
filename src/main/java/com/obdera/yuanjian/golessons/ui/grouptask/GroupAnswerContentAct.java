/*
 * Shows one group's submitted answer to a group task and lets the viewer grade it or, for a
 * teacher opened from a daily task, award gold coins (金豆). The two static starters pack the intent
 * extras, which initViews reads back, while initData binds the views and initOthers wires the
 * click and text listeners. loadData sets what is visible from status, role and entry path, then
 * requests the answer. The reply is parsed on a worker thread and posted through EventBus to
 * onReponseEventBus, which fills the page and stores answerContent, which the grade and comment
 * handlers need. A successful coin change is reported to the caller on exit through setResult.
 */
package com.obdera.yuanjian.golessons.ui.grouptask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.log.Logger2;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.log.LogUtils;
import com.obdera.yuanjian.faq.widget.MultiImageView;
import com.obdera.yuanjian.golessons.entity.gson.GsonCommonRes;
import com.obdera.yuanjian.golessons.entity.gson.GsonGTGetGroupAnswerContent;
import com.obdera.yuanjian.golessons.entity.socket.SocketActionStateMsg;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.golessons.util.TimeUtils;
import com.obdera.yuanjian.golessons.util.ToastHelper;
import com.obdera.yuanjian.golessons.view.GroupTaskGradDialogFragment;
import com.obdera.yuanjian.image.util.RichContentHelper;
import com.obdera.yuanjian.lessonapi.LessonRequestBuilder;
import com.obdera.yuanjian.cache.ActivityStateUtil;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.BaseUIFragmentActivity;
import com.obdera.yuanjian.phone.util.EventBusUtil;
import com.obdera.yuanjian.prepare.util.PrepareApiUrls;
import com.obdera.yuanjian.prepare.util.PrepareUtils;
import com.obdera.yuanjian.websocket.WebSocketUtils;
import com.pritaren.websocketclient.websocket.domain.GroupMsg;

import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * description:小组任务答案内容
 */
public class GroupAnswerContentAct extends BaseUIFragmentActivity {
    private TextView commentCountText;
    private TextView gradeText;
    private TextView scoreText;
    private ImageView gradeIcon;
    private String actionId;
    private String groupId;
    private String groupStudentNumber;
    private String prepareId;
    private String currentStudentGroupId;
    /**
     * Read from the "status" extra. The values 2 and 3 pick the branches in loadData and
     * onReponseEventBus, and onReceiveEventBus sets it to 3 when a matching socket message
     * arrives.
     */
    private int status = 0;
    private LinearLayout statusLayout;
    private LinearLayout scoreLayout;
    private LinearLayout coinsLayout;
    private LinearLayout gradeLayout;
    private LinearLayout commentLayout;
    private LinearLayout coinsInputLayout;
    private TextView coinsButton;
    private EditText coinsEdit;
    private MultiImageView imageView;
    private TextView answerText;
    private boolean stuGroupIsSubmit;
    /**
     * Passed as a string to shouldShowGrade, which treats a value it cannot parse as 50.
     */
    private String teacherMarkScorePercent;
    private boolean isFromTask;
    private String dailyTaskId;
    private String getCoins;
    private String courseId;
    /**
     * Replaced by answerContent.answerImg when the answer arrives. Image clicks pass this list and
     * the clicked position to the preview.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Upper bound the coins TextWatcher enforces on each edit.
     */
    private int maxCoins =100;
    private RichContentHelper richContentHelper;
    /**
     * getCoins parsed in loadData, with an empty string counted as 0. A value above 0 means coins
     * were already given, so the panel opens in modify mode.
     */
    private Integer groupCoins;
    /**
     * Set only after a successful coin submit. It makes exitWithResult return RESULT_OK with
     * isModifyGroupCoins.
     */
    private boolean isCoinsModified;

    /**
     * Builds a one-element array holding the raw edit text and the group number, e.g. coins "30"
     * for group "2" gives [{"coins":"30","groupNo":"2"}]. A JSONException is only printed, and the
     * array put comes last, so the array is then returned empty.
     */
    private JSONArray buildCoinsArray() {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("coins", coinsEdit.getText().toString());
            jsonObject.put("groupNo", groupId);
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Posts the grade. On success the reply is parsed on a new thread and the GsonCommonRes is
     * posted on the event bus. A student also forwards its message body over the websocket so
     * other clients hear of the scoring. A JsonSyntaxException is only printed, and a failed
     * request shows a "打分失败" toast.
     */
    private void submitGroupScore( String prepareId, final String groupId, final String recordId, final String score, final String actionId, final String uid) {
        Map<String, String> params = new LessonRequestBuilder().buildGroupScoreParams(prepareId, groupId, recordId, score, actionId, uid);
        StringRequestHelper.post(new LessonRequestBuilder().getGroupScoreReportUrl(), params, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(final String msg) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            GsonCommonRes gsonCommonRes = GsonCommonRes.fromJson(msg);
                            EventBusUtil.postEvent(gsonCommonRes);
                            // 通知其他消息
                            if (!PageExtra.isTeacher()) {
                                WebSocketUtils.sendSocketMessage(gsonCommonRes.getMessageBody(), "学生进行打分");
                            }

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure() {
                Toast.makeText(GroupAnswerContentAct.this, "打分失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Disables both the text and its clickable layout, and greys the text. Nothing in this class
     * enables them again.
     */
    private void lockGradeButton() {
        gradeText.setEnabled(false);
        gradeLayout.setEnabled(false);
        gradeText.setTextColor(getResources().getColor(R.color.lesson_gray_c3));
    }

    /**
     * Shared by the back key and the left bar button. If no coins were changed, finish runs
     * without setResult, so the caller gets the default cancelled result.
     */
    private void exitWithResult() {
        if (isCoinsModified) {
            Intent intent = new Intent();
            intent.putExtra("isModifyGroupCoins", true);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Uses plain startActivity, so no result reaches the caller. The key "prepareID" must match
     * the one initViews reads.
     */
    public static void startFromPrepare(Context context, String actionId, String groupId, String number, int status, String teacherMarkScorePercent, String currentStudentGroupId, String prepareId, boolean stuGroupIsSubmit) {
        Intent intent = new Intent(context, GroupAnswerContentAct.class);
        intent.putExtra("actionId", actionId);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupStudentNumber", number);
        intent.putExtra("teacherMarkScorePercent", teacherMarkScorePercent);
        intent.putExtra("currentStudentGroupId", currentStudentGroupId);
        intent.putExtra("prepareID", prepareId);
        intent.putExtra("stuGroupIsSubmit", stuGroupIsSubmit);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    /**
     * Casts context to Activity, so the caller must be an Activity. It starts with request code
     * 200 so that isModifyGroupCoins can come back. This is the only path that sets isFromTask,
     * and it stores the task id under "dailyTaskID".
     */
    public static void startFromTask(Context context, String actionId, String groupId, String number, int status, String taskId, String getCoins, String courseId) {
        Intent intent = new Intent(context, GroupAnswerContentAct.class);
        intent.putExtra("actionId", actionId);
        intent.putExtra("dailyTaskID", taskId);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupStudentNumber", number);
        intent.putExtra("isFromTask", true);
        intent.putExtra("getCoins", getCoins);
        intent.putExtra("courseId", courseId);
        intent.putExtra("status", status);
        ((Activity) context).startActivityForResult(intent, 200);
    }

    /**
     * 提交金豆
     */
    private void submitCoins(String dailyTaskID, String courseId) {
        // Sends the uid, the task id, the cware ID of the course found by courseId, and the coins
        // array as a string, followed by the fixed values "1" and "2".
        Map<String, String> params = new PrepareApiUrls().createTaskCoinsParams(PageExtra.getUid(), dailyTaskID, PrepareUtils.findCourseById(courseId).getCwareID(), buildCoinsArray().toString(), "1", "2");
        StringRequestHelper.post(new PrepareApiUrls().getTeacherGiveGoldcoinsUrl(), params, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(String msg) {
                GsonCommonRes gsonCommonRes = new JsonUtils().fromJson(msg, GsonCommonRes.class);
                LoadingDialog.dismissWithContext(activity);
                // ActivityStateUtil.isStateOneAlt on the reply code decides success.
                if (ActivityStateUtil.isStateOneAlt(gsonCommonRes.getCode())) {
                    Toast.makeText(activity, "打分成功", Toast.LENGTH_SHORT).show();
                    isCoinsModified = true;
                    Logger2.log("AAA", "630+gsonCommonRes.getCode()" + gsonCommonRes.getCode());
                    // Hides the input and sets the button text to "修改金豆". The click listener reads
                    // that text to pick its mode. Updating getCoins makes the next edit start from
                    // the value just saved.
                    coinsInputLayout.setVisibility(View.GONE);
                    coinsButton.setText("修改金豆");
                    scoreText.setText(coinsEdit.getText().toString());
                    getCoins = coinsEdit.getText().toString();
                } else {
                    Toast.makeText(activity, "打分失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure() {
                // The loading dialog opened by the coins click is dismissed here and in onSuccess.
                LoadingDialog.dismissWithContext(activity);
                Toast.makeText(activity, "打分失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Storing answerContent first enables the grade and comment clicks. Images embedded as img
     * tags in the answer text go through richContentHelper before answerImg is read for the grid.
     */
    @Subscriber
    private void onReponseEventBus(final GsonGTGetGroupAnswerContent answerContent) {
        this.answerContent = answerContent;
        String userAnswer = answerContent.getUserAnswer();
        LogUtils.logError("Content" + userAnswer);
        if (RichContentHelper.containsImgTag(userAnswer)) {
            richContentHelper.processGroupAnswerImages(this.answerContent);
        }
        this.imageUrls = this.answerContent.answerImg;
        // A null or empty image list hides the grid.
        if (this.imageUrls != null && this.imageUrls.size() > 0) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setList(imageUrls);
            imageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    richContentHelper.openImagePreview(imageUrls, position);
                }
            });
        } else {
            imageView.setVisibility(View.GONE);
        }

        answerText.setText(answerContent.getUserAnswer());
        // For status 3 the score row is shown. On the prepare path it shows userScore with "分",
        // and an empty, null or literal "null" score shows "0分". On the task path scoreText keeps
        // the coin text set in loadData.
        if (3 == status) {
            scoreLayout.setVisibility(View.VISIBLE);
            if (!isFromTask) {
                if (StringUtil.isNotEmptyOrNull(answerContent.getUserScore()) && !"null".equals(answerContent.getUserScore())) {
                    scoreText.setText(answerContent.getUserScore() + "分");
                } else {
                    scoreText.setText("0分");
                }
            }
        } else if (2 == status) {
            // For status 2, when the current student's group is the group shown, the grade button
            // is locked again once the answer arrives.
            if (currentStudentGroupId != null && currentStudentGroupId.equals(groupId)) {
                lockGradeButton();
            }
        }
        // An empty record count shows "评论(0)".
        if (TextUtils.isEmpty(answerContent.getRecordNum())) {
            commentCountText.setText("评论(0)");
        } else {
            commentCountText.setText("评论(" + answerContent.getRecordNum() + ")");
        }
    }

    /**
     * Builds the URL from the daily task id when opened from a task, and from the prepare id
     * otherwise. On success, parsing and posting run on a new thread. On failure only the dialog
     * is dismissed, so answerContent stays null and the grade and comment clicks do nothing.
     */
    private void loadAnswerContent(String groupNo, String actionId, String uid, String preparId) {
        String url;
        if (isFromTask) {
             url = new LessonRequestBuilder().getGroupSubmitContentUrl(groupNo, actionId, uid, dailyTaskId);
        }else{
           url = new LessonRequestBuilder().getGroupSubmitContentUrlWithPrepare(groupNo, actionId, uid,preparId);
        }
        StringRequestHelper.get(url, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(final String msg) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.dismissWithContext(GroupAnswerContentAct.this);
                        EventBusUtil.postEvent(new JsonUtils().fromJson(msg, GsonGTGetGroupAnswerContent.class));
                    }
                }).start();
            }

            @Override
            public void onFailure() {
                LoadingDialog.dismissWithContext(GroupAnswerContentAct.this);
            }
        });
    }

    /**
     * Parses the score percent as a float, using 50 if it cannot be parsed. A teacher sees grading
     * unless the value is 0, and a student unless it is 100. For example, "0" hides it for a
     * teacher, "100" hides it for a student, and "abc" becomes 50 and shows it for both.
     */
    private boolean shouldShowGrade(String finalScore) {
        float finalScoreval;
        try {
            finalScoreval = Float.parseFloat(finalScore);
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
            finalScoreval = 50;
        }
        if (PageExtra.isTeacher()) {
            if (finalScoreval != 0) {
                return true;
            }
        } else {
            if (finalScoreval != 100) {
                return true;
            }
        }
        return false;
    }



    @Override
    protected void initData() {
        super.initData();
        answerText = (TextView) findViewById(R.id.id_group_answer_content);
        gradeText = (TextView) findViewById(R.id.id_tv_grade_text);
        gradeIcon = (ImageView) findViewById(R.id.id_grade_icon);
        commentCountText = (TextView) findViewById(R.id.id_tv_comment_comment_text);
        statusLayout = (LinearLayout) findViewById(R.id.id_status_layout);
        gradeLayout = (LinearLayout) findViewById(R.id.id_grade_layout);
        commentLayout = (LinearLayout) findViewById(R.id.id_tv_comment_layout);
        scoreLayout = (LinearLayout) findViewById(R.id.id_score_layout);
        scoreText = (TextView) findViewById(R.id.id_tv_group_score);
        coinsLayout = (LinearLayout) findViewById(R.id.id_group_coins_layout);
        coinsInputLayout = (LinearLayout) findViewById(R.id.id_group_coins_input_layout);
        coinsButton = (TextView) findViewById(R.id.id_group_coins_submit);
        coinsEdit = (EditText) findViewById(R.id.id_group_coins_value);
        imageView = (MultiImageView) findViewById(R.id.id_group_answer_content_image);
        richContentHelper = new RichContentHelper(this);
    }

    @Override
    protected void initViews() {
        // Copies all extras into fields. Entries absent for the current entry path stay null or
        // take their defaults, e.g. dailyTaskId when opened from prepare. The title reads
        // "<groupId>组 (<number>)".
        actionId = getIntent().getStringExtra("actionId");
        groupId = getIntent().getStringExtra("groupId");
        prepareId = getIntent().getStringExtra("prepareID");
        groupStudentNumber = getIntent().getStringExtra("groupStudentNumber");
        teacherMarkScorePercent = getIntent().getStringExtra("teacherMarkScorePercent");
        Logger2.log("AAA", "teacherMarkScorePercent:" + teacherMarkScorePercent);
        currentStudentGroupId = getIntent().getStringExtra("currentStudentGroupId");
        stuGroupIsSubmit = getIntent().getBooleanExtra("stuGroupIsSubmit", false);
        status = getIntent().getIntExtra("status", 0);
        isFromTask = getIntent().getBooleanExtra("isFromTask", false);
        dailyTaskId = getIntent().getStringExtra("dailyTaskID");
        getCoins = getIntent().getStringExtra("getCoins");
        courseId = getIntent().getStringExtra("courseId");
        titleBar.setTitle(groupId + "组 (" + groupStudentNumber + ")");
        titleBar.getRightButton().setText("查看组员");

    }

    @Override
    protected void initOthers() {
        // The button text selects the mode. "修改金豆" opens the input pre-filled with getCoins and
        // switches to "确定". Any other text submits the coins, unless the field is empty, in which
        // case a prompt asks for a value first.
        coinsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("修改金豆".equals(coinsButton.getText().toString())) {
                    coinsInputLayout.setVisibility(View.VISIBLE);
                    coinsEdit.setText(getCoins);
                    coinsButton.setText("确定");
                } else {
                    if (TextUtils.isEmpty(coinsEdit.getText().toString())) {
                        Toast.makeText(GroupAnswerContentAct.this, "请先设置金豆", Toast.LENGTH_SHORT).show();
                    } else {
                        LoadingDialog.showMessage(activity, "请稍候...");
                        submitCoins(dailyTaskId, courseId);
                    }
                }
            }
        });
        gradeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Grading is ignored until the answer has loaded, because the submit needs its
                // record ID.
                if (answerContent == null) {
                    return;
                }
                GroupTaskGradDialogFragment dialogFragment = new GroupTaskGradDialogFragment();
                dialogFragment.setListener(new GroupTaskGradDialogFragment.OnScoreSubmitListener() {
                    @Override
                    public void onSubmit(String score) {
                        // The UI is updated and locked before the request. The score is also saved
                        // locally under uid, prepareId, actionId and groupId, which loadData reads
                        // back so that a reopened page shows "已评分(score)".
                        gradeText.setText("已评分(" + score + ")");
                        lockGradeButton();
                        gradeIcon.setImageResource(R.drawable.work_selector_icon);
                        TimeUtils.saveActionValue(PageExtra.getUid(), prepareId, actionId, groupId, score);
                        submitGroupScore(prepareId, groupId, answerContent.getRecordID(), score, actionId, PageExtra.getUid());
                    }
                });
                dialogFragment.show(getSupportFragmentManager(), "groupTaskGradDialogFragment");
            }
        });

        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comments open only after loading. The record ID of the answer is passed along.
                if (answerContent != null) {
                    GroupTaskCommentListAct.start(GroupAnswerContentAct.this, actionId, groupId, groupStudentNumber, answerContent.getRecordID());
                }
            }
        });
        coinsEdit.addTextChangedListener(new TextWatcher() {
            int lastStart = 0;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastStart = start;
                // A "0" entered at position 0 is removed, e.g. typing 0 into an empty field leaves
                // it empty, and a 0 typed in front of "5" leaves "5". setText fires this watcher
                // again with the new text.
                if (s != null && s.length() > 0){
                    String text = null;
                    if(s.length() == 1){
                        text = s.toString();
                    }else {
                        text = s.toString().substring(0,1);
                    }
                   if(text.equals("0") && start == 0){
                       Editable tpsb = coinsEdit.getText().delete(0,1);
                       coinsEdit.setText(tpsb);

                   }else{
                       try {
                           if(s.length() > 0) {
                               // When the whole text parses above maxCoins, the character typed at
                               // start is removed. For example, appending "1" to "10" gives "101"
                               // with start 2, so the text goes back to "10" with the cursor at
                               // the end. Text that will not parse as an int is only printed.
                               int value = Integer.parseInt(s.toString());
                               if (value > maxCoins) {
                                   Editable tpsb = coinsEdit.getText().delete(start, start + 1);
                                   coinsEdit.setText(tpsb);
                                   coinsEdit.setSelection(tpsb.length());

                               }
                           }
                       } catch (NumberFormatException e ) {
                           e.printStackTrace();
                       }
                   }

                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Moves the cursor to the end whenever the value is within range.
                    if(s.length() > 0) {
                        int value = Integer.parseInt(s.toString());
                        if (value <= maxCoins) {
                            coinsEdit.setSelection(coinsEdit.getText().toString().length());
                        }
                    }
                } catch (NumberFormatException e ) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void loadData() {
        // Status 2 takes four branches. A student viewing their own group gets a locked grade
        // button. A student whose group has not submitted gets no grade row. If shouldShowGrade
        // passes, the grade row shows, locked as "已评分" if a score was stored locally. Otherwise
        // the grade row is hidden. Comments are shown in every branch.
        if (2 == status) {
            statusLayout.setVisibility(View.VISIBLE);
            if (!PageExtra.isTeacher() && currentStudentGroupId != null && currentStudentGroupId.equals(groupId)) {
                lockGradeButton();
                commentLayout.setVisibility(View.VISIBLE);
            } else if (!PageExtra.isTeacher()&&!stuGroupIsSubmit) {
                gradeLayout.setVisibility(View.GONE);
                commentLayout.setVisibility(View.VISIBLE);
            } else if (shouldShowGrade(teacherMarkScorePercent)) {
                String score = TimeUtils.getActionValue(PageExtra.getUid(), prepareId, actionId, groupId);
                if (StringUtil.isNotEmptyOrNull(score)) {
                    gradeText.setText("已评分(" + score + ")");
                    lockGradeButton();
                    gradeIcon.setImageResource(R.drawable.work_selector_icon);
                    gradeLayout.setVisibility(View.VISIBLE);
                    commentLayout.setVisibility(View.VISIBLE);
                } else {
                    gradeLayout.setVisibility(View.VISIBLE);
                    commentLayout.setVisibility(View.VISIBLE);
                }
            } else {
                gradeLayout.setVisibility(View.GONE);
                commentLayout.setVisibility(View.VISIBLE);
            }
        }
        else if (3 == status) {
            // Status 3 never offers grading and shows the comment count.
            statusLayout.setVisibility(View.VISIBLE);
            gradeLayout.setVisibility(View.GONE);
            commentCountText.setVisibility(View.VISIBLE);
            commentLayout.setVisibility(View.VISIBLE);
        }
        // The task path replaces the score with the coin count and hides the status row. Only a
        // teacher, when isStatusThree holds, gets the coin panel.
        if(isFromTask){
            scoreText.setText(getCoins + "金豆");
            statusLayout.setVisibility(View.GONE);

            if (ActivityStateUtil.isStatusThree(status)) {
                if (PageExtra.isTeacher()) {
                    coinsLayout.setVisibility(View.VISIBLE);
                    try {
                        if (TextUtils.isEmpty(getCoins)) {
                            groupCoins = 0;
                        } else {
                            groupCoins = Integer.valueOf(getCoins);
                        }
                        // With coins above 0, the panel opens in modify mode showing the value.
                        // With 0 or empty it opens the input with "确定". A non-numeric getCoins is
                        // only printed, and the panel keeps its layout defaults.
                        if (groupCoins > 0) {
                            scoreText.setText(groupCoins + "金豆");
                            Logger2.log("AAA", "367+groupCoinsInt" + groupCoins);
                            coinsInputLayout.setVisibility(View.GONE);
                            coinsButton.setText("修改金豆");
                        } else {
                            Logger2.log("AAA", "371+groupCoinsInt" + groupCoins);
                            coinsInputLayout.setVisibility(View.VISIBLE);
                            coinsButton.setText("确定");
                        }
                    } catch (NumberFormatException exception) {
                        exception.printStackTrace();
                    }
                }
            }
        }
        // The dialog shown here is dismissed in both callbacks of loadAnswerContent.
        LoadingDialog.showMessage(this, "加载中");
        loadAnswerContent(groupId, actionId, PageExtra.getUid(),prepareId);
    }

    @Override
    protected View createContentView() {
        return View.inflate(this, R.layout.act_group_answer_content, null);
    }

    @Override
    protected void onBarLeftClick() {
        // Calls the base handling first, then finishes through exitWithResult so a coin change
        // still reaches the caller.
        super.onBarLeftClick();
        exitWithResult();
    }

    @Override
    protected void onBarRightClick() {
        super.onBarRightClick();
        // Opens the member list with the daily task id, which is null when the page was started
        // from prepare.
        GroupStudentListAct.startWithDailyTask(this,actionId,groupId,dailyTaskId,status);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Does not check requestCode. Any returned data updates the comment label, and a missing
        // commentCount shows 0.
        if (data != null) {
            int commentCount = data.getIntExtra("commentCount", 0);
            commentCountText.setText("评论(" + commentCount + ")");
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super. exitWithResult finishes the activity after setting any result.
        exitWithResult();
    }

    @Subscriber
    public void onReceiveEventBus(GroupMsg msg) {
        // Every GroupMsg shows a toast. checkMsgTypeIsThis returns a state message only for
        // content that matches this actionId. State "0" sets status to 3 and locks grading, but
        // the layouts already set by loadData are not redone.
        ToastHelper.showToast(this, "监测到长连接消息通知", Toast.LENGTH_SHORT);
        SocketActionStateMsg socketActionStateMsg = SocketActionStateMsg.checkMsgTypeIsThis(msg.getContent(), actionId);
        if (socketActionStateMsg != null) {
            if ("0".equals(socketActionStateMsg.getState())) {
                status = 3;
                lockGradeButton();
            }
        }
    }

    /**
     * Null until the first answer arrives, which is why the grade and comment handlers check it
     * first.
     */
    GsonGTGetGroupAnswerContent answerContent;
}
