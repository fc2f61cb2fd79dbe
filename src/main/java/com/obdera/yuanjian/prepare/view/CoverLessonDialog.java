/*
 * Asks the user to confirm overwriting a class's existing lesson preparation, and on confirm sends
 * a GET request that shares the given lesson to that class. The constructor only stores the class
 * id, lesson and class name. initViews looks up its ids in the layout set by setupContent, so it
 * only works once that layout is in place. A response whose code field is 1 shows a success toast
 * and closes the dialog, while a Volley error shows a failure toast and leaves it open.
 */
package com.obdera.yuanjian.prepare.view;

import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.frame.extra.LoadingDialog;
import com.obdera.simplelib.cache.NetworkUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.phone.ui.widget.BaseDialog;
import com.obdera.yuanjian.prepare.entity.Lesson;
import com.obdera.yuanjian.prepare.util.PrepareApiUrls;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public class CoverLessonDialog extends BaseDialog {

    private Context context;
    private TextView titleView;
    private TextView confirmButton;
    private TextView cancelButton;
    private String classId;
    private Lesson lesson;
    private String className;

    public CoverLessonDialog(Context context, int theme, final String classId, Lesson lesson, String className) {
        super(context, theme);
        this.context = context;
        this.classId = classId;
        this.lesson = lesson;
        this.className = className;
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(className+"已有备课内容，是否继续覆盖该班级");

        confirmButton = (TextView) findViewById(R.id.sure);
        cancelButton = (TextView) findViewById(R.id.cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The class course ids are passed empty and isTrigger as "1"; only the target
                // class id and the lesson's prepare id and title vary.
                coverLesson(lesson.getPrepareID(), "", classId, lesson.getLessonTitle(), "1");
            }
        });
    }


    private void coverLesson(String prepareLessonID, String classCourseIDs, String classIDs, String lessonTitle, String isTrigger) {
        // With no network the method returns silently: no loading dialog, no toast, and the dialog
        // stays open.
        if (NetworkUtil.isNetworkAvailable(context)) {
            LoadingDialog.showMessage(context, "正在覆盖...");

            String url = new PrepareApiUrls().buildPrepareLessonShareUrl(prepareLessonID, classCourseIDs, classIDs, lessonTitle, isTrigger);
            com.android.volley.Request<String> request = new com.android.volley.toolbox.StringRequest(com.android.volley.Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // The loading indicator is dismissed before parsing, so it closes even
                        // when the body is not valid JSON.
                        LoadingDialog.dismissWithContext(context);
                        JSONObject info = new JSONObject(response);
                        int code = info.optInt("code");
                        // Any other code, or a missing one (optInt gives 0), shows no toast and
                        // leaves the dialog open; only the loading indicator closes.
                        if (code == 1) {
                            Toast.makeText(context, "覆盖备课成功", Toast.LENGTH_SHORT).show();
                            dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LoadingDialog.dismissWithContext(context);
                    Toast.makeText(context, "覆盖备课失败", Toast.LENGTH_SHORT).show();
                }
            });

            // A 10000 ms timeout with 0 retries and a backoff multiplier of 1.0 means a slow or
            // failed request reaches the error listener once instead of being re-sent.
            request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(10000, 0, 1.0f));
            // A new request queue is created on each confirm click rather than shared.
            com.android.volley.toolbox.Volley.newRequestQueue(context).add(request);
        }
    }


    @Override
    public void setupContent() {
        setContentView(R.layout.layout_dialog_cover_lesson);
    }

    @Override
    public void setupWindow() {
        Window window = getWindow();
        WindowManager windowManager = window.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int width = display.getWidth();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogBottom);
        initViews();
        setCanceledOnTouchOutside(true);
    }
}
