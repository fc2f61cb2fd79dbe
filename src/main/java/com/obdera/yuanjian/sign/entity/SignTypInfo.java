/*
 * Holds a sign-type response: code and msg, plus one nested bean per sign type giving its int
 * type, its verification code and an int isSelect flag.
 */
package com.obdera.yuanjian.sign.entity;

import java.util.List;

/**
 * 教师切换签到状态
 */

public class SignTypInfo {

    public int code;                               // 0:失败,1:成功
    public String msg;                             // 返回的提示信息
    public List<SignTypeListBean> signTypeList;

    /**
     * Static, so instances can be created without an enclosing SignTypInfo.
     */
    public static class SignTypeListBean {

        public int isSelect;          // 是否当前选中的签到方式
        public String signPwd;        // 签到验证码信息
        public int signType;          // 签到方式
    }
}
