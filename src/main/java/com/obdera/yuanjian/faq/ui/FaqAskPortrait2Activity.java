/*
 * Hosts a portrait screen where the user writes a homework answer as text, with optional photos
 * and a voice recording, and either uploads it or saves it locally. Everything the user enters
 * goes into the single shared FaqQuestion `question`: InputView shows the input, PhotoPicker and
 * VoiceRecorder add images and the voice path, and the listeners route touches to them. The right
 * title button runs uploadQuestion, which hands the question and `handler` to
 * ChapterLoader.submit; `handler` then closes the screen on message 0 or 1. Back and the left
 * button run submitQuestion, which (for submitType 4 with text) shows a PhotoPicker dialog whose
 * callback writes the question to FaqDatabase. PhotoPicker and VoiceRecorder are built on
 * `inputView`, so createContentView must run before initData.
 */
package com.obdera.yuanjian.faq.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.faq.db.FaqDatabase;
import com.obdera.yuanjian.faq.entity.FaqQuestion;
import com.obdera.yuanjian.faq.widget.ChapterLoader;
import com.obdera.yuanjian.faq.widget.InputView;
import com.obdera.yuanjian.faq.widget.MultiImageView;
import com.obdera.yuanjian.faq.widget.PhotoPicker;
import com.obdera.yuanjian.faq.widget.VoiceRecorder;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.config.AppConfigManager;
import com.obdera.yuanjian.phone.util.SharedPrefUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 提问页面, 竖屏. 包括文字, 图片, 语音
 */
public class FaqAskPortrait2Activity extends BaseUIActivity {
    /**
     * createTime is formatted once, when the activity object is built, and reused as the question
     * time on upload, on local save and as the lookup time in updateQuestionState. The other
     * fields are copied onto the question in onSubmit.
     */
    private String title, uid, createTime = DateUtil.formatDate(new Date()),
            boardName, faqType, qNo, qNoName, majorId, courseId, categoryId,
            topicId, source;
    private PhotoPicker photoHelper;
    private VoiceRecorder voiceRecorder;
    private InputView inputView;
    private ChapterLoader submitter;
    /**
     * Shared draft that every listener, the upload and the local save read and write.
     */
    private FaqQuestion question;
    @SuppressWarnings("unused")
    private HashMap<String, String> params;
    /**
     * Static, so the value is shared by all instances. Only 4 enables the save dialog in
     * submitQuestion, and it is also passed to submitter.submit.
     */
    public static int submitType;
    /**
     * Stays 0 unless set elsewhere; onSubmit copies it into the question id.
     */
    private int questionId;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    FaqAskPortrait2Activity.this.dismissProgress();
                    if (AppConfigManager.getInstance().isValidUser(
                            PageExtra.getUid())) {
                        if (submitType == 4) {
                            ToastUtil.showLongToast(context,
                                    "提交失败");
                        } else {
                            ToastUtil.showLongToast(context, "提交失败");
                        }
                    } else {
                        ToastUtil.showLongToast(context,
                                "提交失败");
                    }
                    // The failure path also returns RESULT_OK and closes, so the caller gets the
                    // same result code as on success.
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 1:
                    FaqAskPortrait2Activity.this.dismissProgress();
                    ToastUtil.showLongToast(context, "提交成功");
                    setResult(RESULT_OK);
                    // Stores true under faq_list_need_refresh before closing; only the success
                    // path sets it.
                    SharedPrefUtil.put(true, "faq_list_need_refresh");
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initQuestion() {
        // The right text is the button that triggers uploadQuestion via onTitleRightClick.
        titleBar.setTitle("交作业");
        titleBar.setRightText("发送");
        question = new FaqQuestion();
    }

    @Override
    protected View createContentView() {
        // Created here because initData builds PhotoPicker and VoiceRecorder on this view.
        inputView = new InputView(this);
        ((BaseApplication) getApplication()).getAppManager().refresh();
        return inputView.getView();
    }

    @Override
    protected void initData() {
        uid = PageExtra.getUid();
        submitter = new ChapterLoader(context);
        photoHelper = new PhotoPicker(context, inputView);
        voiceRecorder = new VoiceRecorder(context, inputView);

        String isImage = getIntent().getStringExtra("isImage");
        String isVoice = getIntent().getStringExtra("isVoice");
        // Only the exact string "0" hides the button; a missing extra (null) or any other value
        // keeps it visible. The voice check below works the same way.
        if ("0".equals(isImage)) {
            findViewById(R.id.faq_ask_photo_button).setVisibility(View.GONE);
        } else {
            findViewById(R.id.faq_ask_photo_button).setVisibility(
                    View.VISIBLE);
        }
        if ("0".equals(isVoice)) {
            findViewById(R.id.faq_ask_voice_button).setVisibility(View.GONE);
        } else {
            findViewById(R.id.faq_ask_voice_button).setVisibility(
                    View.VISIBLE);
        }
    }

    @Override
    protected void initListeners() {
        // The view is initialised before the listeners are attached.
        inputView.initView();
        inputView.setLongClickListener(longClickListener);
        inputView.setTouchListener(touchListener);
        inputView.setImagePreviewListener(imagePreviewListener);
        inputView.setPhotoClickListener(photoClickListener);
    }

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                // Long press on the voice area starts a recording into the question; long press on
                // the voice button ends it and stores the file path with setArmPath.
                case R.id.faq_ask_voice_district:
                    hideKeyboard();
                    voiceRecorder.startRecording(question);
                    break;
                case R.id.faq_ask_voice_button:
                    voiceRecorder.finishRecording();
                    question.setArmPath(voiceRecorder.getRecordPath());
                    break;
            }
            // Returning true consumes the long click, so the click does not also fire.
            return true;
        }
    };

    private MultiImageView.OnItemLongClickListener photoClickListener = new MultiImageView.OnItemLongClickListener() {

        @Override
        public void onItemLongClick(View view, int position) {
            hideKeyboard();
            // Long press on a thumbnail removes the image at that position from the question.
            photoHelper.deleteImage(question, position);
        }
    };

    private MultiImageView.OnItemClickListener imagePreviewListener = new MultiImageView.OnItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {
            Intent intent = new Intent(context,
                    TouchNewActivity.class);
            // putStringArrayListExtra takes an ArrayList, so the question's image list is copied
            // into one before opening the preview at the tapped position.
            ArrayList<String> list = new ArrayList<>();
            list.addAll(question.getImages());
            intent.putExtra("from", "FaqAskPortrait2Activity");
            intent.putStringArrayListExtra("pathList", list);
            intent.putExtra("position", position);
            startActivity(intent);
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Lifting the finger stops any recording. Returning false leaves the event unconsumed,
            // so the view's own click and long-click handling still run.
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    voiceRecorder.stopRecording();
                    break;
            }
            return false;
        }
    };

    @Override
    protected void onPause() {
        // Only playback is stopped, released and deactivated here; nothing happens when nothing is
        // playing.
        if (voiceRecorder != null && voiceRecorder.isPlaying()) {
            voiceRecorder.stopPlayback();
            voiceRecorder.release();
            voiceRecorder.setActive(false);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (voiceRecorder != null && voiceRecorder.isPlaying()) {
            voiceRecorder.stopPlayback();
            voiceRecorder.release();
            voiceRecorder.setActive(false);
        }
        // Unregisters the object that receives the submit_homework event in finishAct.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void submitQuestion() {
        String content = inputView.getText();
        // The save dialog is offered only when there is text, the user is valid and submitType is
        // 4; every other case just leaves with the slide-down animation.
        if (!TextUtils.isEmpty(content)) {
            if (AppConfigManager.getInstance().isValidUser(
                    PageExtra.getUid())) {
                if (submitType == 4) {
                    // The title is the site name, a space, then the title field, or else the text.
                    // Text under 20 characters is used whole; longer text is cut to 19, so a
                    // 25-character answer gives its first 19 characters and a 19-character answer
                    // stays complete.
                    if (StringUtil.isNotEmpty(title)) {
                        question.setTitle(getSiteName() + " " + title);
                    } else {
                        if (content.length() < 20) {
                            question.setTitle(getSiteName() + " " + content);
                        } else {
                            question.setTitle(getSiteName()
                                    + " "
                                    + content.substring(0, 19));
                        }
                    }
                    question.setContent(content);
                    hideKeyboard();
                    // The callback is attached after the dialog is shown; its onSubmit or onCancel
                    // decides whether the draft is saved before closing.
                    photoHelper.showSubmitDialog();
                    photoHelper.setSubmitCallback(submitCallback);
                } else {
                    exitWithAnimation();
                }
            } else {
                exitWithAnimation();
            }
        } else {
            exitWithAnimation();
        }
    }

    /** The title bar's left button saves or leaves (submitQuestion), the right one sends (uploadQuestion). */
    @Override
    protected void onTitleLeftClick() {
        submitQuestion();
    }

    @Override
    protected void onTitleRightClick() {
        uploadQuestion();
    }

    public String getSiteName() {
        return getResources().getString(R.string.site_name);
    }

    @Override
    protected void uploadQuestion() {
        // Without a network the upload is not attempted and only a toast appears.
        if (NetUtil.isNetworkAvailable(context)) {
            String content = inputView.getText();
            String voiceTime = inputView.getVoiceTime();
            // At least one of text, image path or voice path must be present; a photo-only or
            // voice-only answer passes.
            if (TextUtils.isEmpty(content) && TextUtils.isEmpty(question.getImagePath())
                    && TextUtils.isEmpty(question.getArmPath())) {
                ToastUtil.showToast(context, "请输入回答内容");
            } else {
                question.setContent(content);
                // params is only written when it exists.
                if (null != params) {
                    params.put("content", content);
                }

                // The time is the activity's creation time, not the time of sending.
                question.setTime(createTime);
                question.setTime_yuyin(voiceTime);
                hideKeyboard();
                // The progress is dismissed in `handler` when submit reports back.
                showProgress(getResources().getString(R.string.global_uploading));
                submitter.submit(handler, question, params, source, submitType);
            }
        } else {
            ToastUtil.showToast(context, R.string.global_no_internet);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.faq_ask_voice_district:
                // A tap on the voice area plays the recorded file.
                voiceRecorder.play(question.getArmPath());
                break;
            case R.id.faq_ask_photo_button:
                List<String> list = question.getImages();
                // More than six images are refused; a null list counts as zero and opens the
                // picker.
                if (null != list && list.size() >= 6) {
                    Toast.makeText(getApplicationContext(), "最多选择6张", Toast.LENGTH_LONG).show();
                    break;
                }
                photoHelper.showPicker();
                break;
            // Opens the preview for the single image path at position 0.
            case R.id.faq_ask_photo:
                Intent intent = new Intent(context,
                        TouchNewActivity.class);
                intent.putExtra("from", "FaqAskPortrait2Activity");
                intent.putExtra("path", question.getImagePath());
                intent.putExtra("position", 0);
                startActivity(intent);
                break;
        }
        // The base class still receives every click after the cases above.
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results do nothing here. Request code 2 reads the URI from the returned
        // intent; any other code uses the camera URI kept by the helper.
        if (RESULT_OK == resultCode) {
            PhotoPicker helper = photoHelper;
            Uri uri = null;
            // 2: 从相册选择图片
            if (requestCode == 2) {
                if (data == null) {
                    ToastUtil.showToast(context, R.string.faq_select_pic_error);
                    // A missing intent or URI shows a toast and returns early, so
                    // super.onActivityResult is skipped for that case.
                    return;
                }
                uri = data.getData();
                if (uri == null) {
                    ToastUtil.showToast(context, R.string.faq_select_pic_error);
                    return;
                }
            } else {
                uri = helper.getCameraUri();
            }
            helper.saveImage(uri, question);
            List<String> images = question.getImages();
            if (images == null) {
                images = new LinkedList<String>();
                question.setImages(images);
            }
            images.add("file://" + helper.getCameraPath());
            inputView.setImages(images);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscriber(tag = "submit_homework")
    public void finishAct(String result) {
        ToastUtil.showToast(context, result);
        finish();
    }

    /**
     * 提交成功回调
     */
    private PhotoPicker.SubmitCallback submitCallback = new PhotoPicker.SubmitCallback() {

        @Override
        public void onSubmit() {
            // Marks the draft as submit state "2" and clears any answer before saving.
            question.setIsSubmit("2");
            question.setAnswer(null);
            question.setHasAnswer(0);
            List<String> tempList = question.getImages();
            // Joins the image paths with "#" between entries: [a, b, c] becomes "a#b#c" and a
            // single path gets no separator. With no images the image path is left unchanged.
            if (tempList != null && tempList.size() > 0) {
                StringBuilder sb = new StringBuilder();
                int i = 0;
                for (String path : tempList) {
                    sb.append(path);
                    if (i < tempList.size() - 1) {
                        sb.append("#");
                    }
                    i++;
                }
                question.setImagePath(sb.toString());
            }
            question.setTime(createTime);
            question.setUid(uid);
            question.setCourseID(courseId);
            question.setCategoryID(categoryId);
            question.setTopicId(topicId);
            question.setMajorID(majorId);
            question.setFloorNumber("0");
            question.setBoardName(boardName);
            question.setFaqType(faqType);
            question.setqNo(qNo);
            question.setqNoName(qNoName);
            question.setId(questionId);
            // The existing record for this user and creation time is updated first, then the
            // filled question is saved with state "2".
            FaqDatabase.updateQuestionState(PageExtra.getUid(),
                    question.getTime(), "2",
                    "1");
            FaqDatabase.saveQuestion(question, "2");
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onCancel() {
            // Leaves without saving, using the same slide-down exit as exitWithAnimation.
            finish();
            overridePendingTransition(0, R.anim.activity_down_out);
        }
    };

    @Override
    protected void releaseResources() {
        // Only the photo helper is released here; the recorder is handled in onPause and
        // onDestroy.
        photoHelper.release();
    }

    private void exitWithAnimation() {
        // The transition is overridden right after finish so the exit uses the slide-down
        // animation, with no enter animation for the screen underneath.
        finish();
        hideKeyboard();
        overridePendingTransition(0, R.anim.activity_down_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isProcessed = false;
        // KEYCODE_BACK runs the same path as the title bar's left button. All other keys go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always reported as handled, so the default back action does not also close
            // the screen.
            isProcessed = true;
            submitQuestion();
        } else {
            isProcessed = super.onKeyDown(keyCode, event);
        }

        return isProcessed;
    }
}
