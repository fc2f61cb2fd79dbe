/*
 * Runs the student screen for a group task. It shows the task description and loads the group's
 * current answer. It then either lets the student edit and submit a text-and-images answer, or
 * shows the group's submitted answer read-only. A draft is kept in AppPreferences under
 * getAnswerKey: saveAnswer rewrites it on every edit and image change, and loadSavedAnswer reads
 * it back. Server responses are parsed off the main thread and handed through EventBus to the two
 * onReponseEventBus subscribers, while socket messages arriving as GroupMsg can change the group,
 * reload the answer or end the activity. A non-empty dailyTaskId switches to the daily-task path:
 * other request URLs and parameters, no socket message on submit, and a read-only view right after
 * a successful submit.
 */
package com.obdera.yuanjian.golessons.ui.grouptask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.log.Logger2;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.log.LogUtils;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.faq.ui.TouchNewActivity;
import com.obdera.yuanjian.faq.widget.ConfirmDialog;
import com.obdera.yuanjian.faq.widget.FaqToast;
import com.obdera.yuanjian.faq.widget.MultiImageView;
import com.obdera.yuanjian.golessons.entity.gson.GsonCommonRes;
import com.obdera.yuanjian.golessons.entity.gson.GsonGTGetGroupAnswerContent;
import com.obdera.yuanjian.golessons.entity.gson.TaskCache;
import com.obdera.yuanjian.golessons.entity.socket.SocketActionStateMsg;
import com.obdera.yuanjian.golessons.entity.socket.SocketGTStuJoinGroupMsg;
import com.obdera.yuanjian.golessons.entity.socket.SocketGTStuSubmitAnswerMsg;
import com.obdera.yuanjian.golessons.util.ImagePickerHelper;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.golessons.util.ToastHelper;
import com.obdera.yuanjian.golessons.widget.ExpandTextView;
import com.obdera.yuanjian.image.util.RichContentBuilder;
import com.obdera.yuanjian.image.util.RichContentHelper;
import com.obdera.yuanjian.lessonapi.LessonRequestBuilder;
import com.obdera.yuanjian.cache.ActivityStateUtil;
import com.obdera.yuanjian.cache.LessonActionCache;
import com.obdera.yuanjian.media.picker.ImagePicker;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.BaseUIActivity;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.phone.util.EventBusUtil;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.websocket.WebSocketUtils;
import com.pritaren.websocketclient.websocket.domain.GroupMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simple.eventbus.Subscriber;

/**
 * 组作业--(学生)小组回答页面
 */
public class GroupTaskStudentReportAct extends BaseUIActivity {
    private ExpandTextView descriptionView;//任务说明
    private EditText answerEdit;//提交答案
    private TextView emptyImageHint;
    private TextView submitButton;//提交按钮
    private LinearLayout inputLayout;
    private ScrollView answerScroll;//提交后展示答案
    private TextView answerText;//答案内容

    private MultiImageView imagesView;//图片容器
    private ImageView addImageButton;//图片添加按钮
    private MultiImageView answerImagesView;//答案图片容器

    /**
     * Set from the intent extras in initViews; actionId and dailyTaskId also feed getAnswerKey, so
     * the draft key is only complete after that has run.
     */
    private String actionId;
    private String groupId;
    /**
     * Member count shown in the title; onReceiveEventBus rewrites it as students move between
     * groups and parses it as an integer when one leaves.
     */
    private String groupStuNumber;
    private String actionTheme;
    private String actionDesc;
    /**
     * Null or empty marks an ordinary task; any value switches URLs, request parameters, the
     * submit broadcast and the read-only behaviour to the daily-task path.
     */
    private String dailyTaskId;
    private String filePath;
    private String fileName;
    private String suffix;
    private String submittedText;//已提交的答案内容

    private List<String> imagePaths = new ArrayList<>();
    private ConfirmDialog confirmDialog;

    ImagePickerHelper imagePickerHelper;
    /**
     * Holds at most the one pending upload started by saveAnswer, because it is cleared before
     * each new upload is added.
     */
    io.reactivex.disposables.CompositeDisposable compositeDisposable = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Images parsed out of a submitted answer, shown read-only in answerImagesView.
     */
    private List<String> answerImagePaths = new ArrayList<>();//提交答案图片容器
    /**
     * Draft as read at start-up, replaced after each successful submit; both back handlers write
     * it back into the preferences before leaving, so edits made since then are not kept under the
     * draft key.
     */
    private String savedAnswer;//缓存的原始内容
    /**
     * Full answer that is sent on submit: the edit text, followed by the markup returned from the
     * upload once images exist.
     */
    private String answerContent = "";//未提交的答案内容
    /**
     * Number of uploaded images, counted as occurrences of http in the upload result; submit is
     * refused while it differs from imagePaths.size(). Deleting an image or restoring a cached
     * draft sets it straight to the list size.
     */
    private int uploadedCount = 0;//已上传图片数量
    /**
     * The add button stays visible while the list holds at most this many paths, so with 5 it
     * hides only when a sixth image is present.
     */
    private int maxImageCount = 5;//限制图片最大数量
    private RichContentHelper richContentHelper;

    /**
     * Set when someone else's answer is loaded, after a successful submit, or when loadSavedAnswer
     * finds a non-empty draft; it decides whether exit asks first and whether onActivityEnded
     * leaves or reloads.
     */
    private boolean hasSubmitted = false;//标识是否提交过
    /**
     * Set by onActivityEnded; after that, a load that finds no group answer, or fails, shows a
     * notice and finishes the page.
     */
    private boolean activityEnded = false;//标识活动是否结束
    /**
     * Last status seen by onRestart, starting at 1; it is also passed to the member list.
     */
    private int currentStatus = 1;

    public GroupTaskStudentReportAct() {
        // Created in the constructor with this activity, before onCreate has run.
        imagePickerHelper = new ImagePickerHelper(this);
    }

    /**
     * 启动组作业-学生上报
     */
    public static void startReport(Context context, String actionId, String groupId, String groupStuNumber,
                                   String actionTheme, String actionDesc, String dailyTaskID, String filePath, String fileName, String suffix) {
        // The member count travels under the key currentSelectGroupStuNumber, which initViews
        // reads back into groupStuNumber.
        Intent intent = new Intent(context, GroupTaskStudentReportAct.class);
        intent.putExtra("actionId", actionId);
        intent.putExtra("groupId", groupId);
        intent.putExtra("currentSelectGroupStuNumber", groupStuNumber);
        intent.putExtra("actionTheme", actionTheme);
        intent.putExtra("actionDesc", actionDesc);
        intent.putExtra("filePath", filePath);
        intent.putExtra("fileName", fileName);
        intent.putExtra("suffix", suffix);
        //dailyTaskID有值则是日常任务,无值则是普通任务
        intent.putExtra("dailyTaskID", dailyTaskID);
        context.startActivity(intent);
    }

    @Override
    protected View createContentView() {
        return View.inflate(this, R.layout.cgt_student_report, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // savedAnswer captures the draft as it was on entry, before loadSavedAnswer's setText
        // fires the watcher and saveAnswer rewrites the stored value.
        savedAnswer = AppPreferences.getInstance3().getString(getAnswerKey());

        descriptionView = (ExpandTextView) findViewById(R.id.view_expand_text);
        answerEdit = (EditText) findViewById(R.id.et_answer);
        emptyImageHint = (TextView) findViewById(R.id.tv_image_empty);
        //实时监听输入内容
        answerEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                saveAnswer();
            }
        });
        submitButton = (TextView) findViewById(R.id.btn_submit);
        inputLayout = (LinearLayout) findViewById(R.id.llyt_input);
        answerScroll = (ScrollView) findViewById(R.id.sv_answer);
        answerText = (TextView) findViewById(R.id.tv_answer);
        imagesView = (MultiImageView) findViewById(R.id.mlv_img);
        addImageButton = (ImageView) findViewById(R.id.iv_add_img);
        answerImagesView = (MultiImageView) findViewById(R.id.mlv_img_answer);
        richContentHelper = new RichContentHelper(activity);
        // Runs last because it fills imagesView and answerEdit, and relies on the watcher and
        // richContentHelper already existing.
        loadSavedAnswer();
    }

    @Override
    protected void initListeners() {
        // The loading message stays up until loadGroupAnswer's request succeeds or fails.
        LoadingDialog.showMessage(activity, "加载中...");
        descriptionView.setTitle(actionTheme);
        descriptionView.setContent(actionDesc);
        // The attachment row is shown only when both a file path and a suffix were passed.
        if (StringUtil.isNotEmptyOrNull(filePath) && StringUtil.isNotEmptyOrNull(suffix)) {
            descriptionView.setLocationVisibility(true);
            descriptionView.bindContent(this, suffix, filePath, fileName, actionId, "", "");
        } else {
            descriptionView.setLocationVisibility(false);
        }
        loadGroupAnswer(groupId, actionId, PageExtra.getUid(), PageExtra.getCurrentLessonPrepareID());
    }

    @Override
    protected void initViews() {
        // All page arguments come from the extras written by startReport.
        actionId = getIntent().getStringExtra("actionId");
        groupId = getIntent().getStringExtra("groupId");
        groupStuNumber = getIntent().getStringExtra("currentSelectGroupStuNumber");
        actionTheme = getIntent().getStringExtra("actionTheme");
        actionDesc = getIntent().getStringExtra("actionDesc");
        dailyTaskId = getIntent().getStringExtra("dailyTaskID");

        filePath = getIntent().getStringExtra("filePath");
        fileName = getIntent().getStringExtra("fileName");
        suffix = getIntent().getStringExtra("suffix");

        // Title is the group id plus the member count in brackets; onReceiveEventBus rebuilds it
        // the same way after group changes.
        titleBar.setTitle(groupId + "组" + " (" + groupStuNumber + ")");
        titleBar.getRightTextView().setText("查看组员");
    }

    @Override
    protected void initOthers() {
        addImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the number of images already attached to the picker; the chosen photos
                // come back through onActivityResult.
                ImagePicker.getInstance().openPhotos(GroupTaskStudentReportAct.this, imagePaths.size());
            }
        });

        // Long-press deletes one image after confirmation; loadSavedAnswer installs the same
        // handler when it restores cached images.
        imagesView.setOnItemLongClickListener(new MultiImageView.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(final View view, final int position) {
                // answerContent is split at each <img and the marker is put back on every piece
                // after the first, so piece 0 is the leading text and piece N+1 holds image N with
                // whatever follows it; hi<img a><img b> gives [hi, <img a>, <img b>].
                final String s[] = answerContent.split("<img");
                for (int i = 0; i < s.length; i++) {
                    if (i > 0) {
                        s[i] = "<img" + s[i];
                    }
                    Logger2.log("AAA", "s2222222:" + "<img" + s[i]);
                }
                confirmDialog = new ConfirmDialog(activity,
                        com.obdera.webcast.R.style.MyDialogStyle);
                confirmDialog.show();
                confirmDialog.setButtons(new View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {
                        if (view1.getId() == R.id.bt_old_divice_confirm) {
                            confirmDialog.cancel();
                            // Blanking piece position+1 and joining the rest drops that image's
                            // markup; deleting position 0 in the example leaves hi<img b>. The
                            // path at the same index is removed and the new content is stored as
                            // the draft.
                            if (imagePaths != null && imagePaths.size() > 0) {
                                answerContent = "";
                                if (position + 1 < s.length) {
                                    s[position + 1] = "";
                                }
                                for (int i = 0; i < s.length; i++) {
                                    answerContent = answerContent + s[i];
                                }
                                imagePaths.remove(position);
                            }
                            Logger2.log("AAA", "mAnswers3333:" + answerContent);
                            AppPreferences.getInstance3().setString(getAnswerKey(), answerContent);
                            imagesView.setList(imagePaths);
                            // After a delete the count is treated as fully uploaded, so the submit
                            // check passes without a new upload.
                            uploadedCount = imagePaths.size();
                            imagesView.setVisibility(imagePaths.size() == 0 ? View.GONE : View.VISIBLE);
                            emptyImageHint.setVisibility(imagePaths.size() == 0 ? View.VISIBLE : View.GONE);
                            // Row and hint swap when the list empties, and the add button shows
                            // again once at most maxImageCount paths remain.
                            addImageButton.setVisibility(imagePaths.size() > maxImageCount ? View.GONE : View.VISIBLE);
                        } else if (view1.getId() == R.id.bt_new_divice_confirm) {
                            confirmDialog.cancel();
                        }

                    }
                }, "是否删除此图片？", "否", "是");

            }
        });

        // Tap opens TouchNewActivity with a copy of the current paths and the tapped index.
        imagesView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(GroupTaskStudentReportAct.this, TouchNewActivity.class);
                ArrayList<String> pictureThumbUrls = new ArrayList<String>();
                pictureThumbUrls.addAll(imagePaths);
                intent.putStringArrayListExtra("pathList", pictureThumbUrls);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission needs text in the box or at least one image; an empty box with images
                // is allowed.
                if (!StringUtil.isNotEmptyOrNull(answerEdit.getText().toString())) {
                    if (imagePaths.size() == 0) {
                        FaqToast.showMessageWithDuration(activity, "提交内容不能为空，修改提交请重新上传图片", Toast.LENGTH_SHORT);
                        return;
                    }
                }
                // Blocks submit while the last upload result counts a different number of http
                // links than attached images, e.g. 3 images with 2 links counted.
                if (imagePaths != null && uploadedCount != imagePaths.size()) {
                    ToastUtil.show(GroupTaskStudentReportAct.this, "图片正在上传，请稍后在提交");
                    return;
                }

                Logger2.log("AAA", "mAnswerssssssssssssssss:" + answerContent);
                // Sends answerContent rather than the raw box text, so the uploaded image markup
                // goes with it.
                confirmSubmit(answerContent);
            }
        });
    }

    /**
     * 退出确认弹框
     */
    public void confirmExit() {
        // Only an unsubmitted page asks before leaving; once hasSubmitted is set it finishes
        // directly.
        if (!hasSubmitted) {
            final ExitConfirmDialog dialog = new ExitConfirmDialog(GroupTaskStudentReportAct.this);
            dialog.show();
            final ExitConfirmDialog.ExitConfirmView exitView = dialog.getContentView();
            exitView.messageView.setText("是否确认返回？");
            exitView.exitButton.setText("确认");
            dialog.setExitListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!GroupTaskStudentReportAct.this.isFinishing()) {
                        // The box text is parked in the in-memory cache under actionId plus n, and
                        // the stored draft is cleared; onReponseEventBus puts that text back if
                        // the group still has no answer on the next visit.
                        ModelApplication.stringCacheV.put(actionId + "n", answerEdit.getText().toString());
                        AppPreferences.getInstance3().setString(getAnswerKey(), "");
                        dialog.dismiss();
                    }
                    finish();
                }
            });
            // A non-cancelable dialog cannot be dismissed by back or an outside touch, so leaving
            // goes through its buttons.
            dialog.setCancelable(false);
        } else {
            finish();
        }
    }

    /**
     * 加载小组提交数据
     *
     * @param fzID           小组ID
     * @param actionId       活动ID
     * @param uid            用户ID
     * @param currentLessonId 备课ID
     */
    private void loadGroupAnswer(final String fzID, String actionId, String uid, String currentLessonId) {
        String url = "";
        // Ordinary tasks query by lesson prepare id and daily tasks by dailyTaskId; both responses
        // reach the same subscriber.
        if (TextUtils.isEmpty(dailyTaskId)) {
            url = new LessonRequestBuilder().getGroupMemberUrlWithPrepare(fzID, actionId, uid, currentLessonId);
        } else {
            url = new LessonRequestBuilder().getGroupSubmitContentUrl(fzID, actionId, uid, dailyTaskId);
        }

        StringRequestHelper.get(url, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(final String response) {
                // Parsing happens on a new thread, and the parsed object is posted through
                // EventBus to onReponseEventBus(GsonGTGetGroupAnswerContent).
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.dismissWithContext(activity);
                        JsonUtils jsonUtils = new JsonUtils();
                        GsonGTGetGroupAnswerContent gsonUserBean = jsonUtils.fromJson(response, GsonGTGetGroupAnswerContent.class);
                        EventBusUtil.postEvent(gsonUserBean);
                    }
                }).start();
            }

            @Override
            public void onFailure() {
                LoadingDialog.dismissWithContext(activity);
                // A failed load only leaves the page after the activity has ended; before that the
                // student stays on the input form.
                if (activityEnded) {
                    //显示提交时间已截至的弹框
                    FaqToast.showMessageWithDuration(activity, "您当前所属小组没有人提交, 请等待活动结束后查看", Toast.LENGTH_LONG);
                    finish();
                }
            }
        });
    }

    /**
     * Handles the group-answer load. A success code with no answer shows the input form and
     * restores any parked text. An answer recorded by the current user leaves the cached draft
     * view as it is. An answer by someone else replaces the stored draft and is shown read-only.
     */
    @Subscriber
    private void onReponseEventBus(GsonGTGetGroupAnswerContent gsonGTGetGroupAnswerContent) {
        if (ActivityStateUtil.isStateOneAlt(gsonGTGetGroupAnswerContent.getCode())) {
            // No answer yet: once the activity has ended there is nothing to show, otherwise the
            // draft key is cleared and the form opened.
            if (TextUtils.isEmpty(gsonGTGetGroupAnswerContent.getUserAnswer())) {//组内没有人提交过
                if (activityEnded) {
                    //显示提交时间已截至的弹框
                    FaqToast.showMessageWithDuration(activity, "您当前所属小组没有人提交, 请等待活动结束后查看", Toast.LENGTH_LONG);
                    finish();
                } else {
                    AppPreferences.getInstance3().setString(getAnswerKey(), "");
                    answerText.setText("");
                    answerText.setVisibility(View.GONE);
                    inputLayout.setVisibility(View.VISIBLE);
                    hasSubmitted = false;
                }
                if (!hasSubmitted) {//未提交时恢复暂存的输入内容
                    if (StringUtil.isNotEmptyOrNull(ModelApplication.stringCacheV.get(actionId + "n"))) {
                        answerEdit.setText(ModelApplication.stringCacheV.get(actionId + "n"));
                    }
                }
                return;
            }
            // When the recorder is this user nothing is redrawn, and hasSubmitted keeps whatever
            // loadSavedAnswer set.
            if (PageExtra.getUid().equals(gsonGTGetGroupAnswerContent.getRecorder())) {
                return;  //表示自己提交过
            } else {//表示别人提交过
                // Overwriting the draft with the group's answer keeps the stored value equal to
                // what is displayed.
                AppPreferences.getInstance3().setString(getAnswerKey(), gsonGTGetGroupAnswerContent.getUserAnswer());
            }
            hasSubmitted = true;
            this.groupAnswer = gsonGTGetGroupAnswerContent;
            answerText.setVisibility(View.VISIBLE);
            TaskCache taskCache = new TaskCache();
            taskCache.setAnswer(gsonGTGetGroupAnswerContent.getUserAnswer());
            String common_content = taskCache.answer;
            LogUtils.logError("Content"+common_content);
            // Only answers containing an img tag go through processCacheImages, whose image list
            // then feeds answerImagesView; a null list hides it.
            boolean result = RichContentHelper.containsImgTag(common_content);
            if (result) {
                richContentHelper.processCacheImages(taskCache);
            }
            answerImagePaths = taskCache.image;
            if (answerImagePaths != null && answerImagePaths.size() > 0) {
                answerImagesView.setVisibility(View.VISIBLE);
                answerImagesView.setList(answerImagePaths);
                answerImagesView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        richContentHelper.openImagePreview(answerImagePaths, position);
                    }
                });
            } else {
                answerImagesView.setVisibility(View.GONE);
            }
            answerText.setText(taskCache.answer);
            answerScroll.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
        } else {
            // A failing code is only acted on once the activity has ended.
            if (activityEnded) {
                //显示提交时间已截至的弹框
                FaqToast.showMessageWithDuration(activity, "您当前所属小组没有人提交, 请等待活动结束后查看", Toast.LENGTH_LONG);
                finish();
            }
        }
    }

    GsonGTGetGroupAnswerContent groupAnswer;

    //提交答案的结果回调
    @Subscriber(tag = "updateGroupAnswer")
    private void onReponseEventBus(GsonCommonRes gson) {
        // On success the submitted content becomes the new savedAnswer, so a later back press
        // keeps it, and the parked box text is emptied.
        if (ActivityStateUtil.isStateOneAlt(gson.getCode())) {
            savedAnswer = answerContent;
            hasSubmitted = true;
            // The socket broadcast is only sent for ordinary tasks; see sendAnswerMessage.
            sendAnswerMessage(gson.getMessageBody(), "学生分组任务提交答案");
            submittedText = answerEdit.getText().toString();
            ModelApplication.stringCacheV.put(actionId + "n", "");

            // Ordinary tasks keep the form open so the submitter can edit and resubmit; daily
            // tasks switch to the read-only answer text.
            if (TextUtils.isEmpty(dailyTaskId)) {
                //非日常任务
                FaqToast.showMessageWithDuration(activity, "提交成功，您可重新编辑提交或者等待活动结束", Toast.LENGTH_LONG);
            } else {
                FaqToast.showMessageWithDuration(activity, "提交成功", Toast.LENGTH_LONG);
                hasSubmitted = true;
                answerText.setText(answerEdit.getText().toString());
                answerText.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.GONE);
            }
        } else {
            // Any other code shows the server message and leaves state unchanged.
            Toast.makeText(this, gson.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps answerContent and the stored draft in step with the form. With no images the box text
     * is used as it is. Otherwise every attached image is uploaded on the io scheduler, and on the
     * main thread the text is joined with the returned markup.
     */
    public void saveAnswer() {
        String content = answerEdit.getText().toString();//实时同步编辑框的内容
        if (imagePaths == null || imagePaths.size() < 1) {//检查有无图片
            answerContent = content;
            //更新缓存
            AppPreferences.getInstance3().setString(getAnswerKey(), answerContent);//持久化
            return;
        }
        final String text = content;
        // Any earlier pending upload is dropped so only the latest content is kept.
        compositeDisposable.clear();
        io.reactivex.disposables.Disposable d = RichContentBuilder.uploadAndBuildContent(imagePaths, "")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<String>() {
                    @Override
                    public void accept(String data) throws Exception {
                        // text was captured when the upload started; edits made during the upload
                        // arrive through their own later saveAnswer call, which replaces this
                        // upload.
                        answerContent = text + data;
                        // Example: two attached images whose result contains two image URLs give
                        // 2, which matches imagePaths.size() and lets submit go ahead.
                        uploadedCount = countHttp(data);             //上传成功的图片个数
                        AppPreferences.getInstance3().setString(getAnswerKey(), answerContent);//持久化
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure answerContent and uploadedCount keep their previous values,
                        // so the submit count check can still block.
                        ToastUtil.show(activity, "图片上传失败");
                    }
                });
        compositeDisposable.add(d);
    }

    /**
     * Counts the non-overlapping occurrences of http anywhere in the string, including inside
     * https; an empty string gives 0.
     */
    private int countHttp(String str) {
        Pattern p = Pattern.compile("http");
        Matcher m = p.matcher(str);
        int count = 0;
        while (m.find()) {
            count++;
        }
        return count;
    }

    private void sendAnswerMessage(String message_body, String messageType) {
        if (isDailyTaskEmpty()) {
            WebSocketUtils.sendSocketMessage(message_body, messageType);
        }
    }


    /**
     * 判断是否不是日常任务(dailyTaskID为空)
     */
    private boolean isDailyTaskEmpty() {
        // True when dailyTaskId is null or empty, that is, for ordinary tasks.
        return TextUtils.isEmpty(dailyTaskId);
    }

    /**
     * 提交
     */
    private void submitAnswer(String fzID, String actionId, String uid, String content, String currentLessonId) {
        // Both task kinds post to the same update URL; the daily parameter map adds dailyTaskId
        // and passes an empty string where the ordinary one passes currentLessonId.
        String url = new LessonRequestBuilder().getGroupUpdateUrl();

        Map<String, String> params = null;
        if (isDailyTaskEmpty()) {
            params = new LessonRequestBuilder().buildGroupAnswerParams(fzID, actionId, uid, currentLessonId, content);
        } else {
            params = new LessonRequestBuilder().buildGroupAnswerDailyParams(fzID, actionId, uid, "", content, dailyTaskId);
        }


        StringRequestHelper.post(url, params, new StringRequestHelper.HttpCallback() {
            @Override
            public void onSuccess(final String response) {
                // The response is parsed on a new thread and posted with the tag updateGroupAnswer
                // for the submit subscriber.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        EventBusUtil.postEventWithTag(GsonCommonRes.fromJson(response), "updateGroupAnswer");
                    }
                }).start();
            }

            @Override
            public void onFailure() {
                // On network failure the input form is shown again so the student can retry.
                ToastUtil.show(activity, "提交失败，请重试");
                answerScroll.setVisibility(View.GONE);
                inputLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 添加图片
     */
    private void addPickedPhoto(com.litao.android.lib.entity.PhotoEntry photo) {
        if (StringUtil.isNotEmptyOrNull(photo.getPath())) {
            imagePickerHelper.saveBitmapFromUri(photo.getPath());
            imagePaths.add("file://" + imagePickerHelper.getPhotoPath());
            imagesView.setList(imagePaths);
            imagesView.setVisibility(imagePaths.size() == 0 ? View.GONE : View.VISIBLE);
            emptyImageHint.setVisibility(imagePaths.size() == 0 ? View.VISIBLE : View.GONE);
            addImageButton.setVisibility(imagePaths.size() <= maxImageCount ? View.VISIBLE : View.GONE);
        }
        // Called once per photo, so picking three images restarts the upload three times, and only
        // the last upload, which covers all three, is kept.
        saveAnswer();
    }

    /**
     * 显示已缓存的答案
     */
    private void loadSavedAnswer() {
        // Restores the stored draft. For ordinary tasks it refills the edit box and image row so
        // editing can continue; for daily tasks it shows the draft read-only. Any non-empty draft
        // marks the page as submitted.
        String content = AppPreferences.getInstance3().getString(getAnswerKey());
        TaskCache taskCache = new TaskCache();
        taskCache.setAnswer(content);
        if (StringUtil.isNotEmptyOrNull(content)) {
            if (TextUtils.isEmpty(dailyTaskId)) {
                String common_content = taskCache.answer;
                LogUtils.logError("Content"+common_content);
                boolean result = RichContentHelper.containsImgTag(common_content);
                if (result) {
                    richContentHelper.processCacheImages(taskCache);
                }

                // The image list is replaced by the paths found in the draft; null becomes an
                // empty list so later size checks work.
                imagePaths = taskCache.image;
                if (imagePaths == null) {
                    imagePaths = new ArrayList<>();
                }
                if (imagePaths != null && imagePaths.size() > 0) {
                    // Restored images are already uploaded, so the count starts equal to the list
                    // size.
                    uploadedCount = imagePaths.size();
                    imagesView.setVisibility(View.VISIBLE);
                    imagesView.setVisibility(imagePaths.size() == 0 ? View.GONE : View.VISIBLE);
                    addImageButton.setVisibility(imagePaths.size() > maxImageCount ? View.GONE : View.VISIBLE);
                    imagesView.setList(imagePaths);
                    imagesView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            richContentHelper.openImagePreview(imagePaths, position);
                        }
                    });
                    imagesView.setOnItemLongClickListener(new MultiImageView.OnItemLongClickListener() {
                        @Override
                        public void onItemLongClick(final View view, final int position) {
                            final String s[] = answerContent.split("<img");
                            for (int i = 0; i < s.length; i++) {
                                if (i > 0) {
                                    s[i] = "<img" + s[i];
                                }
                                Logger2.log("AAA", "s000000:" + s[i]);
                            }
                            confirmDialog = new ConfirmDialog(activity,
                                    com.obdera.webcast.R.style.MyDialogStyle);
                            confirmDialog.show();
                            confirmDialog.setButtons(new View.OnClickListener() {
                                @Override
                                public void onClick(View view1) {
                                    if (view1.getId() == R.id.bt_old_divice_confirm) {
                                        confirmDialog.cancel();
                                        if (imagePaths != null && imagePaths.size() > 0) {
                                            answerContent = "";
                                            if (position + 1 < s.length) {
                                                s[position + 1] = "";
                                            }
                                            for (int i = 0; i < s.length; i++) {
                                                answerContent = answerContent + s[i];
                                            }
                                            imagePaths.remove(position);
                                        }
                                        Logger2.log("AAA", "mAnswers11111:" + answerContent);
                                        AppPreferences.getInstance3().setString(getAnswerKey(), answerContent);
                                        imagesView.setList(imagePaths);
                                        uploadedCount = imagePaths.size();
                                        imagesView.setVisibility(imagePaths.size() == 0 ? View.GONE : View.VISIBLE);
                                        emptyImageHint.setVisibility(imagePaths.size() == 0 ? View.VISIBLE : View.GONE);
                                        addImageButton.setVisibility(imagePaths.size() > maxImageCount ? View.GONE : View.VISIBLE);
                                    } else if (view1.getId() == R.id.bt_new_divice_confirm) {
                                        confirmDialog.cancel();
                                    }

                                }
                            }, "是否删除此图片？", "否", "是");
                        }
                    });
                    imagesView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Intent intent = new Intent(GroupTaskStudentReportAct.this, TouchNewActivity.class);
                            intent.putExtra("from", "FaqAskPortraitActivity");
                            ArrayList<String> pictureThumbUrls = new ArrayList<String>();
                            pictureThumbUrls.addAll(imagePaths);
                            intent.putStringArrayListExtra("pathList", pictureThumbUrls);
                            intent.putExtra("position", position);
                            startActivity(intent);
                        }
                    });
                } else {
                    imagesView.setVisibility(View.GONE);
                }
                //编辑框
                answerEdit.setText(taskCache.answer);
            } else {//显示需要提交的缓存内容
                String common_content = taskCache.answer;
                LogUtils.logError("Content"+common_content);
                boolean result = RichContentHelper.containsImgTag(common_content);
                if (result) {
                    richContentHelper.processCacheImages(taskCache);
                }

                answerImagePaths = taskCache.image;
                if (answerImagePaths != null && answerImagePaths.size() > 0) {
                    answerImagesView.setVisibility(View.VISIBLE);
                    answerImagesView.setList(answerImagePaths);
                    answerImagesView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            richContentHelper.openImagePreview(answerImagePaths, position);
                        }
                    });
                } else {
                    answerImagesView.setVisibility(View.GONE);
                }
                answerText.setText(taskCache.answer);
                answerScroll.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.GONE);
            }
            // Set for any non-empty draft, so confirmExit then finishes without asking.
            hasSubmitted = true;
        }
    }

    /**
     * 创建answerKey
     */
    private String getAnswerKey() {
        // Key built from a fixed first part, the lesson prepare id, actionId, the user id and
        // dailyTaskId, which keeps drafts apart per lesson, task and user.
        return LessonActionCache.buildKey5("3",
                PageExtra.getCurrentLessonPrepareID(),
                actionId,
                PageExtra.getUid(),
                dailyTaskId
        );
    }


    /**
     * Photos are told apart by resultCode, not requestCode: 1000 carries a list of PhotoEntry and
     * 2000 a single one, both under the key PhotoEntry, and each photo goes through
     * addPickedPhoto.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle = null;
        if (data != null)
            bundle = data.getExtras();

        // Re-creates the list if it was nulled and shows the empty hint.
        if (imagePaths == null) {
            emptyImageHint.setVisibility(View.VISIBLE);
            imagePaths = new ArrayList<>();
        }
        if (resultCode == 1000) {
            //选择图片
            if (bundle != null) {
                List<com.litao.android.lib.entity.PhotoEntry> photos = (List<com.litao.android.lib.entity.PhotoEntry>) bundle.getSerializable("PhotoEntry");
                if (photos != null) {
                    for (int i = 0; i < photos.size(); i++) {
                        addPickedPhoto(photos.get(i));
                    }
                }
            }
        } else if (resultCode == 2000) {
            //拍照
            if (bundle != null) {
                com.litao.android.lib.entity.PhotoEntry photo = (com.litao.android.lib.entity.PhotoEntry) bundle.getSerializable("PhotoEntry");
                if (photo != null) {
                    addPickedPhoto(photo);
                }
            }
        }
    }

    @Override
    protected void onBarLeftClick() {
        super.onBarLeftClick();
        // Writing savedAnswer back before confirmExit drops draft changes made since entry or
        // since the last submit from the stored key.
        AppPreferences.getInstance3().setString(getAnswerKey(), savedAnswer);
        confirmExit();
    }

    @Override
    protected void onBarRightClick() {
        super.onBarRightClick();
        // The member list receives the status last seen by onRestart.
        GroupStudentListAct.startWithDailyTask(this, actionId, groupId, dailyTaskId, currentStatus);
    }

    /**
     * Back writes savedAnswer back and opens the exit check; every key, back included, returns
     * false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppPreferences.getInstance3().setString(getAnswerKey(), savedAnswer);
            confirmExit();
        }
        return false;
    }

    /**
     * Reacts to socket messages for this actionId: an activity state of 2 ends the activity, a
     * group change updates the group and count, and a content change reloads the group answer.
     */
    @Subscriber
    public void onReceiveEventBus(GroupMsg groupMsg) {
        ToastHelper.showToast(this, "监测到长连接消息通知", Toast.LENGTH_SHORT);
        //活动状态
        SocketActionStateMsg socketActionStateMsg = SocketActionStateMsg.checkMsgTypeIsThis(groupMsg.getContent(), actionId);
        if (socketActionStateMsg != null && "2".equals(socketActionStateMsg.getState())) {
            onActivityEnded();
        } else if (WebSocketUtils.isSameMessageType("fz_changeGroup", groupMsg.getContent())) {
            //组员变动
            SocketGTStuJoinGroupMsg socketGTStuJoinGroupMsg = SocketGTStuJoinGroupMsg.checkMsgTypeIsThis(groupMsg.getContent(), actionId);
            if (socketGTStuJoinGroupMsg != null) {
                if (groupId.equals(socketGTStuJoinGroupMsg.getFromGroup())
                        || groupId.equals(socketGTStuJoinGroupMsg.getToGroup())) {
                    // If this student moved, the page follows to the target group. If someone else
                    // left this group the count drops by one, e.g. 4 becomes 3; otherwise someone
                    // joined and the target group's count is taken.
                    if (socketGTStuJoinGroupMsg.getStudentNo().equals(PageExtra.getUid())) {
                        groupId = socketGTStuJoinGroupMsg.getToGroup();
                        groupStuNumber = socketGTStuJoinGroupMsg.getToGroupNum();
                    } else if (groupId.equals(socketGTStuJoinGroupMsg.getFromGroup())) {
                        groupStuNumber = (Integer.valueOf(groupStuNumber) - 1) + "";
                    } else {
                        groupStuNumber = socketGTStuJoinGroupMsg.getToGroupNum();
                    }
                    titleBar.setTitle(groupId + "组" + " (" + groupStuNumber + ")");
                }
            }
        } else if (WebSocketUtils.isSameMessageType("fz_content_change", groupMsg.getContent())) {
            //组内提交结果
            SocketGTStuSubmitAnswerMsg submitAnswerMsg = SocketGTStuSubmitAnswerMsg.checkMsgTypeIsThis(groupMsg.getContent(), actionId);
            if (submitAnswerMsg != null) {
                // Any submission in the group triggers a reload, so the page shows the latest
                // group answer.
                loadGroupAnswer(groupId, actionId, PageExtra.getUid(), PageExtra.getCurrentLessonPrepareID());
            }
        }
    }

    /**
     * 活动结束
     */
    private void onActivityEnded() {
        // A submitted page moves on to GroupTaskAct and closes; an unsubmitted one reloads, and
        // the load handlers close it with a notice if the group still has no answer.
        activityEnded = true;
        if (hasSubmitted) {
            //提示活动结束
            Toast.makeText(this, "活动结束", Toast.LENGTH_SHORT).show();
            GroupTaskAct.startGroupTask(this, actionId, 2, PageExtra.getCurrentLessonPrepareID());
            finish();
        } else {
            LoadingDialog.showMessage(activity, "加载中...");
            //重新去加载, 看看是否真的没有人提交
            loadGroupAnswer(groupId, actionId, PageExtra.getUid(), PageExtra.getCurrentLessonPrepareID());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only ordinary tasks check the stored status on return.
        if (!isDailyTaskEmpty()) {
            return;
        }
        String statusKey = ActivityStateUtil.buildStateKey("3", actionId);
        String id = AppPreferences.getInstance3().getString(statusKey);

        try {
            if (StringUtil.isNotEmptyOrNull(id)) {
                // Any status that differs from currentStatus is recorded and handled as the end of
                // the activity; a value that fails to parse is caught below and ignored.
                int status = WebSocketUtils.parseStatus(id);
                if (currentStatus != status) {
                    currentStatus = status;
                    onActivityEnded();
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    /**
     * 提交之前的通用提醒框
     */
    public void confirmSubmit(final String content) {
        // Confirms before submitting; the wording differs by task kind.
        final ExitConfirmDialog dialog = new ExitConfirmDialog(activity);
        dialog.show();
        final ExitConfirmDialog.ExitConfirmView exitView = dialog.getContentView();
        if (TextUtils.isEmpty(dailyTaskId)) {
            exitView.messageView.setText("确认提交？提交后您的答案将作为小组的最终答案，且只能由您一人修改。");
        } else {
            exitView.messageView.setText("确认提交？提交后您的答案将作为小组的最终答案, 且仅能提交一次。");
        }
        exitView.exitButton.setText("确定");
        dialog.setExitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // submitAnswer only starts the request; loadSavedAnswer then redraws from the
                // stored draft at once, before the response is known.
                submitAnswer(groupId, actionId, PageExtra.getUid(), content, PageExtra.getCurrentLessonPrepareID());
                dialog.dismiss();
                loadSavedAnswer();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Unlike the exit dialog, this one can be dismissed by back or an outside touch.
        dialog.setCancelable(true);
    }
}
