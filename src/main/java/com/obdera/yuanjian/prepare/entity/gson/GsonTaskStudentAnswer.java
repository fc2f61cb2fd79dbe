package com.obdera.yuanjian.prepare.entity.gson;

import java.io.Serializable;

/**
 * 学生对任务提交的答案
 */
public class GsonTaskStudentAnswer implements Serializable {
    private String code;
    private String msg;
    private String content;

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }
}
