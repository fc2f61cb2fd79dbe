/*
 * Homework scoring list response: a current score string, a scoreType flag whose "0"/"1" decides
 * whether scores may be changed, and the homework rows.
 */
package com.obdera.yuanjian.check.resp;

import com.obdera.yuanjian.education.bean.HomeworkPointListObj;

import java.util.List;

/**
 * 类描述：学生布置作业
 */
public class HomeworkPointListResp extends BaseResp{

    /**
     * 当前分数
     */
    public String  totalScore;

    /**
     * 0为已自评，不可修改分值 1老师，可修改分值
     */
    public String  scoreType;

   public List<HomeworkPointListObj> homeWorkList;
}
