/*
 * Holds the WeChat app id in a public static field that any code can read or reassign.
 */
package com.obdera.yuanjian.wechat;

public class WxConfig {
    public static String appId = "YOUR_WECHAT_APP_ID";
}
