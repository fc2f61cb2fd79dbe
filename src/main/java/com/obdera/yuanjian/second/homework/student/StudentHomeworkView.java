/*
 * Callbacks the presenter uses to show courses, homework and errors, and to read cwId.
 */
package com.obdera.yuanjian.second.homework.student;

interface StudentHomeworkView {
	void showError(String info);

	void showCourse(String id, String name);

	void showHomework(java.util.List<com.obdera.yuanjian.second.module.StudentHomeworkListBean.ChapterItem> chapters);

	String getCwId();
}
