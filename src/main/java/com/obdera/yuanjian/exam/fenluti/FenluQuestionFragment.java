/*
 * Shows the question HTML full screen over the exam container, with the title bar back button and
 * the hardware back key both closing it. newInstance supplies the content in its arguments.
 * onCreateView binds the views, and onStart fills them, so each start refills the content and the
 * click listener.
 */
package com.obdera.yuanjian.exam.fenluti;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.exam.newexam.view.question.CommonContentView;

public class FenluQuestionFragment extends Fragment{

	
	private TextView titleView,backButton,tipText;
	private CommonContentView contentView;
	
	/** 关闭自身 */
	private void closeFragment(){
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.push_bottom_in, R.anim.push_bottom_out);
		transaction.detach(this);
		transaction.commitAllowingStateLoss();
		getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	/** 显示题目内容 */
	private void showContent(){
		// The key matches the one newInstance stores.
		String content = getArguments().getString("content");

		int subQuesCount = getArguments().getInt("subQuesCount");
		tipText.setText("提示：该题目共有"+subQuesCount+"问");

		contentView.setHtmlContent(content);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeFragment();
			}
		});
	}
	
	/**
	 * The content is the already joined HTML built by openQuestion.
	 */
	public static FenluQuestionFragment newInstance(String content) {
		FenluQuestionFragment d = new FenluQuestionFragment();
		Bundle bundle = new Bundle();
		bundle.putString("content", content);
		d.setArguments(bundle);
		return d;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v =  inflater.inflate(R.layout.fragment_fenlu_content, container, false);
		titleView = (TextView)v.findViewById(R.id.titlebarTextView);
		titleView.setText("编制分录");
		
		backButton = (TextView)v.findViewById(R.id.leftButton);
		contentView = (CommonContentView) v.findViewById(R.id.question_content);
		tipText = (TextView) v.findViewById(R.id.exam_notes_tip_text);
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Same handling as the title bar back button.
				if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
					closeFragment();
					return true;
				}
				return false;
			}
		});
	}
	
	@Override
	public void onStart() {
		super.onStart();
		showContent();
	}

}
