/*
 * Lombok data holders for a live-course list response: a code, a user id and course entries with
 * URL, cover, display name, teacher and a useful flag.
 */
package com.obdera.yuanjian.liveplayermodule.bean;

import java.util.List;

import lombok.Data;
import lombok.extern.java.Log;

/**
 * Description : 直播列表信息
 */
@Data
@Log
public class LivePlayerListInfo {

    private int code;
    private List<CourseListBean> cwList;
    private String uid;

    @Data
    @Log
    public static class CourseListBean {

        private String cwURL;
        private String cwImg;
        private String cwShowName;
        private String teacherName;
        /**
         * The list adapter shows its state label only when this value is 2.
         */
        private int useful;
    }
}
