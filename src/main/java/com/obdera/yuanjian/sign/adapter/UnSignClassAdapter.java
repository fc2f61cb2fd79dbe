/*
 * Lists classes together with their students who have not signed in; each row is a class title
 * above a grid of those students. Tapping a student opens a confirm dialog. Confirming sends a
 * POST that changes that student's sign state; on a response the server's message is toasted and
 * SignChangeListener is notified. Each grid carries its student list in a map tag, which lets the
 * shared onItemClick find the tapped student. setListener has to be called before any request
 * completes, because the response handler calls the listener directly.
 */
package com.obdera.yuanjian.sign.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.obdera.j.crypto.Md5Util;
import com.obdera.log.Logger2;
import com.obdera.util.AppInfo;
import com.obdera.util.StringUtil;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.extra.ApiCache;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.frame.widget.CommonDialog;
import com.obdera.simplelib.cache.DateUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.exam.widget.UnScrollGridView;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.sence.db.SenceDao;
import com.obdera.yuanjian.phone.util.ClickUtil;
import com.obdera.yuanjian.sign.entity.Student;
import com.obdera.yuanjian.sign.entity.UnSignListBean;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class UnSignClassAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    /**
     * Written by every getView call, so it holds the name of whichever row was bound last.
     */
    private String currentClassName;
    private Context context;
    private SignChangeListener listener;
    /**
     * Caller's list, held by reference; null counts as zero rows.
     */
    private List<UnSignListBean> unSignList;

    public UnSignClassAdapter(Context context, List<UnSignListBean> unSignList) {
        this.unSignList = unSignList;
        this.context = context;
    }

    /**
     * Builds the parameter map and the pkey, then queues a POST whose URL is built from the
     * courseapi property, the interface path and these parameters. pkey is the MD5 hex of
     * studentUid, changeTag, "1", version, time, the PERSONAL_KEY3 property and the token, joined
     * in that order.
     */
    private void requestChangeState(String changeTag, final String studentUid, String syllabusID) {
        Properties properties = BaseConfig.getInstance().getProperties();
        Map<String, String> params = new HashMap<>();
        // syllabusID must be non-null; only an empty string switches to the current id from
        // SenceDao.
        syllabusID = syllabusID.equals("") ? SenceDao.getCurrentSyllabusId(context) : syllabusID;
        String version = AppInfo.getVersionName(context);
        String time = DateUtil.formatDateTime(new Date());
        params.put("changeTag", changeTag);
        params.put("time", time);
        params.put("syllabusID", syllabusID);
        params.put("version", version);
        params.put("platformSource", "1");
        params.put("ltime", PageExtra.getLongTime());
        params.put("studentUid", studentUid);
        String pkeyStr = studentUid + changeTag + "1" + version + time
                + properties.getProperty("PERSONAL_KEY3") + PageExtra.getToken();
        String pkeyOut = Md5Util.md5HexUtf8(pkeyStr);
        params.put("pkey", pkeyOut);
        String url = properties.getProperty("courseapi") + properties.getProperty("COURSE_CHANGE_SIGN_STATE_INTERFACE");
        url = StringUtil.buildUrlWithParams(url, params);
        // 1 = POST
        StringRequest request = new StringRequest(
                Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger2.log("lesleixz", "response = " + response);
                // Touches the ApiCache time for the key formed by the interface name followed by
                // the current uid.
                ApiCache.updateCacheTime(BaseConfig
                        .getInstance()
                        .getProperties()
                        .getProperty(
                                "COURSE_CHANGE_SIGN_STATE_INTERFACE")
                        + PageExtra.getUid());
                // The listener is called after every successful HTTP response, whatever code the
                // body carries.
                showResult(response);
                listener.onSignChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged: no toast appears, the listener is not called, and the
                // list stays as it was.
                Logger2.log("lesleixz", "error = " + error.toString());
            }
        });
        BaseApplication.getInstance().addToRequestQueue(request, "TeacherUnSignAdapter");
    }

    /**
     * 弹出选择框
     */
    private void showConfirmDialog(final String userId, final String syllabusId) {
        // Builds the dialog from the default dialog layout, colours its two texts and shows only
        // the cancel icon. Confirming sends changeTag "1" for this user and closes the dialog;
        // cancelling only closes it.
        final CommonDialog dialog = new CommonDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_toast_default_dialog, null);
        TextView textView = (TextView) view.findViewById(R.id.center_text_view_red);
        TextView defaultTextView = (TextView) view.findViewById(R.id.center_text_view_default);
        ImageView confirmImageView = (ImageView) view.findViewById(R.id.confirm_image_view);
        ImageView cancelImageView = (ImageView) view.findViewById(R.id.cancel_image_view);
        RelativeLayout confirmLayout = (RelativeLayout) view.findViewById(R.id.dialog_confirm_layout);
        RelativeLayout cancelLayout = (RelativeLayout) view.findViewById(R.id.dialog_cancel_layout);

        final String changeTag = "1";
        defaultTextView.setTextColor(context.getResources().getColor(R.color.common_gb_red));
        cancelImageView.setVisibility(View.VISIBLE);
        textView.setTextColor(context.getResources().getColor(R.color.common_hint));
        confirmImageView.setVisibility(View.GONE);
        confirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestChangeState(changeTag, userId, syllabusId);
                dialog.cancel();
            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // Three quarters of the display width, e.g. 810 px on a 1080 px wide screen.
        lp.width = (((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth()) * 3 / 4;
        dialogWindow.setAttributes(lp);
        // A touch outside closes the dialog just as cancel does, and sends no request.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Toasts msg only when the JSON has a code equal to "1". Empty text and other codes show
     * nothing; unparsable text also shows nothing and prints a stack trace.
     */
    public void showResult(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(result);
            // getString returns a numeric 1 as "1", so the code matches whether it arrives as a
            // number or a string.
            if (jsonObj.has("code") && "1".equals(jsonObj.getString("code"))) {
                String msg = jsonObj.getString("msg");
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setListener(SignChangeListener listener) {
        this.listener = listener;
    }

    public void setUnSignList(List<UnSignListBean> unSignList) {
        this.unSignList = unSignList;
    }

    @Override
    public int getCount() {

        // A null list gives zero rows instead of an exception.
        return unSignList == null ? 0 : unSignList.size();
    }

    @Override
    public Object getItem(int position) {
        return unSignList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position,
                        View convertView, ViewGroup parent) {
        // Inflates a fresh row on every call and ignores convertView, because each row gets its
        // own grid adapter and tag.
        View view = View.inflate(context, R.layout.layout_un_sign_listview_item, null);
        TextView tvClassName = (TextView) view.findViewById(R.id.tv_class_name_listview_item);
        UnScrollGridView gridView = (UnScrollGridView) view.findViewById(R.id.gv_week_course);


        UnSignListBean baseListBean = unSignList.get(position);
        List<Student> unSignStudents = baseListBean.getUnSignList();


        // The grid's tag lets onItemClick, shared by every row's grid, get this row's students
        // back from the tapped parent.
        Map<String, List<Student>> map = new HashMap<>();
        map.put("unSignStudents", unSignStudents);
        gridView.setTag(map);


        // With students, the title shows the count, e.g. "Class A(3人)" for three; with none, no
        // grid adapter is set and the title shows just the name, or is hidden if the name is
        // blank.
        if (null != unSignStudents && unSignStudents.size() > 0) {
            gridView.setAdapter(new UnSignStudentAdapter(unSignStudents, context));
           currentClassName = baseListBean.getClassName();
            tvClassName.setText(currentClassName + "(" + unSignStudents.size() + "人)");
        } else {

            currentClassName = baseListBean.getClassName();
            if (!StringUtil.isBlank(currentClassName)) {

                tvClassName.setText(currentClassName);
            } else {
                tvClassName.setVisibility(View.GONE);
            }
        }
        // This adapter is the click listener for every row's grid.
        gridView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps that ClickUtil reports as a fast double click are dropped, so a quick second tap
        // opens no second dialog.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }

        Map<String, List<Student>> map = (Map<String, List<Student>>) parent.getTag();
        List<Student> unSignStudents = map.get("unSignStudents");
        // A null list or a position past its end opens nothing.
        if (null != unSignStudents && position < unSignStudents.size()) {
            Student student = unSignStudents.get(position);
            if (null != student) {
                showConfirmDialog(student.getUserID(), student.getSyllabusID());
            }
        }
    }

    /**
     * Called on the main thread after each state-change response, so the owner can reload and call
     * setUnSignList.
     */
    public interface SignChangeListener {
        void onSignChanged();
    }
}
