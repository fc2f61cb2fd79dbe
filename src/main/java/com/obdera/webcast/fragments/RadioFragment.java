/*
 * Shows one quiz question passed in the arguments, lets the student pick options, then marks the
 * answer right or wrong and passes it on to MainScene. onCreateView copies the argument QuestionVO
 * into this fragment's own questionVo, sets the type title, and calls setOptionShow to build
 * MyRadioAdapter. questionType 1 is single choice, 2 is multiple choice and 3 is true/false.
 * submitClickHandler reads the selections back from the adapter and builds the correct-answer text
 * with getShowTxt. It then overwrites questionVo.answer with the student's own choice before
 * calling submitAnswerToAll.
 */
package com.obdera.webcast.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.webcast.activity.MainScene;
import com.obdera.webcast.adapter.MyRadioAdapter;
import com.obdera.webcast.vo.OptionVO;
import com.obdera.webcast.vo.QuestionVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单选题Fragment。提交按钮，显示对错。这个Fragment类还必须要处理其他类型的试题的显示。
 * 
 */

public class RadioFragment extends Fragment {

	private View view;
	// 题目内容视图
	private TextView subjectContent;
	// 选项列表
	private ListView listView;
	// 单选题的Adpater
	private MyRadioAdapter adapter;
	private CheckedTextView checktv;
	// 用于显示对错的ImageView
	private ImageView correntLogo;
	// 用于显示警告的TextView
	private TextView warnTxt;
	// 提交按钮
	private Button submitBtn;
	// 根据试题的类型来显示
	private TextView titleType;
	// 关闭试题界面的按钮
	private Button closeBtn;
	// 布局填充器
	private LayoutInflater inflate;
	// 接收过来的Bean
	private QuestionVO questionVo = new QuestionVO();
	// 单选题选择的试题答案的值
	private int radioAnserIndex = -1;
	// 多选题选择试题答案的值
	private ArrayList<Integer> checkAnserIndex = new ArrayList<Integer>();
	// 标识是否提交答案
	private Boolean clickSubmit = false;


	/**
	 * 将正确答案转换成用于显示的文本
	 */
	private String getShowTxt() {
		String showText = "";

		// A parse failure or bad index skips only that element; the text keeps whatever was built
		// so far.
		for (int i = 0; i < this.questionVo.answer.length; i++) {

			try {
				int index = -1;
				// For true/false, option[0] indexes an OPTIONLIST entry holding two labels split
				// on "/": answer 1 picks the first and any other value the second. The label is
				// appended once per answer element.
				if (questionVo.questionType == 3) {
					index = Integer.parseInt(questionVo.option[0]);
					if (Integer.parseInt(questionVo.answer[0]) == 1)
						showText += QuestionVO.OPTIONLIST[index].split("/")[0];
					else
						showText += QuestionVO.OPTIONLIST[index].split("/")[1];
				} else {
					// Otherwise each answer entry is an index into OPTIONTITLE and the titles are
					// joined, e.g. answer {"0","2"} gives OPTIONTITLE[0] followed by
					// OPTIONTITLE[2].
					index = Integer.parseInt(this.questionVo.answer[i]);
					showText += QuestionVO.OPTIONTITLE[index];
					System.out.println("index:" + index + "   answerStr:" + showText);
				}
			} catch (Exception e) {
				System.out.println("答案类型转换异常！");
			}

		}
		return showText;
	}

	/**
	 * 设置试题的选项
	 * 
	 * @throws JSONException
	 */
	private void setOptionShow() throws JSONException {
		try {

			// Stays empty when option is null, so the adapter is built with no rows.
			ArrayList<OptionVO> optionVoList = new ArrayList<OptionVO>();
			if (this.questionVo.option != null) {
				// Each option string is a JSON object whose key is the option index and whose
				// value is its text; {"1":"text"} gives optionName OPTIONTITLE[1]. If an object
				// has several keys, the last one read wins.
				if (questionVo.questionType == 1
						|| questionVo.questionType == 2) {

					for (int i = 0; i < this.questionVo.option.length; i++) {
						OptionVO optionVo = new OptionVO();
						JSONObject jsonObject = new JSONObject(
								this.questionVo.option[i]);
						for (Iterator<String> itr = jsonObject.keys(); itr
								.hasNext();) {
							String key = itr.next();
							String value = jsonObject.getString(key);
							optionVo.optionName = QuestionVO.OPTIONTITLE[Integer
									.valueOf(key)];
							optionVo.optionContent = value;
						}
						optionVoList.add(optionVo);
					}

				} else {
					// True/false and any other type: option[0] indexes OPTIONLIST, whose entry is
					// split on "/" into exactly two option names with no content.
					int index = Integer.parseInt(this.questionVo.option[0]);
					for (int i = 0; i < 2; i++) {
						OptionVO optionVo = new OptionVO();
						optionVo.optionName = QuestionVO.OPTIONLIST[index].split("/")[i];
						optionVoList.add(optionVo);

					}
				}
			}
			adapter = new MyRadioAdapter(getActivity(),
					optionVoList,questionVo.questionType);
			listView.setAdapter(adapter);
		} catch (Exception e) {
			// Any failure while parsing lands here before the adapter is created, so the ListView
			// keeps no adapter.
			System.out.println("異常");
		}

	}

	// 此方法是用于当点击提交按钮时候执行的代码片段。（调用时机：试题是非、单选、多选三种情况时候调用）
	private void submitClickHandler() {
		try{
		this.correntLogo.setVisibility(android.view.View.VISIBLE);
		// The unselected state is -1 for single choice and an empty list for multiple choice.
		radioAnserIndex = adapter.getRadioSelePosition(); // 单选题选择的答案值。
		checkAnserIndex = adapter.getCheckSelePosition(); // 多选题选择的答案值。（可以是多选）
		// 判断试题是否已经选择了答案
		if (radioAnserIndex == -1 && checkAnserIndex.size() == 0) {
			// With nothing chosen, only the warning is shown and the button stays enabled, so the
			// student can pick and submit again.
			this.correntLogo.setImageResource(R.drawable.warnlogo);
			warnTxt.setText("请选择之后再点提交！");
		} else {

			// From here the question counts as submitted; the button is disabled so this branch
			// runs once.
			submitBtn.setEnabled(false);
			submitBtn.setSelected(false);
			clickSubmit = true;
			adapter.submitClickBool();// 提交试题答案之后用于区分是否点了提交按钮。
			// getShowTxt must run now, while answer still holds the correct answer, since both
			// branches below replace it with the student's choice. With no correct answer, nothing
			// is graded or sent, though the button stays disabled.
			if (this.questionVo.answer != null) {
				// 转换正确答案的值，从索引换成它所对应的“A、B、C、D”。
				String answerStr = getShowTxt();
				if (this.questionVo.questionType == 2) {
					// Both the chosen and the correct indices are sorted so the order of selection
					// does not matter: correct {"2","0"} and picks 2 then 0 both become [0, 2].
					Collections.sort(this.checkAnserIndex);
					ArrayList<Integer> list = new ArrayList<Integer>();
					// 转换正确答案存放的格式，服务可返回的格式：将“A”、“B”换成”01”。（此步骤是为了对答案）
					for (int i = 0; i < this.questionVo.answer.length; i++) {
						list.add(Integer.parseInt(this.questionVo.answer[i]));
					}
					Collections.sort(list);
					String answers[] = new String[this.checkAnserIndex.size()];
					for (int i = 0; i < this.checkAnserIndex.size(); i++) {

						answers[i] = String.valueOf(this.checkAnserIndex.get(i));
					}
					// questionVo.answer now holds the student's sorted choices as strings, which
					// is what is sent on to MainScene.
					this.questionVo.answer = answers;

					// Different counts are wrong at once. Equal counts are checked position by
					// position, and only reaching the last position with every match shows the
					// correct mark.
					if (this.checkAnserIndex.size() == list.size()) {

						for (int i = 0; i < list.size(); i++) {

							Boolean flag = this.checkAnserIndex.get(i) == list
									.get(i);
							if (flag) {
								// 如果循环到最后的答案依然一样
								if (i == list.size() - 1) {

									this.correntLogo
											.setImageResource(R.drawable.correctlogo);
									warnTxt.setText("您答对了！正确答案是" + answerStr);
								}

							} else {
								this.correntLogo
										.setImageResource(R.drawable.errorlogo);
								warnTxt.setText("您答错了！正确答案是" + answerStr);
								break;
							}

						}

					} else {
						this.correntLogo
								.setImageResource(R.drawable.errorlogo);
						warnTxt.setText("您答错了！正确答案是" + answerStr);
					}
				} else {
					String answers[] = new String[1];
					try {
						//string类型转数字类型
						//此处需注意，用于服务器返回的类型是A、B、C、D及对错（是：对、错：错）；而数据库体现出来的类型是（A：0；B：1...）：是0，错：1
						int value = Integer.parseInt(this.questionVo.answer[0]);
						//判断试题是属于是非题
						if (this.questionVo.questionType == 3) {
							//为了统一是非题的选项标志和其他选择题的选项标志
							value = value != 0 ? 0 : 1;
							// For true/false the stored value is flipped, so answer 1 means
							// position 0, matching getShowTxt where 1 picks the first label. The
							// pick is written back the other way: answer "1" with pick 0 gives
							// value 0, which matches, and stores "1".
							answers[0] = radioAnserIndex == 0 ? "1" : "0";
						}
						//其余的试题类型（即：单选题）
						else {
							// Single choice stores the picked position unchanged and compares it
							// with the parsed answer.
							answers[0] = String.valueOf(radioAnserIndex);
						}

						this.questionVo.answer = answers;
						if (radioAnserIndex == value) {
							this.correntLogo.setImageResource(R.drawable.correctlogo);
							warnTxt.setText("您答对了！正确答案是" + answerStr);
						} else {
							this.correntLogo.setImageResource(R.drawable.errorlogo);
							warnTxt.setText("您答错了！正确答案是" + answerStr);
						}

					} catch (Exception e) {
							// A non-numeric answer[0] skips grading and leaves answer unchanged,
							// but execution still reaches submitAnswerToAll.
							System.out.println("答案類型轉換異常！");
					}
				}
				// 把答案传给主界面在进行保存、统计等操作完成后，此处回调
				((MainScene) getActivity()).submitAnswerToAll(questionVo);
			}
		}
		}catch(Exception e){
			System.out.println("異常");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		inflate = inflater;
		view = inflater.inflate(R.layout.radio_list, container, false);
		subjectContent = (TextView) view.findViewById(R.id.subjectContent);
		listView = (ListView) view.findViewById(R.id.radioOptions);

		correntLogo = (ImageView) view.findViewById(R.id.correntLogo);
		warnTxt = (TextView) view.findViewById(R.id.warnTxt);
		submitBtn = (Button) view.findViewById(R.id.submitBtn);
		titleType = (TextView) view.findViewById(R.id.titleType);
		closeBtn = (Button) view.findViewById(R.id.closeBtn);

		// Lets long question text scroll inside its TextView.
		subjectContent.setMovementMethod(ScrollingMovementMethod.getInstance());

		submitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitClickHandler();
			}
		});
		/**
		 * 关闭按钮
		 */
		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainScene) getActivity()).closeQuestion();
			}
		});

		// Without arguments the views stay empty and no adapter is built.
		Bundle arguments = getArguments();
		if (arguments != null) {
			QuestionVO studentVo = (QuestionVO) arguments
					.getSerializable("studentVo");
			// The answer array is cloned while option shares the argument's array; answer is the
			// field later replaced on submit.
			this.questionVo.answer = studentVo.answer.clone();
			this.questionVo.questionContent = studentVo.questionContent;
			this.questionVo.courseCode = studentVo.courseCode;
			this.questionVo.courseName = studentVo.courseName;
			this.questionVo.questionId = studentVo.questionId;
			this.questionVo.label = studentVo.label;
			this.questionVo.option = studentVo.option;
			this.questionVo.teacherName = studentVo.teacherName;
			this.questionVo.questionType = studentVo.questionType;
			// 根据试题的类型显示对应的类型名称。
			switch (questionVo.questionType) {
			case 1:
				titleType.setText("单选题");
				break;
			case 2:
				titleType.setText("多选题");
				break;
			case 3:
				titleType.setText("是非题");
				break;
			// Unknown types are labelled as single choice, though setOptionShow builds their
			// options the true/false way.
			default:
				titleType.setText("单选题");
				break;
			}
			// 设置题目的内容
			if (questionVo.questionContent != null)
				subjectContent.setText(questionVo.questionContent);
			try {
				setOptionShow();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return view;
	}
}
