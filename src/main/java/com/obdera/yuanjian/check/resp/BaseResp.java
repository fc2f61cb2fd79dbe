/*
 * Common base for server responses: an int code and a message string, serializable so subclasses
 * can be passed around whole.
 */
package com.obdera.yuanjian.check.resp;

import java.io.Serializable;

/**
 * 类描述：网络请求返回数据本地封装
 */
public class BaseResp implements Serializable {

    /**
     * 服务器相应码
     */
    public int code;

    public String msg;

}
