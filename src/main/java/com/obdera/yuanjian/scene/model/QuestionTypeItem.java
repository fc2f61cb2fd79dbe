/*
 * Serializable pair holding a question type's id and name; setTypeId and setTypeName write them,
 * and getId and getName read them back.
 */
package com.obdera.yuanjian.scene.model;

import java.io.Serializable;

/**
 * A question type to filter a question list by ("" = all types); id and name are the type's.
 */
public class QuestionTypeItem implements Serializable {

    private String typeId;
    private String typeName;

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getId() {
        return typeId;
    }

    public String getName() {
        return typeName;
    }
}
