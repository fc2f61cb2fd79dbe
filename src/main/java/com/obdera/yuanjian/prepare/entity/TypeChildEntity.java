/*
 * Holds one second-level resource category as an id and a display name, both kept as strings.
 */
package com.obdera.yuanjian.prepare.entity;

import java.io.Serializable;

/**
 * 资源二级分类
 */
public class TypeChildEntity implements Serializable {

    /**
     * typechildId : 288
     * typechildName : 易错题库
     */

    private String typechildId;
    /**
     * Paired with typechildId; the two setters are independent, so nothing keeps the pair
     * consistent.
     */
    private String typechildName;


    public String getTypechildId() {
        return typechildId;
    }

    public void setTypechildId(String typechildId) {
        this.typechildId = typechildId;
    }

    public String getTypechildName() {
        return typechildName;
    }

    public void setTypechildName(String typechildName) {
        this.typechildName = typechildName;
    }


}
