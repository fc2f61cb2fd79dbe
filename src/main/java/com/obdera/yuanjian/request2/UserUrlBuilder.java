/*
 * Builds signed URLs for a password change and for user-name or phone checks, each joining the
 * courseapi base with an endpoint property and a parameter map. Every method takes its own
 * timestamp, so the time in the hash matches the one sent; the order of hash inputs differs per
 * call.
 */
package com.obdera.yuanjian.request2;

import android.content.Context;

import com.obdera.frame.extra.BaseConfig;
import com.obdera.simplelib.cache.DateUtil;
import com.obdera.simplelib.cache.PackageUtil;
import com.obdera.simplelib.crypto.HashUtil;
import com.obdera.util.StringUtil;
import com.obdera.yuanjian.phone.entity.PageExtra;
import com.obdera.yuanjian.session.AppPreferences;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class UserUrlBuilder {

    /**
     * Shared by all three builders as the platformSource value and as a hash input.
     */
    private static String platformSource = "1";
    private static String pTime = DateUtil.formatDateTime(new Date());


    /**
     * pkey is HashUtil.hash of uid, new password, verify code, time and PERSONAL_KEY, with no sign
     * key; the time goes out under ptime rather than time.
     */
    public static String buildModifyPasswordUrl(Context context, String newPasswd, String verifyCode) {
        String pTime = DateUtil.formatDateTime(new Date());
        Map<String, String> params = new HashMap<String, String>();
        Properties config = BaseConfig.getInstance().getProperties();
        String version = PackageUtil.getVersionName(context);

        params.put("pkey", HashUtil.hash(PageExtra.getUid() + newPasswd + verifyCode + pTime + config.getProperty("PERSONAL_KEY")));
        params.put("ptime", pTime);
        params.put("uid", PageExtra.getUid());
        params.put("passwd", newPasswd);
        params.put("version", version);
        params.put("verifyCode", verifyCode);
        params.put("platformSource", platformSource);

        return StringUtil.buildUrlWithParams(config.getProperty("courseapi") + config.getProperty("USER_MODIFY_PASSWORD"), params);
    }

    /**
     * Hash order is user name, phone, time, platform "1", PERSONAL_KEY, sign key; user "u1" and
     * phone "555" start the input "u1555" followed by the time.
     */
    public static String buildCheckUsernameAndPhoneUrl(Context context, String username, String phone) {
        String pTime = DateUtil.formatDateTime(new Date());
        Map<String, String> params = new HashMap<String, String>();
        Properties config = BaseConfig.getInstance().getProperties();
        String version = PackageUtil.getVersionName(context);

        params.put("pkey", HashUtil.hash(username + phone + pTime + platformSource + config.getProperty("PERSONAL_KEY") + AppPreferences.getInstance3().getSignKey()));
        params.put("username", username);
        params.put("phone", phone);
        params.put("platformSource", platformSource);
        params.put("version", version);
        params.put("time", pTime);
        params.put("ltime", AppPreferences.getInstance3().getLongTime());

        return StringUtil.buildUrlWithParams(config.getProperty("courseapi") + config.getProperty("USER_CHECK_USERNAMEANDPHONE"), params);
    }

    /**
     * Here platform and version come before the time: user "u1" and version "2.0" give "u112.0",
     * then the time, PERSONAL_KEY and sign key.
     */
    public static String buildCheckUsernameUrl(Context context, String username) {
        String pTime = DateUtil.formatDateTime(new Date());
        Map<String, String> params = new HashMap<String, String>();
        Properties config = BaseConfig.getInstance().getProperties();
        String version = PackageUtil.getVersionName(context);

        params.put("pkey", HashUtil.hash(username + platformSource + version + pTime + config.getProperty("PERSONAL_KEY") + AppPreferences.getInstance3().getSignKey()));
        params.put("username", username);
        params.put("platformSource", platformSource);
        params.put("version", version);
        params.put("time", pTime);
        params.put("ltime", AppPreferences.getInstance3().getLongTime());

        return StringUtil.buildUrlWithParams(config.getProperty("courseapi") + config.getProperty("USER_CHECK_USERNAME"), params);
    }

}
