package com.obdera.yuanjian.prepare.entity;

import java.io.Serializable;

/**
 * 教师修改某个学生获得的金豆数（经 EventBus 通知列表页）
 */
public class ChangeStudentCoin implements Serializable {
    private String studentId;
    private String newMarkCoins;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getNewMarkCoins() {
        return newMarkCoins;
    }

    public void setNewMarkCoins(String newMarkCoins) {
        this.newMarkCoins = newMarkCoins;
    }
}
