/*
 * Shows a full-width drop-down list of courses to filter by. The list starts with a local "全部课程"
 * entry, followed by courses fetched from the server. The request is sent from the constructor
 * through setupList, so each new instance sends one request and appends its results to courseList.
 * A successful load also writes the class list of the first returned course to preferences under
 * "classList". Rows are highlighted by matching the anchor TextView's text, and a tap passes both
 * the course and this popup to the listener, which decides whether to dismiss.
 */
package com.obdera.yuanjian.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.frame.widget.ToastUtil;
import com.obdera.j.crypto.Md5Util;
import com.obdera.webcast.R;
import com.obdera.yuanjian.exam.CommonUtil;
import com.obdera.yuanjian.net.ApiPaths;
import com.obdera.yuanjian.net.HttpCallback;
import com.obdera.yuanjian.net.HttpManager;
import com.obdera.yuanjian.session.AppPreferences;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.prepare.entity.gson.GsonCourse;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程筛选器
 */

public class CourseFilterPopup extends PopupWindow {

    ListView courseListView;
    View contentView;
    OnCourseSelectedListener listener;
    CourseAdapter adapter;
    Context context;
    TextView anchorText;//主界面中的文字，用来判断用户选中了哪个课程
    /**
     * Adapter data. Index 0 is the placeholder added in the constructor, and server results are
     * appended after it.
     */
    List<GsonCourse.CourseListEntity> courseList;

    /**
     * The content view, the fields and the placeholder must all be set before setupList. setupList
     * binds the adapter to this list and starts the request whose callback uses context and
     * adapter.
     */
    public CourseFilterPopup(Context context, OnCourseSelectedListener listener, TextView textView) {
        super(context);
        try {
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.filter_popup_bg)));
            setFocusable(true);
            setOutsideTouchable(true);
            contentView = View.inflate(context, R.layout.popuwin_curriculum, null);
            setContentView(contentView);
            this.listener = listener;
            this.context = context;
            this.anchorText = textView;
            courseList = new ArrayList<>();
            // Placeholder entity with only a name set. Selecting it passes an entity whose other
            // fields are unset.
            GsonCourse.CourseListEntity allOption = new GsonCourse.CourseListEntity();
            allOption.setCourseName("全部课程");
            courseList.add(allOption);
            setupList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches courses for the current school. Results arrive in the callback after this method has
     * returned.
     */
    public void loadCourses() {
        String url = ApiPaths.classScheduleCourseAndClassPath;
        Map<String, String> params = new HashMap<>();
        params.put("schoolID", PageExtra.getSchoolId());
        // Teachers send classID as null; other users send their own class id.
        if (PageExtra.isTeacher()) {
            params.put("classID", null);
        } else {
            params.put("classID", PageExtra.getClassId());
        }
        // pkey is the MD5 of uid, platform source, version name, personal key, token and current
        // time, concatenated in this order, with the time last. Any change of order changes the
        // hash.
        StringBuilder builder = new StringBuilder();
        builder.append(PageExtra.getUid())
                .append(HttpManager.platformSource)
                .append(HttpManager.versionName)
                .append(HttpManager.personalKey)
                .append(HttpManager.token)
                .append(HttpManager.currentTime);
        params.put("pkey", Md5Util.md5(builder.toString()));
        HttpManager.getInstance().getWithParams(url, params, new HttpCallback() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jsonObjectWrapper = JSON.parseObject(s);
                    String code = jsonObjectWrapper.getString("code");
                    // Only code "1" is success; otherwise the server's msg is shown as a toast.
                    if ("1".equals(code)){
                        String classListJson = jsonObjectWrapper.getString("courseList");
                        // This local list shadows the field. It holds only the downloaded courses,
                        // so get(0) below is the first server course, not the placeholder.
                        List<GsonCourse.CourseListEntity> courseList = JSON.parseObject(classListJson,
                                new TypeReference<List<GsonCourse.CourseListEntity>>() {
                        });
                        // A null or empty result leaves only the placeholder and writes nothing to
                        // preferences. showAsDropDown here does not send the request again.
                        if (courseList != null && courseList.size() > 0) {
                            CourseFilterPopup.this.courseList.addAll(courseList);
                            adapter.notifyDataSetChanged();
                            //保存第一门课程的班级列表
                            AppPreferences.getInstance3().putString("classList", CommonUtil.debugString(courseList.get(0).getClassList()));
                        }
                    }else {
                        // The message comes from the response's msg field.
                        String msg = jsonObjectWrapper.getString("msg");
                        ToastUtil.show(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Attaches the adapter and immediately starts the load. Exceptions are printed here, so the
     * constructor carries on.
     */
    public void setupList() {
        try {
            courseListView = (ListView) contentView.findViewById(R.id.list_view);
            adapter = new CourseAdapter();
            courseListView.setAdapter(adapter);
            loadCourses();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only shows the window. The data was already requested when the popup was constructed.
     */
    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    /**
     * The popup is passed along because a row tap does not dismiss it; the listener has to call
     * dismiss itself if it wants the popup closed.
     */
    public interface OnCourseSelectedListener {
        void onCourseSelected(GsonCourse.CourseListEntity entity,
                              CourseFilterPopup popup);
    }

    public class CourseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return courseList.size();
        }

        @Override
        public Object getItem(int position) {
            return courseList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            try {
                CourseViewHolder viewHolder;
                // View recycling: inflate and tag a new holder, or read the holder back from the
                // reused view.
                if (convertView == null) {
                    viewHolder = new CourseViewHolder();
                    convertView = View.inflate(context, R.layout.adapter_curriculum_popuwin, null);
                    viewHolder.bindViews(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (CourseViewHolder) convertView.getTag();
                }
                final GsonCourse.CourseListEntity course = courseList.get(position);
                viewHolder.titleView.setText(course.getCourseName());
                viewHolder.container.setTag("popuw");
                // Colour and check icon are set on every bind in both branches, so a recycled row
                // never keeps another row's selection styling.
                if (anchorText.getText().toString().equals(course.getCourseName())) {
                    viewHolder.titleView.setTextColor(context.getResources()
                            .getColor(R.color.c_title_bar_bg_color));
                    viewHolder.checkIcon.setImageResource(R.drawable.list_img_s);
                } else {
                    viewHolder.titleView.setTextColor(context.getResources()
                            .getColor(R.color.recite_mode_text));
                    // Resource id 0 removes the check icon.
                    viewHolder.checkIcon.setImageResource(0);
                }
                // A fresh listener on each bind makes a recycled row report the course now at its
                // position.
                viewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No dismiss here. The popup stays open until the listener or an outside
                        // touch closes it.
                        listener.onCourseSelected(course, CourseFilterPopup.this);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    public class CourseViewHolder {
        TextView titleView;
        LinearLayout container;
        ImageView checkIcon;

        /**
         * Finds the three row views by id in the inflated adapter_curriculum_popuwin layout.
         */
        public void bindViews(View root) {
            titleView = (TextView) root.findViewById(R.id.popup_course_choose_title);
            container = (LinearLayout) root.findViewById(R.id.popup_xml_container);
            checkIcon = (ImageView) root.findViewById(R.id.popup_choose_img);
        }
    }
}
