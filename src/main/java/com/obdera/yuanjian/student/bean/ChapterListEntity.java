/*
 * Plain data holder for one chapter: its ID, name and list of PointListEntity items, the course,
 * courseware and site identifiers it belongs to, and UI state kept next to the data, namely a
 * ChapterAdapter reference, a list of point Views, a LinearLayout and a boolean flag. It has no
 * logic, and every field is read and written through a matching getter and setter, so whatever a
 * caller stores is exactly what later callers get back.
 */
package com.obdera.yuanjian.student.bean;

import android.view.View;
import android.widget.LinearLayout;

import com.obdera.yuanjian.student.adapter.ChapterAdapter;

import java.util.List;

public class ChapterListEntity {

    private String chapterID;
    private String chapterName;
    private List<PointListEntity> pointList;

    /**
     * Stored as given; the entity never calls the adapter itself.
     */
    private ChapterAdapter adapter;
    private String courseID;
    private String cwID;
    private String siteCourseID;
    private String siteCwName;

    private List<View> pointViewList;

    /**
     * Package-private, unlike the other fields, so classes in this package can read and write it
     * directly without the accessors.
     */
    LinearLayout linearLayout;

    private boolean ll_layout = false;

    public ChapterAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ChapterAdapter adapter) {
        this.adapter = adapter;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getCwID() {
        return cwID;
    }

    public void setCwID(String cwID) {
        this.cwID = cwID;
    }

    public String getSiteCourseID() {
        return siteCourseID;
    }

    public void setSiteCourseID(String siteCourseID) {
        this.siteCourseID = siteCourseID;
    }

    public String getSiteCwName() {
        return siteCwName;
    }

    public void setSiteCwName(String siteCwName) {
        this.siteCwName = siteCwName;
    }

    public List<View> getPointViewList() {
        return pointViewList;
    }

    public void setPointViewList(List<View> pointViewList) {
        this.pointViewList = pointViewList;
    }

    public boolean isLl_layout() {
        return ll_layout;
    }

    public void setLl_layout(boolean ll_layout) {
        this.ll_layout = ll_layout;
    }

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public List<PointListEntity> getPointList() {
        return pointList;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes the caller makes to that list
     * show through getPointList.
     */
    public void setPointList(List<PointListEntity> pointList) {
        this.pointList = pointList;
    }

    public LinearLayout getLinearLayout() {
        return linearLayout;
    }

    public void setLinearLayout(LinearLayout linearLayout) {
        this.linearLayout = linearLayout;
    }

}
