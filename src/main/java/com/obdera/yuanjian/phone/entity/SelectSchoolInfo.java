/*
 * Parses the school-list answer with org.json into a code, a message and SchoolListBean entries.
 * parse reads each field as optional and keeps going when the list is absent, but gives up with
 * null on any parse error, so callers get either a full object or null.
 */
package com.obdera.yuanjian.phone.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The schools a teacher may work in: {"code":"1","msg":"","schoolList":[{"schoolID","schoolName"}]}.
 */
public class SelectSchoolInfo {

    private String code;
    private String msg;
    /**
     * Starts empty, so getSchoolList is never null, even when the text has no schoolList.
     */
    private List<SchoolListBean> schoolList = new ArrayList<>();

    public static class SchoolListBean {
        private String schoolID;
        private String schoolName;

        public String getSchoolID() {
            return schoolID;
        }

        public void setSchoolID(String schoolID) {
            this.schoolID = schoolID;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }
    }

    /** null when the text is no such answer */
    public static SelectSchoolInfo parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            SelectSchoolInfo info = new SelectSchoolInfo();
            // A missing code reads as an empty string.
            info.code = object.optString("code");
            // Unlike code, a missing msg stays null.
            info.msg = object.optString("msg", null);
            JSONArray array = object.optJSONArray("schoolList");
            // A missing or non-array schoolList leaves the list empty.
            for (int i = 0; array != null && i < array.length(); i++) {
                // An item that is not an object throws here, and the whole answer becomes null.
                JSONObject item = array.getJSONObject(i);
                SchoolListBean bean = new SchoolListBean();
                bean.setSchoolID(item.optString("schoolID"));
                bean.setSchoolName(item.optString("schoolName"));
                info.schoolList.add(bean);
            }
            return info;
        } catch (Exception e) {
            // Text that is not a JSON object, such as "[]", ends here.
            return null;
        }
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<SchoolListBean> getSchoolList() {
        return schoolList;
    }
}
