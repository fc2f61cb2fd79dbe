/*
 * Each start spawns a thread that uploads the recorded analytics and then stops the service for
 * that start id; START_NOT_STICKY keeps it from being restarted after the process is killed.
 */
package com.obdera.frame.analysis;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obdera.analysis.Analytics;
import com.obdera.log.Logger2;

/**
 * 后台服务: 启动时在后台线程上传已记录的统计数据, 完成后停止
 */
public class AppService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Analytics.uploadAllRecords();
				} catch (Exception e) {
					Logger2.error("AppService", e.toString());
				}
				stopSelf(startId);
			}
		}, "AppService").start();
		return START_NOT_STICKY;
	}
}
