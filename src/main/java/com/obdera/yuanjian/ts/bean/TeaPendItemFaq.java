/*
 * Public-field holder of eight String values; flags such as isAnswer and isCollect are Strings
 * too, not booleans.
 */
package com.obdera.yuanjian.ts.bean;

public class TeaPendItemFaq {
    public String faqID;
    public String faqer;
    public String faqFlag;
    public String isCollect;
    public String topicID;
    public String boardID;
    public String isAnswer;
    public String questionID;


}
