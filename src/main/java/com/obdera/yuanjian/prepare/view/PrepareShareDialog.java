/*
 * Shows a bottom dialog in which the user picks a class and one of its lessons to share the given
 * lesson's preparation to. The class list comes from the caller, and setupWindow builds the tabs
 * right away, with the first class and its first lesson selected by default. Tab and row clicks
 * update selectedClassIndex and selectedLessonId. On confirm, checkAndOpenPrepare asks the server
 * whether that class and lesson already have preparation. If they do, it opens CoverLessonDialog
 * and closes; otherwise shareLesson sends the share with flag "2" and, on success, sends message 0
 * to the Handler. The loading dialog opened by the check stays up until shareLesson's listeners
 * close it.
 */
package com.obdera.yuanjian.prepare.view;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.phone.ui.widget.BaseDialog;
import com.obdera.yuanjian.prepare.adapter.LessonListAdapter;
import com.obdera.yuanjian.prepare.entity.Lesson;
import com.obdera.yuanjian.prepare.entity.gson.GsonCourse;
import com.obdera.yuanjian.prepare.util.PrepareApiUrls;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 备课分享到班级的弹框
 */
public class PrepareShareDialog extends BaseDialog {
    /**
     * The empty list is replaced by the constructor argument, which may be null; the methods below
     * check for that before indexing.
     */
    private List<GsonCourse.CourseListEntity.ClassListEntity> classList = new ArrayList<>();
    private Context context;
    private Lesson lesson;
    private int selectedClassIndex;
    private ListView lessonListView;
    private LessonListAdapter lessonAdapter;
    private LinearLayout classTabContainer;
    private TextView confirmButton;
    private String selectedLessonId;
    /**
     * Only decides which tab shows the check icon; the default selection is always index 0.
     */
    private String currentClassId;
    private View[] classTabViews;
    private TextView[] classTabTitles;
    private Handler handler;

    /**
     * The caller supplies the dialog style and the already-loaded class list, so this dialog makes
     * no request to build its tabs.
     */
    public PrepareShareDialog(Context context, int style, List<GsonCourse.CourseListEntity.ClassListEntity> classList, Lesson lesson, String classId, Handler handler) {
        super(context, style);
        this.context = context;
        this.classList = classList;
        this.lesson = lesson;
        this.currentClassId = classId;
        this.handler = handler;
    }

    private void initViews() {
        classTabContainer = (LinearLayout) findViewById(R.id.ll_classname_container);
        lessonListView = (ListView) findViewById(R.id.lv_lessons);
        confirmButton = (TextView) findViewById(R.id.tv_commit);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no classes, confirm does nothing. selectedLessonId is passed on unchanged
                // even when it is null because the chosen class has no lessons.
                if (classList == null || classList.size() <= 0) {
                    return;
                }
                checkAndOpenPrepare(classList.get(selectedClassIndex).getClassID(), selectedLessonId, classList.get(selectedClassIndex).getClassName());
            }
        });
        buildClassTabs();
        bindLessonItemClick();
    }

    /**
     * className is passed to CoverLessonDialog when the target already has preparation.
     */
    private void checkAndOpenPrepare(final String classId, final String lessonId, final String className) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            LoadingDialog.showMessage(context, "正在加载...");
            String url = new PrepareApiUrls().buildPrepareLessonCheckUrl(classId, lessonId);
            StringRequest stringRequest = new StringRequest(Request.Method.GET,
                    url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int code = jsonObject.optInt("code");
                                if (code == 1) {
                                    int isPrepareCourse = jsonObject.optInt("isPre");
                                    // isPre 1 means the target lesson already has preparation; the
                                    // loading dialog is closed here, before handing off to
                                    // CoverLessonDialog.
                                    if (isPrepareCourse == 1) {
                                        LoadingDialog.dismissWithContext(context);
                                        ToastUtil.showToast(context, "已备课");
                                        new CoverLessonDialog(context, R.style.MyDialogStyle, lessonId, lesson, className).show();
                                        dismiss();
                                    } else {
                                        //还没备过课
                                        shareLesson(lesson.getPrepareID(), classList.get(selectedClassIndex).getClassID()
                                                , lessonId, lesson.getLessonTitle(), "2");
                                    }
                                } else {
                                    LoadingDialog.dismissWithContext(context);
                                    // Any code other than 1 ends the flow with a toast and leaves
                                    // the dialog open.
                                    ToastUtil.showToast(context, "检验课程失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            LoadingDialog.dismissWithContext(context);
                        }
                    });
            // This request goes through the application's shared queue, unlike shareLesson's.
            BaseApplication.getInstance().addToRequestQueue(stringRequest);
        } else {
            // Unlike shareLesson, being offline here shows a message.
            Toast.makeText(context, "请联网", Toast.LENGTH_SHORT).show();
        }

    }

    //显示lesson列表
    private void showLessonList(List<GsonCourse.CourseListEntity.ClassListEntity.LessonListEntity> lessonList) {
        // The adapter is created once; later calls swap its lessons and reset the highlight to the
        // first row, in step with the first-lesson defaults set by the callers.
        if (lessonAdapter == null) {
            lessonAdapter = new LessonListAdapter(context, lessonList);
            lessonAdapter.setSelectedIndex(0);
            lessonListView.setAdapter(lessonAdapter);
        } else {
            lessonAdapter.setSelectedIndex(0);
            lessonAdapter.setLessons(lessonList);
            lessonAdapter.notifyDataSetChanged();
        }
    }

    //设置班级标签的颜色
    private void highlightClassTab(int selectedIndex) {
        // Only title colours change; the check icon still marks currentClassId.
        if (classTabViews == null) {
            return;
        }
        int tabCount = classTabViews.length;
        if (tabCount <= 0) {
            return;
        }
        for (int i = 0; i < tabCount; i++) {
            //选中的
            if (i == selectedIndex) {
                classTabTitles[i].setTextColor(context.getResources().getColor(R.color.title_bar_bg_color));
            } else {
                classTabTitles[i].setTextColor(context.getResources().getColor(R.color.black));
            }
        }
    }

    //创建班级筛选标签
    private void buildClassTabs() {
        // Tabs are appended to the container, so this must run only once per dialog.
        if (classList == null || classList.size() <= 0) {
            return;
        }
        //班级选择标签的集合
        classTabViews = new View[classList.size()];
        classTabTitles = new TextView[classList.size()];

        for (int i = 0; i < classList.size(); i++) {
            View classNameView = LayoutInflater.from(getContext()).inflate(R.layout.right_class_name_node, null);
            LinearLayout tvClassName = (LinearLayout) classNameView.findViewById(R.id.ll_classname);
            TextView tvClassTitle = (TextView) classNameView.findViewById(R.id.right_tv_classname);
            ImageView imageCheck = (ImageView) classNameView.findViewById(R.id.image_classname_check);
            tvClassTitle.setText(classList.get(i).getClassName());

            // The check icon marks the caller's current class, which is independent of which tab
            // is selected and highlighted.
            if (classList.get(i).getClassID().equals(currentClassId)) {
                imageCheck.setVisibility(View.VISIBLE);
            } else {
                imageCheck.setVisibility(View.INVISIBLE);
            }

            tvClassName.setBackgroundColor(context.getResources().getColor(R.color.white));
            classTabContainer.addView(classNameView);
            // 保存创建的班级标签
            classTabViews[i] = tvClassName;
            classTabTitles[i] = tvClassTitle;
            List<GsonCourse.CourseListEntity.ClassListEntity.LessonListEntity> lessonList = classList.get(i).getLessonList();
            //默认选中第一个班级，加载lesson
            int defaultSelect = 0;
            if (classList != null && classList.size() > 0) {
                // defaultSelect is always 0, so the first class is shown and selectedClassIndex
                // keeps its initial 0.
                if (i == defaultSelect) {
                    tvClassTitle.setTextColor(context.getResources().getColor(R.color.title_bar_bg_color));
                    lessonListView.setVisibility(View.VISIBLE);
                    showLessonList(lessonList);
                    if (lessonList != null && lessonList.size() > 0) {
                        // The first lesson is preselected with no filtering; a class with no
                        // lessons leaves selectedLessonId null.
                        selectedLessonId = lessonList.get(0).getLessonID();
                    }
                }
            }
            //班级标签点击事件
            final int finalI = i;
            tvClassName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 重新选择班级之后，重新渲染lesson列表,并默认选中第一个lesson
                    selectedClassIndex = finalI;
                    showLessonList(classList.get(selectedClassIndex).getLessonList());
                    if (classList.get(selectedClassIndex).getLessonList() != null && classList.get(selectedClassIndex).getLessonList().size() != 0) {
                        selectedLessonId = classList.get(selectedClassIndex).getLessonList().get(0).getLessonID();
                    } else {
                        // A class with no lessons clears the selection instead of keeping the
                        // previous class's lesson.
                        selectedLessonId = null;
                    }
                    /*************************班级标签的展示逻辑*******************************/
                    highlightClassTab(selectedClassIndex);
                }
            });
        }
    }

    //课程列表的点击事件
    private void bindLessonItemClick() {
        // Any row is accepted, including the lesson being shared; the position indexes the lesson
        // list of selectedClassIndex.
        lessonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (classList == null || classList.size() <= 0) {
                    return;
                }
                lessonAdapter.setSelectedIndex(position);
                GsonCourse.CourseListEntity.ClassListEntity.LessonListEntity lesson = classList.get(selectedClassIndex).getLessonList().get(position);
                selectedLessonId = lesson.getLessonID();
            }
        });
    }

    /**
     * No loading dialog is shown here; this relies on the one opened by checkAndOpenPrepare. When
     * offline, nothing happens, and that loading dialog is not closed.
     */
    private void shareLesson(String preparedId, String classId, String lessonId, String lessonTitle, String share) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            String url = new PrepareApiUrls().buildPrepareLessonShareUrl(preparedId
                    , classId
                    , lessonId
                    , lessonTitle
                    , share);
            Request<String> stringRequest = new StringRequest(
                    Request.Method.GET,
                    url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                LoadingDialog.dismissWithContext(context);
                                JSONObject json = new JSONObject(response);
                                String code = json.optInt("code") + "";
                                // A code other than 1 closes the loading dialog but leaves this
                                // dialog open with no message.
                                if (code.equals("1")) {
                                    Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                                    // Message 0 tells the caller that the share went through; it
                                    // is sent before the dialog closes.
                                    handler.sendEmptyMessage(0);
                                    dismiss();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            LoadingDialog.dismissWithContext(context);
                            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                        }
                    }
            );
            // 设置超时
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    0,
                    1.0f));
            com.android.volley.toolbox.Volley.newRequestQueue(context).add(stringRequest);
        }

    }

    /**
     * Makes the window full screen width with wrapped height, pinned to the bottom, then builds
     * the tabs from the supplied class list.
     */
    @Override
    public void setupWindow() {
        Window dialogWindow = this.getWindow();
        int width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = width;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.bottombar_animstyle);
        this.initViews();
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void setupContent() {
        setContentView(R.layout.dialog_share_prepare);
    }
}
