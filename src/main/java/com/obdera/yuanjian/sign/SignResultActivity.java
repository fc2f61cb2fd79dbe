/*
 * Shows, for one subject, which students have signed in and which have not, class by class, and
 * lets the user switch a student between the two states. initViews reads the subject id, initData
 * binds the views and starts loadSignStudents when a network is available, and its response goes
 * through parseSignList into studentsByClass, keyed first by class id and then by "sign" or
 * "unsign". The adapter always shows the list for currentClassId that matches selectedTab. A grid
 * tap opens showSignDialog, whose choice goes to changeSignState, and its response shows a message
 * and runs loadSignStudents again. initData must run before initOthers, because initOthers uses
 * the views that initData binds.
 */
package com.obdera.yuanjian.sign;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.ApiCache;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.frame.widget.CenterDialog;
import com.obdera.j.crypto.Md5Util;
import com.obdera.log.Logger2;
import com.obdera.util.AppInfo;
import com.obdera.util.DateUtils;
import com.obdera.util.ScreenUtil;
import com.obdera.util.StringUtil;
import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.user.session.SessionManager;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.sign.adapter.SignStudentAdapter;
import com.obdera.yuanjian.sign.entity.SignClass;
import com.obdera.yuanjian.sign.entity.SignStudent;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignResultActivity extends BaseActivity implements OnClickListener {
    private final String logTag = "SignResultActivity";
    /** 签到tab */
    private TextView signTabText;
    /**
     * Label of the unsigned tab; onClick turns it green while that tab is selected and uses the
     * normal text colour otherwise.
     */
    private TextView unsignTabText;
    /** 返回按钮 */
    private TextView backButton;

    private LinearLayout titleLayout;
    /**
     * Underline under the signed tab; it is visible only while that tab is selected, and
     * unsignTabIndicator mirrors it for the other tab.
     */
    private View signTabIndicator;
    private View unsignTabIndicator;
    /** 签到按钮 */
    private FrameLayout signTabLayout;
    /** 等待签到按钮 */
    private FrameLayout unsignTabLayout;
    /** grid */
    private GridView gridView;
    /** 记录当前选择的tab */
    private int selectedTab;

    /** gridView的Adapter */
    private SignStudentAdapter adapter;
    /**
     * Sent in loadSignStudents wrapped in brackets as syllabusID and also hashed into pkey, so
     * both values depend on the same text.
     */
    private String subjectId;
    /** 存放所有班级的列表 */
    private ArrayList<SignClass> classList = new ArrayList<SignClass>();
    /** 保存所有班级学生已经签到和没有签到的数据实体 */
    private Map<String, Map<String, List<SignStudent>>> studentsByClass = new HashMap<String, Map<String, List<SignStudent>>>();
    /** 最后一次显示班级id */
    private String currentClassId;

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void initViews() {
        // 获取intent取值
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is missing; string concatenation then turns
        // it into "[null]" in the request.
        subjectId = intent.getStringExtra("subject_id");
    }

    @Override
    protected void initConfig() {
        // The layout must be set here before initData looks up views, or every findViewById there
        // would return null.
        setContentView(R.layout.activity_sign);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {
        // 初始化tab选项卡 相关操作
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        gridView = (GridView) findViewById(R.id.gridview);
        // The adapter is attached before any data arrives, so the grid starts empty and each
        // response only swaps its list through replaceStudents.
        adapter = new SignStudentAdapter(this);
        gridView.setAdapter(adapter);
        signTabText = (TextView) findViewById(R.id.sign_tab_text);
        unsignTabText = (TextView) findViewById(R.id.unsign_tab_text);
        signTabIndicator = findViewById(R.id.view_left);
        unsignTabIndicator = findViewById(R.id.view_right);
        backButton = (TextView) findViewById(R.id.bar_left);
        // Enlarges the back button's touch area by 80 on each side, so taps near the small label
        // still reach it.
        ScreenUtil.expandTouchArea(backButton, 80, 80, 80, 80);
        signTabLayout = (FrameLayout) findViewById(R.id.sign_tab_layout);
        unsignTabLayout = (FrameLayout) findViewById(R.id.unsign_tab_layout);

        // Without a network the user only gets a toast and the grid stays empty; this class loads
        // again only after a sign-state change succeeds.
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(this);
        if (networkAvailable) {
            loadSignStudents();
        } else {
            Toast.makeText(this, "网络连接不可用", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void initOthers() {
        // Both tab frames, the title bar and the back button share the single onClick below, which
        // tells them apart by view id.
        signTabLayout.setOnClickListener(this);
        unsignTabLayout.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger2.debug("signdebug", "gridView onItemClick = ");
                // The position indexes the list the adapter currently holds, so the student always
                // comes from the tab and class on screen.
                SignStudent student = (SignStudent) adapter.getItem(position);
                showSignDialog(student.userID, student.syllabusID);
            }
        });
    }

    /**
     * Fetches every class and its signed and unsigned students for subjectId with a signed GET,
     * then refreshes the grid from the parsed result.
     */
    private void loadSignStudents() {
        Properties pros = BaseConfig.getInstance().getProperties();
        Map<String, String> params = new HashMap<String, String>();
        String version = AppInfo.getAppVersion(this);
        String time = DateUtils.formatDateTime(new Date());
        params.put("time", time);
        // For subjectId "42" this sends syllabusID "[42]", the same bracketed text that opens the
        // pkey input below.
        params.put("syllabusID", "[" + subjectId + "]");
        // pkey is the MD5 of "[42]" + "1" + version + time + the PERSONAL_KEY3 property + the
        // token, where "1" is the same literal sent as platformSource; changing any of these
        // inputs changes the hash.
        params.put(
                "pkey",
                Md5Util.md5HexUtf8("[" + subjectId + "]1" + version + time
                        + pros.getProperty("PERSONAL_KEY3") + PageExtra.getToken()));
        params.put("version", version);
        params.put("platformSource", "1");
        params.put("ltime", PageExtra.getLongTime());
        params.put("userID", PageExtra.getUid());
        // The base address and the interface path both come from the config properties;
        // buildUrlWithParams then appends the parameter map to the URL.
        String url = pros.getProperty("courseapi")
                + pros.getProperty("COURSE_GET_SIGN_STUDENTS_INTERFACE");
        url = StringUtil.buildUrlWithParams(url, params);
        Logger2.debug("signdebug", "url = " + url);
        // 0: GET
        StringRequest listSignStudent = new StringRequest(
                Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Logger2.debug("signdebug", "response = " + s);
                        String api = BaseConfig.getInstance().getProperties()
                                .getProperty("COURSE_GET_SIGN_STUDENTS_INTERFACE");
                        // The cache time is keyed by the interface path plus the current user id,
                        // so each user has a separate entry for this call.
                        ApiCache.updateCacheTime(api + PageExtra.getUid());
                        parseSignList(SignResultActivity.this, s);
                        // parseSignList has just replaced studentsByClass, so a non-empty map
                        // means the parse succeeded with at least one class.
                        if (studentsByClass != null && studentsByClass.size() > 0) {
                            String key = "";

                            // selectedTab 1 picks the unsigned list; any other value, including
                            // the default 0, picks the signed one.
                            if (selectedTab == 1) {
                                key = "unsign";
                            } else {
                                key = "sign";
                            }
                            // Inner lists are created only when the first student of that kind is
                            // added, so a class with nobody in that state gives null here.
                            List<SignStudent> data = studentsByClass.get(currentClassId).get(key);
                            adapter.replaceStudents(data);
                        } else {
                            // An empty map means either no classes were returned or the code was
                            // not "1"; in that case the raw response is checked for code "101",
                            // which logs the user out.
                            if (!TextUtils.isEmpty(s)) {
                                try {
                                    JSONObject json = new JSONObject(s);
                                    if (json.has("code")) {
                                        String code = json.getString("code");
                                        // 返回101时退出登录
                                        if ("101".equals(code)) {
                                            SessionManager sm = SessionManager.getInstance();
                                            sm.logout();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Failures are only logged, so the grid keeps whatever it showed before.
                        Logger2.debug("signdebug", "error = " + volleyError.toString());
                    }
                });
        // The tag "SignResultActivity" lets queued requests of this screen be found as a group in
        // the application's request queue.
        BaseApplication.getInstance().addToRequestQueue(listSignStudent, "SignResultActivity");
    }

    /**
     * 改变签到状态的接口
     * 
     * @param changeTag
     */
    private void changeSignState(String changeTag, final String studentUid,
            final String syllabusId) {
        // changeTag is "1" for signed and "0" for unsigned, as set by the dialog; pkey here hashes
        // studentUid + changeTag + "1" + version + time + key + token, in that order.
        Properties props = BaseConfig.getInstance().getProperties();
        Map<String, String> params = new HashMap<String, String>();
        String version = AppInfo.getAppVersion(this);
        String time = DateUtils.formatDateTime(new Date());
        params.put("changeTag", changeTag);
        params.put("time", time);
        params.put("syllabusID", syllabusId);
        params.put("version", version);
        params.put("platformSource", "1");
        params.put("ltime", PageExtra.getLongTime());
        params.put("studentUid", studentUid);
        params.put("pkey",
                Md5Util.md5HexUtf8(studentUid + changeTag + "1" + version + time
                        + props.getProperty("PERSONAL_KEY3") + PageExtra.getToken()));
        String url = props.getProperty("courseapi")
                + props.getProperty("COURSE_CHANGE_SIGN_STATE_INTERFACE");
        // All parameters go into the query string even though the method is POST; this
        // StringRequest supplies no body parameters.
        url = StringUtil.buildUrlWithParams(url, params);
        // 1: POST
        StringRequest sendChangeSignState = new StringRequest(
                Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Logger2.debug("signdebug", "response = " + s);
                        String api = BaseConfig.getInstance().getProperties()
                                .getProperty("COURSE_CHANGE_SIGN_STATE_INTERFACE");
                        ApiCache.updateCacheTime(api + PageExtra.getUid());
                        // The message is toasted first, then the whole list is fetched again so
                        // both tabs show the new state; currentClassId and selectedTab are kept
                        // across the reload.
                        showMessage(s);
                        loadSignStudents();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Logger2.debug("signdebug", "error = " + volleyError.toString());
                    }
                });
        BaseApplication.getInstance().addToRequestQueue(sendChangeSignState, "SignResultActivity");
    }

    /**
     * Toasts the server's msg only when code is "1"; other codes stay silent, and text that is not
     * JSON is caught and only printed.
     */
    public void showMessage(String s) {
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject json = new JSONObject(s);
                if (json.has("code")) {
                    String code = json.getString("code");
                    if ("1".equals(code)) {
                        String msg = json.getString("msg");
                        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds classList and studentsByClass from the response; nothing changes unless code is
     * "1", and a non-"1" code only empties studentsByClass.
     */
    public void parseSignList(Context context, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject json = new JSONObject(jsonString);
                if (json.has("code")) {
                    String code = json.getString("code");
                    if ("1".equals(code)) {
                        JSONArray classArray = json.optJSONArray("classList");
                        JSONArray signList = json.optJSONArray("signList");
                        JSONArray unSignList = json.optJSONArray("unSignList");
                        // getString throws when either count field is missing; the outer catch
                        // then ends the parse before the reset below, so the previous data stays
                        // in place.
                        String signCount = json.getString("signCoun");
                        String classCount = json.getString("classCoun");
                        String className = null;
                        SignClass signClass = null;
                        SignStudent student = null;
                        Map<String, List<SignStudent>> map = null;
                        // 1、清空所有的班级信息
                        studentsByClass = new HashMap<String, Map<String, List<SignStudent>>>();
                        // 2、获取所有的班级的id和name,并且保存在内容中
                        if (classArray != null && classArray.length() > 0) {
                            // classList is cleared only when the response has classes, so an empty
                            // classList in the response leaves the old class list in place.
                            classList.clear();
                            for (int i = 0; i < classArray.length(); i++) {
                                JSONObject jsonObject = classArray.getJSONObject(i);
                                String cId = jsonObject.getString("classID");
                                className = jsonObject.getString("className");
                                signClass = new SignClass();
                                signClass.classID = cId;
                                signClass.className = className;
                                // currentClassId is set only when it is still empty, to the first
                                // class of the first successful load; later reloads keep the same
                                // class on screen.
                                if (TextUtils.isEmpty(currentClassId) && i == 0) {
                                    currentClassId = signClass.classID;
                                    signClass.selected = true;
                                }
                                classList.add(signClass);
                                // Each class gets an empty inner map here; the "sign" and "unsign"
                                // lists inside it are created only when their first student
                                // arrives.
                                studentsByClass.put(signClass.classID,
                                        new HashMap<String, List<SignStudent>>());
                            }
                        }
                        // 3、获取所有未签到学生列表，并按照班级存放到相对应的班级中
                        if (unSignList != null && unSignList.length() > 0) {
                            for (int i = 0; i < unSignList.length(); i++) {
                                JSONObject unSignStudent = unSignList.optJSONObject(i);
                                // optString gives "" for a missing key, and trimming keeps stray
                                // spaces from breaking the class-id lookup below.
                                String unSignClassId = unSignStudent.optString("classID").trim();
                                String unSignFullname = unSignStudent.optString("fullname").trim();
                                String unSignSex = unSignStudent.optString("sex").trim();
                                String unSignsignTime = unSignStudent.optString("signTime").trim();
                                String unSignsyllabusID = unSignStudent.optString("syllabusID")
                                    .trim();
                                String unSignuserID = unSignStudent.optString("userID").trim();
                                // 每个学生实体
                                student = new SignStudent();
                                student.classID = unSignClassId;
                                student.fullname = unSignFullname;
                                student.sex = unSignSex;
                                student.syllabusID = unSignsyllabusID;
                                student.signTime = unSignsignTime;
                                student.userID = unSignuserID;
                                // 获取对应班级
                                map = studentsByClass.get(unSignClassId);
                                if (!map.containsKey("unsign")) {
                                    List<SignStudent> studentList = new ArrayList<SignStudent>();
                                    studentList.add(student);
                                    map.put("unsign", studentList);
                                } else {
                                    List<SignStudent> list = map.get("unsign");
                                    list.add(student);
                                }
                            }
                        }
                        // 4、获取所有签到学生列表，并按照班级存放到相对应的班级中
                        if (signList != null && signList.length() > 0) {
                            for (int i = 0; i < signList.length(); i++) {
                                JSONObject signStudent = signList.optJSONObject(i);
                                String signClassID = signStudent.optString("classID").trim();
                                String signFullname = signStudent.optString("fullname").trim();
                                // rn is read only for signed students; unsigned entries never set
                                // it.
                                String signrn = signStudent.optString("rn").trim();
                                String sex = signStudent.optString("sex").trim();
                                String signTime = signStudent.optString("signTime").trim();
                                String signSsyllabusID = signStudent.optString("syllabusID").trim();
                                String suserID = signStudent.optString("userID").trim();
                                // 每个学生实体
                                student = new SignStudent();
                                student.classID = signClassID;
                                student.fullname = signFullname;
                                student.rn = signrn;
                                student.sex = sex;
                                student.syllabusID = signSsyllabusID;
                                student.signTime = signTime;
                                student.userID = suserID;
                                // 获取对应班级
                                map = studentsByClass.get(signClassID);
                                if (!map.containsKey("sign")) {
                                    List<SignStudent> studentList = new ArrayList<SignStudent>();
                                    studentList.add(student);
                                    map.put("sign", studentList);
                                } else {
                                    List<SignStudent> list = map.get("sign");
                                    list.add(student);
                                }
                            }
                        }
                    } else {
                        // Emptying the map makes onResponse take its error branch, where code
                        // "101" is checked.
                        studentsByClass = new HashMap<String, Map<String, List<SignStudent>>>();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button simply closes the screen; no request is cancelled here.
            case R.id.bar_left:
                this.finish();
                break;
            case R.id.sign_tab_layout:
                // Switching to the signed tab records 0 so later reloads and the dialog know which
                // list is on screen, then swaps the colours and indicators.
                selectedTab = 0;
                // 设置上一次显示班级的课程信息
                signTabText.setTextColor(getResources().getColor(
                        R.color.common_gb_green));
                signTabIndicator.setBackgroundColor(getResources().getColor(
                        R.color.common_gb_green));
                signTabIndicator.setVisibility(View.VISIBLE);
                unsignTabText.setTextColor(getResources().getColor(
                        R.color.common_gb_selected_text));
                unsignTabIndicator.setVisibility(View.GONE);
                // 签到界面
                if (studentsByClass != null) {
                    // The list is replaced only when data for currentClassId exists, so taps
                    // before the first successful load change only the tab styling.
                    if (studentsByClass.get(currentClassId) != null) {
                        List<SignStudent> data = studentsByClass.get(currentClassId).get("sign");
                        adapter.replaceStudents(data);
                    }
                }
                break;
            case R.id.unsign_tab_layout:
                // Mirror of the signed case: selectedTab becomes 1 and the "unsign" list of the
                // same class is shown.
                selectedTab = 1;
                // 设置上一次显示班级的课程信息
                unsignTabText.setTextColor(getResources().getColor(
                        R.color.common_gb_green));
                unsignTabIndicator.setBackgroundColor(getResources().getColor(
                        R.color.common_gb_green));
                unsignTabIndicator.setVisibility(View.VISIBLE);
                signTabText.setTextColor(getResources().getColor(
                        R.color.common_gb_selected_text));
                signTabIndicator.setVisibility(View.GONE);
                // 未签到界面
                if (studentsByClass != null) {
                    if (studentsByClass.get(currentClassId) != null) {
                        List<SignStudent> data = studentsByClass.get(currentClassId).get("unsign");
                        adapter.replaceStudents(data);
                    }
                }
                break;
        }
    }

    /**
     * Builds a centred dialog with two choices, signed and unsigned, and marks the one that
     * matches the current tab, since a student shown in that tab is already in that state.
     */
    private void showSignDialog(final String studentUid, final String syllabusId) {
        final CenterDialog dialog = new CenterDialog(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_content_sign, null);
        TextView signText = (TextView) view.findViewById(R.id.sign_text);
        TextView unsignText = (TextView) view.findViewById(R.id.unsign_text);
        ImageView signSelect = (ImageView) view.findViewById(R.id.sign_select);
        ImageView unsignSelect = (ImageView) view.findViewById(R.id.unsign_select);
        RelativeLayout signLayout = (RelativeLayout) view.findViewById(R.id.sign_layout);
        RelativeLayout unsignLayout = (RelativeLayout) view.findViewById(R.id.unsign_layout);
        if (selectedTab == 0) {
            signText.setTextColor(getResources().getColor(R.color.common_gb_green));
            signSelect.setVisibility(View.VISIBLE);
            unsignText.setTextColor(getResources().getColor(R.color.common_gb_selected_text));
            unsignSelect.setVisibility(View.GONE);
        } else {
            unsignText.setTextColor(getResources().getColor(R.color.common_gb_green));
            unsignSelect.setVisibility(View.VISIBLE);
            signText.setTextColor(getResources().getColor(R.color.common_gb_selected_text));
            signSelect.setVisibility(View.GONE);
        }
        signLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing signed sends changeTag "1" even when the student is already signed, and
                // the dialog closes at once without waiting for the reply.
                changeSignState("1", studentUid, syllabusId);
                dialog.cancel();
            }
        });
        unsignLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing unsigned sends changeTag "0", the value the server receives as the new
                // state for this student and syllabus.
                changeSignState("0", studentUid, syllabusId);
                dialog.cancel();
            }
        });
        // 设置dialog显示样式
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE); // 获取屏幕宽、高用
        // The dialog is three quarters of the display width; on a 1080-pixel-wide display that is
        // 1080 * 3 / 4 = 810 pixels.
        lp.width = m.getDefaultDisplay().getWidth() * 3 / 4;
        dialogWindow.setAttributes(lp);

        // Touching outside the dialog only closes it; no request is sent on that path.
        dialog.setCanceledOnTouchOutside(true); // 设置dialog触屏幕取消
        dialog.show();
    }
}
