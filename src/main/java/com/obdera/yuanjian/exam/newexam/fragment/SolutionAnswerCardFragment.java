/*
 * Shows the answer card after a paper has been handed in: a title, an optional total score, the
 * result summary, and buttons to go back, review all questions, review only the wrong ones or
 * share a screenshot. All data and actions come from cardData cast to
 * SolutionAnswerCardController, so a controller has to be bound through bindFragment before
 * initView runs, because setupViews calls it straight away. The controller also gives the base
 * card its cells from one QuestionPart array: the count is the array's length, each cell is one
 * part, and a cell's status is that part's question count.
 */
package com.obdera.yuanjian.exam.newexam.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.webcast.R;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.exam.PaperCache;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.exam.newexam.data.entity.ExamResultBean;
import com.obdera.yuanjian.exam.newexam.data.entity.QuestionPart;
import com.obdera.yuanjian.exam.newexam.view.answercard.AnswerCardExamResultView;
import com.obdera.yuanjian.exam.request.ShareHelper;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.ModelApplication;

/**
 * 答题结果的答题卡页面
 */
public class SolutionAnswerCardFragment extends BaseAnswerCardFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exam_result_card;
    }

    @Override
    public void initView() {
        super.initView();
        setupViews();

        LogUtil.log(">] 做题概况 做完题提交页面2 提交后");
    }


    /**
     * Needs the fragment's view to exist, since every lookup goes through getView(). The total
     * score starts hidden and becomes visible only when sync is done, the isExam preference is
     * true, the user is not a teacher and PaperCache holds a non-null score under lastKey.
     */
    private void setupViews() {
        TextView txtAllScore = (TextView) getView().findViewById(R.id.tv_totalscore);
        txtAllScore.setVisibility(View.GONE);
        TextView label = (TextView) getView().findViewById(R.id.backButton);
        TextView titlebar = (TextView) getView().findViewById(R.id.titlebarTextView);
        // syncDone picks the title: either the result title with a possible score, or the overview
        // title with the score kept hidden.
        if (ModelApplication.syncDone) {
            titlebar.setText("考试结果");
            boolean isExam = AppPreferences.getInstance3().getBoolean("isExam", false);
            if (isExam && !PageExtra.isTeacher()) {
                String totalScore = PaperCache.getInstance().getTotalScore(PaperCache.lastKey);
                if (totalScore != null) {
                    txtAllScore.setVisibility(View.VISIBLE);
                    txtAllScore.setText("考试总分:" + totalScore + "分");
                }
            }
        } else {
            titlebar.setText("做题概况");
            txtAllScore.setVisibility(View.GONE);
        }

        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getController().onBack();
            }
        });

        getView().findViewById(R.id.btn_only_wrongquestion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Navigates only when the wrong count is above zero; with zero wrong answers a
                 // toast says there are none.
                 if (getController().getExamResult().getWrongAnswerCount() > 0) {
                     getController().onShowWrongQuestions();
                } else {
                    Toast.makeText(getActivity(), "您没有错题", Toast.LENGTH_SHORT).show();
                }
            }
        });

        getView().findViewById(R.id.btn_all_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getController().onShowAll();
            }
        });

        // Only hides the bottom bar; when the controller allows it, the layout's own visibility is
        // left as it is.
        if (!getController().isShowBottomBar()) {
            getView().findViewById(R.id.bottom_bar).setVisibility(View.GONE);
        }

        AnswerCardExamResultView examResultView = (AnswerCardExamResultView) getView().findViewById(R.id.answercard_result_view);

        examResultView.setResult(getController().getExamResult());

        examResultView.setIsShowTopDesc(getController().isShowTopDesc());

        // 分享截屏
        Button shareBt = (Button) getView().findViewById(R.id.button_share);
        // Without the share option the button is hidden and gets no listener.
        if (getController().isShowShareButton()) {
            shareBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareHelper.shareImage(getActivity());
                }
            });
        } else {
            shareBt.setVisibility(View.GONE);
        }
    }

    /**
     * A plain cast of cardData: a data source of another type throws ClassCastException here, and
     * an unbound one returns null, so the next call on it throws NullPointerException.
     */
    private SolutionAnswerCardController getController() {
        return ((SolutionAnswerCardController) cardData);
    }


    /**
     * Connects the result screen to the base answer card. getItems() is called again on every
     * count, cell and status lookup, so the card stays consistent only while it returns the same
     * array.
     */
    public static abstract class SolutionAnswerCardController extends AnswerCardDataSource {

        public abstract ExamResultBean getExamResult();

        public abstract QuestionPart[] getItems();

        public abstract boolean isShowBottomBar();

        public abstract void onBack();

        public abstract void onShowAll();

        public abstract void onShowWrongQuestions();

        public abstract boolean isShowTopDesc();

        public abstract boolean isShowShareButton();

        public void bindFragment(SolutionAnswerCardFragment fragment) {
            fragment.setCardData(this);
        }

        @Override
        public int getCount() {
            return getItems().length;
        }

        @Override
        public QuestionPart getAnswer(int position) {
            // position must lie in 0..length-1, or the array access throws
            // ArrayIndexOutOfBoundsException.
            return getItems()[position];
        }

        /**
         * The card lays out this many questions for the part, as the answer card before hand-in does.
         */
        @Override
        public int getStatus(int position) {
            return getItems()[position].getQuestionCount();
        }
    }


}
