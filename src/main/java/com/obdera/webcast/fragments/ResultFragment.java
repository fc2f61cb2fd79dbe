/*
 * Tallies the students' answers to a teacher's question and shows them as percentage rows.
 * onCreateView reads the student list and the teacher question from the arguments, sizes resultArr
 * by the teacher's option count and takes the question type from it. optionStatus then counts the
 * answers and fills optionArr for MyResultAdapter. Single choice counts per option; multiple
 * choice and true/false count only fully correct answers, in resultArr[0]. setData adds one more
 * answer afterwards, rebuilds optionArr and refreshes the list.
 */
package com.obdera.webcast.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.webcast.activity.MainScene;
import com.obdera.webcast.adapter.MyResultAdapter;
import com.obdera.webcast.vo.ProgressVO;
import com.obdera.webcast.vo.QuestionVO;

import java.util.ArrayList;

/**
 * 统计结果的Fragment
 * 
 */
public class ResultFragment extends Fragment {

	private View view;
	private LayoutInflater inflate;
	private QuestionVO questionVo;
	private QuestionVO teacherVo; // 老师的question
	// 学生参与解题的集合
	private ArrayList<QuestionVO> studentVoList = new ArrayList<QuestionVO>();
	// 用于显示的列表
	private ListView optionList;
	// 结果的总人数 resultArr每个item对应的结果数
	private int totalNum, resultArr[], type = 0;
	// 当前回答的情况
	private TextView resultWarn;
	// 关闭按钮
	private Button closeBtn;
	/**
	 * Rows shown by MyResultAdapter; setData clears and refills this same list so the adapter
	 * keeps its reference.
	 */
	private ArrayList<ProgressVO> optionArr = new ArrayList<ProgressVO>();
	// 适配器
	private MyResultAdapter myAdapter;

	private ProgressVO addProgressVo(int value, String optionName) {
		ProgressVO vo = new ProgressVO();
		vo.setOptionName(optionName);
		// Integer percent of totalNum, truncated: 1 of 3 gives 33 and "33%", while 0 gives "0"
		// with no percent sign. Callers only reach this with totalNum at least 1.
		vo.setOptionValue(value * 100 / totalNum);
		vo.setOptionPecent(value == 0 ? "0" : value * 100 / totalNum + "%");
		return vo;
	}

	private void checkResult(String[] answerStr) {

		// Counts one correct answer only when the lengths match and every position is equal as a
		// string, so order matters: {"0","2"} does not match {"2","0"}.
		if (answerStr == null || answerStr.length != this.teacherVo.answer.length)
			return;

		else {
			for (int i = 0; i < teacherVo.answer.length; i++) {
				if (!answerStr[i].equals(teacherVo.answer[i])) {
					return;
				}
			}
			resultArr[0]++;
		}
	}

	private void optionStatus() {

			// type stays 0 when the teacher question or its options are missing, and then nothing
			// is counted or shown.
			switch (type) {
			// 单选题
			case 1:
				for (int i = 0; i < studentVoList.size(); i++) {
					radioResult(studentVoList.get(i).answer);
				}
				// Rows are added only when someone answered, one per teacher option, labelled from
				// OPTIONTITLE.
				if (studentVoList.size() != 0 && teacherVo.option != null) {
					for (int i = 0; i < teacherVo.option.length; i++) {
						ProgressVO vo = addProgressVo(resultArr[i],
								QuestionVO.OPTIONTITLE[i]);
						optionArr.add(vo);
					}
				}
				break;

			// 多选题、是非题
			case 2:
			case 3:
				for (int i = 0; i < studentVoList.size(); i++) {
					checkResult(studentVoList.get(i).answer);
				}
				// Multiple choice and true/false show one row for the share of fully correct
				// answers.
				if (studentVoList.size() != 0) {
					ProgressVO vo = addProgressVo(resultArr[0], "正确");
					optionArr.add(vo);
				}
				break;
			}
	
	}

	// 单选题的统计
	private void radioResult(String[] radioAnswer) {
		// Only answer[0] is used as the chosen index; an index outside the teacher's option count
		// is not counted, though it still adds to the total.
		if (radioAnswer != null) {
			for (int i = 0; i < teacherVo.option.length; i++) {
				if (Integer.parseInt(radioAnswer[0]) == i) {
					resultArr[i]++;
					return;
				}
			}
		}

	}

	private void setResultWarn(String content) {
		resultWarn.setText(content);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		inflate = inflater;
		view = inflater.inflate(R.layout.result_radio_show, container, false);
		resultWarn = (TextView) view.findViewById(R.id.resultWarn);
		optionList = (ListView) view.findViewById(R.id.resultOptionList);

		closeBtn = (Button) view.findViewById(R.id.closeBtn);
		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainScene) getActivity()).closeResultFrament();

			}
		});

		// MainScene.loadResultComplete is called after this block whether or not arguments were
		// given.
		Bundle arguments = getArguments();
		if (arguments != null) {
			studentVoList = (ArrayList<QuestionVO>) arguments
					.getSerializable("questionVoList");
			teacherVo = (QuestionVO) arguments
					.getSerializable("teacherQuestionVo");

			if (teacherVo != null) {
				if (teacherVo.option != null) {
					// One slot per teacher option; for multiple choice and true/false only slot 0
					// is used.
					resultArr = new int[teacherVo.option.length];
					for (int i = 0; i < teacherVo.option.length; i++)
						resultArr[i] = 0;
					type = teacherVo.questionType;
				}
			}
			// A null list leaves totalNum at 0 and skips counting.
			if (studentVoList == null) {
				setResultWarn("当前回答情况(共0人回答):");
			} else {
				totalNum = studentVoList.size();
				setResultWarn("当前回答情况(共" + totalNum + "人回答):");
				optionStatus();
			}
			myAdapter = new MyResultAdapter(getActivity(), optionArr);
			optionList.setAdapter(myAdapter);
		}
		((MainScene) getActivity()).loadResultComplete();
		return view;
	}

	// 统计结果集合的时候更新适配器
	public void setData(QuestionVO vo) {
		// The total grows before the rows are rebuilt, so every percentage uses the new
		// denominator.
		totalNum++;
		setResultWarn("当前回答情况(共" + totalNum + "人回答):");

		switch (type) {
		case 1:
			radioResult(vo.answer);
			if (teacherVo.option != null) {
				// Rows are rebuilt from the running counts in resultArr rather than appended.
				optionArr.clear();
				for (int i = 0; i < teacherVo.option.length; i++) {
					ProgressVO pVo = addProgressVo(resultArr[i],
							QuestionVO.OPTIONTITLE[i]);
					optionArr.add(pVo);
				}
			}
			break;
		case 2:
		case 3:
			optionArr.clear();
			checkResult(vo.answer);
			ProgressVO pVo = addProgressVo(resultArr[0], "正确");
			optionArr.add(pVo);
			break;
		}
		// myAdapter is created in onCreateView only when arguments were given, so setData depends
		// on that having happened.
		myAdapter.notifyDataSetChanged();
	}
}
