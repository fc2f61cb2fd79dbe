/*
 * Shows one row per scheduled lesson, with its number, time range, course name and room. The row's
 * background, text color and enter button depend on lessonStatus "0", "1" or "2". A prepare icon
 * appears only for teachers, when a status-"2" lesson has no prepareID. Rows are recycled through
 * a holder stored in the view tag. The enter button opens CourseActivity with session values from
 * PageExtra and the lesson's details.
 */
package com.obdera.yuanjian.ts.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.daysign.date.DateUtils;
import com.obdera.yuanjian.log.IntentUtils;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.syllabus.ui.CourseActivity;
import com.obdera.yuanjian.ts.bean.TeaGoLessonListBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TeaGoLessonAdapter extends BaseAdapter {

    /**
     * The constructor replaces a null list with an empty one; setData stores whatever it is given.
     */
    List<TeaGoLessonListBean.ClassScheduleInfo> lessons;
    private Context context;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public TeaGoLessonAdapter(Context context, List<TeaGoLessonListBean.ClassScheduleInfo> list) {
        this.context = context;
        lessons = list;
        if (list == null) {
            lessons = new ArrayList<>();
        }
    }

    /**
     * Status "1" and "2" rows use black for time, course name and room; applyInactiveColor sets
     * the same three to gray for status "0".
     */
    private void applyActiveColor(Resources resources, LessonViewHolder tagTask) {
        setTextColorRes(resources, tagTask.timeView, R.color.black);
        setTextColorRes(resources, tagTask.courseNameView, R.color.black);
        setTextColorRes(resources, tagTask.roomView, R.color.black);
    }

    private void applyInactiveColor(Resources resources, LessonViewHolder tagTask) {
        setTextColorRes(resources, tagTask.timeView, R.color.gray);
        setTextColorRes(resources, tagTask.courseNameView, R.color.gray);
        setTextColorRes(resources, tagTask.roomView, R.color.gray);
    }

    /**
     * Resolves the color through ResourcesCompat with the context's theme, so themed color
     * resources work on all API levels.
     */
    private void setTextColorRes(Resources resources, TextView textView, int i) {
        textView.setTextColor(ResourcesCompat.getColor(resources, i, context.getTheme()));
    }

    /**
     * No null check here, unlike the constructor: a null list is stored, and getCount then throws
     * NullPointerException.
     */
    public void setData(List<TeaGoLessonListBean.ClassScheduleInfo> list) {
        lessons = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lessons.size();
    }

    @Override
    public Object getItem(int i) {
        return lessons.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LessonViewHolder LessonViewHolder;
        // The holder is created only with a new view; recycled views return it from the tag, so
        // every field below must be set again on each bind.
        if (view == null) {
            LessonViewHolder = new LessonViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.fragment_tea_golesson_item, null);
            LessonViewHolder.prepareIcon = (ImageView) view.findViewById(R.id.levhupicok);
            LessonViewHolder.itemLayout = (RelativeLayout) view.findViewById(R.id.rl_tea_golesson_item);
            LessonViewHolder.lessonNoView = (TextView) view.findViewById(R.id.tv_tea_golesson_item_time);
            LessonViewHolder.timeView = (TextView) view.findViewById(R.id.tv_tea_golesson_item_time_from);
            LessonViewHolder.courseNameView = (TextView) view.findViewById(R.id.tv_tea_golesson_item_name);
            LessonViewHolder.roomView = (TextView) view.findViewById(R.id.tv_tea_golesson_item_room);
            LessonViewHolder.enterButton = (ImageView) view.findViewById(R.id.peo_sign_image2);
            view.setTag(LessonViewHolder);
        } else {
            LessonViewHolder = (LessonViewHolder) view.getTag();
        }
        final TeaGoLessonListBean.ClassScheduleInfo classScheduleInfo = lessons.get(i);
        LessonViewHolder.courseNameView.setText(classScheduleInfo.schoolCourseName);
        LessonViewHolder.timeView.setText(classScheduleInfo.startTime + "-" + classScheduleInfo.endTime);
        // For example, lessonNo 3 is shown as "第3节".
        LessonViewHolder.lessonNoView.setText("第" + classScheduleInfo.lessonNo + "节");
        LessonViewHolder.roomView.setText(classScheduleInfo.roomName);
        String lessonStatus = classScheduleInfo.lessonStatus;
        if (PageExtra.isTeacher()) {
            // Both conditions are needed: an empty or null prepareID and status "2".
            if (TextUtils.isEmpty(classScheduleInfo.prepareID) && "2".equals(lessonStatus)) {
                LessonViewHolder.prepareIcon.setVisibility(View.VISIBLE);
            } else {
                LessonViewHolder.prepareIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            LessonViewHolder.prepareIcon.setVisibility(View.INVISIBLE);
        }
        // A null lessonStatus throws NullPointerException in this string switch. A value other
        // than "0"–"2" leaves the background, colors and button from the row this view last
        // showed.
        switch (lessonStatus) {
            case "0":
                LessonViewHolder.itemLayout.setBackgroundResource(R.drawable.fragment_tea_golesson_item_open_shape);
                applyInactiveColor(context.getResources(), LessonViewHolder);
                LessonViewHolder.enterButton.setVisibility(View.GONE);
                break;
            case "1":
                applyActiveColor(context.getResources(), LessonViewHolder);
                LessonViewHolder.itemLayout.setBackgroundResource(R.drawable.fragment_tea_golesson_item_shape);
                LessonViewHolder.enterButton.setVisibility(View.GONE);
                break;
            case "2":
                applyActiveColor(context.getResources(), LessonViewHolder);
                LessonViewHolder.itemLayout.setBackgroundResource(R.drawable.fragment_tea_golesson_item_open_shape);
                LessonViewHolder.enterButton.setVisibility(View.VISIBLE);
                break;
        }
        // The listener is replaced on every bind so it captures this row's item, not the one the
        // recycled view showed before.
        LessonViewHolder.enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CourseActivity.class);
                intent.putExtra("uid", PageExtra.getUid());
                intent.putExtra("schoolID", PageExtra.getSchoolId());
                intent.putExtra("classID", PageExtra.getClassId());
                intent.putExtra("token", PageExtra.getToken());
                intent.putExtra("ltime", PageExtra.getLongTime());
                intent.putExtra("schoolCourseID", classScheduleInfo.getSchoolCourseID());
                intent.putExtra("schoolCourseName", classScheduleInfo.getSchoolCourseName());
                intent.putExtra("lessonDate", classScheduleInfo.getLessonDate());
                intent.putExtra("roomName", classScheduleInfo.getRoomName());
                intent.putExtra("teachName", classScheduleInfo.getTeachName());
                StringBuilder sb = new StringBuilder();
                // Each class name is followed by a space, so classes "A" and "B" give "A B ".
                for (int i = 0; i < classScheduleInfo.classList.size(); i++) {
                    sb.append(classScheduleInfo.classList.get(i).className + " ");
                }
                intent.putExtra("className", sb.toString());
                intent.putExtra("startTime", classScheduleInfo.getStartTime() + "-" + classScheduleInfo.getEndTime());
                // Combines the weekday name of lessonDate with the lesson label, e.g. a weekday
                // name followed by "第3节".
                intent.putExtra("courseTime", DateUtils.getWeekdayName(classScheduleInfo.lessonDate) + "第" + classScheduleInfo.lessonNo + "节");
                intent.putExtra("location", classScheduleInfo.getRoomName());
                // Started through IntentUtils.startActivity2 rather than this adapter's context.
                IntentUtils.startActivity2(intent);
            }
        });
        return view;
    }

    /**
     * Caches the seven looked-up views of one row layout.
     */
    class LessonViewHolder {
        private RelativeLayout itemLayout;
        private TextView courseNameView;
        private TextView timeView;
        private TextView lessonNoView;
        private TextView roomView;
        private ImageView prepareIcon;
        private ImageView enterButton;

        LessonViewHolder() {
        }
    }
}
