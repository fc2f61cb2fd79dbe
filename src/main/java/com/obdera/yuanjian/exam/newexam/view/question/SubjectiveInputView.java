/*
 * Provides the answer and self-scoring area for one question, or only a score hint. setupView must
 * run first: it inflates the layout and picks the branch from answerType. For answer type 256 it
 * also caches the input views, creates the shared userAnswer and wires the listeners. bindQuestion
 * then loads the question's full score, the saved score, text and images. Picking or deleting
 * images edits imagePaths. getZhuGuanUserAnswer turns text, images and slider score into the
 * UserAnswer, and saves again through the callback after a background image upload.
 */
package com.obdera.yuanjian.exam.newexam.view.question;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.util.StringUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.log.LogUtils;
import com.obdera.yuanjian.exam.newexam.data.entity.UserAnswer;
import com.obdera.yuanjian.exam.newexam.fragment.QuestionFragment;
import com.obdera.yuanjian.exam.newexam.util.QuestionTypes;
import com.obdera.yuanjian.exam.newexam.widget.MySeekBar;
import com.obdera.yuanjian.faq.ui.TouchNewActivity;
import com.obdera.yuanjian.faq.widget.ConfirmDialog;
import com.obdera.yuanjian.faq.widget.ImageShowWidget;
import com.obdera.yuanjian.homework.entity.Question2;
import com.obdera.yuanjian.image.util.RichContentBuilder;
import com.obdera.yuanjian.image.util.RichContentHelper;
import com.obdera.yuanjian.media.picker.QuestionImagePicker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 主观内容输入区域
 */
public class SubjectiveInputView extends LinearLayout {
    private final Context context;
    /**
     * Created only in the 256 branch of setupView and reused for every save. Each call of
     * getZhuGuanUserAnswer updates and returns this same object.
     */
    private UserAnswer userAnswer;
    private LinearLayout contentLayout;
    private TextView emptyHint;
    private int answerType;
    private QuestionFragment.QuestionCallback listener;
    // 只有主观题有的变量
    private EditText answerEdit;
    private LinearLayout answerLayout;
    private Button confirmButton;
    private Button toggleButton;
    private ImageView addImageButton;
    private ImageShowWidget imageShow;
    private TextView scoreText;
    private MySeekBar scoreSeekBar;
    private RichContentHelper imageBrowser;
    /**
     * Working list of local image paths. bindQuestion replaces it with the saved answer's list,
     * and picks and deletions edit it in place.
     */
    private List<String> imagePaths = new ArrayList<>();
    private ConfirmDialog dialog;
    private TextView scoreHint;// 只有非主观题使用
    private RelativeLayout imageLayout;
    private Question2 question;
    private UserAnswer savedAnswer;
    private QuestionFragment fragment;
    /**
     * The add button stays visible up to this count and is hidden above it: 5 images still show
     * it, 6 hide it.
     */
    private int maxImageCount = 5;
    /**
     * Holds the upload subscriptions started in getZhuGuanUserAnswer.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    public SubjectiveInputView(Context context, QuestionFragment fragment) {
        super(context);
        this.context = context;
        this.fragment = fragment;
    }


    /**
     * Valid only after setupView with type 256, since userAnswer is null otherwise. The id and
     * right answer are copied from the bound question on every call.
     */
    public UserAnswer getZhuGuanUserAnswer() {
        userAnswer.setRightAnswer(question.getAnswer());
        userAnswer.setQuestionId(question.getId());
        userAnswer.setSubjective(true);
        if (answerType == 256) {


            String text = answerEdit.getText().toString();
            // The stored score is the value the seek bar shows, in steps of 0.5.
            scoreSeekBar.getSeekBarValue();
            // A progress of 25 gives 25 / 5 * 0.5 = 2.5, matching the tenths scale set in
            // bindQuestion.
            float score = scoreSeekBar.getProgress() / 5 * 0.5f;
            userAnswer.setUserScore(score);
            LogUtils.logErrorWithTag("448", text + userAnswer.toString() + "--" + imagePaths.size());
            if (!StringUtil.isBlank(text)) {
                // The upload runs asynchronously. The returned object has only the raw text and
                // paths at first, and setUserAnswer is filled and saved again later when the
                // upload succeeds. If it fails, a toast is shown and the field stays unset.
                if (imagePaths.size() > 0) {
                    Disposable disposable =
                            RichContentBuilder
                                    .uploadAndBuildContent(imagePaths, "")
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<String>() {
                                        @Override
                                        public void accept(String s) throws Exception {
                                            // The upload result is appended after the typed text.
                                            // saveAnswer runs on the main thread because of
                                            // observeOn.
                                            String answer = text + s;
                                            userAnswer.setUserAnswer(answer);
                                            listener.saveAnswer(userAnswer, false);
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            ToastUtil.showToast(context, "图片上传失败");
                                        }
                                    });
                    disposables.add(disposable);
                    // 原始文本
                    userAnswer.setAnswer(text);
                    // 传递保存用
                    userAnswer.setUserPics(imagePaths);
                } else {
                    // Without images the text is final at once, so both fields hold it and no
                    // later save follows.
                    userAnswer.setAnswer(text);
                    userAnswer.setUserAnswer(text);
                    userAnswer.setUserPics(null);
                }
            } else {
                if (imagePaths.size() > 0) {
                    Disposable disposable =
                            RichContentBuilder
                                    .uploadAndBuildContent(imagePaths, "")
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<String>() {
                                        @Override
                                        public void accept(String s) throws Exception {
                                            // Here text is empty, so the saved answer is only the
                                            // upload result.
                                            String answer = text + s;
                                            userAnswer.setUserAnswer(answer);
                                            listener.saveAnswer(userAnswer, false);
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            ToastUtil.showToast(context, "图片上传失败");
                                        }
                                    });
                    disposables.add(disposable);
                    userAnswer.setAnswer(null);
                    userAnswer.setUserPics(imagePaths);
                } else {
                    // With nothing typed and no images, all three answer fields are cleared, so an
                    // earlier answer is erased.
                    userAnswer.setAnswer(null);
                    userAnswer.setUserPics(null);
                    userAnswer.setUserAnswer(null);
                }
            }
        }
        LogUtils.logErrorWithTag("447", userAnswer.toString() + "--" + imagePaths.size());
        return userAnswer;
    }

    /**
     * Call once before bindQuestion; each call inflates the layout again into this view.
     */
    public void setupView(int answerType, QuestionFragment.QuestionCallback listener) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_subjective_input, this, true);
        this.answerType = answerType;
        this.listener = listener;

        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        emptyHint = (TextView) findViewById(R.id.hint);

        // Only type 256 looks up the input views. In the other branch they stay null, so code that
        // uses them must not run there.
        if (answerType == 256) {
            // 主观
            answerLayout = (LinearLayout) findViewById(R.id.ll_subject);
            toggleButton =
                    (Button) findViewById(R.id.btn_open);

            confirmButton = (Button) findViewById(R.id.btn_confirm);
            scoreSeekBar = (MySeekBar) findViewById(R.id.sb);
            scoreText = (TextView) findViewById(R.id.tv_total_score);
            answerEdit = (EditText) findViewById(R.id.et_answer);
            imageShow = (ImageShowWidget) findViewById(R.id.iw_image);
            addImageButton = (ImageView) findViewById(R.id.iv_add);
            imageLayout = (RelativeLayout) findViewById(R.id.rl_img);
            userAnswer = new UserAnswer();
            imageBrowser = new RichContentHelper(context);
            setListeners();
        } else {
            // 非主观
            scoreHint = (TextView) findViewById(R.id.hint_content);
            contentLayout.setVisibility(GONE);
        }
    }

    /**
     * Expects setupView to have run already, and branches on the answerType stored there.
     */
    public void bindQuestion(final Question2 question, final UserAnswer answer) {

        this.question = question;
        this.savedAnswer = answer;
        if (answerType == 256) {
            // 主观
            answerLayout.setVisibility(GONE);
            // 获取该题的总分数
            scoreText.setText(question.getScore() + "");
            // Progress is kept in tenths. For example, a 5-point question has a max of 50, and a
            // score of 2.5 is progress 25.
            scoreSeekBar.setMax((int) (question.getScore() * 10));
            if (QuestionTypes.isTypeNine(this.question.getQuesTypeId())) {
                answerEdit.setHint("请输入答案(数字)");
                answerEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                imageLayout.setVisibility(GONE);
            }
            if (answer != null) {
                // 获取用户在该题所给出的分数
                scoreSeekBar.setProgress((int) (answer.getUserScore() * 10));
                // With no saved answer, the edit box keeps whatever text it already had.
                if (answer.getAnswer() != null) {
                    answerEdit.setText(answer.getAnswer());
                } else {
                    answerEdit.setText("");
                }
            }


            // Saved images become the working list. Their click listener replaces the one set in
            // setListeners with a preview of the saved pictures.
            if (answer != null && answer.getUserPics() != null && answer.getUserPics().size() > 0) {
                if (answer.getUserPics().size() > maxImageCount) {
                    addImageButton.setVisibility(GONE);
                } else {
                    addImageButton.setVisibility(VISIBLE);
                }
                imagePaths = answer.getUserPics();
                imageShow.setVisibility(View.VISIBLE);
                imageShow.setList(answer.getUserPics());
                imageShow.setOnItemClickListener(new ImageShowWidget.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The preview reads the saved answer's list, not imagePaths.
                        imageBrowser.openImagePreview(answer.getUserPics(), position);
                    }
                });
            } else {
                imageShow.setVisibility(View.GONE);
            }

        } else {
            // 非主观
            if (answer != null && answer.getUserScore() != 0) {
                scoreHint.setText("我的打分：" + answer.getUserScore() + "");
                scoreHint.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles the activity result for the picker opened from addImageButton. A successful pick
     * appends its path and refreshes the strip, hint and add button; an empty path changes
     * nothing. The answer is saved in both cases.
     */
    public void onImagePicked(int requestCode, int resultCode, Intent data, Activity context) {
        String imgPath =
                QuestionImagePicker.getInstance().onActivityResult(requestCode,
                        resultCode,
                        data, context);
        if (!TextUtils.isEmpty(imgPath)) {
            imagePaths.add(imgPath);
            imageShow.setList(imagePaths);
            imageShow.setVisibility(imagePaths.size() == 0 ? View.GONE : View.VISIBLE);
            emptyHint.setVisibility(imagePaths.size() == 0 ? View.VISIBLE : View.GONE);
            // Uses <= so the button is still offered at exactly maxImageCount images.
            addImageButton.setVisibility(imagePaths.size() <= maxImageCount ? VISIBLE : GONE);
        }
        listener.saveAnswer(getZhuGuanUserAnswer(), false);
    }

    public void setListeners() {

        // Shows or hides the answer panel and the edit box together.
        toggleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answerLayout.getVisibility() == VISIBLE) {
                    answerLayout.setVisibility(View.GONE);
                    answerEdit.setVisibility(View.GONE);
                } else {
                    answerLayout.setVisibility(View.VISIBLE);
                    answerEdit.setVisibility(View.VISIBLE);
                }
            }
        });
        confirmButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Confirm delegates to the callback's onReset; this view does not clear its
                    // own fields.
                    listener.onReset();
                }
            }
        });
        addImageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is shown for the fragment, so its result comes back through the
                // fragment rather than this view.
                QuestionImagePicker.getInstance().showPickerDialog(fragment);
            }
        });

        imageShow.setOnItemLongClickListener(new ImageShowWidget.OnItemLongClickListener() {

            @Override
            public void onItemLongClick(View view, final int position) {
                // A new dialog is built on every long press and kept in the dialog field so the
                // button callback can cancel it.
                dialog = new ConfirmDialog(context, R.style.MyDialogStyle);
                dialog.show();
                dialog.setButtons(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only the bt_old_divice_confirm button removes the image at the pressed
                        // position; the other button just closes the dialog.
                        if (v.getId() == R.id.bt_old_divice_confirm) {
                            dialog.cancel();
                            if (imagePaths != null && imagePaths.size() > 0) {
                                imagePaths.remove(position);
                            }
                            imageShow.setList(imagePaths);
                            imageShow.setVisibility(imagePaths.size() == 0 ? View.GONE : View.VISIBLE);
                            emptyHint.setVisibility(imagePaths.size() == 0 ? View.VISIBLE : View.GONE);
                            addImageButton.setVisibility(imagePaths.size() <= maxImageCount ? VISIBLE : GONE);
                        } else if (v.getId() == R.id.bt_new_divice_confirm) {
                            dialog.cancel();
                        }

                    }
                }, "是否删除此图片？", "否", "是");
            }
        });

        imageShow.setOnItemClickListener(new ImageShowWidget.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(fragment.getContext(), TouchNewActivity.class);
                // putStringArrayListExtra needs an ArrayList, so the paths are copied into one.
                ArrayList<String> list = new ArrayList<>();
                list.addAll(imagePaths);
                intent.putExtra("from", "FaqAskPortraitActivity");
                intent.putStringArrayListExtra("pathList", list);
                intent.putExtra("position", position);
                fragment.startActivity(intent);
            }
        });

    }

}
