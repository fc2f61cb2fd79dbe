/*
 * Lists the request-style API calls, each with a label used in logs and a mutable dataSource that
 * RequestApiImpl reads when building that call's URL and parameters.
 */
package com.obdera.yuanjian.request2;

import com.obdera.api.ApiRequest;
import com.obdera.net.RequestInfo;

/**
 * 创建请求型请求API信息
 *
 */
public enum RequestType implements ApiRequest {

    Pluger("获取插件"),
    UserData("获取用户资料信息"),
    Modify_UserData("修改用户信息"),
    REQUEST_KEY("获取秘钥"),
    Get_AreaInfo("获取地区信息"),
    User_Load("上传头像"),
        SCORE_MANGER("成绩管理"),
    PaperSubmitCnt("获取用户做题提交次数");

    public String label;

    public RequestInfo dataSource;

    RequestType(String label) {
        this.label = label;
    }

}
