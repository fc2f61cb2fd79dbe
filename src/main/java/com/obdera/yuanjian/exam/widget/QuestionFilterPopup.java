/*
 * A full-screen popup offers six question-source filters and reports the chosen one back through a
 * ResultListener. Each choice first calls onError with a Chinese label, then onSuccess with a
 * numeric code from "0" to "5", and then dismisses. The constructor's type decides only the text
 * of the first entry: 3 gives the wrong-question wording, anything else the favourites wording.
 * The empty area only dismisses. On Android N and later, showAsDropDown resizes the window so it
 * fills the screen below the anchor.
 */
package com.obdera.yuanjian.exam.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.request.ResultListener;

/**
 * 筛选试题的pop
 */

public class QuestionFilterPopup extends PopupWindow implements View.OnClickListener {

    private View contentView;
    private Context context;
    private TextView wrongItem;
    private TextView knowledgeItem;
    private TextView quizItem;
    private TextView stageItem;
    private TextView mockItem;
    private TextView homeworkItem;
    /**
     * Compared only with 3, both for the first entry's text and for the label sent when that entry
     * is clicked.
     */
    private int type;

    /**
     * type only picks the label of the first entry here (3 shows the wrong-question label) and the
     * label sent on click (3 sends the wrong-question label).
     */
    public QuestionFilterPopup(Context context, ResultListener clickListener,
                               int type) {
        this.type = type;
        this.context = context;
        this.listener = clickListener;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popup_question_filter, null);
        wrongItem = (TextView) contentView.findViewById(R.id.wrong_item);
        knowledgeItem = (TextView) contentView.findViewById(R.id.knowledge_item);
        quizItem = (TextView) contentView.findViewById(R.id.quiz_item);
        stageItem = (TextView) contentView.findViewById(R.id.stage_item);
        mockItem = (TextView) contentView.findViewById(R.id.mock_item);
        homeworkItem = (TextView) contentView.findViewById(R.id.homework_item);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.AnimBottom);
        // A semi-transparent black background dims whatever the full-size window covers. A
        // PopupWindow also needs a background before it reacts to outside touches.
        setBackgroundDrawable(new ColorDrawable(0x44000000));
        setTouchable(true);
        setFocusable(true);
        // Consuming ACTION_OUTSIDE stops the popup's own outside-touch handling, so a touch
        // outside the window does not close it. It closes only through the click handlers below.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });
        // 全部错题
        wrongItem.setOnClickListener(this);
        quizItem.setOnClickListener(this);
        stageItem.setOnClickListener(this);
        knowledgeItem.setOnClickListener(this);
        mockItem.setOnClickListener(this);
        homeworkItem.setOnClickListener(this);
        // The empty area of the layout acts as the close target, since outside touches are
        // swallowed.
        contentView.findViewById(R.id.empty).setOnClickListener(this);

        if (type == 3) {
            wrongItem.setText("全部错题");
        } else {
            wrongItem.setText("全部收藏题");
        }
    }

    /**
     * May be null; every branch in onClick checks it and still dismisses, so a null listener just
     * closes the popup.
     */
    private ResultListener listener;

    /**
     * The listener is used as a two-step channel: onError receives the display label and onSuccess
     * the filter code. Callers must read both in that order. Codes: wrong_item 0, knowledge_item
     * 1, homework_item 2, quiz_item 3, stage_item 4, mock_item 5.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wrong_item: {
                // 全部错题
                if (listener != null) {
                    if (type == 3) {
                        listener.onError("全部错题");
                    } else {
                        listener.onError("全部收藏题");
                    }

                    // The first entry sends code "0" whichever label type chose.
                    listener.onSuccess("0");
                }
                dismiss();
            }
            break;
            case R.id.knowledge_item: {
                // 知识点测试
                if (listener != null) {
                    listener.onError("知识点测试");
                    listener.onSuccess("1");
                }
                dismiss();
            }
            break;
            case R.id.homework_item: {
                // 课后作业
                if (listener != null) {
                    listener.onError("课后作业");
                    listener.onSuccess("2");
                }
                dismiss();
            }
            break;
            case R.id.quiz_item: {
                // 随堂测
                if (listener != null) {
                    listener.onError("随堂测");
                    listener.onSuccess("3");
                }
                dismiss();
            }
            break;
            case R.id.stage_item: {
                // 阶段性测试
                if (listener != null) {
                    listener.onError("阶段性测试");
                    listener.onSuccess("4");
                }
                dismiss();
            }
            break;
            case R.id.mock_item: {
                // 模拟试题
                if (listener != null) {
                    listener.onError("模拟试题");
                    listener.onSuccess("5");
                }
                dismiss();
            }
            break;
            case R.id.empty: {
                dismiss();
            }
            break;
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // From N on, the MATCH_PARENT height set in the constructor is replaced by the space below
        // the anchor. For example, a 1920 px screen and an anchor whose visible bottom is at 300
        // gives a height of 1620.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // Uses the anchor's global visible rect, so a partly hidden anchor is measured by its
            // visible bottom edge.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }
}
