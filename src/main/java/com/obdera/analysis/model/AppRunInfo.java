/*
 * Lazily builds one shared record of device and app facts and hands the same object back on later
 * calls. createInstance fills it only on the first call: device ID, app version, OS version,
 * screen size and model come from DeviceUtil, the network type comes from NetworkUtil, and a
 * generated ID from TimeUtil is stored as userId. Later calls ignore their arguments, including
 * the context, and return the stored object. Fields start as empty strings, and channel and
 * sessionId stay empty unless their setters are called.
 */
package com.obdera.analysis.model;

import android.content.Context;
import com.obdera.analysis.util.DeviceUtil;
import com.obdera.analysis.util.LogUtil;
import com.obdera.analysis.util.NetworkUtil;
import com.obdera.analysis.util.TimeUtil;

/**
 * 设备和应用基本信息 包含sessionId、userId、deviceId、networkType、platformId、productId
 *
 */
public class AppRunInfo {
    /**
     * 唯一的会话id
     */
    private String sessionId = "";
    /**
     * 用户id
     */
    private String userId = "";
    /**
     * 设备id
     */
    private String deviceId = "";
    private String networkType = "";
    private String platformId = "";
    private String productId = "";
    private String model = "";
    private String appVersion = "";
    private String osVersion = "";
    private String channel = "";
    private String screenSize = "";

    /**
     * Set once by createInstance and never reset in this class, so the values gathered on the
     * first call are the ones every later caller sees.
     */
    private static AppRunInfo instance;
    public static Context context;

    public String getDeviceId() {
        return deviceId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getChannel() {
        return channel;
    }

    public String getProductId() {
        return productId;
    }


    public String getPlatformId() {
        return platformId;
    }


    public String getNetworkType() {
        return networkType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getScreenSize() {
        return screenSize;
    }

    public String getUserId() {
        return userId;
    }

    public String getModel() {
        return model;
    }

    public String getSessionId() {
        return sessionId;
    }


    public static AppRunInfo createInstance(Context context, ClientType clientType) {
        if (instance == null) {
            instance = new AppRunInfo();
            instance.setContext(context);
            instance.setDeviceId(DeviceUtil.getDeviceId(context));
            instance.setAppVersion(DeviceUtil.getAppVersion(context));
            instance.setProductId(DeviceUtil.getProductId());
            // The platform ID is the client type's numeric code turned into text, so ANDROID_PAD
            // gives "7". The network type is read only here, so a later change of network is not
            // reflected unless setNetworkType is called.
            instance.setPlatformId(clientType.getCode() + "");
            instance.setNetworkType(NetworkUtil.getNetworkType(context));
            instance.setOsVersion(DeviceUtil.getOsVersion(context));
            instance.setScreenSize(DeviceUtil.getScreenSize(context));
            instance.setUserId(TimeUtil.generateId());
            instance.setModel(DeviceUtil.getModel());
            LogUtil.logInfo("analysis", "收集AppRun信息");
        }
        return instance;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * This is an instance method, but it writes the public static context, so calling it on any
     * instance replaces the context that every class reading AppRunInfo.context sees.
     */
    public void setContext(Context context) {
        AppRunInfo.context = context;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /** 设备品牌 */
    public String getBrand() {
        // Read directly from the platform build constants on each call rather than stored, so it
        // does not depend on createInstance having run.
        return android.os.Build.BRAND;
    }
}
