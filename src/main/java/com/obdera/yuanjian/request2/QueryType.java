/*
 * Lists query-style API calls with labels; RequestFactory routes them to createEnumRequest, whose
 * parser is given no response body.
 */
package com.obdera.yuanjian.request2;

import com.obdera.api.ApiRequest;

/**
 * 查询型请求API信息
 *
 */
public enum QueryType implements ApiRequest {

    Query_Pluger("查询插件"),
    Query_UserData("用户资料信息"),
    Query_AreaInfo("地区信息");

    public String label;

    QueryType(String label) {
        this.label = label;
    }

}
