/*
 * Sends push, forward or delete actions for a scene-teaching item and reports success to an
 * optional listener. sendAction first checks connectivity and shows a loading message chosen by
 * type ("1" push, "2" forward, "3" delete). It then builds the URL through
 * ExamApiParams.operateSceneTeach and sends a Volley StringRequest on a newly created request
 * queue. When the response JSON has code "1", the matching listener method is called. Any other
 * code shows the server's msg. Network errors only dismiss the dialog.
 */
package com.obdera.yuanjian.scene.action;

import android.content.Context;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obdera.util.NetworkUtil;
import com.obdera.frame.extra.LoadingDialog;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.yuanjian.exam.request.ExamApiParams;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class SceneActionSender {
    private Context context;
    private ExamApiParams api;
    /**
     * Optional. If it is never set, successful actions complete with no callback and no message.
     */
    private SceneActionListener listener;

    public SceneActionSender(Context context) {
        this.context = context;
        api = new ExamApiParams(context);
    }

    /**
     * 对情景教学推送、转发、删除操作
     */
    public void sendAction(final String type, final String sceneTeachId, String classIds, final String className) {
        // Without a network connection, no request is built and only a toast is shown.
        if (NetworkUtil.isConnected(context)) {
            // A type other than "1", "2" or "3" shows an empty loading message and, on success,
            // triggers no listener call.
            LoadingDialog.showMessage(context, type.equals("1") ? "正在推送..." : (type.equals("2") ? "正在转发..." : (type.equals("3") ? "正在删除..." : "")));
            String url = api.operateSceneTeach(type, sceneTeachId, classIds);
            StringRequest request = new StringRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The dialog is dismissed before parsing, so a malformed response still clears
                    // the loading state; the JSON error is then only printed.
                    LoadingDialog.dismissWithContext(context);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String code = jsonObject.optString("code");
                        String msg = jsonObject.optString("msg");
                        if ("1".equals(code)) {
                            if (listener != null) {
                                switch (type) {
                                    case "1":
                                        listener.onPush(sceneTeachId, className);
                                        break;
                                    case "2":
                                        listener.onForward(sceneTeachId, className);
                                        break;
                                    case "3":
                                        listener.onDelete(sceneTeachId);
                                        break;
                                }
                            }
                        } else {
                            ToastUtil.showText(context, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    LoadingDialog.dismissWithContext(context);
                }
            });
            // Each call creates its own RequestQueue instead of using the application queue that
            // QuestionCollectManager uses.
            Volley.newRequestQueue(context).add(request);
        } else {
            ToastUtil.showText(context, "请连接网络");
        }
    }

    public void setListener(SceneActionListener listener) {
        this.listener = listener;
    }


    /**
     * Callbacks run only after the server returns code "1". Push and forward also receive the
     * className passed to sendAction, while delete receives only the scene id.
     */
    public interface SceneActionListener {

        void onPush(String sceneTeachId, String className);

        void onForward(String sceneTeachId, String className);

        void onDelete(String sceneTeachId);
    }
}
