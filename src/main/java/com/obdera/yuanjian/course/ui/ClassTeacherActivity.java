/*
 * Teacher home screen that loads the teacher's courses from a configured course endpoint, lets the
 * user pick a course and view its classes, and opens sign-in, sign-record or quiz screens from a
 * function grid. loadCourseList sends a signed Volley GET request; the response callback parses
 * the JSON into courseList, currentCourse, signFlag and syllabusId, then posts a message to
 * messageHandler, which dismisses the loading dialog and updates the header on the main thread.
 * signFlag "1" puts the screen in current-course mode: the course list popup is blocked and the
 * header shows the current course. While the activity is resumed, refreshRunnable reloads the list
 * every 30 seconds.
 */
package com.obdera.yuanjian.course.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obdera.j.crypto.Md5Util;
import com.obdera.util.AppInfo;
import com.obdera.util.DateUtils;
import com.obdera.util.ScreenUtil;
import com.obdera.util.StringUtil;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.webcast.R;
import com.obdera.yuanjian.exam.teacher.ui.MySuitangceActivity;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.widget.MessageDialog;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.sign.SignRecordActivity;
import com.obdera.yuanjian.sign.TeacherSignInActivity;
import com.obdera.yuanjian.sign.entity.ClassBean;
import com.obdera.yuanjian.course.model.ClassInfo;
import com.obdera.yuanjian.classselect.ClassSelectPopup;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ClassTeacherActivity extends BaseActivity {
    private MessageDialog loadingDialog;
    private Context context;
    private TextView titleView;
    private RelativeLayout headerLayout;
    private LinearLayout titleLayout;
    private GridView functionGrid;
    private com.obdera.yuanjian.course.adapter.MenuAdapter functionAdapter;
    private TextView barLeftView;
    private ImageView courseArrow;
    private ImageView classArrow;
    private ListView classListView;
    private LinearLayout popupContainer;
    private PopupWindow coursePopup;
    private PopupWindow classPopup;
    private ClassInfo currentCourse;
    private String syllabusId;
    private String courseId;
    private List<ClassInfo> courseList;
    private View popupView;
    /**
     * Log tag passed to Log.v when the request endpoint is logged.
     */
    private String logTag2 = "ClassTeacherActivity";
    /**
     * "1" means the server reported a current course in session; any other value, including the
     * default "0", uses the selectable course list. The server's "flag" field overwrites it on
     * each successful refresh.
     */
    private String signFlag = "0";
    /**
     * Stays true until the user picks a course from the list popup; while true, showCoursePopup
     * shows the current course's classes instead of the selected course's classes.
     */
    private boolean useDefaultCourse = true;
    /**
     * Index into courseList shared by the header title, both popups and the grid actions; it is
     * kept across refreshes, so a shorter new list is guarded by size checks before each use.
     */
    private int selectedIndex = 0;
    /**
     * Created lazily on the first load and reused by every periodic refresh; stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    /**
     * Period of the auto refresh in milliseconds (30 * 1000 = 30000, one reload every 30 s).
     */
    private static int REFRESH_INTERVAL = 30 * 1000;

    /**
     * Called during setup: shows the loading dialog first so the first response's message has a
     * dialog to dismiss, then starts the first load.
     */
    @Override
    protected void initViews() {
        context = ClassTeacherActivity.this;
        showLoading("正在加载...");
        loadCourseList();
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.ac_menu_new);
    }

    private Handler refreshHandler = new Handler();
    /**
     * Runs on the main thread, so the Volley callbacks hand UI work to it through message codes:
     * 4129 only closes the loading dialog (error, non-1 code, empty list or bad JSON), 4130 also
     * refreshes the header, and 4131/4132 open the list or class popup.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4129:
                    loadingDialog.dismiss();
                    break;
                case 4130:
                    loadingDialog.dismiss();
                    // In current-course mode the list popup cannot open, so its arrow is hidden
                    // and the title shows the current course's name, which the parser stores in
                    // the date field.
                    if (signFlag.equalsIgnoreCase("1")) {
                        classArrow.setVisibility(View.GONE);
                        if (currentCourse != null && currentCourse.getDate() != null) {
                            titleView.setText(currentCourse.getDate());
                        }
                    } else {
                        classArrow.setVisibility(View.VISIBLE);
                        classArrow.setBackground(context.getResources().getDrawable(R.drawable.down_blue));
                        // Otherwise the title is restored from the list entry at selectedIndex,
                        // keeping the user's choice across refreshes.
                        selectCourse(selectedIndex);
                    }
                    break;
                case 4131:
                    showClassPopup(headerLayout);
                    break;
                case 4132:
                    showCoursePopup(headerLayout);
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Reschedules itself after each load, giving a load every REFRESH_INTERVAL until onPause or
     * onDestroy removes the callback.
     */
    private Runnable refreshRunnable = new Runnable() {
        public void run() {
            loadCourseList();
            refreshHandler.postDelayed(this, REFRESH_INTERVAL);
        }

    };

    @Override
    protected void initData() {
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
        titleView = (TextView) findViewById(R.id.tv_title);
        classArrow = (ImageView) findViewById(R.id.iv_arrow);
        courseArrow = (ImageView) findViewById(R.id.bar_right);

        barLeftView = (TextView) findViewById(com.pritaren.websocketclient.R.id.bar_left);
        functionGrid = (GridView) findViewById(R.id.gv_menu);

        setupAdapter();

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initOthers() {
        // Enlarges the tap region of the back text, the title area and the right arrow so the
        // small header controls are easier to hit.
        ScreenUtil.expandTouchArea(barLeftView, 80, 80, 80, 80);
        ScreenUtil.expandTouchArea(titleLayout, 80, 80, 80, 80);
        ScreenUtil.expandTouchArea(courseArrow, 80, 80, 80, 80);
        titleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showClassPopup(headerLayout);
            }

        });
        barLeftView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back first closes an open popup; the activity finishes only when no popup was
                // showing.
                if (!dismissPopups()) {
                    ClassTeacherActivity.this.finish();
                }
            }

        });
        courseArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showCoursePopup(headerLayout);
            }

        });

        // Grid positions follow the order of items in MenuAdapter: 0 opens a sign screen, 1 opens
        // the quiz screen, 2 only shows a toast.
        functionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // With no current course, opens the sign records for the course selected
                        // in the list; the course's title field holds its courseID. For example,
                        // with selectedIndex 2 and a list of 3, courseList.get(2).getTitle() is
                        // sent as "courseID".
                        if ("0".equalsIgnoreCase(signFlag) && courseList != null && courseList.size() > selectedIndex && courseList.get(selectedIndex).getTitle() != null) {
                            String courseKey = courseList.get(selectedIndex).getTitle();
                            Intent intent = new Intent(context, SignRecordActivity.class);
                            intent.putExtra("courseID", courseKey);
                            startActivity(intent);
                        } else if ("1".equalsIgnoreCase(signFlag) && syllabusId != null && !"".equalsIgnoreCase(syllabusId)) {
                            Intent intent = new Intent(context, TeacherSignInActivity.class);
                            intent.putExtra("syllabusID", syllabusId);
                            intent.putExtra("courseID", currentCourse.getTitle());
                            startActivity(intent);
                        } else {
                            Toast.makeText(context, "暂无课程", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:
                        // The quiz screen needs the selected course to have at least one class; a
                        // missing list, an out-of-range index or an empty class list shows a toast
                        // instead.
                        if (courseList == null || courseList.size() <= selectedIndex || courseList.get(selectedIndex).getClassBeans() == null
                                || courseList.get(selectedIndex).getClassBeans().size() == 0) {
                            Toast.makeText(context, "暂无课程", Toast.LENGTH_SHORT).show();
                        } else {
                            ClassInfo classInfo = courseList.get(selectedIndex);
                            Intent intent = new Intent(ClassTeacherActivity.this, MySuitangceActivity.class);
                            intent.putExtra("teacherCourseBean", classInfo);
                            context.startActivity(intent);
                        }
                        break;
                    case 2:
                        Toast.makeText(context, "更多功能，敬请期待！", Toast.LENGTH_SHORT).show();
                    default:
                        break;
                }

            }
        });
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    protected void onDestroy() {
        // Stops pending refreshes before the handler and runnable are dropped, and stops the queue
        // so requests still in flight are not processed further.
        refreshHandler.removeCallbacks(refreshRunnable);
        refreshRunnable = null;
        refreshHandler = null;
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the periodic refresh while the screen is not visible.
        refreshHandler.removeCallbacks(refreshRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing first keeps a resume from scheduling a second refresh chain; the first reload
        // runs 1 s after resume and then every 30 s. On first start this adds a reload shortly
        // after the one started in initViews.
        refreshHandler.removeCallbacks(refreshRunnable);
        refreshHandler.postDelayed(refreshRunnable, 1000);
    }

    /**
     * Each call creates a new dialog and replaces the field; nothing is shown once the activity is
     * finishing.
     */
    public void showLoading(String message) {
        if (context != null && !((Activity) context).isFinishing()) {
            loadingDialog = MessageDialog.create(context);
            loadingDialog.setMessage(message);
            loadingDialog.show();
        }
    }

    /**
     * Builds a query signed with pkey, the MD5 hex of userID + time + the configured PERSONAL_KEY3
     * value + the user token concatenated in that order, so the server can check it against the
     * same time and userID parameters. The response is parsed into ClassInfo objects, reusing
     * their fields: id holds departname, remark schoolCourseID, name schoolName, title courseID,
     * subject cwID and date courseName.
     */
    private void loadCourseList() {
        String urlPrefix = BaseConfig.getInstance().getProperties().getProperty("courseapi")
                + BaseConfig.getInstance().getProperties().getProperty("GET_COURSECLASS_BYTEACHER");
        Map<String, String> params = new HashMap<String, String>();
        String ltime = AppPreferences.getInstance().getLongTime();
        String personal_key3 = BaseConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3");
        String time = DateUtils.formatDateTime(new Date());
        String version = AppInfo.getAppVersion(context);
        String usertoken = AppPreferences.getInstance().getUserToken();

        String siteID = PageExtra.getSchoolId();
        String useID = PageExtra.getUid();
        String md5String = useID + time + personal_key3 + usertoken;
        String pkey = Md5Util.md5HexUtf8(md5String);
        params.put("ltime", ltime);
        params.put("pkey", pkey);
        params.put("platformSource", "1");
        params.put("schoolID", siteID);
        params.put("time", time);
        params.put("userID", useID);
        params.put("version", version);

        String url = StringUtil.buildUrlWithParams(urlPrefix, params);

        // the full url carries the signed pkey, so only the endpoint is logged
        Log.v(logTag2, urlPrefix);

        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jn = new JSONObject(response);
                    int code = jn.optInt("code", 0);
                    // Only code 1 is treated as success; a missing code defaults to 0 and is
                    // handled like a failure.
                    if (code == 1) {
                        List<ClassInfo> list = new ArrayList<ClassInfo>();
                        ClassInfo info = null;
                        ClassBean classBean = null;
                        ClassBean currentClass = null;
                        JSONArray array = jn.optJSONArray("courseList");
                        JSONObject currentCourseList = jn.optJSONObject("currentCourseList");
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                info = new ClassInfo();
                                JSONObject innerObj = array.optJSONObject(i);
                                info.setId(innerObj.optString("departname", ""));
                                info.setRemark(innerObj.optString("schoolCourseID", ""));
                                info.setName(innerObj.optString("schoolName", ""));
                                info.setTitle(innerObj.optString("courseID", ""));
                                info.setSubject(innerObj.optString("cwID", ""));
                                info.setDate(innerObj.optString("courseName", ""));
                                JSONArray classArray = innerObj.optJSONArray("classList");
                                if (classArray != null) {
                                    List<ClassBean> classList = new ArrayList<ClassBean>();
                                    for (int j = 0; j < classArray.length(); j++) {
                                        classBean = new ClassBean();
                                        JSONObject classObject = classArray.optJSONObject(j);
                                        classBean.setClassID(classObject.optString("classID", ""));
                                        classBean.setClassName(classObject.optString("className", ""));
                                        classList.add(classBean);

                                    }
                                    info.setClassBeans(classList);
                                }
                                list.add(info);
                            }
                        }
                        // currentCourse, signFlag, syllabusId and courseId are updated only when
                        // currentCourseList is present; when it is missing, the values from the
                        // previous refresh stay in effect.
                        if (currentCourseList != null) {
                            currentCourse = new ClassInfo();
                            currentCourse.setTitle(currentCourseList.optString("courseID", ""));
                            currentCourse.setSubject(currentCourseList.optString("cwID", ""));
                            currentCourse.setDate(currentCourseList.optString("courseName", ""));
                            signFlag = currentCourseList.optString("flag", "0");
                            syllabusId = currentCourseList.optString("syllabusID", "");
                            courseId = currentCourseList.optString("courseID", "");
                            JSONArray currentClassArray = currentCourseList.optJSONArray("currentClassList");
                            if (currentClassArray != null) {
                                List<ClassBean> currentClassList = new ArrayList<ClassBean>();
                                for (int j = 0; j < currentClassArray.length(); j++) {
                                    currentClass = new ClassBean();
                                    JSONObject classObject = currentClassArray.optJSONObject(j);
                                    currentClass.setClassID(classObject.optString("classID", ""));
                                    currentClass.setClassName(classObject.optString("className", ""));
                                    currentClassList.add(currentClass);

                                }
                                currentCourse.setClassBeans(currentClassList);
                            }
                        }
                        // An empty list leaves the previous courseList in place and only closes
                        // the dialog, so a transient empty response does not clear the header.
                        if (list.size() != 0) {
                            courseList = list;
                            messageHandler.sendEmptyMessage(4130);
                        } else {
                            messageHandler.sendEmptyMessage(4129);
                        }
                    } else {
                        messageHandler.sendEmptyMessage(4129);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    messageHandler.sendEmptyMessage(4129);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                messageHandler.sendEmptyMessage(4129);
            }
        });
        // Volley delivers both callbacks on the main thread, and the queue is kept for later
        // refreshes.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        requestQueue.add(request);

    }

    private void setupAdapter() {
        if (functionAdapter == null) {
            functionAdapter = new com.obdera.yuanjian.course.adapter.MenuAdapter(ClassTeacherActivity.this);
        }
        functionGrid.setAdapter(functionAdapter);
    }

    /**
     * Does nothing when the list is missing or too short; otherwise shows the course name and
     * stores its courseID as the last used course.
     */
    private void selectCourse(int position) {
        if (courseList == null || courseList.size() <= position) {
        } else {
            titleView.setText(courseList.get(position).getDate());
            AppPreferences.getInstance().putLastCourse("extra-last-course", courseList.get(position).getTitle());
        }
    }

    /**
     * Closes at most one popup, checking the class popup before the list popup, and reports
     * whether one was open; callers use it to turn a second tap into a close.
     */
    private boolean dismissPopups() {
        if (coursePopup != null && coursePopup.isShowing()) {
            coursePopup.dismiss();
            return true;
        } else if (classPopup != null && classPopup.isShowing()) {
            classPopup.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Shows the class list of the current course in current-course mode or before the user has
     * picked from the list; otherwise it uses the course at selectedIndex and shows a toast when
     * that course has no classes. The arrow flips to "up" while the popup is open and back to
     * "down" when it is dismissed.
     */
    private void showCoursePopup(View view) {
        if (dismissPopups()) {
            return;
        }
        if (signFlag.equalsIgnoreCase("1") || (useDefaultCourse && currentCourse != null && currentCourse.getClassBeans() != null)) {
            coursePopup = new ClassSelectPopup(context, currentCourse.getClassBeans());
            coursePopup.showAsDropDown(view);
            courseArrow.setBackground(context.getResources().getDrawable(R.drawable.up));
        } else if (courseList == null || courseList.size() == 0 || courseList.get(selectedIndex).getClassBeans() == null
                || courseList.get(selectedIndex).getClassBeans().size() == 0) {
            Toast.makeText(context, "暂无课程", Toast.LENGTH_SHORT).show();
        } else {
            coursePopup = new ClassSelectPopup(context, courseList.get(selectedIndex).getClassBeans());
            coursePopup.showAsDropDown(view);
            courseArrow.setBackground(context.getResources().getDrawable(R.drawable.up));
        }
        // The dismiss listener is attached to whichever popup the field holds, including one from
        // an earlier call when this call only showed a toast.
        if (coursePopup != null) {
            coursePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    courseArrow.setBackground(context.getResources().getDrawable(R.drawable.down));
                }

            });
        }
    }

    /**
     * Shows the full course list as a full-screen popup below the header; picking an entry changes
     * selectedIndex and leaves the current-course default for the class popup. It refuses to open
     * in current-course mode or with an empty list, and a tap while a popup is open just closes
     * it.
     */
    private void showClassPopup(View view) {
        if (signFlag.equalsIgnoreCase("1")) {
            return;
        }
        if (courseList == null || courseList.size() == 0 || dismissPopups()) {
            return;
        }
        classArrow.setBackground(context.getResources().getDrawable(R.drawable.up_blue));
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.view_popup_list, null);
        classListView = (ListView) popupView.findViewById(R.id.lv_popup);
        popupContainer = (LinearLayout) popupView.findViewById(R.id.popup_container);
        com.obdera.yuanjian.course.adapter.ThreeLineAdapter adapter = new com.obdera.yuanjian.course.adapter.ThreeLineAdapter(ClassTeacherActivity.this,
                courseList);
        classListView.setAdapter(adapter);

        classPopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        classPopup.setFocusable(true);
        classPopup.setOutsideTouchable(true);
        // A background drawable is set before showing so that outside touches can dismiss the
        // popup; it is then swapped for a transparent one so the popup has no visible backing.
        classPopup.setBackgroundDrawable(new BitmapDrawable());

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int x = windowManager.getDefaultDisplay().getWidth() / 2 - classPopup.getWidth() / 2;
        classPopup.showAsDropDown(view, x, 0);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        classPopup.setBackgroundDrawable(colorDrawable);

        classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switches showCoursePopup and the grid actions over to the picked list entry.
                useDefaultCourse = false;
                selectedIndex = position;
                selectCourse(selectedIndex);
                if (classPopup != null) {
                    classPopup.dismiss();
                }
            }
        });
        // Taps on the area around the list close the popup.
        popupContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dismissPopups()) {
                    return;
                }

            }
        });
        classPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                classArrow.setBackground(context.getResources().getDrawable(R.drawable.down_blue));
            }

        });
    }

}
