/*
 * Shows a bottom dialog that either imports preparation content from another lesson into
 * currentLesson (mode "0") or applies currentLesson's preparation to another lesson (any other
 * mode). setupContent must run before setupWindow, because setupWindow calls initViews, which
 * looks up views in the layout that setupContent sets. initViews fetches the classes and their
 * lessons for the course and chapter, and the response builds one tab per class and fills a single
 * shared list. Tab clicks and row clicks keep selectedClassIndex and selectedLessonId in step, and
 * the confirm button turns them into a from/to pair for a second request. On success the caller's
 * Handler gets message 0 and the dialog closes.
 */
package com.obdera.yuanjian.prepare.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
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
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.phone.ui.widget.BaseDialog;
import com.obdera.yuanjian.prepare.adapter.CourseLessonAdapter;
import com.obdera.yuanjian.prepare.entity.Lesson;
import com.obdera.yuanjian.prepare.util.PrepareApiUrls;
import com.obdera.yuanjian.ts.bean.CourseLessonListBean;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.List;

import org.json.JSONObject;

//导入备课内容 和 将备课应用到 共用一个部件
public class LessonImportDialog extends BaseDialog {
    private String courseId;
    private String chapterId;
    /**
     * "0" makes the picked lesson the source and currentLesson the target; any other value
     * reverses the direction.
     */
    private String mode;
    /**
     * Class to preselect, taken from the constructor; if it is empty, buildClassTabs fills it with
     * the first class's ID.
     */
    private String selectedClassId;
    private Context context;
    private ListView lessonListView;
    private CourseLessonAdapter lessonAdapter;
    private LinearLayout classTabContainer;
    private TextView confirmButton;
    private String selectedLessonId;
    /**
     * Tab rows and their titles, stored in the same order as classDetails, so index i in either
     * array is class i.
     */
    private View[] classTabViews;
    private TextView[] classTabTitles;
    /**
     * Index into classDetails whose lessons the list shows; it stays 0 until a tab matches or is
     * clicked.
     */
    private int selectedClassIndex;
    private Handler handler;
    private List<CourseLessonListBean.ClassDetail> classDetails;
    /**
     * Must be non-null: its lesson ID is read for the adapter, the selectability check and the
     * confirm request.
     */
    private Lesson currentLesson;

    /**
     * The dialog style is fixed here, and no view work happens until setupWindow runs.
     */
    public LessonImportDialog(Context context, String courseId, String chapterId, String classId, String mode, Lesson currentLesson, Handler handler) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.courseId = courseId;
        this.handler = handler;
        this.chapterId = chapterId;
        this.mode = mode;
        this.currentLesson = currentLesson;
        this.selectedClassId = classId;
    }

    /**
     * Wires cancel and confirm, starts the class request and binds row clicks; the list's click
     * handler reads classDetails, which stays null until the response arrives.
     */
    private void initViews() {
        classTabContainer = (LinearLayout) findViewById(R.id.ll_classname_container);
        lessonListView = (ListView) findViewById(R.id.lv_lessons);
        confirmButton = (TextView) findViewById(R.id.tv_commit);
        TextView cancelView = (TextView) findViewById(R.id.tv_cancel);
        TextView title = (TextView) findViewById(R.id.title);

        if ("0".equals(mode)) {
            title.setText("从以下课堂导入备课内容");
        } else {
            title.setText("将课堂备课应用到");
        }

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //根据mode传递不同的参数
                String fromLessonId, toLessonId;
                // Example: in mode "0" with row lesson 12 picked and current lesson 7, the request
                // carries from=12 and to=7; in share mode it carries from=7 and to=12.
                if ("0".equals(mode)) {
                    fromLessonId = selectedLessonId;
                    toLessonId = currentLesson.getLessonID();
                } else {
                    fromLessonId = currentLesson.getLessonID();
                    toLessonId = selectedLessonId;
                }
                // selectedLessonId is null if no class with lessons was shown, or if neither the
                // default lesson nor any pick passed the checks; nothing is sent then.
                if (TextUtils.isEmpty(selectedLessonId)) {
                    ToastUtil.showToast(context, "请选择节次！");
                    return;
                }
                importOrShareLesson(fromLessonId, toLessonId, mode);
            }
        });
        loadClassList();
        bindLessonItemClick();
    }

    /**
     * With no network this returns silently, with no loading dialog and no message.
     */
    private void loadClassList() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            LoadingDialog.showMessage(context, "加载中。。。");
            String url = new PrepareApiUrls().buildPrepareClassLessonInfoUrl(courseId, chapterId, mode);
            Request<String> stringRequest = new StringRequest(
                    Request.Method.GET,
                    url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                LoadingDialog.dismissWithContext(context);
                                com.google.gson.Gson gson = new com.google.gson.Gson();
                                CourseLessonListBean result = gson.fromJson(response, CourseLessonListBean.class);
                                // Any code other than "1" closes the loading dialog and leaves the
                                // dialog with no tabs, so confirm will report that no lesson is
                                // selected.
                                if ("1".equals(result.code)) {
                                    buildClassTabs(result);
                                }

                            } catch (Exception e) {
                                // A parse failure is only logged and leaves the dialog empty.
                                e.printStackTrace();
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            LoadingDialog.dismissWithContext(context);
                            Toast.makeText(context, "列表获取失败", Toast.LENGTH_SHORT).show();
                        }
                    }
            );
            // 设置超时
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    0,
                    1.0f));
            // Each call builds a new request queue for this single request.
            com.android.volley.toolbox.Volley.newRequestQueue(context).add(stringRequest);
        }

    }

    //显示lesson列表
    private void showLessonList(List<CourseLessonListBean.ClassDetail.LessonDetail> lessonList) {
        // The adapter is created once with mode and the current lesson ID; later calls swap its
        // data and move the highlight back to the first row, matching the first-lesson default set
        // by the callers.
        if (lessonAdapter == null) {
            lessonAdapter = new CourseLessonAdapter(context, lessonList, mode, currentLesson.getLessonID());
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

    //创建班级筛选标签（type:0 导入， 1：共享）
    private void buildClassTabs(CourseLessonListBean courseLessonListBean) {
        classDetails = courseLessonListBean.classList;
        // With a null or empty class list there are no tabs and selectedLessonId stays null.
        if (classDetails == null || classDetails.size() <= 0) {
            return;
        }
        //班级选择标签的集合
        classTabViews = new View[classDetails.size()];
        classTabTitles = new TextView[classDetails.size()];

        for (int i = 0; i < classDetails.size(); i++) {
            View classNameView = LayoutInflater.from(getContext()).inflate(R.layout.right_class_name_node, null);
            LinearLayout tvClassName = (LinearLayout) classNameView.findViewById(R.id.ll_classname);
            TextView tvClassTitle = (TextView) classNameView.findViewById(R.id.right_tv_classname);
            ImageView imageCheck = (ImageView) classNameView.findViewById(R.id.image_classname_check);
            tvClassTitle.setText(classDetails.get(i).className);
            List<CourseLessonListBean.ClassDetail.LessonDetail> lessonDetails = classDetails.get(i).lessonList;

            // This falls back to the first class's ID, so with no class given, class 0 becomes the
            // preselected tab.
            if (TextUtils.isEmpty(selectedClassId)) {
                selectedClassId = classDetails.get(0).classID;
            }

            tvClassName.setBackgroundColor(context.getResources().getColor(R.color.white));
            classTabContainer.addView(classNameView);
            // 保存创建的班级标签
            classTabViews[i] = tvClassName;
            classTabTitles[i] = tvClassTitle;
            //选中与selectedClassId相同的班级（未指定时为第一个），加载lesson

            if (classDetails != null && classDetails.size() > 0) {

                // Example: with classes A and B and selectedClassId "B", iteration 1 sets
                // selectedClassIndex to 1, shows B's lessons and may preselect B's first lesson.
                // If no ID matches, the list stays as the layout left it and nothing is selected.
                if (classDetails.get(i).classID.equals(selectedClassId)) {
                    imageCheck.setVisibility(View.VISIBLE);
                    tvClassTitle.setTextColor(context.getResources().getColor(R.color.title_bar_bg_color));
                    lessonListView.setVisibility(View.VISIBLE);
                    selectedClassIndex = i;
                    showLessonList(lessonDetails);
                    if (lessonDetails != null && lessonDetails.size() > 0) {
                        // The first row becomes the default choice only if it passes
                        // isSelectableLesson; otherwise the user must pick a row.
                        selectedLessonId = isSelectableLesson(lessonDetails.get(0)) ? lessonDetails.get(0).lessonID + "" : null;
                    }
                } else {
                    imageCheck.setVisibility(View.INVISIBLE);
                }
            }
            //班级标签点击事件
            final int finalI = i;
            tvClassName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 重新选择班级之后，重新渲染lesson列表,并默认选中第一个lesson
                    selectedClassIndex = finalI;
                    showLessonList(classDetails.get(selectedClassIndex).lessonList);
                    // A class with no lessons clears the selection, so confirm then refuses to
                    // send.
                    if (classDetails.get(selectedClassIndex).lessonList != null && classDetails.get(selectedClassIndex).lessonList.size() != 0) {
                        CourseLessonListBean.ClassDetail.LessonDetail first = classDetails.get(selectedClassIndex).lessonList.get(0);
                        selectedLessonId = isSelectableLesson(first) ? first.lessonID + "" : null;
                    } else {
                        selectedLessonId = null;
                    }
                    /*************************班级标签的展示逻辑*******************************/
                    highlightClassTab(selectedClassIndex);
                }
            });
        }
    }

    /**
     * The current lesson is never selectable. In mode "0" a lesson also needs a non-empty
     * prepareID, because it must have content to import; in share mode any other lesson qualifies.
     * Example: in mode "0", a lesson with an empty prepareID returns false.
     */
    private boolean isSelectableLesson(CourseLessonListBean.ClassDetail.LessonDetail lesson) {
        if (currentLesson.getLessonID().equals(lesson.lessonID)) {
            return false;
        }
        return !"0".equals(mode) || !TextUtils.isEmpty(lesson.prepareID);
    }

    //课程列表的点击事件
    private void bindLessonItemClick() {
        lessonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (classDetails == null || classDetails.size() <= 0) {
                    return;
                }

                if (classDetails.get(selectedClassIndex) == null || classDetails.get(selectedClassIndex).lessonList == null || classDetails.get(selectedClassIndex).lessonList.size() <= 0) {
                    return;
                }
                CourseLessonListBean.ClassDetail.LessonDetail lesson = classDetails.get(selectedClassIndex).lessonList.get(position);

                // This repeats the rules of isSelectableLesson but shows a specific message for
                // each rejection, and a rejected click leaves the previous selection unchanged.
                if (currentLesson.getLessonID().equals(lesson.lessonID)) {
                    ToastUtil.showToast(context, "不可选择当前节次！");
                    return;
                }

                if ("0".equals(mode)) {
                    if (TextUtils.isEmpty(lesson.prepareID)) {
                        ToastUtil.showToast(context, "该节没有备课！");
                    } else {
                        lessonAdapter.setSelectedIndex(position);
                        selectedLessonId = lesson.lessonID + "";
                    }
                } else {
                    lessonAdapter.setSelectedIndex(position);
                    selectedLessonId = lesson.lessonID + "";
                }
            }
        });
    }

    /**
     * The mode parameter is final so the listeners can read it, and it carries the same value as
     * the field.
     */
    private void importOrShareLesson(String fromLessonId, String toLessonId, final String mode) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            LoadingDialog.showMessage(context, "加载中。。。");
            String url = new PrepareApiUrls().buildLessonShareUrl(fromLessonId, toLessonId, mode);
            Request<String> stringRequest = new StringRequest(
                    Request.Method.GET,
                    url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                LoadingDialog.dismissWithContext(context);
                                JSONObject json = new JSONObject(response);
                                // The code is read as an int and compared as text, so a missing
                                // "code" becomes "0" and counts as failure.
                                String code = json.optInt("code") + "";
                                if (code.equals("1")) {
                                    if ("0".equals(mode)) {
                                        Toast.makeText(context, "导入成功", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                                    }
                                    // Message 0 tells the caller that the lesson content changed;
                                    // it is sent before the dialog closes.
                                    handler.sendEmptyMessage(0);
                                    dismiss();
                                } else {
                                    // A failure code also closes the dialog and shows the server's
                                    // "msg" text.
                                    dismiss();
                                    Toast.makeText(context, json.optString("msg"), Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network error keeps the dialog open, so the user can confirm
                            // again.
                            LoadingDialog.dismissWithContext(context);
                            if ("0".equals(mode)) {
                                Toast.makeText(context, "导入失败", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                            }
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
     * Makes the window full screen width with wrapped height, pinned to the bottom, then
     * initialises the views, which starts the class request.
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
