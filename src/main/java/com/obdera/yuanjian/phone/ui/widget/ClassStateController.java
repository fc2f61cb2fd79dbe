/*
 * Drives a class-state panel inside an activity: a poll on messageHandler reads today's lessons
 * and reminders through SenceDao and picks a mode (0 default, 3 before class, 4 in class, 6
 * reminder to verify). It then swaps the matching holder view into the container and broadcasts
 * the state with lesson details. The constructor hands the same handler to HandlerHolder and
 * TimeReceiver, so code holding it can post messages 8, 16, 17 and 1589 to change the delay or the
 * mode. switchMode always records the mode it leaves in previousMode, then rebuilds and attaches
 * the holder. Polling stops, and both registrations are cleared, once the activity is destroyed.
 */
package com.obdera.yuanjian.phone.ui.widget;

import com.obdera.yuanjian.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.util.NetworkUtil;
import com.obdera.frame.activity.ActivityStack;
import com.obdera.frame.extra.ItemViewHolder;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.handler.HandlerHolder;
import com.obdera.yuanjian.db2.SenceRecord;
import com.obdera.yuanjian.db2.SyllabusInfo;
import com.obdera.yuanjian.sence.ui.SenceManager;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.sence.db.SenceDao;
import com.obdera.yuanjian.phone.sence.receiver.TimeReceiver;
import com.obdera.yuanjian.phone.ui.widget.holder.CourseInfoHolder;
import com.obdera.yuanjian.phone.ui.widget.holder.CurriculumEntryHolder;
import com.obdera.yuanjian.phone.ui.widget.holder.EmptyHolder;
import com.obdera.yuanjian.phone.ui.widget.holder.LessonTimeHolder;
import com.obdera.yuanjian.ts.tealesson.TeaGoLessonActivity;

public class ClassStateController {
    private final static int DEFAULT_WEBCAST_STATE = 0;
    private final static int BEFORE_CLASS_STATE = 3;
    private final static int IN_CLASS_STATE = 4;
    private final static int VERIFY_CLASS_STATE = 6;
    /**
     * Static, so shared by every instance; it is sent as "tDiff" in each broadcast that carries a
     * lesson.
     */
    public static int timeDiff;// 差异时间
    /**
     * Set only by message 8: "open" gives 3000 and "close" gives 10000; any other state keeps the
     * current value.
     */
    private static int currentDelay = 10000;// 不同开关的播放时长
    private static int closeDelay = 10000;// 关闭时播放的时长
    private static int openDelay = 3000;// 开启是播放的时长
    private static long pollIntervalMillis = 1000L;// 轮询间隔
    /**
     * Static bundle reused across broadcasts: it is cleared before each fill and set to null after
     * a no-lesson broadcast, so the next one allocates a fresh bundle.
     */
    public static Bundle broadcastExtras;
    private String switchState = null;// 开关状态
    private SyllabusInfo ongoingLesson = null;// 正在上的课，如果正在上的课不为空，则为当前课
    private Activity activity;
    private LinearLayout container;
    private ItemViewHolder holder;
    private LinearLayout.LayoutParams containerParams;
    /**
     * Current mode, first taken from the constructor; while it is 5, an ongoing lesson found by
     * the poll changes nothing.
     */
    private int mode = 0;
    /**
     * Mode held before the last switchMode call; message 16 switches back to it.
     */
    private int previousMode = 0;
    private Handler uiHandler;
    private boolean clickEnabled;
    private SenceManager senceManager;
    /**
     * Set only when an ongoing or upcoming lesson is found and never cleared, so after the last
     * lesson it still holds that lesson.
     */
    private SyllabusInfo activeLesson;
    private SenceRecord pendingLesson;
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 7:

                    // Polling ends with the activity, and the receivers let go of this handler.
                    if (activity.isDestroyed()) {
                        HandlerHolder.setHandler(null);
                        TimeReceiver.setHandler(null);
                        break;
                    }
                    // Scheduling the next tick first keeps polling every pollIntervalMillis (1000
                    // ms) whichever branch runs below; only the destroyed check above ends the
                    // chain.
                    messageHandler.sendEmptyMessageDelayed(
                            7, pollIntervalMillis);
                    // A true result is treated as the day's lessons being over: it sends control
                    // to the default branch further down.
                    boolean isNotEnd = SenceDao.isFinishedToday(activity);
                    Log.i("sence", "isNotEnd=" + isNotEnd);
                    if (!isNotEnd) {
                        // 查询是否有课正在上
                        ongoingLesson = SenceDao.getCurrentSyllabus(activity);
                        // 若没有正在进行中的课，则检查下一节课
                        if (ongoingLesson != null) {
                            if (mode != 5) {
                                activeLesson = ongoingLesson;
                                switchMode(IN_CLASS_STATE);
                                sendStateBroadcast(IN_CLASS_STATE);
                            }
                        } else {
                            SyllabusInfo upcomingSyllabus = SenceDao
                                    .getUpcomingSyllabus(activity);
                            if (upcomingSyllabus != null) {
                                activeLesson = upcomingSyllabus;
                                switchMode(BEFORE_CLASS_STATE);
                                sendStateBroadcast(BEFORE_CLASS_STATE);
                            } else {
                                // 没课了
                                sendStateBroadcast(DEFAULT_WEBCAST_STATE);
                                broadcastExtras = null;
                                // The reminder check runs only from mode 4 or 0; in mode 3 or 6
                                // the panel is left as it is. Example: mode 3, the lesson starts
                                // so mode becomes 4, the lesson ends, and on this branch the
                                // unread reminder moves the panel to 6.
                                if (mode == IN_CLASS_STATE
                                        || mode == DEFAULT_WEBCAST_STATE) {
                                    // 查询是否有提醒
                                    pendingLesson = SenceDao
                                            .getFirstUnreadRemind(activity);
                                    if (pendingLesson != null) {
                                        switchMode(VERIFY_CLASS_STATE);
                                    } else {
                                        switchMode(DEFAULT_WEBCAST_STATE);
                                    }
                                }
                            }
                        }
                    } else {
                        // Same handling as the no-lesson branch above, for when the day counts as
                        // over.
                        sendStateBroadcast(DEFAULT_WEBCAST_STATE);
                        broadcastExtras = null;
                        if (mode == IN_CLASS_STATE
                                || mode == DEFAULT_WEBCAST_STATE) {
                            pendingLesson = SenceDao
                                    .getFirstUnreadRemind(activity);
                            if (pendingLesson != null) {
                                switchMode(VERIFY_CLASS_STATE);
                            } else {
                                switchMode(DEFAULT_WEBCAST_STATE);
                            }
                        }
                    }

                    break;
                // Re-enters the in-class state from the lesson found by the last poll, without
                // querying again; it does nothing if that poll found none.
                case 17:
                    if (ongoingLesson != null) {
                        switchMode(IN_CLASS_STATE);
                        sendStateBroadcast(IN_CLASS_STATE);
                    }
                    break;
                case 16:
                    // Returns to the mode held before the last switch, with 1 and 2 mapped to 0.
                    // Example: 0 then switch to 6; message 16 switches to 0 and previousMode
                    // becomes 6.
                    if (previousMode == 2) {

                        previousMode = 0;
                    }
                    if (previousMode == 1) {
                        previousMode = 0;
                    }
                    switchMode(previousMode);
                    break;

                case 8:
                    // msg.obj must be a String or the cast throws.
                    switchState = (String) msg.obj;
                    if ("open".equals(switchState)) {
                        currentDelay = openDelay;
                    } else if ("close".equals(switchState)) {
                        currentDelay = closeDelay;
                    }
                    break;
                // Shows the first unread reminder if there is one; otherwise the mode is
                // unchanged.
                case 1589:

                    pendingLesson = SenceDao.getFirstUnreadRemind(activity);
                    if (pendingLesson != null) {
                        switchMode(VERIFY_CLASS_STATE);
                    }

                    break;
            }
        }
    };
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.class_state_view) {
                boolean enable = clickEnabled;
            }
        }
    };

    /**
     * The no-argument Handler above binds to the creating thread's looper, so this must run on a
     * looper thread. The first poll message is posted at the end and runs after the constructor
     * returns; the data refresh starts only when a network is connected.
     */
    public ClassStateController(Activity activiy, LinearLayout container,
                                int mode, Handler handler) {
        this.mode = mode;
        this.activity = activiy;
        this.container = container;
        this.uiHandler = handler;
        this.container.setOnClickListener(clickListener);
        containerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        senceManager = new SenceManager(this.activity);
        registerReceivers();
        LoadingDialog.showMessage(activity, "正在加载数据...");
        startDataLoader();
        startPolling(activiy);
    }

    /**
     * The check compares the values left by the previous call before they are overwritten: when
     * that call changed the mode, a TeaGoLessonActivity on top gets its lesson fragment view
     * disabled. The poll calls this on every tick while a lesson is ongoing or upcoming, so the
     * holder is rebuilt each second and previousMode then equals mode, which makes message 16 a
     * no-op.
     */
    private void switchMode(int mode) {
        if (previousMode != this.mode) {
            Activity activity = ActivityStack.getInstance().getCurrentActivity();

            if (activity instanceof TeaGoLessonActivity) {
                ((TeaGoLessonActivity) activity).getLessonFragment().getView().setEnabled(false);
            }
        }
        previousMode = this.mode;
        this.mode = mode;
        updateHolder();
        attachHolderView();

    }

    private void startDataLoader() {
        if (NetworkUtil.isConnected(activity)) {
            senceManager.refresh();
        }
    }

    private void startPolling(Context context) {
        messageHandler.sendEmptyMessage(7);
    }

    /**
     * Nothing is sent unless activeLesson is set; "type" for mode 0 is written even then. With a
     * lesson, the bundle carries type, tDiff, start and end times, course and teacher, plus
     * "action" only for modes 3 and 4. Example: mode 0 after the last lesson still broadcasts type
     * 0 with that lesson's fields and no action.
     */
    private void sendStateBroadcast(int mode) {
        Intent intent = new Intent();
        intent.setAction("com.obdera.yuanjian.action.DATA");
        if (broadcastExtras == null) {
            broadcastExtras = new Bundle();
        } else {
            broadcastExtras.clear();
        }
        broadcastExtras.putString("packageName",
                activity.getPackageName());
        if (mode == DEFAULT_WEBCAST_STATE) {
            broadcastExtras.putInt("type", mode);
        }
        if (activeLesson != null) {
            broadcastExtras.putInt("type", mode);
            broadcastExtras.putInt("tDiff", timeDiff);
            broadcastExtras.putString("startTime",
                    activeLesson.getStartTime());
            broadcastExtras.putString("endTime",
                    activeLesson.getEndTime());
            broadcastExtras.putString("course",
                    activeLesson.getCourse());
            broadcastExtras.putString("teacher",
                    activeLesson.getTeacherWithTitle());
            if (mode == IN_CLASS_STATE) {
                broadcastExtras.putString("action",
                        "com.obdera.yuanjian.action.IN_CLASS_DATA");
            } else if (mode == BEFORE_CLASS_STATE) {
                broadcastExtras.putString("action",
                        "com.obdera.yuanjian.action.BEFORE_CLASS_DATA");
            }
            intent.putExtras(broadcastExtras);
            activity.sendBroadcast(intent);
        }
    }

    private void registerReceivers() {
        if (messageHandler != null) {
            HandlerHolder.setHandler(messageHandler);
            TimeReceiver.setHandler(messageHandler);
        }
    }


    /**
     * On teacher devices mode 4 queries the current lesson again and only toasts if none is found,
     * and every mode other than 3 or 4 gets an EmptyHolder. On other devices modes 3 and 4 need
     * activeLesson, and modes such as 6 create nothing. When no holder is created, the old one
     * stays and attachHolderView adds it again.
     */
    public void updateHolder() {
        if (PageExtra.isTeacher()) { // 老师的设备
            switch (mode) {
                case BEFORE_CLASS_STATE:// 课前
                    holder = new LessonTimeHolder(activity, activeLesson);
                    break;
                case IN_CLASS_STATE:// 课中

                    SyllabusInfo ongoingLesson = SenceDao
                            .getCurrentSyllabus(activity);
                    if (ongoingLesson != null) {
                        holder = new CourseInfoHolder(activity);
                    } else {
                        ToastUtil.show2(activity, "无正在上的课，等待界面刷新！");
                    }
                    break;
                default:
                    holder = new EmptyHolder(activity);
                    break;
            }
        } else {
            switch (mode) {
                case BEFORE_CLASS_STATE:// 课前
                    if (activeLesson != null) {
                        holder = new LessonTimeHolder(activity, activeLesson);
                    }
                    break;
                case IN_CLASS_STATE:// 课中
                    if (activeLesson != null) {
                        holder = new CourseInfoHolder(activity);
                    }
                    break;
                case DEFAULT_WEBCAST_STATE:
                    holder = new CurriculumEntryHolder(activity);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * With a null holder (possible before the first successful updateHolder) the container keeps
     * whatever it shows.
     */
    public void attachHolderView() {
        if (holder != null) {
            container.removeAllViews();
            container.addView(holder.getItemView(), containerParams);
        }
    }

}
