/*
 * A response holding a list of points. Each point has a String pointID and a name, a read-only
 * isSel flag, and two fields that code can change: selectedNum and selected.
 */
package com.obdera.yuanjian.second.module;

import com.obdera.yuanjian.second.api.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KnowledgePoints extends BaseBean implements Serializable {

    private List<PointListBean> pointList;

    public List<PointListBean> getPointList() {
        return pointList;
    }

    public static class PointListBean implements Serializable {
        private String pointID;
        private String pointName;
        private int isSel;
        private int selectedNum;
        /**
         * selected is kept apart from isSel, and setting one never changes the other.
         */
        private boolean selected;

        /**
         * This constructor leaves every field at its default, so pointID and pointName stay null
         * until something fills them.
         */
        public PointListBean() {
        }

        /**
         * Builds a point by hand. isSel stays 0 and selected stays false, so a caller that needs
         * the point marked must call setSelected(true).
         */
        public PointListBean(String pointID, String pointName, int selectedNum) {
            this.pointID = pointID;
            this.pointName = pointName;
            this.selectedNum = selectedNum;
        }

        public String getPointID() {
            return pointID;
        }

        public String getPointName() {
            return pointName;
        }

        public int getIsSel() {
            return isSel;
        }

        public int getSelectedNum() {
            return selectedNum;
        }

        public void setSelectedNum(int selectedNum) {
            this.selectedNum = selectedNum;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
