package com.obdera.yuanjian.phone.util;

import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.util.DateUtils;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.phone.config.AppConfigManager;
import com.obdera.yuanjian.phone.entity.PageExtra;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Signed GET addresses of the small user actions: QR login on another device and marking an item
 * (exam, homework, task) as read. Paths come from the config keys SCAN_LOGIN, SCAN_LOGIN_SID and
 * SAVE_READ_STATUS under courseapi.
 */
public class UrlBuilder {

    private String url(String key) {
        return BaseConfig.getInstance().getConfig().getProperty("courseapi")
                + BaseConfig.getInstance().getConfig().getProperty(key);
    }

    private Map<String, String> signedParams() {
        Map<String, String> params = new HashMap<>();
        String time = DateUtils.formatDateTime(new Date());
        String uid = PageExtra.getUid();
        params.put("pkey", HashUtil.hash(uid + BaseConfig.getInstance().getConfig().getProperty("PERSONAL_KEY")
                + AppConfigManager.getInstance().getKey() + time));
        params.put("ltime", AppConfigManager.getInstance().getLtime());
        params.put("time", time);
        params.put("userID", uid);
        params.put("schoolID", PageExtra.getSchoolId());
        params.put("platformSource", "1");
        return params;
    }

    /**
     * @param code the scanned QR code
     * @param type 1 = scanned, 2 = login refused, 3 = login confirmed
     */
    public String getScanLoginUrl(String code, String type) {
        Map<String, String> params = signedParams();
        params.put("code", code);
        params.put("type", type);
        return StringUtil.buildUrlWithParams(url("SCAN_LOGIN"), params);
    }

    /** a new session id after a confirmed QR login */
    public String getScanSidUrl() {
        return StringUtil.buildUrlWithParams(url("SCAN_LOGIN_SID"), signedParams());
    }

    /** marks an item as read; type 2 = task, 3 = exam, 4 = homework */
    public String buildReadUrl(String id, String type) {
        Map<String, String> params = signedParams();
        params.put("id", id);
        params.put("type", type);
        return StringUtil.buildUrlWithParams(url("SAVE_READ_STATUS"), params);
    }

    public String buildAccessUrl(String id, String type) {
        return buildReadUrl(id, type);
    }
}
