/*
 * Lets a student write and submit an answer to a brainstorm activity, with up to six images,
 * either inside a live lesson (no taskId) or as a task (taskId set). On open it reads the Intent
 * extras, then loads the brainstorm detail and any saved answer. Each HTTP reply is parsed on a
 * new thread and posted through EventBus, where the @Subscriber methods update the views.
 * Submitting passes a confirmation dialog and a 30-second throttle kept in AppPreferences, then
 * posts the text directly or uploads the images first and finishes in onResponseUploadImg. The
 * submit result and the socket state message share hasSubmitted, which decides whether the student
 * moves on to sorting when the activity ends.
 */
package com.obdera.yuanjian.golessons.ui.brainstorm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.lib.log.Logger;
import com.obdera.util.StringUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.check.resp.StuAnswerResp;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.faq.ui.TouchNewActivity;
import com.obdera.yuanjian.faq.widget.ConfirmDialog;
import com.obdera.yuanjian.faq.widget.FaqToast;
import com.obdera.yuanjian.faq.widget.MultiImageView;
import com.obdera.yuanjian.golessons.entity.gson.GsonBrainStormDetail;
import com.obdera.yuanjian.golessons.entity.gson.GsonCommonRes;
import com.obdera.yuanjian.golessons.entity.socket.SocketActionStateMsg;
import com.obdera.yuanjian.golessons.util.ImagePickerHelper;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.golessons.util.ListUtils;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.golessons.util.TimeUtils;
import com.obdera.yuanjian.golessons.util.ToastHelper;
import com.obdera.yuanjian.golessons.util.ToastUtil;
import com.obdera.yuanjian.golessons.widget.ExpandTextView;
import com.obdera.yuanjian.image.util.RichContentHelper;
import com.obdera.yuanjian.lessonapi.ImageUploadTask;
import com.obdera.yuanjian.lessonapi.LessonRequestBuilder;
import com.obdera.yuanjian.cache.ActivityStateUtil;
import com.obdera.yuanjian.cache.LessonActionCache;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.BaseUIActivity;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.phone.util.EventBusUtil;
import com.obdera.yuanjian.prepare.util.PrepareApiUrls;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.websocket.WebSocketUtils;
import com.pritaren.websocketclient.websocket.domain.GroupMsg;

import com.google.gson.JsonSyntaxException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * Description: 头脑风暴 发表见解
 * <p>
 * -- 任务头脑风暴 taskId有值
 * -- 课中头脑风暴 taskId为空 走 websocket
 */
public class StormReportIdeaAct extends BaseUIActivity{
    private ExpandTextView expandTextView;
    private EditText answerEdit;
    private MultiImageView imagesView;
    private String actionId;
    private String prepareId;
    /**
     * Only "1" and "0" change the layout in initData; any other value, including the null left by
     * start(), keeps the layout's defaults.
     */
    private String isRecord; // 是否是查看历史记录 0 否 1 是,record时  提交等按钮不显示 ,输入图片编辑不可用
    private String taskId; // 任务Id
    private String brainstormId; // 头脑风暴topic id
    private LinearLayout addImageLayout;
    private ImagePickerHelper photoHelper; // 图片选择器  - 最多6张

    /**
     * Number of images already chosen, passed to the picker so it can limit how many more may be
     * added.
     */
    private int selectedImageCount=0;
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Passed to ImageUploadTask as its parameters; no code here assigns it.
     */
    private Map<String, String> uploadParams;
    private String answerText;
    /**
     * Set by a successful submit or by finding a saved answer, and read when the socket reports
     * that the activity has ended.
     */
    private boolean hasSubmitted=false;
    /**
     * What was sent on the last submit; it is written to AppPreferences only after the server
     * accepts it.
     */
    private String submittedContent;
    private TextView imageCountText;
    /**
     * The server's saved answer with img tags removed; an empty value makes the back actions ask
     * for confirmation before leaving.
     */
    private String stuAnswer;
    /**
     * Images that came with the saved answer or from the upload reply.
     */
    private ArrayList<String> pendingImagePaths = new ArrayList<>();

    /**
     * In-lesson entry: no taskId extra is set, so taskId stays null and the screen follows the
     * live-lesson, websocket path.
     */
    public static void start(Context context, String actionId,
                              String brainstromID,
                              String prepareId) {
        Intent intent = new Intent(context, StormReportIdeaAct.class);
        intent.putExtra("prepareID", prepareId);
        intent.putExtra("actionId", actionId);
        intent.putExtra("brainstormID", brainstromID);
        context.startActivity(intent);
    }

    /**
     * History/task entry: sets taskId and isRecord but no prepareID, so prepareId is null until
     * onBarRightClick fills it in.
     */
    public static void startForRecord(Context context, String actionId, String taskId,String isRecord ,String brainstromID) {
        Intent intent = new Intent(context, StormReportIdeaAct.class);
        intent.putExtra("actionId", actionId);
        intent.putExtra("brainstormID", brainstromID);
        intent.putExtra("isRecord", isRecord);
        intent.putExtra("taskId", taskId);
        context.startActivity(intent);
    }


    /**
     * Receives the result that submitAnswer's worker thread posts with this tag, so every submit
     * attempt that gets an HTTP reply ends here and closes the loading dialog.
     */
    @Subscriber(tag = "submit_brainstorm_user_answer")
    private void onReponseEventBus(GsonCommonRes gsonCommonRes) {
        LoadingDialog.dismissWithContext(this);
        if (ActivityStateUtil.isStateOneAlt(gsonCommonRes.getCode())) {
            hasSubmitted=true;
            // Storing the content together with the current time is what the 30-second throttle in
            // onBarRightClick reads next time.
            saveAnswerLocally(submittedContent);

            // Clears the draft that confirmExit saved under the same taskId+"v" key, so getStuan
            // will not restore stale text.
            ModelApplication.stringCacheU.put(taskId+"v","");


            if (isWithoutTask()) {
                FaqToast.showMessageWithDuration(this, "提交成功，您可重新编辑或者等待活动结束", Toast.LENGTH_LONG);
                // In-lesson submits also go out over the websocket with the server's message body;
                // task submits hide the submit button instead.
                sendAnswerSocket(gsonCommonRes.getMessageBody(), "头脑风暴-学生提交作答内容");
            } else {
                FaqToast.showMessageWithDuration(this, "提交成功", Toast.LENGTH_LONG);
                titleBar.getRightButton().setVisibility(View.GONE);
            }
        } else {
            String no;
            // A failure without a server message falls back to a fixed text, so the student always
            // sees a toast.
            if (TextUtils.isEmpty(gsonCommonRes.getMsg())) {
                no = "提交失败, 请稍后再试";
            } else {
                no = gsonCommonRes.getMsg();
            }
            FaqToast.showMessageWithDuration(this, no, Toast.LENGTH_LONG);
        }
    }


    /**
     * action 下的详情: topic id, exlpaonation
     *
     * @param actionId
     */
    private void loadBrainstormDetail(String actionId) {

        // In-lesson requests carry the current lesson's prepare id; task requests pass null.
        String param = TextUtils.isEmpty(taskId) ?
                new LessonRequestBuilder()
                        .getBrainstormDetailUrl(actionId, PageExtra.getCurrentLessonPrepareID())
                : new LessonRequestBuilder()
                .getBrainstormDetailUrl(actionId, null);
        StringRequestHelper.get(param, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(String response) {

                // Parsing runs off the main thread, and the result comes back through EventBus to
                // the GsonBrainStormDetail subscriber. A JsonSyntaxException is only printed, so
                // the header then stays empty.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            GsonBrainStormDetail orderListResultBean = new JsonUtils().fromJson(response, GsonBrainStormDetail.class);
                            EventBusUtil.postEvent(orderListResultBean);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure() {
                Logger.log(logTag, "onErrorResponse: ");
            }
        });
    }


    /**
     * 提交答案
     *
     * @param actionId
     * @param prepareID
     * @param answer
     * @param uid
     */
    private void submitAnswer(String actionId, String prepareID, String answer, String uid) {
        Map<String, String> param;

        // 如果taskId为空, 说明是课中，否则为任务
        if (TextUtils.isEmpty(taskId)) {
            param = new LessonRequestBuilder().buildBrainstormAnswerParams(actionId, prepareID, answer, uid);
        } else {
            param = new LessonRequestBuilder().buildBrainstormDailyParams(actionId, "", answer, uid, taskId);
        }

        StringRequestHelper.post(new LessonRequestBuilder().getBrainstormSubmitUrl(), param, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(final String response) {
                // Parsing happens on a worker thread, and the result is handed to the tagged
                // subscriber above instead of touching views here.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            GsonCommonRes gsonBrainstormInfo = GsonCommonRes.fromJson(response);
                            EventBusUtil.postEventWithTag(gsonBrainstormInfo, "submit_brainstorm_user_answer");
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure() {
                Logger.log(logTag, "onErrorResponse: ");
                LoadingDialog.dismissWithContext(StormReportIdeaAct.this);
                FaqToast.showMessageWithDuration(StormReportIdeaAct.this, "提交失败, 请稍后再试", Toast.LENGTH_LONG);
            }
        });

    }


    /**
     * One key per lesson, action, user and task; it stores the last accepted answer, and submitKey
     * stores its time.
     */
    private String answerKey(){
        return LessonActionCache.buildKey5("2", PageExtra.getCurrentLessonPrepareID(),actionId, PageExtra.getUid(),taskId);
    }

    private String submitKey() {
        return answerKey() + "_submit";
    }


    /**
     * "up" fetches the answer by brainstormId alone (live lesson); any other value fetches it by
     * taskId plus brainstormId.
     */
    private void loadStuAnswer(String area) {
        String target = "";
        if ("up".equals(area)) {
            target = new PrepareApiUrls().buildBrainstormAnswerUrl(brainstormId);
        } else {
            target = new PrepareApiUrls().buildGetAnswerInfoUrl(taskId, brainstormId);
        }

        StringRequestHelper.getWithTimeout(target, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(final String response) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code");
                            // Only a reply whose code is 1 is posted to getStuan; other codes, bad
                            // JSON and network failures leave the form as it is.
                            if (code == 1) {
                                StuAnswerResp resp = new JsonUtils().fromJson(response, StuAnswerResp.class);
                                EventBusUtil.postEventWithTag(resp, "STU_ANSWER");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure() {

            }
        }, 20000);
    }

    private boolean isWithoutTask() {
        return TextUtils.isEmpty(taskId);
    }

    /**
     * The timestamp is written as yyyy-MM-dd HH:mm:ss in local time, the text that TimeUtils later
     * reads back as the start of the throttle window.
     */
    private void saveAnswerLocally(String answerContent) {
        AppPreferences.getInstance().putString(answerKey(), answerContent);

        String submitTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        AppPreferences.getInstance().putString(submitKey(), submitTime);
    }

    private void sendAnswerSocket(String messageBody, String messageType) {
        // Task-mode answers are never sent over the websocket, even if this is called.
        if (isWithoutTask()) {
            WebSocketUtils.sendSocketMessage(messageBody, messageType);
        }
    }

    private void enableSubmit() {
        // Acts only when the button is disabled, so repeated text edits do not reset its colour
        // each time.
        if(!titleBar.getRightButton().isEnabled()){
            titleBar.getRightButton().setEnabled(true);
            titleBar.getRightButton().setTextColor(getResources().getColor(R.color.white));
        }
    }


    private void addPhotoEntry(com.litao.android.lib.entity.PhotoEntry entry) {
        // The bitmap is saved first, and getPhotoPath is read afterwards, so the path added is the
        // file just written.
        photoHelper.saveBitmapFromUri(entry.getPath());
        imagePaths.add("file://" + photoHelper.getPhotoPath());
        refreshImages(imagePaths);
    }


    @Override
    protected void initData() {
        super.initData();
        expandTextView = findViewById(R.id.action_top_container);
        answerEdit = findViewById(R.id.et_idea);
        imagesView = findViewById(R.id.miv_images);
        addImageLayout = findViewById(R.id.ll_add_img);
        imageCountText = findViewById(R.id.tv_image_status);
        // Read-only history view: input and adding images are turned off and the submit button is
        // hidden.
        if ("1".equals(isRecord)) {
            answerEdit.setEnabled(false);
            addImageLayout.setEnabled(false); // 图片不能添加
            addImageLayout.setVisibility(View.GONE);
            titleBar.getRightButton().setVisibility(View.GONE);
        } else if ("0".equals(isRecord)) {
            answerEdit.setEnabled(true);
            addImageLayout.setEnabled(true);
            addImageLayout.setVisibility(View.VISIBLE);
            titleBar.getRightButton().setVisibility(View.VISIBLE);
        }

        // isRecord and taskId are set in initViews, so this method relies on initViews having run
        // first.
        if(TextUtils.isEmpty(taskId)){
            loadStuAnswer("up");
        }else{
            loadStuAnswer("down");
        }
    }

    @Override
    protected void initListeners() {
        // The detail reply updates the header through the GsonBrainStormDetail subscriber.
        loadBrainstormDetail(actionId);
    }

    @Override
    protected void initViews() {
        actionId = getIntent().getStringExtra("actionId");
        prepareId = getIntent().getStringExtra("prepareID");
        taskId = getIntent().getStringExtra("taskId");
        brainstormId = getIntent().getStringExtra("brainstormID");
        isRecord = getIntent().getStringExtra("isRecord");

        titleBar.setTitle("发表见解");
        titleBar.getRightButton().setText("提交");

        // The picker helper is created here because addPhotoEntry and showDeleteDialog both use
        // it.
        photoHelper = new ImagePickerHelper(this);
    }

    @Override
    protected void initOthers() {
        // Any edit, including setText from getStuan, re-enables submit.
        answerEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                enableSubmit();
            }
        });

        imagesView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(activity, TouchNewActivity.class);
                intent.putStringArrayListExtra("pathList", imagePaths);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

        // 长按
        imagesView.setOnItemLongClickListener(new MultiImageView.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View v, int position) {
                showDeleteDialog(imagePaths, position);
            }
        });


        addImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Six images is the cap; for example, with 4 already chosen the picker is opened
                // with 4, so it can offer up to 2 more.
                if (imagePaths != null && imagePaths.size() >= 6) {
                    Toast.makeText(getApplicationContext(), "最多选择6张图片", Toast.LENGTH_LONG).show();
                } else {
                    if (imagePaths != null) {
                        selectedImageCount = imagePaths.size();
                    }
                    photoHelper.pickPhotos(selectedImageCount);
                }
            }
        });

    }

    @Override
    protected View createContentView() {
        return View.inflate(this, R.layout.act_brainstorm_report_idea, null);
    }

    @Override
    protected void onBarLeftClick() {
        super.onBarLeftClick();

        // An empty saved answer asks before leaving, so a draft can be kept; a student who has an
        // answer leaves at once.
        if(!StringUtil.isNotEmpty(stuAnswer)){
            confirmExit();
        }else{
            finish();
        }

    }

    @Override
    protected void onBarRightClick() {
        super.onBarRightClick();

        // 校验
        final String content = answerEdit.getText().toString();


        // The answer may be text only or images only, but not both empty.
        if (TextUtils.isEmpty(content) && ListUtils.isEmpty(imagePaths)) {
            FaqToast.showMessageWithDuration(this, "用户回答不能为空", Toast.LENGTH_SHORT);
            return;
        } else {
            answerText = content;
        }

        final ExitConfirmDialog dialog = new ExitConfirmDialog(this);
        dialog.show();
        ExitConfirmDialog.ExitConfirmView lessonCenterView = dialog.getContentView();
        lessonCenterView.messageView.setText("确认提交?");
        lessonCenterView.exitButton.setText("确认");

        dialog.setExitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                String answerSubmitLocally = AppPreferences.getInstance().getString(submitKey());

                int interval = 30;

                // The helper gets the last accepted submit time and a 30-second window; a positive
                // result is the number of seconds left, which blocks this submit and is shown in
                // the toast.
                int now = TimeUtils.calcRemainSecondsFromStart(answerSubmitLocally, interval);
                if (now > 0) {
                    FaqToast.showMessageWithDuration(StormReportIdeaAct.this, "不能频繁提交, " + now + "秒后可提交", Toast.LENGTH_LONG);
                } else {
                    LoadingDialog.show(StormReportIdeaAct.this, "提交中");

                    if (ListUtils.isEmpty(imagePaths)) {
                        submittedContent = content;
                        // Entry through startForRecord leaves prepareId null, so the current
                        // lesson's id is used.
                        if (prepareId==null){
                            prepareId= PageExtra.getCurrentLessonPrepareID();
                        }
                        submitAnswer(actionId, prepareId, content, PageExtra.getUid());
                    } else {
                        // The image path does not submit here; the submit is completed by
                        // onResponseUploadImg when a TAG_UPLOAD_IMG event arrives.
                        new ImageUploadTask(imagePaths).execute(uploadParams);
                    }
                }
            }
        });
        dialog.setCancelable(false);
    }



    /**
     * Fills the form from the saved answer that loadStuAnswer posts. Images are pulled out of the
     * img tags into the grid, and the rest becomes the edit text.
     */
    @Subscriber(tag = "STU_ANSWER")
    public void getStuan(StuAnswerResp resp) {
        stuAnswer = resp.getUserAnswer();
        // A saved answer means the student has submitted before.
        hasSubmitted = StringUtil.isNotEmpty(stuAnswer);
        if(RichContentHelper.containsImgTag(stuAnswer)){
            imagePaths =RichContentHelper.extractImageSrcs(stuAnswer);
            pendingImagePaths.addAll(imagePaths);
            refreshImages(imagePaths);

            stuAnswer = RichContentHelper.removeImgTags(stuAnswer);
        }
        // With no saved text, the draft that confirmExit cached under taskId+"v" is restored
        // instead.
        if (StringUtil.isNotEmpty(stuAnswer)) {
            answerEdit.setText(stuAnswer);
        } else {
            answerEdit.setText(ModelApplication.stringCacheU.get(taskId+"v"));
        }

    }



    // 下面部分是 图片处理
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        Bundle extras = null;
        if (data != null)
            extras = data.getExtras();

        // imagePaths may be null here if an earlier reassignment replaced it with null.
        if (imagePaths == null)
            imagePaths = new ArrayList<>();

        // Result code 1000 adds the chosen photos and 2000 a single photo to the ones already
        // there.
        if (resultCode == 1000) {
            if (extras != null) {
                // 支持选多张
                List<com.litao.android.lib.entity.PhotoEntry> paths = (List<com.litao.android.lib.entity.PhotoEntry>) extras.getSerializable("PhotoEntry");
                if (paths != null) {
                    for (int i = 0; i < paths.size(); i++) {
                        addPhotoEntry(paths.get(i));
                    }
                }
            }
        } else if (resultCode == 2000) {
            if (extras != null) {
                com.litao.android.lib.entity.PhotoEntry bEntry = (com.litao.android.lib.entity.PhotoEntry) extras.getSerializable("PhotoEntry");
                if (bEntry != null) {
                    addPhotoEntry(bEntry);
                }
            }
        }


        // super runs last, after the new paths have been added and shown.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back mirrors onBarLeftClick; the method returns false for every key without calling
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(!StringUtil.isNotEmpty(stuAnswer)){
                confirmExit();
            }else{
                finish();
            }
        }

        return false;
    }


    public void confirmExit() {
        // History views have nothing to keep, so they close without a prompt.
        if ("1".equals(isRecord)) {
            finish();
        } else {
            final ExitConfirmDialog dialog = new ExitConfirmDialog(this);
            dialog.show();
            ExitConfirmDialog.ExitConfirmView lessonCenterView = dialog.getContentView();
            lessonCenterView.messageView.setText("是否确认返回？");
            lessonCenterView.exitButton.setText("确认");

            dialog.setExitListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isFinishing()) {
                        // Saves the current text as the draft that getStuan restores on the next
                        // open, keyed by taskId (a null taskId gives the key "nullv").
                        ModelApplication.stringCacheU.put(taskId + "v", answerEdit.getText().toString());
                        dialog.dismiss();
                    }
                    finish();
                }
            });
            dialog.setCancelable(false);
        }
    }

    @Subscriber
    public void onReceiveEventBus(GroupMsg msg) {
        ToastHelper.showToast(this, "监测到长连接消息通知", Toast.LENGTH_SHORT);
        SocketActionStateMsg stateMsg = SocketActionStateMsg.checkMsgTypeIsThis(msg.getContent(), actionId);
        // 状态 2：活动已结束
        if (stateMsg != null && ("2".equals(stateMsg.getState()))) {
            // Students who submitted are sent to StormStudentSortAct; either way this screen
            // closes.
            if (hasSubmitted) {
                FaqToast.showMessageWithDuration(BaseApplication.instance, "活动结束，请进行排序评分", Toast.LENGTH_LONG);
                StormStudentSortAct.launch(StormReportIdeaAct.this, actionId);
            } else {
                ToastUtil.showToast(BaseApplication.instance, "您没有提交作答内容，请等待活动结束", Toast.LENGTH_LONG);
            }
            finish();
        }
    }

    /**
     * Receives the uploaded image markup for an image submit and sends it together with the typed
     * text.
     */
    @Subscriber(tag = "TAG_UPLOAD_IMG")
    public void onResponseUploadImg(String url) {
        imagePaths =RichContentHelper.extractImageSrcs(url);
        // pendingImagePaths now refers to the same list object as imagePaths, so later changes to
        // one are seen through the other.
        pendingImagePaths = imagePaths;
        Logger.log(logTag, "上传图片成功：onResponseUploadImg: url : " + url);

        submittedContent= url+answerText;
        // This submit uses the current lesson's prepare id, not the prepareId field.
        submitAnswer(actionId, PageExtra.getCurrentLessonPrepareID(), answerText+url, PageExtra.getUid());
    }

    /**
     * 刷新图片
     *
     * @param paths
     */
    public void refreshImages(List<String> paths) {
        // A null list resets the counter to the full 6 and clears and hides the grid.
        if (paths == null) {
            imageCountText.setText("6(张)");
            imagesView.removeAllViews();
            imagesView.setVisibility(View.GONE);
        } else {
            selectedImageCount = paths.size();
            if (this.imagePaths == null) {
                this.imagePaths = new ArrayList<>();
            }
            // The given list becomes the image list itself, so deleting from it later changes
            // imagePaths too.
            this.imagePaths = (ArrayList) paths;
            imageCountText.setVisibility(View.VISIBLE);
            // The counter shows how many images are still allowed; for example, 2 paths show
            // "4(张)".
            imageCountText.setText(6-paths.size() + "(张)");
            imagesView.setList(paths);
        }

    }


    /**
     * 长按删除图片提示框
     *
     * @param paths
     * @param position
     */
    public void showDeleteDialog(final ArrayList<String> paths, final int position) {

        final ConfirmDialog dialog = new ConfirmDialog(activity, R.style.MyDialogStyle);
        dialog.show();
        dialog.setButtons(new View.OnClickListener() {
            public void onClick(View v) {
                // Only bt_old_divice_confirm deletes; it removes the image at position, clears the
                // helper's last photo path and re-enables submit.
                if (v.getId() == R.id.bt_old_divice_confirm) {
                    dialog.cancel();
                    // paths is the same list as imagePaths, so the removal also changes the list
                    // that submit and the viewer use.
                    paths.remove(position);
                    StormReportIdeaAct.this.photoHelper.setPhotoPath(null);
                    refreshImages(paths);
                    enableSubmit();

                } else if (v.getId() == R.id.bt_new_divice_confirm) {
                    dialog.cancel();
                }
            }
        }, "是否删除该图片/录音？", "否", "是");
    }

    @Subscriber
    private void onReponseEventBus(GsonBrainStormDetail orderListResultBean) {
        // An error answer carries no brainstorm.
        if (!ActivityStateUtil.isStateOneAlt(orderListResultBean.getCode())) {
            return;
        }
        // Fills the header with the theme and the instructions; the instructions are concatenated
        // with "", so null shows as the text "null".
        expandTextView.setTitle(orderListResultBean.getBrainstromInfo().getTheme());
        expandTextView.setContent(orderListResultBean.getBrainstromInfo().getInstructions()+"");

        // 文件路径和后缀都不为空时，显示为任务文件
        if(StringUtil.isNotEmpty(orderListResultBean.getBrainstromInfo().getFilePath()) && StringUtil.isNotEmpty(orderListResultBean.getBrainstromInfo().getSuffix()) ){
            // Attaches the file, with its suffix, name and taskId, to the header for display.
            expandTextView.setLocationVisibility(true);
            expandTextView.bindContent(this, orderListResultBean.getBrainstromInfo().getSuffix(), orderListResultBean.getBrainstromInfo().getFilePath(), orderListResultBean.getBrainstromInfo().getFileName(), taskId,"","");
        }else {
            expandTextView.setLocationVisibility(false);
        }
    }


}
