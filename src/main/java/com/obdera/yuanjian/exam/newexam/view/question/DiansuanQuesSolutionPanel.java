/*
 * Solution panel for an exam question: it shows the correct answer in a CommonContentView and,
 * when the question carries an analysis value, a play icon for an analysis video. setData fills
 * the panel and clearAnswer hides it again. A tap on the icon branches on connectivity: Wi-Fi
 * plays at once, any other connection first shows a confirmation dialog, and no connection shows a
 * toast. Both paths end in playVideo, which starts PlayController with a VideoInfo.
 */
package com.obdera.yuanjian.exam.newexam.view.question;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.log.Logger2;
import com.obdera.util.NetworkUtil;
import com.obdera.util.StringUtil;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.webcast.R;
import com.obdera.yuanjian.course.data.ExitConfirmDialog;
import com.obdera.yuanjian.exam.player.PlayController;
import com.obdera.yuanjian.exam.player.bean.VideoInfo;
import com.obdera.yuanjian.homework.entity.Question2;

/**
 * 点算题-考试解析面板
 *
 */
public class DiansuanQuesSolutionPanel extends LinearLayout {
	private TextView analysisText;
	/**
	 * Label text from the layout, kept so it can be restored after a question with no analysis.
	 */
	private CharSequence analysisDefaultText;
	private ImageView playIcon;

	private CommonContentView answerContent;

	private View divider;

	/**
	 * Path suffix appended to the fixed host to form the video URL.
	 */
	private String videoUrl;
	private String videoTitle;

	public DiansuanQuesSolutionPanel(Context context) {
		super(context);
		initView();
	}

	public DiansuanQuesSolutionPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.diansuan_ques_solution_panel, this, true);
		answerContent = (CommonContentView) findViewById(R.id.answer_content);
		// Set once here; the color reaches the TextView only while answer content is not in
		// web-view mode.
		answerContent.setTextColorValue(R.color.do_ques_black_2);

		analysisText = (TextView) findViewById(R.id.analysis_text);
		analysisDefaultText = analysisText.getText();
		divider = findViewById(R.id.line);

		playIcon = (ImageView) findViewById(R.id.flvPlayer);
		playIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkUtil.isWifiConnected(getContext())) {
					playVideo(getContext(), videoUrl, videoTitle);
				} else if (NetworkUtil.isNetworkConnected(getContext())) {
					showMobileDataDialog(getContext(), videoUrl, videoTitle);
				} else {
					Toast.makeText(BaseApplication.appContext, "请连接网络",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * 播放视频
	 */
	private void playVideo(Context context, String replayId, String videoName) {
		// The URL is the fixed host prefix followed directly by the stored path, with no separator
		// added.
		Logger2.info("videoUrl", "http://mobile.example" + replayId);

		VideoInfo video = new VideoInfo();
		video.setVideoUrl("http://mobile.example" + replayId);
		video.setVideoName(videoName);
		// Every video is given the id "0".
		video.setVideoId("0");

		Intent intent = new Intent(context, PlayController.class);
		intent.putExtra("video", video);
		context.startActivity(intent);
	}

	/**
	 * The dialog is shown before its texts and listeners are set; "continue" plays and dismisses,
	 * "stop" only dismisses.
	 */
	private void showMobileDataDialog(Context context, final String replayId,
			final String videoName) {
		final ExitConfirmDialog alertDialog = new ExitConfirmDialog(
				context);
		alertDialog.show();
		ExitConfirmDialog.ExitConfirmView view = alertDialog.getContentView();
		view.messageView.setText("您当前正在使用移动网络，继续播放将消耗流量.");
		view.exitButton.setText("继续播放");
		view.cancelButton.setText("停止播放");
		alertDialog.setExitListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playVideo(context, replayId, videoName);
				alertDialog.dismiss();
			}
		});
		alertDialog.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		alertDialog.setCancelable(true);
	}

	/**
	 * Empty content keeps the answer view in TextView mode. The divider, label and icon are all
	 * hidden.
	 */
	public void clearAnswer() {
		answerContent.setHtmlContent("");
		divider.setVisibility(View.GONE);
		analysisText.setVisibility(View.GONE);
		playIcon.setVisibility(View.GONE);
	}

	public void setData(Question2 question) {
		// The analysis field is used as the video path. An empty value hides the icon; a
		// non-empty value shows it again.
		videoUrl = question.getAnalysis();
		videoTitle = "解析视频";
		if (TextUtils.isEmpty(videoUrl)) {
			analysisText.setText("答案解析：暂无解析");
			playIcon.setVisibility(View.GONE);
		} else {
			// Only this branch makes the label visible again; the empty branch changes its text
			// but leaves its visibility as it was.
			analysisText.setText(analysisDefaultText);
			analysisText.setVisibility(View.VISIBLE);
			playIcon.setVisibility(View.VISIBLE);
		}
		// 答案
		String answer = question.getAnswer();
		// The literal string "null" counts as a missing answer, just as a blank one does.
		if ("null".equals(answer) || StringUtil.isBlank(answer)) {
			answerContent.setHtmlContentWithColor("正确答案：暂无", "#19c397");
		} else {
			answerContent.setHtmlContentWithColor("正确答案：" + answer, "#13AEFF");
		}
	}
}
