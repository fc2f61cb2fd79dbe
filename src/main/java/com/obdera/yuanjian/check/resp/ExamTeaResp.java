/*
 * Teacher exam list response: a total count held as a string and a list of exam entries.
 */
package com.obdera.yuanjian.check.resp;

import com.obdera.yuanjian.exam.entity.ExamTeaObj;

import java.util.List;

public class ExamTeaResp extends BaseResp{

    /**
     * 已布置试卷总数
     */
    public String totalCnt;

    public List<ExamTeaObj> paperList;

}
