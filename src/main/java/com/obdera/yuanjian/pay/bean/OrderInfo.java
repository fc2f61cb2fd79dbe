/*
 * Carries an order summary: result code, message, amount to pay as text and the list of chosen
 * courses with their title and price. SelfCourseActivity posts it as a sticky "order_info" event
 * for the order screen.
 */
package com.obdera.yuanjian.pay.bean;

import java.util.List;

/**
 * @Description: 订单信息
 */
public class OrderInfo {

    /**
     * The fields are public and also have accessors, so both routes read and write the same value.
     */
    public int code;
    public String msg;
    public String money_pay;
    public List<OrderInfoBean> selectedCourseList;

    public int getCode() {
        return code;
    }

    public String getMoney_pay() {
        return money_pay;
    }

    public String getMsg() {
        return msg;
    }

    public List<OrderInfoBean> getSelectedCourseList() {
        return selectedCourseList;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMoney_pay(String money_pay) {
        this.money_pay = money_pay;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSelectedCourseList(List<OrderInfoBean> selectedCourseList) {
        this.selectedCourseList = selectedCourseList;
    }

    /**
     * Static nested entry; price stays a string, so formatting is left to whoever displays it.
     */
    public static class OrderInfoBean {
        public String courseTitle;
        public String price;

        public String getCourseTitle() {
            return courseTitle;
        }

        public String getPrice() {
            return price;
        }

        public void setCourseTitle(String courseTitle) {
            this.courseTitle = courseTitle;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
