/*
 * Composes a new question tied to a chosen knowledge point, with a title, text, pictures and one
 * voice recording. initData reads the course and category from the intent and builds the image
 * picker, voice recorder and presenter; loadData then asks the presenter for the point list, which
 * fills PointListLayout. The send button checks the input, stores title and voiceFlag, and hands
 * the text and media to the presenter through submitWithMedia. submitQuestion later sends those
 * stored fields with a returned path and the chosen chapter and point. On success the page sets
 * RESULT_OK, records a refresh flag and closes.
 */
package com.obdera.yuanjian.second.faq.faqpoint;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.faq.entity.Category;
import com.obdera.yuanjian.faq.entity.Course;
import com.obdera.yuanjian.faq.ui.BaseUIActivity;
import com.obdera.yuanjian.faq.ui.TouchNewActivity;
import com.obdera.yuanjian.faq.widget.ConfirmDialog;
import com.obdera.yuanjian.faq.widget.MultiImageView;
import com.obdera.yuanjian.phone.util.SharedPrefUtil;
import com.obdera.yuanjian.second.util.ImagePicker;
import com.obdera.yuanjian.second.faq.view.PointListLayout;
import com.obdera.yuanjian.second.module.PointListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 答疑 -> 知识点
 */
public class FaqPointAct extends BaseUIActivity implements PointContract.View2 {

    /*
     * 所选择的课程信息
     */
    private Course course;

    /*
     * 所选择的板块信息
     */
    private Category category;

    /*
     * 问题标题
     */
    @BindView(R.id.faq_title)
    EditText faqTitle;

    /*
     * 问题内容
     */
    @BindView(R.id.faq_content)
    EditText faqContent;

    /*
     * 问题图片
     */
    @BindView(R.id.multi_image)
    MultiImageView multiImage;
    /*
     * 添加图片按钮
     */
    @BindView(R.id.add_btn)
    ImageView addImageBtn;

    /**
     * Long press starts recording and lifting the finger stops it; both listeners are set in
     * initViews.
     */
    @BindView(R.id.faq_record_arm)
    ImageView faqRecordArm;

    @BindView(R.id.faq_ask_voice)
    ImageView faqAskVoice;

    @BindView(R.id.delete_voice_btn)
    ImageView deleteVoiceBtn;

    @BindView(R.id.tv_audio_time)
    TextView tvAudioTime;

    @BindView(R.id.faq_ask_voice_district)
    LinearLayout faqAskVoiceDistrict;

    /*
     * 图片列表
     */
    private List<String> imagePaths = new ArrayList<>();

    /**
     * Set by onBarRightClick to 1 when a voice recording exists and to empty otherwise, then read
     * by submitQuestion.
     */
    private String voiceFlag;
    /**
     * Also set by onBarRightClick, so submitQuestion relies on a send having run first.
     */
    private String title;

    /**
     * Turns activity results into picture paths in onActivityResult.
     */
    ImagePicker imagePicker;

    /*
     * 录音器
     */
    VoiceRecorder voiceRecorder;

    /*
     * 删除图片对话框
     */
    ConfirmDialog deleteImageDialog;


    @BindView(R.id.point_list)
    PointListLayout pointList;

    /**
     * Built in initData; loadData and both send steps use it.
     */
    PointContract.Presenter presenter;

    /**
     * 是否已经申请过焦点
     */
    private boolean hasRequestedFocus;

    @Override
    public RelativeLayout.LayoutParams getContentLayoutParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected View createContentView() {
        return View.inflate(this, R.layout.act_faq_point, null);
    }

    @Override
    public void onPointListLoaded(PointListBean bean) {
        // Closes the dialog opened in loadData before the chapters and points are shown for
        // selection.
        LoadingDialog.dismiss(context);
        pointList.setPointListBean(bean);
    }

    @Override
    public void onLoadFailed(String message) {
        LoadingDialog.dismiss(context);
        ToastUtil.show(context, message);
        finish();
    }

    @Override
    public void submitQuestion(String path) {

        // The course and category ids become strings by concatenation, and chapter and point are
        // read from the list at this moment, not at the time the send button was pressed.
        presenter.submit(title, path, voiceFlag, course.getId() + "", category.getId() + "", pointList.getSelectedChapter(), pointList.getSelectedPoint());
    }

    @Override
    public void showMessage(String message) {
        // Unlike the error callbacks it leaves the page open, so the user can edit and send again.
        LoadingDialog.dismiss(context);
        ToastUtil.show(context, message);

    }

    @Override
    public void onPublishSuccess() {
        LoadingDialog.dismiss(context);
        ToastUtil.show(context, "发布成功！");
        // RESULT_OK reaches a caller that started this page for a result, and the preference flag
        // is stored before the page closes.
        setResult(RESULT_OK);
        SharedPrefUtil.put(true, "faq_list_need_refresh");
        finish();
    }

    @Override
    public void onSubmitError(String message) {
        LoadingDialog.dismiss(context);
        ToastUtil.show(context, message);
        finish();
    }

    @Override
    protected void initData() {
        // Both extras are required: course is read in loadData and submitQuestion, and category in
        // submitQuestion, with no null check.
        course = (Course) getIntent().getSerializableExtra("course");
        category = (Category) getIntent().getSerializableExtra("category");
        titleBar.setTitle("提问");
        titleBar.setRightText("发送");
        imagePicker = new ImagePicker(this);
        // The recorder is handed the record button and the voice views; this page itself only
        // calls its record, play, delete and release methods.
        voiceRecorder = new VoiceRecorder(this, faqRecordArm, faqAskVoice, tvAudioTime, faqAskVoiceDistrict, deleteVoiceBtn);
        presenter = new PointPresenter(this, this);

    }

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    protected void onBarRightClick() {


        // 1.判断是否为空
        title = faqTitle.getText().toString();

        if (TextUtils.isEmpty(title)) {
            ToastUtil.show(context, "请输入提问标题");
            return;
        }

        final String content = faqContent.getText().toString();
        // A missing recorder ends the page instead of sending without knowing the voice state.
        if (voiceRecorder == null) {
            ToastUtil.show(context, "未知错误");
            finish();
            return;
        }
        String chapterId = pointList.getSelectedChapter();
        String pointId = pointList.getSelectedPoint();
        // Both a chapter and a point must be chosen in the point list before anything is sent.
        if (TextUtils.isEmpty(chapterId) || TextUtils.isEmpty(pointId)) {
            ToastUtil.show(context, "请选择知识点！");
            return;
        }
        String voicePath = voiceRecorder.getVoicePath();
        // 2.如果图片、语音、内容都为空，则弹出提示
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(voicePath) && (imagePaths == null || imagePaths.size() == 0)) {
            ToastUtil.show(context, "提问内容不能为空！");
            return;
        }
        // For example an empty text with a recorded clip passes the check above and sets voiceFlag
        // to 1.
        if (TextUtils.isEmpty(voicePath)) {
            voiceFlag = "";
        } else {
            voiceFlag = "1";
        }

        // 3.提交数据
        LoadingDialog.show(context, "正在上传....", false);
        // The loading dialog is dismissed by showMessage, onPublishSuccess or onSubmitError.
        presenter.submitWithMedia(title, content, imagePaths, voicePath);

    }

    @Override
    protected void initViews() {

        addImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePicker.pick();
            }
        });

        multiImage.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, TouchNewActivity.class);
                intent.putExtra("from", "FaqAskPortraitActivity");
                // The intent extra needs an ArrayList, so the paths are copied into a new one.
                ArrayList<String> pathList = new ArrayList<>();
                pathList.addAll(imagePaths);
                intent.putStringArrayListExtra("pathList", pathList);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        multiImage.setOnItemLongClickListener(new MultiImageView.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, final int position) {

                // A new dialog is made on each long press, and the final position is captured for
                // the delete button.
                deleteImageDialog = new ConfirmDialog(context, R.style.MyDialogStyle);
                deleteImageDialog.show();

                deleteImageDialog.setButtons(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.bt_old_divice_confirm) {
                            deleteImageDialog.cancel();
                            // Only the bt_old_divice_confirm button removes the picture; the list
                            // and the button visibility are then refreshed the same way as after
                            // an add.
                            imagePaths.remove(position);
                            multiImage.setList(imagePaths);
                            multiImage.setVisibility(imagePaths.size() == 0 ? View.GONE : View
                                    .VISIBLE);
                            // The add button shows while at most five pictures remain, so deleting
                            // one of six brings it back.
                            addImageBtn.setVisibility(imagePaths.size()
                                    <= 5 ? View.VISIBLE : View.GONE);
                        } else if (v.getId() == R.id.bt_new_divice_confirm) {
                            deleteImageDialog.cancel();
                        }
                    }
                }, "是否删除此图片？", "否", "是");
            }
        });


        faqRecordArm.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                voiceRecorder.startRecord();
                // Returning true consumes the long click so no plain click follows it.
                return true;
            }
        });

        faqRecordArm.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        voiceRecorder.stopRecord();
                        break;
                }
                // Returning false leaves the event to the view, which keeps long-press detection
                // working, while lifting the finger still stops recording.
                return false;
            }
        });
        faqAskVoiceDistrict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                voiceRecorder.play(voiceRecorder.getVoicePath());
            }
        });
        deleteVoiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voiceRecorder.deleteVoice();
            }
        });

    }

    @Override
    protected void loadData() {
        LoadingDialog.show(context, "加载中....", false);
        presenter.loadPoints(course.getCourseID(), course.getCwID());
        // loadData may run again, but the title takes focus only the first time.
        if (!hasRequestedFocus) {
            hasRequestedFocus = true;
            faqTitle.requestFocus();
        }

    }

    @Override
    protected void onPause() {
        // Playback is stopped, the recorder released and the voice area hidden only when audio is
        // playing; the base onPause runs afterwards.
        if (voiceRecorder != null && voiceRecorder.isPlaying()) {
            voiceRecorder.stopPlay();
            voiceRecorder.release();
            voiceRecorder.setVoiceVisible(false);
        }
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every result goes through the picker first; an empty path leaves the picture list
        // unchanged.
        String path = imagePicker.handleResult(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(path)) {
            imagePaths.add(path);
            multiImage.setList(imagePaths);
            multiImage.setVisibility(imagePaths.size() == 0 ? View.GONE : View.VISIBLE);
            // At six paths the add button hides, which caps the pictures at six.
            addImageBtn.setVisibility(imagePaths.size() <= 5 ? View.VISIBLE : View.GONE);

        }
        super.onActivityResult(requestCode, resultCode, data);
    }


}
