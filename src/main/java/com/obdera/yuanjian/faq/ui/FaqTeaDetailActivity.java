/*
 * Shows one question-and-answer thread to a teacher and lets them write or revise the answer.
 * initData reads the ids from the launching Intent and builds the presenter, and initListeners
 * starts the load behind a loading dialog. The presenter reports back through onItemLoaded, and
 * showDetail then builds the adapter from presenter.getItem(). When the entry has a questionID and
 * its flag is "0", a quiz-question card with its options, answer and analysis is placed above the
 * thread. The answer button opens an image-and-text popup prefilled from the last entry,
 * submissions go through the presenter, and results come back through onUploaded, onAppealed or
 * the failure callbacks.
 */
package com.obdera.yuanjian.faq.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.util.StringUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.faq.adapter.FaqTeaDetailAdapter;
import com.obdera.yuanjian.faq.widget.MyListView;
import com.obdera.yuanjian.second.module.FaqItemBean;
import com.obdera.yuanjian.second.module.FaqQuestionBean;

import java.util.ArrayList;
import java.util.List;

public class FaqTeaDetailActivity extends BaseUIActivity implements FaqAskView {
	private RecyclerView recyclerView;
	private Button answerButton;
	FaqTeaDetailAdapter adapter;
	private String questionId;
	private String faqId;
	private String boardId;
	private String topicId;
	private String personId;
	private String faqFlag;


	/**
	 * A new popup is created on every press of the answer button, and onActivityResult forwards
	 * results to whichever one is current, so this expects the button to have been pressed at
	 * least once.
	 */
	FaqImagePopup answerDialog;
	FaqDetailPresenter presenter;
	/**
	 * Null until the first onItemLoaded. onClick checks for null, while onDeleted expects the item
	 * to be loaded already.
	 */
	FaqItemBean faqItemBean;

	@Override
	protected void initData() {
		titleBar.setTitle("答疑详情");
		recyclerView = (RecyclerView) findViewById(R.id.rv_faq_detail);

		Bundle extras = getIntent().getExtras();
		// Every id is kept as a String exactly as it arrived and handed unchanged to the
		// presenter; getExtras() must return a Bundle.
		questionId = extras.getString("questionID");
		faqId = extras.getString("faqID");
		boardId = extras.getString("boardID");
		topicId = extras.getString("topicID");
		personId = extras.getString("personID");
		faqFlag = extras.getString("faqFlag");

		String isanswer = extras.getString("isAnswer");

		answerButton = (Button) findViewById(R.id.btn1);
		answerButton.setOnClickListener(this);

		// Only the exact string "0" counts as unanswered. Any other value, including a missing
		// extra read as null, shows the edit-answer label.
		if ("0".equals(isanswer)) {
			answerButton.setText("回答问题");
			
		} else {
			answerButton.setText("修改回答");
		}
		
		// A missing flag defaults to "1", which keeps the quiz-question card in showDetail turned
		// off.
		if(faqFlag==null){
			faqFlag = "1";
		}

		presenter = new FaqDetailPresenterImpl(this, activity, questionId, faqId, boardId, topicId, personId, faqFlag);
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initListeners() {
		// The dialog is not cancelable and is dismissed by onItemLoaded, showMessage or one of the
		// failure callbacks.
		LoadingDialog.showCancelable(activity, "加载中。。。", false);
		presenter.loadData();
	}

	@Override
	protected void initOthers() {
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
	}

	@Override
	public RelativeLayout.LayoutParams getContentLayoutParams() {
		return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	}

	@Override
	protected View createContentView() {
		return View.inflate(getApplicationContext(), R.layout.activity_faq_detail, null);
	}

	@Override
	protected void onBarLeftClick() {
		finish();
	}

    @Override
    public void showMessage(String message) {
		LoadingDialog.dismissWithContext(activity);
		ToastUtil.showToast(activity, message);
    }

    @Override
	public void onDeleted(int id) {
		// Flips the collect state of every entry with this id: 0 becomes 1 and any other value
		// becomes 0, with a matching toast for each. adapter.notifyDataSetChanged then redraws the
		// thread.
		for (int i = 0; i < faqItemBean.getFaqList().size(); i++) {
			if (faqItemBean.getFaqList().get(i).getFaqID() == id) {
				if (faqItemBean.getFaqList().get(i).getIsCollect() == 0) {
					faqItemBean.getFaqList().get(i).setIsCollect(1);
					ToastUtil.showToast(activity, "收藏成功");
				} else {
					faqItemBean.getFaqList().get(i).setIsCollect(0);
					ToastUtil.showToast(activity, "取消收藏成功");
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onAppealFailed(String msg) {
		LoadingDialog.dismissWithContext(activity);
		ToastUtil.showToast(activity, msg);
		// An appeal failure closes the whole screen, unlike onUploadFailed, which leaves it open.
		finish();
	}

	@Override
	public void onUploadFailed(String msg) {
		LoadingDialog.dismissWithContext(activity);
		ToastUtil.showToast(activity, msg);
	}

	@Override
	public void onAppealed() {
		LoadingDialog.dismissWithContext(activity);
		ToastUtil.showToast(activity, "发布成功！");
		answerDialog.dismiss();
		// After a successful post the label switches to edit mode, and the reload rebuilds the
		// adapter through onItemLoaded and showDetail.
		answerButton.setText("修改回答");
		presenter.loadData();
	}

	@Override
	public void onUploaded(String path) {
		// Once the upload finishes, its path is submitted for this faqId.
		presenter.submitAppeal(faqId, path);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		answerDialog.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (R.id.btn1 == view.getId()) {
			String item = "";
			List<String> list = new ArrayList<String>();
			// The popup is prefilled from the last entry only. With no loaded item, index is -1
			// and the popup opens blank. With 3 entries, index is 2, and that entry's text and
			// images are used only if its answer text is non-empty.
			int index = faqItemBean == null ? -1 : faqItemBean.getFaqList().size() - 1;
			if (index >= 0 && StringUtil.isNotEmptyOrNull(faqItemBean.getFaqList().get(index).getAnswer())) {
				item = faqItemBean.getFaqList().get(index).getAnswer();
				list = faqItemBean.getFaqList().get(index).getAnswerImages();
			}

			answerDialog = new FaqImagePopup(this, item, list);
			answerDialog.toggle(answerButton);
			answerDialog.setSubmitListener(new FaqImagePopup.OnSubmitListener() {
				@Override
				public void onSubmit(String text, List<String> urls) {
					// The answer is rejected only when the text is empty and there are also no
					// image urls. Text alone or images alone is enough to submit.
					if (!StringUtil.isNotEmptyOrNull(text) && (urls == null || urls.size() == 0)) {
						ToastUtil.showToast(activity, "请输入回复内容");
						return;
					}
					LoadingDialog.showCancelable(activity, "正在上传....", false);
					presenter.submitAnswer("", text, urls, "");
				}
			});
		}
	}

	@Override
	public void onItemLoaded() {
		LoadingDialog.dismissWithContext(activity);
		showDetail();
	}

	private void showDetail() {
		// A fresh adapter is built on every load, so a reload drops the previous adapter and its
		// header.
		faqItemBean = presenter.getItem();
		adapter = new FaqTeaDetailAdapter(faqItemBean, getApplicationContext());
		adapter.setCollectListener(new FaqTeaDetailAdapter.CollectListener() {
			@Override
			public void onCollectChange(int faqId, int boardId, int isCollect) {
				presenter.delete(faqId, boardId, isCollect);
			}
		});


		// The quiz card is added only when a question id exists and the flag is exactly "0", so
		// the defaulted "1" never shows it.
		if (!TextUtils.isEmpty(questionId) && "0".equals(faqFlag)) {
			FaqQuestionBean realEntity = presenter.getQuestion();
			View questionContainer = inflater.inflate(R.layout.faq_question_item, null);
			ListView optionsListView = (MyListView) questionContainer.findViewById(R.id.question_option_list);

			LinearLayout header = (LinearLayout) View.inflate(activity, R.layout.item_faq_question_list_head, null);
			LinearLayout footer = (LinearLayout) View.inflate(activity, R.layout.item_faq_question_list_foot, null);
			optionsListView.addHeaderView(header);
			optionsListView.addFooterView(footer);

			TextView head_tv1 = (TextView) header.findViewById(R.id.question_tv_head_1);
			TextView head_tv2 = (TextView) header.findViewById(R.id.question_tv_head_2);
			if (realEntity.getQuestionDetail() != null && !TextUtils.isEmpty(realEntity.getQuestionDetail().getViewTypeName())) {
				head_tv1.setText(realEntity.getQuestionDetail().getViewTypeName());
			}
			if (realEntity.getQuestionDetail() != null && !TextUtils.isEmpty(realEntity.getQuestionDetail().getContent())) {
				head_tv2.setText(Html.fromHtml(realEntity.getQuestionDetail().getContent()));
			}

			TextView answer_qz_tv = (TextView) footer.findViewById(R.id.question_tv_right_answer);
			TextView tv2 = (TextView) footer.findViewById(R.id.question_tv_analyse_people);
			TextView tv3 = (TextView) footer.findViewById(R.id.question_tv_answer);

			if (realEntity.getQuestionDetail() != null) {
				answer_qz_tv.setText(realEntity.getQuestionDetail().getAnswer());

				if (realEntity.getQuestionDetail().getQuestionIDCnt() > 0) {
					// For example, a count of 12 and a rate of 75 give "本题已被回答12次,正确率75%". A count
					// of 0 hides the line instead.
					tv2.setText("本题已被回答" + realEntity.getQuestionDetail().getQuestionIDCnt() + "次,正确率" + realEntity.getQuestionDetail().getCorrectRate() + "%");
					tv2.setVisibility(View.VISIBLE);
				} else {
					tv2.setVisibility(View.GONE);
				}
				// Blank analysis and the literal text "null" are both shown as "无".
				String analysis = StringUtil.isBlank(realEntity.getQuestionDetail().getAnalysis()) ? "无"
						: realEntity.getQuestionDetail().getAnalysis();
				if ("null".equals(analysis)) {
					analysis = "无";
				}
				tv3.setText("【答案解析】" + Html.fromHtml(analysis));
			}
			setupOptionList(optionsListView, realEntity, getApplicationContext());
			// The card is added as an adapter header so it scrolls above the thread entries.
			adapter.addHeaderView(questionContainer);
		}
		recyclerView.setAdapter(adapter);
	}

	private void setupOptionList(ListView view, FaqQuestionBean question, Context context) {
		view.setAdapter(new QuestionOptionAdapter(question.getQzOptionList(), context));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		presenter.onLoaded();
		// Playback is released only if it is playing now. The same check runs in onPause, so
		// leaving the screen stops any audio.
		if (adapter != null && adapter.getContentHelper() != null &&  adapter.getContentHelper().isPlaying()) {
			adapter.getContentHelper().resetPlayingImage();
			adapter.getContentHelper().releasePlayer();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adapter != null && adapter.getContentHelper() != null && adapter.getContentHelper().isPlaying()) {
			adapter.getContentHelper().resetPlayingImage();
			adapter.getContentHelper().releasePlayer();
		}
	}
	
	@Override
	protected void releaseResources() {
	}

	private class QuestionOptionAdapter extends BaseAdapter {
		private List<FaqQuestionBean.QzOptionListBean> options;
		private Context context;

		QuestionOptionAdapter(List<FaqQuestionBean.QzOptionListBean> options, Context context) {
			this.options = options;
			this.context = context;
		}

		@Override
		public int getCount() {
			// A null option list gives zero rows instead of throwing.
			return options == null ? 0 : options.size();
		}

		@Override
		public Object getItem(int i) {
			return options.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			// A new row is inflated on each call and the recycled view is ignored, which the
			// ViewHolder lint suppression allows.
			View itemView = View.inflate(context, R.layout.item_answer_linear_layout, null);
			TextView textView = (TextView) itemView.findViewById(R.id.question_answer_item);
			FaqQuestionBean.QzOptionListBean listBean = options.get(i);
			// The row text is the option's value, a dot, then its HTML turned into text, so a
			// value A shows as "A." followed by the option.
			textView.setText(listBean.getQuesValue() + "." + Html.fromHtml(listBean.getQuesOption()));
			return itemView;
		}
	}
}
