/*
 * Holds a name and a number for a dialog list entry, plus two attribute strings that the
 * two-argument constructor leaves null.
 */
package com.obdera.yuanjian.prepare.entity;

public class DialogListBean {
    public String name;
    public String no;
    public String AttrType;
    public String OperatType;

    public DialogListBean(String name, String no, String AttrType, String OperatType) {
        this.name = name;
        this.no = no;
        this.AttrType = AttrType;
        this.OperatType = OperatType;
    }

    public DialogListBean(String name, String no) {
        this.name = name;
        this.no = no;
    }

}
