/*
 * Extends BaseJsonBean with one int activity id, actID, reachable both as a public field and
 * through its getter and setter.
 */
package com.obdera.yuanjian.education.bean;

import com.obdera.yuanjian.base.bean.BaseJsonBean;

/**
 * 描述 教育--活动管理--创建或编辑活动信息
 */
public class CreateOrEditActivityInfo extends BaseJsonBean {
    public int actID;

    public int getActID() {
        return actID;
    }

    public void setActID(int actID) {
        this.actID = actID;
    }
}
