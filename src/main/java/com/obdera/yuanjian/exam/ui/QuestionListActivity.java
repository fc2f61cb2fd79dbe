/*
 * Shows the question overview screen ("做题概况"), doing all of its setup in onCreate rather than in
 * the BaseActivity init hooks, which are left empty. It builds a QuestionListLayout from intent
 * extras. For commands 3 and 5 it uses only the question id list. Any other command also passes a
 * parsed paper id and a paper view id, and enables the share button, which saves a file and opens
 * a share board. Both the back button and the share image button finish with result code 1036, as
 * the system back key does. For command 1 the share image button takes the back button's place.
 */
package com.obdera.yuanjian.exam.ui;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.util.ScreenUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.common.util.TimeFormatter;
import com.obdera.yuanjian.course.data.LoadErrLayout;
import com.obdera.yuanjian.exam.LogUtil;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.phone.ui.widget.LoadingLayout;
import com.obdera.yuanjian.phone.ui.widget.ShareBoardView;
import com.obdera.yuanjian.phone.util.ShareFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Properties;

/**
 * 做题概况页面
 */
public class QuestionListActivity extends BaseActivity implements OnClickListener {

	private LoadingLayout loadingLayout;
	/**
	 * Read from the "cmd" extra, with -1 when it is absent.
	 */
	private int command;
	private ModelApplication app;
	private String paperName = "";
	private QuestionListLayout questionPresenter;
	public LoadErrLayout errorLayout;
	public Button shareButton;

	private String from;
	@Override
	protected void initConfig() {
		TimeFormatter.activityStack.add(this);
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initData() {
	}

	@Override
	protected void releaseResources() {

	}

	/**
	 * Stops the animation before hiding, which is the reverse of showLoading.
	 */
	public void hideLoading() {
		loadingLayout.stopLoading();
		loadingLayout.setVisibility(View.GONE);
	}

	public void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
		loadingLayout.startLoading();
	}

	@Override
	public void onBackPressed() {
		// Uses the same result code as the two close buttons in onClick.
		setResult(1036);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
		// The share image button closes the screen just like the back button.
		case R.id.share_image_button:
			setResult(1036);
			finish();
			break;
		case R.id.btn_share:
			Properties p = BaseConfig.getInstance().getProperties();
			// The target folder is external storage plus the "imagenomediapath" entry from
			// BaseConfig properties.
			String parentDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/"
					+ p.getProperty("imagenomediapath");
			File saveFile = new File(parentDir, ShareFileUtil.createFileName());
			ShareFileUtil.saveToFile(activity, saveFile);
			// Whether the file exists is the only success check, so any write failure ends in the
			// "分享失败" toast.
			if (saveFile.exists()) {
				ShareBoardView.showShareBoard(this,
                        saveFile.getAbsolutePath(), 0);
			} else {
				Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_paper_overview);
		LogUtil.log("QuestionListActivity");
		app = (ModelApplication) getApplicationContext();
		loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
		loadingLayout.setVisibility(View.GONE);
		errorLayout = (LoadErrLayout) findViewById(R.id.error_layout);
		shareButton = (Button) findViewById(R.id.btn_share);
		command = getIntent().getIntExtra("cmd", -1);
		TextView tv_title = (TextView) findViewById(R.id.titlebarTextView);
		// These commands use no paper, so the layout gets paper id 0 and an empty view id.
		if (command == 3
				|| command == 5) {
			tv_title.setText("做题概况");
			ArrayList<String> ids = getIntent().getStringArrayListExtra(
					"questionIds");
			questionPresenter = new QuestionListLayout(this, command, 0, "",
					ids);
		} else {
			String paperid = getIntent().getStringExtra("paperId");
			// paperId stays 0 when the extra is missing or not a number; for example, "12a"
			// throws, the exception is caught and only logged, and the value stays 0.
			int paperId = 0;
			if (paperid != null) {
				try {
					paperId = Integer.parseInt(paperid);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			String paperModelId = getIntent().getStringExtra("paperViewId");
			paperName = getIntent().getStringExtra("paperName");
			ArrayList<String> ids = getIntent().getStringArrayListExtra(
					"questionIds");
			questionPresenter = new QuestionListLayout(this, command, paperId,
					paperModelId, ids);
			tv_title.setText("做题概况");

			String recordType = getIntent().getStringExtra("recordType");
			from = getIntent().getStringExtra("from");
            // The share button gets its listener only on this branch, so for commands 3 and 5 this
            // activity does not handle taps on it.
            shareButton.setOnClickListener(this);
		}

		final Button backButton = (Button) this
				.findViewById(R.id.backButton);
		ScreenUtil.expandTouchArea(backButton,20,20,80,80);
		ImageButton shareImageButton = (ImageButton) this
				.findViewById(R.id.share_image_button);

		backButton.setOnClickListener(this);
		shareImageButton.setOnClickListener(this);
		// Only command 1 hides the back button and shows the share image button, which closes the
		// screen the same way.
		if (command == 1) {
			backButton.setVisibility(View.GONE);
			shareImageButton.setVisibility(View.VISIBLE);
		} else {
			backButton.setVisibility(View.VISIBLE);
			shareImageButton.setVisibility(View.GONE);
		}

	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void initOthers() {

	}

	@Override
	protected void onDestroy() {
		// Undoes the add in initConfig so the stack no longer holds this activity after it is
		// destroyed.
		TimeFormatter.activityStack.remove(this);
		super.onDestroy();
	}

}
