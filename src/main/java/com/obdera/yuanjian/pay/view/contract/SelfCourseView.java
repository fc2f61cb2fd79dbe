/*
 * Declares the calls a presenter makes on the course-selection screen: toast and loading feedback,
 * showing loaded courses, restoring a selection total and ids, opening an order, and setting the
 * edit mode that gates selection.
 */
package com.obdera.yuanjian.pay.view.contract;

import com.obdera.yuanjian.player.callback.PlayerListener;
import com.obdera.yuanjian.pay.bean.OrderInfo;
import com.obdera.yuanjian.pay.bean.SelfCourseInfo;

import java.util.List;

/**
 * 课程选择页面的视图接口
 */
public interface SelfCourseView extends PlayerListener
{
    void showToast(String msg);
    void showLoading();
    void hideLoading();
    void showCourses(List<SelfCourseInfo.CourseBean> courseList);
    void restoreSelection(float totalPrice, List<String> selectedIds);
    void openOrder(OrderInfo orderInfo);
    void setEditMode(int editMode);
}
