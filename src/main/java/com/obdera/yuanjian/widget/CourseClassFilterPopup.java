/*
 * Shows a full-width drop-down list of courses to filter by. The list starts with a local "全部课程"
 * entry, and the courses fetched from the server are added after it the first time the popup is
 * shown. The constructor builds the window and the adapter. showAsDropDown calls loadCourses while
 * the list holds only that entry, and the HTTP callback appends the results to the shared
 * courseList and refreshes the adapter. A row is highlighted when its name equals the anchor
 * TextView's current text, and tapping it hands the course to the listener and dismisses the
 * popup.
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
import com.obdera.yuanjian.base.bean.CourseAndClasBen;
import com.obdera.yuanjian.net.ApiPaths;
import com.obdera.yuanjian.net.HttpCallback;
import com.obdera.yuanjian.net.HttpManager;
import com.obdera.yuanjian.phone.entity.PageExtra;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程班级筛选器
 */
public class CourseClassFilterPopup extends PopupWindow {

    ListView listView;
    View contentView;
    OnCourseAndClassSelectedListener listener;
    CourseClassAdapter adapter;
    Context context;
    /**
     * The caller's TextView whose current text decides which row is drawn as selected, by exact
     * equality with the course name.
     */
    TextView anchorText;
    /**
     * Adapter data. Index 0 is the placeholder added in the constructor and server results are
     * only ever appended after it, so the size stays 1 until a load returns data.
     */
    List<CourseAndClasBen> courseList;

    /**
     * All setup runs in one try block, in this order: window settings, then the content view, then
     * the list seeded with the placeholder before the adapter is attached, so the first render
     * shows one row.
     */
    public CourseClassFilterPopup(Context context, OnCourseAndClassSelectedListener listener, TextView textView) {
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
            courseList = new ArrayList<CourseAndClasBen>();
            // Placeholder entity with only a course name set. Choosing it gives the listener an
            // entity whose other fields are unset.
            CourseAndClasBen allOption = new CourseAndClasBen();
            allOption.setCourseName("全部课程");
            courseList.add(allOption);
            listView = (ListView) contentView.findViewById(R.id.list_view);
            adapter = new CourseClassAdapter();
            listView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the course list for the current school. The response is handled later in the
     * callback, so courseList changes after this method has returned.
     */
    public void loadCourses() {
        String url = ApiPaths.noticeCourseAndClassPath;
        Map<String, String> params = new HashMap<String, String>();
        params.put("schoolID", PageExtra.getSchoolId());
        // Teachers send classID as null, while other users send their own class id.
        if (PageExtra.isTeacher()) {
            params.put("classID", null);
        } else {
            params.put("classID", PageExtra.getClassId());
        }
        // pkey is the MD5 of uid, platform source, version name, current time, personal key and
        // token, concatenated in exactly this order. Changing the order changes the hash sent with
        // the request.
        StringBuilder builder = new StringBuilder();
        builder .append(PageExtra.getUid())
                .append(HttpManager.platformSource)
                .append(HttpManager.versionName)
                .append(HttpManager.currentTime)
                .append(HttpManager.personalKey)
                .append(HttpManager.token);
        params.put("pkey", Md5Util.md5(builder.toString()));
        HttpManager.getInstance().getWithParams(url, params, new HttpCallback() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jsonObjectWrapper = JSON.parseObject(s);
                    String code = jsonObjectWrapper.getString("code");
                    // Only code "1" counts as success. Any other code shows the server's msg field
                    // as a toast.
                    if ("1".equals(code)){
                        String classListJson = jsonObjectWrapper.getString("courseList");
                        // This local list shadows the field, which is why the append below names
                        // the outer instance explicitly.
                        List<CourseAndClasBen> courseList = JSON.parseObject(classListJson,
                                new TypeReference<List<CourseAndClasBen>>() {
                        });
                        // A null or empty result leaves only the placeholder, so the size check in
                        // showAsDropDown will request again on the next show.
                        if (courseList != null && courseList.size() > 0) {
                            // New courses go after the placeholder. Once this succeeds the size
                            // exceeds 1, and showAsDropDown stops calling loadCourses.
                            CourseClassFilterPopup.this.courseList.addAll(courseList);
                            adapter.notifyDataSetChanged();
                        }
                    }else {
                        String msg = jsonObjectWrapper.getString("msg");
                        ToastUtil.show(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The window appears before the request starts, so it first shows just the placeholder and
        // grows when the response arrives.
        super.showAsDropDown(anchor);
        // Size 1 means only the placeholder is present, i.e. no load has yet returned courses.
        if(courseList.size()==1)
        loadCourses();
    }

    /**
     * Receives the tapped row's entity, which may be the placeholder.
     */
    public interface OnCourseAndClassSelectedListener {
        void onCourseAndClassSelected(CourseAndClasBen courseBen);
    }

    public class CourseClassAdapter extends BaseAdapter {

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
                CourseClassViewHolder viewHolder;
                // View recycling. A new row is inflated and its holder stored as the tag;
                // otherwise the holder is read back from the reused view.
                if (convertView == null) {
                    viewHolder = new CourseClassViewHolder();
                    convertView = View.inflate(context, R.layout.adapter_curriculum_popuwin, null);
                    viewHolder.bindViews(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (CourseClassViewHolder) convertView.getTag();
                }
                final CourseAndClasBen course = courseList.get(position);
                viewHolder.titleView.setText(course.getCourseName());
                viewHolder.container.setTag("popuw");
                // Selection is recomputed on every bind from the anchor's text. For example, if
                // the anchor reads "全部课程", row 0 gets the highlight colour and check icon.
                if (anchorText.getText().toString().equals(course.getCourseName())) {
                    viewHolder.titleView.setTextColor(context.getResources()
                            .getColor(R.color.c_title_bar_bg_color));
                    viewHolder.checkIcon.setImageResource(R.drawable.list_img_s);
                } else {
                    viewHolder.titleView.setTextColor(context.getResources()
                            .getColor(R.color.recite_mode_text));
                    // Resource id 0 clears the icon, so a recycled row that was checked before
                    // does not keep the mark.
                    viewHolder.checkIcon.setImageResource(0);
                }
                // A new listener is set on each bind, so a recycled row reports the course now at
                // its position, not the one it showed before.
                viewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onCourseAndClassSelected(course);
                        // The listener runs first, while the popup is still showing, and the popup
                        // is then dismissed.
                        dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    public class CourseClassViewHolder {
        TextView titleView;
        LinearLayout container;
        ImageView checkIcon;

        /**
         * Finds the three row views by id in the inflated adapter_curriculum_popuwin layout.
         */
        public void bindViews(View viewRoot) {
            titleView = (TextView) viewRoot.findViewById(R.id.popup_course_choose_title);
            container = (LinearLayout) viewRoot.findViewById(R.id.popup_xml_container);
            checkIcon = (ImageView) viewRoot.findViewById(R.id.popup_choose_img);
        }
    }
}
