/*
 * Runs the class sign-in screen. On each resume it reads the current syllabus record, fetches that
 * syllabus's sign types through an Rx call, and asks SignDataController for the list of students
 * who have signed, with a loading dialog shown meanwhile. The list callback parses the JSON into
 * sorted Student objects and posts a message to the handler, which puts either a grid or an
 * empty/retry view into listLayout. Tapping the sign button picks the selected sign type. Type 1
 * sends an IP request and then, on code "1", the sign request itself; types 2 and 3 open a number
 * or gesture entry screen. The callbacks share the single loadingDialog field and signButton's
 * clickability.
 */
package com.obdera.yuanjian.sign;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.log.Logger2;
import com.obdera.util.NetworkUtil;
import com.obdera.util.ScreenUtil;
import com.obdera.yuanjian.log.SpUtils;
import com.obdera.yuanjian.check.api2.CheckApiRepository;
import com.obdera.yuanjian.db2.SyllabusInfo;
import com.obdera.yuanjian.http.DataCallback;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.sence.db.SenceDao;
import com.obdera.yuanjian.phone.ui.widget.MessageDialog;
import com.obdera.yuanjian.sign.adapter.StudentGridAdapter;
import com.obdera.yuanjian.sign.data.SignDataController;
import com.obdera.yuanjian.sign.entity.SignTypInfo;
import com.obdera.yuanjian.sign.entity.Student;
import com.obdera.yuanjian.sign.iview.activity.GestureSignActivity;
import com.obdera.yuanjian.sign.iview.activity.NumberSignActivity;
import com.obdera.yuanjian.sign.view.ErrorView;
import com.obdera.yuanjian.sign.view.NoticeBanner;
import com.pritaren.websocketclient.R;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>类名：[SignInActivity]</p>
 * <p>描述：[签到主界面]</p>
 */
public class SignInActivity extends BaseActivity {

    /**
     * Tag for the Logger2 error lines written in ipSignCallback.
     */
    private static String TAG = "SIGN";

    /**
     * Current syllabus read from SenceDao in loadSignType; the sign click does nothing but show a
     * toast while this is null.
     */
    private SyllabusInfo signRecord;
    private String syllabusId;
    /**
     * Parsed sign-type response, null until the Rx call returns. On click, its signTypeList entry
     * with isSelect == 1 supplies the sign mode and password.
     */
    private SignTypInfo signTypeInfo;
    private RelativeLayout wifiTipLayout, listLayout;
    private LinearLayout statusLayout;
    private TextView statusText, signButton, titleText, leftButton, rightButton;
    private StudentGridAdapter studentAdapter;
    /**
     * Backing list handed to StudentGridAdapter; loadCallback clears and refills it in place, and
     * goBack sets it to null.
     */
    private List<Student> students = new ArrayList<Student>();
    /**
     * Holds only the Student being built in the current parse iteration.
     */
    private Student currentStudent;
    private ErrorView statusView;
    private NoticeBanner wifiTipView;
    private MessageDialog loadingDialog;
    private SignDataController signManager;
    /**
     * Set true when a list response contains the current uid; it is never set back to false here,
     * so it stays true for the rest of the activity's life.
     */
    private boolean hasSigned = false;
    private Intent signIntent;

    CheckApiRepository signApi = new CheckApiRepository();

    /**
     * Receives the codes posted by loadCallback: 199233 shows the grid, 199234 shows the empty
     * view, and other values are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 199233:
                    showStudentList();
                    break;
                case 199234:
                    showEmptyView();
                    break;
            }
        }
    };

    /**
     * Handles the final sign request: it re-enables the button, and on code "1" shows a success
     * toast and broadcasts the "signInMessage" action; any other code shows the server's msg.
     */
    private DataCallback<String> signCallback = new DataCallback<String>() {

        @Override
        public void onError() {
            loadingDialog.dismiss();
            signButton.setClickable(true);
            ToastUtil.show(activity, "网络异常");
        }

        @Override
        public void onSuccess(String text) {
            loadingDialog.dismiss();
            signButton.setClickable(true);
            try {
                JSONObject json = new JSONObject(text);
                // The code is compared as a string; a missing "code" or "msg" makes getString
                // throw, which lands in the catch.
                String code = json.getString("code");
                if (code.equals("1")) {
                    ToastUtil.show(activity, "签到成功");
                    Intent intent = new Intent("signInMessage");
                    sendBroadcast(intent);
                } else {
                    String msg = json.getString("msg");
                    ToastUtil.show(activity, msg);

                }
            } catch (JSONException e) {
                // A body that is not JSON, or lacks the expected keys, ends here with a generic
                // failure toast.
                loadingDialog.dismiss();
                ToastUtil.show(activity, "签到失败，请检查网络");
                e.printStackTrace();
            }
        }
    };

    /**
     * Fills the sign-in list and styles the status area when the current user appears in the list.
     */
    private DataCallback<String> loadCallback = new DataCallback<String>() {

        @Override
        public void onError() {
            handler.sendEmptyMessage(199234);
            loadingDialog.dismiss();
        }

        @Override
        public void onSuccess(String text) {
            loadingDialog.dismiss();
            // Shown on every successful response before parsing, so the status area and button
            // appear even when the list turns out to be empty.
            statusLayout.setVisibility(View.VISIBLE);
            signButton.setVisibility(View.VISIBLE);
            // A plain substring test on the raw body: the uid appearing anywhere in the text sets
            // hasSigned.
            if (text.contains(PageExtra.getUid())) {
                hasSigned = true;
            }
            try {
                JSONObject json = new JSONObject(text);
                // optInt yields 0 when "code" is missing, so such a response goes to the empty
                // view.
                int code = json.optInt("code");
                if (code == 1) {
                    if (students != null && !students.isEmpty()) {
                        students.clear();
                    }
                    // When signList is absent or empty, students stays cleared and the size check
                    // below posts the empty-view message.
                    if (json.has("signList")) {
                        JSONArray signText = json.optJSONArray("signList");
                        int length = signText.length();
                        if (length > 0) {
                            for (int i = 0; i < length; i++) {
                                JSONObject jsonObject = signText.getJSONObject(i);
                                currentStudent = new Student();
                                currentStudent.setFullname(jsonObject.optString("fullname"));
                                currentStudent.setRn(jsonObject.optInt("rn"));
                                currentStudent.setUserID(jsonObject.optString("userID"));
                                // The "signed" styling applies only to the entry whose isMine() is
                                // true; rank 1 gets the sofa text, any other rank the chair text.
                                if (hasSigned) {
                                    if (currentStudent.isMine()) {
                                        signButton.setText("已签到");
                                        statusText.setBackgroundResource(R.drawable.btn_circle_sign_desc);
                                        statusLayout
                                                .setBackgroundResource(R.drawable.bg_sign);
                                        signButton.setEnabled(false);
                                        if (currentStudent.getRn() == 1) {
                                            statusText.setText("今天居然抢到了沙发，炫耀下");
                                        } else {
                                            statusText.setText("今天居然抢到了椅子，炫耀下");
                                        }
                                    }
                                }
                                // students is null after goBack, so a late response adds nothing.
                                if (currentStudent != null && students != null) {
                                    students.add(currentStudent);
                                }

                            }
                        }
                    }
                    if (students != null && students.size() > 0) {
                        // Order comes from Student's own compareTo, since Collections.sort uses
                        // natural ordering.
                        Collections.sort(students);
                        handler.sendEmptyMessage(199233);
                    } else {
                        handler.sendEmptyMessage(199234);
                    }
                } else {
                    handler.sendEmptyMessage(199234);
                }
            } catch (JSONException e) {
                handler.sendEmptyMessage(199234);
                e.printStackTrace();
            }
        }
    };

    /**
     * Decides how to sign from the selected sign type and starts that flow.
     */
    private View.OnClickListener signClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Stored values from SpUtils, compared below with the current syllabus, uid and
            // selected type.
            String syllabusID = SpUtils.getString3("syllabus_id");
            String userId = SpUtils.getString3("user_id");

            int type = SpUtils.getInt2("sign_type");
            String userid = PageExtra.getUid();
            if (signRecord == null) {
                ToastUtil.show(activity, "签到方式还未获取到，请耐心等待一下再点击！");
                return;
            }

            String signPwd = "";
            int signType = -1;
            // The loop keeps the last entry with isSelect == 1. If none is selected, signType
            // stays -1, no branch below matches, and the click has no further effect.
            if (signTypeInfo != null && signTypeInfo.signTypeList != null) {

                int size = signTypeInfo.signTypeList.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        if (signTypeInfo.signTypeList.get(i).isSelect == 1) {
                            signType = signTypeInfo.signTypeList.get(i).signType;
                            signPwd = signTypeInfo.signTypeList.get(i).signPwd;
                        }
                    }
                }
            }
            // Example: stored syllabus "A", user "u1" and type 2, with current syllabus "A", uid
            // "u1" and selected type 2, gives the toast and returns. Any one mismatch lets the
            // sign flow go on.
            if (syllabusID.equals(syllabusId) && userId.equals(userid) && type == signType) {
                ToastUtil.show(activity, "您已签到失败，不能签到喽！");
                return;
            }

            // For type 1, the button is made unclickable until ipSignCallback or signCallback
            // answers.
            if (signType == 1) {
                showWifiTip();
                if (NetworkUtil.isNetworkConnected(activity)) {
                    signButton.setClickable(false);
                    startSign();
                } else {
                    ToastUtil.show(activity, "请连接网络");
                }

            } else if (signType == 3) {
                signIntent = new Intent(SignInActivity.this, GestureSignActivity.class);
                signIntent.putExtra("signType", 3);
                signIntent.putExtra("syllabusID", syllabusId);
                signIntent.putExtra("signPwd", signPwd);
                // Opened with request code 1. When this screen comes back into view, onResume
                // reloads the sign type and the list.
                startActivityForResult(signIntent, 1);
            } else if (signType == 2) {
                signIntent = new Intent(SignInActivity.this, NumberSignActivity.class);
                signIntent.putExtra("signType", 2);
                signIntent.putExtra("syllabusID", syllabusId);
                signIntent.putExtra("signPwd", signPwd);
                startActivityForResult(signIntent, 1);
            }

        }
    };

    /**
     * Back clears the list and closes the screen.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            goBack();
        }
    };

    /**
     * Re-registers loadCallback and repeats only the list request; the sign type is not reloaded.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            signManager.setSignListCallback(loadCallback);
            showLoading("正在加载...");
            signManager.requestSignList(activity);
        }
    };

    /**
     * Opens the sign history screen.
     */
    private View.OnClickListener historyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, SignHistoryActivity.class);
            startActivity(intent);
        }
    };

    /**
     * 加载当前课程对应的签到方式，没有课程记录时提示未到上课时间
     */
    private void loadSignType() {
        // With no current syllabus, signRecord stays null and the sign click refuses to proceed.
        signRecord = SenceDao.getCurrentSyllabus(this);
        if (signRecord == null || "null".equals(signRecord)) {
            ToastUtil.show(activity, "未到上课时间");
            return;
        }

        syllabusId = signRecord.getSyllabusID();
        // Null, "null" or empty ids return before any request, leaving signTypeInfo as it was.
        if (syllabusId == null || "null".equals(syllabusId) || "".equals(syllabusId)) {
            return;
        }
        io.reactivex.disposables.CompositeDisposable compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        // The request runs on the IO scheduler and results are delivered on the main thread, so
        // the field write and toasts happen there.
        compositeDisposable.add(signApi.loadSyllabus(syllabusId).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<ResponseBody>() {
            @Override
            public void accept(ResponseBody body) throws Exception {
                signTypeInfo = com.alibaba.fastjson.JSON.parseObject(body.string(), SignTypInfo.class);
                // signTypeInfo is stored whatever the code is, and both branches show the server's
                // msg.
                if (1 == signTypeInfo.code) {
                    ToastUtil.show(SignInActivity.this, signTypeInfo.msg);
                } else {
                    ToastUtil.show(SignInActivity.this, signTypeInfo.msg);
                }
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On failure the throwable's toString text is shown as a toast.
                ToastUtil.show(SignInActivity.this, throwable.toString());
            }
        }));

    }

    /**
     * Nulls students before finishing, so callbacks that arrive later skip adding through their
     * null guards.
     */
    private void goBack() {
        if (students != null) {
            students.clear();
            students = null;
        }
        finish();
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_left_out);
    }

    /**
     * 显示暂无数据
     */
    private void showEmptyView() {
        // Replaces the list area's content. When the device is connected, the retry view is
        // hidden; when not, retry is wired to retryClickListener.
        listLayout.removeAllViews();
        statusView = new ErrorView(activity);
        if (NetworkUtil.isNetworkConnected(activity)) {
            statusView.getRetryView().setVisibility(View.GONE);
            statusView.setImageBackground(R.drawable.icon_empty);
            statusView.setMessage("今天还没有人签到");
            listLayout.addView(statusView.getView());
        } else {
            statusView.getRetryView().setText("重试");
            statusView.setRetryClickListener(retryClickListener);
            statusView.setMessage("加载失败，请连接网络重试！");
            listLayout.addView(statusView.getView());
        }
    }

    /***
     * wifi提示
     */
    private void showWifiTip() {
        // Removes any earlier banner first, so repeated clicks leave a single tip.
        wifiTipLayout.removeAllViews();
        wifiTipView = new NoticeBanner(activity);
        wifiTipView.getTextView().setText("请连接学校wifi签到，否则老师无法收到");
        wifiTipLayout.addView(wifiTipView.getRootLayout());
    }

    /**
     * 显示同学签到列表
     */
    private void showStudentList() {
        // A grid with the list of students who have signed replaces the list area, and once the
        // user has signed the Wi-Fi tip is cleared too.
        listLayout.removeAllViews();
        if (hasSigned) {
            wifiTipLayout.removeAllViews();
        }
        // The adapter is built once over the students list; later refreshes reuse it because the
        // same list object is refilled in place.
        if (studentAdapter == null) {
            studentAdapter = new StudentGridAdapter(activity, students);
            studentAdapter.notifyDataSetChanged();
        }
        // A fresh grid layout is inflated on every call and attached to the existing adapter.
        View lay = View.inflate(activity, R.layout.sign_gridlayout, null);
        GridView student_gridView = (GridView) lay.findViewById(R.id.student_gridView);
        student_gridView.setAdapter(studentAdapter);
        listLayout.addView(lay);
    }

    /***
     * 开始签到
     */
    private void startSign() {
        // First step of type-1 signing; its result arrives in ipSignCallback.
        showLoading("正在拼命签到中...");
        signManager.setSignIpCallback(ipSignCallback);
        signManager.requestSignIp(SignInActivity.this);
    }


    /**
     * On code "1" it swaps in signCallback and sends the sign request, but only for non-teachers;
     * in that path the dialog is left open for signCallback to dismiss.
     */
    private DataCallback<String> ipSignCallback = new DataCallback<String>() {

        @Override
        public void onError() {
            loadingDialog.dismiss();
            signButton.setClickable(true);
            Logger2.error(TAG, "IP address error, Can not automatically sign in");
            ToastUtil.show(activity, "网络异常");
        }

        @Override
        public void onSuccess(String text) {
            // The button becomes clickable again as soon as the IP response arrives, before the
            // sign request finishes.
            signButton.setClickable(true);
            try {
                JSONObject json = new JSONObject(text);
                String code = json.getString("code");
                if (code.equals("1")) {
                    signManager.setSignCallback(signCallback);
                    if (!PageExtra.isTeacher()) {
                        signManager.requestSign(activity);
                    }
                } else {
                    loadingDialog.dismiss();
                    String msg = json.getString("msg");
                    ToastUtil.show(activity, msg);
                    Logger2.error(TAG, msg);
                }
            } catch (Exception e) {
                loadingDialog.dismiss();
                ToastUtil.show(activity, "签到失败，请检查网络");
            }
        }
    };

    @Override
    @SuppressLint("NewApi")
    protected void initData() {
        // The status area and sign button stay hidden until the first successful list response.
        statusLayout = (LinearLayout) findViewById(R.id.status_layout);
        statusText = (TextView) findViewById(R.id.status_text);
        statusLayout.setVisibility(View.GONE);
        signButton = (TextView) findViewById(R.id.sign_button);
        signButton.setVisibility(View.GONE);
        wifiTipLayout = (RelativeLayout) findViewById(R.id.wifiTip_layout);
        listLayout = (RelativeLayout) findViewById(R.id.list_layout);
        leftButton = (TextView) findViewById(R.id.bar_left);
        // Enlarges the back button's touch area by 80 on each side through ScreenUtil.
        ScreenUtil.expandTouchArea(leftButton, 80, 80, 80, 80);
        // This id comes from the com.obdera.webcast R class rather than this module's R.
        rightButton = (TextView) findViewById(com.obdera.webcast.R.id.bar_right);
        rightButton.setBackground(null);
        // The history icon replaces the bar's background and text.
        rightButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.sign_history_btn_select), null, null, null);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("");
        titleText = (TextView) findViewById(R.id.bar_title);
        titleText.setText("签到");
    }

    /**
     * Each call creates a new dialog and overwrites loadingDialog. While the activity is
     * finishing, nothing is shown and the old reference is kept.
     */
    public void showLoading(String message) {
        if (activity != null && !activity.isFinishing()) {
            loadingDialog = MessageDialog.create(activity);
            loadingDialog.setMessage(message);
            loadingDialog.show();
        }

    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.sign_activity_layout);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initOthers() {
        // Needs signButton, rightButton and leftButton already found by initData, or these calls
        // fail.
        signButton.setOnClickListener(signClickListener);
        rightButton.setOnClickListener(historyClickListener);
        leftButton.setOnClickListener(backClickListener);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new controller is made on every resume, so the sign type and the list reload each time
        // the screen returns, including after the gesture and number screens.
        signManager = new SignDataController();
        signManager.setSignListCallback(loadCallback);
        loadSignType();
        showLoading("正在加载...");
        signManager.requestSignList(activity);

    }

    @Override
    protected void releaseResources() {
    }

}
