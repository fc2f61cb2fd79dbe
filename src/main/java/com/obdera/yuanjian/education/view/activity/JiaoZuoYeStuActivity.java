/*
 * Lets a student write a homework answer: a text box with a character counter out of 1000, up to
 * six photos chosen through a PhotoPicker, and a voice clip recorded by long press. initViews
 * builds the views and creates and initializes the presenter. initData shows a loading dialog and
 * asks the presenter for the homework detail, and initListeners wires the buttons and the text
 * watcher. The presenter answers through onSubmitResult or onSubmitError, and both close that
 * dialog. One FaqQuestion instance carries the recorded voice path and the image list between the
 * recorder, the photo limit check and playback.
 */
package com.obdera.yuanjian.education.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.check.resp.GivePointDetailResp;
import com.obdera.yuanjian.education.presenter.HomeworkStuPresenter;
import com.obdera.yuanjian.faq.entity.FaqQuestion;
import com.obdera.yuanjian.faq.ui.TouchNewActivity;
import com.obdera.yuanjian.faq.widget.MultiImageView;
import com.obdera.yuanjian.faq.widget.PhotoPicker;
import com.obdera.yuanjian.faq.widget.VoiceRecorder;

public class JiaoZuoYeStuActivity extends BaseActivity implements HomeworkStuController.View2 {
    /**
     * Shared state for the listeners: the voice long press writes the record path here, and
     * playback and the six-photo check read it back.
     */
    private FaqQuestion  question = new FaqQuestion();
    private TextView     titleView;
    private TextView     rightButton; // 提交
    private TextView     leftButton;
    private EditText     contentEdit;
    private TextView     countView;
    private TextView     picCountView;
    private TextView     leftTimeView;
    private LinearLayout voiceButton;
    private LinearLayout photoButton;
    private LinearLayout voiceArea;
    private MultiImageView   picsView;    //图片展示
    private VoiceRecorder    voiceRecorder;
    private PhotoPicker photoPicker;
    private HomeworkStuController.Presenter presenter;

    @Override
    protected void initLayout() {
        setContentView(R.layout.act_yuren_jiaozuoyestu);
    }

    @Override
    protected void initViews() {

        titleView = (TextView) findViewById(R.id.titlebarTextView);
        rightButton = (TextView) findViewById(R.id.rightButton);  //提交按钮
        leftButton = (TextView) findViewById(R.id.leftButton);

        rightButton.setVisibility(View.VISIBLE);
        // Resource id 0 clears the button's background so the title-bar button shows only the text
        // set next.
        rightButton.setBackgroundResource(0);
        rightButton.setText("提交");

        contentEdit = (EditText) findViewById(R.id.et_yuren_jiaozuoyestu);
        countView = (TextView) findViewById(R.id.tv_yuren_jiaozuoyestu_num);
        picCountView = (TextView) findViewById(R.id.tv_pic_num_yr);
        leftTimeView = (TextView) findViewById(R.id.left_time_yr);

        voiceButton = (LinearLayout) findViewById(R.id.faq_ask_voice_button_yr);    //录音
        photoButton = (LinearLayout) findViewById(R.id.faq_ask_photo_button_yr); //拍照
        voiceArea = (LinearLayout) findViewById(R.id.faq_ask_voice_district_yr); //播放语音按钮图标
        picsView = (MultiImageView) findViewById(R.id.faq_pics_yr); //图片显示
        // The recorder and picker are built once per activity and reused by every press of the
        // voice and photo buttons.
        voiceRecorder = new VoiceRecorder(context, null);
        photoPicker = new PhotoPicker(context, null);


        titleView.setText("交作业");

        // The presenter gets this activity as its view, so its results come back through
        // onSubmitResult and onSubmitError.
        presenter = new HomeworkStuPresenter(this,context);
        presenter.init();
    }

    @Override
    protected void initData() {
        // The dialog stays up until the presenter calls onSubmitResult or onSubmitError, both of
        // which dismiss it.
        LoadingDialog.show(context, "请稍候...");
        presenter.loadDetail();
    }

    @Override
    protected void initListeners() {
        rightButton.setOnClickListener(this);// 提交作业
        leftButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);// 拍照上传

        // 长按开始录音
        voiceButton.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                voiceRecorder.startRecording();
                // The path is read right after recording starts, so the question already holds
                // where the clip will be written.
                question.setArmPath(voiceRecorder.getRecordPath());
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        voiceArea.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                hideSoftKeyboard();
                // Hides the keyboard first so it does not cover the voice area, then binds the
                // recorder to the shared question.
                voiceRecorder.attach(question);
                return false;
            }
        });

        // 输入框内容变化监听器
        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updates the counter after every edit; for example 37 characters show "37/1000",
                // and reaching exactly 1000 also shows a toast.
                if (s.length() < 1000) {
                    countView.setText(s.length() + "/1000");
                } else if (s.length() == 1000) {
                    countView.setText("1000/1000");
                    ToastUtil.show(context, "最多输入1000字");
                }
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void release() {

    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (R.id.rightButton == id)  //提交按钮
         {
        } else if (R.id.leftButton == id)            // 左上角返回
        {
            // The top-left button closes the screen without saving the text, photos or recording.
            finish();

        } else if (R.id.faq_ask_photo == id)        //显示照片
        {

            Intent intent = new Intent(context, TouchNewActivity.class);
            intent.putExtra("from", "FaqAskPortraitActivity");
            // Opens the image viewer at the first image of the question's image path.
            intent.putExtra("path", question.getImagePath());
            intent.putExtra("position", 0);
            startActivity(intent);
        } else if (R.id.faq_ask_voice_district_yr == id)    //播放语音
        {
            // Plays the clip whose path was stored when recording started.
            voiceRecorder.play(question.getArmPath());
        } else if (R.id.faq_ask_photo_button_yr == id)      //显示拍照按钮
        {
            // A null image list counts as zero photos, so the picker opens; six or more images
            // block it with a toast.
            if (question.getImages() != null && question.getImages().size() >= 6) {
                Toast.makeText(getApplicationContext(), "最多选择6张", Toast.LENGTH_LONG)
                        .show();
            } else {
                photoPicker.show();
            }
        }
    }



    @Override
    public void onSubmitResult(GivePointDetailResp resp) {
        LoadingDialog.dismiss(context);
        // Only an isSubmit of "1" closes the screen; any other value leaves the student on the
        // form after the dialog closes.
        if ("1".equals(resp.getIsSubmit())){
            ToastUtil.show(context, "您已提交过作业");
            finish();
        }
    }

    @Override
    public void onSubmitError(String msg) {
        LoadingDialog.dismiss(context);
        // The presenter's message is shown as given.
        ToastUtil.show(context, msg);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed after the base class teardown.
        presenter.destroy();
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard() {
        // hide keyboard
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless the user explicitly forced it open.
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView()
                .getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
