/*
 * Posts the reminder notification that opens SplashActivity when tapped, through one shared
 * instance holding the NotificationManager. Below API 16 it fills a legacy Notification through a
 * reflective setLatestEventInfo call; from 16 on it builds a fresh one with Notification.Builder.
 */
package com.obdera.yuanjian.phone.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.yuanjian.phone.ui.SplashActivity;

import io.vov.vitamio.R;

/**
 * 类描述：发送通知的辅助类
 */
public class ReminderNotifier {
	private static ReminderNotifier instance;
	NotificationManager notificationManager;

	private ReminderNotifier() {
		notificationManager = (NotificationManager) BaseApplication.context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static synchronized ReminderNotifier getInstance() {
		if (instance == null) {
			instance = new ReminderNotifier();
		}
		return instance;
	}

	public void showNotification(String title, Context context) {
		// This object survives only on the legacy path; on API 16 and up the builder result
		// replaces it, so these flags apply only there.
		Notification notification = new Notification(R.drawable.ic_launcher, title, System.currentTimeMillis());
		notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
		// 自定义Intent 跳转到App启动界面
		Intent homeIntent = new Intent(context, SplashActivity.class);
		PendingIntent pendingIntent =PendingIntent.getActivity(context, 0, homeIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
		// 系统版本低于16时要显示的样式
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			Class nfClass = notification.getClass();
			try {
				// Looked up at run time by name; if the call fails, the stack trace is printed and
				// the notification is still posted without its event info.
				nfClass.getDeclaredMethod("setLatestEventInfo",Context.class, CharSequence.class, CharSequence.class,PendingIntent.class).invoke(notification, context, title, "移动课程",pendingIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// 系统版本>=16时要显示的样式
			notification = new Notification.Builder(context).setAutoCancel(true)
					.setContentTitle(title).setContentText("移动课程")
					.setContentIntent(pendingIntent)
					.setSmallIcon(R.drawable.ic_launcher).setWhen(System.currentTimeMillis()).build();
		}
		// A fixed id means each new reminder replaces the one already shown instead of stacking.
		notificationManager.notify(20120826, notification);
	}

}
