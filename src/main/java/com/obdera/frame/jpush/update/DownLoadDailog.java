/*
 * Activity that shows an upgrade prompt and, if the user accepts, starts the APK download.
 * onCreate reads the download URL and the HTML message from the launching intent, then opens a
 * cancelable dialog. Every button, and cancelling, finishes the activity. Accepting hands the URL
 * to UpdateDownAppService on newer systems or opens it with a VIEW intent on older ones.
 */
package com.obdera.frame.jpush.update;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;

public class DownLoadDailog extends Activity {
	// 文件名称
	private static String apkFileName = System.currentTimeMillis() + "_.apk";

	private String downloadUrl;// 下载链接地址
	private String message; // 更新内容
	private String title;

	/**
	 * 启动下载
	 */
	private void startDownload() {
		// Above API level 10 the download goes through UpdateDownAppService, whose onStart reads
		// the "title" and "url" extras set here; older systems get the URL opened in another app.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			Intent intent = new Intent(getApplicationContext(),
					UpdateDownAppService.class);
			intent.putExtra("title", title);
			intent.putExtra("url", downloadUrl);
			startService(intent);
		} else {
			openUrl(downloadUrl);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		readIntentExtras();
		showUpdateDialog(message);
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		downloadUrl = intent.getStringExtra("NOTIFICATION_URI");
		message = intent.getStringExtra("NOTIFICATION_MESSAGE");
	}

	@TargetApi(14)
	private void showUpdateDialog(String upgradeInfo) {
		
		// 更新说明可能为空
		if (upgradeInfo == null) {
			// An empty string keeps Html.fromHtml from receiving null.
			upgradeInfo = "";
		}
		int sdkVersion = Build.VERSION.SDK_INT;
		AlertDialog.Builder builder = null;
		// The theme follows the SDK level: 14 and up uses the device default dark theme, 11 to 13
		// the Holo dark theme, and lower levels the plain builder.
		if (sdkVersion >= 14) {
			builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		} else if (sdkVersion >= 11) {
			builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);
		} else {
			builder = new AlertDialog.Builder(this);
		}
		builder.setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		}).setTitle("升级提醒").setMessage(Html.fromHtml(upgradeInfo))
				.setPositiveButton("马上更新", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						startDownload();
						finish();
					}
				}).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).create().show();
	}

	// 打开链接
	private void openUrl(String url) {
		Uri uri;
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		// If parsing throws, the method returns without launching anything.
		try {
			uri = Uri.parse(url);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		intent.setData(uri);
		startActivity(intent);
	}
}
