/*
 * Binds a list of syllabus entries to a parallel list of prebuilt page views for a ViewPager,
 * matched by index. When a page is instantiated, that view's text fields are filled from the
 * matching entry, with placeholder text for blank values. The view is then added to the container
 * and returned as the page key. Page count comes from the entries, so the view list must be at
 * least as long.
 */
package com.obdera.yuanjian.phone.adapter;

import com.obdera.yuanjian.R;
import android.annotation.SuppressLint;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.util.StringUtil;
import com.obdera.yuanjian.db2.SyllabusInfo;
import com.obdera.yuanjian.exam.LogUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class TeacherClassViewPagerAdapter extends PagerAdapter {
    /**
     * 数据
     */
    private List<SyllabusInfo> items;
    /**
     * 视图
     */
    private List<View> views;
    /**
     * Overwritten on every instantiateItem call, so these fields hold only the last bound page's
     * times.
     */
    String startTime;
    String endTime;

    public TeacherClassViewPagerAdapter(List<SyllabusInfo> items, List<View> views) {
        this.items = items;
        this.views = views;
    }

    @SuppressLint("SimpleDateFormat")
    private String formatTime(String dataStr){
        // Keeps only the hour and minute, so a 14:30 timestamp yields 14:30; any parse failure,
        // including null input, leaves the --:-- placeholder.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm"); //24小时制
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm"); //24小时制
        String date = "--:--";
        try {
            date = formatter.format(formatter1.parse(dataStr));
        } catch (Exception e) {
        }
        return date;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SyllabusInfo syllabusInfo = items.get(position);
        LogUtil.log(">]课程列表");
        // A null entry skips filling, leaving the view's existing text, but the view is still
        // added.
        if(syllabusInfo != null) {
            TextView lessonDate = (TextView) views.get(position).findViewById(R.id.lesson_date);
            TextView lessonTime = (TextView) views.get(position).findViewById(R.id.lesson_time);
            TextView course = (TextView) views.get(position).findViewById(R.id.course);
            TextView address = (TextView) views.get(position).findViewById(R.id.address);

            lessonDate.setText((StringUtil.isBlank(syllabusInfo.getLessonDate())? "----年--月--日" :syllabusInfo.getLessonDate()));
            course.setText((StringUtil.isBlank(syllabusInfo.getCourse())? "" :syllabusInfo.getCourse()));
            address.setText((StringUtil.isBlank(syllabusInfo.getRoomName())? "暂无地址" :syllabusInfo.getRoomName()));

            startTime = syllabusInfo.getStartTime();
            endTime = syllabusInfo.getEndTime();
            // Yields something like 14:30-15:15, or --:---15:15 when the start is unparseable.
            lessonTime.setText(formatTime(startTime) + "-" + formatTime(endTime));
        }
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the view itself as the key.
        return view == object;
    }
}
