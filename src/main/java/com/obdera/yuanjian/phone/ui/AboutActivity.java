/*
 * Fills an about screen. initConfig sets the layout. initData looks up the views, puts the
 * launching intent's "title" extra in the title bar, and fills the fixed texts and the version
 * line. initOthers wires the back button and three links. Each link opens the same web activity
 * with a "theme" caption and a "filepath" page address, so the three handlers differ only in those
 * two extras. initOthers attaches listeners to fields that initData assigns, so it must run after
 * initData.
 */
package com.obdera.yuanjian.phone.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.util.AppInfo;
import com.obdera.util.ScreenUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.prepare.ui.X5WebActivity;

/**
 * 关于页面
 *
 */
public class AboutActivity extends BaseActivity {
	private ScrollView scrollView;
	private RelativeLayout contentLayout;
	/**
	 * Views looked up in initData. titleBarText shows the caller's title; the others show resource
	 * strings or carry click handlers.
	 */
	private TextView backButton, titleText, descText, emailText, phoneText,
			versionText, titleBarText, agreementButton, privacyButton,permissionButton;
	/**
	 * Title read from the launching intent's extras; it is used only to fill titleBarText.
	 */
	private String title;

	/**
	 * Must run after initData has assigned the views, or the setText calls reach unassigned
	 * fields. The version line appends the installed package's version name to a fixed prefix.
	 */
	private void setTexts() {
		titleText.setText(R.string.about_title);
		descText.setText(R.string.about_desc);
		emailText.setText(R.string.about_email);
		phoneText.setText(R.string.about_phone);
		versionText.setText("当前版本：" + AppInfo.getVersionName(activity));

	}

	@Override
	protected void initConfig() {
		setContentView(R.layout.activty_about);
	}
	@Override
	protected void initData() {
		versionText = findViewById(R.id.tv_version);
		titleText = findViewById(R.id.titleText);
		descText = findViewById(R.id.descText);
		emailText = findViewById(R.id.emailText);
		phoneText = findViewById(R.id.phoneText);
		contentLayout = findViewById(R.id.contentLayout);
		scrollView = findViewById(R.id.scrollview);
		titleBarText = findViewById(R.id.titlebarTextView);
		agreementButton = findViewById(R.id.tv_agreement);
		privacyButton = findViewById(R.id.tv_privacy);
		permissionButton = findViewById(R.id.tv_permission);
		backButton = findViewById(R.id.leftButton);
		// Widens the back button's touch area by 100 on each side, so the small title-bar button
		// is easier to hit.
		ScreenUtil.expandTouchArea(backButton, 100, 100, 100, 100);
		backButton.setVisibility(View.VISIBLE);
		// Hides the right title-bar button, leaving only back and the title.
		findViewById(R.id.rightButton).setVisibility(View.GONE);
		// The bundle is read without a null check, so callers must start this screen with a
		// "title" extra.
		Bundle bundle = getIntent().getExtras();
		title = bundle.getString("title");
		titleBarText.setText(title);
		//设置各内容显示
		setTexts();
		TextView tvBuild = findViewById(R.id.tv_build);
		// Shows a fixed build label string that does not follow the version name.
		tvBuild.setText("by202202231358");
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void initOthers() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Supplies roll_down as the exit animation for this page in place of the default
				// transition.
				overridePendingTransition(0, R.anim.roll_down);
				finish();
			}
		});
		//隐私政策
		privacyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Passes the heading text and page address as extras keyed "theme" and "filepath".
				// The agreement and permission handlers below follow the same pattern with their
				// own values.
				Intent intent = new Intent(AboutActivity.this, X5WebActivity.class);
				intent.putExtra("theme","隐私政策");
				intent.putExtra("filepath","http://agreement.example/mobile/agreement/privacyPolicy.shtm");
				startActivity(intent);
			}
		});
		//用户使用协议
		agreementButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(AboutActivity.this,X5WebActivity.class);
				intent.putExtra("theme","用户使用协议");
				intent.putExtra("filepath","http://agreement.example/mobile/agreement/serviceAgreement.shtm");
				startActivity(intent);
			}
		});
		//权限说明
		permissionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AboutActivity.this,X5WebActivity.class);
				intent.putExtra("theme","权限说明");
				intent.putExtra("filepath","http://agreement.example/mobile/agreement/authority.shtm");
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void releaseResources() {
	}
}
