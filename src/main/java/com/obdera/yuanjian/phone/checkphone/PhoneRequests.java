/*
 * Builds signed GET URLs for three phone-number endpoints: sending an SMS code, sending a code
 * tied to a user name, and changing the user's phone. Each call takes the current formatted time
 * and concatenates the request fields with PERSONAL_KEY3 from the base config and the session
 * token. That string is MD5-hashed into pkey. All fields are then appended to the "courseapi" base
 * address plus the endpoint path from the same properties. The token and ltime are read from
 * AppPreferences on every call, so results follow the current session state.
 */
package com.obdera.yuanjian.phone.checkphone;

import android.content.Context;

import com.obdera.j.crypto.Md5Util;
import com.obdera.util.DateUtils;
import com.obdera.util.PackageUtil;
import com.obdera.util.StringUtil;
import com.obdera.frame.extra.BaseConfig;
import com.obdera.yuanjian.session.AppPreferences;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

/**
 * PhoneRequests
 * 构建手机号相关请求的地址
 */
public class PhoneRequests {

    /**
     * 发送短信验证码
     */
    public static String sendNoteVerifyCode(Context context,String phone) {
        // One timestamp is taken and reused for both the hash input and the time parameter, so the
        // signed value and the sent value always match.
        String currentDate = DateUtils.formatDateTime(new Date());
        String versionName = PackageUtil.getPackageInfo(context).versionName;
        Properties properties = BaseConfig.getInstance().getProperties();
        // Parameters are kept in a HashMap, so their order in the final URL follows hash
        // iteration, not insertion order.
        Map<String, String> params = new HashMap<>();
        // The hash input order is phone, time, the platform marker "1", the key, then the token.
        // Changing the order or any part changes pkey. The "1" matches the platformSource value
        // sent below.
        params.put("pkey", Md5Util.md5HexUtf8(phone + currentDate + "1"
                + properties.getProperty("PERSONAL_KEY3") + AppPreferences.getInstance().getSessionToken()));
        params.put("ltime",  AppPreferences.getInstance().getLongTime());
        params.put("phone", phone);
        params.put("time", currentDate);
        params.put("platformSource", "1");

        return StringUtil.buildUrlWithParams(BaseConfig.getInstance().getProperties().getProperty("courseapi")
                + BaseConfig.getInstance().getProperties().getProperty("send_note_verify_code"), params);
    }

    /**
     * 仅发送验证码
     */
    public static String sendVerifyOnly(Context context,String userName, String phone) {
        Properties properties = BaseConfig.getInstance().getProperties();
        String currentDate = DateUtils.formatDateTime(new Date());
        Map<String, String> params = new HashMap<>();
        // Same signing scheme, with userName placed before the phone: userName + phone + time +
        // "1" + key + token.
        String pkey = Md5Util.md5HexUtf8(userName + phone + currentDate + "1"
                + properties.getProperty("PERSONAL_KEY3") + AppPreferences.getInstance().getSessionToken());
        params.put("platformSource", "1");
        params.put("time", currentDate);
        params.put("userName", userName);
        params.put("phone", phone);
        params.put("ltime", AppPreferences.getInstance().getLongTime());
        params.put("pkey", pkey);


        return StringUtil.buildUrlWithParams(BaseConfig.getInstance().getProperties().getProperty("courseapi")
                + BaseConfig.getInstance().getProperties().getProperty("SEND_VERIFY_ONLY"), params);
    }

    /**
     * 修改手机号
     */
    public static String modifyPhone(Context context,String userId, String phone) {
        Properties properties = BaseConfig.getInstance().getProperties();
        String versionName = PackageUtil.getPackageInfo(context).versionName;
        String currentDate = DateUtils.formatDateTime(new Date());
        Map<String, String> params = new HashMap<>();
        // Here the order differs: userId, "1", the app's versionName, time, key, token. The
        // version sent below is the same string that was hashed.
        String pkey = Md5Util.md5HexUtf8(userId + "1" + versionName + currentDate + properties.getProperty("PERSONAL_KEY3") + AppPreferences.getInstance().getSessionToken());
        params.put("pkey", pkey);
        params.put("userID", userId);
        params.put("platformSource", "1");
        params.put("time", currentDate);

        params.put("mobilePhone", phone);
        // random is a fresh value on each call and is not part of the hash input.
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("ltime", AppPreferences.getInstance().getLongTime());
        params.put("version", versionName);
        return StringUtil.buildUrlWithParams(BaseConfig.getInstance().getProperties().getProperty("courseapi")
                + BaseConfig.getInstance().getProperties().getProperty("MODIFY_USER_DATA"), params);
    }
}
