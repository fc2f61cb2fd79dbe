/*
 * Shows a bottom-anchored dialog listing the courses fetched for the current school and class, and
 * reports the chosen course through CourseSelectListener. The constructor starts the fetch. When
 * it returns, the list is replaced, a course matching cwareId (or else the first course) is
 * reported at once, and the adapter is refreshed. Tapping a row reports that course, moves the
 * highlight to it and dismisses the dialog. The courses list is shared by the loader, showDialog
 * and the adapter.
 */
package com.obdera.yuanjian.ts.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.frame.widget.ToastUtil;
import com.obdera.j.crypto.Md5Util;
import com.obdera.webcast.R;
import com.obdera.yuanjian.base.bean.CourseAndClasBen;
import com.obdera.yuanjian.net.ApiPaths;
import com.obdera.yuanjian.net.HttpCallback;
import com.obdera.yuanjian.net.HttpManager;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.ui.widget.BaseDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseSelectDialog extends BaseDialog {

    /**
     * Receives both the automatic preselection after each successful load and every tap on a row.
     */
    CourseSelectListener listener;
    /**
     * Replaced wholesale by each successful load; the adapter reads this field through the outer
     * instance, so reassigning it before notifyDataSetChanged is enough.
     */
    List<CourseAndClasBen> courses;
    Context context;
    /**
     * Id of the course to preselect; when empty, the first loaded course is reported instead.
     */
    String cwareId;


    public interface CourseSelectListener {
        void onCourseSelected(CourseAndClasBen courseBen);
    }

    /**
     * The load starts here, so the listener may be called before the dialog is ever shown.
     */
    public CourseSelectDialog(Context context, CourseSelectListener listener, String cwareId) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.listener = listener;
        this.cwareId = cwareId;
        loadCourses();
    }

    private ListView listView;
    private CourseAdapter adapter;

    @Override
    public void setupWindow() {
        Window win = getWindow();
        int screenWidth = win.getWindowManager().getDefaultDisplay().getWidth();

        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = screenWidth;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        win.setAttributes(lp);
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.CustomProgressDialog);
        setCanceledOnTouchOutside(true);
        listView = (ListView) findViewById(R.id.card_list);

        // Starts empty so getCount works before any load finishes; a load that completes later
        // replaces this list.
        courses = new ArrayList<CourseAndClasBen>();
        adapter = new CourseAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void setupContent() {
        setContentView(R.layout.dialog_course_select);
    }


    /**
     * Teachers send a null classID and students send their own class. Only a response whose code
     * is "1" updates the list; any other code shows the response's msg as a toast, and parse
     * errors are only printed.
     */
    public void loadCourses() {

        String url = ApiPaths.noticeCourseAndClassPath;
        Map<String, String> params = new HashMap<>();
        params.put("schoolID", PageExtra.getSchoolId());
        if (PageExtra.isTeacher()) {
            params.put("classID", null);
        } else {
            params.put("classID", PageExtra.getClassId());
        }
        String pkey = PageExtra.getUid() + HttpManager.platformSource +
                HttpManager.versionName + HttpManager.currentTime
                + HttpManager.personalKey + HttpManager.token;
        pkey = Md5Util.md5HexUtf8(pkey);
        params.put("pkey", pkey);

        HttpManager.getInstance().getWithParams(url, params, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                try {
                    JSONObject wrapper = JSON.parseObject(json);
                    String code = wrapper.getString("code");
                    if ("1".equals(code)) {
                        courses = JSON.parseObject(wrapper.getString("courseList"),
                                new TypeReference<List<CourseAndClasBen>>() {
                                });

                        // With a cwareId, the first course whose cwareID matches is flagged and
                        // reported, and if none matches nothing is reported. Without one, the
                        // first course is reported; an empty list throws at get(0), the catch
                        // below absorbs it, and the adapter refresh is skipped.
                        if (!TextUtils.isEmpty(cwareId)) {
                            for (int i = 0; i < courses.size(); i++) {
                                if (cwareId.equals(courses.get(i).getCwareID())) {
                                    courses.get(i).setSelect(true);
                                    listener.onCourseSelected((courses.get(i)));
                                    break;
                                }
                            }
                        } else {

                            listener.onCourseSelected(courses.get(0));
                        }

                        // adapter is null until setupWindow has run, so the refresh is skipped if
                        // the response arrives first.
                        if (adapter != null)
                            adapter.notifyDataSetChanged();

                    } else {
                        ToastUtil.show(context, wrapper.getString("msg"));
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }


    // Shows the dialog and reloads the courses if none are loaded yet.
    public void showDialog() {
        super.show();
        // A load that failed or returned no courses leaves the list empty, so opening the dialog
        // tries again.
        if (courses.size() == 0) {
            loadCourses();
        }
    }


    /**
     * Renders each course as a row with its name, in the highlight color when its select flag is
     * set and in black otherwise.
     */
    public class CourseAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return courses.size();
        }

        @Override
        public Object getItem(int i) {
            return courses.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        CourseAndClasBen selectedCourse;

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            CourseViewHolder holder;
            View view ;
            // Rows are recycled: a row is inflated and its holder stored as the tag only when no
            // convertView is supplied; otherwise the stored holder is reused.
            if (convertView == null) {
                holder = new CourseViewHolder();
                view = View.inflate(context, R.layout.listitem_course_select, null);
                holder.bindViews(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (CourseViewHolder) convertView.getTag();
            }
            final CourseAndClasBen course = courses.get(i);
            holder.title.setText(course.getCourseName());

            // Both branches set a color because a recycled row keeps the color of the course it
            // showed before.
            if(course.isSelect()){
                holder.title.setTextColor(context.getResources().getColor(R.color.c_title_bar_bg_color));
            }else{
                holder.title.setTextColor(context.getResources().getColor(R.color.black));
            }

            // A fresh listener is attached on every bind, so a click always refers to the course
            // the row currently shows.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onCourseSelected(course);
                    if(selectedCourse!=null)
                        selectedCourse.setSelect(false);
                    course.setSelect(true);
                    selectedCourse = course;
                    notifyDataSetChanged();
                    dismiss();
                }
            });
            return view;
        }


        /**
         * Caches the row's views so recycled rows skip repeated lookups; icon is bound but getView
         * never sets it.
         */
        public class CourseViewHolder {
            LinearLayout layout;
            ImageView icon;
            TextView title;

            public void bindViews(View view) {
                layout = (LinearLayout) view.findViewById(R.id.root_layout);
                icon = (ImageView) view.findViewById(R.id.icon_img);
                title = (TextView) view.findViewById(R.id.course_name_txt);
            }
        }
    }
}
