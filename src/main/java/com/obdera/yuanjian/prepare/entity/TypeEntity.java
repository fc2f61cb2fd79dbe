package com.obdera.yuanjian.prepare.entity;

import java.io.Serializable;

/**
 * 选择列表中的一项（如作答时长）
 */
public class TypeEntity implements Serializable {
    private String typeId;
    private String typeName;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
