/*
 * Shows one subjective question and lets the student type and submit a single answer. onCreateView
 * binds the views, copies the QuestionVO passed under the "studentVo" argument into the fragment's
 * own questionVo, and wires the submit and close buttons. The close button and a non-empty submit
 * both call back into the hosting MainScene, so the host activity must be a MainScene. A
 * successful submit writes the typed text into questionVo.answer[0], locks the input and hands the
 * VO to MainScene.submitAnswerToAll.
 */
package com.obdera.webcast.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.webcast.activity.MainScene;
import com.obdera.webcast.vo.QuestionVO;

public class SubjectFragment extends Fragment {
    private LinearLayout questionBack; //题目背景
    private TextView titleType;//题型
    private TextView subjectContent;//题目内容
    private TextView anserTitle;//问题的答案内容title
    private TextView anserContent;//问题的答案内容
    private TextView wordCountWarn;//问题答案字数提示
    private EditText anserEdit;// 输入答案和批注的输入框
    private ImageView warnImage;//未输入任何内容时显示红色感叹号
    private TextView warnTxt;//未输入任何内容时显示的文字解释
    private Button submitbtn; //提交的按钮
    private Button closeBtn; //关闭按钮
    /**
     * Used only to compute the remaining-character hint. This class never blocks typing past it.
     */
    private final int WORDCOUNT = 200; //回答文字的时候,输入框总的输入文字的一个最大总数
    private View view;
    private LayoutInflater inflate;

    public SubjectFragment() {
        super();
    }

    /**
     * The fragment's own VO. onCreateView fills it from the arguments, and submitClickHandler
     * overwrites answer[0] before sending it to the host.
     */
    private QuestionVO questionVo = new QuestionVO();

    /**
     * 设置不同题型 最大显示多少行
     *
     * @param lines
     */
    private void setMaxLines(int lines) {
        // The views are assigned in onCreateView, so this only works after the view has been
        // created.
        subjectContent.setMaxLines(lines);
        anserContent.setMaxLines(lines);
        anserEdit.setMaxLines(lines);
    }

    /**
     * 回答问题的时候，当点击提交按钮时的处理程序
     * 当有输入的时候，输入框不能输入了，并提交答案
     * 当没有输入文字的时候，红色的感叹号以及文字提高显示
     */
    private void submitClickHandler() {
        // Logs the question panel's height for layout debugging and has no effect on the result.
        Log.d("viewH", String.valueOf(questionBack.getHeight()));

        // Trimming makes whitespace-only input count as empty: "   " gives length 0 and shows the
        // warning. The stored answer below keeps the untrimmed text.
        if (anserEdit.getText().toString().trim().length() != 0) {// 当有输入题目答案或者批注的时候
            anserTitle.setVisibility(View.VISIBLE);
            anserContent.setVisibility(View.VISIBLE);
            // Disabling both the button and the edit box means one view can submit its answer only
            // once.
            submitbtn.setEnabled(false);
            submitbtn.setSelected(false);
            anserEdit.setEnabled(false);
            anserEdit.setSelected(false);
            // Writes into the fragment's cloned answer array, not into the array from the
            // arguments.
            questionVo.answer[0] = anserEdit.getText().toString();
            anserContent.setText(questionVo.answer[0]); //设置自己回答的内容
            //向所有人提交了该回答的问题
            ((MainScene) getActivity()).submitAnswerToAll(questionVo);
        } else {// 当没有输入文字的时候，红色的感叹号以及文字提高显示
            warnImage.setVisibility(View.VISIBLE);
            warnTxt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        inflate = inflater;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.subject_list, container, false);
        questionBack = (LinearLayout) view.findViewById(R.id.questionBack);
        titleType = (TextView) view.findViewById(R.id.titleType);
        subjectContent = (TextView) view.findViewById(R.id.subjectContent1);
        wordCountWarn = (TextView) view.findViewById(R.id.wordCountWarn);
        warnImage = (ImageView) view.findViewById(R.id.warnImage);
        warnTxt = (TextView) view.findViewById(R.id.warnTxt);
        anserEdit = (EditText) view.findViewById(R.id.anserEdit);
        submitbtn = (Button) view.findViewById(R.id.submitBtn);
        closeBtn = (Button) view.findViewById(R.id.closeBtn);
        anserTitle = (TextView) view.findViewById(R.id.anserTitle);
        anserContent = (TextView) view.findViewById(R.id.anserContent);


        // With a max-line limit set, a scrolling movement method lets longer text scroll inside
        // the view instead of being cut off.
        subjectContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        anserEdit.setMovementMethod(ScrollingMovementMethod.getInstance());

        anserContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        // This fragment always labels its question as the subjective type.
        titleType.setText("主观题");
        submitbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitClickHandler();

            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MainScene) getActivity()).closeQuestion();

            }
        });
        Bundle bundle = getArguments(); //将上下文中的参数传递给本类中需要的变量
        if (bundle != null) {


            // This local shadows the field, so "this." below marks writes to the fragment's own
            // copy.
            QuestionVO questionVo = (QuestionVO) bundle.getSerializable("studentVo"); //客户端学生自己的VO对象

            // Cloning gives the fragment its own array, so setting answer[0] on submit does not
            // change the array held by the argument VO.
            this.questionVo.answer = questionVo.answer.clone();
            // The chained assignment stores the content in the field and in a local used for the
            // text view.
            String questionContent = this.questionVo.questionContent = questionVo.questionContent; //题目内容
            this.questionVo.courseCode = questionVo.courseCode;
            this.questionVo.courseName = questionVo.courseName;
            this.questionVo.questionId = questionVo.questionId;
            this.questionVo.label = questionVo.label;
            this.questionVo.option = questionVo.option;
            this.questionVo.teacherName = questionVo.teacherName;
            this.questionVo.questionType = questionVo.questionType;
            subjectContent.setText(questionContent);
            anserContent.setText(this.questionVo.answer[0]); //设置自己回答的内容
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The screen height is measured only to be logged.
            int screenH = dm.heightPixels;
            Log.d("screenH", String.valueOf(screenH));
            // The watcher is attached only when arguments were supplied. Without them, the
            // remaining-character hint never updates.
            anserEdit.addTextChangedListener(new TextWatcher() {
                //监听文本输入框前前后后文字的改变变
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // 回答主观题的时候，输入框输入文字的时候的，根据输入的文字计算剩下文字的个数
                    wordCountWarn.setText("(剩余" + (WORDCOUNT - anserEdit.length()) + "个字符)");
                }
            });
        }

        return this.view;
    }
}
