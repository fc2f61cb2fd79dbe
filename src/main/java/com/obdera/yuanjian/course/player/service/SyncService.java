/*
 * Background service that pushes local learning data to the server each time it is started, and
 * whenever connectivity changes while a user is logged in and a network is available. Each sync
 * first asks SessionManager to check the session. Only when the check succeeds does a new thread
 * submit paper scores, upload study actions and start the course-position sync, in that order. The
 * helpers report back through SyncHandler, whose message codes set the done flags. Binding is not
 * supported.
 */
package com.obdera.yuanjian.course.player.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.Message;

import com.obdera.log.Logger2;
import com.obdera.util.AppInfo;
import com.obdera.util.NetworkUtil;
import com.obdera.yuanjian.user.session.SessionManager;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.request.PaperScoreSubmitter;

public class SyncService extends Service {

    private Context context;
    private boolean historyDone = false;
    private boolean studyDone = false;
    private boolean actionsDone = false;
    private boolean busy = false;
    private SyncHandler handler;
    private CoursePositionSync historySync;
    private StudyActionUploader studySync;
    private boolean isNew = true;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = SyncService.this;
        // onCreate runs on the main thread, so SyncHandler handles messages on the main looper
        // even when helpers post from the worker thread.
        handler = new SyncHandler();
        registerConnectivityReceiver();
        Logger2.verbose("SYNC", "sync start");
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(connectivityReceiver);
        connectivityReceiver = null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // getBooleanExtra gives false when the extra is absent; a null intent throws here, and
            // the catch keeps the previous isNew, which starts as true.
            isNew = intent.getBooleanExtra("isNew",false);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        startSync();
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service on
        // its own.
        return START_NOT_STICKY;
    }

    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(
                    ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Sync runs only if a user is logged in and a network is available, because this
                // broadcast also fires when the connection drops.
                if (PageExtra.isLogin() && NetworkUtil.isNetworkAvailable(context)) {
                    startSync();
                }
            }
        }
    };

    private void registerConnectivityReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);
    }

    public SessionManager.CheckTaskCallback syncListener = new SessionManager.CheckTaskCallback() {
        @Override
        public void onCheckSuccess() {
            // The uploads run on a new thread for each successful check, off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PaperScoreSubmitter paperScoreSubmitter = new PaperScoreSubmitter(context);
                    paperScoreSubmitter.submitScores(PageExtra.getUid());
                    syncStudyActions(isNew);
                    syncHistory();
                }
            }).start();
        }

        // On failure nothing runs until the next start or connectivity change.
        @Override
        public void onCheckFailed() {

        }
    };

    /**
     * 启动同步
     */
    private void startSync() {
        try {
            // The callback is set before checkSession so that the check's result reaches
            // syncListener.
            SessionManager.getInstance().setCheckTaskCallback(syncListener);
            SessionManager.getInstance().checkSession();
            Logger2.verbose("SYNC", "sync thread start  ");
        } catch (Exception e) {
            Logger2.verbose("SYNC", e.getMessage().toString());
            e.printStackTrace();
        }
    }

    /**
     * 启动听课信息同步任务
     */
    private void syncHistory() {
        // Created once, then reused by later syncs with the same context and handler.
        if (historySync == null) {
            historySync = new CoursePositionSync(context, handler);
        }
        historySync.startSync(AppInfo.getVersionName(getApplicationContext()));
        Logger2.verbose("SYNC", "开始同步听课历史数据");
    }

    /**
     * 同步学习行为
     */
    private void syncStudyActions(boolean sessionChanged) {
        if (studySync == null) {
            studySync = new StudyActionUploader(context, handler);
        }
        Logger2.verbose("SYNC", "开始同步学习行为数据");
        // Kcjy records are uploaded before video records, both with the same flag.
        studySync.uploadKcjyRecords(sessionChanged);
        studySync.uploadVideoRecords(sessionChanged);
    }

    /**
     * 同步任务完成时调用
     */
    private void checkFinished() {
    }

    private class SyncHandler extends android.os.Handler {
        @Override
        public void handleMessage(Message msg) {
            // Each code sets one completion flag, and other codes are ignored; nothing in this
            // class clears the flags.
            switch (msg.what) {
                case 1:
                    historyDone = true;
                    checkFinished();
                    break;
                case 2:
                    studyDone = true;
                    checkFinished();
                    break;
                case 3:
                    actionsDone = true;
                    checkFinished();
                    break;
            }
        }
    }
}
