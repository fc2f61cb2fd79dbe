/*
 * Carries a code, a socket key and a server time as plain strings, with no parsing or type check
 * of its own.
 */
package com.obdera.yuanjian.golessons.entity.socket;

import java.io.Serializable;

public class SocketGetKey implements Serializable {
    private String code;
    private String socketKey;
    /**
     * A string; any time arithmetic requires the caller to parse it first.
     */
    private String serverTime;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSocketKey() {
        return socketKey;
    }

    public void setSocketKey(String socketKey) {
        this.socketKey = socketKey;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }
}
