/*
 * Holds three int IDs, for a class, a paper and a work, alongside whatever BaseBean supplies; each
 * reads 0 until set, so 0 cannot be told apart from an absent value.
 */
package com.obdera.yuanjian.second.module;

import com.obdera.yuanjian.second.api.BaseBean;

import java.io.Serializable;

/**
 *
 * 类描述：提交作业成功返回结果
 */
public class MakeHomeworkResultBean extends BaseBean implements Serializable  {

    private int classID;
    private int paperID;
    private int workID;

    public int getClassID() {
        return classID;
    }

    public void setClassID(int classID) {
        this.classID = classID;
    }

    public int getPaperID() {
        return paperID;
    }

    public void setPaperID(int paperID) {
        this.paperID = paperID;
    }

    public int getWorkID() {
        return workID;
    }

    public void setWorkID(int workID) {
        this.workID = workID;
    }
}
