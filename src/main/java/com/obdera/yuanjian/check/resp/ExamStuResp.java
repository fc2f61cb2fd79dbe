/*
 * Student exam list response: two counts kept as strings, so callers must parse them before doing
 * arithmetic, plus the list of exam entries.
 */
package com.obdera.yuanjian.check.resp;

import com.obdera.yuanjian.exam.entity.ExamStuObj;

import java.util.List;

public class ExamStuResp extends BaseResp {

    /**
     * 正在考试试卷数量
     */
    public String doingCnt;

    /**
     * 待完成考试试卷数量
     */
    public String endCnt;

    public List<ExamStuObj> paperList;

}
