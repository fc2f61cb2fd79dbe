/*
 * Shows a task's theme and instructions and lets the user write an answer made of text plus
 * pictures. With type 1 it instead loads the user's saved answer into the same editor. The task
 * entity and the type come from the intent set by start. Submitting goes through a confirm dialog:
 * text alone is posted at once, while pictures are first uploaded by ImageUploadTask, whose result
 * comes back on the "TAG_UPLOAD_IMG" event and is appended to the text before posting. An unsent
 * draft is kept in ModelApplication.stringCacheW under the task's detail id plus "m". It is saved
 * when the user confirms leaving, restored on load and emptied after a successful submit.
 */
package com.obdera.yuanjian.prepare.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.cache.ActivityStateUtil;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.exam.newexam.util.DisplayUtil;
import com.obdera.yuanjian.golessons.entity.gson.GsonCommonRes;
import com.obdera.yuanjian.golessons.util.JsonUtils;
import com.obdera.yuanjian.golessons.util.ListUtils;
import com.obdera.yuanjian.golessons.util.StringRequestHelper;
import com.obdera.yuanjian.golessons.widget.ExpandTextView;
import com.obdera.yuanjian.image.util.RichContentHelper;
import com.obdera.yuanjian.lessonapi.ImageUploadTask;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.BaseUIFragmentActivity;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.prepare.entity.gson.GsonMyTaskList;
import com.obdera.yuanjian.prepare.entity.gson.GsonTaskStudentAnswer;
import com.obdera.yuanjian.prepare.util.PrepareApiUrls;
import com.obdera.yuanjian.prepare.view.EditTextWithMultiImage;

import java.util.ArrayList;
import java.util.Map;

import org.simple.eventbus.Subscriber;

public class TaskSubmitAnswerAndShowAnswerAct extends BaseUIFragmentActivity {

    /**
     * Read from the "type" extra, defaulting to 0; any value other than 0 or 1 leaves the title
     * unset.
     */
    private int type;      //type=0,表示提交答案，type=1表示显示答案
    private ExpandTextView contentView;

    private EditTextWithMultiImage answerEditor;
    /**
     * Image string delivered by the upload event. A null value becomes an empty string before it
     * is appended to the answer.
     */
    private String uploadedImages;
    private Map<String, String> uploadParams;

    private GsonMyTaskList.TaskListEntity taskEntity;

    @Override
    protected void initData() {
        super.initData();
        contentView = (ExpandTextView) findViewById(R.id.et_view);
        contentView.setLineViewHeight(1);
        contentView.setSpacing(
                (int) DisplayUtil.dpToPxByDensityDpi(this, 10.0F),
                (int) DisplayUtil.dpToPxByDensityDpi(this, 10.0F));

        answerEditor = (EditTextWithMultiImage) findViewById(R.id.et_image_list);
        answerEditor.setEditTextHint("请输入你的答案");
    }

    @Override
    protected void initViews() {
        type = getIntent().getIntExtra("type", 0);
        taskEntity = (GsonMyTaskList.TaskListEntity) getIntent().getSerializableExtra("taskListEntity");
        titleBar.getRightButton().setText("提交");
        // The right button reads as submit in both modes; only the title changes.
        if (type == 0) {
            titleBar.setTitle("发表见解");
        } else if (type == 1) {
            titleBar.setTitle("答案详情");
        }
    }

    @Override
    protected void initOthers() {

    }

    @Override
    protected void loadData() {
        contentView.setTitle(taskEntity.getTheme());
        contentView.setContent(taskEntity.getInstructions());
        contentView.setContentVisibility(true);

        // A draft is restored only for tasks whose isRecord is "0" and only when the cached text
        // is non-empty, so the empty string stored after a successful submit is never put back.
        if ("0".equals(taskEntity.getIsRecord()) && StringUtil.isNotEmptyOrNull(
                ModelApplication.stringCacheW.get(taskEntity.getDetailID() + "m"))) {
            answerEditor.setText(ModelApplication.stringCacheW.get(taskEntity.getDetailID() + "m"));
        }

        // In answer mode the saved answer is fetched next, and once the response arrives its text
        // replaces any restored draft.
        if (type == 1) {
            loadAnswer(PageExtra.getUid(), taskEntity.getDailyTaskID());
        }
    }


    /**
     * Fetches the user's answer to the daily task. A null parse shows a failure toast, while a
     * non-success code or a network failure is ignored and the editor keeps whatever it had.
     */
    private void loadAnswer(String uid, String taskId) {
        StringRequestHelper.get(new PrepareApiUrls().buildStudentAnswerUrl(uid, taskId),
                new StringRequestHelper.HttpCallback() {
                    @Override
                    public void onSuccess(String source) {
                        GsonTaskStudentAnswer answer = new JsonUtils().fromJson(source, GsonTaskStudentAnswer.class);
                        if (answer != null) {
                            if (ActivityStateUtil.isStateOneAlt(answer.getCode())) {
                                showAnswer(answer.getContent());
                            }
                        } else {
                            ToastUtil.show(TaskSubmitAnswerAndShowAnswerAct.this, "数据获取失败");
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    /**
     * Splits rich content in two: the image sources go to the editor's picture list, and the
     * remaining text, with its image tags removed, becomes the editor text.
     */
    private void showAnswer(String content) {
        ArrayList<String> imgList = RichContentHelper.extractImageSrcs(content);
        answerEditor.setImageList(imgList);
        content = RichContentHelper.removeImgTags(content);
        answerEditor.setText(content);
    }


    @Override
    protected View createContentView() {
        return View.inflate(this, R.layout.activity_submit_answer, null);
    }

    public static void start(Context context, int type, GsonMyTaskList.TaskListEntity entity) {
        Intent intent = new Intent(context, TaskSubmitAnswerAndShowAnswerAct.class);
        intent.putExtra("type", type);
        intent.putExtra("taskListEntity", entity);
        context.startActivity(intent);
    }


    @Override
    protected void onBarLeftClick() {
        super.onBarLeftClick();
        confirmLeave();
    }

    @Override
    protected void onBarRightClick() {
        super.onBarRightClick();

        // Submitting needs text or at least one picture; a null picture list counts as none.
        if (TextUtils.isEmpty(answerEditor.getEditText()) &&
                (answerEditor.getPicPathList() == null
                        || answerEditor.getPicPathList().size() == 0)) {
            Toast.makeText(TaskSubmitAnswerAndShowAnswerAct.this, "请输入作答内容", Toast.LENGTH_SHORT).show();
            return;
        }

        ExitConfirmDialog dialog = new ExitConfirmDialog(TaskSubmitAnswerAndShowAnswerAct.this);
        dialog.show();
        ExitConfirmDialog.ExitConfirmView contentView = dialog.getContentView();
        contentView.messageView.setText("确认提交?");
        contentView.exitButton.setText("确认");
        // Confirming dismisses the dialog and shows a loading message, which submitAnswer
        // dismisses on every result path.
        dialog.setExitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                LoadingDialog.showMessage(activity, "提交中...");
                // With no pictures the text is posted directly. Otherwise posting waits for the
                // upload event handled in onResponseUploadImg.
                if (ListUtils.isEmpty(answerEditor.getPicPathList())) {
                    submitAnswer(PageExtra.getUid(), taskEntity.getDailyTaskID(),
                            answerEditor.getEditText());
                } else {
                    new ImageUploadTask(answerEditor.getPicPathList())
                            .execute(uploadParams);
                }
            }
        });
        // setCancelable(false) stops back presses and outside touches from closing the dialog.
        dialog.setCancelable(false);
    }

    /**
     * Posts uid, task id and answer text. A success code clears the draft, shows a toast and
     * closes the screen. An error code shows the server message, or a default failure text when
     * that message is empty. A null parse or a network failure shows the default failure text.
     */
    private void submitAnswer(String uid, String taskId, String answer) {
        Map<String, String> params = new PrepareApiUrls().createTaskSubmitParams(uid, taskId, answer);
        StringRequestHelper.post(new PrepareApiUrls().getSubmitStudentAnswerUrl(), params,
                new StringRequestHelper.HttpCallback() {
                    @Override
                    public void onSuccess(String source) {
                        LoadingDialog.dismissWithContext(activity);
                        GsonCommonRes response = new JsonUtils().fromJson(source, GsonCommonRes.class);
                        if (response != null) {
                            if (ActivityStateUtil.isStateOneAlt(response.getCode())) {
                                // Storing an empty string works as clearing, since loadData
                                // restores only non-empty drafts.
                                ModelApplication.stringCacheW.put(taskEntity.getDetailID() + "m", "");
                                Toast.makeText(TaskSubmitAnswerAndShowAnswerAct.this, "提交成功",
                                        Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                String message = "提交失败";
                                if (!TextUtils.isEmpty(response.getMsg())) {
                                    message = response.getMsg();
                                }
                                Toast.makeText(TaskSubmitAnswerAndShowAnswerAct.this, message,
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            ToastUtil.show(TaskSubmitAnswerAndShowAnswerAct.this, "提交失败");
                        }
                    }

                    @Override
                    public void onFailure() {
                        LoadingDialog.dismissWithContext(activity);
                        ToastUtil.show(TaskSubmitAnswerAndShowAnswerAct.this, "提交失败");
                    }
                });
    }


    /**
     * Only tasks whose isRecord is "0" ask before leaving, and confirming saves the current editor
     * text as the draft and then finishes. Any other value finishes at once without saving.
     */
    public void confirmLeave() {
        if ("0".equals(taskEntity.getIsRecord())) {
            final ExitConfirmDialog dialog = new ExitConfirmDialog(TaskSubmitAnswerAndShowAnswerAct.this);
            dialog.show();
            ExitConfirmDialog.ExitConfirmView contentView = dialog.getContentView();
            contentView.messageView.setText("是否确认返回？");
            contentView.exitButton.setText("确认");
            dialog.setExitListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The draft is saved only while the activity is not already finishing, but
                    // finish is called either way.
                    if (!isFinishing()) {
                        ModelApplication.stringCacheW.put(taskEntity.getDetailID() + "m",
                                answerEditor.getEditText());
                        dialog.dismiss();
                    }
                    finish();
                }
            });
            dialog.setCancelable(false);
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed to the editor along with its request code.
        answerEditor.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through confirmLeave. super.onKeyDown is never called, and false is returned
        // for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmLeave();
        }
        return false;
    }


    /**
     * Receives the upload result posted under this tag and submits the editor text with the image
     * string appended; text "abc" and images "X" post the answer "abcX".
     */
    @Subscriber(tag = "TAG_UPLOAD_IMG")
    public void onResponseUploadImg(String images) {
        uploadedImages = images;
        if (uploadedImages == null) {
            uploadedImages = "";
        }
        submitAnswer(PageExtra.getUid(), taskEntity.getDailyTaskID(),
                answerEditor.getEditText() + uploadedImages);
    }


}
