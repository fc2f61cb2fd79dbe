/*
 * Runs a teacher's live sign-in screen for the current class unit. It shows a grid of students
 * with their sign-in state, the signed and total counts, the chosen sign-in method and a running
 * class clock. Network results arrive in signDataCallback, which only stores data and posts a
 * message code to uiHandler, so every view update happens in handleMessage on the main looper.
 * onResume reloads the data and restarts the clock from the schedule that SenceDao returns, and
 * timerTask then reposts itself once a second on timerHandler. Tapping a student opens a confirm
 * dialog whose accept button sends a Volley sign-change request, then reloads the grid.
 */
package com.obdera.yuanjian.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.frame.widget.CustomDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.j.crypto.Md5Util;
import com.obdera.lib.log.Logger;
import com.obdera.util.AppInfo;
import com.obdera.util.NetworkUtil;
import com.obdera.util.ScreenUtil;
import com.obdera.util.StringUtil;
import com.obdera.simplelib.cache.DateUtil;
import com.obdera.yuanjian.R;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.db2.SyllabusInfo;
import com.obdera.yuanjian.http.DataCallback;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.exam.newexam.util.ExamHelper;
import com.obdera.yuanjian.faq.ui.BaseUIActivity;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.sence.db.SenceDao;
import com.obdera.yuanjian.phone.ui.ModelApplication;
import com.obdera.yuanjian.phone.ui.widget.MessageDialog;
import com.obdera.yuanjian.phone.util.ClickUtil;
import com.obdera.yuanjian.sign.adapter.StudentListAdapter;
import com.obdera.yuanjian.sign.data.TeacherSignDataLoader;
import com.obdera.yuanjian.sign.entity.SignTypInfo;
import com.obdera.yuanjian.sign.entity.Student;
import com.obdera.yuanjian.sign.entity.TeacherSignData;
import com.obdera.yuanjian.sign.view.StudentItemView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import okhttp3.ResponseBody;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherSignInActivity extends BaseUIActivity {

    private RelativeLayout headerLayout2;
    private TeacherSignDataLoader signDataRequester;

    /**
     * Start and end of the class in epoch milliseconds, parsed from the schedule in onResume with
     * timeFormat.
     */
    private long classStartMillis;
    private long classEndMillis;
    /**
     * totalSeconds is the class length. elapsedSeconds counts seconds since the class start and is
     * negative before the class begins, which formatElapsed shows as 00:00.
     */
    private int totalSeconds;
    private int elapsedSeconds;

    private FrameLayout errorLayout;
    private GridView studentGrid;
    private TextView emptyHintView;

    private TextView backButton;
    private TextView refreshButton;
    private TextView signCountView;

    private RelativeLayout signTypeLayout;
    private TextView signTypeView;

    private RelativeLayout unSignLayout;

    private TextView classCountView;
    private TextView actionButton;
    private TextView statusView;
    private TextView countdownView;

    private RelativeLayout signActionLayout;

    private TeacherSignData signData;
    private SignTypInfo signTypeInfo;

    private static int tickStep = 10;
    private StudentItemView errorView;
    private StudentListAdapter studentAdapter;
    private List<Student> students;
    /**
     * Schedule times carry only minutes, so "09:30" parses to 09:30:00 and elapsed seconds count
     * from that whole minute.
     */
    private String timeFormat = "yyyy-MM-dd HH:mm";
    private SyllabusInfo classSchedule;
    CheckApiRepository signChecker = new CheckApiRepository();
    /**
     * Resolved in initViews and sent unchanged to the loader, the unsigned screen and the
     * sign-type screen.
     */
    private String syllabusId;
    private String courseId;
    private MessageDialog loadingDialog;
    /**
     * Set on the first tick and cleared in onPause. onResume posts timerTask only while this is
     * false, so one runnable never sits queued twice and ticks twice a second.
     */
    private boolean timerRunning = false;
    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * creates the activity. The message codes here match the ones that signDataCallback and
     * requestSignData post.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 199236:
                    // Error loading data
                    emptyHintView.setVisibility(View.VISIBLE);
                    showErrorState(false);
                    break;
                case 199237:
                    // No network
                    showErrorState(true);
                    break;
                case 199235:
                    // Load data successfully
                    emptyHintView.setVisibility(View.GONE);
                    showStudentList();
                    break;
                // The adapter still gets the empty list so rows from an earlier load are cleared,
                // and the counts are refreshed as well.
                case 199238:
                    // No data
                    emptyHintView.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                    emptyHintView.setText("暂无签到数据");
                    if (studentAdapter != null) {
                        studentAdapter.setStudents(students);
                        studentAdapter.notifyDataSetChanged();
                    }
                    if (signData != null) {
                        if (signData.getSignCoun() != null) {
                            signCountView.setText(signData.getSignCoun());
                        }
                        if (signData.getClassCoun() != null) {
                            classCountView.setText("/" + signData.getClassCoun());
                        }
                    }
                    break;
                default:
                    break;
            }

        }

    };

    /**
     * Runs the loader's result back into the UI through message codes only. The dialog created by
     * showLoading is dismissed on both paths.
     */
    private DataCallback<TeacherSignData> signDataCallback = new DataCallback<TeacherSignData>() {

        @Override
        public void onError() {
            uiHandler.sendEmptyMessage(199236);
            loadingDialog.dismiss();
        }

        @Override
        public void onSuccess(TeacherSignData model) {
            // get data successfully
            loadingDialog.dismiss();
            if (model != null) {
                signData = model;
                students = signData.getSignList();
                // A missing sign list becomes an empty list, so the handler and the adapter never
                // receive null.
                if (students == null) {
                    students = new ArrayList<>();
                }
                if (students != null && students.size() > 0) {
                    uiHandler.sendEmptyMessage(199235);
                } else {
                    uiHandler.sendEmptyMessage(199238);
                }
            } else {
                uiHandler.sendEmptyMessage(199236);
            }
        }
    };
    /**
     * Used only for postDelayed and removeCallbacks of timerTask. handleMessage adds nothing of
     * its own.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Adds one second per run instead of rereading the clock. Example: a class from 08:00 to 08:45
     * gives totalSeconds 2700, and ticks continue until elapsedSeconds reaches 2701, when the view
     * switches to the ended state and nothing is reposted.
     */
    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            timerRunning = true;
            elapsedSeconds++;
            if (elapsedSeconds > totalSeconds) {
                showClassEnded();
            } else {
                countdownView.setText(formatElapsed(elapsedSeconds));
                int mod = elapsedSeconds % tickStep;
                timerHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Fetches the sign-type config on an io thread and applies it on the main thread. When code is
     * 1 it scans signTypeList for entries with isSelect 1 and maps signType 1, 2 or 3 to a label
     * and ModelApplication.retryCount. If several entries are selected the last one wins, and any
     * other signType leaves the label unchanged.
     */
    private void loadSignType() {
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(signChecker.loadSyllabus(ExamHelper.stripNonDigits(syllabusId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        // If parsing or the loop throws, RxJava hands the exception to the error
                        // consumer below, which toasts it.
                        signTypeInfo = JSON.parseObject(responseBody.string(), SignTypInfo.class);
                        if (1 == signTypeInfo.code) {
                            for (int i = 0; i < signTypeInfo.signTypeList.size(); i++) {
                                if (signTypeInfo.signTypeList.get(i).isSelect == 1) {
                                    if (signTypeInfo.signTypeList.get(i).signType == 1) {
                                        ModelApplication.retryCount = 1; //wifi 参数为1
                                        signTypeView.setText("Wi-Fi签到");
                                    } else if (signTypeInfo.signTypeList.get(i).signType == 2) {
                                        ModelApplication.retryCount = 2; //数字签到 参数为2
                                        signTypeView.setText("数字签到");
                                    } else if (signTypeInfo.signTypeList.get(i).signType == 3) {
                                        ModelApplication.retryCount = 3;//手势签到 参数为3
                                        signTypeView.setText("手势签到");
                                    }
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.showToast(TeacherSignInActivity.this, throwable.toString());
                    }
                }));
    }


    //when class ended, change signText, hide signAction button
    private void showClassEnded() {
        // INVISIBLE rather than GONE, so the hidden action row keeps its space and the layout does
        // not shift.
        statusView.setText("已下课");
        signActionLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initViews() {
        // A non-empty ModelApplication.rootPath wins. Otherwise the stored "xjbk_syllabusID"
        // preference is used, defaulting to an empty string.
        syllabusId = TextUtils.isEmpty(ModelApplication.rootPath) ? AppPreferences
                .getInstance3().getString("xjbk_syllabusID", "") :
                ModelApplication.rootPath;
        courseId = ModelApplication.dbPath;
        // showLoading and the click handlers use the inherited activity field, so it must be set
        // before showLoading runs below.
        activity = this;

        hideHeader();

        headerLayout2 = (RelativeLayout) findViewById(R.id.headerLayout2);
        studentGrid = (GridView) findViewById(R.id.gvStudentList);
        unSignLayout = (RelativeLayout) findViewById(R.id.layoutUnsign);
        signTypeLayout = (RelativeLayout) findViewById(R.id.layoutType);
        signActionLayout = (RelativeLayout) findViewById(R.id.layoutSign);
        errorLayout = (FrameLayout) findViewById(R.id.errorRL);
        signCountView = (TextView) findViewById(R.id.tvCurrentSign);
        statusView = (TextView) findViewById(R.id.tvState);
        classCountView = (TextView) findViewById(R.id.tvSignNum);
        countdownView = (TextView) findViewById(R.id.tvTime);
        emptyHintView = (TextView) findViewById(R.id.tvWeidao);
        signTypeView = (TextView) findViewById(R.id.tvNowType);
        refreshButton = (TextView) findViewById(R.id.rightTV);
        actionButton = (TextView) findViewById(R.id.titleTV);
        backButton = (TextView) findViewById(R.id.leftBackTV);
        actionButton.setText("签到");

        students = new ArrayList<>();
        // Views are bound first because both requests below can call back into them. The two
        // requests run in parallel, in no fixed order.
        showLoading("正在加载...");

        loadSignType(); //获取老师当前的签到方式
        requestSignData();
    }

    /**
     * 等待框显示 create loadingDialog
     */
    public void showLoading(String hint) {
        // While the activity is finishing, no dialog is made and loadingDialog keeps its previous
        // value.
        if (activity != null && !activity.isFinishing()) {
            loadingDialog = MessageDialog.create(activity);
            loadingDialog.setMessage(hint);
            loadingDialog.show();
        }
    }

    @Override
    protected void initOthers() {

        // Enlarges the tap targets of the three small header texts through ScreenUtil.
        ScreenUtil.expandTouchArea(backButton, 100, 100, 100, 100);
        ScreenUtil.expandTouchArea(actionButton, 100, 100, 100, 100);
        ScreenUtil.expandTouchArea(refreshButton, 100, 100, 100, 100);

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLoading("正在加载...");
                requestSignData();
            }
        });

        unSignLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, TeacherUnSignInActivity.class);

                intent.putExtra("syllabusID", syllabusId);
                intent.putExtra("courseID", courseId);
                startActivity(intent);
            }
        });

        signTypeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, SignTypeActivity.class);
                intent.putExtra("syllabusID", syllabusId);
                startActivity(intent);
                // Closes this screen, so leaving the sign-type screen does not return here.
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Callbacks are removed before the fields are nulled, so a queued tick cannot run against
        // a destroyed activity.
        timerHandler.removeCallbacks(timerTask);
        timerHandler = null;
        timerTask = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the clock while paused. onResume recomputes elapsedSeconds from the wall clock, so
        // time spent in the background is still counted.
        timerRunning = false;
        timerHandler.removeCallbacks(timerTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestSignData();
        // A null schedule or an unparsable time throws inside the try, and the catch treats it as
        // an ended class.
        classSchedule = SenceDao.getCurrentSyllabus(activity);
        try {
            classStartMillis = DateUtil.parse2(classSchedule.getStartTime(), timeFormat).getTime();
            classEndMillis = DateUtil.parse2(classSchedule.getEndTime(), timeFormat).getTime();

            Date now = new Date();
            long timerAgainMillis = now.getTime();
            // The timer is still posted in this case. Its first tick finds elapsed past total and
            // stops.
            if (timerAgainMillis > classEndMillis) {
                showClassEnded();
            }
            // Example: start 08:00, end 09:30 gives 5400. At 08:10:30 elapsed is 630, shown as
            // "00:10:30".
            totalSeconds = (int) (classEndMillis - classStartMillis) / 1000;
            elapsedSeconds = (int) (timerAgainMillis - classStartMillis) / 1000;

            countdownView.setText(formatElapsed(elapsedSeconds));
            if (!timerRunning) {
                timerHandler.postDelayed(timerTask, 1000);    // start the timer
            }
        } catch (Exception e) {
            showClassEnded();
        }
    }

    @Override
    protected void initListeners() {

    }

    /**
     * 取消正在加载框显示
     */
    private void showErrorState(boolean flag) {
        loadingDialog.dismiss();
        // true means no network: it shows a retry view whose click reloads. false hides the error
        // area and sets the empty-hint text.
        if (flag) {
            errorLayout.setVisibility(View.VISIBLE);
            errorView = new StudentItemView(activity);
            errorView.getActionButton().setText("重试");

            errorView.setActionClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showLoading("正在加载...");
                    requestSignData();
                }
            });
            errorLayout.addView(errorView.getView());
        } else {
            errorLayout.setVisibility(View.GONE);
            emptyHintView.setText("暂无签到数据");
        }
    }

    private void showStudentList() {
        errorLayout.setVisibility(View.GONE);
        // The adapter is created on the first non-empty load and reused after that.
        if (studentAdapter == null) {
            studentAdapter = new StudentListAdapter(activity, students);
            studentGrid.setAdapter(studentAdapter);
        } else {
            studentAdapter.setStudents(students);
            studentAdapter.notifyDataSetChanged();
        }

        if (signData != null) {
            if (signData.getSignCoun() != null) {
                signCountView.setText(signData.getSignCoun());
            }
            if (signData.getClassCoun() != null) {
                classCountView.setText("/" + signData.getClassCoun());
            }
        }

        // The listener reads the students field at click time, so the position maps into the
        // latest loaded list.
        studentGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
                Student student = students.get(position);
                if (student != null) {
                    showSignChangeDialog(student.getUserID(), student.getSyllabusID());
                }
            }
        });

    }


    //student clicked!
    private void showSignChangeDialog(final String uid, final String syllabusID) {
        final CustomDialog changeSignDialog = new CustomDialog(TeacherSignInActivity.this);
        View viewLayout = LayoutInflater.from(TeacherSignInActivity.this).inflate(R.layout.sign_change_class_layout, null);
        TextView toSignTitleTextView = (TextView) viewLayout.findViewById(R.id.closeClassTitle);
        TextView textTextView = (TextView) viewLayout.findViewById(R.id.CheckDialogMessage);
        ImageView signOrCloseIcon = (ImageView) viewLayout.findViewById(R.id.SignIcon);
        ImageView closeIcon = (ImageView) viewLayout.findViewById(R.id.set);

        RelativeLayout cancelRL = (RelativeLayout) viewLayout.findViewById(R.id.cancel);
        RelativeLayout sureRL = (RelativeLayout) viewLayout.findViewById(R.id.sure);

        toSignTitleTextView.setTextColor(getResources().getColor(R.color.opt_color_0FB9EF));
        signOrCloseIcon.setVisibility(View.VISIBLE);
        textTextView.setTextColor(getResources().getColor(R.color.opt_color_414141));
        closeIcon.setVisibility(View.GONE);
        cancelRL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                changeSignDialog.cancel();

            }
        });
        sureRL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //to sign
                submitSignChange("0", uid, syllabusID);
                changeSignDialog.cancel();

            }
        });

        changeSignDialog.setContentView(viewLayout);
        Window changeSignDialogWindow = changeSignDialog.getWindow();
        WindowManager.LayoutParams changeSignlp = changeSignDialogWindow.getAttributes();
        changeSignlp.gravity = Gravity.CENTER;
        WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        changeSignlp.width = d.getWidth() * 3 / 4;
        changeSignDialogWindow.setAttributes(changeSignlp);
        changeSignDialog.setCanceledOnTouchOutside(true);

        changeSignDialog.show();

    }


    /**
     * Sends the values as URL parameters on a POST. An empty syllabusID falls back to the current
     * syllabus from SenceDao.
     */
    private void submitSignChange(String changType, String userID, String syllabusID) {
//处理参数

        Properties properties = BaseConfig.getInstance().getProperties();
        HashMap<String, String> changeSignParams = new HashMap<>();
        String mainSyllabusID = syllabusID.equals("") ? SenceDao.getCurrentSyllabusId(activity) : syllabusID;
        String verName = AppInfo.getVersionName(this);  //版本号
        String timeNow = DateUtil.formatDateTime(new Date());  //时间
        changeSignParams.put("changeTag", changType);//0 签到
        changeSignParams.put("time", timeNow);//签到时间
        changeSignParams.put("syllabusID", mainSyllabusID);//课程单元ID
        changeSignParams.put("version", verName);//版本号
        changeSignParams.put("platformSource", "1");//平台
        changeSignParams.put("ltime", PageExtra.getLongTime());//长时间
        changeSignParams.put("studentUid", userID);//学生ID
        // The digest joins userID, change tag, the literal "1" (the same value as platformSource),
        // version, the timestamp, the PERSONAL_KEY3 property and the token in that order. Changing
        // any part or the order gives a different pkey.
        changeSignParams.put("pkey", Md5Util.md5HexUtf8
                (userID + changType + "1" + verName + timeNow
                        + properties.getProperty("PERSONAL_KEY3") + PageExtra.getToken()));

        String changeSignurl = StringUtil.buildUrlWithParams
                (properties.getProperty("courseapi")
                        + properties.getProperty("COURSE_CHANGE_SIGN_STATE_INTERFACE"), changeSignParams);


        StringRequest textRequest = new StringRequest(Request.Method.POST, changeSignurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The grid reloads after any response so it shows the new state. A failed request
                // is only logged: no reload and no message to the user.
                handleSignChangeResponse(response);
                requestSignData();

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logError("devuser", "error = " + error.toString());
            }
        });
        // Queued on the app-wide Volley queue under the inherited logTag.
        BaseApplication.getInstance().addToQueue(textRequest, logTag);


    }

    /**
     * The loader is created lazily and reused. When offline no request is made and code 199237
     * shows the retry view, whose showErrorState also dismisses the loading dialog.
     */
    private void requestSignData() {
        if (signDataRequester == null) {
            signDataRequester = new TeacherSignDataLoader();
        }
        if (NetworkUtil.isNetworkAvailable(activity)) {
            signDataRequester.requestTeacherSignData(activity, signDataCallback, syllabusId);
        } else {
            uiHandler.sendEmptyMessage(199237);
        }
    }

    /**
     * Non-positive input gives "00:00". Below 60 minutes the hour part is 0, so 754 gives
     * "00:12:34". Otherwise 3725 is 62 minutes, so 1 hour, 2 minutes and 3725-3600-120=5 seconds,
     * giving "01:02:05". From 100 hours (360000 s) up the text is capped at "99:59:59".
     */
    private static String formatElapsed(int displaySeconds) {
        if (displaySeconds <= 0) {
            return "00:00";
        }
        int totalMinutes = displaySeconds / 60;
        String displayStr;
        if (totalMinutes < 60) {
            int exactHour = totalMinutes / 60;
            int exactMin = totalMinutes % 60;
            int exactSec = displaySeconds % 60;
            displayStr = twoDigits(exactHour) + ":" + twoDigits(exactMin)
                    + ":" + twoDigits(exactSec);
        } else {
            int exactHour = totalMinutes / 60;
            if (exactHour > 99) {
                displayStr = "99:59:59";
            } else {
                int exactMin = totalMinutes % 60;
                int exactSec = displaySeconds - exactHour * 3600 - exactMin
                        * 60;
                displayStr = twoDigits(exactHour) + ":"
                        + twoDigits(exactMin) + ":" + twoDigits(exactSec);
            }
        }
        return displayStr;
    }

    /**
     * Pads a single-digit non-negative integer to 2 digits
     */
    private static String twoDigits(int i) {
        if (i < 0 || i >= 10) {
            return "" + i;
        } else {
            return "0" + Integer.toString(i);
        }
    }


    @Override
    public RelativeLayout.LayoutParams getContentLayoutParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected View createContentView() {
        return View.inflate(TeacherSignInActivity.this, R.layout.activity_sign_in, null);
    }

    public void handleSignChangeResponse(String response) {

        // A toast appears only when code is "1". Other codes or empty responses are silent.
        // Malformed JSON or a missing "msg" throws JSONException, which is caught and printed.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("code") && "1".equals(jsonObject.getString("code"))) {
                    Toast.makeText(TeacherSignInActivity.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


}
