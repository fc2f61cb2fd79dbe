package com.obdera.yuanjian.check.resp;

import com.obdera.yuanjian.education.bean.ToDoObj;

import java.util.List;

/**
 * 类描述：老师待办事项
 */
public class ToDoResp extends BaseResp{

    public List<ToDoObj> taskList;
}
