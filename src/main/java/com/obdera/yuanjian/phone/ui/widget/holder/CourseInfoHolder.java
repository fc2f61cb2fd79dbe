/*
 * Builds a list-item view for the class that is currently in session, using the syllabus entry
 * from SenceDao. The constructor inflates the layout, loads the entry once and fills the views
 * straight away, and nothing in this class binds it again. Teachers see a fixed prompt, and other
 * users see the teacher's name in front of a prompt. Tapping the list label opens the lesson
 * schedule.
 */
package com.obdera.yuanjian.phone.ui.widget.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obdera.frame.extra.ItemViewHolder;
import com.obdera.frame.widget.ToastUtil;
import com.obdera.webcast.R;
import com.obdera.yuanjian.db2.SyllabusInfo;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.phone.sence.db.SenceDao;
import com.obdera.yuanjian.taskutil.ClassScheduleLoader;

import java.text.SimpleDateFormat;

public class CourseInfoHolder extends ItemViewHolder<Object, Object>{

    /** 上下文 */
    private Context context;
    private SyllabusInfo course; // 课程
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

    public CourseInfoHolder(Context context) {
        super(View.inflate(context, R.layout.course_info_item, null));
        this.context = context;
        // Must be set before bindData runs, because bindData reads this field. A null result only
        // shows a toast and leaves the inflated layout text in place.
        course = SenceDao.getCurrentSyllabus(context);
        bindData();
    }

    private void bindData() {
        TextView tv_course_name = (TextView) itemView.findViewById(R.id.tv_course_name);
        TextView tv_course_time = (TextView) itemView.findViewById(R.id.tv_course_time);
        TextView tv_course_list = (TextView) itemView.findViewById(R.id.tv_course_list);
        TextView tv_teacher_name = (TextView) itemView.findViewById(R.id.tv_teacher_name);

        if (course == null) {
            ToastUtil.showToast(context, "课堂信息获取失败");
            return;
        }

        if(PageExtra.isTeacher()) {
            tv_teacher_name.setText("正在上课，快去教室参加活动吧");
        }else {
            // If the teacher text is empty, the name view keeps its layout text.
            if(!TextUtils.isEmpty(course.getTeacherWithTitle())){
                tv_teacher_name.setText(course.getTeacherWithTitle() + "正在上课，快去教室吧~");
            }
        }
        tv_course_name.setText(course.getCourse());

        // Both the start and end values must contain a space, because index 1 throws without one.
        // The token after the first space is shown, so "X 09:00" and "X 09:45" give
        // "上课时间：09:00-09:45".
        String[] times = course.getStartTime().split(" ");
        String endTime = course.getEndTime().split(" ")[1];
        tv_course_time.setText("上课时间：" + times[1] + "-" + endTime);
        tv_course_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassScheduleLoader.loadLessonSchedule(context, "sk_course_list");
            }
        });
    }
}
