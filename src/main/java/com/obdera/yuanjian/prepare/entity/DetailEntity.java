package com.obdera.yuanjian.prepare.entity;

import java.io.Serializable;

/**
 * 添加到备课/课堂中的一项内容：detailID 为资源或活动的 ID，detailType 为内容类别，type 为资源或活动类型。
 */
public class DetailEntity implements Serializable {
    private String detailID;
    private String detailType;
    private String type;

    public String getDetailID() {
        return detailID;
    }

    public void setDetailID(String detailID) {
        this.detailID = detailID;
    }

    public String getDetailType() {
        return detailType;
    }

    public void setDetailType(String detailType) {
        this.detailType = detailType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
