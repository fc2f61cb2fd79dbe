/*
 * Response holding a list of QuestionTypeObj entries on top of the base code and message.
 */
package com.obdera.yuanjian.check.resp;

import com.obdera.yuanjian.exam.entity.QuestionTypeObj;

import java.util.List;

public class CreatePaperResp extends BaseResp{

    public List<QuestionTypeObj> quesTypeList;

}
