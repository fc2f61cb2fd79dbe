/*
 * Started service that downloads an update APK with the system DownloadManager and opens the
 * installer when done. onStart builds a Wi-Fi-only request saved to the public Downloads folder
 * under a timestamp name, and skips it if the same URL is already running. It falls back to a
 * browser when the folder cannot be made or enqueueing throws. While downloading, a content
 * observer turns DownloadManager rows into a progress notification; a completion broadcast removes
 * that notification, launches the installer and stops the service.
 */
package com.obdera.frame.jpush.update;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.obdera.ResDrawable;

import java.io.File;

/**
 * 升级下载Service
 * 
 */
public class UpdateDownAppService extends Service {
	private DownloadManager downloadManager;
	private String title, fileName;
	private NotificationManager notificationManager;
	private NotificationCompat.Builder notificationBuilder;
	private long downloadId;

	BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
		@Override
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				// The download id comes from the broadcast extras, defaulting to -1 when absent.
				long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				cancelNotification();
				Uri uri;
				// Above API 10 the file URI comes from DownloadManager by id; otherwise it is
				// rebuilt from the public Downloads folder and the fileName chosen in onStart.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
					uri = downloadManager.getUriForDownloadedFile(downId);
				} else {
					uri = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_DOWNLOADS) + "/" + fileName));
				}
				installApk(uri);
				stopSelf();
			}
		}
	};

	ContentObserver downloadObserver = new ContentObserver(new Handler()) {

		@TargetApi(Build.VERSION_CODES.GINGERBREAD)
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			final DownloadManager.Query query = new DownloadManager.Query();

			query.setFilterById(downloadId);
			final Cursor c = downloadManager.query(query);
			if (c != null) {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					// Reading into a float makes the division below floating point: 2,500,000 of
					// 10,000,000 bytes gives 0.25, times 100 is 25, where long division would give
					// 0.
					float downloaded = c.getLong(c
							.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
					int progress = (int) ((downloaded / c.getLong(c
							.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))) * 100);
					updateProgress(progress);
					// The break means only the first row, the one matching downloadId, is read.
					break;
				}
				c.close();
			}
		}

	};

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private boolean isDownloading(Uri uri) {
		final Cursor cursor;
		final DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterByStatus(DownloadManager.STATUS_RUNNING);
		cursor = downloadManager.query(query);
		if (cursor == null) {
			return false;
		}
		boolean downloading = false;
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			if (Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI))).equals(uri)) {
				downloading = true;
				break;
			}
			cursor.moveToNext();
		}
		cursor.close();
		Log.v("DOWN", String.format("%s is downloading.return %s.", uri.toString(), String.valueOf(downloading)));
		return downloading;
	}

	private void installApk(Uri uri) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Starting an activity from a Service context needs FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The package-archive MIME type routes the URI to the system package installer; any
			// launch failure is only printed.
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openInBrowser(String url) {
		Uri uri;
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		try {
			uri = Uri.parse(url);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(uri);
		try {
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "未安装浏览器", Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * The null check covers a completion that arrives before startDownload set
	 * notificationManager; the id matches the one used by notify.
	 */
	protected void cancelNotification() {
		if(notificationManager!=null){
			notificationManager.cancel(123123120);
		}
	}

	/**
	 * Enqueues the request, keeps its id for the progress observer, and posts an indeterminate
	 * progress notification under the fixed id also used by updateProgress and cancelNotification.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void startDownload(String title, DownloadManager.Request request) {
		downloadId = downloadManager.enqueue(request);
		notificationBuilder = new NotificationCompat.Builder(this);
		notificationBuilder
				.setAutoCancel(true)
				.setContentTitle(title)
				.setProgress(100, 0, true)
				.setSmallIcon(ResDrawable.notificationIcon);
		Notification notification = notificationBuilder.build();
		notificationManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
		notificationManager.notify(123123120, notification);
	}

	/**
	 * Requires startDownload to have run, since it reuses the builder and manager set there; it
	 * switches the bar to a determinate value from 0 to 100.
	 */
	public void updateProgress(int progress) {
		notificationBuilder.setProgress(100, progress, false);
		notificationManager.notify(123123120, notificationBuilder.build());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		registerReceiver(downloadCompleteReceiver, filter);
		// Observes the download provider's my_downloads URI including descendants, so every row
		// change there triggers a progress update.
		getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true,
				downloadObserver);
	}

	@Override
	public void onDestroy() {
		if (downloadCompleteReceiver != null) {
			unregisterReceiver(downloadCompleteReceiver);
		}
		if (downloadObserver != null) {
			getContentResolver().unregisterContentObserver(downloadObserver);
		}
		super.onDestroy();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A null intent carries no URL, so the service stops at once.
		if (intent == null) {
			this.stopSelf();
			return;
		}
		title = intent.getStringExtra("title");
		String downloadUrl = intent.getStringExtra("url");
		downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(downloadUrl);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
		request.setAllowedOverRoaming(false);
		request.setMimeType(MimeTypeMap.getFileExtensionFromUrl(downloadUrl));
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
		}
		request.setVisibleInDownloadsUi(true);
		File directory = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		// mkdirs is tried only when the path is not an existing directory; if it also fails, the
		// download falls back to the browser.
		if (!(directory.exists() && directory.isDirectory())
				&& !directory.mkdirs()) {
			// 创建目录失败，使用浏览器下载
			openInBrowser(downloadUrl);
			stopSelf();
			return;
		}
		// Millisecond timestamp names keep successive downloads from colliding; the completion
		// receiver needs this fileName at API 10 and below.
		fileName = System.currentTimeMillis() + ".apk";
		request.setDestinationInExternalPublicDir(
				Environment.DIRECTORY_DOWNLOADS, fileName);
		request.setTitle(title);
		// An already running download of the same URL only gets a toast, and the service keeps
		// running.
		if (!isDownloading(uri)) {
			try {
				// 使用系统下载器下载
				startDownload(title, request);
			} catch (Exception e) {
				openInBrowser(downloadUrl);
				stopSelf();
			}
		} else {
			Toast.makeText(getApplicationContext(), "正在下载", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
