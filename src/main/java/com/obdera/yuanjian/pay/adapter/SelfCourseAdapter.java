/*
 * Shows each course row with its name, its price text and a selected or unchecked icon taken from
 * the bean's isSelect flag. It also exposes the list it was built with, so the activity can flip
 * the flags across all courses.
 */
package com.obdera.yuanjian.pay.adapter;

import android.widget.ImageView;

import com.obdera.webcast.R;
import com.obdera.yuanjian.pay.bean.SelfCourseInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * des:我的课程adapter
 */

public class SelfCourseAdapter extends BaseQuickAdapter<SelfCourseInfo.CourseBean, BaseViewHolder> {

    /**
     * Holds the same list reference passed to the constructor; later setNewData calls on the base
     * adapter do not reassign it.
     */
    private List<SelfCourseInfo.CourseBean> courses;

    public SelfCourseAdapter(int layoutResId, List<SelfCourseInfo.CourseBean> list) {
        super(layoutResId, list);
        courses = list;
    }


    @Override
    protected void convert(BaseViewHolder helper, SelfCourseInfo.CourseBean item) {
        helper.getAdapterPosition();
        helper.setText(R.id.item_course_name_tv, item.getCourseName());
        helper.setText(R.id.item_course_price_tv, item.getCoursePrice());
        ImageView view = helper.getView(R.id.item_select_img);
        // The icon is redrawn only when the row is bound again, so callers must notify the adapter
        // after changing isSelect.
        if (item.isSelect()) {
            view.setImageResource(R.drawable.selected);
        } else {
            view.setImageResource(R.drawable.ic_unchecked);
        }
    }

    public List<SelfCourseInfo.CourseBean> getCourses() {
        // Replaces a null list with an empty one on first use, so callers can iterate without a
        // null check.
        if (courses == null) {
            courses = new ArrayList<>();
        }
        return courses;
    }
}
