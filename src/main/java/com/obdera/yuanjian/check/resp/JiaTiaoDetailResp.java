/*
 * Leave-note detail response pairing sign-in settings (type code, password, status) with the leave
 * info object; every sign-in field is a string, including the numeric type codes.
 */
package com.obdera.yuanjian.check.resp;

import com.obdera.yuanjian.education.bean.LeaveInfoObj;

/**
 * 类描述：获取假条详情
 */
public class JiaTiaoDetailResp extends BaseResp {

    /**
     * 是否签到
     */
    public String attendance;
    /**
     * -1，回复签到密码(必填);1，老师手动签到；0，无需签到；3，拍照；2，定位及当前时间
     */
    public String signType;

    /**
     * 签到密码
     */
    public String signPwd;

    public String signStatus;

    public LeaveInfoObj leaveInfo;
}
