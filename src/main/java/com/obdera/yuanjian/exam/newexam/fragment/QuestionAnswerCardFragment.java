/*
 * Shows the exam summary page on top of the base answer card: after the base initView binds the
 * card, setupViews fills the title, two counters, the submit area, the share button and an
 * optional score line from a QuestionAnswerCardDataSource. That source answers the card's count,
 * answer and status queries by indexing its QuestionPart array. attachTo installs it through
 * setCardData, which must happen before the fragment is attached.
 */
package com.obdera.yuanjian.exam.newexam.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.exam.PaperCache;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.exam.request.ShareHelper;
import com.obdera.yuanjian.exam.newexam.data.entity.QuestionPart;
import com.obdera.yuanjian.phone.entity.PageExtra;

/**
 * 做题结果页面
 */
public class QuestionAnswerCardFragment extends BaseAnswerCardFragment {
	private TextView doneCountView;
	private TextView totalCountView;
	private RelativeLayout submitLayout;

	/**
	 * Unchecked cast: cardData must have been installed as a QuestionAnswerCardDataSource,
	 * normally through attachTo.
	 */
	private QuestionAnswerCardDataSource getCardData() {
		return (QuestionAnswerCardDataSource) this.cardData;
	}

	private void setupViews() {
		Button backButton = (Button) getView().findViewById(R.id.backButton);
		TextView titleView = (TextView) getView().findViewById(R.id.titlebarTextView);
		titleView.setText("做题概况");
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!QuestionAnswerCardFragment.this.cardData.hideCard()) {
					return;
				}
			}
		});
		this.doneCountView = (TextView) getView().findViewById(
				R.id.totalcount_textview);
		this.totalCountView = (TextView) getView().findViewById(R.id.right_textview);
		this.doneCountView.setText(String.valueOf(this.getCardData()
				.getTotalCount()));
		this.totalCountView.setText(String.valueOf(this.getCardData()
				.getDoneCount()));
		this.submitLayout = (RelativeLayout) getView().findViewById(
				R.id.homework_submit_layout);

		// The area is shown only when canSubmit is true; exceptions thrown by submit are printed
		// and swallowed, leaving the page unchanged.
		if (this.getCardData().canSubmit()) {
			this.submitLayout.setVisibility(View.VISIBLE);
		} else {
			this.submitLayout.setVisibility(View.GONE);
		}
		this.submitLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					QuestionAnswerCardFragment.this.getCardData().submit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		Button shareButton = (Button) getView().findViewById(R.id.share_button);
		// Without solution access the button is hidden and gets no listener.
		if (this.getCardData().canViewSolution()) {
			shareButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ShareHelper.shareImage(QuestionAnswerCardFragment.this
							.getActivity());
				}
			});
		} else {
			shareButton.setVisibility(View.GONE);
		}

		TextView scoreView = (TextView) getView().findViewById(R.id.score_view);
		scoreView.setVisibility(View.GONE);
		// The score stays hidden unless the "isExam" preference is set, the user is not a teacher
		// and PaperCache holds a total for lastKey; a total of "85" is shown as "总分:85分".
		if (AppPreferences.getInstance3().getBoolean("isExam", false)) {
			if (!PageExtra.isTeacher()) {
				String score = PaperCache.getInstance().getTotalScore(
						PaperCache.lastKey);
				if (score != null) {
					scoreView.setVisibility(View.VISIBLE);
					scoreView.setText("总分:" + score + "分");
				}
			}
		}
	}

	@Override
	public void initView() {
		// Base setup runs first, so the card is bound (or the toast shown) before the summary
		// views are filled; setupViews runs either way.
		super.initView();
		LogUtil.log(">] 做题概况 做完题提交页面1 提交前");
		this.setupViews();
	}

	@Override
	public void onResume() {

		super.onResume();
		LogUtil.log(">] QuestionAnswerCardFragment");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.na_fragment_answercard_submit;
	}

	public static abstract class QuestionAnswerCardDataSource extends
			AnswerCardDataSource {
		public abstract boolean canViewSolution();

		public abstract void submit();

		public abstract boolean canSubmit();

		public abstract QuestionPart[] getQuestions();

		public abstract int getDoneCount();

		public abstract int getTotalCount();

		/**
		 * Each call re-reads getQuestions(), so pos must lie in 0..length-1 of the current array.
		 */
		@Override
		public QuestionPart getAnswer(int pos) {
			return this.getQuestions()[pos];
		}

		@Override
		public int getCount() {
			return this.getQuestions().length;
		}

		@Override
		public int getStatus(int pos) {
			return this.getQuestions()[pos].getQuestionCount();
		}

		public void attachTo(QuestionAnswerCardFragment page) {
			page.setCardData(this);
		}
	}
}
