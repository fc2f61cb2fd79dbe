/*
 * Exam panel for a journal-entry question. The user edits entries in ExamJournalizingFragment and
 * the result comes back through journalizingListener. The entry list is kept in journalEntries,
 * rendered as HTML lines into answerView, and turned into a UserAnswer by getFenluAnswer. The
 * constructors inflate nothing, so bindQuestion must run before setFenluUserAnswer or a save,
 * because answerView and editButton are only created there.
 */
package com.obdera.yuanjian.exam.newexam.view.question;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.exam.fenluti.ExamJournalizingFragment;
import com.obdera.yuanjian.exam.fenluti.bean.Classify;
import com.obdera.yuanjian.exam.newexam.data.entity.UserAnswer;
import com.obdera.yuanjian.homework.entity.Question2;

import java.util.ArrayList;
import java.util.List;

/**
 * 试卷中的分录题视图
 *
 */
public class FenluQuesExamPanel extends LinearLayout {
	private String examId;
	private String fenluId;
	private TextView editButton;
	private TextView answerView;
	private Question2 question;

	/**
	 * Current entries; set from a saved answer in bindQuestion or from the fragment's save
	 * callback.
	 */
	ArrayList<Classify> journalEntries;

	/** 分录窗口选择结果监听 */
	ExamJournalizingFragment.ResultListener journalizingListener = new ExamJournalizingFragment.ResultListener() {
		@Override
		public void onSave(List<Classify> results) {
			// The cast needs the callback's list to be an ArrayList.
			journalEntries = (ArrayList<Classify>) results;
			String answer = buildAnswerHtml(results);
			setFenluUserAnswer(answer);
		}
	};

	public FenluQuesExamPanel(Context context) {
		super(context);
	}

	public FenluQuesExamPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 根据分录答案生成答案字符串
	 */
	private String buildAnswerHtml(List<Classify> results) {
		StringBuilder builder = new StringBuilder();
		if (results != null && results.size() > 0) {
			String lastId = null;
			for (Classify a : results) {
				if (a.getId().equals(lastId)) {
					builder.append("    ");
					builder.append(a.getName());
					builder.append(" ");
					builder.append(a.getParentId());
					builder.append(" <br/>");
				} else {
					lastId = a.getId();
					builder.append(a.getId());
					builder.append("： ");
					builder.append(a.getName());
					builder.append(" ");
					builder.append(a.getParentId());
					builder.append(" <br/>");
				}
			}
		}
		return builder.toString();
	}

	/**
	 * 弹出分录窗口
	 */
	private void openJournalizingDialog(boolean isEdit) {
		// getContext() must be a FragmentActivity for the cast. The current entries are passed so
		// the fragment can start from them.
		ExamJournalizingFragment fragment = ExamJournalizingFragment
				.showIn(((FragmentActivity) getContext())
						.getSupportFragmentManager(), isEdit, examId, fenluId,
						journalEntries);
		fragment.setResultListener(journalizingListener);
	}

	public void bindQuestion(Question2 question2,
			UserAnswer answer) {
		this.question = question2;
		// The question's parent content is used as the exam id and its content as the entry id.
		examId = question2.getParentContent();
		fenluId = question2.getContent();
		// Inflates into this panel on every call.
		LayoutInflater.from(getContext()).inflate(R.layout.fenlu_ques_exam_panel,
				this);
		answerView = (TextView) findViewById(R.id.tv_answer);
		editButton = (TextView) findViewById(R.id.btn_start_edit);
		editButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty answer text opens the fragment in create mode; otherwise it opens in edit
				// mode.
				if (TextUtils.isEmpty(answerView.getText())) {
					openJournalizingDialog(false);
				} else {
					openJournalizingDialog(true);
				}
			}
		});
		// 恢复当前的选择
		if (answer != null) {
			journalEntries = answer.getFenluResults();
			String answerHtml = buildAnswerHtml(journalEntries);
			setFenluUserAnswer(answerHtml);
		}
	}

	/**
	 * 获取分录题答案
	 */
	public UserAnswer getFenluAnswer() {
		// With no entries, only the question id and the subjective flag are set.
		UserAnswer answer = new UserAnswer();
		answer.setQuestionId(question.getId());
		answer.setSubjective(true);
		if (journalEntries != null && journalEntries.size() > 0) {
			answer.setFenluResults(journalEntries);
			String answerHtml = buildAnswerHtml(journalEntries);
			answer.setUserAnswer(answerHtml.replace("<br/>", "</br>")); // 保存答案时，将<br/>替换成</br>
			answer.setRightAnswer(question.getAnswer());
			// The user score is set to the question's full score whenever entries exist.
			answer.setUserScore(question.getScore());
		}
		return answer;
	}

	/**
	 * 设置当前分录结果
	 * 
	 */
	public void setFenluUserAnswer(String answer) {
		if (TextUtils.isEmpty(answer)) {
			answerView.setVisibility(View.GONE);
			editButton.setText("点击开始编制会计分录");
		} else {
			answerView.setVisibility(View.VISIBLE);
			answerView.setText(Html.fromHtml(answer));
			editButton.setText("修改");
		}
	}
}
