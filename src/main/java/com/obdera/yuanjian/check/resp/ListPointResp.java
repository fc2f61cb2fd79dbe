/*
 * Response for viewing comments: score flag, score and score type as strings, plus a list of
 * ListPointObj entries.
 */
package com.obdera.yuanjian.check.resp;

import com.obdera.yuanjian.education.bean.ListPointObj;

import java.util.List;

/**
 * 类描述：学生查看老师点评
 */
public class ListPointResp extends BaseResp {
     public String isScore;
     public String score;
    public String scoreType;

    public List<ListPointObj> userList;
}
