/*
 * Holds a chapter's id, name and its list of PointData, all filled through setters.
 * SceneListAdapter reads the id and name to draw a chapter row and mark it selected. The checked
 * flag has no setter and appears only in toString.
 */
package com.obdera.yuanjian.scene.model;

import java.util.List;

public class Chapter {
	private String chapterId, chapterName;
	private List<PointData> pointDatas;
	private boolean checked;

	public Chapter() {
		super();

	}

	public String getChapterId() {
		return chapterId;
	}

	public String getChapterName() {
		return chapterName;
	}

	public List<PointData> getPointDatas() {
		return pointDatas;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public void setPointDatas(List<PointData> pointDatas) {
		this.pointDatas = pointDatas;
	}

	@Override
	public String toString() {
		return "Chapter{" + "chapterID='" + chapterId + '\'' +

		", chapterName='" + chapterName + '\'' +

		", pointDatas=" + pointDatas + ", isChecked=" + checked + '}';

	}

}
