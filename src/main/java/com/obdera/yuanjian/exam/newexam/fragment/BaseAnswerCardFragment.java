/*
 * Renders an answer card inside a layout chosen by the subclass. onCreateView wraps the inflated
 * layout in a new RelativeLayout. onActivityCreated then runs initView, which gives the
 * AnswerCardView a delegate that forwards every item query and click to the AnswerCardDataSource
 * held in cardData. setCardData must be called before onAttach for prepareData to run, and before
 * onActivityCreated for the card to be built.
 */
package com.obdera.yuanjian.exam.newexam.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.exam.newexam.data.entity.QuestionPart;
import com.obdera.yuanjian.exam.newexam.view.answercard.AnswerCardView;
import com.obdera.yuanjian.exam.newexam.view.answercard.AnswerItemView;

/**
 * 答题卡页面
 */
public abstract class BaseAnswerCardFragment extends Fragment {
	/**
	 * Shared with subclasses, which cast it to their own data source type; it is null until
	 * setCardData is called.
	 */
	protected AnswerCardDataSource cardData;

	private ViewGroup container;

	/**
	 * Looked up from the root view on each call, so it only works once onCreateView has returned.
	 */
	private AnswerCardView findCardView() {
		return (AnswerCardView) getView().findViewById(R.id.answerCardView);
	}

	protected View inflateContent(LayoutInflater inflater, ViewGroup container,
			Bundle state) {
		return inflater.inflate(this.getLayoutId(), container, false);
	}

	public void setCardData(AnswerCardDataSource data) {
		this.cardData = data;
	}

	/**
	 * 初始化答题卡页面
	 */
	public void initView() {
		// If any of the three is missing, the card is left unbound and only a toast is shown.
		if (this.cardListener == null || this.cardData == null
				|| this.findCardView() == null) {
			ToastUtil.show(this.getActivity(), "答题卡获取数据失败");
			return;
		}
		this.cardListener.attach(this.findCardView());

		// A positive count is passed through and anything else becomes 0; the second argument is 4
		// in both cases.
		if (this.cardData.getCount() > 0)
			this.findCardView().setupParts(this.cardData.getCount(), 4);
		else
			this.findCardView().setupParts(0, 4);
	}

	/**
	 * Each method reads cardData when it is called, so a data source swapped in later is used
	 * without re-attaching; getQuestionCount answers with the source's getStatus.
	 */
	private AnswerCardView.AnswerCardDelegate cardListener = new AnswerCardView.AnswerCardDelegate() {

		@Override
		public AnswerItemView.AnswerItemBase getAnswerItem(int pos) {
			return cardData.getItem(pos);
		}

		@Override
		public QuestionPart getQuestion(int pos) {
			return cardData.getAnswer(pos);
		}

		@Override
		public int getQuestionCount(int pos) {
			return cardData.getStatus(pos);
		}

		@Override
		public void onItemClick(int pos) {
			cardData.selectItem(pos);
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		this.initView();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (this.cardData != null) {
			this.cardData.prepareData();
		}
	}

	/**
	 * Final so that every subclass layout gets the same wrapper; the framework's viewGroup is
	 * ignored, and the new RelativeLayout serves as both the inflation parent and the returned
	 * root.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup,
			Bundle state) {
		View content = this.inflateContent(inflater, container =
				new RelativeLayout(this.getActivity()), state);
		this.container.addView(content, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		return container;
	}

	protected abstract int getLayoutId();

	public static abstract class AnswerCardDataSource {
		public abstract AnswerItemView.AnswerItemBase getItem(int position);

		public abstract QuestionPart getAnswer(int position);

		public abstract int getCount();

		public abstract int getStatus(int position);

		public abstract void selectItem(int position);

		public abstract boolean hideCard();

		public abstract void prepareData();
	}
}
