/*
 * Runs a live in-class test screen that shows joined and total counts and counts down the test
 * time with a progress bar. Two Timer threads drive it: timer2 polls the server every five
 * seconds, and timer ticks the countdown every second. UI work happens on the main thread, either
 * through handler6 or in the Volley callbacks. The countdown starts from the first successful
 * response and uses the server's currentDate and pushTime, not the device clock. At zero both
 * timers stop and an end dialog appears, and onDestroy also stops them.
 */
package com.obdera.yuanjian.exam.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.frame.widget.CommonDialog;
import com.obdera.j.crypto.Md5Util;
import com.obdera.log.Logger2;
import com.obdera.util.AppInfo;
import com.obdera.util.DateUtils;
import com.obdera.util.ScreenUtil;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.exam.widget.ProgressView;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.sign.StatisticsActivity;
import com.pritaren.websocketclient.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 
 * 随堂测试
 * 
 */
public class InTestActivity extends BaseActivity implements View.OnClickListener {

    // 总的时间秒数
    private long totalSeconds = 60;
    // 总的剩余的秒数
    private long remainingSeconds;
    // 发送消息通知更新
    private Handler handler6 = new Handler(){@Override public void handleMessage(Message msg){
        // what 0 is the only message. It is sent after every countdown tick and once when the
        // countdown starts.
        if (msg.what == 0) {
            // Progress is the elapsed share in percent. With totalSeconds 600 and remainingSeconds
            // 150, (600 - 150) * 100 / 600 = 75.
            int currentProgress = (int) ((totalSeconds - remainingSeconds) * 100.0f / totalSeconds);
            progressView.setProgress(currentProgress);
            timeView.setText(formatTime(remainingSeconds));
            // Every message at zero reaches this branch. showEndDialog builds its dialog once and
            // shows it only when it is not already showing.
            if(remainingSeconds == 0){
                statusView.setText("测试已结束");
                //此时弹出提示框
                showEndDialog();
            }
        }
    };};
    // 标题
    private TextView titleView;
    private TextView totalNumView;
    private TextView joinNumView;
    private TextView statusView;
    private TextView backButton;
    private TextView timeView;
    private Button statisticsButton;
    private ProgressView progressView;

    /**
     * Created on the first showEndDialog call and reused after that; it holds the test-ended
     * dialog.
     */
    CommonDialog loadingDialog;
    /**
     * timerTask/timer run the countdown, and time2/timer2 run the status poll.
     */
    private TimerTask timerTask;
    private TimerTask time2;
    private String sceneTeachId;
    private String sceneTeachName;
    /**
     * Becomes non-null once the countdown has started. requestTestStatus checks it so later polls
     * do not restart the countdown.
     */
    private Timer timer;
    private Timer timer2;
    /**
     * Seconds between the server's pushTime and currentDate at the first successful poll.
     */
    private long timeOffset;

    /**
     * Stops both the poll and the countdown and nulls their fields. The null checks make a second
     * call, such as from onDestroy after the end dialog, do nothing.
     */
    private void cancelTimers(){
        if (time2 != null) {
            timer2.cancel();
            time2.cancel();
            timer2 = null;
            time2 = null;
        }
        if (timerTask != null) {
            timer.cancel();
            timerTask.cancel();
            timer = null;
            timerTask = null;
        }
    }

    /**
     * 秒数转为 分:秒的字符串
     */
    private String formatTime(long seconds) {
        // Minutes are not wrapped into hours: 125 gives "02:05" and 3700 gives "61:40".
        long second = seconds % 60;
        long min = seconds / 60;
        return String.format("%02d:%02d", min, second);
    }

    /**
     * 请求测试开始
     */
    private void requestTestStatus(String sceneTeachID) {
        Properties properties = BaseConfig.getInstance().getProperties();
        String url = null;
        Map<String, String> param = new HashMap<String, String>();
        String version = AppInfo.getVersionName(this);
        String time = DateUtils.formatDate(new Date());
        param.put("time", time);
        param.put("version", version);
        String pSource = 1 + "";
        param.put("platformSource", pSource);
        param.put("ltime", PageExtra.getLongTime());
        param.put("sceneTeachID", sceneTeachID);
        // pkey is the MD5 of sceneTeachID, "1", the PERSONAL_KEY3 property, the version name and
        // the login token, joined in that order.
        String pkey = Md5Util.md5HexUtf8(sceneTeachID + "1" + properties.getProperty("PERSONAL_KEY3") + version + PageExtra.getToken());
        param.put("pkey", pkey);
        // The courseapi base plus the COURSE_IN_TEST_DATA_INTERFACE path, with the parameters
        // above appended.
        url = StringUtil.buildUrlWithParams(properties.getProperty("courseapi") + properties.getProperty("COURSE_IN_TEST_DATA_INTERFACE"), param);
        com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(
                Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger2.log("lesleixz","response = " + response);
                try {
                    if(!TextUtils.isEmpty(response)){
                        JSONObject json = new JSONObject(response);
                        if(json.has("code")){
                            String code = json.getString("code");
                            // Only code "1" is handled. Other codes, empty bodies and request
                            // errors leave the screen unchanged.
                            if("1".equals(code)){
                                String currentTime = json.optString("currentDate").trim();
                                String joinNum = json.optString("joinNum").trim();
                                String msg = json.optString("msg").trim();
                                String sceneTeachTime = json.optString("sceneTeachTime").trim();
                                String totalNum = json.optString("totalNum").trim();
                                String pushTime = json.optString("pushTime").trim();
                                // The counts refresh on every successful poll, but the timing
                                // block below runs only once.
                                totalNumView.setText("/" + totalNum);
                                joinNumView.setText(joinNum);
                                if (timer == null) {
                                    // A missing sceneTeachTime, or the text "null", leaves
                                    // remainingSeconds at 0, so the countdown ends on its first
                                    // tick.
                                    if(TextUtils.isEmpty(sceneTeachTime) || "null".equals(sceneTeachTime)){
                                        remainingSeconds = 0;
                                    }else {
                                        // sceneTeachTime is in minutes. "10" gives 600 s, and
                                        // currentDate 10:05:00 with pushTime 10:00:00 gives
                                        // timeOffset 300 and remainingSeconds 300. A parse failure
                                        // jumps to the catch with timer still null, so the next
                                        // poll tries again.
                                        totalSeconds = Integer.valueOf(sceneTeachTime) * 60;
                                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        long serverMill = format.parse(currentTime).getTime() / 1000;
                                        long pushMill = format.parse(pushTime).getTime() / 1000;
                                        timeOffset = serverMill - pushMill;
                                        remainingSeconds = totalSeconds - timeOffset;
                                    }
                                    // A test already past its length is clamped to 0. The
                                    // countdown still starts, and its first tick cancels polling
                                    // and leads to the end dialog.
                                    if (remainingSeconds <= 0) {
                                        remainingSeconds = 0;
                                        if (timerTask != null) {
                                            timerTask.cancel();
                                        }
                                    }
                                    startCountdown();
                                    // Paints progress and time at once instead of waiting for the
                                    // first tick.
                                    handler6.sendEmptyMessage(0);
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger2.log("lesleixz", "error = " + error.toString());
            }
        });
        BaseApplication.getInstance().addToRequestQueue(request, logTag);
    }

    private void showEndDialog(){
        // Stopping both timers first means no polls or ticks arrive after the test has ended.
        cancelTimers();
        if (loadingDialog == null) {
            loadingDialog = new CommonDialog(this);
            View view = LayoutInflater.from(this).inflate(
                    R.layout.exam_request_endtime_dialog, null);
            loadingDialog.setContentView(view);
            Window window = loadingDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            int widthScreen = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getWidth();
            // One third of the screen width, e.g. 360 px on a 1080 px screen.
            lp.width = widthScreen * 1 / 3;
            window.setAttributes(lp);
            loadingDialog.setCanceledOnTouchOutside(true);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void startCountdown() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread; the UI is touched only through handler6.
                remainingSeconds--;
                if (remainingSeconds <= 0) {
                    remainingSeconds = 0;
                    // time2 is read once into a local because cancelTimers on the main thread can
                    // null the field between the check and the call.
                    TimerTask poll = time2;
                    if (poll != null) {
                        poll.cancel();
                    }
                    cancel();
                }
                handler6.sendEmptyMessage(0);
            }
        };
        // Delay 0 makes the first decrement happen immediately, then once per second.
        timer.scheduleAtFixedRate(timerTask, 0, 1000);
    }

    @Override
    protected void initData() {
        this.titleView = (TextView) findViewById(R.id.bar_title);
        this.backButton = (TextView) findViewById(R.id.bar_left);
        this.totalNumView = (TextView) findViewById(R.id.intest_total_join);
        this.joinNumView = (TextView) findViewById(R.id.intest_join_num);
        this.statusView = (TextView) findViewById(R.id.intest_status);
        // Enlarges the back button's touch area by 80 on each side.
        ScreenUtil.expandTouchArea(backButton, 80, 80, 80, 80);
        this.timeView = (TextView) findViewById(R.id.intest_left_time);
        this.titleView.setText("随堂测试");
        this.progressView = (ProgressView) findViewById(R.id.progressView);

        this.statisticsButton = (Button) findViewById(R.id.intest_statistics);
    }



    @Override
    protected void initViews() {
        Intent intent = getIntent();
        sceneTeachId = intent.getStringExtra("sceneTeachID");
        sceneTeachName = intent.getStringExtra("sceneTeachName");
        // One direct poll plus timer2's first run, which also starts at once, means two requests
        // at startup, then one every 5000 ms.
        requestTestStatus(sceneTeachId);
        timer2 = new Timer();
        time2 = new TimerTask() {
            @Override
            public void run() {
                requestTestStatus(sceneTeachId);
            }
        };
        timer2.scheduleAtFixedRate(time2, 0, 5000);

    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.intest_activity_layout);
    }

    @Override
    protected void initOthers() {
        backButton.setOnClickListener(this);
        statisticsButton.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bar_left) {
            finish();
        } else if (id == R.id.intest_statistics) {
            Intent intent = new Intent(activity, StatisticsActivity.class);
            intent.putExtra("title", "查看结果");
            intent.putExtra("sceneTeachID", sceneTeachId);
            // A null name is sent to StatisticsActivity as an empty string.
            if(sceneTeachName == null){
                sceneTeachName = "";
            }
            intent.putExtra("sceneTeachName", sceneTeachName);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops both timers so polling and ticks do not outlive the activity.
        cancelTimers();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void releaseResources() {
    }
}
