/*
 * Holds one answer option of a question: its display letter, its text, a status and its position
 * among the options, all set and read through plain accessors.
 */
package com.obdera.yuanjian.homework.entity;

import java.io.Serializable;

/**
 * 试题选项实体类
 */

public class Option2 implements Serializable {
    private int id;
    private String value;//值
    private String option;//选项ABCD
    /**
     * Starts at 0 until setStatus changes it; the class gives the values no further meaning.
     */
    private int status = 0;//选项的状态
    private int sequence;//选项的排列顺序

    public int getId() {
        return id;
    }

    public String getOption() {
        return option;
    }

    /**
     * Returned as stored; nothing in this class sorts options by it.
     */
    public int getSequence() {
        return sequence;
    }

    public int getStatus() {
        return status;
    }

    public String getValue() {
        return value;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public void setValue(String value) {
        this.value = value;
    }


    @Override
    public String toString() {
        return "Option{" +
                "id=" + id +
                ", value='" + value + '\'' +
                ", option='" + option + '\'' +
                ", status=" + status +
                ", sequence=" + sequence +
                '}';
    }
}
