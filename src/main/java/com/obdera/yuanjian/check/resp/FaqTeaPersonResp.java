/*
 * Response with a string total count and a list of FaqTeaObj entries, extending the base response.
 */
package com.obdera.yuanjian.check.resp;

import com.obdera.yuanjian.faq.entity.FaqTeaObj;

import java.util.List;

public class FaqTeaPersonResp extends BaseResp{

    /**总问题数量**/
    public String totalCnt;


    public List<FaqTeaObj> faqList;
}
