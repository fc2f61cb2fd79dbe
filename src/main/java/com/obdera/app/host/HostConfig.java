/*
 * Builds the member site address from a host name set once at startup; getMemberUrl returns an
 * empty string until setHostName has stored a non-empty name.
 */
package com.obdera.app.host;

import android.text.TextUtils;

public class HostConfig {

    private static String hostName;

    public static String getMemberUrl() {
        if (TextUtils.isEmpty(hostName)) {
            return "";
        } else {
            return "https://member" + "." + hostName + "." + "com";
        }
    }

    public static void setHostName(String hostName) {
        if (TextUtils.isEmpty(hostName))
            throw new NullPointerException("请确定application 的setHostName 的返回值不能为空");
        else
            HostConfig.hostName = hostName;
    }

}
