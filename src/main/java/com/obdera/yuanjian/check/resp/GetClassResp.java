/*
 * Response carrying a list of PopupClassInfo entries on top of the base code and message.
 */
package com.obdera.yuanjian.check.resp;

import com.obdera.yuanjian.education.bean.PopupClassInfo;

import java.util.List;

/**
 * 类描述：教师查询班级
 */
public class GetClassResp extends BaseResp {

    public List<PopupClassInfo> classList;
}
