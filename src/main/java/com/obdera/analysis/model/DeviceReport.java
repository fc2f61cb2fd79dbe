/*
 * Holds a device error report in thirteen String fields covering device model and OS, app version,
 * network, user, error code and message, IP address and location. Each field is set through a
 * plain setter, and none has a getter in this class. All fields start null, and the setters store
 * values unchanged.
 */
package com.obdera.analysis.model;

/**
 * 错误报告
 *
 */
public class DeviceReport {
    /**
     * 客户端类型
     */
    private String deviceModel;
    private String deviceOs;
    /**
     * 应用版本号
     */
    private String appVersion;
    private String networkType;
    /**
     * 登陆名
     */
    private String userName;
    /**
     * 错误编号
     */
    private String errorCode;
    /**
     * 错误信息
     */
    private String errorMessage;
    /**
     * IP地址
     */
    private String ipAddress;
    /**
     * 纬度
     */
    private String latitude;
    /**
     * 经度
     */
    private String longitude;
    /**
     * 省份
     */
    private String province;
    /**
     * 城市
     */
    private String city;
    /**
     * Stored apart from userName; no setter fills one from the other.
     */
    private String userId;

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setDeviceOs(String deviceOs) {
        this.deviceOs = deviceOs;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Latitude and longitude are plain text set independently, so no range check or number parsing
     * happens and one can be present while the other is still null.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
