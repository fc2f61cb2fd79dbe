/*
 * Mutable bag of fourteen String fields describing the client's OS, device, locale, screen and
 * network identity. Every field begins null and is filled only through its setter, which stores
 * the argument unchanged. No value is derived or checked here, so formats such as the resolution
 * or timezone shown in the field notes depend on the caller. The network operator is the only
 * field with a getter in this class.
 */
package com.obdera.analysis.model;

/**
 * 客户端环境
 *
 */
public class ClientEnvironment {
    /**
     * 操作系统名称（如Android）
     */
    private String osName;
    /**
     * 操作系统版本
     */
    private String osVersion;
    /**
     * 设备品牌
     */
    private String deviceBrand;
    /**
     * 设备型号
     */
    private String deviceModel;
    /**
     * 国家代码
     */
    private String country;
    /**
     * 时区（如Asia/Shanghai）
     */
    private String timezone;
    /**
     * 屏幕分辨率（如1080x1920）
     */
    private String screenResolution;
    /**
     * 网络运营商
     */
    private String networkOperator;
    /**
     * 用户代理
     */
    private String userAgent;
    /**
     * 网络类型
     */
    private String networkType;
    /**
     * IP地址
     */
    private String ipAddress;
    /**
     * MAC地址
     */
    private String macAddress;
    /**
     * IMEI地址
     */
    private String imei;
    /**
     * 语言
     */
    private String language;

    /**
     * Returns null until setNetworkOperator has been called.
     */
    public String getNetworkOperator() {
        return networkOperator;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * Kept as free text, separate from the network type held in AppRunInfo; nothing here copies
     * one into the other.
     */
    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setNetworkOperator(String networkOperator) {
        this.networkOperator = networkOperator;
    }

    /**
     * No check ties the string to a width-by-height form, so any text is stored.
     */
    public void setScreenResolution(String screenResolution) {
        this.screenResolution = screenResolution;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
