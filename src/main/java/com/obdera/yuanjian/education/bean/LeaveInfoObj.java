package com.obdera.yuanjian.education.bean;

/**
 * 假条详情：与请假信息 JaJaTaoInfo.LeaveInfo 同样的字段
 */
public class LeaveInfoObj extends JaJaTaoInfo.LeaveInfo {
}
