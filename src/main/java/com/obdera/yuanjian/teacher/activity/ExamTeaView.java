package com.obdera.yuanjian.teacher.activity;

import com.obdera.yuanjian.exam.entity.ExamTeaObj;

import java.util.List;

/**
 * @ClassName: ExamTeaView  
 */
interface ExamTeaView {
	/**
	 * 显示异常
	 * 
	 * @param ex
	 */
	void showToast(String ex);

	/**
	 * 显示LoadingView
	 */
	void showLoading();

	/**
	 * 影藏LoadingView
	 */
	void hideLoading();

	/**
	 * 显示试卷列表或没有数据提示
	 * @param examTeaObjList
     * @param emptyMessage 如果没有数据时显示没有数据的提示
     */
	void showExamList(final List<ExamTeaObj> examTeaObjList, String emptyMessage);

	/**
	 * Shows only the empty hint, for when no exam list is available to show.
	 */
	void showEmptyMessage(final String emptyMessage);
}
