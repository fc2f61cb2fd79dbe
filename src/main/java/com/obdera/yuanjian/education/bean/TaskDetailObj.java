/*
 * Serializable holder for one task's detail: theme, description, image address, total score, task
 * id, and the attendance, group, student, teacher and work sub-objects.
 */
package com.obdera.yuanjian.education.bean;

import java.io.Serializable;

/**
 * 任务详情
 */
public class TaskDetailObj implements Serializable {
    private AttanceInfoObj attanceInfo; // 考勤对象
    private GroupMarkInfoObj groupMarkInfo; // 组评分对象
    private StuMarkInfoObj stuMarkInfo; // 学生打分对象
    private String imgUrl; // 图片地址
    private String instructions; // 描述
    private String taskID;
    private String theme; // 主题
    private String totalScore; // 总分
    private TeaMarkInfoObj teaMarkInfo; // 教师打分对象
    private WorkInfoObj workInfo; // 作业信息对象
}
