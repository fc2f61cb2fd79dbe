/*
 * Response adding a single paper ID string to the base code and message.
 */
package com.obdera.yuanjian.check.resp;

public class ExamNextResp extends  BaseResp {
    /**
     * 当前考试试题id
     */
    public String paperID;
}
