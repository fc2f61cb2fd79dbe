/*
 * Shows one FAQ thread in a recycler view and lets the user ask a follow-up once a teacher has
 * answered. initData reads the ids and type from the intent and builds the presenter. loadData
 * then shows a loading dialog and asks the presenter for the detail, and the presenter reports
 * back through onDetailLoaded or showError. onDetailLoaded decides whether the follow-up button
 * appears and builds a HeaderWrapperAdapter, adding a question card with its options when the
 * thread belongs to a question. The adapter's audio player is stopped when the page pauses or is
 * destroyed while it plays.
 */
package com.obdera.yuanjian.second.faq.faqdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.statistics.event.ActionTracker;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.faq.entity.FaqQuestion;
import com.obdera.yuanjian.faq.ui.BaseUIActivity;
import com.obdera.yuanjian.faq.ui.FaqAskPortraitActivity;
import com.obdera.yuanjian.faq.widget.MyListView;
import com.obdera.yuanjian.image.util.RichContentHelper;
import com.obdera.yuanjian.second.module.FaqItemBean;
import com.obdera.yuanjian.second.module.FaqQuestionBean;

import java.util.List;

/**
 * 答疑 -> 详情界面
 */
public class FaqDetailNewAct extends BaseUIActivity implements FaqDetailContract.View2 {

    /**
     * Created in initData and used by loadData, the title bar button, the detail callback and
     * onDestroy, so initData has to run before any of them.
     */
    FaqDetailContract.Presenter presenter;

    String faqId;
    String courseId;
    String majorId;
    String chapterId;
    /**
     * Null when the intent carries no type; initData then sets it to 1, which keeps the unboxing
     * in bindFaqDetail from meeting null. Only the value 0, together with a non-empty faqId, adds
     * the question card.
     */
    Integer type;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Stays null until onDetailLoaded runs, which is why onPause and onDestroy check it before
     * touching the player.
     */
    HeaderWrapperAdapter headerAdapter;
    /**
     * True when the last entry of the FAQ list has a non-empty answer; it gates the follow-up
     * action in onBarRightClick.
     */
    private boolean hasAnswer;

    @Override
    public RelativeLayout.LayoutParams getContentLayoutParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected View createContentView() {
        return View.inflate(this, R.layout.act_faq_detail_new, null);
    }

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    protected void onBarRightClick() {
        // 追问
        if (hasAnswer) {
            ActionTracker.onEvent(this, "711");
            // The follow-up question copies the board, category, major and topic ids and the FAQ
            // id from the first list entry, turning the ids into strings by concatenation, while
            // hasAnswer was taken from the last entry.
            FaqQuestion question = new FaqQuestion();
            FaqItemBean.FaqListBean bean = presenter.getFaqItem().getFaqList().get(0);
            String boardId = "";
            question.setCourseID(boardId + bean.getBoardID());
            String categoryId = "";
            question.setCategoryID(categoryId + bean.getCategoryID());
            question.setMajorID("" + bean.getMajorID());
            question.setTopicId(bean.getTopicID() + "");
            question.setBoardName(bean.getBoardName());
            question.setId(bean.getFaqID());
            Intent intent = new Intent(this, FaqAskPortraitActivity.class);
            intent.putExtra("question", question);
            intent.putExtra("type", 4);
            intent.putExtra("faqTitle", presenter.getFaqTitle());
            // Type 4 and the FAQ title travel with the question; the request code 8787 must stay
            // equal to the one checked in onActivityResult.
            startActivityForResult(intent, 8787);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 追问成功后关闭详情页
        if (resultCode == RESULT_OK && requestCode == 8787) {
            finish();
        }
    }


    @Override
    protected void initData() {
        // 从 Intent 中填充 faqId、courseId、majorId、chapterId、type
        FaqDetailIntentBuilder.inject(getIntent(), this);
        titleBar.setTitle("答疑详情");
        if (type == null) {
            type = 1;
        }
        presenter = new FaqDetailPresenter(this, this, faqId, courseId, majorId, chapterId, type);
    }

    @Override
    protected void initViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void loadData() {
        // The dialog cannot be cancelled by the user and stays up until onDetailLoaded or
        // showError dismisses it.
        LoadingDialog.show(context, "加载中....", false);
        presenter.loadDetail();
    }


    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped and released only while it is playing, then dropped so the next
        // voice starts a new one. A paused player is left as it is.
        presenter.destroy();

        if (headerAdapter != null && headerAdapter.getPlayer() != null && headerAdapter.getPlayer().isPlaying()) {
            headerAdapter.getPlayer().stop();
            headerAdapter.getPlayer().release();
            RichContentHelper.player = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the page stops audio playback for good. The released player is dropped, so a tap
        // on the voice after returning starts a new one.
        if (headerAdapter != null && headerAdapter.getPlayer() != null && headerAdapter.getPlayer().isPlaying()) {
            headerAdapter.getPlayer().stop();
            headerAdapter.getPlayer().release();
            RichContentHelper.player = null;
        }
    }

    @Override
    public void onDetailLoaded() {
        LoadingDialog.dismiss(this);
        // The FAQ list must hold at least one entry, because the last index is read directly.
        FaqItemBean bean = presenter.getFaqItem();
        //最后一条是否有老师回答
        hasAnswer = !TextUtils.isEmpty(bean.getFaqList().get(bean.getFaqList().size() - 1).getAnswer());
        // With no answer the right text is empty, and taps on it do nothing because hasAnswer is
        // false.
        titleBar.setRightText(hasAnswer ? "追问" : "");
        bindFaqDetail(bean);

    }

    @Override
    public void showError(String message) {
        LoadingDialog.dismiss(this);
        ToastUtil.show(this, message);
        // Any load error closes the page after the toast, so no half-filled detail is left on
        // screen.
        finish();
    }

    private void bindFaqDetail(FaqItemBean bean) {
        // A fresh adapter is built on every load, replacing any earlier one.
        headerAdapter = new HeaderWrapperAdapter(bean, this);
        // The question card is added only for a non-empty faqId with type 0; otherwise the adapter
        // is set as built.
        if (!TextUtils.isEmpty(faqId) && type == 0) {
            FaqQuestionBean questionBean = presenter.getQuestionBean();
            View itemView = inflater.inflate(R.layout.act_faq_detail_new_ques_item, null);
            MyListView listView = (MyListView) itemView.findViewById(R.id.lv_question_option);
            LinearLayout headView = (LinearLayout) View.inflate(this, R.layout.faq_detail_ques_headview, null);
            LinearLayout footView = (LinearLayout) View.inflate(this, R.layout.faq_detail_ques_footview, null);
            // Header and footer are attached before bindOptionList sets the adapter, the order
            // older ListView versions require.
            listView.addHeaderView(headView);
            listView.addFooterView(footView);
            TextView tvType = (TextView) headView.findViewById(R.id.tv_question_type);
            TextView tvTitle = (TextView) headView.findViewById(R.id.tv_question_title);

            // Type name, title, answer, census and analysis are each shown only when the question
            // detail is present.
            if (questionBean.getQuestionDetail() != null && !TextUtils.isEmpty(questionBean.getQuestionDetail().getViewTypeName())) {
                tvType.setText(questionBean.getQuestionDetail().getViewTypeName());
            }
            if (questionBean.getQuestionDetail() != null && !TextUtils.isEmpty(questionBean.getQuestionDetail().getContent())) {
                tvTitle.setText(Html.fromHtml(questionBean.getQuestionDetail().getContent()));
            }

            TextView tvAnswer = (TextView) footView.findViewById(R.id.tv_right_answer);
            TextView tvQuesCensus = (TextView) footView.findViewById(R.id.tv_ques_census);
            TextView tvQuesAnalysis = (TextView) footView.findViewById(R.id.tv_ques_analysis);
            if (questionBean.getQuestionDetail() != null) {
            tvAnswer.setText(questionBean.getQuestionDetail().getAnswer());

            // The census line shows only when the question was answered at least once; with 12
            // answers at a correct rate of 75 it reads 本题已被回答12次,正确率75%.
            if (questionBean.getQuestionDetail().getQuestionIDCnt() > 0) {
                tvQuesCensus.setText("本题已被回答" + questionBean.getQuestionDetail().getQuestionIDCnt() + "次,正确率" + questionBean.getQuestionDetail().getCorrectRate() + "%");
                tvQuesCensus.setVisibility(View.VISIBLE);
            } else {
                tvQuesCensus.setVisibility(View.GONE);
            }
            // An empty analysis or the literal text "null" becomes 无. Concatenating the
            // Html.fromHtml result into a String keeps its text but drops its styling.
            String amazing = !StringUtil.isEmpty(questionBean.getQuestionDetail().getAnalysis()) &&
                    !"null".equals(questionBean.getQuestionDetail().getAnalysis()) ?
                    questionBean.getQuestionDetail().getAnalysis() : "无";
            tvQuesAnalysis.setText("【答案解析】" + Html.fromHtml(amazing));
            }


            bindOptionList(listView, questionBean, getApplicationContext());
            headerAdapter.addHeaderView(itemView);
        }
        recyclerView.setAdapter(headerAdapter);
    }


    private void bindOptionList(ListView listView, FaqQuestionBean questionBean, Context context) {
        OptionAdapter adapter = new OptionAdapter(questionBean.getQzOptionList(), context);
        listView.setAdapter(adapter);
    }


    /**
     * Lists a question's options inside the card's MyListView; each row shows the option value, a
     * dot and the option text.
     */
    private class OptionAdapter extends BaseAdapter {
        private List<FaqQuestionBean.QzOptionListBean> options;
        private Context context;

        OptionAdapter(List<FaqQuestionBean.QzOptionListBean> options, Context context) {
            this.options = options;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null option list gives an empty list instead of an exception; the ListView asks
            // getItem and getView only for positions below this count.
            return options == null ? 0 : options.size();
        }

        @Override
        public Object getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Every call inflates a new row and leaves convertView unused; the lint suppression covers
         * that pattern.
         */
        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View optionView = View.inflate(context, R.layout.faq_detail_ques_option, null);
            TextView tvOption = (TextView) optionView.findViewById(R.id.tv_option);
            FaqQuestionBean.QzOptionListBean optionBena = options.get(position);
            // With the value A and the option text <p>12</p> the row reads A.12, since
            // concatenation turns the parsed HTML into plain text.
            String text = optionBena.getQuesValue() + "." + Html.fromHtml(optionBena.getQuesOption());
            tvOption.setText(text);

            return optionView;
        }
    }
}
