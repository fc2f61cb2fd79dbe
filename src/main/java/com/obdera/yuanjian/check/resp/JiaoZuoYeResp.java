/*
 * Response carrying the list of JiaoZuoYeObj homework exchange entries on top of the base code and
 * message.
 */
package com.obdera.yuanjian.check.resp;

import com.obdera.yuanjian.education.bean.JiaoZuoYeObj;

import java.util.List;

/**
 * 类描述：教师与学生交流作业信息列表
 */
public class JiaoZuoYeResp extends BaseResp {

    public List<JiaoZuoYeObj> homeWorkList;
}
