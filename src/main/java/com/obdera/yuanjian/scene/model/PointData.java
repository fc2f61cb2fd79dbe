/*
 * Holds a point's id, name, question total and two counts, all filled through setters.
 * SceneListAdapter reads the id and name, and on rows after the first it shows arrangedCount and
 * noArrangedCount. quesTotal can only be set and printed, and checked appears only in toString.
 */
package com.obdera.yuanjian.scene.model;

public class PointData {
	private String pointId, pointName;
	private String quesTotal;
	private int arrangedCount, noArrangedCount;
	private boolean checked;

	public PointData() {
		super();
	}

	public int getArrangedCount() {
		return arrangedCount;
	}

	public int getNoArrangedCount() {
		return noArrangedCount;
	}

	public String getPointId() {
		return pointId;
	}

	public String getPointName() {
		return pointName;
	}

	public void setArrangedCount(int arrangedCount) {
		this.arrangedCount = arrangedCount;
	}

	public void setNoArrangedCount(int noArrangedCount) {
		this.noArrangedCount = noArrangedCount;
	}

	public void setPointId(String pointId) {
		this.pointId = pointId;
	}

	public void setPointName(String pointName) {
		this.pointName = pointName;
	}

	public void setQuesTotal(String quesTotal) {
		this.quesTotal = quesTotal;
	}

	@Override
	public String toString() {
		return "PointData{" + "pointID='" + pointId + '\'' + ", pointName='"
				+ pointName + '\'' + ", quesTotal='" + quesTotal + '\''
				+ ", arrangedCount=" + arrangedCount + ", noArrangedCount="
				+ noArrangedCount + ", isChecked=" + checked + '}';

	}

}
