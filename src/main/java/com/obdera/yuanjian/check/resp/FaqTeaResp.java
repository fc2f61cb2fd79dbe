/*
 * Same shape as FaqTeaPersonResp plus an unanswered count; both counts are strings, not numbers.
 */
package com.obdera.yuanjian.check.resp;

import com.obdera.yuanjian.faq.entity.FaqTeaObj;

import java.util.List;

public class FaqTeaResp extends BaseResp{

    /**总问题数量**/
    public String totalCnt;

    /**待解答问题数**/
    public String unansweredCnt;

    public List<FaqTeaObj> faqList;
}
